/*
 * Adds no members; it gives DeviceAppRegistryItf a separate local interface type.
 */
package net.jalnero.jmp.cmp.deviceManager;

public interface DeviceAppRegistryItfLocal
    extends DeviceAppRegistryItf {
}
