/*
 * Holds a VLAN id range as start and end bounds. Both are required unsignedInt wrappers, and they
 * are written in start-then-end order.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vlanIdRangeType", propOrder = { "start", "end" })
public class VlanIdRangeType implements Serializable {

	// Nothing here checks that start is at most end, and either bound stays null until it is set
	// or unmarshalled.
	@XmlElement(required = true)
	protected UnsignedIntAttributeType start;
	@XmlElement(required = true)
	protected UnsignedIntAttributeType end;

	public UnsignedIntAttributeType getStart() {
		return start;
	}

	public void setStart(UnsignedIntAttributeType value) {
		this.start = value;
	}

	public UnsignedIntAttributeType getEnd() {
		return end;
	}

	public void setEnd(UnsignedIntAttributeType value) {
		this.end = value;
	}

}
