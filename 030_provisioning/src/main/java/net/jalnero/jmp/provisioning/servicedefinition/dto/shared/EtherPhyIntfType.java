package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		            This will define the fields required by 
 * 		            physical-EtherPhyIntf component
 * 		        
 * 
 * <p>
 * Java class for etherPhyIntfType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="etherPhyIntfType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="stringAttributeType"/>
 *         &lt;element name="encapsulation" type="etherPhyEncapAttributeType"/>
 *         &lt;element name="nativeVlanId" type="unsignedIntAttributeType" minOccurs="0"/>
 *         &lt;element name="mtu" type="unsignedIntAttributeType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "etherPhyIntfType", propOrder = { "name", "encapsulation", "nativeVlanId", "mtu" })
public class EtherPhyIntfType implements Serializable
{

  // The element is required in the schema. Unlike the attribute types, the elements in this class
  // carry no explicit namespace.
  @XmlElement(required = true)
  protected StringAttributeType         name;

  // This is required, and it uses the physical encapsulation enum, not the sub-interface one.
  @XmlElement(required = true)
  protected EtherPhyEncapAttributeType  encapsulation;

  // This is optional and stays null when the element is absent. Its range is whatever
  // UnsignedIntAttributeType carries.
  protected UnsignedIntAttributeType    nativeVlanId;

  // This is optional and stays null when the element is absent, so callers must check for null
  // before reading it.
  protected UnsignedIntAttributeType    mtu;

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
   * Gets the value of the encapsulation property.
   * 
   * @return possible object is {@link EtherPhyEncapAttributeType }
   * 
   */
  public EtherPhyEncapAttributeType getEncapsulation()
  {
    return encapsulation;
  }

  /**
   * Sets the value of the encapsulation property.
   * 
   * @param value
   *          allowed object is {@link EtherPhyEncapAttributeType }
   * 
   */
  public void setEncapsulation(EtherPhyEncapAttributeType value)
  {
    this.encapsulation = value;
  }

  /**
   * Gets the value of the nativeVlanId property.
   * 
   * @return possible object is {@link UnsignedIntAttributeType }
   * 
   */
  public UnsignedIntAttributeType getNativeVlanId()
  {
    return nativeVlanId;
  }

  /**
   * Sets the value of the nativeVlanId property.
   * 
   * @param value
   *          allowed object is {@link UnsignedIntAttributeType }
   * 
   */
  public void setNativeVlanId(UnsignedIntAttributeType value)
  {
    this.nativeVlanId = value;
  }

  /**
   * Gets the value of the mtu property.
   * 
   * @return possible object is {@link UnsignedIntAttributeType }
   * 
   */
  public UnsignedIntAttributeType getMtu()
  {
    return mtu;
  }

  /**
   * Sets the value of the mtu property.
   * 
   * @param value
   *          allowed object is {@link UnsignedIntAttributeType }
   * 
   */
  public void setMtu(UnsignedIntAttributeType value)
  {
    this.mtu = value;
  }

}
