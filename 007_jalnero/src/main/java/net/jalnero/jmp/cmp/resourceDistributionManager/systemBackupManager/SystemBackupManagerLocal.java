/*
 * Adds no methods to SystemBackupManager; it gives the same operations a second interface type.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.systemBackupManager;

public interface SystemBackupManagerLocal extends SystemBackupManager {
}
