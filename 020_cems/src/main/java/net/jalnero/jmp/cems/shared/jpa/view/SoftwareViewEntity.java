/*
 * JPA entity over the SOFTWARE_INVENTORY_VIEW table, giving one software inventory row per device
 * and package with version numbers, classification, release and product model. Two named queries
 * return the rows whose devId is in a given list or equals one given device id. Because @Id sits
 * on a field, JPA maps the fields directly, and the getters and setters only pass values through.
 */
package net.jalnero.jmp.cems.shared.jpa.view;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.inventory.SoftwareIdentity;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@NamedQueries({
// Both queries filter on the int field devId. Callers must therefore bind Integer values to
// deviceList and deviceId, not device names.
@NamedQuery(name=SoftwareViewEntity.FIND_PACKAGE_INFO_FOR_DEVICE_LIST,
	query="select S from SoftwareViewEntity S " +
			"where (S.devId in (:deviceList))"),
@NamedQuery(name=SoftwareViewEntity.FIND_PACKAGE_INFO_FOR_DEVICE,
	query="select S from SoftwareViewEntity S " +
		"where S.devId = :deviceId")
})
@Table (name="SOFTWARE_INVENTORY_VIEW")
@ManagedObject("net.jalnero.jmp.cems.inventory.softwareInventory.SoftwareInventory")
public class SoftwareViewEntity {

	public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.view.SoftwareViewEntity";
	
	public static final String FIND_PACKAGE_INFO_FOR_DEVICE_LIST = CLASSNAME + ".findPackageInfoForDeviceList";
	public static final String FIND_PACKAGE_INFO_FOR_DEVICE = CLASSNAME + ".findPackageInfoForDevice";
	
	// The key is a fixed-width CHAR(50) string that is unique and non-null in a generated schema.
	// It is distinct from the numeric sid.
	@Id @Column(name="id", unique=true, columnDefinition = "CHAR(50)", nullable = false) 
	private String id;
	@Column(name="sid") private int sid;
	private String name;
	private int devId;
	private int majorVersion;
	private int minorVersion;
	// A revision is kept as a double, unlike the int major and minor parts, so equality checks on
	// it are subject to floating-point rounding.
	private double revisionNumber;
	private String deviceFamily;

	private String description;
	private int buildNumber;
	// With no @Enumerated, this enum is stored by ordinal, so the order of its constants must stay
	// stable.
	private SoftwareIdentity.ClassificationTypes classification;
	// domainId is the only numeric field here that can be null. The int fields default to 0 when
	// unset.
	private Integer domainId;
	
	@Column(length=255) private String softwareRelease;
	
	// The column definition fixes CHAR(255) with the MySQL utf8_general_ci collation. Database
	// comparisons on re are therefore case-insensitive, while Java String comparisons stay
	// case-sensitive.
	@Column(columnDefinition="CHAR(255) COLLATE utf8_general_ci") private String re;
	@Column(length=255) private String productModel;
	// The field deviceName maps to the devName column, as it does in the PTP view entity.
	@Column(name="devName") private String deviceName;

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}


	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	// Returns the primitive devId, which both named queries filter on.
	public int getDevId() {
		return devId;
	}

	public String getName() {
		return name;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public double getRevisionNumber() {
		return revisionNumber;
	}

	public String getDeviceFamily() {
		return deviceFamily;
	}

	public String getDescription() {
		return description;
	}

	public int getBuildNumber() {
		return buildNumber;
	}

	public SoftwareIdentity.ClassificationTypes getClassification() {
		return classification;
	}

	public String getRe() {
		return re;
	}

	public void setDevId(int devId) {
		this.devId = devId;
	}

	public void setName(String name) {
		this.name = name;
	}


	public void setMajorVersion(int majorVersion) {
		this.majorVersion = majorVersion;
	}

	public void setMinorVersion(int minorVersion) {
		this.minorVersion = minorVersion;
	}

	public void setRevisionNumber(double revisionNumber) {
		this.revisionNumber = revisionNumber;
	}

	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}



	public void setDescription(String description) {
		this.description = description;
	}

	public void setBuildNumber(int buildNumber) {
		this.buildNumber = buildNumber;
	}

	public void setClassification(SoftwareIdentity.ClassificationTypes classification) {
		this.classification = classification;
	}


	public void setRe(String re) {
		this.re = re;
	}

	public String getSoftwareRelease() {
		return softwareRelease;
	}
	
	public String getProductModel() {
		return productModel;
	}
	public void setSoftwareRelease(String softwareRelease) {
		this.softwareRelease = softwareRelease;
	}
	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}


	// Can return null, unlike the primitive getters in this class.
	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}
	
	
}
