package net.jalnero.common.client.utils;

import java.io.Serializable;

/**
 * The scroll bar of a chart axis: how many categories are visible and where the view starts.
 */
public class AnyChartScrollBarSetting implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final double visibleRange;
	private final double start;

	public AnyChartScrollBarSetting(double visibleRange, double start)
	{
		this.visibleRange = visibleRange;
		this.start = start;
	}

	public String toJSON()
	{
		// Doubles print with a decimal point: range 10 and start 0 give visible_range: 10.0,
		// start: 0.0.
		return "zoom: { enabled: true, visible_range: " + visibleRange + ", start: " + start + " }";
	}
}
