package net.jalnero.common.client.model.grid;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * One column of a grid: its header, the schema path of the field it shows (its dataIndex) and
 * further column settings, written as one entry of the grid's "columns" property.
 */
public class JxGridColumnConfig implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final Map<String, JxUIModelProperty> attributes = new LinkedHashMap<String, JxUIModelProperty>();

	public JxGridColumnConfig(String header, String dataIndex)
	{
		setAttribute("header", JxUIModelProperty.createStringProperty("header", header, null, false));
		setAttribute("dataIndex", JxUIModelProperty.createStringProperty("dataIndex", dataIndex, null, false));
	}

	public JxGridColumnConfig(String header, String dataIndex, boolean hidden, boolean sortable)
	{
		this(header, dataIndex);
		setAttribute("hidden", JxUIModelProperty.createBooleanProperty("hidden", hidden, null, false));
		setAttribute("sortable", JxUIModelProperty.createBooleanProperty("sortable", sortable, null, false));
	}

	public void setAttribute(String key, JxUIModelProperty property)
	{
		attributes.put(key, property);
	}

	/** The column's field: its schema path, or with shortId only the path's last element. */
	public String getColumnId(boolean shortId)
	{
		String id = String.valueOf(attributes.get("dataIndex").getValue());
		return shortId ? id.substring(id.lastIndexOf('_') + 1) : id;
	}

	public String getSchemaPath()
	{
		return getColumnId(false);
	}

	JxUIModelProperty toProperty()
	{
		return JxUIModelProperty.createMapProperty(getColumnId(false), attributes, null, false);
	}
}
