package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

/**
 * The interface SoftwareManagerLocal declares no methods of its own.
 */
public interface SoftwareManagerLocal extends SoftwareManager {

}
