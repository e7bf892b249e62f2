/*
 * Stores one installed software package of a device, unique by name, device name and re, with
 * version numbers, release, model and classification. When read in under a ManagedElementEntity
 * parent, beforeUnmarshal links the record to that element and copies the device name from the
 * custom parameters. afterUnmarshal then fills a blank re with a default, so records read this way
 * have a non-blank key part. Named queries fetch records for one device, for a list of devices
 * ordered by device name, or all of them.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.inventory.SoftwareIdentity;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@NamedQueries({
		// deviceList must be bound to a collection for the IN clause; the next query binds the
		// device name under the parameter name deviceId.
		@NamedQuery(name = SoftwareIdentityEntity.FIND_PACKAGE_INFO_FOR_DEVICE_LIST, query = "select p from SoftwareIdentityEntity p where (p.deviceName in (:deviceList) ) order by p.deviceName"),
		@NamedQuery(name = SoftwareIdentityEntity.FIND_PACKAGE_INFO_FOR_DEVICE, query = "select p from SoftwareIdentityEntity p where p.deviceName = :deviceId"),
		@NamedQuery(name = SoftwareIdentityEntity.FIND_ALL_PACKAGE_INFO, query = "select p from SoftwareIdentityEntity p")})
@Table(name="SoftwareIdentityEntity", uniqueConstraints=@UniqueConstraint(columnNames={"name","deviceName","re"}))
@ManagedObject(value = "net.jalnero.jmp.cems.inventory.softwareInventory." + "SoftwareInventory", mappedTo = "net.jalnero.jmp.cmp.deviceManager.DeviceDO")

public class SoftwareIdentityEntity extends CommonResourceInfoEntity {
	public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity";
	public static final String FIND_PACKAGE_INFO_FOR_DEVICE_LIST = CLASSNAME + ".findPackageInfoForDeviceIdList";
	public static final String FIND_PACKAGE_INFO_FOR_DEVICE = CLASSNAME + ".findPackageInfoForDeviceId";
	public static final String FIND_ALL_PACKAGE_INFO = CLASSNAME + ".findAllPackageInfo";
	
	// Primitive version fields default to 0, so an unset version cannot be told apart from 0.
	private int majorVersion;
	private int minorVersion;
	private double revisionNumber;
	private String deviceFamily;
	private String description;
	private int buildNumber;
	// Stored by ordinal under JPA's default, since no @Enumerated is given; reordering the enum's
	// constants changes saved rows.
	private SoftwareIdentity.ClassificationTypes classification;
	@Column(length = 255)
	private String softwareRelease;
	// Fixed-width CHAR column and part of the unique key together with name and deviceName.
	@Column(columnDefinition="CHAR(255) COLLATE utf8_general_ci")
	private String re;
	@Column(length = 255)
	private String productModel;

    //stored as a plain column, not as a relation to the device
    @XmlTransient
    @Column(columnDefinition="VARCHAR(255) COLLATE utf8_general_ci")
    private String deviceName;
    
    // Filled by beforeUnmarshal from the custom parameters, not by XML binding.
    public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(final String deviceName) {
		this.deviceName = deviceName;
	}

    // Lazy, optional link to the hosting element; private, so it changes only through
    // setHostingMe, which beforeUnmarshal calls.
    @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private ManagedElementEntity hostingMe;
	
    @Basic
	public int getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(final int majorVersion) {
		this.majorVersion = majorVersion;
	}

	@Basic
	public int getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(final int minorVersion) {
		this.minorVersion = minorVersion;
	}

	@Basic
	public double getRevisionNumber() {
		return revisionNumber;
	}

	public void setRevisionNumber(final double revisionNumber) {
		this.revisionNumber = revisionNumber;
	}
	
	@Basic
	public int getBuildNumber() {
		return buildNumber;
	}

	public void setBuildNumber(final int buildNumber) {
		this.buildNumber = buildNumber;
	}

	@Basic
	public String getDeviceFamily() {
		return deviceFamily;
	}

	public void setDeviceFamily(final String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	@Basic
	public String getSoftwareRelease() {
		return softwareRelease;
	}

	public void setSoftwareRelease(final String softwareRelease) {
		this.softwareRelease = softwareRelease;
	}

	@Basic
	public SoftwareIdentity.ClassificationTypes getClassification() {
		return classification;
	}

	public void setClassification(final SoftwareIdentity.ClassificationTypes classification) {
		this.classification = classification;
	}

	@Basic
	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	@Basic
	public String getRe() {
		return re;
	}

	public void setRe(final String re) {
		this.re = re;
	}

	@Basic
	public String getProductModel() {
		return productModel;
	}

	public void setProductModel(final String productModel) {
		this.productModel = productModel;
	}
	
    public ManagedElementEntity getHostingMe() {
    	return hostingMe;
    }

    public void setHostingMe(final ManagedElementEntity hostingMe) {
    	this.hostingMe = hostingMe;
    }

    // parent must be a ManagedElementEntity, or the cast throws ClassCastException, and custom
    // must be non-null.
    @Override
    public void beforeUnmarshal(final Object parent, final JaxbCustomParms custom) {
        setHostingMe((ManagedElementEntity)parent);
        setDeviceName(custom.getDeviceName());
    }
    @Override
	public void afterUnmarshal(final Object parent, final JaxbCustomParms parms) {
		// Runs the superclass hook first, then defaults re: a value of "  " trims to length 0 and
		// becomes "re0", while "re1" is kept.
		super.afterUnmarshal(parent, parms);
		// default to the first routing engine when none was given
		if (re == null || re.trim().length() == 0) {
			re = "re0";
		}
	}
    
}
