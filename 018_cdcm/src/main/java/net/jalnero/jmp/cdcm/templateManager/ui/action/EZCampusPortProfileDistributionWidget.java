/*
 * Feeds a column chart with the number of ports that each port profile has been applied to,
 * fetched from the port profile provision manager service. initDataSeries passes fetchData's
 * points to the series "portprofiledistributionchart", whose id matches the chart built by
 * EZCampusLandingPageBuilder. The other overrides set the axis titles, the x-axis label setting,
 * an x scroll bar for larger data sets, and the no-data message and link.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartAxisLabelSetting;
import net.jalnero.common.client.utils.AnyChartScrollBarSetting;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class EZCampusPortProfileDistributionWidget extends JxAnyColumnChartDataLoadAction {
	
    protected final static String ED_XAXIS_LABEL = "Port Profile";
    protected final static String ED_YAXIS_LABEL = "Number of Ports Applied";
    
    protected int dataPoints;
	private List fetchData() {
   	  	enableClientNotification();
   	  	List<AnyChartPoint> retList = new ArrayList<AnyChartPoint>();
        CDCMPortProfileProvisionManagerInterface mgr = (CDCMPortProfileProvisionManagerInterface)JxServiceLocator.lookup("CDCMPortProfileProvisionManagerEJB");
        try {
            List resultList = mgr.getPortProfileDistributionStats(getApiContext());
            // A null result returns null rather than an empty list, so addSeries then receives
            // null. The device profile widget returns an empty list in the same case.
            if (resultList == null) {
            	return null;
            }
            getApiContext();
    	   	if (resultList != null) {
    		    for (Iterator it=resultList.iterator(); it.hasNext(); ) {
    		    	Object[] result = (Object[])it.next();
    		    	// Rows with a null profile name are skipped. A null count throws inside the
    		    	// loop, and the catch leaves the points built so far.
    		    	if (result[0] != null){
    		    		  AnyChartPoint point = new AnyChartPoint(result[0].toString(), result[1].toString());
    		    		  retList.add(point);
    		    	}
    		    }
    	   	}
    	}
		catch (Exception ex) {
		    ex.printStackTrace();
		}

	    return retList;
	}
	
	protected void initAnyChartActionProperites() {
		this.setXaxisTitle(ED_XAXIS_LABEL);
		// The axis label setting is assigned before the superclass call, along with the titles.
		xaxisLabelSetting = new AnyChartAxisLabelSetting(true, null, 75);
    	this.setYaxisTitle(ED_YAXIS_LABEL);
		super.initAnyChartActionProperites();
	}	
	
	protected void initDataSeries(){
	    List dataList = fetchData();
        this.addSeries("portprofiledistributionchart", "portprofiledistributionchart", dataList);
	}

	protected void configureXScrollBar(){
	    // More than nine points, for example 12, turns on the scroll bar setting; nine or fewer
	    // keeps the default.
	    if (dataPoints > 9){
	    	this.setXscrollBarSetting(new AnyChartScrollBarSetting(9d,0));	
	    }
	}
	
	protected void customizeNoData(){
    	this.setNoDataMsg("Click here to Provision Port Profile");
    	this.setNoDataLink("ProvisionPortProfile");    	
    }
}
