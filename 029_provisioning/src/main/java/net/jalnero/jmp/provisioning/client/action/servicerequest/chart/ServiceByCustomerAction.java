/*
 * Loads per-customer service counts from the service inventory bean and shows them as a column
 * chart. initDataSeries calls fetchData, which turns each statistics row into a chart point, then
 * picks a horizontal scroll setting from the point count and registers the series.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartScrollBarSetting;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

public class ServiceByCustomerAction extends JxAnyColumnChartDataLoadAction {

	/**
	 * Each row is read as an Object array with the customer label at index 0 and the count at
	 * index 1; any failure, including the bean lookup, is printed and the points gathered so far
	 * are returned, so the list is never null.
	 */
	private List fetchData() {
		this.enableClientNotification();

		// construct data
		List retList = new ArrayList();
		try{
	    	ApiContext apictx = this.getApiContext();
			ServiceInventoryManager simgr = (ServiceInventoryManager) JxServiceLocator
					.lookup("ServiceInventoryManagerEJB");
			List resultList = simgr.getAllServicesByCustomerCountStatistics(apictx);
			for(Iterator it = resultList.iterator(); it.hasNext(); ) {
				Object[] result = (Object[])it.next();
				retList.add(new AnyChartPoint(this, result[0].toString(), result[1].toString()));
			}
			
		} catch (Exception ex){
			ex.printStackTrace();
		}
	
		return retList;
	}

	protected void initAnyChartActionProperites() {
		this.setYaxisTitle("Service Count");
		this.setXaxisTitle("Customer Name");
		super.initAnyChartActionProperites();
	}

	protected void initDataSeries() {
		List dataList = this.fetchData();
		// only show a scroll bar when there are more than four columns
		if(dataList.size() <= 4)
			this.setXscrollBarSetting(null);
		else
			this.setXscrollBarSetting(new AnyChartScrollBarSetting(4D,0D));
		// For example, 3 points leave the scroll setting null, while 7 points get a scroll bar
		// built with 4 and 0.
		this.addSeries("srByCustomerColumnChart", "srByCustomerColumnChart",
				dataList);
	}

	/**
	 * Sets the message and link target for the no-data case; fetchData adds no placeholder point
	 * here, so an empty result stays empty.
	 */
	protected void customizeNoData() {
		this.setNoDataMsg("Click here to Create Service Order");
		this.setNoDataLink("serviceOrderMgt");
	}

}
