/*
 * Builds and feeds a paged device grid used to verify the checksum of one device image.
 * constructUIModel lays out the columns. fetchObjectList serves each page: it reads the image ID
 * from the web cache and, based on request parameters and state cached by earlier requests, uses
 * either CSV selection or a plain association lookup, with tag filtering set on the paging
 * context. It stores full device ID lists in the global web cache for later requests.
 * checkCanConstructUI depends on convertToDataArray finding at least one item in the event source,
 * and the containsJAMPackage flag decides whether the deployed status column is shown.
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
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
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

public class VerifyChecksumForImagesPageAction extends JxGridBuilderAction {
    private static final Logger logger = Logger.getLogger(VerifyChecksumForImagesPageAction.class);
    /**
     * Static, so a value set through any instance is seen by every instance in the same class
     * loader; showDeployedStatus reads it while the columns are built.
     */
    static boolean containsJAMPackage = false;
    
    public void setContainsJAMPackage(boolean containsJAM){
    	this.containsJAMPackage = containsJAM;
    }
    
    public boolean showDeployedStatus(){ return this.containsJAMPackage; }
    
    /**
     * The no-argument form yields no model; the grid is built by the overload below, which
     * attaches itself to a given form panel.
     */
    @Override
    protected JxUIModel constructUIModel() throws JxException {
        return null;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "VerifyChecksumForImagesPage";
    }

    @Override
    protected void checkCanConstructUI() {
        // The event source is cast to a string, so a selection of "[]" or a null source gives an
        // empty list and raises the no-selection error.
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        if(selectedDataList != null && ! selectedDataList.isEmpty()) return;
        throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }
    
    @Override
    protected ArrayList convertToDataArray(String data) {
        ArrayList dataArray = new ArrayList();
        if(data != null && data.length() > 2) {
            // strip the enclosing brackets before splitting
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
            String [] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

    @Override
    protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel) {
        JxGridUIModel uiModel = new JxGridUIModel("SelectedDevices", "");
        uiModel.putBooleanProperty("returnOnlySelected", true);
        uiModel.putBooleanProperty("selectionAcrossPages", true);
        uiModel.putBooleanProperty("showPageSizeSelection", true);
        uiModel.putBooleanProperty("fitByColumnCount", true);	
        uiModel.setRemoteSort(true);
        // The grid is attached to the panel before its schema is filled from the device view; the
        // collection child of that schema supplies the path for every column below.
        panelUIModel.addChild(uiModel);
        DeviceImageUIUtils.getDevicesUIModelDefSchemaFromView
        ("SelectedDevices", uiModel.getUIModelDef());	
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = 
            rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        
        
        // The grid loads its rows from this same action, with sorting done remotely.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(VerifyChecksumForImagesPageAction.class));
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));
        JxGridColumnConfig hostNameColumn = 
            new JxGridColumnConfig("Host Name", getSchemaPath(collectionNode, "NameFromView"));
        hostNameColumn.setAttribute("width", "150");
        uiModel.appendColumn(hostNameColumn);
        String attributeCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();
        // The custom attribute column is added only when a label is configured for it.
        if(attributeCol0Label != null) {
            JxGridColumnConfig attributeColumn0 = 
                new JxGridColumnConfig(attributeCol0Label, getSchemaPath(collectionNode, "AttributeColumn0FromView"), true);
            attributeColumn0.setAttribute("width", "100");
            uiModel.appendColumn(attributeColumn0);
        }
        JxGridColumnConfig deviceIP = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode, "DeviceIPFromView"));
        deviceIP.setAttribute("width", "100");
        uiModel.appendColumn(deviceIP);
        JxGridColumnConfig domainColumn = 
            new JxGridColumnConfig("Domain", getSchemaPath(collectionNode, "DomainName"));
        domainColumn.setAttribute("sortable", "false");
        domainColumn.setAttribute("hidden", "false");
        domainColumn.setAttribute("width", "100");
        // Domain cannot be sorted and is drawn by a named client-side renderer.
        domainColumn.setAttribute("renderer","Jx.JxCustomRenderer.domainColumn");
        uiModel.appendColumn(domainColumn);
        JxGridColumnConfig platform = new JxGridColumnConfig("Platform", getSchemaPath(collectionNode, "PlatformFromView"));
        platform.setAttribute("width", "100");
        uiModel.appendColumn(platform);
        JxGridColumnConfig serialNumColumn = 
            new JxGridColumnConfig("Serial Number", getSchemaPath(collectionNode, "SerialNumberFromView"));
        serialNumColumn.setAttribute("width", "150");
        uiModel.appendColumn(serialNumColumn);
        JxGridColumnConfig versionColumn = 
            new JxGridColumnConfig("Software Version", getSchemaPath(collectionNode, "SoftwareReleaseFromView"));
        versionColumn.setAttribute("width", "100");
        uiModel.appendColumn(versionColumn);
        
        // These labels are the filter choices shown in the grid; converColumnFilterValue maps them
        // to stored codes.
        List<String> stagedStatusFilterOptions = new ArrayList<String>();
        stagedStatusFilterOptions.add("Staged");
        stagedStatusFilterOptions.add("Not Staged");
        JxGridColumnConfig stagedStatus = 
            new JxGridColumnConfig("Staged Status", getSchemaPath(collectionNode, "StagedStatusFromView"), stagedStatusFilterOptions);
        stagedStatus.setAttribute("width", "100");
        uiModel.appendColumn(stagedStatus);
                
        List<String> deployedStatusFilterOptions = new ArrayList<String>();
        deployedStatusFilterOptions.add("Deployed");
        deployedStatusFilterOptions.add("Not Deployed");
        JxGridColumnConfig deployedStatus = 
        		new JxGridColumnConfig("Deployed Status", getSchemaPath(collectionNode, "DeployedStatusFromView"), deployedStatusFilterOptions);
        deployedStatus.setAttribute("width", "100");
        // The deployed column is configured in every case but is appended only when the flag is
        // set, which shifts the position of the columns after it.
        if (showDeployedStatus())
            uiModel.appendColumn(deployedStatus);
        
        JxGridColumnConfig checksumStatusColumn = 
            new JxGridColumnConfig("Checksum Status", getSchemaPath(collectionNode, "ChecksumStatusFromView"));
        checksumStatusColumn.setAttribute("width", "100");
        uiModel.appendColumn(checksumStatusColumn);
        
        JxGridColumnConfig lastChecksumTime = 
            new JxGridColumnConfig("Last Checksum Time", getSchemaPath(collectionNode, "LastChecksumTimeFromView"));
        lastChecksumTime.setAttribute("width", "100");
        uiModel.appendColumn(lastChecksumTime);
        return uiModel;
    }

    /**
     * Fills one page of devices for the cached image. Any exception is printed and swallowed, and
     * the possibly empty list built so far is returned; a null device manager returns null
     * instead.
     */
    protected List fetchObjectList(PagingContext ctx) {
        Boolean includeAllManagedDevices = false;
        Boolean ignoreConnStatus = true;
        Boolean ignoreStagedStatus =  true;
        JxUIModelDefBuilderAction.
            enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
        DomainSetting.updateApiContextForFullAccess(ctx, 
        JxServlet.getCurrentRequest().getUserPrincipal());
        PagingResult pagingList = null;
        List deviceList = new ArrayList();
        try {
            // Expects the image ID to be stored in the web cache under this key before the grid
            // loads.
            String moId = (String)JxAbstractServlet.getCurrentJxWebCache().
                getAttribute("VerifyDeviceImageMOID");
            DeviceImageRepository devImgrepository = 
                (DeviceImageRepository)JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.remote");
            DeviceImageAssociationMgr deviceImageAssociationManager = 
                (DeviceImageAssociationMgr)JxServiceLocator.lookup("DeviceImageAssociationManagerEJB.local");
            DeviceImageMO imageMO = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));
            DeviceManagerItf deviceManager = getDeviceManager();
            if (deviceManager == null) {
                return null;
            }
            String tags = getRequest().getRequest().getParameter("selectedTags");
            String removeFilter = getRequest().getRequest().getParameter("removeFilter");
            Boolean selectByTag = false;
            // Newly sent tags set a multiple-tag filter, and a removeFilter parameter clears the
            // filter. Otherwise, a filter type kept in the context from an earlier page keeps tag
            // selection in force.
            if(tags != null){
                String[] tagList = tags.split(",");
                ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagList);
                selectByTag = true;
            }else if (removeFilter != null) {
                ctx.setFilterType(null);
            }else if (ctx.getFilterType() != null) {
                selectByTag = true;
            }
            boolean selectByCSV = false;
            String paramList = getRequest().getRequest().getParameter("selectionMethod");
            // Only the first comma-separated token counts: "CSV" turns on CSV mode, "OTHER" drops
            // the cached CSV IDs, and any other value just leaves CSV mode off. With no parameter,
            // IDs cached by an earlier CSV request keep CSV mode on.
            if (paramList != null) {
                String[] paramArray = paramList.split(",");
                    if (paramArray[0] != null && paramArray[0].equals("CSV"))
                        selectByCSV = true;
                    else if (paramArray[0] != null && paramArray[0].equals("OTHER")){
                        selectByCSV = false;
                        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
                    }
            } else {
                if (JxServlet.getCurrentGlobalJxWebCache().
                        getAttribute("selectByCSVDeviceId") != null) {
                    selectByCSV = true;
                }
            }
            String platform = imageMO.getSupportedSeries();
            includeAllManagedDevices = DeviceImageUIUtils.isManageAllDevices(getRequest());
            // Unless all managed devices are requested, connection and staged status are taken
            // into account rather than ignored.
            if(!includeAllManagedDevices) {
                ignoreConnStatus = false;
                ignoreStagedStatus = false;
            }
            // CSV mode fetches the current page and also the full list of matching IDs, caching
            // those IDs globally so that later requests without a parameter stay in CSV mode.
            if (selectByCSV) {
                pagingList = DeviceImageUIUtils.getDevicesByCSVForView(ctx, platform, imageMO.getId(), true, false, 
                ignoreStagedStatus.booleanValue(), ignoreConnStatus.booleanValue());
                ArrayList<Integer> deviceIdList = (ArrayList) DeviceImageUIUtils.getDeviceIdsByCSV(platform, imageMO.getId(), 
                                    true, false, ignoreStagedStatus, ignoreConnStatus);
                JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId", deviceIdList);
            } else {
                // The flag order differs from the CSV calls: connection status comes before the
                // three fixed flags, and staged status comes last.
                pagingList = deviceImageAssociationManager.getDeviceImageAssociationInfo(ctx, platform, imageMO.getId(), 
                ignoreConnStatus.booleanValue(), true, true, false, ignoreStagedStatus.booleanValue());
            }
            if (pagingList != null) {
                // The total comes from the result's own paging context when it has one; otherwise
                // it is the size of this page.
                if (pagingList.getPagingContext() != null) {
                        ctx.setTotalRecords(pagingList.getPagingContext()
                            .getTotalRecords());
                    } else {
                        ctx.setTotalRecords(pagingList.size());
                    }
                    for (Iterator i = pagingList.iterator(); i.hasNext(); ) {
                        DeviceDO device = (DeviceDO)i.next();
                        deviceList.add(device);
                    }
                }
                // For tag selection, a copy of the context is widened to a single page of every
                // record, so for a total of 240 the page size is 240 at page 0 with the size limit
                // check off. All associated IDs are then cached for selection across pages. This
                // runs even when the page query returned null, and then it uses whatever total the
                // context already held.
                if(selectByTag){                                        
                    PagingContext newCtx = new PagingContext(ctx);
                    newCtx.setPageSize(ctx.getTotalRecords());
                    newCtx.setPageNumber(0);
                    newCtx.setMaxPageSizeCheck(false);

                    ArrayList<Integer> deviceIDs = (ArrayList<Integer>) deviceImageAssociationManager.getAssociatedDeviceIDsByImageId(newCtx, 
                                        platform, imageMO.getId(), ignoreConnStatus, true, true, false, ignoreStagedStatus);
                    JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByTagDeviceId", deviceIDs);
                }         
        } 

        catch(Exception e) {
            e.printStackTrace();
        }
        return deviceList;
    }
    
    private DeviceManagerItf getDeviceManager(){
        return (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
    }

    /**
     * Maps grid filter labels to stored codes, for example "Not Deployed" to "NOTDEPLOYED" and
     * "NA" to the literal string "null". Column names match ignoring case, but values must match
     * exactly; any other column or value is returned unchanged.
     */
    public String converColumnFilterValue(String columnname, String guiValue) {
        if (columnname.equalsIgnoreCase("StagedStatusFromView")) {
            if (guiValue.equals("Staged")) {
                return "STAGED";
            } else if (guiValue.equals("Not Staged")) {                                
                return "NOTSTAGED";
            } else if (guiValue.equals("NA")) {
                return "null";
            }
        } else if (columnname.equalsIgnoreCase("DeployedStatusFromView")) {
            if (guiValue.equals("Deployed")) {
                return "DEPLOYED";
            } else if (guiValue.equals("Not Deployed")) {                                
                return "NOTDEPLOYED";
            } else if (guiValue.equals("NA")) {
                return "null";
            }
        } 
        
        return guiValue;
    }
}
