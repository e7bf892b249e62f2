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

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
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
