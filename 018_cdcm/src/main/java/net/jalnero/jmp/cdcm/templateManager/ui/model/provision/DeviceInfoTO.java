/*
 * Extends the device data object with one extra string naming the profiles applied to that device,
 * stored and returned as given.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.provision;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class DeviceInfoTO extends DeviceDO {
    private String profilesApplied;

    public String getProfilesApplied() {
	return this.profilesApplied;
    }

    public void setProfilesApplied(String profiles) {
	this.profilesApplied = profiles;
    }
}
