/*
 * Picks the EJB client target node: the first connected node when there is one, else the first
 * available node; both branches of each inner test return element 0, so array order alone decides.
 */
package net.jalnero.jmp.cmp.ha;

import org.jboss.ejb.client.ClusterNodeSelector;

/**
 * This class represents remote node selection for device.
 */
public class DeviceClusterNodeSelector implements ClusterNodeSelector {
	public String selectNode (String clusterName, String[] connectedNodes, String[] availableNodes) {
        if (connectedNodes.length > 0) {
            if (connectedNodes.length == 1) {
                return connectedNodes[0];
            } else {
                return connectedNodes[0];
            }
        } else {
            if (availableNodes.length == 1) {
                return availableNodes[0];
            } else {
                return availableNodes[0];
            }

        }
    }	
}
