package net.jalnero.common.client.action.componentDataLoadAction;

import java.util.List;

import net.jalnero.common.client.model.tree.JxTreeNode;

/**
 * Loads the children of a tree node: the event data is the node's path (see
 * JxTreeNode.setTreeLoaderAction), the answer the JSON array of its children.
 */
public abstract class JxTreeLoaderAction extends JxComponentDataLoadAction
{
	public abstract List<JxTreeNode> getChildren(String path);

	@Override
	public String loadData()
	{
		// The event source is the path of the node being expanded.
		List<JxTreeNode> children = getChildren((String) getRequest().getEvent().getSource());
		StringBuilder sb = new StringBuilder("[");
		if (children != null)
			for (JxTreeNode child : children)
				sb.append(sb.length() > 1 ? ", " : "").append(child.toJSON());
		return sb.append(']').toString();
	}
}
