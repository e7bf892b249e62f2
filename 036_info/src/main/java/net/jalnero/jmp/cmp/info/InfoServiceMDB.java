/*
 * Takes each message from the nondurable topic/infoService subscription and passes any RESTService
 * carried in an ObjectMessage to cmp.InfoServiceEJB for storage. Every other message type and
 * payload is dropped without a log. Because the subscription is nondurable, messages published
 * while this bean is not subscribed are not delivered to it.
 */
package net.jalnero.jmp.cmp.info;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.AuthorizedMDB;

import org.apache.log4j.Logger;

/**
 * Hears the REST discovery metadata that each web application's InfoServiceInterceptor publishes when its context
 * starts, and stores it through cmp.InfoServiceEJB.
 */
@MessageDriven(name = "InfoServiceMDBEJB", activationConfig = {
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "topic/infoService"),
        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
        @ActivationConfigProperty(propertyName = "subscriptionDurability", propertyValue = "NonDurable") })
public class InfoServiceMDB extends AuthorizedMDB {
    private final Logger logger = Logger.getLogger(this.getClass());

    @Override
    public void internalOnMessage(Message message) {
        // Text, map and other message kinds end here silently.
        if (!(message instanceof ObjectMessage)) {
            return;
        }
        try {
            Object service = ((ObjectMessage) message).getObject();
            // The EJB is looked up again for every message, with no cached reference.
            if (service instanceof RESTService) {
                ((InfoService) JxServiceLocator.lookup("cmp.InfoServiceEJB")).storeMetaData((RESTService) service);
            }
        } catch (JMSException e) {
            // A payload that cannot be read is logged and not thrown out of internalOnMessage.
            logger.error("REST metadata message cannot be read", e);
        }
    }
}
