/*
 * Interceptor plugin that gathers changed managed objects during an EJB call and publishes them to
 * JMS topics once the transaction finishes. doPlugin lets the rest of the chain run first. It then
 * copies into the notifications list each ManagedObjectInfo from the call's NotificationContext
 * whose object type has a topic. afterCompletion later walks that list and, for status 3, sends
 * each object to its topic through publishNotification. getTopic finds a topic from the
 * JmpNotification annotation on the class named by the object type and caches hits in topicMap.
 */
package net.jalnero.jmp.cmp.notification;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.interceptor.InvocationContext;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPlugin;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginChain;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginTXListener;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.jboss.logging.Logger;

public class NotificationPlugin implements JxInterceptorPlugin, JxInterceptorPluginTXListener {

    private static Logger logger=Logger.getLogger(NotificationPlugin.class.getName());
    /**
     * Filled by doPlugin and read by afterCompletion, so objects queued during a call are
     * published only when the transaction completes.
     */
    private Collection<ManagedObjectInfo> notifications = new ArrayList<ManagedObjectInfo>();
    /**
     * Cache from class name to topic name; only classes that carry the annotation are stored.
     */
    private HashMap<String, String> topicMap = new HashMap<String, String>();
    /**
     * Name of the JMS string property that carries an object's URI, which lets subscribers select
     * messages by target.
     */
    protected final static String header="target";

    public void doPlugin(InvocationContext ctx, EJBContext sessionCtx, JxInterceptorPluginChain pluginChain) throws Exception {
        // The chain runs first, so entities are collected only after the intercepted method
        // returns without throwing.
        pluginChain.doPlugin(ctx, sessionCtx);

        Object[] params = ctx.getParameters();
        if (params != null)
        for (Object param : params) {
            // Only the first ApiContextInterface parameter is used, because the return after its
            // loop skips the rest. It must also be an ApiContextInternals, or the cast fails.
            if (param instanceof ApiContextInterface) {
                NotificationContext nc = ((ApiContextInternals) param).getNotificationContext();
                Hashtable<String, ManagedObjectInfo> moilist = nc.getJpaEntities();
                Enumeration e = moilist.keys();
                while (e.hasMoreElements()) {
                    String  key = (String) e.nextElement();
                    ManagedObjectInfo moi = moilist.get(key);
                    String objectCategory = moi.getObjectType();
                    // check if the category has interest in notification
                    // an optimization to ensure we don't create moi's for uninteresting
                    // categories
                    String topicName = getTopic(objectCategory);
                    // Entities whose type has no topic are dropped here, so afterCompletion never
                    // sees them.
                    if (topicName == null) {
                        continue;
                    }
                    // Reassign the moi entityCategory and rowId if moid not set
                    if (moi.getMOID() == null){
                        moi.setEntityCategory(moi.getEntityCategory());
                        moi.setRowId(moi.getRowId());
                    }
                    logger.debug("get a ManagedObjectInfo "+moi.toString());
                    notifications.add(moi);
                }
                return;
            }
        }
    }
    protected static int MOIDtoId(String moid) {

        // A null MOID maps to -1 instead of being passed to ACLUtilities.
        if (moid == null)
            return -1;

        return ACLUtilities.toId(moid);
    }
    protected static String MOIDtoCategory(String moid) {

        // A null MOID maps to the literal "<NULL>" category.
        if (moid == null)
            return "<NULL>";

        return ACLUtilities.toCategory(moid);
    }

    private void publishNotification(String destination, Serializable message) {
        TopicConnectionFactory tcf = null;
        Topic connStatusTopic = null;
        TopicSession ts = null;
        TopicConnection tc = null;

        try {
            InitialContext ctx = new InitialContext();
            // The connection factory and the topic are both looked up by JNDI name on every call,
            // and each message gets its own non-transacted, auto-acknowledged session.
            tcf = (TopicConnectionFactory) ctx.lookup("ConnectionFactory");
            connStatusTopic = (Topic) ctx.lookup(destination);
            tc = tcf.createTopicConnection();
            ts = tc.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
            ObjectMessage objMessage = ts.createObjectMessage();

            // The message must be a ManagedObjectInfo; when it has a URI, that URI is set as the
            // "target" property before the object is attached.
            ManagedObjectInfo mfoi = (ManagedObjectInfo)message;
            String uri = mfoi.getUri();
            if (uri != null) {
                objMessage.setStringProperty(header, uri);
            }
            objMessage.setObject(message);
            TopicPublisher connStatusTp = ts.createPublisher(connStatusTopic);
            connStatusTp.publish(objMessage);
            ts.close();
            tc.close();
        } catch (javax.jms.JMSException e) {
            e.printStackTrace();
            // JMS and naming failures are rethrown as EJBException, so one failed publish stops
            // the remaining notifications in afterCompletion's loop.
            throw new javax.ejb.EJBException(e);
        } catch (javax.naming.NamingException e) {
            e.printStackTrace();
            throw new javax.ejb.EJBException(e);
        }
    }

    public void beforeCompletion() {
    }

    public void afterCompletion(int status) {
        // Notifications are published only when the status is 3; for any other status the
        // collected objects are not sent.
        if (status == 3) {
            Iterator it = notifications.iterator();
            while (it.hasNext()) {
                ManagedObjectInfo moi = (ManagedObjectInfo)it.next();
                String objectType = moi.getObjectType();
                // The topic is looked up again, usually from the cache filled during doPlugin.
                String destination = getTopic(objectType);
                if (destination != null) {
                    publishNotification(destination, moi);
                }
            }
        }
    }

    public String getTopic(String objectClass){
        String topic = topicMap.get(objectClass);
        if (topic != null) {
            return topic;
        }
        try {
            // The object type is treated as a fully qualified class name; if the class cannot be
            // loaded, the stack trace is printed and null is returned.
            Class clss = Class.forName(objectClass);
            Annotation annotation = clss.getAnnotation(JmpNotification.class);

            // Classes without JmpNotification return null and are not cached, so each later call
            // repeats the class lookup.
            if (annotation == null) {
                return topic;
            }
            JmpNotification notifAnnotation = (JmpNotification) annotation;
            String destination = notifAnnotation.destination();
            topicMap.put(objectClass, destination);
            return destination;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return topic;
    }
}
