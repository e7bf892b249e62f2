/*
 * Builds edit-config XML from two configurations loaded by EditConfig: getResult picks both trees
 * at the device family's configuration path and output walks the control tree, taking element
 * names from the data side. Collections pass through outputCollection, which reads each child's
 * one-letter flag to skip it, mark it for delete or mark it for insert before or after. Nodes
 * named with the deleted marker become empty delete elements, and nodes named with the added
 * marker are left out.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;

public class GenerateDecommissionTemplate extends EditConfig {
  /**
   * @param startConfig
   * @param endConfig
   * @throws IOException
   */
  public GenerateDecommissionTemplate(String startConfig, String endConfig, String deviceFamily) throws IOException {
    super(startConfig, endConfig, deviceFamily);
  }

  @Override
  protected void outputCollection(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter) {
    for (int j = 0; j < controlASMC.getEntryCount(); j++) {
      ASMC child = (ASMC) controlASMC.getChild(j);
      String flag = child.getAttribute();

      // Children flagged "s" are dropped before their matching data child is looked up.
      if ("s".equals(flag)) {
        continue;
      }

      ASMC dataChild = getCorrespondingChild(child, dataASMC);

      if ("a".equals(flag)) {
        // added objects are not output
      } else if ("-".equals(flag)) {
        // The property is set on the control child itself, so it stays set after this call.
        child.setProperty("operation", "delete");
        outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
      } else if ("c".equals(flag)) {
        outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
      } else if ("i".equals(flag) || "b".equals(flag)) {
        // "i" maps to insert="after" and "b" to insert="before"; a flag outside a, -, c, i, b and
        // s produces no output.
        if ("i".equals(flag)) {
          child.setProperty("insert", "after");
        }
        else if ("b".equals(flag)) {
          child.setProperty("insert", "before");
        }
        outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
      }
    }
  }

  @Override
  protected void output(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter) {
    if(!controlASMC.isInitialized())
      return;

    String tag = NodeDef.getTag(controlASMC);
    // A deleted node is written as a bare element such as <tag operation="delete"/>, and none of
    // its children are visited.
    if ("###!!! deleted !!!###".equals(controlASMC.getName())) {
      xmlWriter.startNode(tag);
      xmlWriter.addAttribute("operation", "delete");
      xmlWriter.endNode();
      return;
    }
    else if ("###!!! added !!!###".equals(controlASMC.getName())) {
      return;
    }

    boolean skipNode = NodeDef.isArtificialNode(controlASMC);
    // Collection-of and union-of nodes write no element of their own, so their children appear
    // directly under the parent element.
    if(!skipNode) {
      //
      // normal node, use device attributes
      //
      dataASMC.writeXmlNode(xmlWriter, tag, dataASMC.getName());
    }

    Attribute attr = controlASMC.getAttr();
    // Collections are checked before unions; endNode below only closes an element opened above.
    if(isCollectionNode(attr)) {
      outputCollection(controlASMC, dataASMC, xmlWriter);
    } else if (attr.isUnion()) {
      outputUnion(controlASMC, dataASMC, xmlWriter);
    } else {
      outputChildren(controlASMC, dataASMC, xmlWriter, null);
    }

    if(!skipNode) {
      xmlWriter.endNode();
    }
  }


  /**
   * Returns the Constructed result.
   *
   * @return
   */
  @Override
  public String getResult(boolean isShowSecret) {
    AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceFamily);
    ASMC controlASMC = (ASMC) startOLC.getChild(dmiPath);
    ASMC dataASMC = (ASMC) endOLC.getChild(dmiPath);

    Writer w = new StringWriter();
    XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(w);
    xmlWriter.setIsDeviceConfig(true);
    xmlWriter.setInEditConfig(true);
    xmlWriter.setIsShowSecret(isShowSecret);
    output(controlASMC, dataASMC, xmlWriter);
    return w.toString();
  }
}
