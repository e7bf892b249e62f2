/*
 * Describes a landing page action panel that keeps its actions as tree nodes and rewrites the
 * whole "actions" array from them after each addition.
 */
package net.jalnero.common.client.model.ilp;

import java.util.ArrayList;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.tree.JxTreeNode;

/**
 * The action panel of a landing page: its actions, written as the "actions" array of tree nodes.
 */
public class JxLandingPageActionPanelUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;
	private final ArrayList<JxTreeNode> actions = new ArrayList<JxTreeNode>();

	public JxLandingPageActionPanelUIModel(String name)
	{
		super(name, "ilp.jxLandingPageActionPanel");
	}

	public void addAction(JxTreeNode action)
	{
		actions.add(action);
		// The array is rebuilt from every node on each call, so two actions give [n1, n2] from
		// their toJSON output.
		StringBuilder sb = new StringBuilder("[");
		for (JxTreeNode node : actions)
			sb.append(sb.length() > 1 ? ", " : "").append(node.toJSON());
		putUnquotedStringProperty("actions", sb.append(']').toString());
	}

	public ArrayList<JxTreeNode> getActions()
	{
		// Returns the list itself; nodes added to it directly are not written to "actions" until
		// the next addAction call.
		return actions;
	}

	public boolean hasActions()
	{
		return !actions.isEmpty();
	}
}
