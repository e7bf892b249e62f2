package net.jalnero.jmp.cmp.search.util;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * The bean access behind JxBeanUtil: properties are read and written through their getters and
 * setters, a value set is converted to the setter's type (a Long column into an int property).
 */
public class JxBeanUtilBean {

	/**
	 * One shared instance, which holds no state of its own.
	 */
	private static final JxBeanUtilBean instance = new JxBeanUtilBean();

	public static JxBeanUtilBean getInstance() {
		return instance;
	}

	public Object getProperty(Object bean, String propertyName) {
		try {
			// Reads through the getter without conversion; nested ("a.b") and indexed names follow
			// the PropertyUtils syntax.
			return PropertyUtils.getProperty(bean, propertyName);
		} catch (Exception e) {
			throw new JMPRuntimeException("Failed to get property: " + propertyName, e);
		}
	}

	public void setProperty(Object bean, String propertyName, Object value) {
		try {
			// BeanUtilsBean converts the value to the setter's type with its registered
			// converters, e.g. a Long 5 into an int property.
			BeanUtilsBean.getInstance().setProperty(bean, propertyName, value);
		} catch (Exception e) {
			throw new JMPRuntimeException("Failed to set property: " + propertyName, e);
		}
	}

	/**
	 * The fields of the class and its superclasses that carry the annotation, the class's own
	 * first.
	 */
	@SuppressWarnings("unchecked")
	public List<Field> getFieldsByAnnotation(Class<?> beanCls, Class<?> annotationCls) {
		List<Field> fields = new ArrayList<Field>();
		// Stops before Object. Private fields of superclasses are included, since
		// getDeclaredFields is read for each class.
		for (Class<?> c = beanCls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent((Class<? extends Annotation>) annotationCls)) {
					fields.add(f);
				}
			}
		}
		return fields;
	}

	/**
	 * The type of the named bean property, or null when the class has no such property.
	 */
	public Class<?> getPropertyType(Class<?> beanCls, String propertyName) {
		// Matches the exact property name, e.g. "hostName" for getHostName; nested names are not
		// resolved here.
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(beanCls)) {
			if (pd.getName().equals(propertyName)) {
				return pd.getPropertyType();
			}
		}
		return null;
	}
}
