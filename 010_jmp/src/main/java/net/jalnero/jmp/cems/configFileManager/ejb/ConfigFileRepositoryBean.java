/*
 * A stateless session bean, reachable through a local and a remote interface, that works on
 * configuration file rows in the ConfigFileDBUnit persistence unit. Deleting by device id runs a
 * single bulk JPQL delete on ConfigFileEntity and then logs how many rows it removed. The
 * container injects the entity manager, so the bean opens and closes no persistence resources
 * itself. No field holds per-call data, so any pooled instance can serve any request.
 */
package net.jalnero.jmp.cems.configFileManager.ejb;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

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
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.exception.JMPException;
import org.apache.commons.jrcs.diff.DifferentiationFailedException;

import org.apache.log4j.Logger;

/**
 * The configuration files backed up from the devices (ConfigFileRepositoryEJB, looked up as
 * cems/ConfigFileRepositoryEJB/local), kept in ConfigFileDBUnit. The delete devices job removes a device's files.
 */
@Stateless(name = "ConfigFileRepositoryEJB")
@Local({ ConfigFileRepository.class })
@Remote({ ConfigFileRepositoryRemote.class })
public class ConfigFileRepositoryBean implements ConfigFileRepositoryRemote
{
    // One logger shared by every instance of the bean; the device deletion writes the count of
    // removed rows to it at info level.
    private static final Logger logger = Logger.getLogger(ConfigFileRepositoryBean.class);

    // The container injects a transaction-scoped entity manager bound to ConfigFileDBUnit, so the
    // entity named in the query must be mapped in that unit. Its bulk executeUpdate must run
    // inside an active transaction; without one JPA throws TransactionRequiredException.
    @PersistenceContext(unitName = "ConfigFileDBUnit")
    private EntityManager em;

    /** Removes the configuration files of the device with this id (the delete devices job passes the id). */
    public void deleteConfigFilesByDeviceId(String deviceId, ApiContextInterface ctx) throws JMPException
    {
        // The id arrives as text and is trimmed before parsing, so " 42 " deletes the rows whose
        // deviceId is 42. Text that is not a whole number raises NumberFormatException, and a null
        // id raises NullPointerException, both before any query runs. As a bulk delete it goes
        // straight to the database without loading the entities, so entities already loaded in
        // this persistence context do not see it. The returned count is the number of rows
        // removed, and it is 0 when the device has no files.
        int n = em.createQuery("delete from ConfigFileEntity f where f.deviceId = :deviceId")
                .setParameter("deviceId", Integer.valueOf(deviceId.trim())).executeUpdate();
        // The log line carries the count and the id exactly as passed in, untrimmed, e.g. "3
        // configuration files of device 42 deleted"; a count of 0 is logged in the same way.
        logger.info(n + " configuration files of device " + deviceId + " deleted");
    }

    public PagingResult<ConfigFileMO> getAllConfigFiles(PagingContext ctx) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ConfigFileMO> getAllPermittedConfigFiles(PagingContext ctx, List<String> lstDomainPaths) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public List countConfigFilesByFamily(ApiContextInterface ctx) {
        throw new UnsupportedOperationException();
    }

    public List<ConfigFileVersionAndTimeMO> getVersionAndTimestampForConfigFileName(String fileName) {
        throw new UnsupportedOperationException();
    }

    public void deleteConfigFiles(ConfigFileMO configFile, ApiContextInterface ctx) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public List getTopModifiedConfigFiles(ApiContextInterface ctx) {
        throw new UnsupportedOperationException();
    }

    public ConfigFileMO getConfigFileByID(int configFileId) {
        throw new UnsupportedOperationException();
    }

    public ConfigFileMO getConfigFileInfoByID(int configFileId) {
        throw new UnsupportedOperationException();
    }

    public ConfigFileMO getConfigFileInfoByID(int configFileId, ApiContext ctx) {
        throw new UnsupportedOperationException();
    }

    public ConfigFileMO getConfigFileByNameAndVersion(String configFileName, String configVersion) {
        throw new UnsupportedOperationException();
    }

    public List<ConfigFileContentMO> getConfigFileContentByNameAndVersion(String configFileName, String configVersion) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public ConfigFileMO backupConfigFile(DeviceDO device, ApiContextInterface ctx) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public List<ConfigFileSimpleMO> getConfigFileSimpleMosFromIds(List<String> idsList) {
        throw new UnsupportedOperationException();
    }

    public void updateConfigFileContent(String deviceIdStr, String configFileNameStr, byte[] configFileData, String configVersionStr) throws Exception {
        throw new UnsupportedOperationException();
    }

    public byte[] getConfigFileEncodedContentsForContentID(int id) {
        throw new UnsupportedOperationException();
    }

    public List<Integer> getAllContentRowIdForConfigFileId(int configFileId, String fileName) {
        throw new UnsupportedOperationException();
    }

    public void deleteConfigFileById(int configFileId, ApiContextInterface ctx) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void deleteConfigFileVersions(Map<String, List<Integer>> configVersionMap) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public Collection<ConfigFileVersionMO> getAllConfigFileVersions(int configFileId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public ConfigFileVersionMO getConfigFileByVersionId(int configFileId, int versionId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public ConfigVersionsDiffMO getVersionsContentDiff(ConfigVersionsDiffMO versionsDiffMO) throws JMPException, DifferentiationFailedException {
        throw new UnsupportedOperationException();
    }

    public Collection<MOStateInfo> getMOStates(String moType) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    public List<ManagedObjectInfo> getManagedObjectInfos(String ownType, List<Integer> callerCelsOwnerRaIds) {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String moType) {
        throw new UnsupportedOperationException();
    }
}
