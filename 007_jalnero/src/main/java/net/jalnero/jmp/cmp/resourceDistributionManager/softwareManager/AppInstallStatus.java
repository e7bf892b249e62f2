/*
 * Records an application install job: a pre-install check code, an overall install code, and
 * per-node arrays of status, IP and detail message. The constructor sizes all three arrays once.
 * Callers fill slots by index, then getJobResultSummary or getInstallResultSummary builds text
 * broken by <br>. getNodeDetailMsg locates a slot by matching its IP, and getJobResultSummary uses
 * it to add the message for jbossNode.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.io.Serializable;

public class AppInstallStatus implements Serializable {
	int jobInstandId;
	String appName;
	int preInstallStatus;
	int installStatus;
	String jbossNode;

	// per-node status
	int[] nodeStatus;
	String[] nodeIps;
	String[] detailMsg;

	/**
	 * All three arrays share length size. IPs start null, statuses start 0 (which both summaries
	 * report as success), and messages start as "None". A negative size throws
	 * NegativeArraySizeException.
	 */
	public AppInstallStatus(int size) {
		nodeStatus = new int[size];
		nodeIps = new String[size];
		detailMsg = new String[size];

		int nodeCnt = nodeIps.length;

		for (int i = 0; i < nodeCnt; i++) {
			detailMsg[i] = "None";
		}
	}

	public int getJobInstandId() {
		return jobInstandId;
	}

	public void setJobInstandId(int id) {
		jobInstandId = id;
	}

	public int getPreInstallStatus() {
		return preInstallStatus;
	}

	public void setPreInstallStatus(int status) {
		preInstallStatus = status;
	}

	public int getInstallStatus() {
		return installStatus;
	}

	public void setInstallStatus(int status) {
		installStatus = status;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String name) {
		appName = name;
	}

	public int getNodeStatus(int index) {
		return nodeStatus[index];
	}

	public void setNodeStatus(int index, int status) {
		nodeStatus[index] = status;
	}

	public String getNodeIp(int index) {
		return nodeIps[index];
	}

	public void setNodeIp(int index, String ip) {
		nodeIps[index] = ip;
	}

	public int getNodeCount() {
		return nodeIps.length;
	}

	public String getDetailMsg(int index) {
		return detailMsg[index];
	}

	public void setDetailMsg(int index, String msg) {
		detailMsg[index] = msg;
	}

	public String getJbossNode() {
		return jbossNode;
	}

	public void setJbossNode(String ip) {
		jbossNode = ip;
	}

	public String getJobResultSummary() {
		StringBuffer summary = new StringBuffer();
		int nodeCnt = nodeIps.length;
		int preInstallCheck = preInstallStatus;

		summary.append(appName).append(" installation status:")
				.append("<br>");

		// Any nonzero pre-install code ends the summary with FAILED and skips the per-node lines.
		// Codes 1, 2 and 5 add a reason line; other codes add none.
		if (preInstallCheck != 0) {
			summary.append("Status: ").append(" FAILED")
					.append("<br>");

			if (preInstallCheck == 1) {
				summary.append("Reason: ").append("Version mismatch ")
						.append("<br>");
			} else if (preInstallCheck == 2) {
				summary.append("Reason: ").append(
						"platform version mismatch ").append("<br>");
			} else if (preInstallCheck == 5) {
				summary.append("Reason: ").append(
						"application in deployed state ").append("<br>");
			}
			return summary.toString();
		}

		for (int i = 0; i < nodeCnt; i++) {
			int statIndex = nodeStatus[i];
			String ip = nodeIps[i];

			// Status 0 prints SUCCESS, 1 prints N/A, and any other value prints FAILED. For
			// example, statuses {0,3} on IPs a and b give "Node a: SUCCESS,<br>Node b:
			// FAILED,<br>".
			if (statIndex == 0) {
				summary.append("Node ").append(ip).append(": SUCCESS,")
						.append("<br>");
			} else if (statIndex == 1) {
				summary.append("Node ").append(ip).append(": N/A,")
						.append("<br>");
			} else {
				summary.append("Node ").append(ip).append(": FAILED,")
						.append("<br>");
			}
		}

		String details = summary.toString() + "\n\n";
		// If jbossNode matches no node IP, this appends "Details: null".
		details += "Details: " + getNodeDetailMsg(jbossNode);

		return details;
	}

	/**
	 * The parameter shadows the appName field. Here only status 0 counts as success, so status 1
	 * (N/A) lands in the failed list. For example, statuses {0,2} on a and b give
	 * "app:<br>Succeessfully installed on nodes: a, <br>And failed on nodes: b, ". With zero nodes
	 * it returns null.
	 */
	public String getInstallResultSummary(String appName) {
		StringBuffer successSummary = new StringBuffer();
		StringBuffer failedSummary = new StringBuffer();
		int nodeCnt = nodeIps.length;

		String msg = appName + ":<br>";

		successSummary.append("Succeessfully installed on nodes: ");
		failedSummary.append("And failed on nodes: ");

		int successCount = 0;
		int failedCount = 0;
		for (int i = 0; i < nodeCnt; i++) {
			int statIndex = nodeStatus[i];
			String ip = nodeIps[i];

			if (statIndex == 0) {
                successSummary.append(ip).append(", ");
				successCount++;
			} else {
                failedSummary.append(ip).append(", ");
				failedCount++;
			}
		}

		if (successCount > 0 && failedCount > 0) {
			String returnString = successSummary.toString() + "<br>"
					+ failedSummary.toString();
			return msg + returnString;
		} else if (successCount > 0) {
			return msg + successSummary.toString();
		} else if (failedCount > 0) {
			return msg + failedSummary.toString();
		}

		return null;
	}

	private int getMasterJbossNodeIpIndex(String ip) {
		int index = -1;
		int nodeCnt = nodeIps.length;

		for (int i = 0; i < nodeCnt; i++) {
			// Every IP slot must be set before a lookup, because a null slot reached here throws
			// NullPointerException. The first matching slot wins.
			if (nodeIps[i].equals(ip)) {
				return i;
			}
		}

		return index;
	}

	/**
	 * Returns the IP at index, or null when index falls outside 0 to length-1.
	 */
	private String getMasterJbossNodeIp(int index) {
		String ip = null;
		int nodeCnt = nodeIps.length;

		if (index >= 0 && index < nodeCnt) {
			ip = nodeIps[index];
		}

		return ip;
	}

	public String getNodeDetailMsg(String nodeIp) {
		String dMsg = null;
		int index = getMasterJbossNodeIpIndex(nodeIp);

		// -1 means no slot matched, so the result is null.
		if (index == -1)
			return dMsg;
		else {
			return detailMsg[index];
		}
	}
}
