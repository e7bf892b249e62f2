/*
 * Builds the grid page that lists the devices a chosen script can be run on, and answers each page
 * request for its rows. checkCanConstructUI rejects a request whose event source holds no selected
 * rows. constructUIModel(JxFormPanelUIModel) lays out a paged, remotely sorted grid whose data
 * requests point back at this action. fetchObjectList reads the script ID and version from the
 * current web cache, picks devices by tag, CSV file, advanced filter, all managed devices, local
 * script or script association, and writes the included IDs and selection results back to the web
 * caches. It then turns each device into a row carrying its staged script version.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

/**
 * Grid action whose rows are ScriptDeviceAssociationMO objects built from devices, one per device
 * on the current page.
 */
public class ExecuteScriptsPageAction extends JxGridBuilderAction
{   

    private static final Logger logger = Logger.getLogger(net.jalnero.jmp.cems.deviceScriptManagerUI.action.ExecuteScriptsPageAction.class);

    public ExecuteScriptsPageAction()
    {
       
    }

    /**
     * The no-argument variant yields no model; the grid is built by the overload that takes a form
     * panel and adds itself to it.
     */
    @Override
    protected JxUIModel constructUIModel() throws JxException
    {                                 
        // for creating dynamic schema and dynamic UI for grid
        return null;
    }

    @Override
    protected String getUIModelDefRootName()
    {
        // Root name of the UI model definition for this page.
        return "ExecuteScriptsPage";
    }

    @Override
    protected void checkCanConstructUI() {

        // The event source is the grid selection as a bracketed, comma-separated string, such as
        // "[12,15]".
        String data = (String) getRequest().getEvent().getSource();
        // An empty selection such as "[]" gives an empty list, so construction stops with
        // ERR_UI_GRID_NOSELECTION.
        ArrayList selectedDataList =  convertToDataArray(data);

        // make sure gridSelection is not null
        if (selectedDataList == null || selectedDataList.isEmpty()) {
            // throw exception with error message code
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }                
    }

    @Override
    protected ArrayList convertToDataArray(String data)
    {

        ArrayList dataArray = new ArrayList();
        // Drops the first and last characters and splits the rest on commas, so "[3,7]" becomes
        // "3" and "7". Tokens are not trimmed, so "[3, 7]" gives "3" and " 7". Null, or a string
        // of two characters or fewer, gives an empty list.
        if (data != null && data.length() > 2) {
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0); // Remove leading and trailing [] chars
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");

            for (String s : tokens) {
                dataArray.add(s);
            }
        }
        return dataArray;
    }

    @Override
    protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel)
    {        
        // Selection is kept across pages and only selected rows are returned; sorting is done on
        // the server, so sort requests come back through fetchObjectList.
        JxGridUIModel uiModel = new JxGridUIModel("ExecuteSelectedDevices", ""); 
                
        uiModel.putBooleanProperty("returnOnlySelected", true);
        uiModel.putBooleanProperty("selectionAcrossPages", true);
        uiModel.putBooleanProperty("showPageSizeSelection", true);
        uiModel.setRemoteSort(true);

        // add it to panel
        panelUIModel.addChild(uiModel);

        // construct schema
        ScriptUIUtils.getScriptDevicesUIModelDefSchema("ExecuteSelectedDevices", uiModel.getUIModelDef());

        // ScriptUIUtils has just filled this definition; its collection node is the base for every
        // column path below.
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // get the root collection node
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // The grid's data requests go to this action's URL.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(ExecuteScriptsPageAction.class));
        // append ID column
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Device"));

        JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Host Name", getSchemaPath(collectionNode, "DeviceName"));
        hostNameColumn.setAttribute("width", "100");
        uiModel.appendColumn(hostNameColumn);
        
        // Get the custom attribute column, if one is defined
        String attributeCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();
        // The custom attribute column is added only when a label is configured; a null label means
        // no column.
        if(attributeCol0Label != null){
            JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(attributeCol0Label, getSchemaPath(collectionNode, "AttributeColumn0"), true);
            attributeColumn0.setAttribute("width", "100");
            uiModel.appendColumn(attributeColumn0);
        }

        JxGridColumnConfig domainColumn = new JxGridColumnConfig("Domain", getSchemaPath(collectionNode, "DomainName"));
        domainColumn.setAttribute("width", "80");  
        // The domain column is drawn by the named client renderer and cannot be sorted.
        domainColumn.setAttribute("sortable", "false");  
        domainColumn.setAttribute("renderer", "Jx.JxCustomRenderer.domainColumn");  
        uiModel.appendColumn(domainColumn);        
        
        JxGridColumnConfig deviceIP = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode, "IpAddress"));
        deviceIP.setAttribute("width", "100");
        uiModel.appendColumn(deviceIP);

        JxGridColumnConfig platform = new JxGridColumnConfig("Platform", getSchemaPath(collectionNode, "Platform"));
        platform.setAttribute("width", "75");
        uiModel.appendColumn(platform);

        JxGridColumnConfig serialNumColumn = new JxGridColumnConfig("Serial Number", getSchemaPath(collectionNode, "SerialNumber"));
        serialNumColumn.setAttribute("width", "75");
        uiModel.appendColumn(serialNumColumn);

        JxGridColumnConfig versionColumn = new JxGridColumnConfig("Software Version", getSchemaPath(collectionNode, "SoftwareRelease"));
        versionColumn.setAttribute("width", "75");
        uiModel.appendColumn(versionColumn);
        
        // Filled from the deployed version set in fetchObjectList; it stays empty for local
        // scripts and cannot be sorted.
        JxGridColumnConfig deployedVersion = new JxGridColumnConfig("Staged Version", getSchemaPath(collectionNode, "DeployedVersion"));
        deployedVersion.setAttribute("sortable", "false");
        deployedVersion.setAttribute("width", "100");
        uiModel.appendColumn(deployedVersion);
           
        return uiModel;
    }

    @Override
    protected List fetchObjectList(PagingContext ctx) {

        // includeAllManagedDevices is replaced below from the request; the other two flags flip
        // only when manage-all devices is off.
        Boolean includeAllManagedDevices = false;
        Boolean getAllDevices = true;
        Boolean isfetchEnabledScriptsOnly = false;
        PagingResult<DeviceDO> pagingList = new PagingResult<DeviceDO>();
        List<ScriptDeviceAssociationMO> deviceResultList = new ArrayList<ScriptDeviceAssociationMO>();
        // Full access is set on the paging context before any device query uses it.
        DomainSetting.updateApiContextForFullAccess(ctx, (JmpPrincipal)JxServlet.getCurrentRequest().getUserPrincipal());
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(this.getUIModelDef(), ctx);
        DeviceManagerItf deviceManager = getDeviceManager();
        // A failed service lookup returns null instead of a list.
        if (deviceManager == null) {
            return null;
        }
        ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = getScriptDeviceAssociationMgr();
        if (scriptDeviceAssociationMgr == null) {
            return null;
        }

        String tags = getRequest().getRequest().getParameter("selectedTags");
        String removeFilter = getRequest().getRequest().getParameter("removeFilter");

        Boolean selectByTag = false;

        // Precedence: selectedTags wins, and "a,b" becomes a MULTIPLE_TAGS filter of {"a","b"};
        // otherwise removeFilter clears the filter; otherwise a filter already on the context is
        // treated as a tag selection, so a re-sort keeps it.
        if (tags != null) {
            String[] tagList = tags.split(",");
            ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagList); // multipleTags should always be a string array
            selectByTag = true;
        } else if (removeFilter != null) {
            ctx.setFilterType(null); // Remove the filter
        } else if (ctx.getFilterType() != null) {
            selectByTag = true;  // The filter is there for other reasons - let the sorting keep the same filter
        }

        boolean selectByCSV = false;
        String paramList = getRequest().getRequest().getParameter("selectionMethod");
        // Only the first token of selectionMethod counts: "CSV" turns CSV selection on, "OTHER"
        // turns it off and drops the cached CSV IDs, and any other value leaves it off without
        // clearing them. With no parameter, CSV stays on while the global cache still holds
        // selectByCSVDeviceId, as when paging.
        if (paramList != null) {
            String paramArray[] = paramList.split(",");
            
            // If selection method is device serial number CSV file selection or the request is coming from "Next" or "Prev" action, 
            //then we want to set selection method as device serial number CSV file selection explicitly.
            if (paramArray[0] != null && paramArray[0].equals("CSV")) {
                selectByCSV = true;
            } else if (paramArray[0] != null && paramArray[0].equals("OTHER")) {
                selectByCSV = false;
                JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
            }
        } else if (JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId") != null) {
            selectByCSV = true;
        }

        String filterId = getRequest().getRequest().getParameter("advancedFilter");

        // The advanced filter is applied to the context here; it picks the device source below
        // only when CSV selection is off.
        if (filterId != null && !filterId.isEmpty()) {
           ctx.setFilter(PagingContext.FilterType.ADVANCED_FILTER, filterId);
        }

        String moId;
        // Precondition: ExecuteScriptMOID must already be in the current web cache and resolve to
        // a script, because scriptMO is used without a check.
        moId = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("ExecuteScriptMOID");
        String selectedScriptVersion = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedScriptVersion");

        Integer scriptId = ACLUtilities.toId(moId);
        ScriptMO scriptMO = ScriptUIUtils.getScript(scriptId);
        boolean isLocal = scriptMO.isLocal();
        includeAllManagedDevices = ScriptUIUtils.isManageAllDevices(super.getRequest());
        ArrayList<Integer> idList = new ArrayList<Integer>();

        // With manage-all off, only the devices associated with the script through enabled
        // associations are considered.
        if(!includeAllManagedDevices){    
            // getAllDevice represents fetching all devices
            getAllDevices = false;
            // Only fetch associated devices when manageAllDevices is false
            isfetchEnabledScriptsOnly = true;
        }

        // Associated IDs for the chosen version are fetched only for non-local scripts when
        // manage-all is off; otherwise idList starts empty.
        if (!isLocal && !includeAllManagedDevices) {
            idList = scriptDeviceAssociationMgr.getAssociatedDevicesIDByScriptIdandVersion(scriptId, selectedScriptVersion, isfetchEnabledScriptsOnly);
        }
        
        // The full set of device IDs matching the tag selection goes into the global cache under
        // selectByTagDeviceId. With manage-all, an empty ID list is passed, so the choice is not
        // limited by association.
        if(selectByTag) {    
            // cache the device IDs matching the tag selection
            ArrayList<Integer> deviceIDs = null;
            if (includeAllManagedDevices) {
                deviceIDs = (ArrayList<Integer>)DeviceImageUIUtils.getDeviceIDsByTag(new ArrayList<Integer>(),true,false, getAllDevices, ctx);
            } else {
                deviceIDs = (ArrayList<Integer>)DeviceImageUIUtils.getDeviceIDsByTag(idList, isLocal, isLocal, getAllDevices, ctx);
            }
            JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByTagDeviceId", deviceIDs);
        }

        // Device sources are tried in order: CSV, advanced filter, all managed devices, local
        // script, association list; the first match wins. For example, manage-all with an advanced
        // filter and no CSV uses getAllDevices(ctx, false, false).
        if (selectByCSV) {
            ArrayList<Integer> deviceIDs = null;
            
            if (includeAllManagedDevices) {
                pagingList = DeviceImageUIUtils.getDevicesByCSV(ctx, new ArrayList<Integer>(), true, false, getAllDevices);
                deviceIDs = (ArrayList<Integer>) DeviceImageUIUtils.getDeviceIDsByCSV(new ArrayList<Integer>(), true, getAllDevices, false);
            } else {    
                pagingList = DeviceImageUIUtils.getDevicesByCSV(ctx, idList, isLocal, isLocal, getAllDevices);    
                deviceIDs = (ArrayList<Integer>) DeviceImageUIUtils.getDeviceIDsByCSV(idList, isLocal, getAllDevices, isLocal);
            }
            
            JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId", deviceIDs);
        }else if (filterId != null && !filterId.isEmpty()) {
            pagingList = deviceManager.getAllDevices(ctx,false,false);
        }else if(includeAllManagedDevices) {   
            // The ID lookup gets a new ApiContext carrying only the domain context of ctx; the IDs
            // found are then fetched a page at a time through ctx.
            ApiContext apiCtx = new ApiContext();                      
            apiCtx.setDomainCtx(ctx.getDomainCtx());
            idList = deviceManager.getAllDeviceIds(getAllDevices, true, apiCtx);
            if (idList != null && idList.size() > 0) {
                pagingList = deviceManager.getDevicesbyIdList(idList, getAllDevices, ctx);
            }
        } else if (isLocal) {
            pagingList = deviceManager.getAllSupportedDevicesExcludeAdapterDevice(getAllDevices, true, ctx);
            // For a tag selection, idList must hold every matching ID, not just one page. A copy
            // of ctx is made with page size set to the total record count, page 0 and the size
            // limit off, so 230 records at 50 per page become a single query of 230 IDs. Otherwise
            // only the IDs on the current page are collected.
            if (selectByTag) {
                PagingContext newCtx = new PagingContext(ctx);
                newCtx.setPageSize(ctx.getTotalRecords());
                newCtx.setPageNumber(0);
                newCtx.setMaxPageSizeCheck(false);

                PagingResult<Integer> deviceIdList = deviceManager.getAllSupportedDeviceIdsExcludeAdapterDevice(getAllDevices, true, newCtx);
                idList.addAll(deviceIdList);
            } else {
                for(DeviceDO deviceDO : pagingList){
                    idList.add(deviceDO.getId());
                }
            }
        } else {
            // An empty association list leaves pagingList as the initial empty result, so the grid
            // shows no rows.
            if (idList != null && idList.size() > 0) {
                pagingList = deviceManager.getDevicesbyIdList(idList, getAllDevices, ctx);
            }
        }
        
        // Update the id cache
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("EXECUTE_INCLUDED_IDS_CACHE", idList);

        // The total for the pager comes from the result's own paging context when it has one, else
        // from the number of rows returned.
        if (pagingList != null) {
            if (pagingList.getPagingContext() != null) {
                ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            } else {
                ctx.setTotalRecords(pagingList.size());
            }
        }

        // Local scripts have no deployed version, so their rows leave it unset.
        if(isLocal) {
            // local scripts have no deployed version
            for(DeviceDO device : pagingList) {
                ScriptDeviceAssociationMO scriptDeviceAssociationMO = ScriptUIUtils.populate(device);
                deviceResultList.add(scriptDeviceAssociationMO);
            }
        } else {
            // Maps device ID to the script version deployed on it; a device with no association
            // gets a null version.
            HashMap<Integer, String> deviceIdScriptVersionAssocationMap = scriptDeviceAssociationMgr.getAssociatedDevicesByScriptId(scriptId, isfetchEnabledScriptsOnly);
            for(DeviceDO device : pagingList) {
                ScriptDeviceAssociationMO scriptDeviceAssociationMO = ScriptUIUtils.populate(device);
                scriptDeviceAssociationMO.setDeployedVersion(deviceIdScriptVersionAssocationMap.get(scriptDeviceAssociationMO.getDevice()));
                deviceResultList.add(scriptDeviceAssociationMO);
            }

        }

        return deviceResultList;
    }

    private DeviceManagerItf getDeviceManager()
    {
        // Both service lookups go through JxServiceLocator by name; a null result makes
        // fetchObjectList return null.
        return (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
    }

    private ScriptDeviceAssociationMgr getScriptDeviceAssociationMgr()
    {
        return (ScriptDeviceAssociationMgr)JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
    }

    @Override
    protected boolean isDynamicView() {
        return true;
    }
}
