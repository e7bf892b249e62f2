/*
 * Declares what a resource distribution manager offers over fabric nodes, resource teams and their
 * devices: fabric and node lookup and save, node and team add and delete, node–device links, node
 * health checks, database-node setup, network settings, monitoring, and device updates returned as
 * jobs. It extends JobManagerCallerInterface3 and MOStateManager, so an implementation must meet
 * those contracts too. Many operations come in pairs, one of which adds an ApiContextInterface.
 * The nested DeviceNode carries per-device data between configDevice and the update-job methods.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.exception.JMPException;

public interface ResourceDistributionManagerInterface extends JobManagerCallerInterface3, MOStateManager
{
	/**
	 * The no-argument getFabric declares no checked exception, while the overload taking an
	 * ApiContextInterface may throw any Exception, which its callers must handle.
	 */
	FabricMO getFabric();
	public FabricMO getFabric(ApiContextInterface ctx) throws Exception;
	/**
	 * A node can be looked up by numeric id or by IP string, and neither lookup declares a checked
	 * exception.
	 */
	FabricNodeMO getFabricNode(int nodeId); 
	FabricNodeMO getFabricNodeByIP(String nodeIp);
	public FabricMO saveFabric(FabricMO fabric, ApiContextInterface ctx) throws Exception;
	public void saveNodeMO(FabricNodeMO fnodeTemp, ApiContextInterface ctx) throws Exception;
	/**
	 * Both overloads declare DuplicateEntryException apart from JMPException, so callers can catch
	 * a duplicate node on its own; the second adds an ApiContextInterface.
	 */
	public FabricNodeMO addFabricNodeNow(FabricNodeMO fabricNodeMO) throws DuplicateEntryException, JMPException;
	public FabricNodeMO addFabricNodeNow(FabricNodeMO fabricNodeMO, ApiContextInterface ctx) throws DuplicateEntryException, JMPException;
	public int updateAllDevices(String user) throws JMPException;
	public void deleteFabricNode(FabricNodeMO fabricNodeMO) throws JMPException;
	public void deleteFabricNode(FabricNodeMO fabricNodeMO, ApiContextInterface ctx) throws JMPException;
	Collection<FabricNodeMO> getAllNodes() throws JMPException;
	/**
	 * As with nodes, adding a team declares DuplicateEntryException separately from JMPException.
	 */
	public FabricResourceTeamMO addFabricTeam(FabricResourceTeamMO fabricResourceTeamMO) throws DuplicateEntryException, JMPException;
	public FabricResourceTeamMO addFabricTeam(FabricResourceTeamMO fabricResourceTeamMO, ApiContextInterface ctx) throws DuplicateEntryException, JMPException;
	public FabricResourceTeamMO getFabricTeam(FabricResourceTeamMO fabricResourceTeamMO) throws JMPException;
	
	public FabricResourceTeamMO getFabricTeamByName(String deviceName);
	public void deleteFabricTeam(FabricResourceTeamMO fabricResourceTeamMO) throws JMPException;
	public void deleteFabricTeam(FabricResourceTeamMO fabricResourceTeamMO, ApiContextInterface ctx) throws JMPException;
	public void addNodeToTeam(FabricNodeMO fabricNodeMO, FabricResourceTeamMO fabricResourceTeamMO) throws JMPException;
	public void addNodeToTeam(FabricNodeMO fabricNodeMO, FabricResourceTeamMO fabricResourceTeamMO, ApiContextInterface ctx) throws JMPException;
	public void deleteNodeFromTeam(FabricNodeMO fabricNodeMO, FabricResourceTeamMO fabricResourceTeamMO) throws JMPException;
	void updateNodeInfo(FabricNodeMO fabricNodeMO);
	void updateTeamInfo(FabricResourceTeamMO fabricResourceTeamMO);
	/**
	 * addDeviceTONode and deleteNodeFromDevice change a node–device link, while getDeviceForNode
	 * and getNodeForDevice read the links from either side.
	 */
	public void addDeviceTONode(DeviceDO deviceDO, FabricNodeMO fabricNodeMO) throws JMPException; 
	void hookFabricNodesToLD(int deviceId) throws JMPException;
	void deleteNodeFromDevice(DeviceDO deviceDO, FabricNodeMO fabricNodeMO) throws JMPException;
	Collection<DeviceDO> getDeviceForNode(FabricNodeMO fabricNodeMO) throws JMPException;
	Collection<FabricNodeMO> getNodeForDevice(DeviceDO deviceDO) throws JMPException;
	/**
	 * These checks return void, so a failed check reaches the caller only as a declared exception;
	 * isDBDirty can end in either DirtyDbException or NMANotAvailException.
	 */
	void isNMAAvail(FabricNodeMO fabricNodeMO) throws NMANotAvailException;
	public void isMulticastSupported(FabricNodeMO fabricNodeMO) throws MulticastException;
	public void isIPReachable(FabricNodeMO fabricNodeMO) throws IPNotReachableException;
	public void isDBDirty(FabricNodeMO fabricNodeMO) throws DirtyDbException, NMANotAvailException;
	/**
	 * The one-argument form returns only an int; the second overload also passes an AddNodeResult
	 * collector, and addNodeNMAMDB takes the node's teams as well.
	 */
	public int addNodeNMA(FabricNodeMO fabricNodeMO) throws JMPException;
	public int addNodeNMA(FabricNodeMO fabricNodeMO, AddNodeResult msgCollector) throws JMPException;
	public int addNodeNMAMDB(FabricNodeMO fmo, AddNodeResult msgCollector, Collection<FabricResourceTeamMO> ftmoList) throws JMPException;
	/**
	 * Unlike the void checks above, replication status comes back as a boolean, with
	 * NMANotAvailException still declared.
	 */
	boolean isDbReplicaiontOK() throws NMANotAvailException;
	/**
	 * The PagingContext overload lets the caller choose the paging; the no-argument form takes
	 * none.
	 */
	public PagingResult<FabricNodeMO> monitorAllNodes(PagingContext pg)	throws JMPException;
	public PagingResult<FabricNodeMO> monitorAllNodes() throws JMPException;
	public void mergeFabricNodeMonitoring() throws JMPException;
	void mergeFabricNodeMonitoring(ApiContextInterface ctx, String user) throws JMPException;
	public void writeSystemStatusLog() throws JMPException;
	public void setupDBNodeNew(FabricNodeMO fmo, String deviceName, String password) throws JMPException;
	
	/**
	 * Holder with public mutable fields and no constructor, so a new instance has deviceID 0, a
	 * null nodeName and both flags false until set. Lists of it pass through configDevice, the
	 * update-job methods and getConnectedDevices.
	 */
	public static class DeviceNode implements Serializable 
	{
		public int deviceID;
		public String nodeName;
		public boolean isUP;
		public boolean isSpaceInitiatedConnection;
	}

	
	/**
	 * configDevice, updateAllDevicesWithIP, updateAllDevicesRemoveIP and updateDevicesSubJob each
	 * take a ScheduleContext and a list of DeviceNode and return a JobInfoTO. configDevice and
	 * updateDevicesSubJob may throw any Exception, while the other two throw only JMPException.
	 */
	public JobInfoTO configDevice(String nodeIp, String devpass, ArrayList<DeviceNode> deviceNodeResult, ScheduleContext ctx) throws Exception;
	
	public JobInfoTO updateAllDevicesWithIP(String nodeIp, ArrayList<DeviceNode> deviceNode, boolean nodeUp, ScheduleContext scheduleContext) throws JMPException;

	public JobInfoTO updateAllDevicesRemoveIP(String nodeIP, ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList, boolean fromErrorPageLink, ScheduleContext scheduleContext)  throws JMPException;

	public void cleanupDeviceAdapterEntityTable();
	
	public JobInfoTO updateDevicesSubJob(String nodeIp, String uidAddr, ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList, boolean up, ScheduleContext scheduleContext) throws Exception;
	
	public Collection<FabricNodeMO> getLoadBalancerNodes() throws Exception;
	public String getNodeDevIP(String nodeIp) throws Exception;
	
	void refreshNodeInfo();
	
	/**
	 * Update node hours
	 */
	int updateLicenseHours() throws Exception;
	
	/**
	 * Returns a concrete ArrayList of DeviceNode, the element type that the job methods above
	 * accept.
	 */
	ArrayList<DeviceNode> getConnectedDevices();

	String changeDevMgtIP(String nodeIP);
	/**
	 * filterAddRemoveIPs and both validateNetworkSettings overloads return a raw ArrayList, so the
	 * element type is unchecked and callers must cast each element.
	 */
	ArrayList filterAddRemoveIPs(Collection<FabricNodeMO> fabricNodes);

	void csyncAllNodes(Collection<FabricNodeMO> fabricNodeMOs) throws JMPException;
	/**
	 * Network settings can be changed for a collection or for one node; only the single-node form
	 * takes the isNTP flag.
	 */
	void changeNetworkSettings(Collection<FabricNodeMO> fabricNodes, String date) throws JMPException;
	void changeNetworkSettings(FabricNodeMO gfmo, String date, boolean isNTP) throws JMPException;

	ArrayList validateNetworkSettings(Collection<FabricNodeMO> fabricNodes, String date) throws JMPException;
	void checkNodeVersion(String currentVersion) throws VersionMismatchException;
	Collection<FabricNodeMO> getAllFabricNodes() throws JMPException;

	void purgeDbBinLogs() throws NMANotAvailException;
	ArrayList validateNetworkSettings(FabricNodeMO fabricNodeMO, String date) throws JMPException;

	/**
	 * Both forms return a String; the collection form takes a time zone, which the single-node
	 * form does not.
	 */
	String createNetworkSettingFile(FabricNodeMO gfmo) throws JMPException;
	String createNetworkSettingFile(Collection<FabricNodeMO> fabricNodes, String timeZone) throws JMPException;
	/**
	 * deleteNodeJob and deleteDownNodeJob share one signature, so the method chosen, not the
	 * arguments, decides which path runs.
	 */
	JobInfoTO deleteNodeJob(String deviceIP, String nodeName, ScheduleContext scheduleContext) throws JMPException;
	JobInfoTO deleteDownNodeJob(String deviceIP, String nodeName, ScheduleContext scheduleContext) throws JMPException;
	void markLocalDevicesDown(String devAddr) throws Exception;
	
	String getFirstDbNodeIp() throws JMPException;
	String getFirstDbNodeDevIp() throws JMPException;
	
	/**
	 * check if node is VM
	 */
	boolean isVM(FabricNodeMO fmo) throws JMPException;
	
	void syncFilesToNewlyComingNode();
	boolean isVIPNode(String nodeIP) throws JMPException;
	String getVIP() throws JMPException;
	String getWebIP() throws JMPException;
	
	/**
	 * The single boolean setSnmpTarget chooses between setting and deleting the trap target for
	 * the given devices at nodeIP.
	 */
	void setOrDeleteDeviceSNMPTrapTarget(Collection<DeviceDO> devices, String nodeIP, boolean setSnmpTarget) throws JMPException;
	
	public void restartAdapter(String adapterUuid, String filePath) throws JMPException;
	public String getSnmpTargetIp() throws JMPException;
}
