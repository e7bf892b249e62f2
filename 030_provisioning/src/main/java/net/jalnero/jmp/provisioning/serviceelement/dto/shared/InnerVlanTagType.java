/*
 * Holds one inner VLAN tag for XML binding, either a single integer value or a range, kept in one
 * untyped field that JAXB fills from whichever of the two child elements appears.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "innerVlanTagType", propOrder = {"innerOrInnerRange"})
public class InnerVlanTagType implements Serializable
{
    // JAXB picks the Java type from the element name: an inner element yields an
    // IntegerAttributeType and an innerRange element yields a RangeType. On writing, the runtime
    // class of the value chooses the element name.
    @XmlElements({
        @XmlElement(name = "inner", type = IntegerAttributeType.class),
        @XmlElement(name = "innerRange", type = RangeType.class)
    })
    protected Object innerOrInnerRange;

    public Object getInnerOrInnerRange(){
        return innerOrInnerRange;
    }

    // Only an IntegerAttributeType or a RangeType matches the element mapping above.
    public void setInnerOrInnerRange(Object value){
        this.innerOrInnerRange = value;
    }
}
