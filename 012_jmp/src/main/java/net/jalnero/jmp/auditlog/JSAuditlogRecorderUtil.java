/*
 * Builds an audit record for one login attempt and hands it to the audit recorder service, which
 * it looks up by name. The three-argument overload delegates to the four-argument one. The result
 * string and the description message both follow the status flag. Any failure only prints a stack
 * trace.
 */
package net.jalnero.jmp.auditlog;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;

public class JSAuditlogRecorderUtil {

    public static void recordUserSession(String userName, String userIpAddress, Boolean status ) {
        // Passing null makes the description just the success or failure message.
        recordUserSession(userName, userIpAddress, status, null);
    }


    public static void recordUserSession(String userName, String userIpAddress, Boolean status, String authDataDescription) {
        try {
            AuditlogRecorder auditMgr = (AuditlogRecorder)JxServiceLocator.lookup(
                    "cmp.sm.AuditlogRecorderEJB");
            AuditlogTO auditLogEntity = new AuditlogTO();
            auditLogEntity.setUserName(userName);
            auditLogEntity.setUserIpAddr(userIpAddress);
            auditLogEntity.setTimeStamp(System.currentTimeMillis());
            // A null status fails on unboxing here; the catch below swallows it, so nothing is
            // recorded.
            String result = status ? "Success" : "Failure";
            auditLogEntity.setExecResult(result);
            String description = AuditLogMessageCode.getMessage(
                    status ? AuditLogMessageCode.AUDIT_LOG_DESC_LOGIN_SUCCESS : AuditLogMessageCode.AUDIT_LOG_DESC_LOGIN_FAILURE);
            if (authDataDescription != null) {
                // The extra text is appended with no separator, so the caller must supply one.
                description += authDataDescription;
            }
            auditLogEntity.setApplicationName("REST");
            auditLogEntity.setDescription(description);
            auditLogEntity.setTaskName("Login");
            auditMgr.recordAuditLogMessage(auditLogEntity, null);
        } catch(Exception e){
            // Catches lookup, unboxing and recording failures alike, so callers never learn that
            // the entry was lost.
            e.printStackTrace();
        }

    }
}
