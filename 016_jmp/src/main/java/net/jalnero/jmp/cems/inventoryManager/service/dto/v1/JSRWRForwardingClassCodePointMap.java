/*
 * Holds an ordered list of loss-priority code point maps on top of the common resource fields. The
 * getter hands out the stored ArrayList itself, so changes made through it show up here.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.ArrayList;

public class JSRWRForwardingClassCodePointMap extends JSCommonResourceInfo {
	private ArrayList<JSRWRLossPriorityCodePointMap> lossPriorityCodePointMaps;

	public ArrayList<JSRWRLossPriorityCodePointMap> getLossPriorityCodePointMaps() {
		return lossPriorityCodePointMaps;
	}

	public void setLossPriorityCodePointMaps(
			ArrayList<JSRWRLossPriorityCodePointMap> lossPriorityCodePointMaps) {
		this.lossPriorityCodePointMaps = lossPriorityCodePointMaps;
	}
}
