/*
 * Lists traffic control profiles as XML through JAXB, each profile extending JSCommonResourceInfo
 * with delay buffer, excess, guaranteed and shaping settings. Type strings travel beside int
 * percents, and the shaping fields also hold separate values for high, medium, low and excess low
 * priority. Each profile carries its own uri attribute and a numeric key attribute held in tcpId,
 * the field that the collection's HATEOAS template names. Callers set the list's size; it is not
 * derived from the collection.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Represents a collection of JunoScript 'traffic-control-profile' elements.
 * 
 * @see TrafficControlProfile
 */
@XmlRootElement(name = "trafficControlProfiles")
@XmlAccessorType(XmlAccessType.FIELD)
public class TrafficControlProfiles {

    /**
     * Represents a JunoScript 'traffic-control-profile' element.
     * 
     * @see JSCommonResourceInfo
     */
    @XmlRootElement(name = "trafficControlProfile")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class TrafficControlProfile extends JSCommonResourceInfo {

        @XmlElement(required = false)
        private String delayBufferRateType;

        /**
         * Like every int in this class, it is always written, a 0 included, and a missing element
         * reads as 0.
         */
        @XmlElement(required = false)
        private int delayBufferRatePercent;

        @XmlElement(required = false)
        private String excessRateType;

        @XmlElement(required = false)
        private int excessRatePercent;

        @XmlElement(required = false)
        private String guaranteedRateType;

        @XmlElement(required = false)
        private int guaranteedRatePercent;

        /**
         * A type string with no numeric partner in this class, unlike the delay buffer, excess and
         * guaranteed rate types.
         */
        @XmlElement(required = false)
        private String overheadAccountingType;

        /**
         * Shaping has only this percent and no type string, unlike the other rates here.
         */
        @XmlElement(required = false)
        private int shapingRatePercent;

        /**
         * The four shaping priority values are separate ints rather than one map keyed by
         * priority, so adding a level takes a new field and accessor pair.
         */
        @XmlElement(required = false)
        private int shapingRateExcessLowValue;

        @XmlElement(required = false)
        private int shapingRatePriorityHighValue;

        @XmlElement(required = false)
        private int shapingRatePriorityLowValue;

        @XmlElement(required = false)
        private int shapingRatePriorityMediumValue;

        /**
         * The key attribute, which the collection's template names as tcpId; required=true marks
         * only a generated schema, so a missing key reads as 0, and the template's [0-9]+ pattern
         * fits only non-negative keys.
         */
        @XmlAttribute(name = "key", required = true)
        private int tcpId;

        /**
         * The profile's own link, kept apart from the list's uri; null leaves the attribute out.
         */
        @XmlAttribute(name = "uri")
        private String uri;

        /**
         * No-argument constructor for JAXB; ints start at 0 and strings at null.
         */
        public TrafficControlProfile() {
        };

        public int getTcpId() {
            return tcpId;
        }

        public void setTcpId(int tcpId) {
            this.tcpId = tcpId;
        }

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

        public String getGuaranteedRateType() {
            return guaranteedRateType;
        }

        public void setGuaranteedRateType(String guaranteedRateType) {
            this.guaranteedRateType = guaranteedRateType;
        }

        public int getGuaranteedRatePercent() {
            return guaranteedRatePercent;
        }

        public void setGuaranteedRatePercent(int guaranteedRatePercent) {
            this.guaranteedRatePercent = guaranteedRatePercent;
        }

        public String getOverheadAccountingType() {
            return overheadAccountingType;
        }

        public void setOverheadAccountingType(String overheadAccountingType) {
            this.overheadAccountingType = overheadAccountingType;
        }

        public int getShapingRatePercent() {
            return shapingRatePercent;
        }

        public void setShapingRatePercent(int shapingRatePercent) {
            this.shapingRatePercent = shapingRatePercent;
        }

        public int getShapingRateExcessLowValue() {
            return shapingRateExcessLowValue;
        }

        public void setShapingRateExcessLowValue(int shapingRateExcessLowValue) {
            this.shapingRateExcessLowValue = shapingRateExcessLowValue;
        }

        public int getShapingRatePriorityHighValue() {
            return shapingRatePriorityHighValue;
        }

        public void setShapingRatePriorityHighValue(int shapingRatePriorityHighValue) {
            this.shapingRatePriorityHighValue = shapingRatePriorityHighValue;
        }

        public int getShapingRatePriorityLowValue() {
            return shapingRatePriorityLowValue;
        }

        public void setShapingRatePriorityLowValue(int shapingRatePriorityLowValue) {
            this.shapingRatePriorityLowValue = shapingRatePriorityLowValue;
        }

        public int getShapingRatePriorityMediumValue() {
            return shapingRatePriorityMediumValue;
        }

        public void setShapingRatePriorityMediumValue(int shapingRatePriorityMediumValue) {
            this.shapingRatePriorityMediumValue = shapingRatePriorityMediumValue;
        }
    }

    /**
     * An Integer so that null omits the attribute; it is not kept in step with
     * trafficControlProfiles.
     */
    @XmlAttribute(name = "size")
    private Integer size;

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * Items go straight under trafficControlProfiles as trafficControlProfile elements with no
     * wrapper; the field is package-private but still bound under FIELD access.
     */
    @HATEOAS(uri = "/{tcpId:[0-9]+}")
    @XmlElement(name = "trafficControlProfile", required = false)
    Collection<TrafficControlProfile> trafficControlProfiles;

    public TrafficControlProfiles() {

    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Returns the stored collection itself, not a copy, so edits through it reach the next
     * marshalled output.
     */
    public Collection<TrafficControlProfile> getTrafficControlProfiles() {
        return trafficControlProfiles;
    }

    /**
     * Stores the reference as given; null leaves no profile elements in output.
     */
    public void setTrafficControlProfiles(
            Collection<TrafficControlProfile> trafficControlProfiles) {
        this.trafficControlProfiles = trafficControlProfiles;
    }

}
