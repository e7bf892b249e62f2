/*
 * Carries one bundle-to-device request: the script bundle id, the device id and its DeviceDO, an
 * enable flag, a selected CSV file name and a list of selected tag names, plus a moid. Each field
 * has a plain get/set pair, and no method derives, checks or links these values, so keeping
 * deviceID and deviceMOObject consistent is up to the caller.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class ScriptBundleMgmtMO extends AbstractManagedObject implements
                Serializable {

    private int scriptBundleId;
    private int deviceID;
    private DeviceDO deviceMOObject = null;
    /**
     * Starts as true, so the bundle counts as enabled unless setEnableScriptBundle(false) is
     * called.
     */
    private boolean enableScriptBundle = true;
    private String selectedCSVFileName;
    /**
     * setSelectedTagName keeps the caller's list reference, so changes the caller makes to that
     * list later show through this getter.
     */
    private List<String> selectedTagName;

    public boolean isEnableScriptBundle() {
        return enableScriptBundle;
    }

    public void setEnableScriptBundle(boolean enableScriptBundle) {
        this.enableScriptBundle = enableScriptBundle;
    }

    public int getScriptBundleId() {
        return scriptBundleId;
    }

    public void setScriptBundleId(int scriptBundleId) {
        this.scriptBundleId = scriptBundleId;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public DeviceDO getDeviceMOObject() {
        return deviceMOObject;
    }

    public void setDeviceMOObject(DeviceDO deviceMOObject) {
        this.deviceMOObject = deviceMOObject;
    }

    private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getSelectedCSVFileName() {
        return selectedCSVFileName;
    }

    public void setSelectedCSVFileName(String selectedCSVFileName) {
        this.selectedCSVFileName = selectedCSVFileName;
    }

    public List<String> getSelectedTagName() {
        return selectedTagName;
    }

    public void setSelectedTagName(List<String> selectedTagName) {
        this.selectedTagName = selectedTagName;
    }

}
