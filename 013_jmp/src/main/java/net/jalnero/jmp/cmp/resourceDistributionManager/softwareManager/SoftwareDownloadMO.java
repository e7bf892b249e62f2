/*
 * Managed object for one downloaded software image. It holds identity (id, name, MOID), origin
 * (node address, path, directory, build and download time) and content. It also holds package
 * metadata fields: metadata version, minimum platform version, app and module names, version,
 * configuration, release type and earName. isApp starts true and the release type starts as R1;
 * other fields start at Java defaults. Accessors store and return values as given.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;

public class SoftwareDownloadMO extends AbstractManagedObject implements Serializable{

	private int id;
    private String name;
    private String moid;
    
    private String ip;
    private String path;
    /**
     * A free-form string stored as given, unlike downloadDate, which is a Timestamp.
     */
    private String buildDate;
    private Timestamp downloadDate;
    private String directory;
    private  String content;

	/**
	 * Fixed so that compatible field changes do not by themselves change the serialized class
	 * identity.
	 */
	private static final long serialVersionUID = 6833578319511307390L;

	private int metaDataVersion;
	private String minPlatformVersion;
    
    private String appName;
    private String moduleName;
    private String version;
    private String appConfig;
    /**
     * New objects count as applications until setApp(false) is called; bean introspection sees
     * this boolean as a property named app.
     */
    private boolean isApp = true;
    /**
     * Defaults to R1, the same default AppVersionInfoTO uses.
     */
    private String releaseType = "R1";
    
    private String earName;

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
	
	
	public String getBuildDate() {
		return buildDate;
	}

	public void setBuildDate(String bldDate) {
		this.buildDate = bldDate;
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
	
	public String getContent() {
		return content;
	}

	public void setContent(String cont) {
		this.content = cont;
	}
	
	
	@Override
	public String getAuditDetail() {
		// Audit text carries only the image name, not its path, content or version.
		return "Software Image Name: " + this.getName();
	}
	
	/*
	 * get/set parsed information from APP .rpm meta data
	 */
	public int getMetaDataVersion() {
		return this.metaDataVersion;
	}

	public void setMetaDataVersion(int ver) {
		this.metaDataVersion = ver;
	}
	
	public String getMinPlatformVersion() {
		return this.minPlatformVersion;
	}

	public void setMinPlatformVersion(String platformVersion) {
		this.minPlatformVersion = platformVersion;
	}
	
	public String getAppName() {
		return this.appName;
	}

	public void setAppName(String aName) {
		this.appName = aName;
	}
	
    public String getModuleName() {
		return this.moduleName;
	}

	public void setModuleName(String mName) {
		this.moduleName = mName;
	}
	
    public String getVersion() {
		return this.version;
	}

	public void setVersion(String ver) {
		this.version = ver;
	}
	
    public String getAppConfig() {
		return this.appConfig;
	}

	public void setAppConfig(String appConf) {
		this.appConfig = appConf;
	}
	
	public boolean isApp() {
		return isApp;
	}

	public void setApp(boolean app) {
		isApp = app;
	}
	
    public String getReleaseType() {
	       return this.releaseType;
	}

    public void setReleaseType(String relType) {
       this.releaseType = relType;
    }
    
    public String getEarName() {
		return this.earName;
	}

	public void setEarName(String eName) {
		this.earName = eName;
	}

}
