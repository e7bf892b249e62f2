package net.jalnero.common.client.model.tree;

import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * A tree of names beside the detail of the selected one; its rows are JxTreeDetailBean entries.
 */
public class JxTreeDetailPanelUIModel extends JxGridUIModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * The row fields are named to match JxTreeDetailBean's getters.
	 */
	public JxTreeDetailPanelUIModel(String name)
	{
		super(name, "jxtreedetail", null);
		JxUIModelDef row = getCollectionUIModelDef();
		for (String field : new String[] { "Name", "Detail", "IconCls" })
			JxUIModelDef.createChild(field, false, row);
	}
}
