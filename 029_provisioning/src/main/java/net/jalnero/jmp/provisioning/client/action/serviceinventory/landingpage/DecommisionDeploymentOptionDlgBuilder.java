/*
 * Configures the shared deployment-option dialog for scheduling the decommissioning of one
 * inventoried service. performAction resolves the service and remembers its name in _srName. It
 * then creates a decommission service request on behalf of the user of the current servlet
 * request. scheduleDeploymentJob names the job after that service and passes the request
 * identifier to the job manager's decommission scheduler. The dialog is enlarged to 400 by 320 and
 * gets a red warning label, and recordJobAuditLogEntry logs the scheduled job. Scheduling relies
 * on performAction having set _srName on this instance first.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage;

import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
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

public class DecommisionDeploymentOptionDlgBuilder extends ProvisioningLPDeploymentDlgBuilder
{

    /**
     * Carries the service name from performAction to scheduleDeploymentJob; it is null until a
     * service has been found.
     */
    protected String _srName = null;


	@Override
    protected String getTitle()
    {
        return "Schedule Decommission";
    }
	@Override
    protected String getDeployNowStr() {
    	return "Decommission now";
    }
	
	@Override
	protected String getDeployLaterStr() {
		return "Decommission later";
	}

	@Override
	protected JxUIModel constructUIModel() {
		// The superclass model is cast to a form panel so that it can be resized, so the
		// superclass must return a JxFormPanelUIModel here.
		JxFormPanelUIModel uiModel = (JxFormPanelUIModel) super.constructUIModel();
		uiModel.setSize(400, 320);
		return uiModel;
	}

	@Override
	protected Identifier performAction(int sid)
    {
        ServiceRequestManager srMgr = WebUtilities.getEJB( ServiceRequestManager.class );
        ServiceInventoryManager sinv = WebUtilities.getEJB( ServiceInventoryManager.class );

        ServiceInventoryGenericProperties service = sinv.getServiceByIdentifier( new
            Identifier( sid ) );
        // An unknown sid returns null before any request is created, and _srName keeps its
        // previous value.
        if ( service == null )
        {
            return null;
        }

        _srName = service.getName();
        
        // The request creator is the principal name of the servlet request currently being
        // handled.
        String loggedinuser = JxAbstractServlet.getCurrentRequest().getUserPrincipal().getName();
        return srMgr.createDecommissionServiceRequest( new Identifier( sid ), loggedinuser );
    }




    @Override
	protected JobInfoTO scheduleDeploymentJob(Identifier identifier, ScheduleContext sctx)
	{
		ServiceJobManager svcJobMgr = (ServiceJobManager) JxServiceLocator.lookup("ServiceJobManagerEJB");
		// For a service named "VPN-7" the job becomes "VPN-7 Disconnect". Without a prior
		// performAction the prefix is "null".
		sctx.setName( _srName + " Disconnect" );
		return svcJobMgr.scheduleDecommission( identifier, sctx );
	}
	
    @Override
    protected String getUIModelDefRootName()
    {
        return "ViewDecommissionDeploymentDialog";
    }
    
    @Override
    protected void addWarningifAny(JxCompositeUIModel model)
    {
    	// The label has an empty first argument and carries only the warning text. It is appended
    	// after the model's existing children.
    	JxLabelUIModel warning=new JxLabelUIModel("","Decommissioning a service will affect traffic on the network. Please be sure before you proceed.");
    	warning.putStringProperty("cls", "jxBoldRedItalicLabel");
    	model.addChild(warning);
    }

	@Override
	protected void recordJobAuditLogEntry(int jobId)
	{
		this.setAuditLogJobRecord(  DecommisionDeploymentOptionDlgBuilder.class.getName(), jobId, MessageCode.getMessage( ProvAuditLogMessageCode.AUDIT_LOG_DESC_DECOMMISSION_SVC_JOB_SCHEDULED, null ));

	}
}
