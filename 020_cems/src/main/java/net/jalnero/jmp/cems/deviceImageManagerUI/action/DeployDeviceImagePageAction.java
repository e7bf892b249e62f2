/*
 * Builds the grid for deploying a device image and serves its pages. The grid's columns are
 * defined once from a form panel. Each page fetch loads the image whose id is cached under
 * "DeployDeviceImageMOID" and lists devices of that image's supported series, taken either from a
 * CSV selection or from image associations. Dual-RE and cluster-node devices are relabelled, and
 * the full id lists for CSV or tag selection are cached in the global web cache. The static
 * containsJAMPackage flag, shared by all instances, decides whether the Deployed Status column is
 * added, so it must be set before the grid is built.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.Collections;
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
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

public class DeployDeviceImagePageAction extends JxGridBuilderAction {
    private static final Logger logger = Logger.getLogger(DeployDeviceImagePageAction.class);
    /**
     * Static, so calling setContainsJAMPackage on any instance changes the value for every
     * instance. It is read only while the columns are appended.
     */
    static boolean containsJAMPackage = false;
    public void setContainsJAMPackage (boolean containsJAM){
        containsJAMPackage = containsJAM;
    }
    public boolean showDeployedStatus(){
        return containsJAMPackage;
    }

    @Override
    protected JxUIModel constructUIModel() throws JxException {
        // This overload builds nothing. The grid is built by the overload that takes a form panel.
        return null;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "DeployDeviceImagePage";
    }
    
    /**
     * The event source is the grid selection as a bracketed, comma-separated string, for example
     * "[3,7]". An empty selection such as "[]" gives an empty list and raises the no-selection
     * error.
     */
    protected void checkCanConstructUI() {
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        if (selectedDataList == null || selectedDataList.isEmpty()) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
    }

    /**
     * Drops the first and last characters and splits the rest on commas. For example, "[12,15]"
     * becomes "12,15" and then ["12","15"]. Null input, or input of two characters or fewer,
     * returns an empty list, never null. Tokens are not trimmed, so "[1, 2]" yields "1" and " 2".
     */
    protected ArrayList convertToDataArray(String data) {
        ArrayList dataArray = new ArrayList();
        if (data != null && data.length() > 2) {
            // The buffer holds everything from index 1 up to, but not including, the last
            // character.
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
        // With returnOnlySelected and selectionAcrossPages set, selected rows stay selected across
        // page changes.
        JxGridUIModel uiModel = new JxGridUIModel("SelectedDevices", "");
        uiModel.putBooleanProperty("returnOnlySelected", true);
        uiModel.putBooleanProperty("selectionAcrossPages", true);
        uiModel.putBooleanProperty("showPageSizeSelection", true);
        uiModel.putStringProperty("id", "deployDeviceImagePageGrid");
        uiModel.setRemoteSort(true);
        panelUIModel.addChild(uiModel);

        // Loads the device view schema into this grid's model definition. The collection node and
        // column paths below are resolved inside that schema, so this must run first.
        DeviceImageUIUtils.getDevicesUIModelDefSchemaFromView("SelectedDevices", uiModel.getUIModelDef());

        //Put the grid column definition on the root data schema. The root/last element of the schema path is the collection node name
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // Points the grid's proxy at this action, so remote sorting and paging requests come back
        // to fetchObjectList.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(DeployDeviceImagePageAction.class));    

        // The row id is the MOID path under the collection node.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));

        JxGridColumnConfig column = new JxGridColumnConfig("Device Name", getSchemaPath(collectionNode, "NameFromView"),
                JxGridColumnFilterType.STRING);
        column.setAttribute("width", "150");
        uiModel.appendColumn(column);
        
        String attrCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();
        // The custom attribute column is added only when a label for it is configured.
        if (attrCol0Label != null) {
            JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(attrCol0Label, getSchemaPath(collectionNode,
                    "AttributeColumn0FromView"), true, JxGridColumnFilterType.STRING);
            attributeColumn0.setAttribute("width", "150");
            uiModel.appendColumn(attributeColumn0);
        }

        column = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode, "DeviceIPFromView"),
                JxGridColumnFilterType.IP_LONG);
        column.setAttribute("width", "100");
        uiModel.appendColumn(column);

        column = new JxGridColumnConfig("Platform", getSchemaPath(collectionNode, "PlatformFromView"),
                JxGridColumnFilterType.STRING);
        column.setAttribute("width", "100");
        uiModel.appendColumn(column);

        column = new JxGridColumnConfig("Software Version", getSchemaPath(collectionNode, "SoftwareReleaseFromView"),
                JxGridColumnFilterType.STRING);
        column.setAttribute("width", "100");
        uiModel.appendColumn(column);

        // These option labels are the GUI values that converColumnFilterValue turns into stored
        // values, for example "Not Staged" becomes "NOTSTAGED".
        List<String> stagedStatusFilterOptions = new ArrayList<String>();
        stagedStatusFilterOptions.add("Staged");
        stagedStatusFilterOptions.add("Not Staged");
        column = new JxGridColumnConfig("Staged Status", getSchemaPath(collectionNode, "StagedStatusFromView"),
                stagedStatusFilterOptions);
        column.setAttribute("width", "100");
        uiModel.appendColumn(column);

        List<String> deployedStatusFilterOptions = new ArrayList<String>();
        deployedStatusFilterOptions.add("Deployed");
        deployedStatusFilterOptions.add("Not Deployed");
        column = new JxGridColumnConfig("Deployed Status", getSchemaPath(collectionNode, "DeployedStatusFromView"),
                deployedStatusFilterOptions);
        column.setAttribute("width", "100");
        // The column is always built but appended only when containsJAMPackage is true.
        if (showDeployedStatus()) {
            uiModel.appendColumn(column);
        }

        List<String> checksumStatusFilterOptions = new ArrayList<String>();
        checksumStatusFilterOptions.add("Valid");
        checksumStatusFilterOptions.add("Invalid");
        column = new JxGridColumnConfig("Checksum Status", getSchemaPath(collectionNode, "ChecksumStatusFromView"),
                checksumStatusFilterOptions);
        column.setAttribute("width", "100");
        uiModel.appendColumn(column);

        column = new JxGridColumnConfig("Last Checksum Time", getSchemaPath(collectionNode, "LastChecksumTimeFromView"),
                JxGridColumnFilterType.DATE_TIME);
        column.setAttribute("width", "100");
        uiModel.appendColumn(column);

        column = new JxGridColumnConfig("Domain", getSchemaPath(collectionNode, "DomainName"),
                JxGridColumnFilterType.STRING);
        column.setAttribute("width", "100");
        uiModel.appendColumn(column);
		
        // The plugin is given as a script expression string that the client evaluates.
        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("new Jx.JxImageDownloadGridPlugin()", false));
        return uiModel;
    }

   
    /**
     * Returns one page of devices for the image cached in the session. Request parameters choose
     * tag, CSV or association-based selection. Any exception is printed and whatever deviceList
     * holds at that point is returned, which may be empty or partial.
     */
    @Override
    protected List fetchObjectList(PagingContext ctx) {
        // Defaults apply until isManageAllDevices is read below.
        Boolean includeAllManagedDevices = false;
        Boolean ignoreConnStatus = true;

        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);

        List<DeviceDO> deviceList = new ArrayList<DeviceDO>();
        PagingResult<DeviceDO> pagingList = null;
        
        // Gives the paging context full-access API rights for the current request's user before
        // any query runs.
        DomainSetting.updateApiContextForFullAccess(ctx, JxServlet.getCurrentRequest().getUserPrincipal());
        try {
            // The image id is read from the per-session cache, so the caller must have stored it
            // before this grid is paged.
            String moId = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("DeployDeviceImageMOID");
			
            DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
            DeviceImageMO imageMO = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));
			
            DeviceImageAssociationMgr deviceImageAssociationManager = (DeviceImageAssociationMgr)JxServiceLocator.lookup("DeviceImageAssociationManagerEJB.local");


            // A null lookup ends the fetch with null rather than an empty list.
            DeviceManagerItf deviceManager = getDeviceManager();
            if (deviceManager == null) {
                return null;
            }
            // check if devices has been selected by tags
            String tags = getRequest().getRequest().getParameter("selectedTags");
            String removeFilter = getRequest().getRequest().getParameter("removeFilter");
           
            Boolean selectByTag = false;
            // "selectedTags" replaces the filter with a multiple-tags filter and "removeFilter"
            // clears the filter type. Without either, any filter type already on the context is
            // treated as a tag search, so it carries over when the page changes.
            if (tags != null) {
                String[] tagList = tags.split(",");
                ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagList);
                selectByTag = true;
            }
            else if(removeFilter!=null){
                ctx.setFilterType(null);
            }
            else if(ctx.getFilterType() != null){ // keep doing the search when page changes
                selectByTag = true;
            }
            // check if devices has been selected by CSV
            boolean selectByCSV = false;
            // Only the first comma-separated token of "selectionMethod" counts. "OTHER" also drops
            // the cached CSV ids, and with no parameter the presence of cached CSV ids keeps CSV
            // mode on across later pages.
            String paramList = getRequest().getRequest().getParameter("selectionMethod");
            if (paramList != null) {
                String[] paramArray = paramList.split(",");
                if (paramArray[0] != null && paramArray[0].equals("CSV")) {
                    selectByCSV = true;
                } else if (paramArray[0] != null && paramArray[0].equals("OTHER")) {
                    selectByCSV = false;
                    JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
                }
            } else if (JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId") != null) {
                selectByCSV = true;
            }
			includeAllManagedDevices = DeviceImageUIUtils.isManageAllDevices(getRequest());
            // Connection status is ignored only when all managed devices are included.
            if (!includeAllManagedDevices) {
                ignoreConnStatus = false;
            }
            
            // Defaults to false when the session has no value. It is passed negated to both device
            // queries.
            Boolean showDualRE = (Boolean) JxAbstractServlet.getCurrentJxWebCache().getAttribute("showDualRE");
            if (showDualRE == null) {
                showDualRE = false;
            }

            String platform = imageMO.getSupportedSeries();
            if (selectByCSV) {
				// The CSV path fetches the current page and also the full id list for the same
				// criteria. That list is cached globally under "selectByCSVDeviceId".
				pagingList = DeviceImageUIUtils.getDevicesByCSVForView(ctx,
                        platform, imageMO.getId(), true, false, true, ignoreConnStatus, !showDualRE);
                ArrayList<Integer> deviceIdList = (ArrayList<Integer>) DeviceImageUIUtils.getDeviceIdsByCSV(
                        platform, imageMO.getId(), true, false, true, ignoreConnStatus, !showDualRE);
                JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId", deviceIdList);
			
			} else {                  
                    pagingList = deviceImageAssociationManager.getDeviceImageAssociationInfo(ctx, platform, imageMO.getId(), 
                    ignoreConnStatus, true, true, false, true, !showDualRE);
						
            }
			
            if (pagingList != null) {
                // Copies the query's total onto the caller's context so the pager shows the full
                // count and not just this page's size.
                ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
				
                String deviceName ="{deviceName goes here}";
                boolean isISSU_SRX_1K3K = false;
                boolean isISSU_SRX_SME = false;
                // Dual-RE devices in this list keep their platform unchanged and do not get the "
                // (Dual RE)" suffix.
                List<Integer> virtualChassisDeviceIds = getAllVirtualChassisIdsFromPagingList(pagingList);
                for (DeviceDO device : pagingList) {
                    // Flags and name are reset per device so one device's state cannot leak into
                    // the next.
                    isISSU_SRX_1K3K = false;
                    isISSU_SRX_SME = false;
                    deviceName = "{deviceName goes here}";
                    // Only SRX platforms are classed, matched case-insensitively: a dual-RE SRX
                    // sets the first flag and any other SRX sets the second. Non-SRX devices leave
                    // both false.
                    if (device.getPlatform().toLowerCase().contains("srx")) {
                        if (DeviceImageFileUtil.checkWhetherDeviceHasDualRE_SRX(device.getId())) {
                            isISSU_SRX_1K3K = true;
                        } else {
                            isISSU_SRX_SME = true;
                        }
                    }
                    
                    // With showDualRE, only dual-RE devices and SRX cluster primaries are kept.
                    // For example, "fw1" in PRIMARY becomes "fw1 node: PRIMARY" and is added, an
                    // SRX secondary is renamed but dropped, and a non-SRX single-RE device is
                    // dropped.
                    if (showDualRE) {
                        if (device.isDualRE()) {
                            String devicePlatform = device.getPlatform();
                            if (!virtualChassisDeviceIds.contains(device.getId())) {
                                device.setPlatform(devicePlatform.concat(" (Dual RE)"));
                            }
                            deviceList.add(device);
                        } else if (isISSU_SRX_1K3K || isISSU_SRX_SME) {
                            if (device.getRedundancyGroupStatus() != null) {
                                deviceName = device.getName();
                                device.setName(deviceName.concat(" node: " + device.getRedundancyGroupStatus().name()));
                                if (device.getRedundancyGroupStatus() == DeviceDO.RedundancyGroupStatusEnum.PRIMARY) {
                                   deviceList.add(device);
                                }
                            }
                        }
                    } else {                               
                        // Without showDualRE every device is kept. Dual-RE devices get the
                        // platform suffix, and PRIMARY or SECONDARY nodes of any platform get the
                        // node suffix on their name. The DeviceDO objects from the query are
                        // changed in place.
                        if (device.isDualRE()) {
                            String devicePlatform = device.getPlatform();
                            if (!virtualChassisDeviceIds.contains(device.getId())) {
                                device.setPlatform(devicePlatform.concat(" (Dual RE)"));
                            }
                        } else if (device.getRedundancyGroupStatus() == DeviceDO.RedundancyGroupStatusEnum.SECONDARY || device.getRedundancyGroupStatus() == DeviceDO.RedundancyGroupStatusEnum.PRIMARY) {
                            deviceName = device.getName();
                            device.setName(deviceName.concat(" node: " + device.getRedundancyGroupStatus().name()));
                        } 
                        deviceList.add(device);
                    }
                }
            }
            // Copies the context with page size equal to the total count, page 0 and no maximum
            // page-size check. One query then returns every matching id, and that list is cached
            // globally under "selectByTagDeviceId".
            if (selectByTag) {
                /*
                 * fetch the ids of all filtered devices that are associated with this image
                 */
                PagingContext newCtx = new PagingContext(ctx);
                newCtx.setPageSize(ctx.getTotalRecords());
                newCtx.setPageNumber(0);
                newCtx.setMaxPageSizeCheck(false);
	        PagingResult<Integer> deviceIDs = deviceImageAssociationManager.getAssociatedDeviceIDsByImageId(newCtx,
		                platform, imageMO.getId(), ignoreConnStatus, true, true, false, true, !showDualRE);
                JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByTagDeviceId", deviceIDs);        
		
    		}
           
        } catch( Exception e)  {
            // The exception is only printed, so the grid gets the devices collected so far and no
            // error.
            e.printStackTrace();
        }        
        return deviceList;
    }

    /**
     * Maps the device IDs in the given paging result to their virtual chassis IDs.
     *
     * @param pagingList
     * @return List of virtual chassis ids corresponding to the device IDs in the given paging result
     */
    private List<Integer> getAllVirtualChassisIdsFromPagingList(PagingResult<DeviceDO> pagingList) {
        // An empty or null paging list gives an empty list. If the InventoryManager lookup returns
        // null, the plain device ids are returned without mapping.
        List<Integer> deviceIds = null;
        if (pagingList != null && !pagingList.isEmpty()) {
            deviceIds = new ArrayList<Integer>(pagingList.size());
            for (DeviceDO device : pagingList) {
                deviceIds.add(device.getId());
            }
            
            InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
            if (inventoryManager != null) {
                // The id list passed in and the list returned may differ in size and order, so the
                // result is used only for membership checks.
                deviceIds = inventoryManager.getAllVirtualDeviceIds(deviceIds);
            }
        }

        return deviceIds != null ? deviceIds : Collections.<Integer>emptyList();
    }

    private DeviceManagerItf getDeviceManager() {
        return (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
    }
    
    /**
     * Maps a filter label to its stored value, matching the column name case-insensitively and the
     * value case-sensitively. For example, ("checksumstatusfromview", "Valid") returns "VALID".
     * "NA" becomes the literal string "null", and unknown columns or values are returned
     * unchanged.
     */
    @Override
    public String converColumnFilterValue(String columnname,String guiValue) {
    	
        if(columnname.equalsIgnoreCase("ChecksumStatusFromView")){
    		if(guiValue.equals("Valid")){
    			return "VALID";
    		}
    		else if(guiValue.equals("Invalid")){
    			return "INVALID";
    		}
    		else if(guiValue.equals("NA")){
    			return "null";
    		}			
    	} else if(columnname.equalsIgnoreCase("StagedStatusFromView")){
    		if(guiValue.equals("Staged")){
    			return "STAGED";
    		}
    		else if(guiValue.equals("Not Staged")){
    			return "NOTSTAGED";
    		}
    		else if(guiValue.equals("NA")){
    			return "null";
    		}			
    	} else if(columnname.equalsIgnoreCase("DeployedStatusFromView")){
    		if(guiValue.equals("Deployed")){
    			return "DEPLOYED";
    		}
    		else if(guiValue.equals("Not Deployed")){
    			return "NOTDEPLOYED";
    		}
    		else if(guiValue.equals("NA")){
    			return "null";
    		}			
    	}
    	return guiValue;

    }
	
}
