/*
 * Builds the modal QoS domain details window. constructUIModel reads the selected domain id from
 * the request and stores it in the web cache under "SelectedDomain". It then builds a tab panel
 * whose tabs come from the CoS tree, scheduler map tree and devices grid actions. fetchObject
 * fills a QoSDomainDetailTabPanelBean for the chosen id with the data of those same three actions,
 * and the panel's model definition is bound to that bean type. Nothing is saved.
 */
package net.jalnero.jmp.client.action.prestaging.details;

import java.util.ArrayList;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxTabPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDetailTabPanelBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DiffServDomain;

public class QoSDomainDetailViewAction extends JxFormBuilderAction
{
    
    protected static final String QOS_DETAIL = "QoS Detail";
    
    @Override
    protected JxUIModel constructUIModel()
    {
        /*
         * Remember the selected domain in the web cache so the tab actions can pick it up.
         */
        ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
        // Only the first selected value is used. With no selection the id becomes the empty
        // string, and that empty string is still written to the cache.
        String selectedDomain = selectedDataList != null && !selectedDataList.isEmpty() ? String.valueOf(selectedDataList.get(0)) : "";
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("SelectedDomain", selectedDomain);
        
        JxTabPanelUIModel tabPanel = new JxTabPanelUIModel(this.getUIModelDefRootName(), QOS_DETAIL);
        tabPanel.getUIModelDef().putBindingProperty(QoSDomainDetailTabPanelBean.class);
        tabPanel.putStringProperty("cls", "jx-window-outer-grid");
        
        tabPanel.putNumberProperty("width", 950);
        tabPanel.putNumberProperty("height", 460);
        String windowTitle = "QoS Domain Details";
        try
        {
            // The id must be numeric. An empty or non-numeric id makes Integer.parseInt throw, and
            // the catch below keeps the default title "QoS Domain Details". Any exception from the
            // domain lookup or getName has the same effect.
            DiffServDomain domain = QoSUtils.getDomainDOForSelectedDomain(Integer.parseInt(selectedDomain));

                windowTitle = " Details of Domain " + domain.getName();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        tabPanel.putStringProperty("windowTitle", windowTitle);
        
        tabPanel.putBooleanProperty("header", false);
        tabPanel.putStringProperty("showByWindowSize", "true");
        tabPanel.putBooleanProperty("modal", true);
        
        tabPanel.putStringProperty("buttonAlign", "center");

        tabPanel.putBooleanProperty("deferredRender", false);
        
        // Each tab action attaches its component to tabPanel instead of returning its own model.
        // The three calls run in this fixed order.
        QoSDomainCoSTreeViewAction CoSTab = new QoSDomainCoSTreeViewAction();
        CoSTab.constructUIModel(tabPanel);
        
        QoSDomainSchedulerMapTreeViewAction schedularMapTab = new QoSDomainSchedulerMapTreeViewAction();
        schedularMapTab.constructUIModel(tabPanel);
        
        QoSDomainDevicesGridViewAction devicesTab = new QoSDomainDevicesGridViewAction();
        devicesTab.constructUIModel(tabPanel);

        
        // The button bar holds only this OK button, which has the "dlgcancel" id.
        JxButtonUIModel ok = new JxButtonUIModel("dlgcancel", "OK", "");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { ok });
        ok.putStringProperty("cls", "jx-blue-btn");
        tabPanel.putProperty(bbar.createButtonBarProps());

        return tabPanel;
    }
    
    @Override
    protected String getUIModelDefRootName()
    {
        return "QoSDomainDetailViewAction";
    }
    
    @Override
    protected Object fetchObject(String selectedId)
    {
        // Stores the id in the cache again, because on this path it arrives as a parameter rather
        // than from the request data.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("SelectedDomain", selectedId);
        
        QoSDomainDetailTabPanelBean tabData = new QoSDomainDetailTabPanelBean();
        // The scheduler map and device data both parse selectedId as an int, so a non-numeric id
        // throws before any bean is returned. The CoS tree data takes no id.
        tabData.setTreeNodes(QoSDomainCoSTreeViewAction.getData());
        tabData.setQueuesBeans(QoSDomainSchedulerMapTreeViewAction.getData(Integer.parseInt(selectedId)));
        tabData.setDeviceBeans(QoSDomainDevicesGridViewAction.getData(Integer.parseInt(selectedId)));
        return tabData;
    }
    
    @Override
    protected Object persistsData(Object bean)
    {
        // Returns null without saving anything, so the window only displays data.
        return null;
    }
    
    /**
     * Returns the UIModelDef of the form object to bind/unbind/validate, built from the root name.
     */
    @Override
    protected JxUIModelDef getUIModelDef()
    {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
}
