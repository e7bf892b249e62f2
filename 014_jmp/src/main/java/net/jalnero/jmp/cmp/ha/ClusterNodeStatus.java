/*
 * Serializable record that pairs a node's IP string with an UP or DOWN status. Both fields stay
 * null until their setters are called.
 */
package net.jalnero.jmp.cmp.ha;

import java.io.Serializable;

//network node status data structure
public class ClusterNodeStatus implements Serializable {

    private String ip;
    private NodeStatus status;

    public enum NodeStatus { UP, DOWN };
    public void setNodeIp(String ipAddr) {
	ip = ipAddr;
    }
    public String getNodeIp() {
	return ip;
    }
    public void setNodeStatus(NodeStatus st) {
	status = st;
    }
    public NodeStatus getNodeStatus() {
	return status;
    }
}
