/*
 * Receives messages from the CEMSDatabaseChange topic and passes them on to the notification
 * registry, which is looked up by JNDI for each message. A ManagedObjectInfo payload is written to
 * the database-changes logger as an identity line plus its JAXB XML, then added to the registry as
 * an event. A NotificationMessage of type DEREG removes the registry record with its id. Other
 * payloads are only logged, and any exception is caught and printed, so none leaves the method.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb;

import java.io.StringWriter;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.notification.NotificationMessage;
import net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryInf;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.utilities.AuthorizedMDB;

import org.apache.log4j.Logger;

/**
 * NotificationMDBean is a MessageDriven Bean, 
 * which handles messages for the CEMSDatabaseChange topic  
 *
 */
@MessageDriven(name = "GuiNotificationCEMS_MDBEJB", activationConfig = {

		@ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
		@ActivationConfigProperty(propertyName = "destination", propertyValue = "topic/CEMSDatabaseChange"),
		@ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
		@ActivationConfigProperty(propertyName = "subscriptionDurability", propertyValue = "NonDurable")

		})
public class GuiNotificationCEMS_MDBean extends AuthorizedMDB implements MessageListener {
	private final Logger logger = Logger.getLogger(this.getClass());
	// A separate named logger, so database-change records can be routed and leveled apart from the
	// class logger. Entries go to it at debug level only.
	private final Logger changeLogger = Logger.getLogger("net.jmp.juniper.notifications.database-changes");

	@Override
	public void internalOnMessage(Message msg) {

		// Non-object messages are dropped silently, before any registry lookup.
		if (!(msg instanceof ObjectMessage))
			return;
		NotificationRegistryInf rItf = null;

	    // A null result means the lookup threw and getNotificationRegistry has already printed the
	    // stack trace.
	    rItf =  getNotificationRegistry();

		if (rItf == null) {
			logger.error("Failed to get NotificationRegistryInf");
			return;
		}

		try {
			ObjectMessage objMessage = (ObjectMessage) msg;
			Object object = objMessage.getObject();
			if (object instanceof ManagedObjectInfo) {
				ManagedObjectInfo managedObj = (ManagedObjectInfo) object;
				if (logger.isDebugEnabled())
					logger.debug("GuiNotificationMDBean: recieved add-event " + managedObj.getObjectName());

				// Builds the log prefix. For an operation named OP, a null URI gives
				// "OP:category:rowId"; otherwise it gives "OP:uri".
				String logMsg = managedObj.getJpaOperation().name();

				String uri = managedObj.getUri();

				if (uri == null)
					logMsg += ":" + managedObj.getEntityCategory() + ":" + managedObj.getRowId();
				else
					logMsg += ":" + uri;

				// A new JAXB context is built for each message, and the formatted XML is appended
				// as "prefix:xml".
				JAXBContext context = JAXBContext.newInstance(ManagedObjectInfo.class);
				Marshaller marshaller = context.createMarshaller();

				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				StringWriter stringWriter = new StringWriter();
				marshaller.marshal(managedObj, stringWriter);

				changeLogger.debug(logMsg + ":" + stringWriter);

				rItf.addEvent(managedObj);
			} else if (object instanceof NotificationMessage) {
				NotificationMessage msg1 = (NotificationMessage) object;

				logger.info("GuiNotificationMDBean: recieved notificationmessage");

				// Only DEREG messages change the registry; other notification types are just
				// logged above.
				if (msg1.getType() == NotificationMessage.MessageType.DEREG)
					rItf.removeRegistryRecord(msg1.getId());
			} else
				logger.info("GuiNotificationMDBean: received invalid oject type");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// Returns the registry from the fixed global JNDI name, or null when the lookup throws.
	private NotificationRegistryInf getNotificationRegistry() {
		NotificationRegistryInf nrInf = null;
		

		try {
			String path = "java:global/cmp/systemService-ejb/cmp.notification.NotificationRegistryMBean!net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryInf";
			nrInf = (NotificationRegistryInf) JxServiceLocator.doLookup(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nrInf;
	}	

}
