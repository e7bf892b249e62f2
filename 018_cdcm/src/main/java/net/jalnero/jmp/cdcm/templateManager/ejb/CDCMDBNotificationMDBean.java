/*
 * Subscribes, non-durably, to the DeleteDeviceTopic JMS topic and, for each text message, reads
 * the body as a device id and removes that device's device-profile and port-profile applications.
 * internalOnMessage checks and parses the message, then deleteProfileApplications looks up both
 * provisioning manager EJBs through JxServiceLocator and asks each to delete by that id. Failures
 * in parsing, lookup or deletion are logged and swallowed.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.TextMessage;

import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisionManagerInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.AuthorizedMDB;

import org.apache.log4j.Logger;

/**
 *         EJB MDB listens to DeleteDevice JMS topic and deletes the
 *         device and port profile applications of the deleted device.
 */

// Named apart from the provisioning application's DBNotification_MDBeanEJB on the same topic, so
// both subscribers stay registered when the applications share one deployment.
@MessageDriven(name = "CDCMDBNotification_MDBeanEJB", activationConfig = {
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "topic/DeleteDeviceTopic"),
        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
        @ActivationConfigProperty(propertyName = "subscriptionDurability", propertyValue = "NonDurable") })
public class CDCMDBNotificationMDBean extends AuthorizedMDB {

    private final Logger logger = Logger.getLogger(this.getClass());

    public CDCMDBNotificationMDBean() {
        logger.error("CDCMDBNotificationMDBean");
    }


    @Override
    public void internalOnMessage(Message message) {

        // Messages of any other JMS type are dropped without logging, so nothing is deleted for
        // them.
        if (!(message instanceof TextMessage)) {
            return;
        }
        try {
            TextMessage msg = (TextMessage) message;
            // The whole body must be a decimal int; text such as "42 " or "abc" makes parseInt
            // throw NumberFormatException, which lands in the catch below.
            int deviceId = Integer.parseInt(msg.getText());
            logger.error("Deleting the device" + deviceId);
            deleteProfileApplications(deviceId);

        } catch (Exception e) {
            // Nothing is rethrown, so the caller sees normal completion even when deletion failed.
            logger.error("Error in deleting device and resources", e);
        }
    }

    // The device-profile manager runs first; if its delete throws, the port-profile delete is
    // skipped and the exception reaches the catch in internalOnMessage.
    private void deleteProfileApplications(int deviceId) {
        CDCMProvisionManagerInterface devProvManager =
            (CDCMProvisionManagerInterface) JxServiceLocator
                    .lookup("CDCMProvisionManagerEJB");
        CDCMPortProfileProvisionManagerInterface portProvManager = (CDCMPortProfileProvisionManagerInterface) JxServiceLocator
                .lookup("CDCMPortProfileProvisionManagerEJB");
        devProvManager.deleteProfileApplications(deviceId);
        portProvManager.deleteProfileApplications(deviceId);
    }

}
