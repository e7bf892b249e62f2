/*
 * Parses, builds and writes JSON objects. Text goes through parse(), which lets the shared
 * JSONTokener build JSONObject and JSONArray trees via the Creator callbacks; put, wrap and the
 * bean constructor turn Java values into JSON types or NULL. toString and JSONArray.toString both
 * print through writeValue, so nested values write themselves recursively.
 */
package net.jalnero.common.client.nativejson;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.json.JSONDataObjectCreator;
import net.jalnero.common.client.json.JSONTokener;

/**
 * An unordered set of name/value pairs; toString writes strict JSON. A bean given to the
 * constructor is read through its public getters (getX / isX give key "x").
 */
public class JSONObject
{
	/** Stands for JSON null, so that a present key with a null value can be told from a missing key. */
	public static final Object NULL = new Object() {
		@Override
		public String toString()
		{
			return "null";
		}
	};

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	/** The keys of the object, or null when it has none. */
	public static String[] getNames(JSONObject jsonObject)
	{
		// Returns null, not an empty array, for an object without keys; names come in insertion
		// order.
		return jsonObject.map.isEmpty() ? null : jsonObject.map.keySet().toArray(new String[0]);
	}

	public JSONObject()
	{
	}

	/** Parses JSON object text. */
	public JSONObject(String text)
	{
		map.putAll(((JSONObject) parse(text, '{')).map);
	}

	/** Reads the bean's public getters, leaving out those of java.* classes and null values. */
	public JSONObject(Object bean)
	{
		// getMethods includes inherited public methods; the java.* check drops getClass and the
		// like, and methods with parameters or static ones are not treated as getters.
		for (Method m : bean.getClass().getMethods())
		{
			String name = m.getName();
			if (m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers())
					|| m.getDeclaringClass().getName().startsWith("java."))
				continue;
			// isSuccess gives key success; names starting with neither get nor is are skipped.
			String key = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : "";
			if (key.length() == 0)
				continue;
			key = Character.toLowerCase(key.charAt(0)) + key.substring(1);
			try
			{
				// A null result leaves the key absent rather than NULL; a nested bean becomes its
				// own JSONObject through wrap.
				Object value = m.invoke(bean);
				if (value != null)
					map.put(key, wrap(value));
			}
			catch (Exception e)
			{
				// a getter that fails is left out
			}
		}
	}

	/**
	 * Null becomes NULL, JSON types pass unchanged, an enum becomes its name, collections and
	 * object arrays become JSONArrays, maps become JSONObjects keyed by String.valueOf, other
	 * java.* objects become their toString, and anything else is read as a bean.
	 */
	static Object wrap(Object value)
	{
		if (value == null)
			return NULL;
		if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
				|| value instanceof Number || value instanceof Boolean || value instanceof Character || value == NULL)
			return value;
		if (value instanceof Enum)
			return ((Enum<?>) value).name();
		if (value instanceof Collection)
			return new JSONArray((Collection<?>) value);
		if (value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive())
			return new JSONArray(java.util.Arrays.asList((Object[]) value));
		if (value instanceof Map)
		{
			JSONObject o = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
				o.map.put(String.valueOf(e.getKey()), wrap(e.getValue()));
			return o;
		}
		if (value.getClass().getName().startsWith("java."))
			return value.toString();
		return new JSONObject(value);
	}

	static Object parse(String text, char open)
	{
		// Checks the first non-blank character, so parsing "[1]" as an object fails here before
		// the tokener runs.
		if (text == null || text.trim().length() == 0 || text.trim().charAt(0) != open)
			throw new JSONException("A JSON text must begin with '" + open + "'");
		try
		{
			// Placing the text as the value of key v lets the tokener's object entry point read
			// either an array or an object; v's value is the result.
			JSONObject holder = (JSONObject) new JSONTokener("{v:" + text + "}", new Creator()).createJSONObject();
			return holder.map.get("v");
		}
		catch (net.jalnero.common.client.json.JSONException e)
		{
			throw new JSONException(e.getMessage());
		}
	}

	public Object get(String key)
	{
		Object value = opt(key);
		// A key holding JSON null maps to NULL, which is not Java null, so only a missing key
		// throws.
		if (value == null)
			throw new JSONException("JSONObject[" + key + "] not found.");
		return value;
	}

	public Object opt(String key)
	{
		return key == null ? null : map.get(key);
	}

	public boolean has(String key)
	{
		return map.containsKey(key);
	}

	public String getString(String key)
	{
		return String.valueOf(get(key));
	}

	public boolean getBoolean(String key)
	{
		Object value = get(key);
		if (value instanceof Boolean)
			return (Boolean) value;
		// Also takes the strings true and false in any case, so "TRUE" gives true.
		if ("true".equalsIgnoreCase(String.valueOf(value)) || "false".equalsIgnoreCase(String.valueOf(value)))
			return Boolean.parseBoolean(String.valueOf(value));
		throw new JSONException("JSONObject[" + key + "] is not a Boolean.");
	}

	public int getInt(String key)
	{
		Object value = get(key);
		// A Number is truncated, 2.9 giving 2; other values are parsed from their text, so "12"
		// gives 12.
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
	}

	public JSONObject getJSONObject(String key)
	{
		Object value = get(key);
		if (value instanceof JSONObject)
			return (JSONObject) value;
		throw new JSONException("JSONObject[" + key + "] is not a JSONObject.");
	}

	public JSONArray getJSONArray(String key)
	{
		Object value = get(key);
		if (value instanceof JSONArray)
			return (JSONArray) value;
		throw new JSONException("JSONObject[" + key + "] is not a JSONArray.");
	}

	/** Puts the value under the key; a null value removes the key. */
	public JSONObject put(String key, Object value)
	{
		if (key == null)
			throw new JSONException("Null key.");
		// A null here deletes the key; pass NULL to keep the key with JSON null.
		if (value == null)
			map.remove(key);
		else
			map.put(key, wrap(value));
		return this;
	}

	public Iterator<String> keys()
	{
		return map.keySet().iterator();
	}

	public int length()
	{
		return map.size();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("{");
		boolean first = true;
		for (Map.Entry<String, Object> e : map.entrySet())
		{
			if (!first)
				sb.append(',');
			first = false;
			writeValue(sb, e.getKey());
			sb.append(':');
			// Nested JSONObject and JSONArray values print themselves through toString; NULL
			// prints null.
			writeValue(sb, e.getValue());
		}
		return sb.append('}').toString();
	}

	static void writeValue(StringBuilder sb, Object value)
	{
		if (value instanceof String || value instanceof Character)
			sb.append('"').append(JxDataStoreJSONExternalizer.string2JSONString(value.toString())).append('"');
		else
			sb.append(value);
	}

	/** Builds JSONObject / JSONArray trees from the tokener. */
	private static class Creator implements JSONDataObjectCreator
	{
		public Object createJSONObject()
		{
			return new JSONObject();
		}

		/**
		 * Storing NULL for null keeps the key visible to has and get.
		 */
		public void putOnce(Object dataObject, String key, Object value)
		{
			((JSONObject) dataObject).map.put(key, value == null ? NULL : value);
		}

		public Object createJSONArray()
		{
			return new JSONArray();
		}

		public void addOnce(Object dataArray, Object entry)
		{
			((JSONArray) dataArray).list.add(entry == null ? NULL : entry);
		}

		public void finished(Object dataObject)
		{
		}
	}
}
