/*
 * Classifies device syslogs by substring rules and runs their handlers on a fixed pool of 50
 * threads, keeping one FIFO queue per device. enqueueSyslog drops unrecognised lines and blocks
 * callers while the in-flight counter is at or above the configured threshold. It then splits
 * multi-type messages into one DeviceSysLog per recognised line, appends each to its device queue,
 * and submits one worker task per item. Each task pops the head of its device's queue and
 * preprocesses it while holding that queue's monitor, so preprocessing follows arrival order per
 * device. Final processing then runs unlocked, so it can overlap for items of the same device.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.deviceManager.DeviceSysLog;
import net.jalnero.jmp.common.configuration.ServerConfiguration;

import org.apache.log4j.Logger;

public class SyslogProcessor {

	/**
	 * Sets the pool size and also the margin subtracted in getMaxSafeThreshold.
	 */
	private static final Integer SYSLOG_WORKER_COUNT = 50;
	/**
	 * Counts tasks submitted and not yet finished. It is incremented after each execute and
	 * decremented in the worker's finally block.
	 */
	private AtomicInteger syslogCounter = new AtomicInteger(0);
	
	
	private Lock lock;
	 private Condition condition ;
	
	private static SyslogProcessor myself = null;
	private ExecutorService threadExecutor = null;
	/**
	 * Maps device ID to its pending syslogs. Check-then-put sequences also hold this processor's
	 * monitor, matching createSyslogQueue and deleteSyslogQueue.
	 */
	private Map<Integer, ConcurrentLinkedQueue<DeviceSysLog>> syslogQueues = Collections.synchronizedMap(new HashMap<Integer, ConcurrentLinkedQueue<DeviceSysLog>>());
	
	public enum SyslogType {
		UNKOWN, COMMIT_REQUEST, COMMIT_COMPLETE, RPC_REPLY, LINK_UP, SNMP_TRAP_LINK, CHASSIS_CONFIG, VC_CHANGE, LICENSE_CONFIG, 
	    JSRPD_RG_STATE_CHANGE, SLAVE_DETECT, MASTER_CHANGE, COMMIT_SYNCHRONIZE;
	}

	private Logger logger = Logger.getLogger(this.getClass());
	
	private SyslogProcessor() {
		threadExecutor = Executors.newFixedThreadPool(SYSLOG_WORKER_COUNT, 
        new ThreadFactoryBuilder().setNameFormat("SyslogWorkerPool-%d").build());
		lock = new ReentrantLock();
		condition = lock.newCondition();
	}
	
	/**
	 * The static synchronisation makes the lazy creation happen once, even under concurrent first
	 * calls.
	 */
	public synchronized static SyslogProcessor getInstance() {
		if (myself == null) {
			myself = new SyslogProcessor();
		}
		
		return myself;
	}
	
	/**
	 * A single field shared by all workers; it is whatever the last setManager call stored.
	 */
	private EntityManager manager;
	public void setManager(EntityManager manager) {
		this.manager = manager;
	}
	
	private Integer getMaxSyslogThreshold() {
		// Read on every call, with a default of 10000 when the setting is absent.
		return ServerConfiguration.getUntypedAsInt("max-syslogs-threshold-for-throttling", 10000, null);
	}
	
	private Integer getMaxSafeThreshold() {
		// With the default threshold, this is 10000 - 50 = 9950.
		return getMaxSyslogThreshold() - SYSLOG_WORKER_COUNT;
	}
	public void enqueueSyslog(DeviceSysLog syslog) {
		List<SyslogType> syslogTypes = findSyslogTypes(syslog.getSysLog());
		logger.debug("Syslog  "+ syslog.getSysLog()+ "====" + syslogTypes );
		// Strip off unknown types
		syslogTypes.removeAll(Collections.singleton(SyslogType.UNKOWN));
		
		if (syslogTypes.size() == 0) {
			return;
		}

		// The unlocked check lets the common case skip the lock. The loop re-tests under the lock,
		// and the one-hour await bound makes it re-test even if no signal arrives.
		if (syslogCounter.get() >= getMaxSyslogThreshold()) {
			lock.lock();
			try {
			  while (syslogCounter.get() >= getMaxSyslogThreshold()) {
			        try {
			            logger.warn("SyslogProcessor throttling...");
						condition.await(60*60*1000, TimeUnit.MILLISECONDS);
			        } catch (InterruptedException e) {
			            logger.error("Exception:" + e);
			        }   
			  }
			}
			finally {
				lock.unlock();
			}
		}
		int deviceId = syslog.getDeviceID();
		 List<DeviceSysLog> syslogs = new ArrayList<DeviceSysLog>(); 
	
		 // A message with exactly one recognised line is enqueued whole, so the worker later
		 // classifies the full text by the first matching rule.
		 if(syslogTypes.size() > 1) {
			 syslogs = splitSyslogs(syslog);
		 } else {
			 syslogs.add(syslog);
		 }
			 
			// This check and put are under the lock that createSyslogQueue and
			// deleteSyslogQueue hold.
			ConcurrentLinkedQueue<DeviceSysLog> deviceQueue;
			synchronized (this) {
				if (syslogQueues.get(deviceId) == null) {
					syslogQueues.put(deviceId, new ConcurrentLinkedQueue<DeviceSysLog>());
				} 
				deviceQueue = syslogQueues.get(deviceId);
			}
			for (DeviceSysLog devSyslog : syslogs) {

				// The item is added before the task is submitted, so the task finds work unless
				// another task for the same device takes it first.
				deviceQueue.add(devSyslog);
				SyslogWorker syslogWorker = new SyslogWorker(devSyslog.getDeviceID());
				threadExecutor.execute(syslogWorker);
				syslogCounter.incrementAndGet();
				logger.debug(SyslogUtility.SYSLOG_LOG_PATTERN+ SyslogUtility.DEVICEID_PATTERN+ devSyslog.getDeviceID() + " Enqueued syslog - " + devSyslog);
				
			} 
	}

	/**
	 * Replaces any existing queue with an empty one, discarding its pending items. Tasks already
	 * submitted then find nothing and return.
	 */
	public synchronized void createSyslogQueue(Integer deviceId) {
		syslogQueues.put(deviceId, new ConcurrentLinkedQueue<DeviceSysLog>());
		logger.debug(SyslogUtility.SYSLOG_LOG_PATTERN+ SyslogUtility.DEVICEID_PATTERN+ deviceId +"Creating the syslog queue");
	}

	/**
	 * After removal, the next enqueueSyslog for this device creates a fresh queue lazily.
	 */
	public synchronized void deleteSyslogQueue(Integer deviceId) {
		logger.debug(SyslogUtility.SYSLOG_LOG_PATTERN+ SyslogUtility.DEVICEID_PATTERN+ deviceId +" Deleting the syslog queue");
		syslogQueues.remove(deviceId);
	}
	
	/**
	 * A task carries only the device ID, not a syslog. It processes whatever item is at the head
	 * of that device's queue when it runs.
	 */
	private class SyslogWorker implements Runnable {
		Integer deviceId;
		
		public SyslogWorker(Integer deviceId) {
			this.deviceId = deviceId;
		}
		public void run() {
			Integer deviceId = this.deviceId;
			logger.debug(SyslogUtility.SYSLOG_LOG_PATTERN+ SyslogUtility.DEVICEID_PATTERN+ deviceId + "Syslog worker -  "
					+ Thread.currentThread().getName());
			try {
				ConcurrentLinkedQueue<DeviceSysLog> devSyslogQueue = syslogQueues.get(deviceId);
			
				DeviceSysLog syslog = null;
				SyslogType syslogType = null;
				SyslogPreprocessedData preprocessorResult = null;
				// Holding the queue's monitor serialises dequeue, classification and preprocessing
				// across all tasks for the same device.
				synchronized (devSyslogQueue) {
					if (devSyslogQueue.isEmpty())
						return;
					syslog = devSyslogQueue.remove();
					syslogType = findSyslogType(syslog.getSysLog());
					logger.debug(SyslogUtility.SYSLOG_LOG_PATTERN+ SyslogUtility.DEVICEID_PATTERN+ deviceId + " Dequeued syslog for the device and Syslog of is of type "+ syslogType);
					logger.debug("Received Syslog  "+ syslog.getSysLog()+ "----" + syslogType );
					preprocessorResult = preprocessSyslog(syslogType, syslog);
				}
				processSyslog(syslogType, syslog, preprocessorResult);
			} catch (Exception e) {
				logger.error(SyslogUtility.SYSLOG_LOG_PATTERN+ SyslogUtility.DEVICEID_PATTERN+ deviceId + " Exception while process the syslog " + e.getMessage());
				e.printStackTrace();
			} finally {
				// The counter drops once per task, whatever the outcome.
				syslogCounter.decrementAndGet();
				// Signals one throttled enqueuer when the count, after this decrement, is still
				// within 50 of the threshold. For example, with the default 10000, a count of 9960
				// signals and a count of 9900 does not.
				if (syslogCounter.get() >= getMaxSafeThreshold() ) {
					//Send a notification if the queue reached the safe threshold
					try {
						lock.lock();
						condition.signal();
					}finally {
						lock.unlock();
					}
				}
			}
		}
	}

	/**
	 * StringTokenizer skips empty lines, so the list has one entry per non-empty line, including
	 * UNKOWN ones.
	 */
	private List<SyslogType> findSyslogTypes(String syslog){
		List<SyslogType> syslogTypes = new ArrayList<SyslogType>();
		StringTokenizer tokenizer = new StringTokenizer(syslog, "\n");
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken();
			SyslogType type = findSyslogType(line);
			syslogTypes.add(type);
		}
		
		return syslogTypes;
	}
	/**
	 * Rules are tested in order and the first match wins. A line containing both "commit complete"
	 * and "link UP" is COMMIT_COMPLETE.
	 */
	private SyslogType findSyslogType(String syslogLine) {
		SyslogType type = SyslogType.UNKOWN;

		if (syslogLine.indexOf("command=\"commit\" message=") != -1) {
			type = SyslogType.COMMIT_REQUEST;
		} else if (syslogLine.indexOf("command=\"commit synchronize\" message=") != -1) {
			type = SyslogType.COMMIT_SYNCHRONIZE;
	    } else if (syslogLine.indexOf("commit complete") != -1) {
			type = SyslogType.COMMIT_COMPLETE;
		} else if (syslogLine.indexOf("<rpc-reply") != -1) {
			type = SyslogType.RPC_REPLY;
		} else if (syslogLine.indexOf("SNMP_TRAP_LINK") != -1) {
			type = SyslogType.SNMP_TRAP_LINK;
		} else if (syslogLine.indexOf("link UP") != -1) {
			type = SyslogType.LINK_UP;			
		} else if (syslogLine.indexOf("CHASSISD_SNMP_TRAP7") != -1 || syslogLine.indexOf("CHASSISD_SNMP_TRAP10") != -1 || syslogLine.indexOf("QFABRIC_NETWORK_NODE_GROUP") != -1
				|| syslogLine.indexOf("QFABRIC_SERVER_NODE_GROUP") != -1 || syslogLine.indexOf("QFABRIC_NODE") != -1 || syslogLine.indexOf("plugged in") != -1
				|| syslogLine.indexOf("unplugged") != -1  || syslogLine.indexOf("BR_INFRA_DEVICE_STATUS") != -1 
				|| syslogLine.indexOf("BR_INFRA_DEVICE_MODE_CHG") != -1) {
			type = SyslogType.CHASSIS_CONFIG;
		} else if (syslogLine.indexOf("vc add") != -1 || syslogLine.indexOf("vc delete") != -1 ) {
			type = SyslogType.VC_CHANGE; 
		} else if (syslogLine.indexOf("license add") != -1 || syslogLine.indexOf("license delete") != -1
				|| syslogLine.indexOf("package -X update") != -1 || syslogLine.indexOf("package -X delete") != -1) {
			type = SyslogType.LICENSE_CONFIG;
		} else if (syslogLine.indexOf("JSRPD_RG_STATE_CHANGE") != -1) {
			type = SyslogType.JSRPD_RG_STATE_CHANGE;
		} else if (syslogLine.indexOf("Slave is ready") != -1) {
			type = SyslogType.SLAVE_DETECT;
		} else if (syslogLine.indexOf("Master Unchanged, Members Changed") != -1 || syslogLine.indexOf("Master Changed, Members Changed") != -1
				|| syslogLine.indexOf("Master Detected, Members Changed") != -1 || syslogLine.indexOf("Master detected") != -1 
				|| syslogLine.indexOf("Master changed") != -1 ||
				syslogLine.indexOf("Backup detected") != -1 || syslogLine.indexOf("Backup changed") != -1 || syslogLine.indexOf("interface vcp-") != -1) {
			type = SyslogType.MASTER_CHANGE;
		}
		
		return type;
	}

	/**
	 * Lines of unknown type are skipped. Each kept line becomes a new DeviceSysLog that copies the
	 * channel, device and session IDs.
	 */
	private List<DeviceSysLog> splitSyslogs(DeviceSysLog deviceSyslog) {
		List<DeviceSysLog> syslogsList = new ArrayList<DeviceSysLog>();
	
		StringTokenizer tokenizer = new StringTokenizer(deviceSyslog.getSysLog(), "\n");
		while (tokenizer.hasMoreTokens()) {
			String syslogStr = tokenizer.nextToken();
			if (findSyslogType(syslogStr).equals(SyslogType.UNKOWN))
				continue;
			
			DeviceSysLog devSyslog = new DeviceSysLog();
			devSyslog.setChannelID(deviceSyslog.getChannelID());
			devSyslog.setDeviceID(deviceSyslog.getDeviceID());
			devSyslog.setSessionId(deviceSyslog.getSessionId());
			devSyslog.setSysLog(syslogStr);
			syslogsList.add(devSyslog);
		}
		return syslogsList;
	}
	
	/**
	 * Only four types get preprocessing. Every other type returns an untouched result with the
	 * flag false and the metadata null.
	 */
	private SyslogPreprocessedData preprocessSyslog(SyslogType syslogType, DeviceSysLog syslog) {
		SyslogPreprocessedData result = new SyslogPreprocessedData();
		
		switch (syslogType) {
		case COMMIT_REQUEST:
			CommitSyslogUtility.preprocessCommitRequest(syslog.getSysLog(), syslog.getDeviceID());
			break;
		case COMMIT_SYNCHRONIZE:
			CommitSyslogUtility.preprocessCommitSync(syslog.getSysLog(), syslog.getDeviceID());
			break;
		case COMMIT_COMPLETE:
			CommitSyslogUtility.preprocessCommitComplete(syslog, result);
			break;
		
	     case SNMP_TRAP_LINK:
	    	 SyslogUtility.preprocessSNMPTRAP(syslog);
	    	 break;
		}
		return result;
	}
	
	/**
	 * COMMIT_REQUEST, COMMIT_SYNCHRONIZE and UNKOWN have no case here, so their handling is
	 * limited to preprocessing.
	 */
	public void processSyslog(SyslogType syslogType, DeviceSysLog syslog, SyslogPreprocessedData result) {
		switch (syslogType) {
		
		case COMMIT_COMPLETE:
			CommitSyslogUtility.processCommitComplete(syslog, result);
			break;
	    case SNMP_TRAP_LINK:
   	        SyslogUtility.processSNMPTRAP(syslog);
   	        break;
	    case RPC_REPLY:
	    	SyslogUtility.processDeviceReconnectRPCReply(syslog, manager);
	    	break;
	    case LINK_UP:
	    	SyslogUtility.processLinkUP(syslog);
	    	break;
	    case CHASSIS_CONFIG:
	    	SyslogUtility.processChassisConfiguartion(syslog);
	    	break;
	    case VC_CHANGE:
	    	SyslogUtility.processVCChange(syslog);
	    	break;
	    case LICENSE_CONFIG:
	    	SyslogUtility.processLicenseConfig(syslog);
	    	break;
	    case JSRPD_RG_STATE_CHANGE:
	    	SyslogUtility.processJSRPDChange(syslog);
	    	break;
	    case SLAVE_DETECT:
	    	SyslogUtility.processSlaveDetection(syslog);
	    	break;
	    case MASTER_CHANGE:
	    	SyslogUtility.processMasterChange(syslog);
	    	break;
		}
	}
}
