package net.jalnero.jmp.apps.datastorage.data;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import net.jalnero.jmp.utils.BuildUtils;
import net.jalnero.jmp.utils.OsVersion;
import net.jalnero.jmp.xml.XmlParser;

import org.apache.log4j.Logger;

/**
 *
 * Get configurable default and factory settings for devices with particular family, platform and OS version
 *
 */
public class DMIDefaultSettings {
   private static Logger logger = Logger.getLogger(DMIDefaultSettings.class);
   /**
    * Keyed by the resource path, so devices sharing family, release directory and platform file
    * share one template object.
    */
   private static HashMap<String, ObjectLevelContext> defaultSettingsTemplates = new HashMap<String, ObjectLevelContext>();

   /**
    * get the default settings template for a device
    * @param deviceOlc : current device model for the device
    * @return the cached or newly loaded default settings template
    */
   static ObjectLevelContext getDefaultSettings(ObjectLevelContext deviceOlc) {
      //different platform and os version will have different values.
      String path = getFilePath(deviceOlc, "default-settings");

      //cache default settings template in memory
      ObjectLevelContext defaultsOlc = defaultSettingsTemplates.get(path);
      // A cached template is returned as is, so callers see and share the same instance.
      if(defaultsOlc != null) {
         return defaultsOlc;
      }

      //create a template stub for the device
      defaultsOlc = Templates.createDefaultsTemplateStub(deviceOlc);
      
      //name the device family node of the template after the device's family
      String deviceFamily =  deviceOlc.getValueAsString("startup.devicefamily");
      // Renames the stub's family node to the device's family so readIntoOLC can find it under
      // that name.
      defaultsOlc.getChild("startup.devicefamily").setName(deviceFamily, null);
      readIntoOLC(defaultsOlc, path);
      // Cached even when reading failed, since readIntoOLC only logs errors.
      defaultSettingsTemplates.put(path, defaultsOlc);
      return defaultsOlc;
   }
   
   /** load factory settings for new create node
    * 
    * @param deviceOlc
    */
   public static void loadFactorySettings(ObjectLevelContext deviceOlc) {
      // Reads straight into the device model, with no caching, unlike default settings.
      String path = getFilePath(deviceOlc, "factory-settings");
      readIntoOLC(deviceOlc, path);
   }
   
   private static String getFilePath(ObjectLevelContext olc, String fileType) {
      String osName = olc.getValueAsString("startup.devicefamily");
      String release = olc.getValueAsString("header.os-version");
      String platform = olc.getValueAsString("header.platform");
      String fips = "";
      // Only ive-sa platforms whose name contains "(FIPS)" get the -fips file suffix.
      if ("ive-sa".equals(osName) && platform != null && platform.contains("(FIPS)")) {
         fips = "-fips";
      }
      
      String secureRouter = "";
      if ("junos-es".equals(osName)) {
         secureRouter = "-secure";
      }
    
      release = OsVersion.getReleaseDir(osName, release);
      // Null parts are concatenated as the text "null", so a missing platform yields "null.xml".
      String file = ""+platform+fips+secureRouter+".xml";
      // Example: family junos-es, platform srx100, release dir 10.0 gives
      // junos-es/releases/10.0/default-settings/srx100-secure.xml.
      return "" + osName + "/releases/" + release + "/" + fileType + "/" + file;
   }
   
   private static void readIntoOLC(ObjectLevelContext olc, String filePath) {
      String deviceFamily =  olc.getValueAsString("startup.devicefamily");
      //the family node gets an empty name before the settings file is read into it
      ASMC familyNode = (ASMC) olc.getChild(deviceFamily);
      // Clears the name the caller gave the node; the parsed content fills this node.
      familyNode.setName("", null);
      
      String schemaDir = BuildUtils.instance().getDmiDirString();
      ClassLoader cl = BuildUtils.class.getClassLoader();
      
      try {
         // The resource must sit in an unpacked directory: toURI gives a file only then, and a
         // missing resource fails here and lands in the catch.
         FileReader fr = new FileReader(new File (cl.getResource(schemaDir + "/" + filePath).toURI()));
         XmlContextContentHandler hdlr = new XmlContextContentHandler(familyNode);
         XmlParser xmlParser = new XmlParser(fr);
         xmlParser.init(hdlr);
         xmlParser.read();

         if(hdlr.hasWarningOrError()) {
            logger.warn("Xml parsing encountered warnings or errors while reading default setting file: " + filePath
                  + ". Please examine this file for any potential issues.");
         }
      } catch (Exception ioe) {
         // Every failure, including a missing file, is only logged; the model is left with
         // whatever was read.
         logger.error("Failed to read dmi file " + filePath);
      }
   }

}
