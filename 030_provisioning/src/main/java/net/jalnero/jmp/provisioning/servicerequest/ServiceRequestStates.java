/*
 * Defines the lifecycle states of a service request, each with a display name and an integer code:
 * 0 to 7, plus -1 for UNKNOWN. A code-keyed map filled at class load resolves codes, valueOf
 * resolves names, and releaseResourceForState tests a stored byte code against three of the
 * states.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ServiceRequestStates {

    REQUESTED(0) {
        @Override
        public String toString() {
            return "Requested";
        }
    },
    SCHEDULED(1) {
        @Override
        public String toString() {
            return "Scheduled";
        }
    },
    INPROGRESS(2) {
        @Override
        public String toString() {
            return "InProgress";
        }
    },
    DEPLOYED(3) {
        @Override
        public String toString() {
            return "Deployed";
        }
    },
    FAILED_DEPLOYED(4) {
        @Override
        public String toString() {
            return "Failed_Deployed";
        }
    },
    COMPLETED(5) {
        @Override
        public String toString() {
            return "Completed";
        }
    },
    PURGED(6) {
        @Override
        public String toString() {
            return "Purged";
        }
    },
    INVALID(7) {
        @Override
        public String toString() {
            return "Invalid";
        }
    },
    UNKNOWN(-1) {
        @Override
        public String toString() {
            return "Unknown";
        }
    };
    private int code;
    ServiceRequestStates(int code) {
        this.code = code;
    }

    public int getState() {
        return code;
    }

    private static final Map<Integer,ServiceRequestStates> lookup = new HashMap<Integer,ServiceRequestStates>();

    static {
        for(ServiceRequestStates s : EnumSet.allOf(ServiceRequestStates.class))
            lookup.put(s.getState(), s);
    }

    public static ServiceRequestStates getServiceRequestState(int code) {
        return lookup.get(code);
    }

    /**
     * Strips spaces and upper-cases before calling valueOf, so "In Progress" becomes INPROGRESS
     * and gives ordinal 2; a name that still does not match makes valueOf throw
     * IllegalArgumentException.
     */
    public static int getServiceRequestStateByString(String str) {
        return ServiceRequestStates.valueOf(str.replace(" ", "").toUpperCase()).ordinal();
    }

    /**
     * A code missing from the map, such as 8, gives null, and the toString call then throws
     * NullPointerException.
     */
    public static String getServiceRequestStateByVal(int val) {
        return ServiceRequestStates.getServiceRequestState(val).toString();
    }

    /**
     * The byte widens to int before each comparison. The method returns true only for codes 7, 0
     * and 4 (Invalid, Requested, Failed_Deployed), so 3 (Deployed), for example, gives false.
     */
    public static boolean releaseResourceForState(byte srState) {
        if( srState == ServiceRequestStates.INVALID.getState() 
            || srState == ServiceRequestStates.REQUESTED.getState() 
            || srState == ServiceRequestStates.FAILED_DEPLOYED.getState()) {
            return true;
        }
        return false;
    }

}
