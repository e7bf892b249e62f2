package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.io.StringWriter;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;

/**
 * This class encapsulates Partial Config(Xml Cfglet) merging logic
 * 
 */
public class XmlCfgletMerge {
  protected ObjectLevelContext startOLC = null;
  protected String deviceFamily = null;
  protected String osVersion = null;
  protected String deviceSchemaName = null;
    
  /**
   * 
   * @param startConfig
   * @param endConfig
   * @param deviceFamily
   * @throws IOException
   */
  public XmlCfgletMerge(String startConfig, String endConfig, String deviceFamily) throws IOException {
    this.deviceFamily = deviceFamily;
    // Defaults to the family name until populateConfig returns the name of the schema node that
    // was actually used.
    deviceSchemaName = deviceFamily;  
    startOLC = NodeDef.createOLC(deviceFamily);     
    populateConfig(startConfig, endConfig);
  }
  
  /**
   * 
   * @param startConfig
   * @param endConfig
   * @param deviceFamily
   * @param osVer
   * @throws IOException
   */
  public XmlCfgletMerge(String startConfig, String endConfig, String deviceFamily, String osVer) throws IOException {
    this.deviceFamily = deviceFamily;
    deviceSchemaName = deviceFamily;
    osVersion = osVer;
    startOLC = NodeDef.createOLC(deviceFamily);     
    populateConfig(startConfig, endConfig);
  }

  /**
   * populate all the config into OLC
   * @param startConfig - the start xml config
   * @param endConfig - the end xml config
   */
  protected void populateConfig(String startConfig, String endConfig) {
    // Both configs are read into the same tree, the end config on top of the start config; that
    // overlay is the merge.
    deviceSchemaName = NodeDef.populateConfig(startOLC, startConfig, deviceFamily, osVersion, null);
    NodeDef.populateConfig(startOLC, endConfig, deviceFamily, osVersion, null);    
  }

  /**
   * Debugging purpose method.
   */
  public void debug() {
    AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceSchemaName);
    ASMC startASMC = (ASMC) startOLC.getChild(dmiPath);
    StringWriter xmlWriter = new StringWriter();
    startASMC.toXml(new XmlPrettyPrintWriter(xmlWriter));
    System.out.println("merged configuration is:");
    System.out.println(xmlWriter.toString());
  }
    
  /**
   * Returns the xml cfglet merge result (always show secret).
   *
   * @return
   */
  public String getResult() {
    return getResult(true);
  }
  
  /**
   * Returns the xml cfglet merge result.
   *
   * @return
   */
  public String getResult(boolean isShowSecret) {
    AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceSchemaName);
    ASMC startASMC = (ASMC) startOLC.getChild(dmiPath);
    StringWriter writer = new StringWriter();
    XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
    xmlWriter.setIsDeviceConfig(true);
	  xmlWriter.setInEditConfig(true);
    xmlWriter.setIsShowSecret(isShowSecret);

    // Create and insert markers are resolved before the merged tree is serialized.
    startASMC.handleCreateAndInsert();
    startASMC.toXml(xmlWriter);
    return writer.toString();
  }
}
