/*
 * Managed object for one license: identity (id, name, MOID), origin (node address, path,
 * directory, download time), the raw license data, and descriptive fields such as serial, SKU
 * model, type, total and remaining hours, and expiry. Most of these are stored as strings.
 * Accessors store and return values as given, with no parsing or checks.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.licenseManager;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;

public class LicenseManagerMO  extends AbstractManagedObject implements Serializable{

	private int id;
    private String name;
    private String moid;
    
    private String ip;
    private String path;
    private String creationDate;
    private Timestamp downloadDate;
    private String directory;
    private  String content;
    private String licenseData;
    /**
     * Kept as a plain string, so any day count must be parsed by the caller.
     */
    private String expiresAfter;
    private String serial;
    
    public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getTotalHrs() {
		return totalHrs;
	}

	public void setTotalHrs(String totalHrs) {
		this.totalHrs = totalHrs;
	}

	public String getRemainHrs() {
		return remainHrs;
	}

	public void setRemainHrs(String remainHrs) {
		this.remainHrs = remainHrs;
	}

	public String getSkuModel() {
		return skuModel;
	}

	public void setSkuModel(String skuModel) {
		this.skuModel = skuModel;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	/**
	 * Fixed so that compatible field changes do not by themselves change the serialized class
	 * identity.
	 */
	private static final long serialVersionUID = 9216847472128445972L;

    /**
     * Hour counts are strings, so callers must parse them before doing arithmetic.
     */
    private String totalHrs;
    private String remainHrs;
    private String skuModel;
    private String licenseType; 

	public int getId() {
		return id;
	}

	public void setId(int id) {
		// Only the id changes here; the MOID keeps whatever setMOID last stored.
		this.moid = this.getMOID();
		this.id = id;
	}

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getMOID() {
		return this.moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}

	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public Timestamp getDownloadDate() {
		return downloadDate;
	}

	public void setDownloadDate(Timestamp dldDate) {
		this.downloadDate = dldDate;
	}

	
	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String swDir) {
		this.directory = swDir;
	}
	
	
	public String getLicenseData() {
		return licenseData;
	}

	public void setLicenseData(String licData) {
		this.licenseData = licData;
	}
	
	
	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String genDate) {
		this.creationDate = genDate;
	}

	public String getExpiresAfter() {
		return expiresAfter;
	}

	public void setExpiresAfter(String expDays) {
		this.expiresAfter = expDays;
	}

	@Override
	public String getAuditDetail() {
		// Audit text includes the raw license data in full after the name.
		return "License Name: " + this.getName() + "License Data:"
				+ this.getLicenseData();
	}
  }
