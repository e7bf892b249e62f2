/*
 * Holds the settings for one rapid-deployment instance. These cover its name and description, the
 * target device family, SSH and SNMP credentials, validation flags, the chosen template, image and
 * connection profile, three configlet payloads as raw bytes, and the collection of device units it
 * covers. Getters tagged Sortable and Filterable expose the attributes that paging can order and
 * filter by. The only linked state is the pair deploydeviceFamilyType and deviceFamily, which the
 * family setter keeps in step. Calling setDeviceFamily directly can split them, so getDeviceFamily
 * and getDeviceFamilyRest may then disagree.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * Instances of this class are announced on the named topic, so changes to it reach listeners of
 * that destination.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class DeployInstanceMO extends ManagedSystemObject {

	/**
	 * The name field backs getName, getObjectName and getAuditDetail, so a change to how it is
	 * stored affects all three.
	 */
	private String name = null;
	private String description = null;
	/**
	 * The device count is stored on its own; nothing in this class keeps it equal to the size of
	 * deviceUnitsMOColl, and it reads 0 until set.
	 */
	private int numDevices;
	/**
	 * This enum is the only source getDeviceFamily reads; the string field deviceFamily further
	 * down is read only by getDeviceFamilyRest.
	 */
	private DeploymentDeviceFamily deploydeviceFamilyType;
	private String tagName;
	/**
	 * Both jobId and bulkdeviceId are ints, so they read 0 rather than null before a setter runs.
	 */
	private int jobId;
	private String snmpCommunity;
	/**
	 * SSH defaults to user "root" with password login and an empty password until a setter
	 * replaces them.
	 */
	private String sshUserName = "root";
	private boolean sshKeyBased = false;
	private String sshPassword = "";
	private String hmacKey;
	private String deviceFamily;
	private String osVersion;
	private String platform;
	/**
	 * Display fields start as "N/A" rather than null so they can be shown before any profile,
	 * template or image is set.
	 */
	private String connectionProfileNameForUI = "N/A";
	private boolean serialNumberValidation = false;
	private boolean hostNameValiadtion = false;
	/**
	 * This flag has no initializer, but as a boolean field it still starts false, like the two
	 * validation flags above it.
	 */
	private boolean imageUpgradeValidation;
	/**
	 * The setter keeps the caller's collection by reference, so later changes made through either
	 * side are seen by both.
	 */
	private Collection<DeployDeviceUnitMO> deviceUnitsMOColl;
	private String templateId;
	private String templateName = "N/A";
	private String deviceImageId;
	private String deviceImageName = "N/A";
	/**
	 * The three ModeledInstanceStateInf enums stay null until set.
	 */
	private ModeledInstanceStateInf.ConnectionProfileType connectionProfileType;
	private ModeledInstanceStateInf.InstanceType instanceType;
	private ModeledInstanceStateInf.ConfigurationUpdateType configurationUpdateType;
	private ConnectionProfileMO connectionProfileMO;
	private int bulkdeviceId;
	/**
	 * The three configlet arrays are kept and returned by reference, so a caller that writes into
	 * a returned array changes the data held here.
	 */
	private byte[] xmlConfigletData;
	private byte[] curlyBracesConfiglet;
	private byte[] cliConfigletData;
	private String externalID;
	/**
	 * The IP type is a free string with no check on its value.
	 */
	private String ipType;

	public String getIpType() {
		return ipType;
	}

	public void setIpType(String ipType) {
		this.ipType = ipType;
	}

	/**
	 * The Sortable and Filterable tags bind this getter to the entity attribute "name";
	 * getObjectName carries the same binding.
	 */
	@Override
	@Sortable(entityAttrName = "name")
	@Filterable(entityAttrName = "name")
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	@Sortable(entityAttrName = "description")
	@Filterable(entityAttrName = "description")
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Unlike most getters here, the count, name, description and tagName are exposed for sorting
	 * and filtering.
	 */
	@Sortable(entityAttrName = "numDevices")
	@Filterable(entityAttrName = "numDevices")
	public int getNumDevices() {
		return numDevices;
	}

	public void setNumDevices(int numDevices) {
		this.numDevices = numDevices;
	}

	public DeploymentDeviceFamily getDeploydeviceFamilyType() {
		return deploydeviceFamilyType;
	}

	/**
	 * Setting a non-null family also copies its constant name into deviceFamily; setting null
	 * leaves deviceFamily unchanged.
	 */
	public void setDeploydeviceFamilyType(DeploymentDeviceFamily deploydeviceFamilyType) {
		this.deploydeviceFamilyType = deploydeviceFamilyType;
		if (this.deploydeviceFamilyType != null) {
			// The value stored is the constant name, not the family key. For example, JUNOS_QFX
			// stores "JUNOS_QFX" rather than "junos-qfx". Because it goes through setDeviceFamily,
			// any logic added to that setter also runs here.
			setDeviceFamily(this.deploydeviceFamilyType.name());
		}
	}

	public Collection<DeployDeviceUnitMO> getDeviceUnitsMOColl() {
		return deviceUnitsMOColl;
	}

	public void setDeviceUnitsMOColl(Collection<DeployDeviceUnitMO> deviceUnitsMOColl) {
		this.deviceUnitsMOColl = deviceUnitsMOColl;
	}

	@Sortable(entityAttrName = "tagName")
	@Filterable(entityAttrName = "tagName")
	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public String getSnmpCommunity() {
		return snmpCommunity;
	}

	public void setSnmpCommunity(String snmpCommunity) {
		this.snmpCommunity = snmpCommunity;
	}

	public String getSshUserName() {
		return sshUserName;
	}

	public void setSshUserName(String sshUserName) {
		this.sshUserName = sshUserName;
	}

	public boolean isSshKeyBased() {
		return sshKeyBased;
	}

	public void setSshKeyBased(boolean sshKeyBased) {
		this.sshKeyBased = sshKeyBased;
	}

	public String getSshPassword() {
		return sshPassword;
	}

	public void setSshPassword(String sshPassword) {
		this.sshPassword = sshPassword;
	}

	public String getHmacKey() {
		return hmacKey;
	}

	public void setHmacKey(String hmacKey) {
		this.hmacKey = hmacKey;
	}

	/**
	 * The value here is always derived from deploydeviceFamilyType, so whatever setDeviceFamily
	 * stored is never returned; with a null type the result is null.
	 */
	public String getDeviceFamily() {
		// For JUNOS_ES this returns "JUNOS_ES". It does not return the family key "junos-es" or
		// the toString text "junos-es : J/SRX/LN".
		if (deploydeviceFamilyType != null) {
			return (deploydeviceFamilyType.name());
		} else {
			return null;
		}
	}

	/**
	 * A value stored here is read back only by getDeviceFamilyRest. A later call to
	 * setDeploydeviceFamilyType with a non-null argument overwrites it.
	 */
	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	public String getConnectionProfileNameForUI() {
		return connectionProfileNameForUI;
	}

	public void setConnectionProfileNameForUI(String connectionProfileNameForUI) {
		this.connectionProfileNameForUI = connectionProfileNameForUI;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public boolean isSerialNumberValidation() {
		return serialNumberValidation;
	}

	public void setSerialNumberValidation(boolean serialNumberValidation) {
		this.serialNumberValidation = serialNumberValidation;
	}

	public boolean isHostNameValiadtion() {
		return hostNameValiadtion;
	}

	public void setHostNameValiadtion(boolean hostNameValiadtion) {
		this.hostNameValiadtion = hostNameValiadtion;
	}

	public boolean isImageUpgradeValidation() {
		return imageUpgradeValidation;
	}

	public void setImageUpgradeValidation(boolean imageUpgradeValidation) {
		this.imageUpgradeValidation = imageUpgradeValidation;
	}

	public String getDeviceImageId() {
		return deviceImageId;
	}

	public ModeledInstanceStateInf.ConnectionProfileType getConnectionProfileType() {
		return connectionProfileType;
	}

	public void setConnectionProfileType(ModeledInstanceStateInf.ConnectionProfileType connectionProfileType) {
		this.connectionProfileType = connectionProfileType;
	}

	public ModeledInstanceStateInf.InstanceType getInstanceType() {
		return instanceType;
	}

	public void setInstanceType(ModeledInstanceStateInf.InstanceType instanceType) {
		this.instanceType = instanceType;
	}

	public void setDeviceImageId(String deviceImageId) {
		this.deviceImageId = deviceImageId;
	}

	public String getDeviceImageName() {
		return deviceImageName;
	}

	public void setDeviceImageName(String deviceImageName) {
		this.deviceImageName = deviceImageName;
	}

	public ConnectionProfileMO getConnectionProfileMO() {
		return connectionProfileMO;
	}

	public void setConnectionProfileMO(ConnectionProfileMO connectionProfileMO) {
		this.connectionProfileMO = connectionProfileMO;
	}

	public ModeledInstanceStateInf.ConfigurationUpdateType getConfigurationUpdateType() {
		return configurationUpdateType;
	}

	public void setConfigurationUpdateType(ModeledInstanceStateInf.ConfigurationUpdateType configurationUpdateType) {
		this.configurationUpdateType = configurationUpdateType;
	}

	public int getBulkdeviceId() {
		return bulkdeviceId;
	}

	public void setBulkdeviceId(int bulkdeviceId) {
		this.bulkdeviceId = bulkdeviceId;
	}

	public byte[] getXmlConfigletData() {
		return xmlConfigletData;
	}

	public void setXmlConfigletData(byte[] xmlConfigletData) {
		this.xmlConfigletData = xmlConfigletData;
	}

	public byte[] getCurlyBracesConfiglet() {
		return curlyBracesConfiglet;
	}

	public void setCurlyBracesConfiglet(byte[] curlyBracesConfiglet) {
		this.curlyBracesConfiglet = curlyBracesConfiglet;
	}

	public byte[] getCliConfigletData() {
		return cliConfigletData;
	}

	public void setCliConfigletData(byte[] cliConfigletData) {
		this.cliConfigletData = cliConfigletData;
	}

	public String getExternalID() {
		return externalID;
	}

	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Each constant holds a family key and a display type; toString joins them, for example
	 * JUNOS_EX gives "junos-ex : EX".
	 */
	public static enum DeploymentDeviceFamily {
		/**
		 * The constant names, not the lowercase keys, are what getDeviceFamily returns and what
		 * the family setter copies, so renaming a constant changes those strings.
		 */
		SCREENOS("screenos", "SCREENOS"), JUNOS_ES("junos-es", "J/SRX/LN"),
		JUNOS("junos", "ACX/J/M/MX/T/TX/PTX/EX92xx"), JUNOS_EX("junos-ex", "EX"), JUNOS_QF("junos-qf",
				"QF"), JUNOS_QFX("junos-qfx", "QFX"), BXOS("bxos", "BXOS"), TCAOS("tcaos", "TCAOS");

		private final String family;
		private final String type;

		// Constructor to initialize the value
		DeploymentDeviceFamily(String namee, String value) {
			this.family = namee;
			this.type = value;
		}

		/**
		 * Inside an instance method this can never be null, so the family is always returned.
		 */
		public String getFamily() {
			if (this != null) {
				return this.family;
			} else {
				return null;
			}
		}

		/**
		 * As with getFamily, the first branch is always taken.
		 */
		public String getType() {
			if (this != null) {
				return this.type;
			} else {
				return null;
			}
		}

		@Override
		public String toString() {
			// Enum.name() is final, so overriding toString does not change the strings that
			// getDeviceFamily and the family setter produce.
			return family + " : " + type;
		}
	}

	/**
	 * Unlike getDeviceFamily, this returns the stored string, which may differ from the enum type
	 * if setDeviceFamily was called directly.
	 */
	public String getDeviceFamilyRest() {
		// For example, setDeploydeviceFamilyType(BXOS) followed by setDeviceFamily("x") makes
		// getDeviceFamily return "BXOS" while this returns "x".
		return this.deviceFamily;
	}


	/**
	 * Uses the same sort and filter attribute as getName and returns the same field.
	 */
	@Sortable(entityAttrName = "name")
	@Filterable(entityAttrName = "name")
	public String getObjectName() {
		return name;
	}

	/**
	 * The audit text shows name and description, for example "Name: a,Description: b", and prints
	 * "null" for an unset value.
	 */
	public String getAuditDetail() {
		// The two fields are joined with a comma and no space, and values that contain commas are
		// not escaped.
		return ("Name: " + name + "," + "Description: " + description);
	}

    /**
     * The trap version and SNMPv3 settings below are plain string fields with no defaults, so each
     * reads null until its setter runs.
     */
    private String trapVersion;
    public String getTrapVersion() { return trapVersion; }
    public void setTrapVersion(String trapVersion) { this.trapVersion = trapVersion; }

    /**
     * The SNMPv3 user name is stored apart from snmpCommunity, and neither is checked against the
     * other.
     */
    private String snmpV3UserName;
    public String getSnmpV3UserName() { return snmpV3UserName; }
    public void setSnmpV3UserName(String snmpV3UserName) { this.snmpV3UserName = snmpV3UserName; }

    /**
     * The auth type is a free string; nothing here restricts it to a fixed set of values.
     */
    private String snmpv3AuthType;
    public String getSnmpv3AuthType() { return snmpv3AuthType; }
    public void setSnmpv3AuthType(String snmpv3AuthType) { this.snmpv3AuthType = snmpv3AuthType; }

    /**
     * The auth passphrase is kept as a String, in the same way as sshPassword.
     */
    private String snmpV3Authpass;
    public String getSnmpV3Authpass() { return snmpV3Authpass; }
    public void setSnmpV3Authpass(String snmpV3Authpass) { this.snmpV3Authpass = snmpV3Authpass; }

    /**
     * Like the auth type, the privacy type is an unchecked free string.
     */
    private String snmpV3PrivacyType;
    public String getSnmpV3PrivacyType() { return snmpV3PrivacyType; }
    public void setSnmpV3PrivacyType(String snmpV3PrivacyType) { this.snmpV3PrivacyType = snmpV3PrivacyType; }

    /**
     * The privacy passphrase is returned exactly as it was set, with no transformation.
     */
    private String snmpV3PrivacyPass;
    public String getSnmpV3PrivacyPass() { return snmpV3PrivacyPass; }
    public void setSnmpV3PrivacyPass(String snmpV3PrivacyPass) { this.snmpV3PrivacyPass = snmpV3PrivacyPass; }
}
