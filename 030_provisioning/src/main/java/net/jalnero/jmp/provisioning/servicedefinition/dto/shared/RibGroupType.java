/*
 * Holds a list of inet and inet6 entries, each wrapped in a JAXBElement whose QName records which
 * family it belongs to. The list is created lazily by the getter.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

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
@XmlType(name = "rib-group-type", propOrder = {"inetOrInet6"})
public class RibGroupType implements Serializable
{

    // Both refs share the value type StringAttributeType, so only the element name on each
    // JAXBElement tells the two families apart.
    @XmlElementRefs({
                        @XmlElementRef(name = "inet", type = JAXBElement.class),
                        @XmlElementRef(name = "inet6", type = JAXBElement.class)
                    })
    protected List<JAXBElement<StringAttributeType>> inetOrInet6;

    // Lazily creates the list and returns it live, with no setter. Adding to the returned list is
    // the only way to populate it, and an empty list writes no elements.
    public List<JAXBElement<StringAttributeType>> getInetOrInet6()
    {
        if (inetOrInet6 == null)
        {
            inetOrInet6 = new ArrayList<>();
        }
        return this.inetOrInet6;
    }

}
