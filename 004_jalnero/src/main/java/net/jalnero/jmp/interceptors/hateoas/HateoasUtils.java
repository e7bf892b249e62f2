/*
 * Reflection helpers for the interceptor list an object's fields and methods and match an href
 * template such as "/projects/{pid}/devs/{id}" against a real link segment by segment. They also
 * turn each matched segment into a typed argument for a setter. Each template is parsed twice,
 * once for placeholder names and once for values, and the two lists are paired by index. Name
 * helpers derive get, is and set method names from property names and back.
 */
package net.jalnero.jmp.interceptors.hateoas;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class HateoasUtils {

	/**
	 * Of these accessor names, the helpers below read only getLink.
	 */
	public static final String SET_METHOD_FOR_PROPERTY_LINKS = "setLink",
								GET_METHOD_FOR_PROPERTY_LINKS = "getLink",
								SET_METHOD_FOR_PROPERTY_URI = "setUri";
	/**
	 * An href equal to this marks a template that was left unset; callers skip such members.
	 */
	public static final String DEFAULT_VAL = "##default";

	/**
	 * These delimit placeholder names in an href template, as in {id}.
	 */
	public static final char GRAMMAR_START_CHAR = '{',
							 GRAMMAR_END_CHAR = '}';

	/**
	 * A path segment meaning the nearest enclosing instance on the entity stack, as in _parent.id.
	 */
	public static final String PARENT_CONSTANT = "_parent"; 

	// returns property name for the method name like getId, setUri etc
	// If the method name is not a property, ie if it's not one of get, set, is prefixed,
	// it throws exception
	// This method will not work correctly with non-property setters/getters
	public static String getPropertyNameFromMethodName(String methodName) {
		// getId and setId give id, and isActive gives active; a bare get, set or is falls through
		// and throws.
		if ((methodName.startsWith("set") || methodName.startsWith("get")) && 
				methodName.length() > 3) {
			// prefix is first 3 characters
			return Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4);
		}
		// check for isEmpty etc in boolean
		if (methodName.startsWith("is") && methodName.length() > 2) {
			return Character.toLowerCase(methodName.charAt(2)) +
					methodName.substring(3);
		}
		throw new IllegalArgumentException("Invalid name of methodName::" + methodName);
	}

	/**
	 * Capitalizes only the first letter, so id gives setId; an empty name throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getSetterMethodNameFromParamName(String paramName) {
		return "set" + Character.toUpperCase(paramName.charAt(0)) 
				+ paramName.substring(1);
	}

	/**
	 * Merges declared members of any visibility from this class with public members, inherited
	 * ones included. The sets drop members found by both lookups, since Field and Method equality
	 * compares declaring class, name and types. Fields come before methods, but set iteration
	 * gives no fixed order within each group.
	 */
	public static AccessibleObject[] buildAccessibleObjectArray(Object entityObject) throws Exception {
		Class<? extends Object> objectClass = entityObject.getClass();
		Set<Field> fieldSet = new HashSet<Field>();
		Set<Method> methodSet = new HashSet<Method>();
		Field[] privateFields = objectClass.getDeclaredFields();
		Field[] publicFields = objectClass.getFields();
		fieldSet.addAll(Arrays.asList(privateFields));
		fieldSet.addAll(Arrays.asList(publicFields));
		Method[] privateMethods = objectClass.getDeclaredMethods();
		Method[] publicMethods = objectClass.getMethods();
		methodSet.addAll(Arrays.asList(privateMethods));
		methodSet.addAll(Arrays.asList(publicMethods));
		List<AccessibleObject> totalFields  = new ArrayList<AccessibleObject>();
		totalFields.addAll(fieldSet);
		totalFields.addAll(methodSet);

		return totalFields.toArray(new AccessibleObject[totalFields.size()]);
	}

	public static void updateHateoasValueInHref(String href, Object innerData, 
			IHateoasSetterResolver resolver, LinkedList<Object> entityObjectStack) throws Exception {


		// getDeclaredMethod ignores inherited methods, so getLink must be declared in the object's
		// own class; if it is absent, the exception goes to the caller.
		Method getLink = innerData.getClass().getDeclaredMethod(GET_METHOD_FOR_PROPERTY_LINKS, (Class[]) null);
		String hrefVal = (String) getLink.invoke(innerData, (Class[]) null);
		if (hrefVal == null) {
			return;
		}
		// For href "/projects/{pid}/devs/{id}" and link "/projects/7/devs/42", the names are [pid,
		// id] and the values ["7", "42"]; the i-th name gets the i-th value. A link whose literal
		// segments differ yields null, and nothing is set.
		List<String> fieldNameList = getFieldNamePartToReplace(href);
		List<String> valueList = getValuePartToReplace(href, hrefVal);
		if (fieldNameList == null || valueList == null) {
			return;
		}

		for (int i = 0; i < fieldNameList.size(); i++) {
			String value = valueList.get(i);
				// Without a resolver, the name must be a plain field of innerData with a declared
				// setter; a resolver can also follow dotted paths.
				if (resolver == null) {
				Method setMethod = innerData.getClass().getDeclaredMethod(getSetterMethodNameFromParamName(fieldNameList.get(i)), 
						innerData.getClass().getDeclaredField(fieldNameList.get(i)).getType());
				setMethod.invoke(innerData, instantiateValueObject(value, setMethod));
			} else {
				// set value in parent field, can be nested configuration etc
				resolver.invokeSetterMethodForHrefVariable(innerData, fieldNameList.get(i), 
						value, entityObjectStack);
			}
		}
	}

	/**
	 * Picks the conversion from the setter's first parameter type. Unlisted types and any failure,
	 * including a setter with no parameters, leave the raw string. So "42" for a long parameter
	 * gives Long 42, while "abc" for Long stays "abc".
	 */
	public static Object instantiateValueObject(String value, Method setMethod) {
		Object valueObject;
		try {
			Class<?> paramType = setMethod.getParameterTypes()[0];
			if (paramType.equals(Integer.class)) {
				valueObject = Integer.valueOf(value);
			} else if (paramType.equals(Long.class) || paramType.equals(long.class)) {
				valueObject = Long.valueOf(value);
			} else if (paramType.equals(String.class)) {
				valueObject = value;
			} else if (paramType.equals(Short.class) || paramType.equals(short.class)) {
				valueObject = Short.valueOf(value);
			} else if (paramType.equals(Double.class) || paramType.equals(double.class)) {
				valueObject = Double.valueOf(value);
			} else if (paramType.equals(int.class)) {
				valueObject = Integer.valueOf(value);
			} else {
				valueObject = value;
			}
		} catch (Exception e) {
			valueObject = value;
		}
		
		return valueObject;
	}

	/**
	 * Uses the same matching as updateHateoasValueInHref, but the link is read from innerData
	 * while direct setters (no resolver) target entityObject. With a resolver, names are still
	 * resolved from innerData.
	 */
	public static void updateHateoasMethodValueInHref(String href, Object innerData, Object entityObject,
			IHateoasSetterResolver resolver, LinkedList<Object> entityObjectStack) throws Exception {
		Method getLink = innerData.getClass().getDeclaredMethod(GET_METHOD_FOR_PROPERTY_LINKS, (Class[]) null);
		String hrefVal = (String) getLink.invoke(innerData, (Class[]) null);
		if (hrefVal == null) {
			return;
		}
		List<String> fieldNameList = getFieldNamePartToReplace(href);
		List<String> valueList = getValuePartToReplace(href, hrefVal);
		if (fieldNameList == null || valueList == null) {
			return;
		}

		for (int i = 0; i < fieldNameList.size(); i++) {
			String value = valueList.get(i);
			if (resolver == null) {
				Method setMethod = entityObject.getClass().getDeclaredMethod(getSetterMethodNameFromParamName(fieldNameList.get(i)), 
						entityObject.getClass().getDeclaredField(fieldNameList.get(i)).getType());
				setMethod.invoke(entityObject, instantiateValueObject(value, setMethod));
			} else {
				resolver.invokeSetterMethodForHrefVariable(innerData, fieldNameList.get(i), 
						value, entityObjectStack);
			}
		}
	}
	
	/**
	 * getMethod finds only public getters, inherited ones included. When neither getX nor isX
	 * exists, the second NoSuchMethodException reaches the caller.
	 */
	public static Method getGetterMethod(String paramName, Class classInstance) throws NoSuchMethodException {
		// capitalize the first letter of paramName
		String probableMethodName = "get" + Character.toUpperCase(paramName.charAt(0))
				+ paramName.substring(1);
		Method toReturn;
		try {
			toReturn = classInstance.getMethod(probableMethodName, (Class[]) null);
		} catch (NoSuchMethodException e) {
			// check for boolean with isEmpty
			probableMethodName = "is" + Character.toUpperCase(paramName.charAt(0))
					+ paramName.substring(1);
			toReturn = classInstance.getMethod(probableMethodName, (Class[]) null);
		}
		return toReturn;
	}

	/**
	 * Collects placeholder names in order, cutting at each '{' and the first '}' in what remains;
	 * "/a/{x}/b/{y}" gives [x, y]. Returns null, not an empty list, when there is no placeholder.
	 */
	public static List<String> getFieldNamePartToReplace(String data) {
		if (data.indexOf(GRAMMAR_START_CHAR) < 0) {
			return null;
		}
		List<String> list = new ArrayList<String>();

		do {
			int startIndex = data.indexOf(GRAMMAR_START_CHAR);
			int endIndex = data.indexOf(GRAMMAR_END_CHAR);
			String token = data.substring(startIndex+1, endIndex);
			list.add(token);
			data = data.substring(endIndex+1, data.length());
		} while (data.indexOf(GRAMMAR_START_CHAR) >= 0);
		return list;
	}

	/**
	 * Splits both strings on '/' and walks the template's segments. A segment starting with '{'
	 * takes the link's segment at the same index; any other segment must match exactly, or the
	 * whole match fails with null. Leading slashes give an empty first segment on both sides, and
	 * these compare equal.
	 */
	private static List<String> getValuePartToReplace(String href, String hrefVal) {
		List<String> values = new ArrayList<String>();

		String[] fldNamesArr = href.trim().split("/");
		String[] valuesArr = hrefVal.trim().split("/");

		if (fldNamesArr == null || fldNamesArr.length == 0 || valuesArr == null || valuesArr.length == 0) {
			return null;
		}

		for (int i = 0; i < fldNamesArr.length; i ++) {
			if (fldNamesArr[i].startsWith("{")) {
				values.add(valuesArr[i]);
			} else if (!fldNamesArr[i].equals(valuesArr[i])) {
				return null;
			}
		}
		return values;
	}
	
}
