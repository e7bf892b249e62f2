package net.jalnero.jmp.cems.deviceScriptManager.utils;

import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.exception.JMPException;

/**
 * Reading the outcome of a NETCONF request sent to a device.
 */
public final class DeviceUtility {

	/**
	 * Only static members, so the class is never instantiated.
	 */
	private DeviceUtility() {
	}

	/**
	 * The command's result message followed by the message of every rpc-error in the replies.
	 */
	public static String getErrorDetails(DMICmdStat dmiCmdStat) {
		// The result text comes first, then one line for each rpc-error message.
		StringBuilder sb = new StringBuilder(dmiCmdStat.getResultToString());
		if (dmiCmdStat.getReplyData() != null) {
			for (NetconfReply reply : dmiCmdStat.getReplyData()) {
				if (reply.getErrorVec() == null || reply.getErrorVec().isEmpty()) {
					reply.verifyOKStatus();
				}
				for (NetconfError error : reply.getErrorVec()) {
					// No leading newline is added when the result text is empty.
					if (sb.length() > 0) {
						sb.append("\n");
					}
					sb.append(error.error_message);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * A request reported as successful can still carry rpc-errors of error severity in its
	 * replies; this throws with their messages when it does.
	 */
	public static void checkNetConfReply(DMICmdStat dmiCmdStat) throws JMPException {
		// Only a command reported as successful is checked. A failed command, or one without
		// replies, returns here without throwing.
		if (!StatusCodeType.Success.equals(dmiCmdStat.getStatus()) || dmiCmdStat.getReplyData() == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (NetconfReply reply : dmiCmdStat.getReplyData()) {
			reply.verifyOKStatus();
			for (NetconfError error : reply.getErrorVec()) {
				// Only errors of error severity count; rpc-errors of other severities are ignored.
				if (error.isError()) {
					sb.append(error.error_message).append("\n");
				}
			}
		}
		if (sb.length() > 0) {
			// trim drops the final newline appended after the last message.
			throw new JMPException(sb.toString().trim());
		}
	}
}
