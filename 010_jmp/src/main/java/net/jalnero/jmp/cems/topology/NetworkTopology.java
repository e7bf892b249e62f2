/*
 * Contract for reading topology: the default one, all subnetworks, or one subnetwork's nodes and
 * links.
 */
package net.jalnero.jmp.cems.topology;

import java.util.List;

import net.jalnero.jmp.cems.inventory.MultiLayerSubnetwork;

public interface NetworkTopology {
    
    TopologyTO getTopology();
    List<MultiLayerSubnetwork> findAllTopologies();
    TopologyTO getTopologyById(MultiLayerSubnetwork multiLayerSubnetwork);
}
