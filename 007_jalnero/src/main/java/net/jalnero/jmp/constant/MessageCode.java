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

/**
 * Base class of message code class
 * This class will maintain the error code to error message mappings at the supported locale
 */
public abstract class MessageCode {

  /**
   * This array keeps the error code key at it's index.
   * The error code key is an identification to a localized(locale: om/zh etc.) error message pool with the locale, eg. name of the key to get the message
   */
  protected String[] msgPool;

  /**
   * Default constructor to initialize error message pool
   */
  protected MessageCode() {
    // Called from the base constructor, so a subclass's instance field initializers have not run
    // yet; init may use only static state.
    init();
  }

  /**
   * Abstract method to initialize error code key pool
   */
  protected abstract void init();

  /**
   * Abstract method to get start index of error code of the subclass
   * @return the start index
   */
  protected abstract int getStartIndex();


  /**
   * Get the message for the given key from the resource bundle
   * @param errCodeKey, error code key which is a unique identity in the error code pool
   * @param locale
   * @return the message, or the key itself if it is missing
   */
  private String getMessage(String errCodeKey, Locale locale) {
    try {
      PropertyResourceBundle messages = getResourceBundle(locale);
      // The bundle is named after the subclass's package plus ".Message", so each registered
      // subclass reads its own properties file.
      return messages.getString(errCodeKey);
    }
    catch (MissingResourceException e) {
      // A missing key is not an error to the caller; the key itself is returned below.
      e.printStackTrace();
    }
    return errCodeKey;
  }

  /**
   * Get the resource bundle at the given locale
   * @param locale
   * @return
   */
  private PropertyResourceBundle getResourceBundle(Locale locale) {
    return (PropertyResourceBundle) ResourceBundle.getBundle(getMsgResourceBundleName(),
        locale, Thread.currentThread().getContextClassLoader());
  }

  /**
   * Get the error code key
   * @param errCode
   * @return
   */
  private String getErrCodeKey(int errCode) {
    int indx = getIndex(errCode);
    // getIndex only flags codes past the end of the pool; a code below the start index gives a
    // negative index here.
    if (indx < 0) {
      return null;
    }
    return msgPool[indx];
  }

  /**
   * Get name of the resource bundle that contains the localized messages
   * @return name of the resource bundle
   */
  private String getMsgResourceBundleName() {
    return getClass().getPackage().getName() + ".Message";
  }

  /**
   * To support added message pool, we introduce this map to register
   * all message code object. Keyed by module name followed by class name
   */
  private static HashMap<String, MessageCode> msgCodes = new HashMap<String,
      MessageCode> ();

  /**
   * Register a message code object under the given module and class name
   */
  public static void register(String module, String className, MessageCode msgCode) {
    // Module and class name are joined with no separator, and a repeat registration replaces the
    // earlier object.
    msgCodes.put(module+className, msgCode);
  }


  /**
   * Get the message with error code in the locale configured in the server.
   * It iterates the registered message codes to get the message
   * @param errCode, the error code
   * @return the error message at the given locale
   */
  public static String getMessage(int errCode) {
    Locale locale = Locale.getDefault();
    Collection<MessageCode> codes = msgCodes.values();
    // Codes from different subclasses can overlap, and the first match wins in HashMap order,
    // which is unspecified.
    for (MessageCode mcode : codes) {
      String errCodeKey = mcode.getErrCodeKey(errCode);
      if (errCodeKey != null) {
        String msg = mcode.getMessage(errCodeKey, locale);
        // The private getMessage falls back to the key and never returns null, so the first
        // registered object that knows the code answers, even when its bundle lacks the text.
        if (msg != null) {
          return msg;
        }
      }
    }
    return null;
  }

  /**
   * Get the message with error code in the locale configured in the server.
   * It iterates the registered message codes to get the message
   * @param errCode, the error code
   * @param variableArgs: the arguments used to format message
   * @return the error message at the given locale
   */
  public static String getMessage(int errCode, Object... variableArgs) {
    String msg = getMessage(errCode);
    if ( (msg != null) && (variableArgs != null) && (variableArgs.length > 0)) {
      // Formatting happens only when there are arguments, so quotes and braces in unformatted
      // messages are left as written.
      return MessageFormat.format(msg,variableArgs);
    }
    return msg;
  }
  /**
   * Get the message with error code key in the locale configured in the server.
   * Be caution: this method get message by the properties key, it may be used to
   * get error codes in standard properties but not the error code defined in this
   * code. Make sure the message properties contain these keys
   *
   * @param errCodeKey, the name of the error code key, predefined in the properties
   * @return the error message with the given key at the locale configured in the server
   */
  public static String getMessage(String errCodeKey) {
    Locale locale = Locale.getDefault();
    Collection<MessageCode> codes = msgCodes.values();
    for (MessageCode mcode : codes) {
      String msg = mcode.getMessage(errCodeKey, locale);
      // A result equal to the key means this bundle lacks it, so the search goes on to the next
      // registered object.
      if (msg != null && !errCodeKey.equals(msg)) {
        return msg;
      }
    }
    // When no bundle has the key, the key itself comes back, not null.
    return errCodeKey;
  }

  /**
   * Get the message with error code key in the locale configured in the server.
   * Be caution: this method get message by the properties key, it may be used to
   * get error codes in standard properties but not the error code defined in this
   * code. Make sure the message properties contain these keys
   *
   * @param errCodeKey, the name of the error code key, predefined in the properties
   * @param variableArgs: the arguments used to format message
   * @return the error message with the given key at the locale configured in the server
   */
  public static String getMessage(String errCodeKey, Object... variableArgs) {
    String msg = getMessage(errCodeKey);
    // Skips formatting when the key was not found, so the raw key is returned unchanged.
    if ( (msg != null) && (!msg.equals(errCodeKey)) && (variableArgs != null) &&
        (variableArgs.length > 0)
        ) {
      return MessageFormat.format(msg, variableArgs);
    }
    return msg;
  }

  /**
   * Get error index in error code pool
   *
   * @param errCode
   * @return the index in error code pool, -1 if past the end of the pool
   */
  protected final int getIndex(final int errCode) {
    // Codes are offset by the subclass's start index; with a start of 0, code 5 maps to slot 5.
    int indx = errCode - getStartIndex();
    if (indx < msgPool.length) {
      return indx;
    }
    return -1;
  }

  /**Get classValidator if messagePool registered */
  public static ClassValidator getClassValidator(Class objCls,
      Class msgCodeCls) {
    Collection<MessageCode> codes = msgCodes.values();
    for (MessageCode mcode : codes) {
      if (mcode.getClass().equals(msgCodeCls)) {
        return
            new ClassValidator(objCls, mcode.getResourceBundle(Locale.getDefault()));
      }
    }
    return null;
  }

  /**Get messageInterpolator if messagePool registered */
  public static DefaultMessageInterpolator getMessageInterpolator(Annotation
      annotation, Class msgCodeCls) {
    Collection<MessageCode> codes = msgCodes.values();
    for (MessageCode mcode : codes) {
      if (mcode.getClass().equals(msgCodeCls)) {

        DefaultMessageInterpolator messageInterpolator = new
            DefaultMessageInterpolator();
        // Messages from this subclass's bundle are combined with the default Hibernate Validator
        // messages.
        messageInterpolator.initialize(mcode.getResourceBundle(Locale.getDefault()),
                                       ResourceBundle.getBundle(
            "org.hibernate.validator.resources.DefaultValidatorMessages",
            Locale.getDefault(),
            Thread.currentThread().
            getContextClassLoader())
                                       );

        messageInterpolator.initialize(annotation, null);
        return messageInterpolator;
      }

    }
    return null;
  }

  /**get error code given an error message of ClassValidation */
  public int getErrorCode(String errMessage) {
    String errStr = errMessage;
    // For a message of the form "path: value", the text after the last colon and one following
    // space is used, so "a: Too big" becomes "Too big".
    if (errMessage.indexOf(':') > 0) {
      //error message is 'path: value'
      errStr = errMessage.substring(errMessage.lastIndexOf(':') + 2);
    }

    int ind = getStartIndex();
    // Every code of this module is tested, from the start index to start plus pool length.
    for (ind = getStartIndex(); ind < getStartIndex() + msgPool.length;
         ind++) {
      // Resolves through every registered object, not only this one, and matches text
      // case-insensitively.
      String msg = getMessage(ind);
      if (msg != null && msg.equalsIgnoreCase(errStr)) {
        return ind;
      }
    }
    return -1;
  }


}
