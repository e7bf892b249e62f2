/*
 * Compares two managed objects by the PagingContext's sort attribute, as used by the non-entity
 * paging wrapper. In the default case-sensitive mode the context's own sorting comparator decides.
 * Otherwise the getter named after the attribute is called by reflection, and the values are
 * compared with String values lower-cased. While a comparison runs, the attribute name in the
 * context is switched to its capitalised form and then restored.
 */
package net.jalnero.jmp.cmp.cursor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.PagingContext;

import org.apache.log4j.Logger;

/**
 * 
 * DefaultCompareAlgorithm compares objects by the sort attribute of the
 * PagingContext, either with the context's sorting comparator or
 * case-insensitively through Comparable.compareTo().
 */
public class DefaultCompareAlgorithm<U extends AbstractManagedObject> implements NonEntityManagerWrapper.CompareAlgorithmInterface<U> {

    /**
     * Used only by the case-insensitive path, to report missing getters and values that are not
     * Comparable.
     */
    private static Logger log = Logger.getLogger(DefaultCompareAlgorithm.class);

    /**
     * Defaults to true, so the context's sorting comparator is used unless isCaseSensitive(false)
     * has been called.
     */
    private boolean isCaseSensitive = true;
    
    public void isCaseSensitive(boolean isCaseSensitive) {
        this.isCaseSensitive = isCaseSensitive;
    }
    
    /**
     * {@inheritDoc}
     */
    public int compare(U mo1, U mo2, PagingContext ctx) {
        // First letter in the get method should be uppercase
        String sortAttr = ctx.getSortByAttrName();
        // Builds the getter suffix: "name" becomes "Name", so compareCaseInsensitive looks up
        // "getName". The finally block puts "name" back even if the comparator throws.
        if (sortAttr != null)
            ctx.setSortByAttrName(sortAttr.substring(0, 1).toUpperCase() + sortAttr.substring(1));
        
        int result = 0;
    	
        // Both branches read the capitalised attribute name that was set just above.
        try {
        	if (this.isCaseSensitive)
        		result = ctx.getSortingComparator().compare(mo1, mo2);
        	else
        		result = compareCaseInsensitive(mo1, mo2, ctx);
        } finally {        	
        	ctx.setSortByAttrName(sortAttr);
        }
        
    	return result;
    }
	
	/**
	 * Returns a negative, zero or positive value. Nulls sort before non-null values, and the sign
	 * is flipped for DESCENDING. Example: "Bob" against "alice" becomes "bob" against "alice",
	 * which is positive in ascending order and negative in descending order.
	 */
	private int compareCaseInsensitive(Object o1, Object o2, PagingContext ctx) {
		
		Method method = null;
	    String methodName = "get" + ctx.getSortByAttrName();
    	try { 
			// The getter is looked up on o1's class only and then invoked on both objects, so both
			// are expected to expose the same public no-argument getter.
			method = o1.getClass().getMethod(methodName, (Class[])null);
		
			Object v1 = method.invoke(o1);
			Object v2 = method.invoke(o2);
			
			int compareResult = 0;
			if (v1 == null && v2 == null)
				compareResult = 0;
			else if (v1 == null)
				compareResult = -1;
			else if (v2 == null)
				compareResult = 1;
			else if (! (v1 instanceof Comparable)) {
				// A value that is not Comparable is treated as equal, so those rows keep their
				// relative order.
				log.error("While sorting grid with DO " + o1.getClass().getName() + " by field"+ctx.getSortByAttrName()+", The field does not support comparable interface (" + v1.getClass().getName() + ")");
				return 0;
			} 
			else {
				// Strings are compared in lower case to ignore case
				if (v1 instanceof String)
					v1 = ((String) v1).toLowerCase();
				// Lower-casing happens only for String values; other Comparable types are compared
				// as they are.
				if (v2 instanceof String)
					v2 = ((String) v2).toLowerCase();
				
				compareResult = ((Comparable) v1).compareTo(v2);			
			}		

			if (ctx.getSortDirection() == PagingContext.SortDirType.DESCENDING)
				compareResult = - compareResult;	
			
			return compareResult;
		} catch (NoSuchMethodException e) {
			log.error("While sorting grid with DO " + o1.getClass().getName() + ", cannot find method: " + methodName + " to access the field value of the object.");
			return 0;
		} catch (InvocationTargetException e) {
			log.error("While sorting grid with DO " + o1.getClass().getName() + ", failed in invoke method: " + methodName + " to access the field value of the object.");
			return 0;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			log.error("While sorting grid with DO " + o1.getClass().getName() + ", failed in invoke method: " + methodName + " to access the field value of the object.");
			return 0;
		}
	}
}
