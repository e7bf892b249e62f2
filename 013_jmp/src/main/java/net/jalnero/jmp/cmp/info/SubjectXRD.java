/*
 * JAXB-bound XRD document describing one subject: its subject string, its links, and one
 * <http-method> element per method inside an <http-methods> wrapper. With NONE access only the
 * annotated fields are mapped, so the getters and setters add no XML.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "XRD")
@XmlAccessorType(XmlAccessType.NONE)
public class SubjectXRD implements Serializable {

    @XmlTransient
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "Subject")
    private String subject;
    @XmlElement(name = "Link")
    private Collection<InfoURILink> link;
    @XmlElementWrapper(name = "http-methods")
    @XmlElement(name = "http-method")
    private Collection<MethodXRD> methods;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Collection<MethodXRD> getMethods() {
        return methods;
    }

    public void setMethods(Collection<MethodXRD> methods) {
        this.methods = methods;
    }

    public Collection<InfoURILink> getLink() {
        return link;
    }

    public void setLink(Collection<InfoURILink> link) {
        this.link = link;
    }

    /**
     * Returns the first link whose rel is exactly "describedBy" (case matters), or null when the
     * link collection is null, empty or has no such entry; links with a null rel are skipped.
     */
    public InfoURILink getDescribedByLink() {
        InfoURILink toReturn = null;

        if (link != null) {
            for (InfoURILink linkItem : link) {
                if ("describedBy".equals(linkItem.getRel())) {
                    toReturn = linkItem;
                    break;
                }
            }
        }
        return toReturn;
    }

}
