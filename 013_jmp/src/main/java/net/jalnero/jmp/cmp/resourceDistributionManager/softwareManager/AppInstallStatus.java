/*
 * Records the outcome of installing one application across a fixed set of nodes and renders it as
 * text separated by <br> tags. Two parallel arrays hold each node's address and int status at the
 * same index, and callers fill both by index. getNodeCount reports the array length, not how many
 * slots were filled. A non-zero pre-install status ends the job summary before any node is listed.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.io.Serializable;

public class AppInstallStatus implements Serializable {
	/*
	 * This class records the status of the application installation.
	 */    
	int jobInstandId;
	String appName;
	int preInstallStatus;  // 0 - succeeded, else failed
	int installStatus;
    int[] nodeStatus;
    String[] nodeIps;
    
	/**
	 * The size is the node count and cannot change later; indexes 0 to size-1 are valid. An
	 * unfilled slot keeps status 0 and a null address, so it reads as success in both summaries. A
	 * negative size throws NegativeArraySizeException.
	 */
	public AppInstallStatus(int size) {
	    nodeStatus = new int[size];
	    nodeIps = new String[size];
	}
	public int getJobInstandId() {
		return jobInstandId;
	}
	public void setJobInstandId(int id) {
		this.jobInstandId = id;
	}

	public int getPreInstallStatus() {
		return preInstallStatus;
	}
	public void setPreInstallStatus(int status) {
		this.preInstallStatus = status;
	}
    public int getInstallStatus() {
        return installStatus;
    }
    public void setInstallStatus(int status) {
        this.installStatus = status;
    }	
    public String getAppName() {
		return appName;
	}
	public void setAppName(String name) {
		this.appName = name;
	}
    /**
     * An index outside the constructed size throws ArrayIndexOutOfBoundsException, here and in the
     * other indexed accessors.
     */
    public int getNodeStatus(int index) {
        return nodeStatus[index];
    }
    public void setNodeStatus(int index, int status) {
        this.nodeStatus[index] = status;
    }
    public String getNodeIp(int index) {
        return nodeIps[index];
    }
    public void setNodeIp(int index, String ip) {
        this.nodeIps[index] = ip;
    }
    public int getNodeCount() {
    	return nodeIps.length;
    }
    
    /*
     * Builds the job result summary: the pre-install failure reason,
     * or the status of each node.
     */
    public String getJobResultSummary() {
    	StringBuffer summary = new StringBuffer();
    	int nodeCnt = this.nodeIps.length;
        int preInstallCheck = this.preInstallStatus;
    	summary.append(appName).append(" installation status:").append("<br>");
    	// Any non-zero pre-install status reports FAILED and returns without node lines. Only 1, 2
    	// and 5 add a reason line, so a status of 3 gives just the header and the FAILED line.
    	if (preInstallCheck != 0) {
    		summary.append("Status: ").append(" FAILED").append("<br>");
    	    if (preInstallCheck == 1){
                summary.append("Reason: ").append("Version mismatch ").append("<br>");
            } else if (preInstallCheck == 2){
                summary.append("Reason: ").append("platform version mismatch ").append("<br>");
            } else if (preInstallCheck == 5){
                summary.append("Reason: ").append("application in deployed state ").append("<br>");
            }
    	    return summary.toString();
    	}
		// For each node, 0 prints SUCCESS, 1 prints N/A and any other value prints FAILED. For
		// example, two nodes at statuses 0 and 4 give one SUCCESS line and one FAILED line.
		for (int i=0; i<nodeCnt; i++) {
	        int statIndex = this.nodeStatus[i];
	        String ip = this.nodeIps[i];
	        if (statIndex == 0) {
	           summary.append("Node ").append(ip).append(": SUCCESS,").append("<br>");
	        } else if (statIndex == 1) {
	           summary.append("Node ").append(ip).append(": N/A,").append("<br>");
	        } else {
	           summary.append("Node ").append(ip).append(": FAILED,").append("<br>");
	        }
		}
		return summary.toString();
    }
    

    /*
     * Builds the install result summary listing the nodes where the
     * installation succeeded and where it failed.
     */    
    public String getInstallResultSummary(String appName) {
    	StringBuffer successSummary = new StringBuffer();
    	StringBuffer failedSummary = new StringBuffer();
    	int nodeCnt = this.nodeIps.length;
        // Uses the appName argument, not the stored field, for the heading line.
        String msg = appName + ":" + "<br>";
        successSummary.append("Succeessfully installed on nodes: ");
        failedSummary.append("And failed on nodes: ");
        int successCount = 0;
        int failedCount = 0;
        // Unlike the job summary, status 1 counts as failed here, because only 0 is treated as
        // success.
        for (int i=0; i<nodeCnt; i++) {
            int statIndex = this.nodeStatus[i];
            String ip = this.nodeIps[i];
            if (statIndex == 0){
                // Each address is followed by a comma and a space, so both lists end with a
                // trailing separator.
                successSummary.append(ip).append(", ");
                successCount++;
            } else {
                failedSummary.append(ip).append(", ");
                failedCount++;
            }
        }
        // Both lists appear only when both counts are non-zero. For example, nodes at statuses 0,
        // 0 and 2 give the heading, two addresses after the success phrase, a <br>, then one
        // address after the failure phrase.
        if (successCount > 0 && failedCount > 0){
            String returnString = successSummary.toString() + "<br>" + failedSummary.toString();
            return msg+returnString;
        } else if(successCount > 0){
            return msg+successSummary.toString();
        } else if(failedCount > 0){
            return msg+failedSummary.toString();
        }
        // no nodes
        return null;
    }    
}
