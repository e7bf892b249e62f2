/*
 * Lists device image packages as a packages element with a total-size attribute, a self URI and
 * one package child per entry. Each entry is the nested summary type, which holds only the key,
 * URI, file name, version and platform type. File name and version are tagged as sortable and
 * filterable under the attribute names given in their annotations.
 */
package net.jalnero.jmp.cems.deviceImageManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.cems.deviceImageManager.DevPlatformType;
import net.jalnero.jmp.interceptors.hateoas.HATEOAS;
import net.jalnero.jmp.parsers.annotations.Filterable;
import net.jalnero.jmp.parsers.annotations.Sortable;

@XmlRootElement(name = "packages")
@XmlAccessorType(XmlAccessType.FIELD)
public class DeviceImages {

    /**
     * Written as the size attribute. It is set separately from the collection, and nothing here
     * keeps the two in step.
     */
    @XmlAttribute(name = "size")
    private Integer totalSize = null;

    public Integer getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(final Integer totalSize) {
        this.totalSize = totalSize;
    }

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    public String getUri() {
        return this.uri;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    /**
     * Shares the simple name DeviceImage and the root element name package with the standalone DTO
     * in this package, so code using both must qualify one. Here the key is a String rather than
     * an Integer.
     */
    @XmlRootElement(name = "package")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(propOrder = { "imageFileName", "imageVersion", "platformType" })
    public static class DeviceImage {

        // Unlike the list's own uri, this attribute carries no HATEOAS annotation of its own.
        @XmlAttribute(name = "uri")
        private String uri = null;

        public String getUri() {
            return this.uri;
        }

        public void setUri(final String uri) {
            this.uri = uri;
        }

        @XmlAttribute(name = "key")
        private String id = null;

        public String getId() {
            return this.id;
        }

        public void setId(final String id) {
            this.id = id;
        }

        // Each moAttrName value names the attribute used when sorting or filtering by this field;
        // for file name and version it repeats the field name.
        @XmlElement(name = "fileName", required = true)
        @Sortable(moAttrName = "imageFileName")
        @Filterable(moAttrName = "imageFileName")
        private String imageFileName = null;

        public String getImageFileName() {
            return this.imageFileName;
        }

        public void setImageFileName(final String imageFileName) {
            this.imageFileName = imageFileName;
        }

        @XmlElement(name = "version", required = true)
        @Sortable(moAttrName = "imageVersion")
        @Filterable(moAttrName = "imageVersion")
        private String imageVersion = null;

        public String getImageVersion() {
            return this.imageVersion;
        }

        public void setImageVersion(final String imageVersion) {
            this.imageVersion = imageVersion;
        }

        @XmlElement(required = true)
        private DevPlatformType platformType = null;

        public DevPlatformType getPlatformType() {
            return this.platformType;
        }

        public void setPlatformType(final DevPlatformType platformType) {
            this.platformType = platformType;
        }
    }

    /**
     * Sets the collection of device images contained in this list.
     * 
     * @param deviceImages
     *            a collection of DeviceImage instances.
     */
    public void setDeviceImages(final Collection<DeviceImage> deviceImages) {
        this.deviceImages = deviceImages;
    }

    /**
     * There is no wrapper element, so each entry is written as a direct package child. The HATEOAS
     * template /{id}, with application context, sits on the collection field rather than on each
     * entry.
     */
    @XmlElement(name = "package", required = true)
    @HATEOAS(uri = "/{id}", context = HATEOAS.LinkTypeEnum.APPLICATION)
    private Collection<DeviceImage> deviceImages = null;

    /**
     * Returns the contained device images.
     * 
     * @return a collection of DeviceImage instances.
     */
    public Collection<DeviceImage> getDeviceImages() {
        return this.deviceImages;
    }
}
