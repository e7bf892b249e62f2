package net.jalnero.jmp.clusterEJB.policy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import net.jalnero.jmp.cmp.ha.JMPLoadBalancingPolicy;
import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeService;
import net.jalnero.jmp.cmp.resourceDistributionManager.JmpIPAddress;

import org.jboss.as.server.CurrentServiceContainer;

/**
 * Prefers the cluster node whose address matches the one stored for the calling thread. Otherwise
 * it returns the node the last match pointed at.
 */
public class ClusterNodeLookupPolicy implements JMPLoadBalancingPolicy {

	private int currentCursor;

    public ClusterNodeLookupPolicy() {
    }
    
    public String getIpAddress() {
		List<JmpIPAddress> nodeList = ((JmpTopologyChangeService)CurrentServiceContainer.getServiceContainer().getService(JmpTopologyChangeService.MY_NAME).getValue()).getNodeList();
		
		//Try to get node list if empty return local host address
		if(nodeList.size()==0) {
			try {
				return InetAddress.getLocalHost().getHostAddress();	
			} catch(UnknownHostException e) {
				e.printStackTrace();
				return null;
			}
		}
		//Try to get the IP address from ThreadLocal if not there return local host address
		String remoteHostName = ClusterIPContainer.getClusterIP();
		// With no address set on this thread there is nothing to match, so the local host answers.
		if(remoteHostName==null) {
			try {
				return InetAddress.getLocalHost().getHostAddress();	
			} catch(UnknownHostException e) {
				e.printStackTrace();
				return null;
			}
		}
 		
		//Search for a node with remote hostName is connected else get next available node
		for(int cursor = 0; cursor < nodeList.size(); cursor++ )
	    {
	    		JmpIPAddress jmpAddress = nodeList.get(cursor);
	    		
	    		String hostName = jmpAddress.getIpAddress();
	    		if(remoteHostName.equals(DeleteNodeLoadBalancePolicy.trimMasterOrSlave(hostName)))
	    		{
	    				currentCursor = cursor;
	    				return jmpAddress.getIpAddress();
	    		}
	    }
	     return nextAvailable(nodeList);
    }


    private String nextAvailable(List<JmpIPAddress> nodeList)
    {
        // If the list shrank since the last match, this clamps to the last node. For example, with
        // currentCursor 4 and 3 nodes, node 2 is used.
        int cursor = Math.min(nodeList.size() - 1, currentCursor);

        JmpIPAddress jmpAddress = nodeList.get(cursor);
        return jmpAddress.getIpAddress();
    }

}
