/*
 * Serves a paged grid of devices from which the device images the user already chose can be
 * removed. fetchObjectList reads the chosen image MOIDs from the web cache entry
 * selectedDeviceImageListForRemoveFromDevice and turns them into ids. It then takes either every
 * managed device or only the devices the association manager returns for those ids, narrows them
 * to the images' platform series and to any tag or CSV selection, and returns one page of DeviceDO
 * rows. constructUIModel(JxFormPanelUIModel) builds the grid and attaches the schema from
 * getDeviceImageUIModelDefSchema. It points the grid's proxy back at this action, so paging and
 * sorting requests reach fetchObjectList. Full tag and CSV id lists are kept in the global web
 * cache for later requests.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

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
import net.jalnero.common.client.model.grid.JxGridColumnFilterType;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

/**
 * Grid action listing the devices the selected device images can be removed from. Selection can be
 * paged through.
 */
public class RemoveImageFromStagedDevicesPageAction extends JxGridBuilderAction {

    private static final Logger logger = Logger.getLogger(RemoveImageFromStagedDevicesPageAction.class);

    /**
     * Looked up once, when the class is initialised, and shared by every instance; fetchObjectList
     * uses it only when the search is limited to associated devices.
     */
    static DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr) JxServiceLocator
            .lookup("DeviceImageAssociationManagerEJB");

    /**
     * Static, so a value set through any instance is seen by all instances and by every request
     * until it is set again.
     */
    static boolean containsJAMPackage = false;

    public void setContainsJAMPackage(boolean containsJAM) {
        containsJAMPackage = containsJAM;
    }

    public boolean showDeployedStatus() {
        return containsJAMPackage;
    }

    @Override
    protected JxUIModel constructUIModel() throws JxException {
        // The no-argument variant builds nothing; the grid comes from the overload that takes the
        // hosting form panel.
        return null;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "RemoveImageFromStagedDevicesView";
    }

    @Override
    protected void checkCanConstructUI() {
        // The event source holds the grid selection as bracketed, comma-separated text, which
        // convertToDataArray splits.
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        // An empty selection stops the UI from being built. For example, "[]" or a null source
        // both give an empty list here.
        if (selectedDataList == null || selectedDataList.isEmpty()) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
    }

    // Strips the enclosing brackets and splits the remaining text on commas.
    @Override
    protected ArrayList convertToDataArray(String data) {
        ArrayList dataArray = new ArrayList();
        if (data != null && data.length() > 2) {
            // Worked example: "[a,b]" has length 5, so strNew holds 3 chars copied from index 1 to
            // 4, giving "a,b", which splits into "a" and "b". Input of length 2 or less yields an
            // empty list.
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

    /**
     * Builds the device grid schema, under parentAttr if given or under a new root named strModelDefName.
     */
    public static JxUIModelDef getDeviceImageUIModelDefSchema(String strModelDefName, JxUIModelDef parentAttr) {

        JxUIModelDef objectDataGridStarDef;
        JxUIModelDef uiModefDef = null;
        // With no parent a new root named strModelDefName is created. Otherwise the attributes are
        // added straight under the given definition, and strModelDefName is ignored.
        if (parentAttr == null) {
            uiModefDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        } else {
            uiModefDef = parentAttr;
        }

        // The collection-marker child describes one grid row. It is transient and bound to
        // DeviceImageAssociationMO, and each named child below is one field of that row.
        objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
                uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(DeviceImageAssociationMO.class);
        JxUIModelDef idDef = JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
        // MOID is the row key. It is marked as needing quotes, so the selected keys come back
        // quoted, which is why fetchObjectList strips the first and last character of each image
        // MOID.
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(true);
        JxUIModelDef.createChild("DeviceName", false, objectDataGridStarDef);

        JxUIModelDef.createChild("AttributeColumn0", false, objectDataGridStarDef);

        JxUIModelDef.createChild("IpAddress", false, objectDataGridStarDef);
        JxUIModelDef.createChild("Platform", false, objectDataGridStarDef);
        JxUIModelDef.createChild("SoftwareRelease", false, objectDataGridStarDef);
        JxUIModelDef.createChild("StagedStatus", false, objectDataGridStarDef);
        JxUIModelDef.createChild("DeployedStatus", false, objectDataGridStarDef);
        JxUIModelDef.createChild("DomainName", false, objectDataGridStarDef);

        return uiModefDef;
    }

    /**
     * Constructs the UIModel for a specified parent
     * 
     * @param panelUIModel
     * @return
     */
    protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel) {
        // The grid is named "SelectedDevices", the same name passed as the model-def name below.
        // Because a parent definition is supplied, that name is not used to create a new root.
        JxGridUIModel uiModel = new JxGridUIModel("SelectedDevices", "");
        // The grid returns only the selected rows.
        uiModel.putBooleanProperty("returnOnlySelected", true);
                                                                 // selected
        uiModel.putBooleanProperty("selectionAcrossPages", true);
        uiModel.putBooleanProperty("showPageSizeSelection", true);

        // With remote sort and the proxy URL below, sorting and page changes are sent to this
        // action instead of being done in the browser.
        uiModel.setRemoteSort(true);
        panelUIModel.addChild(uiModel);

        getDeviceImageUIModelDefSchema("SelectedDevices", uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        uiModel.setHttpProxyUrl(JxServlet
                .constructActionURL(RemoveImageFromStagedDevicesPageAction.class));

        // The ID column reads the MOID key defined in the schema, so selected rows can be
        // identified across pages.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));

        // Host Name Column
        JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Device Name", getSchemaPath(
                collectionNode, "DeviceName"), JxGridColumnFilterType.STRING);
        hostNameColumn.setAttribute("width", "150");
        uiModel.appendColumn(hostNameColumn);

        // AttributeColumn0
        String attrCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();
        // The custom attribute column is added only when a label is configured; when the label is
        // null the schema still has AttributeColumn0 but no column shows it.
        if (attrCol0Label != null) {
            JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(attrCol0Label, getSchemaPath(
                    collectionNode, "AttributeColumn0"), true,
                    JxGridColumnFilterType.STRING);
            attributeColumn0.setAttribute("width", "150");
            uiModel.appendColumn(attributeColumn0);
        }

        JxGridColumnConfig deviceIP = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode,
                "IpAddress"), JxGridColumnFilterType.IP_LONG);
        deviceIP.setAttribute("width", "100");
        uiModel.appendColumn(deviceIP);

        JxGridColumnConfig domainColumn = new JxGridColumnConfig("Domain", getSchemaPath(collectionNode,
                "DomainName"), JxGridColumnFilterType.STRING);
        domainColumn.setAttribute("sortable", "false");
        domainColumn.setAttribute("hidden", "false");
        domainColumn.setAttribute("width", "100");
        // The domain column is drawn by a named client-side renderer and cannot be sorted.
        domainColumn.setAttribute("renderer", "Jx.JxCustomRenderer.domainColumn");
        uiModel.appendColumn(domainColumn);

        JxGridColumnConfig platform = new JxGridColumnConfig("Platform", getSchemaPath(collectionNode,
                "Platform"), JxGridColumnFilterType.STRING);
        platform.setAttribute("width", "100");
        uiModel.appendColumn(platform);

        JxGridColumnConfig softwareColumn = new JxGridColumnConfig("Software Version", getSchemaPath(
                collectionNode, "SoftwareRelease"), JxGridColumnFilterType.STRING);
        softwareColumn.setAttribute("width", "150");
        uiModel.appendColumn(softwareColumn);

        return uiModel;
    }

    /**
     * @return List of the devices for the current page
     */
    protected List fetchObjectList(PagingContext ctx) {
        // These defaults apply when all managed devices are included: excluding an empty id list
        // matches every device, and connection and staged conditions are ignored.
        Boolean includeAllManagedDevices = false;
        Boolean ignoreConnStatus = true; // We will not consider
                                         // connect/disconnect condition while
                                         // returning devices.
        Boolean ignoreStagedStatus = true; // We will not consider stage/staged
                                           // condition while returning devices.
        Boolean isExclude = true;
        // Done before any early return, so the client notification setting is in place for every
        // page request.
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);

        List<Integer> deviceList = Collections.emptyList();
        PagingResult<DeviceDO> pagingList = new PagingResult<DeviceDO>();

        // deviceResultList will hold all devices returned by the search
        List<DeviceDO> deviceResultList = new ArrayList<DeviceDO>();

        DeviceManagerItf deviceManager = getDeviceManager();
        if (deviceManager == null) {
            // Without a device manager no rows can be built, and null is returned instead of an
            // empty list.
            return null;
        }

        // check if the page is being loaded for the first time or through tag
        // selection
        String tags = getRequest().getRequest().getParameter("selectedTags");
        String removeFilter = getRequest().getRequest().getParameter("removeFilter");
        Boolean selectByTag = false;
        // A selectedTags parameter such as "t1,t2" sets a MULTIPLE_TAGS filter with two tags. A
        // removeFilter parameter clears the filter type. With neither parameter, an already set
        // filter type keeps the request in tag mode.
        if (tags != null) {
            String[] tagList = tags.split(",");
            ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagList);
            selectByTag = true;
        } else if (removeFilter != null) {
            ctx.setFilterType(null);
        } else if (ctx.getFilterType() != null) {
            selectByTag = true;
        }

        // check if we had selected devices using CSV
        boolean selectByCSV = false;
        String paramList = getRequest().getRequest().getParameter("selectionMethod");
        if (paramList != null) {
            String paramArray[] = paramList.split(",");
            // Only the first comma-separated token counts: "CSV,..." turns CSV mode on, while
            // "OTHER,..." turns it off and drops the cached CSV device ids.
            if (paramArray[0] != null && paramArray[0].equals("CSV")) {
                selectByCSV = true;
            } else if (paramArray[0] != null && paramArray[0].equals("OTHER")) {
                // reset other selection method option
                selectByCSV = false;
                JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
            }
        } else { // check if we are using the previously selected CSV file
            // With no selectionMethod parameter, a cached CSV id list from an earlier request
            // keeps the grid in CSV mode across pages.
            if (JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId") != null) {
                selectByCSV = true;
            }
        }

        // The chosen image MOIDs must already be in the web cache under this key; each entry is a
        // string.
        ArrayList deviceImageList = (ArrayList) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
                "selectedDeviceImageListForRemoveFromDevice");

        ArrayList<Integer> deviceImageIdList = new ArrayList<Integer>();
        Iterator iterSelectedDeviceImages = deviceImageList.iterator();
        while (iterSelectedDeviceImages.hasNext()) {
            String moIdOfDeviceImage = String.valueOf((String) iterSelectedDeviceImages.next());
            // Drops the first and last character, for example the surrounding quotes of a quoted
            // MOID, before ACLUtilities converts the rest to an id.
            moIdOfDeviceImage = moIdOfDeviceImage.substring(1, moIdOfDeviceImage.length() - 1);
            deviceImageIdList.add(ACLUtilities.toId(moIdOfDeviceImage));
        }

        // check if the user has the selected the All Managed Devices option
        includeAllManagedDevices = DeviceImageUIUtils.isManageAllDevices(getRequest());

        ArrayList<Integer> deviceIdList = new ArrayList<Integer>();

        if (!includeAllManagedDevices) {
            // Fetch the devices commonly associated with the selected device
            // images and restrict the search to them.

            isExclude = false;
            ignoreConnStatus = false;
            ignoreStagedStatus = false;

            // Both deviceList and deviceIdList now hold the same ids; the CSV path below takes
            // deviceIdList and the filter path takes deviceList.
            deviceList = deviceImageAssociationMgr.getCommonAssociatedDeviceIdByImageIdsAndStagedStatus(
                    deviceImageIdList, false);

            if (deviceList != null && deviceList.size() > 0) {
                deviceIdList.addAll(deviceList);
            }
        }

        // now fetch all devices based on whether the user selected All Managed
        // Devices or a list of specific Devices

        DomainSetting.updateApiContextForFullAccess(ctx, JxServlet.getCurrentRequest()
                .getUserPrincipal());

        DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
                .doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
        // The platform series of all chosen images limits both the CSV and the filter search.
        List<String> devicePlatformSeries = devImgrepository
                .getDeviceImageSeriesByImageIdList(deviceImageIdList);

        // Fetch devices by CSV or by the search filters, limited to the
        // platform series of the selected device images.

        if (selectByCSV) {
            pagingList = DeviceImageUIUtils.getDevicesByCSVWithPlatformSeries(ctx, deviceIdList,
                    isExclude, ignoreConnStatus, devicePlatformSeries);
            // The full matching id list, not just this page, is cached so later CSV-mode requests
            // can reuse it.
            ArrayList<Integer> deviceIDs = (ArrayList) DeviceImageUIUtils.getDeviceIDsByCSVWithPlatformSeries(
                    deviceIdList, isExclude, ignoreConnStatus, devicePlatformSeries);
            JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId", deviceIDs);

        } else {
            // Fetch all the devices that satisfy the parameters - 1)
            // ignoreConnStatus - should connStatus be considered, 2)
            // isIncluded, 3) platformSeries though the list of associated
            // devices might be empty

            pagingList = deviceManager.getAllDevicesWithPlatformSeries(deviceList, isExclude,
                    devicePlatformSeries, ignoreConnStatus, true, ctx);
        }
        if (pagingList != null) {
            // The total comes from the result's own paging context when it has one; otherwise the
            // size of the returned page is used.
            if (pagingList.getPagingContext() != null) {
                ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            } else {
                ctx.setTotalRecords(pagingList.size());
            }
            for (DeviceDO device : pagingList) {
                deviceResultList.add(device);
            }
        }

        // find all devices that satisfy tag selection
        if (selectByTag) {
            // A copy of the context with page size equal to the total and page 0 fetches every
            // matching id in one call. For example, with 230 total records the copy requests one
            // page of 230. This depends on setTotalRecords having run above.
            PagingContext newCtx = new PagingContext(ctx);
            newCtx.setPageSize(ctx.getTotalRecords());
            newCtx.setPageNumber(0); // rest the pagenumber to show all the devices
            newCtx.setMaxPageSizeCheck(false);
            ArrayList<Integer> deviceIDs = deviceManager.getDeviceIdsWithPlatformSeries(deviceList, isExclude,
                    devicePlatformSeries , ignoreConnStatus , true , newCtx);
            JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByTagDeviceId", deviceIDs);
        }

        return deviceResultList;

    }

    /**
     * Looked up on each call, not cached.
     */
    private DeviceManagerItf getDeviceManager() {
        return (DeviceManagerItf) JxServiceLocator
                .lookup("DeviceManagerEJB.remote");
    }
}
