package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             This data structure is to represent
 *             EtherEncapsulationAttributeGroup
 *         
 * 
 * <p>
 * Java class for etherPhyEncapAttributeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="etherPhyEncapAttributeType">
 *   &lt;complexContent>
 *     &lt;extension base="dataMetaAttributeType">
 *       &lt;sequence>
 *         &lt;element name="value" type="etherPhyEncapValueType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "etherPhyEncapAttributeType", propOrder = { "value" })
public class EtherPhyEncapAttributeType extends DataMetaAttributeType implements Serializable
{

  // The schema requires this element, but the field may still be null until it is set or bound.
  // Its namespace is the shared one, the same as the inherited fields.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
  protected EtherPhyEncapValueType value;

  /**
   * Gets the value of the value property.
   * 
   * @return possible object is {@link EtherPhyEncapValueType }
   * 
   */
  public EtherPhyEncapValueType getValue()
  {
    return value;
  }

  /**
   * Sets the value of the value property.
   * 
   * @param value
   *          allowed object is {@link EtherPhyEncapValueType }
   * 
   */
  public void setValue(EtherPhyEncapValueType value)
  {
    this.value = value;
  }

}
