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
    private static final Logger logger = Logger.getLogger(ConfigFileRepositoryBean.class);

    @PersistenceContext(unitName = "ConfigFileDBUnit")
    private EntityManager em;

    /** Removes the configuration files of the device with this id (the delete devices job passes the id). */
    public void deleteConfigFilesByDeviceId(String deviceId, ApiContextInterface ctx) throws JMPException
    {
        int n = em.createQuery("delete from ConfigFileEntity f where f.deviceId = :deviceId")
                .setParameter("deviceId", Integer.valueOf(deviceId.trim())).executeUpdate();
        logger.info(n + " configuration files of device " + deviceId + " deleted");
    }

    public PagingResult<ConfigFileMO> getAllConfigFiles(PagingContext p0) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ConfigFileMO> getAllPermittedConfigFiles(PagingContext p0, List<String> p1) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public List countConfigFilesByFamily(ApiContextInterface p0) {
        throw new UnsupportedOperationException();
    }

    public List<ConfigFileVersionAndTimeMO> getVersionAndTimestampForConfigFileName(String p0) {
        throw new UnsupportedOperationException();
    }

    public void deleteConfigFiles(ConfigFileMO p0, ApiContextInterface p1) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public List getTopModifiedConfigFiles(ApiContextInterface p0) {
        throw new UnsupportedOperationException();
    }

    public ConfigFileMO getConfigFileByID(int p0) {
        throw new UnsupportedOperationException();
    }

    public ConfigFileMO getConfigFileInfoByID(int p0) {
        throw new UnsupportedOperationException();
    }

    public ConfigFileMO getConfigFileInfoByID(int p0, ApiContext p1) {
        throw new UnsupportedOperationException();
    }

    public ConfigFileMO getConfigFileByNameAndVersion(String p0, String p1) {
        throw new UnsupportedOperationException();
    }

    public List<ConfigFileContentMO> getConfigFileContentByNameAndVersion(String p0, String p1) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public ConfigFileMO backupConfigFile(DeviceDO p0, ApiContextInterface p1) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public List<ConfigFileSimpleMO> getConfigFileSimpleMosFromIds(List<String> p0) {
        throw new UnsupportedOperationException();
    }

    public void updateConfigFileContent(String p0, String p1, byte[] p2, String p3) throws Exception {
        throw new UnsupportedOperationException();
    }

    public byte[] getConfigFileEncodedContentsForContentID(int p0) {
        throw new UnsupportedOperationException();
    }

    public List<Integer> getAllContentRowIdForConfigFileId(int p0, String p1) {
        throw new UnsupportedOperationException();
    }

    public void deleteConfigFileById(int p0, ApiContextInterface p1) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void deleteConfigFileVersions(Map<String, List<Integer>> p0) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public Collection<ConfigFileVersionMO> getAllConfigFileVersions(int p0) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public ConfigFileVersionMO getConfigFileByVersionId(int p0, int p1) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public ConfigVersionsDiffMO getVersionsContentDiff(ConfigVersionsDiffMO p0) throws JMPException, DifferentiationFailedException {
        throw new UnsupportedOperationException();
    }

    public Collection<MOStateInfo> getMOStates(String p0) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String p0, PagingContext p1) {
        throw new UnsupportedOperationException();
    }

    public List<ManagedObjectInfo> getManagedObjectInfos(String p0, List<Integer> p1) {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String p0) {
        throw new UnsupportedOperationException();
    }
}
