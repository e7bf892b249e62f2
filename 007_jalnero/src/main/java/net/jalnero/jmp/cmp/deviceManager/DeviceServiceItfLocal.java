/*
 * Empty extension; it re-exposes all DeviceServiceItf methods unchanged.
 */
package net.jalnero.jmp.cmp.deviceManager;

public interface DeviceServiceItfLocal extends DeviceServiceItf {
}
