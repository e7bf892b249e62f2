package net.jalnero.common.client.action.componentDataLoadAction;

import net.jalnero.common.client.utils.AnyChartAxisLabelSetting;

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
	private AnyChartAxisLabelSetting xaxisLabelSetting = new AnyChartAxisLabelSetting(true, null);
	private AnyChartAxisLabelSetting yaxisLabelSetting = new AnyChartAxisLabelSetting(true, null);
	private String pointPadding;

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
	public void setXaxisLabelSetting(AnyChartAxisLabelSetting setting) { xaxisLabelSetting = setting; }
	public void setYaxisLabelSetting(AnyChartAxisLabelSetting setting) { yaxisLabelSetting = setting; }
	public void setPointPadding(String padding) { pointPadding = padding; }

	@Override
	protected void initAnyChartActionProperites()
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
		settings = "settings: { animation: { enabled: " + enableAnimation + " },\n" + getNoDataSettings() + " }";
		dataPlotSettings = "data_plot_settings: { bar_series: {\n" + getAnimationSpeed()
				+ (pointPadding != null ? "point_padding: \"" + pointPadding + "\",\n" : "") + "label_settings: {\n"
				+ getLabelAnimationSpeed() + "enabled: true } } }";
		chartSettings = "chart_settings: { title: { " + getTitleSettings() + " },\naxes: {\nx_axis: { "
				+ axis(xMajorGrid, xMinorGrid, xMajorTick, xMinorTick, xaxisLabelSetting, null) + " },\ny_axis: { "
				+ axis(yMajorGrid, yMinorGrid, yMajorTick, yMinorTick, yaxisLabelSetting, stackedChartMode) + " } } }";
	}

	private String axis(boolean majorGrid, boolean minorGrid, boolean majorTick, boolean minorTick,
			AnyChartAxisLabelSetting label, String stackMode)
	{
		return "major_grid: { enabled: " + majorGrid + " }, minor_grid: { enabled: " + minorGrid
				+ " }, major_tickmark: { enabled: " + majorTick + " }, minor_tickmark: { enabled: " + minorTick + " }, "
				+ label.toJSON() + (stackMode != null ? ", scale: { mode: \"" + stackMode + "\""
						+ (stackedChartModeMaximum != null ? ", maximum: " + stackedChartModeMaximum : "") + " }" : "");
	}
}
