/*
 * Describes a text label as a plain UI model with its own xtype, with the text added when given.
 */
package net.jalnero.common.client.model.form;

import net.jalnero.common.client.model.JxUIModel;

/**
 * A text label.
 */
public class JxLabelUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxLabelUIModel(String name)
	{
		super(name, "jxlabel");
	}

	public JxLabelUIModel(String name, String text)
	{
		this(name);
		putStringProperty("text", text);
	}
}
