/*
 * Loads the points for the services-by-QoS-profile column chart. initDataSeries queries
 * ServiceInventoryManager through the service locator, turns each returned row into a chart point
 * and adds them all as one series. The other overrides set the axis titles and the message and
 * link shown when there is no data.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction;
import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

import org.apache.log4j.Logger;

public class ServicesByProfilesAction extends JxAnyColumnChartDataLoadAction
{

	private static Logger logger = Logger.getLogger(ServicesByProfilesAction.class);

	protected static final String QOSSERVICE_XAXIS_LABEL = "QoSProfile";
	protected static final String QOSSERVICE_YAXIS_LABEL = "Number of Services";
	
	public ServicesByProfilesAction()
	{
		super();
	}

	private List fetchData() {
    	
		enableClientNotification();
		List resultList;
		ArrayList<JxAnyChartDataLoadAction.AnyChartPoint> retList = new ArrayList<JxAnyChartDataLoadAction.AnyChartPoint>();
		try
		{
			ApiContext apictx = getApiContext();
			ServiceInventoryManager simgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
			resultList = simgr.getAllServicesByProfile(apictx);
			Iterator it = resultList.iterator();
			while (it.hasNext()) {
				// Each row is taken as an Object[] whose first two elements are passed to the
				// point as strings. A null element or a shorter row throws, and the catch below
				// handles it.
				Object[] result = (Object[])it.next();               
			   retList.add(new JxAnyChartDataLoadAction.AnyChartPoint(this, result[0].toString(), result[1].toString()));
			}
		}
		catch(Exception ex)
		{
			// Any failure, including the lookup, is only printed. The points built so far are
			// returned, so the chart may show partial data or none.
			ex.printStackTrace();
		}
		return retList;
	}

	@Override
	protected void initDataSeries()
	{
		List dataList = fetchData();
		addSeries("servicesByProfileColumnChart", "servicesByProfileColumnChart", dataList);
	}
	
	@Override
	protected void initAnyChartActionProperites(){
		
		setXaxisTitle(QOSSERVICE_XAXIS_LABEL);
		setYaxisTitle(QOSSERVICE_YAXIS_LABEL);
		super.initAnyChartActionProperites();
	}

	
	@Override
	protected void customizeNoData(){
		
		super.setNoDataMsg("Click here to view Services");
		super.setNoDataLink("serviceMgt");
		
	}
}
