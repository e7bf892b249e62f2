/*
 * Builds a fit-layout panel with one column chart of services per QoS profile for a dashboard
 * gadget. The chart is fed by ServicesByProfilesAction and linked to the service inventory landing
 * page. loadData and saveData keep no state.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.ServiceInventoryLandingPage;

public class ServicesByProfileGadgetBuilder extends JxUIModelDefBuilderAction {
	@Override
	protected JxUIModel constructUIModel() throws JxException {
		JxPanelUIModel panelUIModel = new JxPanelUIModel("ProfileByServicesGadget", "Charts");
		panelUIModel.putStringProperty("layout", "fit");

		JxAnyChartUIModel colChartUIModel = new JxAnyChartUIModel("qosProfileColumnchartgadget", JxServlet.constructActionURL(ServicesByProfilesAction.class), JxServlet.constructActionURL(ServiceInventoryLandingPage.class), "profile", "serviceMgt");
		// Unlike the customer and device gadgets, the title is a fixed string, trailing space
		// included, rather than a configuration lookup.
		colChartUIModel.putStringProperty("title", "Services By Profile ");
		// PDF export uses the CudaProfileSingleFilter with a string parameter.
		colChartUIModel.setPDFFilterName("CudaProfileSingleFilter");
        colChartUIModel.setPDFFilterParamType("PARAM_STRING_TYPE");
		panelUIModel.addChild(colChartUIModel);
		return panelUIModel;
	}

	@Override
	public String loadData() {
		return "";
	}

	@Override
	public void saveData(String dataString) {
    	// nothing to save
	}

	@Override
	protected String getUIModelDefRootName() {
		return "ServicesByProfileGadget";
	}
}
