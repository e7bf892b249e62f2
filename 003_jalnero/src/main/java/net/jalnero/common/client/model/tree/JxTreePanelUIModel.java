/*
 * Declares a tree panel: a composite UI model of the client type jxtreepanel with no settings of
 * its own.
 */
package net.jalnero.common.client.model.tree;

import net.jalnero.common.client.model.JxCompositeUIModel;

/**
 * A tree panel.
 */
public class JxTreePanelUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;

	public JxTreePanelUIModel(String name)
	{
		super(name, "jxtreepanel");
	}
}
