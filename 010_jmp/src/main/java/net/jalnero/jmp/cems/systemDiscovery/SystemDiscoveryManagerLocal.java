/*
 * Local view of SystemDiscoveryManager, adding no members of its own.
 */
package net.jalnero.jmp.cems.systemDiscovery;

public interface SystemDiscoveryManagerLocal extends SystemDiscoveryManager
{
}
