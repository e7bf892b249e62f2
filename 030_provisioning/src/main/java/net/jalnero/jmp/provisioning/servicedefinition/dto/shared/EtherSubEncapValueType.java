/*
 * Maps the eight etherSubEncapValueType schema strings to enum constants, the same list as
 * EtherPhyEncapValueType without flexible-ethernet-services.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "etherSubEncapValueType")
@XmlEnum
public enum EtherSubEncapValueType
{

  @XmlEnumValue("vlan-ccc")
  VLAN_CCC("vlan-ccc"),
  @XmlEnumValue("extended-vlan-ccc")
  EXTENDED_VLAN_CCC("extended-vlan-ccc"),
  @XmlEnumValue("ethernet-ccc")
  ETHERNET_CCC("ethernet-ccc"),
  @XmlEnumValue("ethernet-tcc")
  ETHERNET_TCC("ethernet-tcc"),
  @XmlEnumValue("extended-vlan-tcc")
  EXTENDED_VLAN_TCC("extended-vlan-tcc"),
  @XmlEnumValue("vlan-vpls")
  VLAN_VPLS("vlan-vpls"),
  @XmlEnumValue("extended-vlan-vpls")
  EXTENDED_VLAN_VPLS("extended-vlan-vpls"),
  @XmlEnumValue("ethernet-vpls")
  ETHERNET_VPLS("ethernet-vpls");

  private final String value;

  EtherSubEncapValueType(String v)
  {
    // value() returns this string and fromValue() matches against it, so if it differed from the
    // @XmlEnumValue text, they and JAXB would disagree.
    value = v;
  }

  public String value()
  {
    return value;
  }

  /**
   * Exact, case-sensitive lookup; null or unknown input falls through the loop to
   * IllegalArgumentException.
   */
  public static EtherSubEncapValueType fromValue(String v)
  {
    for (EtherSubEncapValueType c : EtherSubEncapValueType.values())
    {
      if (c.value.equals(v))
      {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
