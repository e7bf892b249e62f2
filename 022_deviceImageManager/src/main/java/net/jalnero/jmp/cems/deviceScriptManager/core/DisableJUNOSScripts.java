package net.jalnero.jmp.cems.deviceScriptManager.core;

import java.util.List;

import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.exception.JMPException;

/**
 * Disables scripts on a device, all in one edit-config; the script files stay on the device.
 */
public class DisableJUNOSScripts {

	/**
	 * The list is kept as passed.
	 */
	private final List<ScriptMO> scripts;
	private final int deviceId;
	private final String deviceFamily;

	public DisableJUNOSScripts(List<ScriptMO> scripts, int deviceId, String deviceFamily) {
		this.scripts = scripts;
		this.deviceId = deviceId;
		this.deviceFamily = deviceFamily;
	}

	/**
	 * Each script's file entry is removed from the configuration. An empty or null list sends
	 * nothing. A failed or rejected edit throws.
	 */
	public void doBatchScriptDisable() throws JMPException {
		JUNOSScriptConfig.push(scripts, deviceId, deviceFamily, false);
	}
}
