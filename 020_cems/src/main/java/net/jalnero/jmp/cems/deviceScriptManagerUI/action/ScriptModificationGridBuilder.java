/*
 * Builds an editable grid of the scripts whose ids sit in the web cache under "Selected Script",
 * with a Script Type column edited through a fixed three-entry combo. The two-argument
 * constructUIModel creates the grid and links its schema under the container form's schema. It
 * then calls addDisplayScriptTable, which adds the collection schema from
 * createEventsCollectionRootSchema and builds the columns from it. loadData finds the store schema
 * node through getStoreUIModelDef, fetches each selected script through getScript, sets the chosen
 * type on it and serializes the result for the paging context.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

public class ScriptModificationGridBuilder  extends JxGridBuilderAction  implements Serializable {
	
	/**
	 * Looked up once when the class loads and shared by every instance; getScript reads scripts by
	 * id through it.
	 */
	private static ScriptRepository devImgrepository = (ScriptRepository)JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
	
	@Override
	public JxUIModel constructUIModel() {
		// The grid itself is built by the two-argument overload below.
		return null;
	}
	
	public JxUIModel constructUIModel(JxFormPanelUIModel containerUIMOdel, String uiDefVal) {
		
		JxEditorGridPanelUIModel gridUIModel = new JxEditorGridPanelUIModel(uiDefVal, "");
		gridUIModel.putNumberProperty("height",300);
		gridUIModel.putNumberProperty("width",650);
		// Linking the schemas places the grid's field paths under the container form's schema.
		gridUIModel.getUIModelDef().setParentAttr(containerUIMOdel.getUIModelDef());
		
		addDisplayScriptTable(gridUIModel);
		return gridUIModel;
	}
	
	
	private void addDisplayScriptTable(JxEditorGridPanelUIModel gridUIModel)  {
		gridUIModel.putBooleanProperty("checkBoxSelection", false);
		// The grid's own def is passed, never null here, so the collection node is added to it
		// directly; the getChild lookup on the next lines relies on that.
		createEventsCollectionRootSchema(gridUIModel.getUIModelDef());
		
		JxUIModelDef rootDataSchema = gridUIModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		// The grid's data requests come back to this action class, which answers them in loadData.
		gridUIModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));
		JxGridColumnConfig scriptNameColumn = new JxGridColumnConfig("Script Name", getSchemaPath(collectionNode, "ScriptName"));
		JxGridColumnConfig scriptTypeColumn = new JxGridColumnConfig("Script Type", getSchemaPath(collectionNode, "Type"));
		
		gridUIModel.putNumberProperty("pagingSize", 10);
		// MOID is also the key attribute of the collection node, so rows are identified by it.
		gridUIModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));
		gridUIModel.appendColumn(scriptNameColumn);
		gridUIModel.appendColumn(scriptTypeColumn);
		ArrayList<String> scriptTypeList = new ArrayList<String>();
		// Each entry holds two comma-separated parts, both the same script type name here.
		scriptTypeList.add("Op Script,Op Script");
		scriptTypeList.add("Event Script,Event Script");
		scriptTypeList.add("Commit Script,Commit Script");
		// The combo name is prefixed with the root name, giving
		// "ScriptTypeModification_renderer_combo".
		JxComboBoxUIModel  editAttr = new JxComboBoxUIModel(getUIModelDefRootName()+ "_renderer_combo", scriptTypeList, "", "text");
		editAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
		editAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
		editAttr.setEditable(false);
		editAttr.putStringProperty("copyNpasteResetText", "Please select");
		
		// The editor is passed as an Ext JS expression string that builds the combo from its JSON
		// on the client.
		scriptTypeColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + editAttr.toJSON() + ")");
		scriptTypeColumn.setAttribute("editable", "true");
	    
	    
	}

	/**
	 * With a null parentAttr a new root named "scriptInstances" is created; otherwise the nodes
	 * are added to parentAttr itself, which is then returned. The collection node is bound to
	 * ScriptMO, keyed by MOID and has ScriptName and Type children.
	 */
	public static JxUIModelDef createEventsCollectionRootSchema(JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if(parentAttr == null){
			objectDataDef = JxUIModelDef.createChild("scriptInstances", true, parentAttr);
		}
		// collection node holding one entry per script
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(ScriptMO.class);
		JxUIModelDef idDef = JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
		objectDataGridStarDef.setKeyAttr(idDef);
		
		JxUIModelDef.createChild("ScriptName", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Type", false, objectDataGridStarDef);
		
		return objectDataDef;

	}
	
	@Override
	protected String getUIModelDefRootName() {
		// This name is the combo prefix and also the key that getStoreUIModelDef reads from the
		// servlet-context map.
		return "ScriptTypeModification";
}

	@Override
	public String loadData() {
		
		JxActionRequest req = getRequest();
	    String subEventId = req.getEvent().getSubEventId();

		// With no subEventId there is no schema path to resolve, so an empty JSON object is
		// returned.
		if (subEventId == null || subEventId.length() == 0) {
			return "{}";
		}


		PagingContext ctx = getCursorContext(subEventId);
		List objectList = null;
		String scriptType = null;
		// May be null; setScriptType then uses "[Bulk Actions]".
		scriptType = (String)JxServlet.getCurrentJxWebCache().getAttribute("Script Type");
		objectList = fetchObjectList(ctx,scriptType);
		
		JxUIModelDef uiModelDef = getStoreUIModelDef(subEventId);
		return serializeData(ctx, uiModelDef, objectList);
	}

	/**
	 * Same steps as loadData(), but the request and type come from the caller rather than from the
	 * action and the web cache.
	 */
	public String loadData(JxActionRequest request, String selectedScriptType) {
		String subEventId = request.getEvent().getSubEventId();

		if (subEventId == null || subEventId.length() == 0) {
			return "{}";
		}

		PagingContext ctx = getCursorContext(subEventId);
		List objectList = fetchObjectList(ctx, selectedScriptType);

		JxUIModelDef uiModelDef = getStoreUIModelDef(subEventId);
		return serializeData(ctx, uiModelDef, objectList);
	}
	
	/**
	 * Reads the map stored in the servlet context under "UIModelDef", takes its
	 * "ScriptTypeModification" entry and descends by subEventId as a path; returns null when there
	 * is no servlet context.
	 */
	public JxUIModelDef getStoreUIModelDef(String subEventId){
	  ServletContext sctx = JxAbstractServlet.getCurrentServletConfig().getServletContext();
	  if(sctx == null) return null;
	  
	  Map<String,JxUIModelDef> hashMap = (Map<String,JxUIModelDef>) sctx.getAttribute("UIModelDef");
	  JxUIModelDef scriptModification = hashMap.get("ScriptTypeModification");

	  return scriptModification.getChildFromPath(subEventId);
  }
	
  protected List fetchObjectList(PagingContext ctx,String scriptType) {
	  // Each cached entry is turned into a string and handed to getScript, which expects it
	  // wrapped in one character on each side.
	  ArrayList selectedScriptList = (ArrayList) JxServlet.getCurrentJxWebCache().getAttribute("Selected Script");
	  List<ScriptMO> scriptList = new ArrayList<ScriptMO>();
	  for (Object obj : selectedScriptList) {
		String scriptId = String.valueOf(obj);
		ScriptMO script;
		try{
			script = getScript(ctx, scriptId);
			// A missing script is turned into an exception so the catch below prints it and skips
			// that id; the loop goes on with the other ids.
			if(script == null){
				throw new JMPException("Script is Not found for that ID");
			}
			setScriptType(script,scriptType);
			scriptList.add(script);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	  return scriptList;
  }
  
  /**
   * Unlike the overload above, the type is left unchanged, a null lookup result is still added,
   * and only NumberFormatException is caught, so other failures leave the method.
   */
  protected List fetchObjectList(PagingContext ctx) {
	  ArrayList selectedScriptList = (ArrayList) JxServlet.getCurrentJxWebCache().getAttribute("Selected Script");
	  List<ScriptMO> scriptList = new ArrayList<ScriptMO>();
	  for (Object obj : selectedScriptList) {
		String scriptId = String.valueOf(obj);
		ScriptMO script;
		try{
			script = getScript(ctx, scriptId);
			scriptList.add(script);
		}catch(NumberFormatException e){
			// ids that cannot be parsed are skipped
		}
	}
	  return scriptList;
  }

/**
 * Removes the first and last characters, e.g. "[Op Script]" becomes "Op Script"; a null type
 * becomes "[Bulk Actions]" first. Input shorter than two characters makes substring throw.
 */
private void setScriptType(ScriptMO script, String scriptType) {
	if(scriptType == null){
		scriptType ="[Bulk Actions]";
	}
	int length = scriptType.length();
	if(null != scriptType){
		// strip the surrounding brackets
		scriptType = scriptType.substring(1, length-1);
	}else{
		JxServlet.getCurrentJxWebCache().removeAttribute("Script Type");
	}
	String type = ScriptType.value(scriptType);
	// When the name maps to "TYPE_UNKNOWN" the script keeps its current type.
	if(!(type.equals("TYPE_UNKNOWN"))){
		script.setType(ScriptType.valueOf(type));
	}
}

	/**
	 * Strips one character from each end, e.g. "[42]" becomes "42", converts it with
	 * ACLUtilities.toId and queries the repository; fewer than two characters makes substring
	 * throw.
	 */
	public ScriptMO getScript(PagingContext ctx,String scriptId) {
		String moId = scriptId;
		// strip the surrounding brackets
		moId = moId.substring(1, moId.length()-1);
		return devImgrepository.getScriptByID(
				ACLUtilities.toId(moId));
	}

	/**
	 * Posted edits are not stored by this action.
	 */
	@Override
	public void saveData(String dataString) {
		
	}

	

}
