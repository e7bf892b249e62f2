/*
 * Writes one audit-log record for a finished REST request, built from the servlet request, the
 * response, and the per-request JSModifiedObjects and UriContext held in RESTEasy's context data;
 * JMPExceptionMapper calls it with error responses. The record is skipped for successful GETs when
 * recording is off, for cancelled logging, for /api/info and for paths outside /api. Otherwise the
 * fields are filled in and the record goes to the AuditlogRecorder EJB, as a job message when the
 * entity is a Task.
 */
package net.jalnero.jmp.websvc.common;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.HttpMethod;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.auditlog.JSModifiedObjects;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.security.ModifiedObjectTO;
import net.jalnero.jmp.cmp.systemService.utilities.AuditlogUtils;
import net.jalnero.jmp.parsers.common.UriContext;

import org.apache.commons.httpclient.HttpStatus;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class WebSvcUtils {

	
	/**
	 * Records the REST request and its response in the audit log.
	 * @param response
	 */
	public static void logResponse(Response response) {
		
		// Every exception inside, including one from a null request, UriContext or recorder, is
		// caught and printed, so a logging failure never changes the response the caller returns.
		try {
			JSModifiedObjects objects = ResteasyProviderFactory.getContextData(JSModifiedObjects.class);
			HttpServletRequest request = ResteasyProviderFactory.getContextData(HttpServletRequest.class); 
			UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
			String status = null;
			// A status from 200 through 300 inclusive counts as success, so 204 and 300 succeed
			// while 301 and 404 fail; a null response always fails.
			if (response == null)
				status = AuditlogTO.STATUS_FAILURE;
			else
				status = response.getStatus()  >= 200 && response.getStatus() <= 300 ? AuditlogTO.STATUS_SUCCESS : AuditlogTO.STATUS_FAILURE;
	        // A successful GET is skipped only when recording is disabled and the request was not
	        // marked as an explicit GET; failed GETs always go on to the checks below.
	        if (request.getMethod().equals(HttpMethod.GET)
					&& !AuditlogUtils.Instance.isEnableRecord() 
					&& status.equals(AuditlogTO.STATUS_SUCCESS)
					&& (objects == null || !objects.isExplicitGet()))
				return;	        

        
        if (objects != null && objects.isCancelAuditLogging()) {
				return;
			}
		
        // Requests to /api/info are not logged
        if (request.getRequestURI().equals("/api/info")) return;

        if (!request.getRequestURI().startsWith("/api")) return;
        
        // Build the audit log data
	   	AuditlogTO auditMO = new AuditlogTO();
		// The X-Forwarded-For value is stored as sent, possibly a comma-separated list, and the
		// socket address is used only when that header is absent.
		String ipAddr = request.getHeader("X-Forwarded-For");
		if (ipAddr == null)
			ipAddr = request.getRemoteAddr();
		auditMO.setUserIpAddr(ipAddr);
		auditMO.setTimeStamp(System.currentTimeMillis());
		auditMO.setUserName(getUsername());
		auditMO.setCorrelationTag("");
		auditMO.setWorkSpaceName("");
		
		String restRequest = request.getMethod().toUpperCase() + ": " + request.getRequestURI();
		// With recorded objects, a set description wins over "METHOD: uri"; without them, a failed
		// response's entity text becomes the description, otherwise "METHOD: uri", such as
		// "DELETE: /api/devices/7".
		if (objects != null) {
			String description = objects.getDescription();
			if (description != null)
				auditMO.setDescription(description);
			else
				auditMO.setDescription(restRequest);
			auditMO.setExplicitGet(objects.isExplicitGet());		
		} else {
			if(status.equals(AuditlogTO.STATUS_FAILURE) && response != null && response.getEntity() != null)
				auditMO.setDescription(response.getEntity().toString());
			else
				auditMO.setDescription(restRequest);
		}
		auditMO.setApplicationName("REST");
		auditMO.setTaskName("HTTP " + request.getMethod().toUpperCase());
		AuditlogRecorder auditMgr = (AuditlogRecorder) JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");
		
		if (response != null)
		{
			// For a code HttpStatus does not know, getStatusText gives null, so the result ends in
			// "(Unknown Status Code)" instead of, for example, "(404 Not Found)".
			String statusText =HttpStatus.getStatusText(response.getStatus());
		 	if (statusText != null && !statusText.isEmpty()) {
		 		auditMO.setExecResult(status + " (" + response.getStatus() + " " + statusText + ")");	
		 	} else {
		 		auditMO.setExecResult(status + " (Unknown Status Code)");
		 	}
		} else {
			auditMO.setExecResult(status + " (Unknown Error)");
		}
		
		// The domain comes from the request's UriContext when it holds an id above zero, else from
		// the principal's working domain when the principal is a JmpPrincipal that has one, else
		// from the global domain id.
		ApiContext apictx= new ApiContext();
		if((uriContext.getApicontext().getDomainCtx().getCurrentDomainId()!=null)
			&&	uriContext.getApicontext().getDomainCtx().getCurrentDomainId()>0){
			apictx.getDomainCtx().setCurrentDomainId(uriContext.getApicontext().getDomainCtx().getCurrentDomainId());
		}else{
			if(request.getUserPrincipal()!= null && request.getUserPrincipal() instanceof JmpPrincipal 
					&& ((JmpPrincipal)request.getUserPrincipal()).getWorkingDomain()!=null)
				apictx.getDomainCtx().setCurrentDomainId(((JmpPrincipal)request.getUserPrincipal()).getWorkingDomain().getId());
			else
				apictx.getDomainCtx().setCurrentDomainId(DomainCache.getGlobalDomainId());
		}
		// A Task entity makes this a job entry: its id becomes the job id and "Job: " is prefixed
		// to the description, and the modified-object list is not attached on this path.
		if  (response != null && response.getEntity()!= null && 
				(response.getEntity() instanceof Task)) {
				Task task = (Task) response.getEntity();
				auditMO.setJobId(task.getId());
				auditMO.setDescription("Job: "+auditMO.getDescription());
				auditMgr.recordAuditLogJobMessage(auditMO,apictx);

		} else {
			// Each recorded modified object is copied field by field into a ModifiedObjectTO,
			// keeping the original order.
			if ((objects != null) && (objects.getObjects() != null) && (objects.getObjects().size() > 0)) {
				ArrayList <ModifiedObjectTO> targetList = new ArrayList<ModifiedObjectTO>();
				for (int i = 0; i < objects.getObjects().size(); i++) {
					ModifiedObjectTO target = new ModifiedObjectTO();
					JSModifiedObjects.JSModifiedObject mo = objects.getObjects().get(i);
					target.setModifiedObjectName(mo.getModifiedObjectName());
					target.setModifiedObjectType(mo.getModifiedObjectType());
					target.setModifiedObjectDetail(mo.getModifiedObjectDetail());				
					targetList.add(target);
				}
				auditMO.setTargetList(targetList);
			}
			 if ((objects != null) && (objects.getJobId() != null)) {
				 auditMO.setJobId(objects.getJobId());
			 }
			
			auditMgr.recordAuditLogMessage(auditMO,apictx);
		}
			
        } catch (Exception e) {
        	e.printStackTrace();
        	// There is not much that we can do here, since this is basically the last method of the chain
        }		
	}
	
	private static String getUsername() {
		String userName = null;
		// The security context principal's name is preferred; with no context or no principal, the
		// name is read from the UriContext authorization context.
		SecurityContext securityContext = ResteasyProviderFactory.getContextData(SecurityContext.class);
		if (securityContext != null && securityContext.getUserPrincipal() != null) {
			userName = securityContext.getUserPrincipal().getName();
		} else {
			// Fall back to the user from the authorization context
			UriContext restContext = ResteasyProviderFactory.getContextData(UriContext.class);
			userName = restContext.getAuthorizationCtxt().getUsername();
		}	
		return userName;
	}		
}
