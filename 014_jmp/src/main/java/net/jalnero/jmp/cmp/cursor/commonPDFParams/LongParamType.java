/*
 * Parses decimal text into a Long, throwing NumberFormatException otherwise.
 */
package net.jalnero.jmp.cmp.cursor.commonPDFParams;

import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class LongParamType implements PDFParamType {
	public Object parse(String typeStr) {
		return Long.valueOf(typeStr);
	}
}
