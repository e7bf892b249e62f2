/*
 * Listens on the InterfaceStatusChangeTopic JMS topic and mirrors interface operational status
 * into the network inventory. For each object message carrying a DeviceInterfaceStatusDO, it finds
 * the PE device by the status object's device id. It then sets the named interface to true for
 * "up" or false for "down", ignoring case. Any other payload, unknown device, missing manager or
 * other status value leaves the inventory unchanged. Exceptions are logged through
 * ServiceDeliveryEngine's engine logger.
 */
package net.jalnero.jmp.provisioning.ejb;

import java.io.Serializable;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.AuthorizedMDB;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;

@MessageDriven(name = "EMSInterfaceStateChangeNotificationMDBEJB", activationConfig = {
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "topic/InterfaceStatusChangeTopic"),
        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
        @ActivationConfigProperty(propertyName = "subscriptionDurability", propertyValue = "NonDurable")})
public class EMSInterfaceStateChangeNotificationMDB extends AuthorizedMDB {
    @Override
    public void internalOnMessage(Message message) {
        if (!(message instanceof ObjectMessage)) {
            return;
        }

        // msg.getObject() can throw a JMSException while reading the payload; that exception is
        // caught and logged below. A payload of any other class is dropped without logging.
        try {
            ObjectMessage msg = ObjectMessage.class.cast(message);
            Serializable sobj = msg.getObject();
            if (sobj instanceof net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO) {
                processInterfaceStateChange(
                        net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO.class
                                .cast(sobj));
            }
        } catch (Exception e) {
            ServiceDeliveryEngine._engineLogger
                    .error("Error in processing Interface State change notification from the EMS",
                            e);
        }
    }

    private void processInterfaceStateChange(
            net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO ifstatus) throws JMPException {
        NetworkInventoryManager netMgr = (NetworkInventoryManager) JxServiceLocator
                .lookup("NetworkInventoryManagerEJB");
        // If the lookup yields null, the message is dropped without logging.
        if (netMgr == null) {
            return;
        }
        // find the corresponding peDevice
        PEDevice pe = netMgr.findPeDeviceByCMPDeviceId(ifstatus.getDeviceId());
        if (pe != null) {
            // then set the interface state; other states are ignored
            String status = ifstatus.getOperationStatus();
            // A status of "UP" or "Up" sets the interface to true, and "down" in any case sets it
            // to false. A null status or any other value, such as "testing", changes nothing.
            if (status != null) {
                if (status.equalsIgnoreCase("up")) {
                    netMgr.setInterfaceState(pe.getId(), ifstatus.getName(), true);
                } else if (status.equalsIgnoreCase("down")) {
                    netMgr.setInterfaceState(pe.getId(), ifstatus.getName(), false);
                }
            }
        }
    }
}
