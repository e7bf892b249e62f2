/*
 * Holds one physical inventory row as fifteen independent strings; no field is parsed, checked or
 * derived from another, and any field left unset reads null.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

/**
 * One row of the physical inventory of a device.
 */
public class PhysicalInventoryModule implements Serializable {
    private String deviceName;
    /**
     * Five position fields, chassis through subSubSubModule, each set on its own; nothing here
     * requires a deeper level to be empty when the one above it is.
     */
    private String chassis;
    private String module;
    private String subModule;
    private String subSubModule;
    private String subSubSubModule;
    /**
     * model and modelNum are separate strings; setting one leaves the other as it was.
     */
    private String model;
    private String modelNum;
    /**
     * partNum and partVersion, like serialNum, are kept exactly as set, with no trimming or format
     * check.
     */
    private String partNum;
    private String partVersion;
    private String serialNum;
    /**
     * A free-text status string, not an enum, so any value the caller sets is kept unchanged.
     */
    private String compstatus;
    private String description;
    /**
     * The two vendor numbers are held apart from partNum and modelNum; nothing copies one into
     * another.
     */
    private String vendorMaterialNum;
    private String vendorPartNum;

    /**
     * Plain accessors: each getter returns its field and each setter overwrites it, with no side
     * effects.
     */
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getChassis() { return chassis; }
    public void setChassis(String chassis) { this.chassis = chassis; }
    public String getModule() { return module; }
    public void setModule(String module) { this.module = module; }
    public String getSubModule() { return subModule; }
    public void setSubModule(String subModule) { this.subModule = subModule; }
    public String getSubSubModule() { return subSubModule; }
    public void setSubSubModule(String subSubModule) { this.subSubModule = subSubModule; }
    public String getSubSubSubModule() { return subSubSubModule; }
    public void setSubSubSubModule(String subSubSubModule) { this.subSubSubModule = subSubSubModule; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getModelNum() { return modelNum; }
    public void setModelNum(String modelNum) { this.modelNum = modelNum; }
    public String getPartNum() { return partNum; }
    public void setPartNum(String partNum) { this.partNum = partNum; }
    public String getPartVersion() { return partVersion; }
    public void setPartVersion(String partVersion) { this.partVersion = partVersion; }
    public String getSerialNum() { return serialNum; }
    public void setSerialNum(String serialNum) { this.serialNum = serialNum; }
    public String getCompstatus() { return compstatus; }
    public void setCompstatus(String compstatus) { this.compstatus = compstatus; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getVendorMaterialNum() { return vendorMaterialNum; }
    public void setVendorMaterialNum(String vendorMaterialNum) { this.vendorMaterialNum = vendorMaterialNum; }
    public String getVendorPartNum() { return vendorPartNum; }
    public void setVendorPartNum(String vendorPartNum) { this.vendorPartNum = vendorPartNum; }
}
