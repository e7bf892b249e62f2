/*
 * On deployment, reads each service's appinit.properties, then runs init beans named in those
 * files. On the master node it calls initDB for dbinit.N.* entries and then initCluster for
 * clusterinit.N.* entries. On every node it calls initHost for hostinit.N.* entries. Within each
 * file the levels 1 to 3 run in ascending order. collectProps fills the shared props field that
 * the three init passes read, so it must run first. A failing bean is logged and the remaining
 * beans still run.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import net.jalnero.jmp.cmp.system.AppClusterInit;
import net.jalnero.jmp.cmp.system.AppDataInit;
import net.jalnero.jmp.cmp.system.AppHostInit;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;

public class AppInitializerPlugin extends AppInitPluginAdapter
{
   /**
    * One Properties per service that has an appinit.properties; replaced on each onDeployed call.
    */
   private Vector<Properties> props;
   
   // number of init levels processed, in ascending order
   private final static int LEVEL_SUPPORT = 3;
   
   /**
    * Appended to the service URL string, so the file is looked for at the root of each service's
    * location.
    */
   private static final String APPINIT_FILENM = "/appinit.properties";

   @Override
   public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception
   {
      collectProps(ctx);

      // Database and cluster init run only on the master node, and both finish before host init,
      // which runs on every node.
      if (ctx.isMasterNode())
      {
         doDbInit();

         doClusterInit();
      }
      
      doHostInit();

      // Reached only after all three passes; per-bean failures were swallowed, but an exception
      // from collectProps stops the chain.
      super.onDeployed(ctx, chain);
   }
   
   private void collectProps(AppInitContext ctx) throws Exception
   {
      props = new Vector<Properties>();

      for (Iterator<String> services = ctx.getServiceNames().iterator(); services.hasNext();)
      {
         // service name
         String sname = services.next();
         
         // URL of the service's appinit.properties
         String appinitName = ctx.getServiceURL(sname).toString() + APPINIT_FILENM;
         // Only FileNotFoundException is ignored; any other I/O error propagates out of
         // onDeployed.
         try
         {
            InputStream in = new URL(appinitName).openStream();

            Properties p = new Properties();
            // A service adds an entry to props only when its file was opened and loaded.
            if (in != null)
            {
               p.load(in);
   
               props.add(p);
            }
         }
         catch (FileNotFoundException e)
         {
            // the service has no appinit.properties
         }
      }
   }
   
   private void doDbInit()
   {
      // Levels are ordered only within one file: all three levels of one service's file run before
      // the next file starts.
      for (Enumeration<Properties> e = props.elements(); e.hasMoreElements();)
      {
         Properties p = e.nextElement();
         
         // clone it because processed entries get marked during this effort    
         Properties pClone = (Properties) p.clone();
         
         // process the entries level by level
         for (int currentLevel = 1; currentLevel <= LEVEL_SUPPORT; currentLevel++)
         {
            // Every key is visited at each of the three levels, and only keys with that level's
            // prefix are acted on.
            for (Enumeration e2 = pClone.keys(); e2.hasMoreElements();)
            {
               String key = (String) e2.nextElement();           
               String beanName = (String) p.get(key);
               
               // The trailing dot matters: at level 1, dbinit.1.a matches but dbinit.10.a does
               // not, so dbinit.2.x waits until every dbinit.1.* bean of this file has run.
               final String CUR_LEVEL_STR = "dbinit." + currentLevel + ".";
                
               if (beanName != key && key.startsWith(CUR_LEVEL_STR))
               {
                  try
                  {
                     logger.info(getClass().getSimpleName() + " " + beanName + " initDB() called.");
                     
                     AppDataInit dbsvc = null;
                     int tryCnt = 0;
                     // Up to 10 lookups with a 500 ms sleep after each miss, about 5 s in all,
                     // before the bean is reported as not found.
                     while (dbsvc == null && tryCnt++ < 10)
                     {
                        dbsvc = (AppDataInit) JxServiceLocator.lookup(beanName);

                        if (dbsvc == null)
                        {
                           // give JNDI a little time before retrying
                           Thread.sleep(500);
                        }
                     }

                     if (dbsvc != null)
                     {
                        dbsvc.initDB();
                     }
                     else
                     {
                        logger.error("Failed to lookup '" + beanName + "' after 10 attempts");
                     }
                  }
                  catch (Exception ex)
                  {
                     // Logged and skipped, so the remaining beans and levels still run.
                     logger.error(beanName + "Failed on dbsvc.initDB()", ex);
                  }
               }
               
               // mark the entry as processed
               pClone.put(key, key);
            }
         }
         
         pClone.clear();
      }
   }
   
   /**
    * Same level scheme as doDbInit with the clusterinit. prefix, but a single lookup with no
    * retry; a null lookup result makes initCluster throw, and that is logged like any other
    * failure.
    */
   private void doClusterInit()
   {    
      for (Enumeration<Properties> e = props.elements(); e.hasMoreElements();)
      {
         Properties p = e.nextElement();
         
         // clone it because processed entries get marked during this effort    
         Properties pClone = (Properties) p.clone();
         
         // process the entries level by level
         for (int currentLevel = 1; currentLevel <= LEVEL_SUPPORT; currentLevel++)
         {
            for (Enumeration e2 = pClone.keys(); e2.hasMoreElements();)
            {
               String key = (String) e2.nextElement();           
               String beanName = (String) p.get(key);
               
               final String CUR_LEVEL_STR = "clusterinit." + currentLevel + ".";
               if (beanName != key && key.startsWith(CUR_LEVEL_STR))
               {
                  try
                  {
                     logger.info(getClass().getSimpleName() + " " + beanName + " initCluster() called.");
                     
                     AppClusterInit clustersvc = (AppClusterInit) JxServiceLocator.lookup(beanName);
                     clustersvc.initCluster();
                  }
                  catch (Exception ex)
                  {
                     logger.error("failed on clustersvc.initCluster()", ex);
                  }
               }
               
               // mark the entry as processed
               pClone.put(key, key);
            }
         }
         
         pClone.clear();
      }    
   }
   
   /**
    * Same level scheme with the hostinit. prefix and a single lookup; this pass runs on every
    * node, and each failure is logged per bean.
    */
   private void doHostInit()
   {
      for (Enumeration<Properties> e = props.elements(); e.hasMoreElements();)
      {
         Properties p = e.nextElement();

         // clone it because processed entries get marked during this effort    
         Properties pClone = (Properties) p.clone();
         
         // process the entries level by level
         for (int currentLevel = 1; currentLevel <= LEVEL_SUPPORT; currentLevel++)
         {
            for (Enumeration e2 = pClone.keys(); e2.hasMoreElements();)
            {
               String key = (String) e2.nextElement();           
               String beanName = (String) p.get(key);
               
               
               final String CUR_LEVEL_STR = "hostinit." + currentLevel + ".";
               
               if (beanName != key && key.startsWith(CUR_LEVEL_STR))
               {
                  try
                  {
                     logger.info(getClass().getSimpleName() + " " + beanName + " initHost() called.");
                     AppHostInit hostsvc = (AppHostInit) JxServiceLocator.lookup(beanName);
                     hostsvc.initHost();
                  }
                  catch (Exception ex)
                  {
                     logger.error("Failed on hostsvc.initHost()", ex);
                  }
               }
               
               // mark the entry as processed
               pClone.put(key, key);
            }
         }

         pClone.clear();
      }
   }
}
