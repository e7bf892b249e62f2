/*
 * Carries an install return code and a detail text, which reads "None" until setDetailStatus
 * replaces it.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

public class AppInstallDetailStatus {
	int returnStatus;
	String detailStatus = "None";

	public int getReturnStatus() {
		return returnStatus;
	}

	public void setReturnStatus(int status) {
		returnStatus = status;
	}

	public String getDetailStatus() {
		return detailStatus;
	}

	public void setDetailStatus(String detail) {
		detailStatus = detail;
	}
}
