/*
 * Builds the device-selection grid for verifying script checksums and supplies its rows.
 * checkCanConstructUI parses the event source with convertToDataArray and refuses to build the UI
 * when nothing is selected. The panel-based constructUIModel lays out the columns and points the
 * grid's proxy back at this class. fetchObjectList then resolves the scripts cached in the web
 * session to their common associated devices and pages through them, either by CSV or as up
 * devices. A global cache attribute carries the CSV choice across requests that omit the selection
 * method.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Collections;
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
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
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

public class VerifyScriptChecksumPageAction extends JxGridBuilderAction {

    private static final Logger logger = Logger.getLogger(VerifyScriptChecksumPageAction.class);
    
    @Override
    protected JxUIModel constructUIModel() throws JxException {
        // The grid is built by the overload that takes a form panel; this variant yields no model.
        return null;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "VerifyScriptChecksumPage";
    }

    @Override
    protected void checkCanConstructUI() {
        // The event source is the raw selection string, so parsing and the emptiness check run
        // before any UI is built.
        String data = (String)getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        // Throw exception if nothing is selected
        if (selectedDataList != null && !selectedDataList.isEmpty()) return;
        
        // Reached for a null source, for a string of two characters or fewer, and for any input
        // that yields no tokens.
        throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);        
    }

    @Override
    protected ArrayList convertToDataArray(String data) {
        // Drops the first and last characters, then splits the rest on commas. For example,
        // "[12,34]" has length 7, so characters 1 to 5 give "12,34", which becomes the tokens "12"
        // and "34". Null, or a length of 2 or less such as "[]", yields an empty list and no
        // tokens.
        ArrayList dataArray = new ArrayList();
        if (data != null && data.length() > 2) {
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
             String[] tokens = data.split(",");
             Collections.addAll(dataArray, tokens);
        }
        
                
        return dataArray;
    }
    
    
    @Override
    protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel) {
        JxGridUIModel uiModel = new JxGridUIModel("SelectedDevices", "");
        // The property is stored under "returnOnlySelected", so the grid returns only selected rows.
        uiModel.putBooleanProperty("returnOnlySelected", true);  
        uiModel.putBooleanProperty("selectionAcrossPages", true);
        panelUIModel.addChild(uiModel);    
            
        // The schema must be filled in under "SelectedDevices" before the collection node is read,
        // because every column path below resolves against that node.
        ScriptUIUtils.getDevicesUIModelDefSchema("SelectedDevices", uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // Routes the grid's data requests to this same action, so fetchObjectList supplies the
        // rows.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(VerifyScriptChecksumPageAction.class));
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));
        
        JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Host Name", getSchemaPath(collectionNode, "Name"));
        hostNameColumn.setAttribute("width", "150");
        uiModel.appendColumn(hostNameColumn);

        
        // The custom attribute column is added only when a label for it is configured; with a null
        // label the grid keeps its other six columns.
        String attributeCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();
        if (attributeCol0Label != null) {
        	JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(attributeCol0Label, getSchemaPath(collectionNode, "AttributeColumn0"), true);
            attributeColumn0.setAttribute("width", "100");
            uiModel.appendColumn(attributeColumn0);
        }

        JxGridColumnConfig deviceIP = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode, "DeviceIP"));
        deviceIP.setAttribute("width", "100");
        uiModel.appendColumn(deviceIP);

        JxGridColumnConfig platform = new JxGridColumnConfig("Platform", getSchemaPath(collectionNode, "Platform"));
        platform.setAttribute("width", "100");
        uiModel.appendColumn(platform);

        JxGridColumnConfig serialNumColumn = new JxGridColumnConfig("Serial Number", getSchemaPath(collectionNode, "SerialNumber"));
        serialNumColumn.setAttribute("width", "150");
        uiModel.appendColumn(serialNumColumn);

        JxGridColumnConfig versionColumn = new JxGridColumnConfig("Software Version", getSchemaPath(collectionNode, "SoftwareRelease"));
        versionColumn.setAttribute("width", "100");
        uiModel.appendColumn(versionColumn);

        return uiModel;
    }
    
    @Override
    protected List fetchObjectList(PagingContext ctx) {
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
        // Widens the paging context to full access for the current principal before any device
        // lookups run.
        DomainSetting.updateApiContextForFullAccess(ctx, (JmpPrincipal)JxServlet.getCurrentRequest().getUserPrincipal());
        
        ScriptDeviceAssociationMgr  scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr)JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
        
        List<Integer> deviceIdList = null;
        PagingResult<DeviceDO> pagingList = null;
        List<DeviceDO> deviceResultList = new ArrayList<DeviceDO>();
        boolean selectByCSV = false;
        
        String paramList = getRequest().getRequest().getParameter("selectionMethod");
        if (paramList != null) {
            // Only the first comma-separated token counts, so "CSV,x" still selects CSV mode. A
            // value other than "CSV" or "OTHER" leaves CSV mode off and the cached attribute
            // untouched.
            String[] paramArray = paramList.split(",");

           
            if (paramArray[0] != null && paramArray[0].equals("CSV")) {
                selectByCSV = true;
            } else if (paramArray[0] != null && paramArray[0].equals("OTHER")) {
                selectByCSV = false;

                //remove the attribute stored
                JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
                
            }
        } else {
            // With no selection method in the request, CSV mode continues only if an earlier CSV
            // request left its device IDs in the global cache.
            if (JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId") != null) {
                selectByCSV = true;
            }
        }
        
        ArrayList scriptList = (ArrayList)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedScriptListForVerify");
        List<Integer> scriptIds = new ArrayList<Integer>();
        if (scriptList != null) {
        	for (Object object : scriptList)
        	{
        		String tmp = (String)object;
        		// Each cached entry is expected to carry one wrapping character on each side,
        		// which is stripped before ACLUtilities.toId converts it. An entry shorter than
        		// two characters would throw here.
        		tmp = tmp.substring(1, tmp.length()-1);
        		scriptIds.add(Integer.valueOf(ACLUtilities.toId(tmp)));
        	}
        }
        // Asks for the devices common to all selected scripts. An empty scriptIds list is still
        // passed when no scripts are cached.
        deviceIdList = scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptIds(scriptIds);
        

     
        //get device library bean
        DeviceManagerItf deviceManager = getDeviceManager();
        
        
        if (deviceManager == null) {
           // Returning here skips the tag filter, the VERIFY_INCLUDED_IDS_CACHE write and all
           // paging.
           return null;
        }

        String tags = getRequest().getRequest().getParameter("selectedTags");
        String removeFilter = getRequest().getRequest().getParameter("removeFilter");

        // Tags take precedence: when both parameters are present, only the tag filter is applied
        // and removeFilter is ignored.
        if (tags != null) {
            String[] tagList = tags.split(",");
            ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagList);

        } else if (removeFilter != null) {
            ctx.setFilterType(null);
        }

        ArrayList<Integer> idList = new ArrayList<Integer>();

        // idList is always non-null, so the cache below always receives a list, possibly empty.
        if (deviceIdList != null && deviceIdList.size() > 0) {
            idList.addAll(deviceIdList);
        }
        
        // Stores the device IDs offered for verification in the session cache, where later steps
        // of the flow can read them.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("VERIFY_INCLUDED_IDS_CACHE", idList);
        
        if (selectByCSV) {
            pagingList = DeviceImageUIUtils.getDevicesByCSV(ctx, idList, false);
                        
            //get deviceIdList
            ArrayList<Integer> deviceIDs = (ArrayList<Integer>)DeviceImageUIUtils.getDeviceIDsByCSV(idList, false);
            // Remembers the CSV device IDs globally, so a later request without selectionMethod
            // stays in CSV mode.
            JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId", deviceIDs);
        } else {
            // Outside CSV mode, no devices means no query; pagingList stays null and an empty list
            // is returned.
            if (deviceIdList != null && deviceIdList.size() > 0) {
                pagingList = deviceManager.getUpDevicesInList(deviceIdList, ctx);
            }
        }
            
        if (pagingList != null) {
            // Copies the server-side total into ctx so the grid pages over the full result, not
            // just the rows of this page.
            ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());

            for (DeviceDO device : pagingList) {
                deviceResultList.add(device);
            }
        }

        return deviceResultList;

        
    }
    
    
    private DeviceManagerItf getDeviceManager() {
        return (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
    }

}
