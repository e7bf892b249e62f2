/*
 * Persists one license-usage summary per name and device in table LicenseUsageSummary, filled from
 * XML. The XML supplies the counts (given, licensed, used, needed) and the validity strings. The
 * device name and the owning managed element are marked XmlTransient, so the XML never carries
 * them. Instead, beforeUnmarshal copies them in from the unmarshalling context and the parent
 * object.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;

@ManagedObject("net.jalnero.jmp.cems.inventory.licenseInventory.DeviceLicenseSummary")
@Entity
@Table(name = "LicenseUsageSummary", uniqueConstraints = {@UniqueConstraint(columnNames = {"name", "deviceName"})})
public class LicenseUsageSummaryEntity extends CommonResourceInfoEntity {
    // Under utf8_general_ci, comparisons on this column ignore case, and that applies to its part
    // of the (name, deviceName) unique constraint as well.
    @XmlTransient
    @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
    private String deviceName;
    private int given;
    private int licensed;
    private int used;
    private int needed;
    private String validityType;
    private String remainingValidityValue;
    // Optional and lazily fetched; since it is excluded from XML, beforeUnmarshal is its only
    // source during unmarshalling.
    @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private ManagedElementEntity hostingMe;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Basic
    public int getGiven() {
        return given;
    }

    public void setGiven(int given) {
        this.given = given;
    }

    @Basic
    public int getLicensed() {
        return licensed;
    }

    public void setLicensed(int licensed) {
        this.licensed = licensed;
    }

    @Basic
    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    @Basic
    public int getNeeded() {
        return needed;
    }

    public void setNeeded(int needed) {
        this.needed = needed;
    }

    public String getValidityType() {
        return validityType;
    }

    public void setValidityType(String validityType) {
        this.validityType = validityType;
    }

    public String getRemainingValidityValue() {
        return remainingValidityValue;
    }

    public void setRemainingValidityValue(String remainingValidityValue) {
        this.remainingValidityValue = remainingValidityValue;
    }

    public ManagedElementEntity getHostingMe() {
        return hostingMe;
    }

    public void setHostingMe(ManagedElementEntity hostingMe) {
        this.hostingMe = hostingMe;
    }

    // A null parent leaves hostingMe null, because casting null succeeds. A parent of any other
    // type throws ClassCastException. A null custom throws NullPointerException before either
    // field is set.
    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
        setDeviceName(custom.getDeviceName());
        setHostingMe((ManagedElementEntity) parent);
    }
}
