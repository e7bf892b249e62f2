/*
 * Describes a form as a panel model with its own xtype, plus an optional title and a size.
 */
package net.jalnero.common.client.model.form;

import net.jalnero.common.client.model.JxPanelUIModel;

/**
 * A form: a panel whose fields are submitted together.
 */
public class JxFormPanelUIModel extends JxPanelUIModel
{
	private static final long serialVersionUID = 1L;

	public JxFormPanelUIModel(String name)
	{
		super(name);
		setXType("jxform");
	}

	public JxFormPanelUIModel(String name, String title)
	{
		// The title is added after the one-argument constructor has set the xtype.
		this(name);
		putStringProperty("title", title);
	}

	public void setSize(int width, int height)
	{
		putNumberProperty("width", width);
		putNumberProperty("height", height);
	}
}
