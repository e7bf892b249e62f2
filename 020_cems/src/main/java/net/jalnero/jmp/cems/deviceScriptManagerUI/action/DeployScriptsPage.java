/*
 * Builds the dialog that stages the scripts picked in a script grid onto devices, and turns its
 * submitted form into a scheduled staging job. checkCanConstructUI refuses to open the dialog with
 * an empty selection, constructUIModel assembles the panel, and loadData either answers tag and
 * filter lookups or fills the form for the selected scripts. loadData caches the raw selection
 * under "selectedScriptList", which getSelectedScripts then reads back to attach script objects
 * and their latest versions. flowSubmit reads the posted form, resolves target devices from a CSV
 * upload, tags, an advanced filter or the device grid, checks the start time and hands one
 * ScriptMgmtMO per script and device pair to the scheduler bean. Several keys in the current and
 * global web caches carry state between these requests, and cleanUp removes them.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityExistsException;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxCompositeFormBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxScheduleOnceUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptManagerUtils;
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
 * Composite form action whose panel binds to ScriptMgmtGUIMO; the same class serves UI
 * construction, data loading, partial reloads and the final submit.
 */
public class DeployScriptsPage extends JxCompositeFormBuilderAction {

	private static final Logger logger = Logger.getLogger(DeployScriptsPage.class);
	/**
	 * Web-cache key under which getSelectedScripts stores the map from script id to the version
	 * chosen for each selected script.
	 */
	public static final String DEPLOY_SELECTED_SCRIPT_VERSION_MAP_CACHE = "selectedScriptVersionMap";

    @Override
    protected JxUIModel constructUIModel() {
        // Passes no arguments and the "DeployScriptsPage" root name, so the full panel from
        // constructUIModel(String, String) is built.
        return this.constructUIModel(null, this.getUIModelDefRootName());
    }

    @Override
    protected String getUIModelDefRootName() {
        return "DeployScriptsPage";
    }

    /**
     * Returns the schema path of the named child of the given node.
     *
     * @return schema path of the child
     */
    protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
		JxUIModelDef child = parentNode.getChild(strChildId);
		return child.getSchemaPath();
	}

    /**
     *
     * This method is overridden to validate if the user has selected any records from the grid.
     */
	@Override
    protected void checkCanConstructUI() {
        // Test to see UI can be constructed
        String data = (String) getRequest().getEvent().getSource();

        // Target Data store
        ArrayList selectedDataList = convertToDataArray(data);
        // convertToDataArray never returns null, so in practice only an empty selection reaches
        // the exception below.
        if (selectedDataList != null && !selectedDataList.isEmpty()) {
            return;
        }
        // Nothing selected in the grid
        throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }

    /**
     *
     * {@inheritDoc}.
     */
	@Override
    protected ArrayList convertToDataArray(String data)
    {
        // Null input and strings of two characters or fewer, such as "[]", give an empty list.
        ArrayList dataArray = new ArrayList();
        if (data != null && data.length() > 2)
        {
            // Copying characters 1 to length-2 drops the first and last characters, the enclosing
            // brackets.
            char[] chars = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, chars, 0);
            data = String.valueOf(chars);
            // Tokens are not trimmed and keep their quotes: ["12","15"] yields "12" and "15" with
            // the quote characters still attached, which later code strips with substring(1,
            // length-1).
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
          }
        return dataArray;
    }

    @Override
    protected JxUIModel constructUIModel(String args, String uiDefName)
    {
    	// The same title is used both as the panel header and as its "title" property below.
    	String title = "Stage Scripts On Device(s)";
    	JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName,title);
    	// Binding to ScriptMgmtGUIMO lets flowSubmit rebuild the submitted form as that bean
    	// through createBean.
    	panelUIModel.putBindingProperty(ScriptMgmtGUIMO.class);
        // Indicates that this panel needs to be rendered as a Composite Form Panel
        panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
        panelUIModel.putStringProperty("align", "left");
        panelUIModel.putBooleanProperty("isHostContainer", true);
        panelUIModel.putStringProperty("showByWindowSize",  "true");
        panelUIModel.putStringProperty("showWindowTitle",  "true");
        panelUIModel.putBooleanProperty("autoScroll",  false);
        panelUIModel.putNumberProperty("labelWidth",  130);
        panelUIModel.putStringProperty("title",  title);
        panelUIModel.setSize(1050, 850);

        /*** Selected Scripts Grid ***/
        ScriptSelectionPage scriptSelectionPage = new ScriptSelectionPage();
        // The selected-scripts grid is built by ScriptSelectionPage against this panel and then
        // widened to match the other sections.
        JxUIModel selectedScriptsGrid = scriptSelectionPage.constructUIModel(panelUIModel, false);
        selectedScriptsGrid.putNumberProperty("width", 980);

        // Receives the comma-joined script MOIDs that loadData puts into the bean with setMOID.
        JxHiddenUIModel hidMoid = new JxHiddenUIModel("MOID");
		panelUIModel.addChild(hidMoid);

		JxHiddenUIModel hidSelectedScripts = new JxHiddenUIModel("SelectedScripts");
		panelUIModel.addChild(hidSelectedScripts);
        /*** Selected Scripts Grid ***/


        // Add Filters ---------------
        JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel(
                "ObjectSelectorWidgetCSV");
        // flowSubmit reads this widget's records under the same id: the first record may be the
        // marker "selectByCSV" or "selectByAdvancedFilter", otherwise all records are tag names.
        objectSelectionPanelUIModel.putStringProperty("xtype",
                "JxObjectSelectorNewWidgetCSV");
        objectSelectionPanelUIModel.putBooleanProperty("isViewInapplicableDevicesLink",true);
        objectSelectionPanelUIModel.putStringProperty("errMsg","Script is already staged on the device");
        objectSelectionPanelUIModel.putStringProperty("tooltipMsg","When enabled, all the managed device in down state for which the script is already staged would be listed.");
        objectSelectionPanelUIModel.putStringProperty("downloadUrl","/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");
		objectSelectionPanelUIModel.putBooleanProperty("showIncludeAllManagedDevices",true);
		objectSelectionPanelUIModel.putBooleanProperty("showAdvanceFilter",true);

		// Tag lookups and device counts both go back to this action; loadData answers the
		// "loadTags" and "loadFilters" sub-events.
		objectSelectionPanelUIModel.putStringProperty("tagProviderUrl", JxServlet.constructActionURL(this.getClass()));
        objectSelectionPanelUIModel.putBooleanProperty("skipLoadOnRender",  true);

		objectSelectionPanelUIModel.putStringProperty("deviceCountUrl", JxServlet.constructActionURL(this.getClass()));
		objectSelectionPanelUIModel.putStringProperty("imageNamePrefix","user_defined_");

		objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload",true);
		objectSelectionPanelUIModel.putBooleanProperty("hideLabel",true);
		// The CSV upload servlet URL carries the current browser id and this class name as query
		// parameters.
		objectSelectionPanelUIModel.putStringProperty("servletPath","/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId="+JxServlet.getCurrentBrowserID()+"&targetClass=net.jalnero.jmp.cems.deviceScriptManagerUI.action.DeployScriptsPage");
		objectSelectionPanelUIModel.putNumberProperty("width", 980);
		panelUIModel.addChild(objectSelectionPanelUIModel);
        // Add Filters ---------------

        // Selected devices grid
        DeployScriptsPageAction deviceGrid =  new DeployScriptsPageAction();
        JxUIModel jxUImodel =  deviceGrid.constructUIModel(panelUIModel);
        jxUImodel.putNumberProperty("height", 180);
        jxUImodel.putNumberProperty("width", 960);
        // Points the panel's own requests at this action.
        panelUIModel.putStringProperty("url",
                JxServlet.constructActionURL(DeployScriptsPage.class));

        // Checked by default; its value reaches every ScriptMgmtMO through bean.isScriptEnable()
        // in flowSubmit.
        JxCheckboxUIModel scriptEnable = new JxCheckboxUIModel(
                "ScriptEnable", "", Boolean.valueOf(true));
        scriptEnable.putStringProperty("boxLabel",
                "Enable Scripts on Devices");
        scriptEnable.putStringProperty("style",
                "margin-left: 10px");
        scriptEnable.putStringProperty("cls",
                "left-aligned-large-check-box");
        panelUIModel.addChild(scriptEnable);

        // Unchecked by default; when checked, flowSubmit drops the cached excluded device ids so
        // devices that already have the script are targeted again.
        JxCheckboxUIModel checkBox = new JxCheckboxUIModel(
                "AllDevices", "", Boolean.valueOf(false));
        checkBox.putStringProperty("boxLabel",
                "Show existing Staged Devices / Force Stage");
        checkBox.putStringProperty("style",
                "margin-left: 10px");
        checkBox.putStringProperty("cls",
                "left-aligned-large-check-box");
        panelUIModel.addChild(checkBox);

        // Link the checkbox to the device grid it refreshes
        checkBox.putStringProperty("associatedPath", jxUImodel.getUIModelDef().getSchemaPath());
        // Names the handler type that reacts to the checkbox change; loadPartialData reads the
        // checkbox state as the first data entry of that reload.
        checkBox.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");

		// flowSubmit reads the "StartTime" child of this section as epoch milliseconds and rejects
		// a time that is not in the future.
		JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel(
                "Schedule");
		scheduleDetails.putStringProperty("style",
                "margin-top:12px");
		scheduleDetails.putNumberProperty("width", 955);
        panelUIModel.addChild(scheduleDetails);

        // Button bar ---------------
        JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Stage", "");
		    // After a submit, the flow moves on to DeployJobLinkDialogAction.
		    submit.setNextStepURL(JxServlet.constructActionURL(DeployJobLinkDialogAction.class));
        submit.putStringProperty("cls","jx-blue-btn");
        submit.putBooleanProperty("closePreviousWindow",false);

        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.putStringProperty("cls","jxCancelBtn");
        cancel.putBooleanProperty("closePrevActiveWindow",false);

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(
                new JxButtonUIModel[] { submit, cancel });
        bbar.putNumberProperty("colspan", 2);
        // The button bar is attached as panel properties rather than as a child model.
        panelUIModel.putProperty(bbar.createButtonBarProps());
        // Button bar ---------------
		return panelUIModel;
    }


    /**
     * Adds a transient collection definition bound to ScriptParamsGUIMO under parentAttr, keyed by
     * MOID with ParamName, ParamDesc and ParamValue columns, and returns parentAttr itself, not
     * the new collection node.
     */
    public static JxUIModelDef createPersonCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, parentAttr);
        objectDataGridStarDef.putBindingProperty(ScriptParamsGUIMO.class);
        objectDataGridStarDef.setTransient(true);

        JxUIModelDef idDef = JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);
        // Key values are written with quotes in the serialized data.
        idDef.setQuotesNeededForData(true);

        JxUIModelDef.createChild("ParamName", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ParamDesc", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ParamValue", false, objectDataGridStarDef);
        return parentAttr;
    }

    @Override
    protected boolean isDynamicView(){
    	// Always reports a dynamic view.
    	return true;
    }

    @Override
    public String loadData() {

    	// Stays empty when a sub-event other than "loadTags" or "loadFilters" arrives.
    	String jsonData="";
    	try{
	    	String subEventId = getRequest().getEvent().getSubEventId();
	    	if((subEventId != null) && !("".equals(subEventId))){
	    		if(subEventId.equals("loadTags")){
		    		String filter = getRequest().getRequest().getParameter("query");
		    		// Both lookups take the "query" request parameter as the filter and return the
		    		// JSON built by ScriptManagerUtils.
		    		jsonData = ScriptManagerUtils.loadDeviceTags( jsonData, filter );
		    	} else if(subEventId.equals("loadFilters")){
	    			String filter = getRequest().getRequest().getParameter("query");
	    			jsonData = ScriptManagerUtils.loadAdvancedFilters(jsonData,filter);
	    		}
	    	}else{
	    		// A fresh bean with no schedule and no device associations, so the dialog opens
	    		// with an empty device grid.
	    		ScriptMgmtGUIMO scriptGuiMOMgmt = new ScriptMgmtGUIMO();
	    		scriptGuiMOMgmt.setSchedule(null);
	    		scriptGuiMOMgmt.setSelectedDeviceAssociations(new ArrayList());

	            String data = (String) getRequest().getEvent().getSource();

	            ArrayList selectedDataList = convertToDataArray(data);
	            //cache the selected script MOID strings for the submit methods
	            JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedScriptList", selectedDataList);

                // Remote lookup of the script repository used to resolve each selected id.
                ScriptRepository devImgrepository = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
	    		//each selected script MOID is quoted; strip the quotes before resolving the id
	    		Iterator iterSelectedScripts = selectedDataList.iterator();
				String displayScriptName = "";
                String completeMOID = "";
                while(iterSelectedScripts.hasNext()){
	    	 			String moIdOfScript = String.valueOf(iterSelectedScripts.next());
	    	 			moIdOfScript = moIdOfScript.substring(1, moIdOfScript.length()-1);
                        // Ids whose script is not found are skipped; for found ids 12 and 15 the
                        // result is completeMOID "12,15," with a trailing comma and one script
                        // name per line.
                        ScriptMO object = devImgrepository.getScriptByID(ACLUtilities.toId(moIdOfScript));
                        if(object!=null) {
                            displayScriptName += object.getScriptName() + "\n";
                            completeMOID += moIdOfScript + ",";
                        }
	    			}
	    		scriptGuiMOMgmt.setMOID(completeMOID);
                scriptGuiMOMgmt.setScriptName(displayScriptName);
                // Must run after the setAttribute above, because getSelectedScripts reads the list
                // from the same cache key.
                scriptGuiMOMgmt.setScriptsList(getSelectedScripts());
                JxUIModelDef uiModelDef = getUIModelDef();
                // Reflection copies the bean into a data store shaped by this page's model
                // definition, which is then serialized to JSON for the client.
                JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(scriptGuiMOMgmt, uiModelDef, null);
                jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
	    	}
    	}catch (Exception e) {
    		// Any failure, including a failed lookup, is logged by its toString only and answered
    		// with {success: 'false'}.
    		logger.error("Exception in loadData(): " + e.toString());
    		jsonData = "{success: 'false'}";
    	}
    	return jsonData;
	}

    @Override
    public void saveData(String dataString)
    {
    }

    @Override
    protected void cleanUp(String eventData)
    {
    	// Clear the cached selection state of this page
    	JxAbstractServlet.getCurrentJxWebCache().removeAttribute("STAGE_EXCLUDED_IDS_CACHE");
    	JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedScriptList");
    	JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectedCSVFileNameForJob");
    	JxAbstractServlet.getCurrentJxWebCache().removeAttribute("INCLUDE_ALL_MANAGED_DEVICES");
    	JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByTagDeviceId");
    }


    /**
     * Resolve the tag selected then retrieves the selected device list from DB based on ignore conn status
     * and stage exclude and excluded devices ids from grid for the selected tags resolved  
     * Creates Schedule object using time selected from grid arranges all parms from query
     * creates ScriptMgmtMO for each selected script and device and call scheduler bean
     * runDeployScriptsOnSelDevicesFromObjSelector() to execute the job, if job is null
     * it means job not queued properly. Display message for the queued job and log audit trails
     * 
     * @param dataString datastore
     * @return json
     */
    public String flowSubmit(String dataString)
    {
    	// Stays false unless the cache holds a value; ignoreConnStatus starts true and is switched
    	// to false on the tag path when this stays false.
    	Boolean includeAllManagedDevices = false;
    	Boolean ignoreConnStatus = true;
    	DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
    	String message = "";
        JxUIModelDef uiModelDef = getUIModelDef();
        // The posted JSON is parsed against this page's model definition; both the child stores
        // and the reflected bean come from it.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        Serializable includeAllManagedDevicesFromCache = JxAbstractServlet.getCurrentJxWebCache().getAttribute("INCLUDE_ALL_MANAGED_DEVICES");
        if (includeAllManagedDevicesFromCache != null){
        	includeAllManagedDevices = (Boolean)includeAllManagedDevicesFromCache;
        }
        ArrayList<Integer> excludedDeviceIds = null;
        boolean noDevicesResolved = false;
        //Retrieve selected parm from grid
        JxDataStore objSelectStore = store.getChild("ObjectSelectorWidgetCSV");
        List<String> tagNames = new ArrayList<String>();
        boolean selectByCSV = false;
        boolean isAdvancedFilter = false;
        ArrayList deployScriptMOlist = new ArrayList();
        // The bean carries the script list, the checkbox values and the grid's device associations
        // from the form.
        ScriptMgmtGUIMO bean = (ScriptMgmtGUIMO)new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(),store);
        boolean showAssociatedDevices = false;
        List<String> selectedTagNameList = null;
        String selectedCSVFileName = null;

        if(objSelectStore != null){

        	// Only the first record is checked for a selection-mode marker.
        	Iterator tagsIterator = objSelectStore.iterator();
        	if((tagsIterator != null) && tagsIterator.hasNext()){
        		JxDataStore child = (JxDataStore)tagsIterator.next();
        		if(child.getValue() != null && ((String)child.getValue()).equals("selectByCSV")){
        			selectByCSV = true;
        		}
        		else if(child.getValue() != null && ((String)child.getValue()).equals("selectByAdvancedFilter")){
        			// The record after the advanced filter marker holds the selected filter id
        			JxDataStore filterChild = (JxDataStore)tagsIterator.next();
        			if(filterChild.getValue()!= null){
	        			// A non-numeric filter id throws NumberFormatException, which is not
	        			// caught in this method.
	        			int filterId = Integer.parseInt((String)filterChild.getValue());
	        			bean.setSelectedFilter(filterId);
	        			isAdvancedFilter = true;
	        		}
                }
                // Otherwise every record is a selected tag name
                else{
                    // Restarts the iteration, so the first record, already read above, is
                    // collected as a tag too.
                    tagsIterator = objSelectStore.iterator();
                    while(tagsIterator.hasNext()){
                        child = (JxDataStore)tagsIterator.next();
                        tagNames.add((String)child.getValue());
                    }

                    int tagCount = tagNames.size();
                    // selectedTagNameList is created only when there is at least one tag;
                    // otherwise it stays null and each ScriptMgmtMO gets null as its tag list.
                    String tagNameList[] = new String[tagCount];
                    if(tagCount > 0){
                        selectedTagNameList = new ArrayList<String>();
                    }

                    for (int i = 0; i < tagCount; ++i) {
                        selectedTagNameList.add(tagNames.get(i));
                        tagNameList[i] = tagNames.get(i);
                    }

                    if (bean != null)
                    {
                    	showAssociatedDevices = bean.isAllDevices();
                    }
                    // Falls back to an empty list when nothing is cached or when "show existing
                    // staged devices" is checked, so no device is excluded in that case.
                    excludedDeviceIds = (ArrayList) JxAbstractServlet.getCurrentJxWebCache().getAttribute("STAGE_EXCLUDED_IDS_CACHE");
                    if(excludedDeviceIds == null || showAssociatedDevices)
                    {
                        excludedDeviceIds = new ArrayList<Integer>();
                    }

                    PagingContext ctx = new PagingContext();
                    //Filter the devices by the selected tag names
                    ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagNameList);
                    JmpPrincipal jmpPrincipal = (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal();
                    // Gives the paging query full-access scope for the current principal.
                    DomainSetting.updateApiContextForFullAccess(ctx, jmpPrincipal);

                    // With the default of false this makes the device query respect connection
                    // status; only a cached true keeps ignoreConnStatus at true.
                    if(!includeAllManagedDevices){
                    	ignoreConnStatus = false;
                    }

                    // This result only decides whether the tags resolved any device; the devices
                    // actually staged come from DeviceImageUIUtils.getDevicesSelectedByTag()
                    // below.
                    PagingResult<DeviceDO> pagingList = deviceManager.getAllDevicesExclude(ctx, excludedDeviceIds, ignoreConnStatus);

                    if(pagingList == null || pagingList.size() <=0){
                    	noDevicesResolved = true;
                    }
                }
            }
        }

        /*
         * Create schedule object from grid parm details
         */
        ScheduleTO schedule = new ScheduleTO();
        // Without a Schedule section or StartTime child, the schedule keeps no start time.
        JxDataStore parentDataStore = store.getChild("Schedule");
        JxDataStore schedStore ;
        if (parentDataStore != null) {
            schedStore = parentDataStore.getChild("StartTime");
            if (schedStore != null) {
                String dateTime = (String)schedStore.getValue();
                long currTime = System.currentTimeMillis();
                // The time must be strictly later than now: with now at 1000 ms, "1000" is
                // rejected and "1001" is accepted; a non-numeric value throws
                // NumberFormatException from Long.valueOf.
                if (dateTime != null && Long.valueOf(dateTime) > currTime) {
                    long scheduleAsLong = Long.valueOf(dateTime);
                    schedule.setStartTime(new Date(scheduleAsLong));
                } else {
                    ValidationExceptions valException = new ValidationExceptions();
                    message = CemsMessageCode.getMessage(CemsMessageCode.ERR_PAST_TIME_SCHEDULE);
                    valException.addFailure(message);
                    throw valException;
                }
            }
        }
        
        // jobid stays 0 unless a job is created, and every failure branch below reports this one
        // message code.
        int jobid = 0;
        int messageCode = CemsMessageCode.ERR_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR;
        
        ScriptMgmtScheduler imageDeployerBean = (ScriptMgmtScheduler)JxServiceLocator.doLookup("cems/ScriptMgmtSchedulerEJB/remote");
        
        // excludedDeviceIds is non-null only on the tag path, so only tag selection passes
        // excluded ids to the scheduler.
        if(!showAssociatedDevices && excludedDeviceIds !=null){
        	bean.setExcludedIds(excludedDeviceIds);
        }
         
        List deviceList = null;
        // get the selected device association 
        if(selectByCSV){
        	selectedCSVFileName = (String) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("selectedCSVFileNameForJob");
        	deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();
	    }
        else if(!tagNames.isEmpty()){
        	deviceList = DeviceImageUIUtils.getDevicesSelectedByTag();
	    }
        else{
	        	deviceList = bean.getSelectedDeviceAssociations();
	        }
        
        // Proceeds with a non-empty device list, with tags that resolved at least one device, or
        // with an advanced filter; tags that resolved nothing and no device list lead to the
        // NO_DEVICES_RESOLVED_BY_TAGS error below.
        if ((deviceList != null && !deviceList.isEmpty()) || (tagNames.size() !=0 && !noDevicesResolved)
        		|| isAdvancedFilter) {
            
            
            try 
            {
            		// Record the selected tags
            		if(tagNames.size() > 0){
            			bean.setSelectedTags(tagNames);
            		}
            		
            		// With an advanced filter no per-device objects are built; the scheduler gets
            		// an empty list and the filter id on the bean.
            		if (!isAdvancedFilter && bean.getScriptsList() != null)
                    {
        					// A count mismatch, such as 3 ids but 2 devices found, throws
        					// JMPException, which the generic catch below turns into the failure
        					// message.
        					List<DeviceDO> deviceObjList = deviceManager.getDeviceDataByDeviceIds(deviceList);
                            if(deviceList == null || deviceObjList == null || deviceObjList.size() != deviceList.size())
                            {
                                throw new JMPException("Some devices are deleted from Space. Please refresh the Grid from GUI.");
                            }
    	                	// Builds the cross product script by script: 2 scripts on 3 devices
    	                	// give 6 ScriptMgmtMO objects, all three devices for the first script
    	                	// before the second.
    	                	for (ScriptMO scriptMO : bean.getScriptsList())
    	                    {
	    	            		Iterator<DeviceDO> iterDeviceList = deviceObjList.iterator();
	    	            		while (iterDeviceList.hasNext())
	    	            		{
	    	                		ScriptMgmtMO deployMO = new ScriptMgmtMO();
	    	                		deployMO.setSelectedTagName(selectedTagNameList);
	    	                		deployMO.setSelectedCSVFileName(selectedCSVFileName);
	    	                		deployMO.setScriptId(scriptMO.getId());
	    	                		deployMO.setScriptMO(scriptMO);
	    	                		DeviceDO deviceObj = iterDeviceList.next();
	    	                		deployMO.setDeviceID(deviceObj.getId());
	    	                		deployMO.setDeviceMOObject(deviceObj);
	    	                		deployMO.setScriptEnable(bean.isScriptEnable());
	    	                		// The version list was set to the script's latest revision by
	    	                		// getSelectedScripts when loadData ran.
	    	                		deployMO.setScriptVersionSelected(scriptMO.getVersionList());
	    	                		deployScriptMOlist.add(deployMO);
	    	            		}
    	                    }
		              }	
            		
            		ScheduleContext sctx = new ScheduleContext();
            		sctx.setSchedule(schedule);
            		// The schedule context gets the same full-access scope as the device query.
            		DomainSetting.updateApiContextForFullAccess(sctx, (JmpPrincipal)JxServlet.getCurrentRequest().getUserPrincipal());
            		// A null job is reported as a creation failure.
            		JobInfoTO job = imageDeployerBean.runDeployScriptsOnSelDevicesFromObjSelector(deployScriptMOlist,bean,sctx);
                    if(job != null) {
                        jobid = job.getId();
                        
                        // Scheduled jobs keep temporary results for the grid
                        if(parentDataStore.getChild("StartTime") != null){
                        	imageDeployerBean.saveTemporaryJobResults(deployScriptMOlist, jobid, ScriptMgmtJobResultMO.ActionTypeEnum.Deploy_Script);
                        }
                        
                        logger.debug("job id is " + jobid);
                        if (jobid > 0) {
                            message = CemsMessageCode.getMessage(CemsMessageCode.MSG_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS);
                            // Yields "<success text>#<jobid>#Stage Script", for example
                            // "...#42#Stage Script" for job 42.
                            message += "#" + jobid + "#" + "Stage Script";
                        } // end if jobid not in error state
                    } // end if - else job cannot be created
                    else
                    {
                        logger.error("job creation failed");
                        message = CemsMessageCode.getMessage(messageCode);
                    }
            }catch ( EntityExistsException ex )
            {
                logger.error("Duplicate Unique Key");
                logger.error(ex.getMessage(),ex);
                message = CemsMessageCode.getMessage(messageCode);
            } // end try - catch
            catch ( Exception ex )
            {
                // If saveTemporaryJobResults throws after the job exists, jobid stays positive, so
                // the audit record below is still written while the message is the failure text.
                logger.error("Exception in DeployScriptsPage");
                logger.error(ex.getMessage(),ex);
                message = CemsMessageCode.getMessage(messageCode);
            } // end try - catch

            if(jobid > 0){
                // An audit record is written only for a positive job id, tagged with this class
                // name.
                final String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_DEPLOY);
                setAuditLogJobRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.DeployScriptsPage",jobid, description);     }
        // The message, success or failure, is returned under nextstepData for the next step of the
        // flow.
        return "{nextstepData: '" + message + "'}";
        } else {
        	/** Raise validation exception if no devices selected from the grid or using select by tag option*/

        	ValidationExceptions valException = new ValidationExceptions();
            // noDevicesResolved is set only on the tag path, so other empty selections get
            // NO_DEVICE_SELECTED_ERROR.
            if(noDevicesResolved){
                message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
            }else{
                message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
            }
        	valException.addFailure(message);
            throw valException;

        }

	}

	@Override
	protected JxUIModel constructPartialUIModel() throws JxException {

    // Returns no partial model; partial reloads are answered by loadPartialData.
    return null;
	}

	@Override
	protected String loadPartialData(JxUIModelDef uiModelDef) {
		// The request data of a partial reload, such as the one triggered by the AllDevices
		// checkbox.
		ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());

    	// The first entry holds the state of the "show associated devices" checkbox
    	Boolean showAssociatedDevices = Boolean.parseBoolean((String)selectedDataList.get(0));


    	// The checkbox state is kept in the cache under "showAssociatedDevices"; flowSubmit reads
    	// the same choice from the bean instead.
    	JxServlet.getCurrentJxWebCache().setAttribute("showAssociatedDevices", showAssociatedDevices);

    	// Return an empty device grid
    	return JxUtils.serializeGridDataToJSON(getUIModelDef().getChild("SelectedDeviceAssociations"), new ArrayList());
	}

    /**
     *
     * This method gets all the selected scripts from the script selection page.
     *
     * @return LIST<ScriptMO> representing scripts that were selected
     */
	private List<ScriptMO> getSelectedScripts()
    {
        // Reads the quoted MOID tokens that loadData cached for this selection; with nothing
        // cached the id list stays empty.
        ArrayList scriptList = (ArrayList) JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedScriptList");
		HashMap<Integer,String> selectedScriptVersionMap = new HashMap<Integer,String>();
		List<Integer> scriptIds = new ArrayList<Integer>();
        if(scriptList != null) {
        	for(Object object : scriptList) {
        		String tmp = (String)object;
        		// Strips the surrounding quote characters before converting to an id, as loadData
        		// does.
        		tmp = tmp.substring(1, tmp.length()-1);
        		scriptIds.add(ACLUtilities.toId(tmp));
        	}
        }
        List<ScriptMO> resultList = new ArrayList<ScriptMO>();
		List<ScriptMO> resultList1 = new ArrayList<ScriptMO>();
        try {
            // If the lookup throws, the error is logged and an empty list is returned, but the
            // empty version map is still cached.
            resultList = ScriptUIUtils.getAllScriptsByIds(scriptIds);
            for(ScriptMO mo : resultList) {
        		// Only scripts with a latest revision get a selected version and a map entry;
        		// scripts without one are still returned.
        		if(mo.getLastestRevision() != null) {
        			mo.setVersionList(mo.getLastestRevision());
        			selectedScriptVersionMap.put(mo.getId(),mo.getVersionList());
        		}
        		resultList1.add(mo);
        	}
        } catch(Exception e) {
        	logger.error("Error", e);
        }
		// Replaces any earlier map under this key on every call.
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(DeployScriptsPage.DEPLOY_SELECTED_SCRIPT_VERSION_MAP_CACHE, selectedScriptVersionMap);
        return resultList1;
	}

}
