/*
 * Carries the script bundles to delete as an untyped list; the list stays null until the setter is
 * called.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel;

import java.util.List;

public class DeleteScriptBundlesMO {
	List<Object> deviceScriptBundles;

	public List<Object> getDeviceScriptBundles() {
		return deviceScriptBundles;
	}

	public void setDeviceScriptBundles(List<Object> deviceScriptBundles) {
		this.deviceScriptBundles = deviceScriptBundles;
	}
}
