/*
 * Adds no methods; exposes CloneDeviceManager's contract under another type.
 */
package net.jalnero.jmp.cems.cloneDevice.ejb;

public interface CloneDeviceManagerLocal extends CloneDeviceManager{

}
