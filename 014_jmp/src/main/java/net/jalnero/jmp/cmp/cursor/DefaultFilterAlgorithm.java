/*
 * Decides whether a managed object passes a paging filter in three ways. A keyword matches as a
 * case-sensitive prefix of the object's name, and tags never match. Predefined filter parameters
 * are checked one by one against the object's getter values, read by reflection, and every one of
 * them has to be equal. Parameter values are first converted through PDFParamTypeDictionary when a
 * type is given.
 */
package net.jalnero.jmp.cmp.cursor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;

import org.apache.log4j.Logger;

public class DefaultFilterAlgorithm<U extends AbstractManagedObject> implements NonEntityManagerWrapper.FilterAlgorithmInterface<U> {

    /**
     * Used to report getters that cannot be found or invoked during predefined filtering.
     */
    private static Logger logger = Logger.getLogger(DefaultFilterAlgorithm.class);

    /**
     * {@inheritDoc}
     */
    public boolean matchKeyword(U o1, PagingContext ctx) {
        // A case-sensitive prefix test: the filter "Rout" matches "Router1" but not "router1", and
        // an object with a null name never matches.
        return o1.getName()!= null && o1.getName().startsWith(ctx.getFilter());
    }

    /**
     * {@inheritDoc}
     */
    public boolean matchTag(U o1, PagingContext ctx) {
        // Always false, so the tag filter never selects any object.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean matchPredefined(U o1, PagingContext ctx) {
        // A null parameter list means no predefined filter, so every object passes.
        if (ctx.getFilterParams() == null) {
            return true;
        }
        
        for (PDFParam param: ctx.getFilterParams()) {
        	
        	// The parameter name is appended unchanged; "Status" gives getStatus, while "status"
        	// gives getstatus, which is not found and makes the object fail.
        	String methodName = "get" + param.getName();
        	Object object = null;
        	try { 
               	Method method = o1.getClass().getMethod(methodName, (Class[])null);
        	    // A null getter value fails the object, and so does any unequal value. The test
        	    // uses equals against the converted value, so the getter's value type has to match
        	    // it (Integer 5 against the String "5" fails).
        	    object = method.invoke(o1);

        	    if (object == null) {
        	    	return false;
        	    } else if (!object.equals(getPDFParamValue(param))) { 
        	        return false;
        	    }
        	} catch (NoSuchMethodException e) {
          		logger.error("While filtering grid with DO " + o1.getClass().getName() + ", cannot find method: " + methodName + " to access the field value of the object.");
          		return false;
			} catch (InvocationTargetException e) {
					logger.error("While filtering grid with DO " + o1.getClass().getName() + ", failed in invoke method: " + methodName + " to access the field value of the object.");
          		return false;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				logger.error("While filtering grid with DO " + o1.getClass().getName() + ", failed in invoke method: " + methodName + " to access the field value of the object.");
          		return false;
			}
        }
        
        return true;
    }
    
    /**
     * Falls back to the raw value when the parameter has no type, when the dictionary knows no
     * such type, or when parsing returns null.
     */
    private Object getPDFParamValue(PDFParam param) {
        Object retval = param.getValue();
        if (param.getType() != null) {
            PDFParamType paramType = PDFParamTypeDictionary.getInstance(param.getType());
            if (paramType != null) {
                Object value = paramType.parse(param.getValue());
                if (value != null) {
                    retval = value;
                }
            }
        }
        
        return retval;
    }
}
