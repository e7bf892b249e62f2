/*
 * Runs the cluster-singleton startup and shutdown work for the virtual-network module. When the
 * container starts the service, start() marks this node as master and hands the work to a
 * background thread. That thread waits for the needed beans and for the VIRTUALCONTROL module to
 * be enabled, restarts event notification for networks, seeds default audit purge settings, and
 * then schedules sync, audit and purge jobs through the job manager. Each job is created only when
 * isJobToBeRescheduled finds no live or blocking earlier instance. stop() clears the master flag,
 * stops event collection and removes this node's listeners.
 */
package net.jalnero.jmp.jive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.HASingletonBase;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.jive.configaudit.ConfigAuditManagerInterface;
import net.jalnero.jmp.jive.event.EventManager;
import net.jalnero.jmp.jive.init.ejb.PurgeConfigFileReaderSingleton;
import net.jalnero.jmp.jive.inventory.AuditPurgeMO;
import net.jalnero.jmp.jive.inventory.VNetworkMO;
import net.jalnero.jmp.jive.inventory.VNetworkManagerIfc;
import net.jalnero.jmp.jive.inventorycollector.InventoryCollector;
import net.jalnero.jmp.jive.notification.NotificationManager;
import net.jalnero.jmp.jive.periodicsync.PeriodicSyncManagerInterface;

import org.apache.log4j.Logger;
import org.jboss.msc.service.Service;
import org.jboss.msc.service.StartContext;
import org.jboss.msc.service.StopContext;

/**
 * Runs as the AS 7 cluster singleton service (HASingletonBase): it is started on the elected master
 * node only and stopped there when another node takes over.
 */
public class VirtualControlSingletonBean extends HASingletonBase<VirtualControlSingletonBean>
		implements Service<VirtualControlSingletonBean>, Serializable {

	Logger logger = Logger
			.getLogger(VirtualControlSingletonBean.class);
	private static final int MAXRETRIES = 40;
	private int numOfNodes = 0;
	private ArrayList<String> prevNodesList = new ArrayList<String>();
	/**
	 * Written by the container's start/stop calls and read through isMasterNode from other
	 * threads, hence volatile; it is true from startSingleton until stop.
	 */
	private volatile boolean masterNode = false;

	@Override
	protected Service<VirtualControlSingletonBean> createService() {
		// The bean is its own MSC service and, via getValue, its own value, so one instance
		// carries both the master flag and the startup logic.
		return this;
	}

	@Override
	public void start(StartContext context) {
		startSingleton();
	}

	@Override
	public void stop(StopContext context) {
		// The flag is cleared before cleanup, so callers of isMasterNode stop treating this node
		// as master while listeners are still being removed.
		masterNode = false;
		stopSingleton();
	}

	@Override
	public VirtualControlSingletonBean getValue() {
		return this;
	}
	
	public boolean isMasterNode() {
		return masterNode;
	}

	public void startSingleton() {
		masterNode = true;
		// Startup runs on a separate thread because the waits below can block for a long time
		// (waitForDeployment has no limit), and start() must return to the container.
		Thread t = new Thread() {
			@Override
			public void run() {
				// The order matters: the beans must be reachable and the module enabled before
				// listeners are restarted or jobs scheduled, and the purge steps each sit in their
				// own try so a failure in one does not stop the other.
				waitForCompleteDeployment();
				waitForDeployment();
				startAllStoppedEventListeners();
				try {
					addDefaultConfigAuditPurgeInfo();
				} catch (Exception e) {
					logger.error("Could not add default value for config audit purge. ");
				}
				// scheduleConfigAudit and scheduleSynchronizeVNetwork catch and log their own
				// exceptions.
				scheduleConfigAudit();
				scheduleSynchronizeVNetwork();
				try {
					startEventPurge();
				} catch (NotFoundException e) {
					logger.error("Could not start event purge operation. "
							+ "Events will not be purged.");
				} catch (NumberFormatException e) {
					logger.error("Could not start event purge operation. "
							+ "Events will not be purged.");
				}
				try {
					startConfigAuditPurge();
				} catch (NotFoundException e) {
					logger.error("Could not Condif Audit purge operation. "
							+ "Audits will not be purged.");
				}
			}
		};
		t.start();
	}

	private void scheduleSynchronizeVNetwork() {

		// Skipped when a job for this bean and operation is already scheduled or running, so a
		// later master election does not add a duplicate.
		if (isJobToBeRescheduled("jmp.virtualControl.PeriodicSyncManagerBean",
				"scheduleVNetworkSynchronization")) {
			int jobId = 0;
			PeriodicSyncManagerInterface managerInterface = (PeriodicSyncManagerInterface) JxServiceLocator
					.lookup("jmp.virtualControl.PeriodicSyncManagerBean");
			JobInfoTO jobInfo = null;
			ScheduleContext sctx = null;
			try {
				sctx = new ScheduleContext();
				ScheduleTO schedule = new ScheduleTO();
				// 1800000 ms is 30 minutes between runs; the first run is 300000 ms (5 minutes)
				// from now.
				schedule.setRepeatInterval(String.valueOf(1800000));
				schedule.setRepetitionsLeft(-1);
				schedule.setStartTime(new Date(System.currentTimeMillis()
						+ 300000));
				sctx.setSchedule(schedule);
				jobInfo = managerInterface.scheduleVNetworkSynchronization(
						null, sctx);
				jobId = jobInfo.getId();
			} catch (Exception e) {
				logger.error("Exception in synchronizeVNetwork: "
						+ e.toString());
			}
		}
	}

	public void stopSingleton() {

		logger.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>. Inside stopSingleton()");


		// Event collection is stopped first, then the listeners registered under this host's IP
		// are deleted through the notification manager.
		InventoryCollector.getInventoryCollector().stopAllEventCollection();
		cleanDeadNodeListeners(ServerInfo.getHostIP());
	}

	private void cleanDeadNodeListeners(String node) {

		logger.error("NODE IP DEAD = " + node);
		// A null or empty address is ignored, and any failure during deletion is swallowed after
		// an empty error log, so shutdown carries on.
		if ((node != null) && (node.length() > 0)) {
			try {
				NotificationManager notifMgr = (NotificationManager) JxServiceLocator
						.lookup("jmp.virtualcontrol.NotificationManagerBean");
				notifMgr.deleteAllListenersForClusterNode(node);
			} catch (Exception e) {
				logger.error("");
			}
		}
	}

	private void startAllStoppedEventListeners() {

		NotificationManager notifManager = (NotificationManager) JxServiceLocator
				.lookup("jmp.virtualcontrol.NotificationManagerBean");
		VNetworkManagerIfc invManager = (VNetworkManagerIfc) JxServiceLocator
				.lookup("jmp.virtualControl.VNetworkSessionBean");
		Collection<VNetworkMO> moColl = null;
		try {
			moColl = invManager.getAvailableVNetworks();
		} catch (Exception e) {
		}
		// If listing the networks fails or returns none, there is nothing to restart.
		if ((moColl == null) || (moColl.size() < 1))
			return;
		
		HashMap<String, String> networkMap = notifManager
				.getAllNodeNetworkMap();

		Iterator<VNetworkMO> iterator = moColl.iterator();
		while (iterator.hasNext()) {
			VNetworkMO mo = iterator.next();
			// A network whose hostname is not among the map's keys gets notification started; a
			// failure on one network is logged and the remaining networks are still processed.
			if ((mo != null)
					&& (!networkMap.keySet().contains(mo.getHostname()))) {
				try {
					// Start the Notification
					notifManager.startNotificationForVNetwork(mo);
				} catch (Exception e) {
					logger.error("Problem re-starting event listener on a new node", e);
				}
			}
		}
		
	}

	/**
	 * Schedule the configuration audit
	 */
	private void scheduleConfigAudit() {

		try {
			if (isJobToBeRescheduled(
					"jmp.virtualControl.ConfigAuditManagerBean",
					"scheduleConfigAudit")) {
				ConfigAuditManagerInterface configInf = (ConfigAuditManagerInterface) JxServiceLocator
						.lookup("jmp.virtualControl.ConfigAuditManagerBean");
				// No start time is set here, unlike the other schedules, so the first run time is
				// left to the job manager.
				ScheduleContext sctx = new ScheduleContext();
				ScheduleTO scheduleTO = new ScheduleTO();
				// setting interval to 1 hr.
				scheduleTO.setRepeatInterval(String.valueOf(3600000));
				scheduleTO.setRepetitionsLeft(-1);
				sctx.setSchedule(scheduleTO);
				configInf.scheduleConfigAudit(null, sctx);
			}

		} catch (Exception e) {
			logger.error("Exception in starting Configuration audit schedule due to "
					+ e.getMessage(), e);
		}
	}

	/**
	 * Gets the JobInfoTO for particular JNDI name and operation name.
	 * 
	 * @param jndiName
	 *            JNDI name
	 * @param operation
	 *            operation name
	 * @return JobInfoTO object, or null if it could not be retrieved
	 */
	private JobInfoTO getJobInfoTO(String jndiName, String operation) {
		JobManager jbMgr = (JobManager) JxServiceLocator
				.lookup("cmp.JobManagerEJB");
		try {
			// Any exception from the job manager yields null, which isJobToBeRescheduled treats as
			// having no earlier job.
			return jbMgr.getLatestJobInstanceByOperation(jndiName, operation);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Wait until the VIRTUALCONTROL module is enabled.
	 */
	private void waitForDeployment() {
		ParadigmManager pMgr = (ParadigmManager) JxServiceLocator
				.lookup("cmp.sm.ParadigmManagerEJB");
		String moduleName = "VIRTUALCONTROL";
		// Checks once before the loop, then on each pass rechecks and sleeps 2 seconds; with no
		// retry limit, the thread waits until the module is enabled, and interruptions are only
		// logged.
		boolean isModuleEnabled = pMgr.isModuleEnabled(moduleName, null);
		while (!isModuleEnabled) {
			isModuleEnabled = pMgr.isModuleEnabled(moduleName, null);
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				logger.error("Error in checking job status thread."
						+ e.getMessage());
			}
			logger.debug("Jive ismoduleenabled " + isModuleEnabled);
		}
	}

	/**
	 * Wait until JIVE's deployment is complete (verify that the virtual network
	 * and notification managers are accessible).
	 */
	private void waitForCompleteDeployment() {

		VNetworkManagerIfc invIf = null;
		NotificationManager notifIf = null;
		int retries = 0;
		// try to access up to 40 times
		do {
			// There is no sleep before the first attempt; later attempts are 1 second apart.
			if (retries > 0) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
			retries++;
			// The counter reaches MAXRETRIES on the 40th pass before any lookup, so at most 39
			// lookups are tried over about 39 seconds of sleeping; the method then returns without
			// signalling failure and startup continues.
			if (retries >= MAXRETRIES) {
				return;
			}
			try {
				invIf = (VNetworkManagerIfc) JxServiceLocator
						.lookup("jmp.virtualControl.VNetworkSessionBean");
				notifIf = (NotificationManager) JxServiceLocator
						.lookup("jmp.virtualcontrol.NotificationManagerBean");
			} catch (Exception e) {
			}
		} while (invIf == null || notifIf == null);
	}

	/**
	 * Start the event purge timer 
	 * @throws NotFoundException
	 */
	private void startEventPurge() throws NotFoundException {
		if (isJobToBeRescheduled("jmp.virtualcontrol.EventManagerBean",
				"purgeEventLogs")) {

			int jobId = 0;
			EventManager eventManager = (EventManager) JxServiceLocator
					.lookup("jmp.virtualcontrol.EventManagerBean");
			ScheduleTO schedule = new ScheduleTO();

			// get the pre configured values .
			String repeatIntervalVal = PurgeConfigFileReaderSingleton
					.getInstance().getPurgeInterval();
			String purgeValueArg = PurgeConfigFileReaderSingleton.getInstance()
					.getPurgeValue();
			boolean dayBased = PurgeConfigFileReaderSingleton.getInstance()
					.isDaysBasedPurge();
			// Used when the configured interval is missing or is not an integer.
			int repeatIntervalInMins = 300; // 5 hours

			if (repeatIntervalVal != null) {
				try {
					repeatIntervalInMins = Integer.parseInt(repeatIntervalVal);
				} catch (Exception e) {
					logger.error("A wrong conversion error occured while reading the event purge schedule interval. "
							+ "Defaulting the interval to 5 hours");
				}
			}

			// Configured minutes become milliseconds: the default 300 gives 300*60*1000 = 18000000
			// ms (5 hours); values above 35791 minutes overflow int.
			schedule.setRepeatInterval(String.valueOf(repeatIntervalInMins * 60
					* 1000));
			schedule.setRepetitionsLeft(-1);
			// The first purge runs at the next local midnight.
			schedule.setStartTime(new Date(getMidnightTimeInLong()));
			ScheduleContext sctx = new ScheduleContext();
			sctx.setSchedule(schedule);

			// The purge amount is parsed here with no fallback, and the flag passed is the inverse
			// of the days-based setting.
			eventManager.purgeEventLogs(Integer.parseInt(purgeValueArg),
					!dayBased, null, sctx);
		}

	}

	/**
	 * Start the configuration audit purge timer. 
	 */
	private void startConfigAuditPurge() throws NotFoundException {
		if (isJobToBeRescheduled(
				"jmp.virtualControl.ConfigAuditManagerBean", "purgeConfigAudit")) {
			ConfigAuditManagerInterface configAuditManager = (ConfigAuditManagerInterface) JxServiceLocator
					.lookup("jmp.virtualControl.ConfigAuditManagerBean");
			ScheduleTO schedule = new ScheduleTO();

			// get the pre configured values .
			String repeatIntervalVal = PurgeConfigFileReaderSingleton
					.getInstance().getPurgeInterval();
			// Reuses the event purge interval setting; only the schedule is passed, not a purge
			// amount.
			int repeatIntervalInMins = 300; // 5 hours

			if (repeatIntervalVal != null) {
				try {
					repeatIntervalInMins = Integer.parseInt(repeatIntervalVal);
				} catch (Exception e) {
					logger.error("A wrong conversion error occured while reading the event purge schedule interval. "
							+ "Defaulting the interval to 5 hours");
				}
			}

			schedule.setRepeatInterval(String.valueOf(repeatIntervalInMins * 60
					* 1000));
			schedule.setRepetitionsLeft(-1);
			schedule.setStartTime(new Date(getMidnightTimeInLong()));
			ScheduleContext sctx = new ScheduleContext();
			sctx.setSchedule(schedule);

			configAuditManager.purgeConfigAudit(null, sctx);
		}

	}

	/**
	 * Get Time to be used for the Purge schedule
	 */
	private long getMidnightTimeInLong() {
		GregorianCalendar now       = new GregorianCalendar();
        // HOUR is the 12-hour field, so together with AM_PM set to AM this gives today's
        // 00:00:00.000 in the default time zone.
        now.set(GregorianCalendar.HOUR, 0);
        now.set(GregorianCalendar.MINUTE,   0);
        now.set(GregorianCalendar.SECOND,   0);
        now.set(GregorianCalendar.MILLISECOND, 0);
        now.set(GregorianCalendar.AM_PM,   GregorianCalendar.AM);

        long midnightMillis = now.getTime().getTime();
        
		// Adds 24 hours: called at 15:30, the result is 00:00 of the following day.
		return midnightMillis + 86400000;
	}

	/**
	 * This method adds default values for configuration audit purge interval.
	 * @throws Exception
	 */
	private void addDefaultConfigAuditPurgeInfo() throws Exception {
		VNetworkManagerIfc vNetworkInf = null;
		int retries = 0;
		// try to access 40 times
		do {
			if (retries > 0) {
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
				}
			}
			retries++;
			// Up to 40 lookups 3 seconds apart; if every one returns null, the call below fails
			// and run() logs that the defaults could not be added.
			vNetworkInf = (VNetworkManagerIfc) JxServiceLocator
					.lookup("jmp.virtualControl.VNetworkSessionBean");
		} while (retries < MAXRETRIES && vNetworkInf == null);

		Collection<VNetworkMO> nwColl = vNetworkInf
				.getAvailableVNetworks();
		if (nwColl != null && nwColl.size() > 0) {
			// Each available network gets default purge settings unless it already has some.
			for (VNetworkMO veVNetworkMO : nwColl) {
				checkForConfigurationAuditData(veVNetworkMO.getHostname(),
						veVNetworkMO.getId());
			}
		}
	}

	/** Add default purge values for a virtual network,
	 * if data is not existing for it
	 * @param nwHostName host name of the virtual network
	 * @param nwId the virtual network Id
	 * @throws NotFoundException
	 */
	private void checkForConfigurationAuditData(String nwHostName, int nwId)
			throws NotFoundException {
		ConfigAuditManagerInterface auditManager = (ConfigAuditManagerInterface) JxServiceLocator
				.lookup("jmp.virtualControl.ConfigAuditManagerBean");

		// Existing settings are left untouched; new ones are days-based with a value of 3.
		if (auditManager.getpurgeDetailsForNw(nwId) == null) {
			AuditPurgeMO purgeMo = new AuditPurgeMO();
			purgeMo.setDaysSelected(true);
			purgeMo.setPurgeDaysArg("3");
			purgeMo.setVnetworkHostname(nwHostName);
			auditManager.addPurgeSchedule(purgeMo);
		}
	}

	/**
	 * Checks if particular JNDI name/operation can be Re-Scheduled.
	 * 
	 * @param lookupName
	 *            JNDI name
	 * @param operation
	 *            operation name
	 * @return true if the job can be Re-Scheduled
	 */
	private boolean isJobToBeRescheduled(String lookupName, String operation) {
		JobManager jbMgr = (JobManager) JxServiceLocator
				.lookup("cmp.JobManagerEJB");
		List resultList = jbMgr.getScheduledOrRunningJobInstanceByService(
				lookupName, operation);

		// Any scheduled or running instance blocks rescheduling.
		if (resultList != null && resultList.size() > 0) {
			logger.debug(operation + " task already scheduled.");
			return false;
		} else {

			// Otherwise the latest instance decides: none, or one with null details, allows it;
			// details starting with either deprecated prefix allow it; any other details block it.
			JobInfoTO jobInfoTO = getJobInfoTO(lookupName, operation);
			if (jobInfoTO != null) {
				String summary = jobInfoTO.getDetails();
				if (summary != null) {
					if (!summary.startsWith("Job is deprecated")
							&& !summary.startsWith("Job was deprecated")) {
						logger.debug(operation + " cannot be Re-Scheduled.");
						return false;
					}
				}
			}
		}
		logger.debug(operation + " can be Re-Scheduled");
		return true;
	}

	

}
