/*
 * Adds no members to StatsManager; it only gives that interface a second type name.
 */
package net.jalnero.jmp.cmp.systemService.stats;

public interface StatsManagerLocal extends StatsManager {
    
}
