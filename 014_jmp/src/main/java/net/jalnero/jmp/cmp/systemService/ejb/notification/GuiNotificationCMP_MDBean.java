package net.jalnero.jmp.cmp.systemService.ejb.notification;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;

/**
 * GuiNotificationMDBean for the CMPDatabaseChange topic: the platform's managed object changes reach the screen
 * notification registry.
 */
@MessageDriven(name = "GuiNotificationMDBEJB", activationConfig = {
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "topic/CMPDatabaseChange"),
        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
        @ActivationConfigProperty(propertyName = "subscriptionDurability", propertyValue = "NonDurable") })
public class GuiNotificationCMP_MDBean extends GuiNotificationMDBean {
}
