package net.jalnero.jmp.apps.datastorage.data.configuration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.XmlContextContentHandler;
import net.jalnero.jmp.utils.BuildUtils;
import net.jalnero.jmp.utils.OsVersion;
import net.jalnero.jmp.xml.XmlParser;

import org.apache.log4j.Logger;

/**
 * A utility class to manage the lifecycle of default settings
 */
public class DmiConfigurationDefaultSettings {
    static private Logger logger = Logger.getLogger(DmiConfigurationDefaultSettings.class);
    
    /**
     * Cache keyed by the resource path of the settings file. Entries are never evicted, and the
     * static HashMap is not synchronized.
     */
    private static HashMap<String /*default-settings file path*/, DmiConfigurationEntryObjectLevel>
        defaultSettingsTemplates = new HashMap<String, DmiConfigurationEntryObjectLevel>();

    /**
     * @param deviceOlc
     * @return return a cached copy of device default settings entity.
     */
    static DmiConfigurationEntryObjectLevel getDefaultSettings(
            DmiConfigurationEntryObjectLevel deviceOlc)
    {
        String path = getFilePath(deviceOlc, "default-settings");
        
        // check cached templates and return it if we've loaded before
        DmiConfigurationEntryObjectLevel defaultsOlc = defaultSettingsTemplates.get(path);

        if (defaultsOlc != null) { return defaultsOlc; }
        
        defaultsOlc = DmiConfigurationEntryUtils.createDefaultsTemplateStub(deviceOlc);
        String deviceFamily = deviceOlc.getValueAsString("startup.devicefamily");
        // The stub's family node is named after the device family so it matches the node that
        // readIntoOLC looks up.
        defaultsOlc.getChild("startup.devicefamily").setName(deviceFamily, null);
        
        // Load it only use default value for fields, do not overwrite deviceOlc.
        readIntoOLC(defaultsOlc, path);
        defaultSettingsTemplates.put(path, defaultsOlc);
        
        return defaultsOlc;
    }

    /**
     * Reads the factory settings file of the device into the given entity.
     * @param deviceOlc the device entity, providing devicefamily, os-version and platform.
     */
    public static void loadFactorySettings(DmiConfigurationEntryObjectLevel deviceOlc) {
        String path = getFilePath(deviceOlc, "factory-settings");
        
        readIntoOLC(deviceOlc, path);
    }
    
    /**
     * Construct the path of the settings file of the given type for the device.
     * @param olc        the device entity, providing devicefamily, os-version and platform.
     * @param fileType   the settings directory name, e.g. "default-settings" or "factory-settings".
     * @return a string to be used as a resource name to retrive the file based on current classloader.
     */
    private static String getFilePath(DmiConfigurationEntryObjectLevel olc, String fileType)  {
        String osName = olc.getValueAsString("startup.devicefamily");
        String release = olc.getValueAsString("header.os-version");
        String platform = olc.getValueAsString("header.platform");
        String fips = "";
        if ("ive-sa".equals(osName) && platform != null && platform.contains("(FIPS)")) {
            fips = "-fips";
        }
        String secureRouter = "";
        if ("junos-es".equals(osName)) {
            secureRouter = "-secure";
        }
        
        release = OsVersion.getReleaseDir(osName, release);
        
        String file = "" + platform + fips + secureRouter + ".xml";
        
        return "" + osName + "/releases/" + release + "/" + fileType + "/" + file;
    }
    
    
    /**
     * Parses the XML resource under the DMI directory into the entry's device-family child, whose
     * name is cleared first. A missing resource or any parse failure is logged and swallowed,
     * leaving the entry partly filled.
     */
    private static void readIntoOLC(DmiConfigurationEntryObjectLevel ole, String filePath)
    {
        // set the content for the node under OLC
        String deviceFamily = (ole.getValueAsString("startup.devicefamily"));
        ASMC familyNode = (ASMC)ole.getChild(deviceFamily);
        familyNode.setName("", null);
        
        String schemaDir  = BuildUtils.instance().getDmiDirString();
        ClassLoader cl = BuildUtils.class.getClassLoader();
        
        try {
            // The resource must be a plain file on disk, because getResource(...).toURI() is
            // opened through File. The reader is never closed.
            FileReader fr = new FileReader(
                    new File(cl.getResource(schemaDir+"/"+filePath).toURI()));
            XmlContextContentHandler hdlr = new XmlContextContentHandler(familyNode);
            
            XmlParser xmlParser =  new XmlParser(fr);
            xmlParser.init(hdlr);
            xmlParser.read();
            
            
            if (hdlr.hasWarningOrError()) {
                logger.warn("Xml parsing encountered warnings or errors while " +
                            "reading default setting file: "+filePath+
                            ". Please examine this file for any" +
                            " potential issues.");
            }
          
        } catch(Exception ioe) {
            logger.error("Failed to read dmi file "+filePath);
        }
    }
}
