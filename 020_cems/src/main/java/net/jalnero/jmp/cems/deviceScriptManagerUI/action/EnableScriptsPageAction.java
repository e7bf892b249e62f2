/*
 * Builds the device grid for enabling the scripts chosen earlier, and feeds it the devices
 * associated with every one of those scripts. The selected script ids come from the web cache.
 * Devices where the scripts are already ENABLED are removed, and the remaining ids are cached
 * under "ENABLE_INCLUDED_IDS_CACHE". The result is paged either through the CSV helper or through
 * the device manager. CSV mode persists across requests through the global cache key
 * "selectByCSVDeviceId" until a request sends selectionMethod OTHER.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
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
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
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

public class EnableScriptsPageAction extends JxGridBuilderAction
{
    private static final Logger logger = Logger.getLogger(EnableScriptsPageAction.class);

    @Override
    protected JxUIModel constructUIModel() throws JxException
    {
        // The grid is built by the overload that takes a form panel; this variant is not used to
        // build anything and returns null.
        return null;
    }
    public EnableScriptsPageAction()
    {
    }
    @Override
    protected String getUIModelDefRootName()
    {
        return "EnableScriptPage";
    }

    @Override
    protected void checkCanConstructUI()
    {

        // The event source must be a String holding the selection in bracketed list form; any
        // other type fails on this cast.
        String data = (String) getRequest().getEvent().getSource();

        // Construction continues only when at least one token is parsed; "[]", a null source or
        // anything of two characters or fewer yields an empty list and reaches the throw below.
        ArrayList selectedDataList = convertToDataArray(data);

        if (selectedDataList != null && !selectedDataList.isEmpty())
            return;

        throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);

    }

    @Override
    protected ArrayList convertToDataArray(String data)
    {
        // Returns an empty list rather than null, so callers can test isEmpty without a null
        // check.
        ArrayList dataArray = new ArrayList();

        if (data != null && data.length() > 2)
        {
            // data was in array format: [a, b, c, d]
            // we want to strip off the array indicators
            char[] strNew = new char[data.length() - 2];
            // Copies every character except the first and last, without checking that they are
            // brackets; for example "[12, 34]" becomes "12, 34".
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
            // Splitting on a bare comma keeps the space after each comma, so "12, 34" gives the
            // tokens "12" and " 34".
            String tokens[] = data.split(",");
            Collections.addAll(dataArray, tokens);
        }

        return dataArray;
    }

    @Override
    protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel)
    {
        // construct customized grid

        JxGridUIModel uiModel = new JxGridUIModel("SelectedEnableDevices", "Select Devices");

        // The grid returns only the rows that are selected.
        uiModel.putBooleanProperty("returnOnlySelected", true);
        uiModel.putBooleanProperty("selectionAcrossPages", true);
        panelUIModel.addChild(uiModel);

        // The schema must be filled in before the collection node is read on the next lines;
        // otherwise getChild finds no collection marker to return.
        ScriptUIUtils.getScriptDevicesUIModelDefSchema("SelectedEnableDevices", uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Points the grid's data requests back at this action class, so paging reaches
        // fetchObjectList below.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(EnableScriptsPageAction.class));

        // The ID column is bound to the Device path, so selected rows identify devices rather than
        // script associations.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Device"));
        JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Host Name", getSchemaPath(collectionNode,
                "DeviceName"));
        hostNameColumn.setAttribute("width", "150");
        uiModel.appendColumn(hostNameColumn);

        // Attribute Columns

        String attributeCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();

        // The custom attribute column is added only when a column name for it is configured;
        // otherwise the grid has no attribute column at all.
        if (attributeCol0Label != null)
        {
            JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(attributeCol0Label, getSchemaPath(
                    collectionNode, "AttributeColumn0"), true);
            attributeColumn0.setAttribute("width", "150");
            uiModel.appendColumn(attributeColumn0);
        }

        JxGridColumnConfig domainColumn = new JxGridColumnConfig("Domain", getSchemaPath(collectionNode,
                "DomainName"));
        domainColumn.setAttribute("width", "100");
        uiModel.appendColumn(domainColumn);

        JxGridColumnConfig deviceIP = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode,
                "IpAddress"));
        deviceIP.setAttribute("width", "100");
        uiModel.appendColumn(deviceIP);

        JxGridColumnConfig platform = new JxGridColumnConfig("Platform", getSchemaPath(collectionNode, "Platform"));
        platform.setAttribute("width", "100");
        uiModel.appendColumn(platform);

        JxGridColumnConfig serialNumColumn = new JxGridColumnConfig("Serial Number", getSchemaPath(collectionNode,
                "SerialNumber"));
        serialNumColumn.setAttribute("width", "150");
        uiModel.appendColumn(serialNumColumn);

        JxGridColumnConfig versionColumn = new JxGridColumnConfig("Software Version", getSchemaPath(collectionNode,
                "SoftwareRelease"));
        versionColumn.setAttribute("width", "100");
        uiModel.appendColumn(versionColumn);

        return uiModel;
    }

    @Override
    protected List fetchObjectList(PagingContext ctx)
    {
        // set full access for JMP API context
        DomainSetting.updateApiContextForFullAccess(ctx, (JmpPrincipal) JxServlet.getCurrentRequest()
                .getUserPrincipal());

        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);

        ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator
                .lookup("ScriptDeviceAssociationManagerEJB");
        // create a list to get devices
        List<Integer> deviceList = null;
        PagingResult<DeviceDO> pagingList = new PagingResult<DeviceDO>();
        List<ScriptDeviceAssociationMO> deviceResultList = new ArrayList<ScriptDeviceAssociationMO>();
        // invoke the devicemanager bean
        DeviceManagerItf deviceManager = getDeviceManager();
        // A missing device manager yields null instead of an empty list.
        if (deviceManager == null)
            return null;
        String tags = getRequest().getRequest().getParameter("selectedTags");
        String removeFilter = getRequest().getRequest().getParameter("removeFilter");
        // A tag filter takes precedence over removeFilter; when neither parameter is sent, the
        // context keeps whatever filter it arrived with.
        if (tags != null)
        {
            String[] tagList = tags.split(",");
            // set the tag filter on the paging context
            ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagList);
        }
        else if (removeFilter != null)
        {
            // clear the filter
            ctx.setFilterType(null);
        }
        // Only the first comma-separated token of selectionMethod matters: "CSV" turns CSV mode
        // on, "OTHER" turns it off and drops the cached CSV ids, and any other value leaves it off
        // without touching the cache.
        boolean selectByCSV = false;
        String paramList = getRequest().getRequest().getParameter("selectionMethod");
        if (paramList != null)
        {
            String[] paramArray = paramList.split(",");
            if (paramArray[0] != null && paramArray[0].equals("CSV"))
            {
                selectByCSV = true;
            }
            else if (paramArray[0] != null && paramArray[0].equals("OTHER"))
            {
                selectByCSV = false;
                JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
            }
        }
        else
        {
            // With no selectionMethod parameter, for example on a page change, CSV mode stays on
            // as long as an earlier request cached CSV device ids.
            if (JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId") != null)
                selectByCSV = true;
        }

        // The selected scripts must already be stored in the web cache under this key before the
        // grid loads.
        ArrayList scriptList = (ArrayList) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
                "selectedScriptListForEnable");
        Iterator iterSelectedScripts = scriptList.iterator();
        ArrayList<Integer> scriptIdList = new ArrayList<Integer>();
        while (iterSelectedScripts.hasNext())
        {
            String moIdOfScript = String.valueOf(((String) iterSelectedScripts.next()));
            // Drops the first and last character of each entry before converting it to an id, so
            // each entry is expected to carry one wrapping character on each side.
            moIdOfScript = moIdOfScript.substring(1, moIdOfScript.length() - 1);
            scriptIdList.add(ACLUtilities.toId(moIdOfScript));
        }

        // The devices associated with all selected scripts, minus those where the scripts are
        // already ENABLED, leave only devices where enabling still applies; removeAll changes the
        // list returned by the manager in place.
        deviceList = scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptIds(scriptIdList);
        List<Integer> excludedList = scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptStatusScriptIds(
                scriptIdList, ScriptStatusEnum.ENABLED);
        if (deviceList != null && excludedList != null)
        {
            deviceList.removeAll(excludedList);
        }

        // Copies the result into a fresh list, which is empty when no device qualifies, and caches
        // it even then, so a stale list from an earlier request is always replaced.
        ArrayList<Integer> idList = new ArrayList<Integer>();
        if (deviceList != null && deviceList.size() > 0)
        {
            idList.addAll(deviceList);
        }
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("ENABLE_INCLUDED_IDS_CACHE", idList);

        if (selectByCSV)
        {
            // In CSV mode the helper receives the included ids and does the paging itself.
            pagingList = DeviceImageUIUtils.getDevicesByCSV(ctx, idList, false);

            ArrayList<Integer> deviceIDs = (ArrayList<Integer>) DeviceImageUIUtils.getDeviceIDsByCSV(idList,false);
            // Caching the CSV-filtered ids in the global cache is what keeps later requests
            // without selectionMethod in CSV mode.
            JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId", deviceIDs);
        }
        else if (deviceList != null && deviceList.size() > 0)
        {
            // Without CSV mode the device manager is queried only when candidate devices exist;
            // otherwise pagingList stays the empty result created above.
            pagingList = deviceManager.getUpDevicesInList(deviceList, ctx);
        }

        if (pagingList != null)
        {
            // Copies the overall record count onto the context so the grid's pager reflects the
            // full result rather than the current page.
            ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            for (DeviceDO device : pagingList)
            {
                // Each DeviceDO is converted to the association object that the grid schema binds
                // to.
                deviceResultList.add(ScriptUIUtils.populate(device));
            }

        }
        return deviceResultList;
    }

    private DeviceManagerItf getDeviceManager()
    {
        // A fresh remote lookup is made on each call; nothing is cached on the action.
        return (DeviceManagerItf) JxServiceLocator
                .lookup("DeviceManagerEJB.remote");
    }

}
