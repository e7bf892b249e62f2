package net.jalnero.jmp.cems.topology;

import java.io.Serializable;

/**
 * A node of a topology.
 */
public class NodeTO implements Serializable {
}
