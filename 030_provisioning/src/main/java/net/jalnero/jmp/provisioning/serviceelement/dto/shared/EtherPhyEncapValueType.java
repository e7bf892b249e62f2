/*
 * Enumerates the ten encapsulation strings allowed on a physical Ethernet interface and gives each
 * a numeric code from 1 to 10 besides its XML text. Constants can be found by either form through
 * the two fromValue overloads, and a static map from code to constant is filled when the class
 * loads.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "etherPhyEncapValueType")
@XmlEnum
public enum EtherPhyEncapValueType
{
  @XmlEnumValue("vlan-ccc")
  VLAN_CCC("vlan-ccc", 1),
  @XmlEnumValue("extended-vlan-ccc")
  EXTENDED_VLAN_CCC("extended-vlan-ccc", 2),
  @XmlEnumValue("ethernet-ccc")
  ETHERNET_CCC("ethernet-ccc", 3),
  @XmlEnumValue("flexible-ethernet-services")
  FLEXIBLE_ETHERNET_SERVICES("flexible-ethernet-services", 4),
  @XmlEnumValue("ethernet-tcc")
  ETHERNET_TCC("ethernet-tcc", 5),
  @XmlEnumValue("extended-vlan-tcc")
  EXTENDED_VLAN_TCC("extended-vlan-tcc", 6),
  @XmlEnumValue("ethernet-vlan")
  ETHERNET_VLAN("ethernet-vlan", 7),
  @XmlEnumValue("vlan-vpls")
  VLAN_VPLS("vlan-vpls", 8),
  @XmlEnumValue("extended-vlan-vpls")
  EXTENDED_VLAN_VPLS("extended-vlan-vpls", 9),
  @XmlEnumValue("ethernet-vpls")
  ETHERNET_VPLS("ethernet-vpls", 10);
  private final String value;
  /**
   * Codes are not shared with EtherSubEncapValueType: ethernet-tcc is 5 here but 4 there, so a
   * code only has meaning together with its enum.
   */
  private final int code;

  EtherPhyEncapValueType(String v, int c) {
    this.value = v;
    this.code = c;
  }

  public int code() {
    return this.code;
  }

  public String value() {
    return this.value;
  }

  public static EtherPhyEncapValueType fromValue(String v) {
    for (EtherPhyEncapValueType c : values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

  /**
   * Scans values() for a matching code, so 7 gives ETHERNET_VLAN, while 0 or 11 throws
   * IllegalArgumentException with the number as text.
   */
  public static EtherPhyEncapValueType fromValue(int v) {
    for (EtherPhyEncapValueType c : values()) {
      if (c.code == v) {
        return c;
      }
    }
    throw new IllegalArgumentException(String.valueOf(v));
  }

  private static final Map<Integer, EtherPhyEncapValueType> lookup
          = new HashMap<Integer, EtherPhyEncapValueType>();

  static {
    for (EtherPhyEncapValueType type : EnumSet.allOf(EtherPhyEncapValueType.class)) {
      lookup.put(type.code(), type);
    }
  }
}
