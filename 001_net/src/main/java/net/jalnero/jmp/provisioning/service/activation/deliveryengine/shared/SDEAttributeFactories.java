/*
 * Static builders that assemble JAXB service element values from plain strings and ints. The
 * public methods create the nested DTOs and hand the shared pieces to private helpers: getPhyIntf
 * builds the physical interface for both UNI kinds, getVlanBased joins a physical interface, a
 * sub-interface and a tagging choice, and the attribute helpers wrap each scalar in its attribute
 * type. Nothing is cached, and every call returns new objects.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared;

import java.math.BigInteger;

import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ProtectedInterfaceType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.RemoteConnectionType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherPhyEncapValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherPhyIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherSubEncapValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherSubIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.InnerVlanTagType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.IntegerAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.PortBasedIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.TaggingOptionType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanBasedIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanTagsType;

/**
 * Builders of the service element value objects of a service order: attribute wrappers, LDP remote
 * connections and Ethernet UNIs.
 */
public class SDEAttributeFactories {

	/**
	 * Takes a long, so int arguments such as MTU and VLAN id widen without loss; no range check is
	 * made here.
	 */
	public static UnsignedIntAttributeType getUnsignedIntAttributeType(long val) {
		UnsignedIntAttributeType attr = new UnsignedIntAttributeType();
		attr.setValue(val);
		return attr;
	}

	private static StringAttributeType getStringAttributeType(String val) {
		StringAttributeType attr = new StringAttributeType();
		attr.setValue(val);
		return attr;
	}

	/**
	 * Parses decimal text, so "100" becomes 100; non-numeric text throws NumberFormatException and
	 * null throws NullPointerException.
	 */
	private static IntegerAttributeType getIntegerAttributeType(String val) {
		IntegerAttributeType attr = new IntegerAttributeType();
		attr.setValue(new BigInteger(val));
		return attr;
	}

	/**
	 * An LDP pseudowire to the neighbor address with the given virtual circuit id, control word
	 * setting and MTU, sourced from the given interface.
	 */
	public static RemoteConnectionType getRemoteConnectionType(String neighbor, int vcId,
			boolean controlWord, int mtu, String srcInterface) {
		RemoteConnectionType rc = new RemoteConnectionType();
		rc.setAddress(getStringAttributeType(neighbor));
		// The int vcId reaches BigInteger through its decimal string, so 42 becomes "42" and then
		// 42.
		rc.setVirtualCircuitId(getIntegerAttributeType(Integer.toString(vcId)));
		BooleanAttributeType cw = new BooleanAttributeType();
		cw.setValue(controlWord);
		rc.setControlWord(cw);
		rc.setMtu(getUnsignedIntAttributeType(mtu));
		ProtectedInterfaceType src = new ProtectedInterfaceType();
		src.setName(getStringAttributeType(srcInterface));
		rc.setSrcInterface(src);
		return rc;
	}

	/**
	 * A port-based UNI: the whole physical interface with the given encapsulation and MTU.
	 */
	public static EthernetIntfSEValueType getEthernetIntfSEValueType(String intf, String phyEncap, int mtu) {
		PortBasedIntfType port = new PortBasedIntfType();
		EtherPhyIntfType phy = getPhyIntf(intf, phyEncap);
		phy.setMtu(getUnsignedIntAttributeType(mtu));
		port.setPhyIntf(phy);
		// The port-based UNI gets an empty sub-interface object rather than none, and its MTU goes
		// on the physical interface; the VLAN-based builders set no MTU.
		port.setSubIntf(new EtherSubIntfType());
		EthernetIntfSEValueType val = new EthernetIntfSEValueType();
		val.setPortBasedIntfOrVlanBasedIntf(port);
		return val;
	}

	/**
	 * A VLAN-based UNI: a logical unit with the given encapsulation tagged with one VLAN id.
	 */
	public static EthernetIntfSEValueType getEthernetIntfSEValueType(String intf, String phyEncap,
			String subEncap, int vlanId) {
		// The VLAN id is wrapped as an unsigned int attribute and becomes the tagging choice, so
		// vlanId 100 yields a VLAN-based interface whose tagging option holds 100.
		return getVlanBased(intf, phyEncap, subEncap, getUnsignedIntAttributeType(vlanId));
	}

	/**
	 * A VLAN-based UNI tagged with an outer and an inner VLAN id (Q-in-Q).
	 */
	public static EthernetIntfSEValueType getEthernetIntfSEValueType(String intf, String phyEncap,
			String subEncap, String outerVlan, String innerVlan) {
		VlanTagsType tags = new VlanTagsType();
		tags.setOuter(getIntegerAttributeType(outerVlan));
		InnerVlanTagType inner = new InnerVlanTagType();
		// The outer tag is parsed through BigInteger and the inner tag through Integer.valueOf, so
		// both strings must be decimal; exactly one inner tag is added.
		inner.setInnerOrInnerRange(Integer.valueOf(innerVlan));
		tags.getInnerVlanTag().add(inner);
		return getVlanBased(intf, phyEncap, subEncap, tags);
	}

	/**
	 * tagging is typed Serializable because the tagging option takes either a single VLAN id
	 * attribute or a VlanTagsType, and these two are what the callers here pass.
	 */
	private static EthernetIntfSEValueType getVlanBased(String intf, String phyEncap, String subEncap,
			java.io.Serializable tagging) {
		VlanBasedIntfType vlan = new VlanBasedIntfType();
		vlan.setPhyIntf(getPhyIntf(intf, phyEncap));
		EtherSubIntfType sub = new EtherSubIntfType();
		// fromValue maps the encapsulation text to a constant of the generated enum, so subEncap
		// (and phyEncap in getPhyIntf) must match its values.
		sub.setEncapsulation(EtherSubEncapValueType.fromValue(subEncap));
		vlan.setSubIntf(sub);
		TaggingOptionType option = new TaggingOptionType();
		option.setVlanIdOrVlanIdRangeOrVlanTags(tagging);
		vlan.setTaggingOption(option);
		EthernetIntfSEValueType val = new EthernetIntfSEValueType();
		val.setPortBasedIntfOrVlanBasedIntf(vlan);
		return val;
	}

	private static EtherPhyIntfType getPhyIntf(String intf, String phyEncap) {
		EtherPhyIntfType phy = new EtherPhyIntfType();
		phy.setName(getStringAttributeType(intf));
		phy.setEncapsulation(EtherPhyEncapValueType.fromValue(phyEncap));
		return phy;
	}
}
