package net.jalnero.common.client.json;

/**
 * Callbacks through which the JSONTokener builds the caller's objects: an object or array is
 * created when its opening bracket is read, each member is handed over once its value is complete,
 * and finished is called when an object closes.
 */
public interface JSONDataObjectCreator
{
	Object createJSONObject();

	void putOnce(Object dataObject, String key, Object value);

	Object createJSONArray();

	void addOnce(Object dataArray, Object entry);

	void finished(Object dataObject);
}
