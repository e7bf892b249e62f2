package net.jalnero.common.client.model.form;

/**
 * A field for an IP address.
 */
public class JxIPFieldUIModel extends JxTextFieldUIModel
{
	private static final long serialVersionUID = 1L;

	public JxIPFieldUIModel(String name, String fieldLabel)
	{
		super(name, fieldLabel);
		// Overrides the jxtextfield xtype set by the superclass constructor.
		setXType("jxipfield");
	}
}
