package net.jalnero.common.client.action.componentDataLoadAction;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.jmp.ApiContext;

/**
 * A progress bar: one horizontal bar stacked from the completed part (pct percent) and the rest.
 * setPct sets pct and may change the colours, bar types, point and series names and the tip.
 */
public abstract class JxAnyProgressBarAction extends JxAnyChartDataLoadAction
{
	protected int pct;
	protected String tip = "";
	protected String pointName = "";
	protected String seriesName = "ProgressBar";
	protected String completeColor = "Green";
	protected String incompleteColor = "White";
	protected String completeBarType = "Cylinder";
	protected String incompleteBarType = "Cylinder";
	private boolean tooltip = true;
	private String notificationScreenId;

	/** Sets pct (0 to 100) and the other settings of the bar. */
	protected abstract void setPct();

	/** Whether the points show the tip as their tool tip. */
	protected void setTooltip(boolean tooltip)
	{
		this.tooltip = tooltip;
	}

	/** Further font settings of the labels, appended to the label settings (", font: {..}"). */
	protected String getLabelFontProps()
	{
		return "";
	}

	/** The ApiContext of this bar's query (under the screen id given), which returns a percentage, not managed objects. */
	protected ApiContext enableClientNotification(String screenId)
	{
		notificationScreenId = screenId;
		ApiContext ctx = new ApiContext();
		ctx.enableClientNotificationForReturnedStats(net.jalnero.common.client.server.JxAbstractServlet.getCurrentUserKey(),
				screenId, net.jalnero.common.client.server.JxAbstractServlet.getCurrentBrowserID());
		return ctx;
	}

	/** Stops the notifications enableClientNotification asked for. */
	protected void disableClientNotification()
	{
		// Does nothing unless enableClientNotification was called first.
		if (notificationScreenId != null)
			JxUIModelDefBuilderAction.cancelClientNotification(notificationScreenId);
	}

	@Override
	protected void initAnyChartActionProperites()
	{
		plotType = "CategorizedHorizontal";
		settings = "settings: { animation: { enabled: false },\n" + getNoDataSettings() + " }";
		dataPlotSettings = "data_plot_settings: { bar_series: {\n" + getAnimationSpeed() + "label_settings: { enabled: true"
				+ getLabelFontProps() + " },\ntooltip_settings: { enabled: " + (tooltip && tip.length() > 0)
				+ (tip.length() > 0 ? ", format: \"" + tip + "\"" : "") + " } } }";
		// Both axes are hidden. The scale is fixed at PercentStacked, 0 to 100, so the two parts
		// fill the bar.
		chartSettings = "chart_settings: { title: { " + getTitleSettings() + " },\naxes: {\nx_axis: { enabled: false },\n"
				+ "y_axis: { enabled: false, scale: { mode: \"PercentStacked\", maximum: 100 } } } }";
	}

	@Override
	protected void initDataSeries()
	{
		setPct();
		List<AnyChartSeries> series = new ArrayList<AnyChartSeries>();
		// A zero part gets no series: pct 0 shows only the rest, and pct 100 shows only the
		// completed bar.
		if (pct != 0)
		{
			List<AnyChartPoint> points = new ArrayList<AnyChartPoint>();
			AnyChartPoint point = new AnyChartPoint(pointName, String.valueOf(pct));
			point.setcolor(completeColor);
			point.setLabelFormat("{%YValue}{numDecimals:0}%");
			points.add(point);
			series.add(new AnyChartSeries("1", seriesName, null, completeBarType, points));
		}
		if (pct != 100)
		{
			List<AnyChartPoint> points = new ArrayList<AnyChartPoint>();
			// The rest is 100 - pct. For example, pct 35 gives parts of 35 and 65. pct is expected
			// to be in 0 to 100.
			AnyChartPoint point = new AnyChartPoint(pointName, String.valueOf(100 - pct));
			point.setcolor(incompleteColor);
			points.add(point);
			series.add(new AnyChartSeries("2", seriesName, null, incompleteBarType, points));
		}
		setSeries(series);
	}
}
