/*
 * Carries an untyped list of backups through one property, stored and returned as given without
 * copying.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager;

import java.util.List;

public class DeleteDatabaseBackupsBean {
	List<Object> backups;
	
		
	public List<Object> getBackups() {
		return backups;
	}

	public void setBackups(List<Object> backups) {
		this.backups = backups;
	}
}
