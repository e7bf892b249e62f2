/*
 * Sends Notification objects to a JMS destination and reads them back, carrying them inside one
 * NotificationMessage stored as the payload of an ObjectMessage. Sending looks up the connection
 * factory and destination by name. buildNotificationMessage then appends each notification to that
 * payload, and addSelector accumulates selector values into string properties of the same message.
 * receive only unpacks the payload.
 */
package net.jalnero.jmp.message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.EJBException;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.jboss.logging.Logger;

public class NotificationUtility {

	private static Logger logger = Logger.getLogger(NotificationUtility.class);
	
	/**
	 * The session is non-transacted with automatic acknowledgement, and all notifications travel
	 * in one message sent once; any failure is printed and rethrown wrapped in an EJBException.
	 */
	public static void send(String destinationName, Collection<Notification> notifications){
        try {
            ConnectionFactory factory = (ConnectionFactory) JxServiceLocator
                    .doLookup("ConnectionFactory");
            Destination destination = (Destination) JxServiceLocator
                    .doLookup(destinationName);

            Connection connect = factory.createConnection();
            Session session = connect.createSession(false,
                    Session.AUTO_ACKNOWLEDGE);
            MessageProducer producer = session.createProducer(destination);
            ObjectMessage objMsg = session.createObjectMessage();
            // Each call reads the payload back from objMsg and appends to it, so the notifications
            // accumulate in one NotificationMessage and their selector values accumulate in shared
            // properties.
            for (Iterator iterator = notifications.iterator(); iterator.hasNext();) {
                Notification notification = (Notification) iterator.next();
                NotificationUtility.buildNotificationMessage(objMsg, notification);
            }
            producer.send(objMsg);
            session.close();
            connect.close();
        } catch (Exception e) {
            e.printStackTrace(); 
            throw new EJBException(e);
        }
	}
	
	/**
	 * Only logs the destination and each notification's toString; nothing is sent.
	 */
	public static void printNotification(String destinationName, Collection<Notification> notifications){
		StringBuffer msg = new StringBuffer();
		msg.append("\n********************************BEGIN of notification********************************\n");
		msg.append("* Destination: "+destinationName+"\n");
		msg.append("* Notifications: \n");
		for(Notification n:notifications){
			msg.append("*\t"+n.toString()+"\n");
		}
		msg.append("********************************END of notification********************************\n");
		logger.info(msg);
	}
	
	/*
	 * Send a single notification.
	 */
	public static void send(String destinationName, Notification notification){
		// The single notification is wrapped in a one-element list so it takes the same path and
		// still produces one JMS message.
		Collection<Notification> notifications = new ArrayList<Notification>();
		notifications.add(notification);
		NotificationUtility.send(destinationName, notifications);
	}

	/*
	 * Extracts the NotificationMessage carried by the JMS message, or returns
	 * null if there is none. The selector is not applied.
	 */
	public static NotificationMessage receive(ObjectMessage jmsMsg, Map<String, Map<String, String>> selector) {
		NotificationMessage msg = null;

		try {
			// Any exception from getObject, including a ClassCastException for a payload of
			// another type, is swallowed and leads to a null result.
			msg = (NotificationMessage) jmsMsg.getObject();
		} catch (Exception e) {
		}

		if (msg == null) {
			return null;
		}

		return msg;
	}
	
	protected static void buildNotificationMessage(ObjectMessage jmsMsg,
			Notification notification) throws JMSException {
		NotificationMessage msg = null;

		try {
			// An ObjectMessage with no payload yet returns null here, so the first notification
			// starts a new NotificationMessage.
			msg = (NotificationMessage) jmsMsg.getObject();
		} catch (Exception e) {
		}

		if (msg == null) {
			msg = new NotificationMessage();
		}

		Collection<Notification> notifications = msg.getNotifications();
		notifications.add(notification);
		// The object is set after the add, since setObject stores a copy of msg.
		jmsMsg.setObject(msg);

		String selectorName = notification.getSelectorName();
		// A selector property is written only for notifications that name one.
		if (selectorName != null) {
			NotificationUtility.addSelector(jmsMsg, selectorName,
                    notification.getSelectorSeparator(),
                    (String) notification.getSelectorValue());
		}
	}

    /**
     * The combined value is set as a string property on jmsMsg.
     */
    protected static void addSelector(ObjectMessage jmsMsg, String name,
            String separator, String value) {
        // With separator "," and no existing property, value a gives ",a,", and a later value b
        // gives ",a,b,"; each value ends up enclosed by separators.
        String oldValue = null;

        try {
            // A failure reading the existing property is ignored and treated as if no value
            // existed.
            oldValue = jmsMsg.getStringProperty(name);
        } catch (Exception e) {
        }

        // A null or empty separator falls back to a single space, so values a then b give " a b ".
        if ((separator == null) || (separator.equals(""))) {
            separator = " ";
        }

        if (oldValue == null) {
            oldValue = separator;
        }
        
        //Add the new selector and value to the existing 
        oldValue = oldValue + value + separator;
        try {
            // A JMSException while writing is rethrown as an EJBException.
            jmsMsg.setStringProperty(name, oldValue);
        } catch (JMSException e) {
            throw new EJBException(e);
        }
    }

	
}
