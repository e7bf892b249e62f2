/*
 * Drives the modify-script dialog for one selected device script, from building the form to saving
 * the edit. checkCanConstructUI reads the selection and sets two flags, and constructUIModel uses
 * them to lock fields and buttons. loadData and fetchObject load the script into the form and put
 * the bean and script name in the web cache. buildUIRefreshModel reads that cached name when the
 * user picks a version. saveData and flowSubmit reuse the cached bean and selection, and cleanUp
 * removes those cache keys.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIRefreshActionEvent;
import net.jalnero.common.client.action.grid.JxRefreshableFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.nativejson.JSONException;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.VersionMgmt;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cems.shared.utils.DeviceScriptException;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class EditScriptPage2 extends JxRefreshableFormBuilderAction {
	
	private final static Logger logger = Logger.getLogger(EditScriptPage2.class);
	/**
	 * Shown instead of the backend text when editScript rejects a change to local execution
	 * because the script already has device associations.
	 */
	private static final String LOCAL_SCRIPT_MODIFICATION_FAILURE_MESSAGE = "Modification of execution type to local is not possible as it is associated to a device.";
	/**
	 * Shown instead of the backend text when editScript rejects local execution because the script
	 * is not an op-script.
	 */
	private static final String LOCAL_SCRIPT_MODIFICATION_FAILURE_BY_TYPE_MESSAGE = "Execution Type is not applicable for an Event/Commit script.";

	/**
	 * Set by checkCanConstructUI and read by constructUIModel, so its value only reflects the
	 * current script if the check runs before the model is built; it disables the Type combo and
	 * enables Save & Stage.
	 */
	private boolean isScriptAssociated = false;
	/**
	 * Set only when the repository lookup in checkCanConstructUI succeeds; otherwise it keeps its
	 * previous value. When true, the Type combo is disabled.
	 */
	private boolean isLocalScript = false;
	@Override
	protected void checkCanConstructUI() {
		ScriptDeviceAssociationMgr mgr = 
			(ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
		ScriptRepository scriptRepository = 
			(ScriptRepository) JxServiceLocator.lookup("ScriptRepositoryEJB");
		
		String selectedScriptList = null;
		selectedScriptList = (String) getRequest().getEvent().getSource();
		// The event source is the raw selection string. Only its first entry is used below, and a
		// non-null list must hold at least one entry or get(0) throws.
		ArrayList scriptList = convertToDataArray(selectedScriptList);		
		int scriptId = 0;
		if(scriptList != null){
			String tmp = (String) scriptList.get(0);
			// strip the surrounding quote characters from the id
			tmp=tmp.substring(1, tmp.length()-1);
			// If the selection list is null, scriptId stays 0 and both lookups below run with id
			// 0.
			scriptId = ACLUtilities.toId(tmp);
		}		
		// Any non-empty association list marks the script as associated, whichever devices it
		// covers.
		List<ScriptDeviceAssociationMO> mos = mgr.getAllAssociationsForScript(scriptId); 
		
		if(mos!=null && mos.size()>0){
			isScriptAssociated = true;
		}
		try {
			ScriptMO scriptMO = scriptRepository.getScriptByID(scriptId);
			if (null != scriptMO) {
				isLocalScript = scriptMO.isLocal();
			}
		} catch (Exception e) {
			// leave isLocalScript unchanged when the script cannot be loaded
		}
		// Runs only after both flags are set, so any UI construction that follows sees them.
		super.checkCanConstructUI();
	}
	
	protected net.jalnero.common.client.model.JxUIModel constructUIModel() throws JxException{
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
		"Modify Script");

		// Binds the form to ScriptDataGUIMO, the same type fetchObject returns and persistsData
		// and saveData expect in the cache.
		panelUIModel.putBindingProperty(ScriptDataGUIMO.class);
		panelUIModel.putStringProperty("xtype", "jxDynoFormPanel");
		// Points refresh requests back at this action, so the version combo's select association
		// below reaches buildUIRefreshModel.
		panelUIModel.putStringProperty("uiRefreshUrl", JxServlet.constructActionURL(EditScriptPage2.class));

		panelUIModel.putStringProperty("bodyStyle", "padding-top:20px;");
		panelUIModel.putNumberProperty("labelWidth", 130);
		
		panelUIModel.putStringProperty("id", "MainEditPage");
		panelUIModel.putBooleanProperty("isHostContainer", true);
		panelUIModel.putBooleanProperty("showByWindowSize", false);
		panelUIModel.putStringProperty("showWindowTitle", "true");
		panelUIModel.putStringProperty("overflow", "false");


		panelUIModel.setSize(900,650);

		// Hidden field that carries the script's id with the bean; it is never shown.
		JxTextFieldUIModel scriptMOId = new JxTextFieldUIModel("ScriptMOID", "");
		scriptMOId.putBooleanProperty("hidden", true);
		scriptMOId.putStringProperty("anchor", "96%");
		panelUIModel.addChild(scriptMOId);

		//Script name is non editable
		JxTextFieldUIModel name = new JxTextFieldUIModel("ScriptName", "Script name");
		name.putStringProperty("cls", "disabledWhite");
		name.putStringProperty("align", "left");
		name.putStringProperty("labelStyle", "font-weight:bold;");
		name.putStringProperty("labelAlign", "right");
		name.putBooleanProperty("readOnly", true);
		name.putStringProperty("cls",
				"jx-textbox-transparent-normal");
		name.putNumberProperty("width", 300);
		panelUIModel.addChild(name);
		

		// Locked when the script is associated or local, so the type cannot change on a script
		// that has devices or runs locally.
		JxComboBoxUIModel scriptType = new JxComboBoxUIModel("TypeOfScript", "Type", "text","code");
		scriptType.setHttpProxyUrl(JxServlet.constructActionURL(ScriptTypeLoadAction.class));
		scriptType.setEditable(false);
		scriptType.putBooleanProperty("allowBlank", false);
		scriptType.putStringProperty("labelStyle", "font-weight:bold;");
		if (this.isScriptAssociated || this.isLocalScript) {
			scriptType.putBooleanProperty("disabled", true);
		}
		panelUIModel.addChild(scriptType);
		
		// Selecting an entry fires the refresh association set up further down; the selected value
		// becomes the version argument in buildUIRefreshModel.
		JxComboBoxUIModel versions = new JxComboBoxUIModel("LastestRevision", "Version", "text","code");
		versions.setHttpProxyUrl(JxServlet.constructActionURL(VersionsLoadAction.class));
		versions.setEditable(false);
		versions.putBooleanProperty("allowBlank", false);
		versions.putStringProperty("labelStyle", "font-weight:bold;");
		panelUIModel.addChild(versions);

		// buildUIRefreshModel finds this field by the name "ScriptContents", and saveData reads it
		// under the key "$EditScriptPage2_ScriptContents" (root name plus field name), so renaming
		// either breaks both paths.
		JxTextAreaUIModel scriptsContents = new JxTextAreaUIModel("ScriptContents", "Script contents");
		scriptsContents.putStringProperty("align", "left");
		scriptsContents.putStringProperty("labelAlign", "right");
		scriptsContents.putStringProperty("labelStyle", "font-weight:bold;");
		scriptsContents.putStringProperty("anchor", "90% -200");
		scriptsContents.putNumberProperty("height", 390);
		scriptsContents.putBooleanProperty("autoScroll", true);
		scriptsContents.putStringProperty("cls",
		"x-form-file-wrap");
		scriptsContents.putBooleanProperty("spellcheck", false);

		panelUIModel.addChild(scriptsContents);
		
		// Also located by name in buildUIRefreshModel, which fills it with the selected revision's
		// comment.
		JxTextAreaUIModel scriptsComments = new JxTextAreaUIModel("Comments", "Comments");
		scriptsComments.putStringProperty("align", "left");
		scriptsComments.putStringProperty("labelAlign", "right");
		scriptsComments.putStringProperty("labelStyle", "font-weight:bold;");
		scriptsComments.putNumberProperty("width", 300);
		scriptsComments.putNumberProperty("height", 60);
		scriptsComments.putBooleanProperty("autoScroll", true);
		scriptsComments.putBooleanProperty("grow", true);
		scriptsComments.putNumberProperty("growMax", 250);
		scriptsComments.putNumberProperty("maxLength", 255);
		scriptsComments.putBooleanProperty("spellcheck", false);
		scriptsComments.putStringProperty("cls", "x-form-file-wrap");
		panelUIModel.addChild(scriptsComments);
		
		JxLabelUIModel warningLabel = new JxLabelUIModel("WarningLabel", null);
		warningLabel.putStringProperty("html", " Changes made to the script contents will be saved as a new version.");
		warningLabel.putStringProperty("fieldLabel", "Note");
		warningLabel.putStringProperty("cls", "jxBoldRedItalicLabel");
		warningLabel.putBooleanProperty("hideLabel", false);	
		warningLabel.putStringProperty("labelStyle", "font-weight:bold;");

		panelUIModel.addChild(warningLabel);
		// Wires the versions combo's select event to the panel's refresh listener, which sends the
		// choice to the uiRefreshUrl set above.
		panelUIModel.setAssociation(versions, "select", "refreshListener", "passthrough",
		new Object[] {
		new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method","getData",null,false) },
		new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method","getPath",null,false) } });

		// Save & Stage goes on to DeployScriptsPage in a new window and closes this one;
		// flowSubmit supplies that step's data.
		JxButtonUIModel ss = new JxButtonUIModel("flowsubmit", "Save & Stage", "");
		ss.setNextStepURL(JxServlet.constructActionURL(DeployScriptsPage.class));
		ss.putStringProperty("cls", "jx-blue-btn");
		ss.putBooleanProperty("closePreviousWindow", true);
		ss.putStringProperty("nextStepUIType", "WINDOW");
		// Staging is offered only for scripts that already have device associations.
		if (this.isScriptAssociated == false) {
			ss.putBooleanProperty("disabled", true);
		}
		JxButtonUIModel se = new JxButtonUIModel("submit", "Save & Exit", "");
		se.putStringProperty("cls", "jx-blue-btn");
		
		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
		cancel.putStringProperty("cls", "jxCancelBtn");
		
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(
				new JxButtonUIModel[]{ss, se, cancel});
		bbar.putNumberProperty("colspan", 3);
	

		panelUIModel.putProperty(bbar.createButtonBarProps());

		// Makes the client warn about unsaved changes when the window is discarded, rather than
		// closing it silently.
		JxUIModelProperty onClick = JxUIModelProperty.createJSProperty(
				"beforeDiscard", "function() {"+
				"return {"+
				"action: 'unsaved',"+
				"message: 'You may have unsaved changes. Please Save them or Cancel them.'" +
				"};" +
				"}" , false);

						panelUIModel.putProperty(onClick);

		return panelUIModel;
	
	}

	protected boolean isDynamicView(){
		return true;
	}

	protected String getUIModelDefRootName(){
		return "EditScriptPage2";
	}
	
	/**
	 * Turns the edited text into the byte payload (platform default charset) and caches the bean
	 * under "ModifyScriptBean", where saveData reads it back after super.saveData. Any other bean
	 * is ignored, and null is always returned.
	 */
	protected Object persistsData(Object bean){
		if((bean != null) && (bean instanceof ScriptDataGUIMO)) {
			ScriptDataGUIMO guiBean = (ScriptDataGUIMO) bean;		
			
			guiBean.setScriptData(guiBean.getScriptContents().getBytes());			
			JxAbstractServlet.getCurrentJxWebCache().setAttribute("ModifyScriptBean", guiBean);
		}
		return null;
	}
	
	protected Object fetchObject(String moId){
		ScriptMO scriptMO = null;
		ScriptDataMO scriptDataMO = null;
		ScriptDataGUIMO guiMO = null;
		try{
			// guiMO was just set to null, so this block runs on every call.
			if (guiMO == null) {
				// Strips the surrounding quote characters; for example "\"42\"" becomes "42"
				// before ACLUtilities.toId receives it.
				moId=moId.substring(1, moId.length()-1);
				int moIdInt = ACLUtilities.toId( moId);
				ScriptRepository scriptRepository = ScriptUIUtils.getDeviceScriptRepositoryManager();	
				scriptMO = scriptRepository.getScriptByID(moIdInt);
				scriptDataMO = scriptRepository.getScriptDataByScriptId(moIdInt);
				guiMO = ScriptUIUtils.fillScriptDataGUIMO(scriptMO,scriptDataMO);
				// Both cache entries are needed later: the bean by saveData and persistsData, the
				// name by buildUIRefreshModel for revision lookups.
				JxAbstractServlet.getCurrentJxWebCache().setAttribute("ModifyScriptBean", guiMO);
				JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedFileName", scriptMO.getScriptName());
			}
		} catch( Exception ex) {
			logger.error("Error while fetching Script : "+ ex);
		}	

		return guiMO;
	}
	
	public void buildUIRefreshModel(String eventData) {		
		JxUIModelDef modelDef = getUIModelDef();	
		// The event value is the version code chosen in the Version combo.
		JxUIRefreshActionEvent event = JxUIRefreshActionEvent.parseRefreshAction(eventData);
		String version = event.getValue();
		String selectedFileName = null, fileType = null, comments = null, contents = null;
		JxUIModelDef itemDef1 = modelDef.getChild("ScriptContents");
		JxUIModelDef itemDef2 = modelDef.getChild("Comments");
		VersionMgmt versionMgr=ScriptUIUtils.getVersionManager();
		
		// Each field is refreshed only if it is in the model definition; the two lookups are
		// independent, so one can succeed while the other fails.
		if(itemDef1 != null){
			// Relies on fetchObject having cached the script name earlier in this session.
			selectedFileName = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedFileName");
			fileType = "SCRIPT";
			try {
				contents = versionMgr.getFileRevision(selectedFileName, fileType, version,new ApiContext());
				String[] values = {contents};
				// Pushes the revision's text into the contents field on the client through a
				// setValue refresh action.
				setRefreshAction(itemDef1,"setValue",values);
				
			}catch (JMPException e) {
				// On failure the field is not refreshed and keeps what it showed before.
				logger.error("Error fetching revision for this file " + e);
			}
			
		}
		
		if(itemDef2 != null){
			selectedFileName = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedFileName");
			fileType = "SCRIPT";
			try {
				// Fetches the comment stored with that revision and pushes it into the Comments
				// field the same way as the contents.
				comments = versionMgr.getFileRevisionComment(selectedFileName, fileType, version, new Boolean(false),new ApiContext());
				String[] values = {comments};
				setRefreshAction(itemDef2,"setValue",values);
				
			}catch (JMPException e) {
				logger.error("Error fetching revision comments for this file " + e);
			}
			
		}

	}
	
	/**
	 * Removes the session state this dialog depends on, so a later edit cannot read the previous
	 * script's bean, name or selection.
	 */
	protected void cleanUp(String eventData){
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedFileName");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("ModifyScriptBean");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("modifyScriptId");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("modifyScript_SubmitBeanCache");
	}

	
	
	/**
	 * Caches the raw selection so that flowSubmit can read it later. When there are several
	 * entries, the loop stops at the first one, as checkCanConstructUI does.
	 */
	public String loadData() {
		String selectedScriptList = null;
		selectedScriptList = (String) getRequest().getEvent().getSource();
		ArrayList scriptList = convertToDataArray(selectedScriptList);		 
		// Caches the raw selection so flowSubmit can build the next step's data from it.
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("modifyScriptId", scriptList);
		String moId = null;
		ArrayList scriptList2 = null;
		scriptList2 = (ArrayList) JxAbstractServlet.getCurrentJxWebCache().getAttribute("modifyScriptId");
		if(scriptList2 != null){
			for(Object object: scriptList2) {
				moId = (String) object;
				break;
			}
		} 
		// The entry still carries its quote characters, which fetchObject strips; if the list is
		// empty, moId stays null and fetchObject returns null.
		Object temp = fetchObject(moId); 
		return getData(temp);
	}
	
	public String flowSubmit(String eventData){		
		// Saving comes first, so a validation or edit failure throws and no next-step data is
		// returned.
		saveData(eventData);
		ArrayList scriptList = null;
		scriptList = (ArrayList)JxAbstractServlet.getCurrentJxWebCache().getAttribute("modifyScriptId");	
		
		if(null == scriptList ){
			logger.error("modifyScriptId is null !");	
			return "";
		} 
		Iterator iterSelectedScripts = scriptList.iterator();
		String data = "";
		while (iterSelectedScripts.hasNext()) {
			// Only the first cached entry is passed on, quotes included.
			data = String.valueOf((String) iterSelectedScripts.next());
			
			break;
		}

		// For a cached entry "\"42\"" the result is {nextstepData: '["42"]'}, the selection format
		// DeployScriptsPage receives.
		return "{nextstepData: '["+data+"]'}";
	}
 
	@Override
	public void saveData(String dataString){
		try{
			JSONObject data = new JSONObject(dataString);
			// Checks the submitted contents before anything is saved; a non-null result means
			// invalid, and its "values" text goes into the thrown error.
			JSONObject result = ScriptUIUtils.validateScript(
			data.getString("$EditScriptPage2_ScriptContents"));
			if (result != null) {
				throw new JxException(CemsMessageCode.ERR_CEMS_OPERATION_SCRIPT_EDIT_FAILURE, new Object[] {result.getString("values")});
			}

		}catch(JSONException e){
			logger.error(e);
		}
		super.saveData(dataString);		
		
		// Reads the bean that persistsData cached. Its contents are encoded again so the byte
		// payload matches the text being saved.
		ScriptDataGUIMO guiBean = (ScriptDataGUIMO) JxAbstractServlet.getCurrentJxWebCache().getAttribute("ModifyScriptBean");
		guiBean.setScriptData(guiBean.getScriptContents().getBytes());			

		ScriptRepository scriptRepository = ScriptUIUtils.getDeviceScriptRepositoryManager();		
		String description = null; 
		
		ScriptMO modifiedScript = null;
		try{
			modifiedScript = scriptRepository.editScript(guiBean,new ApiContext());
			if(modifiedScript != null) {				
				// The success audit text carries the script name, plus its comments when present.
				description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSUCEESS, new Object[]{modifiedScript.getScriptName()});
				if (modifiedScript.getComments() != null) {
					description += ", Comments:" + modifiedScript.getComments();
				}
				setAuditLogRecord(modifiedScript, 
						"net.jalnero.jmp.cems.deviceScriptManagerUI.action.EditScriptPage2", 
						description,true);
			}
		} catch(DomainAccessException ex){
			 throw new JxException(ex.getMessageCode(), ex.getArgs());
		} catch (DeviceScriptException cde){
			String failureMessage = cde.getMessage();
			ValidationExceptions valException = new ValidationExceptions();
			valException.addFailure(failureMessage, new Object[] {} );
			throw valException;
		} catch(JMPException jmpEx){
			description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPT_FAILURE, 
					new Object[]{guiBean.getScriptName()+": Old Comments="+guiBean.getComments()});
			logger.error("Error while updating Script("+guiBean.getScriptName()+") : "+ jmpEx);
			// Defaults to the no-content-change message; the exact-match checks below replace it
			// with a specific one, and the "Lexical error" check runs last, so its raw message
			// wins.
			String failureMessage = CemsMessageCode.getMessage
				(CemsMessageCode.ERR_MODIFY_DEVICE_SCRIPT_NO_CONTENT_CHANGE_ERROR);
			if (jmpEx.getMessage().equals("It could not be modified as LOCAL:Current script is already associated to device(s).")) {
				failureMessage = LOCAL_SCRIPT_MODIFICATION_FAILURE_MESSAGE;
			}
			if (jmpEx.getMessage().equals("Local script can only be a type of op-script.")) {
				failureMessage = LOCAL_SCRIPT_MODIFICATION_FAILURE_BY_TYPE_MESSAGE;
			}
			if (jmpEx.getMessage().contains("Lexical error")) {
				failureMessage = jmpEx.getMessage(); 
			}
			ValidationExceptions valException = new ValidationExceptions();
			valException.addFailure(failureMessage, new Object[] {} );
			throw valException;
		} catch(Exception ex) {
			description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPT_FAILURE, 
					new Object[]{guiBean.getScriptName()+": Old Comments="+guiBean.getComments()});
			logger.error("Error while updating Script("+guiBean.getScriptName()+") : "+ ex);
			setAuditLogRecord(guiBean, 
					"net.jalnero.jmp.cems.deviceScriptManagerUI.action.EditScriptPage2", 
					description,false);
			ex.printStackTrace();
			throw new JxException(CemsMessageCode.ERR_CEMS_OPERATION_SCRIPT_EDIT_FAILURE, new Object[] {String.valueOf(ex.getMessage())});
		}		
	}	 
  	
}
