/*
 * Configures the shared deployment-option dialog for scheduling a configuration audit of one
 * inventoried service. performAction looks up the service through the inventory manager and stores
 * its name in _srName. It then asks the request manager to create an audit service request and
 * returns that request's Identifier. scheduleDeploymentJob names the schedule after the stored
 * service and hands the identifier to the job manager's service-audit scheduler.
 * recordJobAuditLogEntry logs the resulting job id. Because the two methods share _srName,
 * scheduling depends on performAction having run first on the same instance.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.shared.ProvisioningLPDeploymentDlgBuilder;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class CfgAuditDeploymentOptionDlgBuilder extends ProvisioningLPDeploymentDlgBuilder
{
	/**
	 * Service name that performAction captures for the job name; it stays null until a service is
	 * found.
	 */
	private String _srName = null;
	@Override
	protected String getTitle()
	{
		return "Schedule Configuration Audit";
	}
	
	@Override
	protected String getDeployNowStr() {
		return "Audit now";
	}
	
	@Override
	protected String getDeployLaterStr() {
		return "Audit later";
	}
	
	@Override
	protected String getUIModelDefRootName()
	{
		return "ViewAduitDeploymentDialog";
	}
	@Override
	protected Identifier performAction(int sid)
	{
		ServiceRequestManager srMgr = WebUtilities.getEJB(ServiceRequestManager.class);
		ServiceInventoryManager sinv = WebUtilities.getEJB(ServiceInventoryManager.class);
		
   // If either manager is unavailable, no audit request is created, null is returned and _srName
   // is left as it was.
   if(sinv== null || srMgr == null) {
   	
   	return  null;
   }
   
   ServiceInventoryGenericProperties service = sinv.getServiceByIdentifier(new Identifier(sid));
   if(service == null) {
   	return  null;
   }
   
   _srName = service.getName();
		return srMgr.createAuditServiceRequest(new Identifier(sid) );
	}
	@Override
	protected JobInfoTO scheduleDeploymentJob(Identifier identifier, ScheduleContext sctx)
	{
		ServiceJobManager svcJobMgr = (ServiceJobManager) JxServiceLocator.lookup("ServiceJobManagerEJB");
        // For a service named "Core-3" the job is named "Core-3 Config Audit". If no name was
        // stored, string concatenation gives "null Config Audit".
        sctx.setName( _srName + " Config Audit" );
        return svcJobMgr.scheduleServiceAudit( identifier, sctx );
	}
	
	@Override
	protected void recordJobAuditLogEntry(int jobId)
	{
		this.setAuditLogJobRecord(  CfgAuditDeploymentOptionDlgBuilder.class.getName(), jobId, MessageCode.getMessage( ProvAuditLogMessageCode.AUDIT_LOG_DESC_CA_SVC_JOB_SCHEDULED, null ));
	}

}
