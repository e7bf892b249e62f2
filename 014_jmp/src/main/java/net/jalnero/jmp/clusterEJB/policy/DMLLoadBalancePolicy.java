/*
 * Chooses the node for the current thread's device from the DeviceIDInfo held in
 * DeviceIDContainer. A non-zero deviceID is resolved through the device service to the IP of the
 * node holding that device. When deviceID is zero, a non-null nodeAddr is used as given. Any case
 * that leaves no address falls back to ServerInfo.getHostIP.
 */
package net.jalnero.jmp.clusterEJB.policy;

import java.util.List;

import javax.naming.InitialContext;

import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.ha.DeviceIDContainer;
import net.jalnero.jmp.cmp.ha.DeviceIDInfo;
import net.jalnero.jmp.cmp.ha.JMPLoadBalancingPolicy;
import net.jalnero.jmp.cmp.resourceDistributionManager.JmpIPAddress;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;

import org.apache.log4j.Logger;

public class DMLLoadBalancePolicy implements JMPLoadBalancingPolicy {
	private static final Logger logger = Logger.getLogger(DMLLoadBalancePolicy.class);

    private int currentCursor;

    /**
     * Returns the device's nodeIP, or null if the service lookup fails, no cluster info exists, or
     * an exception is thrown.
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
            return info.nodeIP;
        } 
	    catch (Exception ne) {
            ne.printStackTrace();
            return null;
        }
    }


    private String nextAvailable(List<JmpIPAddress> nodeList)
    {
        int cursor = Math.min(nodeList.size() - 1, currentCursor);

        JmpIPAddress jmpAddress = nodeList.get(cursor);
        return jmpAddress.getIpAddress();
    }

    public String getIpAddress() {
		DeviceIDInfo didInfo = DeviceIDContainer.getDeviceID();
		String ipAddr = null;
		if(didInfo != null) {
		    // deviceID takes precedence. If it is non-zero but the lookup returns null, nodeAddr
		    // is never consulted and the host IP is used.
		    if(didInfo.deviceID != 0) {
		    	ipAddr = getNodeInfo(didInfo.deviceID);
		    } else if (didInfo.nodeAddr != null) {
		    	ipAddr = didInfo.nodeAddr;
		    }
		}
		if(ipAddr == null) {
			ipAddr = ServerInfo.getHostIP();
		}
		return ipAddr;
	}
}
