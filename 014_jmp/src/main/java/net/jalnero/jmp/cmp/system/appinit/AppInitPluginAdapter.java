/*
 * Base plugin whose lifecycle hooks only call chain.proceed, so a subclass does its work and then
 * calls super to keep the chain going; onError is a no-op.
 */
package net.jalnero.jmp.cmp.system.appinit;

import org.jboss.logging.Logger;

public class AppInitPluginAdapter implements AppInitPlugin
{
   /**
    * Named from getClass(), so each subclass logs under its own class name.
    */
   protected Logger logger = Logger.getLogger(getClass().getName());

   @Override
   public void onCreated(AppInitContext ctx, AppInitPluginChain chain) throws Exception
   {
      chain.proceed(ctx);
   }

   @Override
   public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception
   {
      chain.proceed(ctx);
   }

   @Override
   public void onUnDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception
   {
      chain.proceed(ctx);
   }

   @Override
   public void onError(AppInitContext ctx) throws Exception
   {
      // does nothing by default
   }
   
}
