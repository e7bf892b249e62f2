/*
 * Maps the nine etherPhyEncapValueType schema strings to enum constants: JAXB uses the
 * @XmlEnumValue text, while value() and fromValue() give code the same mapping in both directions.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "etherPhyEncapValueType")
@XmlEnum
public enum EtherPhyEncapValueType
{

  /**
   * Each constant name is its schema string upper-cased with hyphens turned into underscores, e.g.
   * "vlan-ccc" becomes VLAN_CCC.
   */
  @XmlEnumValue("vlan-ccc")
  VLAN_CCC("vlan-ccc"),
  @XmlEnumValue("extended-vlan-ccc")
  EXTENDED_VLAN_CCC("extended-vlan-ccc"),
  @XmlEnumValue("ethernet-ccc")
  ETHERNET_CCC("ethernet-ccc"),
  @XmlEnumValue("flexible-ethernet-services")
  FLEXIBLE_ETHERNET_SERVICES("flexible-ethernet-services"),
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

  EtherPhyEncapValueType(String v)
  {
    value = v;
  }

  public String value()
  {
    return value;
  }

  /**
   * Returns the constant whose string equals v exactly; "VLAN-CCC", null or any unlisted text
   * throws IllegalArgumentException.
   */
  public static EtherPhyEncapValueType fromValue(String v)
  {
    for (EtherPhyEncapValueType c : EtherPhyEncapValueType.values())
    {
      if (c.value.equals(v))
      {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
