/*
 * Settings root whose two children, user and device, are HATEOAS method objects marked with the
 * links /user and /device and written in that order per propOrder. The uri attribute is marked
 * with an empty HATEOAS uri.
 */
package net.jalnero.jmp.cmp.applicationMgr.service.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethod;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethodObject;

@XmlRootElement(name = "settings")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"user", "device"})
public class JSSettings {

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    // No default is set, so user and device stay null until a setter runs; required=true shapes
    // schema generation and is not enforced when marshalling.
    @HATEOASMethod(href = "/user", description = "user-settings", context = HATEOAS.LinkTypeEnum.URI)
    @XmlElement(name = "user", required = true)
    private HATEOASMethodObject user;

    @HATEOASMethod(href = "/device", description = "device-settings", context = HATEOAS.LinkTypeEnum.URI)
    @XmlElement(name = "device", required = true)
    private HATEOASMethodObject device;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public HATEOASMethodObject getUser() {
        return user;
    }

    public void setUser(HATEOASMethodObject user) {
        this.user = user;
    }

    public HATEOASMethodObject getDevice() {
        return device;
    }

    public void setDevice(HATEOASMethodObject device) {
        this.device = device;
    }

}
