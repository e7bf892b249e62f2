/*
 * Describes a VLAN id range for XML binding as start and end bounds, each an
 * UnsignedIntAttributeType that holds its number as a long.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vlanIdRangeType", propOrder = {
                                                "start",
                                                "end"
})
public class VlanIdRangeType
implements Serializable {

    // Both bounds are required in the schema binding, and nothing here checks that start is at
    // most end, so start 10 with end 5 is stored as given.
    @XmlElement(required = true)
    protected UnsignedIntAttributeType start;
    @XmlElement(required = true)
    protected UnsignedIntAttributeType end;


    public UnsignedIntAttributeType getStart() {
        return start;
    }

    public void setStart(final UnsignedIntAttributeType value) {
        this.start = value;
    }

    public UnsignedIntAttributeType getEnd() {
        return end;
    }

    public void setEnd(final UnsignedIntAttributeType value) {
        this.end = value;
    }

}
