/*
 * Carries one device-to-profile association to the UI as a bean of String properties: the device's
 * id, name, address, platform and OS version, beside the id and name of the profile applied to it.
 * Every id here is a String, while CDCMDeviceProfileMO holds deviceId, profileId and id as int, so
 * copying between the two needs a conversion in each direction. A profile id of 12, for example,
 * becomes "12" here.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.provision;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * A row of a device profile's device association list.
 */
public class CDCMDeviceProfileTO extends AbstractManagedObject {

    private String id;
    private String deviceId;
    private String deviceName;
    private String ipAddr;
    private String platform;
    private String osVersion;
    private String profileId;
    private String profileName;
    private String moid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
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

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    /**
     * With the upper-case MOID spelling, bean introspection reports a property named MOID, not
     * moid, because a name whose first two letters are capitals is kept as it is.
     */
    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }
}
