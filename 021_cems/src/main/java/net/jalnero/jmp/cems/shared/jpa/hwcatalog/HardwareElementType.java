/*
 * JPA entity, also bound to XML by JAXB, for one catalog hardware element. Its part numbers and
 * pluggable locations are child entities that it persists through cascade. The named queries find
 * an element by model number, or by any of its part numbers through a join.
 */
package net.jalnero.jmp.cems.shared.jpa.hwcatalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;

/**
 * One kind of hardware (&lt;hardware-element&gt;): its model number, description, component type,
 * the part numbers it is sold under and the locations other hardware plugs into.
 */
@Entity
@Table(name = "HARDWAREELEMENTTYPE")
@NamedQueries({
    // Nothing here makes model numbers unique, so this query returns a list that can hold more
    // than one element.
    @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareElementType.getHwElementByModel",
        query = "select h from HardwareElementType h where h.modelNumber = :modelNumber"),
    @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareElementType.getHwElementByPart",
        query = "select distinct h from HardwareElementType h join h.partNumberItems p where p.partNumber = :partNumber")
})
@XmlAccessorType(XmlAccessType.FIELD)
public class HardwareElementType implements Serializable {

    // The generated key is also read from and written to the XML as the Hjid attribute.
    @Id
    @GeneratedValue
    @XmlAttribute(name = "Hjid")
    private Long hjid;

    @XmlElement(name = "model-number")
    private String modelNumber;

    @XmlElement(name = "description")
    private String description;

    @XmlElement(name = "component-type")
    private String componentType;

    // Each &lt;part-number&gt; element becomes one item holding its text. The link is stored
    // through the item's elementType, which is XmlTransient, so it has to be set on each item
    // before saving.
    @XmlElement(name = "part-number")
    @OneToMany(mappedBy = "elementType", cascade = CascadeType.ALL)
    private List<HardwareElementTypePartNumberItem> partNumberItems;

    // Many-to-one with cascade, so the element row holds the key to its locations block and saving
    // the element saves that block.
    @XmlElement(name = "pluggable-locations")
    @ManyToOne(cascade = CascadeType.ALL)
    private PluggableLocations pluggableLocations;

    // Left out of the XML. This side holds the foreign key that fills
    // HardwareElements.hardwareElement.
    @XmlTransient
    @ManyToOne
    private HardwareCatalog.HardwareElements hardwareFamily;

    // There is no setter for the key; it is set when the row is inserted or when it is read from
    // XML.
    public Long getHjid() { return hjid; }
    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getComponentType() { return componentType; }
    public void setComponentType(String componentType) { this.componentType = componentType; }
    // Creates the list lazily, so callers and JAXB always get a list they can add to, never null.
    public List<HardwareElementTypePartNumberItem> getPartNumberItems() {
        if (partNumberItems == null) {
            partNumberItems = new ArrayList<HardwareElementTypePartNumberItem>();
        }
        return partNumberItems;
    }
    public PluggableLocations getPluggableLocations() { return pluggableLocations; }
    public void setPluggableLocations(PluggableLocations pluggableLocations) { this.pluggableLocations = pluggableLocations; }
    public HardwareCatalog.HardwareElements getHardwareFamily() { return hardwareFamily; }
    public void setHardwareFamily(HardwareCatalog.HardwareElements hardwareFamily) { this.hardwareFamily = hardwareFamily; }

    /**
     * One part number of the hardware element.
     */
    @Entity
    @Table(name = "HARDWAREELEMENTTYPEPARTNUMBE_0")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class HardwareElementTypePartNumberItem implements Serializable {
        /**
         * Left out of the XML, unlike the key of the element type, so part-number items appear in
         * the XML as plain text only.
         */
        @Id
        @GeneratedValue
        @XmlTransient
        private Long hjid;

        /**
         * The text content of the &lt;part-number&gt; element is mapped to this field.
         */
        @XmlValue
        private String partNumber;

        /**
         * Holds the foreign key to the element type. Because it is left out of the XML, it is null
         * after unmarshalling until the code sets it.
         */
        @XmlTransient
        @ManyToOne
        private HardwareElementType elementType;

        public String getPartNumber() { return partNumber; }
        public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
        public HardwareElementType getElementType() { return elementType; }
        public void setElementType(HardwareElementType elementType) { this.elementType = elementType; }
    }

    /**
     * The locations of the hardware element that other hardware plugs into.
     */
    @Entity
    @Table(name = "PLUGGABLELOCATIONS")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class PluggableLocations implements Serializable {
        @Id
        @GeneratedValue
        @XmlTransient
        private Long hjid;

        /**
         * One-way one-to-many: the PLUGGABLELOCATIONS_HJID join column is kept in the location
         * type table.
         */
        @XmlElement(name = "pluggable-location")
        @OneToMany(cascade = CascadeType.ALL)
        @JoinColumn(name = "PLUGGABLELOCATIONS_HJID")
        private List<PluggableLocationType> pluggableLocation;

        /**
         * Same lazy creation as the other lists, so the caller always gets a list it can change,
         * never null.
         */
        public List<PluggableLocationType> getPluggableLocation() {
            if (pluggableLocation == null) {
                pluggableLocation = new ArrayList<PluggableLocationType>();
            }
            return pluggableLocation;
        }
    }
}
