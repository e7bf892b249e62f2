/*
 * Holds an ordered list of JSON values, filled by parsing, by wrapping a collection or by put, and
 * prints it through JSONObject.writeValue. Every entry is wrapped or mapped first, so Java null is
 * stored as NULL.
 */
package net.jalnero.common.client.nativejson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An ordered list of JSON values; toString writes strict JSON.
 */
public class JSONArray
{
	/**
	 * Package-private so JSONObject's Creator can append parsed entries directly.
	 */
	final List<Object> list = new ArrayList<Object>();

	public JSONArray()
	{
	}

	/** Parses JSON array text. */
	public JSONArray(String text)
	{
		// Parsing fails with JSONException unless the text starts with '['.
		JSONArray parsed = (JSONArray) JSONObject.parse(text, '[');
		list.addAll(parsed.list);
	}

	public JSONArray(Collection<?> values)
	{
		for (Object value : values)
			list.add(JSONObject.wrap(value));
	}

	public int length()
	{
		return list.size();
	}

	public Object get(int index)
	{
		Object value = opt(index);
		// Entries are never Java null, so this throws only for an index outside 0 to length minus
		// 1.
		if (value == null)
			throw new JSONException("JSONArray[" + index + "] not found.");
		return value;
	}

	public Object opt(int index)
	{
		return index < 0 || index >= list.size() ? null : list.get(index);
	}

	public JSONObject getJSONObject(int index)
	{
		Object value = get(index);
		if (value instanceof JSONObject)
			return (JSONObject) value;
		throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
	}

	public JSONArray getJSONArray(int index)
	{
		Object value = get(index);
		if (value instanceof JSONArray)
			return (JSONArray) value;
		throw new JSONException("JSONArray[" + index + "] is not a JSONArray.");
	}

	public String getString(int index)
	{
		// A NULL entry gives the text "null".
		return String.valueOf(get(index));
	}

	public JSONArray put(Object value)
	{
		list.add(JSONObject.wrap(value));
		return this;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++)
		{
			if (i > 0)
				sb.append(',');
			JSONObject.writeValue(sb, list.get(i));
		}
		return sb.append(']').toString();
	}
}
