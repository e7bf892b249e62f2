package net.jalnero.jmp.cems.inventory;

/**
 * Remote view of the resync devices manager.
 */
public interface ResyncDevicesManagerItf extends ResyncDevicesManager {
}
