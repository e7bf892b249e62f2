/*
 * Runs the delete dialog for device script bundles. checkCanConstructUI parses the grid selection
 * sent as the event source and checks it against the current domain. loadData fills the
 * confirmation grid with the selected bundles that pass the domain filter. flowSubmit reads the
 * confirmed list back from the submitted JSON and asks the scheduler bean to create a delete job.
 * Its nextstepData message carries the job id after a '#' for the job link dialog that follows.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.common.client.action.JxDeleteActionDomainAC;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptBundleMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptBundleRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.DeleteScriptBundlesMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

public class DeleteScriptBundlesConfirmDialogBuilder extends JxDeleteActionDomainAC {
    private static final org.apache.log4j.Logger logger = Logger.getLogger(DeleteScriptBundlesConfirmDialogBuilder.class);

    /**
     * Runs before the dialog is built. A missing or empty selection is refused with the
     * no-selection error; otherwise the selected ids go through domain validation.
     */
    protected void checkCanConstructUI() {
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        if (selectedDataList != null && !selectedDataList.isEmpty()) {
            doDomainObjectValidation(selectedDataList);
        } else
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }

    /**
     * Builds a 400x350 modal popup bound to DeleteScriptBundlesMO. It holds a grid of the selected
     * bundles, a delete note label, and Delete and Cancel buttons.
     */
    protected JxUIModel constructUIModel() {
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Delete script bundles");
        containerUIModel.putBindingProperty(DeleteScriptBundlesMO.class);
        containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
        containerUIModel.putBooleanProperty("modal", true);
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(400, 350);
        containerUIModel.putStringProperty("windowTitle", "Delete Device Script Bundles");
        containerUIModel.putBooleanProperty("header", false);

        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("DeviceScriptBundles", "");
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("fieldLabel", "Confirm deletion of");
        uiModel.putBooleanProperty("hideTopToolbar", true);
        uiModel.putStringProperty("displayField", "text");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        // The bundle list schema is added to the grid's model definition before the collection
        // node is read, so the MOID and BundleName children exist below.
        ScriptUIUtils.getScriptBundleListUIModelDefSchema(uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // MOID serves as the row id column and BundleName as the only named column.
        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
        JxGridColumnConfig firstNameColumnConfig = new JxGridColumnConfig("Script Bundle Name", collectionNode.getChild("BundleName").getSchemaPath());
        firstNameColumnConfig.setAttribute("width", "150");
        uiModel.appendColumn(firstNameColumnConfig);

        containerUIModel.addChild(uiModel);

        addDeleteNoteLabel(containerUIModel);

        JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Delete", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        submit.putStringProperty("cls", "jx-blue-btn");
        // After a successful submit the flow goes on to the job link dialog action.
        submit.setNextStepURL(JxServlet.constructActionURL(ScriptsJobLinkDialogAction.class));
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});

        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;
    }

    protected String getUIModelDefRootName() {
        return "ScriptBundleDeleteConfirmView";
    }

    @Override
    protected ArrayList convertToDataArray(String data) {
        ArrayList dataArray = new ArrayList();

        // Drops the first and last characters, the surrounding brackets, then splits on commas.
        // For example, ["12","15"] gives the tokens "12" and "15" with their quotes still on.
        // Input of two characters or fewer, such as [], gives an empty list.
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
     * Builds the grid data for the dialog. On any failure the error is logged and {success:
     * 'false'} is returned instead of the store JSON.
     */
    public String loadData() {
        String jsonData = "";

        try {
            DeleteScriptBundlesMO bean = new DeleteScriptBundlesMO();
            bean.setDeviceScriptBundles(fetchObjectList());

            JxUIModelDef uiModelDef = getUIModelDef();

            // The bean is bound to a store through the dialog's model definition, so its property
            // names must match the schema that constructUIModel set up.
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);

            JxDataStoreJSONExternalizer storeExtr = new JxDataStoreJSONExternalizer(uiModelDef);

            jsonData = storeExtr.toString(dataStore);

            return jsonData;
        } catch (Exception e) {
            logger.error("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
    }

    /**
     * Nothing is stored here; the delete is started in flowSubmit.
     */
    public void saveData(String dataString) {
        //do nothing
    }

    public String flowSubmit(String dataString) {
        JxUIModelDef uiModelDef = getUIModelDef();

        // The submitted JSON is parsed with the same model definition and turned back into a
        // DeleteScriptBundlesMO. The list therefore holds the rows sent back from the dialog grid.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);

        DeleteScriptBundlesMO bean = (DeleteScriptBundlesMO) new JxReflectionBasedDataStoreBinder().createBean(
                getClass().getClassLoader(), store);
        String message = "";


        List delScriptBundleList = bean.getDeviceScriptBundles();
        // An empty list returns the no-bundles-selected message without contacting the scheduler.
        if (delScriptBundleList == null || delScriptBundleList.size() == 0) {

            message = CemsMessageCode.getMessage(CemsMessageCode.NO_SCRIPT_BUNDLES_SELECTED_ERROR);
            return "{nextstepData: '" + message + "'}";
        } else {
            // Get device script bundle scheduler
            ScriptBundleMgmtScheduler scriptBundleScheduler = getScriptBundleRepositoryScheduler();
            // When the scheduler is not found, the method returns null rather than a message.
            if (scriptBundleScheduler == null) return null;

            // This is the default failure message, used only when no job info comes back.
            int messageCode = CemsMessageCode.ERR_DELETE_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR;
            int jobid = 0;
            JobInfoTO jobInfo = null;
            DomainAccessException dex = null;
            try {
                jobInfo = scriptBundleScheduler.runDeleteDeviceScriptBundles(delScriptBundleList, null);

            } catch (Exception ex) {
                // if the expected exception is contained in a thrown exception, then get
                // the exception manually in order to extract any message id and arguments to be
                // used in the error message to the user
                Class[] exceptionList = new Class[]{DomainAccessException.class};
                if (InfoSender.containsException(ex, exceptionList)) {
                    Throwable containedException = InfoSender.getContainedException(ex, exceptionList);
                    dex = (DomainAccessException) containedException;
                }
                // A domain access failure reaches the user as a JxException with its own code and
                // arguments. Any other failure is printed and leaves jobInfo null, so the
                // job-create failure message is returned.
                if (dex != null) {
                    throw new JxException(dex.getMessageCode(), dex.getArgs());
                } else {
                    ex.printStackTrace();
                }
            }
            if (jobInfo != null) {
                jobid = jobInfo.getId();
                logger.debug("job id is " + jobid);
                // A job info with id 0 or below leaves message empty, which gives {nextstepData:
                // ''}.
                if (jobid > 0) {
                    message = CemsMessageCode.getMessage(CemsMessageCode.DELETE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS);

                    // For example, job 57 gives the success text followed by #57.
                    message = message + "#" + jobid; // Add the job id

                    // Set the event description for the Audit Log
                    String desc = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE);
                    // The audit record is tied to this class name and the new job id.
                    setAuditLogJobRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.DeleteScriptBundlesConfirmDialogBuilder", jobid, desc);
                }
            } else {
                logger.error("job creation failed");
                message = CemsMessageCode.getMessage(messageCode);
            }
            return "{nextstepData: '" + message + "'}";
        }
    }

    /**
     * Reads the selection from the request event again and keeps the ids returned by the domain
     * filter, or all ids when the filter returns null. It then loads each kept bundle from the
     * repository. A failure on one id is printed and that id is skipped; a failed repository
     * lookup gives an empty list.
     */
    protected List fetchObjectList() {
        String data = (String) getRequest().getEvent().getSource();

        ArrayList selectedDataList = convertToDataArray(data);
        List filteredIds = filterObjectsNotInCurrentDomain(selectedDataList);
        ArrayList<ScriptBundleMO> result = new ArrayList<ScriptBundleMO>();

        try {
            final ScriptBundleRepository scriptBundleRepository = (ScriptBundleRepository) JxServiceLocator.doLookup("cems/ScriptBundleRepositoryEJB/remote");

            for (Object obj : selectedDataList) {
                String moId = String.valueOf(obj);
                // Strips the quotes left by convertToDataArray, so "12" becomes 12, before the id
                // is converted with ACLUtilities.toId.
                moId = moId.substring(1, moId.length() - 1);
                try {
                    // skip ids filtered out as not belonging to the current domain
                    if (filteredIds == null || filteredIds.contains(ACLUtilities.toId(moId))) {
                        final ScriptBundleMO scriptBundleMO = scriptBundleRepository.getScriptBundleMO(ACLUtilities.toId(moId));
                        result.add(scriptBundleMO);
                    }
                } catch (NumberFormatException numExp) {
                    numExp.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug(e.getMessage(), e);
        }
        return result;
    }

    /**
     * flowSubmit uses this lookup, and a null result makes the submit return null.
     */
    public static ScriptBundleMgmtScheduler getScriptBundleRepositoryScheduler() {
        return (ScriptBundleMgmtScheduler) JxServiceLocator.lookup("ScriptBundleMgmtSchedulerEJB");
    }

    // Script bundles live in domains: their rows are ScriptBundleEntity rows (the entity their MO's columns name).
    @Override
    protected DomainACInf getDomainACService() {
        // The same repository bean also serves as the domain access service.
        return (DomainACInf) JxServiceLocator.doLookup("cems/ScriptBundleRepositoryEJB/remote");
    }

    @Override
    protected String getDomainCategory() {
        return "ScriptBundleEntity";
    }
}
