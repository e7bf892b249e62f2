/*
 * Builds and backs the "Import Script" dialog, a form whose multi-select data view lists the
 * scripts held in MultiTaskUtility's cached ScriptMO list. Its add and delete buttons open other
 * dialog builders, and the Import Scripts button moves on to the script-exists validation step.
 * fetchObject (through loadData) rebuilds the view's records from the cache and puts the target
 * bean and its timestamp in the web cache. It also attaches, once per web cache, a session-expiry
 * listener that deletes that session's temp script directory. persistsData copies the client's
 * selection back into the cached target bean. flowSubmit sorts the cached scripts into error
 * lists, enforces the promotable-script limit, caches the lists for later steps and submits the
 * task only when every check passes.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.Notification;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxURLActionProxy;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxImageDataViewUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptsConstants;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ImportScriptBean;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ImportScriptTargetBean;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cems.deviceScriptManagerUI.util.MultiTaskUtility;
import net.jalnero.jmp.cmp.system.utils.SessionManagerNotification;
import net.jalnero.jmp.cmp.system.utils.SessionManagerNotificationListener;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

public class ScriptImportPage extends JxFormBuilderAction {

    private static final Logger logger = Logger.getLogger(ScriptImportPage.class);

	@Override
	protected JxUIModel constructUIModel() throws JxException {

        JxFormPanelUIModel formPanel = new JxFormPanelUIModel(getUIModelDefRootName(), "Import Script");
        formPanel.setSize(550, 340);
        formPanel.putStringProperty("id", "scriptUploadPanel");
        formPanel.putStringProperty("showByWindowSize", "true");
        formPanel.putStringProperty("showWindowTitle", "true");


        // Binds the panel to ImportScriptTargetBean, the type that fetchObject returns and
        // persistsData receives.
        formPanel.putBindingProperty(ImportScriptTargetBean.class);

        //fields
        JxLabelUIModel label = new JxLabelUIModel("Imported Scripts", "Scripts:");
        label.putStringProperty("cls", "large-bold-label");
        formPanel.addChild(label);

        JxImageDataViewUIModel chooser = new JxImageDataViewUIModel("Scripts", "");
        // Shown when the store holds no records, as happens when the cached script list is empty
        // or absent.
        chooser.putStringProperty("emptyText", "<div style=\"padding:10px; color:black\"> " +
                                                "Please click \"+\" button to add script(s). </div>");
        // With several records selected, persistsData takes its list branch instead of setting a
        // single selectedId.
        chooser.putBooleanProperty("multiSelect", true);
        formPanel.addChild(chooser);

        chooser.getUIModelDef().setQuotesNeededForData(false);

        // data model
        JxUIModelDef rootDataSchema = chooser.getUIModelDef();
        // The collection node describes one record of the view's store, bound to ImportScriptBean
        // as built in fetchObject.
        JxUIModelDef collectionNode = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
                rootDataSchema);
        collectionNode.putBindingProperty(ImportScriptBean.class);
        collectionNode.setTransient(true);

        // ID Title ImageId
        // Id attr
        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, collectionNode);
        collectionNode.setKeyAttr(idDef);
        // Id is also the store's record id, which persistsData reads back through getId to record
        // the selection.
        chooser.appendIDColumn(idDef.getSchemaPath());
        chooser.setStoreRecIdField(idDef.getSchemaPath());

        // ImageId attr
        JxUIModelDef imageIdDef = JxUIModelDef.createChild("ImageId", false, collectionNode);
        collectionNode.setKeyAttr(imageIdDef);
        chooser.appendColumn(new JxGridColumnConfig("ImageId", imageIdDef.getSchemaPath()));
        chooser.setStoreRecImgId(imageIdDef.getSchemaPath());

        // Title attr
        JxUIModelDef titleDef = JxUIModelDef.createChild("Title", false, collectionNode);
        collectionNode.setKeyAttr(titleDef);
        chooser.appendColumn(new JxGridColumnConfig("Title", titleDef.getSchemaPath()));
        chooser.setStoreRecTitles(new String[] { titleDef.getSchemaPath() });

        chooser.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));
        chooser.putNumberProperty("width", 500);
        chooser.putNumberProperty("height", 250);

        //Delete button
        Object[] buttonDisableConditon = new Object[2];
        JxUIModelProperty[] enableCondtion = {
                JxUIModelProperty.createStringProperty("method", "getSelectionCount", null, false)
        };
        buttonDisableConditon[0] = enableCondtion;
        buttonDisableConditon[1] = JxUIModelProperty.createNumericProperty("value", 0, null, false);

        JxButtonUIModel deleteButton = new JxButtonUIModel(new JxURLActionProxy(
                "dlgform","Delete", JxServlet.constructActionURL(ScriptDeleteDialogBuilder.class)));
        deleteButton.putStringProperty("cls", "jxDelBtn");
        deleteButton.putStringProperty("afterSuccess", "afterSuccess");
        deleteButton.putStringProperty("tooltip", "Delete Scripts");
        deleteButton.putStringProperty("hideText", "true");
        // Starts disabled because nothing is selected when the dialog first renders.
        deleteButton.setDisabled(true);
        deleteButton.setAssociation(chooser, "getView", "selectionchange", "setDisabled", "eq", buttonDisableConditon);
        deleteButton.putStringProperty("disabledClass", "jxDelBtnDisabled");

        //Add Scripts button
        JxButtonUIModel scriptAddButton = new JxButtonUIModel(new JxURLActionProxy("dlgform",
                "Add Scripts", JxServlet.constructActionURL(ScriptUploadUIBuilder.class)));
        scriptAddButton.putStringProperty("afterSuccess", "afterSuccess");
        scriptAddButton.putStringProperty("cls", "jxAddBtn");
        scriptAddButton.putStringProperty("tooltip", "Add Device Scripts");
        scriptAddButton.putStringProperty("hideText", "true");

        // Add bottom bar for the data view
        chooser.setupBottomBar();
        chooser.addBottomBarButton(scriptAddButton);
        chooser.addBottomBarButton(deleteButton);

        // Same pattern as the delete condition, checked on store load with getCount, so Import
        // Scripts stays disabled whenever the store loads zero records.
        Object[] scriptSubmitbuttonDisableConditon = new Object[2];
        JxUIModelProperty[] enableConditionForScriptSubmit = {
                JxUIModelProperty.createStringProperty("method", "getCount", null, false)
        };
        scriptSubmitbuttonDisableConditon[0] = enableConditionForScriptSubmit;
        scriptSubmitbuttonDisableConditon[1] = JxUIModelProperty.createNumericProperty("value", 0, null, false);

        //Create the Cancel and Import Scripts bottom bar for Import Script Page
        JxButtonUIModel close = new JxButtonUIModel("Cancel", "Cancel", "");
        close.putStringProperty("cls", "jxCancelBtn");

        JxButtonUIModel scriptSubmit = new JxButtonUIModel("flowsubmit", "Import Scripts", "");
        // Starts disabled and only becomes usable after a store load that yields at least one
        // record.
        scriptSubmit.setNextStepURL(JxServlet.constructActionURL(ScriptExistsValidationActionBuilder.class));
        scriptSubmit.putStringProperty("cls", "jx-blue-btn");
        scriptSubmit.putStringProperty("subEventId", "scriptSubmitSubEvent");
        scriptSubmit.setDisabled(true);
        scriptSubmit.setAssociation(chooser, "getStore", "load", "setDisabled", "eq", scriptSubmitbuttonDisableConditon);

        // Submit comes first, then Cancel.
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{scriptSubmit, close});
        formPanel.putProperty(bbar.createButtonBarProps());

		return formPanel;
	}

	@Override
	protected String getUIModelDefRootName() {
		// Shared by the form panel and getUIModelDef, so both refer to the same schema root.
		return "ScriptsImportPage";
	}

	@Override
	protected Object fetchObject(String data){
	    ImportScriptTargetBean scriptTargetBean = MultiTaskUtility.getImportScriptTargetBean();

        if (scriptTargetBean == null){
            // A fresh bean lets the page render even when nothing has been cached yet.
            scriptTargetBean = new ImportScriptTargetBean();
        }

        List<ImportScriptBean> scripts = new ArrayList<ImportScriptBean>();
        ArrayList<ScriptMO> cacheScriptMOs = MultiTaskUtility.getScriptMOList();

        if (cacheScriptMOs != null) {
            for (ScriptMO scriptMO : cacheScriptMOs) {
                ImportScriptBean scriptBean = new ImportScriptBean();
                scriptBean = ImportScriptBean.createScriptBean(scriptMO.getScriptName());
                scripts.add(scriptBean);
            }
        }
        scriptTargetBean.setScripts(scripts);

        // The bean and its timestamp are left in the web cache for later steps of the import flow.
        JxServlet.getCurrentJxWebCache().setAttribute("ImportScriptTargetBean", scriptTargetBean);
        JxServlet.getCurrentJxWebCache().setAttribute("ScriptTimeStamp", scriptTargetBean.getTimestamp());

        // Runs on every load, but the method attaches at most once per web cache.
        registerSessionExpirationListener();

		return scriptTargetBean;
	}

	/**
	 * Guarded by the ScriptSessionExpirationListener attribute, which is set only after attach
	 * succeeds, so a failed attach leaves the next load free to try again.
	 */
	private void registerSessionExpirationListener() {
        Object registered = JxServlet.getCurrentJxWebCache().getAttribute("ScriptSessionExpirationListener");

        if (registered == null) {
            SessionManagerNotificationListener listener = new SessionManagerNotificationListener(
                    JxServlet.getCurrentRequest().getSession()) {

                @Override
                public void handleNotification(Notification aNotification) {
                }

                @Override
                public boolean isNotificationEnabled(Notification aNotification) {
                    // The user data is only dereferenced inside the expiry branch, where its
                    // session id is read.
                    SessionManagerNotification nf = (SessionManagerNotification) aNotification.getUserData();

                    if (SessionManagerNotification.EVT_SESSION_EXPIRED.equals(aNotification.getType())) {
                        // remove the data for script scripts under temp directory.
                        ScriptImportPage.this.clearSessionData(nf.getSessionId());
                    }

                    // Lets through only expiry notifications that the base filter also accepts;
                    // every other case returns false.
                    boolean result = super.isNotificationEnabled(aNotification);
                    if (result && SessionManagerNotification.EVT_SESSION_EXPIRED.equals(aNotification.getType()))
                        return true;
                    return false;
                }

            };

            listener.attach(true);
            JxServlet.getCurrentJxWebCache().setAttribute("ScriptSessionExpirationListener", true);
        }
    }

    /**
     * Builds <jboss.server.temp.dir>/Script_Temp//<id>, so a temp dir "/tmp/t" and id
     * "abc123.node1" give "/tmp/t/Script_Temp//abc123". If the property is unset, Java string
     * concatenation starts the path with "null". A null id deletes nothing, and exceptions are
     * only logged, so the listener filter keeps going.
     */
    private void clearSessionData(String sessionID) {
        try {
            // Delete the session's temp script directory.
            String DEV_SCRIPT_FILE__DNLD_PATH = System.getProperty("jboss.server.temp.dir");
            String dirPath = DEV_SCRIPT_FILE__DNLD_PATH + "/Script_Temp/";

            if (sessionID != null) {
                // The part from the first dot on is dropped, for example "abc123.node1" becomes
                // "abc123". An id with no dot is used as it is.
                if (sessionID.indexOf(".") >= 0) {
                    sessionID = sessionID.substring(0, sessionID.indexOf(".")); // remove .node* from
                                                                                // session id
                }
                dirPath = dirPath + "/" + sessionID;
                File deleteDirectory = new File(dirPath);

                // A session that never got a temp directory is skipped.
                if (deleteDirectory.exists()) {
                    MultiTaskUtility.deleteDirectory(deleteDirectory);
                }
            }

        } catch (Exception e) {
            logger.error("Exception in clearSessionData: " + e);
        }
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        // Resolves the schema under the same root name the panel was built with.
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }

	@Override
    protected Object persistsData(Object bean) {
        ImportScriptTargetBean scriptBean = (ImportScriptTargetBean) bean;

        ImportScriptTargetBean importScriptTargetBean = MultiTaskUtility.getImportScriptTargetBean();

        // set selectedId to be the selected items
        if (scriptBean != null && scriptBean.getScripts() != null) {
            if (scriptBean.getScripts().size() > 0) {
                if (importScriptTargetBean != null) {
                    if (scriptBean.getScripts().size() == 1) {
                        importScriptTargetBean.selectedId = ((scriptBean.getScripts().iterator()
                                .next()).getId());
                        importScriptTargetBean.cleanSelectedIdList();
                    } else {
                        importScriptTargetBean.selectedId = null;
                        importScriptTargetBean.cleanSelectedIdList();
                        for (int i = 0; i < scriptBean.getScripts().size(); i++) {
                            importScriptTargetBean.addSelectedItem(scriptBean.getScripts().get(i)
                                    .getId());
                        }
                    }
                }
            } else {
                if (importScriptTargetBean != null) {
                    importScriptTargetBean.selectedId = null;
                }
            }
        }

        return null;
    }

    public void cancelData() {
        MultiTaskUtility.cleanCacheData();
    }

    private boolean verifyScriptFileName(String fileName) {

        // Lowercasing first lets upper-case names pass, and the ^ and $ anchors make find() match
        // the whole name. "My_Script.SLAX" passes, while "a/b.xsl" fails on the slash and "run.xsl
        // " fails on the trailing space. A null name throws from toLowerCase.
        String namePattern = "^[0-9a-z _.-]+\\.(slax|xsl)$";
        Pattern ptn = Pattern.compile(namePattern);
        Matcher ptnMatcher = ptn.matcher(fileName.toLowerCase());
        boolean hasMatch = ptnMatcher.find();

        if (hasMatch) {
            return true;
        } else {
            return false;
        }
    }

    public String flowSubmit(String eventData) {

        String message = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_FILE_ERROR);

        List<ScriptMO> scriptMOs = MultiTaskUtility.getScriptMOList();
        ScriptRepository scriptRepository = null;
        scriptRepository = MultiTaskUtility.getDeviceScriptRepositoryManager();

        ArrayList<ScriptMO> duplicateScriptMOList = new ArrayList<ScriptMO>();
        ArrayList<ScriptMO> typeErrorList = new ArrayList<ScriptMO>();
        ArrayList<ScriptMO> validationErrorList = new ArrayList<ScriptMO>();
        ArrayList<ScriptMO> localScriptTypeErrorList = new ArrayList<ScriptMO>();
        ArrayList<ScriptMO> illegalFileNameScriptMOList = new ArrayList<ScriptMO>();

        if (scriptMOs != null && !scriptMOs.isEmpty()) {

            // A script can land in several lists at once; every check runs for each script.
            for (ScriptMO scriptMO : scriptMOs) {
                ScriptMO duplicateMO = new ScriptMO();
                duplicateMO = scriptRepository.getScriptByName(scriptMO.getScriptName());
                // A same-named script already in the repository marks this one a duplicate and
                // copies its domain id onto the new one.
                if (duplicateMO != null) {
                    scriptMO.setDomainId(duplicateMO.getDomainId());
                    duplicateScriptMOList.add(scriptMO);
                }

                ScriptType scriptType = scriptMO.getType();

                if (scriptType.equals(ScriptType.TYPE_UNKNOWN)) {
                    typeErrorList.add(scriptMO);
                }

                // Local scripts may not be commit or event scripts; op scripts are allowed
                // locally.
                if(scriptMO.isLocal() &&
                        (scriptMO.getType().equals(ScriptType.TYPE_COMMIT)
                                || scriptMO.getType().equals(ScriptType.TYPE_EVENT))){
                    localScriptTypeErrorList.add(scriptMO);
                }

                // Any script that already carries an error counts as a validation failure.
                if (scriptMO.getError() != null) {
                    validationErrorList.add(scriptMO);
                }

                if (!verifyScriptFileName(scriptMO.getScriptName())) {
                    illegalFileNameScriptMOList.add(scriptMO);
                }

            }

        }

        // prevent importing more than 25 promotable scripts
        // get the current number of promotable scripts
        ArrayList<ScriptMO> promotedScriptMOs = (ArrayList<ScriptMO>)ScriptUIUtils.getAllPromotedScripts(true);
        int size = promotedScriptMOs.size();

        // promotable scripts among the scripts chosen for import
        ArrayList<ScriptMO> newPromotedScriptMOList = ScriptUIUtils.buildPromotedScriptMOList((ArrayList<ScriptMO>)scriptMOs);

        // promotable scripts among the chosen ones that are invalid
        ArrayList<ScriptMO> ErrorInPromotedScriptMO = ScriptUIUtils.buildInvalidPromotedScriptMOList((ArrayList<ScriptMO>)scriptMOs);
        ScriptUIUtils.buildPSMOsHasInvalidType(ErrorInPromotedScriptMO);
        // remove from newPromotedScriptMOList the promotedScriptMOs that are already in
        // the database
        ScriptUIUtils.removeScriptMOIfExistInDB(newPromotedScriptMOList, ErrorInPromotedScriptMO);
        // For example, 20 already promoted plus 7 new promotable scripts left after removal, minus
        // 2 invalid ones, gives 25. The check below uses >, so reaching PROMOTABLE_SCRIPT_COUNT
        // exactly is still allowed.
        size += newPromotedScriptMOList.size() - ErrorInPromotedScriptMO.size();

        // Returns early, before the error lists are cached, so the next step sees only the count
        // and the promotable list from this submit.
        if (size > ScriptsConstants.PROMOTABLE_SCRIPT_COUNT) {
            // need to show the user with error message
            JxServlet.getCurrentJxWebCache().setAttribute("invalidPromotedScriptMOCount", size);
            JxServlet.getCurrentJxWebCache().setAttribute("promotedScriptMOList", newPromotedScriptMOList); // pass the PSMO list

          message = "File(s) can not be imported due to promotable script size exceeds the limit.";
          return "{nextstepData: '" + message + "'}";
        }
        // Cached for the steps that follow, whatever outcome is chosen below.
        JxServlet.getCurrentJxWebCache().setAttribute("invalidPromotedScriptMOList", ErrorInPromotedScriptMO);
        JxServlet.getCurrentJxWebCache().setAttribute("duplicateScriptMOList", duplicateScriptMOList);
        JxServlet.getCurrentJxWebCache().setAttribute("typeErrorList", typeErrorList);
        JxServlet.getCurrentJxWebCache().setAttribute("LocalScriptTypeCache", localScriptTypeErrorList);
        JxServlet.getCurrentJxWebCache().setAttribute("validationErrorList", validationErrorList);

        // Precedence: validation or invalid-promotable errors first, with the message picked by
        // which of the two is non-empty; then illegal file names; then submission, only when there
        // are no duplicates, unknown types or local-type errors. A duplicate with an illegal name
        // therefore gets the illegal-name message.
        if ((validationErrorList != null && !validationErrorList.isEmpty()) ||(ErrorInPromotedScriptMO != null && !ErrorInPromotedScriptMO.isEmpty())) {
            if ((validationErrorList != null && !validationErrorList.isEmpty()) && (ErrorInPromotedScriptMO == null || ErrorInPromotedScriptMO.isEmpty()))
            {
             message = ScriptsConstants.MESSAGE_FOR_INVALID_XPATH_AND_PARAMETER_DEFINITION;
            }
          else if ((ErrorInPromotedScriptMO != null && !ErrorInPromotedScriptMO.isEmpty()) && (validationErrorList == null || validationErrorList.isEmpty()))
          {
             message = ScriptsConstants.MESSAGE_FOR_INVALID_PROMOTABLE_SCRIPT_DISPLAYNAME;
          } else {
              message = ScriptsConstants.MESSAGE_FOR_INVALID_XPATH_AND_PARAMETER_AND_PROMOTABLE_SCRIPT_DISPLAYNAME;
          }
        } else if (!illegalFileNameScriptMOList.isEmpty()){
            message = ScriptsConstants.MESSAGE_FOR_ILLEGAL_SCRIPT_FILE_NAME;
        } else if (duplicateScriptMOList.isEmpty() && duplicateScriptMOList.size() == 0
                && typeErrorList.isEmpty() && typeErrorList.size() == 0
                && localScriptTypeErrorList.isEmpty() && localScriptTypeErrorList.size() == 0) {
            // The result of submitTaskData becomes the message handed to the next step.
            message = MultiTaskUtility.submitTaskData();
        }

        // The message is wrapped as nextstepData for the flow's next step.
        return "{nextstepData: '" + message + "'}";
    }

    @Override
    public String loadData() {
        // Reading the page also refreshes the web-cache attributes and, on first load, attaches
        // the expiry listener.
        Object bean = fetchObject(null);
        return getData(bean);
    }

    @Override
    public void saveData(String dataString) {
         super.saveData(dataString);
    }
}
