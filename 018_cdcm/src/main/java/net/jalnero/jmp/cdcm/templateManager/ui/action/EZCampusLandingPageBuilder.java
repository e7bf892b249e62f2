/*
 * Builds the campus design landing page: a multiview panel holding one column chart of port
 * profile distribution, placed at 20,100 and sized 450 by 550. The chart's data comes from
 * EZCampusPortProfileDistributionWidget, and loadData and saveData do nothing.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.server.JxServlet;

public class EZCampusLandingPageBuilder extends JxUIModelDefBuilderAction {
    

    protected JxUIModel constructUIModel() throws JxException {
    	JxPanelUIModel panelUIModel = new JxPanelUIModel("EZCampusDesignLandingPage", "Charts");
    	panelUIModel.putBooleanProperty("multiview",true);
    	 	
	  	// The second URL points back to this builder; "name" and "PortProfileMgt" are passed to
	  	// the chart model as given.
	  	JxAnyChartUIModel colChartUIModel2 = new JxAnyChartUIModel("portprofiledistributionchart", JxServlet.constructActionURL(EZCampusPortProfileDistributionWidget.class),
	  			JxServlet.constructActionURL(EZCampusLandingPageBuilder.class), "name", "PortProfileMgt");
	  	colChartUIModel2.setPDFFilterName("ProfileNameFilter");
	    colChartUIModel2.putStringProperty("title", "Port Profile Distribution");
	    colChartUIModel2.putNumberProperty("x",20);
	    colChartUIModel2.putNumberProperty("y",100);
	    colChartUIModel2.putNumberProperty("width",450);
	    colChartUIModel2.putNumberProperty("height",550);
	    panelUIModel.addChild(colChartUIModel2);	
	    
	    return panelUIModel;
    }

    public String loadData() {
        return "";
    }

    public void saveData(String dataString) {
        return;
    }
	protected String getUIModelDefRootName() {
		// This is the same string used as the panel name in constructUIModel.
		return "EZCampusDesignLandingPage";
	}    
}
