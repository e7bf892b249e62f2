/*
 * Builds a grid cell editor with one check box per option, writing the options as a literal array
 * of item objects in the "items" property.
 */
package net.jalnero.common.client.model.form;

import java.util.List;

import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.model.JxUIModel;

/**
 * A group of check boxes used as a grid cell editor, one per option, laid out in columns.
 */
public class JxEditorCheckboxUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxEditorCheckboxUIModel(String name, List<?> options, String fieldLabel, int columns)
	{
		super(name, "jxeditorcheckboxgroup");
		putStringProperty("fieldLabel", fieldLabel);
		putNumberProperty("columns", columns);
		StringBuilder sb = new StringBuilder("[");
		// options must not be null, and an empty list gives "[]". Each option's text is
		// JSON-escaped once and used as both box label and name, e.g. a, b gives [{boxLabel: "a",
		// name: "a"}, {boxLabel: "b", name: "b"}].
		for (Object option : options)
		{
			String text = JxDataStoreJSONExternalizer.string2JSONString(String.valueOf(option));
			sb.append(sb.length() > 1 ? ", " : "").append("{boxLabel: \"").append(text).append("\", name: \"")
					.append(text).append("\"}");
		}
		putUnquotedStringProperty("items", sb.append(']').toString());
	}

	public void setEditable(boolean editable)
	{
		putBooleanProperty("editable", editable);
	}
}
