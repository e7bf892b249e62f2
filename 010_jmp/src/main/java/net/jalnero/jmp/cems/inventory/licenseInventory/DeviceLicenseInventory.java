/*
 * Groups a named device's license summaries and feature/SKU records into one serializable object
 * that JAXB can write as a root XML element, binding the three fields directly.
 */
package net.jalnero.jmp.cems.inventory.licenseInventory;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.AbstractManagedObject;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class DeviceLicenseInventory extends AbstractManagedObject implements Serializable {

    @XmlElement( required = true )
    private String deviceName;

    @XmlElement( required = true )
    private List< DeviceLicenseSummary > summary;

    @XmlElement( required = true )
    private List< DeviceLicenseFeatureSKU > sku;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName( String deviceName ) {
        this.deviceName = deviceName;
    }

    /**
     * Returns the stored list itself as a Collection, not a copy, so changes made through it reach
     * this object. It is null until setSummary is called. getSku works the same way.
     */
    public Collection< DeviceLicenseSummary > getSummary() {
        return summary;
    }

    public void setSummary( List< DeviceLicenseSummary > summary ) {
        this.summary = summary;
    }

    public Collection< DeviceLicenseFeatureSKU > getSku() {
        return sku;
    }

    public void setSku( List<DeviceLicenseFeatureSKU> sku ) {
        this.sku = sku;
    }

    /**
     * Returns null, and setMOID discards its argument, so no MOID is kept.
     */
    public String getMOID() {
        return null;
    }

    public void setMOID( String moid ) {
        // MOID is not kept for this object
    }

}
