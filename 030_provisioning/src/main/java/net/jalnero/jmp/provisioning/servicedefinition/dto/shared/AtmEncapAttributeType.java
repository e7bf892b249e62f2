package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <p>Java class for atmEncapAttributeType complex type.
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "atmEncapAttributeType",
    propOrder = {"value"})
public class AtmEncapAttributeType extends DataMetaAttributeType implements Serializable {

  // The value element is pinned to the shared namespace and is required. A null here marshals with
  // no value element.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
  protected AtmEncapValueType value;

  /**
   * Gets the value of the value property.
   *
   * @return possible object is {@link AtmEncapValueType }
   */
  public AtmEncapValueType getValue() {
    return value;
  }

  /**
   * Sets the value of the value property.
   *
   * @param value allowed object is {@link AtmEncapValueType }
   */
  public void setValue(AtmEncapValueType value) {
    // Takes one of the two enum constants. Null leaves the required element out.
    this.value = value;
  }
}
