/*
 * Builds the layout for a domain discovery status view: a multiview root panel holding one form
 * panel with three charts and a callout button. constructUIModel creates the root and hands it to
 * createDiscoveryStatusPanel, which returns early, leaving the root empty, when the job manager
 * service cannot be found. Each chart is given the action URL of a data-loading class, so its
 * figures are fetched later by that action rather than computed here. An ApiContext is kept in the
 * current web cache under a key built from the request's sub-event id; setApiContext creates and
 * stores it on first use, and getApiContext reads it back.
 */
package net.jalnero.jmp.client.action.prestaging.discovery;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.client.action.jobdisplay.DomainDiscoveryJobStatusReportBuilder;
import net.jalnero.jmp.client.action.prestaging.landingpage.DomainLandingPageBuilder;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class DomainDiscoveryChartBuilder extends JxUIModelDefBuilderAction {
    /**
     * Passed to all three charts as their ribbon task name, alongside the "domainParameter"
     * argument.
     */
    public static final String RIBBONTASKNAME_DOMAINDISCOVERY = "domainMgt";

    @Override
    protected JxUIModel constructUIModel() throws JxException {
        final JxPanelUIModel panelUIModel = new JxPanelUIModel("DomainDiscoveryResultChart", "Charts");
        // Marks the root as a multiview container; the child form panel supplies its title through
        // multiViewTitle.
        panelUIModel.putBooleanProperty("multiview", true);

        //discovery job activity result status summary
        createDiscoveryStatusPanel(panelUIModel);

        return panelUIModel;
    }

    protected void createDiscoveryStatusPanel(final JxPanelUIModel panelUIModel) {
        MonitorableTaskInstanceManagedObject jobInfo = null;
        JobManager jobManager = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB");
        // Without the job manager nothing is added, so the view shows only the empty root panel.
        if (jobManager == null) return;

        ApiContext ctx = getApiContext();
        // Ensures a context exists for this screen; the first call stores a new ApiContext that
        // later requests with the same sub-event id will find.
        if ( ctx == null) {
            ctx = setApiContext(null);
        }
        final JxFormPanelUIModel discoveryStatusPanelUIModel = new JxFormPanelUIModel("DomainDiscoveryStatusPanel");
        discoveryStatusPanelUIModel.putStringProperty("multiViewTitle", "Domain Discovery Status");
        // Position and size of the status panel in the multiview; the charts inside are 500 wide
        // so they fit within its 550 width.
        discoveryStatusPanelUIModel.putNumberProperty("x", 300);
        discoveryStatusPanelUIModel.putNumberProperty("y", 5);
        discoveryStatusPanelUIModel.putNumberProperty("width", 550);
        discoveryStatusPanelUIModel.putNumberProperty("height", 600);

        panelUIModel.addChild(discoveryStatusPanelUIModel);
        // Only this chart is given a second action URL, for DomainLandingPageBuilder; the device
        // and interface charts pass null in that position.
        JxAnyChartUIModel DomainsChartUIModel = new JxAnyChartUIModel("domainDiscoveryDomainChart",
            JxServlet.constructActionURL(DomainDiscoveryDomainsChartAction.class),
            JxServlet.constructActionURL(DomainLandingPageBuilder.class),
                                             "domainParameter", RIBBONTASKNAME_DOMAINDISCOVERY);
        DomainsChartUIModel.putNumberProperty("width", 500);
        DomainsChartUIModel.putNumberProperty("height", 175);
        discoveryStatusPanelUIModel.addChild(DomainsChartUIModel);

        JxAnyChartUIModel devicesChartUIModel = new JxAnyChartUIModel("domainDiscoveryDevicesChart",
            JxServlet.constructActionURL(DomainDiscoveryResultsStatusAction.class),
            null, "domainParameter", RIBBONTASKNAME_DOMAINDISCOVERY);
		devicesChartUIModel.putNumberProperty( "width", 500 );
		devicesChartUIModel.putNumberProperty( "height", 225 );
        discoveryStatusPanelUIModel.addChild(devicesChartUIModel);
        JxAnyChartUIModel interfacesChartUIModel = new JxAnyChartUIModel("domainDiscoveryInterfacesChart",
            JxServlet.constructActionURL(DomainDiscoveryInterfacesChartAction.class),
            null, "domainParameter", RIBBONTASKNAME_DOMAINDISCOVERY);
		interfacesChartUIModel.putNumberProperty( "width", 500 );
		interfacesChartUIModel.putNumberProperty( "height", 225 );
        discoveryStatusPanelUIModel.addChild(interfacesChartUIModel);

        // The button carries the detail report builder's action URL and is rendered as a
        // jxCalloutButton with underline style.
        final String detailReportUIBuilder = JxServlet.constructActionURL(DomainDiscoveryJobStatusReportBuilder.class);
        JxButtonUIModel detailReportButton = new JxButtonUIModel("callout", "View Detailed Report", detailReportUIBuilder);
        detailReportButton.setStyleButton( "underline" );
        detailReportButton.putStringProperty("xtype", "jxCalloutButton");
        discoveryStatusPanelUIModel.addChild(detailReportButton);
    }

    /**
     * Ignores the data passed in; this builder stores nothing.
     */
    public void saveData(String dataString) {}

    public String loadData() {return "";}

    @Override
    protected String getUIModelDefRootName() {
        // Same name as the id of the root panel built in constructUIModel.
        return "DomainDiscoveryResultChart";
    }
    /**
     * A null argument is replaced with a new ApiContext; either way the context is stored under
     * the per-screen key and returned. For sub-event id "s1" the key is
     * "s1_DomainDiscoveryChartBuilder", so separate screens keep separate contexts.
     */
    protected ApiContext setApiContext(ApiContext ctx) {
        if (ctx == null) {
            ctx = new ApiContext();
        }
        String screenId = getRequest().getEvent().getSubEventId();
        String ctxAttr = screenId + "_DomainDiscoveryChartBuilder";
        JxServlet.getCurrentJxWebCache().setAttribute(ctxAttr, ctx);
        return ctx;
    }
    /**
     * Reads the context stored by setApiContext for this screen and returns null if none has been
     * stored yet, which is how createDiscoveryStatusPanel decides to create one.
     */
    protected ApiContext getApiContext() {
        String screenId = getRequest().getEvent().getSubEventId();
        String ctxAttr = screenId + "_DomainDiscoveryChartBuilder";
        return (ApiContext)JxServlet.getCurrentJxWebCache().getAttribute(ctxAttr);
    }
}
