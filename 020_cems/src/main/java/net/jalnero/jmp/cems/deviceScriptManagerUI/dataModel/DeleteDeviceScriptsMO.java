/*
 * Carries the device scripts to delete as an untyped list, which stays null until set.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel;

import java.util.List;

public class DeleteDeviceScriptsMO {
	List<Object> deviceScripts;

	public List<Object> getDeviceScripts() {
		return deviceScripts;
	}

	public void setDeviceScripts(List<Object> deviceScripts) {
		this.deviceScripts = deviceScripts;
	}
}
