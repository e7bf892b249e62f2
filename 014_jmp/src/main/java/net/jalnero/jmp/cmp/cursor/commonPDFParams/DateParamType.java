/*
 * Parses yyyy-[m]m-[d]d text into a java.sql.Date; other forms throw IllegalArgumentException.
 */
package net.jalnero.jmp.cmp.cursor.commonPDFParams;

import java.sql.Date;

import net.jalnero.jmp.cmp.cursor.PDFParamType;

public class DateParamType implements PDFParamType {
	public Object parse(String typeStr) {
		return Date.valueOf(typeStr);
	}
}
