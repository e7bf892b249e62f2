package net.jalnero.common.client.model.grid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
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
	/**
	 * Insertion ordered. Setting a key again replaces its value but keeps its first position, so
	 * hidden stays after header and dataIndex.
	 */
	private final Map<String, JxUIModelProperty> attributes = new LinkedHashMap<String, JxUIModelProperty>();

	public JxGridColumnConfig(String header, String dataIndex)
	{
		setAttribute("header", JxUIModelProperty.createStringProperty("header", header, null, false));
		// Every constructor ends here, so dataIndex is always present for getColumnId.
		setAttribute("dataIndex", JxUIModelProperty.createStringProperty("dataIndex", dataIndex, null, false));
	}

	public JxGridColumnConfig(String header, String dataIndex, boolean hidden, boolean sortable)
	{
		this(header, dataIndex);
		setAttribute("hidden", JxUIModelProperty.createBooleanProperty("hidden", hidden, null, false));
		setAttribute("sortable", JxUIModelProperty.createBooleanProperty("sortable", sortable, null, false));
	}

	public JxGridColumnConfig(String header, String dataIndex, boolean hidden)
	{
		this(header, dataIndex);
		setAttribute("hidden", JxUIModelProperty.createBooleanProperty("hidden", hidden, null, false));
	}

	/** A column with its own id besides its field. */
	public JxGridColumnConfig(String header, String id, String dataIndex)
	{
		this(header, dataIndex);
		setAttribute("id", JxUIModelProperty.createStringProperty("id", id, null, false));
	}

	public JxGridColumnConfig(String header, String id, String dataIndex, boolean hidden)
	{
		this(header, id, dataIndex);
		setAttribute("hidden", JxUIModelProperty.createBooleanProperty("hidden", hidden, null, false));
	}

	public JxGridColumnConfig(String header, String dataIndex, boolean hidden, JxGridColumnFilterType filterType)
	{
		// Filter type first, then hidden, which follows it in the attribute order.
		this(header, dataIndex, filterType);
		setAttribute("hidden", JxUIModelProperty.createBooleanProperty("hidden", hidden, null, false));
	}

	/** A column filtered by choosing among the options. */
	public JxGridColumnConfig(String header, String dataIndex, List<String> filterOptions)
	{
		this(header, dataIndex, JxGridColumnFilterType.LIST);
		Collection<JxUIModelProperty> options = new ArrayList<JxUIModelProperty>();
		// filterOptions must not be null. Each option becomes a string property named option.
		for (String option : filterOptions)
			options.add(JxUIModelProperty.createStringProperty("option", option, null, false));
		setAttribute("filterOptions", JxUIModelProperty.createCollectionProperty("filterOptions", options, null, false));
	}

	/** A column drawn by the client column class given (e.g. Jx.JxCheckColumn). */
	public static JxGridColumnConfig createCustomColumn(String header, String dataIndex, String columnClass)
	{
		JxGridColumnConfig column = new JxGridColumnConfig(header, dataIndex);
		// Goes through setAttribute(String, String), so columnClass is taken as a JavaScript value
		// such as Jx.JxCheckColumn.
		column.setAttribute("columnClass", columnClass);
		return column;
	}

	public JxGridColumnConfig(String header, String dataIndex, JxGridColumnFilterType filterType)
	{
		this(header, dataIndex);
		// filterType must not be null. The client receives its name, e.g. list.
		setAttribute("filterType", JxUIModelProperty.createStringProperty("filterType", filterType.getName(), null, false));
	}

	/** A column setting given as JavaScript ("100", "false", "Ext.util.Format.dateRenderer(..)"). */
	public void setAttribute(String key, String jsValue)
	{
		setAttribute(key, JxUIModelProperty.createStringProperty(key, jsValue, false, null, false));
	}

	/** The cell may be edited only while the conditions hold, joined by the operator ("and", "or"). */
	public void setEditableConditions(List<? extends EditableCondition> conditions, String operator)
	{
		Collection<JxUIModelProperty> list = new ArrayList<JxUIModelProperty>();
		// Each condition becomes a map keyed by its condition string. The operator is written even
		// when null.
		for (EditableCondition condition : conditions)
			list.add(condition.toProperty());
		setAttribute("editableConditionOperator", JxUIModelProperty.createStringProperty("editableConditionOperator", operator, null, false));
		setAttribute("editableConditions", JxUIModelProperty.createCollectionProperty("editableConditions", list, null, false));
	}

	/** When this column's value meets the condition the target column's value is changed. */
	public void setChangeValueCondition(String condition, JxUIModelProperty value, JxGridColumnConfig target, String newValue,
			boolean editable)
	{
		// Replaces any earlier changeValueConditions with a list holding just this one.
		List<JxChangeValueCondition> list = new ArrayList<JxChangeValueCondition>();
		list.add(new JxChangeValueCondition(condition, value, target, newValue, editable));
		setChangeValueConditions(list);
	}

	public void setChangeValueConditions(List<? extends JxChangeValueCondition> conditions)
	{
		Collection<JxUIModelProperty> list = new ArrayList<JxUIModelProperty>();
		for (JxChangeValueCondition condition : conditions)
			list.add(condition.toProperty());
		setAttribute("changeValueConditions", JxUIModelProperty.createCollectionProperty("changeValueConditions", list, null, false));
	}

	public void setAttribute(String key, JxUIModelProperty property)
	{
		attributes.put(key, property);
	}

	/** The column's field: its schema path, or with shortId only the path's last element. */
	public String getColumnId(boolean shortId)
	{
		// dataIndex is set by every constructor, so the lookup finds it; its value is read as
		// text.
		String id = String.valueOf(attributes.get("dataIndex").getValue());
		// "a_b_c" gives "c" when short. A path without '_' is returned whole, since lastIndexOf
		// gives -1 and substring starts at 0.
		return shortId ? id.substring(id.lastIndexOf('_') + 1) : id;
	}

	public String getSchemaPath()
	{
		return getColumnId(false);
	}

	JxUIModelProperty toProperty()
	{
		// The column property is keyed by its full schema path, with the attribute map as its
		// value.
		return JxUIModelProperty.createMapProperty(getColumnId(false), attributes, null, false);
	}
}
