package net.jalnero.jmp.provisioning.servicerequest.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Time range with Start and End as XML calendar values. Both are required, and nothing here checks
 * that start comes before end.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "start-end-type", propOrder = {
    "start",
    "end"
})
public class StartEndType
        implements Serializable {

    // XMLGregorianCalendar is mutable; the setter stores the caller's instance as it is.
    @XmlElement(name = "Start", required = true)
    protected XMLGregorianCalendar start;
    @XmlElement(name = "End", required = true)
    protected XMLGregorianCalendar end;

    /**
     * Gets the value of the start property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getStart() {
        return start;
    }

    /**
     * Sets the value of the start property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setStart(XMLGregorianCalendar value) {
        this.start = value;
    }

    /**
     * Gets the value of the end property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getEnd() {
        return end;
    }

    /**
     * Sets the value of the end property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setEnd(XMLGregorianCalendar value) {
        this.end = value;
    }

}
