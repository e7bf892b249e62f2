/*
 * Reads XML configuration text into an ObjectLevelContext tree of ASMC entries and offers static
 * checks on schema attributes, which PartialConfig, XmlCfgletMerge and XmlDiffRecord rely on.
 * createOLC makes a transient root at TOP_ATTR_PATH. populateConfig then selects the family child,
 * or a family_osVersion child, under that root and parses into it. getDmiConfigurationPath names
 * the configuration entry that callers read back out. The three-argument readIntoASMCFromString
 * does the parsing for the other overloads, which choose between a full content handler and an
 * xpath-limited one.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.util.List;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.XmlContextContentHandler;
import net.jalnero.jmp.apps.datastorage.data.XmlPartialContextContentHandler;
import net.jalnero.jmp.xml.XmlParser;

import org.apache.log4j.Logger;

public class NodeDef {
    private static Logger logger = Logger.getLogger(NodeDef.class);
  
    /**
     * Prefix for wrapper schema nodes around list members. getTag and XmlDiffRecord strip it to
     * get the member tag, and isArtificialNode treats it and unionOf as nodes with no path step of
     * their own.
     */
    public static final String collectionOf = "collection-of-"; 
    public static final String unionOf = "union-of-"; 
    public static final String TOP_ATTR_PATH = "$deviceobj.*";
    
    // configuration path for a device in format "$deviceobj.*.<deviceFamily>.configuration"
    public static AttrPath getDmiConfigurationPath(String deviceFamily) {
        return AttrPath.getPath(TOP_ATTR_PATH 
                + "." + deviceFamily + ".configuration");
    }

    public static ObjectLevelContext createOLC(String devFamily) {
        String attrPath = TOP_ATTR_PATH;
        ObjectLevelContext newOLC = ObjectLevelContext.createTransientContext(AttrPath.getPath(attrPath));
        newOLC.setDeviceFamily(devFamily);
        return newOLC;
    }

    public static void readIntoASMCFromString(ASMC context, String xmlString) {

        readIntoASMCFromString(context, xmlString, new XmlContextContentHandler(context)
                    );
    }
        
    public static void readIntoASMCFromString(ASMC context, String xmlString, String deviceFamily, 
            List<String> xpaths) {
        // Null xpaths read the whole document; a non-null list uses the partial handler with those
        // xpaths and the family.
        if (xpaths == null) {
            readIntoASMCFromString(context, xmlString, new XmlContextContentHandler(context));
        } else {
            readIntoASMCFromString(context, xmlString,
                new XmlPartialContextContentHandler(context, xpaths, deviceFamily)
                    );        
        }
    }
    
    public static void readIntoASMCFromString(ElementContextInterface context, String string, XmlContextContentHandler hdlr) {
        // Null input fails on this length call, before the try; empty input returns without
        // parsing.
        if (string.length() <= 0)
            return;
        try {
            XmlParser xmlParser = new XmlParser(string);
            xmlParser.init(hdlr);
            xmlParser.read();
            // Warnings are only logged, and parse exceptions are logged and dropped, so callers
            // such as the PartialConfig constructor see no failure and work on whatever was read.
            if (hdlr.hasWarningOrError()) {
                logger.warn("Xml parsing encountered warnings or errors while parsing string.");
            }
        } catch (Exception ioe) {
            logger.error("Failed to parse input string", ioe);
        }
    }

    public static void populateConfig(ObjectLevelContext deviceOLC, String stringXMLConfig, String deviceFamily) {
        ASMC xmlConfigNode = (ASMC)deviceOLC.getChild(deviceFamily);  
        readIntoASMCFromString(xmlConfigNode, stringXMLConfig);
    }
    
    public static void populateConfig(ObjectLevelContext deviceOLC, String stringXMLConfig, String deviceFamily, List<String> xpaths) {
        ASMC xmlConfigNode = (ASMC)deviceOLC.getChild(deviceFamily);  
        readIntoASMCFromString(xmlConfigNode, stringXMLConfig, deviceFamily, xpaths);
    }
    
    // returns deviceChildName
    public static String populateConfig(ObjectLevelContext deviceOLC, String stringXMLConfig, String deviceFamily, String osVersion, List<String> xpaths) {
        ASMC xmlConfigNode = null;
        String relatedPath = null;
        
      
        // osVersion "1.2" with family "fam" tries "fam_1.2" first and falls back to "fam";
        // XmlCfgletMerge keeps the returned name to build its configuration path.
        if (osVersion != null) {
            relatedPath = deviceFamily + "_" + osVersion; // look for versioned Schema first
            xmlConfigNode = (ASMC)deviceOLC.getChild(relatedPath);
        } 
        if (xmlConfigNode == null) {
            // Use non versioned Schema
            xmlConfigNode = (ASMC)deviceOLC.getChild(deviceFamily);
            relatedPath = deviceFamily;
        } 
        // The chosen child name, not the bare family, is passed to the handler as its family.
        readIntoASMCFromString(xmlConfigNode, stringXMLConfig, relatedPath, xpaths);
        return relatedPath;
    }

    public static String getTag(ASMC asmc) {
        Attribute attr = asmc.getAttr();
        if (attr.isStar()) {
            attr = attr.getParent();
            String key = attr.getName();
            // Example: a parent named "collection-of-vlan" gives "vlan".
            if (key.startsWith(collectionOf))
                return key.substring(collectionOf.length());
            else
                return key;
        }
        return attr.getName();
    }
    
    /**
     * Takes any ElementContextInterface, so XmlDiffRecord can call it while walking up parent
     * contexts.
     */
    public static boolean isArtificialNode(ElementContextInterface asmc) {
        String tag = asmc.getAttr().getName();
        return tag.startsWith(collectionOf) || tag.startsWith(unionOf);
    }
    
    public static boolean isCollectionNode(Attribute attr) {
        Attribute[] children = attr.getChildren();
        // Exactly one star child marks a list; a null array or any other child layout does not.
        return (children != null && children.length == 1 && children[0].isStar());
    }
     
    public static boolean isLeafNode(Attribute attr) {
        Attribute [] children = attr.getChildren();
        return children == null || children.length == 0;
    }
    
    public static boolean isKey(ASMC asmc) {
        return asmc.getAttr().isKeyField();
    }
    
    public static boolean isObject(ASMC asmc) {
        return asmc.getAttr().isStar();
    }
}
