package net.jalnero.jmp.apps.devicedata;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cmp.cursor.PDFParamType;

/**
 * Parses a comma-separated list of numbers into a list of Long values.
 *
 */
public class IPListParamType implements PDFParamType {
 
	/**
	 * Returns an empty list for null input. An empty string or a blank entry such as "1,,2" makes
	 * Long.valueOf throw NumberFormatException. Spaces are not trimmed, so "1, 2" also fails.
	 */
	@Override
	public Object parse(String str) {
		String[] tmp = null;
		List<Long> result = new ArrayList<Long>();
		if (str == null)
			return result;
		tmp = str.split(",");
		for (String o: tmp) {
			result.add(Long.valueOf(o));
		}
		return result;
	}
	
}
