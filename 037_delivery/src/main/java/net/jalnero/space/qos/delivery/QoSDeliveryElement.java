package net.jalnero.space.qos.delivery;

import net.jalnero.jmp.delivery.DeliveryElement;

/**
 * DeliveryElement implementation that is specific for QoS.
 */

public class QoSDeliveryElement extends DeliveryElement {

	private static final long serialVersionUID = -6838435027699341751L;

	public QoSDeliveryElement(String platf, String osVer) {
		super(platf, osVer);
	}
}
