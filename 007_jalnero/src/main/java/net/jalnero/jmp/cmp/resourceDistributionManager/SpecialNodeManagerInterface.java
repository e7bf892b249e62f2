/*
 * Declares the operations for special fabric nodes: adding and deleting them, reading and updating
 * their per-type team VIP and count, pushing files, notifications and hosts data to them,
 * scheduling device updates with VIP addresses, and driving VMs through VMConfig. Methods that
 * take a ScheduleContext or InternalScheduleContext mostly return a JobInfoTO. The rest return
 * void or a looked-up value. Many lookups are keyed by a type string or an IP string, and most
 * methods declare JMPException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

/**
 * Extending JobManagerCallerInterface3 means every implementer must also supply that interface's
 * methods on top of the ones below.
 */
public interface SpecialNodeManagerInterface extends JobManagerCallerInterface3 {
    /**
     * Takes a nodeCount alongside the node and API context. DuplicateEntryException is declared
     * next to JMPException, so callers can handle a duplicate apart from other failures.
     */
    public FabricNodeMO addFabricSpecialNodeNow(FabricNodeMO node, ApiContextInterface apicontext, int nodeCount) throws DuplicateEntryException, JMPException;

    /**
     * Unlike addFabricSpecialNodeNow, this takes a ScheduleContext instead of an API context and
     * returns a JobInfoTO rather than the node.
     */
    public JobInfoTO addSpecialNodeJob(FabricNodeMO fabricNode, ScheduleContext ctx) throws DuplicateEntryException, JMPException;

    public void deleteSpecialNodeService(String connectedIP, ScheduleContext ctx) throws JMPException;

    /**
     * Return value is same as configDevice() which is:
     * Return null if both NMA and allnode list change event reported success, otherwise
     * jobId
     */
    public JobInfoTO updateAllDevicesWithSpecialNodeVIP(
            String addedFabricNode,
            String updateIP,
            String updateUserName,
            ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList,
            InternalScheduleContext ctx2) throws JMPException;

    /**
     * add vip info of space to device.
     *
     * @param addedVIP
     * @param updateIP
     * @param updateUserName
     * @param deviceList
     * @param ctx
     * @throws JMPException
     */
    public JobInfoTO updateAllDevicesWithSpaceNodeVIP(String addedVIP,
            String updateIP,
            String updateUserName,
            ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList,
            ScheduleContext ctx) throws JMPException;

    /**
     * replace the new space vip on devices.
     * @param addedVIP
     * @param replacedVIP
     * @param updateUserName
     * @param deviceList
     * @param ctx
     * @throws JMPException
     */
    public JobInfoTO updateAllDevicesWithModifiedSpaceNodeVIP(String addedVIP,
            String replacedVIP,
            String updateUserName,
            ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList,
            ScheduleContext ctx) throws JMPException;

    /**
     * Filters by a type string, while getAllSpecialNodeMOs below is the unfiltered counterpart
     * with no type parameter.
     */
    public Collection<FabricNodeMO> getAllSpecialNodeMOsByType(String type) throws JMPException;

    public Collection<FabricNodeMO> getAllSpecialNodeMOs() throws JMPException;

    /**
     * Both this and getSpecialNodeVIPNodeIP are keyed by the same type string, which
     * updateSpecialNodeTeamVIP also takes together with a new ip.
     */
    public String getSpecialNodeVIP(String type) throws JMPException;

    public String getSpecialNodeVIPNodeIP(String type) throws JMPException;

    public void createSecureConnection(FabricNodeMO node, String uploadedFileName) throws JMPException;

    public String getPrimaryFMPMSpecialNodeIP() throws JMPException;

    public void updateSpecialNodeManagementInterface(FabricNodeMO fabricNode, String type) throws DuplicateEntryException, JMPException;

    /**
     * Returns the count as an int, whereas updateSpecialNodeTeamCurrentCount takes it as a String,
     * so callers convert between the two.
     */
    public int getSpecialNodeCurrentCount(String type) throws JMPException;

    public void updateSnmpdConf(String type) throws JMPException;

    public void updateSpecialNodeTeamVIP(String type, String ip) throws JMPException;

    public void updateSpecialNodeTeamCurrentCount(String type, String count) throws JMPException;

    String getOpennmsVIP(String vip) throws JMPException;

    /**
     * Unlike ResourceDistributionManagerInterface.deleteNodeJob, this takes no current-user
     * argument, only the node IP and schedule context.
     */
    public JobInfoTO deleteNodeJob(String nodeIP, ScheduleContext ctx) throws JMPException;

    /**
     * Has the same parameters as deleteNodeJob here, while the
     * ResourceDistributionManagerInterface version also takes a current user.
     */
    public JobInfoTO deleteDownNodeJob(String nodeIP, ScheduleContext ctx) throws JMPException;

    public boolean checkIfSpecialNode(String type) throws JMPException;

    /**
     * The added node's IP, host name, VIP and authType are passed as separate strings beside the
     * collection of nodes.
     */
    public void updateSpecialNodeHostsFile(Collection<FabricNodeMO> nodeIPAddressList, String addedFNIP,
            String addedFNHostName, String addedFNVIP, String authType) throws JMPException;

    public void updateAllSpecialNodes() throws JMPException;

    public String getSpecialNodeCredentials(String param) throws JMPException;

    /**
     * Declares no checked exception, unlike nearly all its neighbours, so callers get no
     * compile-time signal of failure.
     */
    public void sendFMPMFileToSpecialNode(String param, String addednode);

    public void deleteSpecialNodeFromNodeList(FabricNodeMO node) throws JMPException;

    public String getSpecialNodeTypeByIP(String ip) throws JMPException;

    public FabricNodeMO getSpecialNodeEntityByIP(String ip) throws JMPException;

    public String getServiceHandle(String ip) throws JMPException;

    public String callAppCustomScript(String ip, String file, String arguments) throws JMPException;

    /**
     * The removeCred flag is the only parameter difference from deleteNodeJob in this interface.
     */
    public JobInfoTO deleteSpecialNodeJobInternal(String nodeIP, ScheduleContext ctx, boolean removeCred) throws JMPException;

    public void sendSpecialNodeNotification(String nodeVIPIp, String event, String type) throws JMPException;

    /**
     * Takes a type plus the added node's IP, host name and VIP, while
     * sendFileToSecondaryFMPMSpecialNode takes only the host name.
     */
    public void sendFileToAllSpecialNodeByType(String type, String fileName, String addedFNIP,
            String addedFNHostName, String addedFNVIP) throws JMPException;

    public void sendFileToSecondaryFMPMSpecialNode(String type, String fileName, String addedFNHostName) throws JMPException;

    public void updateSpecialNodeDetails(Integer nodeId, String oldNodeName, String newNodeName) throws JMPException;

    /**
     * get connected device list
     */
    public ArrayList<ResourceDistributionManagerInterface.DeviceNode> getConnectedDevices() throws JMPException;

    /**
     * Returns void, while scheduleUpdateAllDevicesWithSpaceNodeVIP returns the JobInfoTO for its
     * job.
     */
    public void scheduleUpdateAllDevicesWithSpecialNodeVIP(
            FabricNodeMO addedFabricNode,
            ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList,
            ScheduleContext creator) throws JMPException;

    /**
     * schedule the update of vip of space on all connected devices.
     *
     * @param addedFabricNode
     * @param addedFNHostName
     * @param devMgtIP
     * @param deviceList
     * @param creator
     * @throws JMPException
     */
    public JobInfoTO scheduleUpdateAllDevicesWithSpaceNodeVIP(FabricNodeMO addedFabricNode,
            String addedFNHostName,
            String devMgtIP,
            ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList,
            ScheduleContext creator) throws JMPException;

    /**
     * schedule the update of modified vip of space on all connected devices.
     *
     * @param fnMO
     * @param oldVIP
     * @param addedFNVIP
     * @param deviceList
     * @param creator
     * @throws JMPException
     */
    public void scheduleUpdateAllDevicesWithModifiedSpecialNodeVIP(FabricNodeMO fnMO,
            String oldVIP,
            String addedFNVIP,
            ArrayList<ResourceDistributionManagerInterface.DeviceNode> deviceList,
            ScheduleContext creator) throws JMPException;

    /**
     * Takes the VMConfig settings plus a VMConfig.VMOperation constant choosing the change,
     * whereas manageVM passes an operation with only the VM IP.
     */
    public void updateVMConfig(VMConfig vmConfig, VMConfig.VMOperation operation) throws JMPException;

    public void manageVM(String vmIP, VMConfig.VMOperation operation) throws JMPException;
}
