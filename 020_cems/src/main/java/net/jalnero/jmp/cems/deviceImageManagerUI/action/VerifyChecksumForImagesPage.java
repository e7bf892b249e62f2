/*
 * Builds the dialog for verifying the checksum of a device image on chosen devices, fills it, and
 * turns its submission into a scheduled verification job. The framework calls checkCanConstructUI
 * first. It rejects an empty grid selection and caches whether the first selected image supports
 * VM hosts; constructUIModel later reads that flag to choose the device selector's error text.
 * loadData fills the image name and MD5 from the repository and caches the image MOID. It also
 * answers the tag lookups made by the device selector. flowSubmit resolves the target devices from
 * the grid, a CSV upload or tags, builds one deploy record per device and schedules the job.
 * cleanUp removes the web-cache attributes this flow sets or reads, so a later run starts empty.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityExistsException;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxScheduleOnceUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageSchedulerRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployGUIMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptManagerUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

public class VerifyChecksumForImagesPage extends JxUIModelDefBuilderAction {
    
    private static final Logger logger = Logger.getLogger(VerifyChecksumForImagesPage.class);
    
    protected JxUIModel constructUIModel() {
        return constructUIModel(null, this.getUIModelDefRootName());
    }
    
    @Override
    protected String getUIModelDefRootName() {
        return "VerifyChecksumForImagesPage";
    }
    
    /**
     * Resolves the schema path of a named child of the given definition node; getChild must find
     * the child, or the call fails.
     */
    protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }
    
    /**
     * Validates the selection before the dialog is built. The selection arrives as one string in
     * the event source, and only the first selected image decides the VM-host flag.
     */
    @Override
    protected void checkCanConstructUI() {
        String data = ((String) this.getRequest().getEvent().getSource());
        ArrayList selectedDataList = convertToDataArray(data);
        
        // An empty or too-short selection string yields an empty list here, so the dialog is
        // refused with the no-selection error.
        if ((selectedDataList == null) || (selectedDataList.isEmpty())) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
        VerifyChecksumForImagesPageAction verifyChecksumForImagesPageAction = new VerifyChecksumForImagesPageAction();
        verifyChecksumForImagesPageAction.setContainsJAMPackage(getDevImageRepo().containsJAMPackage(getID(selectedDataList)));
        
        // Strips the first and last character of the first token. For example, the token "\"12\""
        // becomes "12" before it is turned into an ID.
        String moId = String.valueOf(selectedDataList.get(0));
        moId = moId.substring(1, moId.length() - 1);
        DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
        DeviceImageMO object = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));
        if (object != null) {
            boolean isVMhostSupportedImage = object.isVMHost();
            // Stored in the per-browser web cache under the key that constructUIModel reads. If
            // the image is not found, nothing is stored.
            JxServlet.getCurrentJxWebCache().setAttribute("isImageSupportsVMhost", isVMhostSupportedImage);
            
        }
        
    }
    
    /**
     * Drops the first and last character of the whole string, then splits the rest on commas. For
     * example, "[\"12\",\"15\"]" becomes the tokens "\"12\"" and "\"15\"". Null input or input of
     * two characters or fewer gives an empty list.
     */
    protected ArrayList convertToDataArray(String data) {
        ArrayList dataArray = new ArrayList();
        
        if ((data != null) && (data.length() > 2)) {
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, (data.length() - 1), strNew, 0);
            data = String.valueOf(strNew);
            
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }
    
    /**
     * Turns each selection token into a numeric ID by stripping its outer characters and passing
     * the remainder to ACLUtilities.toId. For example, "\"15\"" yields the ID for "15". The order
     * of the selection is kept.
     */
    private ArrayList<Integer> getID(ArrayList selectedDataList) {
        
        ArrayList<Integer> imageIds = new ArrayList<Integer>();
        for (Iterator i = selectedDataList.iterator(); i.hasNext();) {
            String 
            tmp = (String) i.next();
            tmp = tmp.substring(1, tmp.length() - 1);
            imageIds.add(ACLUtilities.toId(tmp));
        }

        return imageIds;
    }
    
    /**
     * Looks up the local repository bean. A lookup failure is printed and null is returned instead
     * of propagating.
     */
    private static DeviceImageRepository getDevImageRepo() {
        DeviceImageRepository devImgMgr = null;
        try {
            devImgMgr = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.local");
        } catch (Exception e) {
            e.printStackTrace();
        
        }
        return devImgMgr;
    }
    
    /**
     * Builds the whole dialog: a title panel, the device object selector, the device grid, a
     * run-once schedule and the Verify/Cancel buttons. The panel binds to DeviceImageDeployGUIMO,
     * so child IDs such as MOID, DeviceImageName and ImageFileMD5 match bean properties that
     * loadData fills and flowSubmit reads back.
     */
    protected JxUIModel constructUIModel(String args, String uiDefName) {
        String title = "Verifying checksum of image on device(s)";
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName, title);
        panelUIModel.putBindingProperty(DeviceImageDeployGUIMO.class);
        panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
        panelUIModel.putStringProperty("align", "left");
        panelUIModel.putBooleanProperty("isHostContainer", true);
        panelUIModel.putStringProperty("showByWindowSize", "true");
        panelUIModel.putStringProperty("showWindowTitle", "true");
        panelUIModel.putBooleanProperty("autoScroll", false);
        panelUIModel.putStringProperty("title", title);
        panelUIModel.setSize(850 , 600);
        
        // Carries the image MOID through the form, so that flowSubmit's bean.getMOID() returns the
        // image that loadData loaded.
        JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");

        panelUIModel.addChild(hidVal);
        
        //Add the Title Panel 
        JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
        titlePanel.putNumberProperty("height", 60);
        titlePanel.getUIModelDef().setDecoration(true);

        // Both title fields are read-only displays that loadData fills from the repository record.
        JxTextFieldUIModel dgName = new JxTextFieldUIModel("DeviceImageName", "Image name");
        dgName.putBooleanProperty("allowBlank", false);
        dgName.putNumberProperty("labelWidth", 15);
        dgName.putStringProperty("labelStyle", "font-weight:bold;");
        dgName.putStringProperty("cls", "jx-textbox-transparent-normal");
        dgName.putBooleanProperty("readOnly", true);
        dgName.putNumberProperty("width", 450);
        titlePanel.addChild(dgName);
        
        JxTextFieldUIModel imageFileMD5 = new JxTextFieldUIModel("ImageFileMD5", "MD5 Value");
        imageFileMD5.putBooleanProperty("allowBlank", false);
        imageFileMD5.putNumberProperty("labelWidth", 15);
        imageFileMD5.putStringProperty("labelStyle", "font-weight:bold;");
        imageFileMD5.putStringProperty("cls", "jx-textbox-transparent-normal");
        imageFileMD5.putBooleanProperty("readOnly", true);
        imageFileMD5.putNumberProperty("width", 450);
        titlePanel.addChild(imageFileMD5);
        panelUIModel.addChild(titlePanel);
        
        
        // Depends on checkCanConstructUI having cached this flag for the current browser; the
        // value is unboxed directly in the condition below.
        Boolean isImageSupportsVM_Host = (Boolean) JxServlet.getCurrentJxWebCache().getAttribute("isImageSupportsVMhost");

        //Add Object selection
        JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel("ObjectSelectorWidgetCSV");
        objectSelectionPanelUIModel.putStringProperty("xtype", "JxObjectSelectorNewWidgetCSV");
        objectSelectionPanelUIModel.putBooleanProperty("isViewInapplicableDevicesLink", true);
        
        // The longer message adds the virtualized-architecture reason only when the selected image
        // supports VM hosts.
        if (isImageSupportsVM_Host) {
            objectSelectionPanelUIModel.putStringProperty("errMsg", "Image is not staged on the device or Device is in different family/platform or Device does not have virtualized junos architecture");
        } else {
            objectSelectionPanelUIModel.putStringProperty("errMsg", "Image is not staged on the device or Device is in different family/platform");
        }
        objectSelectionPanelUIModel.putStringProperty("tooltipMsg", "When enabled, all the managed device in down state for which the image is not staged would be listed.");
        objectSelectionPanelUIModel.putStringProperty("downloadUrl", "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");
        objectSelectionPanelUIModel.putBooleanProperty("showIncludeAllManagedDevices", true);
        // Tag suggestions and device counts are requested from this same action; loadData serves
        // the tag list through its "loadTags" sub-event.
        objectSelectionPanelUIModel.putStringProperty("tagProviderUrl", JxServlet.constructActionURL(this.getClass()));
        objectSelectionPanelUIModel.putStringProperty("deviceCountUrl", JxServlet.constructActionURL(this.getClass()));
        objectSelectionPanelUIModel.putStringProperty("imageNamePrefix", "user_defined_");
        objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload", true);
        objectSelectionPanelUIModel.putBooleanProperty("hideLabel", true);
        // The CSV servlet is told the current browser ID and this class as the target, so an
        // uploaded device list is tied to this session and this dialog.
        objectSelectionPanelUIModel.putStringProperty("servletPath", "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId=" + JxServlet.getCurrentBrowserID() + "&targetClass=net.jalnero.jmp.cems.deviceImageManagerUI.action.VerifyChecksumForImagesPage");        
        objectSelectionPanelUIModel.putNumberProperty("width", 780);
        panelUIModel.addChild(objectSelectionPanelUIModel);

        //Add Device Grid
        JxUIModel deviceGrid = new VerifyChecksumForImagesPageAction().constructUIModel(panelUIModel);
        deviceGrid.putNumberProperty("height", 250);
        deviceGrid.putNumberProperty("width", 800);
        
        //Add Schedule 
        JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel("Schedule");
        scheduleDetails.putStringProperty("style", "margin-top:15px");
        scheduleDetails.putNumberProperty("width", 800);
        panelUIModel.addChild(scheduleDetails);
        
        // On submit, the result string returned by flowSubmit is passed on to the job-link dialog
        // action.
        JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Verify", "");
        submit.setNextStepURL(JxServlet.constructActionURL(DeviceImageJobLinkDialogAction.class));
        submit.putBooleanProperty("closePreviousWindow", false);
        submit.putStringProperty("cls", "jx-blue-btn");
        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");  
        
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
        bbar.putNumberProperty("colspan", 2);
        panelUIModel.putProperty(bbar.createButtonBarProps());
        return panelUIModel;
    }
    
    @Override
    public String loadData() {
        String jsonData = "";
        
        try {
            
            String subEventId = this.getRequest().getEvent().getSubEventId();
            if (subEventId == null || "".equals(subEventId)) {
            
                DeviceImageDeployGUIMO deviceImageDeployMO = new DeviceImageDeployGUIMO();
                //set default value for Schedule
                deviceImageDeployMO.setSchedule(null);
                DeviceImageInstallOptionsMO installMOOptions = new DeviceImageInstallOptionsMO();
                
                deviceImageDeployMO.setSelectedDevices(new ArrayList());
                
                String data = ((String) this.getRequest().getEvent().getSource());
                // Only the first selected image is loaded into the form, even when several rows
                // were selected. An empty selection makes get(0) throw, which the catch below
                // turns into the failure reply.
                ArrayList selectedDataList = convertToDataArray(data);
                
                String moId = String.valueOf(selectedDataList.get(0));
                moId = moId.substring(1, moId.length() - 1);
                deviceImageDeployMO.setMOID(moId);
                // Cached for this browser until cleanUp removes it.
                JxAbstractServlet.getCurrentJxWebCache().setAttribute("VerifyDeviceImageMOID", moId);
                DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.remote");
                DeviceImageMO object = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));
                if (object != null) {
                    deviceImageDeployMO.setDeviceImageName(object.getImageFileName());
                    deviceImageDeployMO.setImageFileMD5(object.getImageFileMD5());
                
                }
                JxUIModelDef uiModelDef = this.getUIModelDef();
                
                // Copies the bean into a data store shaped by this page's UI definition and
                // serializes it. Bean properties must match the child IDs built in
                // constructUIModel to appear in the output.
                JxDataStore dataStore = (new JxReflectionBasedDataStoreBinder()).createStore(deviceImageDeployMO, uiModelDef, null);
                jsonData = (new JxDataStoreJSONExternalizer(uiModelDef)).toString(dataStore);
            } else if (subEventId.equals("loadTags")) {
                        // Load the list of tags
                String filter = getRequest().getRequest().getParameter("query");
                // The JSON string is passed in empty and replaced with the tags filtered by the
                // query text.
                jsonData = net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptManagerUtils.loadDeviceTags(jsonData, filter);
            
            }
        } catch (Exception e) {
            logger.error("Exception in loadData(): " + e.toString());
            jsonData = "{success: 'false'}";
        }
        return jsonData;
    }
    
    public void saveData(String dataString) {
    }
    
    @Override
    protected void cleanUp(String eventData) {
            // remove the attribute so that the page would not persist for other runs
        
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectedCSVFileNameForJob");
        // The global cache entries for the CSV file name and the tag-selected devices are cleared
        // along with the browser's own entries and cached CSV data.
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("VerifyDeviceImageMOID");
        DeviceImageUIUtils.cleanUpCachedCSVData();
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("INCLUDE_ALL_MANAGED_DEVICES");
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByTagDeviceId");
    }
    
    @Override
    protected boolean isDynamicView() {
        return true;
    }
    
    /**
     * Handles the Verify button. It parses the submitted form, decides the device source, resolves
     * devices to DeviceDO objects and asks the scheduler bean to create the job. It always answers
     * with "{nextstepData: '<message>'}", where the message is either an error text or a success
     * text followed by "#" and the job ID.
     */
    public String flowSubmit(String dataString) {
        String eventId = this.getRequest().getEvent().getEventId();
        String subEventId = this.getRequest().getEvent().getSubEventId();
        
        
        
        
        List<String> selectedTagNameList = null;
        String selectedCSVFileName = null;
        
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        
        String message = "";
        

        JxUIModelDef uiModelDef = this.getUIModelDef();
        // The submitted JSON is parsed against the same UI definition that produced it, so child
        // names such as "ObjectSelectorWidgetCSV" and "Schedule" resolve.
        JxDataStore store = (new JxDataStoreJSONExternalizer(uiModelDef)).fromString(dataString);
        
        boolean noDevicesResolved = false;

        JxDataStore objSelectorStore = store.getChild("ObjectSelectorWidgetCSV");
        List<String> tagNames = new ArrayList<String>();
        boolean selectByCSV = false;
        // The selector's children hold either a single "selectByCSV" marker as the first value or
        // a list of tag names. Only the first child is checked for the marker before every child
        // is treated as a tag.
        if (objSelectorStore != null) {
            Iterator tagsIterator = objSelectorStore.iterator();
            if (tagsIterator != null && tagsIterator.hasNext()) {
                JxDataStore child = (JxDataStore) tagsIterator.next();
                if (child.getValue() != null && ((String) child.getValue()).equals("selectByCSV")) {
                    selectByCSV = true;
                } else {
                    tagsIterator = objSelectorStore.iterator();
                    while (tagsIterator.hasNext()) {
                        child = (JxDataStore) tagsIterator.next();
                        tagNames.add((String) child.getValue());
                    }
                    
                    int tagCount = tagNames.size();
                    String[] tagNameList = new String[tagCount];
                    
                    // selectedTagNameList stays null when no tags were sent, and that null is
                    // later copied into every deploy record.
                    if (tagCount > 0) {
                        selectedTagNameList = new ArrayList<String>();
                    }
                    
                    for (int i = 0; i < tagCount; i++) {
                        selectedTagNameList.add(tagNames.get(i));
                        tagNameList[i] = tagNames.get(i);
                    }
                    
                    
         PagingContext ctx = new PagingContext(); 
       DomainSetting.updateApiContextForFullAccess(ctx,JxServlet.getCurrentRequest().getUserPrincipal());
        // Counts matching devices with a full-access context built from the current user, using
        // every selected tag as a multiple-tag filter.
        ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS,"multipleTags",tagNameList);
        
        int countDevicesResolved = deviceManager.countOfDeviceExcludeModeldUnmanageAndLsys(ctx);
        
                    // Records whether the tags matched zero devices; the early-return check below
                    // uses this flag.
                    noDevicesResolved = (countDevicesResolved == 0);
                }
                
            }
            
        }
        
        ScheduleTO schedule = new ScheduleTO();
        // The start time is read as epoch milliseconds. A missing Schedule or StartTime leaves the
        // ScheduleTO without a start time. A non-numeric value throws here, outside the try block
        // below.
        JxDataStore parentDataStore = store.getChild("Schedule");
        if (parentDataStore != null) {
            JxDataStore schedStore = parentDataStore.getChild("StartTime");
            if (schedStore != null) {
                String dateTime = (String)schedStore.getValue();
                if (dateTime != null) {
                    long scheduleAsLong = Long.valueOf(dateTime);
                    schedule.setStartTime(new Date(scheduleAsLong));
                }
            }
        }
        int jobid = 0;
        // The default message is the job-creation failure text; it is used whenever no job object
        // comes back or an exception is caught.
        int messageCode = CemsMessageCode.ERR_VERIFY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR;
        // Rebuilds the form bean by reflection; it supplies the grid selection, the image MOID and
        // the image name.
        DeviceImageDeployGUIMO bean = (DeviceImageDeployGUIMO) (new JxReflectionBasedDataStoreBinder()).createBean(this.getClass().getClassLoader(), store);
        
        DeployImageSchedulerRemote imageDeployerBean = (DeployImageSchedulerRemote) JxServiceLocator.lookup("DeployImageSchedulerEJB.remote");
        List deviceList = bean.getSelectedDevices();
        
        // The device source is chosen in order: a CSV upload first, then tags, and otherwise the
        // devices picked in the grid.
        if (selectByCSV) {
            selectedCSVFileName = (String) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("selectedCSVFileNameForJob");
            deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();
        } else if (!tagNames.isEmpty()) {
            deviceList = DeviceImageUIUtils.getDevicesSelectedByTag();
        }
        
        // Stops early when no devices are listed and either no tags were given or the tags matched
        // nothing. For example, two tags with a count of 0 give the no-devices-by-tags message,
        // and no tags with an empty list give the no-device-selected message. Tags that matched
        // devices pass through even with an empty list.
        if (((deviceList == null) || (deviceList.size() == 0)) && (((tagNames.size() == 0)) || noDevicesResolved)) {
            if ((tagNames.size() > 0) && noDevicesResolved) {
                message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
            } else {
                message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
            }
            return "{nextstepData: '" + message + "'}";
        }
        
        try {
            Collection<DeviceImageDeployMO> deployImageMOlist = new ArrayList<DeviceImageDeployMO>();
            if (tagNames.size() > 0) {
                bean.setSelectedTags(tagNames);
            }
            
            if (deviceList != null && !deviceList.isEmpty() && deviceList.get(0) instanceof String) {
                        // If the the Object Selector deviceList is returned it will be String type of 
                        // Device Moids so we need to convert to device ids before sending further for
                        // querying Device DOs.
                deviceList = DeviceImageUIUtils.getDeviceIdListFromMOList(deviceList);
                
            }
            
            // Fetches the full device records for the resolved IDs; each record yields one deploy
            // entry below.
            List<DeviceDO> deviceObjList = deviceManager.getDeviceDataByDeviceIds(deviceList);
            
            Iterator<DeviceDO> iterDeviceList = deviceObjList.iterator();
            while (iterDeviceList.hasNext()) {
                // Every deploy record shares the same tag list, CSV file name, image MOID and
                // image name, and differs only in the device's MOID and object.
                DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
                deployMO.setSelectedTagName(selectedTagNameList);
                deployMO.setSelectedCSVFileName(selectedCSVFileName);
                deployMO.setDeviceImageMOId(bean.getMOID());
                deployMO.setDeviceImageName(bean.getDeviceImageName());
                DeviceDO deviceObj = iterDeviceList.next();
                deployMO.setDeviceMOId(deviceObj.getMOID());
                deployMO.setDeviceMOObject(deviceObj);
                deployImageMOlist.add(deployMO);
            }
            
            ScheduleContext sctx = new ScheduleContext();
            sctx.setSchedule(schedule);
            // The job runs under a full-access context for the current user, with the schedule
            // parsed above.
            DomainSetting.updateApiContextForFullAccess(sctx, JxServlet.getCurrentRequest().getUserPrincipal());

            JobInfoTO job = imageDeployerBean.runVerifyImageOnSelDevicesFromObjSelector(deployImageMOlist, bean, sctx);
            if (job != null) {
                jobid = job.getId();
                logger.debug("job id is " + jobid);
                // A success message is built only for a positive ID. For example, ID 42 gives
                // "<success text>#42". A non-null job with an ID of 0 or less leaves the message
                // empty.
                if (jobid > 0) {
                    message = CemsMessageCode.getMessage(CemsMessageCode.VERIFY_DEVICE_IMAGE_JOB_CREATE_SUCCESS);
                    message = message + "#" + jobid;
                }
            } else {
                logger.error("job creation failed");
                message = CemsMessageCode.getMessage(messageCode);
            }
        } catch (EntityExistsException ex) {
            logger.error("Duplicate Unique Key");
            logger.error(ex.getMessage(), ex);
            message = CemsMessageCode.getMessage(messageCode);
        } catch (Exception ex) {
            logger.error("Exception in VerifyCHecDeviceImagePage");
            logger.error(ex.getMessage(), ex);
            message = CemsMessageCode.getMessage(messageCode);
        }
        // An audit record is written on every path that reaches this point, including failures
        // that record job ID 0; the early "no devices" return skips it.
        String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_IMAGE_VERIFICATION);
        this.setAuditLogJobRecord("net.jalnero.jmp.cems.deviceImageManagerUI.action.VerifyChecksumForImagesPage", jobid, description);
        // The message is placed between single quotes without escaping, so the caller receives it
        // as is.
        return "{nextstepData: '" + message + "'}";
        
    }
}
