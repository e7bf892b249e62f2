/*
 * Remote EJB contract with one call that takes a device record and an integer type code.
 */
package net.jalnero.jmp.cems.inventory;

import javax.ejb.Remote;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

@Remote
public interface DevicePollingService {
    void scheduleDevicePolling(final DeviceDO deviceTOModified, final int deviceTypeCode );
}
