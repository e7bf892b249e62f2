/*
 * Adds one string value element after the meta data inherited from DataMetaAttributeType. The
 * element is written in the servicedefinition shared namespace named on the field.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Attribute with a string value and the meta data of dataMetaAttributeType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stringAttributeType", propOrder = { "value" })
public class StringAttributeType extends DataMetaAttributeType implements Serializable
{

  // required only marks the element in the schema. The field stays null until it is set or
  // unmarshalled, so readers must handle null.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
  protected String value;

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

}
