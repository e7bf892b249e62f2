/*
 * Turns a list of delivery elements into a QoS delivery result. The first element's QoSProfile
 * attribute names a profile, which is fetched through a persistence manager located by name, and
 * every element is cast to a physical port. The profile and ports go to
 * QoSServiceDeliveryInterfaceImpl, and the ports are added to its result map under
 * DeliveredElements. The bean also reports its delivery type and a fixed list of configuration
 * paths.
 */
package net.jalnero.space.qos.delivery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.delivery.DeliveryElement;
import net.jalnero.jmp.delivery.DeliveryInterfaceManager;
import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

@Stateless(name = "DeliveryInterfaceManagerEJB")
@Remote(DeliveryInterfaceManager.class)
public class DeliveryInterfaceManagerEJB implements DeliveryInterfaceManager {
	/**
	 * Filled once in the static block and returned directly by getConfigurationNodes, so every
	 * caller shares this one list.
	 */
	private static final List<String> _configNodes = new ArrayList<String>();

	static {
		_configNodes.add("/configuration/interfaces");
		_configNodes.add("/configuration/class-of-service");
		_configNodes.add("/configuration/firewall");
	}

	/**
	 * Casts without checking, so any element that is not a DeliveryPhysicalPort makes the cast
	 * throw ClassCastException.
	 */
	private List<DeliveryPhysicalPort> getPorts(
			List<DeliveryElement> delements) {
		List<DeliveryPhysicalPort> ports = new ArrayList<DeliveryPhysicalPort>();
		for (DeliveryElement de : delements) {
			ports.add(DeliveryPhysicalPort.class.cast(de));
		}
		return ports;
	}

	public Map<String, Object> deliverService(
			List<DeliveryElement> deliveryElements) {
		// We will have Physical Ports but from those find the Service Unit and
		// its associated QoSProfile
		if (deliveryElements.size() > 0) {
			// Only the first element's attributes choose the profile; the other elements are used
			// only as ports.
			DeliveryElement del = deliveryElements.get(0);
			// TODO: this is hardcoded
			String profileName = del.getAttributes().get("QoSProfile");
			if (profileName != null) {
				QoSArchitectPersistenceManager domainManager = (QoSArchitectPersistenceManager) JxServiceLocator
						.lookup("QoSArchitectPersistenceManagerEJB");
				Identifier id = new Identifier();
				id.setName(profileName);
				List<Identifier> ids = new ArrayList<Identifier>();
				ids.add(id);
				List<QoSProfile> qprofiles;
				try {
					qprofiles = domainManager.getQoSProfilesByNames(ids);
				} catch (Exception e) {
					return null;
				}
				// Exactly one profile must match the name; none or several gives null.
				if (qprofiles == null || qprofiles.isEmpty() || qprofiles.size() > 1) {
					return null;
				}
				List<DeliveryPhysicalPort> dports = this
						.getPorts(deliveryElements);
				Map<String, Object> result = new QoSServiceDeliveryInterfaceImpl()
						.deliverService(qprofiles.get(0), dports);
				result.put("DeliveredElements", dports);
				return result;
			}
		}
		return null;
	}

	public String getDeliveryType() {
		return "QOS";
	}

	public List<String> getConfigurationNodes() {
		return _configNodes;
	}
}
