/*
 * Declares the operations on stored XML configurations on top of what XmlDataSource provides:
 * creating, cloning, committing and discarding drafts, numbering versions, reading info and data,
 * exporting and importing, updating info and data, MO-specific value settings, and removal. Every
 * method takes a context argument except isDuplicateConfigInfo and getRootDataNodeName, which are
 * also the only ones not declared to throw Exception.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;

//  This interface defines the fundamental operations that can be performed
//  on an XML configuration.
//
public interface XmlConfigManager extends XmlDataSource {

    /**
     * The shortest draft form takes only a name; the overloads below add type, version and
     * properties, and then a data string.
     */
    XmlConfigInfo createDraft(String name, ApiContextInterface context)
            throws Exception;

    XmlConfigInfo createDraft(
            XmlConfigEnum type,
            String version,
            String name,
            Properties properties,
            ApiContextInterface context)
                    throws Exception;

    /**
     * Adds a data string to the arguments of the overload above.
     */
    XmlConfigInfo createDraft(
            XmlConfigEnum type,
            String version,
            String name,
            Properties properties,
            String data,
            ApiContextInterface context)
                    throws Exception;

    /**
     * Takes a label besides name and version and returns the info of the new draft.
     */
    XmlConfigInfo cloneToCreateDraft(
            String name,
            String version,
            String label,
            ApiContextInterface context)
                    throws Exception;

    /**
     * Commit and discard both identify the draft by name alone.
     */
    void commitDraft(String name, ApiContextInterface context) throws Exception;

    void discardDraft(String name, ApiContextInterface context) throws Exception;

    int createVersion(String name, ApiContextInterface context) throws Exception;

    XmlConfigInfo getCommittedConfigInfoByName(String name,
                                               ApiContextInterface context)
            throws Exception;

    XmlConfigInfo getConfigInfoByName(String name, ApiContextInterface context)
            throws Exception;

    XmlConfigInfo getCommittedConfigInfo(String name,
                                         ApiContextInterface context)
            throws Exception;

    XmlConfigInfo getConfigInfo(String name, ApiContextInterface context)
            throws Exception;

    /**
     * Unlike the other lookups, this overload takes the concrete ApiContext type and ends with an
     * includePublic flag.
     */
    XmlConfigInfo getConfigInfo(String name,
                                ApiContext context,
                                boolean includePublic)
            throws Exception;

    /**
     * Returns an XmlConfigDump for the given id, the same type importXmlConfig accepts, so an
     * export can be passed back to an import.
     */
    XmlConfigDump exportXmlConfig(String id, ApiContextInterface context)
            throws Exception;

    XmlConfigInfo importXmlConfig(XmlConfigDump configDump,
                                  ApiContextInterface context)
            throws Exception;

    /**
     * Both data getters take an id and a name-to-value filter map; this one carries the committed
     * qualifier and the next does not.
     */
    String getCommittedConfigData(String id,
                                  Map<String,String> filters,
                                  ApiContextInterface context)
            throws Exception;

    String getConfigData(String id,
                         Map<String,String> filters,
                         ApiContextInterface context)
            throws Exception;

    void updateConfigInfo(
            String name,
            String description,
            String version,
            String managementAddress,
            Properties properties,
            ApiContextInterface context)
                    throws Exception;

    /**
     * Adds an XmlConfigEnum argument, named debit, to the arguments of the overload above.
     */
    void updateConfigInfo(
            String name,
            String description,
            String version,
            String managementAddress,
            Properties properties,
            XmlConfigEnum debit,
            ApiContextInterface context)
                    throws Exception;

    //  Use this to update the config data.
    void updateConfigData(
            String name,
            String configData,
            ApiContextInterface context)
                    throws Exception;

    MSVResolutionConfig getMOSpecificValueConfig(String configName,
                                                 String moName, ApiContextInterface context) throws Exception;

    void updateMOSpecificValueConfig(String configuationName,
                                     MSVResolutionConfig config, ApiContextInterface context)
                                             throws Exception;

    /**
     * Takes several MO names at once and returns a collection of results.
     */
    Collection<ResolvedMOSpecificValues> getResolvedMOSpecificValues(String configName,
                                                                     Collection<String> moNames, ApiContextInterface context) throws Exception;

    void remove(String name, ApiContextInterface context)
            throws Exception;

    /**
     * Identifies what to remove by version plus config type instead of by name.
     */
    void remove(String version,
                XmlConfigEnum configEnum,
                ApiContextInterface context)
                        throws Exception;

    void remove(List<String> names, ApiContextInterface context)
            throws Exception;

    void removeAll(ApiContextInterface apiContext) throws Exception;

    void removeSystemDefinedConfig(String name, ApiContextInterface context)
            throws Exception;

    // to check for same name
    boolean isDuplicateConfigInfo(XmlConfigEnum type, String name);

    String getRootDataNodeName();

    /**
     * The checkPermission flag sits between name and context, unlike the includePublic overload,
     * which puts its flag last.
     */
    XmlConfigInfo getConfigInfo(String name,
                                boolean checkPermission,
                                ApiContextInterface context) throws Exception;

    Collection<String> getAllXmlConfigVariables(String configName,
                                                ApiContextInterface context) throws Exception;

    /**
     * Identifies the drafts by numeric user id rather than by name.
     */
    void discardAllDraftsByUser(int userId, ApiContextInterface context)
            throws Exception;
}
