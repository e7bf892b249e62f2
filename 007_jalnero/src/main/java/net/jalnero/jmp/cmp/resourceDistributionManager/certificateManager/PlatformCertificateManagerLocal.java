/*
 * Local-view variant of PlatformCertificateManager that adds no methods.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.certificateManager;

public interface PlatformCertificateManagerLocal extends PlatformCertificateManager {

}
