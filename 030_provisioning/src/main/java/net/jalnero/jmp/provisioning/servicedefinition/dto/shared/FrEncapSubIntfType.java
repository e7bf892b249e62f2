package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		            This will define the fields required by 
 * 		            physical-FrEncapSubIntf component
 * 		        
 * 
 * <p>
 * Java class for frEncapSubIntfType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="frEncapSubIntfType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="stringAttributeType"/>
 *         &lt;element name="dlci" type="unsignedIntAttributeType" minOccurs="0"/>
 *         &lt;element name="encapsulation" type="stringAttributeType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "frEncapSubIntfType", propOrder = { "name", "dlci", "encapsulation" })
public class FrEncapSubIntfType implements Serializable
{

  // The name is required in the schema. The other two elements are optional and stay null when
  // absent.
  @XmlElement(required = true)
  protected StringAttributeType  name;

  protected UnsignedIntAttributeType dlci;

  // This is a free string attribute, not an enum, so no set of allowed values is checked here.
  protected StringAttributeType  encapsulation;

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link StringAttributeType }
   * 
   */
  public StringAttributeType getName()
  {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value
   *          allowed object is {@link StringAttributeType }
   * 
   */
  public void setName(StringAttributeType value)
  {
    this.name = value;
  }

  /**
   * Gets the value of the dlci property.
   * 
   * @return possible object is {@link UnsignedIntAttributeType }
   * 
   */
  public UnsignedIntAttributeType getDlci()
  {
    return dlci;
  }

  /**
   * Sets the value of the dlci property.
   * 
   * @param value
   *          allowed object is {@link UnsignedIntAttributeType }
   * 
   */
  public void setDlci(UnsignedIntAttributeType value)
  {
    this.dlci = value;
  }

  /**
   * Gets the value of the encapsulation property.
   * 
   * @return possible object is {@link StringAttributeType }
   * 
   */
  public StringAttributeType getEncapsulation()
  {
    return encapsulation;
  }

  /**
   * Sets the value of the encapsulation property.
   * 
   * @param value
   *          allowed object is {@link StringAttributeType }
   * 
   */
  public void setEncapsulation(StringAttributeType value)
  {
    this.encapsulation = value;
  }

}
