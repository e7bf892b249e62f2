/*
 * Local-view variant of DatabaseManager that adds no methods.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager;

public interface DatabaseManagerLocal extends DatabaseManager {
          
}
