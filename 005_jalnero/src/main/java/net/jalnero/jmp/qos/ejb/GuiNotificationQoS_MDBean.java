package net.jalnero.jmp.qos.ejb;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;

import net.jalnero.jmp.cmp.systemService.ejb.notification.GuiNotificationMDBean;

/**
 * Hands the QoS managed object changes (profiles, schedulers, drop profiles, domains, domain discovery) that their
 * beans send to topic/QoSArchitectDatabaseChange to the screen notification registry.
 */
@MessageDriven(name = "GuiNotificationQoS_MDBEJB", activationConfig = {
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "topic/QoSArchitectDatabaseChange"),
        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
        @ActivationConfigProperty(propertyName = "subscriptionDurability", propertyValue = "NonDurable") })
public class GuiNotificationQoS_MDBean extends GuiNotificationMDBean {
}
