/*
 * Declares operations for pre-staging device jobs: launching a job, storing and reading per-job
 * PreStageDevice results and their interface role assignments, excluding devices or UNIs from a
 * job, reading historical results, and keeping per-job discovery counters. Most methods are keyed
 * by an int jobId. Job launches take a ScheduleContext and return a JobInfoTO, and through
 * JobManagerCallerInterface3 implementations also act as job manager callers.
 */
package net.jalnero.jmp.provisioning.networkinventory.session;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageHistoricalResult;
import net.jalnero.jmp.provisioning.networkinventory.RoleDiscoveryStats;
import net.jalnero.jmp.utils.RuleProcessor.EngineRule;

public interface PreStageDeviceManager extends JobManagerCallerInterface3 {

    /**
     * Job parameters travel as a single XML string.
     */
    public JobInfoTO executePreStageDeviceJob(final String jobName, final String userId,
            final String parametersXML, final ScheduleContext scheduleContext);

    public void deletePreStageDeviceList(int jobId);
    /**
     * Device ids are stored against the given job id; the boolean result and the broad Exception
     * are what callers must check.
     */
    public boolean savePreStageDeviceList(Collection<Integer> deviceIDList, int jobId) throws Exception;

    public PagingResult<PreStageDevice> getPreStageDeviceJobResults(final PagingContext paging,
            final int jobId) throws Exception;

    public PreStageDevice getPreStageDevice(int preStageDeviceId) throws Exception;
    public Collection<PreStageDevice> getPreStageDeviceList(List<Integer> deviceIDList)throws Exception;
    /**
     * Account and region are passed as plain strings alongside the device ids and job id.
     */
    public void saveAssignmentJobResult(List<Integer> preStageDeviceIDList, final int jobId,
            String account, String region)
            throws Exception;

    /**
     * This is the paged variant; the overload below returns every assignment for the device.
     */
    public PagingResult<InterfaceRoleAssignment> getPreStageDeviceInterfaceRoleAssignments(
            final PagingContext paging, int preStageDeviceId) throws Exception;

    public Collection<InterfaceRoleAssignment> getPreStageDeviceInterfaceRoleAssignments(
            int preStageDeviceId) throws Exception;
    public int countPreStageDeviceJobResults(int jobId);

    public void updatePreStageDeviceJobResults(Collection<PreStageDevice> devices, int jobId) throws Exception;

    public void excludePreStageDevice(List<Integer> psdIDs, int jobId) throws Exception;

    /**
     * UNIs are picked by filter names within one pre-staged device of one job.
     */
    public void excludePreStageDeviceUNIs(List<String> filterName, int jobId, int psdId) throws Exception;

    /**
     * The overloads select history with no bound, by page size, or up to an end date.
     */
    public Collection<PreStageHistoricalResult> getPreStageHistoricalResults();
    public Collection<PreStageHistoricalResult> getPreStageHistoricalResults(final int pageSize);
    public Collection<PreStageHistoricalResult> getPreStageHistoricalResults(final Date endDate);
    public PreStageHistoricalResult getPreStageHistoricalResult(final int preStageJobId);

    public Collection<EngineRule> getEngineRules();
    /**
     * A single rule is selected by a job parameter string.
     */
    public EngineRule getEngineRules(String jobParameter);
    public RoleDiscoveryStats getRoleDiscoveryStats(int jobId);
    public void initDiscoveredJobStats(int jobId);
    /**
     * The counter methods below come in an ApiContext-taking form; the increments take only job
     * and context, while the setters also take a customer id.
     */
    public void initDiscoveredJobStats(int jobId, ApiContext apiContext);
    public void incPEDevicesCnt(int jobId, ApiContext apiContext);
    public void incPDevicesCnt(int jobId, ApiContext apiContext);
    public void incUnknownDevicesCnt(int jobId, ApiContext apiContext);
    public void setUnassignedDevices(int jobId, ApiContext apiContext, int customerID);
    public void setPEDevicesCnt(int jobId, ApiContext apiContext, int customerID);
    public void setPDevicesCnt(int jobId, ApiContext apiContext, int customerID);
    public void setUnknownDevicesCnt(int jobId, ApiContext apiContext, int customerID);

    /**
     * Multi-homed groups are saved through a scheduled job, returning its JobInfoTO rather than
     * the saved groups.
     */
    public JobInfoTO executeSaveMultiHomedGroupListJob(
            List<MultiHomedGroup> multiHomedGroups, ScheduleContext scheduleContext) throws Exception;
}
