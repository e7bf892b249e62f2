/*
 * Lazily creates one shared instance, which reads error code and message pairs from the
 * nmaMessage.properties resource into a static array of 24 rows and later answers message lookups
 * by a linear scan of it. instance() must run first, as the loader stores each pair through that
 * instance.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class NMAResponseErrorCodeMap {

	public static String[][] errorCodeArray;

	private int index;
	
	protected static NMAResponseErrorCodeMap instance = null;

	public static synchronized NMAResponseErrorCodeMap instance() {
		if(instance == null){
			// The instance is assigned before loading because initErrorCodeArray writes through
			// instance.put.
			instance = new NMAResponseErrorCodeMap();
			initErrorCodeArray();
		}
		return instance;
	}
	
	public static void initErrorCodeArray() {
		int errorcodeLength = 24;
		errorCodeArray = new String[errorcodeLength][2];
		Properties p = new Properties();
		try {
			InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("META-INF/nmaMessage.properties");
			if(is!=null){
				p.load(is);
			}
			Enumeration keys = p.keys();
			// Copy each error code and its message into the array
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if(p.get(key)!=null){
					instance.put(key,(String) p.get(key));
				}
			}

		} catch (ArrayIndexOutOfBoundsException exp) {
			// Reached when more than 24 properties exist: pairs stored before the overflow stay,
			// the rest are dropped.
			System.err.println("Please check the error code array length!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getErrorMessageForCode(String errorcode) {

		try {
			// Only the first index rows are filled, so the scan stops there and returns the first
			// match.
			for (int i = 0; i < index; i++) {
				if (errorcode.equals(errorCodeArray[i][0])) {
					return errorCodeArray[i][1];
				}
			}
		} catch (RuntimeException ign) {
			System.err.println("Failed to find error code");
			return null;
		}
		return null;
	}

	public void put(String key, String value) {
		
		// index counts filled rows; after 24 puts it is 24 and the next put throws.
		if (index >= errorCodeArray.length)
			throw new ArrayIndexOutOfBoundsException();
		errorCodeArray[index++] = new String[] { key, value };
	}
}
