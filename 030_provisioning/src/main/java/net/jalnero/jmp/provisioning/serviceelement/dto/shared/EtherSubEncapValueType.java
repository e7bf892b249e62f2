/*
 * Enumerates the eight encapsulation strings for an Ethernet sub-interface with codes 1 to 8,
 * which can be converted from text or from code.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "etherSubEncapValueType")
@XmlEnum
public enum EtherSubEncapValueType
{
  @XmlEnumValue("vlan-ccc")
  VLAN_CCC("vlan-ccc", 1),
  @XmlEnumValue("extended-vlan-ccc")
  EXTENDED_VLAN_CCC("extended-vlan-ccc", 2),
  @XmlEnumValue("ethernet-ccc")
  ETHERNET_CCC("ethernet-ccc", 3),
  @XmlEnumValue("ethernet-tcc")
  ETHERNET_TCC("ethernet-tcc", 4),
  @XmlEnumValue("extended-vlan-tcc")
  EXTENDED_VLAN_TCC("extended-vlan-tcc", 5),
  @XmlEnumValue("vlan-vpls")
  VLAN_VPLS("vlan-vpls", 6),
  @XmlEnumValue("extended-vlan-vpls")
  EXTENDED_VLAN_VPLS("extended-vlan-vpls", 7),
  @XmlEnumValue("ethernet-vpls")
  ETHERNET_VPLS("ethernet-vpls", 8);
  private final String value;
  private final int code;

  EtherSubEncapValueType(String v, int c) {
    this.value = v;
    this.code = c;
  }

  public String value() {
    return this.value;
  }

  public int code() {
    return this.code;
  }

  /**
   * Needs an exact, case-sensitive match, so "vlan-vpls" gives VLAN_VPLS, while null or
   * "VLAN-VPLS" throws IllegalArgumentException.
   */
  public static EtherSubEncapValueType fromValue(String v) {
    for (EtherSubEncapValueType c : values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

  /**
   * Codes differ from EtherPhyEncapValueType for the same number: 6 gives VLAN_VPLS here but
   * EXTENDED_VLAN_TCC there. Values outside 1 to 8 throw IllegalArgumentException.
   */
  public static EtherSubEncapValueType fromValue(int v) {
    for (EtherSubEncapValueType c : values()) {
      if (c.code == v) {
        return c;
      }
    }
    throw new IllegalArgumentException(String.valueOf(v));
  }

}
