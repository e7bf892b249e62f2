/*
 * Maps service request state names to numbers, and parse returns the match as a Byte.
 */
package net.jalnero.jmp.provisioning.shared;

import java.util.HashMap;

import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class ServiceRequestStateParamType implements PDFParamType {
	public static final HashMap<String, Integer> srStateByteValue = new HashMap<String, Integer>();
	static {
		// Unknown gives -1, the only negative value, and "Failed_Deployed" gives 4.
		srStateByteValue.put("Unknown", -1);
		srStateByteValue.put("Requested", 0);
		srStateByteValue.put("Scheduled", 1);
		srStateByteValue.put("InProgress", 2);
		srStateByteValue.put("Deployed", 3);
		srStateByteValue.put("Failed_Deployed", 4);
		srStateByteValue.put("Completed", 5);
		srStateByteValue.put("Purged", 6);
		srStateByteValue.put("Invalid", 7);
	}
	
	/**
	 * An unmapped or differently cased name throws NullPointerException.
	 */
	public Object parse(String typeStr) {
		return srStateByteValue.get(typeStr).byteValue();
	}
}
