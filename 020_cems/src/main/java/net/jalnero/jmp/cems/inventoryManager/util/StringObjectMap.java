/*
 * Serializable wrapper carrying a HashMap of String keys to String values. The getter and setter
 * pass the same map reference straight through.
 */
package net.jalnero.jmp.cems.inventoryManager.util;

import java.io.Serializable;
import java.util.HashMap;

public class StringObjectMap implements Serializable {

	HashMap<String, String> stringObjectMap;

	public HashMap<String, String> getStringObjectMap() {
		return stringObjectMap;
	}

	public void setStringObjectMap(HashMap<String, String> stringObjectMap) {
		this.stringObjectMap = stringObjectMap;
	}
}
