/*
 * Declares the device service contract: tracking connection status by device ID or EUID, adding
 * devices in several modes (modeled, reachable, unreachable, application-initiated, LSYS), cluster
 * edit locks, server IP distribution, SNMP data and dashboard statistics. The nested classes are
 * serializable holders with public fields that carry results between callers and implementations.
 * Many lookups come in pairs, one keyed by the numeric device ID and one by the EUID string, so a
 * caller holding either identifier can reach the same records.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.exception.JMPException;

public interface DeviceServiceItf {

    /**
     * Result of an EUID status lookup or a status notification, with public fields and no
     * validation. Every field starts at its Java default (0 or null), so the explicit null on
     * nodeName changes nothing.
     */
    public static class DeviceNotifyResult implements Serializable
    {
        public int status;
        public String EUID;
        public String OTP;
        public String savedIP;
        public String nodeName = null;
        public int deviceID;
        public String connType;
        public String masterRE;
    }

    /**
     * Cluster details for one device, passed into notifyDeviceConnStatus and returned by
     * getDeviceClusterInfo. The string fields default to null and the int fields to 0 until a
     * caller fills them in.
     */
    public static class DeviceClusterInfo implements Serializable
    {
        public String tuple = null;
        public int deviceID;
        public String NodeName = null;
    	public String hostName = null;
    	public String nodeIP = null;
        public String deviceIP = null;
        public int ctrseq;
        public String adminUser;
        public String adminPass;
    }

    /**
     * Pairs a connection status code and a configuration status code with the device name. It is
     * the value type of the map from getDeviceStatusByIDs, keyed by device ID.
     */
    public static class DeviceStatus implements Serializable
    {
        public int connStatus;
        public int configStatus;
        public String name;
    }


	public DeviceClusterInfo getDeviceClusterInfo(final int deviceID);

	public int addNewServerIpToAllDevices(String newIP, String nodeIp);
	public int removeServerIpFromAllDevices(String ip, String nodeIp);
	
	/**
	 * Add a Modeled device (aka a device we model and send down to DMI for adding)
	 * @param deviceConnDO
	 * @return
	 * @throws DuplicateUniqueKeyException
	 * @throws NotFoundException 
	 */
	public DeviceDO addModeledDevice(ApiContext apiContext,
	        DeviceConnDO deviceConnDO)
			throws DuplicateUniqueKeyException, NotFoundException;

    /**
     * The test variant below takes the same parameter and declares the same exceptions, so the two
     * are interchangeable at the call site.
     */
    public DeviceDO addUnreachableDevice(DeviceConnDO deviceConnDO) throws DuplicateUniqueKeyException, NotFoundException;


    DeviceDO testAddUnreachableDevice(DeviceConnDO deviceConnDO) throws DuplicateUniqueKeyException, NotFoundException;


    /**
     * createClusterEditLock reports its outcome as a boolean and removeClusterEditLock takes the
     * same cluster ID, so the two form a create and release pair around a cluster edit.
     */
    void removeClusterEditLock(int clusterID);
    boolean createClusterEditLock(int clusterID);

    public DeviceDO addReachableDevice(DeviceConnDO deviceInfo) throws Exception;

    DeviceConnDO preactivateReachableDevice(int deviceConnStatus) throws NotFoundException;

	public DeviceConnDO generateAddDeviceParam() throws Exception;
	public DeviceConnDO requestDeviceConnectInfo( String euid);
	/**
	 * Overloaded on the argument type: an int selects the device ID lookup and a String selects
	 * the EUID lookup.
	 */
	public DeviceConnDO getDeviceConnectionInfo( int deviceID);
	public DeviceConnDO getDeviceConnectionInfo( String EUID);
	public int getDeviceConnStatus( int deviceID);
	public int getNumOfDevices();
	public int getDeviceConnStatusByIP(String ip);
        public String getDeviceNameByIP(String ip);

    /**
     * Returns the same DeviceNotifyResult holder as notifyDeviceConnStatus, rather than the bare
     * int from getDeviceConnStatus(int).
     */
    public DeviceNotifyResult getDeviceConnStatusByEUID( String euid);

    public DeviceNotifyResult notifyDeviceConnStatus(final ApiContextInterface apiCtx, int deviceID, int connStatus, final DeviceClusterInfo clusterInfo);
	public void removeDeviceConnStatus( int deviceID);
    public void addAllServerIPToDevice(int deviceID, String newServerIP);
    /**
     * Batch form of the status lookup: one call for a set of device IDs yields a map keyed by
     * device ID.
     */
    public Map<Integer,DeviceStatus> getDeviceStatusByIDs( Set<Integer> deviceIDs);


	public Collection<DeviceConnDO> getAllUpDeviceListFromDB();

	public void markDeviceConnDownByNode(String nodeName);
	/**
	 * Each statistics method exists with and without an ApiContext, except
	 * getDevicePlatformAndLsysStats, which only takes a context. They return a raw List, so the
	 * element type is not checked by the compiler and callers must cast.
	 */
	public List getDeviceConnectionStatusStats(ApiContext apiContext);
	public List getDeviceFamilyStats(ApiContext apiContext);
	public List getDeviceFirmwareStats(ApiContext apiContext);
	public List getDevicePlatformStats(ApiContext apiContext);
	public List getDevicePlatformAndLsysStats(ApiContext apiContext); 
	public List getDeviceConnectionStatusStats();
	public List getDeviceFamilyStats();
	public List getDeviceFirmwareStats();
	public List getDevicePlatformStats();
	public ArrayList<Integer> getConnectedDeviceIDs();
	public LinkedHashMap getConnectedDeviceForNodeUpdate();
	public void setUpdateForDisconnectedDevices();
    public ArrayList<DeviceConnDO> getDisconnectedAppInitdDevices();
    public ArrayList<Integer> bulkaddModelDevice(DeviceConnDO info) throws Exception;
    boolean isAlreadyManaged(String name);
	
    public void upgradeDBSchema(final String from, final String to);
    void reduceBulkAddCount(int count, int done);
    List engageClusterDevice(final ApiContextInterface apiCtx, int deviceID, String euid,
    		final DeviceDO.RedundancyGroupStatusEnum redundancy_group_status,
			final DeviceDO.ClusterPeerIdentifierType peer_identifier_type,
			final ArrayList<String> peerIds,
			String reConfig) throws Exception;
	DeviceDO getPeerClusterDevice(int deviceID);
	String cleanupClusterStatus(int ctrseq);
	void sendNumberOfNodesAndDevices();
    public DeviceConnDO addAppInitDevice(DeviceConnDO info) throws Exception;
    /**
     * saveNonDmiDeviceData and getNonDmiDeviceData store and read a string value under an EUID
     * plus key pair.
     */
    void saveNonDmiDeviceData(String euid, String key, String value);
    String getNonDmiDeviceData(String euid, String key);

    /**
     * Get the information about a device including it's type (DMI, SPACE, CSO, etc.) and
     * EUID.
     * @param euid The euid for the device to get information for.
     * @return The DeviceConnDO for the device or null if it does not exist.
     */
    public DeviceConnDO getNonDmiDeviceInfo(String euid);

	public String getNodeIPforDeviceLB();

	public void setDeviceConnectionInfo(int deviceID, String ip, int port);

	public List getDeviceConnectionStatsByHostname();
	public void cleanupEuidEntry(String euid);

	public void markConnectionStatusDown(int deviceId);
	ArrayList<Integer> getDevicesByClusterNode(String hostname);
	void resetPollingStatus(int deviceId, int devCnfStatus);
	public List getCurrentOSVersionsList();
	public void replaceClusterNodeIP(String oldIP, String newIP);
	/**
	 * SNMP settings are saved by EUID, updated by device ID or in bulk through DeviceSnmpDO
	 * entries, and deleted by either identifier. getSnmp returns a byte array, although saveSnmp
	 * accepts a String.
	 */
	void saveSnmp(final String euid, final String snmp) throws JMPException;
	void updateSnmp(final int deviceId, final String snmp) throws JMPException;
	void updateSnmp(ArrayList<DeviceSnmpDO> snmpList) throws JMPException;
	void deleteSnmp(final int deviceId) throws JMPException;
	void deleteSnmp(final String euid) throws JMPException;
	byte[] getSnmp(final String euid) throws JMPException;
	/**
	 * Returns a Boolean object rather than a primitive, so a caller that unboxes the result must
	 * allow for null.
	 */
	Boolean isDiscovered(final String euid) throws JMPException;
	String getOpennmsId(final int deviceId) throws JMPException;
	void setDiscovered(final String euid) throws JMPException;
	
	@Deprecated
	public String getTimestampFromDB();
	
	/**
	 * Takes a routing device ID, a time and a tolerance in milliseconds. updateLastResyncTime
	 * below records a time for the same kind of ID.
	 */
	public boolean checkForFutureScheduledResync(int routingDeviceId, Date value, long timeDiffMillis);
	
	public void updateLastResyncTime(int routingDeviceId, Date value);

	/**
	 * The related LSYS calls, updateLSYSConfigState and getLsysDeviceIdList, are keyed by device
	 * ID instead of by a DeviceDO and a name.
	 */
	public DeviceDO addLSYSDevice(final DeviceDO inputDevice, String lsysName) throws Exception;

	public void updateLSYSConfigState(final int deviceId, final String state);

    public List getLsysDeviceIdList(int deviceId);

    void createSyncRecordInCDE();
}
