package net.jalnero.common.client.model.layout;

import java.util.List;
import java.util.Map;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * A table layout of form fields: the container's items fill the columns row by row.
 */
public class JxTableFormLayout
{
	/**
	 * Sets the layout on the given model; setColumnNWidth must be called with the same model.
	 */
	public JxTableFormLayout(JxUIModel uiModel)
	{
		uiModel.putStringProperty("layout", "tableform");
	}

	/** The number of columns and each one's share of the width ("0.5", ...). */
	public void setColumnNWidth(JxUIModel uiModel, int columns, List<?> columnWidths)
	{
		// Insertion order keeps "columns" before "columnWidths" in the written config.
		Map<String, JxUIModelProperty> config = new java.util.LinkedHashMap<String, JxUIModelProperty>();
		config.put("columns", JxUIModelProperty.createNumericProperty("columns", columns, null, false));
		config.put("columnWidths", JxUIModelProperty.createStringProperty("columnWidths", columnWidths.toString(), false, null, false));
		uiModel.putProperty(JxUIModelProperty.createMapProperty("layoutConfig", config, null, false));
	}
}
