/*
 * Shows the deploy-now-or-later dialog for one service order and schedules either a deployment job
 * or a disconnect job for it. performAction calls checkSOStateAndType, which loads the order,
 * stores its name in _srName and sets _isDelete when its operation type is DELETE.
 * scheduleDeploymentJob reads both fields to name the job and to choose between
 * scheduleServiceDeployment and scheduleDecommission.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage;

import net.jalnero.common.client.JxException;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.shared.ProvisioningLPDeploymentDlgBuilder;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class SRDeploymentOptionDlgBuilder extends ProvisioningLPDeploymentDlgBuilder {
	/**
	 * Starts false; this class only ever sets it to true.
	 */
	boolean _isDelete = false;
	protected String  _srName = null;

    protected String getTitle() {
        return "Schedule Service Order Deployment";
    }

    protected String getDeployNowStr() {
        return "Deploy now";
    }

    protected String getDeployLaterStr() {
        return "Deploy later";
    }
    
    @Override
    protected Identifier performAction(int srid) {
    	checkSOStateAndType(srid);
     	// No new order is created here: the check's only effects are the two fields and any
     	// exception it throws.
     	return new Identifier(srid);
    }

    /**
     * Schedules the deployment of the service order, or its disconnect
     * when the order is a delete, and returns the scheduled job.
     */
    @Override
    protected JobInfoTO scheduleDeploymentJob(Identifier identifier, ScheduleContext sctx) {
        ServiceJobManager svcJobMgr = (ServiceJobManager) 
        JxServiceLocator.lookup("ServiceJobManagerEJB");
        if (!_isDelete) {
			// If no order has been checked, _srName is null and the job is named "null
			// Deployment".
			sctx.setName(_srName + " Deployment");   	
			return svcJobMgr.scheduleServiceDeployment(identifier, sctx); 
		} else {
			sctx.setName(_srName + " Disconnect");           
			return svcJobMgr.scheduleDecommission(identifier, sctx);
		}
    }
    
    
    protected String getUIModelDefRootName() {
        return "ViewSRDeploymentDialog";
    }
    
    private void checkSOStateAndType(int srid) {
        ServiceRequestManager srMgr = (ServiceRequestManager)JxServiceLocator.lookup("ServiceRequestManagerEJB");
        ServiceRequest srTO = null;
        try {
     		srTO = srMgr.getGenericServiceRequestProperties(new Identifier(srid));
    		if (srTO == null) {
    			throw new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER);
    		}
    		_srName = srTO.getName();
    		if (srTO.getOpType().equals(ServiceRequestOperationTypes.DELETE)) {
    			_isDelete = true;
    		}
        } catch (Exception ex) {
        	if (srTO!=null)
        		throw new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER, new Object[]{srTO.getName()});
        	else
        		throw new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER);
        }	   	    
    }    
	
    /**
     * The audit entry carries the class name and job id with a message that takes no arguments.
     */
    protected void recordJobAuditLogEntry(int jobId) {

	   // Audit log
	   this.setAuditLogJobRecord(this.getClass().getName(), jobId,
             net.jalnero.jmp.constant.MessageCode
             .getMessage(
                    ProvAuditLogMessageCode.AUDIT_LOG_DESC_DEPLOY_SAVED_SO_JOB_SCHEDULED, (Object[])null));
		
    }

}
