package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cmp.cursor.PDFParamType;

/**
 * ScriptTypeParamType is used for parsing script type from string
 * 
 */
public class ScriptTypeParamType implements PDFParamType {
	/**
	 * Parses input string as script type
	 * 
	 * @param typeStr
	 *            the string that contains script type
	 * @return the parsed script type
	 */
	public Object parse(String typeStr) {
		// The string must match a ScriptType constant name exactly, including case; an unknown
		// name throws IllegalArgumentException and null throws NullPointerException.
		return (ScriptType.valueOf(typeStr));
	}
}
