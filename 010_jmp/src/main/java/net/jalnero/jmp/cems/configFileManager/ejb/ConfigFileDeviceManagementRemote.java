/*
 * Adds nothing to ConfigFileDeviceManagement; same methods under another type.
 */
package net.jalnero.jmp.cems.configFileManager.ejb;

public interface ConfigFileDeviceManagementRemote extends ConfigFileDeviceManagement {

}
