/*
 * Supplies pie chart data on how many generic device profiles each user created. initDataSeries
 * calls fetchData, which enables client notification, looks up the template manager, and asks for
 * profile counts by creator of type "generic". Each result row becomes one chart point, and the
 * points are added as the "profilecountpiechart" series. Animation is on, and an empty chart shows
 * a link for creating a device profile.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAny3DPieChartDataLoadAction;
import net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class CDCMDeviceProfileCountByCreatedUser extends JxAny3DPieChartDataLoadAction
{
	private List fetchData()
	{
		enableClientNotification();
		ArrayList<JxAnyChartDataLoadAction.AnyChartPoint> retList = new ArrayList<JxAnyChartDataLoadAction.AnyChartPoint>();
		CDCMTemplateManagerInterface mgr = (CDCMTemplateManagerInterface) JxServiceLocator
				.lookup("CDCMTemplateManagerEJB");
		try
		{
			// Each row is an Object[] holding the creator name at index 0 and the count at index
			// 1; the count is turned into text with toString.
			List resultList = mgr.getProfileCountByCreatedUser("generic", getApiContext());
			Iterator it = resultList.iterator();
			while (it.hasNext())
			{
				Object[] result = (Object[]) it.next();
				String state = (String) result[0];
				String stateCount = result[1].toString();
				JxAnyChartDataLoadAction.AnyChartPoint point = new JxAnyChartDataLoadAction.AnyChartPoint(this, state, stateCount);
				retList.add(point);
			}
		} catch (Exception ex)
		{
			// On any exception the trace is printed and the points built so far are returned,
			// possibly none.
			ex.printStackTrace();
		}
		return retList;
	}

	@Override
	protected void initDataSeries()
	{
		List dataList = fetchData();
		addSeries("profilecountpiechart", "profilecountpiechart", dataList);
	}

	@Override
	protected void configureAnimation()
	{
		setAnimation(true);
	}
	
    /**
     * Sets the message and link shown when the series has no points.
     */
    protected void customizeNoData(){
    	setNoDataMsg("Click here to create Device Profile");
    	setNoDataLink("Create Device Profile");
    }
}
