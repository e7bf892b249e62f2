/*
 * Builds a column chart of PE interface counts per device from the network inventory statistics,
 * one point per returned row with index 0 as the label and index 1 as the value. initDataSeries
 * fetches the points, adds a scroll bar once there are 4 or more, and registers them as one
 * series. The empty-chart prompt always links to role discovery.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartScrollBarSetting;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class PEDeviceByUNIInterfaceAction extends JxAnyColumnChartDataLoadAction {	
	
	private List fetchData(){
		
		enableClientNotification();		
		ArrayList<AnyChartPoint> retList = new ArrayList<AnyChartPoint> ();
		
		try {
			ApiContext apictx = getApiContext();
			NetworkInventoryManager ninv = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
			List resultList = ninv.getAllPEInterfaceByDeviceCountStatistics(apictx);
			// A null result list throws here and is caught, which leaves the chart empty.
			Iterator it = resultList.iterator();
			while (it.hasNext())
			{
				Object result[] = (Object[])it.next();
				// A row with a null first or second element throws as well; the points added
				// before it are still returned.
				retList.add(new AnyChartPoint(this, result[0].toString(), result[1].toString()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
				
		return retList;
	}
	
	@Override
    protected void initDataSeries() {
		List dataList = fetchData();
		if (dataList.size() < 4){
			setXscrollBarSetting(null);
		}
		else
			setXscrollBarSetting(new AnyChartScrollBarSetting(4, 0));
		addSeries("srByCustomerColumnChart", "srByCustomerColumnChart", dataList);
	}
	
	@Override
	protected void customizeNoData() {	
		setNoDataMsg("Click here to Discover Roles");		
		setNoDataLink("roleDiscovery3");		
	}
}
