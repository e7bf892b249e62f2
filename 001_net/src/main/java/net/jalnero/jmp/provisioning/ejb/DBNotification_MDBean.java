/*
 * Listens on the DeleteDeviceTopic JMS topic with a non-durable subscription and auto-acknowledge.
 * For each text message whose body parses as an int device id, it finds the matching PE device and
 * removes that device's network services through the service inventory manager. It then removes
 * the device's managed elements, their resource pools and the device itself through the network
 * inventory manager. Other message types are ignored, and parse or removal failures are logged
 * rather than rethrown.
 */
package net.jalnero.jmp.provisioning.ejb;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.TextMessage;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.AuthorizedMDB;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

import org.apache.log4j.Logger;

@MessageDriven(name = "DBNotification_MDBeanEJB", activationConfig = {
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "topic/DeleteDeviceTopic"),
        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
        @ActivationConfigProperty(propertyName = "subscriptionDurability", propertyValue = "NonDurable")})
public class DBNotification_MDBean extends AuthorizedMDB {
    private final Logger logger = Logger.getLogger(this.getClass());

    @Override
    public void internalOnMessage(Message message) {
        if (!(message instanceof TextMessage)) {
            return;
        }

        TextMessage msg = (TextMessage) message;

        // Integer.parseInt throws NumberFormatException for a null, blank or non-numeric body such
        // as "12a". That exception is caught below, and nothing is deleted.
        try {
            // retrieve the parameters from the message string
            // deviceId should be the cmpInstanceId
            int deviceId = Integer.parseInt(msg.getText());
            logger.debug("Notification recv'd: device " + deviceId + " has been deleted from EMS");
            delDeviceAndAssicatedServiceEntity(deviceId);
        } catch (Exception e) {
            logger.error("Error in deleting device and resources", e);
        }
    }

    // Service entities are removed first, keyed by the PE's own id rather than the CMP device id.
    // The managed elements, resource pools and device are removed after that. A JMPException from
    // either call propagates to internalOnMessage, where it is logged.
    private void delDeviceAndAssicatedServiceEntity(int deviceId) throws JMPException {
        ServiceInventoryManager svcMgr = (ServiceInventoryManager) JxServiceLocator
                .lookup("ServiceInventoryManagerEJB");

        NetworkInventoryManager netMgr = (NetworkInventoryManager) JxServiceLocator
                .lookup("NetworkInventoryManagerEJB");
        PEDevice pe = netMgr.findPeDeviceByCMPDeviceId(deviceId);
        // An id with no matching PE device is a no-op.
        if (pe != null) {
            // delete the services that are associated with this PE
            svcMgr.removeNetworkServiceFromME(pe.getId());
            // then delete the MnEs, their RPs and the PE device
            netMgr.removeMEAndResourcePool(pe.getId());
        }
    }
}
