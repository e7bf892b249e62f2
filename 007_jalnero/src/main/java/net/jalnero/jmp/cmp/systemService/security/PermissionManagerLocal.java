/*
 * Declares no members of its own; it only extends PermissionManager.
 */
package net.jalnero.jmp.cmp.systemService.security;

public interface PermissionManagerLocal extends PermissionManager {
    
}
