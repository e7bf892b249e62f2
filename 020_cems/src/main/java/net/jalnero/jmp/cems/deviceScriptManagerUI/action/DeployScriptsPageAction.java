/*
 * Supplies the device grid of the script deploy page and decides which devices it lists.
 * constructUIModel builds a paged, remotely sorted grid whose rows use the device schema of
 * ModifyScriptsPageAction and whose data comes back to this action. On every grid request,
 * fetchObjectList applies any tag filter from the request and reads the selected script ids that
 * the page cached before. It works out which devices to exclude and stores that list in the cache,
 * then fetches the devices either from an uploaded CSV selection or from the device manager. Along
 * the way it records in the global cache the full CSV or tag selection that a later select-all
 * uses.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptsConstants;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

/**
 * The device grid of DeployScriptsPage: the devices the selected scripts can be staged on. Devices
 * that already hold all the selected scripts are left out (and cached as the stage excluded ids
 * the submit reads) unless "show associated devices" is checked.
 */
public class DeployScriptsPageAction extends EnableScriptsPageAction
{
    @Override
    protected String getUIModelDefRootName()
    {
        return "DeployScriptsPage";
    }

    @Override
    protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel)
    {
        // Only the checked rows are sent back, and checks persist while paging, so a selection can
        // span several pages.
        JxGridUIModel uiModel = new JxGridUIModel("SelectedDeviceAssociations", "");
        uiModel.putBooleanProperty("returnOnlySelected", true);
        uiModel.putBooleanProperty("selectionAcrossPages", true);
        uiModel.putBooleanProperty("showPageSizeSelection", true);
        uiModel.setRemoteSort(true);
        panelUIModel.addChild(uiModel);

        // The row schema comes from ModifyScriptsPageAction, and the collection node fetched next
        // is its row node, on which every column path below is based.
        ModifyScriptsPageAction.getDevicesUIModelDefSchema("SelectedDeviceAssociations", uiModel.getUIModelDef());
        JxUIModelDef collectionNode = uiModel.getUIModelDef().getChild(JxUIModelDef.getCollectionChildMarker());
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(DeployScriptsPageAction.class));
        // The id column is the Device property, which ScriptUIUtils.populate fills with the
        // device's id.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Device"));

        // Each pair is a column label and then the row property it shows.
        String[][] columns = { { "Host Name", "DeviceName" }, { "IP Address", "IpAddress" }, { "Platform", "Platform" },
                { "Serial Number", "SerialNumber" }, { "Software Version", "SoftwareRelease" } };
        for (String[] column : columns)
        {
            JxGridColumnConfig config = new JxGridColumnConfig(column[0], getSchemaPath(collectionNode, column[1]));
            config.setAttribute("width", "120");
            uiModel.appendColumn(config);
        }
        return uiModel;
    }

    @Override
    protected List fetchObjectList(PagingContext ctx)
    {
        DomainSetting.updateApiContextForFullAccess(ctx, (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal());
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
        List<ScriptDeviceAssociationMO> result = new ArrayList<ScriptDeviceAssociationMO>();
        // Without the device manager the method returns null rather than an empty list.
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        if (deviceManager == null)
            return null;

        // Tags arrive comma-separated, so "a,b" becomes a filter on two tags. A removeFilter
        // parameter clears the filter type only when no tags are sent.
        String tags = getRequest().getRequest().getParameter("selectedTags");
        if (tags != null)
            ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tags.split(","));
        else if (getRequest().getRequest().getParameter("removeFilter") != null)
            ctx.setFilterType(null);

        // the selected scripts, cached by DeployScriptsPage with their quotes
        ArrayList<Integer> scriptIds = new ArrayList<Integer>();
        // DeployScriptsPage must have cached selectedScriptList before this call. Each id keeps
        // its quotes, so the first and last characters are cut off; for example "17" becomes 17
        // before ACLUtilities.toId.
        for (Object moId : (ArrayList) JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedScriptList"))
        {
            String id = String.valueOf(moId).trim();
            scriptIds.add(ACLUtilities.toId(id.substring(1, id.length() - 1)));
        }
        ScriptDeviceAssociationMgr associationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator
                .lookup("ScriptDeviceAssociationManagerEJB");
        Boolean showAssociated = (Boolean) JxServlet.getCurrentJxWebCache().getAttribute(ScriptsConstants.SHOW_ASSOCIATED_DEVICES);
        ArrayList<Integer> excluded = new ArrayList<Integer>();
        // Unless associated devices are to be shown, the devices that already hold every selected
        // script are excluded. A null flag counts as false.
        if (showAssociated == null || !showAssociated)
        {
            List<Integer> associated = associationMgr.getCommonAssociatedDevicesByScriptIds(scriptIds);
            if (associated != null)
                excluded.addAll(associated);
        }
        // The exclusion list is cached on every fetch, even when it is empty, so the submit always
        // reads the list that matches the grid now shown.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(ScriptsConstants.STAGE_EXCLUDED_IDS_CACHE, excluded);
        Boolean includeAll = (Boolean) JxAbstractServlet.getCurrentJxWebCache().getAttribute("INCLUDE_ALL_MANAGED_DEVICES");
        boolean ignoreConnStatus = includeAll != null && includeAll;

        // Only the part before the first comma names the method. "OTHER" drops a cached CSV
        // selection. "CSV", or no method at all while a CSV selection is still cached, keeps the
        // grid on the CSV path.
        String method = getRequest().getRequest().getParameter("selectionMethod");
        if (method != null && method.split(",")[0].equals("OTHER"))
            JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
        PagingResult<DeviceDO> pagingList;
        if ((method != null && method.split(",")[0].equals("CSV"))
                || (method == null && JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId") != null))
        {
            pagingList = DeviceImageUIUtils.getDevicesByCSV(ctx, excluded, true, false, ignoreConnStatus);
            // The CSV device ids, minus the excluded ones, are cached for a later select-all over
            // the CSV selection.
            JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId",
                    (ArrayList<Integer>) DeviceImageUIUtils.getDeviceIDsByCSV(excluded, true, ignoreConnStatus));
        }
        else
        {
            pagingList = deviceManager.getAllDevicesExclude(ctx, excluded, ignoreConnStatus);
            if (ctx.getFilterType() != null && pagingList != null)
            {
                // every device the tags select, for a select-all by tag
                PagingContext allCtx = new PagingContext(ctx);
                // A page as large as the filtered total, at page 0, returns every tagged device in
                // one fetch. For example, 230 matches at a page size of 50 give a single page of
                // 230.
                allCtx.setPageSize(pagingList.getPagingContext().getTotalRecords());
                allCtx.setPageNumber(0);
                allCtx.setMaxPageSizeCheck(false);
                ArrayList<Integer> tagged = new ArrayList<Integer>();
                for (DeviceDO device : deviceManager.getAllDevicesExclude(allCtx, excluded, ignoreConnStatus))
                    tagged.add(device.getId());
                JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByTagDeviceId", tagged);
            }
        }
        if (pagingList != null)
        {
            // The total is copied into the request's context so the grid can page. When no result
            // came back, the list is empty and the total is left unchanged.
            ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            for (DeviceDO device : pagingList)
                result.add(ScriptUIUtils.populate(device));
        }
        return result;
    }
}
