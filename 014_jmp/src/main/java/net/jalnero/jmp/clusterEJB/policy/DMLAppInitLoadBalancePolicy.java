/*
 * Picks a cluster node address for a new device by combining the topology service's node list with
 * per-host device connection counts from the device service. getSortedNodes fills a hostname-keyed
 * map and returns the stats list. getIpAddress first prefers any cluster node whose host name has
 * no stats entry. It then walks the stats list in the order the service returns it and takes the
 * first host that is below the per-node device cap and is also in the node list. If the stats call
 * yields null it falls back to nextAvailable, and if no host qualifies it returns an empty string.
 */
package net.jalnero.jmp.clusterEJB.policy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;

import net.jalnero.jmp.cmp.deviceConnectivity.DeviceNodeSorting;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.ha.JMPLoadBalancingPolicy;
import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeService;
import net.jalnero.jmp.cmp.resourceDistributionManager.JmpIPAddress;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;
import org.jboss.as.server.CurrentServiceContainer;

public class DMLAppInitLoadBalancePolicy implements JMPLoadBalancingPolicy {
	private static final Logger logger = Logger.getLogger(DMLAppInitLoadBalancePolicy.class);

    /**
     * Computed once, when the class loads, from the JVM's maximum heap size.
     */
    private static final int MAX_NUMBER_OF_DEVICES_PER_NODE = getMaxDevicesPerNode();

    /**
     * Index in the node list of the last node this instance returned; nextAvailable reads it.
     */
    private int currentCursor;

    /**
     * The test is strictly greater: a 4,000,000,000-byte heap gives 10000 devices per node, while
     * exactly 3,000,000,000 or 2,000,000,000 gives 7500.
     */
    private static int getMaxDevicesPerNode() {
        Runtime runtime = Runtime.getRuntime();
        long mem = runtime.maxMemory();
        return mem > 3000000000L ? 10000 : 7500;
    }
    /**
     * Returns the host name from the device's cluster info, or null if the service lookup finds
     * nothing, no info exists, or any exception is thrown.
     */
    private String getNodeInfo(int did) {
		InitialContext ctx = null;        

	    try {
            DeviceServiceItf ds = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB.remote");
            if (ds == null) {
                return null;
            }
            DeviceServiceItf.DeviceClusterInfo info = ds.getDeviceClusterInfo(did);

	        if (info == null) return null;
            return info.hostName;
        } 
	    catch (Exception ne) {
            ne.printStackTrace();
	        return null;
	    }
    }
    
    /**
     * Fills mapNodes as a side effect, keyed by hostname; a repeated hostname overwrites the
     * earlier entry. It returns the service's list as is, possibly empty, or null on lookup
     * failure, a null list or an exception.
     */
    private List getSortedNodes(Map mapNodes) {
		InitialContext ctx = null;        

	    try {
            DeviceServiceItf ds = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB.remote");
            if (ds == null) {
                return null;
            }
            List hosts = ds.getDeviceConnectionStatsByHostname();

            if ( hosts != null && hosts.size() > 0 ) {
            	 for ( Object obj: hosts) {
            		 DeviceNodeSorting dns = (DeviceNodeSorting) obj; 
            		 mapNodes.put(dns.hostname, obj);
            	 }
            }
            return hosts; 	    
		} 
        catch (Exception ne) {
            ne.printStackTrace();
            return null;
        }
    }

    public String getIpAddress() {
		List<JmpIPAddress> nodeList = ((JmpTopologyChangeService)CurrentServiceContainer.getServiceContainer().getService(JmpTopologyChangeService.MY_NAME).getValue()).getNodeList();

	    List dnsList = null;
        HashMap<String, DeviceNodeSorting> hmNodes = new HashMap<String, DeviceNodeSorting>();
	    // hmNodes must be filled here before the search below, which treats a missing key as "no
	    // devices yet".
	    dnsList = getSortedNodes(hmNodes);
	    if (dnsList == null) {
	    	return nextAvailable(nodeList);
	    }

	    StringBuffer sbuf =new StringBuffer();
	    sbuf.append("Cluster has " + nodeList.size() + " nodes ---");
	    for (int i = 0; i < dnsList.size(); i++) {
	    	DeviceNodeSorting aDNS = (DeviceNodeSorting) dnsList.get(i);
	    	sbuf.append("(" + aDNS.hostname + " : " + aDNS.sum + ")");	    		
	    }
	    // One warn line lists every reported host with its device sum, for example "Cluster has 3
	    // nodes ---(a : 120)(b : 40)".
	    logger.warn(sbuf.toString());
	    
	    //Search for a node that has not device connected yet
    	for(int cursor = 0; cursor < nodeList.size(); cursor++ )
        {
	    	JmpIPAddress jmpAddress = nodeList.get(cursor);
	    		
	    	String hostName = jmpAddress.getHostName();
	    	// trimMasterOrSlave returns its argument unchanged, so this is an exact host-name
	    	// match. The first node in node-list order with no stats entry wins.
	    	if(hmNodes.get(DeleteNodeLoadBalancePolicy.trimMasterOrSlave(hostName)) == null) {

				currentCursor = cursor;
				return jmpAddress.getIpAddress();
	    	}
	    }
	    
	    //Search for a node with the least number of devices connected 
	    for (int i = 0; i < dnsList.size(); i++) {
	    	DeviceNodeSorting aDNS = (DeviceNodeSorting) dnsList.get(i);
	    	// With cap 7500 and stats [(a,7600),(b,3000)], a is skipped and b is chosen if b is in
	    	// the node list. A stats host that is absent from the node list is passed over, and
	    	// the search moves on to the next entry.
	    	if ( aDNS.sum < MAX_NUMBER_OF_DEVICES_PER_NODE ) { //has not yet reached the limit of devices connected
	    		for(int cursor = 0; cursor < nodeList.size(); cursor++ )
	    		{
			    	JmpIPAddress jmpAddress = nodeList.get(cursor);
			    	String hostName = jmpAddress.getHostName();
	    		
			    	if(aDNS.hostname.equals(DeleteNodeLoadBalancePolicy.trimMasterOrSlave(hostName)))
	    			{		    		
							currentCursor = cursor;
							return jmpAddress.getIpAddress();
	    			}
	    		}
	    	}
	    }
	    
	    //no good one is found
	    return ""; 
    }
    
    private String nextAvailable(List<JmpIPAddress> nodeList)
    {
        // Clamps the stored cursor to the last index, so a cursor of 5 with 3 nodes picks index 2.
        // An empty list gives index -1, and get throws IndexOutOfBoundsException.
        int cursor = Math.min(nodeList.size() - 1, currentCursor);

        JmpIPAddress jmpAddress = nodeList.get(cursor);
        return jmpAddress.getIpAddress();
    }
}
