/*
 * Declares no members of its own, so it exposes exactly the DeviceLGRequest operations.
 */
package net.jalnero.jmp.cems.inventory;

public interface DeviceLGRequestRemote extends DeviceLGRequest {


}
