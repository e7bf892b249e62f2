package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.Serializable;

/**
 * Base of the configurations made for one device.
 */
public abstract class DeviceSpecificConfig implements Serializable {
}
