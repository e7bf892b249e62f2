/*
 * Reads a JMS configuration from a URL and creates every queue it lists, then every topic, through
 * the JMS management control given at construction.
 */
package net.jalnero.jmp.cmp.system.utils;

import java.io.InputStream;
import java.net.URL;

import org.hornetq.api.jms.management.JMSServerControl;
import org.hornetq.jms.server.config.JMSConfiguration;
import org.hornetq.jms.server.config.JMSQueueConfiguration;
import org.hornetq.jms.server.config.TopicConfiguration;
import org.hornetq.jms.server.impl.JMSServerConfigParserImpl;

/**
 * Creates the queues and topics of an application's hornetq-jms.xml through the running JMS
 * server's management control.
 */
public class AppQueueDeployer
{
   private final JMSServerControl control;

   public AppQueueDeployer(JMSServerControl control)
   {
      this.control = control;
   }

   public void deploy(URL jmsURL) throws Exception
   {
      InputStream in = jmsURL.openStream();
      try
      {
         JMSConfiguration config = new JMSServerConfigParserImpl().parseConfiguration(in);
         // Destinations are created one at a time, so a failure stops the rest with the earlier
         // ones already created. Queues keep their selector and durability.
         for (JMSQueueConfiguration queue : config.getQueueConfigurations())
            control.createQueue(queue.getName(), join(queue.getBindings()), queue.getSelector(), queue.isDurable());
         for (TopicConfiguration topic : config.getTopicConfigurations())
            control.createTopic(topic.getName(), join(topic.getBindings()));
      }
      finally
      {
         in.close();
      }
   }

   // the control takes the JNDI bindings comma separated
   private static String join(String[] bindings)
   {
      // Puts a comma only between entries: {"a", "b"} gives "a,b" and an empty array gives "".
      StringBuilder sb = new StringBuilder();
      for (String binding : bindings)
         sb.append(sb.length() > 0 ? "," : "").append(binding);
      return sb.toString();
   }
}
