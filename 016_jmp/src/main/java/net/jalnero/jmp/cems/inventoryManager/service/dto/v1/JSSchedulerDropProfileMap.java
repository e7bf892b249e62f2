/*
 * Binds one drop profile to a loss priority and a protocol, both kept as strings. JSScheduler
 * holds a collection of these.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

public class JSSchedulerDropProfileMap extends JSCommonResourceInfo {
	private String dropProfileMapLossPriority;

	private String dropProfileMapProtocol;

	/**
	 * Holds a reference to the JSDropProfile object itself. The getter returns that same object,
	 * so edits made through it are seen by every holder.
	 */
	private JSDropProfile dropProfile;

	public JSSchedulerDropProfileMap() {
	}

	public String getDropProfileMapLossPriority() {
		return dropProfileMapLossPriority;
	}

	public void setDropProfileMapLossPriority(String dropProfileMapLossPriority) {
		this.dropProfileMapLossPriority = dropProfileMapLossPriority;
	}

	public String getDropProfileMapProtocol() {
		return dropProfileMapProtocol;
	}

	public void setDropProfileMapProtocol(String dropProfileMapProtocol) {
		this.dropProfileMapProtocol = dropProfileMapProtocol;
	}

	public JSDropProfile getDropProfile() {
		return dropProfile;
	}

	public void setDropProfile(JSDropProfile dropProfile) {
		this.dropProfile = dropProfile;
	}
}
