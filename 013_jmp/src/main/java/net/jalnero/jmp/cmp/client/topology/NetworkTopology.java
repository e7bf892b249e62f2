/*
 * Gives a topology's nodes as NodeTO objects and its links untyped.
 */
package net.jalnero.jmp.cmp.client.topology;

import java.util.ArrayList;

public interface NetworkTopology {
	public ArrayList<NodeTO> getNodes();
	public ArrayList getLinks();
}
