package net.jalnero.common.client.utils;

import java.io.Serializable;

/**
 * The tool tips of the points of a chart: shown or not, and their format.
 */
public class AnyChartToolTipSetting implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final boolean enabled;
	private final String format;

	public AnyChartToolTipSetting(boolean enabled, String format)
	{
		this.enabled = enabled;
		this.format = format;
	}

	public String toJSON()
	{
		// Same shape as the label settings: true and a null format give tooltip_settings: {
		// enabled: true }.
		return "tooltip_settings: { enabled: " + enabled + (format != null ? ", format: \"" + format + "\"" : "") + " }";
	}
}
