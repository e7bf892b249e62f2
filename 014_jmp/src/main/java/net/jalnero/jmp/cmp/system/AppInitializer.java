package net.jalnero.jmp.cmp.system;

import java.util.Iterator;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;

import net.jalnero.jmp.cmp.systemService.InternalLoginContext;

import org.jboss.logging.Logger;
import org.jboss.vfs.VirtualFile;

public class AppInitializer extends JxMgtBeanCommon implements AppInitializerMBean
{
   /**
    * Attribute keys are prefixed with the class name so plugin notes using other prefixes do not
    * collide.
    */
   public static final String ATTR_PLUGINNAMES = AppInitializer.class.getSimpleName() + ".pluginnames";
   public static final String ATTR_FAILEDPLUGINNAME = AppInitializer.class.getSimpleName() + ".failedplugin";
   public static final String ATTR_FAILEDREASON = AppInitializer.class.getSimpleName() + ".failedreason";
   
   private final Logger logger = Logger.getLogger(AppInitializer.class.getName());
   
   private class EarNotification implements NotificationListener
   {      
      /**
       * Receives EAR deployer state changes; the new value is the JBoss state number.
       */
      public void handleNotification(Notification notification, Object handback)
      {
         try
         {
            AttributeChangeNotification attrNote = (AttributeChangeNotification)notification;
            int appState = ((Integer)attrNote.getNewValue()).intValue();

            // ensure this has proper subject for AuthZ
            InternalLoginContext lctx = new InternalLoginContext();
            // Logout runs once login succeeded, whether or not the plugins throw.
            lctx.login();
            try
            {
               // proceed resets again, so this reset only matters if proceed fails before its own.
               ctx.reset(appState);
               pluginChain.proceed(ctx, appState);
            }
            finally
            {
               // ensure this has proper subject for AuthZ
               lctx.logout();
            }
         }
         catch (Exception e)
         {
            // Failures are logged and not rethrown so the deployer notification is not disrupted.
            logger.error("Serious problem in initializing " + getAppName(), e);
            if (e.getCause() != null)  
            {
               logger.error("Serious problem in initializing - Additional Info" + getAppName(), e.getCause());
            }
         }
      }
   }
   
   private AppInitContextImpl ctx;
   private AppInitPluginChainImpl pluginChain;
   
   public String getAppName()
   {
      return name.getKeyProperty("component");
   }
   
   // The JMP subsystem (JmpService) hands in the units of the EAR and then calls earComplete; the
   // JBoss 5 SAR, EJB3 and EAR deployer MBeans this used to listen to do not exist any more.
   public void start() throws Exception
   {
      // The context and chain must exist before the subsystem calls in, since both use them.
      ctx = new AppInitContextImpl();
      ctx.setMBeanServer(server);
      ctx.setAppShortName(getAppName());
      pluginChain = new AppInitPluginChainImpl();
      
      // run the created-state plugins before the units of the EAR arrive
      new EarNotification().handleNotification(
            new AttributeChangeNotification(this, -1L, -1L, null, null, null, new Integer(0), new Integer(6)), 
            null);
   }
   
   // registers a deployed unit (jar, war) of our ear as a service of this application
   public void setResourceRoot(String unitName, VirtualFile root)
   {
      ctx.registerService(unitName, root);
   }
   
   // every unit of the ear is up: run the deployed-state plugins
   public void earComplete()
   {
      new EarNotification().handleNotification(
            new AttributeChangeNotification(this, -1L, -1L, null, null, null, new Integer(6), new Integer(3)), 
            null);
   }
   
   public String getStateString()
   {
      return ctx.getAppState();
   }
   
   public String getPluginNames() {
      Object result = ctx.getAttribute(ATTR_PLUGINNAMES);
      if (result != null) return result.toString();
      else return "";
   }
   
   public String getFailedPluginName() {
      Object result = ctx.getAttribute(ATTR_FAILEDPLUGINNAME);
      if (result != null) return result.toString();
      else return "";
   }
   
   public String getFailedReason() {
      Object result =  ctx.getAttribute(ATTR_FAILEDREASON);
      if (result != null) return result.toString();
      else return "";
   }
   
   /**
    * Lists attributes whose key starts with pluginName as "key=value;" pairs, empty if none match.
    */
   public String getPluginNotes(String pluginName)
   {
      StringBuffer response = new StringBuffer();
      Iterator<String> keys = ctx.getAttributesWithPrefix(pluginName);
      while (keys.hasNext())
      {
         String key = keys.next();
         response.append(key).append('=').append(ctx.getAttribute(key)).append(';');
      }
      return response.toString();
   }
}
