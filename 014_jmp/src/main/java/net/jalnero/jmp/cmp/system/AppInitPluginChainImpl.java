/*
 * Loads the plugin classes named in a properties resource and runs them for one application state
 * at a time. The constructor sorts the keys into three lists by their prefix (created, deployed,
 * undeploying), orders each list by the number at the end of the key, and creates one instance of
 * each class. proceed(ctx, appState) resets the context, picks the list for the resulting state
 * and starts it. proceed(ctx) runs one plugin and passes the chain along, so a later plugin runs
 * only when a plugin calls proceed again. The iterator is a field that each state call replaces,
 * so a nested proceed always advances the run begun most recently.
 */
package net.jalnero.jmp.cmp.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPlugin;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;

import org.jboss.logging.Logger;

/**
 * Chain of Responsibility pattern.
 *
 */
class AppInitPluginChainImpl implements AppInitPluginChain
{
   private Logger logger = Logger.getLogger(getClass().getName());
   
   private Iterator<AppInitPlugin> pluginsIt;
   
   private static class PluginComparator implements Comparator<String>
   {
      private int prefixSize;
      public PluginComparator(String typeStr) {
         // Keys look like "<prefix>.plugin.<n>"; for "created" the prefix "created.plugin." is 15
         // characters, so "created.plugin.10" yields "10".
         prefixSize = (typeStr + ".plugin.").length();
      }
      
      public int compare(String s1, String s2)
      {
         // A suffix that is not a plain integer throws NumberFormatException, which leaves the
         // constructor and stops the chain from being built.
         int pri1 = Integer.parseInt(s1.substring(prefixSize));
         int pri2 = Integer.parseInt(s2.substring(prefixSize));
         // Lower numbers sort first, so "deployed.plugin.2" runs before "deployed.plugin.10".
         // Plain string order would put them the other way round.
         return pri1 - pri2;
      }
   }
  
   private static final String PREFIX_CREATED = "created";
   private static final String PREFIX_DEPLOYED = "deployed";
   private static final String PREFIX_STOPPING = "undeploying";
   
   private static final String PLUGIN_FILE = "appinit/plugins/plugins.properties";
   
   private HashMap<String,ArrayList<AppInitPlugin>> plugins;
   
   AppInitPluginChainImpl() throws Exception
   {
      // The relative name is resolved against this class's package directory, not against the
      // classpath root.
      InputStream stream = getClass().getResourceAsStream(PLUGIN_FILE);
      if (stream != null)
      {
         try
         {
            Properties pluginNames = new Properties();
            pluginNames.load(stream);
            plugins = new HashMap<String,ArrayList<AppInitPlugin>>();
            plugins.put(PREFIX_CREATED, new ArrayList<AppInitPlugin>());
            plugins.put(PREFIX_DEPLOYED, new ArrayList<AppInitPlugin>());
            plugins.put(PREFIX_STOPPING, new ArrayList<AppInitPlugin>());
            
            // store plugins in the order of execution
            HashMap<String,ArrayList<String>> pluginKeysTmp = new HashMap<String,ArrayList<String>>();
            pluginKeysTmp.put(PREFIX_CREATED, new ArrayList<String>());
            pluginKeysTmp.put(PREFIX_DEPLOYED, new ArrayList<String>());
            pluginKeysTmp.put(PREFIX_STOPPING, new ArrayList<String>());
            Iterator<Object> keysIt = pluginNames.keySet().iterator();
            while (keysIt.hasNext())
            {
               String key = (String)keysIt.next();
               ArrayList<String> pluginList = null;
               
               // Matching uses only the start of the key. A key such as "createdX" lands in the
               // created list and later fails in the comparator, because it lacks the ".plugin."
               // part.
               if (key.startsWith(PREFIX_CREATED))
               {
                  pluginList = pluginKeysTmp.get(PREFIX_CREATED);
               }
               else if (key.startsWith(PREFIX_DEPLOYED))
               {
                  pluginList = pluginKeysTmp.get(PREFIX_DEPLOYED);
               }
               else if (key.startsWith(PREFIX_STOPPING))
               {
                  pluginList = pluginKeysTmp.get(PREFIX_STOPPING);
               } else logger.warn("Some key " + key + " does not belong to plugins.properties. IGNORE!");
               
               if (pluginList != null) pluginList.add(key);
            }
            
            Iterator<String> pluginsListIt = pluginKeysTmp.keySet().iterator();
            ClassLoader cl = getClass().getClassLoader();
            
            while (pluginsListIt.hasNext())
            {
               String key = pluginsListIt.next();
               ArrayList<String> pluginList = pluginKeysTmp.get(key);
               // The sort is stable, so keys with equal numbers keep the arbitrary order in which
               // the Properties keys were iterated.
               Collections.sort(pluginList, new PluginComparator(key));
               
               Iterator<String> tmpIt = pluginList.iterator();
               ArrayList<AppInitPlugin> data = plugins.get(key);
               while (tmpIt.hasNext())
               {
                  String clsName = pluginNames.getProperty(tmpIt.next());
                  // Each class needs a public no-argument constructor. Any loading or
                  // instantiation error propagates out of the constructor.
                  data.add((AppInitPlugin)cl.loadClass(clsName).newInstance());
               }
            }
            logger.info("Done with processing plugins.properties");
         }
         catch (IOException e)
         {
            logger.error("Problem reading plugins.properties. Something is wrong.");
            throw e;
         }
      }
      else 
      {
         logger.error("plugins.properties not found. Something is wrong.");
         throw new RuntimeException("plugins.properties not found. Something is wrong.");
      }
   }
   
   /**
    * Resets the context to the given JBoss state and runs the plugins registered for it.
    */
   void proceed(AppInitContextImpl ctx, int appState) throws Exception
   {
      // reset also clears every attribute, so the plugin names, failed plugin and reason from an
      // earlier run are dropped first.
      ctx.reset(appState);
      ctx.setAttribute(AppInitializer.ATTR_PLUGINNAMES, new StringBuffer());
      // The branch follows the state string that reset stored: 6, 3 and 1 map to these three
      // values.
      if(ctx.getAppState() == "CREATED")
      {
         pluginsIt = plugins.get(PREFIX_CREATED).iterator();
      }
      else if(ctx.getAppState() == "DEPLOYED")
      {
         pluginsIt = plugins.get(PREFIX_DEPLOYED).iterator();
      }
      else if(ctx.getAppState() == "UNDEPLOYING")
      {
         pluginsIt = plugins.get(PREFIX_STOPPING).iterator();
      }
      else 
      {
         logger.warn("A state# " + appState + " is not supported by AppInitPluginChain. Ignore!");
         return;
      }
      
      proceed(ctx);
   }
   
   public void proceed(AppInitContext ctx) throws Exception
   {
      // An empty or exhausted list ends the chain silently.
      if (pluginsIt.hasNext()) {
         AppInitPlugin plugin = pluginsIt.next();
         
         // report that we started processing the plugin
         ((StringBuffer)ctx.getAttribute(AppInitializer.ATTR_PLUGINNAMES)).append(plugin.getClass().getSimpleName()).append(',');
         try
         {
            if(ctx.getAppState() == "CREATED")
            {
               plugin.onCreated(ctx, this);
            }
            else if(ctx.getAppState() == "DEPLOYED")
            {
               plugin.onDeployed(ctx, this);
            }
            else if(ctx.getAppState() == "UNDEPLOYING")
            {
               plugin.onUnDeployed(ctx, this);
            }
            // This is logged only after the handler returns. If the handler called proceed, the
            // later plugins finish and log first.
            logger.info("Processing " + ctx.getAppName()  + " in state: "+ ctx.getAppState() + 
                  "Plugin:" +  plugin.getClass().getSimpleName() + " executed successfully");
         }
         catch (Exception e)
         {
            // not something that was already processed as the failed plugin
            if (ctx.getAttribute(AppInitializer.ATTR_FAILEDPLUGINNAME) == null)
            {
               // Only the first failure is recorded. The exception is rethrown back through every
               // enclosing plugin's proceed, and those outer catches find the name already set.
               ctx.setAttribute(AppInitializer.ATTR_FAILEDPLUGINNAME, plugin.getClass().getSimpleName());
               if(e instanceof RuntimeException && e.getCause() != null)
               {
                  // For example, a RuntimeException wrapping an IOException gives "msg:
                  // java.io.IOException: ...". Otherwise the result is the message plus the simple
                  // class name, such as "null: NullPointerException".
                  ctx.setAttribute(AppInitializer.ATTR_FAILEDREASON, e.getMessage() + ": " + e.getCause());
               }
               else
               {
                  ctx.setAttribute(AppInitializer.ATTR_FAILEDREASON, e.getMessage() + ": " + e.getClass().getSimpleName());
               }
               
               // restore the state of app if plugin failed
               ((AppInitContextImpl)ctx).restorePrevAppState();
            }
            // call onError method of the plugin
            // used for clean up purpose, when plugin failed
            try
            {
               // onError runs for the failing plugin and again for each enclosing plugin as the
               // exception passes through it.
               plugin.onError(ctx);
            }
            catch (Exception ex)
            {
               logger.error(plugin.getClass().getSimpleName() + ".onError has exception ", ex);
            }

            throw e;
         }
      }
   }
}
