/*
 * Carries out single script actions against one device for the script jobs and for the script
 * management bean. Devices are resolved through the device manager service. File transfer,
 * enabling and disabling are handed to the transfer, enable and disable classes. Execution,
 * checksum reading and file deletion are each sent as one operational RPC through the command
 * service, and all three pass through a single helper that turns a non-success status into a
 * JMPException. Callers therefore see device failures only as exceptions, never as status values.
 * The class holds no state.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cems.deviceScriptManager.core.DisableJUNOSScripts;
import net.jalnero.jmp.cems.deviceScriptManager.core.EnableJUNOSScripts;
import net.jalnero.jmp.cems.deviceScriptManager.core.TransferJUNOSScripts;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.DeviceUtility;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptsConstants;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

/** What the script jobs do on a device: stage, enable, disable, verify, execute and remove a script. */
final class ScriptDeviceOperations {

    private ScriptDeviceOperations() {
    }

    /**
     * Looks the device up through the device manager service on every call; a missing device
     * becomes a JMPException naming the id, so callers never receive null.
     */
    static DeviceDO device(int deviceId) throws JMPException {
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceDO device = deviceManager.getADeviceById(deviceId);
        if (device == null) {
            throw new JMPException("Device " + deviceId + " does not exist");
        }
        return device;
    }

    /** Where a script of the type is kept on the device. */
    static String devicePath(ScriptMO script) {
        if (script.getType() == ScriptType.TYPE_OP) {
            return ScriptsConstants.OP_FILE_PATH + script.getScriptName();
        }
        if (script.getType() == ScriptType.TYPE_EVENT) {
            return ScriptsConstants.EVENT_FILE_PATH + script.getScriptName();
        }
        // Any type other than op or event, commit included, falls back to the commit folder; the
        // script name is appended to the folder constant as it stands.
        return ScriptsConstants.COMMIT_FILE_PATH + script.getScriptName();
    }

    /**
     * Wraps a single script in a new mutable list, because the enable and disable classes work on
     * batches of scripts.
     */
    private static List<ScriptMO> one(ScriptMO script) {
        List<ScriptMO> scripts = new ArrayList<ScriptMO>();
        scripts.add(script);
        return scripts;
    }

    /** Copies the script's latest contents to the device, then turns it on there when asked. */
    static void stage(ScriptMO script, String version, DeviceDO device, int jobId, boolean enable) throws JMPException {
        // The transfer runs first; an exception from it propagates out of this method and skips
        // the enable step, so enabling is only tried after the copy returned normally.
        new TransferJUNOSScripts(script.getId(), script, version, device.getId(), device.getDeviceFamily(), jobId).doScriptFileTransfer();
        if (enable) {
            enable(script, device, true);
        }
    }

    /**
     * The flag picks the batch enable or the batch disable class; either way exactly one script is
     * handled.
     */
    static void enable(ScriptMO script, DeviceDO device, boolean enable) throws JMPException {
        if (enable) {
            new EnableJUNOSScripts(one(script), device.getId(), device.getDeviceFamily()).doBatchScriptEnable();
        } else {
            new DisableJUNOSScripts(one(script), device.getId(), device.getDeviceFamily()).doBatchScriptDisable();
        }
    }

    /**
     * Sends one operational RPC tagged with the device's id, family and OS version. A status other
     * than Success raises a JMPException carrying the error details before the reply is checked
     * further, and the raw status is returned for replyText to read.
     */
    private static DMICmdStat rpc(DeviceDO device, String rpc) throws JMPException {
        DMIParams params = new DMIParams();
        params.devId = device.getId();
        params.deviceFamily = device.getDeviceFamily();
        params.version = device.getOSVersion();
        List<String> rpcs = new ArrayList<String>();
        rpcs.add(rpc);
        DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
        DMICmdStat stat = dmiCmd.operationalRpcReq(params, rpcs);
        if (!StatusCodeType.Success.equals(stat.getStatus())) {
            throw new JMPException(DeviceUtility.getErrorDetails(stat));
        }
        DeviceUtility.checkNetConfReply(stat);
        return stat;
    }

    /**
     * Concatenates the RPC data of every reply in order, skipping null data; a null reply list or
     * replies without data give an empty string rather than null.
     */
    static String replyText(DMICmdStat stat) {
        StringBuilder text = new StringBuilder();
        if (stat.getReplyData() != null) {
            for (NetconfReply reply : stat.getReplyData()) {
                if (reply.getRpcData() != null) {
                    text.append(reply.getRpcData());
                }
            }
        }
        return text.toString();
    }

    /**
     * Escapes the three markup characters so names and values can sit inside the XML request. The
     * ampersand is replaced first, otherwise the ampersands of the entities added afterwards would
     * be escaped again. Example: a<b&c becomes a&lt;b&amp;c, and null becomes an empty string.
     */
    private static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Runs an op script on the device with the given arguments; answers the device's reply. */
    static String execute(ScriptMO script, DeviceDO device, List<ScriptParamsGUIMO> params) throws JMPException {
        // Each parameter becomes one param element with its escaped name and value; null or empty
        // params leave the argument string empty.
        StringBuilder args = new StringBuilder();
        if (params != null) {
            for (ScriptParamsGUIMO param : params) {
                args.append("<param><name>").append(xml(param.getParamName())).append("</name><value>")
                        .append(xml(param.getParamValue())).append("</value></param>");
            }
        }
        // Fills the file name and argument placeholders of the request template; the name is
        // escaped here, while the argument string was escaped piece by piece above.
        String request = ScriptsConstants.RPC_EXECUTE_OP_SCRIPT.replace(ScriptsConstants.FILENAME_PH, xml(script.getScriptName()))
                .replace(ScriptsConstants.OPPARAMS_PH, args.toString());
        return replyText(rpc(device, request));
    }

    /** The md5 checksum of the script's file on the device. */
    static String checksum(ScriptMO script, DeviceDO device) throws JMPException {
        // Asks for the checksum of the script's full device path, as chosen by devicePath for the
        // script's type.
        String reply = replyText(rpc(device, ScriptsConstants.RPC_VERIFY_CHECKSUM.replace(ScriptsConstants.FILENAME_PH, devicePath(script))));
        int begin = reply.indexOf(ScriptsConstants.CHKSUM_TAG_BEGIN);
        int end = reply.indexOf(ScriptsConstants.CHKSUM_TAG_END);
        // Fails when the opening tag is absent, or the closing tag is absent or comes before it,
        // so a reply without a checksum is never read as one.
        if (begin < 0 || end < begin) {
            throw new JMPException("No checksum of " + devicePath(script) + " in the device's reply");
        }
        // The text between the two tags is trimmed: for a reply of the form BEGIN 3af9 END the
        // result is 3af9.
        return reply.substring(begin + ScriptsConstants.CHKSUM_TAG_BEGIN.length(), end).trim();
    }

    /** Deletes the script's file from the device. */
    static void remove(ScriptMO script, DeviceDO device) throws JMPException {
        // The reply content is not read; only a failed status or a failed reply check surfaces, as
        // an exception from rpc.
        rpc(device, ScriptsConstants.RPC_FILE_DELETE.replace(ScriptsConstants.FILENAME_PH, devicePath(script)));
    }
}
