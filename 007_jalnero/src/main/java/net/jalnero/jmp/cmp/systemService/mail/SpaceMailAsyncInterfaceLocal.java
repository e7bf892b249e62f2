/*
 * Local variant of SpaceMailAsyncInterface, adding no methods.
 */
package net.jalnero.jmp.cmp.systemService.mail;

public interface SpaceMailAsyncInterfaceLocal extends SpaceMailAsyncInterface {
}
