package net.jalnero.jmp.cmp.tagging.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * List of the tags the user can see; the size attribute is set by the caller.
 */
@XmlRootElement(name = "tags")
@XmlAccessorType(XmlAccessType.FIELD)
public class Tags {

    /**
     * Declared required, so the generated schema demands it on every tags element.
     */
    @XmlAttribute(name = "uri", required = true)
    @HATEOAS(uri = "")
    private String uri;

    /**
     * Set only by the caller. While it is null, JAXB leaves the size attribute out.
     */
    @XmlAttribute(name = "size")
    private Integer totalSize;

    // Each tag's uri and href are filled in from its id.
    @HATEOAS(uri = "/{id}", href = "/{id}", context = HATEOAS.LinkTypeEnum.URI)
    @XmlElement(name = "tag")
    private Collection<JSTag> tags;

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }

    public Integer getTotalSize() { return totalSize; }
    public void setTotalSize(Integer totalSize) { this.totalSize = totalSize; }

    public Collection<JSTag> getTags() { return tags; }
    public void setTags(Collection<JSTag> tags) { this.tags = tags; }
}
