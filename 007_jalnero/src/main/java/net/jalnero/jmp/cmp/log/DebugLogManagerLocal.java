/*
 * Marks the local view of DebugLogManager and adds no members.
 */
package net.jalnero.jmp.cmp.log;

public interface DebugLogManagerLocal extends DebugLogManager {
}
