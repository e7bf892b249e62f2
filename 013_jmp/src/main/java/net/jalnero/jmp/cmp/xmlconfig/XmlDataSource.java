/*
 * Access layer for XML config data that reads a config as text or as a DOM, applies batches of
 * UpdateCommand, keeps a list of ValidationInfo per config, and reports which data paths are
 * available or configured. XmlConfigManager extends it.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContextInterface;

import org.w3c.dom.Document;

public interface XmlDataSource {
    public static final String DEFAULT_DSNAME = "XmlConfigMgr";
    
    public String getConfigData(String configName, ApiContextInterface apiContext) throws Exception;
    public String getJoinTableDataBySpath(Document doc, XmlDataPath dataPath) throws Exception;
    public Document getConfigDataAsDOM(XmlDataPath dataPath, ApiContextInterface apiContext) throws Exception;
    
    /**
     * Each command gives a kind, a data path and a value, and the returned UpdateInfo maps
     * commands to counts.
     */
    public UpdateInfo updateConfigData(String configName, List<UpdateCommand> cmds, ApiContextInterface apiContext) throws Exception;
    
    public List<ValidationInfo> getAllValidationErrors(String configName, ApiContextInterface apiContext) throws Exception; 
    /**
     * updateValidationErrors and deleteValidationErrors both take a list of ValidationInfo for the
     * named config.
     */
    public void updateValidationErrors(String configName, List<ValidationInfo> newNodes, 
                                        ApiContextInterface apiContext) throws Exception;
    public void deleteValidationErrors(String configName, List<ValidationInfo> newNodes, 
                                        ApiContextInterface apiContext) throws Exception;
    
    /**
     * The result maps each given node path to a Boolean availability flag.
     */
    public Map<String, Boolean> getPathAvailability(List<String> dsNodePaths);
    public List<XmlDataPath> getConfiguredChildrenDataPath(XmlDataPath parentDataPath);
}
