/*
 * Lists schedulers as XML through JAXB, each item carrying its own rate, shaping and buffer
 * settings plus a numeric key attribute and an id element. The nested Scheduler is its own type:
 * unlike the top-level Scheduler it has no JSCommonResourceInfo parent and keeps its own id and
 * name. The collection field carries a HATEOAS template whose placeholder names the item's
 * schedularId field. Callers set size and uri on the list; neither is derived from the collection.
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

/**
 * Represents the collection of JunoScript 'scheduler' elements.
 * 
 * @see Scheduler
 */
@XmlRootElement(name = "schedulers")
@XmlAccessorType(XmlAccessType.FIELD)
public class Schedulers implements Serializable {

    /**
     * Represents a JunoScript 'scheduler' element.
     */
    @XmlRootElement(name = "schedular")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Scheduler {

        /**
         * These fields mirror the top-level Scheduler's rate, shaping and buffer fields, but leave
         * out the temporal buffer size, the enforce flag, both priorities and the drop profile
         * maps; a change to one class is not carried to the other.
         */
        @XmlElement(required = false)
        private String transmitRateType;

        /**
         * A primitive, so it is always written, a 0 included, and an absent element on input reads
         * as 0.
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
         * required=true only marks the element as mandatory in a generated schema; unmarshalling
         * without a schema still accepts a missing id and leaves 0.
         */
        @XmlElement(required = true)
        private int id;

        /**
         * Sent as the uri attribute.
         */
        @XmlAttribute(name = "uri")
        private String uri;

        /**
         * The key attribute, kept apart from the id element; the collection's HATEOAS template
         * names this field, and its [0-9]+ pattern fits only a non-negative value.
         */
        @XmlAttribute(name = "key", required = true)
        private int schedularId;

        /**
         * Unannotated, but FIELD access still binds it as a name element.
         */
        private String name;

        /**
         * No-argument constructor for JAXB; ints start at 0 and strings at null.
         */
        public Scheduler() {
        };

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }

        public int getSchedularId() {
            return schedularId;
        }

        public void setSchedularId(int schedularId) {
            this.schedularId = schedularId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTransmitRateValue() {
            return transmitRateValue;
        }

        public String getTransmitRateType() {
            return transmitRateType;
        }

        public void setTransmitRateType(String transmitRateType) {
            this.transmitRateType = transmitRateType;
        }

        public String getTransmitRateEnforceType() {
            return transmitRateEnforceType;
        }

        public void setTransmitRateEnforceType(String transmitRateEnforceType) {
            this.transmitRateEnforceType = transmitRateEnforceType;
        }

        public String getShapingRateType() {
            return shapingRateType;
        }

        public void setShapingRateType(String shapingRateType) {
            this.shapingRateType = shapingRateType;
        }

        public String getBufferSizeType() {
            return bufferSizeType;
        }

        public void setBufferSizeType(String bufferSizeType) {
            this.bufferSizeType = bufferSizeType;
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

        public int getExcessRatePercent() {
            return excessRatePercent;
        }

        public void setExcessRatePercent(int excessRatePercent) {
            this.excessRatePercent = excessRatePercent;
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

        public int getBufferSizePercent() {
            return bufferSizePercent;
        }

        public void setBufferSizePercent(int bufferSizePercent) {
            this.bufferSizePercent = bufferSizePercent;
        }
    }

    @XmlAttribute(name = "uri", required = false)
    @HATEOAS(uri = "")
    private String uri;

    /**
     * An Integer so that null leaves the attribute out; it is not computed from schedulers, so
     * callers set it when they fill the list.
     */
    @XmlAttribute(name = "size", required = false)
    private Integer size;

    /**
     * Items are written as scheduler elements straight under schedulers with no wrapper; this
     * element name, not the nested class's root name, is what appears inside the list, and the
     * template ties each item's path to its digits-only schedularId.
     */
    @HATEOAS(uri = "/{schedularId:[0-9]+}")
    @XmlElement(name = "scheduler", required = false)
    private Collection<Scheduler> schedulers;

    public Schedulers() {
    };

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public Integer getSize() {
        return this.size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    /**
     * Returns the stored collection itself, so edits through it change what is marshalled.
     */
    public Collection<Scheduler> getSchedulers() {
        return schedulers;
    }

    public void setSchedulers(Collection<Scheduler> schedulers) {
        this.schedulers = schedulers;
    }
}
