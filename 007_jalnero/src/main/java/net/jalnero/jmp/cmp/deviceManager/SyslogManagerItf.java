package net.jalnero.jmp.cmp.deviceManager;

import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.netconf.syslog.SyslogClientFilter;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.syslog.SyslogDeviceTO;
import net.jalnero.jmp.cmp.systemService.syslog.SyslogSubscription;
import net.jalnero.jmp.exception.JMPException;

/**
 * Syslog manager interface
 * 
 */
public interface SyslogManagerItf extends JobManagerCallerInterface3 {

	/**
	 * It will subscribe to device syslog messages matching the syslog client filter.
	 * 
	 * @param simpleClient 
	 *            - SyslogClientFilter instance
	 */
	public void subscribeSyslogMessages(SyslogClientFilter simpleClient) throws JMPException;


	/**
	 * Unsubscribe from device syslog messages
	 * 
	 * @param subId
	 * 
	 * @throws JMPException
	 */
	public void unsubscribeSyslogMessages(String subId) throws JMPException;

	/**
	 * Initiates syslog logging for all devices.
	 * 
	 * @param clientId
	 * @throws JMPException
	 */
	public void initSyslogMessages(int clientId) throws JMPException;


	/**
	 * Initiates a syslog job for the given subscription.
	 */
	public JobInfoTO initiateSyslogJob(SyslogSubscription subscription, ScheduleContext context);
	

	/**
	 * Start Syslog subscription.
	 * @param subscription
	 * @return true/false of registration it returns false if it fails to register
	 * @throws JMPException
	 */
	public boolean startSyslog(SyslogSubscription subscription) throws JMPException;

	/**
	 * Stops/UnRegister a syslog job, it disconnect the device and expires the job 
	 * @param jobId
	 * @return
	 * @throws JMPException
	 */
	public boolean stopSyslogJob(int jobId)	throws JMPException;

	/**
	 * Provides the Boolean result of "has invalid devices" from the device list
	 * provided.
	 * 
	 * @param invalidDeviceNames
	 * @return
	 * @throws JMPException
	 */
	public boolean isInvalidDevicePresent(List<String> invalidDeviceNames)
			throws JMPException;

	/**
	 * Persists the given Syslog subscription.
	 * 
	 * @param syslogSubscription
	 *            as SyslogSubscription, this can have List<SyslogDeviceTO>
	 *            syslogSubscriberList containing the deviceName, jobInstanceId
	 *            and jobStatus. Status values can be STATUS_FAILED,
	 *            STATUS_IN_PROGRESS, STATUS_COMPLETED_SUCCESS
	 */
	public SyslogSubscription saveSyslogInformation(SyslogSubscription syslogSubscription, boolean retainArchive) throws JMPException;

	/**
	 * It will remove the syslog information for given subscriptionClientId
	 * 
	 * @param subscriptionClientId
	 *            - Syslog client id
	 * @throws JMPException
	 */
	public void removeSyslogInformation(int subscriptionClientId)
			throws JMPException;

	/**
	 * It will remove the syslog information for given subscriptionClientIds
	 * 
	 * @param subscriptionClientIds
	 *            - List of Syslog client IDs
	 * @return
	 * @throws JMPException
	 */
	public List<Integer> removeSyslogInformation(List<Integer> subscriptionClientIds) throws JMPException;

	/**
	 * Adds given syslog subscription details to file system/database.
	 * 
	 * @param subscription
	 *            - SyslogSubscription instance.
	 */
	public Map<String, List<String>> addSubscriptionDetailsToDB(SyslogSubscription subscription, boolean retainArchive) throws JMPException;


	/**
	 * Remove subscription details from DB
	 * 
	 * @param subId
	 *            - subscription ID
	 * @throws JMPException
	 */
	public Map<String, List<String>> removeSubscriptionDetailsFromDB(String subId)
			throws JMPException;

	/**
	 * Return the list of subscriptions for a given clientId.
	 * @param clientId
	 * @return
	 */
	public Map<String, SyslogDeviceTO> getSyslogSubscriptions(int clientId);

	/**
	 * It will clean up jobInstanceIds which matches a given threshold of time compared to current time for cleaning up syslog jobs.
	 * 
	 * @param jobInstanceIds List of job instance IDs
	 * @param archiveInfoMO archive info object
	 * @return It will return list of job instance IDs which were cleanedup.
	 */
	public List<Integer> cleanUpJobInstanceRefInSyslogJob(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfoMO);

	/**
	 * It will return syslog subscription for given client ID.
	 * 
	 * @param clientId
	 *            - client ID
	 */
	public SyslogSubscription getSyslogSubscriptionByClientID(int clientId);
	
}
