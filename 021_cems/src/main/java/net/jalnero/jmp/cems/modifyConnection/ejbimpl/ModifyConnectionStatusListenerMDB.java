/*
 * Listens on a non-durable subscription to the connection status topic and closes modify
 * connection jobs once their device reports its connection up. Each ObjectMessage carries a
 * DeviceConnStatus. When its device id is non-blank and the DeviceManagerHelper holds modify
 * connection job data for that id, an UP status is passed to updateJobInstanceAfterConnectionReset
 * with SUCCESS. The bean runs without a container transaction, and every failure is logged rather
 * than rethrown.
 */
package net.jalnero.jmp.cems.modifyConnection.ejbimpl;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import net.jalnero.jmp.apps.devicedata.DeviceConnStatus;
import net.jalnero.jmp.cems.inventory.DeviceManagerHelper;
import net.jalnero.jmp.cems.inventory.ModifyConnectionJobStatusENUM;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.logForwarding.DetailedLoggerUtility;
import net.jalnero.jmp.cmp.systemService.utilities.AuthorizedTxNeverMDB;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.Pool;

@MessageDriven(name = "cems.modifyConnection.ejbimp.ModifyConnectionStatusListenerMDBEJB", activationConfig = {
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "topic/connectionStatusTopic"),
        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
        @ActivationConfigProperty(propertyName = "subscriptionDurability", propertyValue = "NonDurable") })
@Pool(value = "pool-60")
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class ModifyConnectionStatusListenerMDB extends AuthorizedTxNeverMDB implements MessageListener {
    private final Logger LOGGER = Logger.getLogger(this.getClass());
    // Looked up once per bean instance when it is created, and shared by every message that
    // instance handles.
    DeviceManagerHelper deviceManagerHelper = (DeviceManagerHelper) JxServiceLocator.lookup("DeviceManagerHelper");

    public void internalOnMessage(Message message) {
        try {
            if (message instanceof ObjectMessage) {
                ObjectMessage m = (ObjectMessage) message;
                DeviceConnStatus devConnStatus = (DeviceConnStatus) m.getObject();
                // A null or blank id is skipped. The id is parsed with Integer.parseInt, so a
                // non-numeric value throws NumberFormatException, which the last catch logs.
                if (devConnStatus.getDeviceId() != null && !devConnStatus.getDeviceId().trim().equals("")) {
                    // Only devices with a pending modify connection job are completed once their connection is up
                    if (deviceManagerHelper.getModifyConnectionJobDataByID(Integer.parseInt(devConnStatus.getDeviceId())) != null) {
                        // Any status other than UP leaves the job as it is here.
                        if (devConnStatus.getConnectionStatus() == DeviceConnStatus.ConnectionStatusTypes.UP) {
                            deviceManagerHelper.updateJobInstanceAfterConnectionReset(Integer.parseInt(devConnStatus.getDeviceId()),
                                    ModifyConnectionJobStatusENUM.SUCCESS, null, false);
                        }
                    }
                }
            } else {
                // Messages that are not an ObjectMessage are logged with their class name and
                // otherwise ignored.
                LOGGER.error(":--- Received message of type " + message.getClass().getName() + " ---");
            }

        } catch (JMSException e) {
            LOGGER.error("Exception: " + e.getMessage());
        } catch (Exception e) {
            DetailedLoggerUtility.logException(LOGGER, "Error Ocurred in internalOnMessage", e);
        }
    }

}
