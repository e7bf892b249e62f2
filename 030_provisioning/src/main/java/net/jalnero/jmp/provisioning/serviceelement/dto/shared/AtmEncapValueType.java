/*
 * Maps the two ATM encapsulation strings used in XML to enum constants and back.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "atmEncapValueType")
@XmlEnum
public enum AtmEncapValueType
{
  @XmlEnumValue("atm-ccc-cell-relay")
  ATM_CCC_CELL_RELAY("atm-ccc-cell-relay"),
  @XmlEnumValue("atm-ccc-vc-mux")
  ATM_CCC_VC_MUX("atm-ccc-vc-mux");
  private final String value;

  AtmEncapValueType(String v) {
    value = v;
  }

  public String value() {
    return value;
  }

  /**
   * Does a case-sensitive linear match on value, so "atm-ccc-vc-mux" gives ATM_CCC_VC_MUX, while
   * an unknown string or null throws IllegalArgumentException carrying the input.
   */
  public static AtmEncapValueType fromValue(String v) {
    for (AtmEncapValueType c : values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }
}
