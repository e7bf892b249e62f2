/*
 * Registry that maps type key strings to PDFParamType classes, filled with seven built-in types
 * when the class loads. It also acts as a factory that creates a fresh instance of the class
 * registered for a key. Lookups that miss re-run init once before giving up, and other types can
 * be registered with addParamType.
 */
package net.jalnero.jmp.cmp.cursor;

import java.util.Hashtable;
import java.util.Map;

import net.jalnero.jmp.cmp.cursor.commonPDFParams.BooleanParamType;
import net.jalnero.jmp.cmp.cursor.commonPDFParams.DateFromLongParamType;
import net.jalnero.jmp.cmp.cursor.commonPDFParams.DateParamType;
import net.jalnero.jmp.cmp.cursor.commonPDFParams.IntegerParamType;
import net.jalnero.jmp.cmp.cursor.commonPDFParams.LongParamType;
import net.jalnero.jmp.cmp.cursor.commonPDFParams.StringListParamType;
import net.jalnero.jmp.cmp.cursor.commonPDFParams.StringParamType;

import org.apache.log4j.Logger;

/*
 * PDF parameter type dictionary
 * Maps parameter type keys to their PDFParamType implementations.
 */
public class PDFParamTypeDictionary {	
	public static final String PARAM_DATE_TYPE = "PDF_PARAM_DATE";
	public static final String PARAM_STRING_TYPE = "PARAM_STRING_TYPE";
	public static final String PARAM_STRING_LIST_TYPE = "PARAM_STRING_LIST_TYPE";
	public static final String PARAM_INT_TYPE = "PDF_PARAM_INT";
	public static final String PARAM_LONG_TYPE = "PDF_PARAM_LONG";
	public static final String PARAM_BOOLEAN_TYPE = "PDF_PARAM_BOOLEAN";
	public static final String PARAM_DATEFROMLONG_TYPE = "PDF_PARAM_DATEFROMLONG";
	
	
	/**
	 * Shared static Hashtable keyed by type string; a put replaces any class stored earlier under
	 * the same key.
	 */
	private static final Map<String, Class<? extends PDFParamType>> paramTypes = new Hashtable<String, Class<? extends PDFParamType>>();
	
	private static final Logger logger = Logger.getLogger(PDFParamTypeDictionary.class);
	
	
	static {
		init();
	}
	
	/*
	 * Use this method to get an instance of the specific parameter type
	 * based on the specific parameter type string key.
	 */
	public static PDFParamType getInstance(String paramTypeStr) {
		PDFParamType paramType = null;
		
		// An empty registry is refilled before the lookup.
		if(paramTypes.size() == 0) {
			init();
		}
		Class<? extends PDFParamType> cls = paramTypes.get(paramTypeStr);
		if(cls == null) {
			// A miss reloads the built-ins and retries once; a key that was never registered still
			// ends with cls null.
			init();
			cls = paramTypes.get(paramTypeStr);
		}
		
		if(cls != null) {
			try {
				// Each call builds a new instance through the public no-argument constructor; a
				// failure is logged and null is returned.
				paramType = cls.newInstance();
			} catch (InstantiationException ie) {
				logger.error("Failed to instantiate PDF param type for " + paramTypeStr, ie);
			} catch (IllegalAccessException iae) {
				logger.error("Failed to instantiate PDF param type for " + paramTypeStr, iae);
			}	
		} else {
			logger.error("Failed to find PDF param type for " + paramTypeStr);
		}		
		
		// Callers must handle null, which comes back for an unknown key or a failed instantiation.
		return paramType;
	}
	
	/*
	 * Whenever a new parameter type is defined it must be registered with PDFParamTypeDictionary
	 * using this interface.
	 */
	public static void addParamType(String paramTypeStr, Class<? extends PDFParamType> paramTypeClass) {
		paramTypes.put(paramTypeStr, paramTypeClass);
	}
	
	/**
	 * Puts the seven built-in types while holding the map's lock; because puts replace, calling
	 * this again re-registers the built-ins over any other class stored under their keys.
	 */
	public static void init() {
		synchronized (paramTypes) {
			addParamType(PARAM_DATE_TYPE, DateParamType.class);
			addParamType(PARAM_STRING_TYPE, StringParamType.class);
			addParamType(PARAM_INT_TYPE, IntegerParamType.class);
			addParamType(PARAM_LONG_TYPE, LongParamType.class);
			addParamType(PARAM_BOOLEAN_TYPE, BooleanParamType.class);
			addParamType(PARAM_DATEFROMLONG_TYPE, DateFromLongParamType.class);
			addParamType(PARAM_STRING_LIST_TYPE, StringListParamType.class);
		}	
	}
}
