package net.jalnero.common.client.model.grid;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * A condition on a row: the value of the column's field compared ("eq", "ne", "lt", "le", ...)
 * with the value property.
 */
public class EditableCondition implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String condition;
	private final JxUIModelProperty value;
	/**
	 * Only the column's full schema path is sent, not the column itself.
	 */
	private final JxGridColumnConfig column;

	public EditableCondition(String condition, JxUIModelProperty value, JxGridColumnConfig column)
	{
		this.condition = condition;
		this.value = value;
		this.column = column;
	}

	/** The condition as the client reads it: {condition, value, column}. */
	protected Map<String, JxUIModelProperty> toMap()
	{
		Map<String, JxUIModelProperty> map = new LinkedHashMap<String, JxUIModelProperty>();
		map.put("condition", JxUIModelProperty.createStringProperty("condition", condition, null, false));
		// The value property goes in unchanged, keeping its own type.
		map.put("value", value);
		// column must not be null; it is read here.
		map.put("column", JxUIModelProperty.createStringProperty("column", column.getColumnId(false), null, false));
		return map;
	}

	JxUIModelProperty toProperty()
	{
		// The map property is keyed by the condition string, e.g. "eq".
		return JxUIModelProperty.createMapProperty(condition, toMap(), null, false);
	}
}
