// Stands in for the XXL library's xxl.core.comparators.ComparableComparator (not served by any registry).
package xxl.core.comparators;

import java.util.Comparator;

/**
 * Orders Comparable objects by their natural order.
 */
public class ComparableComparator<T extends Comparable<T>> implements Comparator<T> {

	public static final ComparableComparator<Integer> INTEGER_COMPARATOR = new ComparableComparator<Integer>();

	public int compare(T o1, T o2) {
		return o1.compareTo(o2);
	}
}
