/*
 * Holds one SONET interface service-element value for XML binding: a name, an optional
 * encapsulation and MTU, and one sub-interface. With FIELD access, JAXB reads and writes the
 * protected fields directly, and propOrder fixes the order of their elements on output.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sonetIntfSEValueType", propOrder = {
                                                     "name",
                                                     "encapsulation",
                                                     "mtu",
                                                     "sonetSubIntf"
})
public class SonetIntfSEValueType implements Serializable {

    // Required in the schema binding, but the setter stores null without complaint and nothing
    // here checks it.
    @XmlElement(required = true)
    protected StringAttributeType name;
    protected SonetEncapValueType encapsulation;
    // A boxed Long, so an absent MTU element stays null rather than reading as zero.
    protected Long mtu;
    @XmlElement(required = true)
    protected SonetSubIntfType sonetSubIntf;

    public StringAttributeType getName() {
        return name;
    }

    public void setName(StringAttributeType value) {
        this.name = value;
    }

    public SonetEncapValueType getEncapsulation() {
        return encapsulation;
    }

    public void setEncapsulation(SonetEncapValueType value) {
        this.encapsulation = value;
    }

    public Long getMtu() {
        return mtu;
    }

    public void setMtu(Long value) {
        this.mtu = value;
    }

    public SonetSubIntfType getSonetSubIntf() {
        return sonetSubIntf;
    }

    public void setSonetSubIntf(SonetSubIntfType value) {
        this.sonetSubIntf = value;
    }

}
