/*
 * Builds the final modal "Import Script" result dialog. The message starts as the request event's
 * source string. If the "ScriptImportFailedList" cache entry holds scripts, they replace it under
 * a duplicate-file heading. Entries from "validationErrorList" are then added under
 * VARIABLE_ERROR_MESSAGE. Both cache entries are removed after they are read, so a later dialog
 * does not show them again. The window size follows the final message length, MultiTaskUtility's
 * cached data is cleared, and OK leads to ScriptsListViewPage.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.util.MultiTaskUtility;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

/**
 * This is a JxUIModleDef builder class which is used to show upload Script
 * success/ error dialogue
 * 
 */
public class ScriptUploadSuccessUIBuilder extends JxUIModelDefBuilderAction {

    private static final Logger logger = Logger
		    .getLogger(ScriptUploadSuccessUIBuilder.class);

    /**
     * Heading for the validation-error section. It already ends in a line break, so the first
     * listed name follows one more break.
     */
    private static final String VARIABLE_ERROR_MESSAGE = "The following scripts can't be imported.<br/>"
		    + "Reason : Invalid xpath value / Cyclic parameter definition in following files:<br/>";

    /**
     * This function is used to create dialog window after completion of upload
     * script
     * 
     * @return the dialog UIModel
     */
    protected JxUIModel constructUIModel() {

	JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(
			getUIModelDefRootName());
	containerUIModel.putStringProperty("windowTitle", "Import Script");
	containerUIModel.putBooleanProperty("dlgPopup", true);
	containerUIModel.putBooleanProperty("modal", true);
	containerUIModel.setSize(400, 150);
	containerUIModel.putBooleanProperty("closable", false);
	containerUIModel.putStringProperty("bodyStyle",
			"padding: 20px 5px 20px 60px;");
	// message passed in as the event source
	String message = (String) getRequest().getEvent().getSource();

	@SuppressWarnings("unchecked")
	ArrayList<ScriptMO> scriptBundleErrorList = (ArrayList<ScriptMO>) JxServlet
			.getCurrentJxWebCache().getAttribute("ScriptImportFailedList");

	// When import failures exist, the event-supplied message is dropped and rebuilt from the
	// duplicate-file error message.
	if (scriptBundleErrorList != null && !scriptBundleErrorList.isEmpty()
			&& scriptBundleErrorList.size() > 0) {
	    int count = 0;
	    message = MessageCode
			    .getMessage(CemsMessageCode.ERR_CEMS_DUPLICATE_SCRIPT_FILE_NO_OVERWRITE);
	    for (ScriptMO scriptMO : scriptBundleErrorList) { // Max limit For
							      // files Display
		++count;
		// Shows at most five names. The sixth entry adds "More" and stops, so seven failures show
		// five names plus "More".
		if (count > 5) {
		    message = message + "<br/>&nbsp;&nbsp;More";
		    break;
		}
		message = message + "<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;"
				+ escapeHtml(scriptMO.getScriptName());
	    }
	    containerUIModel.putStringProperty("bodyStyle",
                            "padding: 10px 20px 5px 20px;");
	    // The padding is narrowed here because the list needs more room than the plain message.
	    JxServlet.getCurrentJxWebCache()
			    .removeAttribute("ScriptImportFailedList");
	}

	@SuppressWarnings("unchecked")
	ArrayList<ScriptMO> validationErrorList = (ArrayList<ScriptMO>) JxServlet
			.getCurrentJxWebCache()
			.getAttribute("validationErrorList");
	if (validationErrorList != null && !validationErrorList.isEmpty()) {

	    // If both lists are present, the sections are joined with blank lines. Otherwise the
	    // validation section replaces the event message.
	    if (scriptBundleErrorList != null
			    && !scriptBundleErrorList.isEmpty()) {
		message = message + "<br/><br/><br/>";
		message = message + VARIABLE_ERROR_MESSAGE;
	    } else {
		message = VARIABLE_ERROR_MESSAGE;
	    }

	    int count = 0;
	    for (ScriptMO scriptMO : validationErrorList) {
		++count;
		if (count > 5) {
		    message = message + "<br/>&nbsp;&nbspmore.";
		    break;
		}
		message = message + "<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;"
				+ escapeHtml(scriptMO.getScriptName());
	    }

	    JxServlet.getCurrentJxWebCache().removeAttribute(
					    "validationErrorList");
	}
	//Increase the window size dynamically based on the message length
	if (message != null) {
	    // The length counts markup characters as well as visible text. A 100-character message
	    // gets 500x250. An empty message falls through to 500x500, and a null one keeps the
	    // earlier 400x150.
	    if (message.length() > 0 && message.length() <= 60) {
		containerUIModel.setSize(400, 150);
	    } else if (message.length() > 60 && message.length() <= 150) {
		containerUIModel.setSize(500, 250);
	    } else if (message.length() > 150 && message.length() <= 400) {
		containerUIModel.setSize(500, 350);
	    } else {
		containerUIModel.setSize(500, 500);
	    }
	}

	JxLabelUIModel status = new JxLabelUIModel("Status", null);
	status.putStringProperty("html", "<span style='font-size:14 px; "
			+ "font-weight:bold;'>" + message + "</span>");
	status.putStringProperty("cls", "x-form-item-label");
	status.putBooleanProperty("readOnly", true);
	containerUIModel.addChild(status);

	// The single OK button submits the dialog to ScriptsListViewPage and closes the parent window.
	JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "OK",
			JxServlet
					.constructActionURL(ScriptsListViewPage.class));
	submit.putBooleanProperty("closeParentWindow", true);
	submit.putStringProperty("afterSuccess", "afterSuccess");
	submit.putStringProperty("cls", "jx-blue-btn");

	JxButtonBarUIModel bbar = new JxButtonBarUIModel(submit);
	containerUIModel.putProperty(bbar.createButtonBarProps());

	// cleaning all data from multiTaskUtility
	MultiTaskUtility.cleanCacheData();

	return containerUIModel;
    }

    /**
     * Entity-escapes the five HTML-special characters in a script name. Null input returns null,
     * which the string concatenation renders as "null".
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

    /**
     * This method is used to set UIModelDefRootName
     * 
     * @return rootName
     */
    protected String getUIModelDefRootName() {
	return "ScriptUploadSuccessUIBuilder";
    }

    /**
     * Gets the dialog uiModelDef
     * 
     * @return dialog uiModelDef
     */
    @Override
    protected JxUIModelDef getUIModelDef() {
	return getUIModelDef(getUIModelDefRootName(), true, false);
    }

    /**
     * Load data
     * 
     * @return empty string as nothing is required to be loaded
     */
    public String loadData() {
	return "";
    }

    /**
     * Nothing is saved here.
     */
    public void saveData(String dataString) {
    }

}
