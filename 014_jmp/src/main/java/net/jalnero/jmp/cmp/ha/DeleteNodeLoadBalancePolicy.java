/*
 * Picks the cluster target for a delete-node job so that it runs on a node other than the one
 * being deleted. The job instance ID on the current thread fetches the job's serialized arguments
 * from JobManager, and the first deserialized argument is the deleted IP. The first load balancer
 * node whose IP differs from it supplies the target host name. That name is then matched against
 * the cluster targets.
 */
package net.jalnero.jmp.cmp.ha;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.jalnero.jmp.cmp.jobManager.JobInstanceIdContainer;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;
import org.jboss.ha.framework.interfaces.FamilyClusterInfo;
import org.jboss.ha.framework.interfaces.HARMIClient;
import org.jboss.ha.framework.interfaces.LoadBalancePolicy;
import org.jboss.invocation.Invocation;
import org.jboss.remoting.InvokerLocator;

/**
 * route the jms request for the delete node job
 * to a fabric node other than the deleted one
 */
public class DeleteNodeLoadBalancePolicy implements LoadBalancePolicy {

    private static Logger logger = Logger.getLogger(DeleteNodeLoadBalancePolicy.class);

    public DeleteNodeLoadBalancePolicy () {
    }
    
    private ResourceDistributionManagerInterface getDRM(){
	return (ResourceDistributionManagerInterface)
	    JxServiceLocator.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
    }

    public Object chooseTarget(FamilyClusterInfo clusterFamily) 
    {
	String targetHost = null;

	// The job instance ID must already be set on this thread, or the wrong arguments are read.
	int jobId  = JobInstanceIdContainer.getJobInstanceId();	   	
	JobManager jm = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB");
	Serializable args = jm.getJobArguments(jobId);
	try {
	    ClassLoader cl = this.getClass().getClassLoader();

	    // Argument types in order, with index 2 passed as the schedule position. Only element 0,
	    // the deleted IP, is read here.
	    String[] classNames  = {"java.lang.String", "java.lang.String", "net.jalnero.jmp.ScheduleContext"};

	    int scheduleIndex = 2;

	    Object[] varArgs = JobUtils.deserializeObjects(cl, (byte[])args,
							   classNames,
							   scheduleIndex);
	    String deletedIP = (String) varArgs[0];

	    ResourceDistributionManagerInterface drm = getDRM();

	    // Nodes are skipped by IP but the target is taken by host name, so the host names must
	    // match the InvokerLocator hosts.
	    Collection<FabricNodeMO> dbNodes = drm.getLoadBalancerNodes();
	    for (FabricNodeMO dbNode  : dbNodes) {
	    	logger.info("deletedIp: " + deletedIP + " DBNode Ip: " + dbNode.getIp());
	    	if (deletedIP.equals(dbNode.getIp()))
	    		continue;   //skip the deleted node
	    	targetHost = dbNode.getHost();
	    	logger.warn("Target DBNode Ip: " + dbNode.getIp());
	    	break; //the first remaining node is the target
	    }
	} catch (Exception e) {
	    logger.error("Deserialize failed");
	}

	//use the one node that has not been deleted
	ArrayList targets = clusterFamily.getTargets();
	int cursor;
	for(cursor = 0; cursor < targets.size(); cursor++) {
	    InvokerLocator target = (InvokerLocator)(targets.get(cursor));
	    logger.info("target Host: " + targetHost + " cluster Host: " + target.getHost());
	    if(targetHost != null && targetHost.equals( target.getHost() )) {
		clusterFamily.setCursor(cursor);
		logger.warn("Target node for delete node job: " + targetHost);
		return targets.get(cursor);
	    }
	}

	// Unlike the other policies, there is no fallback to the cursor: with no match the result is
	// null.
	return null;
    }

    public void init(HARMIClient father) {}

    public Object chooseTarget(FamilyClusterInfo clusterFamily, Invocation routingDecision) {
		return null;
    }
}
