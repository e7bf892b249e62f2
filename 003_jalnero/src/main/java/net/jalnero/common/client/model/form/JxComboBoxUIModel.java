package net.jalnero.common.client.model.form;

import java.util.Arrays;
import java.util.Collection;

import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;

/**
 * A combo box: its choices are given (a local store) or loaded from the action its URL names; the
 * displayField names the shown field of a loaded choice.
 */
public class JxComboBoxUIModel extends JxTextFieldUIModel
{
	private static final long serialVersionUID = 1L;

	public JxComboBoxUIModel(String name, String fieldLabel, String displayField)
	{
		super(name, fieldLabel);
		setXType("jxcombo");
		// An empty or null displayField is not written, so the property stays unset.
		if (displayField != null && displayField.length() > 0)
			putStringProperty("displayField", displayField);
	}

	/** Choices loaded from the URL set later, showing displayField and sending valueField. */
	public JxComboBoxUIModel(String name, String fieldLabel, String displayField, String valueField)
	{
		this(name, fieldLabel, displayField);
		putStringProperty("valueField", valueField);
	}

	public JxComboBoxUIModel(String name, Collection<?> choices, String fieldLabel, String displayField)
	{
		this(name, fieldLabel, displayField);
		// Builds a JSON array of escaped, quoted strings: choices [a, b] give ["a", "b"]. Null
		// choices give [], and a null element becomes "null".
		StringBuilder sb = new StringBuilder("[");
		if (choices != null)
			for (Object choice : choices)
				sb.append(sb.length() > 1 ? ", " : "").append('"')
						.append(JxDataStoreJSONExternalizer.string2JSONString(String.valueOf(choice))).append('"');
		// Written unquoted, so the client receives an array, not a string.
		putUnquotedStringProperty("store", sb.append(']').toString());
		putStringProperty("mode", "local");
	}

	public JxComboBoxUIModel(String name, Object[] choices, String fieldLabel, String displayField)
	{
		// A null array maps to a null list, which yields an empty store.
		this(name, choices == null ? null : Arrays.asList(choices), fieldLabel, displayField);
	}

	public void setEditable(boolean editable)
	{
		putBooleanProperty("editable", editable);
	}
}
