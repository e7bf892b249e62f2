/*
 * Converts an array of call parameters to and from JSON array text. toString writes strings and
 * standard values as strings, and writes each List as an object whose key is the element class
 * name and whose value is an array of item objects, optionally with a totalRows count. fromString
 * parses that text back, rebuilding beans through JSONUtils.convertToJavaBean and collecting list
 * items into ArrayLists. The totalRows and contentClass setters must be called before toString,
 * and their values apply to every list in that call.
 */
package net.jalnero.common.client.nativejson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UnknownFormatConversionException;

import net.jalnero.common.client.JxExternalizer;
import net.jalnero.jmp.cmp.systemService.security.UserProfileTO;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class JxNativeJSONExternalizer implements JxExternalizer<Object[]> {

	/**
	 * A value of -1 adds no count; any value of 0 or more is written as "totalRows" into each
	 * serialized list.
	 */
	private int totalRows = -1;
	/**
	 * Gives the key for an empty list; without it, an empty list serializes to null.
	 */
	private Class contentClass;


	public void setTotalRows(int tRows) {
		totalRows = tRows;
	}


	public void setContectClass(Class contentClass) {
		this.contentClass = contentClass;
	}

	@Override
	public String toString(Object[] params) {

		JSONArray paramsArray = new JSONArray();
		try {
			for (int i = 0; i < params.length; i++) {
				Object object = params[i];
				if (String.class.equals(object.getClass())) {
					paramsArray.put(object);
				} else if (object instanceof List) {
					List list = (List) object;
					JSONObject serializedList = serializeList(list);
					// serializeList can return null for an empty list, so the count is attached
					// only to a real object.
					if (totalRows >= 0 && serializedList != null) {
						serializedList.put("totalRows", totalRows);
					}
					paramsArray.put(serializedList);
				} else if (JSONUtils.isStandardProperty(object.getClass())) {
					// Standard values such as Integer become strings, so fromString hands 100 back
					// as the String "100".
					paramsArray.put(String.valueOf(object));
				} else {
					throw new IllegalArgumentException(
							"params array should contain either a Standard Java Objects (Eg:String, Integer) or ArrayList of any Java Objects");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException yields null rather than partial text.
			return null;
		}
		return paramsArray.toString();
	}

	@Override
	public Object[] fromString(String jsonString) {

		try {
			JSONArray paramsArray = new JSONArray(jsonString);
			return deSerialize(paramsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	private Object[] deSerialize(JSONArray paramsArray)
			throws JSONException, InstantiationException,
			IllegalAccessException, ClassNotFoundException {
		System.out.println(paramsArray);
		int size = paramsArray.length();
		Object[] params = new Object[size];
		for (int i = 0; i < size; i++) {
			// Elements that are neither a String nor a JSONObject leave params[i] as null.
			Object object = paramsArray.get(i);
			if (object instanceof String) {
				params[i] = object;
			} else if (object instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) object;
				// Each key is a class name; if several keys hold arrays or objects, the last one
				// processed overwrites params[i].
				Iterator itr = jsonObject.keys();
				while (itr.hasNext()) {
					Object o;
					String key = (String) itr.next();
					Object listObject = jsonObject.get(key);

					if (listObject instanceof JSONArray) {
						ArrayList arrayList = new ArrayList();
						JSONArray array = (JSONArray) listObject;
						// Items under a key naming a standard type are copied as parsed; otherwise
						// each item must be a JSONObject, which is turned into a bean of the named
						// class.
						if (JSONUtils.isStandardProperty(JSONUtils
								.getClass(key))) {
							for (int j = 0; j < array.length(); j++) {
								o = array.get(j);
								arrayList.add(o);
							}
						} else {
							for (int j = 0; j < array.length(); j++) {
								JSONObject obj = array.getJSONObject(j);
								o = JSONUtils.convertToJavaBean(beanClassName(key), obj);
								arrayList.add(o);
								System.out.println(obj);
							}
						}
						params[i] = arrayList;
					} else if (listObject instanceof JSONObject) {
						params[i] = JSONUtils.convertToJavaBean(beanClassName(key),
								(JSONObject) listObject);
					} else if (!"totalRows".equals(key)) {
						throw new UnknownFormatConversionException(
								"Data type should be either String or JSONObject");
					}

				}

			}
		}
		return params;
	}

	// Objects are built only of the application's own classes, whatever class name the JSON text gives.
	private static String beanClassName(String className) throws ClassNotFoundException {
		// For example, "java.util.Date" is rejected with a ClassNotFoundException, which
		// fromString prints before returning null.
		if (!className.startsWith("net.jalnero.")) {
			throw new ClassNotFoundException(className);
		}
		return className;
	}

	public JSONObject serializeList(List list) throws JSONException {
		// An empty list with no preset content class has no key to write its items under.
		if (list.size() <= 0 && contentClass == null) {
			return null;
		}

		JSONArray jsonArray = new JSONArray();
		// This local shadows the field: it comes from the first element and falls back to the
		// field only for an empty list.
		Class contentClass = getContentClass(list);
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Object content = iterator.next();
			JSONObject jsonObject = new JSONObject(content);
			jsonArray.put(jsonObject);
		}
		JSONObject resultObject = new JSONObject();
		// For an empty list with a preset class, the key holds an empty array.
		if (contentClass != null) {
			resultObject.put(contentClass.getName(), jsonArray);
		}
		return resultObject;
	}

	public Class getContentClass(List list) {
		Class clazz = null;
		if (list.size() > 0) {
			Object obj = list.get(0);
			// For a dynamic proxy, the key comes from its handler, which is cast to
			// JxDynamicProxy, instead of from the generated proxy class.
			if (obj instanceof Proxy) {
				JxDynamicProxy proxyObj = (JxDynamicProxy) Proxy
						.getInvocationHandler(obj);
				clazz = proxyObj.getInterfaceClass(); 
			} else {
				clazz = obj.getClass();
			}
			return clazz;
		}
		return contentClass;

	}
	
	/**
	 * Runs a round trip on two strings, a list of two UserTO objects and an Integer, printing the
	 * text and the decoded array.
	 */
	public static void main(String[] args) {
		Object[] objects = new Object[4];
		String str1 = new String("Acme");
		String str2 = new String("Corp");
		ArrayList userList = new ArrayList();
		UserTO user1 = new UserTO("user_one", "password-placeholder");
		UserTO user2 = new UserTO("user_two", "password-placeholder");
		user1.setPrimaryEmail("user.one@mail.example");
		UserProfileTO profile = new UserProfileTO("adminProfile", "Administrator The King of Lab");
		user1.setUserProfile(profile);
		userList.add(user1);
		userList.add(user2);
		
		objects[0] = str1;
		objects[1] = userList;
		objects[2] = str2;
		objects[3] = new Integer(100);
		
		JxNativeJSONExternalizer externalizer = new JxNativeJSONExternalizer();
		String jsonString = externalizer.toString(objects);
		System.out.println(jsonString);
		// The UserTO class name passes the package prefix check, so the list decodes back into
		// beans.
		Object[] decoded = externalizer.fromString(jsonString);
		System.out.println(decoded);
		
	}
}
