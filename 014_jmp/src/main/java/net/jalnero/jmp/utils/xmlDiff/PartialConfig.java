package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;

/**
 * The PartialConfig class is used to get the part of a config selected by xpaths.
 * 
 */
public class PartialConfig {
  
  private String deviceFamily = null;
  private ObjectLevelContext olc;
    
  public PartialConfig(String config, String deviceFamily, List<String> xpaths) throws IOException {
    this.deviceFamily = deviceFamily;		
	  // The tree has to exist before the selected parts of the config are read into it.
	  olc = NodeDef.createOLC(deviceFamily);
    NodeDef.populateConfig(olc, config, deviceFamily, xpaths);
  }
      
  /**
   * Return the formatted xpath and selected config string. 
   * @return
   */
  public String getPartialConfig() {
    AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceFamily);
    ASMC startASMC = (ASMC) olc.getChild(dmiPath);
    StringWriter xmlWriter = new StringWriter();
    // The whole configuration subtree is written out, and it holds only the nodes that the xpaths
    // selected.
    startASMC.toXml(new XmlPrettyPrintWriter(xmlWriter));
    return xmlWriter.toString();
  }
}
