/*
 * Holds a vlan-map as one ordered list of element-tagged values. The list mixes tag operations
 * (push, swap, pop and their doubled or combined forms) with vlan-id, inner-vlan-id and tag
 * protocol id entries. Each entry is a JAXBElement, so its element name and its value travel
 * together, and the list keeps the entries in document order. The nested classes have no fields,
 * so any element bound to one of them carries no content.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vlan-map", propOrder = { "pushOrSwapOrPop" })
public class VlanMap implements Serializable {

	// One list serves all twelve element names. An entry's getName() tells which element it is,
	// and getValue() gives its payload.
	@XmlElementRefs({
			@XmlElementRef(name = "tag-protocol-id", type = JAXBElement.class),
			@XmlElementRef(name = "swap-push", type = JAXBElement.class),
			@XmlElementRef(name = "pop", type = JAXBElement.class),
			@XmlElementRef(name = "pop-pop", type = JAXBElement.class),
			@XmlElementRef(name = "inner-vlan-id", type = JAXBElement.class),
			@XmlElementRef(name = "vlan-id", type = JAXBElement.class),
			@XmlElementRef(name = "swap", type = JAXBElement.class),
			@XmlElementRef(name = "pop-swap", type = JAXBElement.class),
			@XmlElementRef(name = "inner-tag-protocol-id", type = JAXBElement.class),
			@XmlElementRef(name = "push", type = JAXBElement.class),
			@XmlElementRef(name = "push-push", type = JAXBElement.class),
			@XmlElementRef(name = "swap-swap", type = JAXBElement.class) })
	protected List<JAXBElement<?>> pushOrSwapOrPop;

	// Gets the value of the pushOrSwapOrPop property.
	public List<JAXBElement<?>> getPushOrSwapOrPop() {
		// The list is created on first access, so callers never see null. There is no setter, so
		// entries are added or removed through the returned live list; for example,
		// getPushOrSwapOrPop().add(e) changes what this object marshals.
		if (pushOrSwapOrPop == null) {
			pushOrSwapOrPop = new ArrayList<JAXBElement<?>>();
		}
		return this.pushOrSwapOrPop;
	}

	// An empty anonymous type (name ""). It has no fields, so an instance serialises as an element
	// with no children or text.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Pop implements Serializable {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class PopPop implements Serializable {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class PopSwap implements Serializable {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Push implements Serializable {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class PushPush implements Serializable {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Swap implements Serializable {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class SwapPush implements Serializable {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class SwapSwap implements Serializable {
	}

}
