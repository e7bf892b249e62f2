package net.jalnero.common.client.utils;

import java.io.Serializable;

/**
 * The labels of a chart axis: shown or not, their format and rotation (degrees).
 */
public class AnyChartAxisLabelSetting implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final boolean enabled;
	private final String format;
	private final Integer rotation;

	public AnyChartAxisLabelSetting(boolean enabled, String format)
	{
		this(enabled, format, null);
	}

	public AnyChartAxisLabelSetting(boolean enabled, String format, Integer rotation)
	{
		this.enabled = enabled;
		this.format = format;
		this.rotation = rotation;
	}

	/** These labels turned by the rotation given. */
	public AnyChartAxisLabelSetting withRotation(int rotation)
	{
		return new AnyChartAxisLabelSetting(enabled, format, rotation);
	}

	public String toJSON()
	{
		// enabled is written quoted, unlike the other settings; format and rotation are left out
		// when null. Example: true, no format, 90 gives labels: { enabled: "true", rotation: 90 }.
		return "labels: { enabled: \"" + enabled + "\"" + (format != null ? ", format: \"" + format + "\"" : "")
				+ (rotation != null ? ", rotation: " + rotation : "") + " }";
	}
}
