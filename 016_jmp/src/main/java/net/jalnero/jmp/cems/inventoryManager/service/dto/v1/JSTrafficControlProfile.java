/*
 * Describes one traffic control profile as a <trafficControlProfile> XML element. It holds
 * delay-buffer, excess, guaranteed and shaping rates, overhead accounting, per-priority shaping
 * values and an optional scheduler map, added to what it inherits from JSCommonResourceInfo. JAXB
 * binds every field directly under field access, and each element takes its field's own name, so
 * renaming a field changes the XML. No value is checked against another, so a type string and its
 * numeric value or percent can be set in any combination.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "trafficControlProfile")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSTrafficControlProfile extends JSCommonResourceInfo {
  /**
   * Written as the uri attribute with an empty HATEOAS template, as on the list classes in this
   * package.
   */
  @XmlAttribute(name = "uri")
  @HATEOAS(uri = "")
  private String uri;

  /**
   * The *Type strings are free text. No code here ties them to the matching Value or Percent
   * fields, so reading the right number is left to the consumer.
   */
  @XmlElement(required = false)
  private String delayBufferRateType;

  @XmlElement(required = false)
  private String excessRateType;

  /**
   * Every int field defaults to 0. An element missing from the input therefore unmarshals to 0 and
   * cannot be told apart from an explicit 0, and on output each int is always written.
   */
  @XmlElement(required = false)
  private int excessRatePercent;

  @XmlElement(required = false)
  private String guaranteedRateType;

  @XmlElement(required = false)
  private int guaranteedRatePercent;

  @XmlElement(required = false)
  private String overheadAccountingType;

  @XmlElement(required = false)
  private int shapingRatePercent;

  /**
   * Values here are int, so the largest rate or burst size that fits is 2147483647. The scheduler
   * DTO in this package stores its rates as long instead.
   */
  @XmlElement(required = false)
  private int shapingRateExcessLowValue;

  @XmlElement(required = false)
  private int delayBufferRateValue;

  @XmlElement(required = false)
  private int delayBufferRatePercent;

  @XmlElement(required = false)
  private int excessRateProportion;

  /**
   * The guaranteed rate's value, percent and burst size are independent ints, and setting one
   * never clears the others.
   */
  @XmlElement(required = false)
  private int guaranteedRateValue;

  @XmlElement(required = false)
  private int guaranteedRateBurstSize;

  /**
   * A byte count paired with overheadAccountingType. Like the other ints it is written even when
   * the type string is null.
   */
  @XmlElement(required = false)
  private int overheadAccountingBytes;

  /**
   * Embeds one SchedulerMaps.SchedulerMap as a nested <schedulerMap> element; a null map is left
   * out of the output.
   */
  @XmlElement(required = false)
  private SchedulerMaps.SchedulerMap schedulerMap;

  /**
   * The shaping rate has a value, a percent and a burst size, and the excess and priority variants
   * below repeat the value-plus-burst pattern.
   */
  @XmlElement(required = false)
  private int shapingRateValue;

  @XmlElement(required = false)
  private int shapingRateBurstSize;

  @XmlElement(required = false)
  private String shapingRateType;

  /**
   * The excess high and low shaping entries each pair a Value with a BurstSize, four ints in all.
   */
  @XmlElement(required = false)
  private int shapingRateExcessHighValue;

  @XmlElement(required = false)
  private int shapingRateExcessHighBurstSize;

  @XmlElement(required = false)
  private int shapingRateExcessLowBurstSize;

  /**
   * The priority high, medium and low shaping entries likewise pair a Value with a BurstSize,
   * giving six independent ints.
   */
  @XmlElement(required = false)
  private int shapingRatePriorityHighValue;

  @XmlElement(required = false)
  private int shapingRatePriorityHighBurstSize;

  @XmlElement(required = false)
  private int shapingRatePriorityLowValue;

  @XmlElement(required = false)
  private int shapingRatePriorityLowBurstSize;

  @XmlElement(required = false)
  private int shapingRatePriorityMediumValue;

  @XmlElement(required = false)
  private int shapingRatePriorityMediumBurstSize;

  /**
   * The accessors only read and write fields. JAXB bypasses them under field access, so logic
   * added to a setter would not run during unmarshalling.
   */
  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  public String getDelayBufferRateType() {
    return delayBufferRateType;
  }

  public void setDelayBufferRateType(String delayBufferRateType) {
    this.delayBufferRateType = delayBufferRateType;
  }

  public int getDelayBufferRateValue() {
    return delayBufferRateValue;
  }

  public void setDelayBufferRateValue(int delayBufferRateValue) {
    this.delayBufferRateValue = delayBufferRateValue;
  }

  public int getDelayBufferRatePercent() {
    return delayBufferRatePercent;
  }

  public void setDelayBufferRatePercent(int delayBufferRatePercent) {
    this.delayBufferRatePercent = delayBufferRatePercent;
  }

  public String getExcessRateType() {
    return excessRateType;
  }

  public void setExcessRateType(String excessRateType) {
    this.excessRateType = excessRateType;
  }

  public int getExcessRatePercent() {
    return excessRatePercent;
  }

  public void setExcessRatePercent(int excessRatePercent) {
    this.excessRatePercent = excessRatePercent;
  }

  public int getExcessRateProportion() {
    return excessRateProportion;
  }

  public void setExcessRateProportion(int excessRateProportion) {
    this.excessRateProportion = excessRateProportion;
  }

  public String getGuaranteedRateType() {
    return guaranteedRateType;
  }

  public void setGuaranteedRateType(String guaranteedRateType) {
    this.guaranteedRateType = guaranteedRateType;
  }

  public int getGuaranteedRateValue() {
    return guaranteedRateValue;
  }

  public void setGuaranteedRateValue(int guaranteedRateValue) {
    this.guaranteedRateValue = guaranteedRateValue;
  }

  public int getGuaranteedRatePercent() {
    return guaranteedRatePercent;
  }

  public void setGuaranteedRatePercent(int guaranteedRatePercent) {
    this.guaranteedRatePercent = guaranteedRatePercent;
  }

  public int getGuaranteedRateBurstSize() {
    return guaranteedRateBurstSize;
  }

  public void setGuaranteedRateBurstSize(int guaranteedRateBurstSize) {
    this.guaranteedRateBurstSize = guaranteedRateBurstSize;
  }

  public String getOverheadAccountingType() {
    return overheadAccountingType;
  }

  public void setOverheadAccountingType(String overheadAccountingType) {
    this.overheadAccountingType = overheadAccountingType;
  }

  public int getOverheadAccountingBytes() {
    return overheadAccountingBytes;
  }

  public void setOverheadAccountingBytes(int overheadAccountingBytes) {
    this.overheadAccountingBytes = overheadAccountingBytes;
  }

  /**
   * Returns the stored map object itself, so changes made through it show up in this profile.
   */
  public SchedulerMaps.SchedulerMap getSchedulerMap() {
    return schedulerMap;
  }

  public void setSchedulerMap(SchedulerMaps.SchedulerMap schedulerMap) {
    this.schedulerMap = schedulerMap;
  }

  public String getShapingRateType() {
    return shapingRateType;
  }

  public void setShapingRateType(String shapingRateType) {
    this.shapingRateType = shapingRateType;
  }

  public int getShapingRateValue() {
    return shapingRateValue;
  }

  public void setShapingRateValue(int shapingRateValue) {
    this.shapingRateValue = shapingRateValue;
  }

  public int getShapingRatePercent() {
    return shapingRatePercent;
  }

  public void setShapingRatePercent(int shapingRatePercent) {
    this.shapingRatePercent = shapingRatePercent;
  }

  public int getShapingRateBurstSize() {
    return shapingRateBurstSize;
  }

  public void setShapingRateBurstSize(int shapingRateBurstSize) {
    this.shapingRateBurstSize = shapingRateBurstSize;
  }

  public int getShapingRateExcessHighValue() {
    return shapingRateExcessHighValue;
  }

  public void setShapingRateExcessHighValue(int shapingRateExcessHighValue) {
    this.shapingRateExcessHighValue = shapingRateExcessHighValue;
  }

  public int getShapingRateExcessHighBurstSize() {
    return shapingRateExcessHighBurstSize;
  }

  public void setShapingRateExcessHighBurstSize(int shapingRateExcessHighBurstSize) {
    this.shapingRateExcessHighBurstSize = shapingRateExcessHighBurstSize;
  }

  public int getShapingRateExcessLowValue() {
    return shapingRateExcessLowValue;
  }

  public void setShapingRateExcessLowValue(int shapingRateExcessLowValue) {
    this.shapingRateExcessLowValue = shapingRateExcessLowValue;
  }

  public int getShapingRateExcessLowBurstSize() {
    return shapingRateExcessLowBurstSize;
  }

  public void setShapingRateExcessLowBurstSize(int shapingRateExcessLowBurstSize) {
    this.shapingRateExcessLowBurstSize = shapingRateExcessLowBurstSize;
  }

  public int getShapingRatePriorityHighValue() {
    return shapingRatePriorityHighValue;
  }

  public void setShapingRatePriorityHighValue(int shapingRatePriorityHighValue) {
    this.shapingRatePriorityHighValue = shapingRatePriorityHighValue;
  }

  public int getShapingRatePriorityHighBurstSize() {
    return shapingRatePriorityHighBurstSize;
  }

  public void setShapingRatePriorityHighBurstSize(int shapingRatePriorityHighBurstSize) {
    this.shapingRatePriorityHighBurstSize = shapingRatePriorityHighBurstSize;
  }

  public int getShapingRatePriorityLowValue() {
    return shapingRatePriorityLowValue;
  }

  public void setShapingRatePriorityLowValue(int shapingRatePriorityLowValue) {
    this.shapingRatePriorityLowValue = shapingRatePriorityLowValue;
  }

  public int getShapingRatePriorityLowBurstSize() {
    return shapingRatePriorityLowBurstSize;
  }

  public void setShapingRatePriorityLowBurstSize(int shapingRatePriorityLowBurstSize) {
    this.shapingRatePriorityLowBurstSize = shapingRatePriorityLowBurstSize;
  }

  public int getShapingRatePriorityMediumValue() {
    return shapingRatePriorityMediumValue;
  }

  public void setShapingRatePriorityMediumValue(int shapingRatePriorityMediumValue) {
    this.shapingRatePriorityMediumValue = shapingRatePriorityMediumValue;
  }

  public int getShapingRatePriorityMediumBurstSize() {
    return shapingRatePriorityMediumBurstSize;
  }

  public void setShapingRatePriorityMediumBurstSize(int shapingRatePriorityMediumBurstSize) {
    this.shapingRatePriorityMediumBurstSize = shapingRatePriorityMediumBurstSize;
  }
}
