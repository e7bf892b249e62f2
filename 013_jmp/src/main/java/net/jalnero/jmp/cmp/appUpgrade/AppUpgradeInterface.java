package net.jalnero.jmp.cmp.appUpgrade;

import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;

/*
 * AppUpgrade interface defines the API that an application must implement 
 * to perform any upgrade process related to the new version. 
 * 
 * For example, data migration.
 */
public interface  AppUpgradeInterface {
    /**
     * Called with both the old and new version so the implementation can decide which migrations
     * apply.
     */
    public void upgradeApplication(
        AppVersionInfoTO oldAppVersion,
        AppVersionInfoTO newAppVersion)  
    	throws Exception;
	
    // do action and return whether it was ok to do or not
    public boolean okToEnableApplication(String appName, boolean ok)
    	throws Exception;
    
    /**
     * Takes the same version pair as upgradeApplication; any thrown exception propagates to the
     * caller.
     */
    public void rctUpgradeApplication(
        AppVersionInfoTO oldAppVersion,
        AppVersionInfoTO newAppVersion)  
    	throws Exception;
}
