package net.jalnero.common.client.model.visual;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import net.jalnero.common.client.JSONable;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;

/**
 * Static Utility class
 */
public class Utilities {
	
	/**
	 * Just passes the object in the HashMap to the corresponding JSONable toString method
	 * 
	 * @param items - the items to process
	 * @return - helper wrapping string data class
	 */
	public static StringBuffer toJson(HashMap<String, Serializable> items) {
		// Keys are written unquoted and in HashMap iteration order, so entry order in the output
		// is not fixed, e.g. "to:{x:3,y:4},from:{x:1,y:2}".
		StringBuffer buf = new StringBuffer();
		Iterator it = items.keySet().iterator();
		
		while (it.hasNext()) {
			String key = (String) it.next();
			Object value = items.get(key);
			if (value instanceof JSONable) {
				JSONable style = (JSONable) value;						
				String valStr = style.toJSON();
				// A JSONable that renders as "" is dropped: the comma of the previous entry is
				// removed here and re-added at the end of the loop, or skipped when nothing has
				// been written yet.
				if ("".equals(valStr)) {
					if (buf.length() > 0)
						buf.setLength(buf.length()-1);
					else
						continue;
				} else {
					buf.append(key).append(":");
					buf.append(valStr);
				}
			} else if (value instanceof String) {
				buf.append(key).append(":");
				String valueStr = (String)value;
				buf.append('"').append(JxDataStoreJSONExternalizer.string2JSONString(valueStr)).append('"');
			}
			else {
				buf.append(key).append(":");
				// A null value throws NullPointerException here.
				buf.append(value.toString());
			}
			buf.append(",");
		}
		
		// trim last character, which is a comma
		if (buf.length() > 0)
			buf.setLength(buf.length()-1);
		return buf;
	}

}
