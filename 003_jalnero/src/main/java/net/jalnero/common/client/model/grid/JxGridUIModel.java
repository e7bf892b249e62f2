package net.jalnero.common.client.model.grid;

import java.util.ArrayList;
import java.util.Collection;

import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * A grid. Its definition is a collection: the child named by the collection child marker defines
 * a row, the row's children the fields the columns show.
 */
public class JxGridUIModel extends JxPanelUIModel
{
	private static final long serialVersionUID = 1L;
	private final Collection<JxUIModelProperty> columns = new ArrayList<JxUIModelProperty>();
	/**
	 * Held only for getIDColumnConfig; it is never added to columns.
	 */
	private JxGridColumnConfig idColumn;
	/**
	 * Created on the first getReader call, which also registers readerFields.
	 */
	private Reader reader;

	public JxGridUIModel(String name, String title)
	{
		this(name, "jxgrid", null);
		putStringProperty("title", title);
	}

	protected JxGridUIModel(String name, String xtype, JxUIModelDef parentDef)
	{
		super(name, xtype, true, parentDef);
		// The row definition is created under the collection child marker, so
		// getCollectionUIModelDef finds it.
		JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, getUIModelDef());
		// The columns collection is handed over while still empty and is filled later by
		// appendColumn.
		putProperty(JxUIModelProperty.createCollectionProperty("columns", columns, null, false));
	}

	/** The definition of a row. */
	public JxUIModelDef getCollectionUIModelDef()
	{
		return getUIModelDef().getChild(JxUIModelDef.getCollectionChildMarker());
	}

	public void appendColumn(JxGridColumnConfig column)
	{
		columns.add(column.toProperty());
	}

	/** The field that identifies a row. */
	public void appendIDColumn(String dataIndex)
	{
		putStringProperty("idColumn", dataIndex);
		// A second call replaces both the idColumn property and the held column.
		idColumn = new JxGridColumnConfig("Id", dataIndex);
	}

	/** How the client reads the fields of the rows ("readerFields"). */
	public Reader getReader()
	{
		if (reader == null)
		{
			reader = new Reader();
			// Registered once, on the first call. The same fields map is filled by
			// Reader.setAttribute.
			putProperty(JxUIModelProperty.createMapProperty("readerFields", reader.fields, null, false));
		}
		return reader;
	}

	/** The reader settings of the row fields, by schema path. */
	public static class Reader implements java.io.Serializable
	{
		private static final long serialVersionUID = 1L;
		private final Map<String, JxUIModelProperty> fields = new LinkedHashMap<String, JxUIModelProperty>();

		/** A setting (e.g. type "bool") of the field with the schema path. */
		public void setAttribute(String schemaPath, JxUIModelProperty setting)
		{
			// A new map is built each time, copying the earlier settings. A setting with the same
			// key replaces the old one, and the others stay.
			Map<String, JxUIModelProperty> field = new LinkedHashMap<String, JxUIModelProperty>();
			JxUIModelProperty old = fields.get(schemaPath);
			if (old != null)
				field.putAll((Map<String, JxUIModelProperty>) old.getValue());
			field.put(setting.getKey(), setting);
			// Replacing the entry keeps the field at its first position in the insertion order.
			fields.put(schemaPath, JxUIModelProperty.createMapProperty(schemaPath, field, null, false));
		}
	}

	/** The column of the field that identifies a row (see appendIDColumn). */
	public JxGridColumnConfig getIDColumnConfig()
	{
		return idColumn;
	}

	/** A click on a cell of the column runs the button's action for the row. */
	public void setColumnAction(JxGridColumnConfig column, JxButtonUIModel button)
	{
		// The button's whole definition is stored in the column, so its action runs from the cell.
		column.setAttribute("columnAction",
				JxUIModelProperty.createUIModelDefProperty("columnAction", button.getUIModelDef(), true, null, false));
	}

	/** Whether a submit sends only the selected rows. */
	public void setReturnOnlySelected(boolean returnOnlySelected)
	{
		putBooleanProperty("returnOnlySelected", returnOnlySelected);
	}

	/** The class of the managed objects the rows show; the client sends it back as moClassType. */
	public void setBindingMOClass(Class<?> moClass)
	{
		// moClass must not be null; the fully qualified class name is sent.
		putStringProperty("moClassType", moClass.getName());
	}

	/** The rows are first sorted on the column, "asc" or "desc". */
	public void setDefaultSorting(JxGridColumnConfig column, String direction)
	{
		Map<String, JxUIModelProperty> sortInfo = new LinkedHashMap<String, JxUIModelProperty>();
		// Sorted on the column's full schema path, not its short id.
		sortInfo.put("field", JxUIModelProperty.createStringProperty("field", column.getColumnId(false), null, false));
		sortInfo.put("direction", JxUIModelProperty.createStringProperty("direction", direction, null, false));
		putProperty(JxUIModelProperty.createMapProperty("sortInfo", sortInfo, null, false));
	}

	/** The button is disabled while the number of selected rows meets the condition. */
	public void disableButton(JxButtonUIModel button, String condition, int count)
	{
		// On each selectionchange of the grid's selection model, setDisabled is called when
		// getCount meets the condition against count.
		button.setAssociation(this, "getSelectionModel", "selectionchange", "setDisabled", condition, new Object[] {
				new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getCount", null, false) },
				JxUIModelProperty.createNumericProperty("value", count, null, false) });
	}

	public void setRemoteSort(boolean remoteSort)
	{
		putBooleanProperty("remoteSort", remoteSort);
	}
}
