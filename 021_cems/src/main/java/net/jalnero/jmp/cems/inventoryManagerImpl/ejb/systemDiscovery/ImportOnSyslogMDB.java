/*
 * Receives syslog events from a non-durable JMS topic, filters them, and hands the ones that
 * qualify to the process-wide SyslogProcessor for per-device queued handling. A message is dropped
 * silently if its payload is not a DeviceSysLog or its device is in one of the states checked by
 * ConfigChangeLogUtility.isDeviceInRMAStates. Empty text is logged as an error and dropped, and
 * only syslogs with session ID 0 are enqueued. Any exception is printed and swallowed, so nothing
 * propagates back to the container.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cems.shared.utils.ConfigChangeLogUtility;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSysLog;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.AuthorizedTxNeverMDB;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.Pool;

@MessageDriven(name = "cems.inventoryManager.ImportOnSyslogMDBEJB",
		activationConfig =
		{
				@ActivationConfigProperty(propertyName = "destinationType", 	propertyValue ="javax.jms.Topic"),
				@ActivationConfigProperty(propertyName = "destination", 		propertyValue = "topic/syslogEventTopic"),
				@ActivationConfigProperty(propertyName = "acknowledgeMode", 	propertyValue = "Auto-acknowledge"),
				@ActivationConfigProperty(propertyName = "subscriptionDurability", 	propertyValue = "NonDurable"),
				@ActivationConfigProperty(propertyName = "maxSession", 	propertyValue = "1")
		})

@Pool(value = "pool-1")
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)

public class ImportOnSyslogMDB extends AuthorizedTxNeverMDB implements MessageListener {
    Logger log = Logger.getLogger(this.getClass());

    @PersistenceContext (unitName="InventoryPersistenceUnit")
    private EntityManager manager;

   // One instance is shared by every bean in the pool, because getInstance lazily creates a single
   // processor.
   SyslogProcessor syslogProcessor = SyslogProcessor.getInstance();
   
	public void internalOnMessage(Message message) {
        try {
            if (!(message instanceof ObjectMessage))
            	return;
            Object obj = ((ObjectMessage)message).getObject();
            if(!(obj instanceof DeviceSysLog))
            	return;
            
            DeviceSysLog deviceSysLog = (DeviceSysLog) obj;
            DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
            // The device state check comes before the empty-text check, so a device in those
            // states is skipped without any error log.
            if (ConfigChangeLogUtility.isDeviceInRMAStates(deviceSysLog.getDeviceID(), deviceMgr)) {
                return;
            }
            // Null is tested first so equals is never called on a null string.
            if(deviceSysLog.getSysLog() == null || deviceSysLog.getSysLog().equals("")) {
            	log.error(":--- Received empty syslog message ---");
            	return;
            } 
            else{
            	if (deviceSysLog.getSessionId() == 0) {
            	   // This overwrites the single EntityManager field that all worker threads share;
            	   // workers use it only for RPC_REPLY processing.
            	   syslogProcessor.setManager(manager);
            	   syslogProcessor.enqueueSyslog(deviceSysLog);
            	} else {
            		// Any non-zero session ID is treated as coming from the subscription channel
            		// and is only logged.
            		log.debug(":--- Ignoring syslog message from subscription channel---"+deviceSysLog);
            	}
            }
           
        } catch (Exception e) {
            e.printStackTrace();
           
       }
       return;
    }
}
