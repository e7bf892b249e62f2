package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             This data structure is to represent
 *             EtherSubEncapsulationAttributeGroup
 *           
 * 
 * <p>
 * Java class for etherSubEncapAttributeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="etherSubEncapAttributeType">
 *   &lt;complexContent>
 *     &lt;extension base="dataMetaAttributeType">
 *       &lt;sequence>
 *         &lt;element name="value" type="etherSubEncapValueType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "etherSubEncapAttributeType", propOrder = { "value" })
public class EtherSubEncapAttributeType extends DataMetaAttributeType implements Serializable
{

  // The schema requires this element, but the field may still be null until it is set or bound.
  // Its allowed values come from EtherSubEncapValueType.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
  protected EtherSubEncapValueType value;

  /**
   * Gets the value of the value property.
   * 
   * @return possible object is {@link EtherSubEncapValueType }
   * 
   */
  public EtherSubEncapValueType getValue()
  {
    return value;
  }

  /**
   * Sets the value of the value property.
   * 
   * @param value
   *          allowed object is {@link EtherSubEncapValueType }
   * 
   */
  public void setValue(EtherSubEncapValueType value)
  {
    this.value = value;
  }

}
