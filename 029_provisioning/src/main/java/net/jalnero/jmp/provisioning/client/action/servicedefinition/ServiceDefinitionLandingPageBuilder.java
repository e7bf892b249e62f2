package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.chart.ServiceDefinitionByServiceInstanceAction;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.chart.ServiceDefinitionByStateAction;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage.ServiceDefinitionInventoryLandingPageLoadAction;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.ServiceInventoryLandingPageLoadAction;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

/**
 * Create all the UI Element that needs to be displayed on the Service Definition Landing Page
 */

public class ServiceDefinitionLandingPageBuilder extends JxUIModelDefBuilderAction
{

    protected JxUIModel constructUIModel() throws JxException
    {

        // Create a panel to hold all the UI model,
        JxPanelUIModel panelUIModel = new JxPanelUIModel("ServiceDefinitionLandingPage", "Charts");

        // Specify that the panel holds multiple UI Model/Component
        panelUIModel.putBooleanProperty("multiview", true);

        // Create Bar Chart UI Model - Service Definition By Service Instance Column Chart
        JxAnyChartUIModel colChartUIModel = new JxAnyChartUIModel("sdsrcolumnchart", JxServlet
                .constructActionURL(ServiceDefinitionByServiceInstanceAction.class), JxServlet
                .constructActionURL(ServiceInventoryLandingPageLoadAction.class), "policy", "serviceMgt");
        // label for bar chart
        colChartUIModel.putStringProperty("title", ServiceUIConfiguration.getInstance()
                .getProperty("Statistical.Design.DefinitionByService"));
        // Set the start X-coordinate and Y-coordinate, and the width and height
        colChartUIModel.putNumberProperty("x", 20);
        // Both charts start at y 100 and are 595 wide and 430 tall, so they sit side by side in
        // one row.
        colChartUIModel.putNumberProperty("y", 100);
        colChartUIModel.putNumberProperty("width", 595);
        colChartUIModel.putNumberProperty("height", 430);
        // The PDF export uses this filter name and parameter type for this chart. The pie chart
        // uses its own pair.
        colChartUIModel.setPDFFilterName("PolicyFilter");
        colChartUIModel.setPDFFilterParamType("PARAM_STRING_TYPE");
        panelUIModel.addChild(colChartUIModel);

        // Service Definition State (Service Definition State - Pie-Chart)
        JxAnyChartUIModel pieChartUIModel = new JxAnyChartUIModel("sdstatespiechart", JxServlet
                .constructActionURL(ServiceDefinitionByStateAction.class), JxServlet
                .constructActionURL(ServiceDefinitionInventoryLandingPageLoadAction.class), "state",
                "serviceDefinitionMgt");
        pieChartUIModel.putStringProperty("title", ServiceUIConfiguration.getInstance().getProperty(
                "Statistical.Design.ServiceDefinitionByState"));
        // Set the start X-coordinate and Y-coordinate, and the width and height
        pieChartUIModel.putNumberProperty("x", 645);
        pieChartUIModel.putNumberProperty("y", 100);
        pieChartUIModel.putNumberProperty("width", 595);
        pieChartUIModel.putNumberProperty("height", 430);
        pieChartUIModel.setPDFFilterName("StateFilter");
        pieChartUIModel.setPDFFilterParamType("PDF_PARAM_SERVICEDEF_STATE");
        panelUIModel.addChild(pieChartUIModel);

        return panelUIModel;
    }

    public String loadData()
    {
        // Returns an empty string because the page only holds charts, and each chart loads its own
        // data through its action URL.
        return "";
    }

    public void saveData(String dataString)
    {

    }

    protected String getUIModelDefRootName()
    {
        // This name matches the panel id given in constructUIModel.
        return "ServiceDefinitionLandingPage";
    }

}
