package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.io.Serializable;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
*
* The definition of a set of intervals along with the capability to determine
* the value range these intervals can expand to.  The intervals are themselves
* specified in an ascending order and can be promoted to the SortedSet interface.
* This encapsulates the nature of SortedSet's such that when the set is
* traversed, elements less than the previous one are not present.  Equal elements are
* not present.
*
*
**/
@SuppressWarnings({ "rawtypes", "unchecked" })
public class IntervalSet<T> implements Serializable{
        
    // Both bounds must be mutually Comparable; isInitialized and addInterval cast them to
    // Comparable.
    private T minValue;
    private T maxValue;
        
    // Stays null after the no-arg constructor or a null initial interval until initializeSet or
    // setSetOIntervals is called.
    private SortedSet<IntervalSpec<T>> setOIntervals = null;
    
    public IntervalSet()
    {
    }
    
    /**
     * 
     * Create a set of intervals with just one, and which any can be added.  The initial default interval type is
     * inclusive.
     *
     * @param [in] initialMin The minimum value of the single interval
     * 
     * @param [in] initialMax The maximum value of the single interval
     * 
     **/
    public IntervalSet(T initialMin, T initialMax)
    {
        // The bounds must be set first because initializeSet builds its single interval from
        // getMinValue and getMaxValue.
        setMinValue(initialMin);
        setMaxValue(initialMax);
        initializeSet(IntervalSpec.IntervalType.INCLUSIVE);
    }
    
    public IntervalSet(IntervalSpec<T> initialInterval)
    {
        // With a null interval, bounds and set all stay null and isInitialized returns false.
        if (initialInterval != null)
        {
            setMinValue( initialInterval.getMinValue());
            setMaxValue( initialInterval.getMaxValue());
            initializeSet(initialInterval.getIntervalType());
        }
    }
    
    public IntervalSet(IntervalSet<T> original)
    {
        setMinValue(original.getMinValue());
        setMaxValue(original.getMaxValue());
        // The TreeSet is new, but the IntervalSpec elements are shared with the original, so later
        // edits to an element show in both sets.
        setSetOIntervals(new TreeSet<IntervalSpec<T>> (original.getSetOIntervals()));
    }
    
    /**
     * @return the minimum value
     */
    public T getMinValue() {
            return minValue;
    }
    /**
     * @param minValue the minimum value to set
     */
    public void setMinValue(T minValue) {
            this.minValue = minValue;
    }

    /**
     * @return the maximum value
     */
    public T getMaxValue() {
            return maxValue;
    }
    /**
     * @param maxValue the maximum value to set
     */
    public void setMaxValue(T maxValue) {
            this.maxValue = maxValue;
    }
    

    /**
     * @return the setOIntervals
     */
    public SortedSet<IntervalSpec<T>> getSetOIntervals() {
            // returns a reference to the underlying interval set
            return setOIntervals;
    }
    
    /**
     * @param setOIntervals the setOIntervals to set
     * 
     * Sets the underlying interval set to the supplied set.  A reference to the
     * set is supplied, not an individual copy of each element
     */
    public void setSetOIntervals(SortedSet<IntervalSpec<T>> setOIntervals)
    {
            this.setOIntervals = setOIntervals;
    }

    public boolean isInitialized()
    {
        // True only with non-null bounds where min <= max and a non-empty set; for example bounds
        // 5 and 3 give false.
        return (
                (getMinValue() != null) && 
                (getMaxValue() != null) &&
                (((Comparable)getMinValue()).compareTo ((Comparable)getMaxValue()) <= 0) &&
                (getSetOIntervals() != null) &&
                (! getSetOIntervals().isEmpty()));
    }

    public void initializeSet(IntervalSpec.IntervalType intervalType)
    {
        // Replaces any existing set with one interval spanning the current bounds, such as [0,
        // 100] for bounds 0 and 100.
        IntervalSpec<T> initialInterval = new IntervalSpec<T> (intervalType, getMinValue(), getMaxValue());

        setSetOIntervals(new TreeSet<IntervalSpec<T>> ());
        getSetOIntervals().add (initialInterval);
    }


    /**
     * 
     * Returns the complete interval set
     * 
     */
    public SortedSet<IntervalSpec<T>> getAllIntervals()
    {
        // Returns the live set, or null, not a copy.
        return getSetOIntervals();
    }
    
    /**
     * 
     * Returns the set of intervals of a given type - the original set is not modified
     * 
     * @param [in] intervalType The type to search on
     * 
     * @param [in] origSetOIntervals The original set to search
     * 
     **/
    public SortedSet<IntervalSpec<T>> getAllIntervalsByType(IntervalSpec.IntervalType intervalType, SortedSet<IntervalSpec<T>> origSetOIntervals)
    {
        // Returns null, never an empty set, when the input is null or empty or when nothing
        // matches, so callers must check for null.
        TreeSet<IntervalSpec<T>> filteredSet = null;
        if ((origSetOIntervals != null) &&
        	(! origSetOIntervals.isEmpty()))
        {
            for (IntervalSpec<T> currentInterval : origSetOIntervals)
            {
                // Elements that are null or have min > max are skipped.
                if ((currentInterval != null) &&
                        (currentInterval.isInitialized()))
                {
                    // Types are compared by type code, so the given intervalType must not be null.
                    if (currentInterval.getIntervalType().getTypeCode() == intervalType.getTypeCode())
                    {
                        // Create the filtered set if needed
                        if (filteredSet == null)
                            filteredSet = new TreeSet<IntervalSpec<T>> ();
                        
                        // Add it to the filtered set
                        filteredSet.add (currentInterval);
                    }
                }
            }
        }
        return filteredSet;
    }
    
    /**
     * 
     * Returns the set of intervals of a given type
     * 
     * @param [in] intervalType The type to search on
     * 
     */
    public SortedSet<IntervalSpec<T>> getAllIntervalsByType(IntervalSpec.IntervalType intervalType)
    {
        return getAllIntervalsByType (intervalType, getAllIntervals());
    }

    /**
     * 
     * Returns the set of intervals of type INCLUSIVE
     * 
     */
    public SortedSet<IntervalSpec<T>> getAllInclusiveIntervals()
    {
        return getAllIntervalsByType (IntervalSpec.IntervalType.INCLUSIVE);
    }

    /**
     * 
     * Returns the set of intervals of type EXCLUSIVE
     * 
     */
    public SortedSet<IntervalSpec<T>> getAllExclusiveIntervals()
    {
        return getAllIntervalsByType (IntervalSpec.IntervalType.EXCLUSIVE);
    }

    /**
     * 
     * Return the list of intervals *completely* within the range specified.  This
     * assume an INCLUSIVE interval
     * 
     * @param [in] range The range within which to search for intervals
     * 
     */
    public SortedSet<IntervalSpec<T>> getIntervalsWithinRange(IntervalSpec<T> range)
    {
        // A range of any type other than INCLUSIVE yields null without any search being done.
        if (range.getIntervalType().getTypeCode() == IntervalSpec.IntervalType.INCLUSIVE.getTypeCode())
            return getIntervalsWithinRange (range.getMinValue(), range.getMaxValue());
        else 
            return null;
    }

    /**
     * Return the list of intervals *completely* within the range specified.
     * This assumes an inclusive interval.
     *
     * @param [in] rangeMin The minimum value of the range within which to search for intervals
     *
     * @param [in] rangeMax The maximum value of the range within which to search for intervals
     *
     **/
    public SortedSet<IntervalSpec<T>> getIntervalsWithinRange (T rangeMin, T rangeMax)
    {
        return getCompleteIntervalsWithinRange (rangeMin, rangeMax);
    }

    /*
     * Return all intervals which lie completely within the supplied range
     */
    protected SortedSet<IntervalSpec<T>> getCompleteIntervalsWithinRange (T rangeMin, T rangeMax)
    {
        // Null when no interval fits, including when the set is null.
        TreeSet<IntervalSpec<T>> constrainedSet = null;
        
        if (getSetOIntervals() != null)
        {
            IntervalSpec<T> referenceInterval = new IntervalSpec<T> (rangeMin, rangeMax);
            Iterator it = getSetOIntervals().iterator();
            while (it.hasNext())
            {
                IntervalSpec<T> currentInterval = (IntervalSpec<T>) it.next();
                // An interval counts only when both of its ends lie in the range. With range [10,
                // 20], [12, 15] counts and [8, 12] does not.
                if (referenceInterval.contains(currentInterval.getMinValue()) &&
                        referenceInterval.contains (currentInterval.getMaxValue()))
                {   if (constrainedSet == null)
                        constrainedSet = new TreeSet<IntervalSpec<T>> ();
                    // The interval is shared, not copied, so changes to it show in this set too.
                    constrainedSet.add (currentInterval);
                }
                // Since the interval list is sorted, this is all we need to do
                else if (((Comparable)currentInterval.getMinValue()).compareTo(rangeMax) > 0)
                    break;
            }
        }
        return constrainedSet;
    }

    /**
     * Adds an interval to the interval set and normalizes the set to account for
     * the new one
     *
     **/
    public Status addInterval (IntervalSpec<T> newInterval)
    {
        // A Status built with no arguments is returned both for an added interval and for an
        // unbounded interval that is dropped.
        Status result = new Status();
        
        if (newInterval == null)
        {
            result = new Status (Status.ResultStatus.FAILURE, "Null interval -- could not be added");
            return result;
        }
        
        // Ensure the set boundaries
        T clippedMin = (((Comparable)getMinValue()).compareTo(newInterval.getMinValue()) > 0) ? getMinValue() : newInterval.getMinValue();
        // This changes the caller's object. With set bounds [0, 100], an interval [-5, 50] becomes
        // [0, 50]. getMinValue must be non-null here.
        newInterval.setMinValue (clippedMin);
        
        T clippedMax = (((Comparable)getMaxValue()).compareTo((Comparable) newInterval.getMaxValue()) < 0) ? getMaxValue() : newInterval.getMaxValue();
        // With set bounds [0, 100], an interval [50, 200] becomes [50, 100].
        newInterval.setMaxValue (clippedMax);
        
        if ((getSetOIntervals() != null) &&
                (! getSetOIntervals().isEmpty()))
        {
            TreeSet<IntervalSpec<T>> newSetOIntervals = new TreeSet<IntervalSpec<T>> ();
            IntervalSpec<T> leastMatchingInterval = null;
            IntervalSpec<T> greatestMatchingInterval = null;
            
            Iterator<IntervalSpec<T>> intervalIterator = getSetOIntervals().iterator();
            while (intervalIterator.hasNext())
            {
                IntervalSpec<T> currentInterval = intervalIterator.next();
                // This branch is taken when the new minimum lies inside the current interval, both
                // ends included.
                if ((((Comparable)newInterval.getMinValue()).compareTo(currentInterval.getMinValue()) >= 0) &&
                        (((Comparable)newInterval.getMinValue()).compareTo(currentInterval.getMaxValue()) <= 0))
                {
                    if ((((Comparable)newInterval.getMaxValue()).compareTo(currentInterval.getMinValue()) >= 0) &&
                            (((Comparable)newInterval.getMaxValue()).compareTo(currentInterval.getMaxValue()) <= 0))
                    {
                        // Already wholly contained
                        
                        if (newInterval.getIntervalType().getTypeCode() == currentInterval.getIntervalType().getTypeCode())
                        {
                            // No new set is built on this path, so the set is left exactly as it
                            // was.
                            result = new Status (Status.ResultStatus.SUCCESS, "Merged interval produced no change to underlying set");
                            return result; // Nothing more to do
                        }
                        
                        // Break up the original interval to include the new one
                        IntervalSpec<T> lowInterval = new IntervalSpec<T> (currentInterval.getIntervalType(), currentInterval.getMinValue(), newInterval.getMinValue());
                        // Intervals before this one were added to newSetOIntervals in earlier
                        // passes, so the rebuilt set keeps them.
                        newSetOIntervals.add(lowInterval);

                        // Add the new interval
                        newSetOIntervals.add(newInterval);

                        // Add the remainder of the old interval
                        IntervalSpec<T> highInterval = new IntervalSpec<T> (currentInterval.getIntervalType(), newInterval.getMaxValue(), currentInterval.getMaxValue());
                        // The TreeSet treats two pieces as the same element when compareTo returns
                        // 0. That happens when bounds match, so an equal piece is silently
                        // dropped.
                        newSetOIntervals.add(highInterval);
                        
                        // Copy over the remainder of any other intervals 
                        while (intervalIterator.hasNext())
                        {
                            // Intervals after the split one are kept as they are.
                            newSetOIntervals.add(intervalIterator.next());                            
                        }
                        // All done
                        setSetOIntervals(newSetOIntervals);
                        result = new Status (Status.ResultStatus.SUCCESS, "Interval inserted into an existing interval");
                        return result;
                    }
                    else
                    {
                        // Still need to find the least matching interval
                        leastMatchingInterval = currentInterval;
                    }
                }
                
                else if ((((Comparable)newInterval.getMaxValue()).compareTo(currentInterval.getMinValue()) >= 0) &&
                        (((Comparable)newInterval.getMaxValue()).compareTo(currentInterval.getMaxValue()) <= 0))
                {
                    // The new maximum falls inside this interval, while an earlier interval or a
                    // gap held the new minimum.
                    greatestMatchingInterval = currentInterval;
                    
                    // Split up the low interval
                    if (leastMatchingInterval != null)
                    {
                        IntervalSpec<T> lowInterval = new IntervalSpec<T> (leastMatchingInterval.getIntervalType(), leastMatchingInterval.getMinValue(), newInterval.getMinValue());
                        // Intervals lying wholly between the least and greatest matches are never
                        // added to newSetOIntervals, so they are dropped and the new interval takes
                        // their place.
                        newSetOIntervals.add(lowInterval);
                    }
                    
                    // Add the new interval
                    newSetOIntervals.add(newInterval);
                    
                    // Add the remainder of the high interval
                    IntervalSpec<T> highInterval = new IntervalSpec<T> (greatestMatchingInterval.getIntervalType(), newInterval.getMaxValue(), greatestMatchingInterval.getMaxValue());
                   
                    newSetOIntervals.add(highInterval);

                    // Copy any remaining intervals over
                    while (intervalIterator.hasNext())
                    {
                        newSetOIntervals.add(intervalIterator.next());                    	
                    }
                    
                    // All done
                    setSetOIntervals(newSetOIntervals);
                    // Example: splitting [0, 10] and [11, 20] with [5, 15] gives [0, 5], [5, 15]
                    // and [15, 20].
                    result = new Status (Status.ResultStatus.SUCCESS, "Interval replaced multiple existing intervals");
                    return result;
                }
                else 
                {
                    // This interval is not impacted by our new interval, just add it back to the set
                    
                    if (leastMatchingInterval == null)
                        // This interval is before our new interval, just add this one before we have 
                        // taken any "action"
                        newSetOIntervals.add(currentInterval);
                    // else it is past where we inserted our new interval
                }
            }
            
            // No interval bounded the new one; the underlying set is left unchanged
            return result;
        }

        // Interval list is empty -- just add the new interval
        if (getSetOIntervals() == null)
            setSetOIntervals (new TreeSet<IntervalSpec<T>> ());
        
        // This is reached only when the set is null or empty; the clipped interval becomes the
        // only element.
        getSetOIntervals().add (newInterval);

        return result;
    }

}
