package net.jalnero.common.client.action;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.common.client.json.JSON2MapCreator;

/**
 * The event data of a "refreshui" event: the value of the component whose change asks for the
 * refresh, sent as {value: ..}, as a list whose first entry is the value (then its path), or as
 * the plain value.
 */
public class JxUIRefreshActionEvent implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Matches a list whose first entry is a quoted string and captures that text, keeping escapes
	 * as written; e.g. ["eth0", "a_b"] gives eth0.
	 */
	private static final Pattern FIRST_QUOTED = Pattern.compile("^\\[\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
	private final String value;

	private JxUIRefreshActionEvent(String value)
	{
		this.value = value;
	}

	public static JxUIRefreshActionEvent parseRefreshAction(String eventData)
	{
		String data = eventData == null ? "" : eventData.trim();
		if (data.startsWith("{"))
		{
			Map<String, Object> map = JSON2MapCreator.fromString(data);
			// A null map, or one without a value, falls through to the list and plain forms.
			if (map != null && map.get("value") != null)
				return new JxUIRefreshActionEvent(String.valueOf(map.get("value")));
		}
		Matcher m = FIRST_QUOTED.matcher(data);
		// Anything else, including a list whose first entry is not a quoted string, is used whole
		// as the value; null data gives "".
		return new JxUIRefreshActionEvent(m.find() ? m.group(1) : data);
	}

	public String getValue()
	{
		return value;
	}
}
