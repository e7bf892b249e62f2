package net.jalnero.common.client.action;

/**
 * The answer to a grid store load: the response plus the total row count, and the rows either as
 * data-store JSON text or as plain objects.
 */
public class JsonObjectResponse extends JxActionResponse
{
	private static final long serialVersionUID = 1L;
	private int totalRows;
	/**
	 * transient: the rows are not serialized, so data is null after deserialization.
	 */
	private transient Object data;

	public int getTotalRows()
	{
		return totalRows;
	}

	public void setTotalRows(int totalRows)
	{
		this.totalRows = totalRows;
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}
}
