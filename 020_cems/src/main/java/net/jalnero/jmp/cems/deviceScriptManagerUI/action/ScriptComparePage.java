/*
 * Builds the "Compare Scripts" dialog: a two-column form with source and target script combos,
 * each paired with a version combo that reloads when its script changes, and a Compare button that
 * leads to ViewDiffAction. fetchObject fills the form in for one script, with the same script on
 * both sides, its latest version as the source and one minor step earlier as the target. It also
 * caches the name as "selectedFileName", which cleanUp removes. flowSubmit binds the submitted
 * form data back into a FileDiffGUIMO and returns the query string for the diff step.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.FileDiffGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

public class ScriptComparePage extends JxFormBuilderAction {
	
	private static final Logger logger = Logger.getLogger(ScriptComparePage.class);
	
	@Override
	protected JxUIModel constructUIModel() throws JxException {
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
				"Compare Scripts");
		panelUIModel.putStringProperty("xtype",
				"jxDynoFormPanel");

		setLayout(panelUIModel);
		
		// Binds the form to FileDiffGUIMO, whose Script1, Version1, Script2 and Version2 values
		// fetchObject sets and flowSubmit reads back.
		panelUIModel.putBindingProperty(FileDiffGUIMO.class);

		panelUIModel.putStringProperty("bodyStyle",
				"padding-left:30px; padding-top:20px;");
		panelUIModel.putNumberProperty("labelWidth", 100);
		panelUIModel.putStringProperty("id", "MainEditPage");
		panelUIModel.putBooleanProperty("isHostContainer", true);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		panelUIModel.putStringProperty("showWindowTitle", "true");
		panelUIModel.putStringProperty("title", "Compare Scripts");
		panelUIModel.setSize(700, 170);
		
		//'Script1' element definition
		JxComboBoxUIModel script1 = new JxComboBoxUIModel("Script1", "Source script", "text", "code");
		// Options come from ScriptDataLoadAction, which uses the script name as both the text and
		// the code.
		script1.setHttpProxyUrl(JxServlet.constructActionURL(ScriptDataLoadAction.class));
		script1.setEditable(false);
		script1.putBooleanProperty("allowBlank", false);
		script1.putStringProperty("labelStyle", "font-weight:bold;");
		script1.putNumberProperty("colspan", 1);
		panelUIModel.addChild(script1);
		
		
		//'Version1' element definition
		JxComboBoxUIModel versions1 = new JxComboBoxUIModel("Version1", "Version", "text", "code");
		versions1.setHttpProxyUrl(JxServlet.constructActionURL(VersionsLoadAction.class));
		versions1.setEditable(false);
		versions1.putBooleanProperty("allowBlank", false);
		versions1.putStringProperty("labelStyle", "font-weight:bold;");
		versions1.putNumberProperty("colspan", 1);
		// When Script1 fires "change", this combo reloads its store through getCompositeFilter, so
		// only the versions of the chosen script are listed.
		versions1.setAssociation(
				script1,
				"change", "reloadStoreDataWithFilter", "passthrough",
				new Object[] { new JxUIModelProperty[] { 
						JxUIModelProperty.createStringProperty("method", "getCompositeFilter", null, false) }});
		panelUIModel.addChild(versions1);
		
		//Add dummy component as a spacer row
		JxPanelUIModel panel = new JxPanelUIModel("DummyPanel");
		panel.putNumberProperty("height", 20);
		panel.putBooleanProperty("visible", false);
		panel.putNumberProperty("colspan", 2);
		panelUIModel.addChild(panel);
		
		
		//'Script2' element definition
		JxComboBoxUIModel script2 = new JxComboBoxUIModel("Script2", "Target script", "text", "code");
		script2.setHttpProxyUrl(JxServlet.constructActionURL(ScriptDataLoadAction.class));
		script2.setEditable(false);
		script2.putBooleanProperty("allowBlank", false);
		script2.putStringProperty("labelStyle", "font-weight:bold;");
		script2.putNumberProperty("colspan", 1);
		panelUIModel.addChild(script2);
		
		//'Version2' element definition
		JxComboBoxUIModel versions2 = new JxComboBoxUIModel("Version2", "Version", "text", "code");
		versions2.setHttpProxyUrl(JxServlet.constructActionURL(VersionsLoadAction.class));
		versions2.setEditable(false);
		versions2.putBooleanProperty("allowBlank", false);
		versions2.putStringProperty("labelStyle", "font-weight:bold;");
		versions2.putNumberProperty("colspan", 1);
		versions2.setAssociation(
				script2,
				"change", "reloadStoreDataWithFilter", "passthrough",
				new Object[] { new JxUIModelProperty[] { 
						JxUIModelProperty.createStringProperty("method", "getCompositeFilter", null, false) }});
		panelUIModel.addChild(versions2);
		
		

		// Submit button
		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Compare", "");
		// Compare moves on to the diff view and leaves this dialog open.
		submit.setNextStepURL(JxServlet.constructActionURL(ViewDiffAction.class));
		submit.putStringProperty("cls", "jx-blue-btn");
		submit.putBooleanProperty("closePreviousWindow", false);

		JxButtonUIModel reset = new JxButtonUIModel("cancel", "Cancel", "");
		reset.putStringProperty("cls", "jxCancelBtn");

		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
				submit, reset });
		bbar.putNumberProperty("colspan", 2);
		panelUIModel.putStringProperty("buttonAlign", "center");
		// The button bar becomes properties of the panel rather than a child, and sits centred
		// below the form.
		panelUIModel.putProperty(bbar.createButtonBarProps());

		return panelUIModel;
	}
	
	protected String getUIModelDefRootName() {
		return "ScriptComparePage";
	}
	
	protected Object fetchObject(String moId) {
		FileDiffGUIMO diffMO;
		ScriptMO scriptMO = null;
		diffMO = new FileDiffGUIMO();
		try {
			//gets id in "" e.g. "oid=166"; removes "" e.g. oid=166; converts to 166.
			moId = moId.substring(1, moId.length() - 1 ); 
			int moIdInt = ACLUtilities.toId(moId);
			ScriptRepository scriptRepository = ScriptUIUtils.getDeviceScriptRepositoryManager();
			scriptMO = scriptRepository.getScriptByID(moIdInt);
			
			diffMO.setScript1(scriptMO.getScriptName());
			diffMO.setScript2(scriptMO.getScriptName());
			
			diffMO.setVersion1(scriptMO.getLastestRevision());
			// For a latest revision of "1.3", the target version becomes "1.2".
			diffMO.setVersion2(getPrevVersionStr(scriptMO.getLastestRevision()));
			
			JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedFileName", scriptMO.getScriptName());			
		} catch (Exception ex)
        {
			logger.error("Error while fetching Script : " + ex);
        }
		
		
        return diffMO;
	}
	
	/**
	 * Splits the version on a literal dot and lowers the second part by one: "2.5" gives "2.4",
	 * while "1.0" stays "1.0", so both sides then show the same version. Only the first two parts
	 * are kept, so "1.2.3" gives "1.1".
	 */
	private String getPrevVersionStr(String lastestRevision) {
		String ver = lastestRevision;
		String[] values = ver.split("\\.");
		int iCurVer = Integer.parseInt(values[1]);
		if (iCurVer > 0) {
			iCurVer--;
			ver = values[0] + "." + String.valueOf(iCurVer);
		}
		
		return ver;
	}

	protected Object persistsData(Object bean) {	
		// Nothing is stored by this form.
		return null;
	}

	/**
	 * Builds the query string handed to the diff step, for example
	 * fileName1=a&version1=1.2&fileName2=a&version2=1.1. Values are URL-encoded as UTF-8.
	 */
	public String flowSubmit(String dataString) {
		String message = "";

		JxUIModelDef uiModelDef = getUIModelDef();
		// Parses the JSON form data against this page's model definition, then fills a bean
		// through reflection using this class's loader.
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef)
				.fromString(dataString);
		FileDiffGUIMO bean = (FileDiffGUIMO) new JxReflectionBasedDataStoreBinder()
				.createBean(this.getClass().getClassLoader(), store);
		
		message += ("fileName1=" + encodeParam(bean.getScript1()));
		message += ("&version1=" + encodeParam(bean.getVersion1()));
		message += ("&fileName2=" + encodeParam(bean.getScript2()));
		message += ("&version2=" + encodeParam(bean.getVersion2()));

		// Values are URL-encoded, so a quote in a script name becomes %27 and cannot end the
		// single-quoted literal.
		return "{nextstepData: '" + message + "'}";
	}

	private static String encodeParam(Object value) {
		try {
			// A null value is encoded as the text "null".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this path is not reached in
			// practice.
			throw new IllegalStateException(e);
		}
	}
	
	private void setLayout(JxFormPanelUIModel containerUIModel) {
		JxTableFormLayout layout = new JxTableFormLayout(containerUIModel);
		ArrayList colWidths = new ArrayList();
		colWidths.add("0.5");
		colWidths.add("0.5");
		// Two columns of equal width, which the colspan of 1 on each combo fills pairwise.
		layout.setColumnNWidth(containerUIModel, 2, colWidths);
	}

	protected void cleanUp(String eventData) {
		// Removes the file name that fetchObject cached.
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedFileName");	
	}
}
