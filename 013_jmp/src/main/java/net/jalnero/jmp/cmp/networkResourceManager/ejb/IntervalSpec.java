package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * The definition of a single numerical interval.  An interval normally should
 * not span the value where wrapping occurs.
 * 
 *
 */
public class IntervalSpec<T> implements Serializable, Comparable<IntervalSpec<T>>
{
    public static final String INCLUSIVE="INCLUSIVE";
    public static final String EXCLUSIVE="EXCLUSIVE";
    
    //*************************** Inner Enum ***********************************
    public enum IntervalType {
        /**
         * Type codes are stored as bytes and must be unique, because the lookup map is keyed on
         * them.
         */
        INCLUSIVE (0) { @Override public String toString() {return "INCLUSIVE";} },
        EXCLUSIVE (1) { @Override public String toString() {return "EXCLUSIVE";} };
        
        /**
         * This map is filled once, when the enum class loads.
         */
        private static final Map<Byte, IntervalType> lookup = new HashMap<Byte, IntervalType> ();
        static {
            for (IntervalType s : EnumSet.allOf(IntervalType.class)) {
                lookup.put (s.getTypeCode(), s);
            }
        }
        
        private byte typeCode;
        
        private IntervalType(int typeCode) {
            this.typeCode = (byte) typeCode;
        }

        public byte getTypeCode() {
            return typeCode;
        }
        
        public static IntervalType getIntervalType(byte typeCode) 
        {
            // Returns null for an unknown code.
            return lookup.get(typeCode);
        }
        
        public static IntervalType getIntervalTypeByString(String typeName)
        {
            Set<java.util.Map.Entry<Byte, IntervalType>> entrySet = lookup.entrySet();
            for (java.util.Map.Entry<Byte, IntervalType> entry : entrySet)
            {
                // The name must match exactly, case included; an unknown name returns null.
                if (entry.getValue().toString().equals(typeName))
                    return entry.getValue();
            }
            return null;
        }
    }

    //**************************** Attributes **********************************
    private IntervalType intervalType = IntervalType.INCLUSIVE;
    private T minValue;
    private T maxValue;

    //************************** Constructors **********************************
    public IntervalSpec()
    {
    }
    
    
    public IntervalSpec(IntervalType intervalType)
    {
        setIntervalType(intervalType);
    }
    
    public IntervalSpec(T minValue, T maxValue)
    {
        setMinValue (minValue);
        setMaxValue(maxValue);
    }
    
    public IntervalSpec(IntervalType intervalType, T minValue, T maxValue)
    {
        setIntervalType(intervalType);
        setMinValue (minValue);
        setMaxValue(maxValue);
    }
    
    public IntervalSpec (IntervalSpec<T> original)
    {
        if (original == null)
            return;
        
        setIntervalType (original.getIntervalType());
        setMinValue (original.getMinValue());
        setMaxValue (original.getMaxValue());
    }
        
    
	/**
	 * @return the intervalType
	 */
	public IntervalType getIntervalType() {
		return intervalType;
	}
	/**
	 * @param intervalType the intervalType to set
	 */
	public void setIntervalType(IntervalType intervalType) {
		this.intervalType = intervalType;
	}
	/**
	 * @return the minValue
	 */
	public T getMinValue() {
		return minValue;
	}
	/**
	 * @param minValue the minValue to set
	 */
	public void setMinValue(T minValue) {
		this.minValue = minValue;
	}
	/**
	 * @return the maxValue
	 */
	public T getMaxValue() {
		return maxValue;
	}
	/**
	 * @param maxValue the maxValue to set
	 */
	public void setMaxValue(T maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isInitialized()
	{
            // The bounds must be Comparable with each other. An interval with a null bound or with
            // min > max is uninitialized, and the comparison and containment methods then treat it
            // specially.
            return ((getMinValue() != null) && (getMaxValue() != null) && (((Comparable)getMinValue()).compareTo (getMaxValue()) <= 0));
	}
	
    /*
     * Two initialized intervals are equal when their type and bounds match;
     * two uninitialized intervals fall back to identity
     */
    @Override
    public boolean equals (Object o)
    {
        boolean result = false;

        if ((o != null) && (o instanceof IntervalSpec) )
        {
            // Two uninitialized intervals are equal only if they are the same object. An
            // initialized interval never equals an uninitialized one.
            if ((! isInitialized()) && (! ((IntervalSpec) o).isInitialized()))
                result = super.equals(o);
            else if ((isInitialized()) && (((IntervalSpec) o).isInitialized()))
            {
                result = ((getIntervalType().getTypeCode() == ((IntervalSpec) o).getIntervalType().getTypeCode()) &&
                ((Comparable) getMinValue()).compareTo (((IntervalSpec) o).getMinValue()) == 0 &&
                (((Comparable) getMaxValue()).compareTo(((IntervalSpec) o).getMaxValue()) == 0));
            }
        }
        return result;
    }

    /*
     * Consistent with equals: initialized intervals hash on type and bounds,
     * uninitialized intervals fall back to identity
     */
    @Override
    public int hashCode ()
    {
        if (! isInitialized())
            return super.hashCode();

        int result = getIntervalType().getTypeCode();
        result = 31 * result + getMinValue().hashCode();
        result = 31 * result + getMaxValue().hashCode();
        return result;
    }

	/*
	 * Orders intervals by minimum value, then by maximum value
	 */
    @Override
    public int compareTo(IntervalSpec<T> referenceInterval) {
    	// The result is -1 when either interval is uninitialized, even when both are the same
    	// object, so sorted sets cannot keep such intervals in a consistent order.
    	int result = -1;
    	
    	if (isInitialized() && referenceInterval.isInitialized())
    	{
    		result = ((Comparable) getMinValue()).compareTo (referenceInterval.getMinValue());
    		if (result != 0)
    			return result;
    	
    		// The interval type is ignored, so two intervals with the same bounds but different
    		// types compare as 0, and a TreeSet keeps only one of them.
    		result = ((Comparable) getMaxValue()).compareTo (referenceInterval.getMaxValue());
    	}
    	
    	return result;
    }
    
    /*
     * Determines if the given object falls within this interval
     */
    @SuppressWarnings("unchecked")
    public boolean contains (T targetValue)
    {
    	// Both ends count as inside. targetValue must be non-null whenever this interval is
    	// initialized.
    	return (isInitialized() &&
    			((Comparable) targetValue).compareTo (getMinValue()) >= 0 &&
    			(((Comparable) targetValue).compareTo (getMaxValue()) <= 0));
    }
    
    /**
     * Returns an intersecting interval between the current and supplied interval spec,
     * or null if no intersection is found.  The result reuses the interval
     * type of the current IntervalSpec
     * 
     * @param [in] other The other interval 
     * 
     * @return An interval spec whose bounds match the intersection, having the 
     * same IntervalType as the current interval, or null if they do not intersect.
     * 
     */
    @SuppressWarnings("unchecked")
    public IntervalSpec<T> intersect (IntervalSpec<T> other)
    {
    	IntervalSpec<T> intersection = null;
    	
    	// The four containment checks also catch the case where one interval encloses the other.
    	// Intervals that only touch, such as [0, 5] and [5, 9], give [5, 5].
    	if (isInitialized() && (other != null) && ((other.isInitialized())) &&
    			(contains(other.getMinValue()) ||
    			 contains(other.getMaxValue()) ||
    			 other.contains(this.getMinValue()) ||
    			 other.contains(this.getMaxValue())))
    	{
    		// The intervals must intersect -- 
    		T newMinValue = ((Comparable) this.getMinValue()).compareTo (other.getMinValue()) > 0 ? this.getMinValue() : other.getMinValue();
    		T newMaxValue = ((Comparable) this.getMaxValue()).compareTo (other.getMaxValue()) < 0 ? this.getMaxValue() : other.getMaxValue();
    		
    		// Example: intersecting [0, 10] with [5, 20] gives [5, 10], using the type of this
    		// interval.
    		intersection = new IntervalSpec<T> (this.getIntervalType(), newMinValue, newMaxValue);
    	}
    	
    	return intersection;
    }
}
