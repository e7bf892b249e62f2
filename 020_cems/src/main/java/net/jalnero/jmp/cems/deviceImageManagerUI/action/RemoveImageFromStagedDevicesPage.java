/*
 * Builds, fills and submits a dialog that schedules removal of selected device images from the
 * devices they are associated with. The event source carries the selected image ids as a
 * bracketed, comma-separated list of quoted tokens, and every step strips the brackets and quotes
 * the same way. checkCanConstructUI blocks the dialog unless something is selected and the
 * association manager returns at least one device for the images. constructUIModel lays out the
 * form, loadData fills it with image names and a comma-joined MOID, and flowSubmit turns the
 * posted form into one deploy entry per image and device pair and runs a job. Several web cache
 * attributes link these calls, and cleanUp removes them when the dialog closes.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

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
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageSchedulerRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployGUIMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptManagerUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

/**
 * Dialog action for the remove-from-staged-devices view; isDynamicView returns true, and the same
 * class is named as targetClass for CSV uploads and as the URL target for tag and device-count
 * requests.
 */
public class RemoveImageFromStagedDevicesPage extends JxUIModelDefBuilderAction {

    private static final Logger logger = Logger
            .getLogger(RemoveImageFromStagedDevicesPage.class);
    /**
     * Root model def name returned by getUIModelDefRootName and passed by the no-argument
     * constructUIModel.
     */
    public static final String MODELDEF_NAME = "RemoveImageFromStagedDevicesView";
    public static final String REMOVE_SELECTED_IMAGE_MAP_CACHE = "selectedImageMap";

    @Override
    protected JxUIModel constructUIModel() throws JxException {
        // Delegates to the two-argument builder with no args, so the layout is the same on every
        // call.
        return constructUIModel(null, getUIModelDefRootName());
    }

    @Override
    protected String getUIModelDefRootName() {
        return MODELDEF_NAME;
    }

    /**
     * Returns the schema path of the named child of the given model def node.
     */
    protected static String getSchemaPath(JxUIModelDef parentNode,
            String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    /**
     * Runs before the dialog is built and stops it by throwing JxException: first when the event
     * source yields no selected ids, then when the association manager returns no device ids for
     * those images.
     */
    @Override
    protected void checkCanConstructUI() {

        String data = (String) getRequest().getEvent().getSource();
        // convertToDataArray never returns null; a null source or one of two characters or fewer,
        // such as "[]", gives an empty list and leads to ERR_UI_GRID_NOSELECTION.
        ArrayList selectedDataList = convertToDataArray(data);

        if (selectedDataList == null || selectedDataList.isEmpty()) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        } else {

            DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr) JxServiceLocator
                    .lookup("DeviceImageAssociationManagerEJB");

            List<Integer> deviceIdList = null;

            ArrayList<Integer> imageIds = new ArrayList<Integer>();
            if (selectedDataList != null) {
                for (Object object : selectedDataList) {
                    String tmp = (String) object;
                    // Each token is expected to keep one wrapping character on each side, so a
                    // source of ["A","B"] yields "A" and "B" here, which ACLUtilities.toId then
                    // converts. A space after a comma would stay in the token and shift what gets
                    // cut off.
                    tmp = tmp.substring(1, tmp.length() - 1);
                    imageIds.add(Integer.valueOf(ACLUtilities.toId(tmp)));
                }
            }
            // Asks the image repository whether the selected images contain a JAM package and
            // hands the answer to the grid action through setContainsJAMPackage. getDevImageRepo
            // returns null if its lookup fails, and this call would then throw before the
            // association check runs.
            new RemoveImageFromStagedDevicesPageAction()
                    .setContainsJAMPackage(getDevImageRepo()
                            .containsJAMPackage(imageIds));

            // Passes the converted image ids with false as the staged-status argument; a null or
            // empty result ends the check with NO_ASSOCIATION_FOUND_TO_REMOVE_IMAGE_ERROR.
            deviceIdList = deviceImageAssociationMgr
                    .getCommonAssociatedDeviceIdByImageIdsAndStagedStatus(
                            imageIds, false);

            if (deviceIdList == null || deviceIdList.size() == 0)
                throw new JxException(
                        CemsMessageCode.NO_ASSOCIATION_FOUND_TO_REMOVE_IMAGE_ERROR);

        }
    }

    /**
     * Looks up the local repository bean; any lookup exception is printed and swallowed, and the
     * caller receives null.
     */
    private static DeviceImageRepository getDevImageRepo() {
        DeviceImageRepository devImgMgr = null;
        try {
            devImgMgr = (DeviceImageRepository) JxServiceLocator
                    .lookup("DeviceImageRepositoryBeanEJB.local");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devImgMgr;
    }

    /**
     * Splits a bracketed list into raw string tokens without trimming or removing quotes. For
     * example, ["x","y"] gives the two tokens "x" and "y" with their quotes still on.
     */
    protected ArrayList convertToDataArray(String data) {

        ArrayList dataArray = new ArrayList();

        if (data != null && data.length() > 2) {
            // Sized to drop only the first and last characters. For "[a,b]" of length 5 this is 3
            // chars, and getChars copies indexes 1 to 3, giving "a,b".
            char[] strNew = new char[data.length() - 2];

            data.getChars(1, data.length() - 1, strNew, 0);

            data = String.valueOf(strNew);

            // String.split drops trailing empty strings, so a trailing comma adds no empty token.
            String[] tokens = data.split(",");

            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

    /**
     * Builds the form in a fixed order: hidden MOID, image name area, object selector, device
     * grid, schedule and button bar. The panel is bound to DeviceImageDeployGUIMO, and loadData
     * and flowSubmit bind that bean against this model def by reflection. The args parameter is
     * not read.
     */
    protected JxUIModel constructUIModel(String args, String uiDefName) {

        String title = "Remove Image from Staged Devices ";

        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName,
                title);
        panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
        panelUIModel.putBindingProperty(DeviceImageDeployGUIMO.class);
        panelUIModel.putStringProperty("align", "left");
        panelUIModel.putBooleanProperty("isHostContainer", true);
        panelUIModel.putStringProperty("showByWindowSize", "true");
        panelUIModel.putStringProperty("showWindowTitle", "true");
        panelUIModel.putBooleanProperty("autoScroll", false);
        panelUIModel.putNumberProperty("labelWidth", 130);
        panelUIModel.putStringProperty("title", title);
        panelUIModel.setSize(1000, 750);

        // Carries the comma-joined image ids that loadData sets; flowSubmit reads them back
        // through bean.getMOID() and tokenizes them on commas.
        JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");
        panelUIModel.addChild(hidVal);

        // Selected Image Section
        JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
        titlePanel.getUIModelDef().setDecoration(true);

        // Read-only, borderless area that shows one image file name per line as built in loadData;
        // it grows with its content up to the growMax of 90.
        JxTextAreaUIModel dgName = new JxTextAreaUIModel("DeviceImageName",
                "Device Image name(s)");
        dgName.putStringProperty("align", "left");
        dgName.putStringProperty("labelAlign", "right");
        dgName.putStringProperty("labelStyle", "font-weight:bold;");
        dgName.putBooleanProperty("readOnly", true);
        dgName.putNumberProperty("width", 250);
        dgName.putNumberProperty("height", 20);
        dgName.putBooleanProperty("autoScroll", true);
        dgName.putBooleanProperty("grow", true);
        dgName.putNumberProperty("growMax", 90);
        dgName.putStringProperty("cls", "x-form-file-wrap");
        dgName.putStringProperty(
                "style",
                "background:transparent;background-color:transparent;color:black;border-color:transparent;");
        titlePanel.addChild(dgName);

        panelUIModel.addChild(titlePanel);

        // Devices panel properties.
        JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel(
                "ObjectSelectorWidgetCSV");
        objectSelectionPanelUIModel.putStringProperty("xtype",
                "JxObjectSelectorNewWidgetCSV");
        objectSelectionPanelUIModel.putBooleanProperty(
                "isViewInapplicableDevicesLink", true);
        objectSelectionPanelUIModel.putStringProperty("errMsg",
                "Image is not staged on the device or Device is in different family/platform");
        objectSelectionPanelUIModel.putStringProperty("tooltipMsg",
                "When enabled, all the managed device in down state for which the image is not staged "
                        + "would be listed.");
        objectSelectionPanelUIModel
                .putStringProperty("downloadUrl",
                        "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");
        objectSelectionPanelUIModel.putBooleanProperty(
                "showIncludeAllManagedDevices", true);
        // Tag lookups come back to this action's loadData with subEventId loadTags and the filter
        // text in the query parameter.
        objectSelectionPanelUIModel.putStringProperty("tagProviderUrl",
                JxServlet.constructActionURL(getClass()));
        objectSelectionPanelUIModel.putStringProperty("deviceCountUrl",
                JxServlet.constructActionURL(getClass()));

        objectSelectionPanelUIModel.putStringProperty("imageNamePrefix",
                "user_defined_");

        // for csv upload
        objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload", true);
        objectSelectionPanelUIModel.putBooleanProperty("hideLabel", true);
        // The upload URL carries the current browser id and this class name, so the CSV servlet
        // can link the uploaded file to this dialog's session.
        objectSelectionPanelUIModel
                .putStringProperty(
                        "servletPath",
                        "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId="
                                + JxServlet.getCurrentBrowserID()
                                + "&targetClass=net.jalnero.jmp.cems.deviceImageManagerUI.action.RemoveImageFromStagedDevicesPage");
        objectSelectionPanelUIModel.putNumberProperty("width", 980);

        // Get devices panel and add to main panel
        panelUIModel.addChild(objectSelectionPanelUIModel);

        // Devices Grid Panel
        JxUIModel deviceGrid = new RemoveImageFromStagedDevicesPageAction()
                .constructUIModel(panelUIModel);
        deviceGrid.putNumberProperty("height", 360);
        deviceGrid.putNumberProperty("width", 980);
        deviceGrid.putStringProperty("style", "margin-bottom:15px");

        // Schedule Section
        JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel(
                "Schedule");
        scheduleDetails.putStringProperty("style", "margin-top:15px");
        scheduleDetails.putNumberProperty("width", 980);
        panelUIModel.addChild(scheduleDetails);

        // Add submit and cancel button to modeldef
        JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Remove", "");
        submit.setNextStepURL(JxServlet
                .constructActionURL(DeviceImageJobLinkDialogAction.class));
        submit.putStringProperty("cls", "jx-blue-btn");
        submit.putBooleanProperty("closePreviousWindow", false);

        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
                submit, cancel });
        bbar.putNumberProperty("colspan", 2);
        // The buttons are attached as panel properties built by the button bar rather than added
        // as a child model.
        panelUIModel.putProperty(bbar.createButtonBarProps());

        return panelUIModel;
    }

    /**
     * Serves two kinds of request. The subEventId loadTags returns tag data filtered by the query
     * parameter, and any other non-empty subEventId returns an empty string. With no subEventId it
     * builds the initial form JSON. Any exception is logged and answered with {success: 'false'}.
     */
    public String loadData() {
        String jsonData = "";
        try {
            String subEventId = getRequest().getEvent().getSubEventId();
            if (subEventId != null && !"".equals(subEventId)) {
                if (subEventId.equals("loadTags")) {
                    String filter = getRequest().getRequest()
                            .getParameter("query");
                    jsonData = ScriptManagerUtils.loadDeviceTags(jsonData,
                            filter);
                }
            } else {
                // Starts with no schedule and an empty device selection, so the form opens with
                // nothing chosen.
                DeviceImageDeployGUIMO imageGuiMO = new DeviceImageDeployGUIMO();
                imageGuiMO.setSchedule(null);
                imageGuiMO.setSelectedDevices(new ArrayList<>());
                String data = (String) getRequest().getEvent().getSource();
                ArrayList selectedDataList = convertToDataArray(data);

                // Stores the raw tokens, quotes still included, under the key that cleanUp removes
                // when the dialog closes.
                JxAbstractServlet
                        .getCurrentJxWebCache()
                        .setAttribute(
                                "selectedDeviceImageListForRemoveFromDevice",
                                selectedDataList);

                // Uses the remote repository name here, while getDevImageRepo looks up the local
                // bean.
                DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
                        .doLookup("cems/DeviceImageRepositoryBeanEJB/remote");

                Iterator iterSelectedImages = selectedDataList.iterator();
                String displayImageName = "";
                String completeMOID = "";
                boolean isFirst = true;

                while (iterSelectedImages.hasNext()) {
                    String moIdOfImage = String
                            .valueOf((String) iterSelectedImages.next());
                    moIdOfImage = moIdOfImage.substring(1,
                            moIdOfImage.length() - 1);
                    DeviceImageMO object = devImgrepository
                            .getDeviceImageByID(ACLUtilities.toId(moIdOfImage));
                    // Ids whose image is not found are left out of both the names and the MOID.
                    // With tokens A, B and C where B is missing, MOID becomes "A,C" and the name
                    // area shows the names of A and C, each followed by a newline.
                    if (object != null) {
                        displayImageName += object.getImageFileName() + "\n";

                        // isFirst puts commas only between ids, so a single image gives a MOID
                        // with no comma.
                        if (!isFirst) {
                            completeMOID += ",";
                        } else {
                            isFirst = false;
                        }

                        completeMOID += moIdOfImage;
                    }
                }

                imageGuiMO.setMOID(completeMOID);
                imageGuiMO.setDeviceImageName(displayImageName);

                JxUIModelDef uiModelDef = getUIModelDef();
                // The reflection binder maps the bean onto the model def, and the externalizer
                // renders the resulting store as the JSON the form loads.
                JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
                        .createStore(imageGuiMO, uiModelDef, null);
                jsonData = new JxDataStoreJSONExternalizer(uiModelDef)
                        .toString(dataStore);
            }
            return jsonData;
        } catch (Exception e) {
            logger.error("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
    }

    public void saveData(String dataString) {

    }

    /**
     * Perform cleanup for 'Remove Image from Device' dialog by removing
     * dynamically stored objects in webcache.
     * 
     * @Param eventData Parameter for the request
     */
    @Override
    protected void cleanUp(String eventData) {
        // Removes the CSV file name, the selected image list, the included-id list and the
        // include-all flag from the current web cache.
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute(
                "selectedCSVFileNameForJob");
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute(
                "selectedDeviceImageListForRemoveFromDevice");
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute(
                "REMOVE_INCLUDED_IDS_CACHE");
        // These two device-selection keys are removed from the global web cache rather than the
        // current one.
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute(
                "selectByCSVDeviceId");
        JxAbstractServlet
                .getCurrentJxWebCache()
                .removeAttribute(
                        "INCLUDE_ALL_MANAGED_DEVICES");
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute(
                "selectByTagDeviceId");
    }

    /**
     * This function submits the dialog and creates a job ,runs it and returns
     * the message which contains the job details.Message is of the format
     * message#jobId#jobType
     */
    public String flowSubmit(String dataString) {

        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
                .lookup("DeviceManagerEJB");

        DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr) JxServiceLocator
                .lookup("DeviceImageAssociationManagerEJB");

        String message = "";
        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStoreJSONExternalizer jsonExt = new JxDataStoreJSONExternalizer(
                uiModelDef);
        // Parses the posted form JSON into a store shaped by this dialog's model def; every later
        // read takes its values from this store.
        JxDataStore store = jsonExt.fromString(dataString);
        List<Integer> idList = null;
        List<String> selectedTagNameList = null;
        String selectedCSVFileName = null;
        boolean noDevicesResolved = false;

        // Extract tags
        JxDataStore tagStore = store.getChild("ObjectSelectorWidgetCSV");

        List<String> tagNames = new ArrayList<String>();
        boolean selectByCSV = false;
        // A first child whose value is selectByCSV switches to CSV mode. Otherwise every child's
        // value is a tag name; children tagA and tagB, for example, give tagNames [tagA, tagB].
        if (tagStore != null) {

            Iterator tagsIterator = tagStore.iterator();

            if (tagsIterator != null && tagsIterator.hasNext()) {
                JxDataStore child = (JxDataStore) tagsIterator.next();

                if (child.getValue() != null
                        && ((String) child.getValue()).equals("selectByCSV")) {
                    selectByCSV = true;
                } else {

                    // Restarts the iterator so the first child, already read above, is also
                    // collected as a tag.
                    tagsIterator = tagStore.iterator();
                    if (tagsIterator != null) {

                        while (tagsIterator.hasNext()) {
                            child = (JxDataStore) tagsIterator.next();
                            tagNames.add((String) child.getValue());
                        }
                    }

                    // selectedTagNameList stays null when there are no tags, and it is passed as
                    // null to every deploy entry in that case.
                    int tagCount = tagNames.size();
                    String[] tagNameList = new String[tagCount];

                    if (tagCount > 0) {
                        selectedTagNameList = new ArrayList<String>();
                    }

                    for (int i = 0; i < tagCount; i++) {
                        selectedTagNameList.add(tagNames.get(i));
                        tagNameList[i] = tagNames.get(i);
                    }

                    // Looks up the ejb if there are tags and getting the
                    // devices to determine if the tags are not mapped to any
                    // devices
                    PagingContext ctx = new PagingContext();
                    // Queries with a full-access context for the current user and a MULTIPLE_TAGS
                    // filter, limited to the id list cached under REMOVE_INCLUDED_IDS_CACHE.
                    DomainSetting.updateApiContextForFullAccess(ctx,
                            JxServlet.getCurrentRequest().getUserPrincipal());
                    ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS,
                            "multipleTags", tagNameList);
                    idList = (List<Integer>) JxAbstractServlet
                            .getCurrentJxWebCache().getAttribute(
                                    "REMOVE_INCLUDED_IDS_CACHE");

                    PagingResult<DeviceDO> pagingList = deviceManager
                            .getDevicesInListWithExplicitAttributes(idList, ctx);

                    // Marks that the tags matched no device; flowSubmit later uses this flag to
                    // choose NO_DEVICES_RESOLVED_BY_TAGS over the plain no-selection error.
                    if (pagingList == null || pagingList.size() <= 0) {
                        noDevicesResolved = true;
                    }
                }
            }
        }

        // A schedule with no start time is kept when the Schedule or StartTime child is missing.
        // This parsing runs outside the try below, so a non-numeric StartTime makes flowSubmit
        // throw instead of returning a message.
        ScheduleTO schedule = new ScheduleTO();
        JxDataStore parentDataStore = store.getChild("Schedule");
        if (parentDataStore != null) {
            JxDataStore schedStore = parentDataStore.getChild("StartTime");
            if (schedStore != null) {
                String dateTime = (String) schedStore.getValue();
                if (dateTime != null) {
                    long scheduleAsLong = Long.valueOf(dateTime);
                    schedule.setStartTime(new Date(scheduleAsLong));
                }
            }
        }

        // A jobid of 0 means no job was created, and the default code is the creation-failure
        // message used by every failure path below.
        int jobid = 0;
        int messageCode = CemsMessageCode.ERR_REMOVE_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR;
        // The bean built from the posted store supplies the MOID list and, when neither CSV nor
        // tags were used, the explicitly selected devices.
        DeviceImageDeployGUIMO bean = (DeviceImageDeployGUIMO) new JxReflectionBasedDataStoreBinder()
                .createBean(this.getClass().getClassLoader(), store);

        DeployImageSchedulerRemote imageDeployerBean = (DeployImageSchedulerRemote) JxServiceLocator
                .doLookup("cems/DeployImageSchedulerEJB/remote");

        List deviceList = null;
        // Device source order: the CSV selection first, then tag selection, then the grid
        // selection held in the bean.
        if (selectByCSV) {
            // Get the selectedCSVFileName from cache
            selectedCSVFileName = (String) JxAbstractServlet
                    .getCurrentJxWebCache().getAttribute(
                            "selectedCSVFileNameForJob");
            deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();
        } else if (!tagNames.isEmpty()) {
            deviceList = DeviceImageUIUtils.getDevicesSelectedByTag();
        } else {
            deviceList = bean.getSelectedDevices();
        }

        if (deviceList == null || deviceList.isEmpty()) {
            // An empty device list stops submission only when no tags were given or the tags
            // matched nothing. When tags were given and matched devices, processing continues even
            // if the list is empty.
            if (tagNames.size() == 0 || noDevicesResolved) {

                ValidationExceptions valException = new ValidationExceptions();
                if (noDevicesResolved) {
                    message = CemsMessageCode
                            .getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
                } else {
                    message = CemsMessageCode
                            .getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
                }
                valException.addFailure(message, new Object[0]);
                // The message text is placed between single quotes in the returned JSON exactly as
                // it is.
                return "{nextstepData: '" + message + "'}";
            }
        }

        try {

            DeviceImageRepository imageManager = (DeviceImageRepository) JxServiceLocator
                    .lookup("DeviceImageRepositoryBeanEJB");
            Collection<DeviceImageDeployMO> deployImageMOlist = new ArrayList<DeviceImageDeployMO>();

            // Tags are recorded on the bean only when some were chosen, so CSV and grid
            // submissions leave the bean's tags as bound.
            if (tagNames.size() > 0) {
                bean.setSelectedTags(tagNames);
            }

            // convert the deviceList to DeviceIDs if it was not done during
            // DeviceID construction.
            if (deviceList != null && !deviceList.isEmpty()
                    && deviceList.get(0) instanceof String) {
                // Only the first element is checked; a list of strings is treated as MO ids and
                // converted to device ids before the device lookup.
                deviceList = DeviceImageUIUtils
                        .getDeviceIdListFromMOList(deviceList);
            }

            // Splits the comma-joined MOID in the format loadData produced, giving one pass of the
            // loop below per selected image.
            final StringTokenizer token = new StringTokenizer(bean.getMOID(),
                    ",");

            while (token.hasMoreTokens()) {
                String moId = String.valueOf(token.nextToken());
                int imageID = ACLUtilities.toId(moId);
                // If an id has no image, the getMOID call below throws inside the try, and the
                // generic catch returns the creation-failure message.
                DeviceImageMO deviceImageMO = imageManager
                        .getDeviceImageByID(imageID);

                // The same device list is fetched again for each image.
                List<DeviceDO> deviceObjList = deviceManager
                        .getDeviceDataByDeviceIds(deviceList);
                Iterator<DeviceDO> iterDeviceList = deviceObjList.iterator();

                while (iterDeviceList.hasNext()) {
                    // One deploy entry is built per image and device pair, so 2 images and 3
                    // devices give 6 entries, each carrying the tag list and CSV file name.
                    DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
                    deployMO.setSelectedTagName(selectedTagNameList);
                    deployMO.setSelectedCSVFileName(selectedCSVFileName);

                    DeviceDO deviceObj = iterDeviceList.next();

                    deployMO.setDeviceMOObject(deviceObj);

                    deployMO.setDeviceMOId(deviceObj.getMOID());
                    deployMO.setDeviceImageMO(deviceImageMO);
                    deployMO.setDeviceImageMOId(deviceImageMO.getMOID());
                    deployMO.setDeviceImageName(deviceImageMO.getImageFileName());

                    deployImageMOlist.add(deployMO);
                }
            }

            // The schedule travels in a context given full access for the current user, the same
            // way as the tag query above.
            ScheduleContext sctx = new ScheduleContext();
            sctx.setSchedule(schedule);
            DomainSetting.updateApiContextForFullAccess(sctx, JxServlet
                    .getCurrentRequest().getUserPrincipal());
            // A null job is logged as a failure and answered with the default creation-failure
            // message.
            JobInfoTO job = imageDeployerBean
                    .runRemoveImagesOnSelDevicesFromObjSelector(
                            deployImageMOlist, bean, sctx);
            if (job != null) {

                jobid = job.getId();

                // Temporary job results are saved only when the posted Schedule carried a
                // StartTime child.
                if (parentDataStore.getChild("StartTime") != null) {
                    imageDeployerBean
                            .saveTemporaryDeployJobResults(
                                    deployImageMOlist,
                                    jobid,
                                    DeviceImageDeployJobResult.ActionTypeEnum.RemoveImageFromStagedDevice);
                }

                logger.debug("job id is " + jobid);
                // A positive job id gives the success text followed by #jobId#Remove Images, for
                // example text#42#Remove Images. Otherwise the message stays empty.
                if (jobid > 0) {
                    message = CemsMessageCode
                            .getMessage(CemsMessageCode.MSG_REMOVE_DEVICE_IMAGE_JOB_CREATE_SUCCESS);
                    message = message + "#" + jobid + "#" + "Remove Images";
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
            logger.error("Exception in RemoveImagesPage");
            logger.error(ex.getMessage(), ex);
            message = CemsMessageCode.getMessage(messageCode);
        }

        // set audit log
        if (jobid > 0) {
            String deimageion = AuditLogMessageCode
                    .getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_IMAGE_REMOVE);
            // A positive jobid is reached only after bean.getMOID() was called, so bean is
            // non-null here and the fixed description replaces the message-code text.
            if (bean != null) {
                deimageion = "Device Image Removal from Staged Device(s)";
            }
            setAuditLogJobRecord(
                    "net.jalnero.jmp.cems.deviceImageManagerUI.action.RemoveImageFromStagedDevicesPage",
                    jobid, deimageion);
        }

        // Returns either the success string with job details, a failure message, or an empty
        // message wrapped as nextstepData.
        return "{nextstepData: '" + message + "'}";

    }

    /**
     * Marks the view as dynamic.
     */
    @Override
    protected boolean isDynamicView() {
        return true;
    }
}
