/*
 * Turns comma-separated text into an unordered HashSet of untrimmed pieces; null or blank input
 * gives null, not an empty set.
 */
package net.jalnero.jmp.cmp.cursor.commonPDFParams;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class StringListParamType implements PDFParamType {
	public Object parse(String paramValues) {
		Collection<String> values = null;
		if(paramValues != null && !paramValues.trim().equals("")) {
			values = new HashSet<String>();
			values.addAll(Arrays.asList(paramValues.split(",")));
		}
		return values;
	}
}
