/*
 * Declares one upgrade step taking a basic init context plus the old and new version records;
 * implementations may throw any Exception.
 */
package net.jalnero.jmp.cmp.appUpgrade;

import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.system.AppInitBasicContext;

public interface AppPatchUpgradeInterface {
	public void upgradeApplicationPatch(AppInitBasicContext appInitBasicContext,
			AppVersionInfoTO oldAppVersionInfoTO, AppVersionInfoTO newAppVersionInfoTO) throws Exception;
}
