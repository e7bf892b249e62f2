/*
 * Builds and runs a dialog that stages one device image onto a chosen set of devices as a
 * scheduled job. checkCanConstructUI runs first: it rejects an empty grid selection and puts an
 * "image supports VM host" flag in the web cache, which constructUIModel reads to pick the
 * selector's error text. loadData fills the form from the first selected image and answers tag
 * lookups. flowSubmit gets the target devices from a CSV upload, from tags or from the grid, then
 * asks the image deployer for a job. cleanUp clears the web-cache entries the flow set.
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
import net.jalnero.common.client.action.JxCompositeFormBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxScheduleOnceUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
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
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

/**
 * Composite form action for the staging dialog; the device grid inside it comes from a separate
 * DownloadDeviceImagePageAction.
 */
public class DownloadDeviceImagePage extends JxCompositeFormBuilderAction {

    private static final Logger logger = Logger.getLogger(DownloadDeviceImagePage.class);

    public DownloadDeviceImagePage() {
        super();

    }

    /**
     * Builds the whole dialog under the root name "DownloadDeviceImagePage"; the args value is
     * passed as null and is not read by the builder.
     */
    protected JxUIModel constructUIModel() {
        return constructUIModel(null, getUIModelDefRootName());
    }

    protected String getUIModelDefRootName() {
        return "DownloadDeviceImagePage";
    }

    /**
     * Returns the schema path of a named child; the child must exist, because the result of
     * getChild is dereferenced directly.
     */
    protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    /*
     * Requires a selected image. Records whether the selection contains a JAM package and
     * whether the first selected image supports VM host.
     */
    @Override
    protected void checkCanConstructUI() {

        // The event source holds the grid selection as one bracketed, comma-separated string of
        // quoted IDs.
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        // A source of two characters or fewer, such as "[]", gives an empty list and ends up here.
        if (selectedDataList == null || (selectedDataList.isEmpty())) {

            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);

        } else {
            // The JAM-package check is made across every selected ID, and the result is handed to
            // the grid action through a new instance.
            new DownloadDeviceImagePageAction().setContainsJAMPackage(getDevImageRepo().containsJAMPackage(getID(selectedDataList)));
            // Only the first selected image is used for the VM host check; the substring call
            // strips its surrounding quote characters.
            String moId = String.valueOf(selectedDataList.get(0));
            moId = moId.substring(1, moId.length() - 1);
            DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
            DeviceImageMO object = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));
            // If the image is not found, no flag is cached, and constructUIModel later unboxes
            // whatever value the cache holds.
            if (object != null) {
                boolean isVMhostSupportedImage = object.isVMHost();
                // Read back by constructUIModel through the web cache.
                JxServlet.getCurrentJxWebCache().setAttribute("isImageSupportsVMhost", isVMhostSupportedImage);
            }
        }
    }

    /**
     * Strips the first and last characters and splits the rest on commas, without trimming. For
     * example, ["a1","b2"] becomes "a1","b2", which gives the tokens "a1" and "b2" with their
     * quotes still attached.
     */
    @Override
    protected ArrayList convertToDataArray(String data) {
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

    /**
     * Strips one character from each end of every token, which removes the quotes, and converts
     * what remains with ACLUtilities.toId. For example, "a1" becomes a1; each token needs at least
     * two characters, or substring throws.
     */
    private ArrayList<Integer> getID(ArrayList selectedDataList) {
        ArrayList<Integer> imageIds = new ArrayList<Integer>();
        for (Object object : selectedDataList) {
            String tmp = (String) object;
            tmp = tmp.substring(1, tmp.length() - 1);
            imageIds.add(ACLUtilities.toId(tmp));
        }
        return imageIds;
    }

    /**
     * Lays out, in order, the hidden MOID, the title fields, the object selector, the device grid,
     * the ForceStage checkbox, the install options, the schedule and the buttons. The component
     * IDs are what flowSubmit and the binder look up later.
     */
    protected JxUIModel constructUIModel(String args, String uiDefName) {

        // the root panel.
        String title = "Stage Image On Devices";
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName, title);
        panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
        // Binding the root to DeviceImageDeployGUIMO lets the reflection binder in loadData and
        // flowSubmit move values between this form and that bean.
        panelUIModel.putBindingProperty(DeviceImageDeployGUIMO.class);
        panelUIModel.putStringProperty("align", "left");

        panelUIModel.putBooleanProperty("isHostContainer", true);
        panelUIModel.putStringProperty("showByWindowSize", "true");
        panelUIModel.putStringProperty("showWindowTitle", "true");

        panelUIModel.putBooleanProperty("autoScroll", false);
        panelUIModel.putStringProperty("title", title);
        panelUIModel.setSize(1000, 750);

        // Carries the image MOID set in loadData back in the submitted data, where flowSubmit
        // reads it through bean.getMOID().
        JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");

        panelUIModel.addChild(hidVal);

        // Title of the Page.
        JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
        // Holds the read-only image name and MD5 fields, which loadData fills from the repository.
        titlePanel.putNumberProperty("height", 60);
        titlePanel.getUIModelDef().setDecoration(true);

        // Read-only image name.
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

        //
        // Object Selector.
        //
        Boolean isImageSupportsVM_Host = (Boolean) JxServlet.getCurrentJxWebCache().getAttribute("isImageSupportsVMhost");
        JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel("ObjectSelectorWidgetCSV");
        objectSelectionPanelUIModel.putStringProperty("xtype", "JxObjectSelectorNewWidgetCSV");
        objectSelectionPanelUIModel.putBooleanProperty("isViewInapplicableDevicesLink", true);

        // Precondition: checkCanConstructUI must already have cached the flag, because this
        // Boolean is unboxed. The VM host case adds the virtualized-architecture reason to the
        // inapplicable-device message.
        if (isImageSupportsVM_Host) {
            objectSelectionPanelUIModel.putStringProperty("errMsg",
                "Image already staged or Device is in different family/platform or Device does not have virtualized junos architecture");
        } else {
            objectSelectionPanelUIModel.putStringProperty("errMsg", "Image already staged or Device is in different family/platform");
        }

        objectSelectionPanelUIModel.putStringProperty("tooltipMsg",
            "When enabled, all the managed device in down state for which the image is already staged would be listed.");
        objectSelectionPanelUIModel.putStringProperty("downloadUrl",
            "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");

        objectSelectionPanelUIModel.putBooleanProperty("showIncludeAllManagedDevices", true);
        // Both URLs point back to this action; tag lookups come back as the "loadTags" sub-event
        // that loadData handles.
        objectSelectionPanelUIModel.putStringProperty("tagProviderUrl", JxServlet.constructActionURL(getClass()));
        objectSelectionPanelUIModel.putStringProperty("deviceCountUrl", JxServlet.constructActionURL(getClass()));

        // set the image name prefix for uploaded csv file.
        objectSelectionPanelUIModel.putStringProperty("imageNamePrefix", "user_defined_");
        // Together with imageNamePrefix, marks the selector for CSV uploads; the servlet path
        // below names this class as the target.
        objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload", true);
        objectSelectionPanelUIModel.putBooleanProperty("hideLabel", true);

        objectSelectionPanelUIModel.putStringProperty("anchor", "100%");

        // The browser ID ties the uploaded CSV to the current browser session, whose cache
        // flowSubmit and cleanUp later read and clear.
        objectSelectionPanelUIModel.putStringProperty("servletPath",
            "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId=" + JxServlet.getCurrentBrowserID()
            + "&targetClass=net.jalnero.jmp.cems.deviceImageManagerUI.action.DownloadDeviceImagePage");
        panelUIModel.addChild(objectSelectionPanelUIModel);

        // The grid is built by the helper action against the root panel; only its height and
        // anchor are adjusted here.
        JxUIModel deviceGrid = deviceGridAction().constructUIModel(panelUIModel);

        deviceGrid.putNumberProperty("height", 250);
        deviceGrid.putStringProperty("anchor", "100%");
        // Show Existing Staged Devices check box
        JxCheckboxUIModel checkBox = new JxCheckboxUIModel("ForceStage", "", false);
        checkBox.putStringProperty("boxLabel", "Show existing Staged Devices / Force Stage");
        checkBox.putStringProperty("style", "margin-left: 10px");
        checkBox.putStringProperty("cls", "left-aligned-large-check-box");

        panelUIModel.addChild(checkBox);
        // This must come after the grid is built, since the checkbox refers to the grid by the
        // grid's schema path.
        checkBox.putStringProperty("associatedPath", deviceGrid.getUIModelDef().getSchemaPath());
        checkBox.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");

        // Adding Install Options :
        JxFieldSetUIModel installOptionsSelection = new JxFieldSetUIModel("InstallOptions", "Staging Options");
        installOptionsSelection.putStringProperty("style", "margin-top:15px");
        // The field set binds to DeviceImageInstallOptionsMO, matching the default install options
        // that loadData places on the bean.
        installOptionsSelection.putBindingProperty(DeviceImageInstallOptionsMO.class);
        installOptionsSelection.putStringProperty("id", "installOptionsSelection");
        installOptionsSelection.putStringProperty("anchor", "100%");
        // Starts collapsed, so the cleanup option stays hidden until the user expands it.
        installOptionsSelection.putBooleanProperty("collapsed", true);

        JxCheckboxUIModel cleanupDevice = new JxCheckboxUIModel("CleanUpExistingImageOnDevice", "", false);
        cleanupDevice.putStringProperty("boxLabel", "Delete any existing image before download");
        cleanupDevice.putStringProperty("cls", "left-aligned-large-check-box");
        installOptionsSelection.addChild(cleanupDevice);
        panelUIModel.addChild(installOptionsSelection);

        // flowSubmit reads this component's StartTime child as epoch milliseconds.
        JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel("Schedule");
        scheduleDetails.putStringProperty("style", "margin-top:15px");
        scheduleDetails.putStringProperty("anchor", "100%");
        panelUIModel.addChild(scheduleDetails);

        // On submit, the reply from flowSubmit, a nextstepData message, goes on to
        // DeviceImageJobLinkDialogAction, and the dialog stays open.
        JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Stage Image", "");
        submit.setNextStepURL(JxServlet.constructActionURL(DeviceImageJobLinkDialogAction.class));
        submit.putStringProperty("cls", "jx-blue-btn");
        submit.putBooleanProperty("closePreviousWindow", false);

        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");
        // The button bar spans two columns and is attached as properties of the root panel, not
        // added as a child.
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
        bbar.putNumberProperty("colspan", 2);
        panelUIModel.putProperty(bbar.createButtonBarProps());
        return panelUIModel;

    }

    /** The action that builds and fills the device grid. */
    protected DownloadDeviceImagePageAction deviceGridAction() {
        // Returns a new grid action on every call, so no grid state is kept between calls.
        return new DownloadDeviceImagePageAction();
    }

    /**
     * Serves two kinds of request, told apart by sub-event ID: an empty ID means the first fill of
     * the form, and "loadTags" means a tag lookup. Any other ID returns an empty string, and any
     * exception returns {success: 'false'}.
     */
    public String loadData() {

        String jsonData = "";

        try {

        /** This method is responsible for loading data on the page. **/
            String subEventId = getRequest().getEvent().getSubEventId();
            if (subEventId == null || "".equals(subEventId)) {
                // A fresh bean with a null schedule, no selected devices and default install
                // options, so the form starts blank apart from the image details.
                DeviceImageDeployGUIMO deviceImageDeployMO = new DeviceImageDeployGUIMO();
                deviceImageDeployMO.setSchedule(null);
                DeviceImageInstallOptionsMO installopt = new DeviceImageInstallOptionsMO();
                deviceImageDeployMO.setSelectedDevices(new ArrayList());
                deviceImageDeployMO.setInstallOptions(installopt);
                String data = (String) getRequest().getEvent().getSource();
                ArrayList selectedDataList = convertToDataArray(data);
                // An empty selection throws here; the catch below turns that into the failure
                // JSON.
                String moId = String.valueOf(selectedDataList.get(0));
                moId = moId.substring(1, moId.length() - 1);
                deviceImageDeployMO.setMOID(moId);
                // Cached so that other requests in this flow can reach the image MOID; cleanUp
                // removes it.
                JxAbstractServlet.getCurrentJxWebCache().setAttribute("DwonloadDeviceImageMOID", moId);
                DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.remote");
                DeviceImageMO object = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));
                // If the image is missing, the name and MD5 fields stay empty, but the MOID is
                // still sent.
                if (object != null) {
                    deviceImageDeployMO.setDeviceImageName(object.getImageFileName());
                    deviceImageDeployMO.setImageFileMD5(object.getImageFileMD5());
                }
                JxUIModelDef uiModelDef = getUIModelDef();
                // Binds the bean to this page's UI model definition and serializes it, so the JSON
                // keys follow the component IDs built in constructUIModel.
                JxDataStore dataStore = (new JxReflectionBasedDataStoreBinder()).createStore(deviceImageDeployMO, uiModelDef, null);
                jsonData = (new JxDataStoreJSONExternalizer(uiModelDef)).toString(dataStore);

            } else {
                // this is to handle the Tags list. tags with visibility.
                if (subEventId.equals("loadTags")) {
                    // The query parameter filters the tag list; jsonData, still empty at this
                    // point, is passed in as the starting value.
                    String filter = getRequest().getRequest().getParameter("query");
                    jsonData = ScriptManagerUtils.loadDeviceTags(jsonData, filter);
                }
            }
            return jsonData;
        } catch (Exception e) {
            logger.error("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        } // end try

    }

    /** Does nothing; the job is created in flowSubmit.
     * @param dataString **/
    public void saveData(String dataString) {
    }

    /**
     * Clears the session-cache entries set during the flow, so they do not carry over into the
     * next time the dialog is opened. The selected-tag entry lives in the global cache and is
     * removed from there.
     */
    protected void cleanUp(String eventData) {
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedCSVFileNameForJob");
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("DwonloadDeviceImageMOID"); // Remove the MOID which we passed to
                                                                                             // load its properties in the page
        DeviceImageUIUtils.cleanUpCachedCSVData(); // clean up all left-over selected devices in cache.
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("INCLUDE_ALL_MANAGED_DEVICES");
        // Clean up selected tag
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByTagDeviceId");

    }

    /**
     * Turns the submitted form into a download job and returns {nextstepData: '<message>'}. The
     * message is a success text with "#<jobId>" appended, a failure text, or a no-devices text.
     * Devices come from the CSV cache, the tag cache or the grid, in that order of precedence.
     */
    public String flowSubmit(String dataString) {

        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");

        String message = "";
        JxUIModelDef uiModelDef = getUIModelDef();
        // Parses the submitted JSON against this page's model definition, so child lookups use the
        // IDs from constructUIModel.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        boolean noDevicesResolved = false;
        JxDataStore objSelectorStore = store.getChild("ObjectSelectorWidgetCSV");
        List<String> tagNames = new ArrayList<String>();
        boolean selectByCSV = false;
        List<String> selectedTagNameList = null;
        String selectedCSVFileName = null;

        if (objSelectorStore != null) {
            Iterator tagsIterator = objSelectorStore.iterator();
            // The first child of the selector decides the mode: the value "selectByCSV" means a
            // CSV upload, and any other value means every child's value is a tag name.
            if (tagsIterator != null && tagsIterator.hasNext()) {
                JxDataStore child = (JxDataStore) tagsIterator.next();
                /**
                 * Devices are selected either by CSV or by the selected tags.
                 */
                if (child.getValue() != null && ((String) child.getValue()).equals("selectByCSV")) {
                    selectByCSV = true;
                } else {
                    // Restarts the iterator so that the first child is also collected as a tag.
                    tagsIterator = objSelectorStore.iterator();
                    while (tagsIterator.hasNext()) {
                        child = (JxDataStore) tagsIterator.next();
                        tagNames.add((String) child.getValue());
                    }
                    // this is to validate atleast one device is there for the selected tag / tags ..

                    int tagCount = tagNames.size();
                    String[] tagNameList = new String[tagCount];
                    // selectedTagNameList stays null when there are no tags; the loop below then
                    // does not run, and null is what each deploy MO receives.
                    if (tagCount > 0) {
                        selectedTagNameList = new ArrayList<String>();
                    }

                    for (int i = 0; i < tagCount; i++) {
                        selectedTagNameList.add(tagNames.get(i));
                        tagNameList[i] = tagNames.get(i);// convert list into array
                    }

                    // Counts, with full-access API context for the current user, the devices that
                    // carry any of the given tags, so an empty tag result can be reported before a
                    // job is attempted.
                    PagingContext ctx = new PagingContext();
                    DomainSetting.updateApiContextForFullAccess(ctx, JxServlet.getCurrentRequest().getUserPrincipal());
                    ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagNameList);
                    int countDevicesResolved = deviceManager.countOfDeviceExcludeModeldUnmanageAndLsys(ctx);
                    // A count of 0 marks the tags as resolving to no devices, which selects the
                    // NO_DEVICES_RESOLVED_BY_TAGS message below.
                    noDevicesResolved = countDevicesResolved == 0 ? true : false;
                }
            }
        }

        ScheduleTO schedule = new ScheduleTO();

        // With no schedule or no StartTime, the ScheduleTO keeps no start time.
        JxDataStore parentDataStore = store.getChild("Schedule");
        if (parentDataStore != null) {
            JxDataStore schedStore = parentDataStore.getChild("StartTime");
            if (schedStore != null) {
                String dateTime = (String) schedStore.getValue();
                if (dateTime != null) {
                    // The value must be a numeric string of epoch milliseconds; Long.valueOf
                    // throws NumberFormatException otherwise, and this parse is not inside the try
                    // below.
                    long scheduleAsLong = Long.valueOf(dateTime);
                    schedule.setStartTime(new Date(scheduleAsLong));
                }
            }
        }

        int jobid = 0;
        // Default failure code; every failure branch below reports this same message.
        int messageCode = CemsMessageCode.ERR_DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR;
        // The reflection binder rebuilds the GUI bean, including MOID, image name and grid
        // devices, from the parsed store.
        DeviceImageDeployGUIMO bean = (DeviceImageDeployGUIMO) (new JxReflectionBasedDataStoreBinder()).createBean(
            getClass().getClassLoader(), store);

        DeployImageSchedulerRemote imageDeployerBean =
                (DeployImageSchedulerRemote) JxServiceLocator.lookup("DeployImageSchedulerEJB.remote");
        // image _deployer_bean is the job scheduler

        List deviceList = bean.getSelectedDevices();
        // The CSV and tag modes replace the grid's devices with device lists cached by
        // DeviceImageUIUtils; the CSV file name is read from the global cache.
        if (selectByCSV) {
            selectedCSVFileName = (String) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("selectedCSVFileNameForJob");
            deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();
        } else if (!tagNames.isEmpty()) {
            deviceList = DeviceImageUIUtils.getDevicesSelectedByTag();
        }

        // Because && binds tighter than ||, this proceeds when the device list is non-empty, or
        // when tags exist and resolved at least one device. For example, tags that resolved 0
        // devices still proceed if the list is non-empty.
        if (deviceList != null && deviceList.size() != 0 || (tagNames.size() != 0) && (!noDevicesResolved)) {
            try {
                DeviceDO deviceObj;

                // Only the first element is checked: if it is a String, the whole list is treated
                // as MO strings and converted to device IDs.
                if (deviceList != null && !deviceList.isEmpty() && deviceList.get(0) instanceof String) {
                    deviceList = DeviceImageUIUtils.getDeviceIdListFromMOList(deviceList);
                }
                Collection<DeviceImageDeployMO> deployImageMOlist = new ArrayList<DeviceImageDeployMO>();
                List<DeviceDO> deviceObjList = deviceManager.getDeviceDataByDeviceIds(deviceList);
                // The tag names go onto the job bean only in tag mode; each per-device MO below
                // also carries the tag list and the CSV file name.
                if (tagNames.size() > 0) {
                    bean.setSelectedTags(tagNames);
                }
                // Builds one deploy MO per resolved device, each pointing at the same image MOID
                // and name.
                Iterator<DeviceDO> iterDeviceList = deviceObjList.iterator();
                while (iterDeviceList.hasNext()) {
                    DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
                    deployMO.setSelectedTagName(selectedTagNameList);
                    deployMO.setSelectedCSVFileName(selectedCSVFileName);
                    deployMO.setDeviceImageMOId(bean.getMOID());
                    deployMO.setDeviceImageName(bean.getDeviceImageName());
                    deviceObj = iterDeviceList.next();
                    deployMO.setDeviceMOId(deviceObj.getMOID());
                    deployMO.setDeviceMOObject(deviceObj);
                    deployImageMOlist.add(deployMO);
                }
                ScheduleContext sctx = new ScheduleContext();
                sctx.setSchedule(schedule);
                // The job runs with the schedule built above and full-access context for the
                // current user.
                DomainSetting.updateApiContextForFullAccess(sctx, JxServlet.getCurrentRequest().getUserPrincipal());

                JobInfoTO job = imageDeployerBean.runDownloadImageOnSelDevicesFromObjSelector(deployImageMOlist, bean, sctx);
                if (job != null) {
                    jobid = job.getId();
                    logger.debug("job id is " + jobid);
                    // Only a positive job ID counts as success, giving for example "<success
                    // text>#42"; a non-null job with an ID of 0 or below leaves the message empty.
                    if (jobid > 0) {
                        message = CemsMessageCode.getMessage(CemsMessageCode.DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_SUCCESS);
                        message += "#" + jobid;
                    }
                } else {
                    logger.error("job creation failed");
                    message = CemsMessageCode.getMessage(messageCode);
                }
            } catch (EntityExistsException ex) {
                // A duplicate-key failure from persistence is logged separately but reported to
                // the user with the same failure message.
                logger.error("Duplicate Unique Key");
                logger.error(ex.getMessage(), ex);
                message = CemsMessageCode.getMessage(messageCode);

            } catch (Exception ex) {
                // Any other failure is logged with its stack trace and also reported with the
                // default failure message.
                logger.error("Exception in DownloadDeviceImagePage");
                logger.error(ex.getMessage(), ex);
                message = CemsMessageCode.getMessage(messageCode);
            }

            // The audit record is written only after a job was actually created, and it is keyed
            // by this class name and the job ID.
            if (jobid > 0) {
                String description =
                        AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_IMAGE_STAGING);
                setAuditLogJobRecord(DownloadDeviceImagePage.class.getCanonicalName(), jobid, description);
            }

            // The message is placed inside single quotes as it is, with no escaping.
            return "{nextstepData: '" + message + "'}";
        } else {
            // No devices to stage the image on.
            if (tagNames.size() > 0 && noDevicesResolved) {
                // Tags were chosen but the count above found no devices for them; every other
                // empty case reports that no device was selected.
                message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
            } else {
                message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
            }
            return "{nextstepData: '" + message + "'}";
        }

    }

    /**
     * Returns null if the lookup throws, after printing the stack trace; the same pattern is used
     * in the two lookups below.
     */
    private static TagManager getTagManager() {
        TagManager mgr = null;
        try {
            mgr = (TagManager) JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mgr;

    }

    /**
     * Looks up the local repository interface, whereas checkCanConstructUI and loadData look up
     * remote names. Callers get null if the lookup fails.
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

    private static DeviceManagerItf getDeviceMgrItf() {
        DeviceManagerItf devMgr = null;
        try {
            devMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devMgr;
    }

    // Return the array of {tagName, domainName} where domain name is empty if it is public
    private String[] getTagInfo(String tag) {
        // Splits a tag label into name and domain using the last parentheses. "public" maps to an
        // empty domain, and a label without a usable pair keeps the whole text as the name.
        String domainName = null;
        String tagName = null;

        // lastIndexOf makes nested labels split on the final pair; for example, "a(b)(c)" gives
        // the name "a(b)" and the domain "c".
        int idx = tag.lastIndexOf("(");
        int idx2 = tag.lastIndexOf(")");
        // format is like this [System(public)] [TestDomain(TestDomain)]

        if (idx > -1 && idx2 > -1 && (idx + 1) < idx2) {
            String visibility = tag.substring(idx + 1, idx2);
            tagName = tag.substring(0, idx);
            if (visibility.equals("public")) {
                domainName = "";
            } else {
                domainName = visibility;
            }
        } else {
            tagName = tag;
            domainName = "";
        }
        return new String[]{tagName, domainName};
    }

    /*
     * This action is dynamically changing its view.
     */
    @Override
    protected boolean isDynamicView() {
        // Returning true tells the base class that this view changes between requests.
        return true;
    }

    /*
     * No partial UI model is built.
     */
    @Override
    protected JxUIModel constructPartialUIModel() throws JxException {
        return null;
    }

    /*
     * Stores the "show associated devices" flag and returns an empty device grid.
     */
    @Override
    protected String loadPartialData(JxUIModelDef uiModelDef) {
        // Reads the request's data array; its first element holds the flag as text.
        ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
        // Boolean.parseBoolean gives true only for "true", ignoring case; any other text,
        // including null, gives false.
        Boolean showAssociatedDevices = Boolean.parseBoolean((String) selectedDataList.get(0));
        JxServlet.getCurrentJxWebCache().setAttribute("showAssociatedDevices", showAssociatedDevices);
        // The SelectedDevices grid is serialized with no rows, so the client's grid is emptied.
        return JxUtils.serializeGridDataToJSON(getUIModelDef().getChild("SelectedDevices"), new ArrayList());
    }

}
