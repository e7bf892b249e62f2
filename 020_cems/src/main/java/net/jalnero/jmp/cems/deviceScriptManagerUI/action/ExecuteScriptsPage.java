/*
 * Builds the "Execute Script On Device(s)" form for the script a user picked, fills it with that
 * script's data, and turns the submitted form into a scheduled script-execution job. The calls run
 * in order across requests: checkCanConstructUI validates the selection and records in isLocal
 * whether the script is local, constructUIModel then assembles the panel and reads that flag,
 * loadData fills the form, and flowSubmit resolves target devices, checks the schedule and builds
 * one ScriptMgmtMO per device for the scheduler. The steps share state through web-cache keys such
 * as "selectedScriptList", "ExecuteScriptMOID", "EXECUTE_INCLUDED_IDS_CACHE" and
 * "INCLUDE_ALL_MANAGED_DEVICES", which cleanUp removes. The selected ids arrive as one bracketed,
 * comma-separated string whose tokens carry one wrapping character on each side, which every
 * reader strips.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityExistsException;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.JxUIRefreshActionEvent;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxScheduleOnceUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.VersionMgmt;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ExecuteScriptGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptManagerUtils;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 *         Page action that builds the "Execute Script On Device(s)" form
 *         and submits the script execution job.
 */
public class ExecuteScriptsPage extends JxUIModelDefBuilderAction {

	private static final Logger logger = Logger.getLogger(ExecuteScriptsPage.class);
	/**
	 * Set by checkCanConstructUI from the first selected script and read by constructUIModel to
	 * disable the version combo; it defaults to false, so the combo stays enabled unless the check
	 * has run on this instance first.
	 */
	private boolean isLocal;
	
    protected boolean isLocal() {
		return isLocal;
	}

	protected void setLocal(boolean isLocalArg) {
		this.isLocal = isLocalArg;
	}

	/**
	 * Delegates with a null args value and the root name "ExecuteScriptsPage"; the two-argument
	 * overload never reads args.
	 */
	protected JxUIModel constructUIModel() {
        return constructUIModel(null, getUIModelDefRootName());
    }
    
    /**
     * This overridden methods gets the name of uiModelDef definition file name.
     */
    protected String getUIModelDefRootName() {
        return "ExecuteScriptsPage";
    }
    
    /**
     * Returns the schema path of a named child; the child lookup is dereferenced directly, so the
     * child must already exist in the schema or a NullPointerException follows.
     */
    protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }
    
    @Override
	protected void checkCanConstructUI() {
		// The event source is the selection as one string; for example "[\"12\",\"15\"]" becomes
		// the tokens "\"12\"" and "\"15\"" after convertToDataArray.
		String data = (String) getRequest().getEvent().getSource();
		ArrayList selectedDataList = this.convertToDataArray(data);
		// convertToDataArray never returns null, so in practice this fires for a null source or
		// one of two characters or fewer, such as "[]".
		if (selectedDataList == null || selectedDataList.isEmpty()) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		}
		String moId = String.valueOf(selectedDataList.get(0));
		// Drops the first and last character of the first token, so "\"12\"" becomes 12; only the
		// first selected script decides locality and association checks.
		moId = moId.substring(1, moId.length() - 1);
		
		ScriptMO scriptMO = ScriptUIUtils.getScript(ACLUtilities.toId(moId));
		this.setLocal(scriptMO.isLocal());
		
		// A non-local script may run only if at least one of its device associations has status
		// ENABLED; local scripts skip the lookup entirely.
		if(!this.isLocal()) {
			boolean canEnable = false;
			ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
			List<ScriptDeviceAssociationMO> mos = scriptDeviceAssociationMgr.getAllAssociationsForScript(ACLUtilities.toId(moId));
			if(mos != null && mos.size()>0) {
				for (ScriptDeviceAssociationMO mo : mos) {
					if (mo.getScriptStatus().equals(ScriptStatusEnum.ENABLED)) {
						canEnable = true;
						break;
					}
				}
			}
			// Also thrown when the script has no associations at all, since canEnable then stays
			// false.
			if (!canEnable) {
				throw new JxException(CemsMessageCode.NO_ASSOCIATION_FOUND_TO_EXECUTE_SCRIPT_ERROR);
			}
		}
	}
    
     /**
      * Cuts off the first and last character and splits the rest on commas with no trimming, so
      * "[a, b]" yields "a" and " b" with its leading space; a null input or one shorter than three
      * characters gives an empty list, and "[x]" gives the single token "x".
      */
     protected ArrayList convertToDataArray(String data) {
        String[] tokens;
        char[] strNew;
        ArrayList dataArray = new ArrayList();
        if ((data != null) && (data.length() > 2)) {
            strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
            tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }
    
          
    /**
     * Assembles the form bound to ExecuteScriptGUIMO: a hidden MOID, a title panel with name and
     * version, the scripts grid, the object selector, the device grid, the parameters grid and the
     * schedule, with the buttons attached as a panel property.
     */
    protected JxUIModel constructUIModel(String args, String uiDefName) {
    	String title = "Execute Script On Device(s)";
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName, title);
        panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
        panelUIModel.putBindingProperty(ExecuteScriptGUIMO.class);
        panelUIModel.putStringProperty("align", "left");        
        panelUIModel.putBooleanProperty("isHostContainer", true);
        panelUIModel.putStringProperty("showByWindowSize", "true");
        panelUIModel.putStringProperty("showWindowTitle", "true");
        panelUIModel.putBooleanProperty("autoScroll", false);
        panelUIModel.putStringProperty("title", title);
        panelUIModel.setSize(1000, 750);				
        // Both URLs point back to this action, so data loads reach loadData and refresh requests
        // reach buildUIRefreshModel.
        panelUIModel.putStringProperty("uiRefreshUrl", JxServlet.constructActionURL(ExecuteScriptsPage.class));
        panelUIModel.putStringProperty("url", JxServlet.constructActionURL(ExecuteScriptsPage.class));
        // Carries the script id that loadData sets with setMOID and flowSubmit later reads back
        // with bean.getMOID().
        JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");
		panelUIModel.addChild(hidVal);
		JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
		titlePanel.getUIModelDef().setDecoration(true);
		JxTextFieldUIModel dgName = new JxTextFieldUIModel("ScriptName","Script name");
	    dgName.putBooleanProperty("allowBlank", false);		
	    dgName.putNumberProperty("labelWidth", 15);
	    dgName.putStringProperty("labelStyle", "font-weight:bold;");
	    dgName.putStringProperty("cls", "jx-textbox-transparent-normal");
	    dgName.putBooleanProperty("readOnly", true);
	    dgName.putNumberProperty("width", 475);
		titlePanel.addChild(dgName);		
		// Version choices are fetched from VersionsLoadAction; loadData preselects the script's
		// latest revision.
		JxComboBoxUIModel versions = new JxComboBoxUIModel("ScriptLatestVersion", "Version","text","code");
	    versions.setHttpProxyUrl(JxServlet.constructActionURL(VersionsLoadAction.class));
	    // Depends on isLocal having been set by checkCanConstructUI; local scripts cannot switch
	    // versions.
	    if(this.isLocal()){
	    	versions.setDisabled(true);
	    }
	    versions.setEditable(false);
	    versions.putBooleanProperty("allowBlank", false);
	    versions.putStringProperty("labelStyle", "font-weight:bold;");
	    titlePanel.addChild(versions);
	    // Choosing a version makes the client refresh the grid with id 'ScriptsParamsGrid' through
	    // ExecuteScriptParamsUI using the sub-event 'selectScriptVersion', so parameters follow
	    // the chosen version.
	    versions.putProperty(JxUIModelProperty.createPluginsProperty("new Jx.JxRefreshGridPlugin({'refreshGrid':'"+JxServlet.constructActionURL(ExecuteScriptParamsUI.class)+"','subEventId':'selectScriptVersion','refreshGridID':'ScriptsParamsGrid'})",false));
		panelUIModel.addChild(titlePanel);
		
		// The scripts grid is built by ScriptSelectionPage against this panel; only its width is
		// adjusted here.
		JxUIModel selectedScriptsGrid = (new ScriptSelectionPage().constructUIModel(panelUIModel,true));
		selectedScriptsGrid.putNumberProperty("width", 980);
		
		// flowSubmit reads this widget's submitted data back under the same name
		// "ObjectSelectorWidgetCSV" to decide between CSV, tag and advanced-filter selection.
		JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel("ObjectSelectorWidgetCSV");
		objectSelectionPanelUIModel.putBooleanProperty("isViewInapplicableDevicesLink", true);
		objectSelectionPanelUIModel.putStringProperty("errMsg", "script not staged/script version mismatch/script disabled");
		objectSelectionPanelUIModel.putStringProperty("tooltipMsg", "When enabled, all the managed device in down state for which the script is not staged would be listed.");
		objectSelectionPanelUIModel.putStringProperty("downloadUrl", "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");		
		objectSelectionPanelUIModel.putBooleanProperty("showIncludeAllManagedDevices", true);
		objectSelectionPanelUIModel.putStringProperty("xtype", "JxObjectSelectorNewWidgetCSV");
		// Tag lookups go to this action, where loadData answers the "loadTags" and "loadFilters"
		// sub-events with the request's "query" parameter as filter.
		objectSelectionPanelUIModel.putStringProperty("tagProviderUrl", JxServlet.constructActionURL(this.getClass()));
		objectSelectionPanelUIModel.putStringProperty("deviceCountUrl", JxServlet.constructActionURL(this.getClass()));		
		objectSelectionPanelUIModel.putStringProperty("imageNamePrefix", "user_defined_");				
		objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload", true);
		objectSelectionPanelUIModel.putBooleanProperty("hideLabel", true);
		objectSelectionPanelUIModel.putBooleanProperty("showAdvanceFilter", true);
		// The upload servlet path carries the current browser id and this class name as
		// targetClass.
		objectSelectionPanelUIModel.putStringProperty("servletPath", "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId="+ JxServlet.getCurrentBrowserID() + "&targetClass=net.jalnero.jmp.cems.deviceScriptManagerUI.action.ExecuteScriptsPage");
		objectSelectionPanelUIModel.putNumberProperty("width", 980);
		panelUIModel.addChild(objectSelectionPanelUIModel);

     	// The device grid is built by ExecuteScriptsPageAction against this panel; its height and
     	// width are fixed here.
     	JxUIModel deviceGrid = (new ExecuteScriptsPageAction().constructUIModel(panelUIModel));
     	deviceGrid.putNumberProperty("height", 180);
     	deviceGrid.putNumberProperty("width", 980);
     	
     	// script parameters grid
     	JxUIModel scriptParameterGrid=(new ExecuteScriptParamsUI().constructUIModel(panelUIModel));
     	scriptParameterGrid.putNumberProperty("width", 980);
    	panelUIModel.addChild(scriptParameterGrid);
    	// schedule panel
    	JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel("Schedule");
    	scheduleDetails.putStringProperty("style", "margin-top:15px");
    	scheduleDetails.putNumberProperty("width", 975);
    	panelUIModel.addChild(scheduleDetails);
    	// Ties the version combo's select event to a refresh listener, passing through getData and
    	// getPath method properties.
    	panelUIModel.setAssociation(versions, "select", "refreshListener", "passthrough", new Object[] {new JxUIModelProperty[]{JxUIModelProperty.createStringProperty("method", "getData",null,false)},                                                                              new JxUIModelProperty[]{JxUIModelProperty.createStringProperty("method", "getPath",null,false)}});
    	// After submission the flow continues at DeployJobLinkDialogAction; flowSubmit's returned
    	// nextstepData carries the message with the job id.
    	JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Execute", "");
    	submit.setNextStepURL(JxServlet.constructActionURL(DeployJobLinkDialogAction.class));
    	submit.putStringProperty("cls", "jx-blue-btn");
    	submit.putBooleanProperty("closePreviousWindow", false);
    	JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
    	cancel.putStringProperty("cls", "jxCancelBtn");
    	// The button bar spans two columns and is attached as a property of the panel rather than
    	// as a child.
    	JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
    	bbar.putNumberProperty("colspan", 2);    	
    	panelUIModel.putProperty(bbar.createButtonBarProps());
        return panelUIModel;
    }
    
    /**
	 * This function creates the parameters grid
	 * @param containerUIModel the form panel that contains the grid
	 * @return parameters grid model
	 */
    public static JxUIModel createScriptParamGrid(JxFormPanelUIModel containerUIModel) 
    {
    	 
    	// The grid title is HTML text telling users to enter parameter values.
    	JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("ScriptParams", "<html><span style='font-size:14 px; font-weight:normal;color:black;'> &nbsp; <b>NOTE:</b>"
 				+ "&nbsp;To enter the value for parameters, click on Enter Parameter Value. The value for parameters may be required. </span></html>");
    
    	uiModel.putNumberProperty("height", 200);
		
    	// Passed unquoted so the client receives an object literal rather than a string.
    	uiModel.putUnquotedStringProperty("style", " {                marginTop:'20px', border:'1px solid #CCCCCC'            }");
		// The parent link is set before the record schema is created so the collection node hangs
		// under this grid's definition.
		uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
		createPersonCollectionRootSchema("ExecuteScriptsPage",
						uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef
						.getCollectionChildMarker());

		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(ExecuteScriptsPage.class));

		// The hidden id column uses the MOID key declared in createPersonCollectionRootSchema.
		uiModel.appendIDColumn(collectionNode.getChild("MOID")
						.getSchemaPath());
		JxGridColumnConfig paramNameColumnConfig = new JxGridColumnConfig(
						"Name",
						getSchemaPath(collectionNode,
										"ParamName"));
		// Each column shows a placeholder default; the editor script clears it on focus and
		// restores it on blur when the field is left empty.
		paramNameColumnConfig.setAttribute("defaultValue",
						"'Enter Parameter Name'");
		// Names and descriptions come from the script itself, so only the value column is left
		// editable.
		paramNameColumnConfig.setAttribute("editable",
						Boolean.toString(false));
		paramNameColumnConfig
						.setAttribute(
										"editor",
										"{xtype: 'jxtextfield',  allowBlank: false, listeners: {focus: function(obj) {if(obj.getValue()=='Enter Parameter Name') {obj.setValue(''); }},blur: function(obj) {if(obj.getValue()=='') { obj.setValue('Enter Parameter Name'); }}}}");
		paramNameColumnConfig.setAttribute("width", "100");
		uiModel.appendColumn(paramNameColumnConfig);

		JxGridColumnConfig paramDescColumnConfig = new JxGridColumnConfig(
						"Description",
						getSchemaPath(collectionNode,
										"ParamDesc"));
		paramDescColumnConfig.setAttribute("defaultValue",
						"'Enter Description'");
		paramDescColumnConfig.setAttribute("editable",
						Boolean.toString(false));
		paramDescColumnConfig
						.setAttribute(
										"editor",
										"{xtype: 'jxtextfield', allowBlank: false, listeners: {focus: function(obj) {if(obj.getValue()=='Enter Description') {obj.setValue(''); }},blur: function(obj) {if(obj.getValue()=='') { obj.setValue('Enter Description'); }}}}");
		paramDescColumnConfig.setAttribute("width", "100");
		uiModel.appendColumn(paramDescColumnConfig);

		JxGridColumnConfig paramVlueColumnConfig = new JxGridColumnConfig(
						"Value",
						getSchemaPath(collectionNode,
										"ParamValue"));
		paramVlueColumnConfig.setAttribute("defaultValue",
						"'Enter Parameter Value'");
		// Besides the placeholder handling, the value editor trims leading and trailing whitespace
		// on blur and shows a tooltip saying the field may be required.
		paramVlueColumnConfig
						.setAttribute(
										"editor",
										"{xtype: 'jxtextfield',allowBlank: false, listeners: {focus: function(obj) {if(obj.getValue()=='Enter Parameter Value') {obj.setValue(''); }},render: function(obj) {Ext.QuickTips.register({target:obj.getEl(),text:'This field may be required!'});},blur: function(obj) {if(obj.getValue().replace(/^\\s* | \\s*$/g,\"\")=='') { obj.setValue('Enter Parameter Value'); }else { obj.setValue(obj.getValue().replace(/^\\s* | \\s*$/g,\"\")); }}}}");
		paramVlueColumnConfig.setAttribute("width", "100");
		paramVlueColumnConfig.setAttribute("css",
						"'font-style:italic;'");
		uiModel.appendColumn(paramVlueColumnConfig);

    	
    	return uiModel;
    }
    
    /**
	 * This function creates the grid record schema with id, parameter name, description and value.
	 * @param strModelDefName model definition name
	 * @param parentAttr parent schema
	 * @return parent schema
	 */
       public static JxUIModelDef createPersonCollectionRootSchema(final String strModelDefName, final JxUIModelDef parentAttr) {
         // Adds the collection node for grid rows, bound to ScriptParamsGUIMO and marked
         // transient.
         JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, parentAttr);
         objectDataGridStarDef.putBindingProperty(ScriptParamsGUIMO.class);
         objectDataGridStarDef.setTransient(true);
         // The key to the grid store
         JxUIModelDef idDef = JxUIModelDef.createChild("MOID", false,
                 objectDataGridStarDef);
         // MOID is the row key, and its data is quoted when emitted.
         objectDataGridStarDef.setKeyAttr(idDef);
         idDef.setQuotesNeededForData(true);         
         // Each row has name, description and value fields; loadData fills them from the script's
         // argument list.
         JxUIModelDef.createChild("ParamName", false,objectDataGridStarDef);
         JxUIModelDef.createChild("ParamDesc", false,objectDataGridStarDef);
         JxUIModelDef.createChild("ParamValue", false,objectDataGridStarDef);         
         // Returns the parent rather than the new collection node, so callers keep working from
         // the root definition.
         return parentAttr;
     }
      /**
       * With a non-empty sub-event id, "loadTags" and "loadFilters" return tag or filter JSON
       * matching the "query" parameter and any other id returns an empty string; with none, the
       * form's data is built from the first selected script. Failures inside the try, including an
       * empty selection, yield "{success: 'false'}".
       */
      public String loadData() {
         
          String jsonData = "";
          // The lookup sits outside the try, so a failure here propagates instead of becoming the
          // false-success JSON.
          ScriptRepository devImgrepository = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
          try {           
              String subEventId = this.getRequest().getEvent().getSubEventId();
              if (subEventId != null && !"".equals(subEventId)) {

                  if (subEventId.equals("loadTags")) {
                      String filter = this.getRequest().getRequest().getParameter("query");
                      jsonData = ScriptManagerUtils.loadDeviceTags(jsonData, filter);
                  } else if (subEventId.equals("loadFilters")) {
                      String filter = this.getRequest().getRequest().getParameter("query");
                      jsonData = ScriptManagerUtils.loadAdvancedFilters(jsonData, filter);

                  } 
              }

              else {
                  // Starts from no schedule and empty device and parameter lists before the script
                  // data is filled in.
                  ExecuteScriptGUIMO scriptGuiMOMgmt = new ExecuteScriptGUIMO();
                  scriptGuiMOMgmt.setSchedule(null);
                  scriptGuiMOMgmt.setExecuteSelectedDevices(new ArrayList<String>());
                  scriptGuiMOMgmt.setScriptParams(new ArrayList<ScriptParamsGUIMO>());
                  String data = (String) this.getRequest().getEvent().getSource();                                  
                  // Parsed the same way as in checkCanConstructUI; the whole list is cached under
                  // "selectedScriptList" for getSelectedScripts and removed again in cleanUp.
                  ArrayList <String> selectedDataList = this.convertToDataArray(data);
          		  String moId = String.valueOf(selectedDataList.get(0));
                  JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedScriptList",selectedDataList);                
          		  moId = moId.substring(1, moId.length() - 1);
          		  scriptGuiMOMgmt.setMOID(moId);          	  
          		  List<ScriptParamsGUIMO> paramList = new ArrayList<ScriptParamsGUIMO>();
          		  ScriptParamsGUIMO param = null;
          		// Cached under "ExecuteScriptMOID" for later requests of this flow; cleanUp
          		// removes it.
          		JxAbstractServlet.getCurrentJxWebCache().setAttribute("ExecuteScriptMOID",moId);
          		  ScriptMO object =devImgrepository.getScriptByID(ACLUtilities.toId(moId));
                    String scriptName = null;
                     if (object != null) {                          
                  	    scriptName = object.getScriptName();
                  	    scriptGuiMOMgmt.setScriptName(object.getScriptName());
                  	    // The form starts on the latest revision, and the arguments are parsed
                  	    // from that revision's content.
                  	    scriptGuiMOMgmt.setScriptLatestVersion(object.getLastestRevision());
                  	    JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedFileName",object.getScriptName());
                  	    String scriptContent = this.getScriptContentByScriptVersion(object.getScriptName(),object.getLastestRevision());
                  	    Iterator<String> argumentsNameValueIterator = null;
                  	    // The argument source is picked by file extension: ".xsl" and ".slax" each
                  	    // have their own parser.
                  	    if(scriptName.endsWith(".xsl")){
                  	    	argumentsNameValueIterator = ScriptUIUtils.getXSLArguments(scriptContent).iterator();
                  	    }
                  	    if(scriptName.endsWith(".slax")){
                  	    	argumentsNameValueIterator = ScriptUIUtils.getSLAXArguments(scriptContent).iterator();
                  	    }
                  	    
                
	                    // Reads the cached selection, so it relies on "selectedScriptList" having
	                    // been set a few lines above.
	                    scriptGuiMOMgmt.setScriptsList(this.getSelectedScripts());
	                    
                  	      // Arguments come as alternating name and description, so [a, desc-a, b,
                  	      // desc-b] gives two rows; every value starts as the placeholder that the
                  	      // grid editor also uses.
                  	      while(argumentsNameValueIterator.hasNext()){
                  	    	param = new ScriptParamsGUIMO();
                  	    	param.setParamName(argumentsNameValueIterator.next());
                  	    	param.setParamDesc(argumentsNameValueIterator.next());
                  	    	param.setParamValue("Enter Parameter Value");
                  	    	paramList.add(param);
                  	      }                  	    
                           
                     }
      		      
                  
                  
                  JxUIModelDef uiModelDef = this.getUIModelDef();
                  // The schema is cached under "ScriptParam" before serializing.
                  JxAbstractServlet.getCurrentJxWebCache().setAttribute("ScriptParam",uiModelDef);
                  // The binder walks the bean against the schema and the externalizer writes that
                  // store as the JSON returned to the client.
                  JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(scriptGuiMOMgmt, uiModelDef, null);
                  JxDataStoreJSONExternalizer jextr = new JxDataStoreJSONExternalizer(uiModelDef);
                  jsonData = jextr.toString(dataStore);
              } 
              return jsonData;
          } catch (Exception e) {
          		logger.error("Exception in loadData(): ", e);
                  return "{success: 'false'}";
          }         
      }

      /**
       * Fetches the given revision of a file of kind "SCRIPT" from the version manager; a
       * JMPException is logged and null is returned.
       */
      public String getScriptContentByScriptVersion(String scriptName, String scriptVersion){
      	String scriptContent = null;
      	VersionMgmt versionMgr = ScriptUIUtils.getVersionManager();
      	ApiContext ctxApiContext = new ApiContext();
      	try {
			 scriptContent = versionMgr.getFileRevision(scriptName, "SCRIPT", scriptVersion, ctxApiContext);
		} catch (JMPException e) {
			logger.error("Exeception, while get the content by script version",e);
		}      	
      	return scriptContent;
      }

      public void saveData(String dataString) {
    	 
      }
      
      @Override   
      protected void cleanUp(String eventData){
          // Most keys are per-session; "selectedCSVFileNameForJob" and "selectByTagDeviceId" live
          // in the global cache and are removed there.
          JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedScriptList");  
          JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectedCSVFileNameForJob");
          JxAbstractServlet.getCurrentJxWebCache().removeAttribute("ExecuteScriptMOID");
          JxAbstractServlet.getCurrentJxWebCache().removeAttribute("EXECUTE_INCLUDED_IDS_CACHE");
          JxAbstractServlet.getCurrentJxWebCache().removeAttribute("INCLUDE_ALL_MANAGED_DEVICES");
          JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByTagDeviceId");
      }                      
     
     
      /**
       *Methods to handle the Flow Submit for Wizard
       */
      @SuppressWarnings("unchecked")
        public String flowSubmit(String dataString) {
    	Boolean includeAllManagedDevices = false;
      	Boolean getAllDevices = true;
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        String message = "";
        JxUIModelDef uiModelDef = this.getUIModelDef();
     	JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
     	ArrayList<Integer> idList=null ;
        boolean noDevicesResolved = false;
        List<String> selectedTagNameList =null;
        String selectedCSVFileName  = null;
		JxDataStore objSelectStore = store.getChild("ObjectSelectorWidgetCSV");
		List<String> tagNames = new ArrayList<String>();
		boolean selectByCSV = false;
		boolean isAdvancedFilter = false;
		// getAllDevices mirrors the cached include-all flag and is false when the key is absent.
		Serializable includeAllManagedDevicesFromCache = JxAbstractServlet.getCurrentJxWebCache().getAttribute("INCLUDE_ALL_MANAGED_DEVICES");
	    
	    if(includeAllManagedDevicesFromCache != null)
	      {
	    	includeAllManagedDevices = (Boolean)includeAllManagedDevicesFromCache;
	      	
	      }
	      
	     if(!includeAllManagedDevices)
	     {
	     	getAllDevices = false;
	     }

        // The bean holds every bound form field, including MOID, version, parameters and
        // explicitly selected devices.
        ExecuteScriptGUIMO bean = (ExecuteScriptGUIMO) new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
		// The first value in the selector chooses the mode: "selectByCSV", or
		// "selectByAdvancedFilter" with the next value holding the filter id, or otherwise every
		// value is taken as a tag name.
		if(objSelectStore!=null){
			Iterator tagsIterator = objSelectStore.iterator();
			if (tagsIterator != null && tagsIterator.hasNext()) {
				JxDataStore child = (JxDataStore) tagsIterator.next();
				if(child.getValue() != null && ((String)child.getValue()).equals("selectByCSV")){
					selectByCSV = true;		
				}
				else if(child.getValue() != null && ((String)child.getValue()).equals("selectByAdvancedFilter")){
					JxDataStore filterChild = (JxDataStore) tagsIterator.next();
					if(filterChild.getValue() != null){
						// The filter id must be a decimal string; parseInt throws
						// NumberFormatException on anything else, and nothing in this method
						// catches it.
						int filterId = Integer.parseInt((String)filterChild.getValue());
						bean.setSelectedFilter(filterId);
						isAdvancedFilter = true;
					}
				}else{
					tagsIterator = objSelectStore.iterator();
					while (tagsIterator.hasNext()) {
						child = (JxDataStore) tagsIterator.next();
						tagNames.add((String) child.getValue());												
					}
					//get the device id's for the above tag names
					
					int tagCount = tagNames.size();
					// Tag names are copied to an array for the MULTIPLE_TAGS paging filter and to
					// a list that is later stamped onto each ScriptMgmtMO.
					String tagNameList[] = new String[tagCount];
					if(tagCount>0){
						selectedTagNameList = new ArrayList<String>();
					}
					for (int i = 0; i < tagCount; i++) {
						selectedTagNameList.add(tagNames.get(i));
						tagNameList[i] = tagNames.get(i);
					}
					PagingContext ctx = new PagingContext();			
				    String multipleTagIds = "multipleTags";
					DomainSetting.updateApiContextForFullAccess(ctx, (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal());
					ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, multipleTagIds, tagNameList);
	 			    // The cached included ids and the include-all flag drive this lookup; a null
	 			    // or empty result marks that the tags resolved no devices.
	 			    idList = (ArrayList<Integer>) JxAbstractServlet.getCurrentJxWebCache().getAttribute("EXECUTE_INCLUDED_IDS_CACHE");
	 				PagingResult<DeviceDO> pagingList=deviceManager.getDevicesbyIdList(idList,getAllDevices,ctx);
					if((pagingList==null) || (pagingList.size()<=0)){
						noDevicesResolved = true;
					}
				}
			}
		}
        // StartTime is epoch milliseconds as a string and must be strictly later than now: with
        // now at 1000, "1000" is rejected and "1001" accepted. Without a Schedule or StartTime
        // child the schedule keeps no start time.
        ScheduleTO schedule = new ScheduleTO();
        JxDataStore parentDataStore = store.getChild("Schedule");
        if (parentDataStore != null) {
            JxDataStore schedStore = parentDataStore.getChild("StartTime");                  
            if (schedStore != null) {                
                String dateTime = (String) schedStore.getValue();
                long currTime = System.currentTimeMillis();
                if (dateTime == null || Long.valueOf(dateTime) <= currTime) {
                	ValidationExceptions valException = new ValidationExceptions();
                	message = CemsMessageCode.getMessage (CemsMessageCode.ERR_PAST_TIME_SCHEDULE);
                	valException.addFailure(message, new Object[]{});
        			throw valException;
                }
                // Long.valueOf throws NumberFormatException on a non-numeric value, which is not
                // caught here.
                long scheduleAsLong = Long.valueOf(dateTime);
                schedule.setStartTime(new Date(scheduleAsLong));
            }
           
        }

        // jobid stays 0 and the failure code stands unless a job is returned.
        int jobid = 0;
        int messageCode = CemsMessageCode.ERR_EXECUTE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR;
        ScriptMgmtScheduler imageDeployerBean = (ScriptMgmtScheduler) JxServiceLocator.doLookup("cems/ScriptMgmtSchedulerEJB/remote");
        List deviceList = null;

        // Device sources in priority order: the CSV upload, then devices selected by tag, then the
        // devices ticked in the grid.
        if(selectByCSV){
        	selectedCSVFileName = (String)JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute(
				"selectedCSVFileNameForJob");
        	deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();
        }
        else if(!(tagNames.isEmpty()))
        {
        	deviceList = DeviceImageUIUtils.getDevicesSelectedByTag();
        }
        else{
			deviceList = bean.getExecuteSelectedDevices();
		}
	  //this check is done along with (!tagNames.isEmpty() since for selected tag user need not to check the devices condition
        if ((deviceList == null || deviceList.isEmpty())&&(tagNames.size()==0 || noDevicesResolved)&&!isAdvancedFilter) {
            	ValidationExceptions valException = new ValidationExceptions();
            	if(noDevicesResolved){
            		message = CemsMessageCode.getMessage (CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
            	}else{
	            	message = CemsMessageCode.getMessage (CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
            	}
	          	valException.addFailure(message, new Object[]{});
	  			throw valException;
        }
        else {
            try {            	
                Collection<ScriptMgmtMO> deployImageMOlist = new ArrayList<ScriptMgmtMO>();
                // Tag-based jobs also carry the cached included ids and the tag names on the bean.
                if(tagNames.size()>0){
                	bean.setIncludedIds(idList);
                	bean.setSelectedTags(tagNames);
                	
				}
                // Rows whose name is still the "Enter Parameter Name" placeholder are dropped from
                // what is sent.
                ArrayList<ScriptParamsGUIMO> scriptParamsToSend = new ArrayList<ScriptParamsGUIMO>();
                if(bean.getScriptParams() != null  && bean.getScriptParams().size()>0){
                	for (ScriptParamsGUIMO paramsMO : bean.getScriptParams()) {
                		if(!paramsMO.getParamName().equals("Enter Parameter Name"))
                		scriptParamsToSend.add(paramsMO);
        				
        			}                	
                }
                
                ScriptMO scriptMO = null;
                ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
                ScriptDeviceAssociationMO scriptMOForMulti = new ScriptDeviceAssociationMO();
                	// Every ScriptMgmtMO gets the first script of the list, or an empty ScriptMO
                	// when there is no list; an empty list makes next() throw
                	// NoSuchElementException, which the catch below turns into the failure
                	// message.
                	if(bean.getScriptsList()!=null){   
                    	Iterator<ScriptMO> scriptIterator = bean.getScriptsList().iterator();
                        	scriptMO = scriptIterator.next();
                        }
                	else {
                		scriptMO = new ScriptMO();
                	}
                	
                	// With an advanced filter the MO list stays empty, and the bean carrying the
                	// filter id is passed to the scheduler.
                	if(!isAdvancedFilter){
                		List<DeviceDO> deviceObjList = deviceManager.getDeviceDataByDeviceIds(deviceList);
                		Iterator<DeviceDO> iterDeviceList = deviceObjList.iterator();
                		while(iterDeviceList.hasNext()) {
                			ScriptMgmtMO deployMO = new ScriptMgmtMO();
                			int scriptID = ACLUtilities.toId(bean.getMOID());
                			deployMO.setScriptMO(scriptMO);
                			deployMO.setScriptId(scriptID);                       
                			DeviceDO deviceObj = iterDeviceList.next();                       
                			deployMO.setDeviceID(deviceObj.getId());               
                			deployMO.setDeviceMOObject(deviceObj);
                			deployMO.setSelectedTagName(selectedTagNameList);
                			deployMO.setSelectedCSVFileName(selectedCSVFileName);
                			// Version defaults to "1.0" and is replaced by the bean's version when
                			// one was submitted.
                			deployMO.setScriptVersionSelected("1.0");
                			if(bean.getScriptLatestVersion()!=null){
                				deployMO.setScriptVersionSelected(bean.getScriptLatestVersion());
                			}
                			deployMO.setScriptParams(scriptParamsToSend);                			
                			deployImageMOlist.add(deployMO);
                		}
                	}
                	
                ScheduleContext sctx = new ScheduleContext();
                sctx.setSchedule(schedule);
                DomainSetting.updateApiContextForFullAccess(sctx, (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal());
                // The schedule context is given full access for the current principal before the
                // scheduler builds the job from the MO list and the bean.
                JobInfoTO job = imageDeployerBean.runExecuteScriptsOnSelDevicesFromObjSelector(deployImageMOlist, bean, sctx);
                if (job != null) {
                    jobid = job.getId();
                    // Temporary results are saved only for scheduled runs; local scripts with
                    // grouped execution that are not grouped by device use the local variant.
                    if (parentDataStore.getChild("StartTime") != null) {
            			int scriptId = ACLUtilities.toId(bean.getMOID());
                    	scriptMO = ScriptUIUtils.getScript(scriptId);
                    	if (scriptMO != null && scriptMO.isLocal() && scriptMO.getExecutionType() != null && scriptMO.getExecutionType().equals("GROUPEDEXECUTION") && !(scriptMO.isGroupByDevice())) {
                    		imageDeployerBean.saveTemporaryLocalScriptExecutionJobResults(deployImageMOlist, jobid, ScriptMgmtJobResultMO.ActionTypeEnum.Execute_Script);
                    	} else {
                    		imageDeployerBean.saveTemporaryJobResults(deployImageMOlist, jobid, ScriptMgmtJobResultMO.ActionTypeEnum.Execute_Script);
                    	}
        			}
                    logger.debug("job id is " + jobid);
                    // The success message has the form message#jobid#Execute Script, for example
                    // "...#42#Execute Script".
                    if (jobid > 0) {
                        message = CemsMessageCode.getMessage (CemsMessageCode.MSG_EXECUTE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS);
                        message = message + "#" + jobid + "#" + "Execute Script";  
                    }
                }
                else {
                    logger.error("job creation failed");
                    message = CemsMessageCode.getMessage (messageCode);
                }
                
            } catch (EntityExistsException ex) {
                 logger.error("Duplicate Unique Key");
                 logger.error(ex.getMessage(), ex);
                 message = CemsMessageCode.getMessage (messageCode);
            } catch (Exception ex) {
                logger.error("Exception in ExecuteScriptsPage");
                logger.error(ex.getMessage(), ex);
                message = CemsMessageCode.getMessage (messageCode);                
            }
            // The audit log records the job only when a positive job id was obtained.
            if(jobid > 0) {
            	String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_EXECUTE);
            	setAuditLogJobRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.ExecuteScriptsPage", jobid, description);
            }
            return "{nextstepData: '" + message + "'}";
        }
       
    }
      
    /**
     * Answers refresh requests by telling the client to reload the "ExecuteSelectedDevices" field
     * with a single empty value.
     */
    public void buildUIRefreshModel(String eventData) {
      JxUIModelDef modelDef = this.getUIModelDef();
      JxUIRefreshActionEvent.parseRefreshAction(eventData);
      JxUIModelDef itemDef1 = modelDef.getChild("ExecuteSelectedDevices");
      String[] values={""};
      this.setRefreshAction(itemDef1, "reloadData",values);
   }

	protected boolean isDynamicView() {
		return true;
	}
	
      /**
       * Strips the wrapping character from each cached token, loads the scripts, sets each one's
       * version list to its latest revision and caches an id-to-version map under
       * "selectedScriptVersionMap"; scripts without a latest revision are returned but left out of
       * the map.
       */
      private List<ScriptMO> getSelectedScripts() {
          ArrayList scriptCacheList = (ArrayList) JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedScriptList");
          HashMap<Integer, String> selectedScriptVersionMap = new HashMap<Integer, String>();
          List<Integer> scriptIds = new ArrayList();
          
          if (scriptCacheList != null) {
              for (Object object : scriptCacheList) {
                  String tmp = (String)object;
                  tmp=tmp.substring(1,tmp.length()-1);
                  scriptIds.add(ACLUtilities.toId(tmp));
              }
          }          
          List<ScriptMO> resultList = new ArrayList<ScriptMO>();
          List<ScriptMO> scriptList = new ArrayList<ScriptMO>();;
          try {
              resultList = ScriptUIUtils.getAllScriptsByIds(scriptIds);
              for (ScriptMO mo : resultList) {                  
                      if(mo.getLastestRevision()!=null){
                          mo.setVersionList(mo.getLastestRevision());
                          selectedScriptVersionMap.put(mo.getId(), mo.getVersionList());
                      }                           
                  scriptList.add(mo);
              }
          } catch (Exception e) {
              // On failure the error is logged and the scripts collected so far are returned,
              // while the version map is still cached.
              logger.error("Error", e);
          }
          JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedScriptVersionMap", selectedScriptVersionMap);
          return scriptList;
      }
    
 
	
}
