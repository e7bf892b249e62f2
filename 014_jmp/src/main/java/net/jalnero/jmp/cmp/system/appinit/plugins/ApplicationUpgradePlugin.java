package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.util.List;

import net.jalnero.jmp.cmp.appUpgrade.AppUpgradeContextInterface;
import net.jalnero.jmp.cmp.appUpgrade.AppUpgradeInterface;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobManagerUpgradeIntf;
import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppInfo;
import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppInfoLoader;
import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppProp;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;

/**
 * Records the new application version, determines the start state, and runs the application's own
 * upgrade bean when the version changes.
 */
public class ApplicationUpgradePlugin extends AppInitPluginAdapter
{
   private static final String APPUPGRADE_EJB = "AppUpgradeEJB";
   
   // When set, the table registry is updated on every deployment
   // instead of registering the tables
   private static boolean UPGRADE_TEST = false;

   @Override
   public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception
   {
      if (ctx.isMasterNode())
      {
         // Runs before registerTables, so the version and start-state attribute are already set.
         upgradeApplication(ctx);
         if(!UPGRADE_TEST)
         {
            registerTables(ctx.getAppShortName());
         }
      }
      
      super.onDeployed(ctx, chain);
   }

   // Registers the current version of the application and runs its upgrade
   // when the installed version differs from the new one.
   private void upgradeApplication(AppInitContext ctx) throws Exception
   {
      String aname = ctx.getAppShortName();

      AppVersionInfoInterface avi = (AppVersionInfoInterface) JxServiceLocator
            .lookup("AppVersionInfoEJB");
      // Lookup failure is only logged; later calls on avi would then throw.
      if (avi == null)
      {
         logger.error("Couldn't locate AppVersionInfoEJB.");
      }

      AppVersionInfoTO verInfo = new AppVersionInfoTO();
      AppInfo appInfo = AppInfoLoader.instance().jaxbParse(ctx);
      AppVersionInfoTO nato = null;
      if (appInfo != null)
      {
         fillInAppInfo(appInfo, verInfo);
      }
      else
      {
         // In this situation, we assume we are upgrading an old installation
         // and the appversion and appname are already registered. Here we get those
         // information from DB for use of registration.
         AppVersionInfoTO fakeInfo = avi.getAppFakeAppInfo(aname);
         logger.info("upgradeApplication: appInfo null for " 
                     + fakeInfo.getAppName() + " moduleName = " + fakeInfo.getParadigmModule());
         verInfo.setRpmName(fakeInfo.getRpmName());
         verInfo.setParadigmModule(fakeInfo.getParadigmModule());
      }

      nato = avi.getAppNewVersion(verInfo.getRpmName());
      if (nato == null)
      {
         logger.info("Couldn't retrieve new application version for " + aname);
         return;
      }
      AppVersionInfoTO cato = avi.getAppCurrentVersion(aname);

      String nver = nato.getAppVersion();
      
      verInfo.setAppName(aname);
      verInfo.setAppVersion(nver);
      String newAppSubVer = nato.getAppSubVersion();
      if (newAppSubVer != null)
      {
         verInfo.setAppSubVersion(newAppSubVer);
      }

      // The current version is overwritten before the upgrade bean runs, so cato is the only copy
      // of the old version.
      avi.setAppCurrentVersion(verInfo, null);

      // Defaults to RESTART; the branches below override it to FRESH_INSTALL or UPGRADE.
      ctx.setAttribute(AppInitContext.APPSTARTSTATE_ATTR,
                       AppInitContext.APPSTARTSTATE_RESTART);

      String cver = null;
      
      if (cato == null)
      {
         logger.info("ear is a fresh install: " + aname);

         // A freshly installed app needs to register the job methods it implements
         // with the JobManagerUpgradeEJB.
         JobManagerUpgradeIntf jobMgrUpgrade = (JobManagerUpgradeIntf) JxServiceLocator
               .lookup("cmp.JobManagerUpgradeEJB");
         jobMgrUpgrade.registerOrUpgradeJobMethodForApp(aname);

         ctx.setAttribute(AppInitContext.APPSTARTSTATE_ATTR,
                          AppInitContext.APPSTARTSTATE_FRESHINSTALL);
      }
      else
      {
         cver = cato.getAppVersion();
      }

      if (nato == null)
      {
         logger.info("Couldn't retrieve new application version for " + aname);
         return;
      }

      // A different version counts as an upgrade whether it is newer or older.
      if (cver != null && !cver.equals(nver))
      {
         ctx.setAttribute(AppInitContext.APPSTARTSTATE_ATTR,
                          AppInitContext.APPSTARTSTATE_UPGRADE);

         logger.warn("AppInitializer: upgradeApplication: data migration for: " + aname);

         // let the job manager know that the app has changed
         JobManager jm = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
         jm.afterAppChange(aname, "App was not deployed when job was supposed to run", null);

         String auBean = new StringBuilder(aname).append('.').append(APPUPGRADE_EJB).toString();

         // prefer the local upgrade interface, fall back to the remote one
         boolean isLocalInterface = false;
         
         // Lookup with false tries the local interface first, falling back to the remote one if
         // it's not found.
         Object aui = JxServiceLocator.lookup(auBean + ".local", false);
         if (aui == null)
         {
            aui = JxServiceLocator.lookup(auBean);
         }
         else
         {
            isLocalInterface = true;
         }

         if (aui != null)
         {
            try
            {
               // Not every local upgrade interface takes the context,
               // so we must check for interface compatibility
               if (isLocalInterface && aui instanceof AppUpgradeContextInterface)
               {
                  ((AppUpgradeContextInterface)aui).upgradeApplication(ctx, cato, nato);
               }
               else
               {
                  ((AppUpgradeInterface)aui).upgradeApplication(cato, nato);
               }
            }
            catch (Exception e)
            {
               // restore the old version so the migration runs again on the next deployment
               avi.setAppCurrentVersion(cato, null);
               throw e;
            }
         }

         // An existing app needs to register the job methods it implements
         // with the JobManagerUpgradeEJB.
         JobManagerUpgradeIntf jobMgrUpgrade = (JobManagerUpgradeIntf) JxServiceLocator
               .lookup("cmp.JobManagerUpgradeEJB");
         jobMgrUpgrade.registerOrUpgradeJobMethodForApp(aname);

         // upgrading from 1.1/1.2 to 1.3/1.4 needs the table registry updated
         if (("1.3".equals(nver) || "1.4".equals(nver)) && ("1.2".equals(cver) || "1.1".equals(cver)) && !UPGRADE_TEST)
         {
            AppInfoLoader.instance().updateTableRegistry(ctx);
         }
      }
      else if (cver != null && cver.equals(nver))
      {
         logger.info("ear is restarted at version " + nver + ": " + aname);
         String curRelType = cato.getReleaseType();
         String newRelType = nato.getReleaseType();

         logger.warn( "AppInitializer: curRelType = " + curRelType +
                      " newRelType = " + newRelType) ;

         // Same version: only a move from release type B1 to R1 triggers the extra upgrade; a null
         // release type skips it.
         if ("B1".equals(curRelType) && "R1".equals(newRelType))
         {
            String auBean = new StringBuilder(aname).append('.').append(APPUPGRADE_EJB).toString();
            Object aui = JxServiceLocator.lookup(auBean);
            if (aui != null)
            {
               // Not every upgrade interface takes the context,
               // so we must check for interface compatibility
               if (aui instanceof AppUpgradeContextInterface)
               {
                  ((AppUpgradeContextInterface)aui).rctUpgradeApplication(ctx, cato, nato);
               }
               else
               {
                  ((AppUpgradeInterface)aui).rctUpgradeApplication(cato, nato);
               }
            }
         }
      }
      
      if (UPGRADE_TEST)
      {
         AppInfoLoader.instance().updateTableRegistry(ctx);
      }
   }

   private void fillInAppInfo(AppInfo appInfo, AppVersionInfoTO verInfo)
   {
      List<AppProp> props = appInfo.getProp();
      // Throws on an empty list; a null first entry just stops filling and leaves verInfo partly
      // empty.
      AppProp prop = props.get(0);
      if (prop == null)
      {
         logger.warn(verInfo.getAppName() + " does not have app-info.xml defined");
         return;
      }
      verInfo.setMinPlatformVersion(prop.getMinPlatformVersion());
      verInfo.setMaxPlatformVersion(prop.getMaxPlatformVersion());
      verInfo.setParadigmModule(prop.getParadigmModule());
      verInfo.setWorkspace(prop.getWorkspace());
      verInfo.setPlatform(prop.isIsPlatform());
      verInfo.setRpmName(prop.getRpmName());
      verInfo.setAppName(prop.getKey());
      if (prop.getReleaseType() != null)
      {
         verInfo.setReleaseType(prop.getReleaseType());
      }
      verInfo.setVendorId(prop.getVendorId());
      verInfo.setVendorName(prop.getVendorName());
   }

   private void registerTables(String earfile)
   {
      String aname = earfile;
      ApplicationManager mgr = null;
      try{
         mgr = (ApplicationManager)JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB");
         mgr.registerTable(aname);
      }
      catch(Exception e){
         // A failed table registration is logged and does not stop deployment.
         logger.error("Failed to register tables for ear " + aname);
      }
   }
}
