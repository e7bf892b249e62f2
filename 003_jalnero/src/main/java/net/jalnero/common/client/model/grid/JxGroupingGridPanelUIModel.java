package net.jalnero.common.client.model.grid;

/**
 * A grid whose rows are grouped on the values of a field.
 */
public class JxGroupingGridPanelUIModel extends JxGridUIModel
{
	/**
	 * Names the grid "jxgroupinggrid" and gives it no model definition of its own.
	 */
	private static final long serialVersionUID = 1L;

	public JxGroupingGridPanelUIModel(String name, String title)
	{
		super(name, "jxgroupinggrid", null);
		putStringProperty("title", title);
	}
}
