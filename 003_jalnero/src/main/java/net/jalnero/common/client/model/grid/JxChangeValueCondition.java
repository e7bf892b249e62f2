package net.jalnero.common.client.model.grid;

import java.util.Map;

import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * When the value of a column meets the condition, the target column of the row gets the new
 * value and is made editable or not.
 */
public class JxChangeValueCondition extends EditableCondition
{
	private static final long serialVersionUID = 1L;
	private final JxGridColumnConfig target;
	private final String newValue;
	private final boolean editable;

	public JxChangeValueCondition(String condition, JxUIModelProperty value, JxGridColumnConfig target, String newValue,
			boolean editable)
	{
		// The target also serves as the superclass column; toMap drops that column entry.
		super(condition, value, target);
		this.target = target;
		this.newValue = newValue;
		this.editable = editable;
	}

	@Override
	protected Map<String, JxUIModelProperty> toMap()
	{
		Map<String, JxUIModelProperty> map = super.toMap();
		// The tested column is the one whose attributes hold this condition, so only the target is
		// sent. The keys are condition, value, target, newValue and editable.
		map.remove("column");
		map.put("target", JxUIModelProperty.createStringProperty("target", target.getColumnId(false), null, false));
		map.put("newValue", JxUIModelProperty.createStringProperty("newValue", newValue, null, false));
		map.put("editable", JxUIModelProperty.createBooleanProperty("editable", editable, null, false));
		return map;
	}
}
