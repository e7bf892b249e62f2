package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The code point map class
 * 
 * 
 */
public class CLForwardingClassCodePointMap extends CommonResourceInfo {
	/**
	 * This member defines a code point map
	 */
	private ArrayList<CLLossPriorityCodePointMap> lossPriorityCodePointMaps;

	/**
	 * The method returns a collection of loss priority code maps
	 * 
	 * @return a collection of CLLossPriorityCodePointMap
	 */
	public Collection<CLLossPriorityCodePointMap> getLossPriorityCodePointMaps() {
		// Returns the stored list itself, so changes made by the caller alter this object.
		return lossPriorityCodePointMaps;
	}

	/**
	 * The method sets a collection of CLLossPriorityCodePointMap
	 * 
	 * @param lossPriorityCodePointMaps
	 *            a collection of CLLossPriorityCodePointMap
	 */
	public void setLossPriorityCodePointMaps(
			ArrayList<CLLossPriorityCodePointMap> lossPriorityCodePointMaps) {
		this.lossPriorityCodePointMaps = lossPriorityCodePointMaps;
	}

}
