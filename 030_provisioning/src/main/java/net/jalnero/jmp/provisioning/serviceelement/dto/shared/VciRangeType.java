/*
 * Describes a VCI range for XML binding as a start and an end, each an UnsignedShortAttributeType,
 * written in that order.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vciRangeType", propOrder = {
                                             "start",
                                             "end"
})
public class VciRangeType implements Serializable {

    // Both bounds are required in the schema binding, yet the setters accept null and nothing here
    // checks that start is not above end.
    @XmlElement(required = true)
    protected UnsignedShortAttributeType start;
    @XmlElement(required = true)
    protected UnsignedShortAttributeType end;

    public UnsignedShortAttributeType getStart() {
        return start;
    }

    public void setStart(UnsignedShortAttributeType value) {
        this.start = value;
    }

    public UnsignedShortAttributeType getEnd() {
        return end;
    }

    public void setEnd(UnsignedShortAttributeType value) {
        this.end = value;
    }

}
