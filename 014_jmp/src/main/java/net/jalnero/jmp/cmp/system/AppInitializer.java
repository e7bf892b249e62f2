package net.jalnero.jmp.cmp.system;

import java.util.Iterator;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import net.jalnero.jmp.cmp.systemService.InternalLoginContext;

import org.jboss.deployment.DeploymentInfo;
import org.jboss.logging.Logger;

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
            // Logout is skipped if plugins throw, so it only runs on success.
            lctx.login();

            // proceed resets again, so this reset only matters if proceed fails before its own.
            ctx.reset(appState);
            pluginChain.proceed(ctx, appState);

            // ensure this has proper subject for AuthZ
            lctx.logout();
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
   
   private class JarNotification implements NotificationListener, NotificationFilter {
      private static final long serialVersionUID = -6055600327369126709L;
      
      // registers the deployed jar as a service of this application
      public void handleNotification(Notification notification, Object handback) {
         DeploymentInfo tmpInfo = (DeploymentInfo) notification.getUserData();
         ctx.registerService(tmpInfo);
      }
      
      // accepts only start notifications for jars of our ear package
      public boolean isNotificationEnabled(Notification notification) {
         if (logger.isDebugEnabled()) logger.debug("...there is notification..." + notification.getType());
         
         // Only start events whose jar belongs to the same EAR as this service pass.
         if("org.jboss.deployment.SubDeployer.start".equals(notification.getType()))
         {
            DeploymentInfo jarInfo = (DeploymentInfo)notification.getUserData();
            DeploymentInfo earInfo = jarInfo.parent;
            if(info.parent == earInfo) return true;
         }
         return false;
      }
   }
   
   private AppInitContextImpl ctx;
   private AppInitPluginChainImpl pluginChain;
   
   public String getAppName()
   {
      return name.getKeyProperty("component");
   }
   
   public void start() throws Exception
   {
      super.start();

      // The context and chain must exist before any listener is registered, since listeners use
      // them.
      ctx = new AppInitContextImpl();
      ctx.setMBeanServer(server);
      ctx.setDeploymentInfo(info);
      ctx.setAppShortName(getAppName());
      pluginChain = new AppInitPluginChainImpl();
      
      ObjectName ejbDeployer = new ObjectName("jboss.ejb3:service=EJB3Deployer");
      JarNotification jarListener = new JarNotification();
      server.addNotificationListener(ejbDeployer, jarListener, jarListener, null);
      
      EarNotification earListener = new EarNotification();
      
      // run the created-state plugins before the EAR deployer's notifications arrive
      earListener.handleNotification(
            new AttributeChangeNotification(this, -1L, -1L, null, null, null, new Integer(0), new Integer(6)), 
            null);
      
      // Assumes the EAR file name equals the component name with ".ear" appended.
      ObjectName earDeployer = new ObjectName("jboss.j2ee:service=EARDeployment,url='" + getAppName() + ".ear'");
      
      server.addNotificationListener(earDeployer, earListener, null, null);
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
