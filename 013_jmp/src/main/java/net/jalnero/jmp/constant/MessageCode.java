package net.jalnero.jmp.constant;

import java.lang.annotation.Annotation;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.hibernate.validator.ClassValidator;
import org.hibernate.validator.interpolator.DefaultMessageInterpolator;

public abstract class MessageCode {
	/**
	 * A pool that stores the message keys (not message values)
	 */
	protected String[] msgPool;
	/**
	 * Initialize the message pool by storing a chunk of keys in this pool
	 */
	protected abstract void init();
	/**
	 * Different subclasses of this class may have different start point of index of the resource files.
	 * An error code is mapped to an index of the subclass's message pool by subtracting this start index.
	 * @return the start index of the error codes of this subclass
	 */
	protected abstract int getStartIndex();
	
	/**
	 * init() runs from the superclass constructor, before subclass field initializers run; it
	 * works here only because the codes and index are static and already set.
	 */
	protected MessageCode(){
		init();
	}
	
	private String getMessage(String errCodeKey, Locale locale){
		try{
			PropertyResourceBundle rb = getResourceBundle(locale);
			// This call may throw MissingResourceException
			return rb.getString(errCodeKey);
		} catch (MissingResourceException e){
			// A missing key is returned as is, so callers receive the key rather than null.
			return errCodeKey;
		}
	}
	
	private PropertyResourceBundle getResourceBundle(Locale locale){
		// Loads "<package>.Message" for the concrete subclass, so each module keeps its own bundle
		// next to its code class.
		return (PropertyResourceBundle)ResourceBundle.getBundle(getMsgResourceBundleName(), locale);
	}
	
	private String getErrCodeKey(int errCode){
		int indx = getIndex(errCode);
		if(indx < 0)
			return null;
		return msgPool[indx];
	}
	
	private String getMsgResourceBundleName(){		
		return this.getClass().getPackage().getName() + ".Message"; 
	}
	
	/**
	 * @param errCode
	 * @return the mapped index in the message pool for the given error code, or -1 if it is beyond the pool.
	 */
	protected final int getIndex(int errCode){
		// Codes below the start index give a negative result and are rejected by the caller; codes
		// at or above start plus pool size give -1.
		int indx = errCode - getStartIndex();
		if(indx < msgPool.length)
			return indx;
		return -1;
	}
	
	public static String getMessage(int errCode){
		Locale locale = Locale.getDefault();
		Collection<MessageCode> codes = msgCodes.values();
		// HashMap iteration order is unspecified, so when two registered modules map the same
		// code, which message wins is not fixed.
		for(MessageCode mcode : codes){
			String errCodeKey = mcode.getErrCodeKey(errCode);
			if(errCodeKey != null){
				String msg = mcode.getMessage(errCodeKey, locale);
				// Because getMessage(key, locale) falls back to the key itself, the first module
				// with a pool entry for this code ends the search even if its bundle lacks the
				// text.
				if(msg != null){
					return msg;
				}
			}
		}
		return null;
	}

	public static String getMessage(int errCode, Object... variableArgs){
		String msg = getMessage(errCode);
		if(msg != null && variableArgs != null && variableArgs.length > 0){
			return MessageFormat.format(msg, variableArgs);
		}
		return msg;
	}
	
	public static String getMessage(String errCodeKey){
		Locale locale = Locale.getDefault();
		Collection<MessageCode> codes = msgCodes.values();
		for(MessageCode mcode : codes){
			String msg = mcode.getMessage(errCodeKey, locale);
			// The fallback key counts as not found here, so every module's bundle is tried before
			// the key itself is returned.
			if(msg != null && !errCodeKey.equals(msg)){
				return msg;
			}
		}
		return errCodeKey;
	}

	public static String getMessage(String errCodeKey, Object... variableArgs){
		String msg = getMessage(errCodeKey);
		// Reference comparison works because the unchanged fallback is the very same String object
		// passed in.
		if(msg != null && msg != errCodeKey && variableArgs != null && variableArgs.length > 0){
			return MessageFormat.format(msg, variableArgs);
		}
		return msg;
	}
	
	/**
	 * @param objCls
	 * @param msgCodeCls
	 * @return a validator for objCls using the resource bundle of the registered msgCodeCls, or null
	 */
	public static ClassValidator getClassValidator(Class objCls, Class msgCodeCls){
		Collection<MessageCode> codes = msgCodes.values();
		for(MessageCode mcode : codes){
			if( mcode.getClass().equals(msgCodeCls) ){
				return new ClassValidator(objCls, mcode.getResourceBundle(Locale.getDefault()));
			}
		}
		return null;
	}

	/**
	 * @param annotation
	 * @param msgCodeCls
	 * @return a message interpolator using the resource bundle of the registered msgCodeCls, or null
	 */
	public static DefaultMessageInterpolator getMessageInterpolator(Annotation annotation, Class msgCodeCls){
		Collection<MessageCode> codes = msgCodes.values();
		for(MessageCode mcode : codes){
			if( mcode.getClass().equals(msgCodeCls) ){
				DefaultMessageInterpolator messageInterpolator = new DefaultMessageInterpolator();
				messageInterpolator.initialize(mcode.getResourceBundle(Locale.getDefault()), 
						ResourceBundle.getBundle("org.hibernate.validator.resources.DefaultValidatorMessages"));
				messageInterpolator.initialize(annotation, null);
				return messageInterpolator;
			}
		}
		return null;
	}
	
	/**
	 * key is module and class name
	 * 
	 * VALUE IS THE MESSAGECODE OBJECT
	 */
	private static HashMap<String, MessageCode> msgCodes = new HashMap<String, MessageCode>();
	
	public static void register(String module, String className, MessageCode msgCode){
		// Module and class name are joined without a separator, so "ab"+"c" and "a"+"bc" share one
		// entry; a repeat registration replaces the earlier object.
		msgCodes.put(module + className, msgCode);
	}
	
	/**
	 * Method to map message to error code 
	 */
	
	public int getErrorCode(String errMessage){
		int ind;
		String errStr = errMessage;
		// For "Error: text" the ':' is at 5, so the match uses the text from index 7, skipping the
		// colon and one space.
		if(errMessage.indexOf(':')>0)
		    errStr = errMessage.substring(errMessage.lastIndexOf(':')+2);
		// The search covers every code of this module, from the start index to start plus pool length.
		for( ind = getStartIndex(); ind<getStartIndex()+msgPool.length; ind++) {
			String msg = MessageCode.getMessage(ind);
			if(msg !=null && msg.equalsIgnoreCase(errStr))
				return ind;
		}
		return -1;
	}
	
	
}
