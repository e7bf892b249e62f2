/*
 * Builds Junos configuration XML that adds or deletes script file entries, and pushes it to a
 * device through the edit-config bean looked up by name. push is the only method that talks to the
 * device. configuration only builds strings, and deviceDir maps a script type to its directory for
 * transfers. A failure status, or no reply at all, becomes a JMPException carrying the device's
 * error details.
 */
package net.jalnero.jmp.cems.deviceScriptManager.core;

import java.util.List;

import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cmp.jobManager.operation.OperationConstants;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.IUpdateEditConfig;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cems.deviceScriptManager.utils.DeviceUtility;
import net.jalnero.jmp.exception.JMPException;

/**
 * Turning scripts on or off on a device in one edit-config: each script's file name goes under
 * system scripts commit or op, or under event-options event-script, by its type.
 */
class JUNOSScriptConfig {

	static final String SCRIPT_MGT_APP_NAME = "Platform.ScriptManager";

	/** Where a script of this type is kept on the device. */
	static String deviceDir(ScriptType type) {
		// Any type other than op or event, null included, falls through to the commit directory,
		// the same way configuration sorts scripts into the commit section.
		if (type == ScriptType.TYPE_OP) {
			return OperationConstants.OP_FILE_PATH;
		}
		if (type == ScriptType.TYPE_EVENT) {
			return OperationConstants.EVENT_FILE_PATH;
		}
		return OperationConstants.COMMIT_FILE_PATH;
	}

	static String configuration(List<ScriptMO> scripts, boolean enable) {
		// When disabling, each file entry carries operation="delete", which removes that file's
		// stanza from the configuration.
		String file = enable ? "<file>" : "<file operation=\"delete\">";
		StringBuilder commit = new StringBuilder();
		StringBuilder op = new StringBuilder();
		StringBuilder event = new StringBuilder();
		for (ScriptMO script : scripts) {
			String entry = file + "<name>" + script.getScriptName() + "</name></file>";
			if (script.getType() == ScriptType.TYPE_OP) {
				op.append(entry);
			} else if (script.getType() == ScriptType.TYPE_EVENT) {
				event.append(entry);
			} else {
				commit.append(entry);
			}
		}
		StringBuilder cfg = new StringBuilder("<configuration>");
		if (commit.length() > 0 || op.length() > 0) {
			cfg.append("<system><scripts>");
			if (commit.length() > 0) {
				// allow-transients is added only when enabling commit scripts; disabling does not
				// remove it.
				cfg.append("<commit>").append(enable ? "<allow-transients/>" : "").append(commit).append("</commit>");
			}
			if (op.length() > 0) {
				cfg.append("<op>").append(op).append("</op>");
			}
			cfg.append("</scripts></system>");
		}
		if (event.length() > 0) {
			cfg.append("<event-options><event-script>").append(event).append("</event-script></event-options>");
		}
		return cfg.append("</configuration>").toString();
	}

	static void push(List<ScriptMO> scripts, int deviceId, String deviceFamily, boolean enable) throws JMPException {
		// A null or empty list returns before any bean lookup, so callers need not check it.
		if (scripts == null || scripts.isEmpty()) {
			return;
		}
		DMIParams params = new DMIParams();
		params.devId = deviceId;
		params.deviceFamily = deviceFamily;
		IUpdateEditConfig configBean = (IUpdateEditConfig) JxServiceLocator.lookup("cems.SimpleEditCmdPushEJB");
		DMICmdStat stat = configBean.updateEditConfig(params, configuration(scripts, enable), SCRIPT_MGT_APP_NAME);
		// A null reply and a non-Success status both throw; the message names enabling or
		// disabling from the same flag that built the XML.
		if (stat == null || !StatusCodeType.Success.equals(stat.getStatus())) {
			throw new JMPException((enable ? "Enabling" : "Disabling") + " scripts on device " + deviceId
					+ " failed: " + (stat == null ? "no reply" : DeviceUtility.getErrorDetails(stat)));
		}
		DeviceUtility.checkNetConfReply(stat);
	}
}
