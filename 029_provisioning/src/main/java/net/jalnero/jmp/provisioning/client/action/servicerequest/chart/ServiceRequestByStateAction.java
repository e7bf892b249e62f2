/*
 * Shows service requests grouped by state as a 3D pie chart. fetchData asks the service request
 * manager for per-state counts and translates each numeric state into its name, and initDataSeries
 * hands the resulting points to the chart as one series.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAny3DPieChartDataLoadAction;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class ServiceRequestByStateAction extends JxAny3DPieChartDataLoadAction {

	private List fetchData() {
		this.enableClientNotification();

		// construct data
		List retList = new ArrayList();
		try{
			// If getServiceRequestManager returns null, the call below throws and is caught,
			// giving an empty list.
			ServiceRequestManager srMgr = this.getServiceRequestManager();
			ApiContext apictx = this.getApiContext();
			List resultList = srMgr.getAllServiceRequestsStateCountStatistics(apictx);
			for(Iterator it = resultList.iterator(); it.hasNext(); ) {
				Object[] result = (Object[])it.next();
				// Index 0 holds the state value as text and is parsed to an int; a non-numeric
				// value throws, ends the loop and keeps only the points built before it.
				String stateName = ServiceRequestStates.getServiceRequestStateByVal(Integer.parseInt(result[0].toString()));
				retList.add(new AnyChartPoint(this, stateName, result[1].toString()));
			}
			
		} catch (Exception ex){
			ex.printStackTrace();
		}
	
		return retList;		
	}

	protected void initDataSeries() {
		List dataList = this.fetchData();
		this.addSeries("srByCustomerColumnChart", "srByCustomerColumnChart",
				dataList);
	}
	
	/**
	 * Resolves the bean through WebUtilities; on failure it prints the error and returns null
	 * rather than throwing.
	 */
	private ServiceRequestManager getServiceRequestManager(){
		ServiceRequestManager srMgr = null;
		try {
			srMgr = WebUtilities.getEJB(ServiceRequestManager.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return srMgr;
	}

	/**
	 * Empty results are not padded here, unlike the per-customer order chart, so this message and
	 * link cover the no-data case.
	 */
	protected void customizeNoData() {
		this.setNoDataMsg("Click here to Create Service Order");
		this.setNoDataLink("serviceOrderMgt");
	}
}
