/*
 * Declares an empty running-config manager interface with no methods.
 */
package net.jalnero.jmp.cems.configManager.runningConfig;

public interface RunningConfigManager {
}
