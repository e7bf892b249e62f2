package net.jalnero.common.client.json;

/**
 * A syntax error found by the JSONTokener.
 */
public class JSONException extends Exception
{
	private static final long serialVersionUID = 1L;

	public JSONException(String message)
	{
		super(message);
	}
}
