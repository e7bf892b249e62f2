package net.jalnero.jmp.websvc.common;

import javax.ws.rs.Path;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Base of the REST service implementations: each is served at its class's own path under /api and answers its
 * root resource with itself, whose uri is that path.
 */
@XmlAccessorType(XmlAccessType.NONE)
public abstract class RestServiceRoot extends WebSvcAbstract {

    @XmlAttribute(name = "uri")
    public String getUri() {
        // The concrete class must carry @Path; for example, "/space/tag-management" gives
        // "/api/space/tag-management".
        return "/api" + getClass().getAnnotation(Path.class).value();
    }

    /** The link of one of the root's collections. */
    protected String link(String collection) {
        // The collection is appended as is, so it must begin with "/".
        return getUri() + collection;
    }

    /** The value a bean answered, or the mapped 404 when it has none. */
    protected <T> T found(T value, String what) {
        if (value == null) {
            // A null value is answered as 404 "<what> not found".
            throwWebApplicationException(Response.Status.NOT_FOUND, what + " not found");
        }
        return value;
    }
}
