/*
 * Builds the panel where the user picks a published service definition for a new service order. If
 * the network inventory returns no PE devices, it builds a troubleshooting dialog instead that
 * offers to start role discovery. constructUIModel checks for devices first. It uses the base
 * landing page only when at least one is found. The overridden methods supply the grid columns,
 * the image chooser fields, the Next and Cancel buttons and the proxy URLs. getUIModelDef stores
 * the built model definition in the current web cache under the shared root name. The load action
 * reads it back from there, and cleanUp removes it.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.prestagedevice.PrestageDeviceResultsLandingPageBuilder;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionDetailsBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage.ServiceDefinitionInventoryLandingPageSearchHintAction;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage.ServiceDefinitionInventorySummaryBuilder;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

import org.apache.log4j.Logger;

/**
 * Landing page for choosing the service definition of a service order. When no
 * PE device exists, a prompt to launch role discovery is shown instead.
 */
public class ServiceOrderServiceDefinitionChooser extends JxLandingPageBuilderAction
{
    public ServiceOrderServiceDefinitionChooser()
    {
    }

    private static Logger logger =
        Logger.getLogger(ServiceOrderServiceDefinitionChooser.class);

    /**
     * Search hints come from the service definition inventory's hint action, so searching here
     * works the same way as in that inventory page.
     */
    protected String getSearchHttpProxy()
    {
        return JxServlet
            .constructActionURL(ServiceDefinitionInventoryLandingPageSearchHintAction.class);
    }

    /**
     * Grid data comes from ServiceOrderServiceDefinitionChooserLoadAction, which returns only
     * published definitions of its type.
     */
    protected String getStoreHttpProxy()
    {
        return JxServlet
            .constructActionURL(ServiceOrderServiceDefinitionChooserLoadAction.class);
    }

    protected String getViewTitle()
    {
        return "Select Service Definition";
    }

    /**
     * Builds the schema under "GridPanel" first and then binds each column to a path under that
     * schema's collection node. The columns therefore depend on the fields that
     * createSvcDefnCollectionRootSchema defines.
     */
    protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel)
    {
        final JxLandingPageGridUIModel uiModel =
            new JxLandingPageGridUIModel("GridPanel", containerUIModel); // must
                                                                        // set
                                                                        // id
                                                                        // for
                                                                        // UI
                                                                        // component

        PrUISchemaUtils.createSvcDefnCollectionRootSchema("GridPanel",
            uiModel.getUIModelDef());
        // The collection node is looked up only after the schema helper has filled this
        // definition, so that the marker child exists.
        final JxUIModelDef rootDataSchema = uiModel.getUIModelDef();

        final JxUIModelDef collectionNode =
            rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // The Id path keys each grid row, and createImageView binds the same path as the chooser's
        // record id.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

        // Sorting is requested from the server. State, Service Type and Created By are then marked
        // unsortable, which leaves Name open to sorting.
        uiModel.setRemoteSort(true);
        uiModel.setBindingMOClass(ServiceDefinition.class);

        // Checkbox selection is turned off, so the grid does not offer multi-row checkbox picking.
        uiModel.putBooleanProperty("checkBoxSelection", false);

        JxGridColumnConfig stateColumn =
            new JxGridColumnConfig("State",
                getSchemaPath(collectionNode, "State"));
        uiModel.appendColumn(stateColumn);
        // The renderer is passed as the name of a client-side function, so it must exist in the
        // browser scripts.
        stateColumn
            .setAttribute("renderer", "Jx.JxCustomRendererProvisioning.colorStatus");
        stateColumn.setAttribute("sortable",
            JxUIModel.createConditionValueProperty(false));

        JxGridColumnConfig namecolumn =
            new JxGridColumnConfig("Name",
                getSchemaPath(collectionNode, "Name"));
        uiModel.appendColumn(namecolumn);
        JxGridColumnConfig serviceTypeColumn =
            new JxGridColumnConfig("Service Type",
                getSchemaPath(collectionNode, "Type"));
        uiModel.appendColumn(serviceTypeColumn);
        serviceTypeColumn.setAttribute("sortable",
            JxUIModel.createConditionValueProperty(false));
        JxGridColumnConfig createdByColumn =
            new JxGridColumnConfig("Created By",
                getSchemaPath(collectionNode, "CreatedBy"));
        uiModel.appendColumn(createdByColumn);
        createdByColumn.setAttribute("sortable",
            JxUIModel.createConditionValueProperty(false));
        JxGridColumnConfig columnConfig =
            new JxGridColumnConfig("Created Date", "CreatedDate",
                getSchemaPath(collectionNode, "CreatedDate"));
        
        // The client-side date renderer shows values as month/day/four-digit year.
        columnConfig
            .setAttribute("renderer", "Ext.util.Format.dateRenderer('m/d/Y')");
        // Supplies the ImageName field that createImageView binds as each record's image id.
        uiModel
            .appendColumn(new JxGridColumnConfig(
                "ImageName",
                getSchemaPath(collectionNode, "ImageName"),
                true, false));

        // Only the name column is passed as a display column. The anonymous list can read
        // namecolumn because the variable is never reassigned, which makes it effectively final.
        addDisplayColumns(uiModel, new ArrayList<JxGridColumnConfig>()
        {
            {
                add(namecolumn);

            }
        });

        return uiModel;

    }

    @Override
    protected String getUIModelDefRootName()
    {
        // The load action uses the same root name to find this page's cached definition, so the
        // two strings must match.
        return "ServiceOrderServiceDefinitionChooser";
    }

    @Override
    protected String getSummaryViewActionProxy()
    {
        return JxServlet
            .constructActionURL(ServiceDefinitionInventorySummaryBuilder.class);
    }

    @Override
    protected String getDetailViewActionProxy()
    {
        return JxServlet
            .constructActionURL(ServiceDefinitionDetailsBuilderAction.class);
    }

    @Override
    protected boolean showDetailViewInDialog()
    {
        // Details of a selected definition open in a dialog through
        // ServiceDefinitionDetailsBuilderAction.
        return true;
    }

    /**
     * Takes the container definition's first child as the grid schema and reads its collection
     * node. The record id, the two titles (Name and Type) and the image field use the same paths
     * as the grid columns, so both views read one store.
     */
    @Override
    protected ImageChooserUIModel createImageView(JxUIModel containerUIModel)
    {

        final ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");
        final JxUIModelDef rootDataSchema =
            containerUIModel.getUIModelDef().getChild(0);

        final JxUIModelDef collectionNode =
            rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
        chooser.setStoreRecTitles(new String[] {
            getSchemaPath(collectionNode, "Name"),
            getSchemaPath(collectionNode, "Type") });
        chooser.setStoreRecImgId(getSchemaPath(collectionNode, "ImageName"));

        return chooser;

    }

    @Override
    protected JxUIModel constructUIModel()
    {
        // isPEDeviceExist can throw JxException when the inventory lookup fails. Neither page is
        // built in that case.
        if (isPEDeviceExist())
        {
            JxUIModel panelUIModel = super.constructUIModel();
            // Shown as an embedded landing page, with the closeParentWindow flag set to true.
            panelUIModel.setXType("ilp.jxEmbeddedLandingPage");
            panelUIModel.putBooleanProperty("closeParentWindow", true);
            return panelUIModel;
        }
        else
        {
            return constructWarningUI();
        }
    }

    @Override
    protected void createCenterPanel(JxLandingPageUIModel uiModel)
    {
        // The base class builds the center panel first, so its model can be fetched below and
        // given the button bar.
        super.createCenterPanel(uiModel);

        JxUIModel panelUIModel = uiModel.getCenterPanelUIModel();
        panelUIModel.putStringProperty("buttonAlign", "right");
        // Next posts to ServiceOrderAddGraphBuilderAction. Cancel has an empty URL, so it has no
        // server action.
        JxButtonUIModel next =
            new JxButtonUIModel("stepgrid", "Next", JxServlet
                .constructActionURL(ServiceOrderAddGraphBuilderAction.class));
        next.setStyleButton("next");
        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.setStyleButton("cancel");
        final JxButtonBarUIModel bbar =
            new JxButtonBarUIModel(new JxButtonUIModel[] { next, cancel });

        panelUIModel.putProperty(bbar.createButtonBarProps());

    }

    @Override
    protected JxUIModel createQuicklookPanel()
    {
        JxUIModel quickLookPanel = super.createQuicklookPanel();
        // Hides the quick-look panel's top toolbar but keeps the rest that the base class builds.
        quickLookPanel.putBooleanProperty("tbarHide", true);
        return quickLookPanel;
    }

    /**
     * Builds a 525 by 150 form titled Troubleshoot. Its label asks whether to run role discovery,
     * and its Discover Roles button targets PrestageDeviceResultsLandingPageBuilder.
     */
    private JxUIModel constructWarningUI()
    {
        JxFormPanelUIModel containerUIModel =
            new JxFormPanelUIModel(getUIModelDefRootName(), "RoleDiscoveryLaunchConfirm");
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle",
            "padding: 10px 20px 5px 20px; background-color:transparent;");
        containerUIModel.setSize(525, 150);
        containerUIModel.putStringProperty("windowTitle", "Troubleshoot");
        containerUIModel.putStringProperty("showByWindowSize", "true");
        containerUIModel.putStringProperty("showWindowTitle", "true");
        JxLabelUIModel label =
            new JxLabelUIModel(
                "RoleDiscoveryLaunchConfirm",
                "To provision services, NPE device roles must be assigned. Do you want to launch NPE role discovery to assign NPE roles to devices?");
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild(label);
        JxButtonUIModel submit =
            new JxButtonUIModel("uiconstruct", "Discover Roles", JxServlet
                .constructActionURL(PrestageDeviceResultsLandingPageBuilder.class));
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        submit.setStyleButton("blue");
        cancel.setStyleButton("cancel");
        final JxButtonBarUIModel bbar =
            new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });

        containerUIModel.putProperty(bbar.createButtonBarProps());

        return containerUIModel;
    }

    /**
     * Checks whether any PE device exists.
     */
    private boolean isPEDeviceExist()
    {
        List<PEDevice> devices = null;
        // Asks for only the first page (page 0) of up to 25 devices, because only whether the list
        // is empty matters.
        PagingContext apictx = new PagingContext();
        apictx.setPagingForward();
        apictx.setPageSize(25);
        apictx.setPageNumber(0);
        try
        {

            // The inventory manager is looked up by its registered name
            // "NetworkInventoryManagerEJB" on every call.
            NetworkInventoryManager ninv =
                (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");

            devices = ninv.getAllPEDevices(apictx);
            if (devices.isEmpty())
            {
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            // Any failure, including a failed lookup or a null device list, is printed and
            // rethrown as JxException with ERR_PE_NONE_EXIST. The user sees an error, not the role
            // discovery dialog.
            e.printStackTrace();
            throw new JxException("", ProvMessageCode.ERR_PE_NONE_EXIST, new Object[0]);
        }

    }

    @Override
    protected JxUIModelDef getUIModelDef()
    {
        // Caches the definition under the root name.
        // ServiceOrderServiceDefinitionChooserLoadAction reads this entry in fetchObjectList and
        // getStoreUIModelDef, so this method must run before the grid loads.
        JxUIModelDef uiModelDef =
            super.getUIModelDef(getUIModelDefRootName(), true, false);
        JxAbstractServlet.getCurrentJxWebCache()
            .setAttribute(getUIModelDefRootName(), uiModelDef);
        return uiModelDef;
    }

    @Override
    protected void cleanUp(String eventData)
    {
        super.cleanUp(eventData);
        // Removes the cached definition after the base cleanup. Later store requests in this web
        // cache will then not find it.
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName());
    }
}
