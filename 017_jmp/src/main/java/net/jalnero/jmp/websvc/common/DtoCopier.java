/*
 * Copies bean properties by name from one object to another using JavaBeans introspection. Only
 * values whose target setter takes a plain type are copied, except that enums, numbers and flags
 * are turned into text when the target is a String. copy(Object, Class) creates the target through
 * its no-arg constructor, and collection() builds on that by filling every list-typed setter and
 * an Integer setSize. Property maps are cached per class in one static map, and every lookup goes
 * through the synchronized properties().
 */
package net.jalnero.jmp.websvc.common;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.WebApplicationException;

/**
 * Copies the plain values (text, numbers, flags, enumerations as their names) of a bean's TO/MO into the REST
 * DTO of the same property names, and wraps converted DTOs in their collection DTO. Nested objects and collections
 * are left to the caller, whose DTO types differ from the TO's.
 */
public final class DtoCopier {
    private DtoCopier() {
    }

    public static <T> T copy(Object from, Class<T> type) {
        try {
            // Needs a public no-arg constructor; a null source yields an instance with all
            // defaults, which collection() relies on.
            T to = type.newInstance();
            if (from != null) {
                copy(from, to);
            }
            return to;
        } catch (InstantiationException e) {
            throw new WebApplicationException(e);
        } catch (IllegalAccessException e) {
            throw new WebApplicationException(e);
        }
    }

    public static void copy(Object from, Object to) {
        Map<String, PropertyDescriptor> source = properties(from.getClass());
        for (PropertyDescriptor target : properties(to.getClass()).values()) {
            Method set = target.getWriteMethod();
            PropertyDescriptor p = source.get(target.getName());
            // A property is copied only when the target has a setter and the source has a getter
            // under the same property name.
            if (set == null || p == null || p.getReadMethod() == null) {
                continue;
            }
            Class<?> want = set.getParameterTypes()[0];
            try {
                Object value = p.getReadMethod().invoke(from);
                if (value == null) {
                    // Null source values are skipped, so the target keeps whatever value its
                    // constructor gave it.
                    continue;
                }
                if (want == String.class && (value instanceof Enum || value instanceof Number || value instanceof Boolean)) {
                    // Enums are sent as name() and the other types as toString(); for example, an
                    // Integer 5 becomes "5" and an enum RUNNING becomes "RUNNING".
                    value = value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
                } else if (!plain(want) || !wrap(want).isInstance(value)) {
                    continue;
                }
                set.invoke(to, value);
            } catch (Exception e) {
                throw new WebApplicationException(e);
            }
        }
    }

    /**
     * The collection DTO holding the given DTOs: its one collection property is set to them, and its size, where it
     * has one, to their count.
     */
    public static <C> C collection(Class<C> type, Collection<?> items) {
        C to = copy(null, type);
        List<Object> list = new ArrayList<Object>(items);
        for (Method m : type.getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            try {
                // Every single-argument setter whose type accepts an ArrayList, such as List or
                // Collection, receives the same list; Object is excluded so that a catch-all
                // setter is not filled.
                if (m.getName().startsWith("set") && params.length == 1 && params[0].isAssignableFrom(ArrayList.class)
                        && params[0] != Object.class) {
                    m.invoke(to, list);
                } else if (m.getName().equals("setSize") && params.length == 1 && params[0] == Integer.class) {
                    m.invoke(to, list.size());
                }
            } catch (Exception e) {
                throw new WebApplicationException(e);
            }
        }
        return to;
    }

    private static boolean plain(Class<?> c) {
        // Boolean and Number wrappers count as plain, but a Character wrapper does not.
        return c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class || c.isEnum();
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        // byte maps to Byte, and any primitive not matched above maps to Character.
        return c == byte.class ? Byte.class : Character.class;
    }

    /**
     * Keyed by class and never emptied; it is guarded only by the lock of the synchronized
     * properties().
     */
    private static final Map<Class<?>, Map<String, PropertyDescriptor>> cache = new HashMap<Class<?>, Map<String, PropertyDescriptor>>();

    private static synchronized Map<String, PropertyDescriptor> properties(Class<?> c) {
        Map<String, PropertyDescriptor> map = cache.get(c);
        if (map == null) {
            map = new HashMap<String, PropertyDescriptor>();
            try {
                // The bean info includes the read-only "class" property, which copy() skips
                // because it has no setter.
                BeanInfo info = Introspector.getBeanInfo(c);
                for (PropertyDescriptor p : info.getPropertyDescriptors()) {
                    map.put(p.getName(), p);
                }
            } catch (IntrospectionException e) {
                throw new WebApplicationException(e);
            }
            // A class is cached only after introspection succeeds, so a failing class is
            // introspected again on the next call.
            cache.put(c, map);
        }
        return map;
    }
}
