/*
 * Builds a "Charts" panel holding two charts: services grouped by customer as a column chart, and
 * service requests grouped by state as a pie chart. Each chart gets a data action URL, a landing
 * page URL, a title read from ServiceUIConfiguration, a fixed position and size, and PDF filter
 * settings. loadData returns an empty string and saveData ignores its input, so the panel carries
 * no data of its own.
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
import net.jalnero.jmp.provisioning.client.action.servicerequest.chart.ServiceRequestByStateAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.ServiceRequestInventoryLandingPage;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

public class ServiceRequestLandingPageBuilder extends JxUIModelDefBuilderAction
{
    @Override
    protected JxUIModel constructUIModel() throws JxException
    {
        JxPanelUIModel panelUIModel =
            new JxPanelUIModel(getUIModelDefRootName(), "Charts");
        // Marks the panel with the multiview flag set to true.
        panelUIModel.putBooleanProperty("multiview", true);

        // Data comes from ServiceByCustomerAction, and the second URL names the service inventory
        // landing page.
        JxAnyChartUIModel colChartUIModel =
            new JxAnyChartUIModel("sicustomercolumnchart",
                JxServlet.constructActionURL(ServiceByCustomerAction.class),
                JxServlet
                    .constructActionURL(ServiceInventoryLandingPage.class),
                "customer", "serviceMgt");
        // The title is read by its configuration key on each build, so changing the property
        // changes the title without code changes.
        colChartUIModel.putStringProperty("title",
            ServiceUIConfiguration.getInstance()
                .getProperty("Statistical.Service.SIByCustomer"));
        // Both charts are 595 by 430 at y 100. This one spans x 20 to 615 and the pie starts at x
        // 645, which leaves a 30 pixel gap between them.
        colChartUIModel.putNumberProperty("x", 20);
        colChartUIModel.putNumberProperty("y", 100);
        colChartUIModel.putNumberProperty("width", 595);
        colChartUIModel.putNumberProperty("height", 430);
        colChartUIModel.setPDFFilterName("CustomerFilter");
        colChartUIModel.setPDFFilterParamType("PARAM_STRING_TYPE");
        panelUIModel.addChild(colChartUIModel);

        // Data comes from ServiceRequestByStateAction, and the second URL names the service
        // request inventory landing page.
        JxAnyChartUIModel pieChartUIModel =
            new JxAnyChartUIModel("srstatespiechart",
                JxServlet.constructActionURL(ServiceRequestByStateAction.class),
                JxServlet.constructActionURL(ServiceRequestInventoryLandingPage.class),
                "status", "serviceOrderMgt");
        pieChartUIModel.putStringProperty("title",
            ServiceUIConfiguration.getInstance()
                .getProperty("Statistical.Service.SRByState"));
        pieChartUIModel.putNumberProperty("x", 645);
        pieChartUIModel.putNumberProperty("y", 100);
        pieChartUIModel.putNumberProperty("width", 595);
        pieChartUIModel.putNumberProperty("height", 430);
        pieChartUIModel.setPDFFilterName("StateFilter");
        // The pie chart's PDF filter uses the service request state parameter type, while the
        // column chart uses a plain string type.
        pieChartUIModel.setPDFFilterParamType("PDF_PARAM_SERVICEREQ_STATE");
        panelUIModel.addChild(pieChartUIModel);

        return panelUIModel;
    }

    @Override
    public String loadData()
    {
        // Do Nothing here
        return "";
    }

    @Override
    public void saveData(String dataString)
    {
        // Do nothing here
    }

    @Override
    protected String getUIModelDefRootName()
    {
        // The name under which this panel's model definition is built.
        return "ServiceRequestLandingPage";
    }
}
