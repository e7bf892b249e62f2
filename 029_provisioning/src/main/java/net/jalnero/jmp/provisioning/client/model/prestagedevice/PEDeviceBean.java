/*
 * Holds one device's inventory and status values as plain properties for the provisioning client,
 * and meets the ManagedObject contract through getMOID, getManagedObjectType and
 * getDefaultImageName. Every accessor reads or writes its field directly, with no check or
 * conversion, so nulls and empty strings pass through unchanged. The MOID is kept in its own
 * field, apart from id, and nothing here keeps the two in step. The UNI interface collection is
 * held by reference, so changes a caller makes to it after setUniIntf show through getUniIntf.
 */
package net.jalnero.jmp.provisioning.client.model.prestagedevice;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.ManagedObject;
import net.jalnero.jmp.ManagedObjectType;

/**
 * Managed-object bean for a PE or prestage device: its inventory fields, the device's own
 * details and its UNI interfaces.
 */
public class PEDeviceBean implements ManagedObject, Serializable {

    private String id;
    private String name;
    private String role;
    private String serviceRole;
    private String loopbackAddr;
    private String managementAddress;
    private String serialNumber;
    private String deviceOsVersion;
    private String devicePlatform;
    private String deviceConnStatus;
    private String imageName;
    /**
     * Defaults to false. Its accessor uses the get prefix, getHasASNumber, rather than is.
     */
    private boolean hasASNumber;
    /**
     * The width and height are 0 until set. The bean does not derive them from imageName.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Null until setUniIntf is called. Callers must check for null before iterating.
     */
    private Collection<PEInterfaceBean> uniIntf;
    /**
     * The value returned by getMOID. It is set only through setMOID and is never derived from id.
     */
    private String moid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getServiceRole() {
        return serviceRole;
    }

    public void setServiceRole(String serviceRole) {
        this.serviceRole = serviceRole;
    }

    public String getLoopbackAddr() {
        return loopbackAddr;
    }

    public void setLoopbackAddr(String loopbackAddr) {
        this.loopbackAddr = loopbackAddr;
    }

    public String getManagementAddress() {
        return managementAddress;
    }

    public void setManagementAddress(String managementAddress) {
        this.managementAddress = managementAddress;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public String getDeviceConnStatus() {
        return deviceConnStatus;
    }

    public void setDeviceConnStatus(String deviceConnStatus) {
        this.deviceConnStatus = deviceConnStatus;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean getHasASNumber() {
        return hasASNumber;
    }

    public void setHasASNumber(boolean hasASNumber) {
        this.hasASNumber = hasASNumber;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public Collection<PEInterfaceBean> getUniIntf() {
        return uniIntf;
    }

    public void setUniIntf(Collection<PEInterfaceBean> uniIntf) {
        this.uniIntf = uniIntf;
    }

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Builds a new ManagedObjectType on each call from the literal PEDeviceBean class name. A
     * subclass therefore still reports this class's name unless it overrides the method.
     */
    public ManagedObjectType getManagedObjectType() {
        return new ManagedObjectType(PEDeviceBean.class.getName());
    }

    /**
     * Always returns null, whatever imageName holds. The imageName field is not used as a fallback
     * here.
     */
    public String getDefaultImageName() {
        return null;
    }
}
