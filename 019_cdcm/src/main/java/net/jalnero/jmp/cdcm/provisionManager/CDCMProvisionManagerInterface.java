/*
 * Declares the provisioning service: running profile pushes as jobs described by a ScheduleContext
 * and returning JobInfoTO, paging the per-device CDCMProfileProvisioningResult rows of a task,
 * storing and reading profile applications, finding conflicts, and looking up or cancelling
 * scheduled and running provisioning jobs by job id. It extends JobManagerCallerInterface3, so
 * implementations must also provide that interface's methods.
 */
package net.jalnero.jmp.cdcm.provisionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public interface CDCMProvisionManagerInterface extends JobManagerCallerInterface3 {

    /**
     * The two entry points take different inputs, this one the result rows and
     * postExecuteProfileProvisioning the device profile objects, and both return a JobInfoTO.
     */
    public JobInfoTO executeProvisioning(Collection<CDCMProfileProvisioningResult> selectedDevices, ScheduleContext schCtx);
    public JobInfoTO postExecuteProfileProvisioning(Collection<CDCMDeviceProfileMO> selectedDevices, ScheduleContext schCtx);

    /**
     * Pages the results of one task id and declares plain Exception, so callers must catch
     * broadly.
     */
    public PagingResult<CDCMProfileProvisioningResult> getProvisioningDevicesJobResults(PagingContext pagingContext,
            int taskId) throws Exception;

    public JobInfoTO doProvisioning(List<CDCMDeviceProfileMO> applications, ScheduleContext schCtx);

    public void saveProfileApplication(CDCMDeviceProfileMO profileApplication, ApiContext apictx) throws JMPException;

    public PagingResult<CDCMDeviceProfileMO> getProfileApplication(int deviceId, PagingContext pagingContext)
    throws JMPException;

    public List<CDCMDeviceProfileMO> getConflicts(List<CDCMDeviceProfileMO> appsToProvision);

    public List<Object[]> getDeviceProfileDistributionStats(ApiContext apiContext);

    public Map<String, ArrayList<Integer>> findScheduledProvisioningJobs(ArrayList<Integer> jids);

    public void cancelScheduledProvisioningJobs(ArrayList<Integer> jids);

    public List<Object> findProfileApplication(int appId);

    public Map<String, ArrayList<Integer>> findRunningProvisioningJobs(ArrayList<Integer> jids);
    public Map<String, ArrayList<Integer>> findProvisioningJobs(ArrayList<Integer> jids);

    public List<CDCMTemplateMO> getProfilesForDevice(int deviceId);

    public void deleteProfileApplications(int appId);

}
