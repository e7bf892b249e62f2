/*
 * Configures the shared deployment-option dialog for scheduling a functional audit of one
 * inventoried service. performAction creates no service request. After checking that the inventory
 * manager and the service exist, it records the service name and returns a new Identifier for the
 * same sid. scheduleDeploymentJob passes that identifier to the job manager's functional-audit
 * scheduler under a job named after the service. recordJobAuditLogEntry logs the scheduled job.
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

public class FunctionalAuditDeploymentOptionDlgBuilder extends ProvisioningLPDeploymentDlgBuilder
{

    private String _srName = null;


	@Override
    protected String getTitle()
    {
        return "Schedule Functional Audit";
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
	protected Identifier performAction(int sid)
	{

        ServiceInventoryManager sinv = WebUtilities.getEJB( ServiceInventoryManager.class );

        // Without the inventory manager the service cannot be checked, so null is returned and no
        // name is stored.
        if( sinv == null )
        {
            return null;
        }

        ServiceInventoryGenericProperties
            service = sinv.getServiceByIdentifier( new Identifier( sid ) );
        // An unknown sid also yields null, which leaves _srName at its earlier value.
        if ( service == null )
        {
        return null;
        }

        _srName = service.getName();

		//return Identifier as it is for fuctional audit
		return new Identifier(sid);
	}

	@Override
	protected JobInfoTO scheduleDeploymentJob(Identifier identifier, ScheduleContext sctx)
	{
		ServiceJobManager svcJobMgr = (ServiceJobManager) JxServiceLocator.lookup("ServiceJobManagerEJB");
		// For a service named "Edge-1" the job name is "Edge-1 Functional Audit". Before any
		// performAction the name is "null Functional Audit".
		sctx.setName( _srName + " Functional Audit" );
		return svcJobMgr.scheduleFunctionalAudit( identifier, sctx );
	}

    @Override
    protected String getUIModelDefRootName()
    {
        return "ViewFunctionalAduitDeploymentDialog";
    }
    
    @Override
	protected void recordJobAuditLogEntry(int jobId)
	{
		this.setAuditLogJobRecord(  FunctionalAuditDeploymentOptionDlgBuilder.class.getName(), jobId, MessageCode.getMessage( ProvAuditLogMessageCode.AUDIT_LOG_DESC_FA_SVC_JOB_SCHEDULED, null ));

	}
}
