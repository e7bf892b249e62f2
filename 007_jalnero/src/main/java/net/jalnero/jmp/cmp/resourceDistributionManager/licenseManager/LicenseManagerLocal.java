package net.jalnero.jmp.cmp.resourceDistributionManager.licenseManager;

/**
 * The Interface LicenseManagerLocal is the local view of LicenseManager.
 */
public interface LicenseManagerLocal extends LicenseManager {
}
