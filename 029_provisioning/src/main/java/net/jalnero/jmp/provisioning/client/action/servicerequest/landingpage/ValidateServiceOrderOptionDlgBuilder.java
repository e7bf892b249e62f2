/*
 * Builds the dialog that schedules a service order validation job. performAction loads the order
 * by id, stores its name and whether its operation type is DELETE, and returns the id wrapped as
 * the job target. scheduleDeploymentJob then names the schedule after the stored order name and
 * passes it to the service job manager. performAction must run first, because the job name is
 * built from the stored name.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage;

import net.jalnero.common.client.JxException;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.shared.ProvisioningLPDeploymentDlgBuilder;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

/**
 * This class deals with scheduling a Service Order Validation job (including a UI Dialog) from the Service
 * Request/Service Order Landing Page screen.
 *
 */
public class ValidateServiceOrderOptionDlgBuilder extends ProvisioningLPDeploymentDlgBuilder {

    /**
     * Starts false and is set only to true, and only for orders whose operation type is DELETE.
     */
    boolean                                                    _isDelete     = false;
    protected String                                           _srName       = null; // for display only

    protected String getTitle()
    {
        return "Schedule Service Order Validation";
    }

    protected String getDeployNowStr()
    {
        return "Validate now";
    }

    protected String getDeployLaterStr()
    {
        return "Validate later";
    }

    protected Identifier performAction(int srid)
    {

        // Throws a JxException when the order cannot be read, so no target is returned for it.
        checkSOStateAndType(srid);

        return new Identifier(srid);
    }

    protected JobInfoTO scheduleDeploymentJob(Identifier forTarget,
            ScheduleContext sctx) {
        ServiceJobManager svcJobMgr = (ServiceJobManager)JxServiceLocator.lookup("ServiceJobManagerEJB");
        // The order name is joined with no separator. If performAction has not run, _srName is
        // null and the job name starts with "null".
        sctx.setName(_srName + "Validate Service Order");
        return (svcJobMgr.scheduleServiceValidation(forTarget, sctx));
    }

    protected String getUIModelDefRootName()
    {
        return "ViewValidateSRDeploymentDialog";
    }


    private void checkSOStateAndType(int srid)
    {
        ServiceRequestManager srMgr = (ServiceRequestManager)JxServiceLocator.lookup("ServiceRequestManagerEJB");

        ServiceRequest srTO = null;

        try
        {
            srTO = srMgr.getGenericServiceRequestProperties(new Identifier(srid));
            if(srTO == null)
            {
                 throw new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER);
            }
            _srName = srTO.getName();

            // A null operation type throws here; the catch below turns that into the fetch error.
            if(srTO.getOpType().equals(ServiceRequestOperationTypes.DELETE))
                _isDelete = true;
            return;
        }
        catch(Exception ex)
        {
            // Every exception, including the one thrown above for a missing order, is rethrown as
            // ERR_FETCHING_SERVICE_ORDER. The order name is attached only when the order was read.
            if(srTO != null)
            {
               throw(new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER, new Object[] {srTO.getName()}));
            }
            throw(new JxException(ProvMessageCode.ERR_FETCHING_SERVICE_ORDER));
        }

    }

    protected void recordJobAuditLogEntry(int jobId) {
        // The entry is keyed by the runtime class name, so a subclass logs under its own name.
        setAuditLogJobRecord(this.getClass().getName(), jobId,
                MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_DEPLOY_SAVED_SO_JOB_SCHEDULED, (Object[])null));
    }
}
