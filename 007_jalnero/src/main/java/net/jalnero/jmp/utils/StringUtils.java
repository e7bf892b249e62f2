package net.jalnero.jmp.utils;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Escaping of text shown in the UI and read from XML.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/** HTML entities for the text; null stays null. */
	public static String escapeHtml(String text) {
		// Null stays null; "<b>" becomes "&lt;b&gt;".
		return StringEscapeUtils.escapeHtml(text);
	}

	/** The text with its XML entities turned back into characters; null stays null. */
	public static String unescapeXml(String text) {
		// Null stays null; "&lt;a&gt;" becomes "<a>".
		return StringEscapeUtils.unescapeXml(text);
	}
}
