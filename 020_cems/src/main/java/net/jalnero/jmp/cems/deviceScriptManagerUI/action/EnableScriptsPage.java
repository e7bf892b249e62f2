/*
 * Runs the dialog for enabling one or more selected scripts on devices, from checking the
 * selection to submitting the enable job. checkCanConstructUI rejects the request unless the
 * chosen scripts share at least one associated device that is not already enabled.
 * constructUIModel lays out the form, and loadData fills it with the script names and their
 * comma-joined MOIDs. flowSubmit reads the posted form back, resolves target devices by tags, CSV
 * or grid selection, and asks the scheduler for a job. Calls share the web-cache keys
 * "selectedScriptListForEnable", "ENABLE_INCLUDED_IDS_CACHE" and the global
 * "selectedCSVFileNameForJob", all of which cleanUp removes.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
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
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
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
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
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

public class EnableScriptsPage extends JxUIModelDefBuilderAction {
	private static final Logger logger = Logger
			.getLogger(EnableScriptsPage.class);

	/**
	 * Builds the default dialog with no arguments, using the root definition name returned by
	 * getUIModelDefRootName.
	 */
	protected JxUIModel constructUIModel() {
		return constructUIModel(null, getUIModelDefRootName());
	}

	protected String getUIModelDefRootName() {
		return "EnableScriptPage";
	}

	/**
	 * Resolves the schema path of the named child under the given definition node.
	 */
	protected static String getSchemaPath(JxUIModelDef parentNode,
			String strChildId) {
		return parentNode.getChild(strChildId).getSchemaPath();
	}

	/**
	 * Checks if there is common devices associated with all the selected
	 * scripts. if no common devices are associated then a popup with error
	 * message will be shown to user
	 * 
	 */
	protected void checkCanConstructUI() {
		// The event source is the whole selection as one string with a leading and trailing
		// bracket character and comma-separated entries, each still wrapped in one character at
		// each end.
		String data = (String) getRequest().getEvent().getSource();
		ArrayList selectedDataList = convertToDataArray(data);
		if ((selectedDataList == null) || (selectedDataList.isEmpty())) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		}
		ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator
				.lookup("ScriptDeviceAssociationManagerEJB");
		List<Integer> deviceIdList = null;
		List<Integer> scriptIds = new ArrayList<Integer>();
		if (selectedDataList != null) {
			for (Object object : selectedDataList) {

				String tmp = (String) object;
				// Drops the wrapping characters before the ID conversion; for a source of
				// ['a','b'] the tokens are 'a' and 'b', which become a and b here.
				tmp = tmp.substring(1, tmp.length() - 1);
				scriptIds.add(ACLUtilities.toId(tmp));
			}
		}
		// Devices associated with every selected script, not just with some of them.
		deviceIdList = scriptDeviceAssociationMgr
				.getCommonAssociatedDevicesByScriptIds(scriptIds);
		// Common devices on which the selected scripts already have ENABLED status; removing them
		// leaves only the devices the job could still enable.
		List<Integer> excludedList = scriptDeviceAssociationMgr
				.getCommonAssociatedDevicesByScriptStatusScriptIds(scriptIds,
						ScriptStatusEnum.ENABLED);
		// remove the enabled devices from the Common associated devices list
		if ((deviceIdList != null) && (excludedList != null)) {
			deviceIdList.removeAll(excludedList);
		}
		// Two different error codes are thrown: the first when the enabled-device list is
		// non-empty, meaning enabled devices accounted for what was removed, and the second when
		// there were no common devices at all.
		if (deviceIdList == null || deviceIdList.size() == 0) {
			if (excludedList != null && excludedList.size() > 0) {

				throw new JxException(
						CemsMessageCode.NO_COMMON_ASSOCIATION_FOUND_TO_ENABLE_SCRIPT_ERROR);

			} else {
				throw new JxException(
						CemsMessageCode.NO_ASSOCIATION_FOUND_TO_ENABLE_SCRIPT_ERROR);
			}
		}

	}

	/**
	 * Strips the first and last character, then splits on commas, so "[x,y]" gives [x, y]. A null
	 * string or one of length two or less, such as "[]", gives an empty list. Tokens are not
	 * trimmed, and String.split drops trailing empty tokens.
	 */
	protected ArrayList convertToDataArray(String data) {
		ArrayList dataArray = new ArrayList();
		if ((data != null) && (data.length() > 2)) {
			char[] strNew = new char[data.length() - 2];
			data.getChars(1, data.length() - 1, strNew, 0);
			data = String.valueOf(strNew);
			String tokens[] = data.split(",");
			Collections.addAll(dataArray, tokens);

		}
		return dataArray;
	}

	protected JxUIModel constructUIModel(String args, String uiDefName) {

		String title = "Enable Scripts On Device(s)";
		// The form is bound to ScriptMgmtGUIMO, the same bean that loadData serializes and
		// flowSubmit rebuilds with createBean.
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName,
				title);

		panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
		panelUIModel.putBindingProperty(ScriptMgmtGUIMO.class);
		panelUIModel.putStringProperty("align", "left");
		panelUIModel.putBooleanProperty("isHostContainer", true);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		panelUIModel.putStringProperty("showWindowTitle", "true");
		panelUIModel.putNumberProperty("labelWidth", 130);
		panelUIModel.putBooleanProperty("autoScroll", false);
		panelUIModel.putStringProperty("title", title);
		panelUIModel.setSize(1000, 750);
		// hiddenValue
		JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");
		panelUIModel.addChild(hidVal);

		// Panel for holding Script Name Text area
		JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
		titlePanel.getUIModelDef().setDecoration(true);
		JxTextAreaUIModel dgName = new JxTextAreaUIModel("ScriptName",
				"Script name(s)");
		dgName.putStringProperty("align", "left");
		dgName.putStringProperty("labelAlign", "right");
		dgName.putStringProperty("labelStyle", "font-weight:bold;");
		dgName.putBooleanProperty("readOnly", true);
		dgName.putNumberProperty("width", 250);
		dgName.putNumberProperty("height", 20);
		dgName.putBooleanProperty("autoScroll", true);
		dgName.putBooleanProperty("grow", true);
		dgName.putNumberProperty("growMax", 90);
		dgName.putStringProperty("cls", "x-form-file-wrap");
		dgName.putStringProperty("style", "background:transparent;"
				+ "background-color:transparent;"
				+ "color:black;" + "border-color:transparent;");
		titlePanel.addChild(dgName);
		panelUIModel.addChild(titlePanel);

		// extJS_Object_Selector
		JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel(
				"ObjectSelectorWidgetCSV");
		objectSelectionPanelUIModel.putStringProperty("xtype",
				"JxObjectSelectorNewWidgetCSV");

		objectSelectionPanelUIModel.putBooleanProperty(
				"isViewInapplicableDevicesLink", true);

		objectSelectionPanelUIModel
				.putStringProperty("downloadUrl",
						"/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");

		// The tag and device-count URLs both point back at this action; loadData answers the
		// "loadTags" sub-event with the tag list.
		objectSelectionPanelUIModel.putStringProperty("tagProviderUrl",
				JxServlet.constructActionURL(this.getClass()));
		objectSelectionPanelUIModel.putStringProperty("deviceCountUrl",
				JxServlet.constructActionURL(this.getClass()));
		objectSelectionPanelUIModel.putStringProperty("imageNamePrefix",
				"user_defined_");
		objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload", true);
		objectSelectionPanelUIModel.putBooleanProperty("hideLabel", true);
		// The CSV servlet path carries the current browser ID and this class name as targetClass.
		objectSelectionPanelUIModel
				.putStringProperty(
						"servletPath",
						String.format(
								"/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId=%s&targetClass=%s",
								JxServlet.getCurrentBrowserID(),
								"net.jalnero.jmp.cems.deviceScriptManagerUI.action.EnableScriptsPage"));
		objectSelectionPanelUIModel.putNumberProperty("width", 980);
		panelUIModel.addChild(objectSelectionPanelUIModel);

		// Device List Selection GRID
		EnableScriptsPageAction action = new EnableScriptsPageAction();
		// The device grid comes from EnableScriptsPageAction, which receives this panel; its size
		// is set here after it is built.
		JxUIModel deviceGrid = action.constructUIModel(panelUIModel);
		deviceGrid.putNumberProperty("height", 360);
		deviceGrid.putNumberProperty("width", 980);
		// flowSubmit later reads the "StartTime" child of this "Schedule" store.
		JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel(
				"Schedule");
		scheduleDetails.putStringProperty("style", "margin-top:15px");
		scheduleDetails.putNumberProperty("width", 980);
		panelUIModel.addChild(scheduleDetails);

		// Buttons base Submit and Cancel
		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Enable", "");
		// After submit, the flow moves on to DeployJobLinkDialogAction, which receives the
		// nextstepData message that flowSubmit returns.
		submit.setNextStepURL(JxServlet
				.constructActionURL(DeployJobLinkDialogAction.class));
		submit.putStringProperty("cls", "jx-blue-btn");
		submit.putBooleanProperty("closePreviousWindow", false);
		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
		cancel.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
				submit, cancel });
		bbar.putNumberProperty("colspan", 2);
		// The buttons are attached as properties of the panel, not as a child model.
		panelUIModel.putProperty(bbar.createButtonBarProps());
		return panelUIModel;
	}

	/**
	 * Loads the names and IDs of the selected scripts, or the device tags
	 * when requested
	 * 
	 */
	public String loadData() {
		String jsonData = "";
		try {
			// An empty or null sub-event is the initial form load; the only other sub-event
			// handled is "loadTags", and any other value returns the empty string.
			String subEventId = getRequest().getEvent().getSubEventId();
			if ((subEventId == null) || ("".equals(subEventId))) {
				ScriptMgmtGUIMO scriptGuiMOMgmt = new ScriptMgmtGUIMO();
				// Starts the form with no schedule and an empty device selection, so nothing is
				// preselected.
				scriptGuiMOMgmt.setSchedule(null);
				// Initialize to an empty list
				scriptGuiMOMgmt
						.setSelectedEnableDevices(new ArrayList<>());

				String data = (String) getRequest().getEvent().getSource();
				ArrayList selectedDataList = convertToDataArray(data);

				// Caches the raw tokens, still wrapped, for the rest of this browser session's
				// dialog; cleanUp removes them.
				JxAbstractServlet.getCurrentJxWebCache().setAttribute(
						"selectedScriptListForEnable", selectedDataList);
				ScriptRepository devImgrepository = (ScriptRepository) JxServiceLocator
						.doLookup("cems/ScriptRepositoryEJB/remote");
				Iterator iterSelectedScripts = selectedDataList.iterator();
				String moIdOfScript = "";
				String displayScriptName = "";
				String completeMOID = "";
				while (iterSelectedScripts.hasNext()) {
					moIdOfScript = String
							.valueOf((String) iterSelectedScripts.next());
					moIdOfScript = moIdOfScript.substring(1,
							moIdOfScript.length() - 1);
					ScriptMO object = devImgrepository
							.getScriptByID(ACLUtilities.toId(moIdOfScript));
					// Scripts the repository cannot find are skipped, so they appear in neither
					// the names nor the MOIDs.
					if (object != null) {
						displayScriptName += object.getScriptName() + "\n";
						// Each MOID is followed by a comma, so two scripts give "a,b,"; the
						// StringTokenizer in flowSubmit ignores the trailing empty part.
						completeMOID += moIdOfScript + ",";

					}
				}
				// Set MOID and scriptName in the DO
				scriptGuiMOMgmt.setMOID(completeMOID);
				scriptGuiMOMgmt.setScriptName(displayScriptName);

				JxUIModelDef uiModelDef = this.getUIModelDef();
				JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
						.createStore(scriptGuiMOMgmt, uiModelDef, null);
				// Serialize result to JSON
				jsonData = new JxDataStoreJSONExternalizer(uiModelDef)
						.toString(dataStore);
			} else {
				if (subEventId.compareTo("loadTags") == 0) {
					String filter = getRequest().getRequest().getParameter(
							"query");
					jsonData = ScriptManagerUtils.loadDeviceTags(jsonData,
							filter);
				}
			}
		} catch (Exception e) {
			logger.error("Exception in loadData(): " + e.toString());
			// Any failure during loading, including a lookup or conversion error, is logged and
			// turned into this failure literal instead of propagating.
			jsonData = "{success: 'false'}";
		}
		return jsonData;
	}

	public void saveData(String dataString) {

	}

	/**
	 * The CSV file name lives in the global cache, while the other two keys live in the
	 * per-browser cache.
	 */
	@Override
	protected void cleanUp(String eventData) {
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute(
				"selectedScriptListForEnable");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute(
				"ENABLE_INCLUDED_IDS_CACHE");

		// CSV file name stored for the job
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute(
				"selectedCSVFileNameForJob");

	}

	/**
	 * Processes the data when user clicks on Enable button
	 * 
	 */
	public String flowSubmit(String dataString) {

		// call to interface to interact with devices database server
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
				.lookup("DeviceManagerEJB");
		ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator
				.lookup("ScriptDeviceAssociationManagerEJB");
		String message = "";
		JxUIModelDef uiModelDef = this.getUIModelDef();
		// Parses the posted JSON with the same model definition that produced it, so child names
		// such as "ObjectSelectorWidgetCSV" and "Schedule" line up.
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef)
				.fromString(dataString);

		ArrayList<Integer> deviceIds = null;
		boolean noDevicesResolved = false;
		JxDataStore tagStore = store.getChild("ObjectSelectorWidgetCSV");
		List<String> tagNames = new ArrayList<String>();
		// whether the objectselector is by CSV..
		boolean selectByCSV = false;

		// This gives the list of tags selected from the object-selector
		// This variable is passed to each ScriptMgmtMO
		List<String> selectedTagNameList = null;

		String selectedCSVFileName = null;
		if (tagStore != null) {
			Iterator tagsIterator = tagStore.iterator();
			if (tagsIterator != null) {
				if (tagsIterator.hasNext()) {

					// Only the first child is checked for the marker: if its value is
					// "selectByCSV" the devices come from the uploaded CSV and no tag is read.
					JxDataStore child = (JxDataStore) tagsIterator.next();

					if (child.getValue() != null
							&& ((String) child.getValue())
									.equals("selectByCSV")) {
						selectByCSV = true;

					} else {

						// Restarts the iteration so that the first child, already consumed by the
						// marker check, is also collected as a tag.
						tagsIterator = tagStore.iterator();

						if (tagsIterator != null) {
							while (tagsIterator.hasNext()) {
								child = (JxDataStore) tagsIterator.next();
								tagNames.add((String) child.getValue());

							}
						}

						int tagCount = tagNames.size();
						String[] tagNameList = new String[tagCount];
						// selectedTagNameList stays null when no tags were sent, and each
						// per-device MO below then receives null.
						if (tagCount > 0) {
							selectedTagNameList = new ArrayList<String>();
						}

						for (int i = 0; i < tagCount; i++) {
							selectedTagNameList.add(tagNames.get(i));
							tagNameList[i] = tagNames.get(i);

						}

						PagingContext ctx = new PagingContext();

						// The paging context gets full API access for the current user before the
						// device query.
						DomainSetting.updateApiContextForFullAccess(ctx,
								(JmpPrincipal) JxServlet.getCurrentRequest()
										.getUserPrincipal());

						// filter devices by all selected tags
						ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS,
								"multipleTags", tagNameList);

						// The included device IDs are read from this per-browser cache key and
						// limit the tag query to those IDs.
						deviceIds = (ArrayList) JxAbstractServlet
								.getCurrentJxWebCache().getAttribute(
										"ENABLE_INCLUDED_IDS_CACHE");

						PagingResult<DeviceDO> pagingList = deviceManager
								.getUpDevicesInList(deviceIds, ctx);
						// When no reachable device in that list carries the tags,
						// noDevicesResolved is set, which later leads to a validation error
						// instead of a job.
						if (pagingList == null || pagingList.size() <= 0) {
							noDevicesResolved = true;

						}
					}
				}
			}

		}

		ScheduleTO schedule = new ScheduleTO();
		// The Schedule may not exist.
		JxDataStore parentDataStore = store.getChild("Schedule");
		if (parentDataStore != null) {
			JxDataStore schedStore = parentDataStore.getChild("StartTime");
			if (schedStore != null) {
				// StartTime arrives as epoch milliseconds in string form. When it is absent the
				// ScheduleTO keeps no start time.
				String dateTime = (String) schedStore.getValue();
				if (dateTime != null) {
					long scheduleAsLong = Long.valueOf(dateTime).longValue();
					schedule.setStartTime(new Date(scheduleAsLong));
				}
			}
		}
		int jobid = 0;
		// Failure code shared by every error path below; on success it is replaced by the success
		// message.
		int messageCode = CemsMessageCode.ERR_ENABLE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR;
		ScriptMgmtGUIMO bean = (ScriptMgmtGUIMO) new JxReflectionBasedDataStoreBinder()
				.createBean(getClass().getClassLoader(), store);
		ScriptMgmtScheduler imageDeployerBean = (ScriptMgmtScheduler) JxServiceLocator
				.doLookup("cems/ScriptMgmtSchedulerEJB/remote");
		// In grid mode the device IDs come from the bound bean; in CSV mode the next block
		// replaces them with the IDs read from the CSV.
		List deviceList = bean.getSelectedEnableDevices();
		if (selectByCSV) {

			selectedCSVFileName = (String) JxAbstractServlet
					.getCurrentGlobalJxWebCache().getAttribute(
							"selectedCSVFileNameForJob");

			// Read device IDs from the CSV
			deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();

		}
		// A job is created only when explicit devices exist, or when tags were given and the tag
		// query resolved at least one device.
		if ((deviceList != null && !deviceList.isEmpty())
				|| (tagNames.size() != 0 && !noDevicesResolved)) {

			// create one MO per script and device, unless selecting by tags
			try {
				Collection<ScriptMgmtMO> deployImageMOlist = new ArrayList<ScriptMgmtMO>();
				// If objectselector is by tags, the bean carries the tags
				if (tagNames.size() > 0) {
					bean.setIncludedIds(deviceIds);
					// set the selected tags in the bean
					bean.setSelectedTags(tagNames);

				} else {
					// Grid or CSV mode builds the cross product of scripts and devices: MOID
					// "a,b," with devices [7, 9] gives four entries.
					StringTokenizer token = new StringTokenizer(
							bean.getMOID(), ",");
					while (token.hasMoreTokens()) {
						String moId = String.valueOf(token.nextToken());
						int scriptID = ACLUtilities.toId(moId);
						ScriptDeviceAssociationMO scriptDeviceAssociationMO = new ScriptDeviceAssociationMO();
						Iterator iterDeviceList = deviceList.iterator();
						while (iterDeviceList.hasNext()) {
							ScriptMgmtMO deployMO = new ScriptMgmtMO();
							// Keep the selection details on the MO
							deployMO.setSelectedTagName(selectedTagNameList);
							deployMO.setSelectedCSVFileName(selectedCSVFileName);
							deployMO.setScriptId(scriptID);
							int deviceID = (Integer) iterDeviceList.next();
							deployMO.setDeviceID(deviceID);
							scriptDeviceAssociationMO = scriptDeviceAssociationMgr
									.getAssociation(scriptID, deviceID);
							// Set Script version
							deployMO.setScriptVersionSelected(scriptDeviceAssociationMO
									.getDeployedVersion());
							deployImageMOlist.add(deployMO);
						}

					}
				}

				ScheduleContext sctx = new ScheduleContext();
				sctx.setSchedule(schedule);
				DomainSetting.updateApiContextForFullAccess(sctx,
						(JmpPrincipal) JxServlet.getCurrentRequest()
								.getUserPrincipal());

				JobInfoTO job = imageDeployerBean
						.runEnableScriptsOnSelDevicesFromObjSelector(
								deployImageMOlist, bean, sctx);
				if (job != null) {
					jobid = job.getId();
					logger.debug("job id is " + jobid);
					// Temporary job results are saved only when the form posted a StartTime field.
					if (parentDataStore != null
							&& parentDataStore.getChild("StartTime") != null) {
						imageDeployerBean.saveTemporaryJobResults(
								deployImageMOlist,
								jobid,
								ScriptMgmtJobResultMO.ActionTypeEnum.Enable_Script);
					}

				} else {
					logger.error("job creation failed");
					message = CemsMessageCode.getMessage(messageCode);
				}
				// jobid stays 0 unless the scheduler returned a job, so the success text is used
				// only then. For job 42 the message becomes "<success text>#42#Enable Script".
				if (jobid > 0) {
					message = CemsMessageCode
							.getMessage(CemsMessageCode.MSG_ENABLE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS);
					// append job id and action name to the success message
					message = message + "#" + jobid + "#" + "Enable Script";

				}
			} catch (EntityExistsException ex) {
				logger.error("Duplicate Unique Key");
				logger.error(ex.getMessage(), ex);
				message = CemsMessageCode.getMessage(messageCode);
			} catch (Exception ex) {
				logger.error("Exception in EnableScriptsPage");
				logger.error(ex.getMessage(), ex);
				message = CemsMessageCode.getMessage(messageCode);
			}
		} else {
			// With nothing to target, a ValidationExceptions is thrown instead of returning, so no
			// audit record is written on this path.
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
		String description = AuditLogMessageCode
				.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_ENABLE);
		// The audit entry ties this class to the job ID and the enable-script description.
		setAuditLogJobRecord(EnableScriptsPage.class.getName(), jobid,
				description);
		// The message sits inside single quotes in a JSON-style string and is passed on to the
		// next dialog step.
		return "{nextstepData: '" + message + "'}";

	}

	protected boolean isDynamicView() {
		return true;
	}

}
