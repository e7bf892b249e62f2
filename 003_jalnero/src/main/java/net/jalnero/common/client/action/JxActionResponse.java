package net.jalnero.common.client.action;

import java.io.Serializable;

import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.jmp.constant.MessageCode;

/**
 * The answer of an action: success, the message of a message code and the action's JSON text,
 * written as {success: .., message: "..", data: ..}; empty JSON text is written as "".
 */
public class JxActionResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	private boolean success;
	private String jsonData;
	private int messageCode;

	public JxActionResponse()
	{
	}

	public JxActionResponse(boolean success, String jsonData, int messageCode)
	{
		this.success = success;
		this.jsonData = jsonData;
		this.messageCode = messageCode;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public String getJSONData()
	{
		return jsonData;
	}

	public void setJSONData(String jsonData)
	{
		this.jsonData = jsonData;
	}

	public int getMessageCode()
	{
		return messageCode;
	}

	/**
	 * Takes the code, not text; getMessage turns it into text.
	 */
	public void setMessage(int messageCode)
	{
		this.messageCode = messageCode;
	}

	public String getMessage()
	{
		String msg = MessageCode.getMessage(messageCode);
		// A code without a message gives an empty message rather than null.
		return msg == null ? "" : msg;
	}

	public String toJSON()
	{
		// Blank JSON text is written as "", so the data field is still a value; e.g. "  " gives
		// data: "". Any other text is inserted as it is.
		String data = jsonData == null || jsonData.trim().length() == 0 ? "\"\"" : jsonData;
		return "{success: " + success + ", message: \"" + JxDataStoreJSONExternalizer.string2JSONString(getMessage())
				+ "\", data: " + data + "}";
	}
}
