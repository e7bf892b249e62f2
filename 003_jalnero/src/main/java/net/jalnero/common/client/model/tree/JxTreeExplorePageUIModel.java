package net.jalnero.common.client.model.tree;

import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxFilterUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;

/**
 * A page exploring a tree: a west panel with the tree and its filter, a center panel with the
 * detail of the selected node. The caller adds the panels it uses.
 */
public class JxTreeExplorePageUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;
	private final JxPanelUIModel westPanel = new JxPanelUIModel("WestPanel");
	private final JxFilterUIModel treeFilter = new JxFilterUIModel("TreeFilter", "jxtreefilter", "jxtreepanel");
	private final JxContainerUIModel centerPanel = new JxContainerUIModel("CenterPanel");

	/**
	 * Only the regions are set here; neither the panels nor the filter are added as children.
	 */
	public JxTreeExplorePageUIModel(String name)
	{
		super(name, "jxtreeexplorepage");
		westPanel.putStringProperty("region", "west");
		centerPanel.putStringProperty("region", "center");
	}

	public JxPanelUIModel getWestPanelUIModel()
	{
		return westPanel;
	}

	public JxFilterUIModel getTreeFilterUIModel()
	{
		return treeFilter;
	}

	public JxContainerUIModel getCenterPanelUIModel()
	{
		return centerPanel;
	}
}
