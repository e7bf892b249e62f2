/*
 * User settings with one auto-logout value, default 5, whose setter refuses numbers outside 0 to
 * 120.
 */
package net.jalnero.jmp.cmp.applicationMgr.service.dto;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "user")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSUser {

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * This is an Integer so it can hold null; a null value drops the element from the output.
     */
    @XmlElement(name = "auto-logout", required = true)
    private Integer autoLogout = 5; // default auto-logout value

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Integer getAutoLogout() {
        return autoLogout;
    }

    /**
     * Null is accepted and stored, and 0 and 120 pass; -1 or 121 throws a WebApplicationException
     * with 400 Bad Request before the field changes.
     */
    public void setAutoLogout(Integer autoLogout) {
        if (autoLogout != null && (autoLogout < 0 || autoLogout > 120)) {
            throw new WebApplicationException(Response.Status.BAD_REQUEST);
        }
        this.autoLogout = autoLogout;
    }
}
