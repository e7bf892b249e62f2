/*
 * Adds nothing to DeviceManagerHelperRemote and exposes exactly its operations.
 */
package net.jalnero.jmp.cems.inventory;

public interface DeviceManagerHelper  extends DeviceManagerHelperRemote{
      
}
