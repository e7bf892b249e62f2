package net.jalnero.common.client.action.componentDataLoadAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.ApiContext;

/**
 * Loads the configuration and data of a chart: subclasses set the plot type and the settings
 * blocks (settings, data_plot_settings, chart_settings) in initAnyChartActionProperites and the
 * series in initDataSeries; loadData writes
 * {chart: {plot_type: "..", fast_load: .., settings.., data_plot_settings.., chart_settings.., data: {series: [..]}}}.
 */
public abstract class JxAnyChartDataLoadAction extends JxComponentDataLoadAction
{
	/**
	 * Defaults when the subclass sets nothing: plot type CategorizedVertical, fast load on,
	 * animation speed 1.
	 */
	protected String plotType = "CategorizedVertical";
	protected String settings;
	protected String dataPlotSettings;
	protected String chartSettings;
	/** Whether the client may draw the chart without waiting for notifications of changed data. */
	protected boolean fastLoad = true;
	protected int animationSpeed = 1;
	/**
	 * Raw list of AnyChartSeries; loadData casts each entry, so anything else here throws
	 * ClassCastException.
	 */
	private List series = new ArrayList();
	private String noDataMsg = "No data";
	private String noDataLink;

	/** Sets plotType and the settings blocks. */
	protected abstract void initAnyChartActionProperites();

	/** Sets the series through setSeries. */
	protected abstract void initDataSeries();

	public void setSeries(List series)
	{
		// May be null; loadData then writes an empty series list, and addSeries starts a new list.
		this.series = series;
	}

	/** Appends a series of the points. */
	public void addSeries(String id, String name, List<AnyChartPoint> points)
	{
		if (series == null)
			series = new ArrayList();
		// Series made here have no color and no type.
		series.add(new AnyChartSeries(id, name, null, null, points));
	}

	public void setPlotType(String plotType)
	{
		this.plotType = plotType;
	}

	protected String getTitleSettings()
	{
		return "enabled: false";
	}

	/** Sets the no-data message and link (setNoDataMsg, setNoDataLink); called when the settings are written. */
	protected void customizeNoData()
	{
	}

	public void setNoDataMsg(String noDataMsg)
	{
		this.noDataMsg = noDataMsg;
	}

	/** The client action a click on the no-data message runs; null for none. */
	public void setNoDataLink(String noDataLink)
	{
		this.noDataLink = noDataLink;
	}

	protected String getNoDataSettings()
	{
		customizeNoData();
		// Message and link are escaped and quoted; e.g. the default message with no link gives
		// no_data: { label: { text: "No data" } }.
		return "no_data: { label: { text: " + quote(noDataMsg) + " }" + (noDataLink != null ? ", link: " + quote(noDataLink) : "") + " }";
	}

	protected String getAnimationSpeed()
	{
		// Ends in a comma and newline, for use in the middle of a settings block.
		return "                animation_speed: " + animationSpeed + ",\n";
	}

	protected String getLabelAnimationSpeed()
	{
		// Indented one step deeper, for use inside a label block.
		return "                    animation_speed: " + animationSpeed + ",\n";
	}

	/** An ApiContext that makes the server notify this screen when the returned objects change. */
	protected ApiContext enableClientNotificationForReturnedObjectCatagory()
	{
		ApiContext ctx = new ApiContext();
		ctx.enableClientNotificationForReturnedObjectCategory(JxAbstractServlet.getCurrentUserKey(),
				getRequest().getActionKey(), JxAbstractServlet.getCurrentBrowserID());
		return ctx;
	}

	/** The ApiContext of this chart's queries, which return statistics (counts, not managed objects). */
	protected ApiContext enableClientNotification()
	{
		ApiContext ctx = new ApiContext();
		ctx.enableClientNotificationForReturnedStats(JxAbstractServlet.getCurrentUserKey(),
				getRequest().getActionKey(), JxAbstractServlet.getCurrentBrowserID());
		return ctx;
	}

	protected ApiContext getApiContext()
	{
		return enableClientNotification();
	}

	@Override
	public String loadData()
	{
		// The init hooks run on every call, before anything is written. series is not reset, so
		// addSeries in initDataSeries appends to the series of an earlier call.
		initAnyChartActionProperites();
		initDataSeries();
		StringBuilder sb = new StringBuilder("{ chart: { plot_type: \"").append(plotType).append("\", fast_load: ").append(fastLoad);
		// Null blocks are skipped; each other block is inserted as it is, so it must be a complete
		// entry such as settings: {..}.
		for (String block : new String[] { settings, dataPlotSettings, chartSettings })
			if (block != null)
				sb.append(",\n").append(block);
		sb.append(",\ndata: { series: [");
		if (series != null)
			for (int i = 0; i < series.size(); i++)
				sb.append(i > 0 ? ", " : "").append(((AnyChartSeries) series.get(i)).toJSON());
		// With no blocks and no series this gives { chart: { plot_type: "CategorizedVertical",
		// fast_load: true,\ndata: { series: [] } } }.
		return sb.append("] } } }").toString();
	}

	private static String quote(String text)
	{
		// The text is escaped by the data-store externalizer before it is quoted.
		return "\"" + JxDataStoreJSONExternalizer.string2JSONString(text) + "\"";
	}

	/** One point of a series: its name (category), y value and how it is drawn. */
	public static class AnyChartPoint implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private final String name;
		private final String y;
		private String color;
		private String tooltip;
		private String labelStyle;
		private String labelFormat;
		private boolean noLabel;

		public AnyChartPoint(String name, String y)
		{
			this.name = name;
			this.y = y;
		}

		/** A point of a series the given action loads. */
		public AnyChartPoint(JxAnyChartDataLoadAction action, String name, String y)
		{
			// The action is not kept; this is the same as the two-argument constructor.
			this(name, y);
		}

		public void setcolor(String color)
		{
			this.color = color;
		}

		/** The tooltip settings, a JavaScript object such as { format: '..' }. */
		public void setTooltip(String tooltip)
		{
			this.tooltip = tooltip;
		}

		/** With true the point shows no value label. */
		public void setNoLabel(boolean noLabel)
		{
			this.noLabel = noLabel;
		}

		public void setLabelStyle(String labelStyle)
		{
			this.labelStyle = labelStyle;
		}

		public void setLabelFormat(String labelFormat)
		{
			this.labelFormat = labelFormat;
		}

		public String toJSON()
		{
			// y is written as a quoted string; e.g. name A and y 5 give { name: "A", y: "5" }.
			StringBuilder sb = new StringBuilder("{ name: ").append(quote(name)).append(", y: ").append(quote(y));
			if (color != null)
				sb.append(", color: ").append(quote(color));
			if (tooltip != null)
				sb.append(", tooltip: ").append(tooltip);
			// noLabel wins over style and format; with none of the three set, no label entry is
			// written.
			if (noLabel)
				sb.append(", label: { enabled: false }");
			else if (labelStyle != null || labelFormat != null)
			{
				sb.append(", label: { enabled: true");
				if (labelStyle != null)
					sb.append(", style: ").append(quote(labelStyle));
				if (labelFormat != null)
					sb.append(", format: ").append(quote(labelFormat));
				sb.append(" }");
			}
			return sb.append(" }").toString();
		}
	}

	/** A series of points, with its id, name, color and series type. */
	public static class AnyChartSeries implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private final String id;
		private final String name;
		private final String color;
		private final String type;
		private final List points;

		public AnyChartSeries(String id, String name, String color, String type, List points)
		{
			this.id = id;
			this.name = name;
			this.color = color;
			this.type = type;
			this.points = points;
		}

		/** A series the given action loads. */
		public AnyChartSeries(JxAnyChartDataLoadAction action, String id, String name, String color, String type, List points)
		{
			// The action is not kept.
			this(id, name, color, type, points);
		}

		public String toJSON()
		{
			StringBuilder sb = new StringBuilder("{ id: ").append(quote(id)).append(", name: ").append(quote(name));
			if (color != null)
				sb.append(", color: ").append(quote(color));
			if (type != null)
				sb.append(", type: ").append(quote(type));
			sb.append(", point: [");
			if (points != null)
				for (int i = 0; i < points.size(); i++)
					sb.append(i > 0 ? ", " : "").append(((AnyChartPoint) points.get(i)).toJSON());
			return sb.append("] }").toString();
		}
	}
}
