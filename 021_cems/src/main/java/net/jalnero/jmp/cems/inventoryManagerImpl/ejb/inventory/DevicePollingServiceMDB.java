/*
 * Schedules device polling in response to service startup and to incoming JMS messages. On
 * start(), it looks up the inventory, polling and settings beans by full JNDI name and reads the
 * maximum auto-resync wait in seconds. It then schedules every device the inventory reports as
 * needing polling, using that wait converted to milliseconds. internalOnMessage routes each
 * ObjectMessage by payload type: StartPollerMessage repeats the startup scheduling,
 * DeviceConnStatus reschedules one device, and AppSettingsInfo syncs the stored CC approval
 * workflow setting. The message handlers use the bean references looked up in field initializers,
 * while start() does its own lookups.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.io.Serializable;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import net.jalnero.jmp.apps.devicedata.DeviceConnStatus;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigManager;
import net.jalnero.jmp.cems.inventory.DevicePollingService;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.resourceDistributionManager.StartPollerMessage;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsInfo;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;

import org.apache.log4j.Logger;
import org.jboss.msc.service.Service;
import org.jboss.msc.service.StartContext;
import org.jboss.msc.service.StartException;
import org.jboss.msc.service.StopContext;

public class DevicePollingServiceMDB implements Service<DevicePollingServiceMDB>, Serializable {

    /**
     * Looked up once when the instance is constructed; the private message handlers depend on
     * these, while start() uses local lookups of its own.
     */
    private DeviceManagerItf deviceMgr = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
    private InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
    private DevicePollingService devicePollingService =  (DevicePollingService)JxServiceLocator.lookup("cems.inventoryManager.DevicePollingServiceEJB");
    private AppSettingsManager applicationManager = (AppSettingsManager)JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");
    private static final Logger logger = Logger.getLogger(DevicePollingServiceMDB.class);
    private static AtomicInteger mdbcounter = new AtomicInteger(0);

    /**
     * Each lookup is checked before any setting is read, and the first missing bean logs and
     * returns. In that case nothing is scheduled, and start still completes without throwing
     * StartException.
     */
    @Override
    public void start(StartContext arg0) throws StartException {

        InventoryManager inventoryManager = (InventoryManager) JxServiceLocator
                .doLookup("java:global/cems/inventoryManager/InventoryManagerEJB!net.jalnero.jmp.cems.inventory.InventoryManager");
        if(inventoryManager == null) {
            logger.error("Cannot get InvntoryManager handler.");
            return;
        }
        DevicePollingService devicePollingService =  (DevicePollingService)JxServiceLocator
                .doLookup("java:global/cems/inventoryManager/cems.inventoryManager.DevicePollingServiceEJB!net.jalnero.jmp.cems.inventory.DevicePollingService");
        if(devicePollingService == null) {
            logger.error("Cannot get DevicePollingService handler.");
            return;
        }
        AppSettingsManager applicationManager = (AppSettingsManager)JxServiceLocator
                .doLookup("java:global/cmp/configTemplate/cmp.configTemplate.AppSettingsManagerEJB!net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager");
        if(applicationManager == null) {
            logger.error("Cannot get applicationManager handler.");
            return;
        }
        // -1 is only a placeholder: any failure reading or parsing the setting returns before the
        // loop, so no device is ever scheduled with it.
        int maxAutoResyncWaitingTimeInMsec = -1;
        String result = null;
        try {
            result = applicationManager.getLeafNodeValueByPath("cmp","/configuration/Device/Max-auto-resync-waiting-time-secs",null);
            // The setting is in seconds and scheduleDevicePolling takes milliseconds, so a stored
            // "30" becomes 30000.
            maxAutoResyncWaitingTimeInMsec = Integer.parseInt(result)*1000;   
        } catch(Exception jex){
            jex.printStackTrace();
            return;
        }
                   
        // Each device in the returned collection gets one scheduling call with the same delay; an
        // empty collection schedules nothing.
        Collection<DeviceDO> deviceList = inventoryManager.getDevicesRequirePolling();
        for(DeviceDO device : deviceList) {
            devicePollingService.scheduleDevicePolling(device, maxAutoResyncWaitingTimeInMsec);
        }

    }


    /**
     * Reschedules polling for the single device named in a connection-status message, using the
     * regular polling period rather than the auto-resync wait.
     */
    private void actionForSSORConfigPolling(DeviceConnStatus obj) {
       if(deviceMgr == null) {
           logger.error("Cannot get deviceManager handler.");
           return;
       }
       // The device id arrives as a string, so "42" becomes 42. Non-numeric text throws
       // NumberFormatException, which is caught by the Throwable handler in internalOnMessage.
       Integer deviceID = Integer.parseInt(obj.getDeviceId());
       DeviceDO ddo = deviceMgr.getADeviceById(deviceID);
       if (ddo == null) {
           logger.error("Cannot get deviceDO for device ID: "+deviceID);
           return;
       }
       String pps = null;
       try {
           pps = applicationManager.getLeafNodeValueByPath("cmp","/configuration/Device/Polling-time-period-secs",null);
       } catch(Exception jex){
           if (logger.isDebugEnabled()) {
               logger.debug("Application manager throws exception in getLeafNodeValuePath API");
           }
           jex.printStackTrace();
       }

       // Converts seconds to milliseconds, so a period of "60" schedules the next poll 60000 ms
       // out.
       int nextPolling = Integer.parseInt(pps) * 1000;
       devicePollingService.scheduleDevicePolling(ddo, nextPolling);
    }
    
    /**
     * Performs the same scheduling as start(), but against the field-initialized beans, so that a
     * StartPollerMessage can trigger a fresh pass at any time.
     */
    private void actionForDeviceNonSyslogSupportDeviceConfigPolling() {
        int maxAutoResyncWaitingTimeInMsec = -1;

        if(inventoryManager == null) {
            logger.error("Cannot get InvntoryManager handler.");
            return;
        }
        if(devicePollingService == null) {
            logger.error("Cannot get DevicePollingService handler.");
            return;
        }
        if(applicationManager == null) {
            logger.error("Cannot get applicationManager handler.");
            return;
        }

        String result = null;

        try {
            result = applicationManager.getLeafNodeValueByPath("cmp","/configuration/Device/Max-auto-resync-waiting-time-secs",null);
            maxAutoResyncWaitingTimeInMsec = Integer.parseInt(result)*1000;
        } catch(Exception jex){
            jex.printStackTrace();
            return;
        }

        Collection<DeviceDO> deviceList = inventoryManager.getDevicesRequirePolling();
        for(DeviceDO device : deviceList) {
            devicePollingService.scheduleDevicePolling(device, maxAutoResyncWaitingTimeInMsec);
        }
    }


    /**
     * Brings the stored "ccApproval" setting in line with the current workflow flag from
     * ApplicationSettingUtils. Only a move from approval to non-approval also resets
     * consolidated-config state.
     */
    private void actionOnAppSetting() throws Exception{

        //get new workflow value 
        boolean isApproval = ApplicationSettingUtils.canApproveCCWorkFlow();
        //get existing workflow value
        ApplicationManager appManager = getApplicationManager();
        if (appManager == null ) {
            logger.error("Failed to lookup ApplicationManager");
            return;
        }
        // Read before the write below, because the previous value is the only way to detect a
        // transition once the setting has been overwritten.
        String ccApprovalStr = appManager.getAppSettingValueByName("ccApproval");
        if (ccApprovalStr == null) {
           logger.error("Current ccApproval Value is null in AppSettingEntity");
           return;
        }
        if (!isApproval) {
            logger.warn("Switching to CC non approval workflow");
            appManager.setAppSettingValueByName("ccApproval", "NONAPPROVAL");
        } else {
            logger.warn("Switching to CC approval workflow");
            appManager.setAppSettingValueByName("ccApproval", "APPROVAL");
        }
        // Only the APPROVAL to non-approval transition triggers the resets. Moving to approval, or
        // keeping the same mode, only rewrites the setting.
        if (!isApproval && ccApprovalStr.equals("APPROVAL")) {
            // switching from approval workflow to non-approvalworkflow .. need to update all the CC state .
            DeviceServiceItf deviceService = getDeviceServiceItf();
            // Each reset has its own try block, so an exception from the device service reset
            // still lets the ConsolidatedConfigManager reset run.
            try {
               deviceService.resetAllCCSateToNonApprovalWorkflow();
            } catch (Exception e) {
               e.printStackTrace();
            }
            ConsolidatedConfigManager ccMgr = (ConsolidatedConfigManager)JxServiceLocator.lookup("ConsolidatedConfigManagerEJB");
            try {
               ccMgr.resetToNonApprovalWorkflow(); 
            }catch (Exception e) {
               e.printStackTrace();
            }
        }
    }

    private DeviceServiceItf getDeviceServiceItf() {
            DeviceServiceItf deviceService = null;
            deviceService = (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB");
      return  deviceService;
   }
    /**
     * Any lookup exception is printed and null is returned, which actionOnAppSetting checks before
     * use.
     */
    private ApplicationManager getApplicationManager() {
        ApplicationManager mgr = null;
        try {
            mgr = (ApplicationManager)JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return mgr;
    }

    /**
     * Non-ObjectMessage messages and unrecognized payload types are ignored. Any Throwable from a
     * handler is printed and swallowed, so no exception leaves this method.
     */
    public void internalOnMessage(Message message) {
        
        try {
            Object obj;
                
            if (!(message instanceof ObjectMessage)) {
                return;
            }
            ObjectMessage objMessage = (ObjectMessage) message;    
            obj = objMessage.getObject();
            if (obj instanceof StartPollerMessage) {
                actionForDeviceNonSyslogSupportDeviceConfigPolling();
            } else if (obj instanceof DeviceConnStatus) {
                actionForSSORConfigPolling((DeviceConnStatus)obj);
            }
            else if(obj instanceof AppSettingsInfo) {
                actionOnAppSetting();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

	@Override
	public void stop(StopContext arg0) {
	}

    @Override
    public DevicePollingServiceMDB getValue() throws IllegalStateException,
            IllegalArgumentException {
        return null;
    }
}
