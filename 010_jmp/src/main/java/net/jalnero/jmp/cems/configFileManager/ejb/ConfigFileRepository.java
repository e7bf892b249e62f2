package net.jalnero.jmp.cems.configFileManager.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigFileContentMO;
import net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigFileMO;
import net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigFileSimpleMO;
import net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigFileVersionAndTimeMO;
import net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigFileVersionMO;
import net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigVersionsDiffMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;
import net.jalnero.jmp.exception.JMPException;

import org.apache.commons.jrcs.diff.DifferentiationFailedException;

/**
 * Stores config files, their versions and content; it also takes part in managed object state
 * tracking and access control through the interfaces it extends.
 */
public interface ConfigFileRepository extends MOStateManager, MOInfo, MOACInf {

    /**
     * Pages through every config file, with no domain filter.
     */
    public PagingResult<ConfigFileMO> getAllConfigFiles(PagingContext ctx) throws JMPException;

    /**
     * Like getAllConfigFiles, but only files under the given domain paths are returned.
     */
    public PagingResult<ConfigFileMO> getAllPermittedConfigFiles(PagingContext ctx, List<String> lstDomainPaths) throws JMPException;

    /**
     * @param ctx The ApiContextInterface may contain the following parameters:-
     *            <pre>
     *              -Account Id (Compulsory)
     *              -UserName
     *              -unused
     *              -unused
     *         </pre>
     * @return the list with pair of family name and configuration file count:
     *         <li>Family Name
     *         <li>Configuration File Count, in the database
     */
    public List countConfigFilesByFamily(ApiContextInterface ctx);

    /**
     * retrieves all active file versions and their backup timestamps for Config-file by given configFile name
     * 
     * @param fileName
     * @return List of Config File Version MO Timestamp
     */
    public List<ConfigFileVersionAndTimeMO> getVersionAndTimestampForConfigFileName(String fileName);

    /**
     * Delete configuration files through GUI.
     * 
     * @param configFile config file to be deleted.
     * @param ctx User context, only account ID is expected in this context.
     * @throws JMPException
     */
    public void deleteConfigFiles(ConfigFileMO configFile, ApiContextInterface ctx) throws JMPException;

    /**
     * Delete all config files related to given device
     * 
     * @param deviceIp
     * @param ctx
     * @throws JMPException
     */
    public void deleteConfigFilesByDeviceId(String deviceIp, ApiContextInterface ctx) throws JMPException;

    /**
     * retrieve the top modified Configuration files from the database, based on the last modification date
     * 
     * @param ctx
     * @return
     */
    public List getTopModifiedConfigFiles(ApiContextInterface ctx);

    /* Method to get Configfile details from configFileId */
    public ConfigFileMO getConfigFileByID(int configFileId);

    /**
     * Retrieving the ConfigFileMO, with the list of config file existing, not including its content.
     * 
     * @param configFileId
     * @return ConfigFileMO
     **/
    public ConfigFileMO getConfigFileInfoByID(int configFileId);

    /**
     * Retrieving the ConfigFileMO, with the list of config file existing, not including its content.
     * 
     * @param configFileId
     * @return ConfigFileMO
     **/
    public ConfigFileMO getConfigFileInfoByID(int configFileId, ApiContext ctx);

    /**
     * Retrieves the config file by name and version
     * 
     * @param configFileName
     * @param configVersion
     * @return configFileMO
     */
    public ConfigFileMO getConfigFileByNameAndVersion(String configFileName, String configVersion);

    /**
     * 
     * @param configFileName
     * @param configVersion
     * @return
     * @throws JMPException
     */
    public List<ConfigFileContentMO> getConfigFileContentByNameAndVersion(String configFileName, String configVersion) throws JMPException;

    /**
     * 
     * @param device
     * @param ctx
     * @return config file MO
     * @throws JMPException
     */
    public ConfigFileMO backupConfigFile(DeviceDO device, ApiContextInterface ctx) throws JMPException;

    /**
     * Get config file SimpleMOs from IDs
     * 
     * @param idsList
     * @return
     */
    public List<ConfigFileSimpleMO> getConfigFileSimpleMosFromIds(List<String> idsList);

    /**
     * Update database content for a particular device and config file.
     * 
     * @param deviceIdStr
     * @param configFileNameStr
     * @param configFileData
     * @param configVersionStr
     * @throws Exception
     */
    public void updateConfigFileContent(String deviceIdStr, String configFileNameStr, byte[] configFileData, String configVersionStr) throws Exception;

    /**
     * get config file content by config file content id
     * 
     * @param id
     * @return
     */
    public byte[] getConfigFileEncodedContentsForContentID(int id);

    /**
     * get all the content row ids from filecontent Table for a particular config file ID
     * 
     * @param configFileId
     * @param fileName
     * @return List of contentRowsIds for File Content Table
     */
    public List<Integer> getAllContentRowIdForConfigFileId(int configFileId, String fileName);

    /**
     * Delete the File Version for a particular configFileId
     * 
     * @param configFileId id of the config file to be deleted.
     * @param ctx
     * @throws JMPException
     */
    public void deleteConfigFileById(int configFileId, ApiContextInterface ctx) throws JMPException;

    /**
     * Delete file versions for a particular file Name and file version
     * 
     * @param configVersionMap file name and version associations.
     * @throws JMPException
     */
    public void deleteConfigFileVersions(Map<String, List<Integer>> configVersionMap) throws JMPException;

    /**
     * Get all versions/Snapshots of a Config File
     * 
     * @param configFileId
     * @return
     * @throws JMPException
     */
    public Collection<ConfigFileVersionMO> getAllConfigFileVersions(int configFileId) throws JMPException;

    /**
     * Get a Config File for a particular Version
     * 
     * @param configFileId
     * @param versionId
     * @return
     * @throws JMPException
     */
    public ConfigFileVersionMO getConfigFileByVersionId(int configFileId, int versionId) throws JMPException;

    /**
     * To get difference in file version content between two selected file versions.
     * 
     * @param versionsDiffMO contains configFileName and two selected configFilesVersionMO
     * @throws JMPException
     */
    public ConfigVersionsDiffMO getVersionsContentDiff(ConfigVersionsDiffMO versionsDiffMO) throws JMPException, DifferentiationFailedException;
}
