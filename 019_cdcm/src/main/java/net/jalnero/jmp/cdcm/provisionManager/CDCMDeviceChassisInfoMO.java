/*
 * Gathers a device's chassis facts into one bean: platform, OS version, the kind of device and a
 * list of FPCs. fpcs starts as an empty list, so getFpcs never returns null, and addFPC appends in
 * call order. getFpcs hands out that same list, not a copy, so callers that add to it change this
 * object. The error field and the other fields are set independently, and no method here checks
 * one against another.
 */
package net.jalnero.jmp.cdcm.provisionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * The chassis of a device as read from its physical inventory: platform, OS version, kind of
 * device and its FPCs. error is set when the inventory is not available.
 */
public class CDCMDeviceChassisInfoMO extends AbstractManagedObject {

    /**
     * A static nested enum, so its constants can be used without any CDCMDeviceChassisInfoMO
     * instance.
     */
    public static enum DeviceType {
	standalone, virtualChassis, chassis
    }

    /** One FPC of the chassis, by slot. */
    public class FPCInfo implements Serializable {
	private String name;
	private int slot;
	private String fpcModel;

	public String getName() {
	    return name;
	}

	public void setName(String name) {
	    this.name = name;
	}

	public int getSlot() {
	    return slot;
	}

	public void setSlot(int slot) {
	    this.slot = slot;
	}

	public String getFpcModel() {
	    return fpcModel;
	}

	public void setFpcModel(String fpcModel) {
	    this.fpcModel = fpcModel;
	}
    }

    private String platform;
    private String osVersion;
    private DeviceType type;
    /**
     * Set apart from type; nothing in this class ties a true value here to DeviceType.chassis or a
     * false one to the other two constants.
     */
    private boolean chassis;
    private String error;
    private ArrayList<FPCInfo> fpcs = new ArrayList<FPCInfo>();
    private String moid;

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

    public DeviceType getType() {
	return type;
    }

    public void setType(DeviceType type) {
	this.type = type;
    }

    public boolean isChassis() {
	return chassis;
    }

    public void setChassis(boolean chassis) {
	this.chassis = chassis;
    }

    public String getError() {
	return error;
    }

    public void setError(String error) {
	this.error = error;
    }

    public Collection<FPCInfo> getFpcs() {
	return fpcs;
    }

    public void addFPC(FPCInfo fpc) {
	fpcs.add(fpc);
    }

    public String getMOID() {
	return moid;
    }

    public void setMOID(String moid) {
	this.moid = moid;
    }
}
