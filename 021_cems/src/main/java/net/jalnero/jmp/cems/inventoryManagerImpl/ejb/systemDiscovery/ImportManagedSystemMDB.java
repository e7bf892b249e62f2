/*
 * Handles device connection status messages from a JMS topic and uses them to finish system
 * discovery for each device. For a non-LSYS device reporting UP or DEVICE_CONNECTION_FAIL,
 * internalOnMessage first reads a status value from the discovery cache, keyed by the device IP,
 * retrying up to MAX_PERSIST_RETRIES times; false means the pending discovery must be completed,
 * and true means it is skipped. On UP it opens a syslog channel and subscription.
 * importDiscoveredSystem then pulls the configuration from the device, adopts the device's
 * hostname, records success or sync failure on every discovery job for the IP and releases the IP
 * from the cache; a first discovery also sets SNMP trap targets and may deploy consolidated
 * configuration, templates or an image. On failure, cleanupDiscoveredSystem marks each job failed,
 * deletes the SNMP setting and releases the IP. Collaborators are looked up through
 * JxServiceLocator, some once per bean instance in field initializers and others on every call.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.persistence.NoResultException;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.apps.devicedata.DeviceConnStatus;
import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO;
import net.jalnero.jmp.cems.configManager.TemplateDeployData;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigInfo;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigManager;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cems.configManager.template.deployment.ejb.TemplateDeployDataItf;
import net.jalnero.jmp.cems.configManager.template.deployment.ejb.TemplateDeploymentManager;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.manageActivation.SpaceInitiatedJobCacheUtility;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobCacheEntity;
import net.jalnero.jmp.cems.rapiddeployment.ejb.RapidDeploymentManager;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryProgressUpdater;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult;
import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.deviceManager.ModeledDeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.cmp.deviceManager.SyslogManagerItf;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.cmp.systemService.utilities.AuthorizedTxNeverMDB;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManager;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateManager;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.Pool;

/*
 * This MDB listens for device connection status and imports the configuration from a discovered device
 * once its connection is up.
 */

@MessageDriven(name = "cems.inventoryManager.ImportManagedSystemMDBEJB", activationConfig = {
		@ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
	    @ActivationConfigProperty(propertyName = "destination", propertyValue = "topic/connectionStatusTopic"), 
		@ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
		@ActivationConfigProperty(propertyName = "subscriptionDurability", propertyValue = "NonDurable") })
@Pool(value = "pool-60")
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ImportManagedSystemMDB extends AuthorizedTxNeverMDB implements MessageListener {
    // These lookups run once when the container creates a bean instance, so every message handled
    // by that instance uses the same references; none of them is null-checked before use, unlike
    // several of the per-call lookups.
    DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator
            .lookup("cmp.deviceManager.DeviceStateMachine");

    private ConsolidatedConfigManager consolidatedConfigManager = (ConsolidatedConfigManager) JxServiceLocator
            .lookup("ConsolidatedConfigManagerEJB");
    ImportConfigService importConfigService = (ImportConfigService) JxServiceLocator.lookup("ImportConfigServiceEJB");
    DeviceServiceItf deviceService = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
    DeviceManagerItf dmItf = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
    ResourceDistributionManagerInterface drmItf = (ResourceDistributionManagerInterface) JxServiceLocator
            .lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
    AppSettingsManager asm = (AppSettingsManager) JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");

    // NETCONF-framed RPC asking for syslog events from the default-log-messages stream, ending
    // with the NETCONF end-of-message marker; openSyslogChannel sends it unchanged for every
    // device.
    private static String SyslogRPC = "<rpc message-id=\"1\"><get-syslog-events><stream>default-log-messages</stream></get-syslog-events></rpc>]]>]]>";
    private final Logger log = Logger.getLogger(getClass());
    // Shared upper bound for every retry loop: the cache status read in internalOnMessage, the
    // hostname update, and the per-job progress updates in both import and cleanup.
    private static int MAX_PERSIST_RETRIES = 20;

    /* Called when MDB receives a device connection status */
    public void internalOnMessage(Message message) {
        // Looked up for each message; if the cache bean is unavailable, the message is dropped
        // without any logging.
        SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator
                .lookup("SystemDiscoveryCacheEJB");
        if (systemDiscoveryCache == null) {
            return;
        }

        try {
            // Only ObjectMessage payloads carry a DeviceConnStatus; any other message type is
            // logged as an error and otherwise ignored.
            if (message instanceof ObjectMessage) {
                ObjectMessage m = (ObjectMessage) message;
                DeviceConnStatus devConnStatus = (DeviceConnStatus) m.getObject();
                log.info(":--- Receive device connection status with device Ip " + devConnStatus.getDeviceIp()
                        + " ID " + devConnStatus.getDeviceId() + " and status is "
                        + devConnStatus.getConnectionStatus().name() + "---");

                // LSYS devices, and any status other than UP or DEVICE_CONNECTION_FAIL, fall
                // through with no work at all, including no space-initiated job update at the end.
                if ((devConnStatus.getDeviceType() != DeviceConnStatus.ConnectionDeviceTypes.LSYS)
                        && ((devConnStatus.getConnectionStatus() == DeviceConnStatus.ConnectionStatusTypes.UP) || (devConnStatus
                                .getConnectionStatus() == DeviceConnStatus.ConnectionStatusTypes.DEVICE_CONNECTION_FAIL))) {

                    // connUp is the decision flag for the rest of the method rather than a plain
                    // link state: false makes the UP branch import and the FAIL branch clean up,
                    // while true skips both.
                    boolean connUp = false;
                    // Raised only when the device is waiting for its first import; it later
                    // enables the SNMP, deployment and AddDevice steps.
                    boolean isFirstDiscovery = false;
                    // retry if any record fails to be updated
                    int retryCnt = 0;

                    // A read that throws nothing breaks out, and a NoResultException cause ends
                    // the loop with connUp true. Any other exception is retried immediately, with
                    // no delay. If all 20 attempts fail, connUp keeps the last value assigned,
                    // which stays false when the cache call never returned, so the import or
                    // cleanup still runs.
                    while (retryCnt < MAX_PERSIST_RETRIES) {
                        try {
                            if (devConnStatus.getConnectionStatus() == DeviceConnStatus.ConnectionStatusTypes.UP) {
                                // UP messages key the cache by the saved IP, while FAIL messages
                                // use the reported device IP; importDiscoveredSystem and
                                // cleanupDiscoveredSystem keep the same split, so each path reads
                                // and later releases the cache entry through the same IP.
                                connUp = systemDiscoveryCache
                                        .getAndSetDeviceConnBackStatusByDevIp(devConnStatus.getSavedIp());
                                // A device still awaiting its first import always gets the import,
                                // even though the cache returned true. isFirstDiscovery is raised
                                // only on this path, so the first-discovery steps need both a true
                                // cache value and a pending first import.
                                if (connUp && importConfigService.isWaitingFor1stImport(new Integer(devConnStatus.getDeviceId()))){
                                    log.warn(" Waiting for First import(discovery)");
                                    connUp = false;
                                    isFirstDiscovery = true;
                                } else if (connUp && deviceStateMachine.getState(devConnStatus.getDeviceId())
                                        == DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_RMA_REACTIVATING) {
                                    // A device reactivated from RMA imports its replacement's configuration.
                                    connUp = false;
                                }
                            } else if (devConnStatus.getConnectionStatus() == DeviceConnStatus.ConnectionStatusTypes.DEVICE_CONNECTION_FAIL) {
                            	// For a failed connection, only the cache value decides whether
                            	// cleanup runs; no first-import or RMA check applies.
                            	connUp = systemDiscoveryCache
                                        .getAndSetDeviceConnBackStatusByDevIp(devConnStatus.getDeviceIp());
                            }
                            
                            break;
                        } catch (Exception e) {
                            // No job record means no discovery is pending for this IP. connUp is
                            // set to true here so the import or cleanup is skipped, without retrying.
                            if (e.getCause() instanceof NoResultException) {
                                connUp = true;
                                log.info(":--- No active job record found for device: " + devConnStatus.getDeviceIp()
                                        + " - will not launch import");
                                break;
                            }
                            // Counts only failures without a NoResultException cause; the cache
                            // call is repeated in full on each pass.
                            retryCnt++;
                            log.info(":--- Retry getAndSetDeviceCOnnBackStatus CNT: " + retryCnt);
                        }
                    }
                    // The syslog setup below runs for every UP message that reaches here with a
                    // known device, whether or not the import is later skipped.
                    if (devConnStatus.getConnectionStatus() == DeviceConnStatus.ConnectionStatusTypes.UP) {
                        /* Giving priority keeping syslog on top than import */
                        Integer deviceId = new Integer(devConnStatus.getDeviceId());

                        log.warn("Device ID  ::" + deviceId);
                        // The device is read again through the remote device manager; an unknown
                        // device ends handling immediately and skips the space-initiated job
                        // update at the end of the method.
                        DeviceDO device = ((DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote"))
                                .getADeviceById(deviceId);
                        if (null == device) {
                            return;
                        }

                        // Lowercasing makes the family test case-insensitive; for example, a
                        // family reported as "BXOS" becomes "bxos" and gets no syslog setup.
                        String deviceFamily = device.getDeviceFamily().toLowerCase();
                        /* BX and TCA devices get no syslog channel or subscription */
                        if (!("bxos".equals(deviceFamily) || "tcaos".equals(deviceFamily))) {
                            /* opening syslog channel */
                            openSyslogChannel(Integer.parseInt(devConnStatus.getDeviceId()));

                            /* Subscribing for syslog events from device */
                            initSyslogSubscription(Integer.parseInt(devConnStatus.getDeviceId()));
                        }
                        // The connection type is only logged here; the modeled-connection check
                        // happens in setSnmpForModelDevice.
                        String deviceConnectionType = device.getConnectionType();
                        log.warn("Connection Type :" + deviceConnectionType + " isFirstDiscovery ::::"
                                + isFirstDiscovery);
                        boolean runImport = false;

                        if (!connUp) {
                            runImport = true;
                        }

                        if (runImport) {
                            log.info("Device Discovery Progress: begin device configuration import for "
                                    + devConnStatus.getDeviceIp());
                            // A candidate configuration is created before the import pulls the
                            // configuration from the device. importDiscoveredSystem catches its
                            // own exceptions, so the log line after it and the first-discovery
                            // steps still run when the import fails.
                            consolidatedConfigManager.createCandidateConfig(deviceId);
                            importDiscoveredSystem(devConnStatus);
                            log.warn("Device Discovery Progress: end device configuration import for "
                                    + devConnStatus.getDeviceIp());
                                //initial modeled device discovery:
                            if (isFirstDiscovery) {
                                // Order on first discovery: SNMP trap targets, then configuration
                                // deployment for the AUTOMATIC update type, then the AddDevice
                                // list-change event, then image deployment when image upgrade
                                // validation is set. Without modeled connection info, none of the
                                // last three happen.
                                setSnmpForModelDevice(deviceId);
                                DeviceConnDO deviceConnDO = deviceService.getModeledDeviceConnectionInfo(deviceId);
                                if (deviceConnDO != null) {
                                    ModeledDeviceConnDO connDO = (ModeledDeviceConnDO) deviceConnDO;
                                    // Only the AUTOMATIC update type triggers deployment; a null
                                    // or any other type skips it, while the event and image steps
                                    // still follow.
                                    if (connDO.getConfigurationUpdateType() != null && connDO.getConfigurationUpdateType().equals(ModeledInstanceStateInf.ConfigurationUpdateType.AUTOMATIC.name())) {
                                        deployDeviceConfig(deviceId);
                                    }
                                    // send device addition event
                                    SystemDiscoveryUtil.sendDeviceListChangeEvent("AddDevice");


                                    if (connDO.isImageUpgradeValidation()) {
                                        deployDeviceImage(deviceId);
                                    }
                                }
                            }
                        } else {
                            // Reached when the cache returned true and neither a pending first
                            // import nor RMA reactivation overrode it.
                            log.info(":--- Skip import for " + devConnStatus.getDeviceIp());
                        }
                    } else if (devConnStatus.getConnectionStatus() == DeviceConnStatus.ConnectionStatusTypes.DEVICE_CONNECTION_FAIL) {
                        // The failure reason from the status message becomes the failure text
                        // recorded on each discovery job.
                        String reason = devConnStatus.getConnectionFailReason();
                        boolean runCleanup = false;

                        if (!connUp) {
                            runCleanup = true;
                        }

                        if (runCleanup) {
                            log.info(":--- Remove " + devConnStatus.getDeviceIp() + " from job cache"
                                    + " - device not added");
                            cleanupDiscoveredSystem(devConnStatus, reason);
                        } else {
                            log.info(":--- Skip cleanup for " + devConnStatus.getDeviceIp());
                        }
                    }
                    // Runs after both the UP handling and the failure handling, including when
                    // import or cleanup was skipped, but not after the early return for an unknown
                    // device.
                    SpaceInitiatedJobCacheUtility.updateSpaceInitiatedJobDetails(devConnStatus);
                } 
            }  else {
                log.error(":--- Received message of type " + message.getClass().getName() + " ---");
            }
        } catch (JMSException e) {
            // Only JMSException from reading the payload is caught here; runtime exceptions from
            // the calls above are not caught in this method.
            log.error(e);
            e.printStackTrace(System.err);
        }
    }

    // Imports the device's configuration with a one-element request and adopts the hostname
    // reported by a successful import as the device name. It then reports the outcome on every
    // discovery job cached for the saved IP and finally releases that IP from the cache. The name
    // reported as progress is the imported hostname when there is one, else the stored name. Any
    // exception is printed and stops the remaining steps, including the cache release.
    private void importDiscoveredSystem(DeviceConnStatus devConnStatus) {
        IConfigurationService configManager = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
        SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator
                .lookup("SystemDiscoveryCacheEJB");
        SystemDiscoveryProgressUpdater systemDiscoveryProgressUpdater = (SystemDiscoveryProgressUpdater) JxServiceLocator
                .lookup("SystemDiscoveryProgressUpdaterEJB");

        // Only the config and device managers are checked; if either is missing, no progress is
        // reported and the cache entry is left in place.
        if ((configManager == null) || (deviceManager == null)) {
            return;
        }

        // The saved IP, not the reported one, is the cache key for both the job lookup and the
        // final release.
        String devIp = devConnStatus.getSavedIp();
        String deviceId = devConnStatus.getDeviceId();

        try {
            Collection<DeviceImportConfigDO> deviceImportParms = new ArrayList<DeviceImportConfigDO>();
            DeviceImportConfigDO importParm = new DeviceImportConfigDO();

            importParm.setType(DeviceImportConfigDO.ImportType.IMPORT_CONFIG_FROM_DEVICE);

            // deviceId arrives as a string; a non-numeric value throws NumberFormatException,
            // which the general handler at the end catches.
            DeviceDO device = deviceManager.getADeviceById(new Integer(deviceId));

            // An unknown device, or an LSYS device below, returns without updating any job or
            // releasing the cache entry.
            if (null == device) {
                return;
            }

            if (device.getDeviceType() != null) {
                if (device.getDeviceType().equals(DeviceDO.DeviceTypeEnum.LSYS.name())) {
                    return;
                }
            }

            importParm.setDevice(device);
            deviceImportParms.add(importParm);

            // 1. Store the current device name temporarily and will be
            // used
            // in response message
            String currDeviceName = device.getName();
            boolean syncDone = false;
            String errorMsg = null;
            String errorDetail = null;

            // 2. Call import configuration service
            Collection<DeviceImportConfigDO> impResults = configManager.importConfiguration(null, deviceImportParms);

            // 3. the return results should only contain one element,
            // add sanity check
            // before looking for import status from result set
            String importDeviceName = null;

            // Only the first result is inspected. An empty result, or a status that is neither
            // Success nor Failure, leaves syncDone false with no error text, so the jobs get the
            // generic sync-failure message.
            if (impResults.size() > 0) {
                DeviceImportConfigDO result = impResults.iterator().next();

                if (result.getStatus().getStatusCode().equals(StatusCodeType.Success)) {
                    syncDone = true;

                    // A hostname that is missing or blank after trimming is ignored, and the
                    // stored name is kept.
                    if ((result.getDevice() != null) && (result.getDevice().getHostName() != null)
                            && !result.getDevice().getHostName().trim().isEmpty()) {
                        importDeviceName = result.getDevice().getHostName().trim();
                    }

                    // The rename is attempted only when the trimmed hostname differs from the
                    // stored name. Back-off grows linearly: after failure k the thread sleeps
                    // k*100 ms, so failures 1 to 19 sleep from 100 ms to 1900 ms, 19 s in total,
                    // and the 20th failure exits with retry at 0 without sleeping.
                    if ((importDeviceName != null) && (importDeviceName.length() > 0)
                            && !importDeviceName.equals(currDeviceName)) {
                        int retryNum = MAX_PERSIST_RETRIES;
                        int retry = retryNum;

                        while (retry > 0) {
                            try {
                                deviceManager.setDeviceNameById(null, importDeviceName, device.getId());
                                break;
                            } catch (Exception e) {
                                if (log.isDebugEnabled()) {
                                    log.debug("-- " + device.getDeviceIP() + " Failed to set device name: "
                                            + e.getMessage());
                                }

                                if (--retry > 0) {
                                    Thread.sleep((retryNum - retry) * 100);

                                    if (log.isDebugEnabled()) {
                                        log.debug("-- " + device.getDeviceIP() + " Discovery hostname update for "
                                                + devConnStatus.getDeviceIp() + " retry count: " + (retryNum - retry)
                                                + e.getMessage());
                                    }
                                }
                            }
                        }

                        // retry reaches 0 only after every attempt failed, because a successful
                        // rename breaks out with retry still above 0. That failure is only logged,
                        // and the import still counts as synchronized.
                        if (retry == 0) {
                            log.error("-- Failed to set hostname for " + devConnStatus.getDeviceIp() + " after "
                                    + MAX_PERSIST_RETRIES + " retries");
                        }
                    }
                } else if (result.getStatus().getStatusCode().equals(StatusCodeType.Failure)) {
                    // The failure text and details are kept for the reason message written to each
                    // job.
                    errorMsg = result.getStatus().getErrorMessage();
                    errorDetail = result.getStatus().getErrorDetails();
                }
            }

            // Use the latest name if hostname is synchronized
            if (syncDone) {
                // The imported hostname is used for progress even when the rename above failed,
                // since only syncDone and the hostname are checked.
                if ((importDeviceName != null) && (importDeviceName.length() != 0)) {
                    currDeviceName = importDeviceName;
                }
            }

            // 4. Get list of managed system records from cache based on
            // device IP
            Collection<DiscoveryJobCacheEntity> jobList = systemDiscoveryCache.getAllDiscoveryJobByDevIp(devIp);

            // Several jobs may share one IP, and each is updated separately. A null list skips the
            // progress updates, but the IP is still released from the cache.
            if (jobList != null) {
                for (DiscoveryJobCacheEntity job : jobList) {
                    // Will retry if any records fail to be updated
                    int retryNum = MAX_PERSIST_RETRIES;
                    int retry = retryNum;

                    // Same scheme as the rename retry but with 500 ms steps: failure k sleeps
                    // k*500 ms, up to 9.5 s, which is about 95 s of sleeping for one job before
                    // giving up on it and moving to the next.
                    while (retry > 0) {
                        try {
                            if (syncDone) {
                                // Success reports ADD_DEVICE_SUCCEEDED with the chosen name and
                                // the numeric device id; the returned count is only logged.
                                int curProcessedNumOfDevicesWaitingForImport = systemDiscoveryProgressUpdater
                                        .updateProgress(job.getJobId(),
                                                SystemDiscoveryResult.SystemDiscoveryStatusEnum.ADD_DEVICE_SUCCEEDED,
                                                job.getJobResultWorksetId(), "", currDeviceName, new Integer(deviceId));

                                log.info("-- " + device.getDeviceIP() + " (Job ID-" + job.getJobId()
                                        + ") : SUCCEEDED : currProcessedDev = "
                                        + curProcessedNumOfDevicesWaitingForImport);
                            } else {
                                // The reason starts with the fixed sync-failure text; "Error :"
                                // and "Detail :" sections, each on its own line, are appended only
                                // when the import result supplied them.
                                StringBuffer reasonMsg = new StringBuffer(
                                        "Device has been added but failed to synchronize");
                                reasonMsg.append(System.getProperty("line.separator"));
                                reasonMsg.append("Please try manual re-synchronization");

                                if (errorMsg != null) {
                                    reasonMsg.append(System.getProperty("line.separator"));
                                    reasonMsg.append("Error : ");
                                    reasonMsg.append(errorMsg);
                                }

                                if (errorDetail != null) {
                                    reasonMsg.append(System.getProperty("line.separator"));
                                    reasonMsg.append("Detail : ");
                                    reasonMsg.append(errorDetail);
                                }

                                int curProcessedNumOfDevicesWaitingForImport = systemDiscoveryProgressUpdater
                                        .updateProgress(job.getJobId(),
                                                SystemDiscoveryResult.SystemDiscoveryStatusEnum.SYNC_DEVICE_FAILED,
                                                job.getJobResultWorksetId(), reasonMsg.toString(), currDeviceName,
                                                new Integer(deviceId));

                                log.error("-- " + device.getDeviceIP() + " (Job ID-" + job.getJobId()
                                        + ") : FAILED : currProcessedDev = "
                                        + curProcessedNumOfDevicesWaitingForImport);
                            }

                            break;
                        } catch (Exception e) {
                            // A NoResultException cause is rethrown instead of retried. The outer
                            // handler catches it, so the remaining jobs are not updated and the
                            // cache release in step 5 is skipped.
                            if (e.getCause() instanceof NoResultException) {
                                throw e;
                            }
                            if (--retry > 0) {
                                Thread.sleep((retryNum - retry) * 500);

                                if (log.isDebugEnabled()) {
                                    log.debug("-- " + device.getDeviceIP() + " Failed to  retry count: "
                                            + (retryNum - retry) + e.getMessage());
                                }
                            }
                        }
                    }

                    if (retry == 0) {
                        log.error("-- Failed to update discovery progress for ip " + device.getDeviceIP() + " after "
                                + MAX_PERSIST_RETRIES + " retries");
                    }
                }
            }

            // 5. remove this device from cache
            systemDiscoveryCache.finishProcessingDiscoveredDeviceByDevIp(devIp);
        } catch (DuplicateUniqueKeyException e) {
            // All three handlers only print the stack trace, so after any exception thrown before
            // step 5 the cache entry for this IP stays in place.
            e.printStackTrace();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // importDiscoveredSystem

    // For a device whose connection failed, marks every discovery job cached for the reported
    // device IP as ADD_DEVICE_FAILED with the given reason, deletes the SNMP setting stored for
    // that IP and releases the IP from the cache. An exception outside the retry loops, or a
    // NoResultException cause inside them, skips the remaining jobs, the SNMP deletion and the
    // release.
    private void cleanupDiscoveredSystem(DeviceConnStatus devConnStatus, String reason) {
        SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator
                .lookup("SystemDiscoveryCacheEJB");
        SystemDiscoveryProgressUpdater systemDiscoveryProgressUpdater = (SystemDiscoveryProgressUpdater) JxServiceLocator
                .lookup("SystemDiscoveryProgressUpdaterEJB");
        String deviceIp = devConnStatus.getDeviceIp();

        // Unlike the import path, cleanup requires both the cache and the progress updater before
        // doing anything.
        if ((systemDiscoveryCache == null) || (systemDiscoveryProgressUpdater == null)) {
            return;
        }

        try {
            // 1. Get list of managed system records from cache based on
            // device IP

            Collection<DiscoveryJobCacheEntity> jobList = null;
            jobList = systemDiscoveryCache.getAllDiscoveryJobByDevIp(deviceIp);

            if (jobList != null) {
                for (DiscoveryJobCacheEntity job : jobList) {
                    // Will retry if any records fail to be updated
                    int retryNum = MAX_PERSIST_RETRIES;
                    int retry = retryNum;

                    // Unlike the import path, these retries run back to back with no sleep, so all
                    // 20 attempts can fail in quick succession.
                    while (retry > 0) {
                        try {
                            int curProcessedNumOfDevicesWaitingForImport = systemDiscoveryProgressUpdater
                                    .updateProgress(job.getJobId(),
                                            SystemDiscoveryResult.SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED,
                                            job.getJobResultWorksetId(), reason);

                            if (log.isDebugEnabled()) {
                                log.debug("-- " + devConnStatus.getDeviceIp() + " (Job ID-" + job.getJobId()
                                        + ") : FAILED : currProcessedDev = "
                                        + curProcessedNumOfDevicesWaitingForImport);
                            }

                            break;
                        } catch (Exception e) {
                            // Rethrown to the outer handler, which ends cleanup before the SNMP
                            // deletion and the cache release.
                            if (e.getCause() instanceof NoResultException) {
                                throw e;
                            }

                            if (--retry > 0) {
                                if (log.isDebugEnabled()) {
                                    log.debug("-- " + devConnStatus.getDeviceIp()
                                            + " Discovery stats update for " + devConnStatus.getDeviceIp()
                                            + " retry count: " + (retryNum - retry));
                                }
                            }
                        }
                    }

                    // Reached only when all 20 attempts for this job failed; the loop then moves
                    // on to the next job.
                    if (retry == 0) {
                        log.error("-- Failed to cleanup discovered system with ip " + devConnStatus.getDeviceIp()
                                + " after " + MAX_PERSIST_RETRIES + " retries");
                    }
                }
            }

            // SNMP settings are deleted by IP, the same reported IP used for the job lookup.
            DeviceServiceItf deviceServiceItf = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
            log.info("delete DeviceSnmpSetting record for device:" + deviceIp);
            deviceServiceItf.deleteSnmp(deviceIp);

            // 2. remove this device from cache
            systemDiscoveryCache.finishProcessingDiscoveredDeviceByDevIp(deviceIp);
        } catch (Exception e) {
            // Printed only; the cache entry is left in place when any step before the release
            // throws.
            e.printStackTrace();
        }
    } // cleanupDiscoveredSystem

    // Asks the remote DMI command bean to start syslog for the device with the fixed RPC. A
    // missing bean skips this silently. Exceptions thrown by startSysLog are not caught here, so
    // they leave internalOnMessage before the import step.
    private void openSyslogChannel(int deviceId) {
        DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB.remote");

        if (dmiCmd == null) {
            return;
        }

        DMIParams dmiParams = new DMIParams();

        dmiParams.devId = deviceId;
        dmiParams.rpcCommand = SyslogRPC;
        dmiCmd.startSysLog(dmiParams);
    } // openSyslogChannel

    // Subscribes the syslog manager to the device's messages. Unlike openSyslogChannel, failures
    // here are caught and logged, with the message at error level and the stack trace at debug
    // level, so the import still proceeds.
    private void initSyslogSubscription(int deviceId) {
        try {
            log.info("initialize syslog subscription for device " + deviceId);

            SyslogManagerItf syslogMgr = (SyslogManagerItf) JxServiceLocator.lookup("SyslogManagerBeanEJB.remote");

            syslogMgr.initSyslogMessages(deviceId);
        } catch (Exception e) {
            log.error("Unable to initialize syslog subscription " + e.getMessage());
            log.debug("Unable to initialize syslog subscription ", e);
        }
    }

    // Deploys every template whose association with the device is in the DEPLOYMENT_REQUESTED
    // state, one deployment per template, each aimed at a list holding only this device.
    // deployDeviceConfig calls it when the consolidated configuration is not deployed.
    private void deployTemplate(int deviceId) {

        try {
            List<DeviceDO> deviceList = new ArrayList<DeviceDO>();
            DeviceDO device = ((DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB")).getADeviceById(deviceId);
            CmpTemplateDeviceAssociationManager templateDeviceAssicoatioanManager = (CmpTemplateDeviceAssociationManager) JxServiceLocator
                    .lookup("cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManagerEJB");
            ConfigTemplateManager templateDefManager = (ConfigTemplateManager) JxServiceLocator
                    .lookup("cmp.configTemplate.ConfigTemplateManagerEJB");
            TemplateDeploymentManager templateDeploymentManager = (TemplateDeploymentManager) JxServiceLocator
                    .lookup("TemplateDeploymentManagerEJB");
            TemplateDeployDataItf bean = (TemplateDeployDataItf) JxServiceLocator.lookup("TemplateDeployDataEJB");
            // The first argument is passed as null; nothing is deployed when there is no
            // association or the device is not found.
            PagingResult<TemplateDeviceAssociationMO> templateAssociationList = templateDeviceAssicoatioanManager
                    .getTemplateToDeviceAssociationbyDeviceIDandDeployStatus(null, deviceId,
                            TemplateDeviceAssociationMO.DeployStatusEnum.DEPLOYMENT_REQUESTED);
            List<String> templateMOidList = new ArrayList<String>();
            if (templateAssociationList != null && templateAssociationList.size() > 0 && device != null) {
                deviceList.add(device);
                for (TemplateDeviceAssociationMO associationMO : templateAssociationList) {
                    templateMOidList.add(associationMO.getTemplateMOID());
                }
                // Each template is handled in its own try block, so one failing template does not
                // stop the rest.
                for (String templateMOID : templateMOidList) {
                    try {
                        ConfigTemplateInfo templateMO = templateDefManager.getTemplateInfo(templateMOID, null);
                        TemplateDeployData templateDeployData = bean.getTemplateDeployData(templateMO, deviceList);
                        // An empty ScheduleTO is attached, and the job name is the template name
                        // followed by " Deployment", with setAppendIdToCustomName enabled.
                        InternalScheduleContext sctx = new InternalScheduleContext();
                        ScheduleTO schedule = new ScheduleTO();
                        sctx.setSchedule(schedule);
                        sctx.setName(templateMO.getName() + " Deployment");
                        sctx.setAppendIdToCustomName(true);
                        templateDeploymentManager.deployTemplate(templateDeployData, sctx, deviceList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            log.error("Error in Deploy template....", e);
            e.printStackTrace();
        }

    }

    // Deploys the device's consolidated configuration when its state is APPROVED, or when a state
    // is set and canApproveCCWorkFlow returns false. Otherwise, including a null state, it falls
    // back to deploying requested templates. For example, a state other than APPROVED, with
    // canApproveCCWorkFlow returning true, ends in deployTemplate.
    private void deployDeviceConfig(int deviceId) {
        ConsolidatedConfigManager ccManager = (ConsolidatedConfigManager) JxServiceLocator
                .lookup("ConsolidatedConfigManagerEJB.remote");
        ConsolidatedConfigInfo ccInfo = ccManager.getConsolidatedConfigInfo(deviceId);
        boolean canApproveCCWorkFlow = ApplicationSettingUtils.canApproveCCWorkFlow();
        if (ccInfo.getState() != null && (ccInfo.getState() == CCStateEnum.APPROVED || canApproveCCWorkFlow == false)) {
            try {
                int[] selDeviceIds = { deviceId };
                ccManager.deployConsolidatedConfig(selDeviceIds, null);
            } catch (Exception e) {
                // A failed consolidated deployment is only logged; it does not fall back to
                // template deployment.
                log.error("Exception occure while Deploy the configuration into Modeled device :" + deviceId, e);
            }
        } else {
            deployTemplate(deviceId);
        }
    }

    // Starts image deployment for the device through the rapid deployment manager; any exception
    // is logged and does not stop the rest of first-discovery handling.
    private void deployDeviceImage(int deviceId) {
        RapidDeploymentManager deploymentMgr = (RapidDeploymentManager) JxServiceLocator
                .lookup("RapidDeploymentManagerEJB.remote");
        try {
            log.warn("Deploy Image in  device:" + deviceId);
            deploymentMgr.deployDeviceImage(deviceId);
        } catch (Exception e) {
            log.error("Exception occure while Deploy the image into Modeled device :" + deviceId, e);
        }
    }

    // Adds SNMP trap targets to a first-discovered device when it has none and its connection type
    // is MODELED, compared case-insensitively. Candidates are the SNMP target IPs from the
    // resource distribution manager, filtered to the device address's IP family. They are pushed
    // only when the application settings allow it.
    private void setSnmpForModelDevice(int deviceId) {
        DeviceDO logicalDO = dmItf.getADeviceById(deviceId);
        String deviceConnectionType = logicalDO.getConnectionType();
        List<DeviceDO> devList = new ArrayList<DeviceDO>();
        devList.add(logicalDO);
        boolean setSnmp = false;
        // Both conditions are required; a device that already has a trap target, or is not
        // modeled, is left unchanged.
        if (logicalDO.getTrapTarget() == null && deviceConnectionType.equalsIgnoreCase(DeviceConnDO.ConnectionType.MODELED.name())) {
            setSnmp = true;
        }
        try {
            if (setSnmp) {
                List<String> trapTargets = drmItf.getSnmpTargetIps();
                List<String> needToSet = new ArrayList<String>();
                if(trapTargets!=null && !trapTargets.isEmpty()) { 
                    for(int i=0 ;i< trapTargets.size();i++ ) {
                        // Targets already present in the device's trap target are skipped, and a
                        // target is kept only when it and the device IP are both IPv6 or both
                        // IPv4; for example, an IPv4 device offered one IPv4 and one IPv6 target
                        // gets only the IPv4 one.
                        if(logicalDO.getTrapTarget()==null || !logicalDO.getTrapTarget().contains(trapTargets.get(i))) {
                            if((IPv6AddressUtil.isValidIPv6(logicalDO.getDeviceIP()) && IPv6AddressUtil.isValidIPv6(trapTargets.get(i))) || (IPv6AddressUtil.isValidIPv4(logicalDO.getDeviceIP()) && IPv6AddressUtil.isValidIPv4(trapTargets.get(i)))) {
                                needToSet.add(trapTargets.get(i));
                            }
                        }
                    }
                }
                // Three gates: at least one candidate, the Add-SNMP-configuration-to-device
                // setting equal to true, and the Disable-network-monitoring-for-all-devices
                // setting equal to false, both settings compared case-insensitively.
                if (needToSet.size() > 0 && asm.getLeafNodeValueByPath("cmp", "/configuration/Device/Add-SNMP-configuration-to-device", null).equalsIgnoreCase("true") && asm.getLeafNodeValueByPath("cmp", "/configuration/Device/Disable-network-monitoring-for-all-devices", null).equalsIgnoreCase("false")) {
                    drmItf.setDeviceSNMPTrapTarget(devList, needToSet);
                }
            }
        } catch (Exception e) {
            // Failures are logged as warnings and printed; first-discovery handling continues with
            // the modeled connection lookup and configuration deployment.
            log.warn("Setting trap target exception after " + logicalDO.getIpAddress() + " is UP, exception is: "
                    + e.getMessage());
            e.printStackTrace();
        }
    }
    
    
    
}
