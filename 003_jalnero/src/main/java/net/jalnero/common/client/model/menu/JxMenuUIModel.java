package net.jalnero.common.client.model.menu;

import net.jalnero.common.client.model.JxCompositeUIModel;

/**
 * A (pop-up) menu; its children are the menu items.
 */
public class JxMenuUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;

	public JxMenuUIModel()
	{
		super("Menu", "jxmenu");
	}
}
