// Stands in for the XXL library's xxl.core.cursors.joins.SortMergeJoin (not served by any registry).
package xxl.core.cursors.joins;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import xxl.core.collections.sweepAreas.SortMergeEquiJoinSA;
import xxl.core.functions.Function;

/**
 * Sort-merge join of two inputs sorted ascending by comparator (compare(left, right)): it reads
 * the inputs in merge order and yields newResult(left, right) for each pair that compares equal.
 */
@SuppressWarnings("rawtypes")
public class SortMergeJoin implements Iterator {

	private Iterator[] inputs;
	private Object[] peeked = new Object[2];
	private boolean[] hasPeeked = new boolean[2];
	private SortMergeEquiJoinSA[] areas;
	private Comparator comparator;
	private Function newResult;
	private LinkedList<Object> results = new LinkedList<Object>();

	public SortMergeJoin(Iterator input0, Iterator input1, SortMergeEquiJoinSA sweepArea0,
			SortMergeEquiJoinSA sweepArea1, Comparator comparator, Function newResult) {
		this.inputs = new Iterator[] { input0, input1 };
		this.areas = new SortMergeEquiJoinSA[] { sweepArea0, sweepArea1 };
		this.comparator = comparator;
		this.newResult = newResult;
	}

	public void open() {
	}

	public void close() {
		results.clear();
	}

	private boolean peek(int i) {
		if (!hasPeeked[i] && inputs[i].hasNext()) {
			peeked[i] = inputs[i].next();
			hasPeeked[i] = true;
		}
		return hasPeeked[i];
	}

	@SuppressWarnings("unchecked")
	public boolean hasNext() {
		while (results.isEmpty() && (peek(0) || peek(1))) {
			// ties go to the left input, so equal right elements find all equal left ones
			int i = !peek(1) || (peek(0) && comparator.compare(peeked[0], peeked[1]) <= 0) ? 0 : 1;
			Object o = peeked[i];
			hasPeeked[i] = false;
			for (Object match : areas[1 - i].reorganizeAndQuery(o, comparator)) {
				results.add(i == 0 ? newResult.invoke(o, match) : newResult.invoke(match, o));
			}
			areas[i].insert(o);
		}
		return !results.isEmpty();
	}

	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return results.removeFirst();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
