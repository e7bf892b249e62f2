/*
 * ValueRange models a closed span of long values from start to end, tagged INCLUSIVE or EXCLUSIVE,
 * and it counts as usable only after validate has seen start <= end. The static operations
 * intersection, union, difference and gap take two ranges and build new ones by the same steps:
 * clear, copy the first range's type, set the bounds, then validate. Union, difference and gap all
 * call intersection first and branch on its result. The instance methods of the same names pass
 * this as the first range. compareTo orders ranges by start and then by end, which is what lets
 * difference collect its pieces in a TreeSet.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

public class ValueRange implements Serializable, Comparable<ValueRange> {

    private static final long serialVersionUID = -6927113279998162890L;
	public enum ValueSetType {
        INCLUSIVE, EXCLUSIVE;
    }

    public static final String INCLUSIVE = "INCLUSIVE"; 
    public static final String EXCLUSIVE = "EXCLUSIVE"; 

    /**
     * Matching ignores case, so "exclusive" gives EXCLUSIVE, and any unrecognized text such as
     * "foo" falls back to INCLUSIVE; a null argument throws NullPointerException from toUpperCase.
     */
    public static ValueSetType convertString2VRType (String vrTypeName) {

        String upperCaseTypeStr = vrTypeName.toUpperCase();
        ValueSetType type = ValueSetType.INCLUSIVE;

        if (INCLUSIVE.equals(upperCaseTypeStr)) {
            type = ValueSetType.INCLUSIVE;
        }
        if (EXCLUSIVE.equals(upperCaseTypeStr)) {
            type = ValueSetType.EXCLUSIVE;
        }

        return type;
    }

    /**
     * Returns null if either range is null or uninitialized, if the types differ, or if the ranges
     * do not overlap. Otherwise it keeps the larger start and the smaller end, so [1,10] and
     * [5,20] give [5,10].
     */
    public static ValueRange intersection (ValueRange r1, ValueRange r2) {

        ValueRange vr = null;

        if (r1 == null || ! r1.isInitialized()) {
            return vr;
        }
        if (r2 == null || ! r2.isInitialized()) {
            return vr;
        }


        if (r1.isInclusive() != r2.isInclusive()) {
            // not expecting that the ranges should have different types
            return vr;
        }

        // Both bounds count as members, so ranges that only touch, such as [1,5] and [5,9],
        // overlap in [5,5].
        if (r1.getEndValue() >= r2.getStartValue() && r2.getEndValue() >= r1.getStartValue()) {
            // found an overlap
        } else {
            // no overlap
            return vr;
        }

        vr = new ValueRange();
        vr.clear();
        if (r1.isInclusive()) {
            vr.markAsInclusive();
        } else {
            vr.markAsExclusive();
        }
        if (r1.getStartValue() < r2.getStartValue()) {
            vr.setStartValue(r2.getStartValue());
        } else {
            vr.setStartValue(r1.getStartValue());
        }
        if (r1.getEndValue() > r2.getEndValue()) {
            vr.setEndValue(r2.getEndValue());
        } else {
            vr.setEndValue(r1.getEndValue());
        }
        vr.validate();
        return vr;
    }

    /**
     * Works only for ranges that overlap and have the same type, since it goes through
     * intersection. Adjacent ranges such as [1,4] and [5,9] therefore give null. An overlapping
     * pair takes the smaller start and the larger end, so [1,10] and [5,20] give [1,20].
     */
    public static ValueRange union (ValueRange r1, ValueRange r2) {

        ValueRange vr = null;

        if (r1 == null || ! r1.isInitialized()) {
            return vr;
        }
        if (r2 == null || ! r2.isInitialized()) {
            return vr;
        }


        ValueRange overlap = intersection(r1, r2);

        if (overlap == null) {
            // no overlap - impossible to determine a union
            return vr;
        }

        vr = new ValueRange();
        vr.clear();
        if (r1.isInclusive()) {
            vr.markAsInclusive();
        } else {
            vr.markAsExclusive();
        }
        if (r1.getStartValue() < r2.getStartValue()) {
            vr.setStartValue(r1.getStartValue());
        } else {
            vr.setStartValue(r2.getStartValue());
        }
        if (r1.getEndValue() > r2.getEndValue()) {
            vr.setEndValue(r1.getEndValue());
        } else {
            vr.setEndValue(r2.getEndValue());
        }
        vr.validate();
        return vr;
    }

       // This returns a sorted set of ValueRange items
    public static SortedSet<ValueRange> difference (ValueRange r1, ValueRange r2) {

        // Returns null for a null or uninitialized input. Otherwise it returns the parts of r1
        // that r2 does not cover: zero, one or two ranges in ascending order. For example, [1,10]
        // minus [4,6] gives {[1,3],[7,10]}, and a fully covered r1 gives an empty set.
        SortedSet<ValueRange> result = null;

        if (r1 == null || ! r1.isInitialized()) {
            return result;
        }
        if (r2 == null || ! r2.isInitialized()) {
            return result;
        }


        result = new TreeSet<ValueRange>();

        ValueRange overlap = intersection(r1, r2);

        // This branch also covers ranges of different types, because intersection returns null for
        // them. The set then holds the r1 object itself.
        if (overlap == null) {
            // no overlap - impossible to determine a diff
            // adding R1 to the sorted set
            result.add(r1);

            return result;
        }

        // deriving the first fragment (left fragment)
        ValueRange vr = null;
        // The strict comparison ensures that overlap start minus one is still at least r1's start,
        // so validate succeeds for this fragment.
        if (r1.getStartValue() < overlap.getStartValue()) {
            vr = new ValueRange();
            vr.clear();
            if (r1.isInclusive()) {
                vr.markAsInclusive();
            } else {
                vr.markAsExclusive();
            }
            vr.setStartValue(r1.getStartValue());
            vr.setEndValue(overlap.getStartValue() - 1); // adjusting to get a non-overlapping interval
            vr.validate();
            result.add(vr); // valid interval
        }

        // deriving the second fragment (right fragment)
        vr = null;
        // Symmetric to the left fragment: overlap end plus one never exceeds r1's end here.
        if (overlap.getEndValue() < r1.getEndValue()) {
            vr = new ValueRange();
            vr.clear();
            if (r1.isInclusive()) {
                vr.markAsInclusive();
            } else {
                vr.markAsExclusive();
            }
            vr.setStartValue(overlap.getEndValue() + 1); // adjusting to get a non-overlapping interval
            vr.setEndValue(r1.getEndValue());
            vr.validate();
            result.add(vr); // valid interval
        }

        return result;
    }

    /**
     * Gives the values lying strictly between two ranges of the same type that do not overlap,
     * whichever one comes first; [1,3] and [7,9] give [4,6]. It returns null if either range is
     * null or uninitialized, if the types differ, or if they overlap. Adjacent ranges such as
     * [1,4] and [5,9] produce start 5 and end 4, so validate fails and an uninitialized range is
     * returned rather than null.
     */
    public static ValueRange gap (ValueRange r1, ValueRange r2) {

        ValueRange vr = null;

        if (r1 == null || ! r1.isInitialized()) {
            return vr;
        }
        if (r2 == null || ! r2.isInitialized()) {
            return vr;
        }


        if (r1.isInclusive() != r2.isInclusive()) {
            // not expecting that the ranges should have different types
            return vr;
        }

        ValueRange overlap = intersection(r1, r2);

        if (overlap != null) {
            // operation invalid since both ranges overlap
            return vr;
        }

        vr = new ValueRange();
        vr.clear();

        if (r1.isInclusive()) {
            vr.markAsInclusive();
        } else {
            vr.markAsExclusive();
        }

        // Since the ranges do not overlap, the one with the lower start also ends before the other
        // begins.
        if (r1.getStartValue() < r2.getStartValue()) {
            vr.setStartValue(r1.getEndValue() + 1);
            vr.setEndValue(r2.getStartValue() - 1);
        } else {
            vr.setStartValue(r2.getEndValue() + 1);
            vr.setEndValue(r1.getStartValue() - 1);
        }

        vr.validate();

        return vr;
    }


    /**
     * Stays false until validate sees start <= end. The static operations, equals, compareTo and
     * the contains methods all treat an uninitialized range as unusable.
     */
    protected boolean isInitialized = false;
    protected ValueSetType rangeType = ValueSetType.INCLUSIVE;
    protected long startValue;
    protected long endValue;

    

    /**
     * Leaves both bounds at 0, the type INCLUSIVE and the range uninitialized.
     */
    public ValueRange () {
        super();
    }

    public ValueRange (long start, long end) {
        super();
        init(start, end);
    }

    public ValueRange (long start, long end, ValueSetType rangeType) {
        super();
        init(start, end);
        this.rangeType = rangeType;
    }

    /**
     * Copies the initialized flag as it is instead of re-validating. A null argument leaves the
     * defaults in place.
     */
    public ValueRange (ValueRange original) {
        super();
        if (original != null) {
            this.startValue = original.getStartValue();
            this.endValue = original.getEndValue();
            if (original.isInclusive()) {
                markAsInclusive();
            } else {
                if (original.isExclusive()) {
                    markAsExclusive();
                }
            }
            this.isInitialized = original.isInitialized();
        }
    }


    public void init (long start, long end) {
        setStartValue(start);
        setEndValue(end);
        validate();
    }

    public void clear () {
        this.isInitialized = false;
    }

    /**
     * Must be called again after any setter, because the setters never update the flag; [5,5]
     * passes and [6,5] fails.
     */
    public boolean validate () {
        this.isInitialized = (this.getStartValue() <= this.getEndValue());
        return this.isInitialized();
    }

    public boolean isInitialized () {
        return this.isInitialized;
    }

    public boolean isInclusive () {
        return this.rangeType == ValueSetType.INCLUSIVE;
    }

    public boolean isExclusive () {
        return this.rangeType == ValueSetType.EXCLUSIVE;
    }

    public void markAsInclusive() {
        this.rangeType = ValueSetType.INCLUSIVE;
    }
    
    public void markAsExclusive() {
        this.rangeType = ValueSetType.EXCLUSIVE;
    }
    
    public long getStartValue() {
        return startValue;
    }
    
    public void setStartValue(long startValue) {
        this.startValue = startValue;
    }
    
    public long getEndValue() {
        return endValue;
    }
    
    public void setEndValue(long endValue) {
        this.endValue = endValue;
    }

    /**
     * Only two initialized ranges with equal bounds and the same type are equal. An uninitialized
     * range is not even equal to itself.
     */
    public boolean equals(Object o) {
        
        if (this.isInitialized() && o != null && ((ValueRange) o).isInitialized) {
            ValueRange vr = (ValueRange) o;
            if (this.getStartValue() == vr.getStartValue() && this.getEndValue() == vr.getEndValue() && this.isInclusive() == vr.isInclusive()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Orders by start value, then by end value, so [1,5] comes before [1,8]. A null or
     * uninitialized range on either side throws NullPointerException.
     */
    public int compareTo (ValueRange v) {
        
        if (v != null && v.isInitialized() && this.isInitialized) {
            int retVal;
            if (this.getStartValue() < v.getStartValue()) {
                retVal = -1;
            } else {
                if (this.getStartValue() == v.getStartValue()) {
                    if (this.equals(v)) {
                        retVal = 0;
                    } else {
                        if (this.getEndValue() < v.getEndValue()) {
                            retVal = -1;
                        } else {
                            retVal = 1;
                        }
                    }
                } else {
                    retVal = 1;
                }
            }
            return retVal;
        }
        throw new NullPointerException("Comparison to null (or uninitialized) ValueRange not allowed.");
    }


    /**
     * Prints only the bounds, for example "3-7", without the type or the initialized state.
     */
    public String toString() {
        return Long.toString(this.startValue)+"-"+Long.toString(this.endValue);
    }

    /**
     * Both bounds are included in the test, and an uninitialized range contains nothing.
     */
    public boolean containsValue (long value) {
        boolean retVal = false;

        if (this.isInitialized()) {
            if (this.getStartValue() <= value && value <= this.getEndValue()) {
                retVal = true; // value is in the range
            } else {
                retVal = false; // value is not in the range
            }
        }

        return retVal;
    }

    /**
     * Checking both endpoints is enough, because a range is contiguous. A reversed query such as
     * (8,3) returns false.
     */
    public boolean containsInterval (long startValue, long endValue) {
        boolean retVal = false;

        if (startValue <= endValue && this.isInitialized()) {
            retVal =  this.containsValue(startValue) && this.containsValue(endValue);
        }

        return retVal;
    }

    /**
     * These four methods pass this as the first argument. For difference the order matters,
     * because the result is taken from this range.
     */
    public ValueRange intersection (ValueRange r2) {
        return ValueRange.intersection(this, r2);
    }

    public ValueRange union (ValueRange r2) {
        return ValueRange.union(this, r2);
    }

    public SortedSet<ValueRange> difference (ValueRange r2) {
        return ValueRange.difference(this, r2);
    }

    public ValueRange gap (ValueRange r2) {
        return ValueRange.gap(this, r2);
    }

}
