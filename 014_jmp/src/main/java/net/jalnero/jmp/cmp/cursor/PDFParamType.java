package net.jalnero.jmp.cmp.cursor;

/*
 * PDF param type interface.
 * Parses a parameter value string into the object of the parameter's type.
 */
public interface PDFParamType {
	/**
	 * Converts the raw string into the value object for this type.
	 */
	public Object parse(String value);
}
