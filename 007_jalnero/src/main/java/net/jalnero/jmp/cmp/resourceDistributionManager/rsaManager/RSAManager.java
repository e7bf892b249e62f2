package net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager;

import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.DuplicateEntryException;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.exception.JMPException;

/**
 * The Interface RSAManager provides the methods to run job, generate key,
 * retrieve device IP, get the keys, update the passphrase, get passphrase,
 * update the Job result and transfer RSA key to target devices.
 */
public interface RSAManager extends JobManagerCallerInterface3{

	/**
	 * start job for RSAKey transfer.
	 * 
	 * @param devices
	 * @param scheduleInfo
	 * @param passpharse
	 * @param userName
	 * @return job result object
	 * @throws Exception
	 */
	public JobInfoTO rsaKeyTransfer(List<DeviceCredentialsBean> devices,
			ScheduleContext scheduleInfo, String passpharse, String userName)
			throws Exception;

	/**
	 * generate key with given values(passphrase, schedule information).
	 * 
	 * @param passpharse
	 * @param scheduleInfo
	 * @return job result object
	 * @throws Exception
	 */
	public JobInfoTO generateKey(String passpharse, ScheduleContext scheduleInfo)
			throws Exception;

	/**
	 * Get private key.
	 * 
	 * @return private key string
	 */
	public String getPrivateKey();

	/**
	 * Read the key identified by the given name.
	 * 
	 * @param keyName
	 *            -key identifier
	 * @return key string
	 */
	public String readKeys(String keyName);

	/**
	 * Retrieve the device management interface IP.
	 * 
	 * @return management interface IP
	 */

	public String retrieveDevMgmtIfIP();

	/**
	 * Update the passphrase.
	 * 
	 * @param newPwd
	 * @param context
	 * @return boolean
	 */
	public boolean updatePassphrase(String newPwd, ApiContextInterface context);

	/**
	 * Generate a key using the given passphrase.
	 * 
	 * @param passphrase
	 * @param symmKey
	 * @return
	 */
	public String keyGeneration(String passphrase, String symmKey);

	/**
	 * update Job Result and set description and status for which job instance.
	 * 
	 * @param jobInstanceID
	 * @param device
	 * @param desc
	 * @param status
	 */

	public void updateJobResult(int jobInstanceID, DeviceCredentialsBean device,
			String desc, RSAKeyJobStatusENUM status);

	/**
	 * update job results for device based on job instance ID.
	 * 
	 * @param jobInstanceID
	 * @param device
	 * @param desc
	 * @param status
	 */

	public void updateJobResultStatus(int jobInstanceID,
			DeviceCredentialsBean device, String desc, RSAKeyJobStatusENUM status);

	/**
	 * retrieve the passphrase.
	 * 
	 * @return
	 */

	public String getPassphrase();

	/**
	 * retrieve the RSA key transfer job result.
	 * 
	 * @param context
	 * @param jobInstanceID
	 * @return job result object
	 */
	public PagingResult<RSAKeyTransferJobResultMO> getRSAKeyTransferResults(
			PagingContext context, int jobInstanceID);

	/**
	 * 
	 * @param jobInstanceIds
	 * @param ai
	 * @return
	 */
	public List<Integer> cleanupJobInstanceReference(List<Integer> jobInstanceIds,
			ArchiveInfoMO ai);

	/**
	 * The lock methods take a job instance id. Their names suggest a caller should pair a
	 * successful checkAndlock or lock with unlock on the same id, but the contract is not stated
	 * here.
	 */
	public boolean checkAndlock(int jobInraceID);

	public boolean lock(int jobInraceID);

	public boolean getlock(int jobInraceID);

	public void unlock(int jobInraceID);

	/**
	 * Holds both a key passphrase and a user password for the devices, alongside the key name and
	 * schedule.
	 */
	public JobInfoTO uploadRSAKey(List<DeviceCredentialsBean> devices,
			String keyName, String passpharse, ScheduleContext scheduleInfo,
			String userName, String password);

	/**
	 * Uploads the platform key to the devices found by a discovery, right away; for each device a
	 * status (an RSAKeyJobStatusENUM name) and a message.
	 */
	public java.util.HashMap<DeviceCredentialsBean, String[]> uploadRSAKeyFromDiscovery(List<DeviceCredentialsBean> devices);

	/**
	 * Declares DuplicateEntryException as well as JMPException, so callers must handle a duplicate
	 * entry separately from other failures.
	 */
	public JobInfoTO afterKeyUpload(List<DeviceCredentialsBean> devices,
			ScheduleContext context) throws DuplicateEntryException, JMPException;

	public ActionLogMO getActionLog(String action, String logDetails,
			Object[] oldValues, Object asset);

	/**
	 * update job results.
	 *
	 * @param jobInstanceID
	 *            the job instance id
	 * @param device
	 *            the device
	 * @param desc
	 *            the desc
	 * @param status
	 *            the status
	 * @param context
	 *            the context
	 */
	public void updateJobResult(int jobInstanceID, DeviceCredentialsBean device,
			String desc, RSAKeyJobStatusENUM status, ApiContext context);

	/**
	 * update job results for device based on job instance ID.
	 *
	 * @param jobInstanceID
	 *            the job instance id
	 * @param device
	 *            the device
	 * @param desc
	 *            the desc
	 * @param status
	 *            the status
	 * @param context
	 *            the context
	 */
	public void updateJobResultStatus(int jobInstanceID,
			DeviceCredentialsBean device, String desc,
			RSAKeyJobStatusENUM status, ApiContext context);

}
