package net.jalnero.jmp.cems.configFileManager.managedObjects;

import java.io.Serializable;

/**
 * One stored version of a device configuration file.
 */
public class ConfigFileVersionMO implements Serializable {
}
