// Stands in for the XXL library's xxl.core.collections.sweepAreas.ListSAImplementor (not served by any registry).
package xxl.core.collections.sweepAreas;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the elements of a sweep area in a list, in insertion order.
 */
public class ListSAImplementor {

	private List<Object> list = new ArrayList<Object>();

	public void insert(Object o) {
		list.add(o);
	}

	/**
	 * Removes the elements smaller than o and returns those equal to o. Elements from the left
	 * input are passed to the comparator as its first argument.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	List<Object> sweep(Object o, boolean oIsLeft, Comparator comparator) {
		List<Object> equal = new ArrayList<Object>();
		for (Iterator<Object> it = list.iterator(); it.hasNext();) {
			Object e = it.next();
			int c = oIsLeft ? -comparator.compare(o, e) : comparator.compare(e, o);
			if (c < 0) {
				it.remove();
			} else if (c == 0) {
				equal.add(e);
			}
		}
		return equal;
	}

	public int size() {
		return list.size();
	}
}
