/*
 * Configures the shared deployment-option dialog for scheduling a force deployment of one service.
 * performAction fetches the full Service record, stores its name and creates a force-deploy
 * service request for the current user. It returns that request's Identifier, or null when the
 * service is unknown or request creation throws. scheduleDeploymentJob names the job after the
 * stored service and hands the identifier to the job manager's force-deployment scheduler.
 * recordJobAuditLogEntry logs the scheduled job. The dialog is resized to 400 by 320.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.shared.ProvisioningLPDeploymentDlgBuilder;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.service.dto.Service;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class ForceDeploymentOptionDlgBuilder extends ProvisioningLPDeploymentDlgBuilder
{

	protected String _srName = null;

	@Override
	protected String getTitle()
	{
		return "Schedule Force Deployment";
	}

	@Override
	protected String getDeployNowStr() {
		return "Force deploy now";
	}

	@Override
	protected String getDeployLaterStr() {
		return "Force deploy later";
	}

	@Override
	protected JxUIModel constructUIModel() {
		JxFormPanelUIModel uiModel = (JxFormPanelUIModel) super.constructUIModel();
		uiModel.setSize(400, 320);
		return uiModel;
	}

	@Override
	protected Identifier performAction(int sid)
	{
		ServiceRequestManager srMgr = WebUtilities.getEJB( ServiceRequestManager.class );
		ServiceInventoryManager sinv = WebUtilities.getEJB( ServiceInventoryManager.class );
		// This uses getService, which yields a Service DTO, instead of the getServiceByIdentifier
		// view used by the audit and decommission builders.
		Service srTO = sinv.getService( new Identifier( sid ) );

		if ( srTO == null ) {
			return null;
		}

		_srName = srTO.getName();
		String loggedinuser = JxAbstractServlet.getCurrentRequest().getUserPrincipal().getName();
		Identifier srId = null;

		// Any exception from request creation is printed and swallowed, so the caller sees only a
		// null identifier. _srName has already been set at that point.
		try {
			srId = srMgr.createForceDepolyServiceRequest( new Identifier( sid ), loggedinuser );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return srId;
	}

	@Override
	protected JobInfoTO scheduleDeploymentJob(Identifier identifier, ScheduleContext sctx)
	{
		ServiceJobManager svcJobMgr = (ServiceJobManager) JxServiceLocator.lookup("ServiceJobManagerEJB");
		// For a service named "Edge-2" the job is named "Edge-2 Force Deployment".
		sctx.setName( _srName + " Force Deployment" );
		return svcJobMgr.scheduleForceDeployment( identifier, sctx );
	}

	@Override
	protected void recordJobAuditLogEntry(int jobId)
	{
		this.setAuditLogJobRecord(
				ForceDeploymentOptionDlgBuilder.class.getName(),
				jobId,
				MessageCode.getMessage( ProvAuditLogMessageCode.AUDIT_LOG_DESC_FORCE_DEPOLY_SVC_JOB_SCHEDULED, null ) );
	}

	@Override
    protected String getUIModelDefRootName()
    {
        return "ForceDeploymentDialog";
    }


}
