package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;

/**
 * A class to extract a partial configuration from an xml config.
 * 1. read xml to data structure 
 * 2. do filtering 
 * 3. write out xml 
 */
public class PartialConfig {
    private String deviceFamily = null;
    private ObjectLevelContext olc;
    
    /**
     * Load the given xml config.
     * 
     * @param config       xml configuration
     * @param deviceFamily device family
     * @param xpaths       xpaths to read, or null for the whole configuration
     */
     public PartialConfig(String config, String deviceFamily, List<String> xpaths) throws IOException {
        this.deviceFamily = deviceFamily;
        olc = NodeDef.createOLC(deviceFamily);
        NodeDef.populateConfig(olc, config, deviceFamily, xpaths);
    }

    /**
     * The filter XML is parsed into its own context, and its data xpaths become the selection
     * applied to the stored configuration.
     */
    public String getPartialConfig(String xmlFilter) throws IOException {
       
        AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceFamily);
        ObjectLevelContext filterOlc = NodeDef.createOLC(deviceFamily);
        NodeDef.populateConfig(filterOlc, xmlFilter, deviceFamily, null);
        ASMC startASMC = (ASMC)filterOlc.getChild(dmiPath);
        List<String> filterPaths = new ArrayList<String>();
        filterPaths = startASMC.buildDataXPaths(filterPaths);
        // The same dmiPath is reused against the stored tree; both trees were built for the same
        // device family.
        startASMC = (ASMC)olc.getChild(dmiPath);
        
        // Reset the change state, especially for @operation "create".
        startASMC.resetChangeState();
        
        return ASMC.getPartialXml(startASMC, filterPaths);    
    }

    /**
     * Writes the stored tree as loaded, with no filtering.
     */
    public String getPartialConfig() {
        AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceFamily);
        ASMC startASMC = (ASMC)olc.getChild(dmiPath);

        StringWriter xmlWriter = new StringWriter();
        startASMC.toXml(new XmlPrettyPrintWriter(xmlWriter));
        return xmlWriter.toString();

    }
}
