/*
 * Root binding for a "chassis-inventory" document, holding the single chassis element from which
 * the module tree is reached.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "chassis" })
@XmlRootElement(name = "chassis-inventory")
public class ChassisInventory {

	// required only shapes the generated schema; unmarshalling without schema validation leaves
	// chassis null when the element is absent.
	@XmlElement(required = true)
	protected Chassis chassis;

	public Chassis getChassis() {
		return chassis;
	}

	public void setChassis(Chassis value) {
		this.chassis = value;
	}

}
