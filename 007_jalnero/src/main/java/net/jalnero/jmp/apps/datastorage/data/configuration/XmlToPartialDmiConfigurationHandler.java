package net.jalnero.jmp.apps.datastorage.data.configuration;

import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;

import org.apache.log4j.Logger;

/**
 * A handler to build configuration tree by processing xml text.
 */
public class XmlToPartialDmiConfigurationHandler extends XmlToDmiConfigurationHandler {
   private static Logger logger = Logger.getLogger(XmlToPartialDmiConfigurationHandler.class);

   // A flag indicating if an attribute should be in the result tree. The 1st 0 for Attribute
   // indicates if such the attribute is in xpath segments
   private static final int MAYBE = 0;
   // The 1 for Attribute indicates if such the attribute is the last attribute in the xpath segments.
   private static final int YES = 1;

   // A flag indicating if an Attribute should be in the result tree. The value has the following
   // possibility: null – false, 0 – maybe, 1 – yes.
   HashMap<Attribute, Integer> attrMap;

   public XmlToPartialDmiConfigurationHandler(ElementContextInterface context, List<String> xpaths,
         String deviceFamily) {
      super(context);

      attrMap = new HashMap<Attribute, Integer>();
      buildAttrMap(xpaths, deviceFamily);
   }

   /**
    * Build a AttrMap. For example, if two XPATHs are input, "/configuration/a/b/c" and "/configuration/a/d", the
    * attributes on each path get MAYBE and the last attribute of each path gets YES: attrMap[a]=0, attrMap[b]=0,
    * attrMap[c]=1, attrMap[d]=1
    */
   private void buildAttrMap(List<String> xpaths, String deviceFamily) {
      for (String xpath : xpaths) {
         String internalXpath = toInternalPath(xpath, deviceFamily);
         if (internalXpath == null) {
            continue;
         }

         AttrPath attrPath = AttrPath.getPath(internalXpath);
         if (attrPath == null || attrPath.size() == 0) {
            logger.warn("Cannot find corresponding schema node for xpath: " + xpath
                  + " for device family: " + deviceFamily + "." + " The path is ignored.");
            continue;
         }
         int size = attrPath.size();

         for (int i = 0; i < size; i++) {
            Attribute attr = attrPath.getAttribute(i);
            if (i == size - 1) {
               // The last segment always becomes YES, even if another, longer xpath already marked
               // it MAYBE, so a shorter path widens the selection.
               attrMap.put(attr, XmlToPartialDmiConfigurationHandler.YES);
            }
            else if (attrMap.get(attr) == null) { // MAYBE
               attrMap.put(attr, XmlToPartialDmiConfigurationHandler.MAYBE);
            }
         }
      }
   }

   private String toInternalPath(String xpath, String deviceFamily) {
      if (xpath == null) {
         warnPathUsage(xpath);
         return null;
      }
      // Null and paths not rooted at configuration are logged and dropped rather than failing the
      // whole handler.
      if (!xpath.startsWith("/configuration") && !xpath.startsWith("//configuration")) {
         warnPathUsage(xpath);
         return null;
      }

      int posForConfig;
      if (xpath.startsWith("//")) {
         posForConfig = 2;
      }
      else {
         posForConfig = 1;
      }
      // Drops the leading slashes and prefixes the device family, e.g. "//configuration/a" with
      // family "x" becomes "/x:configuration/a".
      return "/" + deviceFamily + ":" + xpath.substring(posForConfig);
   }

   private void warnPathUsage(String xpath) {
      logger.warn("" + xpath + " is not an acceptable xpath. "
            + "An accepatable xpath must start with /configuration or //configuration");
   }

   /**
    * Find out the attribute path which can match the tag "key" under parent. Returns null when an attribute on the
    * path is not part of any of the requested xpaths.
    */
   @Override
   protected AttrPath findAttrPathByElementTag(Object parent, String key) {
      AttrPath result = super.findAttrPathByElementTag(parent, key);
      if (result == null) {
         return result;
      }

      // only paths whose attributes all belong to the requested xpaths are returned
      for (int i = 0; i < result.size(); i++) {
         Attribute attr = result.getAttribute(i);
         Integer k = attrMap.get(attr);
         // Any segment absent from attrMap means no requested xpath passes through it, so the
         // element is skipped.
         if (k == null) { // in this case the xpaths is not relevant
            return null;
         }
         else if (k == XmlToPartialDmiConfigurationHandler.MAYBE) { // an intermediate segment, keep checking
            continue;
         }
         else if (k == XmlToPartialDmiConfigurationHandler.YES) {
            return result;
         }
      }

      // Reached when every segment is MAYBE, i.e. an ancestor of some requested path, which must
      // be kept to reach deeper nodes.
      return result;
   }
   
   @Override
   protected AttrPath findChildPath(String qName, Object parent) {
      // Routes child lookups through the same xpath filter, so children outside the requested
      // paths are not added to the tree.
      return findAttrPathByElementTag(parent, qName);
   }
}
