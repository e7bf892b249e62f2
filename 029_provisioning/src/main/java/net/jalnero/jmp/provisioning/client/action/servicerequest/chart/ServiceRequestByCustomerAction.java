/*
 * Counts service orders per customer through a named statistics query and shows them as a column
 * chart. initDataSeries calls fetchData, sizes the horizontal scroll bar from the number of
 * points, and registers the series under the same id the service chart uses.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartScrollBarSetting;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.stats.StatsManager;

public class ServiceRequestByCustomerAction extends
		JxAnyColumnChartDataLoadAction {

	private List fetchData() {
		this.enableClientNotification();

		// construct data
		List retList = new ArrayList();
		// The lookup sits outside the try block, so a failure here propagates out of fetchData
		// instead of being printed.
		StatsManager dsMgr = (StatsManager) JxServiceLocator
				.lookup("ServiceProvisioningStatsManagerEJB");
		
		try{
			// Passes null as the first argument and names the query by its full key; each returned
			// row gives the customer label at index 0 and the count at index 1.
			List resultList = dsMgr.executeStatsQuery(null,
					"net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.stats_count_by_customer");
			for(Iterator it = resultList.iterator(); it.hasNext(); ) {
				Object[] result = (Object[])it.next();
				retList.add(new AnyChartPoint(this, result[0].toString(), result[1].toString()));
			}
			
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		// placeholder point so the chart is never empty
		if(retList.size() == 0){
			retList.add(new AnyChartPoint(this, " ", "0"));
		}
		return retList;
	}

	/**
	 * Sets the axis titles before the base initialisation runs.
	 */
	protected void initAnyChartActionProperites() {
		this.setYaxisTitle("Service Order Count");
		this.setXaxisTitle("Customer Name");
		super.initAnyChartActionProperites();
	}

	protected void initDataSeries() {

		List dataList = this.fetchData();
		// The placeholder guarantees at least one point here; a single placeholder point leaves
		// the scroll setting null.
		if(dataList.size() <= 4)
			this.setXscrollBarSetting(null);
		else
			this.setXscrollBarSetting(new AnyChartScrollBarSetting(4D,0D));
		this.addSeries("srByCustomerColumnChart", "srByCustomerColumnChart",
				dataList);
	}

}
