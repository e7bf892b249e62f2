/*
 * One-method contract that delivers a QoS profile onto a list of physical ports and returns a
 * result map.
 */
package net.jalnero.space.qos.delivery;

import java.util.List;
import java.util.Map;

import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.qos.common.QoSProfile;

public interface QoSServiceDeliveryInterface {
	public Map<String, Object> deliverService(QoSProfile qprofile, List<DeliveryPhysicalPort> port);
}
