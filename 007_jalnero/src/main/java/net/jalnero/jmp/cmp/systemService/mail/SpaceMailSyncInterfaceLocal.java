/*
 * Local variant of SpaceMailSyncInterface, adding no methods.
 */
package net.jalnero.jmp.cmp.systemService.mail;

public interface SpaceMailSyncInterfaceLocal extends SpaceMailSyncInterface
{

}
