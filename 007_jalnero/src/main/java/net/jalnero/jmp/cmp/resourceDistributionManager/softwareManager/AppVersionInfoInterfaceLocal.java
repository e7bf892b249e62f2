package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

/**
 * The Interface AppVersionInfoInterfaceLocal declares no methods of its own.
 * 
 */
public interface AppVersionInfoInterfaceLocal extends AppVersionInfoInterface {

}
