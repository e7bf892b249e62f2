/*
 * After deployment, on the master node only, initializes the network resource data in the database
 * from the deployment context, then passes the event on through the inherited handler.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import net.jalnero.jmp.cmp.networkResourceManager.networkResourceDataInitializer;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;

// This will initialize the network resource data
public class NetworkResourceDataInitializerPlugin extends AppInitPluginAdapter {
	
	@Override
	public void onDeployed(AppInitContext ctx, AppInitPluginChain chain)throws Exception 
	{
		if(ctx.isMasterNode())
		{
			networkResourceDataInitializer.instance().initDB(ctx);
		}
		super.onDeployed(ctx, chain);
	}

}
