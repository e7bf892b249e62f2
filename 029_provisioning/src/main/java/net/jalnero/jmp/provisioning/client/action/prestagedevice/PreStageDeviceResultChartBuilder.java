/*
 * Describes a multi-view chart panel for pre-stage role discovery and has no data of its own to
 * load or save. constructUIModel creates the outer panel, and createDiscoveryStatusPanel adds a
 * positioned form panel holding two chart models. One chart shows a progress bar and the other a
 * status chart, and each takes its data from its own action URL. Both charts share the
 * PreStageDevicePage URL and the role-discovery ribbon task name.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.prestagedevice.chart.PrestagingResultsProgressBarAction;
import net.jalnero.jmp.provisioning.client.action.prestagedevice.chart.PrestagingResultsStatusAction;
import net.jalnero.jmp.provisioning.client.action.prestagedevice.landing.PreStageDevicePage;

public class PreStageDeviceResultChartBuilder extends JxUIModelDefBuilderAction {
	/**
	 * Both chart models receive this task name, which ties them to the same ribbon task.
	 */
	public static final String RIBBONTASKNAME_ROLEDISCOVERY = "roleDiscovery4";

	@Override
	protected JxUIModel constructUIModel() throws JxException {

		JxPanelUIModel panelUIModel = new JxPanelUIModel(
				"PrestageDeviceResultChart", "Charts");

		// Multiview is switched on so that child panels are shown as separate views, each titled
		// by its multiViewTitle property.
		panelUIModel.putBooleanProperty("multiview", true);

		createDiscoveryStatusPanel(panelUIModel);

		return panelUIModel;
	}

	protected void createDiscoveryStatusPanel(JxPanelUIModel panelUIModel) {

		/**
		 * Create a panel for displaying the role discovery progress bar and
		 * status chart.
		 **/
		JxFormPanelUIModel discoveryStatusPanelUIModel = new JxFormPanelUIModel(
				"RoleDiscoveryStatusPanel");

		discoveryStatusPanelUIModel.putStringProperty("multiViewTitle",
				"Role Discovery Status");
		// The panel is placed at (300, 5) and sized 370 by 600. Its two charts are 350 wide,
		// leaving 20 pixels of width, and their heights are 150 + 330 = 480, within the panel's
		// 600.
		discoveryStatusPanelUIModel.putNumberProperty("x", 300);
		discoveryStatusPanelUIModel.putNumberProperty("y", 5);
		discoveryStatusPanelUIModel.putNumberProperty("width", 370);
		discoveryStatusPanelUIModel.putNumberProperty("height", 600);

		panelUIModel.addChild(discoveryStatusPanelUIModel);

		/**
		 * Create the ANYCHART Progress bar
		 **/
		JxAnyChartUIModel discoveryProgressBarUIModel = new JxAnyChartUIModel(
				"rolediscoveryprogressbar", JxServlet.constructActionURL(
						PrestagingResultsProgressBarAction.class),
				JxServlet.constructActionURL(PreStageDevicePage.class),
				"rolediscoveryProgress", RIBBONTASKNAME_ROLEDISCOVERY);

		discoveryProgressBarUIModel.putStringProperty("title", "");
		discoveryProgressBarUIModel.putNumberProperty("width", 350);
		discoveryProgressBarUIModel.putNumberProperty("height", 150);

		discoveryStatusPanelUIModel.addChild(discoveryProgressBarUIModel);

		// The status chart differs from the progress bar only in its data action and its parameter
		// name, roleParameter.
		JxAnyChartUIModel discoveryStatusChartUIModel = new JxAnyChartUIModel(
				"rolediscoverystatuschart", JxServlet.constructActionURL(
						PrestagingResultsStatusAction.class),
				JxServlet.constructActionURL(PreStageDevicePage.class), "roleParameter",
				RIBBONTASKNAME_ROLEDISCOVERY);

		discoveryProgressBarUIModel.putStringProperty("title", "");
		discoveryStatusChartUIModel.putNumberProperty("width", 350);
		discoveryStatusChartUIModel.putNumberProperty("height", 330);
		// PDF filtering is set on the status chart only, using the role filter name and the
		// pre-stage device role parameter type.
		discoveryStatusChartUIModel
				.setPDFFilterName("RoleFilter");
		discoveryStatusChartUIModel.setPDFFilterParamType("PDF_PARAM_PRESTAGEDEVICE_ROLE");
		discoveryStatusPanelUIModel.addChild(discoveryStatusChartUIModel);

	}

	@Override
	public void saveData(String dataString) {
	}

	@Override
	protected String getUIModelDefRootName() {
		return "RoleDiscoveryResultChart";
	}

	@Override
	public String loadData() {
		// An empty string is returned, as this builder supplies no data of its own.
		return "";
	}

}
