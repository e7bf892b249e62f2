package net.jalnero.common.client.model;

import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * A bar of buttons, put on a panel as its bottom bar ("bbar") by createButtonBarProps.
 */
public class JxButtonBarUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;

	public JxButtonBarUIModel(JxButtonUIModel... buttons)
	{
		super("ButtonBar", "jxbuttonbar");
		for (JxButtonUIModel button : buttons)
			addChild(button);
	}

	/** The property that puts this bar, with its buttons, on a panel. */
	public JxUIModelProperty createButtonBarProps()
	{
		return JxUIModelProperty.createUIModelDefProperty("bbar", getUIModelDef(), true, null, false);
	}
}
