/*
 * Builds a human-readable diff entry for one configuration node as a list of text lines. The first
 * line is the node's XPath-like path. It is followed by the device value, prefixed with "  - ",
 * and the stored value, prefixed with "  + ", or by an insert-before/after line naming a reference
 * node. Paths are built by walking up parent contexts, skipping wrapper nodes and writing list
 * members with their key values as predicates. Whole subtrees are printed as XML and cut to ten
 * lines, and toString joins all lines with newlines.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.StringTokenizer;
import java.util.Vector;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.SchemaRootInterface;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.data.StorageManager;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;

public class XmlDiffRecord {
      public static final String DEVICE_VALUE_PREFIX = "  - ";
      public static final String NSM_VALUE_PREFIX = "  + ";
      public static final String INSERT_BEFORE = "<--";
      public static final String INSERT_AFTER = "-->";
      public static final String PATH_PREFIX = "";
      /**
       * Output lines in order; getDiffDataVector hands out this same vector, not a copy.
       */
      Vector<String> diffOutput = new Vector<String>();
      private static final int MAX_LINES_FOR_XML = 10;
      
      // deviceValue:XML value of the field from the Device
      //  nsmValue:XML value of the field from the NSM DB of the device
      public XmlDiffRecord(ElementContextInterface context, String deviceValue, String nsmValue) {
          String path = getPath(context);
          diffOutput.add(PATH_PREFIX + path);
          // A null value adds no line; for secret-typed nodes either value is shown as "****".
          if (deviceValue != null) {
              if (context.isSecretType()) {
                  deviceValue = "****";
              }
              diffOutput.add(DEVICE_VALUE_PREFIX + deviceValue);
          }
          if (nsmValue != null) {
              if (context.isSecretType()) {
                  nsmValue = "****";
              }
              diffOutput.add(NSM_VALUE_PREFIX + nsmValue);
          }
      }
      
      public XmlDiffRecord(ElementContextInterface deviceASMC, ElementContextInterface nsmASMC) {
          // The path comes from the device node when present and from the stored node otherwise;
          // if both are null the path is empty.
          String path = (deviceASMC != null? getPath(deviceASMC) : 
                                    getPath(nsmASMC));
          diffOutput.add(PATH_PREFIX + path);
          if (deviceASMC != null) {
              String deviceXML = getXML(deviceASMC);
              addXML(DEVICE_VALUE_PREFIX, deviceXML);
          }
          if (nsmASMC != null) {
              String nsmXML = getXML(nsmASMC);
              addXML(NSM_VALUE_PREFIX, nsmXML);
          }
      }
      
      public XmlDiffRecord(ElementContextInterface asmc, ElementContextInterface refAsmc, String insertType) {
          String path = getPath(asmc);
          String refPath = getPath(refAsmc);
          diffOutput.add(PATH_PREFIX + path);
          // With INSERT_BEFORE this line reads "<-- " followed by the reference node's path.
          diffOutput.add(insertType + " " + refPath);
      }
      
      private void addXML(String prefix, String deviceXML) {
          StringTokenizer st = new StringTokenizer(deviceXML, "\n");
          int count = 0;
          // StringTokenizer skips empty lines: 14 non-empty lines give 10 lines plus one "..."
          // line, while exactly 10 give no marker.
          while (st.hasMoreTokens() && count < MAX_LINES_FOR_XML) {
              String line = st.nextToken();
              diffOutput.add(prefix + line);
              count++;
          }
          if(st.hasMoreTokens()) {
              diffOutput.add(prefix + "...");
          }
      }
      
      private String getXML(ElementContextInterface context) {
          StringWriter sWriter = new StringWriter();
          Writer writer         = new BufferedWriter(sWriter);
          XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
          xmlWriter.setIsDeviceConfig(true);
          // Secrets are hidden in the printed subtree.
          xmlWriter.setIsShowSecret(false);
          context.toXml(xmlWriter);
          return sWriter.getBuffer().toString();
      }
      
      public static String getPath(ElementContextInterface context) {
          // A null context, the StorageManager root or a non-XML attribute ends the walk with an
          // empty string, so every non-empty path starts with "/".
          if (context == null || context instanceof StorageManager) {
              return PATH_PREFIX;
          }
          Attribute attr = context.getAttr();
          if (!(attr instanceof XMLAttribute)) {
              return PATH_PREFIX;
          }
          // Wrapper nodes add no step; their parent's path is used instead.
          if(NodeDef.isArtificialNode(context)) { // go up and parent is the node
              return getPath(context.getParent());
          }
          String componentPath = getComponentPath(context);
          String parentPath = getPath(context.getParent());
          // Example: parent path "/a" and component "b" give "/a/b".
          return parentPath + '/' + componentPath;
      }
      
      private static String getComponentPath(ElementContextInterface context) {
          Attribute attr = context.getAttr();
          if (attr.isStar()) {
              return getStarPath(context);
          }
          return attr.getName();
      }
      
      private static String getStarPath(ElementContextInterface context) {
          Attribute attr = context.getAttr();
          String tag = attr.getParent().getName();
          // When the parent is not a collection- wrapper, a star member uses the parent's name
          // only if that parent is the schema root; otherwise the step reads "Not Found!".
          if (tag.indexOf(NodeDef.collectionOf) < 0) {
              if (attr.getParent() instanceof SchemaRootInterface) {
                  return tag;
              } else {
                  return "Not Found!";
              }
          }
          tag = tag.substring(NodeDef.collectionOf.length());
          String qualifers = "";
          // Each key field child adds name="value", taking the value from the key child's
          // getName(). Empty values are skipped, and several keys are joined with " and ".
          for(int i = 0; i < attr.size(); i++) { // constructing qualifiers of keys value in similar
                  // string format as XPATH
              Attribute childAttr = attr.getChild(i);
              if (childAttr.isKeyField()) {
                  String keyName = childAttr.getName();
                  String keyValue = context.getChild(keyName).getName();
                  if (keyValue != null && keyValue.length() > 0) {
                      String qualifer = keyName + "=\"" + keyValue + '"';
                      if (qualifers.length() > 0) {
                          qualifers = qualifers + " and " + qualifer;
                      } else {
                          qualifers = qualifer;
                      }
                  }
              }
          }
          // Example: parent "collection-of-unit" with keys name="0" and vlan="5" gives
          // unit[name="0" and vlan="5"]; with no key values the step is just unit.
          if (qualifers.length() > 0) {
              return tag = tag + "[" + qualifers + "]";
          } else {
              return tag;
          }
      }
      
      @Override
      public String toString() {
          StringBuffer result = new StringBuffer("");
          for(int i = 0; i < diffOutput.size(); i++) {
              result.append(diffOutput.get(i) + "\n");
          }
          return result.toString();
      }
      
      public Vector<String> getDiffDataVector() {
          return diffOutput;
      }
  }
