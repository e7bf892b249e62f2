/*
 * Shows a modal dialog that lists uploaded local scripts with an invalid script type and applies
 * the user's Yes or No answer. constructUIModel reads the "LocalScriptTypeCache" list from the web
 * cache and matches it by name against MultiTaskUtility.getScriptMOList(). It renders the matches
 * as an HTML label above two buttons that post to the same ScriptUploadSuccessUIBuilder URL.
 * flowSubmit then changes the cached "ScriptMOList" according to the button's sub-event id, calls
 * MultiTaskUtility.submitTaskData() and returns its message.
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
import net.jalnero.jmp.cems.deviceScriptManagerUI.util.MultiTaskUtility;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

public class LocalScriptTypeValidationActionBuilder extends
JxUIModelDefBuilderAction {

	protected JxUIModel constructUIModel() {

		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(
				getUIModelDefRootName(), "");
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("windowTitle",
				"Local Script Type Error");
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.setSize(500, 200);
		containerUIModel.putStringProperty("bodyStyle",
				"padding: 10px 20px 5px 20px;"
				);

		StringBuilder message = new StringBuilder();
		message.append(MessageCode
				.getMessage(CemsMessageCode.ERR_CEMS_DEVICE_SCRIPT_INVALID_LOCALSCRIPTTYPE));

		// The cache entry must be set before this dialog is built, because the for-each below
		// dereferences the list directly.
		ArrayList<ScriptMO> localScriptTypeErrorList = (ArrayList<ScriptMO>) JxServlet
				.getCurrentJxWebCache().getAttribute("LocalScriptTypeCache");
		// Each error entry is compared with every script in the task list, so a name gets one
		// bullet per matching script. For example, errors {a} against scripts {a, b} give a single
		// bullet "a".
		for(ScriptMO typeErrorMO:localScriptTypeErrorList){
		List<ScriptMO> scriptMOs=MultiTaskUtility.getScriptMOList();
		for(ScriptMO scriptMO:scriptMOs){
			if (scriptMO.getScriptName().equals(typeErrorMO.getScriptName())){
				// Names are escaped because the message is placed in the label's "html" property,
				// where it is rendered as markup.
				message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(escapeHtml(typeErrorMO.getScriptName()));
			}

		}
		}
		
		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty(
				"html",
				"<span style='font-size:14 px; font-weight:bold;'>" + message
						+ "</span>");
		status.putStringProperty("cls", "x-form-item-label");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);
	    // Both buttons post to the same next-step URL, and only their subEventId values,
	    // "TypeErrorYes" and "TypeErrorNo", let flowSubmit tell them apart.
	    JxButtonUIModel submit = new JxButtonUIModel("flowsubmit","Yes", "");
		submit.setNextStepURL(JxServlet
				.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		submit.putStringProperty("subEventId", "TypeErrorYes");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls","jx-blue-btn");
		JxButtonUIModel close = new JxButtonUIModel("flowsubmit","No", "");
		close.setNextStepURL(JxServlet
				.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		close.putStringProperty("subEventId", "TypeErrorNo");
		close.putStringProperty("cls","jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit,close});
		containerUIModel.putProperty(bbar.createButtonBarProps());
		return containerUIModel;
	}

	/**
	 * Escapes the five HTML-significant characters; null gives "", so "a<b" becomes "a&lt;b".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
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
		return this.getUIModelDef(this.getUIModelDefRootName(), true, false);
	}

	@Override
	public String loadData() {
		return "";
	}

	@Override
	public String flowSubmit(String eventData) {

		// This is the subEventId set on whichever dialog button was pressed.
		String status = this.getRequest().getEvent().getSubEventId();

		ArrayList<ScriptMO> typeErrorList = (ArrayList<ScriptMO>) JxServlet
				.getCurrentJxWebCache().getAttribute("LocalScriptTypeCache");
		// Both branches below change the list object returned here in place, either by retyping
		// entries or by removing them.
		List<ScriptMO> scriptMOs = (ArrayList<ScriptMO>) JxServlet
				.getCurrentJxWebCache().getAttribute("ScriptMOList");
		if (status.equals("TypeErrorYes")) {

			// On Yes, every local script that is not TYPE_OP is retyped to TYPE_OP, so it stays in
			// the upload.
			for (ScriptMO scriptMO : scriptMOs) {
				ScriptType oldScriptType = scriptMO
						.getType();
				if (!oldScriptType.equals(ScriptType.TYPE_OP)
						&& scriptMO.isLocal()) {
					scriptMO.setType(ScriptType.TYPE_OP);
				}
			}
		} else if (status.equals("TypeErrorNo")) {
			// drop local scripts that are not op scripts
			if(scriptMOs!=null && scriptMOs.size()>0){
			for (int i = 0; i < scriptMOs.size(); i++) {
				ScriptMO scriptMO = scriptMOs.get(i);
				ScriptType oldScriptType = scriptMO.getType();
				if (!oldScriptType.equals(ScriptType.TYPE_OP)
						&& scriptMO.isLocal()) {
					scriptMOs.remove(i);
					// Stepping back rechecks the element that shifted into slot i. For example, in
					// [x, y] with x local and non-op, removing x moves y to index 0, and i goes to
					// -1 and then back to 0.
					i--;
				}
			}
			}
		}
		// This runs for either answer, after the list has been adjusted.
		String message = MultiTaskUtility.submitTaskData();
		// The message is placed inside single quotes in a JSON-like string, without any escaping.
		return "{nextstepData: '" + message + "'}";
	}

	@Override
	public void saveData(String data) {

	}
}
