/*
 * Inclusive range of BigInteger values, where both bounds are members. It offers membership tests
 * for a value or a whole range, an overlap test, and union and intersection; equals and hashCode
 * both rest on the two bounds. intersection goes through makeRange, which collapses a single-point
 * result to a bare BigInteger and a reversed one to null.
 */
package net.jalnero.jmp.utils;

import java.math.BigInteger;
import java.util.Objects;

public class IntRangev6 {
    protected BigInteger upperBound = null;
    protected BigInteger lowerBound = null;

    /**
     * Leaves both bounds null, so size and the contains methods need the bounds set first.
     */
    protected IntRangev6() {
    }

    public IntRangev6(BigInteger lowerBound, BigInteger upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public BigInteger size()
    {
        // For example, 10..12 gives 2 + 1 = 3; a /64 block gives 2^64.
        BigInteger width= upperBound.subtract(lowerBound);
        return width.add(BigInteger.ONE);
    }

    public BigInteger getLower() {
        return lowerBound;
    }

    public BigInteger getUpper() {
        return upperBound;
    }

    /**
     * Dispatches on the argument type: a range is tested for intersection, a BigInteger for
     * membership, and anything else gives false.
     */
    public boolean overlaps(Object obj) {
        if (obj instanceof IntRangev6)
            return intersect((IntRangev6)obj);

        else if (obj instanceof BigInteger)
            return contains((BigInteger)obj);
        else
            return false;
    }

    public boolean contains(BigInteger intObj) {
        // Both comparisons are inclusive, so 10..12 contains 10 and 12.
        return ((intObj.compareTo(upperBound) <= 0) && (intObj.compareTo(lowerBound) >= 0));
    }

    public boolean contains(IntRangev6 rangeObj) {
        // Checking the two endpoints is enough because a range has no gaps.
        return contains(rangeObj.getLower()) && contains(rangeObj.getUpper());
    }

    public boolean containsElement(Object obj) {
        if (obj instanceof BigInteger)
            return contains((BigInteger)obj);
        else if (obj instanceof IntRangev6)
            return contains((IntRangev6) obj);
        return false;
    }

    public boolean intersect(IntRangev6 rangeObj) {
        // The four endpoint checks cover partial overlap and nesting from either side; for
        // example, 1..10 versus 3..4 matches through contains(3).
        return rangeObj.contains(upperBound) ||
            rangeObj.contains(lowerBound) ||
            contains(rangeObj.upperBound) ||
            contains(rangeObj.lowerBound);
    }

    /**
     * For example, 1..5 with 4..9 gives 1..9; ranges that don't intersect give null instead of a
     * range.
     */
    public IntRangev6 union(IntRangev6 rangeObj) {
        BigInteger min=null, max=null;
        if (rangeObj.intersect(this)) {
            if (rangeObj.lowerBound.compareTo(lowerBound) <0)
                min = rangeObj.lowerBound;
            else min = lowerBound;

            if (rangeObj.upperBound.compareTo(upperBound) >0)
                max = rangeObj.upperBound;
            else max = upperBound;

            // Intersecting ranges give min <= max, so the range is built directly, even when
            // both are the same single point.
            return new IntRangev6(min, max);
        }
        else System.out.println("The two ranges don't overlap.");
        return null;
    }

    /**
     * The result may be a range, a single BigInteger, or null; for example, 1..5 with 5..9 gives
     * the BigInteger 5.
     */
    public Object intersection(IntRangev6 rangeObj) {
        if (intersect(rangeObj)) {
            BigInteger lower=null, upper=null;
            if (lowerBound.compareTo(rangeObj.lowerBound) >0)
                lower = lowerBound;
            else lower = rangeObj.lowerBound;
            if (upperBound.compareTo(rangeObj.upperBound) <0)
                upper = upperBound;
            else upper = rangeObj.upperBound;
            return makeRange(lower, upper);
        }
        return null;
    }

    @Override
    public String toString() {
        return ""+lowerBound + ".." + upperBound;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            // Any object that isn't an IntRangev6 makes this cast fail, which the catch below
            // turns into false.
            IntRangev6 rangeObj = (IntRangev6) obj;
            if (!rangeObj.lowerBound.equals(lowerBound))
                return false;
            else if (rangeObj.upperBound.equals(upperBound))
                return true;
            else return false;

        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two bounds that equals compares, so equal ranges share a hash.
        return Objects.hash(lowerBound, upperBound);
    }


    /**
     * Returns a BigInteger when the bounds are equal, null when lower exceeds upper, and the range
     * otherwise.
     */
    public Object makeRange(BigInteger lowerBound, BigInteger upperBound) {
        IntRangev6 rangeObj =
            new IntRangev6(lowerBound, upperBound);

        // Range is really a single int, not a range of ints.
        if (rangeObj.lowerBound.equals(rangeObj.upperBound))
            return rangeObj.lowerBound;
        // Range is empty
        else if (rangeObj.lowerBound.compareTo(rangeObj.upperBound) > 0)
            return null;
        else
            return rangeObj;
    }
}
