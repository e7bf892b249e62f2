package net.jalnero.common.client.model.multiselectcombo;

import net.jalnero.common.client.model.form.JxComboBoxUIModel;

/**
 * A combo box in which several choices can be selected.
 */
public class JxMultiSelectComboUIModel extends JxComboBoxUIModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * The type is switched after the parent constructor has set its own.
	 */
	public JxMultiSelectComboUIModel(String name, String fieldLabel, String displayField, String valueField)
	{
		super(name, fieldLabel, displayField);
		setXType("jxmultiselectcombo");
		putStringProperty("valueField", valueField);
	}

	/** The value the choices are loaded for (sent as the filter of the load). */
	public void setValuefield(String value)
	{
		putStringProperty("valuefield", value);
	}
}
