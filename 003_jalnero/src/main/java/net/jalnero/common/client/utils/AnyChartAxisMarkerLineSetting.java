package net.jalnero.common.client.utils;

import java.io.Serializable;

/**
 * A line drawn across a chart at an axis value, with its label.
 */
public class AnyChartAxisMarkerLineSetting implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final Number value;
	private final String label;

	public AnyChartAxisMarkerLineSetting(Number value, String label)
	{
		this.value = value;
		this.label = label;
	}

	public String toJSON()
	{
		// Example: value 50 and label "Max" give { value: 50, label: { enabled: true, text: "Max"
		// } }.
		return "{ value: " + value + (label != null ? ", label: { enabled: true, text: \"" + label + "\" }" : "") + " }";
	}
}
