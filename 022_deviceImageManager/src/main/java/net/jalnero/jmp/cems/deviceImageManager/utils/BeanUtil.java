/*
 * Copies bean properties from src to dest by introspection. It first indexes dest's writable
 * properties by name. Then, for each readable src property with a matching name and an assignable
 * type, it calls the getter and passes the value to the setter. Primitives are compared through
 * their wrapper classes. An introspection or reflection failure is logged rather than thrown; it
 * stops the copy part way and leaves already-set properties in place.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Copies bean properties between a managed object and its entity: every property the source can
 * read and the destination can write under the same name and a compatible type.
 */
public class BeanUtil {

    private static final Logger log = Logger.getLogger(BeanUtil.class);

    public static void copyAttributesUsingReflection(Object src, Object dest) {
        try {
            // Introspector also reports the read-only "class" property, but it has no setter, so
            // it never enters this map.
            Map<String, PropertyDescriptor> writable = new HashMap<String, PropertyDescriptor>();
            for (PropertyDescriptor pd : Introspector.getBeanInfo(dest.getClass()).getPropertyDescriptors()) {
                if (pd.getWriteMethod() != null) {
                    writable.put(pd.getName(), pd);
                }
            }
            for (PropertyDescriptor pd : Introspector.getBeanInfo(src.getClass()).getPropertyDescriptors()) {
                Method getter = pd.getReadMethod();
                PropertyDescriptor target = writable.get(pd.getName());
                if (getter == null || target == null) {
                    continue;
                }
                // The setter's single parameter type; wrapping both sides lets an int getter feed
                // an Integer setter and a Long getter feed a long setter.
                Class<?> type = target.getWriteMethod().getParameterTypes()[0];
                if (!wrap(type).isAssignableFrom(wrap(getter.getReturnType()))) {
                    continue;
                }
                Object value = getter.invoke(src);
                // A null cannot be passed to a primitive setter through invoke, so such a property
                // keeps dest's current value.
                if (value == null && type.isPrimitive()) {
                    continue;
                }
                target.getWriteMethod().invoke(dest, value);
            }
        } catch (IntrospectionException e) {
            log.error("Cannot copy attributes from " + src.getClass().getName() + ": " + e.getMessage());
        } catch (ReflectiveOperationException e) {
            log.error("Cannot copy attributes to " + dest.getClass().getName() + ": " + e.getMessage());
        }
    }

    /**
     * Returns non-primitives unchanged and each primitive's wrapper; void, the one primitive not
     * listed, gives Void.class.
     */
    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
