/*
 * Counters for one delete-devices job, identified by the job id given to the constructor.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class DeleteDevicesStats extends AbstractManagedObject implements
		Serializable {
	private static final long serialVersionUID = -8911545066777592832L;
	protected int deleteDevicesStatsId;
	protected int total = 0;
	protected int deletedCount = 0;

	public DeleteDevicesStats(int jobId) {
		this.deleteDevicesStatsId = jobId;
	}

	/**
	 * Ignores its argument; the MOID comes from the job id, so job 42 gives "42".
	 */
	@Override
	public void setMOID(String moid) {
	}

	@Override
	public String getMOID() {
		return Integer.toString(this.deleteDevicesStatsId);
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public void setDeletedCount(int deletedCount) {
		this.deletedCount = deletedCount;
	}

	public int getDeletedCount() {
		return deletedCount;
	}

	/**
	 * Uses <br> separators: total 5 and deletedCount 3 give "Total Delete request: 5<br>Successful
	 * Delete: 3<br>".
	 */
	public String toString() {
		return new StringBuilder().append("Total Delete request: ").append(total)
				.append("<br>").append("Successful Delete: ")
				.append(deletedCount).append("<br>").toString();
	}
}
