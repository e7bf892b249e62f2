/*
 * Shows a paged grid of the devices tied to one device image, whose id is read from the web cache
 * under "UnDeployJAMImageMOID", as a page for undeploying that image. The overload of
 * constructUIModel that takes a container builds the columns and points the grid's data requests
 * back at this action. fetchObjectList serves each page. It applies tag filters from the request,
 * then picks between the CSV-selected device list and the association manager's list. The global
 * web cache entry "selectByCSVDeviceId" is shared state that keeps CSV mode on from one request to
 * the next. converColumnFilterValue turns the grid's filter labels into the values used for
 * matching.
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
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

public class UnDeployJAMImagePageAction extends JxGridBuilderAction
{
    private static final Logger logger = 
            Logger.getLogger(UnDeployJAMImagePageAction.class);
    
    /**
     * Returns no model; the grid for this page is built by the overload below, which receives the
     * container form panel.
     */
    protected JxUIModel constructUIModel() throws JxException
    {
        return null;
    }
        
    protected String getUIModelDefRootName()
    {
        return "UnDeployJAMImagePage";
    }

    protected void checkCanConstructUI() 
    {
        // The event source carries the selected rows as one bracketed string. The page can only
        // open when at least one entry is selected, so "[]" or null leads to the no-selection
        // error.
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        if (selectedDataList != null && !selectedDataList.isEmpty())
            return;
        throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }

    @Override
    protected ArrayList convertToDataArray(String data)
    {
        // Drops the first and last characters and splits the rest on commas, so "[\"12\",\"34\"]"
        // gives the tokens "\"12\"" and "\"34\"" with their quotes kept. Input of two characters
        // or fewer gives an empty list.
        ArrayList dataArray = new ArrayList();
        if(data != null && data.length() > 2) {
            char[] strNew = new char[data.length() - 2]; 
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }
    
    protected JxUIModel constructUIModel(JxFormPanelUIModel containerUIModel)
    {
        //Construct main UI model
        final JxGridUIModel uiModel = new JxGridUIModel("SelectedDevices", "");
        // With these flags, only the checked rows are returned, and a selection stays when the
        // user moves to another page.
        uiModel.putBooleanProperty("returnOnlySelected", true);
        uiModel.putBooleanProperty("selectionAcrossPages",true);
        uiModel.putBooleanProperty("showPageSizeSelection", true);
        uiModel.setRemoteSort(true);
        containerUIModel.addChild(uiModel);
        
        // Fills the grid's model definition from the device view schema. The collection child read
        // below exists only after this call, so the two must stay in this order.
        DeviceImageUIUtils.getDevicesUIModelDefSchemaFromView("SelectedDevices", uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // Sends the grid's paging, sorting and filtering requests back to this same action class,
        // where fetchObjectList answers them.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(UnDeployJAMImagePageAction.class));
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));        
        
        final JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Device Name", getSchemaPath(collectionNode,"NameFromView"), JxGridColumnFilterType.STRING);
        hostNameColumn.setAttribute("width", "150");
        uiModel.appendColumn(hostNameColumn);
        
        String attributeCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();
        // The custom attribute column is added only when a label is configured, and then it sits
        // between Device Name and IP Address.
        if(attributeCol0Label != null) {
            final JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(attributeCol0Label, getSchemaPath(collectionNode, "AttributeColumn0FromView"),true, JxGridColumnFilterType.STRING);
            attributeColumn0.setAttribute("width", "150");
            uiModel.appendColumn(attributeColumn0);            
        }        
        
        final JxGridColumnConfig deviceIP = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode,"DeviceIPFromView"), JxGridColumnFilterType.IP_LONG);
        deviceIP.setAttribute("width", "100");
        uiModel.appendColumn(deviceIP);        
        
        final JxGridColumnConfig platform = new JxGridColumnConfig("Platform", getSchemaPath(collectionNode,"PlatformFromView"), JxGridColumnFilterType.STRING);
        platform.setAttribute("width", "100");
        uiModel.appendColumn(platform); 
        
        
        final JxGridColumnConfig versionColumn = new JxGridColumnConfig("Software Version", getSchemaPath(collectionNode,"SoftwareReleaseFromView"), JxGridColumnFilterType.STRING);
        versionColumn.setAttribute("width", "100");
        uiModel.appendColumn(versionColumn); 
        
        // These option labels must match the ones handled in converColumnFilterValue, or the
        // chosen filter is passed on unchanged.
        List<String> stagedStatusFilterOptions = new ArrayList<String>();
        stagedStatusFilterOptions.add("Staged");
        stagedStatusFilterOptions.add("Not Staged");        
        
        final JxGridColumnConfig stagedStatus = new JxGridColumnConfig("Staged Status", getSchemaPath(collectionNode,"StagedStatusFromView"), stagedStatusFilterOptions);
        stagedStatus.setAttribute("width", "100");
        uiModel.appendColumn(stagedStatus);        
        
        List<String> deployedStatusFilterOptions = new ArrayList<String>();
        deployedStatusFilterOptions.add("Deployed");
        deployedStatusFilterOptions.add("Not Deployed");
        
        final JxGridColumnConfig deployedStatus = new JxGridColumnConfig("Deployed Status", getSchemaPath(collectionNode,"DeployedStatusFromView"), deployedStatusFilterOptions);
        deployedStatus.setAttribute("width", "100");
        uiModel.appendColumn(deployedStatus);         
        
        List<String> checksumStatusFilterOptions = new ArrayList<String>();
        checksumStatusFilterOptions.add("Valid");
        checksumStatusFilterOptions.add("Invalid");
        
        final JxGridColumnConfig checksumStatusColumn = new JxGridColumnConfig("Checksum Status", getSchemaPath(collectionNode,"ChecksumStatusFromView"), checksumStatusFilterOptions);
        checksumStatusColumn.setAttribute("width", "100");
        uiModel.appendColumn(checksumStatusColumn);    
        
        final JxGridColumnConfig lastChecksumTime = new JxGridColumnConfig("Last Checksum Time", getSchemaPath(collectionNode,"LastChecksumTimeFromView"), JxGridColumnFilterType.DATE_TIME);
        lastChecksumTime.setAttribute("width", "100");
        uiModel.appendColumn(lastChecksumTime);        
        
        final JxGridColumnConfig domainColumn = new JxGridColumnConfig("Domain", getSchemaPath(collectionNode,"DomainName"), JxGridColumnFilterType.STRING);
        domainColumn.setAttribute("width", "100");
        uiModel.appendColumn(domainColumn); 
        
        return uiModel;
    }

    /**
     * Performs paged data fetch and returns the devices to populate
     * into the grid model.
     */
    protected List fetchObjectList(PagingContext ctx)
    {
        // Runs before the try block, so it takes effect even when the fetch below fails.
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
        List<DeviceDO> deviceList = new ArrayList<DeviceDO>();
        PagingResult<DeviceDO> pagingList = null;
        try
        {
            // The image id comes from the per-request web cache. The CSV device list, by contrast,
            // lives in the global cache.
            String moId = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("UnDeployJAMImageMOID");
            DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.lookup
            (
                DeviceImageRepository.class.getSimpleName() + "BeanEJB.local");
            DeviceImageMO imageMO = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));
            DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
            DeviceImageAssociationMgr deviceImageAssociationManager = (DeviceImageAssociationMgr) 
                    JxServiceLocator.lookup("DeviceImageAssociationManagerEJB.local");
            // This returns null rather than an empty list when the association manager cannot be
            // found.
            if ( deviceImageAssociationManager==null)
                return null;

            String tags = getRequest().getRequest().getParameter("selectedTags");
            String removeFilter = getRequest().getRequest().getParameter("removeFilter");
            // A tag list wins over removeFilter. For example, "a,b" becomes the MULTIPLE_TAGS
            // filter ["a","b"]. When neither parameter is sent, the context's current filter is
            // left as it is.
            if (tags!=null)
            {
                String tagList[] = tags.split(",");
                ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagList);
            }
            else if (removeFilter!=null)
            {
                //User clicks "Remove Filter" button
                ctx.setFilterType(null);
            }

            boolean selectByCSV = false;
            String paramList = getRequest().getRequest().getParameter("selectionMethod");
            if (paramList !=null)
            {
                // Only the first comma-separated token is checked, so "CSV,x" turns on CSV mode.
                // Any value other than CSV or OTHER leaves CSV mode off but keeps the cached list.
                String paramArray[] = paramList.split(",");
                if (paramArray[0]!=null && paramArray[0].equals("CSV"))
                {
                    selectByCSV = true;
                }
                else if (paramArray[0] != null && paramArray[0].equals("OTHER"))
                {
                    //reset selectedByCSVDevice list in case user chooses the do the 
                    //selection through the device grid.
                    selectByCSV = false;
                    JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
                }
            }
            else
            {
                //Check to see if the device list used in select-by-CSV exists. if so,
                //we will need to add the filtering.
                if(JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId") != null)
                    selectByCSV = true;
            }

            // The image's supported series is the platform that both fetch paths below use to
            // filter devices.
            String platform = imageMO.getSupportedSeries();
            if (selectByCSV)
            {
                pagingList = DeviceImageUIUtils.getDevicesByCSVForView(ctx,platform,imageMO.getId(),false);
            }
            else
            {
                pagingList = deviceImageAssociationManager.getDeviceImageAssociationInfo(ctx,platform,imageMO.getId(),false,true,false);
            }

            if (pagingList != null)
            {
                // The total comes from the result's own paging context when it has one. Otherwise
                // it is the size of this page, so 25 returned rows with no context give a total of
                // 25.
                if(pagingList.getPagingContext() != null)
                    ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
                else
                    ctx.setTotalRecords(pagingList.size());
                // Copies the rows into a plain list, so the caller gets a List of DeviceDO and not
                // the PagingResult itself.
                for (DeviceDO device : pagingList)
                {
                    deviceList.add(device);
                }
            }

            // After each CSV-mode fetch, the cached device id list for this platform is stored
            // again. The next request without selectionMethod then stays in CSV mode.
            if (selectByCSV)
            {
                @SuppressWarnings("unchecked")
                ArrayList<String> deviceIdList = (ArrayList<String>) DeviceImageUIUtils.getDeviceIDsByCSV(platform);
                JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId", deviceIdList);
            }
        }
        catch (Exception e)
        {
            // Any failure is logged by its message only, and the method returns the rows collected
            // so far, which is empty if the failure came before the copy.
            logger.error(e.getMessage());
        }
        return deviceList;
    }    
 

    /**
     * columnname is matched without regard to case, but guiValue must match exactly. For example,
     * ("stagedstatusfromview", "Not Staged") gives "NOTSTAGED". "NA" maps to the literal text
     * "null", not to a Java null. Unknown columns or values are returned unchanged. A null
     * columnname throws NullPointerException, and so does a null guiValue for one of the three
     * listed columns.
     */
    public String converColumnFilterValue(String columnname, String guiValue)
    {
        if(columnname.equalsIgnoreCase("ChecksumStatusFromView"))
        {
            if (guiValue.equals("Valid"))
            {
                return "VALID";
            }
            else if (guiValue.equals("Invalid"))
            {
                return "INVALID";
            }
            else if (guiValue.equals("NA"))
            {
                return "null";
            }
        }
        else if(columnname.equalsIgnoreCase("StagedStatusFromView"))
        {
            if (guiValue.equals("Staged"))
            {
                return "STAGED";
            }
            else if (guiValue.equals("Not Staged"))
            {
                return "NOTSTAGED";
            }
            else if (guiValue.equals("NA"))
            {
                return "null";
            }
        }
        else if(columnname.equalsIgnoreCase("DeployedStatusFromView"))
        {
            if (guiValue.equals("Deployed"))
            {
                return "DEPLOYED";
            }
            else if (guiValue.equals("Not Deployed"))
            {
                return "NOTDEPLOYED";
            }
            else if (guiValue.equals("NA"))
            {
                return "null";
            }
        }
        return guiValue;
    }
}
