/*
 * Pairs a string key with a flag and orders instances by key text alone.
 */
package net.jalnero.jmp.setlist;

public class KeyHolder implements Comparable {

	String key = null;
	boolean isName = false;
	
	
	public KeyHolder (String aKey, boolean isNameFlag) {
		key = aKey;
		isName = isNameFlag;
	}
	
	public String getKey () {
		return key;
	}
	
	public String toString () {
		return getKey();
	}
	
	public boolean isName () {
		return isName;
	}

	/**
	 * A non-KeyHolder argument or null key throws here.
	 */
	public int compareTo(Object o) {
		return key.compareTo(((KeyHolder) o).key);
	}

}
