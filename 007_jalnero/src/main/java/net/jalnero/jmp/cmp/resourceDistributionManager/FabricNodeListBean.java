/*
 * Carries a list of FabricNodeMO with an action name, a minute count that defaults to 1 and a
 * message built from the action when none is given.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.util.List;

public class FabricNodeListBean {
	private List<FabricNodeMO> nodeList;
	private String message = "";
	private String action;
	private Integer minutes = 1;
	public void setAction(String data) {
		this.action = data;
	}
	
	public String getAction() {
		return this.action;
	}
	/**
	 * Falls back to a fixed prefix plus the current action, so setAction must run first. With
	 * action "restart", setMessage("") stores the prefix followed by "restart"; without the action
	 * set, it stores the prefix followed by "null".
	 */
	public void setMessage(String msg) {
		if (msg != null && !msg.isEmpty()) this.message = msg;
		else 
			this.message = "Junos Space " + this.action;
	}
	public String getMessage() {
		return this.message;
	}
	public Integer getMinutes() {
		return minutes;
	}
	public void setMinutes(Integer minutes) {
		this.minutes = minutes;
	}
	public List<FabricNodeMO> getNodes() {
		return nodeList;
	}
	
	public void setNodes(List<FabricNodeMO> nodes){
		this.nodeList = nodes;
	}
}
