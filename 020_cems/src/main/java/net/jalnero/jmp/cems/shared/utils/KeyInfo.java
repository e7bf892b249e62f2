package net.jalnero.jmp.cems.shared.utils;

import java.util.HashMap;

/** model class for passing key columns info.
 * ||key||
 *		Pair(h1,admin)
 * rowid:10023
 */
public class KeyInfo {
	/**
	 * rowId identifies the row; keyMap holds the key column name/value pairs.
	 */
	public Integer rowId;
	public HashMap<String,String> keyMap;
}
