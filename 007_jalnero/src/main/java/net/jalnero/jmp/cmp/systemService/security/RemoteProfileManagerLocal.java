/*
 * Local view of RemoteProfileManager that adds no methods.
 */
package net.jalnero.jmp.cmp.systemService.security;

public interface RemoteProfileManagerLocal extends RemoteProfileManager
{
}
