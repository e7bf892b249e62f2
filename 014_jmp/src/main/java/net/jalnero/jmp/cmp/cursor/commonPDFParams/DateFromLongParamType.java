/*
 * Parses a decimal millisecond count since the epoch into a java.util.Date.
 */
package net.jalnero.jmp.cmp.cursor.commonPDFParams;

import java.util.Date;

import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class DateFromLongParamType implements PDFParamType {
	public Object parse(String typeStr) {
		return new Date(Long.parseLong(typeStr));
	}
}
