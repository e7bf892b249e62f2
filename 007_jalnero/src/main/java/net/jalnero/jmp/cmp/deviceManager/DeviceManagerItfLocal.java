/*
 * Local view of DeviceManagerItf; it adds no members of its own.
 */
package net.jalnero.jmp.cmp.deviceManager;

public interface DeviceManagerItfLocal extends DeviceManagerItf {
}
