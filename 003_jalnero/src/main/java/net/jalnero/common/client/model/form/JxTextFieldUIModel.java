package net.jalnero.common.client.model.form;

import net.jalnero.common.client.model.JxUIModel;

/**
 * A text field with its label; an optional value is shown until the data is loaded.
 */
public class JxTextFieldUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxTextFieldUIModel(String name, String fieldLabel)
	{
		super(name, "jxtextfield");
		// Written even when null, as the hidden field and the check box pass it.
		putStringProperty("fieldLabel", fieldLabel);
	}

	public JxTextFieldUIModel(String name, String fieldLabel, String value)
	{
		this(name, fieldLabel);
		putStringProperty("value", value);
	}
}
