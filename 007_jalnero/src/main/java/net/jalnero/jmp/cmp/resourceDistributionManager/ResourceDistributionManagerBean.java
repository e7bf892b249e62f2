/*
 * Answers fabric queries with a single node assembled from this server's own addresses each time
 * it is asked; nothing is cached between calls. hostName picks the name, node() builds the
 * FabricNodeMO from ServerInfo and RdmUtils, and the lookup, VIP and trap-target methods all
 * derive their answers from that object or from the same RdmUtils address map. Trap targets are
 * pushed to devices through the DMICmdEJB bean as one edit-config, and they are removed over a
 * NETCONF SSH session that loads a delete, commits it, and discards the change if the load or the
 * commit fails.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jboss.subsystem.deployment.JmpEarsStatus;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfSshSession;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The fabric (cmp.resourceDistributionManager.ResourceDistributionManagerBean): this host is its one node, the
 * master recorded in the "node" cache, reached on this machine's address; the fabric is named after it.
 */
@Stateless(name = "cmp.resourceDistributionManager.ResourceDistributionManagerBean")
@Local({ ResourceDistributionManagerInterfaceLocal.class })
@Remote({ ResourceDistributionManagerInterface.class })
public class ResourceDistributionManagerBean extends JobWorker implements ResourceDistributionManagerInterfaceLocal
{
    private static final long serialVersionUID = 1L;
    // Node type given to the one node that node() builds.
    static final String NODE_TYPE = "spacenode";
    /** the trap group of the devices that holds the platform's trap targets */
    static final String TRAP_GROUP = "jmp";
    private static final Logger logger = Logger.getLogger(ResourceDistributionManagerBean.class);

    // The name is taken, in order, from the master node that JmpEarsStatus records, from the local
    // host name, and from the host IP when the local name cannot be resolved. It is read anew on
    // each call, so fabric and node names agree only while the master stays the same.
    private static String hostName()
    {
        // The master is checked first, so a server whose master is recorded takes that name rather
        // than its own machine name.
        String master = JmpEarsStatus.getInst().getMasterNode();
        if (master != null)
        {
            return master;
        }
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            // When name resolution fails, the host address is used as the name.
            return ServerInfo.getHostIP();
        }
    }

    /** This node: its address, and its device-management address for its address family. */
    private static FabricNodeMO node()
    {
        // Both the address and the family map are read anew on every call, so a changed interface
        // shows up at once.
        String ip = ServerInfo.getHostIP();
        Map<String, String> dev = RdmUtils.getDevConnectionIpMappedByFamily();
        FabricNodeMO n = new FabricNodeMO();
        // The id is fixed at 1, matching the fabric id in getFabric.
        n.setId(1);
        // Name and host come from two separate hostName calls; they differ only if the master
        // changes between them.
        n.setName(hostName());
        n.setHost(hostName());
        n.setNodeType(NODE_TYPE);
        n.setIp(ip);
        String family = RdmUtils.getDeviceIpVersion(ip);
        n.setDevIP(dev.containsKey(family) ? dev.get(family) : ip);
        // Both IPv6 fields take the map's IPv6 entry: the host IP when that is IPv6, otherwise the
        // first IPv6 address on the interface that is neither link-local nor loopback, otherwise
        // null.
        n.setIpV6(dev.get(RdmUtils.IPCONFIGURED_IPv6));
        n.setDevIPV6(dev.get(RdmUtils.IPCONFIGURED_IPv6));
        return n;
    }

    private static boolean isNodeAddress(FabricNodeMO n, String ip)
    {
        // Exact string match against ip, devIP and ipV6 only, so a null address never matches,
        // devIPV6 is not tested, and another spelling of the same address (such as a compressed
        // versus a full IPv6 form) is not recognised.
        return ip != null && (ip.equals(n.getIp()) || ip.equals(n.getDevIP()) || ip.equals(n.getIpV6()));
    }

    @Override
    public FabricMO getFabric()
    {
        // A new object on each call, with id 1 and the same name source as the node.
        FabricMO f = new FabricMO();
        f.setId(1);
        f.setName(hostName());
        return f;
    }

    @Override
    public Collection<FabricNodeMO> getAllFabricNodes() throws JMPException
    {
        // Each call returns a new mutable list, so callers may change it without affecting later
        // answers.
        return new ArrayList<FabricNodeMO>(Collections.singletonList(node()));
    }

    @Override
    public Collection<FabricNodeMO> getAllNodes() throws JMPException
    {
        // Same single node as getAllFabricNodes.
        return getAllFabricNodes();
    }

    @Override
    public Collection<FabricNodeMO> getAllJbossNodes()
    {
        // Built separately but holds the same single node as getAllFabricNodes.
        return new ArrayList<FabricNodeMO>(Collections.singletonList(node()));
    }

    /** The node that holds the virtual address: the master. */
    @Override
    public Collection<FabricNodeMO> getLoadBalancerNodes() throws Exception
    {
        // Holds at most one node and is empty when this node's address does not pass isVIPNode.
        List<FabricNodeMO> l = new ArrayList<FabricNodeMO>();
        FabricNodeMO n = node();
        if (isVIPNode(n.getIp()))
        {
            l.add(n);
        }
        return l;
    }

    @Override
    public FabricNodeMO getFabricNodeByIP(String ip)
    {
        FabricNodeMO n = node();
        // Null for any address that is not one of this node's addresses, including null.
        return isNodeAddress(n, ip) ? n : null;
    }

    @Override
    public FabricNodeMO getFabricNodeByNodeOrDeviceMgtIP(String ip)
    {
        // No separate lookup is needed, because isNodeAddress already tests both the node address
        // and the device-management address.
        return getFabricNodeByIP(ip);
    }

    /** The address devices reach node serverIP on for their address family ("ipv4"/"ipv6"); serverIP for another node. */
    @Override
    public String retrieveDevMgmtIfIPbyVersion(String ipVersion, String serverIP)
    {
        FabricNodeMO n = getFabricNodeByIP(serverIP);
        String ip = n == null ? null : RdmUtils.getDevConnectionIpMappedByFamily().get(ipVersion);
        return ip == null ? serverIP : ip;
    }

    /** The trap targets devices are given: the device-management address of each node. */
    @Override
    public List<String> getSnmpTargetIps()
    {
        // One entry per family in the map, so at most two addresses. Their order follows HashMap
        // iteration and is not defined. The list is empty when the host IP is invalid and no
        // interface holds it.
        List<String> l = new ArrayList<String>();
        for (String ip : RdmUtils.getDevConnectionIpMappedByFamily().values())
        {
            l.add(ip);
        }
        return l;
    }

    @Override
    public boolean isVIPNode(String ip) throws JMPException
    {
        // Any address ServerInfo accepts counts as VIP. Failing that, this node's own addresses
        // count only while the server is not in a cluster, so a standalone server is its own VIP.
        // node() is built only when the first test fails.
        return ServerInfo.isVIPNode(ip) || (isNodeAddress(node(), ip) && !ServerInfo.isInCluster());
    }

    /** Whether the node has a device-management address of its own. */
    @Override
    public boolean isDeviceMgmtInterfaceEnabled(FabricNodeMO node)
    {
        // Because node() always sets devIP equal to ip, this is false for the node this bean
        // builds, and true only for a node whose devIP was set to some other address elsewhere. A
        // null devIP gives false, and a null node throws NullPointerException.
        return node.getDevIP() != null && !node.getDevIP().equals(node.getIp());
    }

    @Override
    public FabricMO getFabric(ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public FabricNodeMO getFabricNode(int nodeId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public FabricMO saveFabric(FabricMO fabric, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveNodeMO(FabricNodeMO node, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public FabricNodeMO addFabricNodeNow(FabricNodeMO node, ApiContextInterface context) throws DuplicateEntryException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public FabricNodeMO addFabricNodeNow(FabricNodeMO node) throws DuplicateEntryException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateAllDevices(String host) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteFabricNode(FabricNodeMO node, ApiContextInterface ctx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteFabricNode(FabricNodeMO node) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public FabricResourceTeamMO addFabricTeam(FabricResourceTeamMO team) throws DuplicateEntryException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public FabricResourceTeamMO addFabricTeam(FabricResourceTeamMO team, ApiContextInterface context) throws DuplicateEntryException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public FabricResourceTeamMO getFabricTeam(FabricResourceTeamMO team) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public FabricResourceTeamMO getFabricTeamByName(String name)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteFabricTeam(FabricResourceTeamMO team, ApiContextInterface context) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteFabricTeam(FabricResourceTeamMO team) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addNodeToTeam(FabricNodeMO node, FabricResourceTeamMO team, ApiContextInterface context) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addNodeToTeam(FabricNodeMO node, FabricResourceTeamMO team) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteNodeFromTeam(FabricNodeMO node, FabricResourceTeamMO team) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateNodeInfo(FabricNodeMO node)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateTeamInfo(FabricResourceTeamMO team)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addDeviceTONode(DeviceDO device, FabricNodeMO node) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void hookFabricNodesToLD(int deviceId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteNodeFromDevice(DeviceDO device, FabricNodeMO node) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<DeviceDO> getDeviceForNode(FabricNodeMO node) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<FabricNodeMO> getNodeForDevice(DeviceDO device) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isNMAAvail(FabricNodeMO node) throws NMANotAvailException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isMulticastSupported(FabricNodeMO node) throws MulticastException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isIPReachable(FabricNodeMO node) throws IPNotReachableException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isDBDirty(FabricNodeMO node) throws DirtyDbException, NMANotAvailException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int addNodeNMA(FabricNodeMO node, AddNodeResult result) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int addNodeNMA(FabricNodeMO node) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int addNodeNMAMDB(FabricNodeMO node, AddNodeResult result, Collection<FabricResourceTeamMO> teams) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDbReplicaiontOK() throws NMANotAvailException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<FabricNodeMO> monitorAllNodes() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<FabricNodeMO> monitorAllNodes(PagingContext context) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mergeFabricNodeMonitoring(ApiContextInterface ctx, String fpMgrUser) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mergeFabricNodeMonitoring() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeSystemStatusLog() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setupDBNodeNew(FabricNodeMO DBnode, String hmDBuser, String os) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO configDevice(String userName, String pwd, ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList, ScheduleContext ctx) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO updateAllDevicesWithIP(String targetHost, ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList, boolean notifyTarget, ScheduleContext ctx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO updateAllDevicesRemoveIP(String targetHost, ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList, boolean notifyTarget, ScheduleContext ctx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cleanupDeviceAdapterEntityTable()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO updateDevicesSubJobWithIP(String host, String username, ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList, boolean notifyTarget, ScheduleContext ctx) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO updateDevicesSubJobWithIPList(List<String> ipAddressList, String username, ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList, ScheduleContext ctx) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getNodeDevIP(String ip) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getNodeDevIPV6(String ip) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void refreshNodeInfo()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateLicenseHours() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList<ResourceDistributionManagerInterface.DeviceNode> getConnectedDevices()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String changeDevMgtIP(String devMgtIP)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList filterAddRemoveIPs(Collection<FabricNodeMO> fabricNodes)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void csyncAllNodes(Collection<FabricNodeMO> fabricNodes) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeNetworkSettings(Collection<FabricNodeMO> fabricNodes, String connectedIP, String connectedUserName) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeNetworkSettings(FabricNodeMO addedfabricNode, String connectedIP, boolean isVip, String connectedUserName) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeSpecialNodeNetworkSettings(ArrayList<FabricNodeMO> addedfabricNode, String connectedIP) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList validateNetworkSettings(FabricNodeMO addedfabricNode, String connectedIP) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList validateNetworkSettings(Collection<FabricNodeMO> fabricNodes, String connectedIP) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList validateSpecialNodeNetworkSettings(String connectedIP, String specialNodeType) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String createNetworkSettingFile(Collection<FabricNodeMO> fabricNodes, String ttime) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String createNetworkSettingFile(FabricNodeMO addedfabricNode) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String createSpecialNodeNetworkSettingFile(FabricNodeMO addedfabricNode, String specialNodeType) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String createSpecialNodeListNetworkSettingFile(Collection<FabricNodeMO> fabricNodes, String ttime) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkNodeVersion(String connectedIP, String specialNodeType) throws VersionMismatchException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkNodeVersion(String connectedIP) throws VersionMismatchException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkNodeClean(String connectedIP) throws NotCleanException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void purgeDbBinLogs() throws NMANotAvailException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO deleteNodeJob(String nodeIP, String currUser, ScheduleContext ctx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO deleteDownNodeJob(String nodeIP, String currUser, ScheduleContext ctx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void markLocalDevicesDown(String nodeIP) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getFirstDbNodeIp() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getFirstDbNodeDevIp() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isVM(FabricNodeMO node) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void syncFilesToNewlyComingNode()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getVIP() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getWebIP() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void restartAdapter(String nodeIP, String adapter) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSnmpTargetIp() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getClusterMemberIps()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getClusterMemberNames()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getClusterMemberIPByHostName(String hostName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateStandbyClusterInfo(int cnt)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveStandbyClusterIp(String newIP)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList<DeviceDO> deviceNodeToDeviceDO(ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceNodes)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteNodeNma(int nodeId, String deleteNode, String currUser, ScheduleContext ctx, String devMgtIP, String fpMgrUsr, boolean createSubJob, boolean isLastNode) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteDownNodeNma(int nodeId, String deleteNode, String currUser, ScheduleContext ctx, String devMgtIP, String fpMgrUsr, boolean createSubJob, boolean isLastNode) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void blockBalancer(String blockIP, String blockHostName, boolean doBlock, Collection<FabricNodeMO> fabricNodes, boolean createSubJob) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkSpecialNodeVersion(String nodeConnIP, String specialNodeType) throws VersionMismatchException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<DeviceDO> updateDeviceSNMPTrapTarget(Collection<DeviceDO> devices, String trapTarget, String isPrimary)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds the trap targets to the devices' configuration (trap group "jmp") through DMICmdEJB; answers the devices
     * that took them.
     */
    @Override
    public Collection<DeviceDO> setDeviceSNMPTrapTarget(Collection<DeviceDO> devices, List<String> trapTargets)
    {
        StringBuilder cfg = new StringBuilder("<configuration><snmp><trap-group><name>").append(TRAP_GROUP)
                .append("</name>");
        for (String ip : trapTargets)
        {
            cfg.append("<targets><name>").append(ip).append("</name></targets>");
        }
        cfg.append("</trap-group></snmp></configuration>");
        // Looked up once per call and shared by all devices.
        DMICmd dmi = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
        List<DeviceDO> done = new ArrayList<DeviceDO>();
        for (DeviceDO d : devices)
        {
            // Fresh parameters for each device; only the device id and the commit comment are set.
            DMIParams params = new DMIParams();
            params.devId = d.getId();
            params.commmitComment = "SNMP trap targets of the platform";
            // Devices are updated one after another, and a failure status on one does not stop the
            // rest; an exception thrown by updateEditConfig, however, leaves the method and skips
            // the remaining devices.
            DMICmdStat stat = dmi.updateEditConfig(params, cfg.toString(), false);
            // Only Success counts; every other status is logged with its result text and the
            // device is left out of the answer.
            if (stat.getStatus() == StatusCodeType.Success)
            {
                done.add(d);
            }
            else
            {
                logger.warn("Trap targets not set on device " + d.getId() + ": " + stat.getResultToString());
            }
        }
        // The answer keeps the input order and holds only the devices that took the targets.
        return done;
    }

    @Override
    public Collection<DeviceDO> setDeviceSNMPTrapTarget(Collection<DeviceDO> devices, String sourceNodeIP)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, String> getONMSTrapV3Config()
    {
        throw new UnsupportedOperationException();
    }

    /** Removes the platform's trap group from a device that is no longer managed, over its own connection. */
    @Override
    public void deleteSNMPTrapTarget(DeviceConnDO device, boolean isSnmpV3)
    {
        // A merge load with operation="delete" on the group named TRAP_GROUP removes only that
        // trap group and leaves other trap groups on the device. isSnmpV3 is not read.
        String delete = "<load-configuration action=\"merge\" format=\"xml\"><configuration><snmp>"
                + "<trap-group operation=\"delete\"><name>" + TRAP_GROUP + "</name></trap-group></snmp></configuration>"
                + "</load-configuration>";
        NetconfSshSession session = null;
        try
        {
            // Port 22 is used when the device's SSH port is zero or negative; the credentials come
            // from the device's own connection data.
            session = new NetconfSshSession(device.ipAddress(), device.getSSHPort() > 0 ? device.getSSHPort() : 22,
                    device.adminName(), device.adminPassword());
            // The commit is sent only when the load reply is not an error. The reply tested next
            // is therefore the commit reply, or the load reply if the load failed.
            String reply = session.rpc(delete);
            if (!NetconfSshSession.isError(reply))
            {
                reply = session.rpc("<commit-configuration/>");
            }
            if (NetconfSshSession.isError(reply))
            {
                // Discarding drops the uncommitted change so that it is not applied by some later
                // commit. The discard reply is not checked.
                session.rpc("<discard-changes/>");
                logger.warn("Trap targets not removed from " + device.ipAddress() + ": " + reply);
            }
        }
        catch (IOException e)
        {
            // An IOException is only logged and never rethrown, so the caller is not told of the
            // failure; other exceptions still propagate.
            logger.warn("Trap targets not removed from " + device.ipAddress() + ": " + e.getMessage());
        }
        finally
        {
            // The session is null when the constructor threw; otherwise it is closed whether or
            // not any request failed.
            if (session != null)
            {
                session.close();
            }
        }
    }

    @Override
    public String getAddSNMPTrapTargetRPC(String trapTarget)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendDeviceListChangeEvent(String nodeIP) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getProgressPct(String taskId, ApiContext apiCtx)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendProgressPctNotification(String taskId, int progressPct)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Integer getAllSpaceNodesCount() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Integer getAllNodesCount() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkSpaceNodeDeviceMgtCompatibility(FabricNodeMO node) throws DeviceMgtIPCompatibilityException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkSpecialNodeDeviceMgtCompatibility(FabricNodeMO node) throws DeviceMgtIPCompatibilityException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<MOStateInfo> getMOStates(String moType)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext context)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ManagedObjectInfo> getManagedObjectInfos(String ownType, List<Integer> callerCelsOwnerRaIds)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Boolean isMoTypeDisabled(String moType)
    {
        throw new UnsupportedOperationException();
    }
}
