/*
 * Holds one saved configuration view filter as a managed object: its identity (id, version, MOID),
 * display name, device family and series, an image name, and two byte arrays with the filtered
 * tree XML and XPaths. The getters for name, device family and series carry Filterable and
 * Sortable annotations that name a DeviceConfigViewFilter attribute, and the class carries a
 * notification destination annotation. The other members are plain accessors.
 */
package net.jalnero.jmp.cems.configManager.configviewer;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ConfigViewFilterMO extends AbstractManagedObject implements Serializable {
	
	private int id;
	private int version;
	private String moid;
	private String domainName;
	/**
	 * Every new instance starts with this fixed image file name until setImageName replaces it.
	 */
	private String imageName = "cems_configManagerWeb_config_filter_265x315.png";
	private String name;
	private String deviceFamily;
    private String deviceFamilySeries;
	/**
	 * Both arrays are stored and returned by reference, so changing an array a getter returned
	 * also changes this object's content.
	 */
	private byte[] filteredTreeXml;
	private byte[] filteteredXpaths;
	
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
	public String getMOID() {
		return moid;
	}
	public void setMOID(String moid) {
		this.moid = moid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	@Filterable(entityClassName = "DeviceConfigViewFilter", entityAttrName = "name")
	@Sortable(entityClassName = "DeviceConfigViewFilter", entityAttrName = "name")
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Filterable(entityClassName = "DeviceConfigViewFilter", entityAttrName = "deviceFamily")
	@Sortable(entityClassName = "DeviceConfigViewFilter", entityAttrName = "deviceFamily")
	public String getDeviceFamily() {
		return deviceFamily;
	}
	@Filterable(entityClassName = "DeviceConfigViewFilter", entityAttrName = "deviceFamilySeries")
	 @Sortable(entityClassName = "DeviceConfigViewFilter", entityAttrName = "deviceFamilySeries")
	 public String getDeviceFamilySeries() {
	  return deviceFamilySeries;
	 }
	 public void setDeviceFamilySeries(String deviceFamilySeries) {
	  this.deviceFamilySeries = deviceFamilySeries;
	 }
	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}
	
	public byte[] getFilteredTreeXml() {
		return filteredTreeXml;
	}
	public void setFilteredTreeXml(byte[] filteredTreeXml) {
		this.filteredTreeXml = filteredTreeXml;
	}
	public byte[] getFilteteredXpaths() {
		return filteteredXpaths;
	}
	public void setFilteteredXpaths(byte[] filteteredXpaths) {
		this.filteteredXpaths = filteteredXpaths;
	}
	/**
	 * Returns the same value as getName and carries the same name attribute mapping.
	 */
	@Filterable(entityClassName="DeviceConfigViewFilter", entityAttrName = "name")
    @Sortable(entityClassName="DeviceConfigViewFilter", entityAttrName = "name")
    public String getObjectName () {
        return this.name;
    }
	/**
	 * Both domain-name accessors only delegate to AbstractManagedObject, so the value they read
	 * and write is held in the superclass.
	 */
	@Override
    public String getDomainName() {
        return super.getDomainName();
    }
    @Override
    public void setDomainName(String domainName) {
        super.setDomainName(domainName);
    }
	
}
