/*
 * Copies the varargs items in order into a new ArrayList, and a null array gives an empty list.
 */
package net.jalnero.jmp.provisioning.util;

import java.util.ArrayList;
import java.util.List;

public class MappingUtils {
	
	 public static <T> List<T> getList(T... ts) {
		List<T> list = new ArrayList<T>();
		if(ts == null) return list;
			for (T t : ts) {
			    list.add(t);
			}
	    return list;
	  }
}
