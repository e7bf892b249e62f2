/*
 * Orders mashups ascending by getCompareOrder; both arguments are cast, so non-mashups throw
 * ClassCastException.
 */
package net.jalnero.jmp.cems.mashup;

import java.util.Comparator;

public class GenericMashupComparator implements Comparator{

	public int compare(Object obj1, Object obj2) {
		GenericMashup m1 = (GenericMashup) obj1;
		GenericMashup m2 = (GenericMashup) obj2;
		return m1.getCompareOrder() - m2.getCompareOrder();
	}

}
