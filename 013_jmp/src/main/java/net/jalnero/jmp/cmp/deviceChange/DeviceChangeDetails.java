/*
 * Serializable pair of a device's DeviceChangeDiffResult and the set of application names it
 * concerns; this is the type DeviceChangeManager.manageConfigChange returns. Both fields are
 * package-private, and the setters store the given objects as passed.
 */
package net.jalnero.jmp.cmp.deviceChange;

import java.io.Serializable;
import java.util.Set;

public class DeviceChangeDetails implements Serializable {
    private static final long serialVersionUID = 1967425797415913276L;
    DeviceChangeDiffResult deviceChangeDiffResult;

    public DeviceChangeDiffResult getDeviceChangeDiffResult() {
        return deviceChangeDiffResult;
    }

    public void setDeviceChangeDiffResult(
            DeviceChangeDiffResult deviceChangeDiffResult) {
        this.deviceChangeDiffResult = deviceChangeDiffResult;
    }

    Set<String> interestedApps;
   
    public Set<String> getInterestedApps() {
        return interestedApps;
    }

    public void setInterestedApps(Set<String> interestedApps) {
        this.interestedApps = interestedApps;
    }
}
