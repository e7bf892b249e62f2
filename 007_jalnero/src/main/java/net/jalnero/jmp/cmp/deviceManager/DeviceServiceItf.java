/*
 * Declares the device service contract: adding devices by several routes (unreachable, reachable,
 * modeled, bulk, logical-system, app-init), looking devices up by address, id or EUID, cluster
 * edits, statistics, SNMP data, resync checks and the stored results of unmanaged-device add jobs.
 * Three serializable carrier classes travel through it. DeviceClusterInfo goes into
 * notifyDeviceConnStatus and comes out of getDeviceClusterInfo. DeviceNotifyResult comes out of
 * the EUID lookups and that notify call, and DeviceStatus fills the id-keyed map from
 * getDeviceStatusByIDs. Many lookups are overloaded on address, id or extra context, so the
 * argument types pick the variant.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.domain.Modifiables;
import net.jalnero.jmp.exception.JMPException;

public interface DeviceServiceItf {

    /**
     * Mutable holder with public fields and no methods; callers fill fields directly, so any field
     * left unset reads as null, 0 or a null enum.
     */
    public static class DeviceClusterInfo implements Serializable {

        /**
         * Fixed version id: keep it unchanged while the fields stay compatible, since a different
         * value makes Java reject instances serialized under the old one.
         */
        private static final long serialVersionUID = -6270568205318117754L;
        public String tuple = null;
        /**
         * The int fields deviceID and ctrseq have no initializer, so they start at 0, and a 0
         * cannot be told apart from an unset value.
         */
        public int deviceID;
        public String NodeName = null;
        public String hostName = null;
        public String nodeIP = null;
        public String deviceIP = null;
        public int ctrseq;
        public String adminUser;
        public String adminPass;
        /**
         * Stays null until set; when set, its toString gives display text such as Key Based, and
         * AuthenticationStatus.value reads that text back.
         */
        public DeviceStateMachineItf.AuthenticationStatus authenticationStatus;
    }

    public DeviceClusterInfo getDeviceClusterInfo(int deviceID);

    public int addNewServerIpToAllDevices(String serverIp, String propFile);

    public int removeServerIpFromAllDevices(String serverIp, String propFile);

    /**
     * Both declared exceptions are checked, so each caller must catch or rethrow
     * DuplicateUniqueKeyException and NotFoundException; testAddUnreachableDevice and
     * updateModeledDevice declare the same pair.
     */
    public DeviceDO addUnreachableDevice(DeviceConnDO deviceConn)
            throws DuplicateUniqueKeyException, NotFoundException;

    /**
     * Differs from addUnreachableDevice only by the leading ApiContext argument; the return and
     * exception types are the same.
     */
    public DeviceDO addModeledDevice(ApiContext jsonContext, DeviceConnDO deviceConn)
            throws DuplicateUniqueKeyException, NotFoundException;

    public DeviceDO testAddUnreachableDevice(DeviceConnDO deviceConn)
            throws DuplicateUniqueKeyException, NotFoundException;

    public void removeClusterEditLock(int deviceId);

    public boolean createClusterEditLock(int deviceId);

    /**
     * Declares plain Exception, so callers cannot rely on a narrower type and must catch Exception
     * itself.
     */
    public DeviceDO addReachableDevice(DeviceConnDO deviceConn) throws Exception;

    public DeviceConnDO preactivateReachableDevice(int id) throws NotFoundException;

    public DeviceConnDO generateAddDeviceParam() throws Exception;

    /**
     * Three overloads follow: by address string, by a collection of ids returning a collection,
     * and by a single int id. An Integer argument unboxes to the int variant, while a List of ids
     * picks the collection one.
     */
    public DeviceConnDO getDeviceConnectionInfo(String targetIP);

    public Collection<DeviceConnDO> getDeviceConnectionInfo(Collection<Integer> deviceIds);

    public DeviceConnDO getDeviceConnectionInfo(int deviceId);

    public DeviceConnDO getModeledDeviceConnectionInfo(int id);

    public int getDeviceConnStatus(int deviceId);

    public int getNumOfDevices();

    public int getDeviceConnStatusByIP(String IPAddr);

    /**
     * Managed-state checks come under several names here and below (isDeviceAlreadyManagedIP,
     * isDeviceAlreadyManaged, isAlreadyManaged), plus an id-and-address form and an
     * address-and-SSH-port overload; pick by name, since the three address-only forms share the
     * signature (String) returning boolean.
     */
    public boolean isDeviceAlreadyManagedIP(String targetIP);

    public boolean isDeviceAlreadyManaged(String targetIP);

    public boolean isDeviceAlreadyManagedByIp(int targetDeviceId, String targetIP);

    public String getDeviceNameByIP(String IPaddr);

    /**
     * Only nodeName and syslogPattern have explicit defaults (null and false); the other Strings
     * also start null and the ints at 0.
     */
    public static class DeviceNotifyResult implements Serializable {

        private static final long serialVersionUID = -5993580021112808492L;
        public int status;
        public int firstConn;
        public String EUID;
        public String OTP;
        public String savedIP;
        public String nodeName = null;
        public int deviceID;
        public String connType;
        public String masterRE;
        public boolean syslogPattern = false;
    }

    public DeviceNotifyResult getDeviceConnStatusByEUID(String euid);

    public DeviceNotifyResult getExcludMasterBulkDeviceConnStatusByEUID(String euid);

    /**
     * Declares plain Exception, so callers catch it broadly; the result is the same
     * DeviceNotifyResult type that getDeviceConnStatusByEUID returns.
     */
    public DeviceNotifyResult notifyDeviceConnStatus(
            ApiContextInterface apiContext, int deviceId, int status, DeviceClusterInfo clusterInfo) throws Exception;

    public int getAppropriateLogicalDeviceIdForSerialNumber(int deviceId);

    public boolean isTaken(int pk);

    public void removeTaken(int pk);

    public void removeDeviceConnStatus(int deviceID);

    public void flipBackUpMasterIP(int pk);

    public void updateBackUpMasterIP(int pk, String hostname, String nodeip);

    public void addAllServerIPToDevice(int pk, String device_ip);

    /**
     * Value type of the map from getDeviceStatusByIDs; connStatus and configStatus are raw ints,
     * and name starts null.
     */
    public static class DeviceStatus implements Serializable {

        private static final long serialVersionUID = -3328070303734590810L;
        public int connStatus;
        public int configStatus;
        public String name;
    }

    public Map<Integer, DeviceStatus> getDeviceStatusByIDs(Set<Integer> idSet);

    public Collection<DeviceConnDO> getAllUpDeviceListFromDB();

    public void markDeviceConnDownByNode(String nodeName);

    /**
     * Statistics come as List<?>, so callers must cast the elements. The first five take an
     * ApiContext, and four of them have no-argument overloads below, while
     * getDevicePlatformAndLsysStats and getDeviceDomainStats exist only with a context.
     */
    public List<?> getDeviceConnectionStatusStats(ApiContext apiContext);

    public List<?> getDeviceFamilyStats(ApiContext apiContext);

    public List<?> getDeviceFirmwareStats(ApiContext apiContext);

    public List<?> getDevicePlatformStats(ApiContext apiContext);

    public List<?> getDevicePlatformAndLsysStats(ApiContext apiContext);

    public List<?> getDeviceConnectionStatusStats();

    public List<?> getDeviceFamilyStats();

    public List<?> getDeviceFirmwareStats();

    public List<?> getDevicePlatformStats();

    /**
     * These return the concrete ArrayList and LinkedHashMap types, so an implementation must
     * return those classes or subclasses; the LinkedHashMap keeps insertion order for iteration.
     */
    public ArrayList<Integer> getConnectedDeviceIDs();

    public LinkedHashMap<?, ?> getConnectedDeviceForNodeUpdate();

    public void setUpdateForDisconnectedDevices();

    public ArrayList<DeviceConnDO> getDisconnectedAppInitdDevices();

    /**
     * Bulk adds: the first returns a list of ids, the next two a single boxed Integer, and all
     * three declare plain Exception.
     */
    public ArrayList<Integer> bulkaddModelDevice(DeviceConnDO bulkModeledDevice) throws Exception;

    public Integer addbulkDevice(DeviceConnDO bulkModeledDevice) throws Exception;

    public Integer addSinglebulkModeledDevice(DeviceConnDO bulkModeledDevice) throws Exception;
    public boolean isAlreadyManaged(String targetIP);

    public boolean isAlreadyManagedBySerialNumber(int targetDeviceId, String serialNumber);

    public void upgradeDBSchema(String productVersion, String codeVersion);

    public void reduceBulkAddCount(int bulkAddId, int bulkAddCount);

    public void updateBulkModeledDeviceCount(String key, int count);

    public DeviceConnDO requestDeviceConnectInfo(String targetIP, String euid);

    /**
     * The two overloads differ only by the trailing boolean validate; both return List<?> and
     * declare plain Exception.
     */
    public List<?> engageClusterDevice(ApiContextInterface jsonContext, int deviceId, String peerIp,
            DeviceDO.RedundancyGroupStatusEnum groupStatus, DeviceDO.ClusterPeerIdentifierType identifierType, ArrayList<String> ipList, String nodeIp) throws Exception;

    public List<?> engageClusterDevice(ApiContextInterface jsonContext, int deviceId, String peerIp,
            DeviceDO.RedundancyGroupStatusEnum groupStatus, DeviceDO.ClusterPeerIdentifierType identifierType, ArrayList<String> ipList, String nodeIp, boolean validate) throws Exception;

    public DeviceDO getPeerClusterDevice(int deviceId);

    public String cleanupClusterStatus(int deviceId);

    public void sendNumberOfNodesAndDevices();

    public DeviceConnDO addAppInitDevice(DeviceConnDO appinitdev) throws Exception;

    public void saveNonDmiDeviceData(String ip, String col_table, String data);

    public String getNonDmiDeviceData(String ip, String col_table);

    public DeviceConnDO getNonDmiDeviceInfo(String ip);

    public String getNodeIPforDeviceLB();

    public void setDeviceConnectionInfo(int deviceID, String hostname, int port);

    public List<?> getDeviceConnectionStatsByHostname();

    public List<?> getDeviceConnectionStatsByClusterNode();

    public void cleanupEuidEntry(String euid);

    public ArrayList<Integer> getDevicesByClusterNode(String nodeIp);

    public void resetPollingStatus(int deviceID, long timestamp);

    public void resetPollingStatus(int deviceID, long timestamp, boolean flag);

    public List<?> getCurrentOSVersionsList();

    public void replaceClusterNodeIP(String oldNodeIp, String nodeIpAddress);

    public void markConnectionStatusDown(int deviceId, ApiContextInterface apicontext);

    /**
     * SNMP data is saved either from a compressed string for an address or by device id. It is
     * updated singly or from a list of DeviceSnmpDO, deleted by id or by address, and read back as
     * bytes by address here or by id at the end. Every one of these declares the checked
     * JMPException.
     */
    public void saveSnmp(String ip, String compressed_snmp) throws JMPException;

    public void saveSnmp(String ip, int deviceId) throws JMPException;

    public void updateSnmp(int deviceId, String compressed_snmp) throws JMPException;

    public void updateSnmp(ArrayList<DeviceSnmpDO> deviceSnmpList) throws JMPException;

    public void deleteSnmp(int deviceId) throws JMPException;

    public void deleteSnmp(String ip) throws JMPException;

    public byte[] getSnmp(String ip) throws JMPException;

    /**
     * Returns a boxed Boolean, so assigning the result to a boolean throws NullPointerException
     * whenever an implementation returns null.
     */
    public Boolean isDiscovered(String ip) throws JMPException;

    public String getOpennmsId(int deviceId) throws JMPException;

    public void setDiscovered(String ip) throws JMPException;

    @Deprecated
    public String getTimestampFromDB();

    /**
     * Overloaded by argument types with the form further down: this one takes a Date and a long
     * interval and answers with a boolean, the other takes an int window and returns ResyncData.
     */
    public boolean checkForFutureScheduledResync(int deviceId, Date currentDate, long interval);

    public void updateLastResyncTime(int deviceId, Date lastResyncTime);

    public DeviceDO addLSYSDevice(DeviceDO ldevice, String logicsys) throws Exception;

    public void updateLSYSConfigState(int deviceId, String state);

    public List<?> getLsysDeviceIdList(int lsysDeviceId);

    public void createSyncRecordInCDE();

    public void resetAllDeviceConfigStatus(DeviceStateMachineItf.DeviceConfigStatusEnum currentState) throws Exception;

    public boolean isEditFlagSet(Integer deviceId) throws JMPException;

    public List<AddUnmanagedDeviceJobResult> addUnmanagedDevices(ApiContext apiContext, List<UnmanagedDeviceDO> deviceList, HashMap<String, DeviceSnmpDO> ipSnmpMap);

    public boolean modifyUnmanageDevice(UnmanagedDeviceDO device, String pairing, String remark);

    public void setAuthenticationStatusByIPs(HashMap<BigInteger, String> ipMap, DeviceStateMachineItf.AuthenticationStatus status, ScheduleContext scheduleContext);

    public void resetAllDeviceConfigStatusToSSOR() throws Exception;

    public void resetAllDeviceConfigStatusToNSOR() throws Exception;

    public List<?> queryAllNotInSyncDeviceConfigStatus() throws Exception;

    public List<?> getSyncFailedDeviceIdList();

    public List<String> getStandbyClusterIPList();

    public void saveStandbyIP(String ip);

    public void saveStandbyInfo(int deviceId);

    public int getStandbyState();

    /**
     * Overloaded further down with a trailing ApiContextInterface argument.
     */
    public void updateAuthenticationByDeviceId(int deviceId, DeviceStateMachineItf.AuthenticationStatus status);

    public void setCCState(int deviceId, CCStateEnum state, ApiContextInterface apiContext);

    public void resetAllCCSateToNonApprovalWorkflow() throws Exception;

    public void resetAllCCSateToNA() throws Exception;

    public void cleanAllCCTables() throws Exception;

    public UnmanagedDeviceDO getUnmanagedDeviceById(int deviceId);

    public boolean lockUnmanagedDevice(Integer deviceId);

    public boolean unlockUnmanagedDevice(Integer deviceId);

    public void modifyModeledDevice(DeviceDO modifiedDevice);

    public DeviceDO updateReachableDevice(@Modifiables DeviceConnDO deviceConn) throws Exception;

    /**
     * Overloaded: this one takes a whole list, the later form a single result together with an
     * ApiContextInterface.
     */
    public void persistUnmanagedAddResult(List<AddUnmanagedDeviceJobResult> result);

    public void updateUnmanagedAddResult(AddUnmanagedDeviceJobResult jobResult);

    public PagingResult<AddUnmanagedDeviceJobResult> getUnmanagedAddResult(Integer workflowId,
            PagingContext pagingContext);

    public void updateModeledDeviceInfo(DeviceConnDO inputDevice);

    public Integer updateModeledDevice(DeviceConnDO inputDevice) throws DuplicateUniqueKeyException, NotFoundException;

    public boolean createORUpdateDeviceUser(DeviceConnDO deviceConnIn, DeviceConnDO.DeviceCredential deviceCredential);

    public void updateModeledDeviceConfiguration(ModeledDeviceConnDO modeledDeviceConfig) throws Exception;

    /**
     * Has no public modifier, yet like every interface method it is implicitly public and
     * abstract.
     */
    DeviceSystemInfo executeGetSystemInfoRPC(DeviceConnDO deviceConn);
    
    public Integer updateBulkDevicefor14Dot1Migration(ModeledDeviceConnDO modeledDevice);

    // members the inventory beans (021) use
    public void persistUnmanagedAddResult(AddUnmanagedDeviceJobResult result, ApiContextInterface apiContext);

    /** Whether an unmanaged device with this address is already being added by the job. */
    public boolean isDuplicateUnmanagedDeviceIP(int jobId, String ip);

    /** Updates the stored results of the job, matched by device address. */
    public void updateUnmanagedAddResultByDevIpAndJobId(List<AddUnmanagedDeviceJobResult> results, int jobId);

    public int getUnmanagedAddResultCountByStatus(int jobId, AddUnmanagedDeviceJobResult.AddUnmanagedDeviceStatusEnum status);

    /** Removes the stored results of the jobs; the ids of the jobs cleaned up. */
    public List<Integer> cleanupAddUnmanagedDeviceResults(List<Integer> jobInstanceIds);

    /** Whether the device at this address, reached on this SSH port, is already managed. */
    public boolean isDeviceAlreadyManaged(String targetIP, Integer sshPort);

    /** Whether a resync of the device is already scheduled within scheduleResyncTime, and when. */
    public ResyncData checkForFutureScheduledResync(int deviceId, int scheduleResyncTime);

    public void updateAuthenticationByDeviceId(int deviceId, DeviceStateMachineItf.AuthenticationStatus status, ApiContextInterface apiContext);

    /** Marks the device connection down. */
    public void markConStatDown(int deviceId, ApiContextInterface apiContext);

    /** Whether a resync job other than excludeJobId runs for any of the devices. */
    public boolean isResyncJobCurrentlyRunning(Collection<Integer> deviceIds, int lsysId, Integer excludeJobId) throws JMPException;

    public List<?> getDeviceDomainStats(ApiContext apiContext);

    /**
     * Takes the state as a DeviceConfigStatusEnum, the same type getState returns, rather than its
     * display text.
     */
    public List<Integer> getDeviceIdsByDeviceFamilyAndState(String deviceFamily, DeviceStateMachineItf.DeviceConfigStatusEnum state);

    /** The SNMP settings of the device, by device id. */
    public byte[] getSnmp(int deviceId) throws JMPException;
}
