/*
 * Carries one scheduler's settings to and from XML through JAXB. Because access is by field, JAXB
 * reads and writes each non-static field directly, and the getters and setters serve only Java
 * callers. Transmit, shaping and buffer values come as a type string next to one or two numbers,
 * and nothing here checks that the numbers agree with the type. Drop profile maps nest under their
 * own wrapper element, and the rest of the resource's fields come from JSCommonResourceInfo.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Represents a JunoScript 'scheduler' element.
 * 
 * @see JSCommonResourceInfo
 * @see SchedulerMaps
 */
@XmlRootElement(name = "scheduler")
@XmlAccessorType(XmlAccessType.FIELD)
public class Scheduler extends JSCommonResourceInfo {

    /**
     * Written as the uri attribute of the scheduler element rather than as a child; a null value
     * leaves the attribute out.
     */
    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    @XmlElement(required = false)
    private String transmitRateType;

    /**
     * A primitive, so JAXB always writes it, a 0 included, even though the element is optional; an
     * absent element on input leaves 0, which can't be told apart from an explicit 0.
     */
    @XmlElement(required = false)
    private long transmitRateValue;

    /**
     * Paired with transmitRateType just as transmitRateValue is; both numbers are always written,
     * so output carries a 0 here even when only the absolute value was set.
     */
    @XmlElement(required = false)
    private int transmitRatePercent;

    @XmlElement(required = false)
    private String transmitRateEnforceType;

    @XmlElement(required = false)
    private int excessRatePercent;

    @XmlElement(required = false)
    private String shapingRateType;

    /**
     * A long like transmitRateValue, while every percent field is an int; the same always-written
     * rule holds.
     */
    @XmlElement(required = false)
    private long shapingRate;

    @XmlElement(required = false)
    private int shapingRatePercent;

    @XmlElement(required = false)
    private String bufferSizeType;

    @XmlElement(required = false)
    private int bufferSizePercent;

    /**
     * Sits beside bufferSizePercent under the same bufferSizeType; both ints are written on every
     * output.
     */
    @XmlElement(required = false)
    private int bufferSizeTemporal;

    /**
     * Written as true or false on every output; a missing element on input reads as false.
     */
    @XmlElement(required = false)
    private boolean bufferSizeEnforceExact;

    @XmlElement(required = false)
    private String priority;

    /**
     * Has no annotation, yet FIELD access still binds it as an excessPriority element, so it is
     * written and read like the annotated strings.
     */
    private String excessPriority;

    /**
     * All maps are grouped under one schedulerDropProfileMaps wrapper; a null collection leaves
     * out the wrapper as well, while an empty one writes an empty wrapper.
     */
    @XmlElementWrapper(name = "schedulerDropProfileMaps")
    @XmlElement(name = "schedulerDropProfileMap", required = false)
    private Collection<JSSchedulerDropProfileMap> schedulerDropProfileMaps;

    /**
     * JAXB needs this no-argument constructor to build instances while reading XML; every field
     * starts as null, 0 or false.
     */
    public Scheduler() {
    };

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getTransmitRateType() {
        return transmitRateType;
    }

    public void setTransmitRateType(String transmitRateType) {
        this.transmitRateType = transmitRateType;
    }

    public long getTransmitRateValue() {
        return transmitRateValue;
    }

    public void setTransmitRateValue(long transmitRateValue) {
        this.transmitRateValue = transmitRateValue;
    }

    public int getTransmitRatePercent() {
        return transmitRatePercent;
    }

    public void setTransmitRatePercent(int transmitRatePercent) {
        this.transmitRatePercent = transmitRatePercent;
    }

    public String getTransmitRateEnforceType() {
        return transmitRateEnforceType;
    }

    public void setTransmitRateEnforceType(String transmitRateEnforceType) {
        this.transmitRateEnforceType = transmitRateEnforceType;
    }

    public int getExcessRatePercent() {
        return excessRatePercent;
    }

    public void setExcessRatePercent(int excessRatePercent) {
        this.excessRatePercent = excessRatePercent;
    }

    public String getShapingRateType() {
        return shapingRateType;
    }

    public void setShapingRateType(String shapingRateType) {
        this.shapingRateType = shapingRateType;
    }

    public long getShapingRate() {
        return shapingRate;
    }

    public void setShapingRate(long shapingRate) {
        this.shapingRate = shapingRate;
    }

    public int getShapingRatePercent() {
        return shapingRatePercent;
    }

    public void setShapingRatePercent(int shapingRatePercent) {
        this.shapingRatePercent = shapingRatePercent;
    }

    public String getBufferSizeType() {
        return bufferSizeType;
    }

    public void setBufferSizeType(String bufferSizeType) {
        this.bufferSizeType = bufferSizeType;
    }

    public int getBufferSizePercent() {
        return bufferSizePercent;
    }

    public void setBufferSizePercent(int bufferSizePercent) {
        this.bufferSizePercent = bufferSizePercent;
    }

    public int getBufferSizeTemporal() {
        return this.bufferSizeTemporal;
    }

    public void setBufferSizeTemporal(int bufferSizeTemporal) {
        this.bufferSizeTemporal = bufferSizeTemporal;
    }

    public boolean isBufferSizeEnforceExact() {
        return bufferSizeEnforceExact;
    }

    public void setBufferSizeEnforceExact(boolean bufferSizeEnforceExact) {
        this.bufferSizeEnforceExact = bufferSizeEnforceExact;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getExcessPriority() {
        return this.excessPriority;
    }

    public void setExcessPriority(String excessPriority) {
        this.excessPriority = excessPriority;
    }

    /**
     * Hands back the stored collection itself, so changes made through it show up in the next
     * marshalled output.
     */
    public Collection<JSSchedulerDropProfileMap> getSchedulerDropProfileMaps() {
        return this.schedulerDropProfileMaps;
    }

    /**
     * Stores the given reference as is; null is accepted and drops the wrapper element from
     * output.
     */
    public void setSchedulerDropProfileMaps(
            Collection<JSSchedulerDropProfileMap> schedulerDropProfileMaps) {
        this.schedulerDropProfileMaps = schedulerDropProfileMaps;
    }

}
