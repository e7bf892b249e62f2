/*
 * Lists software identities as XML through JAXB under a software-identities root, each identity
 * carrying a name, numeric version parts, a device family, a release string and a classification,
 * plus a required numeric key attribute. Both classes use FIELD access, so JAXB reads the fields
 * directly and the accessors serve Java callers. The collection field carries no HATEOAS template;
 * only the list's uri field does.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Represents a collection of 'software-identity' elements.
 * 
 * @see SoftwareIdentity
 */
@XmlRootElement(name = "software-identities")
@XmlAccessorType(XmlAccessType.FIELD)
public class SoftwareIdentities implements Serializable {

    /**
     * Represents a JunoScript 'software-identity' element.
     * 
     */
    @XmlRootElement(name = "software-identity")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class SoftwareIdentity {

        @XmlElement(required = false)
        private String name;

        /**
         * majorVersion, minorVersion and buildNumber are ints, so they are always written; absent
         * elements read as 0.
         */
        @XmlElement(required = false)
        private int majorVersion;

        @XmlElement(required = false)
        private int minorVersion;

        /**
         * A double, so it is written in decimal form rather than as an integer, and a missing
         * element reads as 0.0.
         */
        @XmlElement(required = false)
        private double revisionNumber;

        @XmlElement(required = false)
        private int buildNumber;

        @XmlElement(required = false)
        private String deviceFamily;

        /**
         * Free text kept beside the numeric version parts; nothing here keeps the two in step.
         */
        @XmlElement(required = false)
        private String softwareReleaseVersion;

        @XmlElement(required = false)
        private String Classification;

        /**
         * The key attribute; required=true marks only a generated schema, so a missing key on
         * input reads as 0.
         */
        @XmlAttribute(name = "key", required = true)
        private int id;

        /**
         * No-argument constructor for JAXB to use while reading XML.
         */
        public SoftwareIdentity() {
        };

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMajorVersion() {
            return this.majorVersion;
        }

        public void setMajorVersion(int majorVersion) {
            this.majorVersion = majorVersion;
        }

        public int getMinorVersion() {
            return this.minorVersion;
        }

        public void setMinorVersion(int minorVersion) {
            this.minorVersion = minorVersion;
        }

        public double getRevisionNumber() {
            return this.revisionNumber;
        }

        public void setRevisionNumber(double revisionNumber) {
            this.revisionNumber = revisionNumber;
        }

        public int getBuildNumber() {
            return this.buildNumber;
        }

        public void setBuildNumber(int buildNumber) {
            this.buildNumber = buildNumber;
        }

        public String getDeviceFamily() {
            return this.deviceFamily;
        }

        public void setDeviceFamily(String deviceFamily) {
            this.deviceFamily = deviceFamily;
        }

        public String getSoftwareReleaseVersion() {
            return this.softwareReleaseVersion;
        }

        public void setSoftwareReleaseVersion(String softwareReleaseVersion) {
            this.softwareReleaseVersion = softwareReleaseVersion;
        }

        public String getClassification() {
            return this.Classification;
        }

        /**
         * Assigns the capitalized field without this., which works because the parameter name
         * differs from the field in case.
         */
        public void setClassification(String classification) {
            Classification = classification;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * An Integer so that null leaves the attribute out; callers set it, since nothing derives it
     * from identities.
     */
    @XmlAttribute(name = "size")
    private Integer size;

    /**
     * Package-private, yet bound like the private fields because FIELD access covers every
     * non-static, non-transient field; items go directly under the root as software-identity
     * elements.
     */
    @XmlElement(name = "software-identity", required = false)
    Collection<SoftwareIdentity> identities;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Collection<SoftwareIdentity> getIdentities() {
        return identities;
    }

    /**
     * Keeps the caller's collection reference rather than a copy, so later changes to it show up
     * in output.
     */
    public void setIdentities(Collection<SoftwareIdentity> identities) {
        this.identities = identities;
    }

}
