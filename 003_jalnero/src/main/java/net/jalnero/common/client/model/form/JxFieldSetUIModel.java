package net.jalnero.common.client.model.form;

import net.jalnero.common.client.model.JxCompositeUIModel;

/**
 * A titled group of form fields.
 */
public class JxFieldSetUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;

	/** An unnamed field set (a layout group, usually a decoration). */
	public JxFieldSetUIModel()
	{
		// Every field set built this way is named FieldSet, so the name cannot tell them apart.
		this("FieldSet");
	}

	public JxFieldSetUIModel(String name)
	{
		super(name, "jxfieldset");
	}

	public JxFieldSetUIModel(String name, String title)
	{
		this(name);
		putStringProperty("title", title);
	}
}
