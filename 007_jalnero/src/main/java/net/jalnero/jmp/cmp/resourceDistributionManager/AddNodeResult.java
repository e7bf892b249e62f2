/*
 * Collects the outcome of each step of adding a node and turns it into HTML text with lines
 * separated by "<br>". Steps store int statuses, and the summary methods treat only the value 1 as
 * success. getJobResultSummary covers node and NMA configuration, getAddDevicesSummary covers the
 * device update, and getSpecialNodeJobResultSummary walks the special-node steps in order. That
 * walk uses the private helpers for FMPM backup, restore and the space-node update. The message,
 * specialNodeType and primarySpecialNode fields change wording only in the failure branches.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

public class AddNodeResult implements Serializable{
	/**
	 * Every int status below is read as success only when it equals 1. Any other value, including
	 * the default 0 of a field never set, prints as a failure wherever a summary checks it.
	 */
	int jobInstandId;
	int configNodeStatus;
	int updateDeviceStatus;
	int configNmaStatus;
	int installSpecialNodeAgent;
	int getNodeConfFile;
	int createSecureConnection;
	int saveSpecialNodeDetails;
	int backupFMPMData;
	int restoreFMPMData;
	int validateSpecialNode;
	int updateAllSpaceNodes;
	/**
	 * Starts empty, so failure lines that append it show nothing extra unless a step stored text
	 * here.
	 */
	String message = "";
	/**
	 * Matched against SPECIALNODE_TYPE_FMPM only when the FMPM backup did not succeed; starting as
	 * "" keeps it non-null until a caller sets null.
	 */
	String specialNodeType = "";
	/**
	 * Defaults to true. When false, a restore that did not succeed prints "NA" instead of
	 * "Failed", and so does an FMPM backup that did not succeed.
	 */
	boolean primarySpecialNode = true;
	private static final long serialVersionUID = -3960545132747275928L;
	public final static String SPECIALNODE_TYPE_FMPM = "FMPM";
	/**
	 * When passed as the node name to getAddDevicesSummary, it swaps the name and IP lines for a
	 * single "New Space VIP" line.
	 */
	public final static String SPACENODE_VIP_CHANGE = "spaceNodeVIPChange";
	
	public int getJobInstandId() {
		return jobInstandId;
	}
	public void setJobInstandId(int jobInstandId) {
		this.jobInstandId = jobInstandId;
	}
	public int getConfigNodeStatus() {
		return configNodeStatus;
	}
	public void setConfigNodeStatus(int configNodeStatus) {
		this.configNodeStatus = configNodeStatus;
	}
	public int getUpdateDeviceStatus() {
		return updateDeviceStatus;
	}
	public void setUpdateDeviceStatus(int updateDeviceStatus) {
		this.updateDeviceStatus = updateDeviceStatus;
	}
	public int getConfigNmaStatus() {
		return configNmaStatus;
	}
	public void setConfigNmaStatus(int configNmaStatus) {
		this.configNmaStatus = configNmaStatus;
	}
	public int getInstallSpecialNodeAgent() {
		return installSpecialNodeAgent;
	}
	public void setInstallSpecialNodeAgent(int installSpecialNodeAgent) {
		this.installSpecialNodeAgent = installSpecialNodeAgent;
	}
	public int getCreateSecureConnection() {
		return createSecureConnection;
	}
	public void setCreateSecureConnection(int createSecureConnection) {
		this.createSecureConnection = createSecureConnection;
	}
	public int getSaveSpecialNodeDetails() {
		return saveSpecialNodeDetails;
	}
	public void setSaveSpecialNodeDetails(int saveSpecialNodeDetails) {
		this.saveSpecialNodeDetails = saveSpecialNodeDetails;
	}
	public int getBackupFMPMData() {
		return backupFMPMData;
	}
	public void setBackupFMPMData(int backupFMPMData) {
		this.backupFMPMData = backupFMPMData;
	}
	public int getRestoreFMPMData() {
		return restoreFMPMData;
	}
	public void setRestoreFMPMData(int restoreFMPMData) {
		this.restoreFMPMData = restoreFMPMData;
	}
	public boolean isPrimarySpecialNode() {
		return primarySpecialNode;
	}
	public void setPrimarySpecialNode(boolean primarySpecialNode) {
		this.primarySpecialNode = primarySpecialNode;
	}
	public int getValidateSpecialNode() {
		return validateSpecialNode;
	}
	public void setValidateSpecialNode(int validateSpecialNode) {
		this.validateSpecialNode = validateSpecialNode;
	}
	public int getUpdateAllSpaceNodes() {
		return updateAllSpaceNodes;
	}
	public void setUpdateAllSpaceNodes(int updateAllSpaceNodes) {
		this.updateAllSpaceNodes = updateAllSpaceNodes;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSpecialNodeType() {
		return specialNodeType;
	}
	public void setSpecialNodeType(String specialNodeType) {
		this.specialNodeType = specialNodeType;
	}
	
	/**
	 * Always prints the name and IP header. It then prints one line each for node config and NMA
	 * config, and these two checks don't depend on each other.
	 */
	public String getJobResultSummary(String nodeName, String nodeIpAddress) {
		StringBuffer configNodeSummary = new StringBuffer();
		
		configNodeSummary.append("Add Node Results:").append("<br>");
		configNodeSummary.append("Node name: ").append(nodeName).append("<br>");
		configNodeSummary.append("Node IP: ").append(nodeIpAddress).append("<br>");
		
		// Any value other than 1 is reported as a duplicate IP or name for the given address, not
		// as a generic failure.
		if (this.configNodeStatus == 1) {
			configNodeSummary.append("Config Node status: ").append("Success").append("<br>");
		}
		else {
			configNodeSummary.append("Config Node status: ").append("duplicate ip/name for ").append(nodeIpAddress).append("<br>");
		}
		
		if (this.configNmaStatus == 1) {
			configNodeSummary.append("Config NMA status: ").append("Success").append("<br>");
		}
		else {
			configNodeSummary.append("Config NMA status: ").append("Fail").append("<br>");
		}
		return configNodeSummary.toString();
	}
	
	/**
	 * Reports steps in a chain and stops at the first step that did not succeed. For example,
	 * validate=1, install=1 and secure connection=0 give the header, "Install special node agent
	 * status: Success" and "Create secure connection: Failed", and the later steps are left out.
	 */
	public String getSpecialNodeJobResultSummary(String nodeName, String nodeIpAddress) {
		StringBuffer specialNodeSummary = new StringBuffer();
		
		specialNodeSummary.append("Add SpecialNode Results:").append("<br>");
		specialNodeSummary.append("Node name: ").append(nodeName).append("<br>");
		specialNodeSummary.append("Node IP: ").append(nodeIpAddress).append("<br>");
		
		// A failed validation is the only first-step failure that shows the stored message.
		if (this.validateSpecialNode == 1) {
			if (this.installSpecialNodeAgent == 1) {
				specialNodeSummary.append("Install special node agent status: ").append("Success").append("<br>");	
				if (this.createSecureConnection == 1) {
					specialNodeSummary.append("Create secure connection: ").append("Success").append("<br>");
					
					if (this.saveSpecialNodeDetails == 1) {
						specialNodeSummary.append("Save space node details: ").append("Success").append("<br>");
						// Reached only after validation, agent install, secure connection and save
						// have all returned 1.
						backupAndRestoreFMPMData(specialNodeSummary);
					}
					else {
						specialNodeSummary.append("Save space node details: ").append("Failed. " + this.getMessage()).append("<br>");
					}
				}
				else {
					specialNodeSummary.append("Create secure connection: ").append("Failed").append("<br>");
				}
			}
			else {
				specialNodeSummary.append("Install special node agent status: ").append("Failed").append("<br>");
			}
		}
		else {
			specialNodeSummary.append("Validate special node: ").append("Failed. " + this.getMessage()).append("<br>");
		}
		return specialNodeSummary.toString();
	}
	
	/**
	 * Calls equals on nodeName, so nodeName must not be null.
	 */
	public String getAddDevicesSummary(String nodeName, String nodeIpAddress) {
		StringBuffer allDevicesSummary = new StringBuffer();
		allDevicesSummary.append("Update all devices result:").append("<br>");
		if (nodeName.equals(SPACENODE_VIP_CHANGE)) {
			allDevicesSummary.append("New Space VIP: ").append(nodeIpAddress).append("<br>");
		}
		else {
			allDevicesSummary.append("Node name: ").append(nodeName).append("<br>");
			allDevicesSummary.append("Node IP: ").append(nodeIpAddress).append("<br>");
		}
		
		if (this.updateDeviceStatus == 1) {
			allDevicesSummary.append("Update Devices status: ").append("Success").append("<br>");
		}
		else {
			allDevicesSummary.append("Update Device status: ").append("Fail").append("<br>");
		}
		return allDevicesSummary.toString();
	}

	/**
	 * Appends to the caller's buffer in place rather than returning text. The FMPM restore line
	 * appears only after a backup that returned 1.
	 */
	private void backupAndRestoreFMPMData(StringBuffer specialNodeSummary) {
		if (this.backupFMPMData == 1) {
			specialNodeSummary.append("Backup FMPM data: ").append("Success").append("<br>");
			if (this.restoreFMPMData == 1) {
				specialNodeSummary.append("Restore FMPM data: ").append("Success").append("<br>");
				// The space-node update line is printed only when backup and restore both returned
				// 1.
				updateAllSpaceNodes(specialNodeSummary);
			}
			else {
				if (this.primarySpecialNode) {
					specialNodeSummary.append("Restore FMPM data: ").append("Failed " + this.getMessage()).append("<br>");
				}
				else {
					specialNodeSummary.append("Restore FMPM data: ").append("NA").append("<br>");
				}
			}
		}
		else {
			// The null check comes first so that a null type skips this branch. Any type other
			// than FMPM leaves no backup or restore line at all.
			if (this.specialNodeType != null && this.specialNodeType.equals(SPECIALNODE_TYPE_FMPM)) {
				if (this.primarySpecialNode) {
					specialNodeSummary.append("Backup FMPM data: ").append("Failed " + this.getMessage()).append("<br>");
				}
				else {
					// For a secondary FMPM node both lines read "NA", so the summary still lists
					// both steps.
					specialNodeSummary.append("Backup FMPM data: ").append("NA").append("<br>");
					specialNodeSummary.append("Restore FMPM data: ").append("NA").append("<br>");
				}
			}
		}
		
	}

	/**
	 * Prints the final line of the special-node chain and recurses no further.
	 */
	private void updateAllSpaceNodes(StringBuffer specialNodeSummary) {
		if (this.updateAllSpaceNodes == 1) {
			specialNodeSummary.append("Update space nodes: ").append("Success").append("<br>");
		}
		else {
			specialNodeSummary.append("Update space nodes: ").append("Failed").append("<br>");
		}
	}
}
