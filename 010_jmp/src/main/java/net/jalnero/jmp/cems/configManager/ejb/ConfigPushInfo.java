/*
 * Bundles per-device push details, keyed by integer id, with three push-wide flags that default to
 * false. The map stays null until setDeviceConfigInfos is called, and the getter returns the
 * stored reference unchanged.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.io.Serializable;
import java.util.Map;

public class ConfigPushInfo implements Serializable {

    /**
     * Each DeviceConfigPushInfo value also carries its own deviceId. Nothing in this class checks
     * that it matches the key.
     */
    private Map<Integer, DeviceConfigPushInfo> deviceConfigInfos = null;

    public Map<Integer, DeviceConfigPushInfo> getDeviceConfigInfos() {
        return deviceConfigInfos;
    }

    public void setDeviceConfigInfos(Map<Integer, DeviceConfigPushInfo> deviceConfigInfos) {
        this.deviceConfigInfos = deviceConfigInfos;
    }

    private boolean syncAfterPush = false;

    public boolean isSyncAfterPush() {
        return syncAfterPush;
    }

    public void setSyncAfterPush(boolean syncAfterPush) {
        this.syncAfterPush = syncAfterPush;
    }

    private boolean populateDiffConfiglet = false;

    public boolean isPopulateDiffConfiglet() {
        return populateDiffConfiglet;
    }

    public void setPopulateDiffConfiglet(boolean populateDiffConfiglet) {
        this.populateDiffConfiglet = populateDiffConfiglet;
    }

    private boolean doMerging = false;

    public boolean isDoMerging() {
        return doMerging;
    }

    public void setDoMerging(boolean doMerging) {
        this.doMerging = doMerging;
    }
}
