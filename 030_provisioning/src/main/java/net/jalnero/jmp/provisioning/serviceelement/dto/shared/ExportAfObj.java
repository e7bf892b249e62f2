package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Each sub-address family is optional and independently null, and disable sits alongside them
 * without clearing them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "export-af-obj", propOrder = {"disable", "unicast", "multicast", "flow"})
public class ExportAfObj implements Serializable
{

  // The disable flag is a wrapped boolean attribute, so absent and false are distinct states.
  protected BooleanAttributeType disable;
  protected ExportSubafObj unicast;
  protected ExportSubafObj multicast;
  protected ExportSubafObj flow;

  /**
   * Gets the value of the disable property.
   *
   * @return possible object is
   * {@link BooleanAttributeType }
   */
  public BooleanAttributeType getDisable() {
    return disable;
  }

  /**
   * Sets the value of the disable property.
   *
   * @param value allowed object is
   *              {@link BooleanAttributeType }
   */
  public void setDisable(BooleanAttributeType value) {
    this.disable = value;
  }

  /**
   * Gets the value of the unicast property.
   *
   * @return possible object is
   * {@link ExportSubafObj }
   */
  public ExportSubafObj getUnicast() {
    return unicast;
  }

  /**
   * Sets the value of the unicast property.
   *
   * @param value allowed object is
   *              {@link ExportSubafObj }
   */
  public void setUnicast(ExportSubafObj value) {
    this.unicast = value;
  }

  /**
   * Gets the value of the multicast property.
   *
   * @return possible object is
   * {@link ExportSubafObj }
   */
  public ExportSubafObj getMulticast() {
    return multicast;
  }

  /**
   * Sets the value of the multicast property.
   *
   * @param value allowed object is
   *              {@link ExportSubafObj }
   */
  public void setMulticast(ExportSubafObj value) {
    this.multicast = value;
  }

  /**
   * Gets the value of the flow property.
   *
   * @return possible object is
   * {@link ExportSubafObj }
   */
  public ExportSubafObj getFlow() {
    return flow;
  }

  /**
   * Sets the value of the flow property.
   *
   * @param value allowed object is
   *              {@link ExportSubafObj }
   */
  public void setFlow(ExportSubafObj value) {
    this.flow = value;
  }

}
