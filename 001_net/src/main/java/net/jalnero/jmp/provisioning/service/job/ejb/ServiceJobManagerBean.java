/*
 * Runs provisioning work as scheduled jobs: deploying, validating and decommissioning service
 * requests, configuration and functional audits, and PE role assignment for pre-staged devices.
 * Each job method looks up the job manager and a provisioning manager through JxServiceLocator,
 * sets the job instance's progress to 0, calls the manager, sets progress to 100, and records
 * SUCCESS or FAILURE with a message of at most JOB_DETAILS_SIZE characters. The prevalidate
 * methods, linked from @JobData by name, check for a duplicate running job or a pending device
 * resync before a job runs. Job methods always return null and report their outcome only through
 * JobManager; every one except assignPE does nothing without a ScheduleContext.
 */
package net.jalnero.jmp.provisioning.service.job.ejb;

import static javax.ejb.TransactionAttributeType.NOT_SUPPORTED;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.inventory.ResyncDevicesManager;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobPrevalidationResult;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.ejb.PreStageJobResultManager;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.ActivationStatus;
import net.jalnero.jmp.provisioning.servicerequest.ServiceActivationResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestException;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;

import org.apache.log4j.Logger;

/**
 * The bean name given here is the same string the prevalidate methods pass to
 * getScheduledOrRunningJobInstanceByService, so renaming it changes which jobs they find.
 */
@Stateless(name = "ServiceJobManagerEJB")
public class ServiceJobManagerBean extends JobWorker implements ServiceJobManager
{

    private static final Logger logger = Logger.getLogger("ServiceJobManagerBean");

    private static final String DECOMMISSION_SERVICE = "Decommission Service";

    public final static String DECOMMISSION_SERVICE_IMAGE = "ServiceProvisioning_serviceui_job_Job_Management_Service_Decommission_265x315.png";

    private static final String DELETE_PARTIAL_CONFIGURATION = "Delete Partial Configuration";

    private static final String DEPLOY_SERVICE = "Deploy Service";

    private static final String VALIDATE_SERVICE = "Validate Service";

    private static final String FORCE_DEPLOY_SERVICE = "Force Deploy Service";

    public final static String DEPLOY_SERVICE_IMAGE = "ServiceProvisioning_serviceui_job_Job_Management_Service_Deployment_265x315.png";

    private static final String CONFIGURATION_AUDIT = "Configuration Audit";

    public final static String CONFIGURATION_AUDIT_IMAGE = "ServiceProvisioning_serviceui_job_Job_Management_Service_Audit_265x315.png";

    private static final String FUNCTIONAL_AUDIT = "Functional Audit";

    public final static String FUNCTIONAL_AUDIT_IMAGE = "ServiceProvisioning_serviceui_job_Job_Management_Functional_Audit_265x315.png";

    public final static String VALIDATE_SERVICEORDER_IMAGE = "ServiceProvisioning_serviceui_job_Job_Management_Service_Order_Validate_265x315.png";

    /**
     * Each of these three values equals the name of a prevalidate method declared in this class,
     * so renaming a method means changing the matching constant as well.
     */
    private static final String CONFIGURATION_AUDIT_PREVALIDATE = "prevalidateConfigAudit";

    private static final String SERVICE_ORDER_COMMISSION_PREVALIDATE = "prevalidateDeployment";

    private static final String SERVICE_ORDER_FUNCTIONALAUDIT_PREVALIDATE = "prevalidateFunctionalAudit";

    /**
     * Cap on the length of the result message stored for a job; longer details keep only their
     * first 512 characters.
     */
    private final static int JOB_DETAILS_SIZE = 512;

    private final static String SERVICE_ORDER_DOESNT_EXIST = "Service Order to be audited doesn't exist";

    private final static String SERVICE_TO_BE_AUDITED_DOESNT_EXIST = "Service to be audited doesn't exist";

    private final static String SERVICE_ORDER_AUDIT_RUNNING_NOW = "Service Order audit running now";

    private final static String RESYNC_IN_PROGRESS_JOB_QUEUED = "Resync in progress.ConfigAudit Job queued.";

    private final static String SERVICE_ORDER_TIME_UNDETERMINISTIC = "Unable to get Timestamp for the order.";

    private final static String FUNCTIONAL_AUDIT_ALREADY_RUNNING = "Functional Audit already running or scheduled for the service.";

    private final static String DEPLOYMENT_ALREADY_RUNNING = "Deployment already running or scheduled for the service.";

    private final static String RUNNING_FUNCTIONAL_AUDIT = "Running Functional Audit now.";

    private final static String RUNNING_DEPLOYMENT = "Running Deployment now.";

    /**
     * Equals the name of the scheduleFunctionalAudit method and is used as the operation name when
     * asking the job manager for functional audit jobs that are already scheduled or running.
     */
    private final static String SCHEDULE_FUNCTIONAL_AUDIT = "scheduleFunctionalAudit";

    private final static String ERROR_DEPLOYMENT = "Error in deployment";

    private final static String ERROR_SERVICE_VALIDATION = "Error in Service validation";

    /**
     * Decommission job; it runs the shared deploy-and-report path in handleDecommission with no
     * request to delete afterwards.
     */
    @Override
    @JobData(name = DECOMMISSION_SERVICE, iconFileName = DECOMMISSION_SERVICE_IMAGE, detailsActionURL =
            "/mainui/ctrl/serviceui/CMPServlet?action=net.jalnero.jmp.provisioning.client.action.jobdisplay.DecommissionJobStatusReportBuilder", detailsActionType = "grid")
    @Schedulable
    @TransactionAttribute(NOT_SUPPORTED)
    public JobInfoTO scheduleDecommission(Identifier service_request_id, ScheduleContext sctx)
    {
        // Passing null as the third argument skips the delete step that runs after a successful
        // deployment.
        return handleDecommission(service_request_id, sctx, null);
    }

    /**
     * Same work as a normal deployment under a different job name; it shares the deployment
     * prevalidation, so it is refused while a scheduleServiceDeployment job for the same id is
     * scheduled or running.
     */
    @Schedulable
    @TransactionAttribute(NOT_SUPPORTED)
    @JobData(name = FORCE_DEPLOY_SERVICE, iconFileName = DEPLOY_SERVICE_IMAGE, prevalidateMethod =
            SERVICE_ORDER_COMMISSION_PREVALIDATE, detailsActionURL =
            "/mainui/ctrl/serviceui/CMPServlet?action=net.jalnero.jmp.provisioning.client.action.jobdisplay.ServiceJobStatusReportBuilder", detailsActionType = "grid")
    public JobInfoTO scheduleForceDeployment(Identifier service_id, ScheduleContext sctx)
    {
        // Delegating keeps one deployment path, so progress and result reporting match
        // scheduleServiceDeployment exactly.
        return scheduleServiceDeployment(service_id, sctx);
    }

    /**
     * Deploys a service request through ServiceRequestManager and, if it reaches DEPLOYED, deletes
     * a second service request when one is given. The icon is the same file named by
     * DECOMMISSION_SERVICE_IMAGE, written out literally.
     */
    @JobData(name = DELETE_PARTIAL_CONFIGURATION, iconFileName = "ServiceProvisioning_serviceui_job_Job_Management_Service_Decommission_265x315.png", detailsActionURL =
            "/mainui/ctrl/serviceui/CMPServlet?action=net.jalnero.jmp.provisioning.client.action.jobdisplay.DecommissionJobStatusReportBuilder", detailsActionType = "grid")
    @Schedulable
    @TransactionAttribute(NOT_SUPPORTED)
    public JobInfoTO handleDecommission(Identifier service_request_id, ScheduleContext sctx, Identifier del_service_request_id)
    {
        ServiceActivationResult result;
        ScheduleTO schedule = null;
        if (logger.isDebugEnabled()) logger.debug("Enter ServiceJobManagerBean:scheduleDecommission() with SR id " + service_request_id);
        // Without a context there is no job instance to report to, so nothing is deployed and null
        // is returned.
        if (sctx != null)
        {
            schedule = sctx.getSchedule();

            // The context must be an InternalScheduleContext; any other implementation fails this
            // cast with a ClassCastException before any work starts.
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            int jobInstanceId = isctx.getJobInstanceId();

            if (logger.isDebugEnabled() && schedule != null)
                logger.debug("schedule object set as " + schedule.toString());

            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");

            // Update JobInstance progress -> Here
            jobMgr.updateJobInstanceProgress(jobInstanceId, 0D, true);

            // ServiceRequestManager is looked up after progress is set to 0, so the job shows as
            // started even if the lookup or deployment then fails.
            ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");

            result = null;
            try
            {
                result = srMgr.deployServiceRequestById(service_request_id, sctx);
            }
            catch (ServiceRequestException e)
            {
                // On a ServiceRequestException the job is closed as FAILURE with the exception's
                // stack trace and message, and the method returns before the success path runs.
                logger.error("error in deployment");
                // Update JobInstance progress -> Here
                jobMgr.updateJobInstanceProgress(jobInstanceId, 100D, true);
                // also set job status to failure
                jobMgr.setJobInstanceResult(jobInstanceId, e.getStackTrace(), JobStatus.FAILURE, e.getMessage(), sctx);
                return null;
            }

            // Only ActivationStatus.DEPLOYED counts as success; any other status gives a FAILURE
            // result with the same detail text.
            boolean serviceRequestJobProgressSuccess = (result.getActivitionResultStatus().equals(ActivationStatus.DEPLOYED));
            // Update JobInstance progress -> Here
            jobMgr.updateJobInstanceProgress(jobInstanceId, 100D, true);

            // Update Job Status with Result -> Here
            String detail = (null != result.getResultDoc()) ? result.getResultDoc().replace('{', ' ').replace("\n", "<br>")
                    .replace('}', ' ') : ERROR_DEPLOYMENT;
            // The detail is built from the result document with '{' and '}' turned into spaces and
            // newlines into "<br>"; for example "{a}\nb" becomes " a <br>b". A missing document
            // yields ERROR_DEPLOYMENT.
            String msg = detail;
            // Truncation happens after the replacements, so each "<br>" counts as four characters
            // toward the 512 limit.
            if (detail.length() > JOB_DETAILS_SIZE)
            {
                msg = detail.substring(0, JOB_DETAILS_SIZE);
            }
            if (serviceRequestJobProgressSuccess)
            {
                // The delete runs only after a confirmed DEPLOYED status, so a failed deployment
                // leaves the other request untouched.
                if (del_service_request_id != null)
                {
                    try
                    {
                        srMgr.deleteServiceRequestById(del_service_request_id, null);
                    }
                    catch (Exception ex)
                    {
                        // A failure to delete is only printed; the job is still recorded as
                        // SUCCESS on the next step.
                        ex.printStackTrace();
                    }
                }
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, msg, sctx);
            }
            else
            {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, msg, sctx);
            }

            return null;
        }
        else
            return null;
    }

    /**
     * Refuses a deployment when another deployment job for the same order id is scheduled or
     * running. When the job manager can't be found, it lets the job run and says so in the
     * message.
     */
    public JobPrevalidationResult prevalidateDeployment(Identifier orderId, ScheduleContext sctx)
    {
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        if (jobMgr == null) { return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.SUCCESS,
                "<b>[Job Manager Not Reachable]</b>"); }
        // Only jobs of the scheduleServiceDeployment operation are returned, so force deployments
        // and validations that share this check are compared against deployment jobs alone.
        Collection jobList = jobMgr.getScheduledOrRunningJobInstanceByService("ServiceJobManagerEJB", "scheduleServiceDeployment");
        // Stays -1 when no context is given, so no listed job is treated as the current one.
        int jobInstanceId = -1;
        if (sctx != null)
        {
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
        }
        if (jobList != null)
        {
            for (Iterator jobsIter = jobList.iterator(); jobsIter.hasNext();)
            {
                // Each row is an array holding the job instance id at index 0 and the job's
                // serialized argument bytes at index 1.
                Object[] results = (Object[]) jobsIter.next();
                Integer futureJobId = (Integer) results[0];
                // The job being checked also appears in the list once scheduled, so it is skipped
                // to avoid matching itself.
                if (futureJobId.intValue() == jobInstanceId)
                {
                    continue;
                }
                Object finalResult = null;
                try
                {
                    finalResult = InfoSender.decodeSerializedObject((byte[]) results[1]);
                }
                catch (Exception e)
                {
                    // A row whose argument can't be decoded is ignored rather than blocking the
                    // new job.
                    continue;
                }
                // The decoded argument is taken to be the Identifier the other job was scheduled
                // with, and its id is compared with the requested order's id.
                Identifier ident = (Identifier) finalResult;
                if (ident.getId() == orderId.getId()) { return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.FAILURE,
                        "<b>[" + DEPLOYMENT_ALREADY_RUNNING + "]</b>"); }
            }
        }
        // Reaching here means no other matching job was found, so the job may run now.
        return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.SUCCESS, "<b>[" + RUNNING_DEPLOYMENT + "]</b>");
    }

    /**
     * Deploys one service request and records the result; the flow matches handleDecommission
     * without the delete step.
     */
    @JobData(name = DEPLOY_SERVICE, iconFileName = DEPLOY_SERVICE_IMAGE, prevalidateMethod = SERVICE_ORDER_COMMISSION_PREVALIDATE, detailsActionURL =
            "/mainui/ctrl/serviceui/CMPServlet?action=net.jalnero.jmp.provisioning.client.action.jobdisplay.ServiceJobStatusReportBuilder", detailsActionType = "grid")
    @Schedulable
    @TransactionAttribute(NOT_SUPPORTED)
    public JobInfoTO scheduleServiceDeployment(Identifier service_request_id, ScheduleContext sctx)
    {
        ServiceActivationResult result;
        ScheduleTO schedule = null;

        if (logger.isDebugEnabled()) logger.debug("Enter ServiceJobManagerBean:scheduleServiceDeployment() with SR id "
                + service_request_id);
        // Without a context nothing is deployed and null is returned.
        if (sctx != null)
        {
            schedule = sctx.getSchedule();

            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            int jobInstanceId = isctx.getJobInstanceId();

            if (logger.isDebugEnabled() && schedule != null)
                logger.debug("schedule object set as " + schedule.toString());

            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");

            // Update JobInstance progress -> Here
            jobMgr.updateJobInstanceProgress(jobInstanceId, 0D, true);

            ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");

            result = null;
            try
            {
                // A ServiceRequestException from here closes the job as FAILURE with the
                // exception's message and stack trace.
                result = srMgr.deployServiceRequestById(service_request_id, sctx);
            }
            catch (ServiceRequestException e)
            {
                logger.error("error in deployment");
                // Update JobInstance progress -> Here
                jobMgr.updateJobInstanceProgress(jobInstanceId, 100D, true);
                // also set job status to failure
                jobMgr.setJobInstanceResult(jobInstanceId, e.getStackTrace(), JobStatus.FAILURE, e.getMessage(), sctx);
                return null;
            }

            // Only DEPLOYED counts as success.
            boolean serviceRequestJobProgressSuccess = (result.getActivitionResultStatus().equals(ActivationStatus.DEPLOYED));
            // Update JobInstance progress -> Here
            jobMgr.updateJobInstanceProgress(jobInstanceId, 100D, true);

            // Update Job Status with Result -> Here
            String detail = (null != result.getResultDoc()) ? result.getResultDoc().replace('{', ' ').replace("\n", "<br>")
                    .replace('}', ' ') : ERROR_DEPLOYMENT;
            String msg = detail;
            if (detail.length() > JOB_DETAILS_SIZE)
            {
                msg = detail.substring(0, JOB_DETAILS_SIZE);
            }
            if (serviceRequestJobProgressSuccess)
            {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, msg, sctx);
            }
            else
            {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, msg, sctx);
            }
            return null;
        }
        else
            return null;
    }

    /**
     * Validates a service request instead of deploying it, using the same progress and result
     * steps; it shares the deployment prevalidation by name.
     */
    @JobData(name = VALIDATE_SERVICE, iconFileName = VALIDATE_SERVICEORDER_IMAGE, prevalidateMethod = SERVICE_ORDER_COMMISSION_PREVALIDATE, detailsActionURL =
            "/mainui/ctrl/serviceui/CMPServlet?action=net.jalnero.jmp.provisioning.client.action.jobdisplay.ServiceJobStatusReportBuilder", detailsActionType = "grid")
    @Schedulable
    @TransactionAttribute(NOT_SUPPORTED)
    public JobInfoTO scheduleServiceValidation(Identifier service_request_id, ScheduleContext sctx)
    {
        ServiceActivationResult result;
        ScheduleTO schedule = null;

        if (logger.isDebugEnabled()) logger.debug("Enter ServiceJobManagerBean:scheduleServiceValidation() with SR id "
                + service_request_id);
        if (sctx != null)
        {
            schedule = sctx.getSchedule();
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            int jobInstanceId = isctx.getJobInstanceId();

            if (logger.isDebugEnabled() && schedule != null)
                logger.debug("schedule object set as " + schedule.toString());

            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");

            // Update JobInstance progress -> Here
            jobMgr.updateJobInstanceProgress(jobInstanceId, 0D, true);

            ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");

            result = null;
            try
            {
                // Calls the validation entry point of ServiceRequestManager; its exception closes
                // the job as FAILURE just as for deployment.
                result = srMgr.validateServiceRequestById(service_request_id, sctx);
            }
            catch (ServiceRequestException e)
            {
                logger.error("error in validation of service");
                // Update JobInstance progress -> Here
                jobMgr.updateJobInstanceProgress(jobInstanceId, 100D, true);
                // also set job status to failure
                jobMgr.setJobInstanceResult(jobInstanceId, e.getStackTrace(), JobStatus.FAILURE, e.getMessage(), sctx);
                return null;
            }

            // Success is read from the validation status and must be ActivationStatus.VALIDATED,
            // not DEPLOYED.
            boolean serviceRequestJobProgressSuccess = (result.getActivitionResultStatusForValidation()
                    .equals(ActivationStatus.VALIDATED));
            // Update JobInstance progress -> Here
            jobMgr.updateJobInstanceProgress(jobInstanceId, 100D, true);

            // Update Job Status with Result -> Here
            String detail = (null != result.getResultDoc()) ? result.getResultDoc().replace('{', ' ').replace("\n", "<br>")
                    .replace('}', ' ') : ERROR_SERVICE_VALIDATION;
            String msg = detail;
            if (detail.length() > JOB_DETAILS_SIZE)
            {
                msg = detail.substring(0, JOB_DETAILS_SIZE);
            }
            if (serviceRequestJobProgressSuccess)
            {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, msg, sctx);
            }
            else
            {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, msg, sctx);
            }
            return null;
        }
        else
            return null;
    }

    /**
     * Decides whether a configuration audit may run now, must fail, or must be queued behind a
     * device resync. The resync check is made only when the provisioning configuration requires
     * it.
     */
    public JobPrevalidationResult prevalidateConfigAudit(Identifier soid, ScheduleContext sctx)
    {
        // With sync validation turned off, the audit always starts at once and none of the lookups
        // below are made.
        if (!ProvisioningConfiguration.getInstance().validateSyncBeforeAudit())
        {
            return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.SUCCESS, "<b>[" + SERVICE_ORDER_AUDIT_RUNNING_NOW
                    + "]</b>");
        }
        ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
        NetworkInventoryManager invMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        ResyncDevicesManager rdManager = (ResyncDevicesManager) JxServiceLocator.lookup("ResyncDevicesManagerEJB");
        ServiceInventoryManager sing = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
        // If any of the four managers can't be found, the audit is refused with the
        // order-not-found message.
        if (srMgr == null || invMgr == null || rdManager == null || sing == null) { return new JobPrevalidationResult(
                JobPrevalidationResult.ResultEnum.FAILURE, "<b>[" + SERVICE_ORDER_DOESNT_EXIST + "]</b>"); }

        try
        {
            // A ServiceRequestException from this or later calls ends in the catch below with the
            // same order-not-found message.
            ServiceRequest sr = srMgr.getServiceRequestById(soid);
            Date ts = null;
            if (sr == null)
            {
                return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.FAILURE, SERVICE_ORDER_DOESNT_EXIST);
            }
            else
            {
                // The service request must name a service, and that id must match exactly one
                // inventory record; zero or several matches both fail the check.
                Identifier srId = sr.getServiceID();
                if (srId != null)
                {
                    // The inventory is searched by a single "id" property holding the service id's
                    // string form.
                    Properties idProp = new Properties();
                    idProp.setProperty("id", srId.getIdString());
                    List<ServiceInventoryGenericProperties> sgp = sing.getServiceInventoryByProperties(idProp);
                    if (sgp.size() == 1)
                    {
                        ServiceInventoryGenericProperties service = sgp.get(0);
                        // The last modification date of the single matching record is kept and
                        // must not be null further down.
                        ts = service.getLastModDate();
                    }
                    else
                    {
                        return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.FAILURE, SERVICE_TO_BE_AUDITED_DOESNT_EXIST);
                    }
                }
                else
                {
                    return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.FAILURE, SERVICE_TO_BE_AUDITED_DOESNT_EXIST);
                }

            }
            // Device ids are gathered from each endpoint of the service request; a request with no
            // endpoint list produces an empty device set.
            List<String> deviceIds = new ArrayList<String>();
            List<ServiceEndpoint> endpts = sr.getServiceEndpoints();
            if (endpts != null)
            {
                for (ServiceEndpoint ep : endpts)
                {
                    deviceIds.add(ep.getDeviceID().getIdString());
                }
            }

            Collection<Integer> cints = new ArrayList<Integer>();
            for (String devId : deviceIds)
            {
                // Each device id string must parse as an integer; a non-numeric id throws
                // NumberFormatException, which the ServiceRequestException handler below does not
                // catch.
                PEDevice pedev = invMgr.findPeDeviceById(new Integer(devId));
                if (pedev != null)
                {
                    // Only devices found in the network inventory contribute; their logical device
                    // row ids are what the resync check looks at.
                    cints.add(pedev.getCmpLogicalDeviceUUID().getRowId());
                }
            }

            // The timestamp check comes after the device lookups, so those lookups run even when
            // the audit is then refused.
            if (ts == null) { return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.FAILURE, "<b>["
                    + SERVICE_ORDER_TIME_UNDETERMINISTIC + "]</b>"); }

            // A true result means a resync is scheduled or running for at least one of the
            // collected devices, so the audit is queued instead of started.
            boolean checkSynch = rdManager.checkForCurrentResyncJobsScheduledOrInProgress(cints);
            if (!checkSynch) { return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.SUCCESS, "<b>["
                    + SERVICE_ORDER_AUDIT_RUNNING_NOW + "]</b>"); }
            else { return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.QUEUED, "<b>["
                    + RESYNC_IN_PROGRESS_JOB_QUEUED + "]</b>"); }
        }
        catch (ServiceRequestException e)
        {
            // Any ServiceRequestException in the steps above is reported as the order not
            // existing.
            return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.FAILURE, "<b>[" + SERVICE_ORDER_DOESNT_EXIST
                    + "]</b>");

        }

    }

    /**
     * Refuses a functional audit when another functional audit for the same service id is
     * scheduled or running; the scan works row by row as in prevalidateDeployment.
     */
    public JobPrevalidationResult prevalidateFunctionalAudit(Identifier serviceId, ScheduleContext sctx)
    {
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        if (jobMgr == null) { return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.SUCCESS,
                "<b>[Job Manager Not Reachable]</b>"); }
        // Looks up scheduled or running jobs of this bean's scheduleFunctionalAudit operation
        // only.
        Collection jobList = jobMgr.getScheduledOrRunningJobInstanceByService("ServiceJobManagerEJB",
                SCHEDULE_FUNCTIONAL_AUDIT);
        // Stays -1 without a context, so no row is skipped as the current job.
        int jobInstanceId = -1;
        if (sctx != null)
        {
            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
        }
        if (jobList != null)
        {
            for (Iterator jobsIter = jobList.iterator(); jobsIter.hasNext();)
            {
                Object[] results = (Object[]) jobsIter.next();
                Integer futureJobId = (Integer) results[0];
                // Skips the job being validated, which is already in the list once scheduled.
                if (futureJobId.intValue() == jobInstanceId)
                {
                    continue;
                }
                Object finalResult = null;
                try
                {
                    finalResult = InfoSender.decodeSerializedObject((byte[]) results[1]);
                }
                catch (Exception e)
                {
                    continue;
                }
                // The decoded scheduling argument is compared by id with the service being
                // audited.
                Identifier ident = (Identifier) finalResult;

                if (ident.getId() == serviceId.getId()) { return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.FAILURE,
                        "<b>[" + FUNCTIONAL_AUDIT_ALREADY_RUNNING + "]</b>"); }
            }
        }
        return new JobPrevalidationResult(JobPrevalidationResult.ResultEnum.SUCCESS, "<b>[" + RUNNING_FUNCTIONAL_AUDIT + "]</b>");
    }

    /**
     * Runs a configuration audit of a service request and records its outcome; it has no details
     * action, unlike the deployment jobs.
     */
    @JobData(name = CONFIGURATION_AUDIT, iconFileName = CONFIGURATION_AUDIT_IMAGE, prevalidateMethod = CONFIGURATION_AUDIT_PREVALIDATE)
    @Schedulable
    @TransactionAttribute(NOT_SUPPORTED)
    public JobInfoTO scheduleServiceAudit(Identifier service_id, ScheduleContext sctx)
    {
        ServiceAuditResult audit;
        ScheduleTO schedule = null;

        if (logger.isDebugEnabled()) logger.debug("Enter ServiceJobManagerBean:scheduleServiceAudit() with SR id " + service_id);
        // Declared outside the context check but only assigned and used inside it.
        InternalScheduleContext isctx = null;
        if (sctx != null)
        {
            schedule = sctx.getSchedule();
            isctx = (InternalScheduleContext) sctx;
            int jobInstanceId = isctx.getJobInstanceId();

            if (logger.isDebugEnabled() && schedule != null)
                logger.debug("schedule object set as " + schedule.toString());

            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");

            // Update JobInstance progress -> Here
            jobMgr.updateJobInstanceProgress(jobInstanceId, 0D, true);

            ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");

            // Unlike deployment, no exception is caught here, so anything thrown leaves the job
            // with only its 0% progress update.
            audit = srMgr.auditServiceRequest(service_id, sctx);
            // A null audit counts as failure, and its detail falls back to the no-results
            // message.
            boolean serviceRequestJobProgressSuccess = (null == audit ? false : audit.isSuccessful());

            // Update JobInstance progress -> Here
            jobMgr.updateJobInstanceProgress(jobInstanceId, 100D, true);

            // Update Job Status with Result -> Here
            String detail = (null == audit || null == audit.getResultDoc() ? "No Results from DeliveryEngine" : audit.getResultDoc().replace('{', ' ')
                    .replace("\n", "<br>").replace('}', ' '));
            // The detail has already had braces and newlines replaced, or is the fixed no-results
            // text, before this 512-character cut.
            String msg = detail;
            if (detail.length() > JOB_DETAILS_SIZE)
            {
                msg = detail.substring(0, JOB_DETAILS_SIZE);
            }
            if (serviceRequestJobProgressSuccess)
            {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, msg, sctx);
            }
            else
            {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, msg, sctx);
            }
            return null;
        }
        else
            return null;

    }

    /**
     * Runs a functional audit on a service instance through ServiceInventoryManager and records
     * its outcome, following the same progress and result steps as scheduleServiceAudit.
     */
    @JobData(name = FUNCTIONAL_AUDIT, iconFileName = FUNCTIONAL_AUDIT_IMAGE, prevalidateMethod = SERVICE_ORDER_FUNCTIONALAUDIT_PREVALIDATE)
    @Schedulable
    @TransactionAttribute(NOT_SUPPORTED)
    public JobInfoTO scheduleFunctionalAudit(Identifier service_id, ScheduleContext sctx)
    {
        ServiceAuditResult audit;
        ScheduleTO schedule = null;

        if (logger.isDebugEnabled()) logger.debug("Enter ServiceJobManagerBean:scheduleFunctionalAudit() with SR id " + service_id);
        if (sctx != null)
        {
            schedule = sctx.getSchedule();

            InternalScheduleContext isctx = (InternalScheduleContext) sctx;
            int jobInstanceId = isctx.getJobInstanceId();

            if (logger.isDebugEnabled() && schedule != null)
                logger.debug("schedule object set as " + schedule.toString());

            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");

            // Update JobInstance progress -> Here
            jobMgr.updateJobInstanceProgress(jobInstanceId, 0D, true);

            // Despite the variable name, this is the service inventory manager, which carries the
            // functional audit call.
            ServiceInventoryManager srMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");

            // As in scheduleServiceAudit, nothing thrown here is caught, so the job is left at 0%
            // progress.
            audit = srMgr.functionalAuditServiceInstance(service_id, sctx);
            // The document is read once so a null audit and a null document both lead to the same
            // no-results message below.
            String str = (null == audit ? null : audit.getResultDoc());
            // A null audit counts as failure.
            boolean serviceRequestJobProgressSuccess = (null == audit ? false : audit.isSuccessful());

            // Update JobInstance progress -> Here
            jobMgr.updateJobInstanceProgress(jobInstanceId, 100D, true);

            // Update Job Status with Result -> Here
            String detail = (null == str ? "No Results from DeliveryEngine" : str.replace('{', ' ').replace("\n", "<br>")
                    .replace('}', ' '));
            String msg = detail;
            if (detail.length() > JOB_DETAILS_SIZE)
            {
                msg = detail.substring(0, JOB_DETAILS_SIZE);
            }
            if (serviceRequestJobProgressSuccess)
            {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, msg, sctx);
            }
            else
            {
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, msg, sctx);
            }
            return null;
        }
        else
            return null;

    }

    /**
     * assignPE() method is used to assign PE role to unassigned device.
     */
    @JobData(name = "Role Assignment", iconFileName =
            "ServiceProvisioning_serviceui_enginerule_Rule_PE_265x315.png", detailsActionURL =
            "/mainui/ctrl/serviceui/CMPServlet?action=net.jalnero.jmp.provisioning.client.action.jobdisplay.RoleAssignmentJobReportBuilder", detailsActionType = "grid")
    @Schedulable
    @TransactionAttribute(NOT_SUPPORTED)
    public JobInfoTO assignPE(List<Integer> pstageIds, Integer jobId, ScheduleContext sctx)
    {
        // Assigns the PE role to each pre-staged device id in turn and records a job summary with
        // success, already-assigned and failure counts. The three managers come from
        // JxServiceLocator and are used without null checks.
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        PreStageDeviceManager pMgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
        PreStageJobResultManager pjobMgr = (PreStageJobResultManager) JxServiceLocator
                .lookup("PreStageJobResultManagerEJB");
        // set the assignment flag on the devices; it is cleared again in case of exception
        pjobMgr.setAssignmentFlag(pstageIds, new ApiContext());
        // The assignment flag has already been set by this point, even when no context is given
        // and the method returns without doing any work.
        ScheduleTO schedule = null;
        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;
        if (null != sctx)
        {
            schedule = sctx.getSchedule();
            isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
            double percentage = 0.0D;
            // An empty list is marked complete with a "No Devices to assign" success and leaves
            // the per-device progress step at 0.
            if (pstageIds.size() == 0)
            {
                jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true);
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, "No Devices to assign", null);
            }
            else
            {
                // Progress is split evenly across devices; with 4 ids each step adds 25.0, giving
                // 25, 50, 75 and 100.
                percentage = 100.0D / pstageIds.size();
            }
            // The device details are read up front only so they can be logged if clearing the flag
            // fails later.
            Map<Integer, String> devices = pjobMgr.getAssignmentJobDetails(pstageIds);
            List<Integer> success = new ArrayList<Integer>();
            List<Integer> alreadyAssigned = new ArrayList<Integer>();
            List<Integer> failures = new ArrayList<Integer>();
            try
            {

                // Running total of progress, increased once per device whatever that device's
                // outcome.
                double startPerc = 0.0D;
                for (Integer devId : pstageIds)
                {
                    // Each device is saved through its own one-element list, so a failure on one
                    // device doesn't stop the others.
                    List<Integer> pstageList = new ArrayList<Integer>();
                    pstageList.add(devId);
                    try
                    {
                        // True means the device was newly assigned; false means it was already
                        // assigned and is counted separately rather than as a failure.
                        if (pMgr.savePreStageDeviceList(pstageList, jobInstanceId))
                        {
                            success.add(devId);

                        }
                        else
                        {
                            alreadyAssigned.add(devId);
                        }
                    }
                    catch (Exception ex)
                    {
                        // A per-device exception is stored as that device's result with its
                        // message, and the loop continues with the next id.
                        failures.add(devId);
                        pMgr.saveAssignmentJobResult(pstageList, jobInstanceId, "Failed to assign", ex.getMessage());
                    }
                    // Progress advances even for failed devices, so it reaches 100 once every id
                    // has been tried.
                    startPerc += percentage;
                    jobMgr.updateJobInstanceProgress(jobInstanceId, startPerc, true, null);

                }
                // The summary always shows the assigned count, adding the already-assigned and
                // failure lines only when they are non-zero; for 3 assigned and 1 failed it reads
                // "NPE(s) Assigned [3]" then "Assignment Failure(s) [1]", each in bold brackets.
                StringBuffer sbuffer = new StringBuffer("NPE(s) Assigned <b>[");
                sbuffer.append(success.size()).append("]</b>").append("<br>");
                if (alreadyAssigned.size() > 0)
                {
                    sbuffer.append("NPE(s) Already Assigned <b>[");
                    sbuffer.append(alreadyAssigned.size()).append("]</b>").append("<br>");
                }
                if (failures.size() > 0)
                {
                    sbuffer.append("Assignment Failure(s) <b>[");
                    sbuffer.append(failures.size()).append("]</b>").append("<br>");
                }
                // The job is recorded as SUCCESS even when some devices failed; their failures
                // show only in the summary counts and per-device results.
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, sbuffer.toString(), sctx);
            }
            catch (Exception e)
            {
                // Reached only if something outside the per-device handler throws; the flags set
                // at the start are cleared for all given ids.
                try
                {
                    // If clearing the flags also fails, that failure is only logged at debug level
                    // and the job is still closed as FAILURE.
                    pjobMgr.setUnAssignmentFlag(pstageIds);
                }
                catch (Exception ex)
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Issues with setting unassignment flag " + devices);
                    }
                }
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, "Failure to Assign Roles", sctx);
            }
            return null;
        }
        // Without a context no devices are saved and no job result is written.
        return null;
    }

    /**
     * Hands the scheduled call to InfoSender with this bean as the target; with no transaction
     * attribute declared it runs under the container's default of REQUIRED.
     */
    @Override
    public void execute(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * The variants below pass the same arguments on unchanged and differ only in the transaction
     * attribute the container applies, so a caller picks transaction behavior by choosing which
     * one to call.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void executeREQUIRES_NEW(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * MANDATORY makes the container reject the call unless the caller already has a transaction.
     */
    @TransactionAttribute(TransactionAttributeType.MANDATORY)
    public void executeMANDATORY(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * SUPPORTS joins the caller's transaction if there is one and otherwise runs without one.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public void executeSUPPORTS(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * NOT_SUPPORTED suspends any caller transaction, matching the attribute on the job methods
     * themselves.
     */
    @TransactionAttribute(NOT_SUPPORTED)
    public void executeNOT_SUPPORTED(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * NEVER makes the container reject the call if the caller has an active transaction.
     */
    @TransactionAttribute(TransactionAttributeType.NEVER)
    public void executeNEVER(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }

}
