/*
 * Maps one sub-task's progress onto an XML element through its fields: state, status and error are
 * plain attributes, and the percentage is the element text.
 */
package net.jalnero.jmp.cmp.notification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * Progress of one sub-task of a parallel job: type, state, status and error as attributes, the
 * percentage as the element's value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PercentageComplete {

  /**
   * Written in the XML Schema instance namespace, so it appears as an xsi:type attribute naming
   * the element's type.
   */
  @XmlAttribute(name = "type", namespace = "http://www.w3.org/2001/XMLSchema-instance")
  private String type;

  @XmlAttribute
  private String state;

  @XmlAttribute
  private String status;

  @XmlAttribute
  private String error;

  /**
   * Element text. As a primitive double, an unset value is written as 0.0 and, for example, 42.5
   * is written as 42.5.
   */
  @XmlValue
  private double percentage;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getError() {
    return error;
  }

  public void setError(String error) {
    this.error = error;
  }

  public double getPercentage() {
    return percentage;
  }

  public void setPercentage(double percentage) {
    this.percentage = percentage;
  }
}
