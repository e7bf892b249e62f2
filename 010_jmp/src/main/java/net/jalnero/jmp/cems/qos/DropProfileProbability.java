package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

/**
 * This class defines a drop profile probability
 * 
 * 
 */
public class DropProfileProbability extends CommonResourceInfo {
	/**
	 * This member defines a drop probability
	 */
	private int dropProbability;

	/**
	 * The method returns the drop probability
	 * 
	 * @return drop probability
	 */
	public int getDropProbability() {
		// Defaults to 0; no bound is enforced by this setter.
		return dropProbability;
	}

	/**
	 * The method takes a drop probability
	 * 
	 * @param dropProbability
	 *            drop probability
	 */
	public void setDropProbability(int dropProbability) {
		this.dropProbability = dropProbability;
	}

}
