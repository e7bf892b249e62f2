/*
 * Builds one node of a client tree as ordered attributes plus an optional child list, and writes
 * the node and its whole subtree as an object literal. Setters store string or boolean attributes
 * under fixed keys; toJSON quotes string values through string2JSONString, writes booleans bare
 * and recurses into the children.
 */
package net.jalnero.common.client.model.tree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JSONable;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.server.JxServlet;

/**
 * A node of a client tree: its attributes (text, leaf, expanded, icon, qtip, ...) and child nodes,
 * written by toJSON as {text: "..", ..., children: [..]}.
 */
public class JxTreeNode implements JSONable, java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Insertion order is kept, so text, set in the constructor, is written first unless it was
	 * null; values are only Strings or Booleans.
	 */
	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
	/**
	 * Stays null until a child is appended or a list is set; null means toJSON writes no children
	 * key.
	 */
	private List<JxTreeNode> children;

	public JxTreeNode(String text)
	{
		setText(text);
	}

	public String getText()
	{
		return getAttribute("text");
	}

	public void setText(String text)
	{
		setAttribute("text", text);
	}

	/**
	 * A null value removes the attribute, so it is left out of the JSON.
	 */
	public void setAttribute(String key, String value)
	{
		if (value == null)
			attributes.remove(key);
		else
			attributes.put(key, value);
	}

	public void setBooleanAttribute(String key, boolean value)
	{
		attributes.put(key, value);
	}

	/**
	 * Booleans come back as their text, e.g. leaf true gives "true".
	 */
	public String getAttribute(String key)
	{
		Object value = attributes.get(key);
		return value == null ? null : value.toString();
	}

	public void setIsLeaf(boolean leaf)
	{
		setBooleanAttribute("leaf", leaf);
	}

	public void setExpanded(boolean expanded)
	{
		setBooleanAttribute("expanded", expanded);
	}

	public void setRootVisible(boolean rootVisible)
	{
		setBooleanAttribute("rootVisible", rootVisible);
	}

	public void setDisabled(boolean disabled)
	{
		setBooleanAttribute("disabled", disabled);
	}

	public void setIcon(String icon)
	{
		setAttribute("icon", icon);
	}

	public void setToolTip(String toolTip)
	{
		setAttribute("qtip", toolTip);
	}

	public String getToolTip()
	{
		return getAttribute("qtip");
	}

	public void setUiProvider(String uiProvider)
	{
		setAttribute("uiProvider", uiProvider);
	}

	/** The children of this node are loaded on expansion from the loader action, for the given path. */
	public void setTreeLoaderAction(Class<?> loaderAction, String path)
	{
		setAttribute("dataUrl", JxServlet.constructActionURL(loaderAction));
		setAttribute("loaderPath", path);
	}

	public void appendChild(JxTreeNode child)
	{
		if (children == null)
			children = new ArrayList<JxTreeNode>();
		children.add(child);
	}

	/**
	 * Stores the given list itself; an empty list writes children: [] while null writes none.
	 */
	public void setChildren(List<JxTreeNode> children)
	{
		this.children = children;
	}

	/** The child nodes, or null for a node without children. */
	public java.util.Iterator<JxTreeNode> getChildNodes()
	{
		return children == null ? null : children.iterator();
	}

	public List<JxTreeNode> getChildren()
	{
		return children;
	}

	public String toJSON()
	{
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : attributes.entrySet())
		{
			// A length above 1 means something follows the opening brace, so a separator is
			// needed.
			if (sb.length() > 1)
				sb.append(", ");
			sb.append(e.getKey()).append(": ");
			// Example: a node "A" with setIsLeaf(true) writes {text: "A", leaf: true}; keys are
			// written bare, without quotes.
			if (e.getValue() instanceof String)
				sb.append('"').append(JxDataStoreJSONExternalizer.string2JSONString((String) e.getValue())).append('"');
			else
				sb.append(e.getValue());
		}
		if (children != null)
		{
			sb.append(", children: [");
			for (int i = 0; i < children.size(); i++)
				sb.append(i > 0 ? ", " : "").append(children.get(i).toJSON());
			sb.append(']');
		}
		return sb.append('}').toString();
	}
}
