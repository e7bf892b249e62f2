/*
 * Runs the dialog that removes a service order's partial configuration and schedules a disconnect
 * job for it. performAction checks that the order exists and records its name. It then has the
 * service request manager create a delete-partial request for the logged-in user and returns that
 * request's identifier. scheduleDeploymentJob passes that identifier, together with the original
 * order id kept in mSrId, to handleDecommission.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.DecommisionDeploymentOptionDlgBuilder;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class ServiceRequestDelPartialConfig extends DecommisionDeploymentOptionDlgBuilder{

	
    public static final String DELETE_PARTIAL_CONFIGURATION = "Delete Partial Configuration";
    public static final String DISABLE_MESSAGE = "No partial configuration";
    
    /**
     * Original order id set by performAction; scheduleDeploymentJob sends it alongside the
     * identifier performAction returns.
     */
    protected Identifier      mSrId = null;
    
	@Override
    protected String getTitle() {
        return DELETE_PARTIAL_CONFIGURATION;
    }
	
	@Override
    protected Identifier performAction(int srid) {
    	mSrId = new Identifier(srid);

    	ServiceRequestManager srMgr = (ServiceRequestManager)JxServiceLocator.lookup("ServiceRequestManagerEJB");
        ServiceRequest srTO = null;
        
        // Load failures, including a null order, are rethrown as ERR_FETCHING_SERVICE_ORDER before
        // any delete-partial request is created.
        try {
     		srTO = srMgr.getGenericServiceRequestProperties(mSrId);
    		if (srTO == null) {
    			throw new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER);
    		}
    		_srName = srTO.getName();
    		
        } catch (Exception ex) {
        	if (srTO!=null)
        		throw new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER, new Object[]{srTO.getName()});
        	else
        		throw new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER);
        }	 
        
        // The user name comes from JxAbstractServlet's current request, so this needs a current
        // request that has a user principal.
        String loggedinuser = JxAbstractServlet.getCurrentRequest().getUserPrincipal().getName();
		// The returned identifier comes from createDeletePartialServiceRequest, not from srid.
		return srMgr.createDeletePartialServiceRequest(srid, loggedinuser);
    }
	
	@Override
    protected String getUIModelDefRootName() {
        return "ServiceRequestDelPartialConfig";
    }
	
	@Override
    protected JobInfoTO scheduleDeploymentJob(Identifier identifier, ScheduleContext sctx) {
		// A null identifier from performAction schedules nothing and returns null.
		if (identifier == null) 
			return null;
		else {
			ServiceJobManager svcJobMgr = (ServiceJobManager) 
            JxServiceLocator.lookup("ServiceJobManagerEJB");
			sctx.setName(_srName + " Disconnect");
			return svcJobMgr.handleDecommission(identifier, sctx,mSrId);
		}
    }
    
	/**
	 * Logs the canonical class name; for this top-level class it equals getName().
	 */
	@Override
    protected void recordJobAuditLogEntry(int jobId) {

       // Audit log
       this.setAuditLogJobRecord(this.getClass().getCanonicalName(), jobId,
             net.jalnero.jmp.constant.MessageCode
             .getMessage(
                    ProvAuditLogMessageCode.AUDIT_LOG_DESC_REMOVE_PARTIALCONFIG_SO_JOB_SCHEDULED, (Object[])null));
    }
	
}
