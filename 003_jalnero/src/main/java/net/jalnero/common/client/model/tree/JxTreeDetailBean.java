package net.jalnero.common.client.model.tree;

import java.io.Serializable;

/**
 * One node of a tree detail panel: its name, the detail text shown for it and the CSS class of its icon.
 */
public class JxTreeDetailBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String name;
	private String detail;
	private String iconCls;

	/**
	 * Creates an empty entry to be filled through the setters.
	 */
	public JxTreeDetailBean()
	{
	}

	public JxTreeDetailBean(String name, String detail)
	{
		this.name = name;
		this.detail = detail;
	}

	public JxTreeDetailBean(String name, String detail, String iconCls)
	{
		this(name, detail);
		this.iconCls = iconCls;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDetail()
	{
		return detail;
	}

	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	public String getIconCls()
	{
		return iconCls;
	}

	public void setIconCls(String iconCls)
	{
		this.iconCls = iconCls;
	}
}
