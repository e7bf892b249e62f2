/*
 * Builds the script list grid of the "DeployScriptsPage" dialog: a Script Name column, hidden
 * Script Type and Category columns, and an editable Version column whose combo loads its options
 * from VersionsLoadAction. The two-argument constructUIModel adds the grid and a warning label to
 * the given panel and returns that panel, not the grid. The grid's fields come from
 * getScriptListUIModelDefSchema. Rows are not fetched here, since fetchObjectList returns null.
 * saveData stores the version picked for one edited row in the web-cache map
 * "selectedScriptVersionMap", keyed by script id, and only when that map already exists.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.nativejson.JSONException;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;

public class ScriptSelectionPage extends JxGridBuilderAction {

	
	protected JxUIModel constructUIModel() throws JxException{
		return null;
	}
	
	protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel,boolean isHidden) {
		// With the root name "DeployScriptsPage", saveData reads this grid's fields under keys
		// such as "$DeployScriptsPage_ScriptsList_0_Id".
		JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("ScriptsList", "");
		panelUIModel.addChild(uiModel);
		uiModel.putBooleanProperty("checkBoxSelection", false);
		// The grid's own def is passed, so the schema nodes go under it and getChild below can
		// find the collection node.
		getScriptListUIModelDefSchema("ScriptsList", uiModel.getUIModelDef());
		uiModel.putBooleanProperty("autoWidth", true);
		uiModel.putBooleanProperty("hidden",isHidden);
		uiModel.putNumberProperty("maxHeight",10);
		uiModel.putBooleanProperty("autoScroll", true);
		Map<String, JxUIModelProperty> viewConfig = new HashMap<String, JxUIModelProperty>();
		// forceFit is sent nested inside a "viewConfig" map property rather than as a top-level
		// property.
		viewConfig.put("forceFit", JxUIModelProperty.createBooleanProperty("forceFit", true, null, false));
		uiModel.putProperty(JxUIModelProperty.createMapProperty("viewConfig", viewConfig, null, false));
		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(ScriptSelectionPage.class));		
		JxUIModelDef  rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef  collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		// The Id node is the collection's key and is written without quotes.
		uiModel.appendIDColumn(collectionNode.getChild("Id").getSchemaPath());
		
		JxGridColumnConfig fileNameColumnConfig= new JxGridColumnConfig("Script Name", collectionNode.getChild("ScriptName").getSchemaPath());
        fileNameColumnConfig.setAttribute("width", "100");
		uiModel.appendColumn(fileNameColumnConfig);
		
		JxGridColumnConfig scriptType = new JxGridColumnConfig("Script Type", collectionNode.getChild("ScriptTypeString").getSchemaPath());
		scriptType.setAttribute("width", "100");
		// The column starts hidden and is marked hideable; the Category column below is set up the
		// same way.
		scriptType.setAttribute("hidden", "true");
		scriptType.setAttribute("hideable", "true");
	    uiModel.appendColumn(scriptType);
	    
	    JxGridColumnConfig category = new JxGridColumnConfig("Category", collectionNode.getChild("Category").getSchemaPath());
		category.setAttribute("width", "100");
		category.setAttribute("hidden", "true");
		category.setAttribute("hideable", "true");
	    uiModel.appendColumn(category);
	    
	    JxGridColumnConfig versionList = new JxGridColumnConfig("Version", collectionNode.getChild("VersionList").getSchemaPath());
		versionList.setAttribute("width", "100");
	    
	    // No fixed option list is given; the combo's options come from VersionsLoadAction through
	    // its proxy URL.
	    JxComboBoxUIModel  editAttr = new JxComboBoxUIModel(getUIModelDefRootName()+ "_renderer_combo", "",  "text", "code");
	   
		editAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
		editAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
		versionList.setAttribute("showEditIconImage", "true");
		// A fixed id, so only one such combo can exist on the page at a time.
		editAttr.getUIModelDef().putStringProperty("id", "versionComboBox");
		editAttr.setEditable(false);
		editAttr.setHttpProxyUrl(JxServlet.constructActionURL(VersionsLoadAction.class));
		
		versionList.setAttribute("editor", "Ext.ComponentMgr.create(" + editAttr.toJSON() + ")");
		versionList.setAttribute("editable", "true");
		
	    uiModel.appendColumn(versionList);
		
		JxLabelUIModel warningLabel = new JxLabelUIModel("note", null);
		warningLabel.putStringProperty("html", "<br/> <h1> Note : Please refresh the device list if changing Script versions.</h1>");
		warningLabel.putStringProperty("cls", "jxBoldRedItalicLabel");
		warningLabel.putStringProperty("anchor", "85%");
		// The label is hidden or shown along with the grid through the same isHidden flag.
		warningLabel.putBooleanProperty("hidden", isHidden);
		panelUIModel.addChild(warningLabel);
		return panelUIModel;
	}
	 
	
	@Override
	protected boolean isDynamicView(){
		return true;
	}
	

	/**
	 * With a null parentAttr a new root named strModelDefName is created; otherwise nodes are
	 * added to parentAttr, which is returned. The collection node is bound to ScriptMO and keyed
	 * by Id, with twelve more fields whose names are used as they stand.
	 */
	public static JxUIModelDef getScriptListUIModelDefSchema(String strModelDefName, JxUIModelDef parentAttr) {

		JxUIModelDef uiModefDef = null;
		if(parentAttr == null){
			uiModefDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
		}else{
			uiModefDef = parentAttr;
		}
		// collection node holding one entry per script
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(ScriptMO.class);
		JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
		objectDataGridStarDef.setKeyAttr(idDef);
		idDef.setQuotesNeededForData(false);
		JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ScriptName", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Type", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ScriptTypeString", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Category", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Format", false, objectDataGridStarDef);
		JxUIModelDef.createChild("LastestRevision", false, objectDataGridStarDef);
		JxUIModelDef.createChild("CreateTime", false, objectDataGridStarDef);
		JxUIModelDef.createChild("LastUpdateTime", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ViewAssocations", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ImageName", false, objectDataGridStarDef);
		JxUIModelDef.createChild("VersionList", false, objectDataGridStarDef);
		return  uiModefDef;
	}

	@Override
	protected List fetchObjectList(PagingContext ctx) {
		// Returns null instead of a row list.
		return null;
	}

	@Override
	public void saveData(String dataString) {
		try{
			// The map is only updated when one is already in the web cache.
			HashMap scriptVersionMap = (HashMap) JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedScriptVersionMap");
			if (scriptVersionMap != null) {
				JSONObject jsonObject = new JSONObject(dataString);
				// Only row index 0 is read, so each call records one script's version, with the id
				// taken as an Integer.
				Integer selectedScriptId = (Integer) jsonObject.get("$DeployScriptsPage_ScriptsList_0_Id");
				String selectedScriptVersion = (String) jsonObject.get("$DeployScriptsPage_ScriptsList_0_VersionList");
				scriptVersionMap.put(selectedScriptId, selectedScriptVersion);
			}
			// Written back even when nothing was added; a JSONException thrown before this line
			// skips it and leaves the map as it was.
			JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedScriptVersionMap", scriptVersionMap);
		}catch(JSONException jexc){}
	}

	@Override
	protected String getUIModelDefRootName() {
		// Also the prefix of the combo name and of the JSON keys read in saveData.
		return  "DeployScriptsPage" ;
	}

}
