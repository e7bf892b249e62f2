/*
 * Maps the three dataSourceType schema strings to enum constants, so JAXB reads and writes the
 * exact text shown while Java code compares constants.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "dataSourceType")
@XmlEnum
public enum DataSourceType
{

  @XmlEnumValue("ResourcePool")
  RESOURCE_POOL("ResourcePool"),
  @XmlEnumValue("UserInput")
  USER_INPUT("UserInput"),
  @XmlEnumValue("Computed")
  COMPUTED("Computed");

  private final String value;

  DataSourceType(String v)
  {
    value = v;
  }

  public String value()
  {
    return value;
  }

  /**
   * Scans for an exact, case-sensitive match; unlisted text or null finds none and throws
   * IllegalArgumentException.
   */
  public static DataSourceType fromValue(String v)
  {
    for (DataSourceType c : DataSourceType.values())
    {
      if (c.value.equals(v))
      {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
