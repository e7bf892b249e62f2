package net.jalnero.jmp.parsers.fields;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Class to help to get the data based on the selected attributes
 * 
 * <pre>
 * Input
 * data object from which selected attributes will be return ==> PojoObject
 * List having the nodes along with their attributes and child nodes ...
 * ==> List.
 * the format for the List === 
 * List : { Direct String means an attribute, Map with key= NodeName, value = List of Attributes or Nodes
 * Output
 * ==> PojoObject
 * Usage
 * FieldSelectionHelper.<PojoObject>getSelectedData( PojoObject, List)
 * </pre>
 */
public class FieldSelectionHelper {

    /**
     * String representing the default name for the XMLElement / XMLAttribute
     * annotation
     */
    private static final String DEFAULT_XMLANN_VALUE = "##default";

    /**
     * The method returns the selected data in an object of Pojo
     * 
     * @param dataObject
     *            Any JAXB class representing the object
     * @param selectedFieldsList
     *            The list associated with the data
     * @return Object containing the pruned data.
     * @throws Exception
     *             Probably due to Construction of data
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSelectedData(T dataObject, List selectedFieldsList)
            throws Exception {

        // Check inputs
        if ((dataObject == null) || (selectedFieldsList == null)) {
            // Both inputs are required; an empty selection list is allowed and yields a new
            // instance with only "size" copied, if present.
            throw new IllegalArgumentException("Null input parameter passed");
        }
        // Create instance
        Constructor<?> constructor = dataObject.getClass().getConstructor(
                (Class[]) null);

        // Map the XML names to the java property names
        Map<String, String> fieldsMap = getMappedFields(dataObject.getClass());
        // The public no-arg constructor fetched above must exist, or getConstructor throws
        // NoSuchMethodException before any copying starts.
        T objectToReturn = (T) constructor
                .newInstance(new Object[] {});
        
        // Check Size attribute
        if(fieldsMap.containsKey("size")) {
            // "size" is mapped only when its annotation keeps the default name, so a renamed size
            // property is never auto-copied here.
            String name = fieldsMap.get("size");
            // A getter and setter for "size" are assumed to exist; if either is missing this
            // throws a NullPointerException rather than skipping.
            Method getMethod = getGetterMethod(name, dataObject.getClass());
            Method setMethod = getSetterMethod(name, dataObject.getClass(), new Class[]{getMethod.getReturnType()});
            setMethod.invoke(objectToReturn, getMethod.invoke(dataObject, (Object[])null));
            // "size" is removed from a copy, so the caller's list is left as it was.
            selectedFieldsList = new ArrayList(selectedFieldsList);
            selectedFieldsList.remove("size");
        }
        
        // Iterate over list
        for (Object listItem : selectedFieldsList) {
            // Each item is looked up on the runtime class of dataObject, not on T, so subclass
            // getters are found too.
            Class classInstance = dataObject.getClass();
            if (listItem instanceof String) {
                // Get method to invoke
                String paramName = (String) listItem;
                // An XML name that has a mapping is swapped for its Java property name; an
                // unmapped name is used as is, so either form selects the same property.
                if(fieldsMap.containsKey(paramName)) {
                    // replace with the java property name
                    paramName = fieldsMap.get(paramName);
                }
                Method getMethod = getGetterMethod(paramName, classInstance);

                // A name with no matching getter or setter is skipped silently rather than
                // rejected.
                if (getMethod != null) {
                    Method setMethod = getSetterMethod(paramName,
                            classInstance, new Class[] { getMethod
                                    .getReturnType() });
                    // The setter is looked up with the getter's exact return type, so a setter
                    // taking a supertype or primitive wrapper is not found.
                    if (setMethod != null) {
                        setMethod.invoke(objectToReturn, getMethod.invoke(
                                dataObject, (Object[]) null));
                    }
                }
            } else if (listItem instanceof Map) {
                // get the key value pair
                Map<String, List<Object>> map = (Map<String, List<Object>>) listItem;
                Set<Entry<String, List<Object>>> entrySet = map.entrySet();

                for (Entry<String, List<Object>> entry : entrySet) {
                    String mapKey = entry.getKey();
                    List<Object> mapValue = entry.getValue();

                    Method getMethod, setMethod;
                    // The key must name a nested object or a collection; its list holds the
                    // selection applied to each nested value.
                    if (fieldsMap.containsKey(mapKey)) {
                        // replace with the java property name
                        String fieldName = fieldsMap.get(mapKey);
                        getMethod = getGetterMethod(fieldName, classInstance);
                        setMethod = getMethod == null ? null : getSetterMethod(fieldName, classInstance,
                                new Class[] { getMethod.getReturnType() });
                    }
                    else {
                        getMethod = getGetterMethod(mapKey, classInstance);
                        setMethod = getMethod == null ? null : getSetterMethod(mapKey, classInstance,
                                new Class[] { getMethod.getReturnType() });
                    }

                    if (getMethod != null) {
                        // get the returning object
                        Object obj = getMethod.invoke(dataObject,
                                (Object[]) null);
                        // A null nested value leaves the copy's property at whatever the new
                        // instance's constructor set.
                        if (obj == null) {
                            continue;
                        }

                        if (setMethod != null) {

                            // The nested value's own class needs a public no-arg constructor; for
                            // a Collection this builds an empty one of the same runtime type, such
                            // as ArrayList.
                            Constructor collectionCtor = obj.getClass()
                                    .getConstructor((Class[]) null);
                            Object colToReturn = collectionCtor
                                    .newInstance((Object[]) null);

                            // A collection is pruned element by element with the same inner list,
                            // so every element gets the same selection.
                            if (obj instanceof Collection) {
                                Collection collData = (Collection) colToReturn;
                                List<Object> innerSelectedData = entry.getValue();
                                Collection collection = (Collection) obj;
                                
                                // If its a collection, run it recursively
                                for (Object innerObj : collection) {
                                    Object innerData = getSelectedData(
                                            innerObj, innerSelectedData);
                                    // Elements keep the source iteration order when the new
                                    // collection is ordered.
                                    collData.add(innerData);
                                }

                                // Finally set the parameter
                                setMethod.invoke(objectToReturn,
                                        collData);
                            } else {
                                // Single nested object, run it recursively
                                Object list = getSelectedData(obj,
                                        entry.getValue());
                                // The pruned nested object replaces the property on the copy; it
                                // is a new instance, not the source object.
                                setMethod.invoke(objectToReturn, list);
                            }
                        }
                    }
                }
            } else {
                // Any other item type aborts the whole call, even when earlier items have already
                // been copied.
                throw new IllegalArgumentException(
                        "List can contain only String or java.util.Map");
            }
        }
        return objectToReturn;
    }

    /**
     * Helper function to get the Map with key as the name given in the
     * XmlElement / XmlAttribute annotation and the value as the property for
     * which the method would be invoked 
     * Required
     * because of the method in the JAXB RESOURCE, which return methods named a
     * particular way, but the value is different and hence we need to invoke
     * the method accordingly
     * 
     * @param dtoClass
     *            Which class to inspect ?
     * @return a Map of String key --> String Entry
     * @throws Exception
     */
    private static Map<String, String> getMappedFields(Class dtoClass)
            throws Exception {
        // Get the fields and methods
        List<AccessibleObject> accessibleList = buildAccessibleObjectList(
                dtoClass);

        Map<String, String> toReturn = new HashMap<String, String>();
        // Now find the annotated fields and methods
        for (AccessibleObject accessible : accessibleList) {
            // Private fields and methods carry the annotations too, so access is forced before
            // reading them.
            accessible.setAccessible(true);
            String value = null;
            // 1. Check XmlElement Getter in annotation
            if (accessible.isAnnotationPresent(XmlElement.class)) {
                // An element annotation wins over an attribute annotation on the same member.
                value = accessible.getAnnotation(XmlElement.class).name();
            }
            // 2. Check XmlAttribute Getter in annotation
            else if (accessible.isAnnotationPresent(XmlAttribute.class)) {
                value = accessible.getAnnotation(XmlAttribute.class).name();
            }
            // If value associated is not null
            if (value != null) {
                String name;
                if (accessible instanceof Field) {
                    name = ((Field) accessible).getName();
                } else {
                    // Only get, set or is names are accepted here; an annotated method with any
                    // other name makes the whole mapping throw.
                    name = getPropertyNameFromMethodName(
                            ((Method) accessible).getName());
                }

                // A default-named annotation maps only the property "size"; any other
                // default-named member is left out, so a lookup by Java name still works through
                // the plain getter path.
                if (value.equals(DEFAULT_XMLANN_VALUE)) {
                    if ("size".equals(name)) {
                        // Key and value are both "size" because with a default name the XML name
                        // equals the property name.
                        toReturn.put("size", name);
                    }
                } else {
                    // When we have, say
                    // @XMLElement(name = "chassis") on method getChassisHosts
                    toReturn.put(value, name);
                }
            }
        }
        return toReturn;
    }

    /**
     * Builds a List having Field and Methods of a class
     * 
     * @param objectClass Class of which the declared fields and methods need to be taken out
     * @return Combined list of fields and methods that are associated with the class
     * @throws Exception
     */
    private static List<AccessibleObject> buildAccessibleObjectList(
            Class objectClass) throws Exception {

        // Set Fields
        Set<Field> fieldSet = new HashSet<Field>();
        // Sets drop members that appear in both the declared and the public arrays, such as a
        // public field declared on this class.
        Set<Method> methodSet = new HashSet<Method>();

        // Get Declared Fields and Their Corresponding Annotations
        Field[] privateFields = objectClass.getDeclaredFields();
        // getFields adds inherited public fields; inherited annotated non-public ones are added below.
        Field[] publicFields = objectClass.getFields();

        fieldSet.addAll(Arrays.asList(privateFields));
        fieldSet.addAll(Arrays.asList(publicFields));
        for (Class superClass = objectClass.getSuperclass(); superClass != null; superClass = superClass.getSuperclass()) {
            for (Field field : superClass.getDeclaredFields()) {
                if (field.isAnnotationPresent(XmlElement.class)
                        || field.isAnnotationPresent(XmlAttribute.class)) {
                    fieldSet.add(field);
                }
            }
        }

        // Method with their Corresponding Annotations
        Method[] privateMethods = objectClass.getDeclaredMethods();
        // getMethods adds inherited public methods, including those of Object, none of which carry
        // the annotations.
        Method[] publicMethods = objectClass.getMethods();

        methodSet.addAll(Arrays.asList(privateMethods));
        methodSet.addAll(Arrays.asList(publicMethods));

        // Create a list of both.
        List<AccessibleObject> totalFields = new ArrayList<AccessibleObject>();
        totalFields.addAll(fieldSet);
        totalFields.addAll(methodSet);
        return totalFields;
    }

    /**
     * Get Required Getter method
     * 
     * @param paramName
     *            Property Name
     * @return Getter Method
     * @throws Exception
     */
    private static Method getGetterMethod(String paramName, Class object)
            throws Exception {
        if ((paramName == null) || (paramName.length() == 0)) {
            return null;
        }
        // The property "href" is read through getLink, and the setter does the same, so both sides
        // agree.
        if (paramName.equals("href")) {
            paramName = "link";
        }
        // An example: "chassisHosts" becomes getChassisHosts, and only the first character is
        // upper-cased.
        String methodName = "get" + Character.toUpperCase(paramName.charAt(0))
                + paramName.substring(1);
        Method toReturn;
        try {
            // Only public methods, inherited ones included, are found with no parameters.
            toReturn = object.getMethod(methodName, (Class[]) null);
        } catch (NoSuchMethodException e) {
            // Fall back to the "is" getter of booleans
            methodName = "is" + Character.toUpperCase(paramName.charAt(0))
                    + paramName.substring(1);
            try {
                // An "is" getter is tried only after no "get" method exists.
                toReturn = object.getMethod(methodName, (Class[]) null);
            } catch (NoSuchMethodException e1) {
                // No getter found
                return null;
            }

        }
        return toReturn;
    }

    /**
     * Get Required Setter method
     * 
     * @param paramName
     *            Property Name
     * @return Method which has a name starting with "set"
     * @throws Exception
     *             Would propagate if there is some problem
     */
    private static Method getSetterMethod(String paramName, Class object,
            Class[] args) throws Exception {
        if ((paramName == null) || (paramName.length() == 0)) {
            return null;
        }
        if (paramName.equals("href")) {
            paramName = "link";
        }
        String methodName = "set" + Character.toUpperCase(paramName.charAt(0))
                + paramName.substring(1);
        try {
            // The parameter types must match exactly; a null result means no such public setter.
            return object.getMethod(methodName, args);
        } catch (NoSuchMethodException e) {
            // Ignoring the exception as we would return null
            return null;
        }
    }

    /**
     * Method to get property name from method name
     * 
     * <pre>
     * For example, getAuthItemIKE would result in authItemIKE
     * ... setAuthItemIKE would result in the same
     * </pre>
     * 
     * @param methodName
     *            get, set or is prefixed method
     * @return the property name
     */
    private static String getPropertyNameFromMethodName(String methodName) {
        String toReturn;
        if ((methodName.startsWith("set") || methodName.startsWith("get"))
                && (methodName.length() > 3)) {
            // For example, "getAuthItemIKE" gives "authItemIKE"; the check for length above 3
            // ensures a fourth character exists.
            toReturn = Character.toLowerCase(methodName.charAt(3))
                    + methodName.substring(4);
        } else if ((methodName.startsWith("is")) && (methodName.length() > 2)) {
            // For example, "isEnabled" gives "enabled".
            toReturn = Character.toLowerCase(methodName.charAt(2))
                    + methodName.substring(3);
        } else {
            throw new IllegalArgumentException(
                    "Invalid name of methodName::" + methodName);
        }
        return toReturn;
    }

}
