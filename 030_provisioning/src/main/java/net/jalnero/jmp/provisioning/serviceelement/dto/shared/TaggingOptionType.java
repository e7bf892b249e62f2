/*
 * Holds one VLAN tagging choice for XML binding: a single VLAN id, a range of ids, or a set of
 * tags, all kept in one Serializable field.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taggingOptionType", propOrder = {
                                                  "vlanIdOrVlanIdRangeOrVlanTags"
})
public class TaggingOptionType
implements Serializable {
    // Setting a value replaces any earlier choice, so only one of vlanId, vlanIdRange or vlanTags
    // is held, and the class of the value decides which element it is written as.
    @XmlElements( {
                   @XmlElement(name = "vlanId", type = UnsignedIntAttributeType.class),
                       @XmlElement(name = "vlanIdRange", type = VlanIdRangeType.class),
                       @XmlElement(name = "vlanTags", type = VlanTagsType.class)
})
    protected Serializable vlanIdOrVlanIdRangeOrVlanTags;


    public Serializable getVlanIdOrVlanIdRangeOrVlanTags() {
        return vlanIdOrVlanIdRangeOrVlanTags;
    }

    public void setVlanIdOrVlanIdRangeOrVlanTags(final Serializable value) {
        vlanIdOrVlanIdRangeOrVlanTags = value;
    }

}
