/*
 * Groups the loss-priority code point maps under one forwarding-class entry; it is the element
 * type of the forwarding class list in a BA classifier.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.ArrayList;

public class JSCLForwardingClassCodePointMap extends JSCommonResourceInfo {

	/**
	 * Declared as ArrayList rather than Collection, so callers must pass that concrete type.
	 */
	private ArrayList<JSCLLossPriorityCodePointMap> lossPriorityCodePointMaps;

	public ArrayList<JSCLLossPriorityCodePointMap> getLossPriorityCodePointMaps() {
		return lossPriorityCodePointMaps;
	}

	public void setLossPriorityCodePointMaps(ArrayList<JSCLLossPriorityCodePointMap> lossPriorityCodePointMaps) {
		this.lossPriorityCodePointMaps = lossPriorityCodePointMaps;
	} 

}
