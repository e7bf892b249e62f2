/*
 * Comparator that delegates to ReportDataMap.compareTo, so rows sort by their join value. It is
 * serializable, and a shared instance is provided.
 */
package net.jalnero.jmp.cmp.report;

import java.io.Serializable;
import java.util.Comparator;

public class ReportDataSetComparator <T extends ReportDataMap> implements Comparator<T>, Serializable {
	private static final long serialVersionUID = 1L;
	public static final ReportDataSetComparator<ReportDataMap> ReportDataMap_COMPARATOR =
			new ReportDataSetComparator<ReportDataMap>(); 
	
	@Override
	public int compare(T o1, T o2) {
		return o1.compareTo(o2);
	}

}
