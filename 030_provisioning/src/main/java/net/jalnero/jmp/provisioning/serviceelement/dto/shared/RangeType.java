/*
 * Binds an integer range as a required start element followed by a required end element, each an
 * IntegerAttributeType. InnerVlanTagType uses it for its innerRange choice.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rangeType", propOrder = {"start", "end"})
public class RangeType implements Serializable
{
    // No ordering rule between start and end is kept here. Both bounds are stored exactly as
    // given, and either one is null until it is set or read.
    @XmlElement(required = true)
    protected IntegerAttributeType start;
    @XmlElement(required = true)
    protected IntegerAttributeType end;

    public IntegerAttributeType getStart(){
        return start;
    }

    public void setStart(IntegerAttributeType value){
        this.start = value;
    }

    public IntegerAttributeType getEnd(){
        return end;
    }

    public void setEnd(IntegerAttributeType value){
        this.end = value;
    }
}
