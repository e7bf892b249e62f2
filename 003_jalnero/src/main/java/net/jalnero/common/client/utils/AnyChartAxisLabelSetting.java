package net.jalnero.common.client.utils;

import java.io.Serializable;

/**
 * The labels of a chart axis: shown or not, and their format.
 */
public class AnyChartAxisLabelSetting implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final boolean enabled;
	private final String format;

	public AnyChartAxisLabelSetting(boolean enabled, String format)
	{
		this.enabled = enabled;
		this.format = format;
	}

	public String toJSON()
	{
		return "labels: { enabled: \"" + enabled + "\"" + (format != null ? ", format: \"" + format + "\"" : "") + " }";
	}
}
