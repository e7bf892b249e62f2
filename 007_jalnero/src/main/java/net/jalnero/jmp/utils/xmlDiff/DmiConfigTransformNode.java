/*
 * Loads XML configuration text into a tree of DMI configuration entries and answers structural
 * questions about schema attributes. A caller first builds a transient object-level entry rooted
 * at TOP_ATTR_PATH with createOLC. A populateConfig overload then picks the child entry named
 * after the device family, or a family_osVersion child when one exists, and parses the XML into
 * it. Parsing uses a full handler when no xpaths are given and a partial handler limited to those
 * xpaths otherwise. The remaining static predicates read an entry's Attribute to tell wrapper,
 * collection, leaf, key and star nodes apart.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.util.List;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.data.configuration.AbstractDmiConfigurationEntry;
import net.jalnero.jmp.apps.datastorage.data.configuration.DmiConfigurationEntry;
import net.jalnero.jmp.apps.datastorage.data.configuration.DmiConfigurationEntryObjectLevel;
import net.jalnero.jmp.apps.datastorage.data.configuration.XmlToDmiConfigurationHandler;
import net.jalnero.jmp.apps.datastorage.data.configuration.XmlToPartialDmiConfigurationHandler;
import net.jalnero.jmp.xml.XmlParser;

import org.apache.log4j.Logger;

public class DmiConfigTransformNode {
    private static Logger logger = Logger.getLogger(DmiConfigTransformNode.class);
  
    /**
     * Name prefix of schema nodes that only wrap the members of a list; getTag strips it, and
     * isArtificialNode tests for it together with unionOf.
     */
    public static final String collectionOf = "collection-of-"; 
    public static final String unionOf = "union-of-"; 
    public static final String TOP_ATTR_PATH = "$deviceobj.*";
    
    // configuration path for a device in format "$deviceobj.*.<deviceFamily>.configuration"
    public static AttrPath getDmiConfigurationPath(String deviceFamily) {
        // For family "fam" this yields "$deviceobj.*.fam.configuration", the configuration entry
        // beneath the family child.
        return AttrPath.getPath(TOP_ATTR_PATH 
                + "." + deviceFamily + ".configuration");
    }

    public static DmiConfigurationEntryObjectLevel createOLC(String devFamily) {
        String attrPath = TOP_ATTR_PATH;
        // The context is rooted at "$deviceobj.*" and carries the family; populateConfig later
        // looks up a child of it by that family name.
        DmiConfigurationEntryObjectLevel newOLC = DmiConfigurationEntryObjectLevel.createTransientContext(AttrPath.getPath(attrPath));
        newOLC.setDeviceFamily(devFamily);
        return newOLC;
    }

    public static void readIntoASMCFromString(ElementContextInterface context, String xmlString) {

        readIntoASMCFromStringInternal(context, xmlString, new XmlToDmiConfigurationHandler(context)
                    );
    }
        
    public static void readIntoASMCFromString(ElementContextInterface context, String xmlString, String deviceFamily, 
            List<String> xpaths) {
        // A null list reads the whole document; any other list, even an empty one, selects the
        // partial handler, which is given the xpaths and the family.
        if (xpaths == null) {
            readIntoASMCFromStringInternal(context, xmlString, new XmlToDmiConfigurationHandler(context));
        } else {
            readIntoASMCFromStringInternal(context, xmlString,
                new XmlToPartialDmiConfigurationHandler(context, xpaths, deviceFamily)
                    );        
        }
    }
    
    protected static void readIntoASMCFromStringInternal(ElementContextInterface context, String string, XmlToDmiConfigurationHandler hdlr) {
        // The length is read outside the try, so a null string is not caught here; an empty one
        // returns without parsing and leaves the entry as it was.
        if (string.length() <= 0)
            return;
        try {
            XmlParser xmlParser = new XmlParser(string);
            xmlParser.init(hdlr);
            xmlParser.read();
            // Handler warnings are only logged, and any exception below is logged and swallowed,
            // so the caller gets no signal and the entry may be partly filled.
            if (hdlr.hasWarningOrError()) {
                logger.warn("Xml parsing encountered warnings or errors while parsing string.");
            }
        } catch (Exception ioe) {
            logger.error("Failed to parse input string", ioe);
        }
    }

    public static void populateConfig(DmiConfigurationEntryObjectLevel deviceOLE, String stringXMLConfig, String deviceFamily) {
        // The family child is cast without a check, so it must be an
        // AbstractDmiConfigurationEntry.
        AbstractDmiConfigurationEntry xmlConfigNode = (AbstractDmiConfigurationEntry)deviceOLE.getChild(deviceFamily);  
        readIntoASMCFromString(xmlConfigNode, stringXMLConfig);
    }
    
    public static void populateConfig(DmiConfigurationEntryObjectLevel deviceOLE, String stringXMLConfig, String deviceFamily, List<String> xpaths) {
        AbstractDmiConfigurationEntry xmlConfigNode = (AbstractDmiConfigurationEntry)deviceOLE.getChild(deviceFamily);  
        readIntoASMCFromString(xmlConfigNode, stringXMLConfig, deviceFamily, xpaths);
    }
    
    // returns deviceChildName
    public static String populateConfig(DmiConfigurationEntryObjectLevel deviceOLE, String stringXMLConfig, String deviceFamily, String osVersion, List<String> xpaths) {
        AbstractDmiConfigurationEntry xmlConfigNode = null;
        String relatedPath = null;
        
      
        // With family "fam" and osVersion "1.2", the child "fam_1.2" is tried first. If it is
        // absent, or osVersion is null, "fam" is used, and the name that was chosen is returned.
        if (osVersion != null) {
            relatedPath = deviceFamily + "_" + osVersion; // look for versioned Schema first
            xmlConfigNode = (AbstractDmiConfigurationEntry)deviceOLE.getChild(relatedPath);
        } 
        if (xmlConfigNode == null) {
            // Use non versioned Schema
            xmlConfigNode = (AbstractDmiConfigurationEntry)deviceOLE.getChild(deviceFamily);
            relatedPath = deviceFamily;
        } 
        // The handler is given the plain family name, whichever child was chosen.
        readIntoASMCFromString(xmlConfigNode, stringXMLConfig, deviceFamily, xpaths);
        return relatedPath;
    }

    public static String getTag(AbstractDmiConfigurationEntry asmc) {
        Attribute attr = asmc.getAttr();
        // For a star (list member) attribute the tag comes from the parent: a parent named
        // "collection-of-unit" gives "unit", and any other parent name is returned unchanged.
        if (attr.isStar()) {
            attr = attr.getParent();
            String key = attr.getName();
            if (key.startsWith(collectionOf))
                return key.substring(collectionOf.length());
            else
                return key;
        }
        return attr.getName();
    }
    
    public static boolean isArtificialNode(AbstractDmiConfigurationEntry asmc) {
        String tag = asmc.getAttr().getName();
        // Only the entry's own attribute name is tested, so a star member under a collection-of-
        // parent is not itself artificial.
        return tag.startsWith(collectionOf) || tag.startsWith(unionOf);
    }
    
    public static boolean isCollectionNode(Attribute attr) {
        Attribute[] children = attr.getChildren();
        // True only when there is exactly one child and it is a star attribute; a null child array
        // means no collection.
        return (children != null && children.length == 1 && children[0].isStar());
    }
     
    public static boolean isLeafNode(Attribute attr) {
        Attribute [] children = attr.getChildren();
        // Null and empty child arrays both count as a leaf.
        return children == null || children.length == 0;
    }
    
    public static boolean isKey(DmiConfigurationEntry asmc) {
        return asmc.getAttr().isKeyField();
    }
    
    public static boolean isObject(DmiConfigurationEntry asmc) {
        return asmc.getAttr().isStar();
    }
}
