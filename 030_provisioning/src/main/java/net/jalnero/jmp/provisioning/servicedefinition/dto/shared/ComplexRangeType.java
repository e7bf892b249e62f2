package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <p>Java class for complexRangeType complex type.
//
// <p>The following schema fragment specifies the expected content contained within this class.
//
// <pre>{@code
// <complexType name="complexRangeType"&gt;
//   &lt;complexContent&gt;
//     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
//       &lt;sequence&gt;
//         &lt;element name="minValue" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
//         &lt;element name="maxValue" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
//         &lt;element name="increment" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
//       &lt;/sequence&gt;
//     &lt;/restriction&gt;
//   &lt;/complexContent&gt;
// &lt;/complexType&gt;
// }</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "complexRangeType",
    propOrder = {"minValue", "maxValue", "increment"})
public class ComplexRangeType implements Serializable {

  // All three bounds are required. Nothing here checks that minValue <= maxValue or that increment
  // is positive, so a range of 10 to 5, or an increment of 0, is stored as given. BigInteger is
  // used because the XSD integer type has no size limit.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
  protected BigInteger minValue;

  // BigInteger holds any xs:integer without overflow. For example, 2^64 is kept exactly.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
  protected BigInteger maxValue;

  // Only stored, never used in any computation here. A caller stepping from minValue by increment
  // must guard against 0 or a negative step itself.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
  protected BigInteger increment;

  /**
   * Gets the value of the minValue property.
   *
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getMinValue() {
    return minValue;
  }

  /**
   * Sets the value of the minValue property.
   *
   * @param value allowed object is {@link BigInteger }
   */
  public void setMinValue(BigInteger value) {
    this.minValue = value;
  }

  /**
   * Gets the value of the maxValue property.
   *
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getMaxValue() {
    return maxValue;
  }

  /**
   * Sets the value of the maxValue property.
   *
   * @param value allowed object is {@link BigInteger }
   */
  public void setMaxValue(BigInteger value) {
    this.maxValue = value;
  }

  /**
   * Gets the value of the increment property.
   *
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getIncrement() {
    return increment;
  }

  /**
   * Sets the value of the increment property.
   *
   * @param value allowed object is {@link BigInteger }
   */
  public void setIncrement(BigInteger value) {
    this.increment = value;
  }
}
