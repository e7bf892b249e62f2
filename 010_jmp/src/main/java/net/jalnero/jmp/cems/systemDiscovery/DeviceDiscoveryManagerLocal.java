/*
 * Local view of the discovery manager; it declares no members of its own.
 */
package net.jalnero.jmp.cems.systemDiscovery;

public interface DeviceDiscoveryManagerLocal extends DeviceDiscoveryManager
{
}
