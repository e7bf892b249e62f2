/*
 * Declares the job manager contract: scheduling one job or a list of jobs, reading and updating
 * job instances by integer id, recording progress and results, statistics and per-service or
 * per-app listings, cancelling, rescheduling, node assignment, lifecycle, restart and upgrade
 * hooks. Many operations come as overload families that add an ApiContext, ApiContextInterface,
 * TimeZoneLocaleHelper, PagingContext or Date parameter. Several methods also have a twin with a
 * REQUIRES_NEW suffix whose parameters match exactly, so callers choose between them by name
 * alone. Instances are related as parent, child and root, each reachable through its own lookup by
 * instance id.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.systemService.load.LoadStatFilter;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;

/**
 * Extending four interfaces means every implementation must also supply their members, and a
 * JobManager reference can be passed wherever one of those types is expected.
 */
public interface JobManager extends MOStateManager, ReportDataManagerInterface, MOInfo, MOACInf {
    /**
     * An interface field is implicitly public static final; the trailing space separates whatever
     * text is appended directly after the prefix.
     */
    String subscriptionPrefix = "Subscribed By ";

    /**
     * The overloads differ only in the trailing context; scheduleJobs takes an ArrayList of jobs
     * with one shared ScheduleTO and still returns a single JobInfoTO.
     */
    JobInfoTO scheduleJob(JobTO jTO, ScheduleTO sTO);
    JobInfoTO scheduleJob(JobTO jTO, ScheduleTO sTO, ApiContextInterface context);
    JobInfoTO scheduleJobs(ArrayList<JobTO> jobs, ScheduleTO sTO, ApiContextInterface context);
    ScheduleTO getJobInstanceSchedule(int jobInstanceId);
    /**
     * Job ids and instance ids are both plain ints, so passing one where the other is expected
     * compiles without complaint.
     */
    int getJobIdFromJobInstanceId(int jobInstanceId, ApiContext context);

    /**
     * Marked deprecated; the same parameters appear on the REQUIRES_NEW twin, and the next
     * overload adds an ApiContextInterface.
     */
    @Deprecated void updateJobInstanceProgress(int jobInstanceId, double progress, boolean updateParent);
    void updateJobInstanceProgressREQUIRES_NEW(int jobInstanceId, double progress, boolean updateParent);
    void updateJobInstanceProgress(int jobInstanceId, double progress, boolean updateParent, ApiContextInterface context);
    JobInfoTO internalUpdateParentProgressAsynchronous(int jobInstanceId, ApiContextInterface context);
    Serializable getJobArguments(int jobInstanceId);
    JobInfoTO getJobInstance(int jobInstanceId);
    JobInfoTO getJobInstanceREQUIRES_NEW(int jobInstanceId);
    JobInfoTO getParentJobInstance(int jobInstanceId);
    JobInfoTO getRootJobInstance(int jobInstanceId);
    List<JobInfoTO> getImmediateChildrenJobInstances(int parentId);
    /**
     * These full lookups declare throws Exception, unlike the JobInfoTO lookups above, so callers
     * must catch or rethrow.
     */
    MonitorableTaskInstanceManagedObject getFullJobInstance(int jobInstanceId, ApiContext context) throws Exception;
    MonitorableTaskInstanceManagedObject getFullJobInstanceREST(int jobInstanceId, ApiContext context) throws Exception;
    MonitorableTaskInstanceManagedObject getFullJobInstance(int jobInstanceId, TimeZoneLocaleHelper tzLocale, ApiContext context) throws Exception;
    MonitorableTaskInstanceManagedObject getFullRootJobInstance(int jobInstanceId, TimeZoneLocaleHelper tzLocale, ApiContext context) throws Exception;
    MonitorableTaskInstanceManagedObject getFullParentJobInstance(int jobInstanceId, TimeZoneLocaleHelper tzLocale, ApiContext context) throws Exception;
    /**
     * The REST, report and TimeZoneLocaleHelper variants share the PagingContext-in,
     * PagingResult-out shape; the two GuiName lookups that follow take no PagingContext.
     */
    PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstances(PagingContext pCtx) throws Exception;
    PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstancesREST(PagingContext pCtx) throws Exception;
    PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstancesForReport(PagingContext pCtx) throws Exception;
    PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstances(TimeZoneLocaleHelper tzLocale, PagingContext pCtx) throws Exception;
    PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstancesByGuiName(String guiName) throws Exception;
    PagingResult<MonitorableTaskInstanceManagedObject> getAllJobsamstuByGuiNameAndMostate(String guiName, String moState) throws Exception;
    /**
     * Results are typed Serializable, so callers cast to the concrete type they expect; the second
     * overload also takes a ClassLoader.
     */
    Serializable getJobResult(int jobInstanceId);
    Serializable getJobResult(int jobInstanceId, ClassLoader loader);
    Serializable getJobResultREQUIRES_NEW(int jobInstanceId);
    /**
     * Six setters form three pairs, each plain method matched by a REQUIRES_NEW twin with
     * identical parameters; the second pair adds an ApiContextInterface and the third a String
     * message as well.
     */
    void setJobInstanceResult(int jobInstanceId, Serializable result, JobStatus jobStatus);
    void setJobInstanceResultREQUIRES_NEW(int jobInstanceId, Serializable result, JobStatus jobStatus);
    void setJobInstanceResult(int jobInstanceId, Serializable result, JobStatus jobStatus, ApiContextInterface context);
    void setJobInstanceResultREQUIRES_NEW(int jobInstanceId, Serializable result, JobStatus jobStatus, ApiContextInterface context);
    void setJobInstanceResult(int jobInstanceId, Serializable result, JobStatus jobStatus, String jobMsg, ApiContextInterface context);
    void setJobInstanceResultREQUIRES_NEW(int jobInstanceId, Serializable result, JobStatus jobStatus, String jobMsg, ApiContextInterface context);
    /**
     * These statistics come back as raw Lists, so element types are not checked by the compiler.
     */
    List getTaskCountStatistics(ApiContext context) throws Exception;
    List getTaskExecutionTimeStatistics(ApiContext context) throws Exception;
    List getJobStatistics(ApiContext context, String appName, String serviceName) throws Exception;
    List getMOStateStatistics(ApiContext context) throws Exception;
    int[] getJobInstanceIds();
    /**
     * These filter by two separate types: JobState, also taken by setNodeOfRunningJob, and
     * JobStatus, also taken by setJobInstanceResult.
     */
    JobInfoTO[] getJobInstancesByState(JobState state);
    JobInfoTO[] getJobInstancesByStatus(JobStatus status);
    /**
     * Three variants: the deprecated one takes no context, V1 returns a JobInfoTO, and the context
     * overload returns the full managed object; all three declare throws Exception.
     */
    @Deprecated JobInfoTO getLatestJobInstanceByOperation(String appName, String serviceName) throws Exception;
    JobInfoTO getLatestJobInstanceByOperationV1(String appName, String serviceName, ApiContext context) throws Exception;
    MonitorableTaskInstanceManagedObject getLatestJobInstanceByOperation(String appName, String serviceName, ApiContext context) throws Exception;
    /**
     * The ForDeployedApps variants take a list of strings in place of an instance id.
     */
    JobInfoTO getNextScheduledJobInstance(int jobInstanceId) throws Exception;
    JobInfoTO getNextScheduledJobInstanceForDeployedApps(ArrayList<String> as) throws Exception;
    JobInfoTO getNextPendingJobInstance(int jobInstanceId) throws Exception;
    JobInfoTO getNextPendingJobInstanceForDeployedApps(ArrayList<String> as) throws Exception;
    List getParentJobIdsNeedingAsyncRefresh(boolean processAllParents, ApiContext context);
    /**
     * cancelJobInstanceREST takes a separate restId and, unlike cancelJobInstance, declares throws
     * Exception; isJobCancelled reports the outcome by instance id.
     */
    void cancelJobInstance(int jobInstanceId, ApiContext context);
    void cancelJobInstanceREST(int restId, ApiContext context) throws Exception;
    void subscribeMyselfToJobGadget(int jobInstanceId, ApiContext context);
    void unsubscribeMyselfFromJobGadget(int jobInstanceId, ApiContext context);
    /**
     * Takes only the context, with no instance id to narrow it.
     */
    void unsubscribeAllMyselfFromJobGadget(ApiContext context);
    void initJobManager(ApiContext context);
    /**
     * unlockJobManager is the counterpart, and waitForJobsToDrain sits between the two.
     */
    void lockJobManager(ApiContext context);
    /**
     * @param timeout -- maximum time to wait for thread stops
     * @param pollInterval -- sleep interval
     * @return false if any of thread didn't stop, else return true
     */
    boolean waitForJobsToDrain(int timeout, int pollInterval);
    void unlockJobManager(ApiContext context);
    /**
     * The purgeBackupJobInstance and purgeSnapshotJobInstance methods further down take lists of
     * the ids these setters receive.
     */
    void setBackupJobInstance(int jobInstanceId);
    void setSnapshotJobInstance(int jobInstanceId);
    void onSystemRestart(ApiContext context);
    void onSystemRestart_1_1(ApiContext context);
    /**
     * Both this method and setNodeOfRunningJob identify the node with the same String cookie
     * parameter; setNodeOfRunningJob reports its outcome as a boolean.
     */
    List getAllActiveJobInstanceIdsForNode(String cookie, ApiContext context);
    boolean setNodeOfRunningJob(int jobInstanceId, String cookie, JobState jobState, boolean forceRelocation, ApiContext apiContext);   
    JobInfoTO internalOnTimeout(int jobInstanceId, ApiContext context);
    JobInfoTO rescheduleJobInstanceFromPrevalidator(int jobInstanceId, ScheduleContext jsc);
    /**
     * Same as the overload above, with an error message and an additional message added.
     */
    JobInfoTO rescheduleJobInstanceFromPrevalidator(int jobInstanceId, String errorMsg, String additionalMsg, ScheduleContext jsc);
    JobInfoTO rescheduleJobInstance(int jobInstanceId, ScheduleContext sc);
    /**
     * Three overloads: unfiltered, paged by PagingContext, and limited by a Date;
     * getJobInstanceResultsCountByService gives a count for the same app and service pair.
     */
    List getJobInstanceResultsByService(String appName, String serviceName);
    List getJobInstanceResultsByService(String appName, String serviceName, PagingContext pCtx);
    List getJobInstanceResultsByService(String appName, String serviceName, Date afterDate);
    Object getJobInstanceResultByJobId(int jobId);

    boolean isJobCancelled(int jobInstanceId);

    String getJobOwnerName(int jobInstanceId);
    int getJobInstanceResultsCountByService(String appName, String serviceName);
    List getScheduledFutureJobInstanceByService(String appName, String serviceName, Date afterDate);
    List getFinishedFutureJobInstanceByApp(String appName, Date afterDate);
    List getPastCompletedJobInstanceByService(String appName, String serviceName, Date afterDate);
    List getRunningJobInstanceByService(String appName, String serviceName);
    List getScheduledOrRunningJobInstanceByService(String appName, String serviceName);
    List getRunningJobInstanceByServiceBefore(String appName, String serviceName, Date afterDate);
    double getEstimatedMemoryScaleFactor(String appName, String serviceName);
    /**
     * These version checks go with the upgrade hooks onUpgradeTo1_3 and the two migratePre1_3
     * methods.
     */
    boolean isJobData1_0();
    String getJobDataVersion();
    void onUpgradeTo1_3(ApiContext context);
    void migratePre1_3ReturnValues(String appName) throws Exception;
    void migratePre1_3UserNames() throws Exception;
    JobResource getJobResource(int jobInstanceId, LoadStatFilter lsf);
    /**
     * getJobResource returns the JobResource this overload accepts; the other overload takes only
     * an instance id.
     */
    void sendJobInstanceMessage(JobDispatchMessage msg, JobResource resource);
    void sendJobInstanceMessage(int jobInstanceId, JobDispatchMessage message);
    /**
     * onAppChange and onAppUninstall declare throws Exception, while afterAppChange does not and
     * takes a class name prefix instead of an app name.
     */
    boolean onAppChange(String appName, String newAppVersion, ApiContext context) throws Exception;
    boolean afterAppChange(String classNamePrefix, String version, ApiContext context);
    boolean onAppUninstall(String appName, String newAppVersion, ApiContext context) throws Exception;
    List getJobChangeListeners(ManagedObjectInfo moi);
    int clearRESTNotificationDataForJobId(int JobInstanceID);
    List getParentJobChangeListeners(int moID);
    /**
     * Both purge methods take a List<Integer> of ids and return a List<Integer>.
     */
    List<Integer> purgeBackupJobInstance(List<Integer> jobId);

    List<Integer> purgeSnapshotJobInstance(List<Integer> jobId);
    void reassignJobsByIds(List<Integer> jobIds, Integer newUserId, ApiContext context) throws Exception;
    /**
     * Takes the instance id and a managed object, returns a managed object and declares throws
     * Exception.
     */
    MonitorableTaskInstanceManagedObject updateJobInstance(int jobId, MonitorableTaskInstanceManagedObject mtiMO, ApiContext context) throws Exception;
    List<Integer> scheduledJobsList(List<Integer> scheduledJobs, String appName);
    /**
     * Boxed return type, so a null result is possible at the type level.
     */
    Boolean getAllJobsByUser(int userId);
    void changeUserNameByRootId(Integer rootId, Integer userId, String userName, ApiContextInterface context);

    // members the inventory beans (021) use
    /** Cancels the pending schedule of the job instance. */
    void cancelJobInstanceSchedule(int jobInstanceId);

    /** The state of the job instance by name (e.g. "DONE"), or null. */
    String getJobStateById(int jobInstanceId);
}
