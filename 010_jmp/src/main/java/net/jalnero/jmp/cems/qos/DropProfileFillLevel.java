package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * This class defines a drop profile fill level
 * 
 * 
 */
@Entity
@Table(name = "cosDropProfileFillLevel")
public class DropProfileFillLevel extends CommonResourceInfo {
	/**
	 * This member defines a drop profile fill level
	 */
	private int fillLevel;

	/**
	 * The method returns a fill level
	 * 
	 * @return fill level
	 */
	public int getFillLevel() {
		// Defaults to 0 until set; no range check is done.
		return fillLevel;
	}

	/**
	 * The method sets a fill levels
	 * 
	 * @param fillLevel
	 *            a fill level
	 */
	public void setFillLevel(int fillLevel) {
		this.fillLevel = fillLevel;
	}

}
