/*
 * Builds a modal, read-only popup listing network functional audit results per device for one
 * service instance. loadData strips brackets from the event source and stores the instance id in
 * the web cache under INSTANCE_ID before loading the store. fetchObjectList reads that cache entry
 * back and returns an empty list when none is set, so the id has to be stored first. Each result
 * becomes a tree-detail node whose style marks it up or down.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.grid.JxTreeDetailBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.tree.JxTreeDetailBean;
import net.jalnero.common.client.model.tree.JxTreeDetailPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceFunctionalAuditResult;

/**
 * FunctionalAuditResultBuilder builds the Functional Audit Results dialog and populates its store
 * with the network functional audit results of the selected service instance.
 */
public class FunctionalAuditResultBuilder extends JxTreeDetailBuilderAction
{

    /**
     * Cache key shared between loadData, which writes it, and fetchObjectList, which reads it.
     */
    public static final String INSTANCE_ID = "functional_audit_instance_id";

    protected JxUIModel constructUIModel()
    {
        JxTreeDetailPanelUIModel uiModel = new JxTreeDetailPanelUIModel(
                getUIModelDefRootName());

        uiModel.putBindingProperty(JxTreeDetailBean.class);
        uiModel.putBooleanProperty("dlgPopup", true);
        uiModel.putBooleanProperty("modal", true);
        uiModel.putBooleanProperty("readOnly", true);
        uiModel.putStringProperty("windowTitle", "Functional Audit Results");
        uiModel.putStringProperty("bodyStyle", "padding: 0px 00px 0px 0px;");
        uiModel.putBooleanProperty("header", false);
        uiModel.putNumberProperty("height", 330);
        uiModel.putNumberProperty("width", 700);

        // The proxy URL is built from this action class, so store requests from the dialog are
        // addressed to this builder.
        uiModel.setHttpProxyUrl(JxServlet
                .constructActionURL(this.getClass()));

        return uiModel;
    }

    protected Object persistsData(Object bean)
    {
        return null;
    }

    protected String getUIModelDefRootName()
    {
        return "View_FunctionalAuditResults";
    }

    protected JxUIModelDef getUIModelDef()
    {
        // When the event carries custom parameters they replace the cached "customParameters"
        // entry. Otherwise any earlier entry stays.
        HashMap map = getRequest().getEvent().getCustomParameters();
        if (map != null)
        {
            JxAbstractServlet.getCurrentJxWebCache().setAttribute(
                    "customParameters", map);
        }
        return getUIModelDef(getUIModelDefRootName(), true);
    }

    protected List fetchObjectList()
    {
        String data = (String) JxAbstractServlet.getCurrentJxWebCache()
                .getAttribute(INSTANCE_ID);
        List<NetworkServiceFunctionalAuditResult> faresult = null;
        List<JxTreeDetailBean> nodeList = new ArrayList<JxTreeDetailBean>();
        // With no instance id the service is not called and the dialog shows no nodes.
        if (data == null || data.length()==0)
        {
            return nodeList;
        }

        try
        {
            faresult = getServiceInventoryManager()
                    .getNetworkFunctionalAuditResults(
                            new Identifier(Integer.parseInt(data)));

            for (int i = 0; i < faresult.size(); i++)
            {
                NetworkServiceFunctionalAuditResult na = faresult.get(i);
                String result = na.getDetails();
                String deviceName = na.getDeviceName();
                // The two leading line breaks come before the device's details text in the node.
                String displayString = "\n\n"+result;
                    
                // Only a status equal to AuditStatus.SUCCEED's text, ignoring case, gets the up
                // style. Any other status gets down.
                if(na.getStatus().compareToIgnoreCase(AuditStatus.SUCCEED.toString())==0)
                {
                    nodeList.add(new JxTreeDetailBean(deviceName, displayString,
                        "jx-treedetail-up"));
                }
                else
                {
                    nodeList.add(new JxTreeDetailBean(deviceName, displayString,
                        "jx-treedetail-down"));                    
                }
            }

        }
        catch (Exception exp)
        {
            // Any failure, such as a non-numeric id, a null manager or a null status, is only
            // printed. Nodes added before it are still returned.
            exp.printStackTrace();
        }

        return nodeList;

    }

    /**
     * Looks up the service by name on each call. On failure it prints the trace and returns null.
     */
    private ServiceInventoryManager getServiceInventoryManager()
    {
        ServiceInventoryManager siMgr = null;
        try
        {
            siMgr = (ServiceInventoryManager) JxServiceLocator
                    .lookup("ServiceInventoryManagerEJB");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return siMgr;
    }

    public String loadData()
    {
        JxActionRequest req = getRequest();

        String subEventId = req.getEvent().getSubEventId();
        String data = req.getEvent().getSource() != null ? req.getEvent()
                .getSource().toString() : "";

        // An empty source leaves any id stored by an earlier request in the cache.
        if (data != null && data.length()!=0)
        {
            // Example: "[17]" becomes " 17 " and then "17" after trim. A multi-value source such
            // as "[17, 18]" keeps its comma and later fails to parse as an integer.
            data = data.replace('[', ' ');
            data = data.replace(']', ' ');
            data = data.trim();
            JxAbstractServlet.getCurrentJxWebCache().setAttribute(INSTANCE_ID,
                    data);
        }

        return loadStoreData(subEventId);
    }

}
