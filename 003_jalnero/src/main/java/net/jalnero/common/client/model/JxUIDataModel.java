package net.jalnero.common.client.model;

import java.io.Serializable;

/**
 * A data model of the client: its id and the id of the kind of data it holds.
 */
public class JxUIDataModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int id;
	private String dataModelId;
	private final java.util.HashMap<String, Object> attributes = new java.util.HashMap<String, Object>();

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	/** An attribute of the model, e.g. a child model under its data model id. */
	public void set(String key, Object value)
	{
		attributes.put(key, value);
	}

	public Object get(String key)
	{
		return attributes.get(key);
	}

	public String getDataModelId()
	{
		return dataModelId;
	}

	public void setDataModelId(String dataModelId)
	{
		this.dataModelId = dataModelId;
	}
}
