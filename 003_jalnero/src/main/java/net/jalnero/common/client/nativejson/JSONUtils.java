/*
 * Builds Java objects from parsed JSON by matching each JSON key, ignoring case, to a public
 * one-argument setter on the target class and calling it with a converted value. The public entry
 * point loads the class by name, the bean builder creates an instance (a dynamic proxy when the
 * target is an interface), and each value goes through one type dispatch. Primitives, wrappers and
 * strings are parsed from their string form, enums are looked up by constant name, lists need an
 * annotation naming the element class, and any other type is built recursively as a nested bean.
 * Failed enum lookups and failed setter calls are printed and skipped, not thrown.
 */
package net.jalnero.common.client.nativejson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class JSONUtils {
	
	/**
	 * The element class comes from the annotation's class name. Standard types are converted one
	 * element at a time, while other elements must be JSON objects and each one becomes a bean.
	 */
	private static List getListValue(JSONMappingClass mapping, JSONArray jsonArray) throws JSONException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		ArrayList arrayList = new ArrayList();
		Class mappingClass = getClass(mapping.className());
		boolean isStandardProperty = isStandardProperty(mappingClass);
		for (int j = 0; j < jsonArray.length(); j++) {
			if (isStandardProperty) {
				arrayList.add(convertToStandardValue(mappingClass, jsonArray
						.get(j)));
			} else {
				JSONObject ob = jsonArray.getJSONObject(j);
				System.out.println(ob);
				Object item = convertToJavaBean(mappingClass, ob);
				arrayList.add(item);
			}
		}
		return arrayList;
	}
	
	/**
	 * Loads the class through the thread's context class loader and hands it to the setter-based
	 * builder.
	 */
	public static Object convertToJavaBean(String className, JSONObject object) throws JSONException, InstantiationException, IllegalAccessException, ClassNotFoundException {
		Class clazz = getClass(className);
		return convertToJavaBean(clazz, object);
	}
	
	/**
	 * Returns null when nothing fits, and callers then leave the property unset.
	 */
	private static Object getAttrValue(Class attrClass, JSONMappingClass mapping, Object valueObj) throws InstantiationException, IllegalAccessException, ClassNotFoundException, JSONException {
		
		Object convertedValue = null;
		if (isStandardProperty(attrClass)) {
			convertedValue = getStandardValue(attrClass, valueObj);
		} else if (attrClass.isEnum()) {
			String stringValue = valueObj.toString();
			// An empty string stays null, so the setter is not called.
			if (stringValue != null && stringValue.length() > 0) {
				try {
				convertedValue = Enum.valueOf(attrClass, stringValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (attrClass.isAssignableFrom(List.class)) {
			if (mapping != null && valueObj instanceof JSONArray) {
				convertedValue = getListValue(mapping, (JSONArray) valueObj);
			}
		} else {
			if (valueObj instanceof JSONObject) {
				convertedValue = convertToJavaBean(attrClass,
						(JSONObject) valueObj);
			}
		}
		return convertedValue;
	}
	
	
	/**
	 * Sets this class's own declared fields directly, matching JSON keys by exact field name
	 * instead of by setters.
	 */
	private static Object convertToJavaBeanOld(Class clazz, JSONObject object) throws JSONException, InstantiationException, IllegalAccessException, ClassNotFoundException {
		Object classInstance = clazz.newInstance();
		if (classInstance != null && object != null) {
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				String fieldName = field.getName();
				Object valueObj = object.opt(fieldName);
				if (valueObj != null) {
					Class attrClass = field.getType();
					JSONMappingClass mapping = field.getAnnotation(JSONMappingClass.class);
					Object convertedValue = getAttrValue(attrClass, mapping, valueObj);
					if (convertedValue != null) {
						if (!Modifier.isPublic(field.getModifiers())) {
							field.setAccessible(true);
						}
						field.set(classInstance, convertedValue);
					}
				}
			}
		}
		return classInstance;
	}

	public static Class getClass(
			String className) throws ClassNotFoundException {
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		return classLoader.loadClass(className);
	}

	/**
	 * Also true for any supertype of a boxed primitive or String, such as Number, Object or
	 * Comparable, because isAssignableFrom checks the reverse direction.
	 */
	public static boolean isStandardProperty(Class clazz) {
		return clazz.isPrimitive() || clazz.isAssignableFrom(Byte.class)
				|| clazz.isAssignableFrom(Short.class)
				|| clazz.isAssignableFrom(Integer.class)
				|| clazz.isAssignableFrom(Long.class)
				|| clazz.isAssignableFrom(Float.class)
				|| clazz.isAssignableFrom(Double.class)
				|| clazz.isAssignableFrom(Character.class)
				|| clazz.isAssignableFrom(String.class)
				|| clazz.isAssignableFrom(Boolean.class);

	}

	/**
	 * Parses the value's string form. For example, 42 for a long target becomes "42" and then Long
	 * 42, while "3.5" for an int throws NumberFormatException. For char, the first character is
	 * taken. For boolean, anything other than "true" in any case gives false.
	 */
	private static Object convertToStandardValue(Class clazz, Object valueObj) {
		String value = String.valueOf(valueObj);
		if (clazz.equals(Integer.class) || clazz.equals(int.class))
			valueObj = new Integer(value);
		else if (clazz.equals(Byte.class) || clazz.equals(byte.class))
			valueObj = new Byte(value);
		else if (clazz.equals(Short.class) || clazz.equals(short.class))
			valueObj = new Short(value);
		else if (clazz.equals(Long.class) || clazz.equals(long.class))
			valueObj = new Long(value);
		else if (clazz.equals(Float.class) || clazz.equals(float.class))
			valueObj = new Float(value);
		else if (clazz.equals(Double.class) || clazz.equals(double.class))
			valueObj = new Double(value);
		else if (clazz.equals(Character.class) || clazz.equals(char.class))
			valueObj = value.charAt(0);
		else if (clazz.equals(Boolean.class) || clazz.equals(boolean.class))
			valueObj = new Boolean(value);
		// Unmatched classes, such as Number or Object, get the original value back unchanged.
		return valueObj;
	}

	private static Object getStandardValue(Class fieldClazz, Object valueObj)
			throws IllegalArgumentException, IllegalAccessException,
			InstantiationException {
		// A JSON null becomes Java null, so the property is skipped.
		if (valueObj == null || valueObj == JSONObject.NULL)
			return null;

		// Values that already have the right type pass through. A primitive target never matches
		// here, so an Integer for an int field is still re-parsed.
		if (fieldClazz.isInstance(valueObj))
			return valueObj;
		return convertToStandardValue(fieldClazz, valueObj);
	}
	
	// Maps lower-cased setter names to their single-argument public setters.
	private static Map<String, Method> createMethodMap(Class clazz) {
		Method[] methods = clazz.getMethods();
		Map<String, Method> methodMap = new HashMap<String, Method>();
		for (Method method : methods) {
			if (!Modifier.isPublic(method.getModifiers())) {
				continue;
			}
			if (method.getParameterTypes().length != 1) {
				continue;
			}
			String methodName = method.getName();
			if (methodName.startsWith("set")) {
				// Overloaded setters that share a lower-cased name overwrite each other, so only
				// one survives, and which one depends on the order of getMethods.
				methodMap.put(method.getName().toLowerCase(), method);
			}
		}
		return methodMap;
	}
	
	private static Object convertToJavaBean(Class clazz, JSONObject object) throws JSONException, InstantiationException, IllegalAccessException, ClassNotFoundException {
		Object classInstance = null;
		if (clazz.isInterface()) {
			// For interfaces, the setters are called on the proxy that JxDynamicProxy returns.
			// Other classes need an accessible no-argument constructor.
			classInstance = JxDynamicProxy.getProxy(clazz);
		} else {
			classInstance = clazz.newInstance();
		}

		if (classInstance != null && object != null) {
			Iterator keys = object.keys();
			Map<String, Method> methodMap = createMethodMap(clazz);
			while (keys.hasNext()) {
				String fieldName = (String) keys.next();
				Object valueObj = object.opt(fieldName);
				// For example, the key "firstName" looks up "setfirstname" and so reaches
				// setFirstName. Keys with no matching setter are ignored.
				Method method = methodMap.get("set" + fieldName.toLowerCase());
				if (valueObj != null && method != null) {
					Object methodArgument;
					Class attrClass = method.getParameterTypes()[0];
					// The list element mapping is read from the setter method, not from a field.
					JSONMappingClass mapping = method
							.getAnnotation(JSONMappingClass.class);
					methodArgument = getAttrValue(attrClass, mapping, valueObj);

					if (methodArgument != null) {
						// A failure from the setter is printed and the loop goes on to the next
						// key.
						try {
							method.invoke(classInstance, methodArgument);
						} catch (Exception e) {
							e.printStackTrace();
							System.err
									.println("Could not set JSON property on JAVA Object:"
											+ fieldName);
						}
					}
				}
			}
		}
		return classInstance;
	}
}
