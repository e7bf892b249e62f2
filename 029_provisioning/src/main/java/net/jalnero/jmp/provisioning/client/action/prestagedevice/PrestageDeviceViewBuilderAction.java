/*
 * Serves a form for reviewing and changing the device results of a prestage discovery job. The
 * form holds a paged grid whose store requests come back to this action. loadStoreData loads one
 * page from PreStageDeviceManager for the job cached under "tmpPreStageDeviceJobInfo" and keeps
 * that page in the web cache as "tmpPreStageDeviceModify". When the user pages or submits, the
 * cached page and any cached "tmpPreStageDeviceExclude" list are written back to the manager. Each
 * page's edits are therefore saved before the next page replaces the cache. The web cache
 * attributes are the only state shared between requests.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PreStageDeviceSummary;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PrestageDeviceViewBuilderAction extends JxGridBuilderAction {

    /**
     * Builds a form container bound to PreStageDeviceSummary. Inside it sits a grid of six columns
     * whose data paths come from the prestage device collection schema.
     */
    protected JxUIModel constructUIModel() {
        JxFormPanelUIModel containerUIModel =
                new JxFormPanelUIModel(getUIModelDefRootName(),
                        "Modify Pre-Stage Devices for MPLS ");
        containerUIModel.putBindingProperty(PreStageDeviceSummary.class);

        // Display Device List
        JxGridUIModel uiModel =
                new JxGridUIModel("PreStageDeviceList", "Modify System Recommended Role Assigment");
        // Parents the grid's definition under the container's, so grid data paths resolve beneath
        // the form root.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());

        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putBooleanProperty("bbarRequired", true);
        uiModel.putStringProperty("anchor", "100%");
        uiModel.putNumberProperty("colspan", 3);
        uiModel.putNumberProperty("height", 350);
        uiModel.setReturnOnlySelected(true);

        // The grid asks for its first page as soon as it renders. It does so through the proxy URL
        // set below, which lands in loadStoreData.
        uiModel.putBooleanProperty("loadOnRender", true);
        
        PrUISchemaUtils.createPreStageDeviceCollectionRootSchema("Pre-Stage Device Summary View",
                uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // Each column reads its path from the per-row collection node. The child names used below
        // must match the names the schema utility created on that node.
        JxUIModelDef collectionNode =
                rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

        uiModel.appendColumn(new JxGridColumnConfig("Device ID",
                collectionNode.getChild("DeviceID").getSchemaPath(), true));
        uiModel.appendColumn(new JxGridColumnConfig("Device Name",
                collectionNode.getChild("DeviceName").getSchemaPath()));
        uiModel.appendColumn(new JxGridColumnConfig("IP Address",
                collectionNode.getChild("ManagementIpAddress").getSchemaPath()));
        uiModel.appendColumn(new JxGridColumnConfig("Role", collectionNode.getChild("Role")
                .getSchemaPath()));
        uiModel.appendColumn(new JxGridColumnConfig("Type", collectionNode.getChild("DeviceFamily")
                .getSchemaPath()));
        uiModel.appendColumn(new JxGridColumnConfig("Loopback Interface", collectionNode
                .getChild("LoopbackInterface").getSchemaPath()));

        containerUIModel.addChild(uiModel);
        addTopBarButton(uiModel);

        // button Bar
        JxButtonUIModel submit = new JxButtonUIModel("refreshsubmit", "Modify", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");

        JxButtonUIModel close = new JxButtonUIModel("cancel", "Cancel", "");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {submit, close});
        containerUIModel.putProperty(bbar.createButtonBarProps());

        return containerUIModel;
    }

    /**
     * Adds grid top-bar buttons whose enabled state tracks the current row selection.
     */
    private void addTopBarButton(JxGridUIModel gridUIModel) {
        JxButtonUIModel editButton =
            new JxButtonUIModel("grid", "Edit", JxServlet
                .constructActionURL(ModifyPrestageDeviceBuilderAction.class));
        editButton.setDisabled(true);
        // Edit is disabled whenever the selection count is not 1. For example, with 2 rows
        // selected Edit stays disabled, and with exactly 1 row it becomes enabled.
        editButton.setAssociation(gridUIModel, "getSelectionModel", "selectionchange",
            "setDisabled", "ne", new Object[] {
                new JxUIModelProperty[] {
                    JxUIModelProperty.createStringProperty("method", "getCount", null, false) },
                JxUIModelProperty.createNumericProperty("value", 1, null, false) });
        gridUIModel.addTopBarButton(editButton);

        JxButtonUIModel excludeButton =
            new JxButtonUIModel("dlgform", "Exclude", JxServlet
                .constructActionURL(PreStageDeviceDeleteConfirmBuilderAction.class));
        excludeButton.setDisabled(true);
        // Exclude is disabled only while the selection count is 0, so it works for one or many
        // selected rows.
        excludeButton.setAssociation(gridUIModel, "getSelectionModel", "selectionchange",
            "setDisabled", "eq", new Object[] {
                new JxUIModelProperty[] {
                    JxUIModelProperty.createStringProperty("method", "getCount", null, false) },
                JxUIModelProperty.createNumericProperty("value", 0, null, false) });
        gridUIModel.addTopBarButton(excludeButton);
    }

    protected String getUIModelDefRootName() {
        return "PreStageDeviceModify";
    }

    /**
     * Three request shapes are handled. Dummy-path requests redraw from the cache without a server
     * call. Paging-toolbar requests save the current page, then fetch the requested one. Any other
     * request gets an empty JSON object.
     */
    @Override
    public String loadStoreData(String subEventId) {
        List objectList;
        JxUIModelDef uiModelDef;
        PagingContext cursorCtx;
        
        // Re-serializes the page already in the cache, using the fixed store definition id and the
        // paging context saved by the last toolbar request.
        if (subEventId.startsWith("$$$dummy path") || subEventId.contains("$Dummy")) {
            // dummy path: rebuild the list from the cached summary
            final PreStageDeviceSummary cacheBean = (PreStageDeviceSummary) JxAbstractServlet
                .getCurrentJxWebCache().getAttribute("tmpPreStageDeviceModify");
            objectList = rebuildPreStageDeviceList(cacheBean.getPreStageDeviceList(), false);
            uiModelDef = getStoreUIModelDef("$PreStageDeviceModify_PreStageDeviceList");
            cursorCtx =
                    (PagingContext) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
                            "tmpPreStageDevicePagingCtx");
        } else if (isRequestFromPagingToolBar()) {
            
            // Must run before fetchObjectList, because the fetch overwrites
            // "tmpPreStageDeviceModify" with the new page. Running it later would lose the current
            // page's edits.
            savePageData();
            cursorCtx = getCursorContext(subEventId);
            // Kept so a later dummy-path reload serializes with the same page position.
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("tmpPreStageDevicePagingCtx",
                cursorCtx);
            
            objectList = fetchObjectList(cursorCtx);
            uiModelDef = getStoreUIModelDef(subEventId);
                    
        } else {
            return "{}";
        }

        return serializeData(cursorCtx, uiModelDef, objectList);
    }

    /**
     * Loads one page of job results for the given cursor and returns it. It returns null if the
     * manager lookup fails or any exception is thrown.
     */
    protected List fetchObjectList(PagingContext cursorCtx) {
        List<PreStageDevice> devList = null;
        PreStageDeviceManager mgr = getPreStageDeviceManager();
        if (mgr == null) {
            System.out.println("Could not get PreStageDeviceManagerBean");
            return null;
        }

        try {
            PagingResult<PreStageDevice> resultSet =
                mgr.getPreStageDeviceJobResults(cursorCtx, getJobInfoCache().getId());

            // Copies the overall record count into the caller's cursor, so the serialized paging
            // data reports the total across all pages, not just the size of this page.
            cursorCtx.setTotalRecords(resultSet.getPagingContext().getTotalRecords());

            devList = rebuildPreStageDeviceList(resultSet, false);
            
            PreStageDeviceSummary beanCache = new PreStageDeviceSummary();
            beanCache.setPreStageDeviceList(devList);
            // Replaces the cached summary with just this page. Saves and dummy-path reloads
            // therefore work one page at a time.
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("tmpPreStageDeviceModify", beanCache);
            return devList;
        } catch (Exception e) {
            System.out.print(e.getMessage());
            return null;
        }
    }

    private List<PreStageDevice> rebuildPreStageDeviceList(Collection<PreStageDevice> objList,
            boolean expandInterface) {
        ArrayList<PreStageDevice> devList = new ArrayList<PreStageDevice>();

        for (PreStageDevice dev : objList) {
            devList.add(dev);

            if (null != dev.getLoopbackInterfaceName() && null != dev.getLoopbackInterfaceIpAddress()) {
                dev.setLoopbackInterface(dev.getLoopbackInterfaceName() + " ("
                        + dev.getLoopbackInterfaceIpAddress() + ")");
            }

            Collection<InterfaceRoleAssignment> intfList = dev.getInterfaceRoleAssignments();
            if (null != intfList) {
                Iterator<InterfaceRoleAssignment> it = intfList.iterator();
                while (it.hasNext()) {
                    InterfaceRoleAssignment intf = it.next();
                    if (InterfaceRoleAssignment.RoleEnum.UNI == intf.getRole()) {
                        PreStageDevice row = new PreStageDevice();
                        row.setUniInterface(intf.getName() + " (" + intf.getIpAddress() + ")");
                        row.setVlanPoolProfile(intf.getVlanPoolProfile());
                        if (expandInterface) {
                            devList.add(row);
                        }
                    }
                }
            }
        }
        
        return devList;
    }

    /**
     * Submits that carry a sub-event id are not persisted here. Only a plain form submit saves the
     * cached page.
     */
    @Override
    public void saveData(String dataString) {
        if (getRequest().getEvent().hasSubEventId()) {
            return;
        }
        savePageData();
    }

    /**
     * Writes the cached page, plus any devices cached for exclusion, to the job's results in a
     * single update call. When neither list is cached, it does nothing.
     */
    private void savePageData() {

        PreStageDeviceSummary bean = (PreStageDeviceSummary) JxAbstractServlet
            .getCurrentJxWebCache().getAttribute("tmpPreStageDeviceModify");
        PreStageDeviceSummary excluded = (PreStageDeviceSummary) JxAbstractServlet
            .getCurrentJxWebCache().getAttribute("tmpPreStageDeviceExclude");
        if (bean == null && excluded == null) {
            return;
        }

        JobInfoTO jobInfo =
            (JobInfoTO) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
                "tmpPreStageDeviceJobInfo");

        Collection<PreStageDevice> devList;
        // A missing or empty exclude list means only the current page is sent. Otherwise both
        // lists are sent together.
        if (excluded == null || excluded.getPreStageDeviceList().size() == 0) {
            devList = bean.getPreStageDeviceList();
        } else {
            devList = combineDeviceList(bean.getPreStageDeviceList(), excluded.getPreStageDeviceList());
        }

        PreStageDeviceManager mgr = getPreStageDeviceManager();

        try {
            mgr.updatePreStageDeviceJobResults(devList, jobInfo.getId());
            // The exclude list is cleared only after a successful update. After a failure it stays
            // cached and is sent again with the next save.
            JxAbstractServlet.getCurrentJxWebCache().removeAttribute("tmpPreStageDeviceExclude");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.print(e.getMessage());
        }
    }

    /**
     * Concatenates list1 then list2 into a new list, keeping duplicates. For example, 3 page
     * devices and 2 excluded ones give 5 entries in that order.
     */
    private Collection<PreStageDevice> combineDeviceList( Collection<PreStageDevice> list1, Collection<PreStageDevice> list2) {
        ArrayList<PreStageDevice> list = new ArrayList<PreStageDevice>();
        for (PreStageDevice item : list1) {
            list.add(item);
        }
        for (PreStageDevice item : list2) {
            list.add(item);
        }
        
        return list;
    }
    
    private PreStageDeviceManager getPreStageDeviceManager() {
        return (PreStageDeviceManager) JxServiceLocator
                        .lookup("PreStageDeviceManagerEJB");
    }

    /**
     * Returns the job whose results are shown. It reads the job from the web cache rather than
     * querying the job manager.
     */
    private JobInfoTO getJobInfoCache() {
        return (JobInfoTO) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
        "tmpPreStageDeviceJobInfo");
    }
    
    /**
     * Any request that carries a "start" parameter, even an empty one, is treated as a
     * paging-toolbar load.
     */
    private boolean isRequestFromPagingToolBar() {
        HttpServletRequest request = JxAbstractServlet.getCurrentRequest();
        
        if (request.getParameter("start") != null) {
            return true;
        } else {
            return false;
        }
    }

    private PagingContext getPagingContextByViewPath(String viewPath) {
        HttpServletRequest request = JxAbstractServlet.getCurrentRequest();
        String strCursorContext = "cursorContext" + viewPath;
        PagingContext pagingContext = null;

        if (request != null) {
            pagingContext = (PagingContext) JxAbstractServlet.getCurrentJxWebCache()
                    .getAttribute(strCursorContext);
        }
        return pagingContext;
    }

    
}
