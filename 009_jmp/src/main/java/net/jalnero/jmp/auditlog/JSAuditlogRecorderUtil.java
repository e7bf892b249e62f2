/*
 * Records one login attempt in the audit log. It looks up the audit recorder service and fills a
 * transfer object with the user, the IP address and the current time. It adds a success or failure
 * result, a message picked by that outcome plus any extra text, and fixed application and task
 * names, then passes the object on. Any exception, including a failed lookup, is printed and
 * swallowed, so callers never learn whether the entry was written.
 */
package net.jalnero.jmp.auditlog;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;

public class JSAuditlogRecorderUtil {

	/**
	 * Same as the four-argument form, with no text added to the message.
	 */
	public static void recordUserSession(String userName, String userIpAddress,
			Boolean status) {
		recordUserSession(userName, userIpAddress, status, null);
	}

	public static void recordUserSession(String userName, String userIpAddress,
			Boolean status, String authDataDescription) {
		try {
			AuditlogRecorder auditMgr = (AuditlogRecorder) JxServiceLocator
					.lookup("cmp.sm.AuditlogRecorderEJB");
			AuditlogTO auditLogEntity = new AuditlogTO();
			auditLogEntity.setUserName(userName);
			auditLogEntity.setUserIpAddr(userIpAddress);
			auditLogEntity.setTimeStamp(System.currentTimeMillis());

			// A null status fails on unboxing here; the catch below prints it and nothing is
			// recorded.
			String result = status ? AuditlogTO.STATUS_SUCCESS
					: AuditlogTO.STATUS_FAILURE;
			auditLogEntity.setExecResult(result);

			String description = AuditLogMessageCode.getMessage(status ? AuditLogMessageCode.AUDIT_LOG_DESC_LOGIN_SUCCESS
					: AuditLogMessageCode.AUDIT_LOG_DESC_LOGIN_FAILURE);
			// Appended directly after the looked-up message with no separator.
			if (authDataDescription != null) {
				description += authDataDescription;
			}
			auditLogEntity.setApplicationName("REST");
			auditLogEntity.setDescription(description);
			auditLogEntity.setTaskName("Login");
			auditMgr.recordAuditLogMessage(auditLogEntity, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
