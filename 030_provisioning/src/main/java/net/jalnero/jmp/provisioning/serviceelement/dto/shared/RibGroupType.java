/*
 * Binds a RIB group as an ordered list of inet and inet6 entries. Each entry is a
 * StringAttributeType wrapped in a JAXBElement whose QName records which family it belongs to.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rib-group-type", propOrder = {"inetOrInet6", })
public class RibGroupType implements Serializable
{
    // Both element names carry the same value type, so a plain list could not tell them apart.
    // ObjectFactory's createRibGroupTypeInet and createRibGroupTypeInet6 build the entries with
    // this class as their scope.
    @XmlElementRefs({
        @XmlElementRef(name = "inet", type = JAXBElement.class),
        @XmlElementRef(name = "inet6", type = JAXBElement.class)
    })
    protected List<JAXBElement<StringAttributeType>> inetOrInet6;

    // Returns the live list, creating it empty on the first call. With no setter, callers add
    // entries to it directly.
    public List<JAXBElement<StringAttributeType>> getInetOrInet6(){
        if(this.inetOrInet6 == null){
            this.inetOrInet6 = new ArrayList<>();
        }

        return this.inetOrInet6;
    }
}
