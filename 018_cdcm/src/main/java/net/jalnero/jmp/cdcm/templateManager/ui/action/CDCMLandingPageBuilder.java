/*
 * Builds a dashboard gadget that holds one column chart of device counts by platform. The chart's
 * data comes from the DeviceCountsByPlatform action, and its second URL points back to this
 * builder. loadData returns an empty string and saveData does nothing.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.server.JxServlet;

public class CDCMLandingPageBuilder extends JxUIModelDefBuilderAction
{

	@Override
	protected JxUIModel constructUIModel() throws JxException
	{

		// Uses the same id as getUIModelDefRootName returns.
		JxPanelUIModel panelUIModel = new JxPanelUIModel("DeviceCountByPaltformGadget", "Charts");

		// A fit layout sizes the single chart child to fill the whole panel.
		panelUIModel.putStringProperty("layout", "fit");

		// add the device count chart
		JxAnyChartUIModel colChartUIModel = new JxAnyChartUIModel(
				"devicecountbyplatformgadget", JxServlet
						.constructActionURL(DeviceCountsByPlatform.class), JxServlet
						.constructActionURL(CDCMLandingPageBuilder.class), "platform",
				"ProvisionPortProfile");

		// The chart gets the PDF filter "DevicePlatformFilter" and the title "Device Count By
		// Platform" before it is added as the panel's only child.
		colChartUIModel.setPDFFilterName("DevicePlatformFilter");
		colChartUIModel.putStringProperty("title", "Device Count By Platform");
		panelUIModel.addChild(colChartUIModel);

		// return the panel
		return panelUIModel;
	}

	@Override
	public String loadData()
	{
		return "";
	}

	@Override
	public void saveData(String dataString)
	{

	}

	@Override
	protected String getUIModelDefRootName()
	{
		return "DeviceCountByPaltformGadget";
	}

}
