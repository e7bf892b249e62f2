package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

// <p>Java class for atmEncapValueType.
//
// <p>The following schema fragment specifies the expected content contained within this class.
//
// <pre>{@code
// <simpleType name="atmEncapValueType"&gt;
//   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
//     &lt;enumeration value="atm-ccc-cell-relay"/&gt;
//     &lt;enumeration value="atm-ccc-vc-mux"/&gt;
//   &lt;/restriction&gt;
// &lt;/simpleType&gt;
// }</pre>
//
//
@XmlType(name = "atmEncapValueType")
@XmlEnum
public enum AtmEncapValueType {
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
   * Exact, case-sensitive match against the XML literal. For example "atm-ccc-vc-mux" returns
   * ATM_CCC_VC_MUX, while any unknown string, or null, throws IllegalArgumentException because
   * equals(null) is false.
   */
  public static AtmEncapValueType fromValue(String v) {
    for (AtmEncapValueType c : AtmEncapValueType.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    // The exception message is the rejected input itself.
    throw new IllegalArgumentException(v);
  }
}
