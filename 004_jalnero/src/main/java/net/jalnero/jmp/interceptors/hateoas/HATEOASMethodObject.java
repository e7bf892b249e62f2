package net.jalnero.jmp.interceptors.hateoas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Value of a DTO property marked @HATEOASMethod: the link of the operation, filled in by
 * HATEOASPostProcessInterceptor from the annotation's href.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class HATEOASMethodObject {

    /**
     * Written as the href attribute of the property's element, not as child text; a null link
     * leaves the attribute out.
     */
    @XmlAttribute(name = "href")
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
