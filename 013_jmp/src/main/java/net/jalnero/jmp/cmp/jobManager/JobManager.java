/*
 * Declares the contract for a job-scheduling service: jobs described by JobTO and ScheduleTO are
 * scheduled, and their instances are then read and updated by integer id through JobInfoTO and
 * MonitorableTaskInstanceManagedObject. Progress, results with a JobStatus, and the JobState of
 * running instances are written back through the same ids. It also covers queries by app and
 * service name, statistics, cancellation and subscription, node assignment, rescheduling, locking
 * and draining of the manager, restart and migration hooks, and REST notification listener
 * lookups. Many operations come in overload families that add a context, locale or paging
 * argument, and several have a twin whose name ends in REQUIRES_NEW with identical parameters.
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
import net.jalnero.jmp.cmp.systemService.notification.RESTNotificationEntity;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;

public interface JobManager extends MOStateManager {
    /**
     * Public constant visible to every implementer; the text ends in a space, so appending a value
     * directly yields the prefix, one space, then the value.
     */
    public static final String subscriptionPrefix = "Subscribed By ";
    public JobInfoTO scheduleJob(JobTO job, ScheduleTO schedTo);
    public JobInfoTO scheduleJob(JobTO job, ScheduleTO schedTo, ApiContextInterface context);
    
    /**
     * Takes a list of jobs but only one schedule and returns one JobInfoTO, so every job in a
     * single call shares that schedule.
     */
    public JobInfoTO scheduleJobs(ArrayList <JobTO> jobTO, ScheduleTO sched, ApiContextInterface context);
    public ScheduleTO getJobInstanceSchedule(int id);
    /**
     * Maps an instance id back to its job id; unlike the update methods, it takes the concrete
     * ApiContext rather than ApiContextInterface.
     */
    public int getJobIdFromJobInstanceId(int jobInstanceId, ApiContext ctx);
    
    /**
     * The three-argument progress update is deprecated; the overload below takes the same three
     * values plus an ApiContextInterface, and the REQUIRES_NEW twin keeps the three-argument
     * shape.
     */
    @Deprecated
    void updateJobInstanceProgress(int id, double percentage, boolean finished);
    void updateJobInstanceProgressREQUIRES_NEW(int id, double percentage, boolean finished);
    void updateJobInstanceProgress(int id, double percentage, boolean finished,
            ApiContextInterface context);
    JobInfoTO internalUpdateParentProgressAsynchronous(int jobInstanceId, ApiContextInterface context);
    

    
    public Serializable getJobArguments(int id);
    JobInfoTO getJobInstance(int jobInstanceId);
    JobInfoTO getJobInstanceREQUIRES_NEW(int jobInstanceId);
    JobInfoTO getParentJobInstance(int jobInstanceId);
    JobInfoTO getRootJobInstance(int jobInstanceId);
    List<JobInfoTO> getImmediateChildrenJobInstances(int parentId);
    /**
     * Both getFullJobInstance overloads declare Exception; the second adds a TimeZoneLocaleHelper,
     * just as the second getAllJobInstances overload does.
     */
    MonitorableTaskInstanceManagedObject getFullJobInstance(int jobInstanceId, ApiContext ctx) throws Exception;
    MonitorableTaskInstanceManagedObject getFullJobInstance(int jobInstanceId, TimeZoneLocaleHelper tzl, ApiContext ctx) throws Exception;
    PagingResult< MonitorableTaskInstanceManagedObject > getAllJobInstances(PagingContext context) throws Exception;
    PagingResult< MonitorableTaskInstanceManagedObject > getAllJobInstances(TimeZoneLocaleHelper tzl, PagingContext context) throws Exception;
    PagingResult<MonitorableTaskInstanceManagedObject> getAllJobInstancesByGuiName(String guiName) throws Exception;
    PagingResult<MonitorableTaskInstanceManagedObject> getAllJobsamstuByGuiNameAndMostate(String guiName, String moState) throws Exception;
    
    public Serializable getJobResult(int id);
    public Serializable getJobResultREQUIRES_NEW(int id);
    
    
    /**
     * The six result setters form three pairs, each plain method matched by a REQUIRES_NEW twin
     * with identical parameters; the second pair adds an ApiContextInterface, and the third also
     * adds an error message.
     */
    public void setJobInstanceResult(int id, Serializable result, JobStatus status);
    public void setJobInstanceResultREQUIRES_NEW(int id, Serializable result, JobStatus status);
    public void setJobInstanceResult(int id, Serializable result, JobStatus status,  ApiContextInterface context);
    public void setJobInstanceResultREQUIRES_NEW(int id, Serializable result, JobStatus status,  ApiContextInterface context);
    public void setJobInstanceResult(int id, Serializable result, JobStatus status, String errorMessage, ApiContextInterface context);
    public void setJobInstanceResultREQUIRES_NEW(int id, Serializable result, JobStatus status, String errorMessage, ApiContextInterface context);
    
    /**
     * The statistics methods return raw Lists, so the signature does not fix the element type and
     * callers must cast each element.
     */
    List getTaskCountStatistics(ApiContext ctx) throws Exception;
    List getTaskExecutionTimeStatistics(ApiContext ctx) throws Exception;
	List getJobStatistics(ApiContext ctx, String appName, String serviceName) throws Exception;
    List getMOStateStatistics(ApiContext ctx) throws Exception;
    
    public int[] getJobInstanceIds();
    public JobInfoTO[] getJobInstancesByState(JobState state);
    public JobInfoTO[] getJobInstancesByStatus(JobStatus status);
    
    public JobInfoTO getLatestJobInstanceByOperation(String appName, String operationName) throws Exception;
    public MonitorableTaskInstanceManagedObject getLatestJobInstanceByOperation(String appName, String operationName, ApiContext context) throws Exception;
    public JobInfoTO getNextScheduledJobInstance(int jobId) throws Exception;
    public JobInfoTO getNextScheduledJobInstanceForDeployedApps(ArrayList<String> deployedApps) throws Exception;
    public JobInfoTO getNextPendingJobInstance(int jobId) throws Exception;
    public JobInfoTO getNextPendingJobInstanceForDeployedApps(ArrayList<String> deployedApps) throws Exception;
    
    List getParentJobIdsNeedingAsyncRefresh(boolean getAll, ApiContext ctx) ;
    
    void cancelJobInstance(int jobInstanceId, ApiContext ctx);

    public void subscribeMyselfToJobGadget(int jobInstanceID, ApiContext ctx);
    public void unsubscribeMyselfFromJobGadget(int jobInstanceID, ApiContext ctx);
    public void unsubscribeAllMyselfFromJobGadget(ApiContext ctx);
    
    public void initJobManager(ApiContext ctx);    
    public void lockJobManager(ApiContext ctx);
    /**
     * Both arguments are ints, so the longest timeout that can be expressed is Integer.MAX_VALUE
     * milliseconds, about 24.8 days.
     */
    public boolean waitForJobsToDrain(int timeoutValueInMillis, int checkInterval);
    public void unlockJobManager(ApiContext ctx);
    
    public void setBackupJobInstance(int id);
    public void setSnapshotJobInstance(int id);
    
        
    public void onSystemRestart(ApiContext ctx);
    public void onSystemRestart_1_1(ApiContext ctx);
    
    public List getAllActiveJobInstanceIdsForNode(String nodeName, ApiContext ctx);
    public void setNodeOfRunningJob(int jobInstanceId, String nodeName, JobState state, ApiContext ctx);
    JobInfoTO internalOnTimeout(int jobInstanceId, ApiContext ctx);
    /**
     * Prevalidator rescheduling has two overloads, the second naming the app and service
     * explicitly; rescheduleJobInstance takes the same id and ScheduleContext without them.
     */
    public JobInfoTO rescheduleJobInstanceFromPrevalidator(int jobInstanceId, ScheduleContext sched);
    public JobInfoTO rescheduleJobInstanceFromPrevalidator(int jobInstanceId, String appName, String serviceName, ScheduleContext sched);
    public JobInfoTO rescheduleJobInstance(int jobInstanceId, ScheduleContext sched);
    /**
     * These service-scoped queries share the app name and service name pair; overloads add a
     * PagingContext or a Date, and the count variant returns an int instead of a raw List.
     */
    List getJobInstanceResultsByService(String appName, String serviceName);
    List getJobInstanceResultsByService(String appName, String serviceName, PagingContext ctx);
    List getJobInstanceResultsByService(String appName, String serviceName, Date afterThisTime);
    Object getJobInstanceResultByJobId(int jobInstanceId);
    int getJobInstanceResultsCountByService(String appName, String serviceName);
    List getScheduledFutureJobInstanceByService(String appName, String serviceName, Date afterThisTime);
    List getFinishedFutureJobInstanceByApp(String appName, Date afterThisTime);
    List getPastCompletedJobInstanceByService(String appName, String serviceName, Date beforeThisTime);
    public List getRunningJobInstanceByService(String appName, String serviceName);
    public List getScheduledOrRunningJobInstanceByService(String appName, String serviceName);

    public List getRunningJobInstanceByServiceBefore(String appName, String serviceName, Date beforeThisTime);

    public boolean isJobData1_0();
    public String getJobDataVersion();
    public void onUpgradeTo1_3(ApiContext ctx);
    
    public void migratePre1_3ReturnValues(String appName) throws Exception;
    
    public void migratePre1_3UserNames() throws Exception;
    
    public void sendJobInstanceMessage(int jobInstanceId, JobDispatchMessage message);
    
    /**
     * onAppChange and onAppUninstall declare Exception but afterAppChange does not, so an
     * implementation of afterAppChange cannot throw checked exceptions.
     */
    public boolean onAppChange(String appName, String version, ApiContext context) throws Exception;
    public boolean afterAppChange(String appName, String version, ApiContext context);
    boolean onAppUninstall(String appName, String version, ApiContext context) throws Exception;
    
    /**
     * Listener lookups return typed RESTNotificationEntity lists, keyed by a ManagedObjectInfo
     * here and by a job instance id in the parent variant.
     */
    public List<RESTNotificationEntity> getJobChangeListeners(ManagedObjectInfo mo);
    
    public int clearRESTNotificationDataForJobId(int jobId);

    List<RESTNotificationEntity> getParentJobChangeListeners(int jobInstanceId);
}
