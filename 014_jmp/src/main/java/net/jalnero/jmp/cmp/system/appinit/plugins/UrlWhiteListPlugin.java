/*
 * Refreshes the application manager's URL white list whenever an application is deployed or
 * undeployed. On deploy the refresh follows the inherited handler; on undeploy it comes before it.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;

public class UrlWhiteListPlugin extends AppInitPluginAdapter {
	@Override
	public void onDeployed(AppInitContext ctx, AppInitPluginChain chain)throws Exception {
		super.onDeployed(ctx, chain);
		// The manager is looked up again on each event; nothing is kept between calls.
		ApplicationManager mgr = (ApplicationManager) JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB");
		mgr.setUrlWhiteList();
	}
	@Override
	public void onUnDeployed(AppInitContext ctx, AppInitPluginChain chain)throws Exception {
		ApplicationManager mgr = (ApplicationManager) JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB");
		mgr.setUrlWhiteList();
		super.onUnDeployed(ctx, chain);
	}
}
