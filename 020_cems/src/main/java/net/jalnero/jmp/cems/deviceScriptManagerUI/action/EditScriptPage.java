/*
 * Drives the form for modifying an existing script. The form holds the name, type, version,
 * contents and comments, plus a note that changed contents are saved as a new version. Before the
 * form is built, the script ID taken from the "modifyScriptId" cache entry decides whether the
 * type combo is locked, because existing device associations lock it. fetchObject loads the script
 * and its data into a ScriptDataGUIMO, caches it under "ModifyScriptBean" and reuses that bean on
 * later calls. It also caches the script name, which buildUIRefreshModel needs to fetch a chosen
 * revision's contents and comment. persistsData only puts the edited bean back into the cache, and
 * saveData validates the contents before handing over to the superclass.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIRefreshActionEvent;
import net.jalnero.common.client.action.grid.JxRefreshableFormBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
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
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class EditScriptPage extends JxRefreshableFormBuilderAction {
    
    private static final Logger logger = Logger.getLogger(EditScriptPage.class);
    
    @Override
    protected void checkCanConstructUI() {
        ScriptDeviceAssociationMgr mgr = (ScriptDeviceAssociationMgr)JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
        JxUIModelDef modelDef = getUIModelDef();
        JxUIModelDef scriptTypeModel= modelDef.getChild("TypeOfScript");
        // Uses the first cached entry with its first and last characters removed. Without the
        // list, scriptId stays 0 and the associations for ID 0 are queried.
        ArrayList scriptList = (ArrayList) JxAbstractServlet.getCurrentJxWebCache().getAttribute("modifyScriptId");
        int scriptId = 0;
        if(scriptList!=null){
            String tmp = (String)scriptList.get(0);
            tmp = tmp.substring(1,tmp.length()-1);
            scriptId = ACLUtilities.toId(tmp);
        }
        
        // The flag is set in both directions, so the type combo is disabled exactly when at least
        // one association exists for this script.
        if(scriptTypeModel!=null){
            List<ScriptDeviceAssociationMO> mos = mgr.getAllAssociationsForScript(scriptId);
            if(mos!=null && mos.size()>0){
                scriptTypeModel.putBooleanProperty("disabled", true);
            }else{
                scriptTypeModel.putBooleanProperty("disabled", false);
            }
        }
        // The superclass check runs only after the model definition has been adjusted.
        super.checkCanConstructUI();
    }
    

    
    protected JxUIModel constructUIModel() throws JxException {
        // The panel binds to ScriptDataGUIMO, and its refresh URL names this action, so the
        // version refreshes are handled by buildUIRefreshModel.
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "");
        panelUIModel.putBindingProperty(ScriptDataGUIMO.class);
        panelUIModel.putStringProperty("xtype", "jxDynoFormPanel");
        panelUIModel.putStringProperty("uiRefreshUrl", JxServlet.constructActionURL(EditScriptPage.class));
        panelUIModel.putStringProperty("bodyStyle",
                "padding-top:20px;");
        panelUIModel.putNumberProperty("labelWidth", 130);
        panelUIModel.putStringProperty("id","MainEditPage");
        panelUIModel.putBooleanProperty("isHostContainer",true);
        panelUIModel.putStringProperty("showByWindowSize", "true");
        panelUIModel.putStringProperty("showWindowTitle", "true");
        panelUIModel.setSize(900,510);
        
        // A hidden field that carries the script's MO ID through the form.
        JxTextFieldUIModel scriptMOId = new JxTextFieldUIModel("ScriptMOID","");
        scriptMOId.putBooleanProperty("hidden",true);
        scriptMOId.putStringProperty("anchor", "96%");
        panelUIModel.addChild(scriptMOId);
        
        JxTextFieldUIModel name = new JxTextFieldUIModel ("ScriptName", "Script name");
        name.putStringProperty("cls", "disabledWhite");
        name.putStringProperty("align","left");
        name.putStringProperty("labelStyle", "font-weight:bold;");
        name.putStringProperty("labelAlign", "right");
        // The name is shown read-only and cannot be changed from this form.
        name.putBooleanProperty("readOnly",true);
        name.putStringProperty("cls","jx-textbox-transparent-normal");
        name.putNumberProperty("width",300);
        panelUIModel.addChild(name);
        
        JxComboBoxUIModel scriptType = 
                new JxComboBoxUIModel ("TypeOfScript", "Type", "text", "code");
        scriptType.setHttpProxyUrl(JxServlet.constructActionURL(
                ScriptTypeLoadAction.class));
        scriptType.setEditable(false);
        scriptType.putBooleanProperty("allowBlank", false);
        scriptType.putStringProperty("labelStyle", "font-weight:bold;");
        panelUIModel.addChild(scriptType);
        
        JxComboBoxUIModel versions = 
                new JxComboBoxUIModel ("LastestRevision", "Version", "text", "code");
        // The version list is loaded from VersionsLoadAction. Picking an entry feeds the refresh
        // set up at the end of this method.
        versions.setHttpProxyUrl(JxServlet.constructActionURL(VersionsLoadAction.class));
        versions.setEditable(false);
        versions.putBooleanProperty("allowBlank", false);
        versions.putStringProperty("labelStyle", "font-weight:bold;");
        panelUIModel.addChild(versions);
        
        JxTextAreaUIModel scriptsContents =
                new JxTextAreaUIModel("ScriptContents", "Script contents");
        scriptsContents.putStringProperty("align", "left");
        scriptsContents.putStringProperty("labelAlign", "right");
        scriptsContents.putStringProperty("labelStyle", "font-weight:bold;");
        scriptsContents.putNumberProperty("width", 750);
        scriptsContents.putNumberProperty("height", 390);
        scriptsContents.putBooleanProperty("autoScroll",true);
        scriptsContents.putStringProperty("cls","x-form-file-wrap");
        scriptsContents.putBooleanProperty("spellcheck", false);
        panelUIModel.addChild(scriptsContents);
        
        JxTextAreaUIModel scriptsComments =
                new JxTextAreaUIModel("Comments", "Comments");
        scriptsComments.putStringProperty("align", "left");
        scriptsComments.putStringProperty("labelAlign", "right");
        scriptsComments.putStringProperty("labelStyle", "font-weight:bold;");
        scriptsComments.putNumberProperty("width", 300);
        scriptsComments.putNumberProperty("height", 60);
        scriptsComments.putBooleanProperty("autoScroll", true);
        scriptsComments.putBooleanProperty("grow",true);
        scriptsComments.putNumberProperty("growMax",250);
        // Comments are capped at 255 characters, and the area grows up to 250 pixels high.
        scriptsComments.putNumberProperty("maxLength", 255);
        scriptsComments.putBooleanProperty("spellcheck",false);
        scriptsComments.putStringProperty("cls","x-form-file-wrap");
        panelUIModel.addChild(scriptsComments);
        
        JxLabelUIModel warningLabel =
            new JxLabelUIModel("WarningLabel", null);
        warningLabel.putStringProperty("html", 
            " Changes made to the script contents will be saved as a new version.");
        warningLabel.putStringProperty("fieldLabel", "Note");
        warningLabel.putStringProperty("cls", "jxBoldRedItalicLabel");
        warningLabel.putBooleanProperty("hideLabel", false);
        warningLabel.putStringProperty("labelStyle", "font-weight:bold;");
        panelUIModel.addChild(warningLabel);
        // Ties the version combo's select event to the panel's refresh listener, passing method
        // properties named getData and getPath.
        panelUIModel.setAssociation(versions, 
                "select", "refreshListener",
                "passthrough", new Object[] { 
                    new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method",
                    "getData", null, false) },
                    new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method",
                    "getPath", null, false) }
                    });

        return panelUIModel;
    }

    protected String getUIModelDefRootName() {
        return "EditScriptPage2";
    }
    
    @Override
    protected Object persistsData(Object bean) {
        // The instanceof test alone already excludes null. Beans of any other type are ignored.
        if(bean != null && bean instanceof ScriptDataGUIMO){
            ScriptDataGUIMO guiBean = (ScriptDataGUIMO)bean;
            // Copies the edited text into the byte field using the platform default charset. The
            // bean is only cached, not written anywhere, and the method returns null.
            guiBean.setScriptData(guiBean.getScriptContents().getBytes());
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("ModifyScriptBean", guiBean);
        }
        
        return null;
    }
    
    @Override
    protected Object fetchObject(String moId) {
        ScriptMO scriptMO = null;
        ScriptDataMO scriptDataMO = null;
        // A bean already in the cache wins, so repeated calls do not reload from the repository
        // and keep unsaved edits.
        ScriptDataGUIMO guiMO = (ScriptDataGUIMO)JxAbstractServlet.getCurrentJxWebCache().
                getAttribute("ModifyScriptBean");
        try{
            if(guiMO==null){
                // moId must have one wrapper character at each end. A null moId throws inside the
                // try, is logged, and the method returns null.
                moId = moId.substring(1,moId.length()-1);
                int moIdInt = ACLUtilities.toId(moId);
                ScriptRepository scriptRepository = ScriptUIUtils.getDeviceScriptRepositoryManager();
                scriptMO = scriptRepository.getScriptByID(moIdInt);
                scriptDataMO = scriptRepository.getScriptDataByScriptId(moIdInt);
                guiMO = ScriptUIUtils.fillScriptDataGUIMO(scriptMO,scriptDataMO);
                JxAbstractServlet.getCurrentJxWebCache().setAttribute("ModifyScriptBean", guiMO);
                // Caches the script name, which buildUIRefreshModel uses as the file name for
                // revision lookups.
                JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedFileName",scriptMO.getScriptName());
            }
            
        }catch(Exception ex){
            // Logged rather than rethrown; the cached or null bean is returned
            logger.error("Error while fetching Script : " + ex);
        }
        return guiMO;
    }
    
    @Override
    public void buildUIRefreshModel(String eventData) {
        JxUIModelDef modelDef = getUIModelDef();
        JxUIRefreshActionEvent event = JxUIRefreshActionEvent.parseRefreshAction(eventData);
        // The event value is the version that was selected in the combo.
        String version = event.getValue();
        
        JxUIModelDef itemDef1 = modelDef.getChild("ScriptContents");
        JxUIModelDef itemDef2 = modelDef.getChild("Comments");
        VersionMgmt versionMgr = ScriptUIUtils.getVersionManager();
        String[] values = null;
        // Each field is refreshed only if it exists in the model. If a lookup fails, the error is
        // logged and that field keeps its current value.
        if (itemDef1 != null){
            String selectedFileName = (String)JxAbstractServlet.getCurrentJxWebCache().
                    getAttribute("selectedFileName");
            String fileType = "SCRIPT";
                try{
                    String contents = versionMgr.getFileRevision(selectedFileName, fileType, 
                            version, new ApiContext());
                    values = new String[] { contents };
                    setRefreshAction(itemDef1, "setValue", values);
                }catch(JMPException e){
                    logger.error("Error fetching revision for this file " + e);
                }
        }
        
        if(itemDef2 != null){
            String selectedFileName = (String)JxAbstractServlet.getCurrentJxWebCache()
                    .getAttribute("selectedFileName");
            String fileType = "SCRIPT";
            try{
                // Comments use the same file name, type and version as the contents above.
                String comments = versionMgr.getFileRevisionComment(selectedFileName, 
                        fileType, version, new Boolean(false), new ApiContext());
                
                values = new String[] { comments };
                setRefreshAction(itemDef2, "setValue", values);
                
            }catch(JMPException e){
                logger.error("Error fetching revision comments for this file " 
                        + e);
            }
        }
    }
    /**
     * Nothing needs releasing when the form closes, so this override is empty.
     */
    @Override
    protected void cleanUp(String eventData) {
        
    }
    
    /**
     * Renders the data in the Modify Scripts window in editable form.
     */
    public String loadData() {
        // Keeps the last entry of the cached list, which matches the ID used in
        // checkCanConstructUI when the list holds one entry. Without the list, moId is null and
        // only a cached bean can be returned.
        ArrayList scriptList = (ArrayList) JxAbstractServlet.getCurrentJxWebCache().getAttribute("modifyScriptId");
        String moId = null;
        if(scriptList!=null){
            for(Object object : scriptList){
                moId=(String)object;
            }
        }
        
        Object temp = this.fetchObject(moId);
        // Serialises the fetched bean, or null, for the form.
        return getData(temp);
    }
    
    /**
     * Validates the script contents by calling validateScript of ScriptUIUtils before saving the data.
     */
    @Override
    public void saveData( String dataString) {
    	try {
			JSONObject data = new JSONObject(dataString);
			// Validates the contents field of the submitted form; any non-null result marks the
			// script invalid.
			JSONObject result = ScriptUIUtils.validateScript(data.getString("$EditScriptPage_ScriptContents"));
			if(result != null){
				// The JxException is not caught by the JSONException handler, so invalid contents
				// skip the superclass save.
				throw new JxException(CemsMessageCode.ERR_CEMS_OPERATION_SCRIPT_EDIT_FAILURE, new Object[]{"Invalid xpath / Invalid parameter definition exists"});
			}
		} catch (JSONException e) {
			// Unparseable JSON is only logged, and the save below still runs with the same string.
			logger.error(e);
		} 
        super.saveData(dataString);
    }
   
}
