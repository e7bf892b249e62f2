/*
 * Holds a VLAN tag set, written in this order: a required outer tag, optional outer and inner TPID
 * strings, and a repeatable list of inner tags.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vlanTagsType", propOrder = { "outer", "outerTPID",
		"innerTPID", "innerVlanTag" })
public class VlanTagsType implements Serializable {

	@XmlElement(required = true)
	protected IntegerAttributeType outer;
	// Optional, and stays null when absent from the input.
	protected StringAttributeType outerTPID;
	protected StringAttributeType innerTPID;
	// A repeating element: each innerVlanTag child becomes one list entry, in document order. The
	// field is null until it is first accessed.
	protected List<InnerVlanTagType> innerVlanTag;

	public IntegerAttributeType getOuter() {
		return outer;
	}

	public void setOuter(IntegerAttributeType value) {
		this.outer = value;
	}

	public StringAttributeType getOuterTPID() {
		return outerTPID;
	}

	public void setOuterTPID(StringAttributeType value) {
		this.outerTPID = value;
	}

	public StringAttributeType getInnerTPID() {
		return innerTPID;
	}

	public void setInnerTPID(StringAttributeType value) {
		this.innerTPID = value;
	}

	public List<InnerVlanTagType> getInnerVlanTag() {
		// Created on first call, so the result is never null. With no setter, callers add tags to
		// the returned list directly; for example, getInnerVlanTag().add(tag) appends one more
		// inner tag.
		if (innerVlanTag == null) {
			innerVlanTag = new ArrayList<InnerVlanTagType>();
		}
		return this.innerVlanTag;
	}

}
