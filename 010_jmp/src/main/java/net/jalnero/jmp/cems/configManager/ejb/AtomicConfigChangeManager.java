package net.jalnero.jmp.cems.configManager.ejb;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

/**
 * Client API for carrying out configuration changes to System and Logical
 * Systems packaged into a single job. The same job is used to carry out
 * transactions such as validating changes at System Level and multiple logical
 * Systems and to commit it to the devices.
 */
public interface AtomicConfigChangeManager extends JobManagerCallerInterface3 {

	/**
	 * Internal state of the job during various phases of the DMI sync job for
	 * carrying out configuration changes.
	 */
	public enum AtomicConfigChangePhase {
		/**
		 * The phases of one atomic change job. Commit and unlock need the job id from the validate
		 * phase.
		 */
		VALIDATE, COMMIT, UNLOCK;
	}

	/**
	 * Executes atomic configuration change of the one or more logical devices.
	 *
	 * @param name
	 *            name of the device
	 * @param deviceId
	 *            device id for which the configuration has to be made.
	 * @param ccassign
	 *            flag for cc assigned or not
	 * @param validateOnly
	 *            flag indicating whether only validation required or not.
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param scheduleContext
	 *            schedule context object
	 * @param changePhase
	 *            Atomic configuration change phase to be executed.
	 * @param jobId
	 *            Job id of the current job. Required for commit and unlock
	 *            phases.
	 * @return Job information structure.
	 */
	public JobInfoTO doAtomicConfigChange( final String name,
			final int deviceId, final boolean ccassign,
			final boolean validateOnly, final CommitTag commitTag,
			final ScheduleContext scheduleContext,
			final AtomicConfigChangePhase changePhase,
			final Integer jobId );


	
	/**
	 * Commits the configuration for the given System and Logical systems.
	 * 
	 * @param jobId
	 *            Job id of the current job. Required for commit and unlock
	 *            phases.
	 * @param loginname
	 *            Name of the user who initiated the job.
	 * @param validateOnly
	 *            flag indicating whether only validation required or not.
	 * @param ccAssign
	 *            flag for cc assigned or not
	 * @param commitTag
	 *            commit tag indicating comments and internal usage of tag.
	 * @param deviceId
	 *            the device for which the configuration has to be committed.
	 * @param scheduleContext
	 *            schedule context object
	 * @return Job information structure.
	 */
	public JobInfoTO commitAtomicConfigChange(Integer jobId, String loginname,
			boolean validateOnly, boolean ccAssign, CommitTag commitTag,
			Integer deviceId, ScheduleContext scheduleContext);

	/***
	 * Unlocks the device after atomic configuration change. This unlock is at
	 * device (System and all Logical Systems) level.
	 * 
	 * @param jobId
	 *            Job id of the current job. Required for commit and unlock
	 *            phases.
	 * @param loginname
	 *            Name of the user who initiated the job.
	 * @param scheduleContext
	 *            schedule context object
	 * @return Job information structure.
	 */
	public JobInfoTO unlockDevice(Integer jobId, String loginname,
			ScheduleContext scheduleContext);

	/**
	 * validate of the configuration for the given System and Logical systems.
	 * @param loginname
	 *            Name of the user who initiated the job.
	 * @param deviceId
	 *            The device for which the configuration has to be validated.
	 * @param name
	 *            Unique identifier of the device.
	 * @param scheduleContext
	 *            schedule context object
	 * @return Job information structure.
	 */
	public JobInfoTO validateAtomicConfigChange(String loginname,
			int deviceId, String name, ScheduleContext scheduleContext);
}
