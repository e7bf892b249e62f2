/*
 * Adds no members and only re-exposes every ResourceDistributionManagerInterface method under
 * another type.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

public interface ResourceDistributionManagerInterfaceLocal extends ResourceDistributionManagerInterface {

}
