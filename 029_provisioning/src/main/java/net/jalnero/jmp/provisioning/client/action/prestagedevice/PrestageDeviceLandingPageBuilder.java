/*
 * Builds a "Charts" panel holding two column charts side by side. Each chart takes its title from
 * ServiceUIConfiguration and gets a chart action URL for data, plus a second URL to a load action
 * with a field name and a module name. The panel has no data of its own: loadData returns an empty
 * string and saveData does nothing.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.prestagedevice.chart.PEDeviceByServicesAction;
import net.jalnero.jmp.provisioning.client.action.prestagedevice.chart.PEDeviceByUNIInterfaceAction;
import net.jalnero.jmp.provisioning.client.action.prestagedevice.loading.PELandingPageLoadAction;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.ServiceInventoryLandingPageLoadAction;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

public class PrestageDeviceLandingPageBuilder extends JxUIModelDefBuilderAction {
	protected JxUIModel constructUIModel() throws JxException {
		JxPanelUIModel panelUIModel = new JxPanelUIModel("PrestagingLandingPage", "Charts");
		panelUIModel.putBooleanProperty("multiview", true);

			// Titles come from configuration keys, so changing a title does not need a code
			// change.
			String title = ServiceUIConfiguration.getInstance().getProperty("Statistical.PreStaging.PEDeviceByUNI");
			// The first chart uses the UNI-interface chart action, with PELandingPageLoadAction,
			// "pename" and "prestageMgt".
			JxAnyChartUIModel colChartUIModel = new JxAnyChartUIModel("peunicolumnchart", 
					JxServlet.constructActionURL(PEDeviceByUNIInterfaceAction.class),
					JxServlet.constructActionURL(PELandingPageLoadAction.class), "pename", "prestageMgt");

			colChartUIModel.putStringProperty("title", title);
			// Both charts are 595 wide at y 100. With x at 20 and 645, the first ends at 615,
			// leaving a 30 pixel gap before the second.
			colChartUIModel.putNumberProperty("x", 20);
			colChartUIModel.putNumberProperty("y", 100);
			colChartUIModel.putNumberProperty("width", 595);
			colChartUIModel.putNumberProperty("height", 430);
			// Both charts use the PENameFilter name with a string parameter type.
			colChartUIModel.setPDFFilterName("PENameFilter");
			colChartUIModel.setPDFFilterParamType("PARAM_STRING_TYPE");

			panelUIModel.addChild(colChartUIModel);

			title = ServiceUIConfiguration.getInstance().getProperty("Statistical.PreStaging.PEDeviceByService");
			// The second chart pairs the services chart action with
			// ServiceInventoryLandingPageLoadAction, "name" and "serviceMgt".
			JxAnyChartUIModel colChartUIModel2 = new JxAnyChartUIModel("pesrcolumnchart",
					JxServlet.constructActionURL(PEDeviceByServicesAction.class),
					JxServlet.constructActionURL(ServiceInventoryLandingPageLoadAction.class), "name", "serviceMgt");
			colChartUIModel2.putStringProperty("title", title);
			colChartUIModel2.putNumberProperty("x", 645);
			colChartUIModel2.putNumberProperty("y", 100);
			colChartUIModel2.putNumberProperty("width", 595);
			colChartUIModel2.putNumberProperty("height", 430);
			colChartUIModel2.setPDFFilterName("PENameFilter");
			colChartUIModel2.setPDFFilterParamType("PARAM_STRING_TYPE");

			panelUIModel.addChild(colChartUIModel2);

		return panelUIModel;
	}

	@Override
	public String loadData() {
		// The empty string is returned because the panel binds no data of its own.
		return "";
	}

	@Override
	public void saveData(String dataString) {
	}

	@Override
	protected String getUIModelDefRootName() {
		return "PrestagingLandingPag";
	}

}
