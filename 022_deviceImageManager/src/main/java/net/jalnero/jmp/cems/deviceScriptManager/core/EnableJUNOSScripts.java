/*
 * Holds the scripts and target device and hands them to JUNOSScriptConfig.push with enable set to
 * true. That sends one edit-config for all the scripts and sends nothing for a null or empty list.
 */
package net.jalnero.jmp.cems.deviceScriptManager.core;

import java.util.List;

import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.exception.JMPException;

/**
 * Enables scripts already transferred to a device, all in one edit-config.
 */
public class EnableJUNOSScripts {

	private final List<ScriptMO> scripts;
	private final int deviceId;
	private final String deviceFamily;

	public EnableJUNOSScripts(List<ScriptMO> scripts, int deviceId, String deviceFamily) {
		this.scripts = scripts;
		this.deviceId = deviceId;
		this.deviceFamily = deviceFamily;
	}

	public void doBatchScriptEnable() throws JMPException {
		JUNOSScriptConfig.push(scripts, deviceId, deviceFamily, true);
	}
}
