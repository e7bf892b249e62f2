package net.jalnero.common.client.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds plain maps and lists from JSON text.
 */
public class JSON2MapCreator implements JSONDataObjectCreator
{
	/** The map that the text's object holds, or null when the text does not parse. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> fromString(String json)
	{
		try
		{
			return (Map<String, Object>) new JSONTokener(json, new JSON2MapCreator()).createJSONObject();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public Object createJSONObject()
	{
		return new HashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	public void putOnce(Object dataObject, String key, Object value)
	{
		((Map<String, Object>) dataObject).put(key, value);
	}

	public Object createJSONArray()
	{
		return new ArrayList<Object>();
	}

	@SuppressWarnings("unchecked")
	public void addOnce(Object dataArray, Object entry)
	{
		((List<Object>) dataArray).add(entry);
	}

	public void finished(Object dataObject)
	{
	}
}
