/*
 * Describes a numeric field as a labelled text field with its own xtype, optionally carrying a
 * value and a minimum and maximum.
 */
package net.jalnero.common.client.model.form;

/**
 * A numeric field, optionally with a value and a range.
 */
public class JxNumberFieldUIModel extends JxTextFieldUIModel
{
	private static final long serialVersionUID = 1L;

	public JxNumberFieldUIModel(String name, String fieldLabel)
	{
		super(name, fieldLabel);
		setXType("jxnumberfield");
	}

	public JxNumberFieldUIModel(String name, String fieldLabel, String value)
	{
		this(name, fieldLabel);
		putStringProperty("value", value);
	}

	public JxNumberFieldUIModel(String name, String fieldLabel, String minValue, String maxValue)
	{
		this(name, fieldLabel);
		// The bounds are put unquoted, so "0" and "100" reach the client as numbers, while the
		// value is put as a string.
		putUnquotedStringProperty("minValue", minValue);
		putUnquotedStringProperty("maxValue", maxValue);
	}

	public JxNumberFieldUIModel(String name, String fieldLabel, String value, String minValue, String maxValue)
	{
		// The bounds are set first through the four-argument constructor, then the value.
		this(name, fieldLabel, minValue, maxValue);
		putStringProperty("value", value);
	}
}
