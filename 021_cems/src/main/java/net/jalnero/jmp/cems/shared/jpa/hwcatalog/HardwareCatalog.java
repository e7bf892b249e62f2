/*
 * Maps the &lt;hardware-catalog&gt; XML to tables through JAXB and JPA field annotations on the
 * same classes. A catalog owns its location types and one HardwareElements group, and that group
 * lists the HardwareElementType rows of one family. Cascade ALL on these links means that
 * persisting the catalog persists the whole tree read from the XML.
 */
package net.jalnero.jmp.cems.shared.jpa.hwcatalog;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The hardware catalog of one device family as read from its hardware-catalog XML files
 * (&lt;hardware-catalog&gt; with the location types and the &lt;hardware-elements&gt;) and kept in
 * the database.
 */
@Entity
@Table(name = "HARDWARECATALOG")
@XmlRootElement(name = "hardware-catalog")
@XmlAccessorType(XmlAccessType.FIELD)
public class HardwareCatalog implements Serializable {

    /**
     * The generated database key is also written to and read from the XML as the Hjid attribute.
     */
    @Id
    @GeneratedValue
    @XmlAttribute(name = "Hjid")
    private Long hjid;

    /**
     * One-way one-to-many: the HARDWARECATALOG_HJID join column is kept in the location type
     * table, so LocationType needs no back-reference.
     */
    @XmlElementWrapper(name = "location-types")
    @XmlElement(name = "location-type")
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "HARDWARECATALOG_HJID")
    private List<LocationType> locationTypes;

    /**
     * Mapped as many-to-one, so the catalog row holds the foreign key to its elements group.
     */
    @XmlElement(name = "hardware-elements")
    @ManyToOne(cascade = CascadeType.ALL)
    private HardwareElements hardwareElements;

    public Long getHjid() { return hjid; }
    public void setHjid(Long hjid) { this.hjid = hjid; }
    public List<LocationType> getLocationTypes() { return locationTypes; }
    public void setLocationTypes(List<LocationType> locationTypes) { this.locationTypes = locationTypes; }
    public HardwareElements getHardwareElements() { return hardwareElements; }
    public void setHardwareElements(HardwareElements hardwareElements) { this.hardwareElements = hardwareElements; }

    /**
     * The hardware elements of one device family.
     */
    @Entity
    @Table(name = "HARDWAREELEMENTS")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class HardwareElements implements Serializable {
        @Id
        @GeneratedValue
        @XmlAttribute(name = "Hjid")
        private Long hjid;

        /**
         * This is the inverse side. The link is stored through each element's hardwareFamily,
         * which is XmlTransient and so not set by unmarshalling; it must be set on every element
         * before persisting, or the element is saved with no family.
         */
        @XmlElement(name = "hardware-element")
        @OneToMany(mappedBy = "hardwareFamily", cascade = CascadeType.ALL)
        private List<HardwareElementType> hardwareElement;

        @XmlElement(name = "family")
        private String family;

        public Long getHjid() { return hjid; }
        public void setHjid(Long hjid) { this.hjid = hjid; }
        /**
         * Creates the list on first access, so callers can add elements without a setter and never
         * get null.
         */
        public List<HardwareElementType> getHardwareElement() {
            if (hardwareElement == null) {
                hardwareElement = new java.util.ArrayList<HardwareElementType>();
            }
            return hardwareElement;
        }
        public String getFamily() { return family; }
        public void setFamily(String family) { this.family = family; }
    }
}
