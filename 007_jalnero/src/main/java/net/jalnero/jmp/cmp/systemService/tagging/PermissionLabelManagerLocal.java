/*
 * Adds no members to PermissionLabelManager; it only gives that interface a second type name.
 */
package net.jalnero.jmp.cmp.systemService.tagging;

public interface PermissionLabelManagerLocal extends PermissionLabelManager {
    
}
