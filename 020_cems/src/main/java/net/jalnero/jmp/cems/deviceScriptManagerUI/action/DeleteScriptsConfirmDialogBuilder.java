/*
 * Builds and runs the confirmation dialog for deleting device scripts. checkCanConstructUI turns
 * the request away when nothing is selected, when a script still has device associations, or when
 * a script is used by a configured viewer, and then runs domain validation. constructUIModel lays
 * out a modal form holding a one-column grid and Confirm/Cancel buttons. loadData fills that grid
 * from fetchObjectList, which parses the same selection string from the request event again.
 * flowSubmit reads the grid back, schedules a delete job and returns a message carrying the job
 * id.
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
import net.jalnero.jmp.cems.configManager.configviewer.ejb.ConfigViewerManager;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepositoryScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.DeleteDeviceScriptsMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Selection arrives as the request event's source string, which convertToDataArray splits into
 * tokens; each token is wrapped in one character at each end, which callers strip before
 * converting to an id.
 */
public class DeleteScriptsConfirmDialogBuilder extends JxDeleteActionDomainAC
{

    private static final Logger logger = Logger.getLogger(DeleteScriptsConfirmDialogBuilder.class);

    /**
     * Each rejection is signalled by throwing JxException with a message code. The checks run in a
     * fixed order: empty selection, then per-script device associations, then configured-viewer
     * use of all the names together, then domain validation.
     */
    protected void checkCanConstructUI()
    {
        ScriptDeviceAssociationMgr associationMgr = (ScriptDeviceAssociationMgr)JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
        ScriptRepository scriptRepository = (ScriptRepository)JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
        ConfigViewerManager configViewerManager = (ConfigViewerManager)JxServiceLocator.lookup("ConfigViewerManagerBeanEJB");
        String data = (String)getRequest().getEvent().getSource();
        ArrayList<String> selectedDataList = convertToDataArray(data);
        ArrayList<String> selectedScriptNameList = new ArrayList<String>();
        if ((selectedDataList == null) || (selectedDataList.isEmpty())) // check if
        // at least
        // one
        // entity
        // selected
        {

            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
        else
        {
            for(String scriptId : selectedDataList)
            {
                // Drops the first and last character of the token. For example, a token "7"
                // wrapped in quotes becomes 7 before ACLUtilities.toId converts it.
                String moId = String.valueOf(scriptId);
                moId = moId.substring(1, moId.length() - 1);
                List<ScriptDeviceAssociationMO> associations = associationMgr.getAllAssociationsForScript(ACLUtilities.toId(moId));
                ScriptMO scriptMO = scriptRepository.getScriptByID(ACLUtilities.toId(moId));
                // The name is collected before the association test, so the loop stops at the
                // first script that has an association, and the names gathered so far go unused.
                selectedScriptNameList.add(scriptMO.getScriptName());
                // One associated script is enough to reject the whole batch.
                if ((associations != null) && (associations.size() > 0))
                {
                    throw new JxException(CemsMessageCode.ERR_CEMS_DEVICE_SCRIPT_HAS_ASSOCIATIONS_CANNOT_DELETE);
                }
            }
            // Reached only when no selected script has device associations, and checked once for
            // all names together.
            if(configViewerManager.isScriptAssociatedTOConfigViewer(selectedScriptNameList))
            {
               throw new JxException(CemsMessageCode.ERR_CEMS_DEVICE_SCRIPT_HAS_ASSOCIATIONS_WITH_CONFIGURED_VIEW_CANNOT_DELETE);
            }
            // Receives the tokens as convertToDataArray produced them, still wrapped.
            doDomainObjectValidation(selectedDataList);
        }
    }

    /**
     * The form is bound to DeleteDeviceScriptsMO, the same bean type that loadData fills and
     * flowSubmit rebuilds, so the grid's schema must match that bean's script list.
     */
    protected JxUIModel constructUIModel()
    {

        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Delete Device scripts");
        containerUIModel.putBindingProperty(DeleteDeviceScriptsMO.class);

        containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
        containerUIModel.putBooleanProperty("modal", true);
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(400, 355);
        containerUIModel.putStringProperty("windowTitle", "Delete Device Scripts");
        containerUIModel.putBooleanProperty("header", false);

        // grid
        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("DeviceScripts", "");
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("fieldLabel", "Confirm deletion of");
        uiModel.putBooleanProperty("hideTopToolbar", true);
        uiModel.putStringProperty("displayField", "text");
        uiModel.putBooleanProperty("checkBoxSelection", false); // no check
        // box

        // schema setup
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        // ScriptUIUtils fills in the grid schema; the MOID and ScriptName children looked up below
        // must exist in it, or getChild yields nothing to take a path from.
        ScriptUIUtils.getScriptListUIModelDefSchema(uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // The collection child is the per-row schema node, so the column paths below address
        // fields of each script row.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // MOID becomes the row id column, and ScriptName is the only visible column.
        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
        //----------------------Column-------------------------------------
        JxGridColumnConfig firstNameColumnConfig = new JxGridColumnConfig("Script Name", collectionNode.getChild("ScriptName").getSchemaPath());
        firstNameColumnConfig.setAttribute("width", "150");
        uiModel.appendColumn(firstNameColumnConfig);
        containerUIModel.addChild(uiModel);

        // Adds the delete note label to the form, below the grid.
        addDeleteNoteLabel(containerUIModel);

        // action buttons
        JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Confirm", "");
        // Confirm submits through the flow, so flowSubmit runs, and the next step is
        // ScriptsJobLinkDialogAction.
        submit.putStringProperty("afterSuccess", "afterSuccess");
        submit.putStringProperty("cls", "jx-blue-btn");
        submit.setNextStepURL(JxServlet.constructActionURL(ScriptsJobLinkDialogAction.class));

        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        cancel.putStringProperty("cls", "jxCancelBtn");

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
            {
                submit, cancel
            });

        containerUIModel.putProperty(bbar.createButtonBarProps());

        return containerUIModel;
    }

    /**
     * The root name of the view's model definition; the container form is created under this name.
     */
    protected String getUIModelDefRootName()
    {

        return "DeviceScriptDeleteConfirmView";
    }

    /**
     * Drops the first and last character of the whole string and splits the rest on commas. For
     * example, ["7","9"] becomes the tokens "7" and "9", each still in quotes. Null input, or a
     * string of two characters or fewer such as [], gives an empty list, which checkCanConstructUI
     * rejects.
     */
    @Override
    protected ArrayList convertToDataArray(String data)
    {

        ArrayList dataArray = new ArrayList();
        if ((data != null) && (data.length() > 2))
        {
            char strNew[] = new char[data.length() - 2];
            // Copies characters 1 through length-2, which matches data.substring(1, data.length()
            // - 1).
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

    /**
     * Runs the bean through the reflection binder and the JSON externalizer, both driven by the
     * same model definition. Any exception is logged and replaced by a failure object instead of
     * the grid data.
     */
    public String loadData()
    {

        String jsonData = "";
        try
        {
            DeleteDeviceScriptsMO bean = new DeleteDeviceScriptsMO();
            bean.setDeviceScripts(fetchObjectList());
            JxUIModelDef uiModelDef = getUIModelDef();

            JxReflectionBasedDataStoreBinder binder = new JxReflectionBasedDataStoreBinder();

            JxDataStore dataStore = binder.createStore(bean, uiModelDef, null);

            JxDataStoreJSONExternalizer externalizer = new JxDataStoreJSONExternalizer(uiModelDef);
            jsonData = externalizer.toString(dataStore);
        }
        catch(Exception e)
        {
            logger.error("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
        return jsonData;
    }

    public void saveData(String dataString)
    {

    }

    /**
     * Reverses loadData: JSON becomes a store, then a DeleteDeviceScriptsMO bean built with this
     * class's loader, whose script list is handed to the scheduler.
     */
    public String flowSubmit(String dataString)
    {

        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStoreJSONExternalizer externalizer = new JxDataStoreJSONExternalizer(uiModelDef);
        JxDataStore store = externalizer.fromString(dataString);

        JxReflectionBasedDataStoreBinder binder = new JxReflectionBasedDataStoreBinder();
        DeleteDeviceScriptsMO bean = (DeleteDeviceScriptsMO)binder.createBean(this.getClass().getClassLoader(), store);

        String message = "";

        List delScriptList = bean.getDeviceScripts();
        // An empty or missing grid list returns an error message and never reaches the scheduler.
        if ((delScriptList == null) || (delScriptList.size() == 0))
        {
            message = CemsMessageCode.getMessage(CemsMessageCode.NO_SCRIPTS_SELECTED_ERROR);
            return "{nextstepData: '" + message + "'}";
        }

        ScriptRepositoryScheduler devImageScheduler = getScriptRepositoryScheduler();
        // If the scheduler lookup yields null, the method returns null instead of a message
        // object.
        if (devImageScheduler == null)
        {
            return null;
        }

        // The failure message used below when no job info comes back.
        int messageCode = CemsMessageCode.ERR_DELETE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR;

        int jobid = 0;
        JobInfoTO jobInfo = null;
        try
        {
            jobInfo = devImageScheduler.runDeleteDeviceScripts(delScriptList, null);
        }
        catch(DomainAccessException ex)
        {
            // Domain access refusals reach the UI as a JxException carrying the same code and
            // arguments.
            throw new JxException(ex.getMessageCode(), ex.getArgs());
        }
        catch(JMPException e)
        {

        }
        // A JMPException leaves jobInfo null, so the failure message is used. Job info with an id
        // that is not positive leaves the message empty.
        if (jobInfo != null)
        {
            jobid = jobInfo.getId();
            logger.debug("job id is " + jobid);
            if (jobid > 0)
            {
                message = CemsMessageCode.getMessage(CemsMessageCode.DELETE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS);
                // The job id is appended after '#'; for job 42 the message ends in "#42".
                message = message + "#" + jobid;
                String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_DELETE);
                // The audit record is keyed by this class's fully qualified name and the new job
                // id.
                setAuditLogJobRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.DeleteScriptsConfirmDialogBuilder", jobid, description);
            }
        }
        else
        {
            logger.error("job creation failed");
            message = CemsMessageCode.getMessage(messageCode);
        }

        // The message is placed inside single quotes as the nextstepData property.
        return "{nextstepData: '" + message + "'}";
    }

    // This is required to list the delete object in the Grid
    protected List fetchObjectList()
    {

        // Parses the request selection again instead of reusing checkCanConstructUI's list, so
        // both methods read the same event source.
        String data = (String)getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        // Gives the ids that are in the current domain; the check below uses it only as a filter.
        List filteredIds = filterObjectsNotInCurrentDomain(selectedDataList);
        ArrayList<ScriptMO> result = new ArrayList<ScriptMO>();
        try
        {
            // If this lookup fails, the outer catch logs it and the method returns an empty list.
            ScriptRepository scriptRepository = (ScriptRepository)JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
            String moId;
            for(Object obj : selectedDataList)
            {
                moId = String.valueOf(obj);
                moId = moId.substring(1, moId.length() - 1);
                try
                {
                    // An id is skipped only when the filter list is non-empty and does not contain
                    // it. A null or empty filter list keeps every selected script.
                    if ((filteredIds != null) && (filteredIds.size() > 0) && (!filteredIds.contains(ACLUtilities.toId(moId))))
                    {
                        continue;
                    }
                    // A script whose id fails to parse or look up is printed and left out, while
                    // the loop goes on with the other ids.
                    ScriptMO scriptMO = scriptRepository.getScriptByID(ACLUtilities.toId(moId));
                    result.add(scriptMO);
                }
                catch(NumberFormatException numExp)
                {
                    numExp.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.debug(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Static so it can be used without an instance; flowSubmit treats a null result as "cannot
     * schedule".
     */
    public static ScriptRepositoryScheduler getScriptRepositoryScheduler()
    {

        return (ScriptRepositoryScheduler)JxServiceLocator.lookup("ScriptRepositorySchedulerEJB");
    }

    // Scripts live in domains: their rows are ScriptEntity rows (the entity their MO's columns name).
    @Override
    protected DomainACInf getDomainACService() {
        // The same remote ScriptRepository bean that checkCanConstructUI looks up, this time used
        // through its DomainACInf type.
        return (DomainACInf) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
    }

    @Override
    protected String getDomainCategory() {
        return "ScriptEntity";
    }
}
