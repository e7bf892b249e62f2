/*
 * Merges one configuration into another by parsing both into the same ObjectLevelContext tree and
 * printing the result as edit-config XML. The constructor decodes and unzips both inputs with
 * CompressUtils. It parses the start config, resets the change state and then parses the end
 * config on top of it. getResult writes the configuration entry of the chosen schema child and
 * drops the tree, so it is meant to be called once.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.io.StringWriter;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;
import net.jalnero.jmp.utils.CompressUtils;

/**
 * A class to merge endConfig into startConfig.
 * 1. read start xml to data structure 
 * 2. read end xml into the same data structure 
 * 3. write out xml 
 */
public class XmlCfgletMerge {
    protected ObjectLevelContext startOLC = null;
    protected String deviceFamily = null;
    protected String osVersion = null;
    /**
     * Schema child name actually used, such as "fam" or "fam_1.2"; it is set from the first parse
     * and used to find the result entry.
     */
    protected String deviceSchemaName = null;

    /**
     * Merge start and end xml configs.
     * 
     * @param startConfig starting xml configuration
     * @param endConfig   ending xml configuration
     * @param deviceFamily device family
     */
    public XmlCfgletMerge(String startConfig, String endConfig, String deviceFamily) throws IOException {
        this.deviceFamily = deviceFamily;
        this.deviceSchemaName = deviceFamily;
        startOLC = NodeDef.createOLC(this.deviceFamily);
        populateConfig(startConfig, endConfig);
    }    
    
    public XmlCfgletMerge(String startConfig, String endConfig, String deviceFamily, String osVer) throws IOException {
        this.deviceFamily = deviceFamily;
        this.deviceSchemaName = deviceFamily;
        this.osVersion = osVer;
        startOLC = NodeDef.createOLC(this.deviceFamily);
        populateConfig(startConfig, endConfig);
    }
    
    private void populateConfig(String startConfig, String endConfig) {
        // get the related device schema name
        deviceSchemaName = NodeDef.populateConfig(startOLC, 
                CompressUtils.decodeAndUnzip(startConfig), deviceFamily, osVersion, null);
        // Resetting here keeps the start config's contents from being marked as changes when the
        // end config is parsed over them.
        startOLC.resetChangeState();
        // The end config uses the same family and osVersion, so it lands in the same schema child
        // as the start config.
        NodeDef.populateConfig(startOLC, CompressUtils.decodeAndUnzip(endConfig), deviceFamily, osVersion, null);
        
    }
    
    public void debug() {
        AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceSchemaName);
        ASMC startASMC = (ASMC)startOLC.getChild(dmiPath);
        StringWriter xmlWriter = new StringWriter();
        startASMC.toXml(new XmlPrettyPrintWriter(xmlWriter));
        System.out.println("merged configuration is:");
        System.out.println(xmlWriter.toString());
    }
         
    public String getResult() {
        return getResult(true);
    }
    
    public String getResult(boolean isShowSecret) {
        AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceSchemaName);
        ASMC startASMC = (ASMC)startOLC.getChild(dmiPath);
        // The tree reference is dropped here, so a second getResult or a later debug() call fails
        // on the null startOLC.
        startOLC = null;
        StringWriter writer = new StringWriter();
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
        xmlWriter.setIsDeviceConfig(true);
        xmlWriter.setInEditConfig(true);
        // Passing false hides secret values; the no-argument getResult shows them.
        xmlWriter.setIsShowSecret(isShowSecret);
        
        // Fix operations for non ordered entries.
        startASMC.handleCreateAndInsert();
        startASMC.toXml(xmlWriter);
        startASMC = null;
        return writer.toString(); 
    }        
}
