package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		    Container for ethernet interface value type (PortBasedIntf or VlanBasedIntf)
 * 		    
 * 
 * <p>
 * Java class for ethernetIntfSEValueType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="ethernetIntfSEValueType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element name="portBasedIntf" type="portBasedIntfType"/>
 *         &lt;element name="vlanBasedIntf" type="vlanBasedIntfType"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ethernetIntfSEValueType", propOrder = { "portBasedIntfOrVlanBasedIntf" })
public class EthernetIntfSEValueType implements Serializable
{

  // The schema makes this a choice, so only one of the two interface forms is present. The element
  // name written on output follows the runtime class of the stored object.
  @XmlElements( { @XmlElement(name = "portBasedIntf", type = PortBasedIntfType.class),
      @XmlElement(name = "vlanBasedIntf", type = VlanBasedIntfType.class) })
  protected Object          portBasedIntfOrVlanBasedIntf;

  /**
   * Gets the value of the portBasedIntfOrVlanBasedIntf property.
   * 
   * @return possible object is {@link PortBasedIntfType }
   *         {@link VlanBasedIntfType }
   * 
   */
  public Object getPortBasedIntfOrVlanBasedIntf()
  {
    // Callers must check the type with instanceof before casting. The result is null when neither
    // element is present.
    return portBasedIntfOrVlanBasedIntf;
  }

  /**
   * Sets the value of the portBasedIntfOrVlanBasedIntf property.
   * 
   * @param value
   *          allowed object is {@link PortBasedIntfType }
   *          {@link VlanBasedIntfType }
   * 
   */
  public void setPortBasedIntfOrVlanBasedIntf(Object value)
  {
    // Only a PortBasedIntfType or a VlanBasedIntfType maps to an element here. An object of any
    // other type cannot be marshalled.
    this.portBasedIntfOrVlanBasedIntf = value;
  }

}
