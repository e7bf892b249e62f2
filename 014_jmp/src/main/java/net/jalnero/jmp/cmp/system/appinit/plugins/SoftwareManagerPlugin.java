/*
 * On the master node after deployment, decides whether the application stays enabled and records
 * the outcome in the context, keyed by this class's simple name, as "enabled" or "disabled". A
 * version-driven disable passes the reason "version", and a refusal by the upgrade bean passes
 * "config". Any exception during the decision is rethrown wrapped and aborts deployment.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import net.jalnero.jmp.cmp.appUpgrade.AppUpgradeContextInterface;
import net.jalnero.jmp.cmp.appUpgrade.AppUpgradeInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.SoftwareManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;

/**
 * This plugin disables the application if software manager api 
 * needToDisableApplication returns true. Otherwise, it asks the
 * application's upgrade bean whether the application may be enabled
 * and disables it if not.
 */
public class SoftwareManagerPlugin extends AppInitPluginAdapter 
{
	private static final String APPUPGRADE_EJB = "AppUpgradeEJB";
	
	@Override
	public void onDeployed(AppInitContext ctx, AppInitPluginChain chain)throws Exception 
	{
		if(ctx.isMasterNode())
		{
			try {
				final SoftwareManager mgr = (SoftwareManager) JxServiceLocator.lookup("SoftwareManagerEJB");
				final ParadigmManager pm = (ParadigmManager)JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
				
				boolean disableApp = mgr.needToDisableApplication(ctx.getAppName());
				if(disableApp){
					logger.warn("AppInitializer is disabling app due to version: " + ctx.getAppName());
					pm.enableOrDisableApplication(ctx.getAppName(), false, false, "version", null);
					ctx.setAttribute(getClass().getSimpleName(), "disabled");
				} else if(shouldAppBeEnabled(ctx, true)){
					logger.warn("AppInitializer is enabling app: " + ctx.getAppName());
					ctx.setAttribute(getClass().getSimpleName(), "enabled");
				} else {
					logger.warn("AppInitializer is disabling app due app request: " + ctx.getAppName());
					pm.enableOrDisableApplication(ctx.getAppName(), false, false, "config", null);
					ctx.setAttribute(getClass().getSimpleName(), "disabled");
				}
			} catch (Exception ex) {
				throw new RuntimeException("AppInitializer: needToDisableApplication threw exception", 
						ex);
			}	
		}
		super.onDeployed(ctx, chain);
	}
	
	/**
	 * Asks the application's upgrade bean whether the application should be enabled.
	 */
	private boolean shouldAppBeEnabled(AppInitContext ctx, boolean deployed) throws Exception
	{
			String earfile = ctx.getAppName();
			// The last four characters are stripped: "foo.ear" gives "foo" and the bean name
			// "foo.AppUpgradeEJB". A name shorter than four characters throws here, and onDeployed
			// then wraps it.
			String aname = earfile.substring(0, earfile.length() -4);
			String auBean = aname + "." + APPUPGRADE_EJB;
			//default is enabled
			boolean enabled = true;
			//proceed only if its not cmp or cems
			if(aname.equals("cmp") || aname.equals("cems")) return enabled;
	        Object aui = JxServiceLocator.lookup(auBean);
	        // If no bean is found, the default of true is returned.
	        if(aui != null) {
			        	try {
			        		logger.info("shouldAppBeEnabled: calling notify for : " + aname);
			        		// The context-aware interface is preferred. An object implementing
			        		// neither interface throws ClassCastException, which the catch below
			        		// absorbs, leaving true.
			        		if (aui instanceof AppUpgradeContextInterface) {
			        		    enabled = ((AppUpgradeContextInterface) aui).okToEnableApplication(ctx, earfile, deployed);
			        		} else {
				        	    enabled = ((AppUpgradeInterface) aui).okToEnableApplication(earfile, deployed);
				        	}				        	
			        	} catch(RuntimeException e) {
			        		// Any RuntimeException from the bean leaves enabled at true; checked
			        		// exceptions propagate to onDeployed.
			        		logger.warn("shouldAppBeEnabled: runtime exception as api may not be defined : " + aname);
			        	}
	        }
	        return enabled;
	}
}
