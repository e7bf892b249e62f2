/*
 * Holds a list of applications for XML output. The outer applications element carries uri and size
 * attributes and wraps one application element per entry in the collection. Each entry, a nested
 * static class, holds an id, name, version, title, description and release type, plus uri and href
 * attributes. The collection's getter carries a HATEOAS template of /{id}, and three entry getters
 * carry Sortable and Filterable markers.
 */
package net.jalnero.jmp.cmp.applicationMgr.service.dto;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;
import net.jalnero.jmp.parsers.annotations.Filterable;
import net.jalnero.jmp.parsers.annotations.Sortable;

@XmlRootElement(name = "applications")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSApplicationConfigs {
    /**
     * This field is public and mapped by field access; a null collection and an empty one both
     * produce no application elements.
     */
    @XmlElement(name = "application", required = true)
    public Collection<JSApplicationConfig> collAppInfoDTO;

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * Kept apart from the collection and never computed from it; a caller must set it, otherwise
     * the size attribute is left out.
     */
    @XmlAttribute(name = "size")
    private Integer totalSize;

    @HATEOAS(uri = "/{id}", href = "/{id}", context = HATEOAS.LinkTypeEnum.URI)
    public Collection<JSApplicationConfig> getCollAppInfoDTO() {
        return collAppInfoDTO;
    }

    public void setCollAppInfoDTO(Collection<JSApplicationConfig> collAppInfoDTO) {
        this.collAppInfoDTO = collAppInfoDTO;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    @XmlRootElement(name = "application")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(propOrder = {"link", "uri", "id", "appName", "title", "description", "appVersion", "releaseType"})
    public static class JSApplicationConfig {
        @XmlElement(required = true)
        private Integer id;

        @XmlElement(required = true)
        private String appName;

        @XmlElement(required = true)
        private String appVersion;

        @XmlElement(required = true)
        private String title;

        @XmlElement(required = true)
        private String description;

        // Unannotated but still mapped by field access, as an element named releaseType; every new
        // entry starts at R1 until it is set.
        private String releaseType = "R1";

        @XmlAttribute(name = "uri")
        private String uri;

        @XmlAttribute(name = "href")
        private String link;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        // The sort and filter key is name, not appName, so queries must use that name; description
        // carries no such marker.
        @Sortable(moAttrName = "name")
        @Filterable(moAttrName = "name")
        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        @Sortable(moAttrName = "appVersion")
        @Filterable(moAttrName = "appVersion")
        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        @Sortable(moAttrName = "title")
        @Filterable(moAttrName = "title")
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getReleaseType() {
            return releaseType;
        }

        public void setReleaseType(String releaseType) {
            this.releaseType = releaseType;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
