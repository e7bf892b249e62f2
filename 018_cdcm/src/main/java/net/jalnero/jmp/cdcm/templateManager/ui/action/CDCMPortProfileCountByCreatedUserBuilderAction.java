/*
 * Declares the port-profile-by-creator pie chart gadget. The chart model links the
 * CDCMPortProfileCountByCreatedUser data action with the PortProfilesLandingPage action and the
 * "createdBy" field. loadData returns an empty string and saveData does nothing, because the
 * gadget only displays data.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.server.JxServlet;

public class CDCMPortProfileCountByCreatedUserBuilderAction extends
		JxUIModelDefBuilderAction
{

	@Override
	protected String getUIModelDefRootName()
	{
		return "PortProfileCountByCreatedUserPieCharGadget";
	}

	@Override
	protected JxUIModel constructUIModel() throws JxException
	{
		// The first URL supplies the chart points. The second is the PortProfilesLandingPage
		// action, passed along with "createdBy" and "PortProfileMgt".
		JxAnyChartUIModel pieChartUIModel = new JxAnyChartUIModel(
				"porteprofilecountpiechart", JxServlet
						.constructActionURL(CDCMPortProfileCountByCreatedUser.class),
						JxServlet.constructActionURL(PortProfilesLandingPage.class),
						"createdBy", "PortProfileMgt");
		pieChartUIModel.setPDFFilterName("ProfileCreatedByUserFilter");
		pieChartUIModel
				.putStringProperty("title", "Port Profile count created by each user");

		return pieChartUIModel;
	}

	@Override
	public String loadData()
	{
		return "";
	}

	@Override
	public void saveData(String data)
	{

	}

}
