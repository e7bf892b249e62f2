/*
 * Serializable carrier of topology nodes and links, filled by appending through the add methods.
 * The getters return the backing lists themselves, so callers see later additions and can change
 * the contents.
 */
package net.jalnero.jmp.cems.topology;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class TopologyTO implements Serializable {

    ArrayList<NodeTO> listNodes = new ArrayList<NodeTO>();
    ArrayList<TopologyLink> listLinks = new ArrayList<TopologyLink>();

    public TopologyTO() {}

    public Collection<NodeTO> getTopologyNodes() {
        return listNodes;
    }

    public Collection<TopologyLink> getTopologyLinks() {
        return listLinks;
    }

    public void addTopologyNode(NodeTO aNode) {
        listNodes.add(aNode);
    }

    public void addTopologyLink(TopologyLink aLink) {
        listLinks.add(aLink);
    }

}
