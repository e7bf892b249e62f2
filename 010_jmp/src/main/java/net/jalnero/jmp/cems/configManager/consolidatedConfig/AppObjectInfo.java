package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.Serializable;

/**
 * An application object that can be assigned to a device.
 */
public class AppObjectInfo implements Serializable {
}
