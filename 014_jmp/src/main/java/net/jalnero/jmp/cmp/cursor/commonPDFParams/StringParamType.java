/*
 * Passes the parameter text through unchanged as the parsed value.
 */
package net.jalnero.jmp.cmp.cursor.commonPDFParams;

import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class StringParamType implements PDFParamType {
	public Object parse(String paramValue) {
		return paramValue;
	}
}
