/*
 * Describes a date and time field as a labelled text field model whose xtype is replaced.
 */
package net.jalnero.common.client.model.form;

/**
 * A date and time field.
 */
public class JxDateTimeUIModel extends JxTextFieldUIModel
{
	private static final long serialVersionUID = 1L;

	public JxDateTimeUIModel(String name, String fieldLabel)
	{
		super(name, fieldLabel);
		setXType("jxdatetime");
	}
}
