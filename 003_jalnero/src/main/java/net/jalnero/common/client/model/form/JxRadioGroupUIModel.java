/*
 * Builds a radio group by turning choices given as comma-separated strings into a literal array of
 * item objects in the "items" property.
 */
package net.jalnero.common.client.model.form;

import java.util.List;

import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.model.JxUIModel;

/**
 * A group of radio buttons; each choice is "value, label" with ", checked" for the one selected.
 */
public class JxRadioGroupUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxRadioGroupUIModel(String name, List<?> choices, String fieldLabel)
	{
		super(name, "jxradiogroup");
		putStringProperty("fieldLabel", fieldLabel);
		StringBuilder sb = new StringBuilder("[");
		for (Object choice : choices)
		{
			// choices must not be null. "1, One, checked" gives {inputValue: "1", boxLabel: "One",
			// checked: true}, and "1" alone uses 1 as its own label.
			String[] parts = String.valueOf(choice).split(",");
			sb.append(sb.length() > 1 ? ", " : "").append("{inputValue: \"").append(quote(parts[0]))
					.append("\", boxLabel: \"").append(quote(parts.length > 1 ? parts[1] : parts[0])).append('"');
			// The choice is marked checked only when its third part is exactly "checked" after
			// trimming; other text there and any further parts are ignored.
			if (parts.length > 2 && "checked".equals(parts[2].trim()))
				sb.append(", checked: true");
			sb.append('}');
		}
		putUnquotedStringProperty("items", sb.append(']').toString());
	}

	private static String quote(String s)
	{
		// Trims each part before JSON-escaping it, so spaces after the commas are dropped.
		return JxDataStoreJSONExternalizer.string2JSONString(s.trim());
	}
}
