package net.jalnero.common.client.nativejson;

/**
 * Error of the native JSON classes: bad text, a missing key or a value of the wrong type.
 */
public class JSONException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public JSONException(String message)
	{
		super(message);
	}
}
