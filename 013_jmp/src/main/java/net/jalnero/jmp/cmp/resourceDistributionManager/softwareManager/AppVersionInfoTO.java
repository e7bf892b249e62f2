/*
 * Managed object for one application's version record. It holds id and MOID, name, version and
 * sub-version, a platform flag, min and max platform version strings, package and module names,
 * workspace, vendor, and release type. The version is kept apart from the release type, and
 * toVersionStr joins the two.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class AppVersionInfoTO extends AbstractManagedObject implements Serializable {
	
	private int id;
    private String moid;
    private String appName;
    private String appVersion;			// does NOT contain release type indicator R1
    private String appSubVersion;
    private boolean isPlatform;
	private String minPlatformVersion;
    private String maxPlatformVersion;
	private String rpmName;
    private String paradigmModule;
    private String workspace;
    /**
     * Used by toVersionStr until replaced; if set to null, toVersionStr appends the text null.
     */
    private String releaseType = "R1";
    private String vendorId;
    private String vendorName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		// Only the id changes here; the MOID keeps whatever setMOID last stored.
		this.moid = this.getMOID();
		this.id = id;
	}

	public String getMOID() {
		return this.moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String name) {
		this.appName = name;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String ver) {
		this.appVersion = ver;
	}

	public String getAppSubVersion() {
		return appSubVersion;
	}

	public void setAppSubVersion(String ver) {
		this.appSubVersion = ver;
	}

	/**
	 * With isPlatform and setPlatform as accessors, bean introspection sees this boolean as a
	 * property named platform.
	 */
	public boolean isPlatform() {
		return isPlatform;
	}

	public void setPlatform(boolean platform) {
		isPlatform = platform;
	}

	public String getMinPlatformVersion() {
		return minPlatformVersion;
	}

	public void setMinPlatformVersion(String minPlatformVersion) {
		this.minPlatformVersion = minPlatformVersion;
	}

	public String getMaxPlatformVersion() {
		return maxPlatformVersion;
	}

	public void setMaxPlatformVersion(String maxPlatformVersion) {
		this.maxPlatformVersion = maxPlatformVersion;
	}

	public String getRpmName() {
		return rpmName;
	}
	
	public void setRpmName(String rpmName) {
		this.rpmName = rpmName;
	}
	
    public String getParadigmModule() {
		return paradigmModule;
	}
    
	public void setParadigmModule(String paradigmModule) {
		this.paradigmModule = paradigmModule;
	}
	
    public String getWorkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	public String getReleaseType() {
	       return releaseType;
	}

    public void setReleaseType(String relType) {
       this.releaseType = relType;
    }

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	
	/**
	 * Plain concatenation with no separator: version 1.2 with release type R1 gives 1.2R1, and a
	 * null version gives nullR1.
	 */
	public String toVersionStr() {
		return getAppVersion() + getReleaseType();
	}

}
