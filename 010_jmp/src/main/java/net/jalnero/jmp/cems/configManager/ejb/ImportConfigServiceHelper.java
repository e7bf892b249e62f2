/*
 * Declares one call that takes an API context, DMI parameters and a device, returning nothing.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.netconf.DMIParams;

public interface ImportConfigServiceHelper {

    void processDeviceInventoryStatus(ApiContextInterface apiContext, DMIParams request, DeviceDO device);

}
