/*
 * Keeps a count of device connections per node in the Infinispan cache named nodelist, reached
 * through the JBoss service container's infinispan singleton service, under keys of the form
 * DeviceConnStat- followed by the node IP. Counts are adjusted, read or cleared by node IP.
 * needToBeBalanced compares one node's count with the other nodes listed by the topology change
 * service to decide whether that node carries more than some peer.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.List;

import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeService;
import net.jalnero.jmp.cmp.resourceDistributionManager.JmpIPAddress;

import org.apache.log4j.Logger;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

public class DeviceConnectionCache
{
	private static final Logger logger = Logger.getLogger(DeviceConnectionCache.class);
    
	/**
	 * A read-modify-write of the counter, synchronized on the class, which serializes only callers
	 * in this JVM along with removeDeviceConnectionCount. A missing entry counts as 0, so a first
	 * call with change -1 stores -1. If the service is absent nothing is written, and exceptions
	 * are only logged.
	 */
	public static final synchronized void setDeviceConnectionCount(String nodeIP, int change)
	{
    	try{
    		ServiceController<?> container = CurrentServiceContainer.getServiceContainer().getService(ServiceName.JBOSS.append("infinispan", "singleton"));
    		if (container != null) {
    			EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
    			String key = "DeviceConnStat-" + nodeIP;
    			Integer connectionStat = (Integer) manager.getCache("nodelist").get(key);
    			if (connectionStat == null)
    				connectionStat = new Integer (0);
    			Integer newStatus = connectionStat.intValue() + change;
    			manager.getCache("nodelist").put(key, newStatus);
    		}
    	}catch (Exception ex) {
    		logger.error("Failed to load cache " + ex);
    	}
	}	
	/**
	 * Returns 0 for a node with no entry, and -1 both when the cache service is absent and when
	 * the lookup throws.
	 */
	public static int getDeviceConnectionCount(String nodeIP)
	{
    	try{
    		ServiceController<?> container = CurrentServiceContainer.getServiceContainer().getService(ServiceName.JBOSS.append("infinispan", "singleton"));
    		if (container != null) {
    			EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
    			String key = "DeviceConnStat-" + nodeIP;
    			Integer connectionStat = (Integer) manager.getCache("nodelist").get(key);
    			if (connectionStat == null)
    				return 0;
    			return connectionStat.intValue();
    		}
    		return -1;
    	}catch (Exception ex) {
    		logger.error("Failed to load cache " + ex);
    		return -1;
    	}
	}	
	public static final synchronized void removeDeviceConnectionCount(String nodeIP)
	{
		try{
    		ServiceController<?> container = CurrentServiceContainer.getServiceContainer().getService(ServiceName.JBOSS.append("infinispan", "singleton"));
    		if (container != null) {
    			EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
    			String key = "DeviceConnStat-" + nodeIP;
    			Integer connectionStat = (Integer) manager.getCache("nodelist").get(key);
    			// Removing only when an entry exists makes the call a no-op for unknown nodes.
    			if (connectionStat != null) {
    				manager.getCache("nodelist").remove(key);
    			}
    		}
    	}catch (Exception ex) {
    		logger.error("Failed to load cache " + ex);
    	}
	}
    public static boolean needToBeBalanced(String nodeIP)
    {
    	JmpTopologyChangeService service = (JmpTopologyChangeService)CurrentServiceContainer.getServiceContainer().
				  getService(JmpTopologyChangeService.MY_NAME).getValue();
		List<JmpIPAddress> nodeList = service.getNodeList();
		// With no node list, or only one node, there is no peer to shift load to.
		if (nodeList == null || nodeList.size() == 1) {
			return false;
		}
		int count = DeviceConnectionCache.getDeviceConnectionCount(nodeIP);
		// A node whose count is zero, negative or unreadable (-1) never needs balancing.
		if (count <= 0)
			return false;
		for(JmpIPAddress aAddr : nodeList) {
			String aIP = aAddr.getIpAddress();
			if (aIP.equals(nodeIP))
				continue;
			int rCount = DeviceConnectionCache.getDeviceConnectionCount(aIP);
			// Returns true at the first peer with a strictly lower count. For example, 5 here
			// against peers at 5 and 3 gives true at the second peer, while 3 here against 5 and 4
			// gives false. A peer whose read fails counts as -1, which is lower than any positive
			// count.
			if (count > rCount)
				return true;
		}
		
    	return false;
    }		
}
