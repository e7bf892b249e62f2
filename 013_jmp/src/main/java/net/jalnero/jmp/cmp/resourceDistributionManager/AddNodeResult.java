/*
 * Serializable holder for the numeric outcome of adding a node: a job instance id and three status
 * codes. Two methods render the codes as summaries whose lines are separated by <br> tags. The
 * fields are package-private, so same-package code can set them directly as well as through the
 * setters.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

public class AddNodeResult implements Serializable {
	
	int jobInstandId;
	
	/**
	 * Status codes are compared only with 1, which the summaries print as success; any other
	 * value, including the default 0, is printed as a failure.
	 */
	int configNodeStatus;
	
	int updateDeviceStatus;
	
	int configNmaStatus;
	
	private static final long serialVersionUID = -3960545132747275928L;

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
	
	/**
	 * Reports node and NMA configuration but not updateDeviceStatus. Example: configNodeStatus 0
	 * and configNmaStatus 1 give a "duplicate ip/name for <nodeIp>" line, then a "Success" NMA
	 * line.
	 */
	public String getJobResultSummary(String nodeName, String nodeIp){
		StringBuffer summary = new StringBuffer();
		summary.append("Add Node Results:").append("<br>");
		summary.append("Node name: ").append(nodeName).append("<br>");
		summary.append("Node IP: ").append(nodeIp).append("<br>");
		if(configNodeStatus == 1){
			summary.append("Config Node status: ").append("Success").append("<br>");
		} else {
			summary.append("Config Node status: ").append("duplicate ip/name for ").append(nodeIp).append("<br>");
		}
		if(configNmaStatus == 1){
			summary.append("Config NMA status: ").append("Success").append("<br>");
		} else {
			summary.append("Config NMA status: ").append("Fail").append("<br>");
		}
		
		return summary.toString();
	}
	
	/**
	 * Reports only updateDeviceStatus, using the same <br>-separated header of name and IP as the
	 * job summary.
	 */
	public String getAddDevicesSummary(String nodeName, String nodeIp){
		StringBuffer summary = new StringBuffer();
		summary.append("Update all devices result:").append("<br>");
		summary.append("Node name: ").append(nodeName).append("<br>");
		summary.append("Node IP: ").append(nodeIp).append("<br>");
		if(updateDeviceStatus == 1){
			summary.append("Update Devices status: ").append("Success").append("<br>");
		} else {
			summary.append("Update Device status: ").append("Fail").append("<br>");
		}
		
		return summary.toString();
	}
	

}
