/*
 * Picks the node that runs a delete-node job, which must be a load-balancer node other than the
 * one being deleted. getIpAddress reads the current thread's job instance id and fetches that
 * job's serialized arguments. It deserializes them against a three-type signature and takes the
 * first string as the deleted IP. It keeps the host of the first load-balancer node whose IP
 * differs, then returns the topology address with that host name. A failure, no other node, or no
 * topology match gives the local host address, or an empty string if that cannot be resolved.
 */
package net.jalnero.jmp.clusterEJB.policy;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cmp.ha.JMPLoadBalancingPolicy;
import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeService;
import net.jalnero.jmp.cmp.jobManager.JobInstanceIdContainer;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.JmpIPAddress;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;
import org.jboss.as.server.CurrentServiceContainer;

public class DeleteNodeLoadBalancePolicy implements JMPLoadBalancingPolicy {
	private static final Logger logger = Logger.getLogger(DeleteNodeLoadBalancePolicy.class);

    public DeleteNodeLoadBalancePolicy()
    {
    }
    
    public String getIpAddress() {
		String targetHost = null;

		int jobId = JobInstanceIdContainer.getJobInstanceId();
		JobManager jm = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
		Serializable args = jm.getJobArguments(jobId);
		ClassLoader cl = this.getClass().getClassLoader();
		// The arguments are read as (String, String, ScheduleContext), and varArgs[0] is taken as
		// the deleted node's IP.
		String signature[] = {"java.lang.String", "java.lang.String", "net.jalnero.jmp.ScheduleContext"};
		int scheduleIndex = 2;
		try {
			// args must be a byte array. Otherwise the ClassCastException is caught below,
			// targetHost stays null, and the local host address is returned.
			Object varArgs[] = JobUtils.deserializeObjects(cl, (byte[])args, signature, scheduleIndex);
			String deletedIP = (String)varArgs[0];
			ResourceDistributionManagerInterface drm = getDRM();
    			Collection<FabricNodeMO> dbNodes = drm.getLoadBalancerNodes();
			Iterator nodeIterator =  dbNodes.iterator();
			FabricNodeMO dbNode;
			 while(nodeIterator.hasNext()){
				dbNode = (FabricNodeMO)nodeIterator.next();
				logger.info("deletedIp: " + deletedIP + " DBNode Ip: " + dbNode.getIp());
				// If every load-balancer node has the deleted IP, for example when only one
				// exists, targetHost stays null.
				if(!deletedIP.equals(dbNode.getIp())) {
					targetHost = dbNode.getHost();
					logger.warn("Target DBNode Ip: " + dbNode.getIp());
					break;
				}
			 }
		} catch(Exception e) {
			logger.error("Deserialize failed");
		}

		List<JmpIPAddress> nodeList = ((JmpTopologyChangeService)CurrentServiceContainer.getServiceContainer().getService(JmpTopologyChangeService.MY_NAME).getValue()).getNodeList();
		//Search for a node with remote hostName is connected else get next available node
		for(int cursor = 0; cursor < nodeList.size(); cursor++ ) {
			JmpIPAddress jmpAddress = nodeList.get(cursor);
			String hostName = jmpAddress.getHostName();
			logger.info("target Host: " + targetHost + " cluster Host: " + hostName);
			// The null check lets a failed or empty target search fall through to the local host
			// address.
			if(targetHost != null && targetHost.equals(trimMasterOrSlave(hostName))) {
				logger.warn("Target node for delete node job: " + targetHost);
				return jmpAddress.getIpAddress();
			}
		}		
		//Otherwise return local host address
		try {
			return InetAddress.getLocalHost().getHostAddress();	
		} catch(UnknownHostException e) {
			e.printStackTrace();
			return "";
		}
    }
	
    /**
     * Returns the name unchanged, so every caller's host-name comparison is an exact string match.
     */
    public static String trimMasterOrSlave(String nodeName) {
		return nodeName;
    }
    
    private ResourceDistributionManagerInterface getDRM() {
        return (ResourceDistributionManagerInterface)JxServiceLocator.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
    }
}
