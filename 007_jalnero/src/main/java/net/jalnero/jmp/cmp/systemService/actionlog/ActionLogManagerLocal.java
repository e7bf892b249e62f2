/*
 * Adds nothing to ActionLogManager and only gives it a second interface name.
 */
package net.jalnero.jmp.cmp.systemService.actionlog;

public interface ActionLogManagerLocal extends ActionLogManager {

}
