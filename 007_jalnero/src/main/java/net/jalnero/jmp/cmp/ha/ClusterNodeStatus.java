/*
 * Holds one cluster node's IP address and its status, one of four states, as a serializable value
 * set and read through accessors.
 */
package net.jalnero.jmp.cmp.ha;

import java.io.Serializable;

public class ClusterNodeStatus implements Serializable{

	private String ip;
	private NodeStatus status;
	public enum NodeStatus {UP, DOWN, TO_BE_DOWN, TO_BE_REBOOT};
	public void setNodeIp(String ipAddr) {ip = ipAddr;};
	public String getNodeIp() {return ip;};

	public void setNodeStatus(NodeStatus st) {status = st;};
	public NodeStatus getNodeStatus(){return status;};

}
