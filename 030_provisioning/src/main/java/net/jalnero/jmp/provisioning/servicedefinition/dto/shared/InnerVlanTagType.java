package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 This will represent the inner vlan tag value:
 *                 either a single value or a range.
 *               
 * 
 * <p>
 * Java class for innerVlanTagType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="innerVlanTagType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element name="innerRange" type="rangeType"/>
 *         &lt;element name="inner" type="integerAttributeType"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "innerVlanTagType", propOrder = { "innerOrInnerRange" })
public class InnerVlanTagType implements Serializable
{

  // This field holds one of two forms, a range or a single value. The element name written on
  // output is chosen by the runtime class of the stored object.
  @XmlElements( { @XmlElement(name = "innerRange", type = RangeType.class),
      @XmlElement(name = "inner", type = IntegerAttributeType.class) })
  protected Serializable innerOrInnerRange;

  /**
   * Gets the value of the innerOrInnerRange property.
   * 
   * @return possible object is {@link RangeType }
   *         {@link IntegerAttributeType }
   * 
   */
  public Serializable getInnerOrInnerRange()
  {
    // Callers must check with instanceof whether this is a RangeType or an IntegerAttributeType.
    // The result is null when neither element is present.
    return innerOrInnerRange;
  }

  /**
   * Sets the value of the innerOrInnerRange property.
   * 
   * @param value
   *          allowed object is {@link RangeType }
   *          {@link IntegerAttributeType }
   * 
   */
  public void setInnerOrInnerRange(Serializable value)
  {
    this.innerOrInnerRange = value;
  }

}
