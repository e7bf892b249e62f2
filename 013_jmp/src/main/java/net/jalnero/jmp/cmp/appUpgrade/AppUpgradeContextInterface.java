package net.jalnero.jmp.cmp.appUpgrade;

import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.system.AppInitBasicContext;

/*
 * This interface is used to allow an application to perform upgrade such as
 * data migration, given an initialization context.
 */
public interface AppUpgradeContextInterface {

	/**
	 * Same contract as AppUpgradeInterface, with an initialization context passed to each call.
	 */
	public void upgradeApplication(
		AppInitBasicContext initCtx,
        AppVersionInfoTO oldAppVersion,
        AppVersionInfoTO newAppVersion)  
        throws Exception;
	
	/**
	 * Receives the current ok flag and returns whether enabling may proceed.
	 */
	public boolean okToEnableApplication(
		AppInitBasicContext initCtx, 
		String appName, boolean ok)
		throws Exception;

	public void rctUpgradeApplication(
		AppInitBasicContext initCtx,
		AppVersionInfoTO oldAppVersion,
		AppVersionInfoTO newAppVersion)  
    	throws Exception;
}
