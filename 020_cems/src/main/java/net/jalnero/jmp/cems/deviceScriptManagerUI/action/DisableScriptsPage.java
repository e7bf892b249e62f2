/*
 * Builds and serves the dialog that disables one or more selected scripts on devices, then submits
 * the disable job. checkCanConstructUI first refuses to open unless the selected scripts share at
 * least one associated device on which they are not already disabled. loadData fills the form with
 * the selected script names and their ids, and answers tag lookups. flowSubmit reads the posted
 * form, resolves the target devices from tags, a CSV upload or explicit picks, and hands the work
 * to the scheduler bean. A session web-cache entry is set in loadData and cleared in cleanUp.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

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
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptManagerUtils;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

/**
 * Page action whose UI model, data loading and submit handling all go through the inherited
 * builder-action hooks, with the selected scripts arriving as the request event source.
 */
public class DisableScriptsPage extends JxUIModelDefBuilderAction {

    private static final Logger logger = Logger.getLogger(DisableScriptsPage.class);

    /**
     * Builds the form with no argument string, under the root name returned by
     * getUIModelDefRootName.
     */
    @Override
    protected JxUIModel constructUIModel() {
        return constructUIModel(null, getUIModelDefRootName());
    }

    @Override
    protected String getUIModelDefRootName() {
        return "DisableScriptPage";
    }

    /**
     * Returns the schema path of the named child of a UI model definition; the child must exist,
     * because its result is dereferenced directly.
     */
    protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    /**
     * Throws a JxException, which stops the dialog from opening, when nothing is selected or no
     * usable common device exists.
     */
    @Override
    protected void checkCanConstructUI() {
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);

        if (selectedDataList != null && !selectedDataList.isEmpty()) {
            // checking common devices
            ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
            List<Integer> deviceIdList = null;
            // Each selected token has its first and last character stripped before conversion, so
            // a source "[(7),(9)]" yields script ids 7 and 9.
            List<Integer> scriptIds = new ArrayList<Integer>();
            if (selectedDataList != null) {
                for (Object object : selectedDataList) {
                    String tmp = (String) object;
                    tmp = tmp.substring(1, tmp.length() - 1);
                    scriptIds.add(ACLUtilities.toId(tmp));
                }
            }
            // get the common devices
            deviceIdList = scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptIds(scriptIds);
            //get the disabled status devices.
            List<Integer> excludedList = scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptStatusScriptIds(scriptIds, ScriptStatusEnum.DISABLED);
            // Devices on which the scripts are already disabled are removed from the candidates;
            // both lists must be non-null for the removal to happen.
            if (deviceIdList != null && excludedList != null) {
                deviceIdList.removeAll(excludedList);
            }
            // Once nothing is left, the error depends on the cause: if some common devices were
            // excluded as already disabled, a specific message is used; otherwise the message
            // reports that no association exists at all.
            if (deviceIdList == null || deviceIdList.size() == 0) {
                if (excludedList != null && excludedList.size() > 0) {
                    throw new JxException(CemsMessageCode.NO_COMMON_ASSOCIATION_FOUND_TO_DISABLE_SCRIPT_ERROR);
                } else {
                    throw new JxException(CemsMessageCode.NO_ASSOCIATION_FOUND_TO_DISABLE_SCRIPT_ERROR);
                }
            }
        } else {
            // there is no selection data to construct this ui model.
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
    }

    /**
     * Drops the first and last characters of the source (the list brackets) and splits the rest on
     * commas without trimming. For example, "[a,b]" gives "a" and "b". A null source, or one of
     * two characters or fewer, gives an empty list rather than null.
     */
    protected ArrayList convertToDataArray(String data) {
        ArrayList dataArray = new ArrayList();
        if (data != null && data.length() > 2) {
            char strNew[] = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
            String tokens[] = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

    /**
     * Lays out the form: a hidden MOID field, a read-only script-name area, the device selector, a
     * device grid, a one-time schedule and the Disable and Cancel buttons.
     */
    protected JxUIModel constructUIModel(String args, String uiDefName) {
        String title = "Disable Scripts On Device(s)";

        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName, title);
        panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
        // Binding to ScriptMgmtGUIMO lets loadData and flowSubmit convert between that bean and
        // the form data store by reflection.
        panelUIModel.putBindingProperty(ScriptMgmtGUIMO.class); //binding MO for auto bind
        panelUIModel.putStringProperty("align", "left");
        panelUIModel.putBooleanProperty("isHostContainer", true);
        panelUIModel.putStringProperty("showByWindowSize", "true");
        panelUIModel.putStringProperty("showWindowTitle", "true");
        panelUIModel.putBooleanProperty("autoScroll", false);
        panelUIModel.putNumberProperty("labelWidth", 130);
        panelUIModel.putStringProperty("title", title);
        panelUIModel.setSize(1000, 750);
        // The hidden MOID field carries the comma-joined script ids that loadData fills and
        // flowSubmit splits back into script ids.
        JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");
        panelUIModel.addChild(hidVal);

        // <editor-fold defaultstate="collapsed" desc="Script Names">
        JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
        titlePanel.getUIModelDef().setDecoration(true);

        JxTextAreaUIModel dgName = new JxTextAreaUIModel("ScriptName", "Script name(s)");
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
        dgName.putStringProperty("style", "background:transparent;background-color:transparent;color:black;border-color:transparent;");
        titlePanel.addChild(dgName);

        panelUIModel.addChild(titlePanel);

        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Object Selection Panel">
        JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel("ObjectSelectorWidgetCSV");
        objectSelectionPanelUIModel.putStringProperty("xtype", "JxObjectSelectorNewWidgetCSV");

        objectSelectionPanelUIModel.putBooleanProperty("isViewInapplicableDevicesLink", Boolean.TRUE);
        objectSelectionPanelUIModel.putStringProperty("downloadUrl", "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");
        // Both URLs point back at this action, so the tag requests reach loadData through the
        // "loadTags" sub-event.
        objectSelectionPanelUIModel.putStringProperty("tagProviderUrl", JxServlet.constructActionURL(getClass()));
        objectSelectionPanelUIModel.putStringProperty("deviceCountUrl", JxServlet.constructActionURL(getClass()));
        objectSelectionPanelUIModel.putStringProperty("imageNamePrefix", "user_defined_");
        objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload", Boolean.TRUE);
        objectSelectionPanelUIModel.putBooleanProperty("hideLabel", Boolean.TRUE);
        // The browser id and this class name are passed to the CSV upload servlet, which ties the
        // upload to the current browser session and to this page.
        objectSelectionPanelUIModel.putStringProperty("servletPath", "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId=" + JxServlet.getCurrentBrowserID() + "&targetClass=" + DisableScriptsPage.class.getName());
        objectSelectionPanelUIModel.putNumberProperty("width", 980);

        panelUIModel.addChild(objectSelectionPanelUIModel);
        // </editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Object Selector UI Model.">
        JxUIModel deviceGrid = new DisableScriptsPageAction().constructUIModel(panelUIModel);
        deviceGrid.putNumberProperty("height", 360);
        deviceGrid.putNumberProperty("width", 980);
        //</editor-fold>

        JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel("Schedule");
        scheduleDetails.putStringProperty("style", "margin-top:15px");
        scheduleDetails.putNumberProperty("width", 980);
        panelUIModel.addChild(scheduleDetails);

        // <editor-fold defaultstate="collapsed" desc="Button Part">
        JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Disable", "");
        // After the submit, the client moves on to the job-link dialog, which receives this page's
        // returned message.
        submit.setNextStepURL(JxServlet.constructActionURL(DeployJobLinkDialogAction.class));
        submit.putStringProperty("cls", "jx-blue-btn");
        submit.putBooleanProperty("closePreviousWindow", false);

        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(submit, cancel);
        bbar.putNumberProperty("colspan", 2);
        panelUIModel.putProperty(bbar.createButtonBarProps());
        // </editor-fold>

        return panelUIModel;
    }

    /**
     * Returns JSON for the form. With no sub-event, it returns the initial form data. For
     * "loadTags", it returns the matching tags. For any other sub-event, it returns an empty
     * string.
     */
    @Override
    public String loadData() {
        String jsonData = "";
        try {
            String subEventId = getRequest().getEvent().getSubEventId();
            if (subEventId == null || "".equals(subEventId)) {
                ScriptMgmtGUIMO scriptGuiMOMgmt = new ScriptMgmtGUIMO();
                // The form starts with no schedule and an empty explicit device selection.
                scriptGuiMOMgmt.setSchedule(null);
                scriptGuiMOMgmt.setSelectedDisabledDevices(new ArrayList());

                String data = (String) getRequest().getEvent().getSource();
                // get selected scripts from the event source
                ArrayList selectedDataList = convertToDataArray(data);
                // The selected script list is kept in the session web cache under a key that
                // cleanUp later removes.
                JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedScriptListFordisable", selectedDataList);
                ScriptRepository devImgrepository = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
                Iterator iterSelectedScripts = selectedDataList.iterator();
                String displayScriptName = "";
                String completeMOID = "";
                String moIdOfScript;
                while (iterSelectedScripts.hasNext()) {

                    moIdOfScript = String.valueOf((String) iterSelectedScripts.next());
                    // The same bracket-stripping as in checkCanConstructUI is applied to each
                    // token before it is turned into an id.
                    moIdOfScript = moIdOfScript.substring(1, moIdOfScript.length() - 1);
                    ScriptMO object = devImgrepository.getScriptByID(ACLUtilities.toId(moIdOfScript));
                    // Scripts not found in the repository are left out of both the names and the
                    // ids. For ids 7 and 9 that both exist, the MOID becomes "7,9," and the names
                    // are shown one per line.
                    if (object != null) {
                        displayScriptName += object.getScriptName() + "\n";
                        completeMOID += moIdOfScript + ",";
                    }
                }
                scriptGuiMOMgmt.setMOID(completeMOID);
                scriptGuiMOMgmt.setScriptName(displayScriptName);
                JxUIModelDef uiModelDef = getUIModelDef();
                JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(scriptGuiMOMgmt, uiModelDef, null);
                jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
            } else if (subEventId.equals("loadTags")) {
                // The "query" request parameter filters the tags returned to the selector widget.
                String filter = getRequest().getRequest().getParameter("query");
                jsonData = ScriptManagerUtils.loadDeviceTags(jsonData, filter);
            }

        } catch (Exception e) {
            // Any failure is only logged, and the client receives a success-false object instead
            // of form data.
            logger.error("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
        return jsonData;
    }

    /**
     * Does nothing; all submission work is in flowSubmit.
     */
    @Override
    public void saveData(String dataString) {
    }

    @Override
    protected void cleanUp(String eventData) {
        // Clears the CSV file name kept in the global cache and the script selection set by
        // loadData.
        JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectedCSVFileNameForJob");
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedScriptListFordisable");
        JxAbstractServlet.getCurrentJxWebCache().getAttribute("DISABLE_INCLUDED_IDS_CACHE");
    }

    /**
     * Turns the posted form into a disable-script job. It returns a JSON object whose nextstepData
     * holds either a success message, with the job id appended, or a failure message. It throws a
     * ValidationExceptions when no target devices can be found.
     */
    public String flowSubmit(String dataString) {
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
        String message = "";
        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);

        ArrayList<Integer> idList = null;
        List<String> selectedTagNameList = null;
        String selectedCSVFileName = null;
        boolean noDevicesResolved = false;

        // The selector's children hold either a single "selectByCSV" marker as the first entry or
        // the list of chosen tag names.
        JxDataStore tagStore = store.getChild("ObjectSelectorWidgetCSV");
        List<String> tagNames = new ArrayList<String>();

        boolean selectByCSV = false;

        if (tagStore != null) {
            Iterator tagsIterator = tagStore.iterator();

            if (tagsIterator != null) {
                if (tagsIterator.hasNext()) {
                    JxDataStore child = (JxDataStore) tagsIterator.next();
                    if (child.getValue() != null && child.getValue().equals("selectByCSV")) {
                        selectByCSV = true;
                    } else {
                        // The iterator is restarted so that the first child, already read for the
                        // CSV check, is also counted as a tag.
                        tagsIterator = tagStore.iterator();
                        if (tagsIterator != null) {
                            while (tagsIterator.hasNext()) {
                                child = (JxDataStore) tagsIterator.next();
                                tagNames.add((String) child.getValue());
                            }
                        }
                        int tagCount = tagNames.size();

                        String[] tagNameList = new String[tagCount];

                        if (tagCount > 0) {
                            selectedTagNameList = new ArrayList<String>();
                        }

                        for (int i = 0; i < tagCount; i++) {
                            selectedTagNameList.add(tagNames.get(i));
                            tagNameList[i] = tagNames.get(i);
                        }

                        PagingContext ctx = new PagingContext();
                        // The tags are applied as a multiple-tag filter with full API access for
                        // the current principal, to check whether any up device matches.
                        ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagNameList);
                        DomainSetting.updateApiContextForFullAccess(ctx,
                                (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal());

                        // The included-id list comes from the session cache and is passed on to
                        // the job bean when tags are used.
                        idList = (ArrayList<Integer>) JxAbstractServlet.getCurrentJxWebCache().getAttribute("DISABLE_INCLUDED_IDS_CACHE");
                        PagingResult<DeviceDO> pagingList = deviceManager.getUpDevicesInList(idList, ctx);

                        // A null or empty result marks the tag selection as resolving to no
                        // devices, which the validation below reports.
                        if (pagingList == null || pagingList.size() <= 0) {
                            noDevicesResolved = true;
                        }
                    }
                }
            }
        }

        // Without a StartTime value, the schedule has no start time set.
        ScheduleTO schedule = new ScheduleTO();
        JxDataStore parentDataStore = store.getChild("Schedule");
        if (parentDataStore != null) {
            JxDataStore schedStore = parentDataStore.getChild("StartTime");
            if (schedStore != null) {
                String dateTime = (String) schedStore.getValue();
                if (dateTime != null) {
                    // StartTime is read as epoch milliseconds. A non-numeric value throws
                    // NumberFormatException here, outside the try block, so no job is created and
                    // no audit record is written.
                    long scheduleAsLong = Long.valueOf(dateTime).longValue();
                    schedule.setStartTime(new Date(scheduleAsLong));
                }
            }
        }

        int jobid = 0;
        // This failure code is the default message whenever the job is not created.
        int messageCode = CemsMessageCode.ERR_DISABLE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR;
        ScriptMgmtGUIMO bean = (ScriptMgmtGUIMO) new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(), store);
        ScriptMgmtScheduler imageDeployerBean = (ScriptMgmtScheduler) JxServiceLocator.doLookup("cems/ScriptMgmtSchedulerEJB/remote");
        List deviceList = bean.getSelectedDisabledDevices();
        // In CSV mode, the devices come from the uploaded CSV rather than from the form's explicit
        // selection, and the file name is recorded on each job entry.
        if (selectByCSV) {
            selectedCSVFileName = (String) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("selectedCSVFileNameForJob");
            deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();
        }
        // Validation fails only when there are no explicit or CSV devices and the tags are either
        // absent or matched no up device. The tag message is chosen over the no-selection message
        // when tags were given.
        if (((deviceList == null || deviceList.isEmpty()) && (tagNames.size() == 0 || noDevicesResolved))) {
            ValidationExceptions valException = new ValidationExceptions();
            if (noDevicesResolved) {
                message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
            } else {
                message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
            }
            valException.addFailure(message);
            throw valException;
        }

        try {
            Collection<ScriptMgmtMO> deployImageMOlist;
            deployImageMOlist = new ArrayList<ScriptMgmtMO>();
            // In tag mode, no per-device entries are built; the bean carries the tags and included
            // ids for the scheduler to resolve.
            if (tagNames.size() > 0) {
                bean.setIncludedIds(idList);
                bean.setSelectedTags(tagNames);
            } else {
                // StringTokenizer skips the trailing empty token, so an MOID of "7,9," yields 7
                // and 9. With devices [10, 11], four entries are built, one for each script and
                // device pair.
                StringTokenizer token = new StringTokenizer(bean.getMOID(), ",");
                String moId = null;
                while (token.hasMoreTokens()) {
                    moId = String.valueOf(token.nextToken());
                    int scriptID = ACLUtilities.toId(moId);
                    ScriptDeviceAssociationMO scriptDeviceAssociationMO = new ScriptDeviceAssociationMO();
                    Iterator iterDeviceList = deviceList.iterator();
                    while (iterDeviceList.hasNext()) {

                        ScriptMgmtMO deployMO = new ScriptMgmtMO();
                        deployMO.setSelectedTagName(selectedTagNameList);
                        deployMO.setSelectedCSVFileName(selectedCSVFileName);
                        deployMO.setScriptId(scriptID);

                        int deviceID = (Integer) iterDeviceList.next();
                        deployMO.setDeviceID(deviceID);
                        scriptDeviceAssociationMO = scriptDeviceAssociationMgr.getAssociation(scriptID, deviceID);
                        // Each entry records the script version currently deployed on that device,
                        // taken from the script-device association.
                        deployMO.setScriptVersionSelected(scriptDeviceAssociationMO.getDeployedVersion());

                        deployImageMOlist.add(deployMO);
                    }
                }

            }

            ScheduleContext sctx = new ScheduleContext();
            sctx.setSchedule(schedule);
            DomainSetting.updateApiContextForFullAccess(sctx,
                    (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal());

            // The scheduler receives the per-device entries, the form bean and a full-access
            // schedule context, and returns null when no job is created.
            JobInfoTO job = imageDeployerBean.runDisableScriptsOnSelDevicesFromObjSelector(deployImageMOlist, bean, sctx);

            if (job != null) {
                jobid = job.getId();
                // Temporary job results are saved only when the form posted a start time.
                if (parentDataStore.getChild("StartTime") != null) {
                    // saving the temporary job results
                    imageDeployerBean.saveTemporaryJobResults(deployImageMOlist, jobid, ScriptMgmtJobResultMO.ActionTypeEnum.Disable_Script);
                }
                logger.debug("job id is " + jobid);
                // A success message is produced only for a positive job id. It has the form
                // "<message>#<id>#Disable Script", which the next dialog can split on '#'.
                if (jobid > 0) {
                    message = CemsMessageCode.getMessage(CemsMessageCode.MSG_DISABLE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS);
                    message += "#" + jobid + "#" + "Disable Script";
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
            logger.error("Exception in DisableScriptsPage");
            logger.error(ex.getMessage(), ex);
            message = CemsMessageCode.getMessage(messageCode);
        }

        String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_DISABLE);
        // An audit record is written after every attempt that gets this far. Its job id is 0 when
        // no job was created.
        setAuditLogJobRecord(DisableScriptsPage.class.getName(), jobid, description);
        // The message is placed inside single quotes without escaping, so the message text itself
        // must not contain a single quote.
        return "{nextstepData: '" + message + "'}";
    }

    /**
     * Marks the view as dynamic, so the UI model is built by this class's code.
     */
    @Override
    protected boolean isDynamicView() {
        return true;
    }
}
