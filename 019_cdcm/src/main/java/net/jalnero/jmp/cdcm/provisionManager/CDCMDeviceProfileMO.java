package net.jalnero.jmp.cdcm.provisionManager;

import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * A device profile (template) applied, or to be applied, to one device; the argument of the device
 * profile provisioning job and a row of a profile's device association list.
 */
public class CDCMDeviceProfileMO extends AbstractManagedObject {

    /**
     * The id of this association row, apart from deviceId and profileId. All three are ints, 0
     * until set. CDCMDeviceProfileTO carries them as Strings.
     */
    private int id;
    private int deviceId;
    private String deviceName;
    private String ipAddr;
    private String platform;
    private String osVersion;
    private int profileId;
    private String profileName;
    /** conflicts between the profile and the configuration on the device */
    private Collection<String> conflicts;
    /** whether provisioning removes the conflicting configuration first */
    private boolean removeConflicts;
    private String moid;

    public int getId() {
	return id;
    }

    public void setId(int id) {
	this.id = id;
    }

    public int getDeviceId() {
	return deviceId;
    }

    public void setDeviceId(int deviceId) {
	this.deviceId = deviceId;
    }

    public String getDeviceName() {
	return deviceName;
    }

    public void setDeviceName(String deviceName) {
	this.deviceName = deviceName;
    }

    public String getIpAddr() {
	return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
	this.ipAddr = ipAddr;
    }

    public String getPlatform() {
	return platform;
    }

    public void setPlatform(String platform) {
	this.platform = platform;
    }

    public String getOsVersion() {
	return osVersion;
    }

    public void setOsVersion(String osVersion) {
	this.osVersion = osVersion;
    }

    public int getProfileId() {
	return profileId;
    }

    public void setProfileId(int profileId) {
	this.profileId = profileId;
    }

    public String getProfileName() {
	return profileName;
    }

    public void setProfileName(String profileName) {
	this.profileName = profileName;
    }

    /**
     * Null until set; nothing here creates the collection.
     */
    public Collection<String> getConflicts() {
	return conflicts;
    }

    public void setConflicts(Collection<String> conflicts) {
	this.conflicts = conflicts;
    }

    /**
     * This defaults to false, so conflicting configuration stays unless it is asked for.
     */
    public boolean isRemoveConflicts() {
	return removeConflicts;
    }

    public void setRemoveConflicts(boolean removeConflicts) {
	this.removeConflicts = removeConflicts;
    }

    /**
     * JavaBeans introspection names this property "MOID".
     */
    public String getMOID() {
	return moid;
    }

    public void setMOID(String moid) {
	this.moid = moid;
    }
}
