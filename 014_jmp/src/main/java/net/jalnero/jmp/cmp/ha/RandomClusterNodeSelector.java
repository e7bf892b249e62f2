/*
 * Picks an EJB cluster node at random, preferring already connected nodes and falling back to the
 * available ones, with a fresh Random made on every call. A single candidate is returned directly.
 * Only a random pick among several available nodes is logged, at warn level, together with both
 * arrays and the chosen node.
 */
package net.jalnero.jmp.cmp.ha;

import java.util.Arrays;
import java.util.Random;

import org.apache.log4j.Logger;
import org.jboss.ejb.client.ClusterNodeSelector;

public class RandomClusterNodeSelector implements ClusterNodeSelector {
    private static final Logger logger = Logger.getLogger(RandomClusterNodeSelector.class);

    public RandomClusterNodeSelector() {
    }

    public String selectNode(String clusterName, String[] connectedNodes, String[] availableNodes) {
    	Random random = new Random();
        if (connectedNodes.length > 0) {
            if (connectedNodes.length == 1) {
                return connectedNodes[0];
            } else {
                int randomConnectedNode = random.nextInt(connectedNodes.length);
                return connectedNodes[randomConnectedNode];
            }
        } else {
            if (availableNodes.length == 1) {
                return availableNodes[0];
            } else {
                int randomSelection = random.nextInt(availableNodes.length);
                logger.warn("connected: "+Arrays.toString(connectedNodes));
                logger.warn("avail nodes: "+Arrays.toString(availableNodes));
                logger.warn("selected:" + availableNodes[randomSelection]);
                return availableNodes[randomSelection];
            }

        }
    }
}
