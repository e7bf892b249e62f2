/*
 * Groups the three required parts of a VLAN-based interface: an Ethernet physical interface, an
 * Ethernet sub-interface and a tagging option, written in that order.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vlanBasedIntfType", propOrder = { "phyIntf", "subIntf",
		"taggingOption" })
public class VlanBasedIntfType implements Serializable {

	@XmlElement(required = true)
	protected EtherPhyIntfType phyIntf;
	@XmlElement(required = true)
	protected EtherSubIntfType subIntf;
	// TaggingOptionType holds only one of vlanId, vlanIdRange or vlanTags, so each interface
	// carries a single tagging form.
	@XmlElement(required = true)
	protected TaggingOptionType taggingOption;

	public EtherPhyIntfType getPhyIntf() {
		return phyIntf;
	}

	public void setPhyIntf(EtherPhyIntfType value) {
		this.phyIntf = value;
	}

	public EtherSubIntfType getSubIntf() {
		return subIntf;
	}

	public void setSubIntf(EtherSubIntfType value) {
		this.subIntf = value;
	}

	public TaggingOptionType getTaggingOption() {
		return taggingOption;
	}

	public void setTaggingOption(TaggingOptionType value) {
		this.taggingOption = value;
	}

}
