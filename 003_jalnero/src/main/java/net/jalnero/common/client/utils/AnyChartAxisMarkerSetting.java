/*
 * Keeps the marker lines of one chart axis and writes them, in the order added, as an axis_markers
 * object whose lines array holds each line's own JSON.
 */
package net.jalnero.common.client.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The marker lines of a chart axis.
 */
public class AnyChartAxisMarkerSetting implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final List<AnyChartAxisMarkerLineSetting> lines = new ArrayList<AnyChartAxisMarkerLineSetting>();

	public void addLine(AnyChartAxisMarkerLineSetting line)
	{
		lines.add(line);
	}

	public String toJSON()
	{
		StringBuilder sb = new StringBuilder("axis_markers: { lines: [");
		// The comma goes before every line but the first, so two lines give "[a, b]" and none
		// gives "lines: []".
		for (int i = 0; i < lines.size(); i++)
			sb.append(i > 0 ? ", " : "").append(lines.get(i).toJSON());
		return sb.append("] }").toString();
	}
}
