package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *               This category is for representing all the attributes
 *               that requires Integer value.
 *             
 * 
 * <p>
 * Java class for integerAttributeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="integerAttributeType">
 *   &lt;complexContent>
 *     &lt;extension base="dataMetaAttributeType">
 *       &lt;sequence>
 *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "integerAttributeType", propOrder = { "value" })
public class IntegerAttributeType extends DataMetaAttributeType implements Serializable
{

  // BigInteger matches xs:integer, so there is no overflow on binding. Nothing here checks the
  // value against the inherited minValue and maxValue.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
  protected BigInteger          value;

  /**
   * Gets the value of the value property.
   * 
   * @return possible object is {@link BigInteger }
   * 
   */
  public BigInteger getValue()
  {
    return value;
  }

  /**
   * Sets the value of the value property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   * 
   */
  public void setValue(BigInteger value)
  {
    this.value = value;
  }

}
