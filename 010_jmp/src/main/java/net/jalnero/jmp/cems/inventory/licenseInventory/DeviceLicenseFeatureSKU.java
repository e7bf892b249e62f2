/*
 * Holds one license feature or SKU record of a device as a serializable managed object whose
 * fields are bound directly to XML, with change notifications routed to the destination in the
 * class annotation. Callers fill it through the setters. The nested FeatureSkuType enum turns the
 * numeric code or the name of a record kind into a constant, through a map built once at class
 * load. No MOID is kept, so the object has no MOID of its own.
 */
package net.jalnero.jmp.cems.inventory.licenseInventory;

import java.io.Serializable;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination = "topic/DbChangeNotification/CEMS")
@XmlAccessorType(XmlAccessType.FIELD)
public class DeviceLicenseFeatureSKU extends AbstractManagedObject implements Serializable {

    /**
     * Always returns null. setMOID ignores its argument, so a value passed there is never read
     * back.
     */
    @Override
    public String getMOID() {
        return null;
    }

    @Override
    public void setMOID( String moid ) {
        // MOID is not kept for this object
    }

    @XmlElement( required = true )
    private String licenseName = null;

    @XmlElement( required = true )
    private String featureName = null;

    @XmlElement( required = true )
    private LicenseStates state;

    private Date createdDate = null;

    @XmlElement( required = true )
    private int version;

    private FeatureSkuType featureSkuType = null;

    /**
     * Amount, originalTimeAllowed and timeRemaining are kept as plain text, and nothing in this
     * class parses or checks them.
     */
    private String amount = null;

    @XmlElement( required = true )
    private String originalTimeAllowed;

    private boolean active;

    @XmlElement( required = true )
    private String timeRemaining;

    @XmlElement( required = true )
    private Date startDate;

    @XmlElement( required = true )
    private Date endDate;

    private LicenseTypes type;

    public String getLicenseName() {
        return licenseName;
    }

    public void setLicenseName( String licenseName ) {
        this.licenseName = licenseName;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName( String featureName ) {
        this.featureName = featureName;
    }

    public LicenseStates getState() {
        return state;
    }

    public void setState( LicenseStates state ) {
        this.state = state;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate( Date createdDate ) {
        this.createdDate = createdDate;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion( int version ) {
        this.version = version;
    }

    /**
     * Each constant pairs a name with an int code: SKU is 0, FEATURE is 1 and UNKNOWN is -1. Each
     * toString returns the constant's own name.
     */
    public static enum FeatureSkuType {
        SKU( 0 ) {
            @Override
            public String toString() {
                return "SKU";
            }
        },
        FEATURE( 1 ) {
            @Override
            public String toString() {
                return "FEATURE";
            }
        },
        UNKNOWN( -1 ) {
            @Override
            public String toString() {
                return "UNKNOWN";
            }
        };

        private int code;

        FeatureSkuType( int code ) {
            this.code = code;
        }

        public int getType() {
            return code;
        }

        /**
         * Filled in the static block rather than in the constructor, because an enum's static
         * fields are not yet set while its constants are being built. The block must stay after
         * this declaration.
         */
        private static final Map< Integer, FeatureSkuType > lookup = new HashMap< Integer, FeatureSkuType >();

        static {
            for ( FeatureSkuType type : EnumSet.allOf( FeatureSkuType.class ) ) {
                lookup.put( type.getType(), type );
            }
        }

        /**
         * Returns null, not UNKNOWN, for a code with no constant, such as 5.
         */
        public static FeatureSkuType getFeatureSkuType( int code ) {
            return lookup.get( code );
        }

        /**
         * Upper-cases the name, maps it to its code and then back to a constant: "feature" gives
         * FEATURE, then code 1, then FEATURE. A name matching no constant makes valueOf throw
         * IllegalArgumentException, and a null name throws NullPointerException.
         */
        public static FeatureSkuType lookup( String name ) {
            return getFeatureSkuType( getTypeByString( name ) );
        }

        public static int getTypeByString( String name ) {
            return FeatureSkuType.valueOf( name.toUpperCase() ).getType();
        }

    }

    public FeatureSkuType getFeatureSkuType() {
        return featureSkuType;
    }

    public void setFeatureSkuType( FeatureSkuType featureSkuType ) {
        this.featureSkuType = featureSkuType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount( String amount ) {
        this.amount = amount;
    }

    public String getOriginalTimeAllowed() {
        return originalTimeAllowed;
    }

    public void setOriginalTimeAllowed( String originalTimeAllowed ) {
        this.originalTimeAllowed = originalTimeAllowed;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive( boolean active ) {
        this.active = active;
    }

    public String getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining( String timeRemaining ) {
        this.timeRemaining = timeRemaining;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate( Date startDate ) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate( Date endDate ) {
        this.endDate = endDate;
    }

    public LicenseTypes getType() {
        return type;
    }

    public void setType( LicenseTypes type ) {
        this.type = type;
    }
}
