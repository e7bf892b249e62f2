/*
 * On the master node, marks the application and its paradigm modules as undeployed before the rest
 * of the chain runs. After the chain returns, it marks them as deployed only when the
 * SoftwareManagerPlugin attribute is "enabled", then runs the app's optional enabled callback.
 * Because super.onDeployed sits between the two marks, everything reached through the chain runs
 * while the app is recorded as undeployed.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.system.AppEnabledCallback;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;
import net.jalnero.jmp.cmp.systemService.application.ApplicationTO;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.exception.JMPException;

public class ApplicationMarkerPlugin extends AppInitPluginAdapter
{
   private static final String APPENABLECALLBACK_EJB = "AppEnabledCallbackEJB";

   @Override
   public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception
   {
      if (ctx.isMasterNode())
      {
         markApplicationAsUndeployed(ctx.getAppShortName());
      }

      super.onDeployed(ctx, chain);

      if (ctx.isMasterNode())
      {
         // The attribute is keyed by the simple class name SoftwareManagerPlugin; any other or
         // missing value leaves the app marked undeployed, yet the callback still runs.
         if ("enabled".equals(ctx.getAttribute(SoftwareManagerPlugin.class.getSimpleName())))
         {
            markApplicationAsDeployed(ctx.getAppShortName());
         }
         callAppEnabledCallback(ctx);
      }
   }

   /**
    * For the platform app cmp, every paradigm module is marked undeployed; any other app marks
    * only the module of its current version. It returns false when no current version exists or
    * the lookup throws JMPException, and onDeployed ignores the result.
    */
   private boolean markApplicationAsUndeployed(String aname) throws Exception
   {
      applications().markAppAsUndeployed(new ApplicationTO(aname, null));
      ParadigmManager pm = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");

      if (!aname.equals("cmp"))
      {
         AppVersionInfoInterface avi = (AppVersionInfoInterface) JxServiceLocator
               .lookup("AppVersionInfoEJB");
         try
         {
            AppVersionInfoTO ai = avi.getAppCurrentVersion(aname);
            if (ai != null)
            {
               pm.markModuleAsUndeployed(ai.getParadigmModule(), null);
               return true;
            }
         }
         catch (JMPException e)
         {
            logger.info("Mark of application"+aname+".ear undeployed failed. Assume this is first time deployment.");
         }
         return false;
      }

      pm.markAllModulesAsUndeployed(null);
      return true;
   }

   private static ApplicationManager applications()
   {
      return (ApplicationManager) JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB");
   }

   /**
    * For cmp only the application record is marked; other apps also mark the paradigm module of
    * their current version.
    */
   private void markApplicationAsDeployed(String aname) throws Exception
   {
      applications().markAppAsDeployed(new ApplicationTO(aname, null));
      if (aname.equals("cmp"))
      {
         return;
      }
      AppVersionInfoInterface avi = (AppVersionInfoInterface) JxServiceLocator
            .lookup("AppVersionInfoEJB");
      AppVersionInfoTO ai = avi.getAppCurrentVersion(aname);

      ParadigmManager pm = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
      pm.markModuleAsDeployed(ai.getParadigmModule(), null);
   }

   private void callAppEnabledCallback(AppInitContext ctx)
   {
      // For app foo this builds the bean name foo.AppEnabledCallbackEJB.local.
      StringBuffer aebean = new StringBuffer(ctx.getAppShortName()).append('.');
      aebean.append(APPENABLECALLBACK_EJB).append(".local");

      // The callback is optional: a null lookup is skipped, and an exception is only logged as a
      // warning, so it does not fail the deployment.
      try
      {
         AppEnabledCallback callback = (AppEnabledCallback) JxServiceLocator.lookup(aebean.toString());
         if (callback != null)
         {
            callback.execute(ctx);
         }
      }
      catch (Exception e)
      {
         logger.warn(aebean +"execute() failed.", e);
      }
   }
}
