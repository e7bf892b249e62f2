package net.jalnero.jmp.cems.shared.jpa.hwcatalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * One location of a hardware element that other hardware plugs into. The first location
 * information gives its path (slash-separated names below the element, e.g. "PIC 0/Port 1") and
 * location type; further ones give other names of the same location.
 */
@Entity
@Table(name = "PLUGGABLELOCATIONTYPE")
@XmlAccessorType(XmlAccessType.FIELD)
public class PluggableLocationType implements Serializable {

    /**
     * Not part of the XML. The id is generated when the entity is persisted.
     */
    @Id
    @GeneratedValue
    @XmlTransient
    private Long hjid;

    /**
     * Order matters here. Entry 0 gives the path and type, and later entries only give other names
     * for the same location. The LOCATIONINFORMATION table holds the foreign key.
     */
    @XmlElement(name = "location-information")
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "PLUGGABLELOCATIONTYPE_HJID")
    private List<LocationInformation> locationInformation;

    /**
     * Creates the list on first use, so callers can add to it without a null check.
     */
    public List<LocationInformation> getLocationInformation() {
        if (locationInformation == null) {
            locationInformation = new ArrayList<LocationInformation>();
        }
        return locationInformation;
    }

    /**
     * One name of a pluggable location. In the first entry of the list, it is the slash-separated
     * path, and the type names a LocationType.
     */
    @Entity
    @Table(name = "LOCATIONINFORMATION")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class LocationInformation implements Serializable {
        @Id
        @GeneratedValue
        @XmlTransient
        private Long hjid;

        @XmlElement(name = "location-name")
        private String locationName;

        /** the name of a {@link LocationType} */
        @XmlElement(name = "location-type")
        private String locationType;

        public String getLocationName() { return locationName; }
        public void setLocationName(String locationName) { this.locationName = locationName; }
        public String getLocationType() { return locationType; }
        public void setLocationType(String locationType) { this.locationType = locationType; }
    }
}
