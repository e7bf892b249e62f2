package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;
import net.jalnero.jmp.exception.JMPException;

/**
 * Central service contract for cluster nodes, resource teams and device-to-node mappings; it also
 * acts as a job caller, a managed-object state manager and an access-control source.
 */
public interface ResourceDistributionManagerInterface extends JobManagerCallerInterface3, MOStateManager, MOInfo, MOACInf {
    /**
     * No-argument form; unlike the context overload, its contract does not promise to throw when
     * no fabric exists.
     */
    public FabricMO getFabric();

    /**
     * get an entity reference or throw an exception if not found
     *
     */
    public FabricMO getFabric(ApiContextInterface context) throws Exception;

    /**
     * get an entity reference by primary key
     *
     */
    public FabricNodeMO getFabricNode(int nodeId);

    /**
     * Lookup by address rather than by primary key.
     */
    public FabricNodeMO getFabricNodeByIP(String ip);

    /**
     * save the entity to db
     */
    public FabricMO saveFabric(FabricMO fabric, ApiContextInterface context) throws Exception;

    /**
     * Persists a node entity; returns nothing, unlike saveFabric, which hands back the saved
     * fabric.
     */
    public void saveNodeMO(FabricNodeMO node, ApiContextInterface context) throws Exception;

    /**
     * Add a fabric node to space. This method will verify
     * 1. NMA is reachable
     * 2. IP is reachable
     * 3. IP is multicast enabled
     * 4. Do not let multiple DB node to be created.
     * 5. there is 1 DB node if the node type is LB.
     *
     * @param node
     */
    public FabricNodeMO addFabricNodeNow(FabricNodeMO node) throws DuplicateEntryException, JMPException;

    /**
     * Context-aware overload of addFabricNodeNow; the same checks listed above apply.
     */
    public FabricNodeMO addFabricNodeNow(FabricNodeMO node, ApiContextInterface context) throws DuplicateEntryException, JMPException;

    /**
     * Update all devices about the event.
     *
     * @param host
     */
    public int updateAllDevices(String host) throws JMPException;

    /**
     * Delete a node from cluster. The node must be stopped before delete.
     * 1. node is started/down
     * 2. no user is connected via the node
     * 3. no pim/devadpt job is scheduled/executed in the node
     * 4. node is down or SNMP agent is not running in the node
     * 5. node is started, SNMP agent is running, NMA is down
     *
     * @param node
     */
    public void deleteFabricNode(FabricNodeMO node) throws JMPException;

    /**
     * Context-aware overload of deleteFabricNode; the same stop-before-delete precondition
     * applies.
     */
    public void deleteFabricNode(FabricNodeMO node, ApiContextInterface ctx) throws JMPException;

    /**
     * get all nodes (node id, name, type, role, other info of resource tool)
     */
    public Collection<FabricNodeMO> getAllNodes() throws JMPException;

    /**
     * add a resource team
     */
    public FabricResourceTeamMO addFabricTeam(FabricResourceTeamMO team) throws DuplicateEntryException, JMPException;

    /**
     * Context-aware overload of addFabricTeam; a duplicate team surfaces as
     * DuplicateEntryException.
     */
    public FabricResourceTeamMO addFabricTeam(FabricResourceTeamMO team, ApiContextInterface context) throws DuplicateEntryException, JMPException;

    /**
     * lookup team by id or name
     */
    public FabricResourceTeamMO getFabricTeam(FabricResourceTeamMO team) throws JMPException;

    /**
     * Name-only lookup that declares no checked exception, unlike getFabricTeam.
     */
    public FabricResourceTeamMO getFabricTeamByName(String name);

    /**
     * delete a team by id
     */
    public void deleteFabricTeam(FabricResourceTeamMO team) throws JMPException;

    /**
     * Context-aware overload of deleteFabricTeam.
     */
    public void deleteFabricTeam(FabricResourceTeamMO team, ApiContextInterface context) throws JMPException;

    /**
     * link or unlink a node and resource team
     */
    public void addNodeToTeam(FabricNodeMO node, FabricResourceTeamMO team) throws JMPException;

    /**
     * Context-aware overload of addNodeToTeam.
     */
    public void addNodeToTeam(FabricNodeMO node, FabricResourceTeamMO team, ApiContextInterface context) throws JMPException;

    /**
     * Reverse of addNodeToTeam; no context overload is declared for it.
     */
    public void deleteNodeFromTeam(FabricNodeMO node, FabricResourceTeamMO team) throws JMPException;

    /**
     * validate node exists, enabled flag etc
     * verify lb and db role uniqueness
     * Must set status to pending when update node info
     *
     */
    public void updateNodeInfo(FabricNodeMO node);

    /**
     * Team counterpart of updateNodeInfo; it declares no checked exception, so failures must be
     * unchecked.
     */
    public void updateTeamInfo(FabricResourceTeamMO team);

    /**
     * validate item exists. check enabled flags etc
     * Set status to not enabled.
     */
    public void addDeviceTONode(DeviceDO device, FabricNodeMO node) throws JMPException;

    /**
     * get nodes name and ip address, which the device has be mapped to.
     * Find the load balance node. The device assigned to hana node is only recorded in the DB.
     * @param deviceId
     * @exception JMPException
     */
    public void hookFabricNodesToLD(int deviceId) throws JMPException;

    /**
     * Delete a map between device and node. And revert the relation of device
     * and cloud node.
     */
    public void deleteNodeFromDevice(DeviceDO device, FabricNodeMO node) throws JMPException;

    /**
     * Get all devices managed by a node
     */
    public Collection<DeviceDO> getDeviceForNode(FabricNodeMO node) throws JMPException;

    /**
     * Get all nodes managed a device
     */
    public Collection<FabricNodeMO> getNodeForDevice(DeviceDO device) throws JMPException;

    /**
     * 1. if the node is reachable
     * 2. if the mapping file is writable.
     * Write *.map file for the given node.
     */
    public void isNMAAvail(FabricNodeMO node) throws NMANotAvailException;

    /**
     * 1. if the node is reachable
     */
    public void isMulticastSupported(FabricNodeMO node) throws MulticastException;

    /**
     * 1. if the node is reachable
     */
    public void isIPReachable(FabricNodeMO node) throws IPNotReachableException;

    /**
     * 1. if the node is reachable
     * 2. if the node's geo-replication is in Dirty state
     */
    public void isDBDirty(FabricNodeMO node) throws DirtyDbException, NMANotAvailException;

    /**
     * After all the key preconditions such as, no duplicate host, nma reachable, host whitelisted
     * Need to verify that all the pending preconditions are all fired off
     * and don't have any remedial actions anymore
     *
     * if it happen to be CSYN node, then multi jobs would be created.
     * the job behavior might be re-design to support this situation
     */
    public int addNodeNMA(FabricNodeMO node) throws JMPException;

    /**
     * Variant that also takes an AddNodeResult for the caller to inspect after the call.
     */
    public int addNodeNMA(FabricNodeMO node, AddNodeResult result) throws JMPException;

    /**
     * Variant of addNodeNMA that also receives the teams the node belongs to.
     */
    public int addNodeNMAMDB(FabricNodeMO node, AddNodeResult result, Collection<FabricResourceTeamMO> teams) throws JMPException;

    /**
     * Check if all the nodes are in SYNCED state
     */
    public boolean isDbReplicaiontOK() throws NMANotAvailException;

    /**
     * monitor All Nodes In the Fabric and update node status
     */
    public PagingResult<FabricNodeMO> monitorAllNodes(PagingContext context) throws JMPException;

    /**
     * Unpaged form of monitorAllNodes; the result still comes back as a PagingResult.
     */
    public PagingResult<FabricNodeMO> monitorAllNodes() throws JMPException;

    /**
     * monitor All Nodes and Merge all the nodes from space and opennms
     */
    public void mergeFabricNodeMonitoring() throws JMPException;

    /**
     * Variant that carries the caller context and a separate user name for the merge.
     */
    public void mergeFabricNodeMonitoring(ApiContextInterface ctx, String fpMgrUser) throws JMPException;

    /**
     * write the node list and status to SystemStatus log file
     */
    public void writeSystemStatusLog() throws JMPException;

    /**
     * Setup new DB nodes.
     *
     */
    public void setupDBNodeNew(FabricNodeMO DBnode, String hmDBuser, String os) throws JMPException;

    /**
     * Returns a JobInfoTO, so device configuration may finish asynchronously under ctx.
     */
    public JobInfoTO configDevice(String userName, String pwd, ArrayList<DeviceNode> deviceList, ScheduleContext ctx) throws Exception;

    /**
     * notifyTarget controls whether targetHost itself is told about the change.
     */
    public JobInfoTO updateAllDevicesWithIP(String targetHost, ArrayList<DeviceNode> deviceList, boolean notifyTarget, ScheduleContext ctx) throws JMPException;

    /**
     * Removal counterpart of updateAllDevicesWithIP, with the same arguments.
     */
    public JobInfoTO updateAllDevicesRemoveIP(String targetHost, ArrayList<DeviceNode> deviceList,
                               boolean notifyTarget, ScheduleContext ctx) throws JMPException;

    public void cleanupDeviceAdapterEntityTable();

    /**
     * Sub-job variant acting on behalf of the given user name.
     */
    public JobInfoTO updateDevicesSubJobWithIP(String host, String username, ArrayList<DeviceNode> deviceList,
                                 boolean notifyTarget, ScheduleContext ctx) throws Exception;

    /**
     * Takes a list of addresses instead of a single host.
     */
    JobInfoTO updateDevicesSubJobWithIPList(List<String> ipAddressList,
                                 String username, ArrayList<DeviceNode> deviceList,
                                 ScheduleContext ctx) throws Exception;

    public Collection<FabricNodeMO> getLoadBalancerNodes() throws Exception;

    /**
     * Maps a node address to its device-management address; the IPv6 form follows.
     */
    public String getNodeDevIP(String ip) throws Exception;

    public String getNodeDevIPV6(String ip) throws Exception;

    public void refreshNodeInfo();

    public int updateLicenseHours() throws Exception;

    /**
     * Each DeviceNode entry pairs a device id with the node it is connected to.
     */
    public ArrayList<DeviceNode> getConnectedDevices();

    public String changeDevMgtIP(String devMgtIP);

    /**
     * Returns a raw ArrayList, so callers must cast its elements.
     */
    public ArrayList filterAddRemoveIPs(Collection<FabricNodeMO> fabricNodes);

    /**
     * Run the CSYNC flow on the given nodes.
     * @param fabricNodes
     * @throws JMPException
     */
    public void csyncAllNodes(Collection<FabricNodeMO> fabricNodes) throws JMPException;

    /**
     * error handling code details.
     * SpaceServiceException
     *    NodeConfigUpdateException,
     *    DeadLockException.
     * @param fabricNodes
     * @param connectedIP
     * @param connectedUserName
     * @throws JMPException
     */
    public void changeNetworkSettings(Collection<FabricNodeMO> fabricNodes,
            String connectedIP,
            String connectedUserName) throws JMPException;

    /**
     * Single-node form; isVip marks whether the node being added is the virtual IP.
     */
    public void changeNetworkSettings(FabricNodeMO addedfabricNode,
            String connectedIP,
            boolean isVip,
            String connectedUserName) throws JMPException;

    /**
     * Network change for special (non-Space) nodes.
     */
    public void changeSpecialNodeNetworkSettings(ArrayList<FabricNodeMO> addedfabricNode,
            String connectedIP) throws JMPException;

    /**
     * Returns a raw list of validation results; the single-node overload follows.
     */
    public ArrayList validateNetworkSettings(
            Collection<FabricNodeMO> fabricNodes,
            String connectedIP) throws JMPException;

    public ArrayList validateNetworkSettings(
            FabricNodeMO addedfabricNode,
            String connectedIP) throws JMPException;

    /**
     * Validates by special node type rather than by node objects.
     */
    public ArrayList validateSpecialNodeNetworkSettings(
            String connectedIP,
            String specialNodeType) throws JMPException;

    public String createNetworkSettingFile(FabricNodeMO addedfabricNode) throws JMPException;

    public String createSpecialNodeNetworkSettingFile(FabricNodeMO addedfabricNode, String specialNodeType) throws JMPException;

    /**
     * ttime is passed into file creation alongside the node collection.
     */
    public String createNetworkSettingFile(Collection<FabricNodeMO> fabricNodes, String ttime) throws JMPException;

    public String createSpecialNodeListNetworkSettingFile(Collection<FabricNodeMO> fabricNodes, String ttime) throws JMPException;

    // OS upgrade verification.
    public void checkNodeVersion(String connectedIP) throws VersionMismatchException;

    /**
     * Overload for a special node type.
     */
    public void checkNodeVersion(String connectedIP, String specialNodeType) throws VersionMismatchException;

    public void checkNodeClean(String connectedIP) throws NotCleanException;

    /**
     * Get all the fabricNodeMo entities.
     * This is common to be called from outside.
     */
    public Collection<FabricNodeMO> getAllFabricNodes() throws JMPException;

    /**
     * Requires NMA; fails with NMANotAvailException when it cannot be reached.
     */
    public void purgeDbBinLogs() throws NMANotAvailException;

    /**
     * Delete a node using Job
     */
    public JobInfoTO deleteNodeJob(String nodeIP, String currUser, ScheduleContext ctx) throws JMPException;

    // Delete a down node.
    public JobInfoTO deleteDownNodeJob(String nodeIP, String currUser, ScheduleContext ctx) throws JMPException;

    /**
     * Marks devices local to nodeIP as down; it may throw any Exception.
     */
    public void markLocalDevicesDown(String nodeIP) throws Exception;

    public String getFirstDbNodeIp() throws JMPException;

    public String getFirstDbNodeDevIp() throws JMPException;

    public boolean isVM(FabricNodeMO node) throws JMPException;

    public void syncFilesToNewlyComingNode();
    /**
     * The four methods from here on resolve the cluster's VIP, web and SNMP addresses.
     */
    public boolean isVIPNode(String nodeConnIP) throws JMPException;
    public String getVIP() throws JMPException;
    public String getWebIP() throws JMPException;

    // Restart the given adapter on a node.
    public void restartAdapter(String nodeIP, String adapter) throws JMPException;

    public String getSnmpTargetIp() throws JMPException;
    /**
     * Cluster membership views; they declare no checked exceptions.
     */
    public Collection<String> getClusterMemberIps();
    public Collection<String> getClusterMemberNames();
    public String getClusterMemberIPByHostName(String hostName);

    // Update active standby information
    public void updateStandbyClusterInfo(int cnt);
    /**
     * Stores the standby cluster address; updateStandbyClusterInfo above takes only a count.
     */
    public void saveStandbyClusterIp(String newIP);
    /**
     * Converts the lightweight connection records into device entities.
     */
    public ArrayList<DeviceDO> deviceNodeToDeviceDO(ArrayList<DeviceNode> deviceNodes);

    // Wrapper API to add delete stages for sec-insp and monitoring
    public void deleteNodeNma(int nodeId, String deleteNode, String currUser,
            ScheduleContext ctx, String devMgtIP, String fpMgrUsr, boolean createSubJob, boolean isLastNode) throws JMPException;

    /**
     * Down-node variant of deleteDeviceNma wrapper; isLastNode flags the final node in a batch.
     */
    public void deleteDownNodeNma(int nodeId, String deleteNode, String currUser,
            ScheduleContext ctx, String devMgtIP, String fpMgrUsr, boolean createSubJob, boolean isLastNode) throws JMPException;

    /**
     * Block or unblock a node on the balancer (redirect) and keepalived (on all nodes).
     *  blockIP, blockHostName and fabricNodes may be null for unblock requests
     */
    public void blockBalancer(String blockIP, String blockHostName, boolean doBlock,
            Collection<FabricNodeMO> fabricNodes, boolean createSubJob) throws JMPException;

    /**
     * Method to check if the special node version is same as Space version.
     */
    public void checkSpecialNodeVersion(String nodeConnIP, String specialNodeType)
            throws VersionMismatchException;

    /**
     * Update or set the SNMP trap target on devices.
     */
    public Collection<DeviceDO> updateDeviceSNMPTrapTarget(Collection<DeviceDO> devices,
            String trapTarget, String isPrimary);

    /**
     * Sets the trap target based on the given source node address.
     */
    public Collection<DeviceDO> setDeviceSNMPTrapTarget(Collection<DeviceDO> devices, String sourceNodeIP);

    /** Sets the given SNMP trap targets on the devices. */
    public Collection<DeviceDO> setDeviceSNMPTrapTarget(Collection<DeviceDO> devices, List<String> trapTargets);

    /** The addresses devices send SNMP traps to. */
    public List<String> getSnmpTargetIps();

    /** The SNMPv3 trap settings of the network monitoring, by setting name. */
    public java.util.Map<String, String> getONMSTrapV3Config();

    /** All application server nodes of the fabric. */
    public Collection<FabricNodeMO> getAllJbossNodes();

    /** The fabric node with the given node or device management address, or null. */
    public FabricNodeMO getFabricNodeByNodeOrDeviceMgtIP(String ip);

    /** Whether the node has its own device management interface. */
    public boolean isDeviceMgmtInterfaceEnabled(FabricNodeMO node);

    /**
     * When dryRun is true, the call is meant not to change the device.
     */
    void deleteSNMPTrapTarget(DeviceConnDO deviceConnDO, boolean dryRun);

    /**
     * Builds the RPC text that adds trapTarget.
     */
    String getAddSNMPTrapTargetRPC(String trapTarget);

    /**
     * This method is used to send a device list change
     * event to all devices connected to all Space nodes.
     */
    public void sendDeviceListChangeEvent(String nodeIP) throws JMPException;

    /**
     * Progress percentage of a batch job task.
     */
    public int getProgressPct(String taskId, ApiContext apiCtx);
    /**
     * Pushes a progress percentage for taskId.
     */
    void sendProgressPctNotification(String taskId, int progressPct);

    /**
     * Node counts of the cluster.
     */
    public Integer getAllSpaceNodesCount() throws JMPException;
    /**
     * Counts all nodes; getAllSpaceNodesCount above counts only Space nodes.
     */
    public Integer getAllNodesCount() throws JMPException;

    /**
     * Chooses between the IPv4 and IPv6 management address.
     */
    public String retrieveDevMgmtIfIPbyVersion(String devMgmtIPv4, String devMgmtIPv6);
    /**
     * Both checks throw DeviceMgtIPCompatibilityException when the node's management IP does not
     * fit.
     */
    void checkSpaceNodeDeviceMgtCompatibility(FabricNodeMO node) throws DeviceMgtIPCompatibilityException;
    void checkSpecialNodeDeviceMgtCompatibility(FabricNodeMO node) throws DeviceMgtIPCompatibilityException;

    /**
     * Connection state of a device and the node it is connected to.
     */
    public static class DeviceNode  implements Serializable {
        /**
         * A plain Serializable value holder with public fields and no validation.
         */
        public int deviceID;
        public boolean isUP;
        /**
         * The two initiator flags record which side opened the connection.
         */
        public boolean isSpaceInitiatedConnection;
        public boolean isDeviceInitiatedConnection;
        public String nodeName;
    }

}
