/*
 * Lists VLANs as XML through JAXB, each VLAN extending JSCommonResourceInfo with a required
 * numeric vlanId, a range string, an L3 interface name, a type and a description. createVlan
 * builds empty entries that callers must add to the collection themselves, and size is set apart
 * from the collection.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Represents the collection of JunoScript 'vlan' elements.
 * 
 * @see VLAN
 */
@XmlRootElement(name = "vlans")
@XmlAccessorType(XmlAccessType.FIELD)
public class VLANs {

    /**
     * Represents a JunoScript 'vlan' element.
     * 
     * @see JSCommonResourceInfo
     */
    @XmlRootElement(name = "vlan")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class VLAN extends JSCommonResourceInfo {

        @XmlElement(required = false)
        private String description;

        /**
         * The VLAN number is an element, unlike the key attributes on scheduler, identity and
         * profile items; required=true marks only a generated schema, so a missing element reads
         * as 0.
         */
        @XmlElement(required = true)
        private int vlanId;

        /**
         * Free text next to the single vlanId; nothing here parses it or checks it against vlanId.
         */
        @XmlElement(required = false)
        private String vlanRange;

        @XmlElement(required = false)
        private String l3Interface;

        @XmlElement(required = false)
        private String vlanType;

        /**
         * No-argument constructor for JAXB to use while reading XML.
         */
        public VLAN() {
        };

        public String getVlanType() {
            return vlanType;
        }

        public void setVlanType(String vlanType) {
            this.vlanType = vlanType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getVlanId() {
            return vlanId;
        }

        public void setVlanId(int vlanId) {
            this.vlanId = vlanId;
        }

        public String getVlanRange() {
            return vlanRange;
        }

        public void setVlanRange(String vlanRange) {
            this.vlanRange = vlanRange;
        }

        public String getL3Interface() {
            return l3Interface;
        }

        public void setL3Interface(String l3Interface) {
            this.l3Interface = l3Interface;
        }

    }

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * An Integer so that null leaves the attribute out; callers set it to match vlans.
     */
    @XmlAttribute(name = "size")
    private Integer size;

    /**
     * Package-private but bound by FIELD access; items are written as vlan elements directly under
     * vlans, with no wrapper.
     */
    @XmlElement(name = "vlan", required = false)
    Collection<VLAN> vlans;

    public VLANs() {
    };

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Returns a fresh VLAN without adding it to vlans or touching size; the caller must put it
     * into the collection, which may still be null, and update size.
     */
    public VLAN createVlan() {
        return new VLAN();
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    /**
     * Returns the stored collection itself, so edits through it change what is marshalled.
     */
    public Collection<VLAN> getVlans() {
        return vlans;
    }

    public void setVlans(Collection<VLAN> vlans) {
        this.vlans = vlans;
    }
}
