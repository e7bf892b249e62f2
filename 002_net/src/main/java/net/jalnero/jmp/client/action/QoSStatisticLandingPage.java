/*
 * Builds the UI model for a multi-view panel holding two column charts side by side. One charts
 * devices by domain and the other profiles by domain. Each chart model is given the URL of its
 * data-loading action, the URL of a landing page builder, the name "domainName" and a further
 * name, plus a PDF filter name and type. The page carries no form data: loadData returns an empty
 * string and saveData does nothing.
 */
package net.jalnero.jmp.client.action;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.client.action.prestaging.landingpage.DomainLandingPageBuilder;
import net.jalnero.jmp.client.action.profiles.landingpage.ProfileLandingPageBuilder;

public class QoSStatisticLandingPage extends JxUIModelDefBuilderAction {

	protected JxUIModel constructUIModel() throws JxException {
		
		JxPanelUIModel panelUIModel = new JxPanelUIModel("QoSStatisticPage", "Charts");
		panelUIModel.putBooleanProperty("multiview", true);	
		
		// The first chart's data comes from DevicesByDomainAction, and the second URL points to
		// the domain landing page builder.
		JxAnyChartUIModel colChartUIModel = new JxAnyChartUIModel("deviceByDomainColumnChart", 
		        JxServlet.constructActionURL(DevicesByDomainAction.class),
		        JxServlet.constructActionURL(DomainLandingPageBuilder.class), "domainName","domainMgt");
                
        colChartUIModel.setPDFFilterName("QosDomainFilter");
        colChartUIModel.setPDFFilterParamType("PARAM_STRING_TYPE");
		colChartUIModel.putStringProperty("title", "Number of Devices By Domain");
		// The chart spans x 20 to 420 (20 + width 400) and y 100 to 550.
		colChartUIModel.putNumberProperty("x",20);
		colChartUIModel.putNumberProperty("y", 100);
		colChartUIModel.putNumberProperty("width", 400);
		colChartUIModel.putNumberProperty("height", 450);
		
		panelUIModel.addChild(colChartUIModel);

		// Same layout as the first chart, but its data comes from ProfilesByDomainAction and it
		// links to the profile landing page builder.
		JxAnyChartUIModel colChartUIModel2 = new JxAnyChartUIModel("profileByDomainColumnChart", 
                JxServlet.constructActionURL(ProfilesByDomainAction.class),
                JxServlet.constructActionURL(ProfileLandingPageBuilder.class), "domainName", "qosprofileMgt");
                
        colChartUIModel2.setPDFFilterName("QosProfileFilter");
        colChartUIModel2.setPDFFilterParamType("PARAM_STRING_TYPE");
		colChartUIModel2.putStringProperty("title", "Number of Profiles By Domain");
		// Starts 40 px after the first chart ends at 420. The same y, width and height keep both
		// charts aligned.
		colChartUIModel2.putNumberProperty("x", 460);
		colChartUIModel2.putNumberProperty("y", 100);
		colChartUIModel2.putNumberProperty("width", 400);
		colChartUIModel2.putNumberProperty("height", 450);
		
		panelUIModel.addChild(colChartUIModel2);	

		return panelUIModel;
		
	}

	public String loadData() {
		
		// An empty string means there is no data to load into this page.
		return "";
		
	}

	/**
	 * Nothing on this page is saved, so submitted data is ignored.
	 */
	public void saveData(String dataString) {

	}

	protected String getUIModelDefRootName() {
		
		return "QoSStatisticLandingPage";
	}
	
}
