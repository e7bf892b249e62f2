/*
 * Holds the resync counts for one job, the total requested and the number that succeeded, as a
 * managed object whose MOID is the job id. The annotation sends change notifications to a
 * database-change topic.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination="topic/CEMSDatabaseChange")
public class ResyncDevicesStats extends AbstractManagedObject implements Serializable {

	private static final long serialVersionUID = 5127466085577298462L;

	private int resyncDevicesStatsId;
	private int total=0;
	private int resyncedCount=0;

	public ResyncDevicesStats(int jobId) {
		this.resyncDevicesStatsId=jobId;
	}
	
	/**
	 * Left empty: getMOID always derives from the id given to the constructor, so any value passed
	 * here is dropped.
	 */
	public void setMOID(String moid) {
	}

	public String getMOID() {
		return Integer.toString(resyncDevicesStatsId);
	}

	public void setTotal(int total) {
		this.total=total;
	}

	public int getTotal() {
		return this.total;
	}

	public void setResyncedCount(int resyncedCount) {
		this.resyncedCount = resyncedCount;
	}

	public int getResyncedCount() {
		return this.resyncedCount;
	}
	
	@Override
	public String toString() {
		// Joins both counts with HTML line breaks. For example, total 5 and resynced 3 give "Total
		// resync request: 5<br>Successful resync: 3<br>".
		return ("Total resync request: " + (this.total) +"<br>" +
				"Successful resync: " + (this.resyncedCount) +"<br>");		
	}
}
