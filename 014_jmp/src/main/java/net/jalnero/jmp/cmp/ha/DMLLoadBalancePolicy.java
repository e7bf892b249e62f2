/*
 * Sends each call to the cluster target whose host is the node tied to the calling thread's
 * device. chooseTarget reads the DeviceIDInfo that DeviceIDContainer holds for the current thread,
 * so it must be set before the call. A nonzero device ID is resolved to a host name through the
 * device service, while ID 0 uses nodeAddr directly. If no host name results, or no target host
 * equals it, the target at the clamped cursor is returned.
 */
package net.jalnero.jmp.cmp.ha;

import java.util.ArrayList;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;

import org.jboss.ha.framework.interfaces.FamilyClusterInfo;
import org.jboss.ha.framework.interfaces.HARMIClient;
import org.jboss.ha.framework.interfaces.LoadBalancePolicy;
import org.jboss.invocation.Invocation;
import org.jboss.remoting.InvokerLocator;

public class DMLLoadBalancePolicy implements LoadBalancePolicy {

    public void init(HARMIClient father) {
    }

    private String getNodeInfo(int did) {
	InitialContext ctx = null;

	try {
	    Properties p = new Properties();
	    p.setProperty("java.naming.factory.initial",
			  "org.jnp.interfaces.NamingContextFactory");
	    p.setProperty("java.naming.factory.url.pkgs",
			  "org.jboss.naming:org.jnp.interfaces");
	    p.setProperty("java.naming.provider.url", "localhost");
	    ctx = new InitialContext(p);


	    DeviceServiceItf ds = 
		(DeviceServiceItf)ctx.lookup("cmp/DeviceServiceEJB/remote");

	    if(ds == null) {
		return null;
	    }

	    DeviceServiceItf.DeviceClusterInfo info = ds.getDeviceClusterInfo(did);

	    if(info == null) {
		return null;
	    }
	
	    return info.hostName;

	} catch(NamingException ne) {
	    ne.printStackTrace();
	}
	return null;
    }

    private Object nextAvailable(FamilyClusterInfo clusterFamily) {
	ArrayList targets = clusterFamily.getTargets();
	int cursor = Math.min( targets.size() - 1, clusterFamily.getCursor());

	return targets.get( cursor );
    }

    public Object chooseTarget(FamilyClusterInfo clusterFamily) {

	int cursor = clusterFamily.getCursor();
	DeviceIDInfo didInfo = DeviceIDContainer.getDeviceID();
	String nodeStr = null;

	// For example, DeviceIDInfo(0, "hostA") skips the service lookup and matches "hostA" directly.
	if(didInfo.deviceID != 0) {
	    nodeStr = getNodeInfo(didInfo.deviceID);
	    if(nodeStr == null) {
		return nextAvailable(clusterFamily);
	    }
	} else {
	    if(didInfo.nodeAddr == null) {
		return nextAvailable(clusterFamily);
	    }
	    nodeStr = didInfo.nodeAddr;
	}
	
	ArrayList targets = clusterFamily.getTargets();

	if(targets.size() == 0) {
	    return null;
	}

	// Plain string equality against the InvokerLocator host, so an IP address will not match a
	// target listed by name, and the call falls back to the cursor.
	for(cursor = 0; cursor < targets.size(); cursor++) {
	    InvokerLocator target = (InvokerLocator)(targets.get(cursor));
	    if(nodeStr.equals( target.getHost() )) {
		clusterFamily.setCursor(cursor);
		return targets.get( cursor );
	    }
	}

	return nextAvailable(clusterFamily);
    }

    public Object chooseTarget(FamilyClusterInfo clusterFamily, Invocation routingDecision) {
	return null;
    }
}
