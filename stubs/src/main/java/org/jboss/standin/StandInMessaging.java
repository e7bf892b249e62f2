// Stands in for the JBoss host's messaging subsystem: an in-VM HornetQ server (no persistence) managed through the
// platform MBeanServer, its connection factory at java:/ConnectionFactory and java:/JmsXA, destinations bound in JNDI,
// and delivery of each destination's messages to the @MessageDriven beans that name it.
package org.jboss.standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.hornetq.api.core.TransportConfiguration;
import org.hornetq.api.jms.JMSFactoryType;
import org.hornetq.core.config.impl.ConfigurationImpl;
import org.hornetq.core.registry.JndiBindingRegistry;
import org.hornetq.core.remoting.impl.invm.InVMAcceptorFactory;
import org.hornetq.core.remoting.impl.invm.InVMConnectorFactory;
import org.hornetq.core.server.impl.HornetQServerImpl;
import org.hornetq.jms.server.impl.JMSServerManagerImpl;

/**
 * An in-VM HornetQ server with persistence and security off, unlike the JBoss host's default
 * messaging, so queued messages and durable subscriptions do not outlive a restart, and any client
 * may send or consume.
 */
final class StandInMessaging {
    private static final Logger log = Logger.getLogger(StandInMessaging.class);
    private JMSServerManagerImpl jms;
    private Connection connection;

    void start(StandInHost host) throws Exception {
        ConfigurationImpl config = new ConfigurationImpl();
        config.setPersistenceEnabled(false);
        config.setSecurityEnabled(false);
        config.setJMXManagementEnabled(true);
        config.getAcceptorConfigurations().add(new TransportConfiguration(InVMAcceptorFactory.class.getName()));
        config.getConnectorConfigurations().put("in-vm", new TransportConfiguration(InVMConnectorFactory.class.getName()));
        jms = new JMSServerManagerImpl(new HornetQServerImpl(config, host.mbeans), new JndiBindingRegistry(new InitialContext()));
        jms.start();
        jms.createConnectionFactory("InVmConnectionFactory", false, JMSFactoryType.CF, Collections.singletonList("in-vm"),
                "java:/ConnectionFactory", "java:/JmsXA");
        connection = ((ConnectionFactory) new InitialContext().lookup("java:/ConnectionFactory")).createConnection();
        connection.setClientID("standin");
        connection.start();
    }

    void stop() throws Exception {
        connection.close();
        jms.stop();
    }

    /** Delivers the messages of the destination in the bean's activation config to its onMessage. */
    void activate(StandInBeans.Bean bean) throws Exception {
        Map<String, String> config = new HashMap<String, String>();
        for (ActivationConfigProperty p : bean.type.getAnnotation(MessageDriven.class).activationConfig()) {
            config.put(p.propertyName(), p.propertyValue());
        }
        String name = config.get("destination");
        boolean topic = "javax.jms.Topic".equals(config.get("destinationType"));
        Destination destination = destination(name, topic);
        // Each bean gets one non-transacted, auto-acknowledged session, so its messages arrive one
        // at a time and outside any transaction, where JBoss serves message-driven beans from a
        // session pool under container transactions.
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageConsumer consumer = topic && "Durable".equals(config.get("subscriptionDurability"))
                ? session.createDurableSubscriber((Topic) destination, bean.name, config.get("messageSelector"), false)
                : session.createConsumer(destination, config.get("messageSelector"));
        consumer.setMessageListener((MessageListener) bean.view(MessageListener.class));
        log.info("Message-driven bean " + bean.name + " listens to " + name);
    }

    /** The destination bound at name; one the server's configuration does not hold yet is created in-VM. */
    private Destination destination(String name, boolean topic) throws Exception {
        try {
            return (Destination) new InitialContext().lookup(name);
        } catch (NamingException e) {
            String simple = name.replaceFirst(".*/", "");
            if (topic) {
                jms.createTopic(false, simple, name);
            } else {
                jms.createQueue(false, simple, null, false, name);
            }
            return (Destination) new InitialContext().lookup(name);
        }
    }
}
