package net.jalnero.jmp.cmp.resourceDistributionManager.licenseManager;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one installed platform licence: its name, the node it is for, its serial, when it was installed
 * and when it expires.
 */
@Entity
@Table(name = "JmpPlatformLicense")
public class PlatformLicenseEntity
{
    @Id @GeneratedValue int id;
    String name;
    String ip;
    String serial;
    Timestamp downloadDate;
    /**
     * Never null, so the max in licenseRemaingDays is null only when no row matches. licenseData
     * holds up to 8000 characters.
     */
    @Column(nullable = false) Timestamp expiryDate;
    @Column(length = 8000) String licenseData;
}
