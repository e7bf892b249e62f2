// Stands in for the XXL library's xxl.core.collections.sweepAreas.SortMergeEquiJoinSA (not served by any registry).
package xxl.core.collections.sweepAreas;

import java.util.Comparator;
import java.util.List;

/**
 * The sweep area of input ID (0 left, 1 right) of a sort-merge equi-join over dim inputs: it holds
 * the elements read from its input that may still join with elements of the other input.
 */
public class SortMergeEquiJoinSA {

	private ListSAImplementor impl;
	private int id;
	private int dim;

	public SortMergeEquiJoinSA(ListSAImplementor impl, int ID, int dim) {
		this.impl = impl;
		this.id = ID;
		this.dim = dim;
	}

	public void insert(Object o) {
		impl.insert(o);
	}

	/**
	 * Called with an element o of the other input, read in sort order: drops the elements smaller
	 * than o (no later element of that input can join them) and returns those equal to o.
	 */
	@SuppressWarnings("rawtypes")
	public List<Object> reorganizeAndQuery(Object o, Comparator comparator) {
		return impl.sweep(o, id != 0, comparator);
	}

	public int getID() {
		return id;
	}

	public int getDim() {
		return dim;
	}
}
