/*
 * Pairs a DropProfile reference with a loss-priority value and a protocol value; Scheduler holds a
 * collection of these. The accessors store and return values unchanged, with no checks.
 */
package net.jalnero.jmp.cems.inventory;

public class SchedulerDropProfileMap extends CommonResourceInfo {

	public enum DropProfileMapLossPriorityEnum {
		/**
		 * ANY is declared first in both enums, so its ordinal is 0; a field that has never been
		 * set is null, not ANY.
		 */
		ANY,
		LOW,
		MEDIUM_LOW,
		MEDIUM_HIGH,
		HIGH;
	}
	public enum DropProfileMapProtocolEnum {
		ANY,
		TCP,
		NON_TCP;
	}
	
	private DropProfileMapLossPriorityEnum dropProfileMapLossPriority;
	private DropProfileMapProtocolEnum dropProfileMapProtocol;
	private DropProfile dropProfile;
	
	public DropProfileMapLossPriorityEnum getDropProfileMapLossPriority() {
		return dropProfileMapLossPriority;
	}

	public void setDropProfileMapLossPriority(
			DropProfileMapLossPriorityEnum dropProfileMapLossPriority) {
		this.dropProfileMapLossPriority = dropProfileMapLossPriority;
	}

	public DropProfileMapProtocolEnum getDropProfileMapProtocol() {
		return dropProfileMapProtocol;
	}

	public void setDropProfileMapProtocol(
			DropProfileMapProtocolEnum dropProfileMapProtocol) {
		this.dropProfileMapProtocol = dropProfileMapProtocol;
	}


	public DropProfile getDropProfile() {
		return dropProfile;
	}

	public void setDropProfile(DropProfile dropProfile) {
		this.dropProfile = dropProfile;
	}

}
