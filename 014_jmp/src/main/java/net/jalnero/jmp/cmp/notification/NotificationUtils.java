/*
 * Publishes JMS messages through one connection, session and producer held per instance. createJMS
 * looks up the destination and connection factory, opens or adopts a connection, and builds a
 * topic publisher, queue sender or generic producer. The lookups go through the EJB context when
 * one is given, and through JxServiceLocator otherwise. sendJMS then sends with that producer, and
 * cleanupJMS closes what was opened. The calls must run in that order on one instance, because
 * sendJMS reads the fields that createJMS fills. The static sendNotification runs the whole
 * sequence to put a ManagedObjectInfo on a topic as an object message.
 */
package net.jalnero.jmp.cmp.notification;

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

import org.apache.log4j.Logger;

public class NotificationUtils {

  private static final Logger logger = Logger.getLogger(NotificationUtils.class);

  /**
   * Name of the string property that carries the event URI, so the URI can be read from the
   * message without deserializing the object body.
   */
  protected static final String header ="target";

  public static final String CONNECTION_TYPE_TOPIC = "topic";

  public static final String CONNECTION_TYPE_QUEUE = "queue";

  private String connectionType;

  private String destinationName;

  /**
   * Connection, session and producer are filled by createJMS, read by sendJMS, and closed and
   * nulled by cleanupJMS.
   */
  private Connection connection;

  /**
   * True once createJMS has been handed a connection; cleanupJMS then leaves that connection open
   * for its owner.
   */
  private boolean isExternalConnection = false;

  private Session session;


  private MessageProducer messageProducer;

  // 0 leaves the producer's default delivery mode untouched
  private int deliveryMode = 0;

  /**
   * Fills only category, operation and object type on a new ManagedObjectInfo; any URI must be set
   * on the result before sendNotification if the target property is wanted.
   */
  public static ManagedObjectInfo createNotification(String entityCategory,
      JpaOperationTypeEnum operation, String className) {

    ManagedObjectInfo moi = new ManagedObjectInfo();
    moi.setEntityCategory(entityCategory);
    moi.setJpaOperation(operation);
    moi.setObjectType(className);

    return moi;
  }

  /**
   * Send the Object as a JMS Message onto the topic
   *
   * @param event
   * @param topic
   */
  public static void sendNotification(final ManagedObjectInfo event, final String topic) {

    // A fresh instance per call keeps the connection state local, and the finally block closes it
    // whether the send succeeded or a lookup or JMS error was only logged.
    NotificationUtils util = new NotificationUtils();
    try {
      // With no EJB context, both lookups go through JxServiceLocator; the topic type makes the
      // returned session a TopicSession, which the cast relies on.
      TopicSession ts = (TopicSession) util.createJMS(null, topic,
          NotificationUtils.CONNECTION_TYPE_TOPIC);

      ObjectMessage objMessage = ts.createObjectMessage();

      String uri = event.getUri();
      // A null URI only skips the property; the object body is still sent.
      if(uri!=null)
        objMessage.setStringProperty(header, uri);


      objMessage.setObject(event);
      util.sendJMS(objMessage);
    }
    catch(JMSException e) {
      logger.error(e);
    }
    catch (NamingException nme) {
      logger.error(nme);
    }
    finally {
      util.cleanupJMS();
    }
  }

  public Session createJMS(EJBContext ejbCtx, String destinationName,
      String connectionType) throws NamingException, JMSException {
    return createJMS(ejbCtx, destinationName, connectionType, null, 0);
  }

  public Session createJMS(EJBContext ejbCtx, String destinationName,
      String connectionType, Connection conn) throws NamingException, JMSException {
    return createJMS(ejbCtx, destinationName, connectionType, conn, 0);
  }

  public Session createJMS(EJBContext ejbCtx, String destinationName,
      String connectionType, int deliveryMode) throws NamingException, JMSException {
    return createJMS(ejbCtx, destinationName, connectionType, null, deliveryMode);
  }

  /**
   * A deliveryMode of 0 leaves the producer's default in place; any other value is set on the
   * producer and also stored for the three-argument sendJMS. The type match ignores case, and a
   * null or unknown type falls to the generic Connection, Session and MessageProducer calls.
   */
  public Session createJMS(EJBContext ejbCtx, String destinationName,
      String connectionType, Connection conn, int deliveryMode) throws NamingException, JMSException {

    this.destinationName = destinationName;
    this.connectionType = connectionType;
    this.deliveryMode = deliveryMode;

    Destination destination;
    ConnectionFactory connectionFactory;
    if (ejbCtx == null) {
      destination = (Destination) JxServiceLocator.doLookup(destinationName);
      connectionFactory = (ConnectionFactory) JxServiceLocator.doLookup("ConnectionFactory");
    } else {
      connectionFactory = (ConnectionFactory) ejbCtx.lookup("ConnectionFactory");
      destination = (Destination) ejbCtx.lookup(destinationName);
    }

    if (conn != null) {
      this.connection = conn;
      isExternalConnection = true;
    }

    // The topic and queue branches cast the factory, the connection (looked up or adopted) and the
    // destination to that domain's types, so an object of another domain fails here with
    // ClassCastException.
    if ((connectionType != null) && (connectionType.equalsIgnoreCase(CONNECTION_TYPE_TOPIC))) {
      if (conn == null)
        this.connection = ((TopicConnectionFactory) connectionFactory).createTopicConnection();
      this.session = ((TopicConnection) connection).createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
      this.messageProducer = ((TopicSession) session).createPublisher((Topic) destination);
    } else if ((connectionType != null) && (connectionType.equalsIgnoreCase(CONNECTION_TYPE_QUEUE))) {
      if (conn == null)
        this.connection = ((QueueConnectionFactory) connectionFactory).createQueueConnection();
      this.session = ((QueueConnection) connection).createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
      this.messageProducer = ((QueueSession) session).createSender((Queue) destination);
    } else {
      if (conn == null)
        this.connection = connectionFactory.createConnection();
      this.session = this.connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      this.messageProducer = this.session.createProducer(destination);
    }

    if (deliveryMode != 0)
      this.messageProducer.setDeliveryMode(deliveryMode);

    return session;
  }

  public Session getSession() {
    return session;
  }

  public MessageProducer getMessageProducer() {
    return messageProducer;
  }

  /**
   * Passes 0 as the delivery mode, so the plain send path is taken and the message goes out with
   * the producer's own mode, priority and time to live.
   */
  public void sendJMS(Message message) throws JMSException {
    sendJMS(message, 0,
        Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
  }

  /**
   * Uses the mode stored by createJMS; if that is 0, the plain send is chosen and priority and
   * timeToLive are not used. Example: after createJMS(..., 2) on a queue, sendJMS(m, 4, 1000)
   * calls send(m, 2, 4, 1000).
   */
  public void sendJMS(Message message, int priority, long timeToLive)
    throws JMSException {
    sendJMS(message, this.deliveryMode, priority, timeToLive);
  }

  /**
   * Uses publish for topics and send for queues or the generic producer. Each passes either the
   * producer defaults (mode 0) or the explicit mode, priority and TTL. The producer cast assumes
   * createJMS ran with the same connection type.
   */
  public void sendJMS(Message message, int deliveryMode, int priority,
      long timeToLive) throws JMSException {
    if (deliveryMode != 0)
      message.setJMSDeliveryMode(deliveryMode);
    if ((connectionType != null)
      && (connectionType.equalsIgnoreCase(CONNECTION_TYPE_TOPIC))) {
      if (deliveryMode == 0)
        ((TopicPublisher) this.messageProducer).publish(message);
      else
        ((TopicPublisher) this.messageProducer).publish(message,
            deliveryMode, priority, timeToLive);
    } else if ((connectionType != null)
        && (connectionType.equalsIgnoreCase(CONNECTION_TYPE_QUEUE))) {
        if (deliveryMode == 0)
          ((QueueSender) this.messageProducer).send(message);
        else
            ((QueueSender) this.messageProducer).send(message,
                deliveryMode, priority, timeToLive);
      } else if (deliveryMode == 0)
      this.messageProducer.send(message);
    else
      this.messageProducer.send(message, deliveryMode, priority, timeToLive);
  }

  /**
   * Closes producer, session, then connection, each in its own try, so one failure is logged and
   * the rest still close. A field is nulled only after its close succeeds, so a second call skips
   * whatever is already closed.
   */
  public void cleanupJMS() {
    if (this.messageProducer != null)
      try {
        this.messageProducer.close();
        this.messageProducer = null;
      } catch (JMSException e) {
        logger.error("couldn't close Message Producer for " + destinationName);
      }
    if (this.session != null)
      try {
        this.session.close();
        this.session = null;
      } catch (JMSException e) {
        logger.error("couldn't close Session for " + destinationName);
      }
    // a connection supplied by the caller is left open
    if ((this.connection != null) && !isExternalConnection)
      try {
        this.connection.close();
        this.connection = null;
      } catch (JMSException e) {
        logger.error("couldn't close Connection for " + destinationName);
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
