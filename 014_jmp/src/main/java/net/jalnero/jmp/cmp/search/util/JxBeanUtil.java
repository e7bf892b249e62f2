/*
 * Static facade that passes reflective property reads and writes, annotated-field lookup and
 * property type lookup to the JxBeanUtilBean singleton. Two further helpers work directly through
 * reflection. The private constructor keeps the class from being instantiated.
 */
package net.jalnero.jmp.cmp.search.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.log4j.Logger;

public final class JxBeanUtil {
	private static Logger logger = Logger.getLogger(JxBeanUtil.class);

	private JxBeanUtil() {
	}

	public static Object getProperty(Object bean, String propertyName) {
		return JxBeanUtilBean.getInstance().getProperty(bean, propertyName);
	}

	public static void setProperty(Object bean, String propertyName, Object value) {
		JxBeanUtilBean.getInstance().setProperty(bean, propertyName, value);
	}

	public static List<Field> getFieldsByAnnotation(Class<?> beanCls, Class<?> annotationCls) {
		return JxBeanUtilBean.getInstance().getFieldsByAnnotation(beanCls, annotationCls);
	}

	/**
	 * Needs an accessible no-argument constructor, and Class.newInstance passes on any exception
	 * that constructor throws.
	 */
	public static <T> T createInstance(Class<T> cls) throws InstantiationException, IllegalAccessException {
		return cls.newInstance();
	}

	public static Class<?> getPropertyType(Class<?> beanCls, String propertyName) {
		return JxBeanUtilBean.getInstance().getPropertyType(beanCls, propertyName);
	}

	/**
	 * Calls method on bean with value as its single argument, and does nothing when method is
	 * null. Any failure, including an exception thrown by the method itself, is logged and
	 * rethrown as a JMPRuntimeException naming the method.
	 */
	public static void invokeMethod(Object bean, Method method, Object value) {
		try {
			if (method == null) {
				return;
			}
			Object[] arguments = new Object[1];
			arguments[0] = value;
			method.invoke(bean, arguments);
		} catch (Exception e) {
			final String errStr = "Failed to set property: " + method.getName();
			logger.error(errStr, e);
			throw new JMPRuntimeException(errStr, e);
		}
	}
}
