package net.jalnero.jmp.utils.xmlDiff;

import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.XmlContextContentHandler;
import net.jalnero.jmp.apps.datastorage.data.XmlPartialContextContentHandler;
import net.jalnero.jmp.xml.XmlParser;

import org.apache.log4j.Logger;

/**
 * thia class provides all the describtion of the ASMC node
 * 
 */
public class NodeDef {

  private static Logger logger = Logger.getLogger(NodeDef.class);
	
  public final static String collectionOf = "collection-of-";  
  public final static String unionOf = "union-of-";
  public final static String TOP_ATTR_PATH = "$deviceobj.*";
  
  /**
   * method to get the Device Configuration Path
   * @return configuration AttrPath
   */
  public static AttrPath getDmiConfigurationPath(String deviceFamily){
	  // For example, family "junos" gives "$deviceobj.*.junos.configuration".
	  return AttrPath.getPath("$deviceobj.*." + deviceFamily + ".configuration");
  }
 
  /**
   * method to create the Object Level Context used as top level node in tree
   * @param devFamily - family related for the top
   * @return
   */
  public static ObjectLevelContext createOLC(String devFamily){
	  String attrPath = TOP_ATTR_PATH;
	  // The context is transient, with the wildcard device path as its root.
	  ObjectLevelContext newOLC = ObjectLevelContext.createTransientContext(AttrPath.getPath(attrPath));
	  newOLC.setDeviceFamily(devFamily);
	  return newOLC;
  }
  
  /**
   * method to populate the xml string into the ASMC tree as the specified context node  
   * @param context - the context node to populate
   * @param xmlString - the xml string
   */
  public static void readIntoASMCFromString(ASMC context, String xmlString){
    XmlContextContentHandler hdlr = new XmlContextContentHandler(context);
    readIntoASMCFromStringInternal(context, xmlString, hdlr);
  }
  
  /**
   * method to populate the xml string into the ASMC tree as the specified context node
   * @param context - the context node to populate
   * @param xmlString - the xml string
   * @param xpaths - list of xpaths that user selected
   */
  public static void readIntoASMCFromString(ASMC context, String xmlString, String deviceFamily, List<String> xpaths){
    if(xpaths == null){
      XmlContextContentHandler hdlr = new XmlContextContentHandler(context);
      readIntoASMCFromStringInternal(context, xmlString, hdlr);
    }else {
      // When xpaths is given, only the selected parts of the XML are read into the tree.
      XmlContextContentHandler hdlr = new XmlPartialContextContentHandler(context, xpaths, deviceFamily);
      readIntoASMCFromStringInternal(context, xmlString, hdlr);
    }
  }

  /**
   * @param context
   * @param string
   * @param hdlr
   */
  protected static void readIntoASMCFromStringInternal(ASMC context, String string, XmlContextContentHandler hdlr) {
    // An empty string leaves the context untouched; a null string throws here.
    if(string.length() <= 0)
  	  return;
    try {
      XmlParser xmlParser = new XmlParser(string);
      xmlParser.init(hdlr);
      xmlParser.read();
      if (hdlr.hasWarningOrError())
      {
        logger.warn("Xml parsing encountered warnings or errors while parsing string.");
      }
    } catch (Exception ioe) {
      logger.error("Failed to parse input string", ioe);
    
    }
  }
  
  /**
   * method to populate the config xml string into the OLC tree
   * It populates the ASMC node of the deviceFamily.
   * @param deviceOLC - the OLC need to populated
   * @param stringXMLConfig - the config xml
   * @param deviceFamily - type like "junos"
   */
  public static void populateConfig(ObjectLevelContext deviceOLC, String stringXMLConfig, String deviceFamily) {
    // for now, use device family
    ASMC xmlConfigNode = (ASMC) deviceOLC.getChild(deviceFamily);
    readIntoASMCFromString(xmlConfigNode, stringXMLConfig);
  }
  
  /**
   * method to populate the config xml string into the OLC tree
   * It populates the ASMC node of the deviceFamily.
   * @param deviceOLC - the OLC need to populated
   * @param stringXMLConfig - the config xml
   * @param deviceFamily - type like "junos"
   * @param xpaths - list of xpaths that user selected
   */
  public static void populateConfig(ObjectLevelContext deviceOLC, String stringXMLConfig, String deviceFamily, List<String> xpaths){
    // for now, use device family
    ASMC xmlConfigNode = (ASMC) deviceOLC.getChild(deviceFamily);
    readIntoASMCFromString(xmlConfigNode, stringXMLConfig, deviceFamily, xpaths);
  }
  
  public static String populateConfig(ObjectLevelContext deviceOLC, String stringXMLConfig, String deviceFamily, 
      String osVersion, List<String> xpaths) {
    ASMC xmlConfigNode = null;
    String relatedPath = null;
    if (osVersion != null)
    {
      // For example, family "junos" and version "12.1" look up the child "junos_12.1" first.
      relatedPath = deviceFamily + "_" + osVersion;
      xmlConfigNode = (ASMC) deviceOLC.getChild(relatedPath);
    }
    // If there is no node for that version, or no version was given, the plain family node is
    // used.
    if (xmlConfigNode == null) // if the current osversion cannot be found in schema, use deviceFamily schema
    {
      xmlConfigNode = (ASMC) deviceOLC.getChild(deviceFamily);
      relatedPath = deviceFamily;
    }
    readIntoASMCFromString(xmlConfigNode, stringXMLConfig, deviceFamily, xpaths);
    // The returned name is the one that was read into, and callers need it to find the
    // configuration path later.
    return relatedPath;
  }
  
  public static String getTag(ASMC asmc) {
  	Attribute attr = asmc.getAttr();
  	// A starred attribute is a collection element, which takes the tag of its collection with the
  	// "collection-of-" prefix removed.
  	if(attr.isStar()) {
  		// leaf 'starred' node under collection, use collection name
  	  attr = attr.getParent();
  		String key =  attr.getName();
  		if(key.startsWith(NodeDef.collectionOf)) {
  			// For example, "collection-of-interface" gives the tag "interface".
  			return key.substring(NodeDef.collectionOf.length());
  		} else {
  			return key;
  		}
  	} else {
  		return attr.getName();
  	}
  }
  
  public static boolean isArtificialNode(ASMC asmc) {
  	//
  	// check if the node is artificial (collection or union), which used collection-of or union-of syntax
  	//
  	String tag = asmc.getAttr().getName();
  	return tag.startsWith(collectionOf) || tag.startsWith(unionOf);
  }
  
  public static boolean isCollectionNode(Attribute attr) {
  	Attribute[] children = attr.getChildren();
  	// A collection has exactly one child attribute, and that child is starred.
  	return children != null && children.length == 1 && children[0].isStar();
  }

  public static boolean isLeafNode(Attribute attr) {
  	Attribute[] children = attr.getChildren();
  	// Null or empty children both count as a leaf.
  	return children == null || children.length == 0;
  }

  public static boolean isKey(ASMC asmc) {
    return asmc.getAttr().isKeyField();
  }

  public static boolean isObject(ASMC asmc) {
    return asmc.getAttr().isStar();
  }
}
