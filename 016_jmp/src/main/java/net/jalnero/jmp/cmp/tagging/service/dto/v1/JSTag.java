/*
 * Describes one tag for XML exchange: a self uri, a separate href, the id written as a key
 * attribute, a required name and an optional type. Tags lists these and fills each uri and href
 * from the tag's id.
 */
package net.jalnero.jmp.cmp.tagging.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * One tag: its name and its access type (public, shared with all users, or private); renaming
 * changes the name, sharing the type.
 */
@XmlRootElement(name = "tag")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSTag {

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * This is kept apart from uri. Tags fills both from the same /{id} template but gives the href
     * its own URI link context.
     */
    @XmlAttribute(name = "href")
    private String link;

    /**
     * The numeric id is exposed under the attribute name key, not id.
     */
    @XmlAttribute(name = "key")
    private Integer id;

    @XmlElement(required = true)
    private String name;

    /**
     * Optional, so a tag sent without a type still unmarshals. A null type is left out of the XML.
     */
    @XmlElement(required = false)
    private String type;

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }

    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
