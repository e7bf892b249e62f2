package net.jalnero.jmp.cmp.xmlconfig;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.jmp.ApiContextInterface;

import org.w3c.dom.Document;

/**
 * Reads and updates XML configuration data sources and the validation errors stored with them.
 */
public interface XmlDataSource
{
    /**
     * Default data source name
     */
    String DEFAULT_DSNAME = "XmlConfigMgr";
    
    /**
     * Returns XML data set associated with a specified data set name
     * @param dsName data source name
     * @param context ApiCallContext associated with the request.
     */
    String getConfigData(String dsName, ApiContextInterface context) throws Exception;
    
    /**
     * Returns XML data in the specified query path of the given document.
     * <pre>
     * <rpc-reply xmlns="urn:ietf:params:xml:ns:netconf:base:1.0">
     *     <configuration ...>
     *     </configuration>	
     * </rpc-reply>
     * </pre>
     */
    String getJoinTableDataBySpath(Document xmldoc, XmlDataPath path) throws Exception;
    

    /**
     * Returns configuration data associated with a specified join node
     * @param path Data path associated with a join table.
     * @param context ApiCallContext associated with the request.
     */
    Document getConfigDataAsDOM(XmlDataPath path, ApiContextInterface context) throws Exception;
    
    /**
     * Perform batch update on a data set.
     * @param dsName data source name
     * @param cmds list of UpdateCommand to execute.
     * @param context ApiCallContext associated with the request.
     * @return returns information on the update operations in the data source.
     * @throws Exception if any operation fails
     */
    UpdateInfo updateConfigData(String dsName, List<UpdateCommand> cmds, ApiContextInterface context) throws Exception;
    
    /**
     * Returns all validation errors in this data source
     * @return list of validation error info.
     */
    List<ValidationInfo> getAllValidationErrors(String dsName, ApiContextInterface context) throws Exception;
    
    /**
     * Saves the validation error information into the data source.
     * 
     * @param dsName data source name
     * @param errInfo list of validation information
     * @param context ApiCallContext associated with the request.
     */
    void updateValidationErrors(String dsName, List<ValidationInfo> errInfo, ApiContextInterface context) throws Exception;
    
    /**
     * Removes all or some validation errors from the data source 
     * @param dsName data source name
     * @param errInfo list of validation info to remove
     * @param context ApiCallContext associated with the request.
     */
    void deleteValidationErrors(String dsName, List<ValidationInfo> errInfo, ApiContextInterface context) throws Exception;

    /**
     * return the availability of the paths defined for a specific device
     * @param xpaths xpaths to check for the availability.
     * @return a map of 'availability' indexed by each element in xpaths.
     */
    public Map<String, Boolean>  getPathAvailability(List<String> xpaths);
    
    /**
    * Returns the configured child nodes of the given path.
    * @param path parent data path
    * @param req the current request
    * @return return the list of XMLdataPath of child nodes, where children are already configured.
    */
    List<XmlDataPath> getConfiguredChildrenDataPath(XmlDataPath path, HttpServletRequest req);

}
