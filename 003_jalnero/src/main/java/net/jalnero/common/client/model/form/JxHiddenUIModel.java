package net.jalnero.common.client.model.form;

/**
 * A hidden field: data sent with the form but not shown.
 */
public class JxHiddenUIModel extends JxTextFieldUIModel
{
	private static final long serialVersionUID = 1L;

	public JxHiddenUIModel(String name)
	{
		// No label, since the field is never shown.
		super(name, null);
		setXType("hidden");
	}
}
