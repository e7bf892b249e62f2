/*
 * Hooks for init plugins: each lifecycle hook gets a chain to pass control onward, while onError
 * gets only the context.
 */
package net.jalnero.jmp.cmp.system.appinit;

public interface AppInitPlugin
{
   public void onCreated(AppInitContext ctx, AppInitPluginChain chain) throws Exception;

   public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception;

   public void onUnDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception;

   public void onError(AppInitContext ctx) throws Exception;
}
