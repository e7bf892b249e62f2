package net.jalnero.common.client.model.grid;

import java.util.Collection;

import net.jalnero.common.client.action.JsonObjectResponse;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.nativejson.JSONArray;
import net.jalnero.common.client.nativejson.JSONObject;

/**
 * Writes a grid store answer: {success: .., totalRows: .., message: "..", data: [..]}. The rows are
 * the response's JSON text, else its plain objects written through their getters.
 */
public class JxGridJsonSerializer
{
	private final JsonObjectResponse response;

	public JxGridJsonSerializer(JsonObjectResponse response)
	{
		this.response = response;
	}

	public String toJSON()
	{
		// Ready JSON text wins over the plain objects.
		String rows = response.getJSONData();
		if (rows == null)
		{
			Object data = response.getData();
			// No data gives an empty array; a single object becomes a one-element array.
			rows = data == null ? "[]" : data instanceof Collection ? new JSONArray((Collection<?>) data).toString()
					: new JSONArray().put(new JSONObject(data)).toString();
		}
		// Only the message is escaped. The rows are inserted as they are.
		return "{success: " + response.isSuccess() + ", totalRows: " + response.getTotalRows() + ", message: \""
				+ JxDataStoreJSONExternalizer.string2JSONString(response.getMessage()) + "\", data: " + rows + "}";
	}
}
