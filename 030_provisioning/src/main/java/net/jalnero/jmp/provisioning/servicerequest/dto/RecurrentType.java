package net.jalnero.jmp.provisioning.servicerequest.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * One recurring time window with up to two start/end pairs and an exclusion range. The element
 * order on the wire follows propOrder, so reordering that list changes the XML produced.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recurrent-type", propOrder = {
    "name",
    "enableAllDay",
    "start1",
    "end1",
    "start2",
    "end2",
    "enable2NdRecurrent",
    "exclude"
})
public class RecurrentType
        implements Serializable {

    @XmlElement(required = true)
    protected String name;
    // Maps to the EnableAllDay element. As a primitive it is false when the element is absent from
    // parsed XML, and it is always written on output.
    @XmlElement(name = "EnableAllDay", defaultValue = "false")
    protected boolean enableAllDay;
    @XmlElement(name = "Start1", required = true)
    protected XMLGregorianCalendar start1;
    @XmlElement(name = "End1", required = true)
    protected XMLGregorianCalendar end1;
    // The second start/end pair is marked required even when enable2NdRecurrent is false, so a
    // schema-valid document still carries both elements.
    @XmlElement(name = "Start2", required = true)
    protected XMLGregorianCalendar start2;
    @XmlElement(name = "End2", required = true)
    protected XMLGregorianCalendar end2;
    // The XML name is "Enable2ndRecurrent" with a lowercase "nd", while the Java field spells it
    // "2Nd". Keep the annotation name if the field is renamed.
    @XmlElement(name = "Enable2ndRecurrent", defaultValue = "false")
    protected boolean enable2NdRecurrent;
    // Range left out of the recurrence, written as Start and End children.
    @XmlElement(name = "Exclude", required = true)
    protected StartEndType exclude;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the enableAllDay property.
     *
     */
    public boolean isEnableAllDay() {
        return enableAllDay;
    }

    /**
     * Sets the value of the enableAllDay property.
     *
     */
    public void setEnableAllDay(boolean value) {
        this.enableAllDay = value;
    }

    /**
     * Gets the value of the start1 property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getStart1() {
        return start1;
    }

    /**
     * Sets the value of the start1 property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setStart1(XMLGregorianCalendar value) {
        this.start1 = value;
    }

    /**
     * Gets the value of the end1 property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getEnd1() {
        return end1;
    }

    /**
     * Sets the value of the end1 property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setEnd1(XMLGregorianCalendar value) {
        this.end1 = value;
    }

    /**
     * Gets the value of the start2 property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getStart2() {
        return start2;
    }

    /**
     * Sets the value of the start2 property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setStart2(XMLGregorianCalendar value) {
        this.start2 = value;
    }

    /**
     * Gets the value of the end2 property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getEnd2() {
        return end2;
    }

    /**
     * Sets the value of the end2 property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setEnd2(XMLGregorianCalendar value) {
        this.end2 = value;
    }

    /**
     * Gets the value of the enable2NdRecurrent property.
     *
     */
    public boolean isEnable2NdRecurrent() {
        return enable2NdRecurrent;
    }

    /**
     * Sets the value of the enable2NdRecurrent property.
     *
     */
    public void setEnable2NdRecurrent(boolean value) {
        this.enable2NdRecurrent = value;
    }

    /**
     * Gets the value of the exclude property.
     *
     * @return possible object is {@link StartEndType }
     *
     */
    public StartEndType getExclude() {
        return exclude;
    }

    /**
     * Sets the value of the exclude property.
     *
     * @param value allowed object is {@link StartEndType }
     *
     */
    public void setExclude(StartEndType value) {
        this.exclude = value;
    }

}
