/*
 * Sends JMS messages to a topic, a queue or a generic destination looked up by JNDI name. An
 * instance is used in order: createJMS looks up the destination and "java:/ConnectionFactory",
 * opens or borrows a connection, then builds a session and producer and keeps all three in fields.
 * sendJMS then sends through the producer type that matches the stored connection type, and
 * cleanupJMS closes the producer, the session and, unless it was borrowed, the connection. The
 * static sendNotification methods run that whole cycle for a single message on a topic.
 */
package net.jalnero.jmp.cmp.notification;

import java.io.Serializable;

import javax.ejb.EJBContext;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.metadata.JpaOperationTypeEnum;
import net.jalnero.jmp.tracer.ThreadTracer;

import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class NotificationUtils {
	
	private static final Logger logger = Logger.getLogger(NotificationUtils.class);
        /**
         * String property name under which sendNotification stores the event's URI, so consumers
         * can select messages by it.
         */
        protected static final String header = "target";

	public static final String CONNECTION_TYPE_TOPIC = "topic";
	public static final String CONNECTION_TYPE_QUEUE = "queue";

    /**
     * Set by createJMS and read again by sendJMS to choose the producer cast; it is compared
     * case-insensitively with the two constants, and any other value, null included, uses the
     * generic JMS API.
     */
    private String connectionType;
    private String destinationName;
    private Connection connection;
    /**
     * True when createJMS was given a connection; cleanupJMS then leaves that connection open
     * because the caller owns it.
     */
    private boolean isExternalConnection = false;
    private javax.jms.Session session;
    private MessageProducer messageProducer;
    // 0 leaves the delivery mode unset
    private int deliveryMode = 0;
	

    /**
     * Fills only category, operation and object type; URI and row id are left for the caller to
     * set.
     */
    public static ManagedObjectInfo createNotification(String entityCategory, JpaOperationTypeEnum operation, String className){
        
        ManagedObjectInfo moi = new ManagedObjectInfo(); 
        moi.setEntityCategory(entityCategory);
        moi.setJpaOperation(operation);
        moi.setObjectType(className);
        return moi;
    }
    
    // this method could be used to trigger a manual notification
    public static void sendNotification(ManagedObjectInfo event,  String topic) {

        // A new instance for each call, so each notification opens and closes its own connection,
        // session and publisher.
        NotificationUtils util = new NotificationUtils();
        try {
            // With a null EJB context and delivery mode 0, the publisher keeps the provider's
            // default delivery mode.
            javax.jms.TopicSession ts = (TopicSession)util.createJMS(null, topic, CONNECTION_TYPE_TOPIC);

            ObjectMessage objMessage = ts.createObjectMessage();    
            String uri = event.getUri();
            if(uri != null)
            {
                objMessage.setStringProperty(header, uri);
            }

            objMessage.setObject(event);
            
            String evtObjType = event.getObjectType();
            if (evtObjType != null) {
                // The object type goes into the "managed_object" string property so subscribers
                // can filter on it.
                objMessage.setStringProperty("managed_object", evtObjType);
            }
            util.sendJMS(objMessage);

        } catch (JMSException e) {
            logger.error(e);
            return;
        } catch (NamingException nme) {
            logger.error(nme);
            return;
        } finally {
            // Also runs after the returns in the catch blocks, closing whatever createJMS managed
            // to open, since cleanupJMS skips null fields.
            util.cleanupJMS();
        }
    }
    
    public static void sendNotification(Serializable message, String topic) {
        NotificationUtils util = new NotificationUtils();
        try {
            javax.jms.TopicSession ts = (TopicSession)util.createJMS(null, topic, CONNECTION_TYPE_TOPIC);
            ObjectMessage objMessage = ts.createObjectMessage();
            objMessage.setObject(message);
            util.sendJMS(objMessage);
        } catch (JMSException e) {
            logger.error(e);
            return;
        } catch (NamingException nme) {
            logger.error(nme);
            return;
        } finally {
            util.cleanupJMS();
        }
        
    }
    
    /**
     * These overloads all delegate to the five-argument form, with a null connection and delivery
     * mode 0 as defaults.
     */
    public Session createJMS(EJBContext ejbCtx, String destinationName, String connectionType) throws NamingException,JMSException {
        return createJMS(ejbCtx,destinationName,connectionType,null,0);
    }
    
    public Session createJMS(EJBContext ejbCtx, String destinationName, String connectionType, Connection conn) throws NamingException,JMSException {
        return createJMS(ejbCtx,destinationName,connectionType,conn,0);
    }
    
    /*
     * createJMS sets the delivery mode once on the producer for all messages sent through it
     */
    public Session createJMS(EJBContext ejbCtx, String destinationName, String connectionType, int deliveryMode) throws NamingException,JMSException {
        return createJMS(ejbCtx,destinationName,connectionType,null,deliveryMode);
    }

    public Session createJMS(EJBContext ejbCtx, String destinationName, String connectionType,Connection conn, int deliveryMode) throws NamingException,JMSException {
            
        	this.destinationName = destinationName;
        	this.connectionType = connectionType;
        	this.deliveryMode = deliveryMode;
        	
            // Both lookups happen before any connection is created, so a NamingException leaves
            // nothing open.
            Destination destination = (Destination) JxServiceLocator.doLookup(destinationName);
            ConnectionFactory connectionFactory = (ConnectionFactory) JxServiceLocator.doLookup("java:/ConnectionFactory");
            if(conn != null){
            	connection = conn;
            	isExternalConnection = true;
            }
            
            // The connection factory is cast to the topic or queue factory type, so the factory
            // bound under that name must implement the matching interface.
            if(connectionType != null && connectionType.equalsIgnoreCase(CONNECTION_TYPE_TOPIC)){

            	if(conn == null){
            		connection = ((TopicConnectionFactory) connectionFactory).createTopicConnection();
            	}
                // Non-transacted session, so each send takes effect without a commit.
                session = ((javax.jms.TopicConnection)connection).createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
                messageProducer = ((javax.jms.TopicSession)session).createPublisher((javax.jms.Topic)destination);
                
            } else if(connectionType != null && connectionType.equalsIgnoreCase(CONNECTION_TYPE_QUEUE)){
            	
            	if(conn == null){
            		connection = ((QueueConnectionFactory) connectionFactory).createQueueConnection();
            	}
                session = ((QueueConnection)connection).createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
                messageProducer = ((QueueSession)session).createSender((Queue) destination);
                
            } else {
            	
            	if(conn == null){
            		connection = connectionFactory.createConnection();
            	}
                session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                messageProducer = session.createProducer(destination);
                
            }
            // For example, passing DeliveryMode.PERSISTENT (2) sets it on the producer for every
            // later send, including the plain sendJMS(message).
            if (deliveryMode != 0) {
            	messageProducer.setDeliveryMode(deliveryMode);
            }
            
            return session;
    }
    
    public Session getSession(){
    	return session;
    }
    
    public MessageProducer getMessageProducer(){
    	return messageProducer;
    }

    public void sendJMS(Message message) throws JMSException {
        // Passes 0 rather than the stored deliveryMode, so the plain producer send is used with
        // whatever mode createJMS set on the producer.
        sendJMS(message, 0, Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
    }
    
    public void sendJMS(Message message, int priority, long timeToLive) throws JMSException {
    	// Uses the mode stored by createJMS; if that is 0, priority and timeToLive are ignored
    	// further down.
    	sendJMS(message, deliveryMode, priority, timeToLive);
    }
    
	public void sendJMS(Message message, int deliveryMode, int priority, long timeToLive) throws JMSException {
		
		// Stamps the mode on the message header as well as passing it to the send call.
		if(deliveryMode != 0){
			message.setJMSDeliveryMode(deliveryMode);
		}

        if(connectionType != null && connectionType.equalsIgnoreCase(CONNECTION_TYPE_TOPIC)){
            // Mode 0 picks the single-argument send, which uses the producer's own settings; for
            // example, sendJMS(m, 0, 9, 1000) does not send with priority 9.
            if(deliveryMode == 0){
            	((javax.jms.TopicPublisher)messageProducer).publish(message);
            } else {
            	((javax.jms.TopicPublisher)messageProducer).publish(message,deliveryMode,priority,timeToLive);
            }
        } else if(connectionType != null && connectionType.equalsIgnoreCase(CONNECTION_TYPE_QUEUE)){
        	if(deliveryMode == 0){
            	((javax.jms.QueueSender)messageProducer).send(message);
        	} else {
            	((javax.jms.QueueSender)messageProducer).send(message,deliveryMode,priority,timeToLive);
        	}
        } else {
        	if(deliveryMode == 0){
            	messageProducer.send(message);
        	} else {
            	messageProducer.send(message,deliveryMode,priority,timeToLive);
        	}
        }
        // The provider-assigned message ID, read after the send, is recorded with the thread
        // tracer to link this thread to the asynchronous delivery.
        ThreadTracer.getInstance().setAsyncId(message.getJMSMessageID());
    }  
    
	/**
	 * Closes resources in reverse order of creation; each field is nulled only when its close
	 * succeeds, so a failed close is logged and the next resource is still tried. A second call
	 * skips fields that are already null.
	 */
	public void cleanupJMS() {
		
		if(messageProducer != null){
			try {
				messageProducer.close();
				messageProducer = null;
			} catch (JMSException e) {
				logger.error("couldn't close Message Producer for " +destinationName);
			}
		}
		if(session != null){
			try {
				session.close();
				session = null;
			} catch (JMSException e) {
				logger.error("couldn't close Session for " +destinationName);
			}
		}
    	// A borrowed connection is left open and its field is kept.
    	if(connection != null && !isExternalConnection){
			try {
				connection.close();
				connection = null;
			} catch (JMSException e) {
				logger.error("couldn't close Connection for " +destinationName);
			}
    	}
    	
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			cleanupJMS();
		} finally {
			super.finalize();
		}
	}
}
