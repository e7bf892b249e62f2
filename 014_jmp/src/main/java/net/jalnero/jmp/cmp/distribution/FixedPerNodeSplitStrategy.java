/*
 * Sets the cap for the parent class's round-robin list split from the size of the fabric. The
 * parent's split calls getMaxSubJobs, and this override returns the number of nodes times the
 * per-node limit. For example, 3 nodes give 3 * 20 = 60 sub-jobs. If the node lookup throws
 * JMPException or reports zero or fewer nodes, the cap falls back to the limit for a single node.
 */
package net.jalnero.jmp.cmp.distribution;

import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class FixedPerNodeSplitStrategy extends FixedSizeListSplitStrategy {
    private static final int MAX_SUJOBS_PER_NODE = 20;
    Logger logger = Logger.getLogger(FixedPerNodeSplitStrategy.class);
 
    protected int getMaxSubJobs() {
	int maxSubJobs;
	ResourceDistributionManagerInterface rdm =
	    (ResourceDistributionManagerInterface) 
	    JxServiceLocator.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
	logger.debug("optained handleto RDM");
	// try getting no. of nodes in fabric, use default otherwise
	try {		    
	    int numNodes = rdm.getAllNodes().size();
	    logger.debug("number of nodes in fabric: " + numNodes);
	    // A zero or negative count would otherwise give a cap of zero or less.
	    if (numNodes <= 0) {
		logger.warn("Got 0 or -ve for number of fabric nodes. Using " +
			    getMaxJobsPerNode());
	 	
		maxSubJobs = getMaxJobsPerNode();
	    }
	    else {
		maxSubJobs = numNodes * getMaxJobsPerNode();
	    }
	}
	catch (JMPException e) {
	    logger.warn("Could not find no. of nodes in fabric. Using default of " + 
			getMaxJobsPerNode() + " sub-jobs", e);
	    
	    maxSubJobs = getMaxJobsPerNode();
 	}
	logger.info("Max sub-jobs result: " + maxSubJobs);
	return maxSubJobs;
    }
    /**
     * Subclasses can override this to change the limit per node without changing the sizing logic.
     */
    protected int getMaxJobsPerNode() {
	return MAX_SUJOBS_PER_NODE;
    }
}
