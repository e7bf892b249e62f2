/*
 * Builds the modal dialog shown after imported scripts are checked, and handles the button the
 * user presses in it. constructUIModel reads the check results that were stored in the JxServlet
 * web cache. It picks one window: a promoted-count-exceeded window, a validation error window, or
 * one of eight combinations of duplicate, script-type and local-script-type errors. It then fills
 * a form panel with an HTML message and buttons. The cached lists are held in instance fields that
 * the window builders and flowSubmit read. Each Yes/No button posts a subEventId, and flowSubmit
 * branches on it to trim or retype the list from MultiTaskUtility.getScriptMOList, set the TYPE
 * cache entry, and possibly call MultiTaskUtility.submitTaskData.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.nativejson.JSONException;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptsConstants;
import net.jalnero.jmp.cems.deviceScriptManagerUI.util.MultiTaskUtility;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

/**
 * The private window builders read the list fields instead of taking them as parameters. They are
 * only correct after constructUIModel has loaded those fields from the web cache, or after
 * loadCachedLists has done so for the three lists flowSubmit uses.
 */
public class ScriptExistsValidationActionBuilder extends JxUIModelDefBuilderAction {

	/**
	 * Scripts reported as already existing, read from the cache key duplicateScriptMOList. They
	 * feed the Script Already Exists windows and the name-based removals in flowSubmit.
	 */
	private ArrayList<ScriptMO> duplicateScriptMOList;
	/**
	 * Scripts with a script-type error, read from the cache key typeErrorList.
	 */
	private ArrayList<ScriptMO> typeErrorList;
	/**
	 * Read from validationErrorList. When no promoted errors exist, its entries are grouped by
	 * their error's values string in the validation error window.
	 */
	private ArrayList<ScriptMO> validationErrorList;
	/**
	 * Read from invalidPromotedScriptMOList. When this list has entries, the validation error
	 * window shows them instead of validationErrorList.
	 */
	private ArrayList<ScriptMO> errorInPromotedScriptMoList;
	/**
	 * Read from promotedScriptMOList. Its names are listed only when the promoted count exceeds
	 * the limit.
	 */
	private ArrayList<ScriptMO> promotedScriptMoList;
	/**
	 * Local-script-type errors, stored under the cache key LocalScriptTypeCache rather than a key
	 * matching the field name.
	 */
	private ArrayList<ScriptMO> localScriptTypeErrorList;
	private Integer promotableScriptSize;
	private final static Logger logger = Logger.getLogger(ScriptExistsValidationActionBuilder.class);

	/**
	 * Chooses one window by priority: promoted count over the limit first, then validation errors,
	 * then the three error flags. The same panel instance is returned whichever window populated
	 * it.
	 */
	@Override
	protected JxUIModel constructUIModel() {

		boolean isTypeCheckErrorExists = false;
		boolean isScriptExists = false;
		boolean isScriptExistsInDifferentDomain = false;
		boolean isLocalScriptTypeErrorExists = false;

		// The count defaults to 0 because the comparison with PROMOTABLE_SCRIPT_COUNT below
		// unboxes it, and unboxing a null Integer throws NullPointerException.
		promotableScriptSize = (Integer) JxServlet.getCurrentJxWebCache().getAttribute("invalidPromotedScriptMOCount");
		if (promotableScriptSize == null) {
			promotableScriptSize = 0;
		}

		// Any of these lists can be null when its key was never set. The checks below treat null
		// and empty the same way.
		promotedScriptMoList = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache()
				.getAttribute("promotedScriptMOList");
		duplicateScriptMOList = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache()
				.getAttribute("duplicateScriptMOList");
		typeErrorList = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache().getAttribute("typeErrorList");
		localScriptTypeErrorList = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache()
				.getAttribute("LocalScriptTypeCache");
		validationErrorList = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache().getAttribute("validationErrorList");
		errorInPromotedScriptMoList = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache()
				.getAttribute("invalidPromotedScriptMOList");
		// Create Container
		JxUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
		panelUIModel.putBooleanProperty("closable", false);

		// When more promoted scripts than ScriptsConstants.PROMOTABLE_SCRIPT_COUNT were found,
		// only the size-exceeded window is built, and none of the duplicate or type flags are
		// evaluated.
		if (promotableScriptSize > ScriptsConstants.PROMOTABLE_SCRIPT_COUNT) {
			this.constructValidationErrorWindow((JxFormPanelUIModel) panelUIModel, promotedScriptMoList,
					promotableScriptSize);
		} else {
			// isScriptExists is set whenever duplicates exist. The different-domain flag becomes
			// true as soon as one duplicate's domain id differs from the user's working domain id.
			// It stays false when there is no principal, no working domain, or a working domain id
			// of 0 or less.
			if (duplicateScriptMOList != null && !duplicateScriptMOList.isEmpty()
					&& duplicateScriptMOList.size() != 0) {
				JmpPrincipal principal = (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal();
				if (null != principal && null != principal.getWorkingDomain()
						&& 0 < principal.getWorkingDomain().getId()) {
					for (ScriptMO duplicateScript : duplicateScriptMOList) {
						if (!duplicateScript.getDomainId().equals(principal.getWorkingDomain().getId())) {
							isScriptExistsInDifferentDomain = true;
						}
					}
				}
				isScriptExists = true;
			}

			if (typeErrorList != null && !typeErrorList.isEmpty() && typeErrorList.size() != 0) {
				isTypeCheckErrorExists = true;

			}
			if (localScriptTypeErrorList != null && !localScriptTypeErrorList.isEmpty()) {
				isLocalScriptTypeErrorExists = true;
			}
			// Validation errors outrank the three flags. Any entry in validationErrorList or
			// invalidPromotedScriptMOList shows the validation error window even if duplicates or
			// type errors also exist.
			if ((validationErrorList != null && !validationErrorList.isEmpty())
					|| (errorInPromotedScriptMoList != null && !errorInPromotedScriptMoList.isEmpty())) {
				this.constructValidationErrorWindow((JxFormPanelUIModel) panelUIModel, validationErrorList,
						errorInPromotedScriptMoList);
			} else if (!isScriptExists && !isTypeCheckErrorExists && !isLocalScriptTypeErrorExists) {
				this.constructUploadSuccessWindow((JxFormPanelUIModel) panelUIModel);
			} else if (isScriptExists && isTypeCheckErrorExists && isLocalScriptTypeErrorExists) {
				this.constructScriptExistAndScriptTypeAndLocalScriptTypeErrorWindow((JxFormPanelUIModel) panelUIModel,
						isScriptExistsInDifferentDomain);
			} else if (isScriptExists && !isTypeCheckErrorExists && !isLocalScriptTypeErrorExists) {
				this.constructScriptExistWindow((JxFormPanelUIModel) panelUIModel,isScriptExistsInDifferentDomain);
			} else if (!isScriptExists && isTypeCheckErrorExists && isLocalScriptTypeErrorExists) {
				this.constructScriptTypeAndLocalScriptTypeErrorWindow((JxFormPanelUIModel) panelUIModel);
			} else if (!isScriptExists && isTypeCheckErrorExists && !isLocalScriptTypeErrorExists) {
				this.constructScriptTypeErrorWindow((JxFormPanelUIModel) panelUIModel);
			} else if (isScriptExists && !isTypeCheckErrorExists && isLocalScriptTypeErrorExists) {
				this.constructScriptExistAndLocalScriptTypeErrorWindow((JxFormPanelUIModel) panelUIModel);
			} else if (!isScriptExists && !isTypeCheckErrorExists && isLocalScriptTypeErrorExists) {
				this.constructLocalScriptTypeErrorWindow((JxFormPanelUIModel) panelUIModel);
			} else if (isScriptExists && isTypeCheckErrorExists && !isLocalScriptTypeErrorExists) {
				this.constructScriptExistAndScriptTypeErrorWindow((JxFormPanelUIModel) panelUIModel);
			}
		}
		return panelUIModel;
	}

	/**
	 * Window for duplicates together with both kinds of type error. The message lists duplicate
	 * names only. Yes moves to ScriptTypeValidationActionBuilder, and No does too unless
	 * isListSame routes it to ScriptUploadSuccessUIBuilder.
	 */
	private void constructScriptExistAndScriptTypeAndLocalScriptTypeErrorWindow(JxFormPanelUIModel containerUIModel,
			boolean isScriptInDifferentDomain) {

		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("windowTitle", "Script Already Exists");
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.setSize(500, 200);
		containerUIModel.putBooleanProperty("closable", false);
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		StringBuilder message = new StringBuilder();
		// The heading message switches to the different-domain variant when at least one duplicate
		// belongs to a domain other than the user's working domain.
		if (!isScriptInDifferentDomain) {
			message.append(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DUPLICATE_SCRIPT_FILE));
		} else {
			message.append(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DUPLICATE_SCRIPT_FILE_DIFFERENT_DOMAIN));
		}

		// The principal and its working domain are dereferenced without a null check, so this
		// window expects both to exist.
		JmpPrincipal principal = (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal();
		int workingDomainId = principal.getWorkingDomain().getId();
		// Example: with working domain 3 and duplicates a (domain 3) and b (domain 5), the flag is
		// true and only b is listed. With the flag false, each duplicate name is listed. Names
		// pass through escapeHtml because they end up inside the label's html property.
		for (ScriptMO scriptMO : duplicateScriptMOList) {
			if (isScriptInDifferentDomain && (scriptMO.getDomainId() != workingDomainId)) {
				message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(escapeHtml(scriptMO.getScriptName()));
			} else if (!isScriptInDifferentDomain) {
				message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(escapeHtml(scriptMO.getScriptName()));
			}
		}
		List<ScriptMO> scriptMOs = MultiTaskUtility.getScriptMOList();
		boolean isListSame = false;
		// ArrayList.equals compares element by element. isListSame is true when the duplicates
		// equal the local-type error list, or equal the whole upload list from
		// MultiTaskUtility.getScriptMOList.
		if (duplicateScriptMOList.equals(localScriptTypeErrorList) || scriptMOs.equals(duplicateScriptMOList)) {
			isListSame = true;
		}
		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty("html", "<span style='font-size:14 px; font-weight:bold;'>" + message + "</span>");
		status.putStringProperty("cls", "x-form-item-label");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);
		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Yes", "");
		submit.setNextStepURL(JxServlet.constructActionURL(ScriptTypeValidationActionBuilder.class));
		// The subEventId strings must match the literals compared in flowSubmit. If they diverge,
		// the click reaches no branch and only the default error message is returned.
		submit.putStringProperty("subEventId", "AlreadyExistsScriptsAndLocalScriptTypeErrorYesButton");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls", "jx-blue-btn");

		// The label reads Close in the different-domain case, but the subEventId stays the No
		// event. So flowSubmit removes the duplicates by name either way.
		JxButtonUIModel close = new JxButtonUIModel("flowsubmit", isScriptInDifferentDomain ? "Close" :"No", "");
		close.setNextStepURL(JxServlet.constructActionURL(ScriptTypeValidationActionBuilder.class));
		// The default next step is overridden here so that No skips the type validation step and
		// goes straight to the upload success builder.
		if (isListSame) {
			close.setNextStepURL(JxServlet.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		}
		close.putStringProperty("subEventId", "AlreadyExistsScriptsAndLocalScriptTypeErrorNoButton");
		close.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = null;
		// In the different-domain case only the close button is placed in the bar, so the user
		// cannot choose Yes to go ahead with the duplicates.
		if(!isScriptInDifferentDomain){
			bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, close});
		}else{
			bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{close});
		}
		containerUIModel.putProperty(bbar.createButtonBarProps());
	}

	/**
	 * Message when script type and local script type errors both exist
	 * 
	 * @param containerUIModel
	 */
	private void constructScriptTypeAndLocalScriptTypeErrorWindow(JxFormPanelUIModel containerUIModel) {

		// The message lists type-error names only, although local-type errors exist too. Both
		// buttons lead to ScriptTypeValidationActionBuilder. In flowSubmit, Yes changes
		// TYPE_UNKNOWN scripts to TYPE_OP, and No removes the listed scripts by name.
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("windowTitle", "Script Type Error");
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.setSize(500, 200);
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		StringBuilder message = new StringBuilder();

		message.append(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DEVICE_SCRIPT_INVALID_SCRIPTTYPE));

		for (ScriptMO scriptMO : typeErrorList) {
			message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(escapeHtml(scriptMO.getScriptName()));
		}
		MultiTaskUtility.getScriptMOList();

		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty("html", "<span style='font-size:14 px; font-weight:bold;'>" + message + "</span>");
		status.putStringProperty("cls", "x-form-item-label");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);
		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Yes", "");
		submit.setNextStepURL(JxServlet.constructActionURL(ScriptTypeValidationActionBuilder.class));
		submit.putStringProperty("subEventId", "ExistsTypeAndLocalScriptTypeErrorYesButton");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls", "jx-blue-btn");
		JxButtonUIModel close = new JxButtonUIModel("flowsubmit", "No", "");
		close.setNextStepURL(JxServlet.constructActionURL(ScriptTypeValidationActionBuilder.class));
		close.putStringProperty("subEventId", "ExistsTypeAndLocalScriptTypeErrorNoButton");
		close.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, close});
		containerUIModel.putProperty(bbar.createButtonBarProps());
	}

	/**
	 * Message when duplicate and localScriptType error both exist
	 * 
	 * @param containerUIModel
	 */
	private void constructScriptExistAndLocalScriptTypeErrorWindow(JxFormPanelUIModel containerUIModel) {

		// Window for duplicates plus local-type errors, listing duplicate names. Both buttons
		// target ScriptTypeValidationActionBuilder unless isListSame redirects No.
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("windowTitle", "Script Already Exists");
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.setSize(500, 200);
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		StringBuilder message = new StringBuilder();
		message.append(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DUPLICATE_SCRIPT_FILE));

		for (ScriptMO scriptMO : duplicateScriptMOList) {
			message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(escapeHtml(scriptMO.getScriptName()));
		}
		List<ScriptMO> scriptMOs = MultiTaskUtility.getScriptMOList();
		boolean isListSame = false;
		// This is the same test that flowSubmit's ExistsScriptsAndLocalScriptTypeErrorNoButton
		// branch uses to submit at once. There, an empty list after removal takes the place of the
		// whole-list equality.
		if (duplicateScriptMOList.equals(localScriptTypeErrorList) || scriptMOs.equals(duplicateScriptMOList)) {
			isListSame = true;
		}
		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty("html", "<span style='font-size:14 px; font-weight:bold;'>" + message + "</span>");
		status.putStringProperty("cls", "x-form-item-label");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);
		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Yes", "");
		submit.setNextStepURL(JxServlet.constructActionURL(ScriptTypeValidationActionBuilder.class));
		submit.putStringProperty("subEventId", "ExistsScriptsAndLocalScriptTypeErrorYesButton");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls", "jx-blue-btn");
		JxButtonUIModel close = new JxButtonUIModel("flowsubmit", "No", "");
		close.setNextStepURL(JxServlet.constructActionURL(ScriptTypeValidationActionBuilder.class));
		if (isListSame)
			close.setNextStepURL(JxServlet.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		close.putStringProperty("subEventId", "ExistsScriptsAndLocalScriptTypeErrorNoButton");
		close.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, close});
		containerUIModel.putProperty(bbar.createButtonBarProps());
	}

	/**
	 * Message when duplicate and script type error both exist
	 * 
	 * @param containerUIModel
	 */
	private void constructScriptExistAndScriptTypeErrorWindow(JxFormPanelUIModel containerUIModel) {

		// Window for duplicates plus script-type errors, with the same button layout as the
		// local-type variant but its own subEventIds.
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("windowTitle", "Script Already Exists");
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.setSize(500, 200);
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		StringBuilder message = new StringBuilder();
		message.append(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DUPLICATE_SCRIPT_FILE));

		for (ScriptMO scriptMO : duplicateScriptMOList) {
			message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(escapeHtml(scriptMO.getScriptName()));
		}
		List<ScriptMO> scriptMOs = MultiTaskUtility.getScriptMOList();
		boolean isListSame = false;
		// This compares against typeErrorList, matching the ExistsTypeErrorNoButton branch of
		// flowSubmit, which submits when the lists are equal or nothing is left after removal.
		if (duplicateScriptMOList.equals(typeErrorList) || scriptMOs.equals(duplicateScriptMOList)) {
			isListSame = true;
		}
		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty("html", "<span style='font-size:14 px; font-weight:bold;'>" + message + "</span>");
		status.putStringProperty("cls", "x-form-item-label");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);
		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Yes", "");
		submit.setNextStepURL(JxServlet.constructActionURL(ScriptTypeValidationActionBuilder.class));
		submit.putStringProperty("subEventId", "ExistsTypeErrorYesButton");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls", "jx-blue-btn");
		JxButtonUIModel close = new JxButtonUIModel("flowsubmit", "No", "");
		close.setNextStepURL(JxServlet.constructActionURL(ScriptTypeValidationActionBuilder.class));
		if (isListSame)
			close.setNextStepURL(JxServlet.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		close.putStringProperty("subEventId", "ExistsTypeErrorNoButton");
		close.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, close});
		containerUIModel.putProperty(bbar.createButtonBarProps());
	}

	/**
	 * Window shown when the promoted count exceeds the limit. The message is the fixed
	 * size-exceeded text followed by each promoted script name, each name preceded by
	 * ScriptsConstants.SPACE.
	 */
	private void constructValidationErrorWindow(JxFormPanelUIModel containerUIModel, List<ScriptMO> scriptMos,
			Integer size) {

		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putStringProperty("windowTitle", "Import Script");
		containerUIModel.setSize(400, 200);
		containerUIModel.putStringProperty("bodyStyle", "padding: 20px 5px 20px 30px;");

		StringBuilder message = new StringBuilder();
		message.append(ScriptsConstants.MESSAGE_FOR_PROMOTABLE_SCRIPT_SIZE_EXCEEDS);

		for (ScriptMO scriptMO : scriptMos) {
			message.append(ScriptsConstants.SPACE + escapeHtml(scriptMO.getScriptName()));
		}
		// The height grows with message length. For example, a 120-character message falls in
		// [40,150) and gets 500 by 180. An empty message, or one of 400 or more characters, gets
		// 500 by 300.
		if (message.length() > 0 && message.length() < 40) {
			containerUIModel.setSize(400, 150);
		} else if (message.length() >= 40 && message.length() < 150) {
			containerUIModel.setSize(500, 180);
		} else if (message.length() >= 150 && message.length() < 400) {
			containerUIModel.setSize(500, 230);
		} else {
			containerUIModel.setSize(500, 300);
		}
		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty("html", "<span style='font-size:16 px; font-weight:bold;'>" + message + "</span>");
		status.putStringProperty("cls", "x-form-item-label");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);

		// The single OK button goes to ScriptsListViewPage and closes the parent window, so this
		// window ends the import flow.
		JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "OK",
				JxServlet.constructActionURL(ScriptsListViewPage.class));
		submit.putStringProperty("cls", "jx-blue-btn");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putBooleanProperty("closeParentWindow", true);
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit});
		containerUIModel.putProperty(bbar.createButtonBarProps());
		// Cache data is cleared only by the windows that end the flow with one OK button. The
		// Yes/No windows leave it, because flowSubmit reads the cached lists on the next request.
		MultiTaskUtility.cleanCacheData();
	}

	/**
	 * For each error key, appends a break, "Error : " with the key, a break, "File(s) :", each
	 * escaped file name after a SPACE, and a closing break. Example: {X=[a.xml, b.xml]} adds one
	 * block listing a.xml and b.xml under X. HashMap iteration fixes no order between groups.
	 */
	private void constructErrorMsg(HashMap<String, ArrayList<String>> errorAndFilesMap, StringBuilder message) {
		String errorMsg = "Error : ";
		String files = "File(s) :";
		StringBuilder errMsg = null;
		ArrayList<String> errorFiles = null;

		for (Map.Entry<String, ArrayList<String>> entry : errorAndFilesMap.entrySet()) {
			errMsg = new StringBuilder();
			errMsg.append(ScriptsConstants.LINE_BREAK + errorMsg + entry.getKey() + ScriptsConstants.LINE_BREAK);
			errMsg.append(files);
			errorFiles = entry.getValue();
			for (String file : errorFiles) {
				errMsg.append(ScriptsConstants.SPACE + escapeHtml(file));
			}
			message.append(errMsg + ScriptsConstants.LINE_BREAK);
		}
	}

	/**
	 * Replaces & < > " and ' with entities so that script names can sit inside HTML. A null input
	 * returns null, which string concatenation and StringBuilder.append render as "null". Example:
	 * "a<b&c" becomes "a&lt;b&amp;c". Text that already holds an entity is escaped again, so
	 * "&lt;" becomes "&amp;lt;".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// The capacity is only a starting size; the builder grows when entities lengthen the text.
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * The promoted-error branch reads the errorInPromotedScriptMoList field directly. The other
	 * branch walks scriptMos, which constructUIModel passes as validationErrorList and which is
	 * non-empty whenever that branch is reached.
	 */
	private void constructValidationErrorWindow(JxFormPanelUIModel containerUIModel, List<ScriptMO> scriptMos,
			List<ScriptMO> anotherScriptMos) {

		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putStringProperty("windowTitle", "Import Script");
		containerUIModel.setSize(400, 200);
		containerUIModel.putStringProperty("bodyStyle", "padding: 20px 5px 20px 30px;");

		StringBuilder message = new StringBuilder("File(s) can not be imported due to following error(s) <br/>");

		ArrayList<String> errorNameList = null;
		// Promoted errors take precedence. When any exist, entries of validationErrorList are not
		// shown in this window.
		if (errorInPromotedScriptMoList != null && errorInPromotedScriptMoList.size() > 0) {
			HashMap<String, ArrayList<String>> validationErrorsFilesMap = new HashMap<String, ArrayList<String>>();
			for (ScriptMO errorScriptMo : errorInPromotedScriptMoList) {
				JSONObject errorMsg = errorScriptMo.getError();
				// Scripts without an error object or without errorType are left out. A
				// JSONException while reading the array also leaves the script out without any
				// message.
				if (errorMsg != null && errorMsg.has("errorType")) {
					try {
						// Groups by the first element of the errorType array. Example: two scripts
						// whose arrays start with E1 end up under the single key E1 with both
						// names.
						String errorType = (String) errorMsg.getJSONArray("errorType").get(0);
						errorNameList = validationErrorsFilesMap.get(errorType);
						if (errorNameList == null)
							errorNameList = new ArrayList<String>();
						errorNameList.add(errorScriptMo.getScriptName());
						validationErrorsFilesMap.put(errorType, errorNameList);
					} catch (JSONException e) {
						
					}

				}
			}
			this.constructErrorMsg(validationErrorsFilesMap, message);
		} else {
			HashMap<String, ArrayList<String>> validationErrorsFilesMap = new HashMap<String, ArrayList<String>>();
			for (ScriptMO scriptMo : scriptMos) {
				JSONObject errorMsg = scriptMo.getError();
				// Both type and values must be present, but grouping uses values only. Scripts
				// sharing one values string are listed together.
				if (errorMsg != null && errorMsg.has("type") && errorMsg.has("values")) {
					try {
						ArrayList<String> filesWithErrorsList = validationErrorsFilesMap
								.get(errorMsg.get("values"));
						if (filesWithErrorsList == null) {
							filesWithErrorsList = new ArrayList<String>();
							validationErrorsFilesMap.put(errorMsg.getString("values"), filesWithErrorsList);
						}
						filesWithErrorsList.add(scriptMo.getScriptName());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			this.constructErrorMsg(validationErrorsFilesMap, message);
		}

		// These thresholds match the Integer overload, but the widths here are 450 and 550.
		if (message.length() > 0 && message.length() < 40) {
			containerUIModel.setSize(450, 150);
		} else if (message.length() >= 40 && message.length() < 150) {
			containerUIModel.setSize(550, 180);
		} else if (message.length() >= 150 && message.length() < 400) {
			containerUIModel.setSize(550, 230);
		} else {
			containerUIModel.setSize(550, 300);
		}
		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty("html", "<span style='font-size:16 px; font-weight:bold;'>" + message + "</span>");
		status.putStringProperty("cls", "x-form-item-label");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);

		JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "OK",
				JxServlet.constructActionURL(ScriptsListViewPage.class));
		submit.putStringProperty("cls", "jx-blue-btn");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putBooleanProperty("closeParentWindow", true);
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit});
		containerUIModel.putProperty(bbar.createButtonBarProps());
		MultiTaskUtility.cleanCacheData();
	}

	/**
	 * Ends the flow with one OK button. With no validation errors, the message is the request
	 * event's source, cast to String. Otherwise it lists invalid scripts and drops
	 * validationErrorList from the cache.
	 */
	private void constructUploadSuccessWindow(JxFormPanelUIModel containerUIModel) {

		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putStringProperty("windowTitle", "Import Script");
		containerUIModel.setSize(400, 150);
		containerUIModel.putStringProperty("bodyStyle", "padding: 20px 5px 20px 60px;");

		StringBuilder message = new StringBuilder();
		String mes = (String) getRequest().getEvent().getSource();
		int count;
		if ((validationErrorList == null || validationErrorList.isEmpty())) {
			message.append(mes);
		} else {
			message.append("The following scripts can't be imported.<br/>"
					+ "Reason : Invalid xpath / Invalid parameter definition exists.<br/>");
			// At most five names are listed. Example: with seven errors, count reaches 6 on the
			// sixth script, which appends "more." and stops.
			count = 0;
			for (ScriptMO scriptMO : validationErrorList) {
				count++;
				if (count > 5) {
					message.append("<br/>&nbsp;&nbsp;more.");
					break;
				}
				message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;" + escapeHtml(scriptMO.getScriptName()));
			}
			JxServlet.getCurrentJxWebCache().removeAttribute("validationErrorList");
		}
		// These limits are inclusive at the top (<= 60, <= 150, <= 400), unlike the half-open
		// ranges in the validation error windows.
		if (message.length() > 0 && message.length() <= 60) {
			containerUIModel.setSize(400, 150);
		} else if (message.length() > 60 && message.length() <= 150) {
			containerUIModel.setSize(500, 180);
		} else if (message.length() > 150 && message.length() <= 400) {
			containerUIModel.setSize(500, 220);
		} else {
			containerUIModel.setSize(500, 300);
		}

		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty("html", "<span style='font-size:16 px; font-weight:bold;'>" + message + "</span>");
		status.putStringProperty("cls", "x-form-item-label");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);

		JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "OK",
				JxServlet.constructActionURL(ScriptsListViewPage.class));
		submit.putBooleanProperty("closeParentWindow", true);
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls", "jx-blue-btn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit});
		containerUIModel.putProperty(bbar.createButtonBarProps());
		MultiTaskUtility.cleanCacheData();
	}

	/**
	 * Duplicates-only window. Both buttons go to ScriptUploadSuccessUIBuilder. In flowSubmit, Yes
	 * (ExistsYesButton) submits the list unchanged, and No (ExistsNoButton) first removes the
	 * duplicates by name.
	 */
	private void constructScriptExistWindow(JxFormPanelUIModel containerUIModel, boolean isScriptExistsInDifferentDomain) {

		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("windowTitle", "Script Already Exists");
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.setSize(500, 200);
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		StringBuilder message = new StringBuilder();
		if (!isScriptExistsInDifferentDomain) {
			message.append(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DUPLICATE_SCRIPT_FILE));
		} else {
			message.append(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DUPLICATE_SCRIPT_FILE_DIFFERENT_DOMAIN));
		}
		// As in the all-three window, a principal with a working domain is required, and only
		// other-domain duplicates are listed when the flag is set.
		JmpPrincipal principal = (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal();
		int workingDomainId = principal.getWorkingDomain().getId();
		for (ScriptMO scriptMO : duplicateScriptMOList) {
			if (isScriptExistsInDifferentDomain && scriptMO.getDomainId() != workingDomainId) {
				message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(escapeHtml(scriptMO.getScriptName()));
			} else if (!isScriptExistsInDifferentDomain) {
				message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(escapeHtml(scriptMO.getScriptName()));
			}
		}
		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty("html", "<span style='font-size:14 px; font-weight:bold;'>" + message + "</span>");
		status.putStringProperty("cls", "x-form-item-label");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);

		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Yes", "");
		submit.setNextStepURL(JxServlet.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		submit.putStringProperty("subEventId", "ExistsYesButton");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls", "jx-blue-btn");
		// Close keeps the ExistsNoButton subEventId, so closing also drops the duplicates and then
		// submits the rest.
		JxButtonUIModel close = new JxButtonUIModel("flowsubmit", isScriptExistsInDifferentDomain ? "Close" :"No", "");
		close.setNextStepURL(JxServlet.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		close.putStringProperty("subEventId", "ExistsNoButton");
		close.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = null;
		if(!isScriptExistsInDifferentDomain){
			bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, close});
		}else{
			bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{close});
		}
		containerUIModel.putProperty(bbar.createButtonBarProps());
	}

	private void constructScriptTypeErrorWindow(JxFormPanelUIModel containerUIModel) {

		// Type-error-only window. In flowSubmit, Yes changes TYPE_UNKNOWN scripts to TYPE_OP
		// before submitting, and No removes the type-error scripts by name before submitting.
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putStringProperty("windowTitle", "Script Type Error");
		containerUIModel.setSize(500, 200);
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		StringBuilder message = new StringBuilder();
		message.append(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DEVICE_SCRIPT_INVALID_SCRIPTTYPE));

		for (ScriptMO scriptMO : typeErrorList) {
			message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(escapeHtml(scriptMO.getScriptName()));
		}
		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty("html", "<span style='font-size:14 px; font-weight:bold;'>" + message + "</span>");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);

		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Yes", "");
		submit.setNextStepURL(JxServlet.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		submit.putStringProperty("subEventId", "TypeErrorYes");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls", "jx-blue-btn");

		JxButtonUIModel close = new JxButtonUIModel("flowsubmit", "No", "");
		close.setNextStepURL(JxServlet.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		close.putStringProperty("subEventId", "TypeErrorNo");
		close.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, close});
		containerUIModel.putProperty(bbar.createButtonBarProps());
	}

	/**
	 * Message when localScriptType error exists
	 * 
	 * @param containerUIModel
	 */
	private void constructLocalScriptTypeErrorWindow(JxFormPanelUIModel containerUIModel) {

		// Local-type-error-only window. In flowSubmit, Yes sets local scripts that are not TYPE_OP
		// to TYPE_OP before submitting, and No removes the listed scripts by name before
		// submitting.
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putStringProperty("windowTitle", "Local Script Type Error");
		containerUIModel.setSize(500, 200);
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		StringBuilder message = new StringBuilder();
		message.append(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DEVICE_SCRIPT_INVALID_LOCALSCRIPTTYPE));

		for (ScriptMO scriptMO : localScriptTypeErrorList) {
			message.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;").append(escapeHtml(scriptMO.getScriptName()));
		}
		JxLabelUIModel status = new JxLabelUIModel("Status", null);
		status.putStringProperty("html", "<span style='font-size:14 px; font-weight:bold;'>" + message + "</span>");
		status.putBooleanProperty("readOnly", true);
		containerUIModel.addChild(status);

		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Yes", "");
		submit.setNextStepURL(JxServlet.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		submit.putStringProperty("subEventId", "LocalTypeErrorYes");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls", "jx-blue-btn");

		JxButtonUIModel close = new JxButtonUIModel("flowsubmit", "No", "");
		close.setNextStepURL(JxServlet.constructActionURL(ScriptUploadSuccessUIBuilder.class));
		close.putStringProperty("subEventId", "LocalTypeErrorNo");
		close.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, close});
		containerUIModel.putProperty(bbar.createButtonBarProps());
	}

	@Override
	protected String getUIModelDefRootName() {
		// This name is both the panel model's root name in constructUIModel and the key passed to
		// getUIModelDef.
		return "ScriptExistsValidationAction";
	}

	@Override
	protected JxUIModelDef getUIModelDef() {
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}

	/**
	 * The dialog has no form data of its own: loadData returns an empty string, and saveData
	 * ignores its input.
	 */
	@Override
	public String loadData() {
		return "";
	}

	@Override
	public void saveData(String data) {
	}

	/**
	 * Reloads only the three lists flowSubmit reads. It is called at the start of flowSubmit so
	 * that the fields reflect the cache at submit time rather than whatever constructUIModel left
	 * in them.
	 */
	private void loadCachedLists() {
		duplicateScriptMOList = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache()
				.getAttribute("duplicateScriptMOList");
		typeErrorList = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache().getAttribute("typeErrorList");
		localScriptTypeErrorList = (ArrayList<ScriptMO>) JxServlet.getCurrentJxWebCache()
				.getAttribute("LocalScriptTypeCache");
	}

	/**
	 * Dispatches on the clicked button's subEventId. The message starts as the upload-file error
	 * text and is replaced only when submitTaskData is called, so branches that do not submit
	 * return that error text.
	 */
	@Override
	public String flowSubmit(String eventData) {
		loadCachedLists();
		String message =  MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_FILE_ERROR);
		String status = this.getRequest().getEvent().getSubEventId();
		List<ScriptMO> scriptMOs = MultiTaskUtility.getScriptMOList();
		// Removes upload entries whose script name equals a duplicate's name, comparing by name
		// rather than object identity. The comparison calls getScriptName on upload entries, so
		// those names must be non-null.
		if (status.equals("ExistsTypeErrorNoButton")) {
			if (scriptMOs != null && scriptMOs.size() > 0) {
				for (ScriptMO duplicatescriptMO : duplicateScriptMOList) {
					for (int i = 0; i < scriptMOs.size(); i++) {
						ScriptMO scriptMO = scriptMOs.get(i);
						if (scriptMO.getScriptName().equals(duplicatescriptMO.getScriptName())) {
							scriptMOs.remove(i);
						}
					}
				}
				// TYPE is recorded whether or not a submit happens here. The No button of this
				// window points to ScriptTypeValidationActionBuilder unless isListSame redirected
				// it.
				JxServlet.getCurrentJxWebCache().setAttribute("TYPE", ScriptsConstants.SCRIPTTYPE_CACHE);
				// Example: with duplicates [a], type errors [a] and upload [a,b], b remains, but
				// the lists are equal, so the rest is submitted. With type errors [b], the lists
				// differ and b remains, so nothing is submitted and the default error text is
				// returned.
				if (duplicateScriptMOList.equals(typeErrorList) || scriptMOs.isEmpty()) {
					message = MultiTaskUtility.submitTaskData();
				}
			}
		} else if (status.equals("ExistsTypeErrorYesButton")) {
			// The Yes answer only records the cache stage. The scripts are left unchanged for the
			// step the button points to.
			JxServlet.getCurrentJxWebCache().setAttribute("TYPE", ScriptsConstants.SCRIPTTYPE_CACHE);
		} else if (status.equals("ExistsTypeAndLocalScriptTypeErrorYesButton")) {
			// This Yes path retypes TYPE_UNKNOWN scripts as TYPE_OP. When the upload list is null
			// or empty, nothing is retyped and TYPE is not set.
			if (scriptMOs != null && scriptMOs.size() > 0) {
				for (ScriptMO scriptMO : scriptMOs) {
					ScriptType oldScriptType = scriptMO.getType();
					if (oldScriptType.equals(ScriptType.TYPE_UNKNOWN)) {
						scriptMO.setType(ScriptType.TYPE_OP);
					}
				}
				JxServlet.getCurrentJxWebCache().setAttribute("TYPE", ScriptsConstants.LOCAL_SCRIPTTYPE_CACHE);
			}

		} else if (status.equals("ExistsTypeAndLocalScriptTypeErrorNoButton")) {

			// Removes upload entries whose name matches a type-error script. It submits only when
			// the type-error and local-type-error lists are equal or nothing is left.
			if (scriptMOs != null && scriptMOs.size() > 0) {
				for (ScriptMO typeErrorMO : typeErrorList) {
					for (int i = 0; i < scriptMOs.size(); i++) {
						ScriptMO scriptMO = scriptMOs.get(i);
						if (scriptMO.getScriptName().equals(typeErrorMO.getScriptName())) {
							scriptMOs.remove(i);
						}
					}
				}
				JxServlet.getCurrentJxWebCache().setAttribute("TYPE", ScriptsConstants.LOCAL_SCRIPTTYPE_CACHE);
				if (typeErrorList.equals(localScriptTypeErrorList) || scriptMOs.isEmpty()) {
					message = MultiTaskUtility.submitTaskData();
				}
			}
		} else if (status.equals("ExistsScriptsAndLocalScriptTypeErrorYesButton")) {
			// Records the local-type stage only; the duplicates stay in the upload list.
			JxServlet.getCurrentJxWebCache().setAttribute("TYPE", ScriptsConstants.LOCAL_SCRIPTTYPE_CACHE);
		} else if (status.equals("ExistsScriptsAndLocalScriptTypeErrorNoButton")) {
			// Removes duplicates by name. It submits when the duplicates equal the local-type
			// errors or the list ends up empty.
			if (scriptMOs != null && scriptMOs.size() > 0) {
				for (ScriptMO duplicatescriptMO : duplicateScriptMOList) {
					for (int i = 0; i < scriptMOs.size(); i++) {
						ScriptMO scriptMO = scriptMOs.get(i);
						if (scriptMO.getScriptName().equals(duplicatescriptMO.getScriptName())) {
							scriptMOs.remove(i);
						}
					}
				}
				JxServlet.getCurrentJxWebCache().setAttribute("TYPE", ScriptsConstants.LOCAL_SCRIPTTYPE_CACHE);
				if (duplicateScriptMOList.equals(localScriptTypeErrorList) || scriptMOs.isEmpty()) {
					message = MultiTaskUtility.submitTaskData();
				}
			}
		} else if (status.equals("AlreadyExistsScriptsAndLocalScriptTypeErrorYesButton")) {
			// The combined constant records that both type checks are still pending after Yes in
			// the all-three window.
			JxServlet.getCurrentJxWebCache().setAttribute("TYPE",
					ScriptsConstants.LOCAL_SCRIPTTYPE_AND_SCRIPTTYPE_CACHE);
		} else if (status.equals("AlreadyExistsScriptsAndLocalScriptTypeErrorNoButton")) {
			if (scriptMOs != null && scriptMOs.size() > 0) {
				for (ScriptMO duplicatescriptMO : duplicateScriptMOList) {
					for (int i = 0; i < scriptMOs.size(); i++) {
						ScriptMO scriptMO = scriptMOs.get(i);
						if (scriptMO.getScriptName().equals(duplicatescriptMO.getScriptName())) {
							scriptMOs.remove(i);
						}
					}
				}
				JxServlet.getCurrentJxWebCache().setAttribute("TYPE",
						ScriptsConstants.LOCAL_SCRIPTTYPE_AND_SCRIPTTYPE_CACHE);
				// Both equalities must hold for an immediate submit when some uploads remain. For
				// example, duplicates equal to the local-type errors but not to the type errors,
				// with uploads left over, do not submit.
				if ((duplicateScriptMOList.equals(localScriptTypeErrorList)&& duplicateScriptMOList.equals(typeErrorList)) || scriptMOs.isEmpty()) {
					message = MultiTaskUtility.submitTaskData();
				}
			}
		} else if (status.equals("ExistsYesButton")) {
			// Submits the upload list unchanged, including the duplicates.
			message = MultiTaskUtility.submitTaskData();
		} else if (status.equals("TypeErrorYes")) {
			// Unlike the No branches, this loop has no null check, so it expects getScriptMOList
			// to return a list here.
			for (ScriptMO scriptMO : scriptMOs) {
				ScriptType oldScriptType = scriptMO.getType();
				if (oldScriptType.equals(ScriptType.TYPE_UNKNOWN))
					scriptMO.setType(ScriptType.TYPE_OP);
			}
			message = MultiTaskUtility.submitTaskData();
		} else if (status.equals("LocalTypeErrorYes")) {

			// Only local scripts are retyped. A non-local script keeps its type even when it is
			// not TYPE_OP.
			for (ScriptMO scriptMO : scriptMOs) {
				ScriptType oldScriptType = scriptMO.getType();
				if (!oldScriptType.equals(ScriptType.TYPE_OP) && scriptMO.isLocal())
					scriptMO.setType(ScriptType.TYPE_OP);
			}
			message = MultiTaskUtility.submitTaskData();
		} else if (status.equals("ExistsNoButton")) {
			// Removes duplicates by name, then submits even if nothing is left.
			if (scriptMOs != null && scriptMOs.size() > 0) {
				for (ScriptMO duplicatescriptMO : duplicateScriptMOList) {
					for (int i = 0; i < scriptMOs.size(); i++) {
						ScriptMO scriptMO = scriptMOs.get(i);
						if (scriptMO.getScriptName().equals(duplicatescriptMO.getScriptName())) {
							scriptMOs.remove(i);
						}
					}
				}
			}
			message = MultiTaskUtility.submitTaskData();
		} else if (status.equals("TypeErrorNo")) {

			// Removes type-error scripts by name, then submits whatever remains.
			if (scriptMOs != null && scriptMOs.size() > 0) {
				for (ScriptMO typeErrorScriptMO : typeErrorList) {
					for (int i = 0; i < scriptMOs.size(); i++) {
						ScriptMO scriptMO = scriptMOs.get(i);
						if (scriptMO.getScriptName().equals(typeErrorScriptMO.getScriptName())) {
							scriptMOs.remove(i);
						}
					}
				}
			}

			message = MultiTaskUtility.submitTaskData();

		} else if (status.equals("LocalTypeErrorNo")) {
			// Removes local-type-error scripts by name, then submits whatever remains.
			if (scriptMOs != null && scriptMOs.size() > 0) {
				for (ScriptMO typeErrorScriptMO : localScriptTypeErrorList) {
					for (int i = 0; i < scriptMOs.size(); i++) {
						ScriptMO scriptMO = scriptMOs.get(i);
						if (scriptMO.getScriptName().equals(typeErrorScriptMO.getScriptName())) {
							scriptMOs.remove(i);
						}
					}
				}
			}

			message = MultiTaskUtility.submitTaskData();

		}
		// The message is wrapped as the nextstepData value of an object literal, inside single
		// quotes.
		return "{nextstepData: '" + message + "'}";
	}
}
