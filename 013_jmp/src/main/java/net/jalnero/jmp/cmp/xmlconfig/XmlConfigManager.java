/*
 * Service contract for XML configs, built on XmlDataSource. A config is created or cloned as a
 * draft, then committed or discarded, and createVersion returns an int for a named config. Lookups
 * come in committed and running forms, where a running config may be a draft or a committed one.
 * It also covers export and import through XmlConfigDump, MO-specific value settings and their
 * resolution per MO key, removal by name, by list or all at once, and discarding every draft of
 * one user.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.jalnero.jmp.ApiContextInterface;

public interface XmlConfigManager extends XmlDataSource {
    XmlConfigInfo createDraft(XmlConfigEnum configType, String name, String description, 
                                                            Properties metadata, ApiContextInterface apiContext)
                                                            throws Exception;
    public XmlConfigInfo cloneToCreateDraft(String sourceName, String name, String description, 
                                            ApiContextInterface apiContext)
                                            throws Exception;
    void commitDraft(String name, ApiContextInterface apiConext) throws Exception;
    void discardDraft(String name, ApiContextInterface apiConext) throws Exception;
    
    public int createVersion(String configName, ApiContextInterface apiContext) throws Exception;
    
    XmlConfigInfo getCommittedConfigInfoByName(String name, ApiContextInterface apiConext) throws Exception;
    XmlConfigInfo getConfigInfoByName(String name, ApiContextInterface apiConext) throws Exception; // running config (could be draft or committed)
    XmlConfigInfo getCommittedConfigInfo(String name, ApiContextInterface apiConext) throws Exception;
    XmlConfigInfo getConfigInfo(String name, ApiContextInterface apiConext) throws Exception;  // running config (could be draft or committed)
    
    /**
     * The returned dump includes a table of referenced CSV files, which importXmlConfig reads
     * back.
     */
    public XmlConfigDump exportXmlConfig(String name, ApiContextInterface apiContext) throws Exception;
    /**
     * The dump's renamed-CSV table gives, for each CSV name in the dump, the name that file has on
     * this system.
     */
    public XmlConfigInfo importXmlConfig(XmlConfigDump xmlConfDump, ApiContextInterface apiContext) throws Exception;
    
    
    /**
     * Returns config data as a String, resolved with a caller-supplied parameter map.
     * getConfigData below is the running-config counterpart.
     */
    String getCommittedConfigData(String name, Map<String, String> params, ApiContextInterface apiConext) throws Exception;
    String getConfigData(String name, Map<String, String> params, ApiContextInterface apiConext) throws Exception; 

    void updateConfigInfo(String name, String newName, String description,
                            String schemaId, Properties metadata, ApiContextInterface apiConext) throws Exception;
    /**
     * Replaces the data as one whole string. This differs from the inherited updateConfigData
     * overload, which applies a list of UpdateCommand and returns UpdateInfo.
     */
    void updateConfigData(String name, String data, ApiContextInterface apiConext) throws Exception;

    public MSVResolutionConfig getMOSpecificValueConfig(String programName, String xpath, ApiContextInterface apiContext) throws Exception;
    public void updateMOSpecificValueConfig(String programName, MSVResolutionConfig msvConfig, ApiContextInterface apiContext) throws Exception;

    /**
     * Each returned element carries one MO unique key with its map from data path to resolved
     * value.
     */
    public Collection<ResolvedMOSpecificValues> getResolvedMOSpecificValues(String programName, Collection<String> moKeys, ApiContextInterface apiConext) throws Exception;
    
    void remove(String name, ApiContextInterface apiConext) throws Exception;
    void remove(List<String> names, ApiContextInterface apiContext) throws Exception;
    void removeAll(ApiContextInterface apiConext) throws Exception;

    void discardAllDraftsByUser(int userId, ApiContextInterface apiContext) throws Exception;
    
    String getRootDataNodeName();
    
    /**
     * Overload of getConfigInfo that adds a getRawData flag to the program name.
     */
    XmlConfigInfo getConfigInfo(String programName, boolean getRawData, ApiContextInterface apiConext) throws Exception;

    Collection<String> getAllXmlConfigVariables(String programName, ApiContextInterface apiContext) throws Exception;
}
