/*
 * Lists the objects a tag is attached to under one targets root, with its own uri and a size
 * attribute. Each Target carries only an href naming the object and the mapping id, written as
 * key. Unlike Tags, the entry collection has no HATEOAS annotation, so each link is whatever the
 * code filling the list sets.
 */
package net.jalnero.jmp.cmp.tagging.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * The objects a tag is attached to. Each target names its object by href; its key is the id of
 * the tag-to-object mapping, which the DELETE of /tags/{id}/targets/{tgtId} takes.
 */
@XmlRootElement(name = "targets")
@XmlAccessorType(XmlAccessType.FIELD)
public class Targets {

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    @XmlAttribute(name = "size")
    private Integer totalSize;

    /**
     * Each entry is written as a repeated target element with no wrapper. A null collection simply
     * produces no target elements.
     */
    @XmlElement(name = "target")
    private Collection<Target> targets;

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }

    public Integer getTotalSize() { return totalSize; }
    public void setTotalSize(Integer totalSize) { this.totalSize = totalSize; }

    public Collection<Target> getTargets() { return targets; }
    public void setTargets(Collection<Target> targets) { this.targets = targets; }

    /**
     * This nested class is also a root element, so a single target can be marshalled on its own.
     */
    @XmlRootElement(name = "target")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Target {

        /**
         * The href is the only required part of a target. The key identifies the mapping, not the
         * tagged object.
         */
        @XmlAttribute(name = "href", required = true)
        private String link;

        @XmlAttribute(name = "key")
        private Integer id;

        public String getLink() { return link; }
        public void setLink(String link) { this.link = link; }

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
    }
}
