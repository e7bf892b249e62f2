package net.jalnero.jmp.cems.configManager.confirmedCommit.ejb;

import java.util.concurrent.Future;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.confirmedCommit.VerificationStatus;
import net.jalnero.jmp.cems.configManager.ejb.ConfigInfo;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

/**
 * Manages the confirmed commit feature on network devices.
 *
 */
public interface ConfirmedCommitManagerItf extends JobManagerCallerInterface3 {

	/**
	 * Performs a confirmed commit on a network device.
	 * @param deviceId
	 * @param apiUserId
	 * @param configInfo
	 * @param scheduleApiContext
	 * @return
	 * @throws ConfigurationException
	 */
	public JobInfoTO doConfirmedCommit(Integer deviceId, Integer apiUserId, ConfigInfo configInfo, ScheduleContext scheduleApiContext)
	throws ConfigurationException ;

	/**
	 * Runs the confirmed commit sub job for a single device.
	 * @param deviceDO
	 * @param apiUserId
	 * @param configInfo
	 * @param scheduleApiContext
	 * @return
	 */
	public JobInfoTO confirmedCommmitSubjob(DeviceDO deviceDO, Integer apiUserId, ConfigInfo configInfo, ScheduleContext scheduleApiContext);
	/**
	 * verify configuration of last confirmed commit
	 * @param deviceDO
	 * @param apiUserId
	 * @param commitTag
	 * @param confVerificationInfo
	 * @return
	 */

	public Future<VerificationStatus> verifyCommit (
			DeviceDO deviceDO,
			Integer apiUserId,
			String commitTag,
			ConfigVerificationInfo confVerificationInfo);
}
