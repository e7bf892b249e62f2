/*
 * Builds a fit-layout panel holding one column chart of services per customer for a dashboard
 * gadget. The chart takes its URLs from ServiceByCustomerAction and the service inventory landing
 * page. loadData and saveData carry no state, so the gadget has nothing to persist.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.ServiceInventoryLandingPage;
import net.jalnero.jmp.provisioning.client.action.servicerequest.chart.ServiceByCustomerAction;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

public class ServicesByCustomerGadgetBuilder extends JxUIModelDefBuilderAction {
    
    @Override
    protected JxUIModel constructUIModel() throws JxException {
        JxPanelUIModel panelUIModel = new JxPanelUIModel("ServicesByCustomerGadget", "Charts");
        panelUIModel.putStringProperty("layout", "fit");
        
        // The two action URLs are built from ServiceByCustomerAction and
        // ServiceInventoryLandingPage, in that order. The 'customer' and 'serviceMgt' strings are
        // handed unchanged to the chart model.
        JxAnyChartUIModel colChartUIModel = new JxAnyChartUIModel("sicustomercolumnchartgadget",
                JxServlet.constructActionURL(ServiceByCustomerAction.class),
                JxServlet.constructActionURL(ServiceInventoryLandingPage.class),
                "customer", "serviceMgt");
        // The title is looked up in ServiceUIConfiguration under a key rather than fixed here, so
        // changing the text needs no code change.
        colChartUIModel.putStringProperty("title", 
                ServiceUIConfiguration.getInstance().getProperty("Statistical.Service.SIByCustomer"));
        colChartUIModel.setPDFFilterName("CustomerFilter");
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
        // Matches the panel id given in constructUIModel.
        return "ServicesByCustomerGadget";
    }

}
