/*
 * Holds a VCI range as start and end bounds. Both are required unsignedShort wrappers, and they
 * are written in start-then-end order.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vciRangeType", propOrder = { "start", "end" })
public class VciRangeType implements Serializable {

	// Nothing here checks that start is at most end, and either bound stays null until it is set
	// or unmarshalled.
	@XmlElement(required = true)
	protected UnsignedShortAttributeType start;
	@XmlElement(required = true)
	protected UnsignedShortAttributeType end;

	public UnsignedShortAttributeType getStart() {
		return start;
	}

	public void setStart(UnsignedShortAttributeType value) {
		this.start = value;
	}

	public UnsignedShortAttributeType getEnd() {
		return end;
	}

	public void setEnd(UnsignedShortAttributeType value) {
		this.end = value;
	}

}
