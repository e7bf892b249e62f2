/*
 * Describes VLAN tagging for XML binding: a required outer tag, optional outer and inner TPID
 * strings, and a list of inner VLAN tags, written in that order. The inner tags have no setter, so
 * callers fill them through the live list that the getter returns.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vlanTagsType", propOrder = {
                                             "outer",
                                             "outerTPID",
                                             "innerTPID",
                                             "innerVlanTag"
})
public class VlanTagsType
implements Serializable {

    @XmlElement(required = true)
    protected IntegerAttributeType outer;
    // Optional: when left null, these TPID elements are left out of the output.
    protected StringAttributeType outerTPID;
    protected StringAttributeType innerTPID;
    protected List<InnerVlanTagType> innerVlanTag;


    public IntegerAttributeType getOuter() {
        return outer;
    }

    public void setOuter(final IntegerAttributeType value) {
        this.outer = value;
    }

    public StringAttributeType getOuterTPID() {
        return outerTPID;
    }

    public void setOuterTPID(final StringAttributeType value) {
        this.outerTPID = value;
    }

    public StringAttributeType getInnerTPID() {
        return innerTPID;
    }

    public void setInnerTPID(final StringAttributeType value) {
        this.innerTPID = value;
    }

    // Creates the list on the first call and returns that same list afterwards, so
    // getInnerVlanTag().add(tag) adds a tag; an empty list writes no innerVlanTag elements.
    public List<InnerVlanTagType> getInnerVlanTag() {
        if (this.innerVlanTag == null) {
            this.innerVlanTag = new ArrayList<InnerVlanTagType>();
        }
        return this.innerVlanTag;
    }

}
