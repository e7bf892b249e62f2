/*
 * Serializable bean for one tree node: its id, label, target URL, icon and two display flags. It
 * does no checks, so every field may be null or false until it is set.
 */
package net.jalnero.jmp.client.model.prestaging.details;

import java.io.Serializable;

/**
 * One node of a domain detail tree: its id, label, the URL of the grid it opens, and its icon.
 */
public class QoSDomainTreeNodeBean implements Serializable {
	private String id;
	private String text;
	private String url;
	/**
	 * Taken as given, since this bean holds no children to check the flag against.
	 */
	private boolean leaf;
	/**
	 * Whether the node is shown opened; like leaf, it is false after the no-argument constructor.
	 */
	private boolean expanded;
	private String icon;

	/**
	 * Leaves all strings null and both flags false, so a framework can fill the bean through its
	 * setters.
	 */
	public QoSDomainTreeNodeBean() {
		super();
	}

	public QoSDomainTreeNodeBean(String id, String text, String url, boolean leaf, boolean expanded, String icon) {
		this.id = id;
		this.text = text;
		this.url = url;
		this.leaf = leaf;
		this.expanded = expanded;
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
