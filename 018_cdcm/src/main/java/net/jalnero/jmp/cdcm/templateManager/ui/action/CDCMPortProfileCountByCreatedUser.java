/*
 * Supplies pie chart data on how many port profiles each user created. initDataSeries calls
 * fetchData, which enables client notification, looks up the template manager, and asks for counts
 * of type "port-profile". Each row becomes a point in the "profilecountpiechart" series. Unlike
 * the device profile chart, animation is off and no empty-chart message is set.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAny3DPieChartDataLoadAction;
import net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class CDCMPortProfileCountByCreatedUser extends JxAny3DPieChartDataLoadAction
{
	private List fetchData()
	{
		enableClientNotification();
		ArrayList<JxAnyChartDataLoadAction.AnyChartPoint> retList = new ArrayList<JxAnyChartDataLoadAction.AnyChartPoint>();
		CDCMTemplateManagerInterface mgr = (CDCMTemplateManagerInterface) JxServiceLocator
				.lookup("CDCMTemplateManagerEJB");
		try
		{
			// Each row is an Object[] with the creator name at index 0 and a count at index 1,
			// whose toString text becomes the point value.
			List resultList = mgr.getProfileCountByCreatedUser("port-profile", getApiContext());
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
			// On any exception the trace is printed and the points gathered so far are returned.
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
		setAnimation(false);
	}

}
