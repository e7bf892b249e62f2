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
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * This class does the actual job of selecting the requested fields from the supplied DTO data object.
 * The input data object should be having the @XmlElement/XmlAttribute annotations as it just matches the name
 * of the annotated attributes with the input field list and find the appropriate field with the name and if
 * nothing is present for annotated field it consider as '##default' and process it further.
 */
public class FieldSelectionHelper {

    private static final String DEFAULT_XMLANN_VALUE = "##default";
    
    /**
     * This method does the actual job of selecting the fields and returning a newDTO object of type same as that of
     * supplied input DTO struct which contains of matched fields as that of the input list
     * @param dataObject input for processing
     * @param selectedFieldsList a list of fields that needs to be selected
     * @return New dataObject containing only the selected fields
     * @throws Exception in case of failures
     */
    @SuppressWarnings("unchecked")
    public static<T> T getSelectedData(T dataObject, List selectedFieldsList) throws Exception {
        // Both the DTO and its nested values need a public no-arg constructor, or getConstructor
        // throws.
        if ((dataObject == null) || (selectedFieldsList == null)) {
            throw new IllegalArgumentException("Null input parameter passed");
        }
        Constructor<T> constructor = (Constructor<T>) dataObject.getClass().getConstructor();
        Map<String, String> fieldsMap = getMappedFields(dataObject.getClass());
        T objectToReturn = constructor.newInstance();
        // Always copy the size field if the DTO has one, and drop it from a copy of the input list
        if (fieldsMap.containsKey("size")) {
            String name = fieldsMap.get("size");
            Method getMethod = getGetterMethod(name, dataObject.getClass());
            Method setMethod = getSetterMethod(name, dataObject.getClass(), new Class[]{getMethod.getReturnType()});
            setMethod.invoke(objectToReturn, getMethod.invoke(dataObject));
            selectedFieldsList = new ArrayList(selectedFieldsList);
            selectedFieldsList.remove("size");
        }
        // A name found in the map is turned into its Java property name; any other name is used as
        // the property name itself.
        for (Object listItem : selectedFieldsList) {
            Class classInstance = dataObject.getClass();
            if (listItem instanceof String) {
                // Here, the list item can be expected to present inside dataObject
                // So lets check the map containment
                String paramName = (String) listItem;
                if (fieldsMap.containsKey(paramName)) {
                    paramName = fieldsMap.get(paramName);
                }

                // A name with no matching public getter or setter throws NoSuchMethodException and
                // fails the whole selection.
                Method getMethod = getGetterMethod(paramName, classInstance);
                Method setMethod = getSetterMethod(paramName, classInstance, new Class[]{getMethod.getReturnType()});
                setMethod.invoke(objectToReturn, getMethod.invoke(dataObject));
            } else if (listItem instanceof Map) {
                Map<String, List<Object>> map = (Map)listItem;
                Set<Map.Entry<String,List<Object>>> entrySet = map.entrySet();
                for (Map.Entry<String, List<Object>> entry : entrySet) {
                    String mapKey = entry.getKey();
                    List<Object> mapValue = entry.getValue();

                    Method getMethod; 
                    Method setMethod;
                    if (fieldsMap.containsKey(mapKey)) {
                        String fieldName = fieldsMap.get(mapKey);
                        getMethod = getGetterMethod(fieldName, classInstance);
                        setMethod = getSetterMethod(fieldName, classInstance, new Class[]{getMethod.getReturnType()});
                    } else {
                        // Treat the key as the real field name.
                        getMethod = getGetterMethod(mapKey, classInstance);
                        setMethod = getSetterMethod(mapKey, classInstance, new Class[]{getMethod.getReturnType()});
                    }
                    Object obj = getMethod.invoke(dataObject);
                    // A null nested value is not set, so the copy keeps whatever its constructor
                    // gave that property.
                    if (obj != null) {
                        Constructor collectionCtor = obj.getClass().getConstructor();
                        Object colToReturn = collectionCtor.newInstance();
                        // The new collection is of the same runtime class as the source, and each
                        // element is reduced by the same sub-field list.
                        if (obj instanceof Collection) {
                            Collection collData = (Collection)colToReturn;
                            List<Object> innerSelectedData = entry.getValue();
                            for(Object innerObj : (Collection)obj) {
                                Object innerData = getSelectedData(innerObj, innerSelectedData);
                                collData.add(innerData);
                            }
                            setMethod.invoke(objectToReturn, collData);
                        } else {
                            Object list = getSelectedData(obj, entry.getValue());
                            setMethod.invoke(objectToReturn, list);
                        }
                        }
                    }
                } else {
                // The parser only ever makes String and Map items, so anything else means the list
                // was built elsewhere.
                throw new IllegalArgumentException("List can contain only String or java.util.Map");
            }
        }
        return objectToReturn;
    }

    /**
     * This method returns a map containing of a structure variable vs variable key in fields query.
     * @param dtoClass input class
     * @return map of fieldnames and keys.
     * @throws Exception in case of failure
     */
    private static Map<String, String> getMappedFields(Class dtoClass) throws Exception {
        
        List<AccessibleObject> accessibleList = buildAccessibleObjectList(dtoClass);
        Map<String, String> toReturn = new HashMap<String, String>();

        for (AccessibleObject accessible: accessibleList) {
            // Lets private members be read for their annotations; this changes the reflected
            // objects.
            accessible.setAccessible(true);

            String value = null;
            if (accessible.isAnnotationPresent(XmlElement.class)) {
                value = accessible.getAnnotation(XmlElement.class).name();
            } else if (accessible.isAnnotationPresent(XmlAttribute.class)) {
                value = accessible.getAnnotation(XmlAttribute.class).name();
            }
            // Only annotated fields and methods are mapped. A 'size' field with the default
            // annotation name is mapped to itself; getSelectedData always copies it.
            if (value != null) {
                // Get the field or property name
                String name;
                if (accessible instanceof Field) {
                    name = ((Field)accessible).getName();
                } else {
                    // An annotated method whose name has no get, set or is prefix throws here.
                    name = getPropertyNameFromMethodName(((Method)accessible).getName());
                }
                // Unnamed annotations are left out, so such a property can only be picked by its
                // Java name.
                if (value.equals(DEFAULT_XMLANN_VALUE)) {
                    // Default names are only mapped for "size".
                    if ("size".equals(name)) {
                        toReturn.put("size", name);
                    }
                } else {
                    // If two members share a name, the later one wins; field and method order come
                    // from sets, so which one is later is not fixed.
                    toReturn.put(value, name);
                }
            }
        }

        return toReturn;
    }

    /**
     * This is a helper method for getMappedFields returns all the fields and methods
     * in a class , so that XmlAnnotated parameter can be mapped
     * @param objectClass class to be processed
     * @return all fields and methods
     * @throws Exception 
     */
    private static List<AccessibleObject> buildAccessibleObjectList(Class objectClass)
            throws Exception {
        
        Set<Field> fieldSet = new HashSet<Field>();
        Set<Method> methodSet = new HashSet<Method>();

        // Declared members add private ones of this class; public ones include inherited members.
        // Inherited annotated non-public fields are added too. The sets remove the overlap.
        Field[] privateFields = objectClass.getDeclaredFields();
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

        Method[] privateMethods = objectClass.getDeclaredMethods();
        Method[] publicMethods = objectClass.getMethods();
        methodSet.addAll(Arrays.asList(privateMethods));
        methodSet.addAll(Arrays.asList(publicMethods));

        List<AccessibleObject> totalFields = new ArrayList<AccessibleObject>();
        totalFields.addAll(fieldSet);
        totalFields.addAll(methodSet);
        return totalFields;
    }

    /**
     * Helper method to return the getter method corresponding to the paramName
     * @param paramName  field name
     * @param object class name
     * @return returns the getter method
     * @throws Exception in case field not found
     */
    private static Method getGetterMethod(String paramName, Class object) throws Exception {
        // Example: "enabled" looks up getEnabled, then isEnabled. An empty name throws
        // StringIndexOutOfBoundsException.
        String methodName = "get" + Character.toUpperCase(paramName.charAt(0))
                + paramName.substring(1);
        Method toReturn;
        try {
            toReturn = object.getMethod(methodName);
        } catch(NoSuchMethodException e) {
            methodName = "is" + Character.toUpperCase(paramName.charAt(0))
                    + paramName.substring(1);
           toReturn = object.getMethod(methodName);
        }
        return toReturn;
    }

     /**
     * Helper method to return the setter method corresponding to the paramName
     * @param paramName field name
     * @param object class name
     * @param args Actual parameters of the method
     * @return returns the setter method
     * @throws Exception in case field not found
     */
    private static Method getSetterMethod(String paramName, Class object, Class[] args) throws Exception {
        String methodName = "set" + Character.toUpperCase(paramName.charAt(0))
                + paramName.substring(1);
        // The setter must take exactly the getter's return type; a setter with a wider or boxed
        // type is not found.
        return object.getMethod(methodName, args);
    }

    /**
     * Helper method to convert names in matching DTO method form to field form
     * @param methodName method name
     * @return orgField name in same format as of the filed/method name: eg: setSubscriberId-> subscriberId
     */
    private static String getPropertyNameFromMethodName(String methodName) {
        String toReturn;
        
        // Example: getSubscriberId gives subscriberId and isActive gives active.
        if ((methodName.startsWith("set") || methodName.startsWith("get")) && (methodName.length() > 3)) {
            toReturn = Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4);
        } else if (methodName.startsWith("is") && (methodName.length() > 2)) {
            toReturn = Character.toLowerCase(methodName.charAt(2)) + methodName.substring(3);
        } else {
            throw new IllegalArgumentException("Invalid name of methodName::"+methodName);
        }
        return toReturn;
    }

}
