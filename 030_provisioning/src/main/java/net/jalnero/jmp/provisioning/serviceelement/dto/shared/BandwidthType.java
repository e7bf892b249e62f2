/*
 * Binds a bandwidth setting made of a per-traffic-class value and four class-type values, ct0 to
 * ct3, all held as StringAttributeType. The XML type name is the hyphenated bandwidth-type, and
 * elements appear in propOrder sequence.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bandwidth-type", propOrder = {"perTrafficClassBandwidth", "ct0", "ct1", "ct2", "ct3"})
public class BandwidthType implements Serializable
{
  // This is the only renamed field, written as per-traffic-class-bandwidth, while ct0 to ct3 keep
  // their field names as element names.
  @XmlElement(name = "per-traffic-class-bandwidth")
  protected StringAttributeType perTrafficClassBandwidth;
  // None of the five fields is required, so each may be left null and is then left out when
  // marshalled.
  protected StringAttributeType ct0;
  protected StringAttributeType ct1;
  protected StringAttributeType ct2;
  protected StringAttributeType ct3;

  public StringAttributeType getPerTrafficClassBandwidth() {
    return perTrafficClassBandwidth;
  }

  public void setPerTrafficClassBandwidth(StringAttributeType value) {
    this.perTrafficClassBandwidth = value;
  }

  public StringAttributeType getCt0() {
    return ct0;
  }

  public void setCt0(StringAttributeType value) {
    this.ct0 = value;
  }

  public StringAttributeType getCt1() {
    return ct1;
  }

  public void setCt1(StringAttributeType value) {
    this.ct1 = value;
  }

  public StringAttributeType getCt2() {
    return ct2;
  }

  public void setCt2(StringAttributeType value) {
    this.ct2 = value;
  }

  public StringAttributeType getCt3() {
    return ct3;
  }

  public void setCt3(StringAttributeType value) {
    this.ct3 = value;
  }
}
