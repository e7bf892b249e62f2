/*
 * Serializable message pairing a device id with a consolidated-config state held in its own
 * StateEnum, whose toString gives display text. It can be built from a StateEnum directly or from
 * a CCStateEnum, which the second constructor translates.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.Serializable;

import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;

public class CCStateChangeMessage implements Serializable{
	private static final long serialVersionUID = -1036574849525868263L;

	public enum StateEnum{
		DOES_NOT_EXISTS("Does Not Exist"),
		CREATED("Created"),
		APPROVED("Approved"),
		REJECTED("Rejected");
		private final String state;
		private StateEnum(final String text){
			this.state = text;
		}
		/**
		 * Returns the display text rather than the constant name, so DOES_NOT_EXISTS prints as
		 * "Does Not Exist".
		 */
		@Override
		public String toString(){
			return state;
		}
	}
	int deviceId;
	StateEnum consolidateConfigState;
	public CCStateChangeMessage(int deviceId, StateEnum consolidateConfigState){
		this.deviceId = deviceId;
		this.consolidateConfigState = consolidateConfigState;
	}
	public CCStateChangeMessage(int deviceId, CCStateEnum consolidateConfigState){
		this.deviceId = deviceId;
		// Maps by constant name, so CCStateEnum.APPROVED becomes StateEnum.APPROVED. Any other
		// constant becomes DOES_NOT_EXISTS, and a null argument throws NullPointerException at the
		// switch.
		switch(consolidateConfigState){
		case CREATED:
			this.consolidateConfigState = StateEnum.CREATED;
			break;
		case REJECTED:
			this.consolidateConfigState = StateEnum.REJECTED;
			break;
		case APPROVED:
			this.consolidateConfigState = StateEnum.APPROVED;
			break;
		default:
			this.consolidateConfigState = StateEnum.DOES_NOT_EXISTS;
			
		}
	}
	/**
	 * @return the deviceId
	 */
	public int getDeviceId() {
		return deviceId;
	}
	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * @return the consolidateConfigState
	 */
	public StateEnum getConsolidateConfigState() {
		return consolidateConfigState;
	}
	/**
	 * @param consolidateConfigState the consolidateConfigState to set
	 */
	public void setConsolidateConfigState(StateEnum consolidateConfigState) {
		this.consolidateConfigState = consolidateConfigState;
	}
	
	
}
