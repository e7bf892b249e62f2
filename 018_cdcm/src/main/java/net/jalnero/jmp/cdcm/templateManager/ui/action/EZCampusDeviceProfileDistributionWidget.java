package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartLabelSetting;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

/**
 * Feeds a column chart with the number of devices that each device profile has been applied to.
 * initDataSeries calls fetchData, which asks the provision manager service for distribution rows
 * and turns each row into a chart point under the series id "deviceprofiledistributionchart". The
 * remaining overrides set the axis titles, animation, whole-number value labels and the text and
 * link shown when there is no data.
 */
public class EZCampusDeviceProfileDistributionWidget extends JxAnyColumnChartDataLoadAction {
	
	/**
	 * Enables client notification and builds one chart point per device profile
	 * from the provision manager's distribution statistics.
	 * @return List of chart points (profile name, number of devices)
	 */

	private List fetchData() {
	   	enableClientNotification();
	   	List<AnyChartPoint> retList = new ArrayList<AnyChartPoint>();

        // The lookup sits outside the try, so a failure here propagates out of fetchData instead
        // of producing an empty list.
        CDCMProvisionManagerInterface mgr = (CDCMProvisionManagerInterface)JxServiceLocator.lookup("CDCMProvisionManagerEJB");
		try {
		    List resultList = mgr.getDeviceProfileDistributionStats(getApiContext());
			
		    if (resultList != null) {
		    	for (Iterator it=resultList.iterator(); it.hasNext(); ) {
		    		// Each row is an Object array with the profile name at index 0 and the count
		    		// at index 1; {"Core", 4} becomes a point labelled Core with value "4". A bad
		    		// cast or a null count ends the loop in the catch, which leaves the points
		    		// gathered so far.
		    		Object[] result = (Object[])it.next();
		    		String taskName = (String)result[0];
		      		AnyChartPoint point = new AnyChartPoint(taskName,result[1].toString());
		    		retList.add(point);
		    	}
		    }
	    }
		catch (Exception ex) {
		    ex.printStackTrace();
		}

	    return retList;
	}

	protected void initAnyChartActionProperites() {
	    this.setXaxisTitle("Device Profile");
	    this.setYaxisTitle("No of Devices Applied");
	    super.initAnyChartActionProperites();
	}
	
	protected void initDataSeries(){
	    List dataList = fetchData();
        this.addSeries("deviceprofiledistributionchart", "deviceprofiledistributionchart", dataList);
	}
	
	protected void configureAnimation() {
       setAnimation(true);
	}	
	
	protected void configureLabel() {
       // Shows each column's value with zero decimal places.
       this.setLabelSetting(new AnyChartLabelSetting(true, "{%Value}{numDecimals:0}"));
	}
	
	protected void customizeNoData(){
    	this.setNoDataMsg("Click here to Provision Device Profile");
    	this.setNoDataLink("Provision Device Profile");    	
    }
}
