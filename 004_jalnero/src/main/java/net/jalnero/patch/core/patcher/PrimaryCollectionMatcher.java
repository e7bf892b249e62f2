/*
 * Finds the element type of a class's only declared Collection field, provided the class also
 * declares a field named totalSize, and caches the answer per class.
 */
package net.jalnero.patch.core.patcher;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.IdentityHashMap;

public class PrimaryCollectionMatcher {
    
    /**
     * Keys are compared by identity, which fits Class objects. A stored null records the negative
     * answer for a class with two Collection fields.
     */
    private IdentityHashMap<Class<?>, Class<?>> primaryMap=new IdentityHashMap<Class<?>,Class<?>>();
    
    public Class<?> getPrimaryCollectionType(Class<?> class1) {
        // Using containsKey instead of a null check lets a cached null answer return without
        // scanning the fields again.
        if (primaryMap.containsKey(class1))
            return primaryMap.get(class1);
        Field[] declaredFields = class1.getDeclaredFields();
        Class<?> candidate = null;
        boolean totalSize = false;
        for (Field f : declaredFields) {
            Class<?> type = f.getType();
            // Only fields whose declared type is exactly Collection count; a List or Set field
            // does not, and inherited fields are never seen.
            if (type.equals(Collection.class)) {
                if (candidate != null) {
                    primaryMap.put(class1, null);
                    return null;
                }
                Type genericType = f.getGenericType();
                if (genericType instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) genericType;
                    // For Collection<Item> the candidate is Item; a wildcard or type-variable
                    // argument leaves it unset.
                    Type t = pt.getActualTypeArguments()[0];
                    if (t instanceof Class)
                        candidate = (Class<?>) t;
                }
            }
            if (f.getName().equals("totalSize"))
                totalSize = true;
        }
        // A class without totalSize or without a typed Collection field returns null without being
        // cached, so it is scanned again on the next call.
        if (candidate != null && totalSize) {
            
            primaryMap.put(class1, candidate);
            return candidate;
        }
        return null;
    }
    

}
