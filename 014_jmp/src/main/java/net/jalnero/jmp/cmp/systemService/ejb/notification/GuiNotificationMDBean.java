/*
 * Receives JMS object messages and dispatches on the payload type. Each call first looks up the
 * notification registry through JNDI and drops the message if that lookup fails. A
 * ManagedObjectInfo is optionally written to the database-change log as XML. If it describes
 * application settings and this node is the master, it is also forwarded to the device service
 * queue and, once the platform is ready, to the polling topic. Every ManagedObjectInfo is then
 * added to the registry as an event. A NotificationMessage of type DEREG removes the registry
 * record with its id.
 */
package net.jalnero.jmp.cmp.systemService.ejb.notification;

import java.io.StringWriter;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.naming.NamingException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.notification.NotificationMessage;
import net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryInf;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.utilities.AuthorizedMDB;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsInfo;

import org.apache.log4j.Logger;

/**
 * Receives managed object change and notification messages and forwards them to the notification registry.
*/
public abstract class GuiNotificationMDBean extends AuthorizedMDB {
    /**
     * Keyed to the runtime class, so a concrete subclass logs under its own name.
     */
    private final Logger logger = Logger.getLogger(getClass());
    /**
     * Fixed category separate from the class logger, so database-change tracing can be switched on
     * alone; it is only written at debug level.
     */
    private final Logger changeLogger = Logger.getLogger("net.jmp.juniper.notifications.database-changes");
    
    /**
     * Handle the message received from the JMS queue.
     * Managed object changes are added as events to the registry; DEREG notification messages remove
     * the matching registry record.
     * @param message the received JMS message
     */
    @Override
    public void internalOnMessage(Message message) {
        // Anything other than an ObjectMessage is ignored before any registry lookup or logging
        // happens.
        if (!(message instanceof ObjectMessage)) {
            return;
        }
        NotificationRegistryInf rItf = null;
            
        
        // The lookup is repeated for every message rather than cached; a null result means the
        // JNDI lookup failed.
        rItf = getNotificationRegistry();
        if (rItf == null) {
            logger.error("Failed to get NotificationRegistryInf");
            return;
        }

        try {
            ObjectMessage objMessage = (ObjectMessage) message;
            
            // A deserialization failure here throws JMSException, which the catch-all below
            // swallows.
            Object object = objMessage.getObject(); 
            if (object instanceof ManagedObjectInfo) {                
                ManagedObjectInfo managedObj  = (ManagedObjectInfo) object;
                if (logger.isDebugEnabled())
                    logger.debug("GuiNotificationMDBean: recieved add-event " + managedObj.getObjectName());
                // The line is the operation name followed by the URI, or by category and row id
                // when the URI is null; for example, category X and row id 7 give "<op>:X:7"
                // followed by the XML dump.
                if (changeLogger.isDebugEnabled()) {
					String logMsg = managedObj.getJpaOperation().name();
					String uri = managedObj.getUri();
					if (uri == null) {
						logMsg += ":" + managedObj.getEntityCategory() + ":" + managedObj.getRowId();
					} else {
						logMsg += ":" + uri;
					}
					
					// A new JAXB context is built for each logged message; a marshalling exception
					// jumps to the outer catch, so addEvent is then not reached.
					JAXBContext context = JAXBContext.newInstance(ManagedObjectInfo.class);
		            Marshaller marshaller = context.createMarshaller();
		            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		            StringWriter stringWriter = new StringWriter();
		            marshaller.marshal(managedObj, stringWriter);
		            
					changeLogger.debug(logMsg + ":" + stringWriter);
	            }
		        
            	String objType = managedObj.getObjectType();
            	// Matches the type against the fully qualified AppSettingsInfo class name as a
            	// string; a null type skips forwarding.
            	if (objType != null && objType.equals("net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsInfo")) {
            		//Send app setting change msg to CMP-device service
            		//Only send it if it is the MasterNode. 
            		if (ServerInfo.isMasterNode()) {
	            		// Naming and JMS failures are caught inside the send methods, so the
	            		// registry event below is still added.
	            		sendAppSettingToCmpDeviceService(managedObj);
	            		
	            		//Send app setting change msg to CEM polling service once the platform is ready
	            		if (ServerInfo.isPlatformReady()) {
	            			sendAppSettingToCemsPollingService(managedObj);
	            		}
            		}
            	}
          
            	// Runs for every ManagedObjectInfo, whatever its type and whether or not
            	// forwarding happened.
            	rItf.addEvent(managedObj);
            } else if (object instanceof NotificationMessage) {
                NotificationMessage msg = (NotificationMessage) object;
                logger.info("GuiNotificationMDBean: recieved notificationmessage");
                // Non-DEREG notification messages are logged and otherwise ignored.
                if (msg.getType() == NotificationMessage.MessageType.DEREG) {
                    rItf.removeRegistryRecord(msg.getId());
                }
            } else {
                logger.info("GuiNotificationMDBean: received invalid oject type");
            }
        } catch (Exception ex) {
            // Exceptions are printed, not rethrown, so the method returns normally to its caller.
            ex.printStackTrace();
        }
    }
    
    /**
     * Sends a new AppSettingsInfo carrying only the MOID and the app name "cmp", not the changed
     * settings, as an object message to queue/DevSvrReqQueue; cleanupJMS in finally runs on
     * success and on failure.
     */
    private void sendAppSettingToCmpDeviceService(ManagedObjectInfo managedObj) {
    	AppSettingsInfo asInfo = new AppSettingsInfo();
    	asInfo.setMOID(managedObj.getMOID());
    	asInfo.setAppName("cmp");

    	NotificationUtils utils = new NotificationUtils();

    	// Now, send the message
		try {
			Session queueSession = utils.createJMS(null, "queue/DevSvrReqQueue", null);
            ObjectMessage msgObj = queueSession.createObjectMessage();
            msgObj.setObject(asInfo);
            utils.sendJMS(msgObj);
		} catch (NamingException ne) {
			ne.printStackTrace();
			return;
		} catch (JMSException jmse) {
			jmse.printStackTrace();
			return;
		} finally {
            utils.cleanupJMS();
		}
    }
    
    /**
     * Same payload as the device-service send but to topic/pollEventTopic; any exception,
     * including one from sending rather than lookup, is logged with the lookup warning.
     */
    private void sendAppSettingToCemsPollingService(ManagedObjectInfo managedObj) {
    	AppSettingsInfo asInfo = new AppSettingsInfo();
    	asInfo.setMOID(managedObj.getMOID());
    	asInfo.setAppName("cmp");

    	NotificationUtils utils = new NotificationUtils();

    	// Now, send the message
		try {
			Session queueSession = utils.createJMS(null, "topic/pollEventTopic", null);
            ObjectMessage msgObj = queueSession.createObjectMessage();
            msgObj.setObject(asInfo);
            utils.sendJMS(msgObj);
		} catch (Exception e) {
			logger.warn("Failed to lookup topic/pollEventTopic");
		} finally {
            utils.cleanupJMS();
		}
    }

    /**
     * Builds the portable global JNDI name of the registry bean and its interface; any lookup
     * exception is printed and null is returned.
     */
    private NotificationRegistryInf getNotificationRegistry() {
        NotificationRegistryInf nrInf = null;
        try {
            String path = "java:global/cmp/systemService-ejb/cmp.notification."
                            + "NotificationRegistryMBean" + "!"  
                            + "net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryInf";
            nrInf = (NotificationRegistryInf) JxServiceLocator.doLookup(path);
 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nrInf;
    }

}
