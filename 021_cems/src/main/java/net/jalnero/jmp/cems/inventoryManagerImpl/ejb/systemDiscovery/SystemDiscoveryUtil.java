/*
 * Publishes a device-list-change notification. It opens a JMS topic session on
 * "topic/DeviceListChangeTopic" through NotificationUtils, wraps the action string in an
 * ObjectMessage and sends it. A JMS or naming failure is printed and rethrown as the unchecked
 * EJBException. cleanupJMS in the finally block runs whether or not the send succeeded.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicSession;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.notification.NotificationUtils;

public class SystemDiscoveryUtil
{
    public static void sendDeviceListChangeEvent(String action)
    {
        NotificationUtils utils = new NotificationUtils();
        try
        {
            TopicSession ts = (TopicSession) utils.createJMS(null,"topic/DeviceListChangeTopic","topic");
            ObjectMessage objMessage = ts.createObjectMessage();
            // A String can be the payload because ObjectMessage carries any Serializable object,
            // and String is Serializable.
            objMessage.setObject(action);
            utils.sendJMS(objMessage);
        } catch (JMSException e) {
            e.printStackTrace();

            throw new EJBException(e);
        } catch (NamingException e) {
            e.printStackTrace();
            throw new EJBException(e);
        }
        finally
        {
            utils.cleanupJMS();
        }
    }
}
