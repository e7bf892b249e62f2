package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * This holds exactly one value, chosen between two element names. The element name that was read,
 * ip_number or as_number, is kept inside the JAXBElement and identifies the alternative.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "communityIDType", propOrder = {
    "asNumberOrIpNumber"
})
public class CommunityIDType implements Serializable {

    // Both references resolve through the XmlElementDecl factory methods in ObjectFactory that are
    // scoped to this class. Adding another alternative needs a matching declaration there.
    @XmlElementRefs({
        @XmlElementRef(name = "ip_number", namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", type = JAXBElement.class),
        @XmlElementRef(name = "as_number", namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", type = JAXBElement.class)
    })
    protected JAXBElement<Object> asNumberOrIpNumber;

    /**
     * Gets the value of the asNumberOrIpNumber property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Object }{@code >}
     *     {@link JAXBElement }{@code <}{@link Object }{@code >}
     *     
     */
    public JAXBElement<Object> getAsNumberOrIpNumber() {
        return asNumberOrIpNumber;
    }

    /**
     * Sets the value of the asNumberOrIpNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Object }{@code >}
     *     {@link JAXBElement }{@code <}{@link Object }{@code >}
     *     
     */
    public void setAsNumberOrIpNumber(JAXBElement<Object> value) {
        // Replacing the value also replaces the element name, so switching between the as_number
        // and ip_number forms happens only through the JAXBElement that is passed in.
        this.asNumberOrIpNumber = value;
    }

}
