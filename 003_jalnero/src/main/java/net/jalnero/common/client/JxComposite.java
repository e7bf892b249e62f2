package net.jalnero.common.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a tree: a parent and an ordered list of children. A node that never had a child is a leaf.
 */
public abstract class JxComposite<T extends JxComposite<T>> implements java.io.Serializable
{
	private T parent;
	private List<T> children;

	protected JxComposite(T parent)
	{
		this.parent = parent;
	}

	public T getParent()
	{
		return parent;
	}

	protected void setParent(T parent)
	{
		this.parent = parent;
	}

	/** Appends the child and makes this node its parent. */
	@SuppressWarnings("unchecked")
	public void addChild(T child)
	{
		if (children == null)
			children = new ArrayList<T>();
		children.add(child);
		// The unchecked cast holds because T is the node type itself; a subclass that binds T to
		// another class breaks it.
		child.setParent((T) this);
	}

	/** Inserts the child at the index and makes this node its parent. */
	@SuppressWarnings("unchecked")
	public void addChild(int index, T child)
	{
		if (children == null)
			children = new ArrayList<T>();
		// index must lie between 0 and size(); on a leaf only 0 works.
		children.add(index, child);
		child.setParent((T) this);
	}

	public boolean removeChild(T child)
	{
		// Leaves the child's parent set, and the node stays a non-leaf even when its list becomes
		// empty.
		return children != null && children.remove(child);
	}

	public boolean isLeaf()
	{
		return children == null;
	}

	/** Makes an empty non-leaf node, e.g. an empty collection. */
	public void makeContainer()
	{
		if (children == null)
			children = new ArrayList<T>();
	}

	public int size()
	{
		return children == null ? 0 : children.size();
	}

	public T getChild(int index)
	{
		// Only an index past the end gives null; a negative index still throws
		// IndexOutOfBoundsException.
		return children == null || index >= children.size() ? null : children.get(index);
	}

	public Iterator<T> iterator()
	{
		// A leaf gives an empty iterator, never null.
		return children == null ? new ArrayList<T>().iterator() : children.iterator();
	}
}
