package net.jalnero.common.client.model.grid;

/**
 * A grid whose cells can be edited.
 */
public class JxEditorGridPanelUIModel extends JxGridUIModel
{
	private static final long serialVersionUID = 1L;

	public JxEditorGridPanelUIModel(String name, String title)
	{
		// No parent definition. The title is put after the grid's columns property.
		super(name, "jxeditorgrid", null);
		putStringProperty("title", title);
	}
}
