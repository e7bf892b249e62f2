/*
 * Adds one boolean value element after the meta data inherited from DataMetaAttributeType. The
 * element is written in the servicedefinition shared namespace named on the field.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Attribute with a boolean value and the meta data of dataMetaAttributeType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanAttributeType", propOrder = { "value" })
public class BooleanAttributeType extends DataMetaAttributeType implements Serializable
{

  // The field is a primitive boolean, so a fresh instance, or a document without this element,
  // yields false rather than an absent value.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
  protected boolean value;

  public boolean isValue()
  {
    return value;
  }

  public void setValue(boolean value)
  {
    this.value = value;
  }

}
