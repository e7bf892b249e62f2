/*
 * Serializable holder for a backup snapshot's name and comment. Both fields start as empty
 * strings, so the getters return null only after a setter stores null.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.systemBackupManager;

import java.io.Serializable;

public class SystemBackupObj implements Serializable {

	private String snapshotName = "";
	private String comment = "";
	public String getSnapshotName() {
		return snapshotName;
	}
	public void setSnapshotName(String snapshotName) {
		this.snapshotName = snapshotName;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
}
