/*
 * Persists a device license in the License table, where the pair of name and deviceName must be
 * unique. Each license holds its SKU features and links back to its managed element. While XML is
 * read, beforeUnmarshal takes the device name from the custom parameters and the managed element
 * from the parent element.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@ManagedObject("net.jalnero.jmp.cems.inventory.licenseInventory.DeviceLicenseFeatureSKU")
@Table(name="License", uniqueConstraints = {
	      @UniqueConstraint(columnNames = {"name", "deviceName"})	    
	} )

public class LicenseEntity extends CommonResourceInfoEntity {

  // The three license states stored in state.
  public static enum StateEnum {
		VALID,INVALID,EXPIRED; 
	}
  
  	// Left out of XML and set from JaxbCustomParms instead. The utf8_general_ci collation compares
  	// it without regard to case, so "Dev1" and "dev1" clash in the unique key.
  	@XmlTransient
  	@Column(columnDefinition="VARCHAR(255) COLLATE utf8_general_ci")
  	private String deviceName;
 
	private StateEnum state;
	private Date createdDate;
	private SkuFeatureEntity.SkuFeatureTypeEnum skuLicenseFeatureType;
	// A primitive int, so it reads 0 until it is set.
	private int license_version;

	// Has no mappedBy, so JPA maps it through a join table by default. Cascade ALL persists and
	// removes the SKU features with the license.
	@OneToMany(cascade=CascadeType.ALL)
	private Collection<SkuFeatureEntity> sku;

	@XmlTransient
	@ManyToOne(fetch=FetchType.LAZY, optional=true)
	private ManagedElementEntity hostingMe;

    public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	@Basic
	public StateEnum getState() {
		return state;
	}
	public void setState(StateEnum state) {
		this.state = state;
	}
	@Basic
	public Date getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	@Basic
	public SkuFeatureEntity.SkuFeatureTypeEnum getSkuLicenseFeatureType() {
		return skuLicenseFeatureType;
	}
	public void setSkuLicenseFeatureType(SkuFeatureEntity.SkuFeatureTypeEnum skuFeature) {
		this.skuLicenseFeatureType = skuFeature;
	}
	public Collection<SkuFeatureEntity> getSku() {
		return sku;
	}
	public void setSku(Collection<SkuFeatureEntity> sku) {
		this.sku = sku;
	}
	public ManagedElementEntity getHostingMe() {
		return hostingMe;
	}
	public void setHostingMe(ManagedElementEntity hostingMe) {
		this.hostingMe = hostingMe;
	}
	// A parent that is not a ManagedElementEntity fails the cast.
	@Override
	public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
		this.setDeviceName(custom.getDeviceName());
		this.setHostingMe((ManagedElementEntity)parent);

	}	
    public int getLicense_version() {
		return license_version;
	}
	public void setLicense_version(int license_version) {
		this.license_version = license_version;
	}

}
