/*
 * Holds a node list for display, together with an action label and a message built from it.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.util.List;

import org.apache.log4j.Logger;

public class FabricNodeListBean{
	private static Logger logger = Logger.getLogger(FabricNodeListBean.class);
	private List<FabricNodeMO> nodeList;
	private String message = "";
	private String action;

	public void setAction(String data) { 
		this.action = data;
	}
	public String getAction() {
		return this.action;
	}
	/**
	 * A null or empty msg falls back to a fixed prefix followed by action, so setAction should run
	 * first. For example, action "restart" with msg "" gives the prefix plus " restart"; with
	 * action unset the suffix is "null".
	 */
	public void setMessage(String msg) { 
		this.message = ((msg != null) && !msg.isEmpty()) ? msg : "Junos Space "+this.action;
	}
	public String getMessage() {
		return this.message;
	}
	public List<FabricNodeMO> getNodes() {
		return nodeList;
	}
	public void setNodes(List<FabricNodeMO> list) {
		this.nodeList = list;
	}
}
