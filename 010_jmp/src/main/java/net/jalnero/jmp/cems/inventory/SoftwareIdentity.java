package net.jalnero.jmp.cems.inventory;

/**
 * Holds the software identity attributes of a device.
 * 
 */
public class SoftwareIdentity extends CommonResourceInfo {

	/**
	 * Each constant keeps a display name, and toString returns that name instead of the constant
	 * name.
	 */
	public static enum ClassificationTypes {
		OPERATING_SYSTEM("Operating System"),
		INTERNAL_PACKAGE("Internal Package"),
		EXTENSION("Extension");
	
		private final String name;
		ClassificationTypes(String name) { this.name = name; }
		public String toString() { return name; }
		/**
		 * Compares against the display name, not the constant name, ignoring case: "operating
		 * system" maps to OPERATING_SYSTEM, but "OPERATING_SYSTEM" maps to nothing.
		 */
		public static ClassificationTypes parse(String name) {
			if(name != null) {
				for(ClassificationTypes type : ClassificationTypes.values())
					if(name.equalsIgnoreCase(type.name))
						return type;
			}
			// Returns null for null input or for any text that matches no display name, so callers
			// have to handle null.
			return null;
		}
	}
	
	private int majorVersion;
	private int minorVersion;
	/**
	 * A double, unlike the other version parts, which are ints.
	 */
	private double revisionNumber;
	private int buildNumber;
	private String deviceFamily;
	/**
	 * Stored apart from the numeric parts, and nothing here keeps the two in agreement.
	 */
	private String softwareReleaseVersion;
	/**
	 * The capitalised field name differs from the getter and setter names.
	 */
	private ClassificationTypes Classification;
	private String description;
	
	/**
	 * The major version of this software discovered on a device (of device family)
	 * @return Integer representing the major version
	 */
	public int getMajorVersion() {
		return majorVersion;
	}
	public void setMajorVersion(int majorVersion) {
		this.majorVersion = majorVersion;
	}
	
	/**
	 * The minor version of this software discovered on a device (of device family)
	 * @return Integer representing the minor version
	 */
	public int getMinorVersion() {
		return minorVersion;
	}
	public void setMinorVersion(int minorVersion) {
		this.minorVersion = minorVersion;
	}
	
	/**
	 * The revision number for the specific version of this software discovered on a device (of device family)
	 * @return Double representing the revision number
	 */
	public double getRevisionNumber() {
		return revisionNumber;
	}
	public void setRevisionNumber(double revisionNumber) {
		this.revisionNumber = revisionNumber;
	}
	
	/**
	 * The build number for the specific revision number of this software discovered on a device (of device family)
	 * @return Integer representing the build number
	 */
	public int getBuildNumber() {
		return buildNumber;
	}
	public void setBuildNumber(int buildNumber) {
		this.buildNumber = buildNumber;
	}
	
	/**
	 * This is the device family for which this software identity is applied.
	 * @return String representing the device family
	 */
	public String getDeviceFamily() {
		return deviceFamily;
	}
	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}
	
	/**
	 * This is the string value for the major, minor, revision, build characteristics of this software identity.
	 * @return String representing software release version of the device
	 */
	public String getSoftwareReleaseVersion() {
		return softwareReleaseVersion;
	}
	public void setSoftwareReleaseVersion(String softwareReleaseVersion) {
		this.softwareReleaseVersion = softwareReleaseVersion;
	}
	
	/**
	 * This is the classification for this software identity.
	 * @return ClassificationTypes enum
	 */
	public ClassificationTypes getClassification() {
		return Classification;
	}
	public void setClassification(ClassificationTypes classification) {
		Classification = classification;
	}
	
	/**
	 * This is the description for this software identity.
	 * @return String representing the description
	 */
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
