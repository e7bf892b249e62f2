/*
 * JBoss clustering load balance policy that picks a target by how devices are connected to each
 * node. chooseTarget looks up the device service through JNDI on localhost and gets a list of host
 * names from it. It first prefers a target whose host is absent from that list. Otherwise it takes
 * the first listed host that matches a target, and failing that it uses the target at the family's
 * cursor. Whatever index is chosen is written back as the family's cursor.
 */
package net.jalnero.jmp.cmp.ha;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;

import org.apache.log4j.Logger;
import org.jboss.ha.framework.interfaces.FamilyClusterInfo;
import org.jboss.ha.framework.interfaces.HARMIClient;
import org.jboss.ha.framework.interfaces.LoadBalancePolicy;
import org.jboss.invocation.Invocation;
import org.jboss.remoting.InvokerLocator;

public class DMLAppInitLoadBalancePolicy implements LoadBalancePolicy {

    private static final Logger logger =
	Logger.getLogger(DMLAppInitLoadBalancePolicy.class);

    public void init(HARMIClient father) {
    }

    /**
     * Resolves a device ID to its cluster host name. Returns null if the service or its cluster
     * info is null, or if the naming lookup fails.
     */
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

    /**
     * Returns null when the service lookup gives null or throws NamingException, and chooseTarget
     * then falls back to the cursor target.
     */
    private List getSortedNodes() {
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

	    return ds.getDeviceConnectionStatsByHostname();

	} catch(NamingException ne) {
	    ne.printStackTrace();
	}
	return null;
    }

    /**
     * Clamps the stored cursor to the last index, so with 3 targets and a cursor of 5 it returns
     * targets.get(2).
     */
    private Object nextAvailable(FamilyClusterInfo clusterFamily) {
	ArrayList targets = clusterFamily.getTargets();
	int cursor = Math.min( targets.size() - 1, clusterFamily.getCursor());

	return targets.get( cursor );
    }

    public Object chooseTarget(FamilyClusterInfo clusterFamily) {
	int cursor = clusterFamily.getCursor();
	List nodes = null;

	nodes = getSortedNodes();

	if(nodes == null) {
	    return nextAvailable(clusterFamily);
	}

	ArrayList targets = clusterFamily.getTargets();

	if(targets.size() == 0) {
	    return null;
	}

	System.out.println("Cluster has " + targets.size() + " nodes");
	int i;
	int found = 0;
	

	// Fewer host names than targets means at least one target host has no entry. For example,
	// hosts [a] with targets [a, b] selects b at index 1.
	if(nodes.size() < targets.size()) {
	    //At least on node needs to be selected that currently has no 
	    //device connections
	    for(cursor = 0; cursor < targets.size(); cursor++) {
		found = 0;
		InvokerLocator target = (InvokerLocator)(targets.get(cursor));
		logger.info("fabric node target host ----" + target.getHost() + "-------");

		for(i = 0; i < nodes.size(); i++) {
		    String hname = (String)nodes.get(i);
		    if(hname.equals( target.getHost() )) {
			found = 1;
			break;
		    }
		}	
		if(found == 0) {
		    clusterFamily.setCursor(cursor);
		    return targets.get( cursor );
		}
	    }
	}
	//Will get here if all nodes have at least one device connection
	for(i = 0; i < nodes.size(); i++) {
	    String hname = (String)nodes.get(i);	

	    for(cursor = 0; cursor < targets.size(); cursor++) {
		InvokerLocator target = 
		    (InvokerLocator)(targets.get(cursor));
		logger.info("fabric node target host ----" + 
			    target.getHost() + "-------");
		
		if(hname.equals( target.getHost() )) {
		    clusterFamily.setCursor(cursor);
		    return targets.get( cursor );
		}
	    }	
	}

	return nextAvailable(clusterFamily);
    }

    /**
     * Ignores both arguments and returns null.
     */
    public Object chooseTarget(FamilyClusterInfo clusterFamily, Invocation routingDecision) {
	return null;
    }
}
