/*
 * JPA entity mapped onto the IMAGE_ASSOCIATION_VIEW table, holding one device-to-image association
 * per row with device details, staging and checksum state, IP, connection status and hosting
 * device. Callers look rows up through the three named queries: by id, or by platform and
 * connection status, either with or without rows that have a hosting device. The public name
 * constants are the keys for EntityManager.createNamedQuery, and CON_STATUS names the list
 * parameter to bind.
 */
package net.jalnero.jmp.cems.deviceImageManager.jpa.view;

import java.math.BigInteger;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@ManagedObject("net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationViewMO")
 @NamedQueries({
	 // Binds the single parameter :id against the primary key.
	 @NamedQuery(name=DeviceImageAssociationViewEntity.FIND_ASSOCIATION_DATA_BY_ID,
			 			query="select p from DeviceImageAssociationViewEntity p  where p.id = :id"), 
	 @NamedQuery(name=DeviceImageAssociationViewEntity.FIND_ASSOCIATION_DATA_BY_PLATFORM_SKIP_LSYS,
	         query="select p from DeviceImageAssociationViewEntity p where p.hostingDevice_id IS NULL and p.connStatus in (:connStatusList) and p.platform in (:platform)"),
	 @NamedQuery(name=DeviceImageAssociationViewEntity.FIND_ASSOCIATION_DATA_BY_PLATFORM_WITH_LSYS,
	         query="select p from DeviceImageAssociationViewEntity p where  p.connStatus in (:connStatusList) and p.platform in (:platform)")         
})
@Table(name = "IMAGE_ASSOCIATION_VIEW")
public class DeviceImageAssociationViewEntity {
	
	public static final String CLASSNAME = "net.jalnero.jmp.cems.deviceImageManager.jpa.view.DeviceImageAssociationViewEntity";
	// Each query name is prefixed with the full class name, and the resulting string must equal
	// the name attribute used in @NamedQueries above.
	public static final String FIND_ASSOCIATION_DATA_BY_ID = DeviceImageAssociationViewEntity.CLASSNAME + ".findAssociatoinDataById";
	public static final String FIND_ASSOCIATION_DATA_BY_PLATFORM_SKIP_LSYS = DeviceImageAssociationViewEntity.CLASSNAME + ".findAssociationDataByplatformAndImageIdSL";
	public static final String FIND_ASSOCIATION_DATA_BY_PLATFORM_WITH_LSYS = DeviceImageAssociationViewEntity.CLASSNAME + ".findAssociationDataByplatformAndImageIdWL";
	// Matches the :connStatusList parameter in both platform queries.
	public static final String CON_STATUS = "connStatusList";
	public static final String IMAGE_ID = "imageId";

	// No generator is declared, so the id comes from the view row itself.
	@Id
	private Integer id;
	// Fields without @Column map to columns of the same name by JPA default.
	private Integer domainId;
	
	@Column(name = "devName") 
	private String devName;
	
	@Column(name = "deviceFamily") 
	private String deviceFamily;
	
	@Column(name = "SoftwareRelease") 
	private String SoftwareRelease;
	
	@Column(name = "platform") 
	private String platform;
	
	@Column(name = "imageId") 
	private Integer imageId;
	
	@Column(name = "stagedStatus")
	private String stagedStatus;

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}
	
	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getDeviceFamily() {
		return deviceFamily;
	}

	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	public String getSoftwareRelease() {
		return SoftwareRelease;
	}

	public void setSoftwareRelease(String softwareRelease) {
		SoftwareRelease = softwareRelease;
	}
	
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	public Integer getImageId() {
		return imageId;
	}

	public void setImageId(Integer imageId) {
		this.imageId = imageId;
	}
	
	public String getStagedStatus() {
		return stagedStatus;
	}

	public void setStagedStatus(String stagedStatus) {
		this.stagedStatus = stagedStatus;
	}
	
	// IP
    @Column(scale=0, precision=50)
    private BigInteger ip = BigInteger.valueOf(-1);
 
    // With no @Enumerated annotation, JPA stores and reads this enum by ordinal, so reordering the
    // enum constants changes how existing rows are read.
    private DeviceImageAssociationMO.ChecksumStatusEnum checksumStatus ;

	@Column(name = "checksumTime")
	private Timestamp checksumTime;
    
    // IP
    public BigInteger getIp() {
        return ip;
    }
    
    public void setIp(BigInteger ip) {
        this.ip = ip;
    }

    public DeviceImageAssociationMO.ChecksumStatusEnum getChecksumStatus() {
		return checksumStatus;
	}

	public void setChecksumStatus(DeviceImageAssociationMO.ChecksumStatusEnum checksumStatus) {
		this.checksumStatus = checksumStatus;
	}

	public Timestamp getChecksumTime() {
		return checksumTime;
	}

	public void setChecksumTime(Timestamp checksumTime) {
		this.checksumTime = checksumTime;
	}

	private long connStatus;
	
	
	public long getConnStatus() {
		return connStatus;
	}

	public void setConnStatus(long connStatus) {
		this.connStatus = connStatus;
	}
	
	private Integer hostingDevice_id;
	
	// Null maps to 0, so a caller cannot tell "no hosting device" from id 0. The skip query tests
	// the raw field for NULL instead.
	public int getHostingDevice() {
		if(hostingDevice_id == null) {
			return 0; // no hosting device
		} else {
			return hostingDevice_id.intValue();
		}
	}

	// The int is boxed on assignment, so after any call the field is no longer null. For example,
	// setHostingDevice(0) stores 0, not null.
	public void setHostingDevice(int device_id) {
		this.hostingDevice_id = device_id;
	}
}
