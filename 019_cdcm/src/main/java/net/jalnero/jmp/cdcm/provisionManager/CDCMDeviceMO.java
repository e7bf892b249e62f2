package net.jalnero.jmp.cdcm.provisionManager;

import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * A device with the ports that port profiles are applied to; the argument of the port profile
 * provisioning job.
 */
public class CDCMDeviceMO extends AbstractManagedObject {

    /**
     * Ids are ints here, 0 until set.
     */
    private int deviceId;
    private String deviceName;
    private String deviceModel;
    private String platform;
    /**
     * Null until set; nothing here creates the collection.
     */
    private Collection<CDCMPortToProfileMapInfo> ports;
    /** conflicts between the port profiles and the configuration on the device */
    private Collection<String> conflicts;
    /** whether provisioning removes the conflicting configuration first */
    private boolean removeConflicts;
    private String moid;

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

    public String getDeviceModel() {
	return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
	this.deviceModel = deviceModel;
    }

    public String getPlatform() {
	return platform;
    }

    public void setPlatform(String platform) {
	this.platform = platform;
    }

    public Collection<CDCMPortToProfileMapInfo> getPorts() {
	return ports;
    }

    public void setPorts(Collection<CDCMPortToProfileMapInfo> ports) {
	this.ports = ports;
    }

    /**
     * Null until set.
     */
    public Collection<String> getConflicts() {
	return conflicts;
    }

    public void setConflicts(Collection<String> conflicts) {
	this.conflicts = conflicts;
    }

    /**
     * This defaults to false, so conflicting configuration is kept unless it is asked for.
     */
    public boolean isRemoveConflicts() {
	return removeConflicts;
    }

    public void setRemoveConflicts(boolean removeConflicts) {
	this.removeConflicts = removeConflicts;
    }

    public String getMOID() {
	return moid;
    }

    public void setMOID(String moid) {
	this.moid = moid;
    }
}
