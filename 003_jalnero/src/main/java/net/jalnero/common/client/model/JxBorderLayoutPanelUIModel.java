package net.jalnero.common.client.model;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * A panel with a border layout; subclasses add their settings in createUIModelDef.
 */
public class JxBorderLayoutPanelUIModel extends JxPanelUIModel
{
	private static final long serialVersionUID = 1L;

	public JxBorderLayoutPanelUIModel(String name, String title)
	{
		super(name, title);
		createUIModelDef();
	}

	/** Puts the default settings of the panel on its definition and returns it. */
	protected JxUIModelDef createUIModelDef()
	{
		JxUIModelDef def = getUIModelDef();
		def.putStringProperty("layout", "border");
		return def;
	}
}
