/*
 * Identifies a resource by a class name plus a map of string keys to string values, and converts
 * it to and from text of the form className@[key=value,...]. Code in this package or in subclasses
 * builds instances through the protected constructor, setResourceClassName and set, as the
 * constructFQDN methods of ComputerSystem and IFD do. equals and hashCode read both parts, so an
 * FQDN used as a hash key must not change afterwards.
 */
package net.jalnero.jmp.cems.resourceModel;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Fully-Qualified Domain Name to uniquely identfy a resource.
 */
public class FQDN implements Serializable{
	private static final long serialVersionUID = 8972575834487310270L;

	private static Logger logger = Logger.getLogger(FQDN.class); 
	
	private HashMap<String, String> keyMap = new HashMap<String, String>();

    String resourceClassName;

    public String getResourceClassName() {
        return resourceClassName;
    }

	/**
	 * Needs the same class name and the same key set with equal values. A null class name is never
	 * equal, even to itself. hashCode uses only the class name and the key count.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean retval = false;

		if ((obj != null) && (obj instanceof FQDN)) {
			FQDN fqdnToCompare = (FQDN) obj;

			if ((resourceClassName == null)
					|| (resourceClassName.equals(fqdnToCompare.resourceClassName) == false)) {
				// Different resource class: not equal
				return retval;
			}
			// Compare size of keyMap
			if (keyMap.size() == fqdnToCompare.keyMap.size()) {
				// iterate through the keyMap
				boolean match = true;
				Iterator<String> keys = keyMap.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					String val = keyMap.get(key);
					String valToCompare = fqdnToCompare.keyMap.get(key);
					// The identity check lets two null values match; a key absent from the other
					// map reads as null, so {a=1} against {b=1} fails here.
					if (val != valToCompare) {
						if ((val == null) || (val.equals(valToCompare) == false)) {
							match = false;
							break;
						}						
					}
				}
				if (match == true) {
					// The FQDN passed in is an exact match of this object
					retval = true;
				}
			}
		}
		return retval;
	}

	@Override
	public int hashCode() {
		// Equal FQDNs always share class name and key count, so this agrees with equals; any two
		// IFD FQDNs, each holding deviceId and ifdName, get the same hash.
		int h = (resourceClassName == null) ? 0 : resourceClassName.hashCode();
		return 31 * h + keyMap.size();
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
				
		// A null class name prints as "null", which fromString would read back as that literal
		// class name.
		buf.append(resourceClassName).append("@[");
		
		boolean first = true;
		
		Iterator<String> keys = keyMap.keySet().iterator();
		
		while (keys.hasNext()) {
			String key = keys.next();
			String value = keyMap.get(key);
			
			if (first) {
				first = false;
			} else {
				buf.append(',');
			}
			
			try {
				// Only values are encoded, so a comma or '=' inside a value becomes %2C or %3D and
				// cannot break fromString's splitting.
				buf.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				logger.error("Unable to encode string: " + value, ex);
			}
		}
		buf.append(']');
		
		return buf.toString();
	}

	/**
	 * For "a.IFD@[deviceId=5,ifdName=ge-0%2F0%2F0]", the class name is a.IFD and the keys are
	 * deviceId=5 and ifdName=ge-0/0/0.
	 */
	public static FQDN fromString(String fqdnStr) throws JMPException {
		int from = fqdnStr.indexOf("@[");
		
		// from <= 0 rejects both a missing "@[" and an empty class name before it.
		if (from <= 0) throw new JMPException("Invalid FQDN string: " + fqdnStr);
		
		String className = fqdnStr.substring(0, from);
		
		int to = fqdnStr.indexOf(']', from+2);
		
		if (to < 0) throw new JMPException ("Invalid FQDN string: " + fqdnStr);
		
		FQDN fqdn = new FQDN();
		fqdn.setResourceClassName(className);
		// StringTokenizer skips empty tokens, so "a=1,,b=2" still yields two pairs; anything after
		// ']' is ignored.
		StringTokenizer tokenizer = new StringTokenizer(fqdnStr.substring(from+2, to), ",");
		
		while (tokenizer.hasMoreElements()) {
			String str = tokenizer.nextToken();
			
			int i = str.indexOf('=');
			
			// Each pair needs '=' after a non-empty key; the value may be empty, and keys are
			// taken as written, not decoded.
			if (i <= 0) throw new JMPException ("Invalid FQDN string: " + fqdnStr);
			
			String key = str.substring(0, i);
			String value = str.substring(i+1);
			try {
				// A malformed escape makes URLDecoder throw IllegalArgumentException, which is not
				// caught here.
				value = URLDecoder.decode(value, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				throw new JMPException("Invalid FQDN string: " + fqdnStr);
			}
			fqdn.set(key, value);
		}
		
		return fqdn;
	}

    protected FQDN() {
    }

    protected void set(String key, String value) {
        if (keyMap == null) {
            keyMap = new HashMap<>();
        }
        keyMap.put(key, value);
    }

    public String get(String key) {
        if (keyMap == null) return null;

        return keyMap.get(key);
    }

    protected void setResourceClassName(String resourceClassName) {
        this.resourceClassName = resourceClassName;
    }
}
