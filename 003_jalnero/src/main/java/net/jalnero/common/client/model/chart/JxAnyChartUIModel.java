package net.jalnero.common.client.model.chart;

import net.jalnero.common.client.model.JxUIModel;

/**
 * A chart whose configuration and data the action at dataUrl loads; a click on a point opens the
 * drill-down page (an action URL) in the application (ribbon task) given, filtered on drillDownParam
 * with the point's name. The PDF filter names the filter and parameter type of the report.
 */
public class JxAnyChartUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxAnyChartUIModel(String name, String dataUrl, String drillDownUrl, String drillDownParam, String application)
	{
		super(name, "jxanychart");
		setHttpProxyUrl(dataUrl);
		// Stored as given, null included. A click opens drillDownUrl, filtered on drillDownParam
		// with the clicked point's name.
		putStringProperty("drillDownUrl", drillDownUrl);
		putStringProperty("drillDownParam", drillDownParam);
		putStringProperty("application", application);
	}

	/** The kind of chart drawn ("bar", ...). */
	public void setChartType(String chartType)
	{
		putStringProperty("chartType", chartType);
	}

	public void setPDFFilterName(String filterName)
	{
		// Names the report filter of the PDF export. Set it together with setPDFFilterParamType so
		// the report gets both.
		putStringProperty("pdfFilterName", filterName);
	}

	public void setPDFFilterParamType(String paramType)
	{
		putStringProperty("pdfFilterParamType", paramType);
	}
}
