/*
 * Wraps a single sub-interface choice for XML binding: the one field holds either an
 * FrEncapSubIntfType or a PppEncapSubIntfType, typed as Serializable so both fit.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sonetSubIntfType", propOrder = {
                                                 "frEncapSubIntfOrPppEncapSubIntf"
})
public class SonetSubIntfType implements Serializable {

    // The runtime class of the stored value picks the element name that is written, and on
    // reading, the element name picks which class is built; only one choice is held at a time.
    @XmlElements( {
                  @XmlElement(name = "frEncapSubIntf", type = FrEncapSubIntfType.class),
                  @XmlElement(name = "pppEncapSubIntf", type = PppEncapSubIntfType.class)
})
    protected Serializable frEncapSubIntfOrPppEncapSubIntf;

    public Serializable getFrEncapSubIntfOrPppEncapSubIntf() {
        return frEncapSubIntfOrPppEncapSubIntf;
    }

    public void setFrEncapSubIntfOrPppEncapSubIntf(Serializable value) {
        this.frEncapSubIntfOrPppEncapSubIntf = value;
    }

}
