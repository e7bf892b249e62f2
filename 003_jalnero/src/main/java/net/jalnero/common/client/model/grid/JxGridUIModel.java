package net.jalnero.common.client.model.grid;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * A grid. Its definition is a collection: the child named by the collection child marker defines
 * a row, the row's children the fields the columns show.
 */
public class JxGridUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;
	private final Collection<JxUIModelProperty> columns = new ArrayList<JxUIModelProperty>();

	public JxGridUIModel(String name, String title)
	{
		this(name, "jxgrid", null);
		putStringProperty("title", title);
	}

	protected JxGridUIModel(String name, String xtype, JxUIModelDef parentDef)
	{
		super(name, xtype, true, parentDef);
		JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, getUIModelDef());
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
	}

	public void setRemoteSort(boolean remoteSort)
	{
		putBooleanProperty("remoteSort", remoteSort);
	}
}
