/*
 * Builds and drives the dialog that removes selected scripts from devices: checkCanConstructUI
 * refuses an empty selection or scripts with no common device, constructUIModel lays out the form,
 * loadData fills it, and flowSubmit turns the submitted form into a removal job. Selected script
 * ids arrive as a bracketed, comma-separated event source string. loadData stores the parsed list
 * in the current web cache, where getSelectedScripts reads it back. flowSubmit resolves devices by
 * CSV upload, tags, an advanced filter or explicit selection, checks any start time, builds one
 * ScriptMgmtMO per script and device pair and hands them to the scheduler bean. cleanUp clears the
 * cache keys these steps use.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.persistence.EntityExistsException;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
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
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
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

import org.apache.log4j.Logger;

public class RemoveScriptsPage extends JxUIModelDefBuilderAction {

	private static final Logger logger = Logger.getLogger(RemoveScriptsPage.class);
	
	/**
	 * Delegates to the two-argument builder with null args and the root name from
	 * getUIModelDefRootName, so the form panel is named "RemoveScriptPage".
	 */
	@Override
	protected JxUIModel constructUIModel() {
		return constructUIModel(null, getUIModelDefRootName());
	}

	@Override
	protected String getUIModelDefRootName() {
		return "RemoveScriptPage";
	}

	/**
	 * Returns the schema path of the child definition with the given id under parentNode.
	 */
	protected static String getSchemaPath(JxUIModelDef parentNode,
			String strChildId) {
		return parentNode.getChild(strChildId).getSchemaPath();
	}
	
	/* Ensures scripts are selected and that they share at least one associated device */

	protected void checkCanConstructUI() {				
		// The event source holds the grid selection as one bracketed, comma-separated string, such
		// as ["7","9"]. convertToDataArray returns an empty list rather than null when the source
		// is null or two characters or shorter.
		String data = (String) getRequest().getEvent().getSource(); 
		ArrayList selectedDataList = convertToDataArray(data);
		
		if (selectedDataList == null || selectedDataList.isEmpty()) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		}
		
		ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr)JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
		
		List<Integer> deviceIdList = null;
		
		List<Integer> scriptIds = new ArrayList<Integer>(); // getting Ids for all selected scripts
		if (selectedDataList != null) {
			for (Object object : selectedDataList) {
				String tmp = (String) object;
				// Each token still has one wrapping character on each side, so a quoted token such
				// as "7" (quotes included) becomes 7 before it is passed to ACLUtilities.toId.
				tmp = tmp.substring(1, tmp.length() - 1);
				scriptIds.add(ACLUtilities.toId(tmp));			
			}		
		}
		
		// The ids returned for the selected scripts decide whether the dialog may open: a null or
		// empty list raises NO_ASSOCIATION_FOUND_TO_REMOVE_SCRIPT_ERROR.
		deviceIdList 	= scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptIds(scriptIds);
		
		if (null == deviceIdList || deviceIdList.size() == 0){
			throw new JxException(CemsMessageCode.NO_ASSOCIATION_FOUND_TO_REMOVE_SCRIPT_ERROR);
		}
	}	
	
	/**This method would return the MOIDs in the form of a ArrayList **/
	protected ArrayList convertToDataArray(String data) {
		ArrayList dataArray = new ArrayList();
		// Drops the first and last characters, which are the list brackets, and splits the rest on
		// commas. For example, "[a,b]" becomes "a,b" and yields the tokens "a" and "b". Tokens
		// keep any quotes, and callers strip those one character per side. Null input, or input
		// such as "[]", returns an empty list.
		if (data != null && data.length() > 2) {
			char strNew[] = new char[data.length() - 2];
			data.getChars(1, data.length() - 1, strNew, 0);
			//converting new char array to String object
			data = String.valueOf(strNew);
			String [] tokens = data.split(",");

			Collections.addAll(dataArray, tokens);
			
		}
		return  dataArray;
	}	

	/*This method will create the UIModel*/
	protected JxUIModel constructUIModel(String args, String uiDefName) {
		
		// The same title serves as the panel header and as the explicit "title" property.
		String title = "Remove Scripts On Device(s)";
		
		//creating a JxFormPanelUIModel for View Component ObjectWidget
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName,
				title);
		panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
		// The panel is bound to ScriptMgmtGUIMO, the bean that loadData fills and that flowSubmit
		// rebuilds from the submitted store. The child ids below, such as ScriptName,
		// ObjectSelectorWidgetCSV, ForceRemove and Schedule, are the keys those methods work with.
		panelUIModel.putBindingProperty(ScriptMgmtGUIMO.class);
		panelUIModel.putStringProperty("align", "left");
		panelUIModel.putBooleanProperty("isHostContainer", true);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		panelUIModel.putStringProperty("showWindowTitle", "true");
		panelUIModel.putBooleanProperty("autoScroll",false);
		panelUIModel.putNumberProperty("labelWidth", 130);
		panelUIModel.putStringProperty("title", title);
		panelUIModel.setSize(1050, 800);

		// Hidden MOID field. loadData sets the bean's MOID to the ids of the scripts it found,
		// each followed by a comma, e.g. "7,9,".
		JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");
		panelUIModel.addChild(hidVal);

		/* UI composition for title panel */
		JxFormPanelUIModel titlePanel    = new JxFormPanelUIModel("TitlePanel");
		titlePanel.getUIModelDef().setDecoration(true);


		// Read-only text area that lists the selected script names, one per line as loadData
		// builds them. The grow setting lets it expand up to growMax 90 as names are added.
		JxTextAreaUIModel dgName = new JxTextAreaUIModel("ScriptName",
		"Script name(s)");
		dgName.putStringProperty("align", "left");
		dgName.putStringProperty("labelAlign", "right");
		dgName.putStringProperty("labelStyle",
				"font-weight:bold;");
		dgName.putBooleanProperty("readOnly", true);
		dgName.putNumberProperty("width", 250);
		dgName.putNumberProperty("height", 20);
		dgName.putBooleanProperty("autoScroll",true);
		dgName.putBooleanProperty("grow",true);
		dgName.putNumberProperty("growMax",90);
		dgName.putStringProperty("cls", "x-form-file-wrap");
		dgName.putStringProperty("style", "background:transparent;background-color:transparent;color:black;border-color:transparent;");
		titlePanel.addChild(dgName);
		panelUIModel.addChild(titlePanel); // adding Title Panel

		
		// The script grid from ScriptSelectionPage is built with this panel as its parent. Only
		// its width is set here.
		JxUIModel selectedScriptsGrid = new ScriptSelectionPage().constructUIModel(panelUIModel,true);
		selectedScriptsGrid.putNumberProperty("width",1010);

		
		// Device selector widget. Its tag and device-count requests go to this action's URL, where
		// loadData answers the loadTags and loadFilters sub-events. The mode chosen in the widget
		// reaches flowSubmit as the first child of the ObjectSelectorWidgetCSV store.
		JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel("ObjectSelectorWidgetCSV");
		objectSelectionPanelUIModel.putStringProperty("xtype", "JxObjectSelectorNewWidgetCSV");
		objectSelectionPanelUIModel.putBooleanProperty("isViewInapplicableDevicesLink", true);
		objectSelectionPanelUIModel.putStringProperty("errMsg", "Script is not staged on the device");
		objectSelectionPanelUIModel.putStringProperty("tooltipMsg", "When enabled, all the managed device in down state for which the script is not staged would be listed.");
		objectSelectionPanelUIModel.putStringProperty("downloadUrl", "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");
		objectSelectionPanelUIModel.putBooleanProperty("showIncludeAllManagedDevices", true);
		objectSelectionPanelUIModel.putStringProperty("tagProviderUrl", JxServlet.constructActionURL(getClass()));
		objectSelectionPanelUIModel.putStringProperty("deviceCountUrl", JxServlet.constructActionURL(getClass()));
		objectSelectionPanelUIModel.putStringProperty("imageNamePrefix", "user_defined_");
		objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload", true);
		objectSelectionPanelUIModel.putBooleanProperty("hideLabel",true);

		// Lets the CSV panel of the object selector show advanced filter content.
		objectSelectionPanelUIModel.putBooleanProperty("showAdvanceFilter", true);
		
		// The CSV servlet URL carries the current browser id and this class name as the
		// targetClass query parameter.
		objectSelectionPanelUIModel.putStringProperty("servletPath", "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId=" + JxServlet.getCurrentBrowserID() + "&" + "targetClass="
															+ "net.jalnero.jmp.cems.deviceScriptManagerUI.action.RemoveScriptsPage");
		objectSelectionPanelUIModel.putNumberProperty("width", 980);

		
		panelUIModel.addChild(objectSelectionPanelUIModel);

		
		// The device grid comes from RemoveScriptsPageAction with this panel as its parent. Only
		// its size and margin are set here.
		JxUIModel deviceGrid = (new RemoveScriptsPageAction()).constructUIModel(panelUIModel);
		deviceGrid.putNumberProperty("height",360);
		deviceGrid.putNumberProperty("width",980);
		deviceGrid.putStringProperty("style","margin-bottom:15px");

		/**Create a force Remove check box **/
		JxCheckboxUIModel forceRemove = new JxCheckboxUIModel("ForceRemove","",false);
		forceRemove.putStringProperty("boxLabel","Force Remove");
		forceRemove.putStringProperty("style", "margin-left:19px");
		forceRemove.putStringProperty("cls","left-aligned-large-check-box");
		
		panelUIModel.addChild(forceRemove);
		
		JxLabelUIModel forceRemoveNote = new JxLabelUIModel("ForceRemoveNote","");	
		forceRemoveNote.putStringProperty("cls", "x-form-item-label");
		forceRemoveNote.putStringProperty("html", "Note: Device-Script association will be removed even if it is not able to remove script from device(s).<br><br>");
		forceRemoveNote.putStringProperty("msgTarget", "side");
		
		panelUIModel.addChild(forceRemoveNote);
		
		// On each check event of the checkbox, setVisible is applied to the note when the box's
		// getValue equals true, so the note follows the Force Remove state.
		forceRemoveNote.setAssociation(forceRemove, "check", "setVisible", "eq", new Object[] { new JxUIModelProperty[] {
				JxUIModelProperty.createStringProperty("method", "getValue", null, false) }, JxUIModel.createConditionValueProperty(true) });
		
		// Schedule widget. flowSubmit reads its StartTime child as epoch milliseconds and rejects
		// any time that is not in the future.
		final JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel("Schedule");
		scheduleDetails.putStringProperty("style", "margin-top:15px");
		scheduleDetails.putNumberProperty("width",980);
		panelUIModel.addChild(scheduleDetails);

		
		JxButtonUIModel submit =new JxButtonUIModel("flowsubmit", "Remove", "");
		submit.setNextStepURL(JxServlet.constructActionURL(DeployJobLinkDialogAction.class));
		
		submit.putStringProperty("cls", "jx-blue-btn");
		submit.putBooleanProperty("closePreviousWindow",false);
		JxButtonUIModel cancel =new JxButtonUIModel("cancel", "Cancel", "");

		cancel.putStringProperty("cls", "jxCancelBtn");
		// Remove and Cancel share one button bar spanning two columns. Its properties are placed
		// on the form panel itself rather than added as a child.
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
		bbar.putNumberProperty("colspan",2);
		panelUIModel.putProperty(bbar.createButtonBarProps());

		return panelUIModel;
	}

	/**
	 * Handles two kinds of request. The loadTags and loadFilters sub-events return tag or
	 * advanced-filter JSON matching the "query" parameter typed in the combo box. A request
	 * without a sub-event returns the initial form data for the selected scripts. Any exception is
	 * logged and answered with "{success: 'false'}" rather than thrown.
	 */
	public String loadData() {
		String jsonData = "";
		try {
			String subEventId = getRequest().getEvent().getSubEventId();
			// A null or empty sub-event id means the initial load. An unknown non-empty id leaves
			// jsonData as the empty string.
			if(subEventId!= null && !("".equals(subEventId))) {
				if (subEventId.equals("loadTags")) {
					String filter = getRequest().getRequest().getParameter("query"); //to get what is entered in combo box
					jsonData = ScriptManagerUtils.loadDeviceTags(jsonData,filter);
				} else if (subEventId.equals("loadFilters")) {
					String filter = getRequest().getRequest().getParameter("query");
					jsonData = ScriptManagerUtils.loadAdvancedFilters(jsonData,filter);
				}
			} else {
				ScriptMgmtGUIMO scriptGuiMOMgmt = new ScriptMgmtGUIMO();	
				// The bean starts with a null schedule and an empty explicit device list.
				scriptGuiMOMgmt.setSchedule(null);

				scriptGuiMOMgmt.setRemoveFromSelectedDevices(new ArrayList<>());
				
				String data = (String) getRequest().getEvent().getSource(); 
				ArrayList selectedDataList = convertToDataArray(data);				
				// The parsed selection must be cached before getSelectedScripts runs below,
				// because that method reads it back from the same web cache key. cleanUp removes
				// the key again.
				JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedScriptListForRemoveFromDevice",selectedDataList);
				
				// Each selected id is unwrapped as in checkCanConstructUI and then looked up.
				// Scripts for which the repository returns null are skipped, so they add neither a
				// name nor an id.
				ScriptRepository devImgrepository = (ScriptRepository)JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
				Iterator iterSelectedScripts = selectedDataList.iterator();
				String displayScriptName = "";
				String completeMOID="";
				ScriptMO object;
				while(iterSelectedScripts.hasNext()) {
					String moIdOfScript = String.valueOf((String)iterSelectedScripts.next());
					moIdOfScript= moIdOfScript.substring(1,moIdOfScript.length()-1);
					object = devImgrepository.getScriptByID(ACLUtilities.toId(moIdOfScript));
					if(object != null) {
						// Names are joined one per line and ids each get a trailing comma. For
						// example, scripts 7 and 9 give the MOID "7,9,".
						displayScriptName = displayScriptName+object.getScriptName()+"\n";
						completeMOID = completeMOID+ moIdOfScript +",";	
					}
				}

				scriptGuiMOMgmt.setMOID(completeMOID);
				scriptGuiMOMgmt.setScriptName(displayScriptName);
				scriptGuiMOMgmt.setScriptsList(getSelectedScripts());

				JxUIModelDef uiModelDef = getUIModelDef();

				// The bean is bound to the model definition by reflection and then serialised to
				// JSON for the client.
				JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(scriptGuiMOMgmt, uiModelDef, null);

				jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
			}
		}catch(Exception e) {
			logger.error("Exception in loadData(): "+e.toString());
			jsonData = "{success: 'false'}";
		}
		return jsonData;
	}

	/**
	 * Saving does nothing here; the removal job is created in flowSubmit.
	 */
	public void saveData(String dataString) {
	}
	
	/**
	 * Clears the cache keys used by this dialog. The CSV file name and tag device ids are removed
	 * from the global cache. The script selection, included ids and include-all flag are removed
	 * from the current cache.
	 */
	@Override
	protected void cleanUp(String eventData) {
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectedCSVFileNameForJob");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedScriptListForRemoveFromDevice");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("REMOVE_INCLUDED_IDS_CACHE");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("INCLUDE_ALL_MANAGED_DEVICES");	
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByTagDeviceId");
	}
	/**
	 * Turns the submitted form into a removal job and returns "{nextstepData: '<message>'}". It
	 * throws ValidationExceptions for a past or missing start time, or when no device can be
	 * resolved. The steps run in this order: decode the store and bean, pick the device selection
	 * mode, check the schedule, build the script and device work items, submit them to the
	 * scheduler, then write an audit record when a job id comes back.
	 */
	public String flowSubmit(String dataString) {
		Boolean includeAllManagedDevices = false;
		Boolean getAllDevices            = true;

		
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr)JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
		String message = "";
		JxUIModelDef uiModelDef = getUIModelDef();

		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
		
		// The include-all flag comes from the web cache and stays false when it is absent.
		Serializable includeAllManagedDevicesFromCache = JxAbstractServlet.getCurrentJxWebCache().getAttribute("INCLUDE_ALL_MANAGED_DEVICES");

		if (includeAllManagedDevicesFromCache != null){
			includeAllManagedDevices = (Boolean)includeAllManagedDevicesFromCache;
		}
		
		List<Integer> idList = null;

		List<String> selectedTagNameList = null;
		String selectedCSVFileName = null;
		boolean noDevicesResolved = false;

		JxDataStore tagStore = store.getChild("ObjectSelectorWidgetCSV");
		JxDataStore child = null;
		List<String> tagNames = new ArrayList<String>();
//				doing an object store binding to get the value
		boolean selectByCSV = false;
		int selectedFilter = 0;
		boolean isAdvancedFilter = false;
		// The whole submitted store is also bound into a ScriptMgmtGUIMO. That bean carries the
		// MOID, the script list, the explicit device list and the force remove flag to the later
		// steps.
		ScriptMgmtGUIMO bean = (ScriptMgmtGUIMO)(new JxReflectionBasedDataStoreBinder()).createBean(this.getClass().getClassLoader(), store);

		if(tagStore != null) {
			Iterator tagsIterator = tagStore.iterator();
			if (tagsIterator != null && tagsIterator.hasNext()) {
				// The selector's first child names the mode. "selectByCSV" selects CSV mode.
				// "selectByAdvancedFilter" reads the next child as the filter id, so "3" gives
				// selectedFilter 3. Any other value means every child is a tag name.
				child = (JxDataStore) tagsIterator.next();
				if (child.getValue() != null && ((String)child.getValue()).equals("selectByCSV"))
					selectByCSV = true;
				else if (child.getValue() != null && ((String)child.getValue()).equals("selectByAdvancedFilter")) {
					// Get Id of selected filter.
					child = (JxDataStore) tagsIterator.next();
					if (child.getValue() != null) {
						selectedFilter = Integer.parseInt((String)child.getValue());
						bean.setSelectedFilter(selectedFilter);
						isAdvancedFilter = true;
					}
				} else {
					// Tag mode restarts from the first child, so that child is collected as a tag
					// too.
					tagsIterator = tagStore.iterator();
					if(tagsIterator != null) {
						while(tagsIterator.hasNext()) {
							child = (JxDataStore)tagsIterator.next();
							tagNames.add((String)child.getValue());
						}
					}				
					int tagCount = tagNames.size();
					String[] tagNameList = new String[tagCount];
					if(tagCount > 0) 
						selectedTagNameList = new ArrayList<String>();							
					for(int i=0; i<tagCount; i++) {
						selectedTagNameList.add(tagNames.get(i));
						tagNameList[i] = tagNames.get(i);
					}
					// Devices for the tags are looked up with a full-access context and a
					// MULTIPLE_TAGS filter, together with the cached included ids. getAllDevices
					// becomes false only when the cached include-all flag is false. A null or
					// empty result sets noDevicesResolved, which later selects
					// NO_DEVICES_RESOLVED_BY_TAGS.
					PagingContext ctx = new PagingContext();
					DomainSetting.updateApiContextForFullAccess(ctx,(JmpPrincipal)JxServlet.getCurrentRequest().getUserPrincipal());
					ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagNameList);
					idList=(List)(JxAbstractServlet.getCurrentJxWebCache().getAttribute("REMOVE_INCLUDED_IDS_CACHE"));
					if(includeAllManagedDevices == false)	
						getAllDevices = false;
					PagingResult<DeviceDO> pagingList = deviceManager.getDevicesbyIdList(idList,getAllDevices,ctx);		
					if(pagingList != null && pagingList.size() > 0) {
					}
					else
						noDevicesResolved = true;
				}
			}
		}
 	
		//retrieving schedule information
		ScheduleTO schedule = new ScheduleTO();
		// Without a Schedule or StartTime child, the ScheduleTO has no start time. A given start
		// time must be strictly later than now: with now at 1000, "1000" is rejected and "1001" is
		// accepted. A null value is rejected as well.
		final JxDataStore parentDataStore = store.getChild("Schedule");
		if (parentDataStore != null) {
			final JxDataStore schedStore = parentDataStore.getChild("StartTime");
			if (schedStore != null) {
				String dateTime = (String)schedStore.getValue();
				long currTime = System.currentTimeMillis();
				if (dateTime == null || Long.valueOf(dateTime) <= currTime) {
					ValidationExceptions valException = new ValidationExceptions();
					message = CemsMessageCode
							.getMessage(CemsMessageCode.ERR_PAST_TIME_SCHEDULE);
					valException.addFailure(message);
					throw valException;
				} else {
					long scheduleAsLong = Long.valueOf(dateTime);
					schedule.setStartTime(new Date(scheduleAsLong));
				}
	
			}
		}

		int jobid = 0;

		// This failure message is preset and is used for a null job or any caught exception.
		int messageCode = CemsMessageCode.ERR_REMOVE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR;
		ScriptMgmtScheduler imageDeployerBean = (ScriptMgmtScheduler) 
												JxServiceLocator.doLookup("cems/ScriptMgmtSchedulerEJB/remote");
		
		
				
		List deviceList = null;
		//resolving the selected devices from the webcache or the bean
		if(selectByCSV) {
			selectedCSVFileName = (String)(JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("selectedCSVFileNameForJob"));
			deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();
		} else if(!(tagNames.isEmpty()))
				deviceList = DeviceImageUIUtils.getDevicesSelectedByTag();
			else
				deviceList = bean.getRemoveFromSelectedDevices();
		
		// Continues when explicit devices exist, when tags resolved at least one device, or in
		// advanced filter mode, where no devices are listed here.
		if ((deviceList != null && !deviceList.isEmpty()) || (tagNames.size() != 0 && ! noDevicesResolved) || isAdvancedFilter)
		{
			try {
				Collection<ScriptMgmtMO> deployImageMOlist = new ArrayList<ScriptMgmtMO>();
				// In tag mode the bean also carries the included ids and tag names to the
				// scheduler.
				if(tagNames.size() > 0) {
					//bind again:
					bean.setIncludedIds(idList);
					bean.setSelectedTags(tagNames);
				}
				// Filter related changes
				if (isAdvancedFilter) {
					// Don't do anything.
				} else {
					// commma seperated id string.
					StringTokenizer st = new StringTokenizer(bean.getMOID(),",");
					// Work items form a cross product, one ScriptMgmtMO per script and device, so
					// 2 scripts and 3 devices give 6 items. Association data for all pairs is
					// fetched once, keyed by script id.
					List<DeviceDO> deviceObjList = deviceManager.getDeviceDataByDeviceIds(deviceList);//setting the list of Devices
					List<Integer> scriptList = new ArrayList<Integer>();
					Map<Integer,ArrayList<ScriptDeviceAssociationMO>> scriptDeviceAssociation = null;
					Iterator<DeviceDO> iterDeviceList;
					
					//lookup
					for(ScriptMO script : bean.getScriptsList()) {
						scriptList.add(script.getId());
					}
	
					scriptDeviceAssociation = scriptDeviceAssociationMgr.getScriptsAssoicationByDeviceIdsOptimized(deviceList, scriptList);
						for(ScriptMO scriptMO : bean.getScriptsList())
						{
							iterDeviceList = deviceObjList.iterator();
							while(iterDeviceList.hasNext()) { //To iterate over devices
								ArrayList<ScriptDeviceAssociationMO> scriptDeviceAssociationMOList = new ArrayList<ScriptDeviceAssociationMO>();
								ScriptDeviceAssociationMO scriptDeviceAssociationMO =  new ScriptDeviceAssociationMO();
								ScriptMgmtMO deployMO = new ScriptMgmtMO();
								deployMO.setSelectedTagName(selectedTagNameList);
								deployMO.setSelectedCSVFileName(selectedCSVFileName);
								deployMO.setScriptMO(scriptMO);
								deployMO.setScriptId(scriptMO.getId());
	
								DeviceDO deviceObj = iterDeviceList.next();
								deployMO.setDeviceID(deviceObj.getId());
								deployMO.setDeviceMOObject(deviceObj);
								// The version defaults to "1.0" and is replaced by the deployed
								// version of the first association whose device id matches this
								// device.
								deployMO.setScriptVersionSelected("1.0");
								
								scriptDeviceAssociationMOList = scriptDeviceAssociation.get(scriptMO.getId());
	
								if(scriptDeviceAssociationMOList != null){
									for (Iterator<ScriptDeviceAssociationMO> scriptAssociationMO = scriptDeviceAssociationMOList
											.iterator(); scriptAssociationMO.hasNext();)
									{
										scriptDeviceAssociationMO = (scriptAssociationMO
												.next());									
										if (scriptDeviceAssociationMO.getDeviceId() == deviceObj.getId().intValue())
										{
											deployMO.setScriptVersionSelected(scriptDeviceAssociationMO.getDeployedVersion());										
																					
											break;
										}
									}
								}
								deployImageMOlist.add(deployMO);			
							}//device
						}//script
				}
				// The schedule context carries the checked schedule and the full-access settings
				// for the current principal.
				ScheduleContext sctx = new ScheduleContext();
				sctx.setSchedule(schedule);
				DomainSetting.updateApiContextForFullAccess(sctx, 
						(JmpPrincipal)JxServlet.getCurrentRequest().getUserPrincipal());
				// In advanced filter mode deployImageMOlist stays empty, and the scheduler
				// receives the selected filter through the bean.
				JobInfoTO job = imageDeployerBean.runRemoveScriptsOnSelDevicesFromObjSelector(deployImageMOlist,bean,sctx);
				if(job!= null){
						// A job id above zero produces the success message followed by "#id#Remove
						// Scripts", so job 42 appends "#42#Remove Scripts". Temporary results are
						// saved only when the Schedule store has a StartTime child.
						jobid = job.getId();
						// saving data in temporary table.
						if (null != parentDataStore.getChild("StartTime"))
							imageDeployerBean.saveTemporaryJobResults(deployImageMOlist, jobid, ScriptMgmtJobResultMO.ActionTypeEnum.Remove_Script);
						
						logger.debug("job id is "+jobid);
						if(jobid > 0)
						{
										
							message = CemsMessageCode.getMessage(CemsMessageCode.MSG_REMOVE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS);
							message = message + "#" + jobid+"#"+"Remove Scripts";
							
						}
					}
					else
					{
						logger.error("job creation failed");
							message = CemsMessageCode.getMessage(messageCode);
					}
			}
			catch(EntityExistsException ex) {
				// A duplicate key, or any other failure, is logged and answered with the preset
				// failure message rather than rethrown.
				logger.error("Duplicate Unique Key");
				logger.error(ex.getMessage(), ex);
				message = CemsMessageCode.getMessage(messageCode);
			}catch(Exception ex){
				logger.error("Exception in RemoveScriptsPage");
				logger.error(ex.getMessage(), ex);
				message = CemsMessageCode.getMessage(messageCode);
			}
			// An audit record is written only for a created job. Force remove swaps in a
			// description stating that only the association was removed.
			if (jobid > 0) {
				String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_REMOVE);
				if(null != bean && bean.isForceRemove()){
					description = "Script-device association removed from space. Script may need to be removed from device manually.";
				}
				setAuditLogJobRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.RemoveScriptsPage", jobid,
						description);
			}
			return  "{nextstepData: '"+message+"'}";
		} else {
			// No devices to act on: the message reports tags that resolved no device if that was
			// the case, and otherwise that no device was selected.
			ValidationExceptions valException = new ValidationExceptions();
			if (noDevicesResolved) {
				message = CemsMessageCode
				.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
			} else {
				message = CemsMessageCode
				.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
			}
			valException.addFailure(message);
			throw valException;
		}
	}
	/*
	 * Method to get list of scripts to be removed from devices
	 */
	private Collection<ScriptMO> getSelectedScripts(){
		// Reads the selection cached by loadData. When the cache entry is absent, no ids are
		// collected and the lookup receives an empty list.
		ArrayList scriptList = (ArrayList)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedScriptListForRemoveFromDevice");
		List<Integer> scriptIds = new ArrayList<Integer>(); // getting Ids for all selected scripts
		if (scriptList != null) {
			for (Object object : scriptList) {
				String tmp = (String) object;
				tmp = tmp.substring(1, tmp.length() - 1);
				scriptIds.add(ACLUtilities.toId(tmp));
			}
		}
		List<ScriptMO> resultList = new ArrayList<ScriptMO>();
		List<ScriptMO> versionedList = new ArrayList<ScriptMO>();
		resultList = ScriptUIUtils.getAllScriptsByIds(scriptIds);
		for(ScriptMO mo:resultList){
			// Scripts with a latest revision get it as their version list. Scripts without one are
			// still returned unchanged.
			if(mo.getLastestRevision() != null){
				mo.setVersionList(mo.getLastestRevision());

			}
			versionedList.add(mo);
		}
		return versionedList;
	}
	   @Override
	    protected boolean isDynamicView() {
	        return true;
	    }
}
