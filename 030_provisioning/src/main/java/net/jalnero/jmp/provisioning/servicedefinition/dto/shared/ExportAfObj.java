package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 This data structure is to represent the export-af-obj.
 *               
 * 
 * <p>
 * Java class for export-af-obj complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="export-af-obj">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="disable" type="booleanAttributeType" minOccurs="0"/>
 *         &lt;element name="unicast" type="export-subaf-obj" minOccurs="0"/>
 *         &lt;element name="multicast" type="export-subaf-obj" minOccurs="0"/>
 *         &lt;element name="flow" type="export-subaf-obj" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "export-af-obj", propOrder = { "disable", "unicast", "multicast", "flow" })
public class ExportAfObj implements Serializable
{

  // All four elements are optional and stay null when absent. The disable flag is an attribute
  // type here, not the empty marker used in ExportSubafObj.
  protected BooleanAttributeType disable;

  // The unicast, multicast and flow elements all share the same sub-address-family structure.
  protected ExportSubafObj   unicast;

  protected ExportSubafObj   multicast;

  protected ExportSubafObj   flow;

  /**
   * Gets the value of the disable property.
   * 
   * @return possible object is {@link BooleanAttributeType }
   * 
   */
  public BooleanAttributeType getDisable()
  {
    return disable;
  }

  /**
   * Sets the value of the disable property.
   * 
   * @param value
   *          allowed object is {@link BooleanAttributeType }
   * 
   */
  public void setDisable(BooleanAttributeType value)
  {
    this.disable = value;
  }

  /**
   * Gets the value of the unicast property.
   * 
   * @return possible object is {@link ExportSubafObj }
   * 
   */
  public ExportSubafObj getUnicast()
  {
    return unicast;
  }

  /**
   * Sets the value of the unicast property.
   * 
   * @param value
   *          allowed object is {@link ExportSubafObj }
   * 
   */
  public void setUnicast(ExportSubafObj value)
  {
    this.unicast = value;
  }

  /**
   * Gets the value of the multicast property.
   * 
   * @return possible object is {@link ExportSubafObj }
   * 
   */
  public ExportSubafObj getMulticast()
  {
    return multicast;
  }

  /**
   * Sets the value of the multicast property.
   * 
   * @param value
   *          allowed object is {@link ExportSubafObj }
   * 
   */
  public void setMulticast(ExportSubafObj value)
  {
    this.multicast = value;
  }

  /**
   * Gets the value of the flow property.
   * 
   * @return possible object is {@link ExportSubafObj }
   * 
   */
  public ExportSubafObj getFlow()
  {
    return flow;
  }

  /**
   * Sets the value of the flow property.
   * 
   * @param value
   *          allowed object is {@link ExportSubafObj }
   * 
   */
  public void setFlow(ExportSubafObj value)
  {
    this.flow = value;
  }

}
