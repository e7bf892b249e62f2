/*
 * Builds a fit-layout panel with one column chart of services per PE device for a dashboard
 * gadget. Chart data comes from PEDeviceByServicesAction. The second URL points at
 * ServiceInventoryLandingPageLoadAction rather than the landing page used by the customer gadget.
 * Nothing is loaded or saved.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.prestagedevice.chart.PEDeviceByServicesAction;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.ServiceInventoryLandingPageLoadAction;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

public class ServicesByDeviceGadgetBuilder extends JxUIModelDefBuilderAction {
    @Override
    protected JxUIModel constructUIModel() throws JxException {
        JxPanelUIModel panelUIModel = new JxPanelUIModel("ServicesByDeviceGadget", "Charts");
        panelUIModel.putStringProperty("layout", "fit");
        
        // The model receives 'name' and 'serviceMgt' unchanged, in the places the customer gadget
        // fills with 'customer' and 'serviceMgt'.
        JxAnyChartUIModel colChartUIModel = new JxAnyChartUIModel("pesrcolumnchartgadget", 
                JxServlet.constructActionURL(PEDeviceByServicesAction.class),
                JxServlet.constructActionURL(ServiceInventoryLandingPageLoadAction.class),
                "name", "serviceMgt");
        // The title text comes from the Statistical.PreStaging.PEDeviceByService configuration
        // key.
        colChartUIModel.putStringProperty("title",
                ServiceUIConfiguration.getInstance().getProperty("Statistical.PreStaging.PEDeviceByService"));
        // PDF export filters on PE name, passed as a string parameter.
        colChartUIModel.setPDFFilterName("PENameFilter");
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
        return "ServicesByDeviceGadget";
    }
}
