package net.jalnero.jmp.cems.topology;

import java.io.Serializable;

/**
 * A link between two nodes of a topology.
 */
public class TopologyLink implements Serializable {
}
