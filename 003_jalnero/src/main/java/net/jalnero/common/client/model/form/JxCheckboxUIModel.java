/*
 * Builds the client description of a check box by reusing the text field model with no field label
 * and then replacing its xtype.
 */
package net.jalnero.common.client.model.form;

/**
 * A check box.
 */
public class JxCheckboxUIModel extends JxTextFieldUIModel
{
	private static final long serialVersionUID = 1L;

	public JxCheckboxUIModel(String name)
	{
		this(name, null);
	}

	public JxCheckboxUIModel(String name, String boxLabel)
	{
		super(name, null);
		setXType("jxcheckbox");
		putStringProperty("boxLabel", boxLabel);
	}

	public JxCheckboxUIModel(String name, String boxLabel, Boolean checked)
	{
		this(name, boxLabel);
		// Runs after the two-argument constructor, so the checked state is added on top of the box
		// label.
		setChecked(checked);
	}

	public void setChecked(Boolean checked)
	{
		putBooleanProperty("checked", checked);
	}
}
