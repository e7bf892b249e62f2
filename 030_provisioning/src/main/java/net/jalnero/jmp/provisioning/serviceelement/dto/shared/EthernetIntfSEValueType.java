/*
 * Holds an Ethernet interface service-element value that is either port based or VLAN based, bound
 * as an XML choice in a single field.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ethernetIntfSEValueType", propOrder = {"portBasedIntfOrVlanBasedIntf"})
public class EthernetIntfSEValueType implements Serializable
{

  // On unmarshal the element name, portBasedIntf or vlanBasedIntf, picks the class created, and on
  // marshal the runtime class picks the element name.
  @XmlElements({
      @XmlElement(name = "portBasedIntf", type = PortBasedIntfType.class),
      @XmlElement(name = "vlanBasedIntf", type = VlanBasedIntfType.class)
  })
  protected Serializable portBasedIntfOrVlanBasedIntf;

  public Serializable getPortBasedIntfOrVlanBasedIntf() {
    return portBasedIntfOrVlanBasedIntf;
  }

  public void setPortBasedIntfOrVlanBasedIntf(Serializable value) {
    this.portBasedIntfOrVlanBasedIntf = value;
  }

}
