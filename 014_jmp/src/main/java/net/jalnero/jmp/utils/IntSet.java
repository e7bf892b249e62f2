package net.jalnero.jmp.utils;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class IntSet {
	private static final Logger log = Logger.getLogger("IntSet");

	protected Vector elements = new Vector();

	public IntSet () {}

	public IntSet (Vector elements) {
		Enumeration enum1 = elements.elements();
		while (enum1.hasMoreElements())
			addElement(enum1.nextElement());
	}

	public Vector getElements() {
		return this.elements;
	}

	public Enumeration elements() {
		return this.elements.elements();
	}

	public boolean isEmpty() {
		return (elements.size() == 0);
	}

	/*
	 * Equal IntSets hold the same elements. Since the elements are
	 * ordered by lower bound, the lower bound of the first element
	 * is used as the hash value, whether it is a Long or an IntRange.
	 */
	public int hashCode() {
		if (this.elements.size() == 0)
			return 0;

		// Casting to int keeps only the low 32 bits of the lower bound; sets with equal elements
		// still share it because the list is kept in canonical order.
		long value = getLowerFor(this.elements.elementAt(0));
		return (int) value;
	}

	/*
	 * Return true if this is a conceptual equivalent of the other IntSet.
	 * NOTE: This code can handle IntSet with different sized IntRanges.
	 */
	public boolean equals(IntSet setObj) {
		// Comparing by containment both ways treats a set stored as [1,5] and one built from
		// pieces covering 1..5 as equal.
		return this.subseteq(setObj) && this.superseteq(setObj);
	}

	public boolean equals(Object o) {
		if (!(o instanceof IntSet))
			return false;

		return this.equals((IntSet) o);
	}

	/*
	 * Return true if this is the subset of setObj.
	 */
	public boolean subset(IntSet setObj) {
		// A set whose total count equals setObj's is never a proper subset, even when its elements
		// differ.
		if (this.size() == setObj.size()) return false;

		return subseteq(setObj);
	}

	/*
	 * Return true if this is the subset or equivalent to of setObj.
	 * NOTE: This can handle IntSet with different sized IntRanges.
	 */
	public boolean subseteq(IntSet setObj) {
		Enumeration enum1 = this.elements.elements();
		Object currentObj = null;
		while (enum1.hasMoreElements()) {
			currentObj = enum1.nextElement();
			if (!setObj.contains(currentObj)) return false;
		}
		return true;
	}

	/*
	 * Return true if this is a superset of setObj.
	 */
	public boolean superset(IntSet setObj) {
		return setObj.subset(this);
	}

	/*
	 * Return true if this is a superset or equivalent to of setObj.
	 */
	public boolean superseteq(IntSet setObj) {
		return setObj.subseteq(this);
	}

	/*
	 * Return true if this object is precisely contained within this
	 * IntSet.
	 */
	public boolean contains(Object obj) {
		int index = 0;

		// Scanning stops once an element starts above obj's upper bound, since later elements
		// start higher still and cannot contain obj.
		long value = getUpperFor(obj);
		while(index < this.elements.size() &&
			  value >= getLowerFor(this.elements.elementAt(index))) {
			Object o = this.elements.elementAt(index);
			if (o instanceof IntRange && obj instanceof Long) {
				// This element is a range and we are looking for a
				// single value.
				if (((IntRange) o).contains((Long) obj))
					return true;
			}  else if (obj instanceof IntRange && o instanceof IntRange) {
				if (((IntRange) o).contains((IntRange) obj))
					return true;
			} else if (obj.equals(o)) {
				return true;
			}
			index++;
		}
		return false;
	}

	public long size() {
		long size = 0;
		Enumeration enum1 = elements.elements();

		while (enum1.hasMoreElements()) {
			Object obj = enum1.nextElement();
			// Get the size for the various elements
			if (obj instanceof IntRange) {
				size+=((IntRange)obj).size();
			} else { // Must be Long
				size+=1;
			}
		}
		return size;
	}

	/**
	 * addElement: This method will add element at the right place in the
	 * list. A Long that is already contained in an IntRange of the list
	 * is not added. Conversely, when an IntRange is added, the Longs it
	 * covers are removed from the list, and overlapping IntRanges are
	 * merged into one.
	 */
	public void addElement(long ele) {
		addElement(new Long(ele));
	}

	public void addElement(Object obj) {
		int index = 0;
		long objLbit = getLowerFor(obj);
		long objValue = getUpperFor(obj);

		// If Lower == Upper, the range is stored as a single Long
		if (((obj instanceof IntRange) && (objLbit == objValue))) {
			addElement(new Long(getLowerFor(obj)));
			return;
		}

		// Handle this case efficiently
		if (this.elements.isEmpty()) {
			this.elements.addElement(obj);
			return;
		}

		Object objNext = null;
		while(index < this.elements.size() &&
			  objValue >= getLowerFor(this.elements.elementAt(index))) {
			objNext = this.elements.elementAt(index);

			if (objNext instanceof IntRange) {
				IntRange rangeObjNext = (IntRange) objNext;

				if (obj instanceof IntRange) {
					IntRange rangeObj = (IntRange) obj;

					// Now check to see if objNext and obj overlap
					if (rangeObj.overlaps(objNext)) {
						// objNext overlaps obj -- consolidate, remove
						// objNext from the list and then attempt to add
						// the consolidated IntRange into the list.
						Object rangeUnion = rangeObjNext.union(rangeObj);
						this.elements.removeElementAt(index);
						// Recursing with the merged range rather than continuing the scan lets the
						// union absorb further ranges and Longs it now reaches; each pass removes
						// one element, so the recursion ends.
						addElement(rangeUnion);
						return;
					}

				} else { // obj must be Long
					// Now check to see if objNext contains obj.
					if (rangeObjNext.overlaps(obj)) { // in list
						return;
					}
				}
			} else // if objNext is a Long
				if (objNext instanceof Long) {
					if (obj instanceof Long) {
						// If they are the same, then return
						if (objNext.equals(obj))
							return; // Since obj already in the list!

					} else { // obj is an IntRange
						// Since obj overlaps objNext, remove objNext
						if (((IntRange) obj).overlaps(objNext)) {
							this.elements.removeElementAt(index);
							// Stepping back offsets the increment below, so the element that
							// shifted into this slot after the removal is still examined.
							index--;
							// We cannot stop here, since the obj could
							// contain other Longs later in the list.
						}
					} // end
				}
			index ++;
		}

		// The loop stops at the first element whose lower bound exceeds obj's upper bound, so
		// inserting here keeps the list ordered by lower bound.
		this.elements.insertElementAt(obj, index);

		// Make the successor, predecessor checks to see if this new
		// number can be collapsed into a new obj.
		canonicalCompactionAt (index);
	}


	/**
	 * addElement: This method will add element at the right place in the
	 * list. Unlike addElement(Object), overlapping IntRanges are not
	 * merged here; the flag is not used.
	 */
	public void addElement(Object obj, boolean m2pMode) {
		int index = 0;
		long objLbit = getLowerFor(obj);
		long objValue = getUpperFor(obj);

		// The m2pMode variant does the same scan for a place but removes no covered Longs and
		// merges no overlapping ranges, so later elements may overlap it.
		if (((obj instanceof IntRange) && (objLbit == objValue))) {
			addElement(new Long(getLowerFor(obj)));
			return;
		}

		if (this.elements.isEmpty()) {
			this.elements.addElement(obj);
			return;
		}

		// Find the precise location in the list where the obj can
		// be inserted.
		while(index < this.elements.size() &&
			  objLbit >= getLowerFor(this.elements.elementAt(index))) {
			Object objNext = elements.elementAt(index);

			if (objNext instanceof IntRange) {
				IntRange rangeObjNext = (IntRange) objNext;

				if (obj instanceof IntRange) {
					IntRange rangeObj = (IntRange) obj;
				}
			} else  // if objNext is a Long
				if (objNext instanceof Long) {
					if (obj instanceof Long) {
						if (objNext.equals(obj))
							return; // Since obj already in the list!
					}
				}
			index ++;
		}

		this.elements.insertElementAt(obj, index);
		this.canonicalCompactionAt (index);
	}


	/**
	 * deleteElement: This method will remove an element from the list.
	 */
	public void deleteElement(Object obj) {
		int compactIndex = 0;
		Vector newElements = new Vector();

		// A range with Lower == Upper is deleted as a single Long
		if (((obj instanceof IntRange) && (getLowerFor(obj) == getUpperFor(obj)))) {
			deleteElement(new Long(getLowerFor(obj)));
			return;
		}

		// Handle this case efficiently
		if (this.elements.isEmpty()) {
			return;
		}

		Object objNext = null;
		for (int index = 0; index < this.elements.size(); index++) {
			objNext = this.elements.elementAt(index);

			if (objNext instanceof IntRange) {
				IntRange rangeObjNext = (IntRange) objNext;

				if (obj instanceof IntRange) {
					IntRange rangeObj = (IntRange) obj;

					// A range that meets obj is replaced by up to two remainders, the part below
					// obj and the part above; a one-value remainder is stored as a Long.
					if(rangeObjNext.intersect(rangeObj)) {
						compactIndex = index;
						long objNextLowerValue = rangeObjNext.getLower();
						long objNextUppderValue = rangeObjNext.getUpper();
						long objLowerValue = rangeObj.getLower();
						long objUpperValue = rangeObj.getUpper();

						if (objNextLowerValue == objLowerValue) {
							if (objNextUppderValue > objUpperValue) {
								// When the remainder above obj is one value, e.g. [1,5] minus
								// [1,4], only the Long 5 is kept.
								if (objUpperValue + 1 == objNextUppderValue) {
									newElements.addElement(objNextUppderValue);
								} else {
									newElements.addElement(new IntRange(objUpperValue + 1, objNextUppderValue));
								}
							}
						} else if (objNextLowerValue > objLowerValue) {
							if (objNextUppderValue > objUpperValue) {
								if (objUpperValue + 1 == objNextUppderValue) {
									newElements.addElement(objNextUppderValue);
								} else {
									newElements.addElement(new IntRange(objUpperValue + 1, objNextUppderValue));
								}
							}
						} else {
							// This branch is reached only when the element starts below obj, so at
							// least the part [elementLower, objLower - 1] remains.
							if (objNextLowerValue == objLowerValue - 1) {
								newElements.addElement(objNextLowerValue);
							} else {
								newElements.addElement(new IntRange(objNextLowerValue, objLowerValue - 1));
							}
							if (objNextUppderValue > objUpperValue) {
								if (objUpperValue + 1 == objNextUppderValue) {
									newElements.addElement(objNextUppderValue);
								} else {
									newElements.addElement(new IntRange(objUpperValue + 1, objNextUppderValue));
								}
							}
						}
					} else {     // Not intersect, keep current one.
						newElements.addElement(objNext);
					}
				}

				else if (obj instanceof Long) {
					Long longObj = (Long) obj;

					if (rangeObjNext.contains(longObj)) {
						compactIndex = index;

						long objNextLowerValue = rangeObjNext.getLower();
						long objNextUppderValue = rangeObjNext.getUpper();

						// Removing a Long from a range splits it, e.g. [3,7] minus 5 gives [3,4]
						// and [6,7]; an end value just trims the range.
						if (objNextLowerValue == longObj.longValue()) {
							if ((objNextLowerValue + 1) == objNextUppderValue) {
								newElements.addElement(objNextUppderValue);
							} else {
								newElements.addElement(new IntRange(objNextLowerValue + 1, objNextUppderValue));
							}
						} else if (objNextUppderValue == longObj.longValue()) {
							if (objNextLowerValue == objNextUppderValue - 1) {
								newElements.addElement(objNextLowerValue);
							} else {
								newElements.addElement(new IntRange(objNextLowerValue, objNextUppderValue - 1));
							}
						} else {
							if (objNextLowerValue == longObj.longValue() - 1) {
								newElements.addElement(objNextLowerValue);
							} else {
								newElements.addElement(new IntRange(objNextLowerValue, longObj.longValue() - 1));
							}

							if (longObj.longValue() + 1 == objNextUppderValue) {
								newElements.addElement(objNextUppderValue);
							} else {
								newElements.addElement(new IntRange(longObj.longValue() + 1, objNextUppderValue));
							}

						}
					} else {  // Not contains, keep current one.
						newElements.addElement(objNext);
					}
				} else {
					log.error("Unknown object type in deleteElement: " + obj.getClass().getName());
				}
			} else if (objNext instanceof Long) {
				Long longObjNext = (Long) objNext;

				if (obj instanceof IntRange) {
					IntRange rangeObj = (IntRange) obj;
					if (!rangeObj.contains(longObjNext))
						newElements.addElement(objNext);
					else
						compactIndex = index;
				}
				else if(obj instanceof Long) {
					Long longObj = (Long) obj;
					if (!longObj.equals(longObjNext))
						newElements.addElement(objNext);
					else
						compactIndex = index;
				}
			} else {
				log.error("Unknown objNext type in deleteElement: " + obj.getClass().getName());
			}
		}

		// The list is rebuilt rather than edited in place; compactIndex marks the last changed
		// spot so neighbours can be rejoined.
		this.elements = newElements;

		// Removed elements may leave compactIndex past the end of the list
		if (compactIndex < this.elements.size())
			this.canonicalCompactionAt(compactIndex);
	}

	protected static long getLowerFor (Object obj) {
		if (obj instanceof Long) {
			return ((Long) obj).longValue();
		} else if (obj instanceof IntRange) {
			return ((IntRange) obj).getLower();
		} else {
			System.out.println("obj is neither an Integer nor an IntRange!");
			System.out.println("obj = "+obj);
			// Deliberately raises an ArrayIndexOutOfBoundsException
			Object[] forceFailure = new Object[2];
			// The index 3 is past the end of a length-2 array, so any element that is neither a
			// Long nor an IntRange raises ArrayIndexOutOfBoundsException here; the return below is
			// never reached.
			forceFailure[3] = null;
			return -1L;
		}
	}

	protected static long getUpperFor (Object obj) {
		if (obj instanceof Long) {
			return ((Long) obj).longValue();
		} else if (obj instanceof IntRange) {
			return ((IntRange) obj).getUpper();
		} else {
			System.out.println("obj is neither an Integer nor an IntRange!");
			System.out.println("obj = "+obj);
			// Deliberately raises an ArrayIndexOutOfBoundsException
			Object[] forceFailure = new Object[2];
			// Same forced ArrayIndexOutOfBoundsException as in getLowerFor; callers never receive
			// -1 for an unknown type.
			forceFailure[3] = null;
			return -1L;
		}
	}

	/**
	 * Adds to this IntSet the intersection of obj1 and obj2, each of
	 * which is a Long or an IntRange.
	 */
	public void addIntersection(Object obj1, Object obj2) {

		if ((obj1 instanceof Long) && (obj2 instanceof Long)) {
			// Both are Long
			if ((obj1.equals(obj2))) {
				addElement(obj1);
			}
		}

		else if ((obj1 instanceof Long) && (obj2 instanceof IntRange)) {
			// One is Long and the other is an IntRange
			if ((((IntRange) obj2).overlaps(obj1))) {
				addElement(obj1);
			}
		}

		else if ((obj1 instanceof IntRange) && (obj2 instanceof Long)) {
			// One is Long and the other is an IntRange
			if ((((IntRange) obj1).contains((Long) obj2))) {
				addElement((Long) obj2);
			}
		}

		else if ((obj1 instanceof IntRange) && (obj2 instanceof IntRange)) {
			// Both are IntRanges
			if (((IntRange) obj1).overlaps(obj2)) {
				IntRange r1 = (IntRange) obj1;
				IntRange r2 = (IntRange) obj2;
				addElement(r1.intersection(r2));
			}
		}

	}

	/**
	 * Adds to this IntSet the difference obj1 - obj2, where each of
	 * them is a Long or an IntRange.
	 */
	public void addDifference(Object obj1, Object obj2) {
		if ((obj1 instanceof Long) && (obj2 instanceof Long)) {
			if ((!obj1.equals(obj2))) {
				addElement(obj1);
			}
		}

		else if ((obj1 instanceof Long) && (obj2 instanceof IntRange)) {
			if ((!((IntRange) obj2).overlaps(obj1))) {
				addElement(obj1);
			}
		}

		else if ((obj1 instanceof IntRange) && (obj2 instanceof Long)) {
			if (!((IntRange) obj1).contains((Long) obj2)) {
				addElement(obj1);
				return;
			}
			Long r1Lower = new Long(getLowerFor(obj1));
			// The part below obj2 ends one below it; if that makes upper below lower, nothing
			// remains on that side.
			Long r1Upper = new Long(((Long) obj2).longValue() - 1);
			if (r1Upper.equals(r1Lower)) {
				addElement(r1Lower);
			} else if (r1Lower <= r1Upper) {
				IntRange r1 = (IntRange) makeRange (r1Lower, r1Upper);
				addElement(r1);
			}

			Long r2Lower = new Long(((Long) obj2).longValue() + 1);
			Long r2Upper = new Long(getUpperFor(obj1));

			if (r2Upper.equals(r2Lower)) {
				addElement(r2Lower);
			} else if (r2Lower <= r2Upper) {
				IntRange r2 = (IntRange) makeRange (r2Lower, r2Upper);
				addElement(r2);
			}
		} else if ((obj1 instanceof IntRange) && (obj2 instanceof IntRange)) {
			if (!((IntRange) obj1).overlaps(obj2)) {
				addElement(obj1);
				return;
			}
			// When obj2 covers all of obj1 nothing is added; otherwise up to two pieces remain on
			// either side of obj2.
			if (!((IntRange) obj2).contains((IntRange) obj1)) {
				long lower1 = getLowerFor(obj1);
				long upper1 = getUpperFor(obj1);
				long lower2 = getLowerFor(obj2);
				long upper2 = getUpperFor(obj2);

				Long r1Lower = new Long(lower1);
				// Example: [10,20] minus [12,15] leaves [10,11] and [16,20]; a piece of one value
				// is stored as a Long.
				Long r1Upper = new Long(lower2 - 1);
				Long r2Lower = new Long(upper2 + 1);
				Long r2Upper = new Long(upper1);

				if (r1Upper.equals(r1Lower)) {
					addElement(r1Lower);
				} else if (r1Lower <= r1Upper) {
					IntRange r1 = (IntRange) makeRange (r1Lower, r1Upper);
					addElement(r1);
				}

				if (r2Upper.equals(r2Lower)) {
					addElement(r2Lower);
				} else if (r2Lower <= r2Upper) {
					IntRange r2 = (IntRange) makeRange (r2Lower, r2Upper);
					addElement(r2);
				}
			}
		}
	}


	/**
	 * This method will perform the IntSet compaction, given the
	 * index. If the element at index is adjacent to its left or
	 * right neighbour, both are combined into a single IntRange.
	 * Since this.elements is sorted by lower bounds, only the
	 * elements immediately adjacent to index need to be probed.
	 */
	private void canonicalCompactionAt (int index) {
		Object left, indexObj, rangeObj, current;
		long leftLowerBound, leftUpperBound;
		long indexObjLowerBound, indexObjUpperBound;
		long currentLowerBound, currentUpperBound;
		long rightLowerBound, rightUpperBound;
		Object right;

		if (index != 0) {
			left = this.elements.elementAt(index-1);
			leftLowerBound = getLowerFor (left);
			leftUpperBound = getUpperFor (left);

			indexObj = this.elements.elementAt(index);
			indexObjLowerBound = getLowerFor (indexObj);
			indexObjUpperBound = getUpperFor (indexObj);

			// Adjacent bounds merge, e.g. left [1,3] and index 4 become [1,4]; the left
			// neighbour's index becomes the new position for the right-hand probe.
			if (leftUpperBound + 1 == indexObjLowerBound) {
				rangeObj = makeRange (new Long(leftLowerBound),
									 new Long(indexObjUpperBound));
				// Removing at index - 1 twice drops both the left neighbour and the element that
				// shifted into its slot.
				this.elements.removeElementAt(index - 1);
				this.elements.removeElementAt(index - 1);
				this.elements.insertElementAt(rangeObj, index - 1);
				index--;
			}
		}
		// Nothing to the right, so the right-hand probe is skipped; this also covers a
		// single-element list.
		if (index + 1 >= elements.size()) return;

		right = this.elements.elementAt(index+1);
		rightLowerBound = getLowerFor (right);
		rightUpperBound = getUpperFor (right);

		current = this.elements.elementAt(index);
		currentLowerBound = getLowerFor (current);
		currentUpperBound = getUpperFor (current);

		if (currentUpperBound + 1 == rightLowerBound) {
			rangeObj = makeRange (new Long(currentLowerBound),
								 new Long(rightUpperBound));
			// Removing at index twice drops the current element and its right neighbour, which
			// shifts down into the same slot.
			this.elements.removeElementAt(index);
			this.elements.removeElementAt(index);
			this.elements.insertElementAt(rangeObj, index);
		} // Canon Compaction at index + 1 complete
	}

	public Object clone () {
		IntSet intSet = new IntSet();
		// Only the Vector is cloned, so the copy shares its Long and IntRange element objects with
		// this set.
		intSet.elements = (Vector) this.elements.clone();
		return intSet;
	}

	public String toString() {
		String result = "";

		if (this.elements.size() == 0)
			return "Empty";

		for (int i = 0; i < this.elements.size(); i++) {
			result += this.elements.elementAt(i);
			if (i < this.elements.size() - 1)
				result += " ";
		}

		return result;
	}

	/*
	 * The set-algebraic operations work on elements that are
	 * Longs or IntRanges.
	 */
	public static IntSet union (IntSet setObj1, IntSet setObj2) {
		// There are only Longs or IntRanges stored in the
		// list.
		IntSet intSet = setObj1.makeSet();
		Object currentObj = null;

		Enumeration enum1 = setObj1.elements.elements();
		while (enum1.hasMoreElements()) {
			currentObj = enum1.nextElement();
			intSet.addElement(currentObj);
		}

		enum1 = setObj2.elements.elements();
		while (enum1.hasMoreElements()) {
			currentObj = enum1.nextElement();
			intSet.addElement(currentObj);
		}

		return intSet;
	}

	public void addSet(IntSet setObj2) {
		Enumeration enum2 = setObj2.elements.elements();
		while (enum2.hasMoreElements()) {
			Object currentObj = enum2.nextElement();
			addElement(currentObj);
		}
	}

	/*
	 * Select all elements from setObj1 that are also
	 * in setObj2 and return an IntSet.
	 */
	public static IntSet intersection (IntSet setObj1,
			IntSet setObj2) {
		// There are only Longs or IntRanges stored in the
		// list.
		IntSet setResult = setObj1.makeSet();
		Enumeration enum1 = setObj1.elements.elements();
		Object currentObjSet1, currentObjSet2;
		while (enum1.hasMoreElements()) {
			int index = 0;

			currentObjSet1 = enum1.nextElement();
			long objValue = getUpperFor(currentObjSet1);

			// With an empty setObj2 the inner loop does not run, so the null placeholder is never
			// read.
			if (!(setObj2.elements.isEmpty()))
				currentObjSet2 = setObj2.elements.elementAt(index);
			else
				currentObjSet2 = null;
			while((index < setObj2.elements.size()) &&
				  (objValue >= getLowerFor(currentObjSet2))) {
				// The bound check above uses the element from the previous pass, so the last
				// element examined can start above objValue; addIntersection adds nothing when the
				// two do not meet.
				currentObjSet2 = setObj2.elements.elementAt(index);
				setResult.addIntersection(currentObjSet1, currentObjSet2);
				index++;
			}
		}
		return setResult;
	}


	/*
	 * Removes every element of setObj2 from a copy of setObj1.
	 */
	public static IntSet diff (IntSet setObj1, IntSet setObj2) {
		IntSet setResult = null;

		// There are only Longs or IntRanges stored in the
		// list.
		if (setObj2.isEmpty()) {
			// With nothing to remove the result is a copy, so the caller never shares this set's
			// list.
			return (IntSet)setObj1.clone();
		}

		Enumeration enum2 = setObj1.elements.elements();
		Enumeration enum1 = setObj2.elements.elements();
		Object currentObjSet1, currentObjSet2;

		while (enum1.hasMoreElements()) {
			currentObjSet2 = enum1.nextElement();
			// Each element of setObj2 is removed in turn from the result of the previous pass,
			// which is fed back through enum2.
			setResult = setObj1.makeSet();
			while (enum2.hasMoreElements()) {
				currentObjSet1 = enum2.nextElement();
				setResult.addDifference(currentObjSet1, currentObjSet2);
			}
			// The next pass reads from this result, so removals accumulate across all of setObj2.
			enum2 = setResult.elements.elements();
		}
		return setResult;
	}

	public IntSet makeSet() {return new IntSet();}
	public Object makeRange(Long l1, Long l2)
	{return (new IntRange()).makeRange(l1, l2); }

	/**
	 * Testing only
	 */
	public static void main (String[] args) {
		IntSet set1 = new IntSet();
		IntSet set2 = new IntSet();

		set1.addElement(new IntRange(100L, 100L));
		set1.addElement(new IntRange(201L, 300L));
		set1.addElement(new Long (400L));
		set1.addElement(new Long (500L));

		set2.addElement(new IntRange(100L, 100L));
		set2.addElement(new IntRange(251L, 450L));
		set2.addElement(new Long (23L));
		set2.addElement(new Long (501L));

		System.out.println("IntSet 1: "+set1);
		System.out.println("IntSet 2: "+set2);
		System.out.println("Intersection:"+intersection(set1, set2));
		System.out.println("Union: "+union(set1, set2));
		System.out.println("Diff 12 :"+diff(set1, set2));
		System.out.println("Diff 21 :"+diff(set2, set1));
		System.out.println("Equals 21 :"+(set2.equals(set1)));
		System.out.println("Equals 12 :"+(set1.equals(set2)));
		System.out.println("Set 1 contains 12345 :"+set1.contains(new Long(12345L)));
	}
}
