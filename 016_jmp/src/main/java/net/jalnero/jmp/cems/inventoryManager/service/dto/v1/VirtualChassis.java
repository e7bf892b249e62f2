/*
 * XML data object for a virtual chassis, with a uri attribute marked for HATEOAS and a
 * chassis-exists element, both optional.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "virtual-chassis")
@XmlAccessorType(XmlAccessType.NONE)
public class VirtualChassis {

    @XmlAttribute(name = "uri", required = false)
    @HATEOAS(uri = "")
    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @XmlElement(name = "chassis-exists", required = false)
    private String chassis;

    public String getChassis() {
        return chassis;
    }

    public void setChassis(String chassis) {
        this.chassis = chassis;
    }
}
