/*
 * Lets a plugin pass the context onward so processing continues.
 */
package net.jalnero.jmp.cmp.system.appinit;

public interface AppInitPluginChain
{   
   public void proceed(AppInitContext ctx) throws Exception;
}
