/*
 * Parses decimal text into an Integer; bad or out-of-range text throws NumberFormatException.
 */
package net.jalnero.jmp.cmp.cursor.commonPDFParams;

import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class IntegerParamType implements PDFParamType {
	public Object parse(String typeStr) {
		return Integer.valueOf(typeStr);
	}
}
