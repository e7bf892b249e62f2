package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * The Class SoftwareDownloadMO holds the platform software specific information.
 */
public class SoftwareDownloadMO extends AbstractManagedObject implements
		Serializable {

	/** auto generated id. */
	private int id;

	/** file name. */
	private String name;

	/** managed object id. */
	private String moid;

	/**
	 * last known IP address from where software is downloaded.
	 */
	private String ip;

	/** source path of the file at the ip. */
	private String path;

	/** build time of the file. */
	private String buildDate;

	/** download date. */
	private Timestamp downloadDate;

	/** CMP processor directory holding file. */
	private String directory;

	/** content. */
	private String content;

	/**
	 * Changing this id makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 6833578319511307390L;

	private int metaDataVersion;

	private String minPlatformVersion;

	private String appName;

	private String moduleName;

	private String version;

	private String appConfig;

	/**
	 * New objects default to an application with release type "R1" that is deployed only with the
	 * platform, until the setters say otherwise.
	 */
	private boolean isApp = true;

	private String releaseType = "R1";

	private String earName;

	private boolean isOnlyDeployedWithPlatform = true;

	/**
	 * Instantiates a new software download object and it is managed object
	 * class.
	 */
	public SoftwareDownloadMO() {
	}

	/**
	 * Gets the id of software.
	 * 
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the id for software.
	 * 
	 * @param id
	 *            the new id
	 */
	public void setId(int id) {
		// Copies the current moid back into itself before setting id, so moid is unchanged;
		// setting id never derives a new moid.
		moid = getMOID();
		this.id = id;
	}

	/**
	 * Gets the name of software.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of software.
	 * 
	 * @param name
	 *            the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the managed object id.
	 * 
	 * @return the moid
	 */
	public String getMOID() {
		return moid;
	}

	/**
	 * Sets the managed object id.
	 * 
	 * @param moid
	 *            the moid set
	 */
	public void setMOID(String moid) {
		this.moid = moid;
	}

	/**
	 * Gets the last known IP address from where software is downloaded.
	 * 
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * Sets the last known IP address from where software is downloaded.
	 * 
	 * @param ip
	 *            the new last known IP address from where software is
	 *            downloaded
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Gets the source path of the file at the ip.
	 *
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Sets the path from the source of the file at the ip.
	 *
	 * @param path
	 *            the new path of the source of the file at the ip
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Gets the build time of the file.
	 *
	 * @return the builddate
	 */
	public String getBuildDate() {
		return buildDate;
	}

	/**
	 * Sets the buildDate of the file.
	 *
	 * @param bldDate
	 *            the new builddate of the file
	 */
	public void setBuildDate(String bldDate) {
		this.buildDate = bldDate;
	}

	/**
	 * Gets the downloadDate.
	 *
	 * @return the download date
	 */
	public Timestamp getDownloadDate() {
		return downloadDate;
	}

	/**
	 * Sets the downloadDate.
	 *
	 * @param dldDate
	 *            the new download date
	 */
	public void setDownloadDate(Timestamp dldDate) {
		this.downloadDate = dldDate;
	}

	/**
	 * Gets the directory.
	 *
	 * @return the Directory
	 */
	public String getDirectory() {
		return directory;
	}

	/**
	 * Sets the swDir.
	 *
	 * @param swDir
	 *            the new directory of the file
	 */
	public void setDirectory(String swDir) {
		this.directory = swDir;
	}

	/**
	 * Gets the content.
	 *
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * Sets the content.
	 *
	 * @param cont
	 *            the new content of the file
	 */
	public void setContent(String cont) {
		this.content = cont;
	}

	/**
	 * Gets the audit detail.
	 *
	 * @return the audit detail string.
	 */
	@Override
	public String getAuditDetail() {
		// The audit text shows only the file name, and reads "null" when no name is set.
		return "Software Image Name: " + getName();
	}

	public int getMetaDataVersion() {
		return metaDataVersion;
	}

	public void setMetaDataVersion(int ver) {
		metaDataVersion = ver;
	}

	public String getMinPlatformVersion() {
		return minPlatformVersion;
	}

	public void setMinPlatformVersion(String platformVersion) {
		minPlatformVersion = platformVersion;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String aName) {
		appName = aName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String mName) {
		moduleName = mName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String ver) {
		version = ver;
	}

	public String getAppConfig() {
		return appConfig;
	}

	public void setAppConfig(String appConf) {
		appConfig = appConf;
	}

	public boolean isApp() {
		return isApp;
	}

	public boolean isOnlyDeployedWithPlatform() {
		return isOnlyDeployedWithPlatform;
	}

	/**
	 * isApp and isOnlyDeployedWithPlatform are set through setApp and setOnlyDeployedWithPlatform,
	 * which drop the "is" prefix.
	 */
	public void setApp(boolean app) {
		isApp = app;
	}

	public void setOnlyDeployedWithPlatform(boolean isPlatform) {
		this.isOnlyDeployedWithPlatform = isPlatform;
	}

	public String getReleaseType() {
		return releaseType;
	}

	public void setReleaseType(String relType) {
		releaseType = relType;
	}

	public String getEarName() {
		return earName;
	}

	public void setEarName(String eName) {
		earName = eName;
	}
}
