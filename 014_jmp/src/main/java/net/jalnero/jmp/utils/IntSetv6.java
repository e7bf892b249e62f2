package net.jalnero.jmp.utils;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Ordered finite set of arbitrary size whose elements are 128 bit BigInteger
 * values or IntRangev6 ranges.
 *
 * <p>
 * Operations: Member, Union, Intersection, Diff, Subset, Superset.
 */
public class IntSetv6
{
	private static final Logger log = Logger.getLogger("IntSetv6");
	/**
	 * Kept sorted by lower bound, with no overlaps, and with neighbours whose bounds differ by one
	 * merged into a single range. A range covering one value is stored as a plain BigInteger.
	 * contains, intersection and the insertion walk all depend on this order.
	 */
	protected Vector elements;

	public IntSetv6() {
		this.elements = new Vector();
	}

	/**
	 * Each element goes through addElement, so input in any order or with overlaps still ends up
	 * in the canonical form.
	 */
	public IntSetv6(Vector elements) {
		this.elements = new Vector();
		for (Enumeration e = elements.elements(); e.hasMoreElements();) {
			addElement(e.nextElement());
		}
	}

	/**
	 * This returns the live vector, not a copy. Changes made through it skip the sorting and
	 * merging that addElement does.
	 */
	public Vector getElements() {
		return elements;
	}
	
	public Enumeration elements() {
		return elements.elements();
	}

	public boolean isEmpty() {
		if (elements.size() == 0)
			return true;
		return false;
	}

	/**
	 * hashCode() Returns the hash code.
	 */
	public int hashCode() {
		// The lower bound of the first element is used because canonical form makes it the
		// smallest member. Equal sets therefore hash equally. An empty set hashes to 0.
		if (elements.size() == 0)
			return 0;
		BigInteger value = getLowerFor(elements.elementAt(0));
		return value.intValue();
	}

	/**
	 * equals() Returns true if this set is equal to set set2.
	 */
	public boolean equals(IntSetv6 setObj) {
		// Equality is mutual containment, so it holds for any two element lists that cover the
		// same values.
		return (subseteq(setObj) && superseteq(setObj));
	}

	/**
	 * equals() Returns true if this set is equal to set set2.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof IntSetv6)) {
			return false;
		}
		return (equals((IntSetv6) o));
	}

	/**
	 * subset() Subset operation Returns TRUE only if set1 is a subset of set2 and
	 * they are not equal.
	 */
	public boolean subset(IntSetv6 setObj) {
		// Strictness is checked by comparing counts of covered values. For example, {1..3} and
		// {4..6} both have size 3, so neither is a strict subset of the other.
		if (size().equals(setObj.size()))
			return false;
		return (subseteq(setObj));
	}

	/**
	 * subseteq() Subset-or-equal operation Returns TRUE only if set1 is a subset of
	 * set2.
	 */
	public boolean subseteq(IntSetv6 setObj) {
		// Each element of this set must be covered by one element of setObj. That works because
		// adjacent values are always merged into a single range there.
		for (Enumeration e = elements.elements(); e.hasMoreElements();) {
			Object currentObj = e.nextElement();
			if (setObj.contains(currentObj) == false)
				return false;
		}
		return true;
	}

	/**
	 * superset() Superset operation Returns TRUE only if set1 is a superset of
	 * set2 and they are not equal.
	 */
	public boolean superset(IntSetv6 setObj) {
		return (setObj.subset(this));
	}

	/**
	 * superseteq() Superset-or-equal operation Returns TRUE only if set1 is a
	 * superset of set2.
	 */
	public boolean superseteq(IntSetv6 setObj) {
		return (setObj.subseteq(this));
	}

	// ------------------------------------------------------------------------
	// Set manipulation operations
	// ------------------------------------------------------------------------

	public boolean contains(Object obj) {
		// The scan stops at the first element whose lower bound is above obj's upper bound. Sorted
		// order means nothing after that point can contain obj.
		int index = 0;
		BigInteger value = getUpperFor(obj);
		while (index < elements.size() && value.compareTo(getLowerFor(elements.elementAt(index))) >= 0) {
			Object o = elements.elementAt(index);
			if (o instanceof IntRangev6 && obj instanceof BigInteger) {
				if (((IntRangev6) o).contains((BigInteger) obj))
					return true;
			}
			else if (obj instanceof IntRangev6 && o instanceof IntRangev6) {
				if (((IntRangev6) o).contains((IntRangev6) obj))
					return true;
			}
			else {
				if (obj.equals(o))
					return true;
			}
			index++;
		}
		return false;
	}

	/**
	 * This counts covered values, not stored elements. Ranges contribute their own size.
	 */
	public BigInteger size() {
		BigInteger size = BigInteger.ZERO;

		for (Enumeration e = elements.elements(); e.hasMoreElements();) {
			Object obj = e.nextElement();
			if (obj instanceof IntRangev6)
				size = size.add(((IntRangev6) obj).size());
			else
				size = size.add(BigInteger.ONE);
		}

		return size;
	}

	/*
	 * add an element (which can be a BigInteger or an IntRangev6) to the local
	 * set, keeping the elements sorted. Overlapping ranges are merged and adjacent
	 * elements are coalesced into ranges.
	 */
	public void addElement(BigInteger ele) {
		addElement((Object) ele);
		return;
	}

	public void addElement(Object obj) {
		int index = 0;
		Object objNext;
		// The upper bound of obj is used as the scan limit. Every element starting at or below it
		// may overlap obj.
		BigInteger objValue = getUpperFor(obj);

		// A range with equal bounds is stored as a BigInteger, to keep one form per value.
		if (obj instanceof IntRangev6 && (getLowerFor(obj).equals(getUpperFor(obj))))
		{
			addElement(getLowerFor(obj));
			return;
		}

		if (elements.isEmpty()) { // this is first element
			elements.addElement(obj);
			return;
		}

		// .. else walk down the elements to find where this goes
		while (index < elements.size() && (objValue.compareTo(getLowerFor(elements.elementAt(index))) >= 0)) {
			objNext = elements.elementAt(index);

			if (objNext instanceof IntRangev6) {
				IntRangev6 rangeObjNext = (IntRangev6) objNext;

				if (obj instanceof IntRangev6) {
					IntRangev6 rangeObj = (IntRangev6) obj;
					// An overlapping range is replaced by the union and re-inserted from the
					// start. The union may now reach further elements to the left or right.
					if (rangeObj.overlaps(objNext)) {
						Object rangeUnion = rangeObjNext.union(rangeObj);
						elements.removeElementAt(index);
						addElement(rangeUnion);
						return;
					}
				}
				else {
					// A value already inside an existing range adds nothing.
					if (rangeObjNext.overlaps(obj)) {
						return;
					}
				}
			}
			else if (objNext instanceof BigInteger) {
				if (obj instanceof BigInteger) {
					if (objNext.equals(obj)) {
						return;
					}
				}
				else { // obj is a IntRange: drop the values it covers
					if (((IntRangev6) obj).overlaps(objNext)) {
						elements.removeElementAt(index);
						// The removal shifts later elements left. The decrement makes the
						// following increment stay on the same index.
						index--;
					}
				}
			}
			index++;
		}
		// Nothing stored before index starts beyond obj's upper bound. Inserting here keeps the
		// order, and the compaction then merges neighbours that differ by one.
		elements.insertElementAt(obj, index);
		canonicalCompactionAt(index);
	}

	// Variant of addElement that does not merge overlapping ranges; only
	// duplicate BigInteger values are skipped. The flag is not used.

	public void addElement(Object obj, boolean val) {
		int index = 0;
		Object objNext;
		BigInteger objValue = getUpperFor(obj);

		if (obj instanceof IntRangev6 && (getLowerFor(obj).equals(getUpperFor(obj))))
		{
			addElement(getLowerFor(obj));
			return;
		}

		if (elements.isEmpty()) { // this is first element
			elements.addElement(obj);
			return;
		}

		// .. else walk down the elements to find where this goes
		while (index < elements.size() && (objValue.compareTo(getLowerFor(elements.elementAt(index))) >= 0)) {
			objNext = elements.elementAt(index);

			if (objNext instanceof IntRangev6) {
				IntRangev6 rangeObjNext = (IntRangev6) objNext;

				if (obj instanceof IntRangev6) {
					IntRangev6 rangeObj = (IntRangev6) obj;
				}
			}
			else if (objNext instanceof BigInteger) {
				if (obj instanceof BigInteger) {
					if (objNext.equals(obj)) {
						return;
					}
				}
			}
			index++;
		}
		elements.insertElementAt(obj, index);
		canonicalCompactionAt(index);
	}

	/*
	 * deletes an element (which can be a BigInteger or an IntRangev6) from the
	 * local set. Deleting a value or a range from inside a range may split that
	 * range into two pieces.
	 */
	public void deleteElement(Object obj)
	{
		IntRangev6 rangeObjNext, rangeObj;

		Object objNext;
		// The surviving pieces are collected into a new vector that replaces elements at the end.
		Vector tmpObj = new Vector();
		// This records the index of the last element that was cut or removed. Compaction is then
		// tried there, because the remaining neighbours may now be adjacent.
		int compactIndex = 0;

		if (obj instanceof IntRangev6 && (getLowerFor(obj).equals(getUpperFor(obj))))
		{
			deleteElement(getLowerFor(obj));
			return;
		}

		if (elements.isEmpty()) { // nothing there
			return;
		}

		// .. else walk down the elements to find where obj sits
		for (int index = 0; index < elements.size(); index++) {
			objNext = elements.elementAt(index);

			if (objNext instanceof IntRangev6) {
				rangeObjNext = (IntRangev6) objNext;

				if (obj instanceof IntRangev6) {
					rangeObj = (IntRangev6) obj;
					if (rangeObjNext.intersect(rangeObj)) {
						// keep only the parts of objNext outside obj
						compactIndex = index;
						BigInteger objNextLowerValue = rangeObjNext.getLower();
						BigInteger objNextUppderValue = rangeObjNext.getUpper();

						BigInteger objLowerValue = rangeObj.getLower();
						BigInteger objUpperValue = rangeObj.getUpper();

						if (objNextLowerValue.equals(objLowerValue)) { // same lower bound
							if (objNextUppderValue.compareTo(objUpperValue) > 0) { // upper part remains
								// Example: range 5..9 minus 5..8 leaves only 9. That value is
								// stored as a BigInteger, not as the range 9..9.
								if (objUpperValue.add(BigInteger.ONE).equals(objNextUppderValue)) // single value remains
								{
									tmpObj.addElement(objNextUppderValue);
								}
								else {
									tmpObj.addElement(new IntRangev6(objUpperValue.add(BigInteger.ONE),
											objNextUppderValue));
								}
							}
						}
						else if (objNextLowerValue.compareTo(objLowerValue) > 0) { // obj starts before objNext
							if (objNextUppderValue.compareTo(objUpperValue) > 0) { // upper part remains
								if (objUpperValue.add(BigInteger.ONE).equals(objNextUppderValue)) // single value remains
								{
									tmpObj.addElement(objNextUppderValue);
								}
								else {
									tmpObj.addElement(new IntRangev6(objUpperValue.add(BigInteger.ONE),
											objNextUppderValue));
								}
							}
						}
						else { // obj starts inside objNext: lower part remains
							// Example: 5..9 minus 7..8 keeps 5..6 and 9. A lower piece holding
							// one value is stored as a BigInteger.
							if (objNextLowerValue.equals(objLowerValue.subtract(BigInteger.ONE))) {
								tmpObj.addElement(objNextLowerValue);
							}
							else {
								tmpObj.addElement(new IntRangev6(objNextLowerValue, objLowerValue.subtract(BigInteger.ONE)));
							}
							if (objNextUppderValue.compareTo(objUpperValue) > 0) { // upper part remains
								if (objUpperValue.add(BigInteger.ONE).equals(objNextUppderValue)) // single value remains
								{
									tmpObj.addElement(objNextUppderValue);
								}
								else {
									tmpObj.addElement(new IntRangev6(objUpperValue.add(BigInteger.ONE),
											objNextUppderValue));
								}
							}
						}
					}
					else {
						tmpObj.addElement(objNext);
					}
				}
				else if (obj instanceof BigInteger) {
					BigInteger longObj = (BigInteger) obj;
					if (rangeObjNext.contains(longObj)) {
						compactIndex = index;
						BigInteger objNextLowerValue = rangeObjNext.getLower();
						BigInteger objNextUppderValue = rangeObjNext.getUpper();

						if (objNextLowerValue.equals(longObj)) { // first value of the range
							if (objNextLowerValue.add(BigInteger.ONE).equals(objNextUppderValue)) // single value remains
							{
								tmpObj.addElement(objNextUppderValue);
							}
							else {
								tmpObj.addElement(new IntRangev6(objNextLowerValue.add(BigInteger.ONE),
										objNextUppderValue));
							}
						}
						else if (objNextUppderValue.equals(longObj)) { // last value of the range
							if (objNextLowerValue.equals(objNextUppderValue.subtract(BigInteger.ONE))) {
								tmpObj.addElement(objNextLowerValue);
							}
							else {
								tmpObj.addElement(new IntRangev6(objNextLowerValue, objNextUppderValue.subtract(BigInteger.ONE)));
							}
						}
						else { // inside the range: split it in two
							// Example: 5..9 minus 6 leaves 5 as a single value and 7..9 as a
							// range.
							if (objNextLowerValue.equals(longObj.subtract(BigInteger.ONE))) {
								tmpObj.addElement(objNextLowerValue);
							}
							else {
								tmpObj.addElement(new IntRangev6(objNextLowerValue, longObj.subtract(BigInteger.ONE)));
							}
							if (longObj.add(BigInteger.ONE).equals(objNextUppderValue)) // single value remains
							{
								tmpObj.addElement(objNextUppderValue);
							}
							else {
								tmpObj.addElement(new IntRangev6(longObj.add(BigInteger.ONE), objNextUppderValue));
							}
						}
					}
					else { // easy case
						tmpObj.addElement(objNext);
					}
				}
				else { // obj is neither an int nor an intRange
					log.error("Unknown object type in deleteElement: " + obj.getClass().getName());
				}
			} // objNext is a IntRange
			else if (objNext instanceof BigInteger) {
				BigInteger longObjNext = (BigInteger) objNext;

				if (obj instanceof IntRangev6) {
					rangeObj = (IntRangev6) obj;
					if (!rangeObj.contains(longObjNext))
						tmpObj.addElement(objNext);
					else
						compactIndex = index;
				}
				else if (obj instanceof BigInteger) {
					BigInteger longObj = (BigInteger) obj;
					if (!longObj.equals(longObjNext))
						tmpObj.addElement(objNext);
					else
						compactIndex = index;
				}
			} // end objNext is a BigInteger
			else { // objNext is neither an int nor an intRange
				log.error("Unknown objNext type in deleteElement: " + obj.getClass().getName());
			}
		}
		elements = tmpObj;

		// the deleted element may have been the last one
		if (compactIndex < elements.size())
			canonicalCompactionAt(compactIndex);
	}

	/**
	 * A value is its own lower bound. Any other type ends in an ArrayIndexOutOfBoundsException, so
	 * the final return is never reached.
	 */
	protected static BigInteger getLowerFor(Object obj) {
		if (obj instanceof BigInteger) {
			return ((BigInteger) obj);
		}
		else if (obj instanceof IntRangev6) {
			return (((IntRangev6) obj).getLower());
		}
		else {
			System.out.println("obj is neither an Integer nor an IntRange!");
			System.out.println("obj = " + obj);
			Object[] dummy = new Object[2];
			// out of bounds on purpose: fails with an exception
			System.out.println(dummy[3]);
			return (BigInteger.valueOf(-1));
		}
	}

	/**
	 * A value is its own upper bound. Other types throw, as in getLowerFor.
	 */
	protected static BigInteger getUpperFor(Object obj) {
		if (obj instanceof BigInteger) {
			return ((BigInteger) obj);
		}
		else if (obj instanceof IntRangev6) {
			return (((IntRangev6) obj).getUpper());
		}
		else {
			System.out.println("obj is neither an Integer nor an IntRange!");
			System.out.println("obj = " + obj);
			Object[] dummy = new Object[2];
			// out of bounds on purpose: fails with an exception
			System.out.println(dummy[3]);
			return (BigInteger.valueOf(-1));
		}
	}

	/*
	 * Adds the intersection of the two elements (each a BigInteger or an
	 * IntRangev6) to this set.
	 */
	public void addIntersection(Object obj1, Object obj2) {
		// Each result goes through addElement, so this set keeps its canonical form.
		if (obj1 instanceof BigInteger && obj2 instanceof BigInteger) {
			if (obj1.equals(obj2)) // if equal, add intersection
				addElement(obj1);
		}
		else if (obj1 instanceof BigInteger && obj2 instanceof IntRangev6) {
			if (((IntRangev6) obj2).overlaps(obj1)) { // if obj1 is a subset of
																// obj2 add its intersection
				addElement(obj1);
			}
		}
		else if (obj1 instanceof IntRangev6 && obj2 instanceof BigInteger) {
			if (((IntRangev6) obj1).contains((BigInteger) obj2)) { // if obj2 is a
																				// subset of obj1
																				// add its
																				// intersection
				addElement(obj2);
			}
		}
		else if (obj1 instanceof IntRangev6 && obj2 instanceof IntRangev6) {
			if (((IntRangev6) obj1).overlaps(obj2)) { // add their overlap
				addElement(((IntRangev6) obj1).intersection((IntRangev6) obj2));
			}
		}
	}

	public void addDifference(Object obj1, Object obj2)
	{
		BigInteger lower1, lower2, upper1, upper2;

		if (obj1 instanceof BigInteger && obj2 instanceof BigInteger) {
			if (!obj1.equals(obj2)) { // if different, retain in diff
				addElement(obj1);
			}

		}
		else if (obj1 instanceof BigInteger && obj2 instanceof IntRangev6) {
			if (!((IntRangev6) obj2).overlaps(obj1)) { // if not a subset of
																	// obj2 retain it
				addElement(obj1);
			}
		}
		else if (obj1 instanceof IntRangev6 && obj2 instanceof BigInteger) {
			if (!((IntRangev6) obj1).contains((BigInteger) obj2)) { // if obj2 not in
																						// obj1 retain
																						// obj1
				addElement(obj1);
			}
			else {
				// The range is split around the removed value. For example, 5..9 minus 7 gives
				// 5..6 and 8..9. Removing 5 makes r1Upper 4, which is below 5, so no lower piece
				// is added.
				BigInteger r1Lower = getLowerFor(obj1);
				BigInteger r1Upper = ((BigInteger) obj2).subtract(BigInteger.ONE);
				// A piece covering one value is added as a BigInteger.
				if (r1Upper.equals(r1Lower)) {
					addElement(r1Lower);
				}
				else if (r1Lower.compareTo(r1Upper) <= 0) {
					IntRangev6 r1 = (IntRangev6) makeRange(r1Lower, r1Upper);
					addElement(r1);
				}

				BigInteger r2Lower = ((BigInteger) obj2).add(BigInteger.ONE);
				BigInteger r2Upper = getUpperFor(obj1);
				if (r2Upper.equals(r2Lower)) {
					addElement(r2Lower);
				}
				else if (r2Lower.compareTo(r2Upper) <= 0) {
					IntRangev6 r2 = (IntRangev6) makeRange(r2Lower, r2Upper);
					addElement(r2);
				}
			}
		}
		else if (obj1 instanceof IntRangev6 && obj2 instanceof IntRangev6) {
			if (!((IntRangev6) obj1).overlaps(obj2)) {
				addElement(obj1);
			}
			else {
				// obj2 contains all of obj1: do nothing here
				if (((IntRangev6) obj2).contains((IntRangev6) obj1)) {
				}
				else {
					lower1 = getLowerFor(obj1);
					upper1 = getUpperFor(obj1);
					lower2 = getLowerFor(obj2);
					upper2 = getUpperFor(obj2);

					// These are the parts of obj1 below and above obj2. For example, 5..20 minus
					// 8..12 gives 5..7 and 13..20. A piece is skipped when its lower bound is
					// greater than its upper bound.
					BigInteger r1Lower = lower1;
					BigInteger r1Upper = lower2.subtract(BigInteger.ONE);
					BigInteger r2Lower = upper2.add(BigInteger.ONE);
					BigInteger r2Upper = upper1;

					if (r1Upper.equals(r1Lower)) {
						addElement(r1Lower);
					}
					else if (r1Lower.compareTo(r1Upper) <= 0) {
						IntRangev6 r1 = (IntRangev6) makeRange(r1Lower, r1Upper);
						addElement(r1);
					}
					if (r2Upper.equals(r2Lower)) {
						addElement(r2Lower);
					}
					else if (r2Lower.compareTo(r2Upper) <= 0) {
						IntRangev6 r2 = (IntRangev6) makeRange(r2Lower, r2Upper);
						addElement(r2);
					}
				}
			}
		}
	}

	/* merges the element at index with adjacent neighbours into a single range */
	private void canonicalCompactionAt(int index)
	{
		if (index == 0) { // Left canonical compaction
		}
		else {
			Object left = elements.elementAt(index - 1);
			BigInteger leftLowerBound = getLowerFor(left);
			BigInteger leftUpperBound = getUpperFor(left);
			Object indexObj = elements.elementAt(index);
			BigInteger indexObjLowerBound = getLowerFor(indexObj);
			BigInteger indexObjUpperBound = getUpperFor(indexObj);

			if (leftUpperBound.add(BigInteger.ONE).equals(indexObjLowerBound)) { // left and
																							// current
																							// element
																							// are
																							// adjacent
				Object rangeObj = makeRange(leftLowerBound, indexObjUpperBound);
				elements.removeElementAt(index - 1); // remove the two individual ones
				// The first removal shifts the right-hand element into index - 1, so the same
				// position is removed twice.
				elements.removeElementAt(index - 1); // not a mistake
				elements.insertElementAt(rangeObj, index - 1); // and put in new range
				index--; // decrement current pointer
			}
		}

		/*
		 * If element just added/shrunk was the last element, we're done
		 */
		if (index + 1 >= elements.size())
			return;

		Object right = elements.elementAt(index + 1);
		BigInteger rightLowerBound = getLowerFor(right);
		BigInteger rightUpperBound = getUpperFor(right);
		Object current = elements.elementAt(index);
		BigInteger currentLowerBound = getLowerFor(current);
		BigInteger currentUpperBound = getUpperFor(current);

		if (currentUpperBound.add(BigInteger.ONE).equals(rightLowerBound)) { // current
																						// and
																						// right
																						// element
																						// are
																						// adjacent
			Object rangeObj = makeRange(currentLowerBound, rightUpperBound);
			elements.removeElementAt(index); // remove the two individual ones
			// After the first removal, the right neighbour has shifted into index.
			elements.removeElementAt(index); // not a mistake
			elements.insertElementAt(rangeObj, index); // and put in new range
		}
		return;
	}

	public Object clone() {
		IntSetv6 intSet = new IntSetv6();
		// Only the vector is copied. The element objects are shared with this set.
		intSet.elements = (Vector) elements.clone();
		return intSet;
	}

	public String toString()
	{
		String result = "";

		if (elements.size() == 0){
			return ("Empty");
		}
		for (int i = 0; i < elements.size(); i++) {
			result += elements.elementAt(i);
			if (i < elements.size() - 1) {
				result += " ";
			}
		}

		return result;
	}

	/*****************************************************
	 * Set methods * ****************************************************
	 */

	/**
	 * union() Union operation Returns a set where every element is an element of
	 * set1 or set2.
	 */
	public static IntSetv6 union(IntSetv6 setObj1, IntSetv6 setObj2) {
		// The result is filled through addElement, so overlaps between the two sets are merged.
		IntSetv6 intSet = setObj1.makeSet(); // ensures same properties in new set
		Object currentObj = null;

		Enumeration e = setObj1.elements.elements();
		while (e.hasMoreElements()) {
			currentObj = e.nextElement();
			intSet.addElement(currentObj);
		}

		e = setObj2.elements.elements();
		while (e.hasMoreElements()) {
			currentObj = e.nextElement();
			intSet.addElement(currentObj);
		}

		return (intSet);
	}

	public void addSet(IntSetv6 setObj2) {
		Object currentObj = null;

		Enumeration e = setObj2.elements.elements();
		while (e.hasMoreElements()) {
			currentObj = e.nextElement();
			addElement(currentObj);
		}
	}

	/**
	 * intersection() Intersection operation Returns a set where every element is
	 * an element of set1 and set2.
	 */
	public static IntSetv6 intersection(IntSetv6 setObj1, IntSetv6 setObj2) {
		IntSetv6 setResult = setObj1.makeSet(); // ensures same properties in new set
		Object currentObjSet1;
		int index = 0;
		Object currentObjSet2 = null;

		for (Enumeration e1 = setObj1.elements.elements(); e1.hasMoreElements();) {
			currentObjSet1 = e1.nextElement();
			BigInteger objValue = getUpperFor(currentObjSet1);
			// check if there is any overlap with set2
			currentObjSet2 = null;
			index = 0;
			if (!setObj2.elements.isEmpty()) {
				currentObjSet2 = setObj2.elements.elementAt(index);
			}
			// Elements of set2 are scanned until one starts above the current element's upper
			// bound. Sorted order means none after it can intersect.
			while (index < setObj2.elements.size() && objValue.compareTo(getLowerFor(currentObjSet2)) >= 0) {
				currentObjSet2 = setObj2.elements.elementAt(index);
				setResult.addIntersection(currentObjSet1, currentObjSet2);
				index++;
			}
		}
		return (setResult);
	}

	/**
	 * diff() Diff operation Returns a set where every element is an element of set1
	 * and not an element of set2.
	 */

	public static IntSetv6 diff(IntSetv6 setObj1, IntSetv6 setObj2) {
		IntSetv6 setResult = null;
		Object currentObjSet1, currentObjSet2;

		if (setObj2.isEmpty()) {
			return (IntSetv6) setObj1.clone();
		}

		Enumeration e1 = setObj1.elements.elements();
		Enumeration e2 = setObj2.elements.elements();
		
		// Each element of set2 is subtracted from the running result in turn. e1 is then moved to
		// that result, so the next subtraction works on what is left.
		while (e2.hasMoreElements()) {
			currentObjSet2 = e2.nextElement();
			setResult = setObj1.makeSet();
			while (e1.hasMoreElements()) {
				currentObjSet1 = e1.nextElement();
				setResult.addDifference(currentObjSet1, currentObjSet2);
			}
			e1 = setResult.elements.elements();
		}

		return (setResult);
	}

	/**
	 * union, intersection and diff create result sets through this method.
	 */
	public IntSetv6 makeSet() {
		return (new IntSetv6());
	}
	
	public Object makeRange(BigInteger l1, BigInteger l2) {
		return (new IntRangev6().makeRange(l1, l2));
	}
	
}
