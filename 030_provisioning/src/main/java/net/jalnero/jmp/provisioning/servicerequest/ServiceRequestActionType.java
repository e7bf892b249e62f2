/*
 * Maps each service request action to a fixed integer code and a display name, and converts
 * between code, name and constant: a code-keyed map built once at class load resolves codes, and
 * valueOf resolves names.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ServiceRequestActionType {

    PROVISIONING(0) {
        @Override
        public String toString() {
            return "Provisioning";
        }
    },
    CONFIGURATIONAUDIT(1) {
        @Override
        public String toString() {
            return "ConfigurationAudit";
        }
    },
    FUNCTIONALAUDIT(2) {
        @Override
        public String toString() {
            return "FunctionalAudit";
        }
    },
    MODIFICATION(3) {
        @Override
        public String toString() {
            return "Modification";
        }
    },
    DECOMMISSION(4) {
        @Override
        public String toString() {
            return "Decommission";
        }
    },
    UNKNOWN(-1) {
        @Override
        public String toString() {
            return "Unknown";
        }
    };
    private int code;
    ServiceRequestActionType(int code) {
        this.code = code;
    }

    public int getType() {
        return code;
    }

    /**
     * The static block fills this after every constant exists; the codes are distinct, so no entry
     * overwrites another.
     */
    private static final Map<Integer,ServiceRequestActionType> lookup 
            = new HashMap<Integer,ServiceRequestActionType>();

    static {
        for(ServiceRequestActionType s : EnumSet.allOf(ServiceRequestActionType.class))
            lookup.put(s.getType(), s);
    }

    public static ServiceRequestActionType getServiceRequestActionType(int code) { 
        return lookup.get(code); 
    }

    /**
     * Upper-cases the name so that display names match constant names, e.g. "Modification" becomes
     * MODIFICATION and gives ordinal 3; a name that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    public static int getServiceRequestActionByString(String str) {
        return ServiceRequestActionType.valueOf(str.replace("", "").toUpperCase()).ordinal();
    }

    /**
     * A code with no constant, such as 9, gives null from the map, and the toString call then
     * throws NullPointerException.
     */
    public static String ggetServiceRequestActionByVal(int val) {
        return ServiceRequestActionType.getServiceRequestActionType(val).toString();
    }
}
