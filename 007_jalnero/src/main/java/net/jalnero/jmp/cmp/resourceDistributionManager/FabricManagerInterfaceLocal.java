/*
 * Local view of FabricManagerInterface; it adds no methods.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

public interface FabricManagerInterfaceLocal extends FabricManagerInterface
{
	
}
