/*
 * Holds a tagging option as at most one of three alternatives, a single vlanId, a vlanIdRange or a
 * vlanTags set, all kept in one Object field.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taggingOptionType", propOrder = { "vlanIdOrVlanIdRangeOrVlanTags" })
public class TaggingOptionType implements Serializable {

	// On read, vlanId yields an UnsignedIntAttributeType, vlanIdRange a VlanIdRangeType and
	// vlanTags a VlanTagsType. On write, the class of the stored value chooses the element name.
	@XmlElements({
			@XmlElement(name = "vlanTags", type = VlanTagsType.class),
			@XmlElement(name = "vlanIdRange", type = VlanIdRangeType.class),
			@XmlElement(name = "vlanId", type = UnsignedIntAttributeType.class) })
	protected Object vlanIdOrVlanIdRangeOrVlanTags;

	public Object getVlanIdOrVlanIdRangeOrVlanTags() {
		return vlanIdOrVlanIdRangeOrVlanTags;
	}

	// Any Object is accepted; setting a new value replaces whichever alternative was held before.
	public void setVlanIdOrVlanIdRangeOrVlanTags(Object value) {
		this.vlanIdOrVlanIdRangeOrVlanTags = value;
	}

}
