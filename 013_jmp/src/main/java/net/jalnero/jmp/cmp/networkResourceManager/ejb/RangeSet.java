package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Utility class to hold a set of Inclusive and Exclusive ValueRange objects
 * and methods for Collection manipulation
 *
 */

public class RangeSet implements Serializable {
    /**
     * Holds inclusive, exclusive and out-of-bounds ValueRanges for one pool. Ranges are checked
     * against minimumValue and maximumValue as they are added.
     */
    private static final long serialVersionUID = -2797601479179212346L;

    //------------------------------------------------------------------
    // utility methods
    //------------------------------------------------------------------
    /**
     * Verifies that the provided range is within a pool's min and max values
     *
     * @param start The VR start value
     * @param end The VR end value
     * @param minVal The pool's minimum value
     * @param maxVal The pool's maximum value
     * @return true if the start and end values are within the pool's range
     */
    public static boolean isValidRange(long start, long end, long minVal,
                                       long maxVal) {
        // Both ends must lie within [minVal, maxVal], inclusive. The start is not checked against
        // the end, so a reversed range whose ends are both in bounds passes.
        return ((minVal <= start) && (start <= maxVal)) &&
               ((minVal <= end) && (end <= maxVal));
    }

    /**
     * Verifies that the provided range is within a pool's min and max values.
     *
     * @param range The ValueRange object
     * @param minVal The pool's minimum value
     * @param maxVal The pool's maximum value
     * @return true if the range's start and end values are within the pool's range
     */
    public static boolean isValidRange(ValueRange range, long minVal,
                                       long maxVal) {
        // This applies the same inclusive bounds test as the long overload, using the range's own
        // start and end values.
        return (
                       (minVal <= range.getStartValue()) &&
                       (range.getStartValue() <= maxVal)) &&
               ((minVal <= range.getEndValue()) &&
                (range.getEndValue() <= maxVal));
    }

    /**
     * Determines if the provided item value is in the range of one of the
     * <CODE>ValueRange</CODE> objects in the set.
     *
     * @param setORanges The set of ranges
     * @param itemValue The test value
     * @return true if the value is in the range of one of the
     * <CODE>ValueRange</CODE>s in the set; false otherwise.
     */
    public static boolean containsValue(Set<ValueRange> setORanges,
                                        long itemValue) {
        // A null or empty set yields false. The loop stops at the first range that contains the
        // value.
        boolean retVal = false;

        if (setORanges != null) {
            Iterator<ValueRange> rangeIter = setORanges.iterator();
            while (rangeIter.hasNext()) {
                ValueRange vr = rangeIter.next();
                retVal |= vr.containsValue(itemValue);
                if (retVal)
                    break;
            }
        }
        return retVal;
    }

    /**
     * Returns a string representation of a sorted set of <CODE>ValueRange</CODE>
     * objects.  Once the string reaches the maximum length, the remaining
     * ranges are replaced by an ellipsis.
     *
     * @param sortedRanges  The sorted set of <CODE>ValueRange</CODE> objects
     * @param maxStringLen  The maximum length of the string
     * @return String    The String representation of the range.
     */
    public static String range2String(SortedSet<ValueRange> sortedRanges,
                                      int maxStringLen) {
        // A null set yields null, not an empty string.
        if (sortedRanges == null)
            return null;

        // Any requested length below 15 is raised to 15, so at least a few ranges fit.
        final int MIN_STRING_LEN = 15;
        final char LEFTBRACKET = '[';
        final char RIGHTBRACKET = ']';
        final char COMMA = ',';
        final String ELLIPSIS = "...";
        final char SPACE = ' ';

        StringBuffer retString = new StringBuffer();
        retString.append(LEFTBRACKET);
        // An empty set is rendered as "[ ]", with a space.
        if (!sortedRanges.isEmpty()) {
            Iterator<ValueRange> rangeIter = null;

            int maxstringlen = maxStringLen;
            if (maxstringlen < MIN_STRING_LEN)
                maxstringlen = MIN_STRING_LEN;

            int i = 0;
            rangeIter = sortedRanges.iterator();
            while (rangeIter.hasNext()) {
                ValueRange vr = rangeIter.next();
                // The first range is always written in full, even if it alone exceeds the limit.
                // The limit only decides whether later ranges are added.
                if (i > 0) {
                    // When the next ",range" would pass the limit, ",..." is appended instead. The
                    // result can therefore exceed maxStringLen by up to four characters plus the
                    // closing bracket.
                    if (retString.length() >= maxstringlen) {
                        retString.append(COMMA);
                        retString.append(ELLIPSIS);
                        break;
                    } else if ((retString.length() + 1 + vr.toString().length()) >
                               maxstringlen) {
                        retString.append(COMMA);
                        retString.append(ELLIPSIS);
                        break;
                    }
                    retString.append(COMMA);
                    retString.append(vr.toString());
                } else {
                    retString.append(vr.toString());
                }
                i++;
            }
            retString.append(RIGHTBRACKET);
        } else {
            retString.append(SPACE);
            retString.append(RIGHTBRACKET);
        }
        return retString.toString();
    }

    //------------------------------------------------------------------
    // class variables
    //------------------------------------------------------------------
    /**
     * The Inclusive Value Range Set
     */
    protected SortedSet<ValueRange> inclusiveRanges = new TreeSet<ValueRange>();

    /**
     * The Exclusive Value Range Set
     */
    protected SortedSet<ValueRange> exclusiveRanges = new TreeSet<ValueRange>();

    /**
     * A set of ValueRange objects that fall outside the min and max
     * values for a resource pool.
     */
    protected SortedSet<ValueRange> invalidRanges = new TreeSet<ValueRange>();

    /**
     * Both bounds default to 0. Until they are set, only ranges lying entirely at 0 are accepted
     * by addRange, and everything else goes to invalidRanges.
     */
    long minimumValue;
    long maximumValue;

    //------------------------------------------------------------------
    // class methods
    //------------------------------------------------------------------
    /**
     * Returns the Inclusive Value Range Set
     *
     * @return SortedSet<ValueRange>  The Inclusive Value Range Set
     */
    public SortedSet<ValueRange> getInclusiveRanges() {
        // The live set is returned. Changes made by the caller bypass the bounds check in
        // addRange.
        return inclusiveRanges;
    }

    /**
     * Returns the Exclusive Value Range Set
     *
     * @return SortedSet<ValueRange>  The Exclusive Value Range Set
     */
    public SortedSet<ValueRange> getExclusiveRanges() {
        return exclusiveRanges;
    }

    /**
     * invalidRanges is not considered, so a set holding only out-of-bounds ranges still reports
     * empty.
     */
    public boolean isEmpty() {
        return (inclusiveRanges.isEmpty() &&
                         exclusiveRanges.isEmpty());
    }

    /**
     * Gets the minimum value for a RangeSet
     *
     * @return long
     */
    public long getMinimumValue() {
        return minimumValue;
    }

    /**
     * Sets the minimum value for a RangeSet
     */
    public void setMinimumValue(long minVal) {
        minimumValue = minVal;
    }

    /**
     * Gets the maximum value for a RangeSet
     *
     * @return long
     */
    public long getMaximumValue() {
        return maximumValue;
    }

    /**
     * Sets the maximum value for a RangeSet.
     */
    public void setMaximumValue(long maxVal) {
        maximumValue = maxVal;
    }

    /**
     * Returns a boolean value indicating if there are any ranges outside of the
     * min and max values for a resource pool.
     *
     * @return boolean true if some ranges fall outside of the range of
     * permissible values for this resource pool.
     */
    public boolean hasInvalidRanges() {
        return !invalidRanges.isEmpty();
    }

    /**
     * Adds a new <CODE>ValueRange</CODE> object to the appropriate set.
     * The ValueSetType of the ValueRange object is used to determine which
     * set to add the new range to.
     *
     * @param newRange A ValueRange object
     */
    public void addRange(ValueRange newRange) {
        // Null or uninitialized ranges are silently ignored. A range that is neither inclusive nor
        // exclusive is dropped as well.
        if (newRange != null && newRange.isInitialized()) {
            if (newRange.isInclusive()) {
                addRange(ValueRange.ValueSetType.INCLUSIVE, newRange);
            } else if (newRange.isExclusive()) {
                addRange(ValueRange.ValueSetType.EXCLUSIVE, newRange);
            }
        }
    }

    /**
     * Adds a new <CODE>ValueRange</CODE> object to the appropriate set.
     *
     * @param rangeType The set to add the range to
     * @param newRange A ValueRange object
     */
    public void addRange(ValueRange.ValueSetType rangeType, ValueRange newRange) {
        // The range is copied with the given rangeType, so a caller can file a range under a set
        // that differs from its own type.
        if (newRange != null && newRange.isInitialized()) {

            // Out-of-bounds ranges never enter the inclusive or exclusive sets. They are kept
            // apart, so hasInvalidRanges can report them.
            if (!isValidRange(newRange, minimumValue, maximumValue)) {
                // store the invalid range separately
                invalidRanges.add(new ValueRange(newRange.getStartValue(), newRange.getEndValue(),
                                                 rangeType));
                return;
            }

            if (rangeType == ValueRange.ValueSetType.INCLUSIVE) {
                // the sorted set keeps the ranges in order
                inclusiveRanges.add(new ValueRange(newRange.getStartValue(),
                                                   newRange.getEndValue(),
                                                   rangeType));
            } else if (rangeType == ValueRange.ValueSetType.EXCLUSIVE) {
                // the sorted set keeps the ranges in order
                exclusiveRanges.add(new ValueRange(newRange.getStartValue(),
                                                   newRange.getEndValue(),
                                                   rangeType));
            }
        }
    }

    /**
     * Removes an existing <CODE>ValueRange</CODE> object from the appropriate set.
     * The ValueSetType of the ValueRange object is used to determine which set to
     * remove the range from.
     *
     * @param targetRange A ValueRange object
     */
    public void removeRange(ValueRange targetRange) {
        if (targetRange != null && targetRange.isInitialized()) {
            if (targetRange.isInclusive()) {
                removeRange(ValueRange.ValueSetType.INCLUSIVE, targetRange);
            } else if (targetRange.isExclusive()) {
                removeRange(ValueRange.ValueSetType.EXCLUSIVE, targetRange);
            }
        }

    }

    /**
     * Removes an existing <CODE>ValueRange</CODE> object from the appropriate set.
     *
     * @param rangeType The set to remove the range from
     * @param targetRange A ValueRange object
     */
    public void removeRange(ValueRange.ValueSetType rangeType,
                            ValueRange targetRange) {
        // Removal matches by the TreeSet ordering. The stored copy was created with the set's own
        // type, so the target must compare equal to that copy.
        if (targetRange != null && targetRange.isInitialized()) {
            if (rangeType == ValueRange.ValueSetType.INCLUSIVE) {
                inclusiveRanges.remove(targetRange);
            } else if (rangeType == ValueRange.ValueSetType.EXCLUSIVE) {
                exclusiveRanges.remove(targetRange);
            }
        }
    }

    /**
     * Returns this set's inclusive ValueRanges in sorted order.
     *
     * @return SortedSet The sorted set of inclusive ValueRange objects
     */
    public SortedSet<ValueRange> getAllInclusiveRangesInOrder() {
        return inclusiveRanges;
    }

    /**
     * Returns an <CODE>Iterator</CODE> over this set's inclusive ValueRanges
     * in sorted order.
     *
     * @return Iterator A Iterator from a sorted set of ValueRange
     * objects
     */
    public Iterator<ValueRange> getAllInclusiveRanges() {
        return inclusiveRanges.iterator();
    }

    /**
     * Returns this set's exclusive ValueRanges in sorted order.
     *
     * @return SortedSet The sorted set of exclusive ValueRange objects
     */
    public SortedSet<ValueRange> getAllExclusiveRangesInOrder() {
        return exclusiveRanges;
    }

    /**
     * Returns an <CODE>Iterator</CODE> over this set's exclusive ValueRanges
     * in sorted order.
     *
     * @return Iterator A Iterator from a sorted set of ValueRange
     * objects
     */
    public Iterator<ValueRange> getAllExclusiveRanges() {
        return exclusiveRanges.iterator();
    }

    /**
     * Determines if the provided item value is in the range of one of the
     * <CODE>ValueRange</CODE> objects in the set of inclusive ranges.
     *
     * @param itemValue The test value
     * @return true if the value is in the range of one of the
     * <CODE>ValueRange</CODE>s in the set; false otherwise.
     */
    public boolean isValueIncluded(long itemValue) {
        // The value counts as included if any inclusive range holds it. Exclusions are not applied
        // here, so callers must check isValueExcluded separately.
        return containsValue(getAllInclusiveRangesInOrder(), itemValue);
    }

    /**
     * Determines if the provided item value is in the range of one of the
     * <CODE>ValueRange</CODE> objects in the set of exclusive ranges.
     *
     * @param itemValue The test value
     * @return true if the value is in the range of one of the
     * <CODE>ValueRange</CODE>s in the set; false otherwise.
     */
    public boolean isValueExcluded(long itemValue) {
        return containsValue(getAllExclusiveRangesInOrder(), itemValue);
    }
}
