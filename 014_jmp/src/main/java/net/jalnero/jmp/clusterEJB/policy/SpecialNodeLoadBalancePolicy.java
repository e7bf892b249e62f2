/*
 * Routes a job to the fabric node whose type is "spacenode" and that the resource distribution
 * manager reports as a VIP node. getIpAddress scans all fabric nodes for the first such node and
 * takes its host name. It then returns the address of the topology node with the same host name.
 * If no node qualifies, the scan throws, or the host is missing from the topology list, it returns
 * the local host address, or an empty string if that cannot be resolved.
 */
package net.jalnero.jmp.clusterEJB.policy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.cmp.ha.JMPLoadBalancingPolicy;
import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeService;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.JmpIPAddress;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;
import org.jboss.as.server.CurrentServiceContainer;

public class SpecialNodeLoadBalancePolicy implements JMPLoadBalancingPolicy {

	private static Logger logger = Logger.getLogger(SpecialNodeLoadBalancePolicy.class);   
	
    private ResourceDistributionManagerInterface getDRM() {
        return (ResourceDistributionManagerInterface)JxServiceLocator.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
    }

    public SpecialNodeLoadBalancePolicy() {
    }
    
    public String getIpAddress() {
		String targetHost = null;

		try  {
		    ResourceDistributionManagerInterface drm = getDRM();
			Collection<FabricNodeMO> fabricNodes = drm.getAllFabricNodes();
			
			for(FabricNodeMO node : fabricNodes) {
				// Both conditions must hold, and the first match in collection order wins. A null
				// node type throws here, and the catch below leaves targetHost null.
				if ((node.getNodeType().equals("spacenode")) && drm.isVIPNode(node.getIp())) {
					targetHost = node.getHost();
					break;
				}
			}
		} catch(Exception e) {
			// The exception is only logged. targetHost stays null, so the topology search below
			// matches nothing.
			logger.error("chooseTarget for special node jbo thows exception" + e );
		}

		List<JmpIPAddress> nodeList = ((JmpTopologyChangeService)CurrentServiceContainer.getServiceContainer().getService(JmpTopologyChangeService.MY_NAME).getValue()).getNodeList();

		//Search for a node with remote hostName is connected else get next available node
		for(int cursor = 0; cursor < nodeList.size(); cursor++ ) {
			JmpIPAddress jmpAddress = nodeList.get(cursor);
			String hostName = jmpAddress.getHostName();
			logger.info("target Host: " + targetHost + " cluster Host: " + hostName);
			// Host names are matched exactly, since trimMasterOrSlave returns its argument
			// unchanged.
			if(targetHost != null && targetHost.equals(DeleteNodeLoadBalancePolicy.trimMasterOrSlave(hostName))) {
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
}
