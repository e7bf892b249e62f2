/*
 * Maps service definition state names to numbers, and parse returns the match as a Byte, so
 * "Published" yields 1. Names are case-sensitive, and an unknown name throws NullPointerException.
 */
package net.jalnero.jmp.provisioning.shared;

import java.util.HashMap;

import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class ServiceDefinitionStateParamType implements PDFParamType {
	public static final HashMap<String, Integer> policyStateByteValue = new HashMap<String, Integer>();
	static {
		policyStateByteValue.put("Unpublished", 0);
		policyStateByteValue.put("Published", 1);		
		policyStateByteValue.put("Purged", 2);
		policyStateByteValue.put("Deprecated", 3);
	}
	
	public Object parse(String typeStr) {
		return policyStateByteValue.get(typeStr).byteValue();
	}
}
