package net.jalnero.jmp.cems.configManager.ejb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ChangeRequestDO;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.xmlconfig.ValidationInfo;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Interface for managing change requests.
 */
public interface ChangeRequestMgrIrtf extends JobManagerCallerInterface3 {


	// change request type names, indexed by type
	public static final String[] CHANGE_REQUEST_TYPE_STRING = { "Request",
			"Scheduled", "Deployed", "Completed" };
	/**
	 * These byte constants are change-request kinds. They differ from CHANGE_REQUEST_TYPE_STRING,
	 * which holds status names indexed from 0.
	 */
	public static final byte CHANGE_REQUEST_TYPE_UNKNOWN = -1;
	/**
	 * The default user change request, as opposed to the OOB accept and reject responses.
	 */
	public static final byte CHANGE_REQUEST_TYPE_DEFAULT = 0;
	public static final byte CHANGE_REQUEST_TYPE_OOB_ACCEPT = 1;
	public static final byte CHANGE_REQUEST_TYPE_OOB_REJECT = 2;

	/**
	 * Immediate schedule.
	 */
	public final static int SCHEDULE_TYPE_NOW = 1;

	/**
	 * Later schedule
	 */
	public final static int SCHEDULE_TYPE_REGULAR = 2;

	/**
	 * Not applicable
	 */
	public final static int SCHEDULE_TYPE_TBD = 3;

	/**
	 * Function deletes all change request entity objects for the given change
	 * request ID.
	 * 
	 * @param changeRequestId
	 *            Id of the change request to be deleted.
	 * @return True in case of success. False if the change request could not be
	 *         deleted.
	 * @throws ConfigurationException
	 *             Thrown in any runtime exception.
	 */
	boolean removeChangeRequest(int changeRequestId)
			throws ConfigurationException;

	/**
	 * Function replaces the source and payload of change requests for the given
	 * change request ID.
	 * 
	 * @param changeRequestId
	 *            Id of the change request to be modified.
	 * @param source
	 *            Source to be set.
	 * @param payload
	 *            Payload to be set.
	 * @param description
	 *            Description to be updated.
	 * @throws ConfigurationException
	 *             Thrown in any runtime exception.
	 */
	void modifyChangeRequest(int changeRequestId, String source, byte[] payload,
			String description) throws ConfigurationException;

	/**
	 * Function replaces the source and payload of all change requests, they
	 * need to be decomposed,for the given change request ID.
	 * 
	 * @param changeRequestId
	 *            Id of the change request to be modified.
	 * @param source
	 *            Source to be set.
	 * @param payload
	 *            Payload to be set.
	 * @param description
	 *            Description to be updated.
	 * @param decomposedCrList
	 *            List of decomposed configurations.
	 * @throws ConfigurationException
	 *             Thrown in any runtime exception.
	 */
	void modifyChangeRequest(int changeRequestId, String source,
			byte[] payload, String description,
			List<ValidationInfo> decomposedCrList)
			throws ConfigurationException;

	/**
	 * Function reschedule a change request for the given change request ID.
	 * 
	 * @param crId
	 *            Id of the change request to be rescheduled.
	 * @param scheduleType
	 *            If schedule is NOW, update as schedule type is now and time to
	 *            schedule is now, if schedule is regular update as schedule
	 *            type is regular and given time to schedule is time.
	 * @param timeToSchedule
	 *            Time at which crs has to be executed.
	 * 
	 */
	void rescheduleChangeRequest(int crId, int scheduleType,
			Timestamp timeToSchedule);

	/**
	 * Function returns the change request entity by ID
	 * 
	 * @param changeRequestId
	 *            Id of the change request to be returned.
	 * @return It returns change request if any otherwise null.
	 */
	ChangeRequestDO getChangeRequestById(int changeRequestId);

	/**
	 * Function return all change request list
	 * 
	 * @return List of change request
	 */
	List<ChangeRequestDO> getAllChangeRequests();

	/**
	 * Function returns all change requests for the given paging context.
	 * 
	 * @return It returns a paged list of change request for the given paging
	 *         context.
	 */
	PagingResult<ChangeRequestDO> getAllChangeRequests(
			PagingContext pagingContext);

	/**
	 * Gets all change requests for a device based on paging.
	 * 
	 * @param deviceId
	 *            Id of the device for which change request has to be returned.
	 * @param pagingContext
	 *            Paging context.
	 * @return It returns a paged list of change request for the device Id and
	 *         for a paging context.
	 */
	PagingResult<ChangeRequestDO> getAllChangeRequestsByDeviceId(
			UniqueExternalID deviceId, PagingContext pagingContext);

	/**
	 * Creates a change request in the Database for the given device.
	 *
	 * @param device
	 *            for change request is created.
	 * @param source
	 *            the source of change request.
	 * @param payload
	 *            the payload associated with change request.
	 * @param description
	 *            the description of change request.
	 * @param scheduleType
	 *            scheduleType for change request.
	 * @param timeToSchedule
	 *            timeToSchedule for the change request.
	 * @param ccassigned
	 *            True if CC is assigned.
	 * @return the id of the change request created.
	 */
	int createChangeRequest(UniqueExternalID device, String source,
			byte[] payload, String description, int scheduleType,
			Timestamp timeToSchedule, boolean ccassigned);

	/**
	 * Creates a change request in the Database for the given device without
	 * scheduling it.
	 *
	 * @param device
	 *            for change request is created.
	 * @param source
	 *            the source of change request.
	 * @param payload
	 *            the payload associated with change request.
	 * @param description
	 *            the description of change request.
	 * @param scheduleType
	 *            scheduleType for change request.
	 * @param timeToSchedule
	 *            timeToSchedule for the change request.
	 * @param needValidation
	 *            True if validation is needed.
	 * @return the id of the change request created.
	 */
	int createChangeRequestWithoutSchedule(UniqueExternalID device,
			String source, byte[] payload, String description,
			int scheduleType, Timestamp timeToSchedule, boolean needValidation);

	/**
	 * Creates a change request in the Database for the given device.
	 * 
	 * @param device
	 *            for change request is created.
	 * @param source
	 *            the source of change request.
	 * @param payload
	 *            the payload associated with unscheduled change request.
	 * @param description
	 *            the description of change request.
	 * @return the id of the change request created.
	 */
	int createUnscheduledChangeRequest(UniqueExternalID device, String source,
			byte[] payload, String description);

	/**
	 * Creates a change request in the Database for the given device.
	 * 
	 * @param device
	 *            for change request is created.
	 * @param changeType
	 *            Type of change
	 * @param source
	 *            the source of change request.
	 * @param payload
	 *            the payload associated with unscheduled change request.
	 * @param description
	 *            the description of change request.
	 * @return the id of the change request created.
	 */
	int createUnscheduledChangeRequest(UniqueExternalID device, int changeType,
			String source, byte[] payload, String description);

	/**
	 * Creates a change request in the Database for the given device.
	 * 
	 * @param device
	 *            for change request is created.
	 * @param crType
	 *            : change request type (user change request / OOB change
	 *            request /OOB decline change request)
	 * @param source
	 *            the source of change request.
	 * @param payload
	 *            the payload associated with unscheduled change request.
	 * @param description
	 *            the description of change request.
	 * @param decomposedCrList
	 *            List of decomposed config.
	 * @param normalizedConfigStr
	 *            The normalized config string representation of the config to
	 *            be modified
	 * @return the id of the change request created.
	 */
	int createUnscheduledChangeRequest(UniqueExternalID device, int crType,
			String source, byte[] payload, String description,
			List<ValidationInfo> decomposedCrList, String normalizedConfigStr);

	/**
	 * Creates a change request in the Database for the given device.
	 * 
	 * @param device
	 *            for change request is created.
	 * @param crType
	 *            : change request type (user change request / OOB change
	 *            request /OOB decline change request)
	 * @param source
	 *            the source of change request.
	 * @param payload
	 *            the payload associated with unscheduled change request.
	 * @param description
	 *            the description of change request.
	 * @param decomposedCrList
	 *            List of decomposed config.
	 * @param normalizedConfigStr
	 *            The normalized config string representation of the config to
	 *            be modified
	 * @param oobCrId
	 *            The change request id to which this change request is a
	 *            response
	 * @return the id of the change request created.
	 */
	int createUnscheduledChangeRequest(UniqueExternalID device, int crType,
			String source, byte[] payload, String description,
			List<ValidationInfo> decomposedCrList, String normalizedConfigStr,
			String oobCrId);

	/**
	 * Creates a change request in the Database for the given device.
	 * 
	 * @param device
	 *            for change request is created.
	 * @param source
	 *            the source of change request.
	 * @param payload
	 *            the payload associated with unscheduled change request.
	 * @param description
	 *            the description of change request.
	 * @param decomposedCrList
	 *            List of decomposed config.
	 * @param descView
	 *            view for getting description if view of normalized is
	 *            different
	 * @return the id of the change request created.
	 */
	int createUnscheduledChangeRequest(UniqueExternalID device, String source,
			byte[] payload, String description,
			List<ValidationInfo> decomposedCrList, String descView);

	/**
	 * Creates a change request in the Database for the given device.
	 * 
	 * @param device
	 *            for change request is created.
	 * @param source
	 *            the source of change request.
	 * @param payload
	 *            the payload associated with unscheduled change request.
	 * @param description
	 *            the description of change request.
	 * @param decomposedCrList
	 *            List of decomposed config.
	 * @param descView
	 *            view for getting description if view of normalized is
	 *            different
	 * @param oobCrId
	 *            The change request id to which this change request is a
	 *            response
	 * @return the id of the change request created.
	 */
	int createUnscheduledChangeRequest(UniqueExternalID device, String source,
			byte[] payload, String description,
			List<ValidationInfo> decomposedCrList, String descView,
			String oobCrId);

	/**
	 * This method updates an unscheduled change request to a scheduled change
	 * request.
	 * 
	 * @param crId
	 *            change request id.
	 * @param scheduleType
	 *            schedule type.
	 * @param timeToSchedule
	 *            time when the CR is to be scheduled.
	 * @return the change request Id (same as the one passed in).
	 * @throws ConfigurationException
	 *             Thrown if no change request found for the given ID.
	 */
	int scheduleChangeRequest(int crId, int scheduleType,
			Timestamp timeToSchedule, boolean needValidation)
					throws ConfigurationException;
	
	
	/**
	 * This method updates an unscheduled change request to a scheduled change
	 * request.
	 * 
	 * @param crId
	 *            change request id.
	 * @param scheduleType
	 *            schedule type.
	 * @param timeToSchedule
	 *            time when the CR is to be scheduled.
	 * @param scheduleContext
	 *            schedule context object.
	 * @return Job information structure.
	 * @throws ConfigurationException
	 *             Thrown if no change request found for the given ID.
	 */
	JobInfoTO scheduleChangeRequestWithNotification(int crId, int scheduleType,
			Timestamp timeToSchedule, boolean needValidation, ScheduleContext scheduleContext)
					throws ConfigurationException;

	/**
	 * This method updates an unscheduled change request to a scheduled change
	 * request.
	 * 
	 * @param crId
	 *            change request id.
	 * @param scheduleType
	 *            schedule type.
	 * @param timeToSchedule
	 *            time when the CR is to be scheduled.
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @return the change request Id (same as the one passed in).
	 * @throws ConfigurationException
	 *             Thrown if no change request found for the given ID.
	 */
	@Deprecated
	int scheduleChangeRequest(int crId, int scheduleType,
			Timestamp timeToSchedule, boolean needValidation,
			CommitTag commitTag) throws ConfigurationException;

	/**
	 * This method updates an unscheduled change request to a scheduled change
	 * request.
	 * 
	 * @param crId
	 *            change request id.
	 * @param scheduleType
	 *            schedule type.
	 * @param timeToSchedule
	 *            time when the CR is to be scheduled.
	 * @return the change request Id (same as the one passed in).
	 * @throws ConfigurationException
	 *             Thrown if no change request found for the given ID.
	 */
	@Deprecated
	int scheduleChangeRequest(int crId, int scheduleType,
			Timestamp timeToSchedule, boolean needValidation,
			CommitTag commitTag, boolean ccAssigned)
					throws ConfigurationException;

	/**
	 * Same as the other scheduleChangeRequest overloads but without a javadoc. Going by the name,
	 * manualSchedule tells a user-triggered schedule from one made by the scheduler.
	 */
	int scheduleChangeRequest(int crId, int scheduleType,
			Timestamp timeToSchedule, boolean needValidation,
			CommitTag commitTag, boolean manualSchedule,
			ScheduleContext scheduleContext) throws ConfigurationException;

	/**
	 * This method updates an unscheduled change request to a scheduled change
	 * request.
	 * 
	 * @param crId
	 *            change request id
	 * @param scheduleType
	 *            schedule type
	 * @param timeToSchedule
	 *            time when the CR is to be scheduled
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param scheduleContext
	 *            schedule context object.
	 * @return the change request Id (same as the one passed in).
	 * @throws ConfigurationException
	 *             Thrown if no change request found for the given ID.
	 */
	int scheduleChangeRequestWithNotification(int crId, int scheduleType,
			Timestamp timeToSchedule, boolean needValidation, CommitTag commitTag,
			ScheduleContext scheduleContext) throws ConfigurationException;

	/**
	 * This method updates an unscheduled change request to a scheduled change
	 * request.
	 * 
	 * @param crId
	 *            change request id
	 * @param scheduleType
	 *            schedule type
	 * @param timeToSchedule
	 *            time when the CR is to be scheduled
	 * @param tag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param scheduleContext
	 *            schedule context object.
	 * @param manualSchedule
	 *            is schedule manually or by scheduler
	 * @return scheduleId if crStatus to be scheduled or CR i Id of processed cr
	 *         if crstatus is commit
	 * @throws ConfigurationException
	 *             Thrown if no change request found for the given ID.
	 */
	int scheduleChangeRequestWithNotification(int crId, int scheduleType,
			Timestamp timeToSchedule, boolean needValidation, CommitTag tag,
			ScheduleContext scheduleContext, boolean manualSchedule)
					throws ConfigurationException;

	/**
	 * Performs an internal commit change list operation.
	 * 
	 * @param changeRequestId
	 *            The change request database ID to commit.
	 * @param hasPermission
	 *            Permission flag.
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param needCloning
	 *            True if cloning is required.
	 * @return An async status object {@link DMICmdStat}
	 */
	DMICmdStat internalCommitChangeListAsync(int changeRequestId,
			boolean hasPermission, CommitTag commitTag, boolean needCloning);

	/**
	 * Schedules the given change request.
	 * 
	 * @param changeRequestId
	 *            The change request database ID to commit.
	 * @return An async status object {@link DMICmdStat}
	 */
	DMICmdStat scheduleChangeRequest(int changeRequestId);

	/**
	 * Schedules the given change request.
	 * 
	 * This version accepts <code>CommitTag</code> object.
	 * 
	 * @param changeRequestId
	 *            The change request database ID to commit.
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @return An async status object {@link DMICmdStat}
	 */
	DMICmdStat scheduleChangeRequest(int changeRequestId, CommitTag commitTag);

	/**
	 * Schedules the given change request with a time out.
	 * 
	 * @param changeRequestId
	 *            The change request database ID to commit.
	 * @param tag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param timeOut
	 *            time out for the operation.
	 * @return An async status object {@link DMICmdStat}
	 */
	DMICmdStat scheduleChangeRequest(int changeRequestId, CommitTag tag,
			long timeOut);

	/**
	 * Validates a change request in the database.
	 * 
	 * @param changeRequestId
	 *            The change request database ID to validate.
	 * @return An async status object {@link DMICmdStat}
	 */
	DMICmdStat validateChangeRequest(int changeRequestId);

	/**
	 * Validates a change request in the database.
	 * 
	 * The ID of the change request determines which database object is used.
	 * 
	 * The name is a source of the changes. For example, if you are validating
	 * the change for config change request application, you may provide
	 * 'Config Editor' as the source name.
	 * 
	 * @param name
	 *            Name of the source to use for validation.
	 * @param changeRequestId
	 *            The change request id to validate.
	 * @return Object that contains the status of the validation.
	 */
	DMICmdStat validateChangeRequest(String name, int changeRequestId);

	/**
	 * Get change requests by device id
	 * 
	 * @param deviceId
	 *            Id of the device of which change requests has to be returned.
	 * @return Collection of change request objects.
	 */
	Collection<ChangeRequestDO> getChangeRequestsByDeviceId(
			UniqueExternalID deviceId);

	/**
	 * Fetches the config editor (CE) change requests for the given device that
	 * have not been scheduled.
	 * 
	 * The database ID is the primary key for the device.
	 *
	 * @return a list of matching change requests.
	 */
	Collection<ChangeRequestDO> getUnscheduledCEChangeRequestsByDeviceId(
			int deviceId);

	/**
	 * Fetches the config editor (CE) change requests for the given device that
	 * have not been scheduled. Enables parent and child relation between device
	 * by getting change list related to these 2 devices Currently used case is
	 * cloned devices
	 *
	 * @param cece
	 *            The device ID of the change requests to find.
	 * @param parentDevice
	 *            the parent Device of the cloned Device for which these change
	 *            requests are created.
	 * @return a list of matching change requests
	 */
	Collection<ChangeRequestDO> getUnscheduledCEChangeRequestsInListByDeviceId(
			int cece, List<Integer> parentDevice);

	/**
	 * Commits a change request list to a device.
	 * 
	 * The <code>scheduleContext</code> parameter contains information about how
	 * the sync job behaves in general. Consult object class
	 * {@link ScheduleContext} details.
	 *
	 * @param changeRequestId
	 *            : The change request ID to commit.
	 * @param mode
	 *            Commit mode.
	 * @param scheduleContext
	 *            schedule context object.
	 * @return Job information structure.
	 */
	JobInfoTO commitChangeList(int changeRequestId, String mode,
			ScheduleContext scheduleContext, boolean manualSchedule);

	/**
	 * Commits a change request list to a device.
	 * 
	 * The <code>scheduleContext</code> parameter contains information about how
	 * the sync job behaves in general. Consult object class
	 * {@link ScheduleContext} details.
	 *
	 * @param changeRequestId
	 *            : The change request ID to commit.
	 * @param mode
	 *            Commit mode.
	 * @param scheduleContext
	 *            schedule context object.
	 * @return Job information structure.
	 */
	JobInfoTO commitChangeListWithNotification(int changeRequestId,
			String mode, ScheduleContext scheduleContext, boolean manualSchedule);

	/**
	 * Commits a change request list to a device.
	 * 
	 * The <code>scheduleContext</code> parameter contains information about how
	 * the sync job behaves in general. Consult object class
	 * {@link ScheduleContext} details.
	 *
	 * @param changeRequestId
	 *            : The change request ID to commit.
	 * @param mode
	 *            Commit mode.
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param scheduleContext
	 *            schedule context object.
	 * @return job info which contains jobid
	 */
	JobInfoTO commitChangeListWithTag(int changeRequestId, String mode,
			ScheduleContext scheduleContext, boolean manualSchedule,
			CommitTag commitTag);

	/**
	 * Commits a change request list to a device.
	 * 
	 * The <code>scheduleContext</code> parameter contains information about how
	 * the sync job behaves in general. Consult object class
	 * {@link ScheduleContext} details.
	 *
	 * @param changeRequestId
	 *            : The change request ID to commit.
	 * @param mode
	 *            Commit mode.
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param scheduleContext
	 *            schedule context object.
	 * @param needCloning
	 *            True if cloning of device was required.
	 * @return job info which contains jobid
	 */
	JobInfoTO commitChangeListWithTagAndConfiglet(int changeRequestId,
			String mode, ScheduleContext scheduleContext, boolean needCloning,
			CommitTag commitTag, boolean isConfigLet);

	/**
	 * Commits a change request list to a device.
	 * 
	 * The <code>scheduleContext</code> parameter contains information about how
	 * the sync job behaves in general. Consult object class
	 * {@link ScheduleContext} details.
	 *
	 * @param changeRequestId
	 *            : The change request ID to commit.
	 * @param mode
	 *            Commit mode.
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param scheduleContext
	 *            schedule context object.
	 * @return job info which contains jobid
	 */
	JobInfoTO commitChangeListWithTagAndNotification(int changeRequestId,
			String mode, ScheduleContext scheduleContext, boolean manualSchedule,
			CommitTag commitTag);

	/**
	 * Commits a change request list to a device.
	 * 
	 * The <code>scheduleContext</code> parameter contains information about how
	 * the sync job behaves in general. Consult object class
	 * {@link ScheduleContext} details.
	 *
	 * @param changeRequestId
	 *            : The change request ID to commit.
	 * @param mode
	 *            Commit mode.
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param scheduleContext
	 *            schedule context object.
	 * @return job info which contains jobid
	 */
	JobInfoTO commitChangeListWithTagAndNotificationAndConfiglet(
			int changeRequestId, String mode, ScheduleContext scheduleContext,
			boolean manualSchedule, CommitTag commitTag, boolean isConfigLet);

	/**
	 * @param changeRequestId
	 *            change request ID
	 * @param changeRequest
	 *            change request object.
	 */
	void testChangeReq(int changeRequestId, ChangeRequestDO changeRequest);

	/**
	 * Commits a change request list to a device.
	 * 
	 * The <code>scheduleContext</code> parameter contains information about how
	 * the sync job behaves in general. Consult object class
	 * {@link ScheduleContext} details.
	 *
	 * @param changeRequestIds
	 *            list of the change request crids for the commit
	 * @param mode
	 *            Commit mode.
	 * @param scheduleContext
	 *            schedule context object.
	 * @return job info which contains jobid
	 */
	JobInfoTO commitMultiDeviceChangeRequests(List<Integer> changeRequestIds,
			String mode, ScheduleContext scheduleContext, List<Boolean> needValidation, CommitTag commitTag, boolean purgeFlag);

	/**
	 * Commits a change request list to a device.
	 * 
	 * The <code>scheduleContext</code> parameter contains information about how
	 * the sync job behaves in general. Consult object class
	 * {@link ScheduleContext} details.
	 *
	 * @param changeRequestId
	 *            : The change request ID to commit.
	 * @param mode
	 *            Commit mode.
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param scheduleContext
	 *            schedule context object.
	 * @return job info which contains jobid
	 */
	JobInfoTO commitMultiDeviceChangeListWithTagAndNotification(
			int changeRequestId, String mode,
			ScheduleContext scheduleContext, boolean needValidation, CommitTag commitTag, boolean flag);

	/**
	 * Finds the change request linked to a job id. Compare updateChangeRequestJobId, which records
	 * that link.
	 */
	public ChangeRequestDO getChangeRequestByJobId(int jobId);

	/**
	 * This method checks for COMMIT, COMMITTING and HOLD status CRs for the
	 * particular device
	 * 
	 * @param deviceId
	 * @return returns true if there is an CR in the COMMITTING state for the
	 *         particular device. Returns false otherwise.
	 */
	public boolean isChangeRequestInProgress(int deviceId);

	/***
	 * This method updates the Change request with job Id.
	 */
	public void updateChangeRequestJobId(int changeRequestId, int jobId)
			throws ConfigurationException;

	/***
	 * This method updates the Change request cc_assigned flag
	 */
	public void updateChangeRequestCcAssigned(int changeRequest,
			boolean ccAssigned) throws ConfigurationException;

	/**
	 * Overwrites the stored payload, source and decomposed list of an existing unscheduled change
	 * request.
	 */
	public void saveUnscheduledChangeRequest(int crId, byte[] xmlConfig,
			String source, List<ValidationInfo> decomposedCrList,
			String normalizedConfigStr);

	/**
	 * Push configuration callback invoked by the job scheduler.
	 *
	 * @param callerJobScheduler
	 *            Job scheduler context object.
	 */
	public void pushConfigCallback(ScheduleContext callerJobScheduler);

	/**
	 * Reports whether the given change request has a base reference.
	 */
	public boolean hasBaseReference(int parentCrId);

	/**
	 * Copies an unscheduled change request to a cloned device and returns the new id.
	 */
	int copyUnscheduleChangeRequestforCloneDevice(UniqueExternalID device,
			int changeRequestId, String source);

	/***
	 * Creates a changerequest object for cloned device commit in future
	 *
	 */
	int copyRunningConfigASChangeRequest(
			int changeRequestId, UniqueExternalID deviceId, String source);

}
