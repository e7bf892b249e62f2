/*
 * Shows one script's name, type and contents in a read-only form panel bound to ScriptDataGUIMO.
 * fetchObject turns the requested id into an integer, reads the script and its data from the
 * script repository, and merges them through ScriptUIUtils into the bound object. The static
 * builders take the root name as a parameter, so the same layout can be built under another name.
 * Nothing is written back: persistsData returns null, and saveData and cleanUp do nothing.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

public class ViewScriptPage extends JxFormBuilderAction {
	private static final Logger logger = Logger.getLogger(ViewScriptPage.class);

	@Override
	protected JxUIModel constructUIModel() {
		// Uses this class's simple name as the root name.
		return constructUIModel(null, getUIModelDefRootName());
	}

	protected static JxUIModel constructUIModel(String args, String uiDefName) {
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName, "Scripts View Page");

		// Client-side panel settings: a dynamic form panel with a fixed id that acts as a host
		// container and shows its window title.
		panelUIModel.putStringProperty("xtype", "jxDynoFormPanel");
		panelUIModel.putStringProperty("bodyStyle", "padding-left:30px; padding-top:20px;");
		panelUIModel.putNumberProperty("labelWidth", 130);
		panelUIModel.putStringProperty("id", "MainEditPage");
		panelUIModel.putBooleanProperty("isHostContainer", true);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		panelUIModel.putStringProperty("showWindowTitle", "true");
		panelUIModel.putStringProperty("title", "View Script Details");

		// Fixed 900 by 450 panel. The fields are added before the OK button bar is attached.
		panelUIModel.setSize(900, 450);
		constructFormparams(panelUIModel);

		final JxButtonUIModel submit = new JxButtonUIModel("submit", "OK", "");
		submit.putStringProperty("cls", "jx-blue-btn");

		final JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit });
		panelUIModel.putProperty(bbar.createButtonBarProps());
		return panelUIModel;
	}

	public static void constructFormparams(JxFormPanelUIModel panelUIModel) {

		// Binds the panel to ScriptDataGUIMO, the type of object that fetchObject returns.
		panelUIModel.putBindingProperty(ScriptDataGUIMO.class);

		JxTextFieldUIModel name = new JxTextFieldUIModel("ScriptName", "Script name");
		name.putStringProperty("cls", "disabledWhite");

		name.putStringProperty("align", "left");
		name.putStringProperty("labelStyle", "font-weight:bold;");
		name.putStringProperty("labelAlign", "right");
		name.putBooleanProperty("readOnly", true);
		name.putStringProperty("cls", "jx-textbox-transparent-normal");
		name.putNumberProperty("width", 300);
		panelUIModel.addChild(name);

		JxTextFieldUIModel version = new JxTextFieldUIModel("Type", "Type");
		version.putStringProperty("cls", "disabledWhite");

		version.putStringProperty("align", "left");
		version.putStringProperty("labelAlign", "right");
		version.putStringProperty("labelStyle", "font-weight:bold;");
		version.putBooleanProperty("readOnly", true);
		version.putStringProperty("cls", "jx-textbox-transparent-normal");
		version.putStringProperty("style", "margin-bottom:3px");
		panelUIModel.addChild(version);

		// Read-only contents area that scrolls and may grow with its text up to growMax 300. It
		// uses a transparent background with white text.
		JxTextAreaUIModel scriptsContents = new JxTextAreaUIModel("ScriptContents", "Script contents");
		scriptsContents.putStringProperty("align", "left");
		scriptsContents.putStringProperty("labelAlign", "right");
		scriptsContents.putStringProperty("labelStyle", "font-weight:bold;");
		scriptsContents.putBooleanProperty("readOnly", true);
		scriptsContents.putNumberProperty("width", 650);
		scriptsContents.putNumberProperty("height", 700);
		scriptsContents.putBooleanProperty("autoScroll", true);
		scriptsContents.putBooleanProperty("grow", true);
		scriptsContents.putNumberProperty("growMax", 300);

		scriptsContents.putStringProperty("cls", "x-form-file-wrap");
		scriptsContents.putStringProperty("style",
				"background:transparent;background-color:transparent;color:white;border-color:transparent;");

		// attribute used to disable browser spell check for specified text
		// field
		scriptsContents.putBooleanProperty("spellcheck", false);
		panelUIModel.addChild(scriptsContents);

	}

	@Override
	protected String getUIModelDefRootName() {
		return ViewScriptPage.class.getSimpleName();
	}

	@Override
	protected Object fetchObject(String moId) {
		ScriptMO scriptMO = null;
		ScriptDataMO scriptDataMO = null;
		ScriptDataGUIMO guiMO = new ScriptDataGUIMO();

		try {
			// Drops the first and last character of the id before conversion. For example, "42"
			// together with its quotes becomes 42. An id that is null or shorter than two
			// characters fails here, and the failure is caught below.
			moId = moId.substring(1, moId.length() - 1);
			int moIdInt = ACLUtilities.toId(moId);
			ScriptRepository scriptRepository = ScriptUIUtils.getDeviceScriptRepositoryManager();
			// The script and its data are read with two separate repository calls that use the
			// same integer id.
			scriptMO = scriptRepository.getScriptByID(moIdInt);
			scriptDataMO = scriptRepository.getScriptDataByScriptId(moIdInt);
			guiMO = ScriptUIUtils.fillScriptDataGUIMO(scriptMO, scriptDataMO);
		} catch (Exception ex) {
			// Failures are only logged, and the caller then gets the empty ScriptDataGUIMO created
			// at the start.
			logger.error("Error while fetching Script : " + ex);
		}
		return guiMO;
	}

	@Override
	protected Object persistsData(Object bean) {
		// Nothing is persisted; the form is view-only.
		return null;
	}

	@Override
	public void saveData(String dataString) {
	}

	@Override
	protected void cleanUp(String eventData) {
	}
}
