/*
 * Groups a physical interface, a sub-interface and a TaggingOptionType into one VLAN-based
 * interface element, and propOrder writes them in that order.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vlanBasedIntfType", propOrder = {
                                                  "phyIntf",
                                                  "subIntf",
                                                  "taggingOption"
})
public class VlanBasedIntfType
implements Serializable {

    // All three fields are required in the schema binding, yet the setters store null without
    // complaint, so a field left null yields output without that required element.
    @XmlElement(required = true)
    protected EtherPhyIntfType phyIntf;
    @XmlElement(required = true)
    protected EtherSubIntfType subIntf;
    // The tagging option itself holds exactly one of a VLAN id, an id range or a tag set.
    @XmlElement(required = true)
    protected TaggingOptionType taggingOption;


    public EtherPhyIntfType getPhyIntf() {
        return phyIntf;
    }

    public void setPhyIntf(final EtherPhyIntfType value) {
        this.phyIntf = value;
    }

    public EtherSubIntfType getSubIntf() {
        return subIntf;
    }

    public void setSubIntf(final EtherSubIntfType value) {
        this.subIntf = value;
    }

    public TaggingOptionType getTaggingOption() {
        return taggingOption;
    }

    public void setTaggingOption(final TaggingOptionType value) {
        this.taggingOption = value;
    }

}
