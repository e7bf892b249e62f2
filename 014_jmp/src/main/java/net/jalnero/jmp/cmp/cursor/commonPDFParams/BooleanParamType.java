/*
 * Parses text to a Boolean: true only for "true" in any case.
 */
package net.jalnero.jmp.cmp.cursor.commonPDFParams;

import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class BooleanParamType implements PDFParamType {
	public Object parse(String typeStr) {
		return Boolean.valueOf(typeStr);
	}
}
