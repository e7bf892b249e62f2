package net.jalnero.common.client.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * A tree whose nodes show further fields in columns.
 */
public class JxColumnTreeUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;
	private final Collection<JxUIModelProperty> columns = new ArrayList<JxUIModelProperty>();

	public JxColumnTreeUIModel(String name)
	{
		super(name, "jxcolumntree");
		putProperty(JxUIModelProperty.createCollectionProperty("columns", columns, null, false));
	}

	/** A column showing the node attribute dataIndex. */
	public void addColumn(String header, int width, String dataIndex)
	{
		Map<String, JxUIModelProperty> column = new LinkedHashMap<String, JxUIModelProperty>();
		column.put("header", JxUIModelProperty.createStringProperty("header", header, null, false));
		column.put("width", JxUIModelProperty.createNumericProperty("width", width, null, false));
		column.put("dataIndex", JxUIModelProperty.createStringProperty("dataIndex", dataIndex, null, false));
		columns.add(JxUIModelProperty.createMapProperty(dataIndex, column, null, false));
	}
}
