/*
 * Listens on the user-deletion topic and removes the discovery profiles owned by a deleted user.
 * Each message is expected to be an ObjectMessage carrying a UserTO; its name is passed to
 * DeviceDiscoveryManager.deleteDiscoveryProfilesByUsername, found through a service lookup on
 * every message.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.cmp.systemService.utilities.AuthorizedTxNeverMDB;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.Pool;

/**
 * The subscription is non-durable, so deletions published while this bean is not connected are
 * never seen; auto-acknowledge with no transaction means a message counts as consumed even when
 * handling fails.
 */
@Pool(value = "basex-pool")
@MessageDriven(name = "DiscoveryProfileDeletionMDB", activationConfig = {
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "topic/deleteUserTopic"),
        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
        @ActivationConfigProperty(propertyName = "subscriptionDurability", propertyValue = "NonDurable")
        })
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class DiscoveryProfileDeletionMDB extends AuthorizedTxNeverMDB implements
		MessageListener {

	private static final Logger log = Logger.getLogger(DiscoveryProfileDeletionMDB.class);

	// Any other payload type is skipped silently, and a failure, including a non-ObjectMessage
	// cast, is only logged by its message text and never retried.
	public void internalOnMessage(Message message) {
		ObjectMessage objMsg = null;
        try {
		objMsg = (ObjectMessage) message;
		Object object = objMsg.getObject();
		if (object instanceof UserTO) {
				UserTO user = (UserTO) object;
				String name = user.getName();
				DeviceDiscoveryManager deviceDiscoveryManager = getDeviceDiscoveryMgr();
				deviceDiscoveryManager.deleteDiscoveryProfilesByUsername(name);
		}
        } catch (Exception e) {
            log.error(e.getMessage());
        }
	}
	
	// Resolves the manager by its registered name on each call rather than caching it.
	private DeviceDiscoveryManager getDeviceDiscoveryMgr() {
		return (DeviceDiscoveryManager) JxServiceLocator.lookup("DeviceDiscoveryManagerEJB");
    }

}
