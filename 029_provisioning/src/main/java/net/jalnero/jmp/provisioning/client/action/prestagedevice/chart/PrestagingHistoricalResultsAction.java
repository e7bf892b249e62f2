/*
 * Charts pre-staging history as two series that share each result's assigned time as their label:
 * assigned PE counts and unassigned device counts. initDataSeries fills both series, chooses the
 * scroll bar and sets turnOnStackedMode. configureChartStackedMode, initAnyChartActionProperites
 * and getChartSettings all read that flag, so initDataSeries must run before them for the chart to
 * match the data. In stacked mode this class builds the plot, data plot and chart settings as
 * configuration strings; otherwise it uses the superclass defaults.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.chart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartScrollBarSetting;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.PreStageHistoricalResult;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PrestagingHistoricalResultsAction extends JxAnyColumnChartDataLoadAction {	
	/**
	 * False only after a load that produced no history; each override below then falls back to the
	 * superclass's unstacked behaviour.
	 */
	private boolean turnOnStackedMode = true;
	
	protected void initDataSeries() {

		ArrayList<AnyChartPoint> retList_series1 = new ArrayList<AnyChartPoint> ();
		ArrayList<AnyChartPoint> retList_series2 = new ArrayList<AnyChartPoint> ();

		// The lookup sits outside the try, so an exception it throws leaves initDataSeries; a null
		// manager fails inside the try and just gives empty series.
		PreStageDeviceManager mgr = getPreStageDeviceManager();

		try {
			Collection<PreStageHistoricalResult> resultList = mgr.getPreStageHistoricalResults();
			Iterator<PreStageHistoricalResult> it = resultList.iterator();
			while (it.hasNext()) {
				PreStageHistoricalResult result = it.next();
				// Both points of a result use the same time string as their label, so the two
				// series line up result by result.
				String date = result.getAssignedTime().toString();
				retList_series1.add(new AnyChartPoint(this, date, String.valueOf(result.getAssignedPE())));
				retList_series2.add(new AnyChartPoint(this, date, String.valueOf(result.getUnassignedDevice())));				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// A scroll bar is set only when both series have at least 4 points; with 3 results there
		// is none.
		if (retList_series1.size() < 4 || retList_series2.size() < 4){
			setXscrollBarSetting(null);			
		}
		else
			setXscrollBarSetting(new AnyChartScrollBarSetting(4, 0));							
		
		// With no history, a single zero-valued point labelled with a space goes into the assigned
		// series, and stacking is turned off.
		if (retList_series2.size() == 0 && retList_series1.size() == 0){ 
			// placeholder point so the chart still renders without stacking
			retList_series1.add(new AnyChartPoint(this, " ", "0"));
			addSeries("assignedPE", "Assigned PE Devices", retList_series1);			
			turnOnStackedMode = false;
		}
		else {
			turnOnStackedMode = true;
			// Both series are added, unassigned first, and the flag is set again so a later
			// non-empty load restores stacked mode.
			addSeries("unassignedDevice", "Unassigned Devices", retList_series2);
			addSeries("assignedPE", "Assigned PE Devices", retList_series1);
		}					
	}
	
	private PreStageDeviceManager getPreStageDeviceManager()
	{
		return (PreStageDeviceManager) JxServiceLocator
		.lookup("PreStageDeviceManagerEJB");
	}
		 
	protected void configureChartStackedMode() {
		// Outside stacked mode nothing is enabled here, which leaves the superclass's stacking
		// state.
		if (turnOnStackedMode)
			enableStackedChartMode(true);
	}
	
	@Override
	protected void initAnyChartActionProperites() 
	{
		if (turnOnStackedMode == false) {
			super.initAnyChartActionProperites();			
			return;			
		}
		
		// After configureChartSettings, the protected plot, settings and data plot fields are set
		// directly here; chartSettings is taken from the override below, which reads the same
		// flag.
		configureChartSettings();

		plotType = "CategorizedVertical";
		settings = "settings: {animation: {enabled:true}}";
		// Bars show a tooltip with the point name and its value at zero decimals, and the
		// superclass's stacked color string is inserted into bar_series.
		dataPlotSettings = "data_plot_settings: {\n" +
		        "                default_series_type: 'Bar',\n" +
		        "                bar_series: {\n" +  
		        "                 tooltip_settings: {\n" + 
		        "                   enabled: true,\n" +
		        "                   format:\"{%Name} {%YValue}{numDecimals:0}\"" + "\n" +
		        "                  }\n" +
		        		getStackedColorChartString() + 
		        "               }";

		chartSettings = getChartSettings();
	}


	@Override
	protected String getChartSettings() {

		if (turnOnStackedMode == false)
			return super.getChartSettings();
			

		// Turns the title off and shows a floating legend built from the series, with no legend
		// title, drawing each entry as its icon and name.
		String ret =  
		"chart_settings: { " + 
		"title: {enabled: false}," + 
		"                legend: {\n" + 
		"                  enabled: \"true\",\n" + 
		"                  ignore_auto_item: \"true\",\n" + 
		"                  position: \"Float\",\n" + 
		"                  title: {\n" + 
		"                    enabled: \"false\"\n" + 
		"                  },\n" +
		"                  items: {\n" +
		"                    item: {\n" +
		"                      source: \"Series\"\n" +
		"                    }\n" +
		"                  },\n" +
		"                  format: \"{%Icon} {%Name}\"\n" +                
		"                },\n" +
		"axes: {";
		
		// Both axes take their scroll settings from the superclass and hide their titles. The y
		// scale adds the stacked-mode string, starts at 0 with a major interval of 1, and prints
		// whole-number labels.
		ret +="x_axis: {" +
        		getXAxisScrollSetting() +
	  "title : {" +
	  " enabled: false" +
	  "}" +
	  "}," +
	  "y_axis: {" +
        	getYAxisScrollSetting() +
	  "title : {" +
	  " enabled: false" +	  
	  "}," +
	  "                         scale: {\n" +
		getStackedModeChartString() +
	  "                           major_interval: '1'," +
	  "                           minimum: '0'" +
	  "                         },\n" +
	  	
	  "                         labels: {" +
	  "                           format: '{%Value}{numDecimals:0}'\n" +  
	  "                         }" +
	  "}" +
	  "}" +
	  "}";
		
		return ret;
	}	
}
