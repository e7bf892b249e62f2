/*
 * Builds a modal dialog that lists scripts whose type failed validation, then acts on the user's
 * Yes/No answer. When the instance is created, three fields read the current web cache: the
 * script-type error list, the local script-type error list, and a TYPE string that decides which
 * dialog constructUIModel builds. Each button posts a sub-event id back to flowSubmit. flowSubmit
 * reads the cached lists again and changes the shared list from MultiTaskUtility.getScriptMOList,
 * either by setting script types or by removing entries. Four of its six branches then submit the
 * remaining task data through MultiTaskUtility.submitTaskData.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptsConstants;
import net.jalnero.jmp.cems.deviceScriptManagerUI.util.MultiTaskUtility;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

public class ScriptTypeValidationActionBuilder extends
	JxUIModelDefBuilderAction {

    /**
     * Read once at construction from the "typeErrorList" cache key. constructUIModel iterates it
     * in the script-type and combined branches, so it must be present whenever TYPE selects one of
     * those branches.
     */
    ArrayList<ScriptMO> typeErrorList = (ArrayList<ScriptMO>) JxServlet
                    .getCurrentJxWebCache().getAttribute("typeErrorList");

    /**
     * Filled from the "LocalScriptTypeCache" key and used only by the local script-type branch of
     * constructUIModel.
     */
    ArrayList<ScriptMO> localScriptTypeErrorList = (ArrayList<ScriptMO>) JxServlet
                    .getCurrentJxWebCache().getAttribute(
                                    "LocalScriptTypeCache");

    private static final Logger logger = Logger
		    .getLogger(ScriptTypeValidationActionBuilder.class);

    /**
     * Compared against three ScriptsConstants values in constructUIModel. Any other value makes
     * that method return null.
     */
    String type = (String) JxServlet.getCurrentJxWebCache().getAttribute(
                    "TYPE");

    /**
     * Every branch shares the base window settings set here. The message, sub-event ids and button
     * targets are then chosen by TYPE.
     */
    protected JxUIModel constructUIModel() {
	JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(
			getUIModelDefRootName(), "");
	containerUIModel.putBooleanProperty("dlgPopup", true);
	containerUIModel.putStringProperty("windowTitle", "Script Type Error");
	containerUIModel.putBooleanProperty("modal", true);
	containerUIModel.setSize(500, 200);
	containerUIModel.putBooleanProperty("closable", false);
	containerUIModel.putStringProperty("bodyStyle",
			"padding: 10px 20px 5px 20px;");
	StringBuilder message = new StringBuilder();
	// Only names found in both the error list and the current task list are shown. For example,
	// errors {a, b} with tasks {a, c} lists only "a". A task name that appears twice is listed
	// twice.
	if (type.equals(ScriptsConstants.SCRIPTTYPE_CACHE)) {
	    message.append(MessageCode
			    .getMessage(CemsMessageCode.ERR_CEMS_DEVICE_SCRIPT_INVALID_SCRIPTTYPE));
	    for (ScriptMO typeErrorMO : typeErrorList) {
		List<ScriptMO> scriptMOs = MultiTaskUtility.getScriptMOList();

		for (ScriptMO scriptMO : scriptMOs) {
		    if (scriptMO.getScriptName().equals(
				    typeErrorMO.getScriptName())) {
			message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;")
					.append(escapeHtml(typeErrorMO.getScriptName()));
		    }
		}
	    }

	    containerUIModel.putStringProperty("windowTitle",
				    "Script Type Error");

	    JxLabelUIModel status = new JxLabelUIModel("Status", null);
	    status.putStringProperty("html", "<span style='font-size:14 px; "
			    + "font-weight:bold;'>" + message + "</span>");
	    status.putStringProperty("cls", "x-form-item-label");
	    status.putBooleanProperty("readOnly", true);
	    containerUIModel.addChild(status);

	    // Both buttons lead to ScriptUploadSuccessUIBuilder. Only the sub-event id tells
	    // flowSubmit which answer was given.
	    JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Yes", "");
	    submit.setNextStepURL(JxServlet
			    .constructActionURL(ScriptUploadSuccessUIBuilder.class));
	    submit.putStringProperty("subEventId", "TypeErrorYes");
	    submit.putStringProperty("afterSuccess", "afterSuccess");
	    submit.putStringProperty("cls", "jx-blue-btn");

	    JxButtonUIModel close = new JxButtonUIModel("flowsubmit", "No", "");
	    close.setNextStepURL(JxServlet
			    .constructActionURL(ScriptUploadSuccessUIBuilder.class));
	    close.putStringProperty("subEventId", "TypeErrorNo");
	    close.putStringProperty("cls", "jxCancelBtn");

	    JxButtonBarUIModel bbar = new JxButtonBarUIModel(submit, close);
	    containerUIModel.putProperty(bbar.createButtonBarProps());
	    return containerUIModel;
	} else if (type.equals(ScriptsConstants.LOCAL_SCRIPTTYPE_CACHE)) {
	    message.append(MessageCode
			    .getMessage(CemsMessageCode.ERR_CEMS_DEVICE_SCRIPT_INVALID_LOCALSCRIPTTYPE));
	    for (ScriptMO localScriptTypeErrorMO : localScriptTypeErrorList) {
		List<ScriptMO> scriptMOs = MultiTaskUtility.getScriptMOList();

		for (ScriptMO scriptMO : scriptMOs) {
		    if (scriptMO.getScriptName().equals(
				    localScriptTypeErrorMO.getScriptName())) {
			message.append(
					"<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;")
					.append(escapeHtml(localScriptTypeErrorMO
							.getScriptName()));
		    }
		}
	    }

	    containerUIModel.putStringProperty("windowTitle",
				    "Local Script Type Error");

	    JxLabelUIModel status = new JxLabelUIModel("Status", null);
	    status.putStringProperty("html", "<span style='font-size:14 px; "
			    + "font-weight:bold;'>" + message + "</span>");
	    status.putStringProperty("cls", "x-form-item-label");
	    status.putBooleanProperty("readOnly", true);
	    containerUIModel.addChild(status);

	    JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Yes", "");
	    submit.setNextStepURL(JxServlet
			    .constructActionURL(ScriptUploadSuccessUIBuilder.class));
	    submit.putStringProperty("subEventId", "LocalScriptTypeErrorYes");
	    submit.putStringProperty("afterSuccess", "afterSuccess");
	    submit.putStringProperty("cls", "jx-blue-btn");

	    JxButtonUIModel close = new JxButtonUIModel("flowsubmit", "No", "");
	    close.setNextStepURL(JxServlet
			    .constructActionURL(ScriptUploadSuccessUIBuilder.class));
	    close.putStringProperty("subEventId", "LocalScriptTypeErrorNo");
	    close.putStringProperty("cls", "jxCancelBtn");

	    JxButtonBarUIModel bbar = new JxButtonBarUIModel(submit, close);
	    containerUIModel.putProperty(bbar.createButtonBarProps());
	    return containerUIModel;
	} else if (type.equals(ScriptsConstants.LOCAL_SCRIPTTYPE_AND_SCRIPTTYPE_CACHE)) {
	    containerUIModel.putStringProperty("windowTitle",
				    "Script Type Error");
	    constructScriptExistAndScriptTypeErrorWindow(containerUIModel);
	    return containerUIModel;
	}
	return null;
    }

    /**
     * Unlike the other branches, this one lists every typeErrorList entry without filtering it
     * against the task list. Yes always goes on to LocalScriptTypeValidationActionBuilder.
     */
    private void constructScriptExistAndScriptTypeErrorWindow(
		    JxFormPanelUIModel containerUIModel) {
	containerUIModel.putBooleanProperty("dlgPopup", true);
	containerUIModel.putStringProperty("windowTitle", "Script Type Error");
	containerUIModel.putBooleanProperty("modal", true);
	containerUIModel.setSize(500, 200);
	containerUIModel.putStringProperty("bodyStyle",
			"padding: 10px 20px 5px 20px;");

	StringBuilder message = new StringBuilder();
	message.append(MessageCode
			.getMessage(CemsMessageCode.ERR_CEMS_DEVICE_SCRIPT_INVALID_SCRIPTTYPE));
	for (ScriptMO scriptMO : typeErrorList) {
	    message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(
					    escapeHtml(scriptMO.getScriptName()));
	}

	List<ScriptMO> scriptMOs = MultiTaskUtility.getScriptMOList();
	boolean isListSame = false;
	// List.equals compares elements in order. So two lists with the same scripts in a different
	// order do not count as the same here.
	if (typeErrorList.equals(localScriptTypeErrorList)
					|| scriptMOs.equals(typeErrorList)) {
	    isListSame = true;
	}

	JxLabelUIModel status = new JxLabelUIModel("Status", null);
	status.putStringProperty("html", "<span style='font-size:14 px; "
			+ "font-weight:bold;'>" + message + "</span>");
	status.putStringProperty("cls", "x-form-item-label");
	status.putBooleanProperty("readOnly", true);
	containerUIModel.addChild(status);

	JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Yes", "");
	submit.setNextStepURL(JxServlet
			.constructActionURL(LocalScriptTypeValidationActionBuilder.class));
	submit.putStringProperty("subEventId", "ExistsTypeErrorYesButton");
	submit.putStringProperty("afterSuccess", "afterSuccess");
	submit.putStringProperty("cls", "jx-blue-btn");

	JxButtonUIModel close = new JxButtonUIModel("flowsubmit", "No", "");
	close.setNextStepURL(JxServlet
			.constructActionURL(LocalScriptTypeValidationActionBuilder.class));
	// The No target set just above is replaced only when isListSame holds. The dialog then goes
	// straight to ScriptUploadSuccessUIBuilder.
	if (isListSame) {
	    close.setNextStepURL(JxServlet
			    .constructActionURL(ScriptUploadSuccessUIBuilder.class));
	}
	close.putStringProperty("subEventId", "ExistsTypeErrorNoButton");
	close.putStringProperty("cls", "jxCancelBtn");

	JxButtonBarUIModel bbar = new JxButtonBarUIModel(submit, close);
	containerUIModel.putProperty(bbar.createButtonBarProps());
    }

    /**
     * Replaces the five HTML-special characters with entities so a script name shows as text
     * inside the html label. For example, "a<b" becomes "a&lt;b". Null input returns null, which
     * StringBuilder.append renders as "null".
     */
    private static String escapeHtml(String text) {
	if (text == null) {
	    return null;
	}
	StringBuilder sb = new StringBuilder(text.length());
	for (char c : text.toCharArray()) {
	    switch (c) {
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '&': sb.append("&amp;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }

    protected String getUIModelDefRootName() {
	return "ScriptTypeValidationAction";
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
	return getUIModelDef(getUIModelDefRootName(), true, false);
    }

    public String loadData() {
	return "";
    }

    /**
     * Chooses a branch by the clicked button's sub-event id. It rereads both cached lists into
     * locals that hide the fields, because this request may use a different instance from the one
     * that built the dialog.
     */
    public String flowSubmit(String eventData) {
	String message = "";
	String status = getRequest().getEvent().getSubEventId();
	ArrayList<ScriptMO> typeErrorList = (ArrayList<ScriptMO>) JxServlet
			.getCurrentJxWebCache().getAttribute("typeErrorList");
	ArrayList<ScriptMO> localScriptTypeErrorList = (ArrayList<ScriptMO>) JxServlet
			.getCurrentJxWebCache().getAttribute(
					"LocalScriptTypeCache");
	List<ScriptMO> scriptMOs = MultiTaskUtility.getScriptMOList();

	// Every TYPE_UNKNOWN script becomes TYPE_OP before the whole task list is submitted.
	if (status.equals("TypeErrorYes")) {
	    for (ScriptMO scriptMO : scriptMOs) {
		ScriptType oldScriptType = scriptMO.getType();
		if (oldScriptType.equals(ScriptType.TYPE_UNKNOWN)) {
		    scriptMO.setType(ScriptType.TYPE_OP);
		}
	    }
	    // submit remaining datainfo objects to server.
	    message = MultiTaskUtility.submitTaskData();
	} else if (status.equals("TypeErrorNo")) {
	    // Removes every task whose name matches an error entry, then submits the rest. Unlike the
	    // local No branch, localScriptTypeErrorList is not checked here.
	    if (scriptMOs != null && scriptMOs.size() > 0) {
		for (ScriptMO typeErrorScriptMO : typeErrorList) {
		    for (int i = 0; i < scriptMOs.size(); i++) {
			ScriptMO scriptMO = scriptMOs.get(i);
			if (scriptMO.getScriptName().equals(
					typeErrorScriptMO.getScriptName())) {
			    scriptMOs.remove(i);
			}
		    }

		}
	    }
	    // submit remaining datainfo objects to server.
	    message = MultiTaskUtility.submitTaskData();
	} else if (status.equals("ExistsTypeErrorYesButton")) {
	    // Sets types the same way as TypeErrorYes but does not submit. It clears typeErrorList
	    // from the cache, so message stays empty.
	    for (ScriptMO scriptMO : scriptMOs) {
		ScriptType oldScriptType = scriptMO.getType();
		if (oldScriptType.equals(ScriptType.TYPE_UNKNOWN)) {
		    scriptMO.setType(ScriptType.TYPE_OP);
		}
	    }
	    // delete typeErrorList from cache
	    JxServlet.getCurrentJxWebCache().setAttribute("typeErrorList", null);
	} else if (status.equals("ExistsTypeErrorNoButton")) {
	    // Drops TYPE_UNKNOWN scripts in place without submitting. For [UNKNOWN, UNKNOWN, OP],
	    // index 0 is removed, i goes back to -1, the next pass removes the second entry, and only
	    // OP stays.
	    for (int i = 0; i < scriptMOs.size(); i++) {
		ScriptMO scriptMO = scriptMOs.get(i);
		ScriptType oldScriptType = scriptMO.getType();
		if (oldScriptType.equals(ScriptType.TYPE_UNKNOWN)) {
		    scriptMOs.remove(i);
		    // stay on the same index, the next element shifted into it
		    i--;
		}
	    }
	} else if (status.equals("LocalScriptTypeErrorYes")) {
	    // Broader than TypeErrorYes: every type that is not TYPE_OP, not just TYPE_UNKNOWN, is
	    // forced to TYPE_OP before submitting.
	    for (ScriptMO scriptMO : scriptMOs) {
		ScriptType oldScriptType = scriptMO.getType();
		if (!oldScriptType.equals(ScriptType.TYPE_OP)) {
		    scriptMO.setType(ScriptType.TYPE_OP);
		}
	    }
	    // submit remaining datainfo objects to server.
	    message = MultiTaskUtility.submitTaskData();
	} else if (status.equals("LocalScriptTypeErrorNo")) {
	    // Guards against a null or empty task list and a missing local error list before removing
	    // matches by name.
	    if (scriptMOs != null && scriptMOs.size() > 0
			    && localScriptTypeErrorList != null) {
		for (ScriptMO localScriptTypeErrorScriptMO : localScriptTypeErrorList) {
		    for (int i = 0; i < scriptMOs.size(); i++) {
			ScriptMO scriptMO = scriptMOs.get(i);
			if (scriptMO.getScriptName().equals(
					localScriptTypeErrorScriptMO
							.getScriptName())) {
			    scriptMOs.remove(i);
			}
		    }

		}
	    }
	    // submit remaining datainfo objects to server.
	    message = MultiTaskUtility.submitTaskData();
	}
	// nextstepData holds the submit result. It is empty when no submit ran or when the sub-event
	// id matched no branch.
	return "{nextstepData: '" + message + "'}";
    }

    /**
     * No data is saved by this dialog.
     */
    public void saveData(String s) {
    }
}
