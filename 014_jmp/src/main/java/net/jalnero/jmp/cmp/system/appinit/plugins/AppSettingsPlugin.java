/*
 * On deployment, registers the app's settings schema on every node. On the master node it then
 * seeds the settings store once: if no settings record exists, it creates a draft, tags it with
 * the schema id, loads the matching .xml if present and commits it. Both steps run only when
 * /app-settings/<app>-settings.xsd exists. A failure in either step throws before the chain
 * continues.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.InputStream;

import net.jalnero.jmp.apps.datastorage.attr.AttrSchema;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttrSchemaBuilder;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsInfo;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.utils.InputStreamUtil;

public class AppSettingsPlugin extends AppInitPluginAdapter
{
   @Override
   public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception
   {
      // Runs before loadAppSettings; if it throws, settings loading and the rest of the chain are
      // skipped.
      registerAppSettingsSchema(ctx);

      if (ctx.isMasterNode())
      {
         loadAppSettings(ctx);
      }
      
      super.onDeployed(ctx, chain);
   }

   private void registerAppSettingsSchema(AppInitContext ctx) throws Exception
   {
      String earName = ctx.getAppShortName();
      // Used only as a presence check; for app short name foo the path is
      // /app-settings/foo-settings.xsd.
      InputStream isXsd = ctx.getResourceAsStream("/app-settings/" + earName + "-settings.xsd");

      if (isXsd != null)
      {
         try
         {
            String schemaId = earName + "-settings";
      
            // The builder gets the resource URL rather than the stream opened above, with schemaId
            // foo-settings for app foo.
            String uriString = ctx.getResourceURL("/app-settings/" + schemaId + ".xsd").toString();
            AttrSchema schema = XMLAttrSchemaBuilder.createAppSettingSchema(uriString, schemaId);
            // A null schema counts as failure; it is logged below and rethrown.
            if (schema == null)
            {
               throw new RuntimeException("Unable to load app settings schema for ear: " + earName);
            }
         }
         catch (Exception ex)
         {
            logger.error("Failed to load app settings data into database");
            throw ex;
         }
      }
      else
      {
         logger.info("No app settings schema for ear: " + earName);
      }
   }

   private void loadAppSettings(AppInitContext ctx) throws Exception
   {
      String earName = ctx.getAppShortName();
      InputStream isXsd = ctx.getResourceAsStream("/app-settings/" + earName + "-settings.xsd");

      if (isXsd != null)
      {
         InputStream isXml = ctx.getResourceAsStream("/app-settings/" + earName + "-settings.xml");
         try
         {
            String schemaId = earName + "-settings";
      
            AppSettingsManager appSettingsMgr = (AppSettingsManager) JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");
            if (appSettingsMgr == null)
            {
               throw new RuntimeException("Failed to look up AppSettingsManagerEJB");
            }
      
            // An existing record means the settings were seeded before, so redeploys leave them
            // untouched.
            AppSettingsInfo info = appSettingsMgr.getAppSettingsInfoByAppName(earName, null);
            if (info == null)
            {
               // The draft's MOID identifies it in the data update and the commit that follow.
               info = appSettingsMgr.createAppSettingsDraft(earName, "This object is created for saving the application settings.", null);
               String moid = info.getMOID();
      
               info.setSchemaId(schemaId);
               appSettingsMgr.updateAppSettingsInfo(info, null);
      
               // Without an .xml file the draft is committed with no config data.
               if (isXml != null)
               {
                  String xml = new InputStreamUtil(isXml).toString();
                  appSettingsMgr.updateConfigData(moid, xml, null);
               }
      
               // commit the draft of new appsettings file
               appSettingsMgr.commitDraft(moid, null);
            }
         }
         catch (Exception ex)
         {
            // Every failure, including the bean lookup, surfaces as a RuntimeException.
            throw new RuntimeException("Failed to load app settings data into database", ex);
         }
      }
   }
}
