/*
 * Serializable wrapper around a collection of ConfigConflict entries; the collection stays null
 * until it is set.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.Serializable;
import java.util.Collection;

public class ConfigConflictReport implements Serializable{

	private static final long serialVersionUID = 1255185336566659537L;
	private Collection<ConfigConflict> configConflicts;

	/**
	 * @return the configConflicts
	 */
	public Collection<ConfigConflict> getConfigConflicts() {
		return configConflicts;
	}

	/**
	 * @param configConflicts the configConflicts to set
	 */
	public void setConfigConflicts(Collection<ConfigConflict> configConflicts) {
		// Stores the caller's collection by reference, so later changes to that collection show
		// through the getter.
		this.configConflicts = configConflicts;
	}
	
	
}
