/*
 * Runs the Delete Device job and the direct device-removal calls it relies on.
 * executeDeleteDevices records one DeleteDeviceResult per requested device through
 * DeleteJobResultManager. It then hands the stored results to executeDeleteDevice as a sub-job
 * that names postExecuteDeleteDevices as its follow-up. executeDeleteDevice calls
 * deleteDeviceUsingDeviceId for each device, retrying a bounded number of times on optimistic-lock
 * and stale-state errors, and writes each outcome back; postExecuteDeleteDevices counts successes
 * and failures to set the final job status. deleteDeviceUsingDeviceId removes a device and its
 * LSYS children from many services and tables, and in most steps lets only lock and stale-state
 * errors escape so that callers can retry the whole removal. Deletions are also announced on JMS
 * topics for BaseX resync and device-delete listeners.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.configFileManager.ejb.ConfigFileRepository;
import net.jalnero.jmp.cems.configManager.BaseXDBNotification;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigManager;
import net.jalnero.jmp.cems.configManager.ejb.CommitTag;
import net.jalnero.jmp.cems.configManager.ejb.ConfigContentServiceItf;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.inventory.DeleteDeviceResult;
import net.jalnero.jmp.cems.inventory.DeleteDevicesManager;
import net.jalnero.jmp.cems.inventory.DeleteDevicesStats;
import net.jalnero.jmp.cems.inventory.DeviceManagerHelper;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.SystemDiscoveryUtil;
import net.jalnero.jmp.cems.l2Circuit.L2CircuitObjectManager;
import net.jalnero.jmp.cems.qos.QosObjectManager;
import net.jalnero.jmp.cems.rapiddeployment.ejb.RapidDeploymentManager;
import net.jalnero.jmp.cems.shared.ejb.DeviceChangePersistenceManager;
import net.jalnero.jmp.cems.shared.jpa.DeviceConfigSizeEntity;
import net.jalnero.jmp.cems.shared.jpa.DeviceInventoryEntity;
import net.jalnero.jmp.cems.shared.jpa.EMSEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.ZoneEntity;
import net.jalnero.jmp.cems.shared.utils.ConfigUtils;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.cmp.distribution.CommonFixedSizeListSplitStrategy;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobUtils;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManager;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.utils.ConfigLsysUtils;

import org.apache.log4j.Logger;

/**
 * This class does the real work for DeleteDevices job.
 * 
 */
@Stateless(name = "DeleteDevicesManagerEJB")
@Remote(value = JobManagerCallerInterface3.class)
@Local({DeleteDevicesManager.class})
public class DeleteDevicesManagerBean extends JobWorker implements DeleteDevicesManager {
    
    // Both EntityManagers are bound to InventoryPersistenceUnit; em serves the lookups, bulk
    // deletes and proxy/managed-element deletions, while manager is only handed to
    // DeviceChangePersistenceManager when zones are deleted.
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
	private EntityManager manager;
    

    // Pushes the LSYS-removal configlet to the root device; set once per bean instance in the
    // constructor.
    private IConfigurationService configManager;
      
    // Supplies the security profile, login class and user names an LSYS references, which feed the
    // removal configlet.
    private ConfigContentServiceItf configContentService;
    
    // Clears the consolidated configuration of each removed device id.
    private ConsolidatedConfigManager consolidatedConfigManager;
    
    // Upper bound on delete attempts per device in both retry loops. With ct starting at 1 and a
    // retry only while ct < 10, a device gets at most 10 attempts, and a tenth failure is reported
    // as final even if it is another lock error.
    private static int MAX_EVENT_RETRIES = 10;

    // Job name shown for the scheduled delete job through @JobData.
    private static final String DELETE_JOB_NAME= "Delete Device";
    
    Logger logger = Logger.getLogger(this.getClass());
      
    // Resolves the three service references by JNDI name when the container creates the instance,
    // so the methods below use them without looking them up again.
    public DeleteDevicesManagerBean() {
    	configManager =  (IConfigurationService)JxServiceLocator.lookup("cems.ConfigServiceEJB");
    	configContentService =  (ConfigContentServiceItf)JxServiceLocator.lookup("ConfigContentServiceEJB");	
    	consolidatedConfigManager = (ConsolidatedConfigManager) JxServiceLocator.lookup("ConsolidatedConfigManagerEJB");
    }
    
      
    // Deletes the LSYS named lsysName under rootDev, retrying on lock conflicts, then announces
    // the deletion on the device-delete topic. NOT_SUPPORTED keeps the attempts out of any caller
    // transaction.
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void deleteLsysDevice(DeviceDO rootDev,String lsysName) {
        
        // Calls go through this container reference rather than through this, so container-managed
        // behavior such as transaction handling applies to each attempt.
        DeleteDevicesManager deleteDevicesMgr = (DeleteDevicesManager)JxServiceLocator.lookup("DeleteDevicesManagerEJB");       
        
        net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf deviceManager =(net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf)
                                                                JxServiceLocator.lookup("DeviceManagerEJB.remote");
        
        // Returns early when no LSYS with that name exists under the root; in that case nothing is
        // published either.
        DeviceDO deviceDO = deviceManager.getLSYSByRootDevice(rootDev,lsysName);
        if (null == deviceDO) {
            return;
        }
        int deviceId = deviceDO.getId();
        // Read before the delete so both values are still available for the topic message after
        // the device is removed.
        String clusterMOID= deviceDO.getClusterMOId();
        
        int ct = 1;
        // Attempts run while ct <= 10. An optimistic-lock or stale-state error on attempts 1 to 9
        // sleeps 100 ms and retries. Any other error, or a lock error on attempt 10, is logged and
        // ends the loop without rethrowing.
        while (ct <= MAX_EVENT_RETRIES) {
            try {
                deleteDevicesMgr.deleteDeviceUsingDeviceId(deviceId);
                //clean up shared syslog metrics cache resource
                net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.SyslogProcessor 
                syslogProcessor = net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.
                              SyslogProcessor.getInstance();
                // The shared syslog metrics queue is dropped only after a successful attempt; if
                // every attempt fails, it stays.
                syslogProcessor.deleteSyslogQueue(deviceId);
                break;
            } catch (Exception ex) {
                if ((ct < MAX_EVENT_RETRIES) && (InfoSender.isOptimisticLockException(ex) ||
                                           (ex instanceof org.hibernate.StaleObjectStateException))) {
                    logger.warn(
                        deviceId + " delete device retry: Optimistic Lock Exception. Retrying for " + 
                        ct + " times");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    ct++;
                } else {
                    String reason = ex.getLocalizedMessage();
                    logger.error("Delete device (" + deviceDO.getHostName() + ") fail reason: " + reason);
                    break;
                }
            }
        }
        
        // Published whether or not the delete succeeded, because the loop above never propagates
        // its failure.
        this.publishDeleteDevivceTopic(deviceId+"",clusterMOID);
        
        
    }

    
    /**
     * delete device and its related temp data from network manager
     *
     * @param rootDeviceId
     */
    public void deleteDeviceByDeviceId(int rootDeviceId) {
        // Wraps deleteDeviceUsingDeviceId and only logs failures, so callers of this variant never
        // see lock errors and get no retry.
        try {
            deleteDeviceUsingDeviceId(rootDeviceId);
        } catch (Exception e) {
            logger.error("Error while delete device " + e.getMessage());
        }
        
    }

    // Removes the device and any LSYS devices under it from every dependent store, and returns
    // silently when the id is unknown. Each cleanup step is wrapped so that only optimistic-lock
    // or stale-state errors escape; those abort the remaining steps and let the caller retry the
    // whole method. Other errors are printed, and the next step runs. Deleting the device
    // connection differs: any error there propagates.
    public void deleteDeviceUsingDeviceId(int rootDeviceId) throws Exception {
        
        DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
        DeviceDO deviceDO = deviceManager.getADeviceById(new Integer(rootDeviceId));
        
        if (null== deviceDO) {
            return;
        }
        
        // All collaborators are looked up on every call; the config file repository alone uses a
        // local JNDI name through doLookup.
        ConfigFileRepository cfRepository = (ConfigFileRepository)JxServiceLocator.doLookup("cems/ConfigFileRepositoryEJB/local"); 
        DeviceServiceItf deviceSvcItf = 
             (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB.remote");
        
        L2CircuitObjectManager l2CircuitObjectManager = (L2CircuitObjectManager) JxServiceLocator
                .lookup("L2CircuitObjectManagerEJB");
        
        QosObjectManager qosObjectManager = (QosObjectManager) JxServiceLocator
                .lookup("QosObjectManagerEJB");
        
        DeviceSvcInf deviceMgr = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB.remote");
        
        CmpTemplateDeviceAssociationManager associationMgr  = (CmpTemplateDeviceAssociationManager)
                JxServiceLocator.lookup("cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManagerEJB");
        
        DeviceImageAssociationMgr deviceImageAssoMgr = (DeviceImageAssociationMgr)JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");
        
        ScriptDeviceAssociationMgr scriptassociationMgr = (ScriptDeviceAssociationMgr)JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
        
        RapidDeploymentManager rdMgr = (RapidDeploymentManager)JxServiceLocator.lookup("RapidDeploymentManagerEJB.remote");
        
        DeviceManagerHelper deviceManagerHelper = (DeviceManagerHelper)JxServiceLocator.lookup("DeviceManagerHelper");
        
        byte[] bSnmp = null;
        // SNMP settings are fetched by the discovery IP, falling back to the management IP when
        // that is null or empty; a JMPException here is logged and deletion continues.
        try {
        	String ip = deviceDO.getDiscoveryIP();
        	if (ip == null || ip.isEmpty()) {
        		ip = deviceDO.getIpAddr();
        	}
            bSnmp = deviceSvcItf.getSnmp(ip);
        } catch (JMPException e) {
            logger.error("deleteDeviceByDeviceId failed get SNMP from " + deviceDO.getIpAddr() + ", exception: " + e);
            //continue to delete this device
        }
        boolean isSnmpV3 = false;
        // SNMPv3 is recognized only by the marker text appearing in the settings bytes, decoded
        // with the platform default charset.
        if (bSnmp != null && new String(bSnmp).indexOf("snmpV3Setting") != -1) {
            isSnmpV3 = true;
        }
        
        // Root id first, then each LSYS id: for example, root 5 with LSYS 7 and 9 gives [5, 7, 9].
        // Every later per-device cleanup runs over this list in that order.
        List<Integer> didList = new ArrayList<Integer>();
        didList.add(rootDeviceId);
        if (deviceDO.getLsysCount() > 0) {
            List<DeviceDO> lsysList = deviceManager.getAllLsysByRootDevice(deviceDO);
            if (lsysList != null && lsysList.size() > 0) {
                for (DeviceDO ddo: lsysList) {
                    didList.add(ddo.getId());
                }
            }
       }        
        
        String deviceType = deviceDO.getDeviceType();
        
        // Without the device-connection service the method stops here, before any data has been
        // removed.
        if (deviceMgr == null) {
            return;
        }
        
        DeviceConnDO cDO = null;
        try {
            
            // A failure to read the connection info is only logged and does not stop the delete.
            cDO = deviceSvcItf.getDeviceConnectionInfo(rootDeviceId);
           
        } catch (Exception e) {
            logger.error("Failed to retrieve device connection information");
        }
        
        //If this is an LSYS device, push a configlet removing the LSYS from its root device
        if (deviceType != null && deviceType.equals(DeviceDO.DeviceTypeEnum.LSYS.name())) {
            try{
                // The configlet is built from the LSYS's security profile, login class and login
                // user names, and is pushed synchronously to the root device with a fresh
                // CommitTag.
                net.jalnero.jmp.utils.LsysReferenceDO lsysRef =  this.configContentService.getLsysReferences(deviceDO);
                String lsysSP= lsysRef.getSecurityProfile();
                String lsysLC= lsysRef.getLoginClass();
                String userNames= lsysRef.getLoginUserNames();
                String removelsysCR = ConfigLsysUtils.generateDeleteLsysConfiglet(deviceDO,lsysSP,lsysLC,userNames);
                //Invoking Delete LSYS Configlet for this device
                Map<DeviceDO, String> configurationToPush = new HashMap<DeviceDO, String>();
                configurationToPush.put(deviceDO.getRootLsys(), removelsysCR);
                CommitTag  commitTag = new CommitTag();
                Map<Integer,StatusMessage> status = this.configManager.pushConfigurationSynchronously(configurationToPush, true, commitTag,
                                                                                                      "deleteDevicesManager",
                                                                                                      "remove lsys");
                // Status is keyed by device id, so the root device's entry is the one checked; a
                // Failure status is only logged, and removal of the LSYS records continues.
                if (null!= status && !status.isEmpty() ){
                    StatusMessage message = status.get(deviceDO.getRootLsys().getId());
                    if (null != message && message.getStatusCode() == StatusCodeType.Failure)
                        logger.error("Failed to delete LSYS on Device LSYS Name: " + deviceDO.getName() + " root device Id " + deviceDO.getRootLsys().getId() + " Reasone: " + message.getErrorMessage());
                }
           
            }catch (Exception e) {
                // A push error stops the delete only when it is a lock or stale-state error.
                throwOptimisticAndStaleStateException(e);
            }
        }        

        // Per-device order: L2 circuit endpoints, QoS, zones, inventory, config sizes, template
        // associations, image associations, script associations, rapid-deployment units, config
        // files, logical device proxy and managed element, then consolidated config. A lock error
        // at any step abandons the rest of the steps for this id and all remaining ids.
        for (Integer deviceId : didList) {
            try {
                l2CircuitObjectManager.deleteL2CircuitEndpointByDevId(deviceId);
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }
            try {
                qosObjectManager.deleteQosByDeviceId(deviceId);
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }
            try {
                this.deleteZoneEntity(deviceId);
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }
            try {
                DeviceInventoryEntity.deleteDeviceInventoryByDevId(em, deviceId);
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }
            try {
                DeviceConfigSizeEntity.deleteDeviceConfigSizeByDevId(em, deviceId);
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }
            try {
                associationMgr.removeAssociationForDevice(deviceId);
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }
            try {
                deviceImageAssoMgr.deleteDeviceImageAssociationByDeviceID(deviceId);
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }
            try {
                // The script association API takes a list, so a one-element list is built for each
                // id.
                List<Integer> deviceIds = new ArrayList<Integer>();
                deviceIds.add(deviceId);
                scriptassociationMgr.removeAssociationForDevices(deviceIds);
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }
            
            try {
                rdMgr.removeDeployDeviceUnitByDeviceId(deviceId);
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }
            try {
                // The log line below is reached only for errors that are not lock or stale-state
                // errors, since those are rethrown first.
                cfRepository.deleteConfigFilesByDeviceId(String.valueOf(deviceId), null);
            } catch(Exception ex) {
                throwOptimisticAndStaleStateException(ex);
                logger.error("remove configfile failed from space database: "+rootDeviceId);
            }
            try {
                // The logical device proxy is found by the UUID derived from the device id; if
                // none exists, this step does nothing.
                UniqueExternalID uuid = ConfigUtils.getCmpLogicalDeviceUuid(deviceId);
                LogicalDeviceProxyEntity ldpEntity = LogicalDeviceProxyEntity.
                        findLogicalDeviceProxyEntityByDeviceId(em, uuid);
                if (ldpEntity != null) {
                    DeviceChangePersistenceManager deviceChangePersistenceManager 
                    = (DeviceChangePersistenceManager) 
                    JxServiceLocator.lookup("DeviceChangePersistenceManagerBean");
                    if (null == deviceChangePersistenceManager) {
                        return;
                    }
                    // When a managed element is linked, the link is cleared in both tables by
                    // device id and in both loaded entities, and their EMS references are dropped
                    // before each is deleted. Without a managed element, only the proxy's EMS
                    // reference is cleared before it is deleted.
                    ManagedElementEntity meEntity = ldpEntity.getMe_id();
                    if (meEntity != null) {
                        ManagedElementEntity.unsetLDP(em, deviceId);
                        LogicalDeviceProxyEntity.unsetME(em, deviceId);
                        meEntity.setDevice_id(null);
                        meEntity.setEms(null);
                        ldpEntity.setMe_id(null);
                        ldpEntity.setEms(null);
                        deviceChangePersistenceManager.deleteEntity(meEntity, em);
                        deviceChangePersistenceManager.deleteEntity(ldpEntity, em); 
                } else {
                    ldpEntity.setEms(null);
                    deviceChangePersistenceManager.deleteEntity(ldpEntity, em); 
                }
                }
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }

            try {
                consolidatedConfigManager.deleteConsolidatedConfig(deviceId, null);
            } catch(Exception e) {
                throwOptimisticAndStaleStateException(e);
            }
        }
        
        try {
            // Runs once for the root device after every id has been cleaned. The catch rethrows
            // every exception, so any failure here reaches the caller, which retries only lock or
            // stale-state errors.
            logger.warn("Deleting Device connection without transaction ############");
            deviceMgr.DeleteDeviceConnection(deviceDO);
        } catch (Exception e) {
            throw e;
        }
        try{
            // Tells pending modify-connection tasks about the removed device; failures are logged,
            // and only lock or stale-state errors propagate.
            deviceManagerHelper.updateModifyConnectionTask(deviceDO.getId());
        }catch (Exception e) {
            logger.error("Could not send notifiaction to Modify Device Target IP jobs.");
            throwOptimisticAndStaleStateException(e);
        }

        try {
            // The BaseX delete notification carries only the root device id; a failure to publish
            // it never fails the delete.
            BaseXDBNotification notifMsg = new BaseXDBNotification ();
            notifMsg.setDeviceId(deviceDO.getId());
            notifMsg.setNotificationType(BaseXDBNotification.NotificationType.Delete);
            notifyDelete(notifMsg);
        } catch (Exception e) {
            logger.error("Failed to notify remove baseX configuration");
        }
    }

    // Prints the stack trace, then rethrows the exception only if it is an optimistic-lock or
    // Hibernate stale-state error. Every other exception is swallowed, which lets the calling step
    // continue.
    private void throwOptimisticAndStaleStateException(Exception ex) throws Exception {
        ex.printStackTrace();
        if (InfoSender.isOptimisticLockException(ex) ||
                (ex instanceof org.hibernate.StaleObjectStateException)) {
            throw ex;
        }
    }
   
    // Publishes the notification as an ObjectMessage on the BaseXDeviceResync topic, using a
    // non-transacted, auto-acknowledge session. Any error, including a JNDI lookup failure, is
    // logged and not rethrown.
    private void notifyDelete(BaseXDBNotification notifMsg) {
        try {
            InitialContext IntCtx = new InitialContext();
            TopicConnectionFactory tcf =
                (TopicConnectionFactory)IntCtx.lookup("/ConnectionFactory");
            TopicConnection conn = tcf.createTopicConnection();
            Session session = conn.createSession(false,
                                                 Session.AUTO_ACKNOWLEDGE);
            Topic topic = (Topic)IntCtx.lookup("topic/BaseXDeviceResync");
            MessageProducer producer = session.createProducer(topic);
            ObjectMessage objMessage = session.createObjectMessage();
            objMessage.setObject(notifMsg);
            producer.send(objMessage);
            conn.close();
        } catch (Exception ex) {
            logger.error("Encountered exception when publishing to BaseX DB", ex);
        }
    }

    // Finds the device's zones through em and deletes each one through
    // DeviceChangePersistenceManager with the second EntityManager. If that manager cannot be
    // looked up, the zones are left in place; an empty result deletes nothing.
    private void deleteZoneEntity(int deviceId) {
        List<ZoneEntity> zoneEntityList =  ZoneEntity.findAllZonesOfDevice(em, deviceId);
        for(ZoneEntity ze : zoneEntityList) {
        	DeviceChangePersistenceManager deviceChangePersistenceManager =(DeviceChangePersistenceManager) JxServiceLocator
				.lookup("DeviceChangePersistenceManagerBean");
			if(deviceChangePersistenceManager != null) {
				deviceChangePersistenceManager.deleteEntity(ze, manager);
			}
        	
        }

    }
    
    // Variant that takes an API context. It detaches the device's managed element and logical
    // device proxy from their EMS, merges the EMS, removes and flushes the proxy, then deletes the
    // device connection using a DeviceDO that carries only the id. EMS removal errors are printed
    // to stderr and do not stop the rest; NotFoundException from the connection delete is ignored.
    public void deleteDeviceByDeviceId(ApiContextInterface ac, int deviceId) {
 
    	// All entity changes here go through the wrapper, which receives the caller's
    	// ApiContextInterface on each call.
    	EntityManagerWrapper qm = new EntityManagerWrapper(em);
    	UniqueExternalID uuid = ConfigUtils.getCmpLogicalDeviceUuid(deviceId);
    	LogicalDeviceProxyEntity ldpEntity = LogicalDeviceProxyEntity.
                findLogicalDeviceProxyEntityByDeviceId(em, uuid);
    	if (ldpEntity != null) {
    		ManagedElementEntity meEntity = ldpEntity.getMe_id();
	    		if (meEntity != null) {
	    		EMSEntity ems = meEntity.getEms();
	    		if (ems != null) {
	    			try {
	    				ems.removeManagedElement(meEntity); 
	    			}catch (Exception e) {
	    				System.err.print("Receive exception " + e.getMessage());
	    			}
	    			try {
	    				ems.removeLDP(ldpEntity);
	    			}catch (Exception e) {
	    				System.err.print("Receive exception " + e.getMessage());
	    			}	    			  				
	    			// The EMS is merged only when it exists, after both removals have been
	    			// attempted.
	    			qm.merge(ems, ac);
	    		}
    		}
    		qm.remove(ldpEntity, ac);
    		qm.flush(ac);
    	}
    	
	// This lookup uses the name without the .remote suffix that deleteDeviceUsingDeviceId uses.
	DeviceSvcInf 
		deviceMgr = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB");
	if (deviceMgr == null) {
	    return ;
	}
	try {
	    DeviceDO device = new DeviceDO();
	    device.setId(deviceId);
	    deviceMgr.DeleteDeviceConnection(device);
	} catch (NotFoundException e) {}
    }
    
    
    // Cleanup hook named in the Delete Device @JobData. It returns null for null or empty input,
    // otherwise whatever DeleteJobResultManager.cleanUpJobResults returns, and on any exception
    // the input list unchanged.
    public List<Integer> cleanupJobInstanceReference(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfoMO)
    {
        if ((null == jobInstanceIds) || jobInstanceIds.isEmpty()) {
            return null;
        }
         
        try {
            DeleteJobResultManager deleteJobResultManager = (DeleteJobResultManager) JxServiceLocator.lookup("DeleteJobResultManagerEJB");
            return deleteJobResultManager.cleanUpJobResults(jobInstanceIds);
        } catch (Exception e)
        {
            logger.error("Exception occur in cleanUpJobInstanceReference:"+e.getMessage(),e);
            return jobInstanceIds;
        }
    }
    
    // Scheduled entry point for the Delete Device job. Without a ScheduleContext it does nothing.
    // With a null or empty device list it records a SUCCESS result whose stats show 0 total and 0
    // deleted; otherwise it passes the list to internalExecuteDeleteDevices. It always returns
    // null, and progress and outcome are reported through JobManager.
    @Override
    @JobData(
            name = DeleteDevicesManagerBean.DELETE_JOB_NAME,
            iconFileName = "cems_inventoryManagerWeb_job_Delete_Device_265x315.png",
            detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceDeleteReportBuilder",
            detailsActionType= "grid",
            isCleanupNeeded = true,
            appName = "CMP",
            ilpName = "manageDevices",
        	cleanupMethod= "cleanupJobInstanceReference",
            detailsREST_HREF= "/api/space/device-management/job-instances/{job-id}/delete-devices-job-results",
            isUpdateAsynchronous="true",
            detailsREST_MediaType = "vnd.net.juniper.space.device-management.job-instances.delete-devices-job-results")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO executeDeleteDevices(List<DeviceDO> deviceList, ScheduleContext sctx) {    
    	int jobInstanceId = -1;
    	if (sctx !=null) {
	    	// The cast expects the scheduler to supply an InternalScheduleContext, whose job
	    	// instance id keys every stored result.
	    	InternalScheduleContext isctx = (InternalScheduleContext)sctx;
	    	jobInstanceId = isctx.getJobInstanceId();
    	
	        if(logger.isDebugEnabled()) {
	            ScheduleTO schedule = null;
	            logger.debug("Enter ResyncDevicesManagerBean:executeDeleteDevices()");
	            if(sctx == null) return null;
	            schedule = sctx.getSchedule();
	
	            if(schedule != null) {
	                logger.debug("schedule object set as " + schedule.toString());
	            }
	        }
	
	            if(deviceList == null || deviceList.size()==0) {
	            JobManager    jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
	            if (jobMgr == null) {
	                return null;
	            }
	
	            DeleteDevicesStats deleteDevicesStats = new DeleteDevicesStats(jobInstanceId);
	            deleteDevicesStats.setTotal(0);
	            deleteDevicesStats.setDeletedCount(0);
	            try {
	                // The stats are serialized before being stored as the job instance result; a
	                // failure there is printed, and the method still returns.
	                Serializable deleteDevicesStatser = JobUtils.serializeObject(deleteDevicesStats);
	                jobMgr.setJobInstanceResult(jobInstanceId, deleteDevicesStatser, JobStatus.SUCCESS, deleteDevicesStats.toString(),null);
	            } catch (Exception ex) {
	                ex.printStackTrace();
	            }
	            return null;
	        }
	    	internalExecuteDeleteDevices(deviceList, sctx);
        }    
        return null;

    }

    // Pages through the stored per-device results for jobId; returns null when the result manager
    // cannot be looked up.
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PagingResult<DeleteDeviceResult> getDeleteDevicesJobResults(PagingContext ctx,int jobId) throws Exception {
        DeleteJobResultManager deleteJobResultManager = (DeleteJobResultManager) JxServiceLocator.lookup("DeleteJobResultManagerEJB");
        if (deleteJobResultManager == null) {
            return null;
        }
        
        return deleteJobResultManager.getJobResults(ctx,jobId);
    }

    // Follow-up step of the sub-job started by internalExecuteDeleteDevices; it does nothing
    // without a ScheduleContext. It counts stored SUCCESS and FAILED results and marks the job
    // FAILURE if at least one device failed. For example, 5 devices with 4 successes and 1 failure
    // store stats of total 5, deleted 4 and status FAILURE. It then broadcasts a device-list
    // change and removes LSYS tags.
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO postExecuteDeleteDevices(Collection<DeviceDO> deviceList, ScheduleContext sctx) {    
		int jobInstanceId = -1;
		if (sctx !=null) {
	   		InternalScheduleContext isctx = (InternalScheduleContext)sctx;
	    	jobInstanceId = isctx.getJobInstanceId();
	    
	        // total is the size of the collection passed in, while the success and failure counts
	        // are read back from the results stored under this job instance.
	        int total = deviceList.size();
	
	        DeleteJobResultManager deleteJobResultManager = (DeleteJobResultManager) JxServiceLocator.lookup("DeleteJobResultManagerEJB");
	        if (deleteJobResultManager == null) {
	            return null;
	        }
	        int deletedCount = deleteJobResultManager.getJobResultCount(jobInstanceId, DeleteDeviceResult.DeleteDeviceStatusEnum.SUCCESS);
            int deletedFailCount = deleteJobResultManager.getJobResultCount(jobInstanceId, DeleteDeviceResult.DeleteDeviceStatusEnum.FAILED);
	        
            DeleteDevicesStats deleteDevicesStats = new DeleteDevicesStats(jobInstanceId);
	        deleteDevicesStats.setTotal(total);
	        deleteDevicesStats.setDeletedCount(deletedCount);
	            
	        JobManager    jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
	        if (jobMgr == null) {
	            return null;
	        }
            JobStatus jobStatus = JobStatus.SUCCESS;
            if (deletedFailCount > 0)
                jobStatus = JobStatus.FAILURE;
	        try {
	            Serializable deleteDevicesStatser = JobUtils.serializeObject(deleteDevicesStats);
	            jobMgr.setJobInstanceResult(jobInstanceId, deleteDevicesStatser, jobStatus, deleteDevicesStats.toString(),null);
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
	
	        // Tells listeners the device list changed once the final job status has been stored.
	        SystemDiscoveryUtil.sendDeviceListChangeEvent("DeleteDevice");
            for (DeviceDO dd : deviceList) {
                DeviceDO deviceDO = dd;
                // Only devices with LSYS children have tags to remove; for a device named srx1
                // these are srx1_root and srx1_lsys. If a lookup or delete fails, the error is
                // logged and the remaining devices are still processed.
                if (deviceDO.getLsysCount() != 0) {
                    try {
                        TagManager tagManager = (TagManager) JxServiceLocator.lookup("cmp.systemService.TagManagerEJB.remote");
                        String rootTagName = deviceDO.getName()+"_root";
                        String tagName = deviceDO.getName()+"_lsys";
                        Tag rootTag = tagManager.getTag(deviceDO.getName()+"_root");
                        Tag lsysTag = tagManager.getTag(deviceDO.getName()+"_lsys");
                        tagManager.deleteTag(rootTag.getId(),null);
                        tagManager.deleteTag(lsysTag.getId(),null);
                    } catch (Exception e) {
                        logger.error("Exception while trying to delete the tags for the Lsys root device : "+deviceDO.getId()+"\n"+e.getMessage());
                   }
               }
            }
		}
        return null;
    }

    // First phase of the job. It builds a DeleteDeviceResult for each requested device, saves them
    // under the job instance, sets progress to 10% and then starts executeDeleteDevice as a
    // sub-job.
    private void internalExecuteDeleteDevices(Collection<DeviceDO> deviceList, ScheduleContext sctx) {
    	
        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;
    	if (sctx != null) {
	    	isctx = (InternalScheduleContext)sctx;
	        jobInstanceId = isctx.getJobInstanceId();
    	}
        	
        DeleteJobResultManager deleteJobResultManager = (DeleteJobResultManager) JxServiceLocator.lookup("DeleteJobResultManagerEJB");
        if (deleteJobResultManager == null) {
            return;
        }
        // With a null or empty list nothing is saved, and the results read back below are whatever
        // the job instance already holds.
        if ((null != deviceList) && (deviceList.size() != 0)) {
            
            net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf deviceManager = 
                         (net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
            
            if (deviceManager == null) {
                return;
            }
            
            List<Integer> allDeviceIds =  new ArrayList<Integer>();
            for (DeviceDO deviceDO : deviceList) {
                allDeviceIds.add(deviceDO.getId());
            }
            // One batch fetch by id decides which devices still exist; the returned map is keyed
            // by device id.
            HashMap<Integer,DeviceDO> devices = (HashMap)deviceManager.getDevicesByDeviceIds(allDeviceIds);
            Collection deleteResultList = new ArrayList();
            for (DeviceDO deviceDO : deviceList) {
                DeviceDO device = devices.get(deviceDO.getId());
                DeleteDeviceResult deleteDeviceResult = new DeleteDeviceResult();
                deleteDeviceResult.setDeviceId(deviceDO.getId());
                // A device missing from the batch is recorded as FAILED with a "no longer exists"
                // reason that names its IP when one is known. Existing devices get hostname and IP
                // from the fresh record and keep the status the new result starts with.
                if (device == null) {
                    deleteDeviceResult.setHostname(deviceDO.getName());
                    deleteDeviceResult.setDeleteDeviceStatus(DeleteDeviceResult.DeleteDeviceStatusEnum.FAILED);
                    if (deviceDO.getDeviceIP() != null)
                        deleteDeviceResult.setDeleteFailReason(" Device " + deviceDO.getDeviceIP()
                                + " no longer exists.");
                     else
                        deleteDeviceResult.setDeleteFailReason("Device no longer exists.");
                } else {
                    deleteDeviceResult.setHostname(device.getName());
                    deleteDeviceResult.setIp(device.getDeviceIP());
                }
                deleteResultList.add(deleteDeviceResult);
            }
            deleteJobResultManager.saveJobResults(deleteResultList,  jobInstanceId);                 
        }
        // Results are read back from storage, so the sub-job works on the saved records, including
        // those already marked FAILED.
        Collection<DeleteDeviceResult> deleteDeviceResultList = deleteJobResultManager.getJobResults(jobInstanceId);        
        
        JobManager  jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        if (jobMgr == null) {
            return;
        }
        jobMgr.updateJobInstanceProgress(jobInstanceId, 10.0, true);
        // The sub-job context names this bean's postExecuteDeleteDevices method as the follow-up
        // that receives the sub-job's collection.
        InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("DeleteDevicesManagerEJB", "postExecuteDeleteDevices", 100);
        DeleteDevicesManager deleteMgr = (DeleteDevicesManager)JxServiceLocator.lookup("DeleteDevicesManagerEJB.local");
        if (deleteMgr == null) {
            return;
        }
        
        // Invoked through the looked-up local reference rather than as a plain self-call, which
        // would bypass the container and so the @Schedulable and @Splittable handling on
        // executeDeleteDevice.
        deleteMgr.executeDeleteDevice(deleteDeviceResultList,  subCtx);
        
    }

    // Second phase, run as a sub-job over the saved results. @Split marks the collection for
    // division by CommonFixedSizeListSplitStrategy, so one invocation may handle only part of the
    // devices. Results already FAILED are not retried and only mark the job FAILURE. Every other
    // device gets up to 10 delete attempts, and each outcome is written back through
    // DeleteJobResultManager.
    @Override
    @Schedulable
    @JobData ( isUpdateAsynchronous="true",  isCleanupNeeded = true,iconFileName="", name="")
    @Splittable(splitStrategy = CommonFixedSizeListSplitStrategy.class)
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO executeDeleteDevice(@Split Collection<DeleteDeviceResult> deleteDeviceResultList, ScheduleContext sctx) {
        int jobInstanceId = -1;
        InternalScheduleContext isctx =  null;
        if (sctx != null) {
       	     isctx = (InternalScheduleContext) sctx;
             jobInstanceId = isctx.getJobInstanceId();
        }

        if ((null != deleteDeviceResultList) && (deleteDeviceResultList.size() != 0)) {
            DeleteDevicesManager deleteDevicesMgr = (DeleteDevicesManager) JxServiceLocator.lookup("DeleteDevicesManagerEJB");
            DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
            if (deleteDevicesMgr == null) {
                return null;
            }

            DeleteJobResultManager deleteJobResultManager = (DeleteJobResultManager) JxServiceLocator.lookup("DeleteJobResultManagerEJB");
            if (deleteJobResultManager == null) {
                return null;
            }

            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
            if (jobMgr == null) {
                return null;
            }

            int count = 0;
            int total = deleteDeviceResultList.size();
            JobStatus jobStatus = JobStatus.SUCCESS;
            if (logger.isDebugEnabled())
                logger.debug("start deleting devices");

            for (DeleteDeviceResult deleteDeviceResult : deleteDeviceResultList) {
                
                count++;
                if (DeleteDeviceResult.DeleteDeviceStatusEnum.FAILED == deleteDeviceResult.getDeleteDeviceStatus()){
                    jobStatus = JobStatus.FAILURE;                
                } else {
                int did = deleteDeviceResult.getDeviceId();
                if (logger.isDebugEnabled())
                    logger.debug("InventoryManager: deleting device " + deleteDeviceResult.getHostname() + " jobInst = " + jobInstanceId);
                
                DeviceDO deviceDO = deviceManager.getADeviceById(did);
                DeviceConnDO cDO = null; 
                boolean isSnmpV3 = false;
                // Connection info and SNMP version are gathered only for existing non-LSYS
                // devices, because only those get their SNMP trap target and key cleaned up after
                // deletion. An error while fetching the connection info leaves cDO null and so
                // skips that cleanup.
                if (deviceDO != null && deviceDO.isLsysDevice() == false) {
                   try {
                      DeviceServiceItf deviceSvcItf = 
                      (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB.remote");
                      cDO = deviceSvcItf.getDeviceConnectionInfo(did);
                      // The connection record's IP is replaced with the device IP before the
                      // record is used for trap-target and key removal.
                      cDO.setIp(deviceDO.getDeviceIP()); 
                      byte[] bSnmp = null;
                      try {
                        String ip = deviceDO.getDiscoveryIP();
                        if (ip == null || ip.isEmpty()) {
                             ip = deviceDO.getIpAddr();
                        }
                        bSnmp = deviceSvcItf.getSnmp(ip);
                      } catch (JMPException e) {
                           logger.error("deleteDeviceByDeviceId failed get SNMP from " + deviceDO.getIpAddr() + ", exception: " + e);
                      //continue to delete this device
                      }
                      // Same marker test as in deleteDeviceUsingDeviceId; the result selects the
                      // SNMP version passed to deleteSNMPTrapTarget.
                      if (bSnmp != null && new String(bSnmp).indexOf("snmpV3Setting") != -1) {
                          isSnmpV3 = true;
                      }
                      
                   } catch (Exception e) {
                      logger.error("Failed to retrieve device connection information");
                   }                                    
                }
                
                // Same retry scheme as deleteLsysDevice: at most 10 attempts, with a 100 ms pause
                // before each retry that follows a lock or stale-state error.
                int ct = 1;
                while (ct <= MAX_EVENT_RETRIES) {
                    try {
                        deleteDevicesMgr.deleteDeviceUsingDeviceId(did);

                        // Marked SUCCESS as soon as the core delete returns; failures in the
                        // trap-target or key cleanup below are only logged and do not change that
                        // status.
                        deleteDeviceResult.setDeleteDeviceStatus(DeleteDeviceResult.DeleteDeviceStatusEnum.SUCCESS);
                      //Remove the SNMP trap target of the deleted device
                        if (cDO != null && deviceDO.isLsysDevice() == false) {
                          try {
                            ResourceDistributionManagerInterface drmItf = getRdmItf();
                            if (drmItf != null) {
                                logger.info("deleteDeviceByDeviceId: call deleteSNMPTrapTarget");
                                drmItf.deleteSNMPTrapTarget(cDO, isSnmpV3);
                            }
                            //if the device uses RSA key authentication, remove the current space key
                            if (deviceDO.getAuthenticationStatus().equals(DeviceStateMachineItf.AuthenticationStatus.RSA_KEY)
                                || deviceDO.getAuthenticationStatus().equals(DeviceStateMachineItf.AuthenticationStatus.RSA_KEY_UNVERIFIED)) {
                                deviceManager.removeCurrentSpaceKey(cDO);
                            }
                          } catch (Exception e) {
                            logger.error("Failed to remove device SNMPTrapTarget");
                          }
                        }

                        //clean up shared syslog metrics cache resource
                        net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.SyslogProcessor 
                        syslogProcessor = net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.
                                      SyslogProcessor.getInstance();
                        syslogProcessor.deleteSyslogQueue(did);
                        
                        // The fail-reason field also carries the success text shown in the job
                        // results.
                        deleteDeviceResult.setDeleteFailReason("Device deleted successfully");
                        deleteJobResultManager.updateJobResult(deleteDeviceResult, null);
                        break;
                    } catch (Exception ex) {
                        if ((ct < MAX_EVENT_RETRIES) && (InfoSender.isOptimisticLockException(ex) ||
                                                   (ex instanceof org.hibernate.StaleObjectStateException))) {
                            logger.warn(
                                did + " delete device retry: Optimistic Lock Exception. Retrying for " + 
                                ct + " times");
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                            ct++;
                        } else {
                            String reason = ex.getLocalizedMessage();
                            logger.error("Delete device (" + deleteDeviceResult.getHostname() + ") fail reason: " + reason);
                            // A non-retryable error, or a lock error on the tenth attempt, marks
                            // this device FAILED with the exception's localized message and marks
                            // the job FAILURE. A failure to store that result is printed and
                            // ignored.
                            deleteDeviceResult.setDeleteDeviceStatus(DeleteDeviceResult.DeleteDeviceStatusEnum.FAILED);
                            deleteDeviceResult.setDeleteFailReason(reason);
                            jobStatus = JobStatus.FAILURE;
                            try {
                                deleteJobResultManager.updateJobResult(deleteDeviceResult, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
              }
                // Progress uses integer division on the devices processed so far, including those
                // already FAILED: for 3 of 7 it reports 300 / 7 = 42.
                jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, count * 100 / total, true);
        }
            // The final status is FAILURE if any device in this invocation failed and SUCCESS
            // otherwise; no result object is stored here.
            jobMgr.setJobInstanceResult(((InternalScheduleContext) sctx).getJobInstanceId(), null, jobStatus, null,null);
           
            if (logger.isDebugEnabled())
                logger.debug("end deleteing devices");
        }

        return null;

    }
    
    
    // Sends the device id as a text message on DeleteDeviceTopic. When a cluster id is known,
    // isCluster is set to true and clusterMOId is added; otherwise isCluster is false. JMS and
    // naming errors are wrapped in EJBException, and the JMS resources are cleaned up in every
    // case.
    private void publishDeleteDevivceTopic(String deviceID,String clusterMOId)
    {
         NotificationUtils utils = new NotificationUtils();
         try {
             TopicSession ts = (TopicSession)utils.createJMS(null,
                                                             "topic/DeleteDeviceTopic",
                                                             "topic");
             TextMessage textMessage = ts.createTextMessage();
             textMessage.setText(deviceID);
             if (clusterMOId != null){
                 textMessage.setBooleanProperty("isCluster", true);
                 textMessage.setStringProperty("clusterMOId", clusterMOId);
             }
             else  textMessage.setBooleanProperty("isCluster", false);
             
             utils.sendJMS(textMessage);
         } catch (JMSException e) {
           e.printStackTrace();
           throw new EJBException(e);
        } catch (NamingException e) {
           e.printStackTrace();
           throw new EJBException(e);
        }finally {
           utils.cleanupJMS();
        }
    }
    
    // Looked up on each call; the single caller checks for null before use.
    private ResourceDistributionManagerInterface getRdmItf() {
        ResourceDistributionManagerInterface drmItf = null;
        drmItf = (ResourceDistributionManagerInterface)JxServiceLocator.lookup("cmp.resourceDistributionManager." +
                                                                                   "ResourceDistributionManagerBean");
        return drmItf;
    }
}
