/*
 * Carries a list of schedulers as XML: a root <schedulers> element with uri and size attributes
 * around zero or more <scheduler> children. Each child is a Scheduler holding transmit-rate,
 * excess-rate, shaping-rate and buffer-size settings plus an id, a key and a name. Both classes
 * use field access, so JAXB reads and writes the fields directly and the getters and setters serve
 * only Java callers. No method computes anything: size and the scheduler collection are set
 * independently of each other.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "schedulers")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSSchedulers implements Serializable {

  /**
   * Written as the uri attribute of <schedulers>. Its HATEOAS template is empty, unlike the
   * per-scheduler template on the collection below.
   */
  @XmlAttribute(name = "uri")
  @HATEOAS(uri = "")
  private String uri;

  /**
   * Boxed Integer, so a null size leaves the attribute out of the output. It is never derived from
   * schedulers, so it matches the collection's count only if it is set together with it.
   */
  @XmlAttribute(name = "size")
  private Integer size;

  public void setUri(final String uri) {
    this.uri = uri;
  }

  public String getUri() {
    return uri;
  }

  public Integer getSize() {
    return size;
  }

  public void setSize(final Integer size) {
    this.size = size;
  }

  /**
   * The template's placeholder has the same name as the schedulerId field, and its pattern [0-9]+
   * accepts only digits, so /12 fits and /abc does not. Each element becomes a <scheduler> child,
   * and a null or empty collection writes no children.
   */
  @HATEOAS(uri = "/{schedulerId:[0-9]+}")
  @XmlElement(name = "scheduler", required = false)
  private Collection<Scheduler> schedulers;

  /**
   * Returns the stored collection itself, so changes made through it change this object.
   */
  public Collection<Scheduler> getSchedulers() {
    return schedulers;
  }

  public void setSchedulers(final Collection<Scheduler> schedulers) {
    this.schedulers = schedulers;
  }

  @XmlRootElement(name = "scheduler")
  @XmlAccessorType(XmlAccessType.FIELD)
  public static class Scheduler {

    /**
     * The type strings are free text, and no code here ties them to the matching value or percent
     * fields.
     */
    @XmlElement(required = false)
    private String transmitRateType;

    /**
     * The rate fields are long, so values above the int limit of 2147483647 fit. Like the int
     * percent fields they default to 0, so an element missing from the input reads as 0, and a
     * primitive is always written on output whatever required says.
     */
    @XmlElement(required = false)
    private long transmitRateValue;

    @XmlElement(required = false)
    private int transmitRatePercent;

    @XmlElement(required = false)
    private String transmitRateEnforceType;

    @XmlElement(required = false)
    private int excessRatePercent;

    @XmlElement(required = false)
    private String shapingRateType;

    @XmlElement(required = false)
    private long shapingRate;

    @XmlElement(required = false)
    private int shapingRatePercent;

    @XmlElement(required = false)
    private String bufferSizeType;

    @XmlElement(required = false)
    private int bufferSizePercent;

    /**
     * required=true only makes a generated schema demand <id>. Nothing in this class checks it,
     * and an unset id stays 0.
     */
    @XmlElement(required = true)
    private int id;

    @XmlAttribute(name = "uri", required = false)
    private String uri;

    /**
     * schedulerId is written as the key attribute, separately from the id element. Both are plain
     * ints and can hold different values.
     */
    @XmlAttribute(name = "key", required = true)
    private int schedulerId;

    @XmlElement(required = false)
    private String name;

    public void setUri(final String uri) {
      this.uri = uri;
    }

    public String getUri() {
      return uri;
    }

    public int getSchedulerId() {
      return schedulerId;
    }

    public void setSchedulerId(final int schedulerId) {
      this.schedulerId = schedulerId;
    }

    public int getId() {
      return id;
    }

    public void setId(final int id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(final String name) {
      this.name = name;
    }

    public long getTransmitRateValue() {
      return transmitRateValue;
    }

    public String getTransmitRateType() {
      return transmitRateType;
    }

    public void setTransmitRateType(final String transmitRateType) {
      this.transmitRateType = transmitRateType;
    }

    public String getTransmitRateEnforceType() {
      return transmitRateEnforceType;
    }

    public void setTransmitRateEnforceType(final String transmitRateEnforceType) {
      this.transmitRateEnforceType = transmitRateEnforceType;
    }

    public String getShapingRateType() {
      return shapingRateType;
    }

    public void setShapingRateType(final String shapingRateType) {
      this.shapingRateType = shapingRateType;
    }

    public String getBufferSizeType() {
      return bufferSizeType;
    }

    public void setBufferSizeType(final String bufferSizeType) {
      this.bufferSizeType = bufferSizeType;
    }

    public void setTransmitRateValue(final long transmitRateValue) {
      this.transmitRateValue = transmitRateValue;
    }

    public int getTransmitRatePercent() {
      return transmitRatePercent;
    }

    public void setTransmitRatePercent(final int transmitRatePercent) {
      this.transmitRatePercent = transmitRatePercent;
    }

    public int getExcessRatePercent() {
      return excessRatePercent;
    }

    public void setExcessRatePercent(final int excessRatePercent) {
      this.excessRatePercent = excessRatePercent;
    }

    public long getShapingRate() {
      return shapingRate;
    }

    public void setShapingRate(final long shapingRate) {
      this.shapingRate = shapingRate;
    }

    public int getShapingRatePercent() {
      return shapingRatePercent;
    }

    public void setShapingRatePercent(final int shapingRatePercent) {
      this.shapingRatePercent = shapingRatePercent;
    }

    public int getBufferSizePercent() {
      return bufferSizePercent;
    }

    public void setBufferSizePercent(final int bufferSizePercent) {
      this.bufferSizePercent = bufferSizePercent;
    }
  }
}
