package net.jalnero.common.client.model.form;

import net.jalnero.common.client.model.JxUIModel;

/**
 * A search box offering hints from its store; the fields name the hint's text, value and type.
 */
public class JxSearchFilterUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxSearchFilterUIModel(String name, String displayField, String valueField, String typeField)
	{
		super(name, "jxsearchfilter");
		// All three are written as given, null included. The client reads them from each hint
		// record.
		putStringProperty("displayField", displayField);
		putStringProperty("valueField", valueField);
		putStringProperty("typeField", typeField);
	}
}
