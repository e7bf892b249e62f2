package net.jalnero.common.client.action.componentDataLoadAction;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.utils.AnyChartAxisLabelSetting;
import net.jalnero.common.client.utils.AnyChartAxisMarkerSetting;
import net.jalnero.common.client.utils.AnyChartLabelSetting;
import net.jalnero.common.client.utils.AnyChartScrollBarSetting;
import net.jalnero.common.client.utils.AnyChartToolTipSetting;

/**
 * A column (bar) chart: subclasses adjust it in the configure hooks through the setters; the
 * settings blocks are then built from those values.
 */
public abstract class JxAnyColumnChartDataLoadAction extends JxAnyChartDataLoadAction
{
	private boolean enableAnimation = true;
	private boolean xMajorGrid = true, xMinorGrid = true, yMajorGrid = true, yMinorGrid = true;
	private boolean xMajorTick = true, xMinorTick = true, yMajorTick = true, yMinorTick = true;
	private String stackedChartMode;
	private String stackedChartModeMaximum;
	protected AnyChartAxisLabelSetting xaxisLabelSetting = new AnyChartAxisLabelSetting(true, null);
	private AnyChartAxisLabelSetting yaxisLabelSetting = new AnyChartAxisLabelSetting(true, null);
	private String pointPadding;
	private String xaxisTitle;
	private String yaxisTitle;
	private String yaxisScaleType;
	private Integer xAxisLabelsRotation;
	private AnyChartToolTipSetting toolTipSetting;
	private AnyChartLabelSetting labelSetting;
	private AnyChartAxisMarkerSetting yaxisMarkerSetting;
	private AnyChartScrollBarSetting xscrollBarSetting;
	private String[][] stackedData;
	private String[] stackedSeriesNames;
	/** The maximum of the y axis scale; null lets the chart choose. */
	protected String yMaximum;

	protected void configureAnimation() {}
	protected void configurePlotType() {}
	protected void configureXaxisGrids() {}
	protected void configureYaxisGrids() {}
	protected void configureXaxisTickMarks() {}
	protected void configureYaxisTickMarks() {}
	protected void configureChartStackedMode() {}
	protected void configureXAxisLabel() {}
	protected void configureYAxisLabel() {}
	protected void configurePointPadding() {}
	protected void configureYaxisTitle() {}
	protected void configureYaxisScaleType() {}
	protected void configureToolTip() {}
	protected void configureLabel() {}
	protected void configureYAxisMarker() {}
	protected void configureXScrollBar() {}

	public void setAnimation(boolean enableAnimation) { this.enableAnimation = enableAnimation; }
	public void setEnableXaxisMajorGrid(boolean enable) { xMajorGrid = enable; }
	public void setEnableXaxisMinorGrid(boolean enable) { xMinorGrid = enable; }
	public void setEnableYaxisMajorGrid(boolean enable) { yMajorGrid = enable; }
	public void setEnableYaxisMinorGrid(boolean enable) { yMinorGrid = enable; }
	public void setEnableXaxisMajorTickmark(boolean enable) { xMajorTick = enable; }
	public void setEnableXaxisMinorTickmark(boolean enable) { xMinorTick = enable; }
	public void setEnableYaxisMajorTickmark(boolean enable) { yMajorTick = enable; }
	public void setEnableYaxisMinorTickmark(boolean enable) { yMinorTick = enable; }
	/** "Stacked" or "PercentStacked"; null for side-by-side columns. */
	public void setStackedChartMode(String mode) { stackedChartMode = mode; }
	public void setStackedChartModeMaximum(String maximum) { stackedChartModeMaximum = maximum; }
	/** Stacks the series ("Stacked" mode) or not. */
	public void enableStackedChartMode(boolean enable) { stackedChartMode = enable ? "Stacked" : null; }
	public void setXaxisLabelSetting(AnyChartAxisLabelSetting setting) { xaxisLabelSetting = setting; }
	public void setYaxisLabelSetting(AnyChartAxisLabelSetting setting) { yaxisLabelSetting = setting; }
	public void setPointPadding(String padding) { pointPadding = padding; }
	public void setXaxisTitle(String title) { xaxisTitle = title; }
	public void setYaxisTitle(String title) { yaxisTitle = title; }
	/** The scale type of the y axis ("Linear", "Logarithmic"). */
	public void setYaxisScaleType(String type) { yaxisScaleType = type; }
	/** The rotation (degrees) of the x axis labels. */
	public void setXAxisLabelsRotation(int rotation) { xAxisLabelsRotation = rotation; }
	public void setToolTipSetting(AnyChartToolTipSetting setting) { toolTipSetting = setting; }
	public void setLabelSetting(AnyChartLabelSetting setting) { labelSetting = setting; }
	public void setYaxisMarkerSetting(AnyChartAxisMarkerSetting setting) { yaxisMarkerSetting = setting; }
	/** The scroll bar of the x axis; null for none. */
	public void setXscrollBarSetting(AnyChartScrollBarSetting setting) { xscrollBarSetting = setting; }

	/**
	 * Stacked data: one row per category, [name, value1, colour1, value2, colour2, ...] with the
	 * name and colours quoted; each value/colour pair belongs to the series named (quoted) by
	 * setStackedSeriesName. The series are made once both are given.
	 */
	public void setStackedData(String[][] data)
	{
		stackedData = data;
		makeStackedSeries();
	}

	public void setStackedSeriesName(String[] names)
	{
		stackedSeriesNames = names;
		makeStackedSeries();
	}

	/**
	 * Runs only once both the data and the names are set, in either order. Each later call to
	 * either setter rebuilds all series and replaces the earlier ones.
	 */
	private void makeStackedSeries()
	{
		if (stackedData == null || stackedSeriesNames == null)
			return;
		List<AnyChartSeries> series = new ArrayList<AnyChartSeries>();
		for (int s = 0; s < stackedSeriesNames.length; s++)
		{
			List<AnyChartPoint> points = new ArrayList<AnyChartPoint>();
			for (String[] row : stackedData)
			{
				// Rows without a name are skipped, so every series has one point per named row.
				if (row == null || row[0] == null)
					continue;
				// Series s reads its value from column 2*s+1 and its colour from 2*s+2. For
				// example, series 1 reads row[3] and row[4]. A missing or null value is drawn as
				// "0".
				String value = 2 * s + 1 < row.length && row[2 * s + 1] != null ? row[2 * s + 1] : "0";
				AnyChartPoint point = new AnyChartPoint(unquote(row[0]), value);
				if (2 * s + 2 < row.length && row[2 * s + 2] != null)
					point.setcolor(unquote(row[2 * s + 2]));
				points.add(point);
			}
			String name = unquote(stackedSeriesNames[s]);
			series.add(new AnyChartSeries(name, name, null, null, points));
		}
		setSeries(series);
		// Stacked mode is switched on only if no mode is set yet, so a "PercentStacked" set
		// earlier stays.
		if (stackedChartMode == null)
			enableStackedChartMode(true);
		// A non-null chartSettings means initAnyChartActionProperites has already run. The block
		// is rebuilt so that the y scale picks up the stacked mode; before that, init builds it.
		if (chartSettings != null)
			chartSettings = getChartSettings();
	}

	private static String unquote(String text)
	{
		// Strips the first and last character whenever the first is a quote, whatever the last one
		// is. For example, "'a'" gives "a". Text must not be null.
		return text.length() > 1 && (text.charAt(0) == '"' || text.charAt(0) == '\'') ? text.substring(1, text.length() - 1) : text;
	}

	/** Runs the configure hooks. */
	protected void configureChartSettings()
	{
		configureAnimation();
		configurePlotType();
		configureXaxisGrids();
		configureYaxisGrids();
		configureXaxisTickMarks();
		configureYaxisTickMarks();
		configureChartStackedMode();
		configureXAxisLabel();
		configureYAxisLabel();
		configurePointPadding();
		configureYaxisTitle();
		configureYaxisScaleType();
		configureToolTip();
		configureLabel();
		configureYAxisMarker();
		configureXScrollBar();
	}

	@Override
	protected void initAnyChartActionProperites()
	{
		// The hooks run first so that the setters they call reach the strings built below.
		configureChartSettings();
		settings = "settings: { animation: { enabled: " + enableAnimation + " },\n" + getNoDataSettings() + " }";
		dataPlotSettings = "data_plot_settings: { bar_series: {\n" + getAnimationSpeed()
				+ (pointPadding != null ? "point_padding: \"" + pointPadding + "\",\n" : "")
				+ (toolTipSetting != null ? toolTipSetting.toJSON() + ",\n" : "")
				+ (labelSetting != null ? labelSetting.toJSON() : "label_settings: {\n" + getLabelAnimationSpeed() + "enabled: true }")
				+ getStackedColorChartString() + " } }";
		chartSettings = getChartSettings();
	}

	/** The chart_settings block: title and axes. */
	protected String getChartSettings()
	{
		// The x labels go through xaxisLabel() so that a set rotation applies. The y marker is
		// appended after the labels with its own comma.
		return "chart_settings: { title: { " + getTitleSettings() + " },\naxes: {\nx_axis: { " + getXAxisScrollSetting()
				+ title(xaxisTitle) + axis(xMajorGrid, xMinorGrid, xMajorTick, xMinorTick, xaxisLabel()) + " },\ny_axis: { "
				+ getYAxisScrollSetting() + title(yaxisTitle) + axis(yMajorGrid, yMinorGrid, yMajorTick, yMinorTick, yaxisLabelSetting)
				+ (yaxisMarkerSetting != null ? ", " + yaxisMarkerSetting.toJSON() : "")
				+ yScale() + " } } }";
	}

	private String yScale()
	{
		// Example: mode "Stacked" and yMaximum "100", with no type, give mode: "Stacked", maximum:
		// 100, and the trailing ", " is cut below.
		String scale = getStackedModeChartString() + (yMaximum != null ? "maximum: " + yMaximum + ", " : "") + (yaxisScaleType != null ? "type: \"" + yaxisScaleType + "\"" : "");
		if (scale.endsWith(", "))
			scale = scale.substring(0, scale.length() - 2);
		// With no mode, maximum or type, the scale block is left out altogether.
		return scale.length() == 0 ? "" : ", scale: { " + scale + " }";
	}

	/** Further bar series settings of a stacked chart, each after a comma; none by default. */
	protected String getStackedColorChartString()
	{
		return "";
	}

	/** The x axis zoom (scroll bar) settings followed by a comma, or nothing. */
	protected String getXAxisScrollSetting()
	{
		return xscrollBarSetting != null ? xscrollBarSetting.toJSON() + ", " : "";
	}

	/** The y axis scroll settings followed by a comma: the y axis does not scroll, so nothing. */
	protected String getYAxisScrollSetting()
	{
		return "";
	}

	/** The stacking mode and maximum of the y scale, each followed by a comma, or nothing. */
	protected String getStackedModeChartString()
	{
		// The whole concatenation is inside the false branch, so the stacked maximum is written
		// only when a mode is set.
		return stackedChartMode == null ? "" : "mode: \"" + stackedChartMode + "\", "
				+ (stackedChartModeMaximum != null ? "maximum: " + stackedChartModeMaximum + ", " : "");
	}

	private AnyChartAxisLabelSetting xaxisLabel()
	{
		// With no rotation set, the label setting is used as it is.
		return xAxisLabelsRotation == null ? xaxisLabelSetting : xaxisLabelSetting.withRotation(xAxisLabelsRotation);
	}

	private static String title(String text)
	{
		// The trailing ", " lets axis() follow directly.
		return text == null ? "" : "title: { enabled: true, text: \"" + text + "\" }, ";
	}

	private String axis(boolean majorGrid, boolean minorGrid, boolean majorTick, boolean minorTick, AnyChartAxisLabelSetting label)
	{
		// label must not be null: toJSON is called on it, so xaxisLabelSetting and
		// yaxisLabelSetting must stay set.
		return "major_grid: { enabled: " + majorGrid + " }, minor_grid: { enabled: " + minorGrid
				+ " }, major_tickmark: { enabled: " + majorTick + " }, minor_tickmark: { enabled: " + minorTick + " }, "
				+ label.toJSON();
	}
}
