package net.jalnero.common.client.utils;

import java.io.Serializable;

/**
 * The value labels of the points of a chart: shown or not, and their format.
 */
public class AnyChartLabelSetting implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final boolean enabled;
	private final String format;

	public AnyChartLabelSetting(boolean enabled, String format)
	{
		this.enabled = enabled;
		this.format = format;
	}

	public String toJSON()
	{
		// enabled is unquoted and a null format is left out. Example: false, null gives
		// label_settings: { enabled: false }.
		return "label_settings: { enabled: " + enabled + (format != null ? ", format: \"" + format + "\"" : "") + " }";
	}
}
