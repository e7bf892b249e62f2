/*
 * Declares the device-profile-by-creator pie chart gadget for the client. Its chart model points
 * at the CDCMDeviceProfileCountByCreatedUser action and at the TemplateLandingPage action.
 * loadData returns an empty string and saveData does nothing, because the gadget only displays
 * data.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.server.JxServlet;

public class CDCMDeviceProfileCountByCreatedUserBuilderAction extends
		JxUIModelDefBuilderAction
{

	@Override
	protected String getUIModelDefRootName()
	{
		return "DeviceProfileCountByCreatedUserPieCharGadget";
	}

	@Override
	protected JxUIModel constructUIModel() throws JxException
	{
		// Passes the action URLs of CDCMDeviceProfileCountByCreatedUser, whose points fill the
		// chart, and of TemplateLandingPage, along with "createdBy" and "Device Profiles".
		JxAnyChartUIModel pieChartUIModel = new JxAnyChartUIModel(
				"deviceprofilecountpiechart", JxServlet
						.constructActionURL(CDCMDeviceProfileCountByCreatedUser.class),
						JxServlet.constructActionURL(TemplateLandingPage.class),
						"createdBy", "Device Profiles");
		// The PDF filter name is the same one the port profile pie chart uses.
		pieChartUIModel.setPDFFilterName("ProfileCreatedByUserFilter");
		pieChartUIModel
		.putStringProperty("title", "Device Profile count created by each user");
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
