/*
 * Lists the operations a request can ask for, each with an integer code, an upper-case display
 * name and the action type it leads to. Each constant overrides getTypeOfRequest to return the
 * display name of its action, so ADD gives Provisioning, MODIFY gives Modification and DELETE
 * gives Decommission, while UNKNOWN falls back to the empty string. Names and codes are converted
 * through valueOf and a code-keyed map.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ServiceRequestOperationTypes {

    ADD(0) {
        @Override
        public String toString() {
            return "ADD";
        }

        @Override
        public String getTypeOfRequest() {
            return ServiceRequestActionType.PROVISIONING.toString();
        }
    },
    MODIFY(1) {
        @Override
        public String toString() {
            return "MODIFY";
        }

        @Override
        public String getTypeOfRequest() {
            return ServiceRequestActionType.MODIFICATION.toString();
        }
    },
    DELETE(2) {
        @Override
        public String toString() {
            return "DELETE";
        }

        @Override
        public String getTypeOfRequest() {
            return ServiceRequestActionType.DECOMMISSION.toString();
        }
    },
    UNKNOWN(-1) {
        @Override
        public String toString() {
            return "Unknown";
        }
    };
    private int code;
    ServiceRequestOperationTypes(int code) {
        this.code = code;
    }

    public int getType() {
        return code;
    }

    /**
     * This is the fallback for constants that do not override it, and only UNKNOWN relies on it.
     */
    public String getTypeOfRequest() {
        return "";
    }

    private static final Map<Integer,ServiceRequestOperationTypes> lookup 
            = new HashMap<Integer,ServiceRequestOperationTypes>();

    static {
        for(ServiceRequestOperationTypes s : EnumSet.allOf(ServiceRequestOperationTypes.class))
            lookup.put(s.getType(), s);
    }

    public static ServiceRequestOperationTypes getServiceType(int code) {
        return lookup.get(code);
    }

    /**
     * Goes from name to code to constant, e.g. "delete" becomes DELETE, then 2, then DELETE; a
     * null name throws NullPointerException from toUpperCase.
     */
    public static ServiceRequestOperationTypes lookup(String serviceTypeName) {
        return getServiceType(getServiceTypeByString(serviceTypeName));
    }

    public static int getServiceTypeByString(String type) {
        return ServiceRequestOperationTypes.valueOf(type.toUpperCase()).getType();
    }

    public static String getServiceTypeByVal(int val) {
        return ServiceRequestOperationTypes.getServiceType(val).toString();
    }
}
