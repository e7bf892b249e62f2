/*
 * Creates database indexes through the DbIndexCreator singleton on the master node only, then
 * continues the chain on every node.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.system.dbIndex.DbIndexCreator;

public class DBIndexCreatorPlugin extends AppInitPluginAdapter
{
   @Override
   public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception
   {
      if (ctx.isMasterNode())
      {
         DbIndexCreator.instance().createDbIndex(ctx);
      }
      super.onDeployed(ctx, chain);
   }
}
