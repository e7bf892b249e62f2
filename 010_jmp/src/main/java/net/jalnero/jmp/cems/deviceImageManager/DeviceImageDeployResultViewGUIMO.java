/*
 * Carries what a results view shows: a collection of monitorable job instances and a flag asking
 * whether failure results should be shown.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;

public class DeviceImageDeployResultViewGUIMO extends AbstractManagedObject implements Serializable{
	
	/**
	 * A primitive boolean, so it is false until set.
	 */
	private boolean showFailureResults;
	private Collection<MonitorableTaskInstanceManagedObject> deployJobs;
	
	public Collection<MonitorableTaskInstanceManagedObject> getDeployJobs() {
		return deployJobs;
	}

	public void setDeployJobs(Collection<MonitorableTaskInstanceManagedObject> deployJobs) {
		// Stores the caller's collection itself; it may be null if never set.
		this.deployJobs = deployJobs;
	}

	public boolean isShowFailureResults() {
		return showFailureResults;
	}

	public void setShowFailureResults(boolean showFailureResults) {
		this.showFailureResults = showFailureResults;
	}

	private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

}
