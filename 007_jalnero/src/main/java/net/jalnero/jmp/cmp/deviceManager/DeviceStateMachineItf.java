/*
 * Declares the contract of the device configuration state machine: event name strings are fed to
 * event or notificationEvent together with a device EUID, and getState answers with a
 * DeviceConfigStatusEnum. Two enums carry display text. DeviceConfigStatusEnum and
 * AuthenticationStatus each print a label through toString and turn it back through value, with
 * parse as a plain alias. Unknown text maps to null for config states but to NOT_AVAILABLE for
 * authentication, so only the former needs a null check.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;

public interface DeviceStateMachineItf {

    /**
     * Interface fields are implicitly final, so these are compile-time constants that Java inlines
     * into calling classes; a changed value reaches callers only when they are recompiled.
     */
    public static String DEVICE_CONNECT_STATE_ANY = "A";

    public static String DEVICE_EVENT_GUI_ADD_KNOWNIP = "GUI_Add_Known_IP";
    public static String DEVICE_EVENT_GUI_ADD_UNKNOWNIP = "GUI_Add_Unknown_IP";
    public static String DEVICE_EVENT_GUI_ADD_MODELED = "GUI_Add_Modeled";
    public static String DEVICE_EVENT_GUI_ADD_MODELED_DEVICE_ACTIVATE = "GUI_Add_Modeled_Device_Activate";

    public static String DEVICE_EVENT_MODELED_CONNECT_INIT = "Modeled_Device_Connection_Initialize";

    public static String DEVICE_EVENT_DMI_CONNECT = "DMI_Connect";
    
    /**
     * The event text Synchronizing equals the description of DEVICE_STATE_SYNCHRONIZING, so
     * DeviceConfigStatusEnum.value applied to this constant yields that state; every other event
     * name here matches no description and yields null.
     */
    public static String DEVICE_EVENT_SYNCHRONIZING = "Synchronizing";
    public static String LSYS_DEVICE_EVENT_SYNCHRONIZING = "Lsys_Synchronizing";
    
    public static String DEVICE_EVENT_SYNC_SUCCESS = "Sync_Success";
    public static String LSYS_DEVICE_EVENT_SYNC_SUCCESS = "Lsys_Sync_Success";
    
    public static String DEVICE_EVENT_SYNC_FAILED = "Sync_Failed";
    public static String LSYS_DEVICE_EVENT_SYNC_FAILED = "Lsys_Sync_Failed";
    
    public static String DEVICE_EVENT_DEV_CONFIG_CHANGE_RCVD = "Dev_Config_Changed";
    public static String LSYS_DEVICE_EVENT_DEV_CONFIG_CHANGE_RCVD = "Lsys_Dev_Config_Changed";

    public static String DEVICE_EVENT_DEV_CONFIG_NOT_CHANGE_RCVD = "Dev_Config_Not_Changed";

    public static String DEVICE_EVENT_DMI_DISCONNECT = "DMI_Disconnect";

    public static String DEVICE_EVENT_SPACE_CONNECT = "SPACE_Connect";

    public static String DEVICE_EVENT_SPACE_DISCONNECT = "SPACE_Disconnect";

    public static String DEVICE_EVENT_RMA_REPLACE_FAILED = "Replace_Failed";

    public static String DEVICE_EVENT_SPACE_INBAND_CHANGE = "SPACE_Inband_Change";
    
    public static String DEVICE_EVENT_SPACE_CLEANUP_INBAND_CHANGE = "SPACE_Cleanup_Inband_Change";
    
    public static String DEVICE_EVENT_SPACE_RESOLVE_OOB_CHANGE = "SPACE_Resolve_OOB_Change";

    public static String DEVICE_EVENT_SPACE_CC_DEPLOY_SUCCESS = "Candidate_Config_Deploy_Success";
 
    public static String DEVICE_EVENT_RMA_REACTIVATE_DONE_NSOR = "Finish_NSOR_Reactivating_RMA";
    
    public static String DEVICE_EVENT_RMA_REACTIVATE_DONE_SSOR = "Finish_SSOR_Reactivating_RMA";
    public static String DEVICE_EVENT_RMA_REACTIVATE_DONE_SSOR_WITH_SPACE_CHANGE = "Finish_SSOR_Reactivating_RMA_With_Space_Change ";

    
    /**
     * Each constant keeps its display text, which toString returns instead of the constant name,
     * while name() and the built-in valueOf still use identifiers such as DEVICE_STATE_IN_SYNC.
     */
    public static enum DeviceConfigStatusEnum {

        DEVICE_STATE_AWAIT_1STCONNIM("Connecting"),
        DEVICE_STATE_IN_SYNC("In Sync"), //device configuration is in sync with declared configuration in preferred format of DESIRED FORMAT
        DEVICE_STATE_UNDEF("None"), //nss default state for offline device from provisioning up to first connection using IM
        DEVICE_STATE_OUT_OF_SYNC("Out Of Sync"), //device configuration is not in sync with declared configuration in preferred format
        DEVICE_STATE_SYNC_FAILED("Sync Failed"),  //sync failure
        DEVICE_STATE_SYNCHRONIZING("Synchronizing"),//sync in progress
        DEVICE_STATE_MODELED("Modeled"),  //modeled device reserve state
        DEVICE_STATE_IN_RMA("In RMA"),
        DEVICE_STATE_RMA_REACTIVATING("Reactivating"),
        DEVICE_STATE_RMA_REACTIVATE_FAILED("Reactivate Failed"),
        DEVICE_STATE_SSOR_UNDEF("Undefined"),//SPACE Sync OOB Resolution default state
        DEVICE_STATE_SSOR_UNKNOWN("Unknown"),//SPACE Sync OOB Resolution unknown state.
        DEVICE_STATE_SSOR_IN_SYNC("Config Sync"), //config sync
        DEVICE_STATE_SSOR_SPACE_CHANGED("Space Changed"), //Configuration changed in SPACE only
        DEVICE_STATE_SSOR_DEVICE_CHANGED("Device Changed"),//Configuration changed on device only
        DEVICE_STATE_SSOR_BOTH_CHANGED("Space & Device Changed"),//Configuration changed both in SPACE and device
        DEVICE_STATE_UNMANAGED("Unmanaged"),//Device is unmanaged
        DEVICE_STATE_ACTIVATED("Waiting for Deployment");

        /**
         * Set once by the constructor and final; every constant's text is distinct, which keeps
         * value unambiguous.
         */
        private final String description;

        private DeviceConfigStatusEnum(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }

        /**
         * Alias that delegates to value, so both accept the same text and return the same result.
         */
        public static DeviceConfigStatusEnum parse(String name) {
            return value(name);
        }

        /**
         * Linear chain of exact, case-sensitive matches over all 18 descriptions, so
         * value(c.toString()) returns c for every constant. For example, In Sync gives
         * DEVICE_STATE_IN_SYNC, while in sync, an identifier like DEVICE_STATE_IN_SYNC, or null
         * fall through to the final null. Putting the literal first in equals keeps a null
         * argument from throwing. A new constant needs its own branch here, or its text will parse
         * to null.
         */
        public static DeviceConfigStatusEnum value(String name) {
            if ("Connecting".equals(name)) {
                return DEVICE_STATE_AWAIT_1STCONNIM;
            } else if ("In Sync".equals(name)) {
                return DEVICE_STATE_IN_SYNC;
            } else if ("None".equals(name)) {
                return DEVICE_STATE_UNDEF;
            } else if ("Out Of Sync".equals(name)) {
                return DEVICE_STATE_OUT_OF_SYNC;
            } else if ("Sync Failed".equals(name)) {
                return DEVICE_STATE_SYNC_FAILED;
            } else if ("Synchronizing".equals(name)) {
                return DEVICE_STATE_SYNCHRONIZING;
            } else if ("Modeled".equals(name)) {
                return DEVICE_STATE_MODELED;
            } else if ("In RMA".equals(name)) {
                return DEVICE_STATE_IN_RMA;
            } else if ("Reactivating".equals(name)) {
                return DEVICE_STATE_RMA_REACTIVATING;
            } else if ("Reactivate Failed".equals(name)) {
                return DEVICE_STATE_RMA_REACTIVATE_FAILED;
            } else if ("Unmanaged".equals(name)) {
                return DEVICE_STATE_UNMANAGED;
            } else if ("Undefined".equals(name)) {
                return DEVICE_STATE_SSOR_UNDEF;
            } else if ("Unknown".equals(name)) {
                return DEVICE_STATE_SSOR_UNKNOWN;
            } else if ("Space Changed".equals(name)) {
                return DEVICE_STATE_SSOR_SPACE_CHANGED;
            } else if ("Device Changed".equals(name)) {
                return DEVICE_STATE_SSOR_DEVICE_CHANGED;
            } else if ("Space & Device Changed".equals(name)) {
                return DEVICE_STATE_SSOR_BOTH_CHANGED;
            } else if ("Config Sync".equals(name)) {
                return DEVICE_STATE_SSOR_IN_SYNC;
            } else if ("Waiting for Deployment".equals(name)) {
                return DEVICE_STATE_ACTIVATED;
            } else {
                return null;
            }
        }


    };

    /**
     * NOT_AVAILABLE doubles as the fallback for any text that value does not recognise.
     */
    public static enum AuthenticationStatus {

        CREDENTIAL, RSA_KEY, KEY_CONFLICT, NOT_AVAILABLE, RSA_KEY_UNVERIFIED, KEY_CONFLICT_UNVERIFIED, FINGER_PRINT_CONFLICT;

        @Override
        public String toString() {
            // Six constants get their own label; NOT_AVAILABLE reaches the default and prints NA,
            // as would any constant added without a case here.
            switch (this) {
            case RSA_KEY: return "Key Based";
            case CREDENTIAL: return "Credentials Based";
            case KEY_CONFLICT: return "Key Conflict";
            case RSA_KEY_UNVERIFIED: return "Key Based - Unverified";
            case KEY_CONFLICT_UNVERIFIED: return "Key Conflict - Unverified";
            case FINGER_PRINT_CONFLICT: return "Fingerprint Conflict";
            default:
                return "NA";
            }
        }

        public static AuthenticationStatus parse(String name) {
            return value(name);
        }

        /**
         * Exact, case-sensitive matches of the six labels from toString. Anything else, including
         * NA, null and unknown text, returns NOT_AVAILABLE and never null, so value(s.toString())
         * gives back s for all seven constants.
         */
        public static AuthenticationStatus value(String name) {
            if ("Key Based".equals(name)) {
                return AuthenticationStatus.RSA_KEY;
            } else if ("Credentials Based".equals(name)) {
                return AuthenticationStatus.CREDENTIAL;
            } else if ("Key Conflict".equals(name)) {
                return AuthenticationStatus.KEY_CONFLICT;
            } else if ("Key Based - Unverified".equals(name)) {
                return AuthenticationStatus.RSA_KEY_UNVERIFIED;
            } else if ("Key Conflict - Unverified".equals(name)) {
                return AuthenticationStatus.KEY_CONFLICT_UNVERIFIED;
            } else if ("Fingerprint Conflict".equals(name)) {
                return AuthenticationStatus.FINGER_PRINT_CONFLICT;
            } else {
                return AuthenticationStatus.NOT_AVAILABLE;
            }
        }
    }

    /**
     * Keyed by an EUID string rather than an int device id.
     */
    public DeviceConfigStatusEnum getState(String EUID);

    /**
     * Two overloads: this one has no ApiContextInterface, the next takes one first;
     * notificationEvent has the same three-argument shape under another name.
     */
    public void event(String EUID, String event);

    public void event(ApiContextInterface apiContext, String EUID, String event);

    public void notificationEvent(ApiContextInterface apiContext, String EUID, String event);

    public String getStateDescription(DeviceConfigStatusEnum state);
    
    public void updateStateByDeviceIDList(List<Integer> devIDList);

}
