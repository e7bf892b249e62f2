/*
 * Builds the "Stage Script On Device(s)" form for one selected script, fills it with that script's
 * name and latest revision, and turns the submitted form into a script deployment job. The chosen
 * script's token passes through the session web cache. constructUIModel stores it under
 * "modifyScriptId", saveData reads it back and cleanUp removes it, so saveData depends on
 * constructUIModel having run earlier in the same session. loadData and saveData both reduce a
 * token to an id with findMOIDString, trim its outer characters and then fetch the script from the
 * repository. saveData takes target devices from tags, a CSV selection or grid picks, checks that
 * at least one is chosen, schedules the job and writes an audit record.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityExistsException;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxScheduleOnceUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptManagerUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

public class ModifyScriptUpgradeUIBuilder extends JxGridBuilderAction {

	private static final Logger	logger	= Logger.getLogger(ModifyScriptUpgradeUIBuilder.class);

	/**
	 * Passes a null request and the fixed root name, so the form and its UI model definition both
	 * use "ModifyScriptUpgradeUIBuilder".
	 */
	@SuppressWarnings("deprecation")
	protected JxUIModel constructUIModel() {
		return constructUIModel(null, getUIModelDefRootName());
	}

	protected String getUIModelDefRootName() {
		return "ModifyScriptUpgradeUIBuilder";
	}
	@Override
	@SuppressWarnings("rawtypes")
	protected ArrayList convertToDataArray(String data) {
		ArrayList dataArray = new ArrayList();
		if (data != null) {
			if (data.length() > 2) {
				char[] strNew = new char[data.length() - 2];
				data.getChars(1, data.length() - 1, strNew, 0);
				data = String.valueOf(strNew);
				String[] tokens = data.split(",");
				Collections.addAll(dataArray, tokens);
			}
		}
		return dataArray;
	}

	protected JxUIModel constructUIModel(String request, String uiDefName) {

		String selectedScriptList = null;
		// The event source must be a String; any other type throws ClassCastException here.
		selectedScriptList = (String)getRequest().getEvent().getSource();

		ArrayList scriptList = convertToDataArray(selectedScriptList);
		for (Object line : scriptList) {
			// Only tokens that contain the script entity class name are used. The substring begins
			// one character before the match, so a wrapping character such as a quote stays in
			// front; loadData and saveData strip it later with substring(1, length - 1).
			int firstIndex = ((String) line).indexOf("net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity");
			if (line != null && -1 != firstIndex) {
				line = ((String) line).substring(firstIndex - 1);

		    	ArrayList scriptsList = new ArrayList();
		    	scriptsList.add((String) line);
		    	// Each match replaces the cache entry with a one-element list. When several tokens
		    	// match, only the last one is kept for saveData.
		    	JxAbstractServlet.getCurrentJxWebCache().setAttribute("modifyScriptId", scriptsList);
			}
		}
		// The root form is bound to ScriptMgmtGUIMO. Field names below, such as ScriptName,
		// ScriptVersionSelectedString and MOID, are the bean properties that loadData fills.
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName, "Stage Script On Device(s)");
		panelUIModel.putBindingProperty(ScriptMgmtGUIMO.class);
		panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
		panelUIModel.putStringProperty("align", "left");
		panelUIModel.putBooleanProperty("isHostContainer", true);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		panelUIModel.putStringProperty("showWindowTitle", "true");
		panelUIModel.putBooleanProperty("autoScroll", false);
		panelUIModel.putNumberProperty("labelWidth", 130);
		panelUIModel.setSize(1000, 700);


		// Header area with two read-only fields that show the script name and the version supplied
		// by loadData.
		JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
		titlePanel.putNumberProperty("height", 90);
		titlePanel.getUIModelDef().setDecoration(true);

		JxTextFieldUIModel name = new JxTextFieldUIModel("ScriptName", "Scriptname");
		name.putStringProperty("align", "left");
		name.putStringProperty("labelAlign", "right");
		name.putStringProperty("cls", "disabledWhite");
		name.putBooleanProperty("readOnly", true);
		name.putStringProperty("labelStyle", "font-weight:bold;");
		name.putNumberProperty("labelWidth", 15);
		name.putStringProperty("cls","jx-textbox-transparent-normal");
		titlePanel.addChild(name);

		JxTextFieldUIModel lastestRevision = new JxTextFieldUIModel("ScriptVersionSelectedString", "Version");
		lastestRevision.putStringProperty("align", "left");
		lastestRevision.putStringProperty("labelAlign", "right");
		lastestRevision.putStringProperty("cls", "disabledWhite");
		lastestRevision.putBooleanProperty("readOnly", true);
		lastestRevision.putStringProperty("labelStyle", "font-weight:bold;");
		lastestRevision.putStringProperty("cls","jx-textbox-transparent-normal");
		titlePanel.addChild(lastestRevision);

		panelUIModel.addChild(titlePanel);

		// Holds the script id that loadData sets on the bean, so it goes back with the submitted
		// form.
		JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");
	    panelUIModel.addChild(hidVal);

		JxHiddenUIModel hidVal2 = new JxHiddenUIModel("SelectedScripts");
	    panelUIModel.addChild(hidVal2);

		JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel("ObjectSelectorWidget");
		objectSelectionPanelUIModel.putStringProperty("xtype", "JxObjectSelectorWidget");
		// Tag lookups and device counts are both requested from this same action; tag requests
		// reach loadData under the "loadTags" sub event.
		objectSelectionPanelUIModel.putStringProperty("tagProviderUrl", "/mainui/ctrl/deviceScriptManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceScriptManagerUI.action.ModifyScriptUpgradeUIBuilder");
        objectSelectionPanelUIModel.putStringProperty("deviceCountUrl", "/mainui/ctrl/deviceScriptManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceScriptManagerUI.action.ModifyScriptUpgradeUIBuilder");
        objectSelectionPanelUIModel.putStringProperty("width", "980");

		panelUIModel.addChild(objectSelectionPanelUIModel);

		// The device grid is built by ModifyScriptsPageAction against this panel and sized to
		// match the 980-wide selector above it.
		JxUIModel deviceGrid = new ModifyScriptsPageAction().constructUIModel(panelUIModel);
		deviceGrid.putNumberProperty("height", 360);
		deviceGrid.putNumberProperty("width", 980);
		
		// One-off schedule; saveData reads its StartTime child as milliseconds since the epoch.
		JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel("Schedule");
		scheduleDetails.putStringProperty("style", "margin-top:15px");
		panelUIModel.addChild(scheduleDetails);
		
		JxButtonUIModel ok = new JxButtonUIModel("submit", "OK", "");
		ok.putStringProperty("cls", "jx-blue-btn");
		
		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
		cancel.putStringProperty("cls", "jxCancelBtn");
		
		// The button bar is applied as properties of the panel rather than added as a child.
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { ok, cancel });
		bbar.putNumberProperty("colspan", 2);
		panelUIModel.putProperty(bbar.createButtonBarProps());
		return panelUIModel;
	}

	/**
	 * Clears the cached script token; after this, saveData finds no token and cannot resolve a
	 * script.
	 */
	protected void cleanUp(String eventData) {
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("modifyScriptId");
	}

    protected boolean isDynamicView() {
        return true;
    }

	/**
	 * Loads the form data of the selected script, or the device tags when the
	 * "loadTags" sub event is requested.
	 *
	 * @return the JSON data, or a failure object on error
	 */
	@Override
	public String loadData() {
		String jsonData = "";
		// The lookup happens before the try, so a lookup failure is not turned into the failure
		// object below.
		ScriptRepository devImgrepository = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");

		try {
			String subEventId = getRequest().getEvent().getSubEventId();
			// A missing or empty sub event means the first load of the form data.
			if ((subEventId == null) || ("".equals(subEventId))) {
				ScriptMgmtGUIMO scriptGuiMOMgmt = new ScriptMgmtGUIMO();
				scriptGuiMOMgmt.setSchedule(null);
				// No schedule and an empty association list, so the form opens with no device
				// chosen.
				scriptGuiMOMgmt.setSelectedDeviceAssociations(new ArrayList<ScriptDeviceAssociationMO>());
		        String data = (String) getRequest().getEvent().getSource();
				ArrayList selectedDataList = convertToDataArray(data);
				String moId = findMOIDString(selectedDataList);
			    // With no matching token, the error is logged and the substring call below throws;
			    // the catch then returns the failure object.
			    if(null == moId) {
			    	logger.error("Error occurs, moid is null in loadData func, will throw null exception!");
			    }
			    // Removes the wrapping characters, so a token shaped like "X" becomes X before
			    // ACLUtilities.toId converts it.
			    moId = moId.substring(1, moId.length() - 1);

				scriptGuiMOMgmt.setMOID(moId);
				ScriptMO object = devImgrepository.getScriptByID(ACLUtilities.toId(moId));
				scriptGuiMOMgmt.setScriptName(object.getScriptName());
				scriptGuiMOMgmt.setScriptVersionSelectedString(object.getLastestRevision());
				JxUIModelDef uiModelDef = getUIModelDef();
				// The binder copies the bean's properties onto the fields of the UI model
				// definition, and the externalizer writes that store as JSON.
				JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(
						scriptGuiMOMgmt, uiModelDef, null);
				jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
			} else if(subEventId.equals("loadTags")){
				// The "query" parameter narrows the tag list. Any other sub event leaves jsonData
				// as the empty string.
				String filter = getRequest().getRequest().getParameter("query");
				jsonData = ScriptManagerUtils.loadDeviceTags(jsonData, filter);
			}

		} catch (Exception e) {
			logger.error("Exception in loadData(): " + e.toString());
			// Any failure in either branch returns this literal failure object in place of form
			// data.
			jsonData = "{success: 'false'}";
		}
		return jsonData;
	}


    /**
     * The device grid starts empty; nothing is fetched for it here.
     */
    protected List<ScriptDeviceAssociationMO> fetchObjectList(PagingContext ctx){
    	return new ArrayList<ScriptDeviceAssociationMO>();
    }

	/**
	 * Ignores dataString and always returns {nextstepData: ''}.
	 */
	public String flowSubmit(String dataString) {

		String message = "";

		return "{nextstepData: '" + message + "'}";
	}

	@SuppressWarnings("unchecked")
	public void saveData(String dataString) {
		ArrayList<ScriptMgmtMO> deployImageMOlist = new ArrayList<ScriptMgmtMO>();
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
				.lookup("DeviceManagerEJB");
		String message = "";
		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef)
				.fromString(dataString);
		ArrayList<Integer> excludedDeviceIds = null;
		boolean noDevicesResolved = false;
		JxDataStore objSelectStore = store
				.getChild("ObjectSelectorWidget");
		List<String> tagNames = new ArrayList<String>();
		boolean selectByCSV = false;
        // The bean is built from the whole submitted store and later supplies the all-devices
        // flag, the device picks and the excluded ids.
        ScriptMgmtGUIMO bean = (ScriptMgmtGUIMO) new JxReflectionBasedDataStoreBinder()
                .createBean(getClass().getClassLoader(), store);

		boolean showAllDevices = false;
        List<String> selectedTagNameList = null;
        String selectedCSVFileName = null;

		if (objSelectStore != null) {

			Iterator tagsIterator = objSelectStore.iterator();
			if (tagsIterator != null) {

				// Only the first child decides the mode. The value "selectByCSV" takes devices
				// from the CSV selection, and then no tags are gathered.
				if (tagsIterator.hasNext()) {
					JxDataStore child = (JxDataStore) tagsIterator.next();
					if(child.getValue() != null && child.getValue().equals("selectByCSV"))
					{
						selectByCSV = true;
					}
					else{
						// The iterator is restarted so the first child, already read above, is
						// also counted as a tag.
						tagsIterator = objSelectStore.iterator();
						while (tagsIterator.hasNext()) {
							child = (JxDataStore) tagsIterator.next();
							tagNames.add((String) child.getValue());
						}
						int tagCount = tagNames.size();
						String[] tagNameList = new String[tagCount];

						// The list stays null when there are no tags; the per-device records built
						// later then carry a null tag list.
						if(tagCount > 0){
							selectedTagNameList = new ArrayList<String>();
						}
						for (int i = 0; i < tagCount; i++) {
							selectedTagNameList.add(tagNames.get(i));
							tagNameList[i] = tagNames.get(i);

						}



						// Ids excluded in the staging grid, kept in the session cache; when
						// absent, an empty list is used.
						excludedDeviceIds = (ArrayList) JxAbstractServlet
								.getCurrentJxWebCache().getAttribute(
										"STAGE_EXCLUDED_IDS_CACHE");

						if (excludedDeviceIds == null) {
							excludedDeviceIds = new ArrayList<Integer>();
						}

						PagingContext ctx = new PagingContext();
						ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS,
								"multipleTags", tagNameList);

						if (bean != null) {
							showAllDevices = bean.isAllDevices();
						}
						PagingResult<DeviceDO> pagingList = null;
						// With all devices chosen, the exclusions are ignored and an empty exclude
						// list is sent.
						if (showAllDevices) {
							List<Integer> excludeList = new ArrayList<Integer>();
							pagingList = deviceManager.getAllDevicesExclude(ctx, excludeList);
						} else {
							pagingList = deviceManager
									.getAllDevicesExclude(ctx, excludedDeviceIds);
						}
						// The result only decides the validation message; the resolved devices are
						// not passed on.
						if (pagingList == null || pagingList.size() <= 0) {
							noDevicesResolved = true;
						}
					}
				}
			}
		}

		// With no StartTime, the schedule keeps whatever start ScheduleTO has by default. A
		// non-numeric value throws NumberFormatException, and no catch covers it here.
		ScheduleTO schedule = new ScheduleTO();
		JxDataStore parentDataStore = store.getChild("Schedule");
		if (parentDataStore != null) {
			JxDataStore schedStore = parentDataStore.getChild("StartTime");
			if (schedStore != null) {
			String dateTime= (String) schedStore.getValue();
			if(dateTime != null){
				long scheduleAsLong = Long.valueOf( dateTime);
				schedule.setStartTime(new Date(scheduleAsLong));
			   }
			}
		}

		int jobid = 0;
		boolean jobCreateFailed = false;
		// The same failure code serves a null job and any exception in the try below.
		int messageCode = CemsMessageCode.ERR_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR;
		ScriptMgmtScheduler imageDeployerBean = (ScriptMgmtScheduler) JxServiceLocator
				.doLookup("cems/ScriptMgmtSchedulerEJB/remote");

		// excludedDeviceIds is non-null only after the tag branch ran, so exclusions are applied
		// only to tag selections without the all-devices flag.
		if ((!showAllDevices) && (excludedDeviceIds != null)) {
			bean.setExcludedIds(excludedDeviceIds);
		}

		List deviceList = null;
		if(selectByCSV){
			selectedCSVFileName = (String) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("selectedCSVFileNameForJob");
			deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();
		}
		else{
			deviceList = bean.getSelectedDeviceAssociations();
		}
		// Rejects the request when there are no devices and either no tags or tags that match
		// nothing. For example, two tags matching five devices pass with an empty device list,
		// while two tags matching none fail with NO_DEVICES_RESOLVED_BY_TAGS.
		if (((deviceList == null) || (deviceList.isEmpty()))
				&& ((tagNames.size() == 0) || (noDevicesResolved)) ) {
			ValidationExceptions valException = new ValidationExceptions();
			if (noDevicesResolved) {
				message = CemsMessageCode
						.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
			} else {
				message = CemsMessageCode
						.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
			}
			valException.addFailure(message, new Object[0]);
			throw valException;
		}

		// Reads the token stored by constructUIModel. This is outside the try, so a missing token
		// gets logged and the null error below goes to the caller.
		ArrayList scriptList = (ArrayList)JxAbstractServlet.getCurrentJxWebCache().getAttribute("modifyScriptId");
		String moId = findMOIDString(scriptList);
	    if(null == moId) {
	    	logger.error("Error occurs, moid is null in saveData func, will throw null exception!");
	    }
	    moId = moId.substring(1, moId.length() - 1);

	    ACLUtilities.toId(moId);
		ScriptRepository devImgrepository = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
		ScriptMO object = devImgrepository.getScriptByID(ACLUtilities.toId(moId));

		try {
			// With tags, the tags are handed to the bean and the per-device list sent to the
			// scheduler stays empty.
			if (tagNames.size() > 0) {
				bean.setSelectedTags(tagNames);

			} else {
				Iterator iterDeviceList = deviceList.iterator();
				while (iterDeviceList.hasNext()) {
					// Each entry's string form must parse as an integer device id; otherwise
					// NumberFormatException is caught below and treated as a failed job.
					String DeviceIdStr = String.valueOf(iterDeviceList.next());
					ScriptMgmtMO deployMO = new ScriptMgmtMO();
					deployMO.setSelectedTagName(selectedTagNameList);
					deployMO.setSelectedCSVFileName(selectedCSVFileName);
					deployMO.setScriptId(object.getId());
					deployMO.setScriptMO(object);
					deployMO.setDeviceID(Integer.valueOf(DeviceIdStr));
					deployMO.setScriptEnable(bean.isScriptEnable());
					// Uses the script's version list when it is set, and the latest revision
					// otherwise.
					deployMO.setScriptVersionSelected(object.getVersionList() != null ? object.getVersionList() : object.getLastestRevision());
					((List<ScriptMgmtMO>) deployImageMOlist).add(deployMO);
				}
			}
			ScheduleContext sctx = new ScheduleContext();
			sctx.setSchedule(schedule);
			JobInfoTO job = imageDeployerBean
					.runDeployScriptsOnSelDevicesFromObjSelector(deployImageMOlist, bean, sctx);
			if (job != null) {
				jobid = job.getId();
				//save the grid data for schedule jobs
				if (parentDataStore.getChild("StartTime") != null) {
					imageDeployerBean.saveTemporaryJobResults(deployImageMOlist, jobid, ScriptMgmtJobResultMO.ActionTypeEnum.Deploy_Script);
				}

				logger.debug("job id is " + jobid);
				if (jobid > 0) {
					message = CemsMessageCode
							.getMessage(CemsMessageCode.MSG_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS);
					// The message has the form "<success text>#<job id>#Stage Script", for example
					// "...#42#Stage Script".
					message = message + "#" + jobid + "#" + "Stage Script";
				}
			} else {
				logger.error("job creation failed");
				message = CemsMessageCode.getMessage(messageCode);
				jobCreateFailed = true;
			}
		} catch (EntityExistsException ex) {
			logger.error("Duplicate Unique Key");
			logger.error(ex.getMessage(), ex);
			message = CemsMessageCode.getMessage(messageCode);
			jobCreateFailed = true;
		} catch (Exception ex) {
			logger.error("Exception in DeployScriptsPage");
			logger.error(ex.getMessage(), ex);
			message = CemsMessageCode.getMessage(messageCode);
			jobCreateFailed = true;
		}
		String description = AuditLogMessageCode
				.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_DEPLOY);
		// The audit record is written whether or not the job was created; after a failure it
		// carries job id 0.
		setAuditLogJobRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.ModifyScriptUpgradeUIBuilder", jobid,
				description, deployImageMOlist);
		// The throw comes after the audit record, so failures are still logged there.
		if (jobCreateFailed) {
			ValidationExceptions valException = new ValidationExceptions();
			valException.addFailure(message, new Object[0]);
			throw valException;
		}

	}

	/**
	 * Returns the text of the first token that contains the script entity class name. The text
	 * runs from one character before the name up to the first comma, or to the end of the token. A
	 * null list or no match returns null.
	 */
	private String findMOIDString(ArrayList scriptList) {

		if(null == scriptList) {
			return null;
		}
		String moId = null;
		for(int i = 0; i < scriptList.size(); i++) {
			String line = (String) scriptList.get(i);
			int firstIndex = line.indexOf("net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity");
			if (line != null && -1 != firstIndex) {
				line = line.substring(firstIndex - 1);
				String[] array = line.split(",");
				moId = array[0];
				break;
			}
		}

		return moId;
	}
}
