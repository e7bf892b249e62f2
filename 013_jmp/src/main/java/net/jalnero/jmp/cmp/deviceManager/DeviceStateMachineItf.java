/*
 * Defines the device configuration states and the string event names fed to the device state
 * machine. Callers pass an event name for a device name to event or notificationEvent, and read
 * the resulting state back from getState as a DeviceConfigStatusEnum. The enum converts in both
 * directions between its constants and their display text. The Lsys_ prefixed events mirror the
 * plain sync and config-change events.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;

public interface DeviceStateMachineItf {


    public final static String DEVICE_CONNECT_STATE_ANY= "A";
    public final static String DEVICE_EVENT_GUI_ADD_KNOWNIP = "GUI_Add_Known_IP" ;
    public final static String DEVICE_EVENT_GUI_ADD_UNKNOWNIP = "GUI_Add_Unknown_IP" ;
    public final static String DEVICE_EVENT_GUI_ADD_MODELED= "GUI_Add_Modeled" ;
    public final static String DEVICE_EVENT_DMI_CONNECT = "DMI_Connect";
    /**
     * This value is the same text as the DEVICE_STATE_SYNCHRONIZING description, so
     * DeviceConfigStatusEnum.value applied to this event name returns that state constant.
     */
    public final static String DEVICE_EVENT_SYNCHRONIZING = "Synchronizing";
    public final static String LSYS_DEVICE_EVENT_SYNCHRONIZING = "Lsys_Synchronizing";
    public final static String DEVICE_EVENT_SYNC_SUCCESS = "Sync_Success";
    public final static String LSYS_DEVICE_EVENT_SYNC_SUCCESS = "Lsys_Sync_Success";
    public final static String DEVICE_EVENT_SYNC_FAILED = "Sync_Failed";
    public final static String LSYS_DEVICE_EVENT_SYNC_FAILED = "Lsys_Sync_Failed";
    public final static String DEVICE_EVENT_DEV_CONFIG_CHANGE_RCVD = "Dev_Config_Changed";
    public final static String LSYS_DEVICE_EVENT_DEV_CONFIG_CHANGE_RCVD = "Lsys_Dev_Config_Changed";
    public final static String DEVICE_EVENT_DEV_CONFIG_NOT_CHANGE_RCVD = "Dev_Config_Not_Changed";
    public final static String DEVICE_EVENT_DMI_DISCONNECT = "DMI_Disconnect";
    public final static String DEVICE_EVENT_SPACE_CONNECT = "SPACE_Connect";
    public final static String DEVICE_EVENT_SPACE_DISCONNECT = "SPACE_Disconnect";
    public final static String DEVICE_EVENT_RMA_REPLACE_FAILED = "Replace_Failed";
    
    public DeviceConfigStatusEnum getState(final String deviceName);

    public void event(final String deviceName, final String eventName);
    public void event(final ApiContextInterface apiContext, final String deviceName, final String eventName);
    void notificationEvent(ApiContextInterface apiCtx, String deviceName, String notifyEvent);

    public String getStateDescription(final DeviceConfigStatusEnum deviceConfigStatus);

    void updateStateByDeviceIDList(List<Integer> devIds);

    /**
     * The description string is the external form: toString returns it and value maps it back, so
     * "In Sync" round-trips to DEVICE_STATE_IN_SYNC. Enum.valueOf still expects the constant name,
     * so valueOf("In Sync") throws IllegalArgumentException, while value("DEVICE_STATE_IN_SYNC")
     * returns null.
     */
    public static enum DeviceConfigStatusEnum{		
		DEVICE_STATE_AWAIT_1STCONNIM("Connecting"),
	
		DEVICE_STATE_IN_SYNC("In Sync"),
		DEVICE_STATE_UNDEF("None"),
		DEVICE_STATE_OUT_OF_SYNC("Out Of Sync"),
		DEVICE_STATE_SYNC_FAILED("Sync Failed"),
		DEVICE_STATE_SYNCHRONIZING("Synchronizing"),
		DEVICE_STATE_MODELED("Waiting for deployment"),
                DEVICE_STATE_IN_RMA("In RMA"),
                DEVICE_STATE_RMA_REACTIVATING("Reactivating"),
                DEVICE_STATE_RMA_REACTIVATE_FAILED("Reactivate Failed");

		private final String description;
		DeviceConfigStatusEnum(String description) {
			this.description = description;
		}
		public String toString() {
			return description;
		}
		/**
		 * Alias that delegates to value and gives identical results.
		 */
		public static DeviceConfigStatusEnum parse(String str)
		{
			return value(str);
		}
		/**
		 * Compares the input against each description in turn by calling equals on the literal. A
		 * null or unknown string therefore matches nothing and yields null rather than an
		 * exception. Matching is case-sensitive, so "in sync" also gives null. A new constant
		 * needs its own branch here, or its description will not parse.
		 */
		public static DeviceConfigStatusEnum value(String str)
		{
			if ("Connecting".equals(str)) return DEVICE_STATE_AWAIT_1STCONNIM;
	
			if ("In Sync".equals(str)) return DEVICE_STATE_IN_SYNC;
			if ("None".equals(str)) return DEVICE_STATE_UNDEF;
			if ("Out Of Sync".equals(str)) return DEVICE_STATE_OUT_OF_SYNC;
			if ("Sync Failed".equals(str)) return DEVICE_STATE_SYNC_FAILED;
			if ("Synchronizing".equals(str)) return DEVICE_STATE_SYNCHRONIZING;
			if ("Waiting for deployment".equals(str)) return DEVICE_STATE_MODELED;
			if ("In RMA".equals(str)) return DEVICE_STATE_IN_RMA;
			if ("Reactivating".equals(str)) return DEVICE_STATE_RMA_REACTIVATING;
			if ("Reactivate Failed".equals(str)) return DEVICE_STATE_RMA_REACTIVATE_FAILED;
	
			return null;
		}
	};

}
