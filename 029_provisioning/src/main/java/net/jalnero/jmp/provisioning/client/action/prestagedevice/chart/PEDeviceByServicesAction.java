/*
 * Charts service counts per device from the service inventory as a column chart, one point per
 * returned row. When no service rows come back, fetchData also checks the network inventory's PE
 * interface statistics and records the result in displayRunPERoleDiscoveryMsg. customizeNoData
 * reads that flag to choose the empty-chart prompt, so initDataSeries has to run first for the
 * prompt to match the current data. Lookup and query failures are printed, and the chart keeps
 * whatever points were built.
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
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

public class PEDeviceByServicesAction extends JxAnyColumnChartDataLoadAction{

	/**
	 * True when there are no service points and the PE interface statistics are null, empty or
	 * failed to load; otherwise false.
	 */
	private boolean displayRunPERoleDiscoveryMsg = false;
	
	private List fetchData(){
		
		enableClientNotification();		
		ArrayList<AnyChartPoint> retList = new ArrayList<AnyChartPoint> ();
		
		try {
			ApiContext apictx = getApiContext();
			ServiceInventoryManager sinv = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
			List resultList = sinv.getAllServicesByDeviceCountStatistics(apictx);
			Iterator it = resultList.iterator();
			while (it.hasNext())
			{
				Object result[] = (Object[])it.next();
				// Index 0 of each row becomes the category label and index 1 the value, both as
				// strings; an exception ends the loop but keeps the points already added.
				retList.add(new AnyChartPoint(this, result[0].toString(), result[1].toString()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		
		try {
			// The PE lookup only matters for an empty chart; with PE data present the prompt links
			// to service ordering, without it to role discovery.
			if (retList.size() == 0){
				ApiContext apictx = getApiContext();
				NetworkInventoryManager ninv = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
				List uniPEList = ninv.getAllPEInterfaceByDeviceCountStatistics(apictx);
				if (uniPEList == null)
					displayRunPERoleDiscoveryMsg = true;
				else if (uniPEList.size() == 0)
					displayRunPERoleDiscoveryMsg = true;
				else
					displayRunPERoleDiscoveryMsg = false;
			}
			else 
				displayRunPERoleDiscoveryMsg = false;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			// A failed PE lookup counts as having no PE data, so the role discovery prompt is
			// shown.
			displayRunPERoleDiscoveryMsg = true;
		}
		return retList;
	}
	
	@Override
    protected void initDataSeries() {
		List dataList = fetchData();
		// Up to 3 points are drawn without scrolling; from 4 points on, a scroll bar setting built
		// from 4 and 0 is applied (3 points: null, 5 points: scroll bar).
		if (dataList.size() < 4){
			setXscrollBarSetting(null);
		}
		else
			setXscrollBarSetting(new AnyChartScrollBarSetting(4, 0));
		addSeries("srByCustomerColumnChart", "srByCustomerColumnChart", dataList);
	}
	     
	private ServiceInventoryManager getServiceInventoryManager() {
		ServiceInventoryManager siMgr = null;
		try {
			siMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return siMgr;
    }
	
	@Override
	protected void customizeNoData() {
		if (displayRunPERoleDiscoveryMsg) {
			setNoDataMsg("Click here to Discover Roles");		
			setNoDataLink("roleDiscovery3");
		}
		else {
			setNoDataMsg("Click here to Create Service Order");
			setNoDataLink("serviceOrderMgt");		
		}
	}
}
