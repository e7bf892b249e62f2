/*
 * Maps the four family strings inet, ccc, tcc and vpls to enum constants for XML binding.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "familyValueType")
@XmlEnum
public enum FamilyValueType
{
  @XmlEnumValue("inet")
  INET("inet"),
  @XmlEnumValue("ccc")
  CCC("ccc"),
  @XmlEnumValue("tcc")
  TCC("tcc"),
  @XmlEnumValue("vpls")
  VPLS("vpls");
  private final String value;

  FamilyValueType(String v) {
    value = v;
  }

  public String value() {
    return value;
  }

  /**
   * Does a linear, case-sensitive lookup, so "ccc" returns CCC, while any other text, including
   * null, throws IllegalArgumentException.
   */
  public static FamilyValueType fromValue(String v) {
    for (FamilyValueType c : values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
