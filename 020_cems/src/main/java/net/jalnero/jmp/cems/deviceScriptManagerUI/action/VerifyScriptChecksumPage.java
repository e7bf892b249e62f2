/*
 * Builds and runs a page that schedules a checksum check of one or more selected scripts on
 * devices. checkCanConstructUI refuses the page when nothing is selected or the selected scripts
 * have no common associated devices. constructUIModel then lays out the form: hidden script ids, a
 * script-name area, a tag/CSV object selector, a device grid, a one-time schedule and a
 * submit/cancel bar. loadData fills that form from the selected script ids and also answers tag
 * lookups from the selector. flowSubmit reads the submitted form back, works out the target
 * devices from tags, a CSV upload or the grid, and hands a job to the script scheduler. flowSubmit
 * reads device ids and a CSV file name from web caches, and cleanUp removes those two entries.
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
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

public class VerifyScriptChecksumPage extends JxUIModelDefBuilderAction {

	private static final Logger logger = Logger
			.getLogger(VerifyScriptChecksumPage.class);

	@Override
	protected JxUIModel constructUIModel() {
		return constructUIModel(null, getUIModelDefRootName());
	}

	@Override
	protected String getUIModelDefRootName() {
		return "VerifyScriptChecksumPage";
	}

	/**
	 * Return the schemaPath of the named child.
	 */
	protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
		return parentNode.getChild(strChildId).getSchemaPath();
	}

	/**
	 * Checks that scripts are selected and that they share at least one
	 * associated device.
	 */
	@Override
	protected void checkCanConstructUI() {
		// The event source carries the grid selection as one string. convertToDataArray strips its
		// outer pair of characters and splits on commas, so a source shorter than three characters
		// gives an empty list and the no-selection error.
		String data = (String) getRequest().getEvent().getSource();
		ArrayList selectedDataList = convertToDataArray(data);		
		if (selectedDataList == null || selectedDataList.isEmpty()) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		}
		ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
		List<Integer> deviceIdList = null;
		List<Integer> scriptIds = new ArrayList<Integer>();
		if (selectedDataList != null) {
			for (Object object : selectedDataList) {
				String tmp = ((String) object);
				// Each token still has one wrapping character at each end, and it is removed
				// before ACLUtilities.toId. For a source of ["7","9"], the tokens "7" and "9"
				// (with quotes) become 7 and 9.
				tmp = tmp.substring(1, tmp.length() - 1);
				scriptIds.add(ACLUtilities.toId(tmp));
			}
		}		
	    // A null or empty result from the association manager refuses the page with
	    // NO_ASSOCIATION_FOUND_TO_VERIFY_SCRIPT_ERROR, so the form is never built.
	    deviceIdList = scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptIds(scriptIds);
	    if (deviceIdList == null || deviceIdList.size() == 0) {
			throw new JxException(CemsMessageCode.NO_ASSOCIATION_FOUND_TO_VERIFY_SCRIPT_ERROR);
	    }
	}

	/**
	 * Drops the first and last character of data and splits the rest on commas, keeping each token
	 * exactly as split, with no trimming. Null input, or input of two characters or fewer such as
	 * "[]", returns an empty list, not null. Example: ["7","9"] gives the tokens "7" and "9", each
	 * still in quotes.
	 */
	protected ArrayList convertToDataArray(String data) {
		
		ArrayList dataArray = new ArrayList();
		
		if (data != null && data.length() > 2) {
			char[] strNew = new char[data.length() - 2];
			data.getChars(1, data.length() - 1, strNew, 0);
			data = String.valueOf(strNew);
			final String[] tokens = data.split(",");
			Collections.addAll(dataArray, tokens);
		}
		return dataArray;
	}

	/**
	 * Lays out the page as a form panel bound to ScriptMgmtGUIMO. flowSubmit looks up the children
	 * ObjectSelectorWidgetCSV and Schedule by these ids and gets the MOID value back through
	 * bean.getMOID(), so renaming them breaks submission.
	 */
	protected JxUIModel constructUIModel(String args, String uiDefName) {

		String title = "Verify Checksum of Scripts On Device(s)";
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName,	title);
		panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
		panelUIModel.putBindingProperty(ScriptMgmtGUIMO.class);
		panelUIModel.putStringProperty("align", "left");
		panelUIModel.putBooleanProperty("isHostContainer", true);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		panelUIModel.putStringProperty("showWindowTitle", "true");
		panelUIModel.putBooleanProperty("autoScroll", false);
		// This makes sure that form fields will not overflowing
		panelUIModel.putNumberProperty("labelWidth", 130);
		panelUIModel.putStringProperty("title", title);

		panelUIModel.setSize(1000, 750);

		// hidden field carrying the selected script MOIDs
		JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");
		// loadData fills this field with a comma-terminated id list such as "7,9,".
		panelUIModel.addChild(hidVal);
		
		JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
		titlePanel.getUIModelDef().setDecoration(true);
		
		
		// This is a read-only, transparent text area showing the script names that loadData puts
		// one per line. It grows with its content up to a height of 90.
		JxTextAreaUIModel dgName = new JxTextAreaUIModel("ScriptName","Script name(s)");
		dgName.putStringProperty("align", "left");
		dgName.putStringProperty("labelAlign", "right");
		dgName.putStringProperty("labelStyle", "font-weight:bold;");
		dgName.putBooleanProperty("readOnly", true);	
		dgName.putNumberProperty("width",  250);
		dgName.putNumberProperty("height", 20);
		dgName.putBooleanProperty("autoScroll", true);
		dgName.putBooleanProperty("grow", true);
		dgName.putNumberProperty("growMax",90);
		dgName.putStringProperty("cls", "x-form-file-wrap");
		dgName.putStringProperty("style",
		"background:transparent;background-color:transparent;color:black;border-color:transparent;");
		titlePanel.addChild(dgName);
		panelUIModel.addChild(titlePanel);

		// Add object selection widget here from here onwards.
		JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel(
				"ObjectSelectorWidgetCSV");
		objectSelectionPanelUIModel.putStringProperty("xtype","JxObjectSelectorNewWidgetCSV");
		objectSelectionPanelUIModel.putBooleanProperty("isViewInapplicableDevicesLink", true);
		objectSelectionPanelUIModel.putStringProperty("downloadUrl", "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");
		// Tag lookups and device counts both go back to this action's own URL; loadData answers
		// the loadTags sub-event.
		objectSelectionPanelUIModel.putStringProperty("tagProviderUrl", JxServlet.constructActionURL(getClass()));
		objectSelectionPanelUIModel.putStringProperty("deviceCountUrl", JxServlet.constructActionURL(getClass()));
		objectSelectionPanelUIModel.putStringProperty("imageNamePrefix", "user_defined_");
		objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload", true);
		objectSelectionPanelUIModel.putBooleanProperty("hideLabel", true);
		objectSelectionPanelUIModel.putStringProperty("servletPath", "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId=" + JxServlet.getCurrentBrowserID() + "&targetClass=net.jalnero.jmp.cems.deviceScriptManagerUI.action.VerifyScriptChecksumPage");
		objectSelectionPanelUIModel.putNumberProperty("width", 980);
		panelUIModel.addChild(objectSelectionPanelUIModel);

		// ui model for the selected devices grid
		JxUIModel deviceGrid = new VerifyScriptChecksumPageAction().constructUIModel(panelUIModel);

		// VerifyScriptChecksumPageAction builds the grid model and receives the enclosing panel as
		// its argument. Only the grid's size is set here.
		deviceGrid.putNumberProperty("height", 360);
		deviceGrid.putNumberProperty("width", 980);
		
		// Add Schedule Controls
		JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel("Schedule");
		scheduleDetails.putStringProperty("style", "margin-top:15px");
		scheduleDetails.putNumberProperty("width", 980);
		panelUIModel.addChild(scheduleDetails);
		

		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit","Verify Checksum", "");
		// Submitting leads to DeployJobLinkDialogAction, and the current window stays open.
		submit.setNextStepURL(JxServlet.constructActionURL(DeployJobLinkDialogAction.class));
		submit.putStringProperty("cls", "jx-blue-btn");
		submit.putBooleanProperty("closePreviousWindow", false);

		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
		cancel.putStringProperty("cls","jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });
		bbar.putNumberProperty("colspan", 2);
		panelUIModel.putProperty(bbar.createButtonBarProps());

		return panelUIModel;
	}


	/**
	 * Serves two requests. With no sub-event it builds the initial form state, and with sub-event
	 * loadTags it returns tag data for the query parameter. Any other sub-event returns an empty
	 * string. Any exception is logged and turned into {success: 'false'}.
	 */
	public String loadData() {
		String jsonData = "";
		try {
			String subEventId = getRequest().getEvent().getSubEventId();

			if (subEventId == null || "".equals(subEventId)) {
			   ScriptMgmtGUIMO scriptGuiMOMgmt = new ScriptMgmtGUIMO();
				scriptGuiMOMgmt.setSchedule(null);
				scriptGuiMOMgmt.setSelectedDevices(new ArrayList<>());
				String data = (String) getRequest().getEvent().getSource();
				ArrayList selectedDataList = convertToDataArray(data);
				// storing in cache for processing later
				JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedScriptListForVerify",selectedDataList);
				ScriptRepository devImgrepository = ((ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote"));
				// Ids whose script lookup returns null are left out of both the names and MOID,
				// but they stay in the cached list. Example: ids 7 and 9, both found, give MOID
				// "7,9," and two names, each followed by a newline. The trailing comma does no
				// harm, because flowSubmit splits with StringTokenizer, which skips empty tokens.
				Iterator iterSelectedScripts = selectedDataList.iterator();
				String displayScriptName = "";
				String completeMOID="";
				while (iterSelectedScripts.hasNext()) {
					String moIdOfScript = (String) (iterSelectedScripts.next());
					moIdOfScript = moIdOfScript.substring(1,moIdOfScript.length() - 1);
					ScriptMO object = devImgrepository.getScriptByID(ACLUtilities.toId(moIdOfScript));
					
					if (object != null) {
						displayScriptName += object.getScriptName() + "\n";
						completeMOID += moIdOfScript + ",";
					}
				}
				
				scriptGuiMOMgmt.setMOID(completeMOID);
				scriptGuiMOMgmt.setScriptName(displayScriptName);
				
			
				JxUIModelDef uiModelDef = getUIModelDef();
				// The reflection binder maps the bean onto the page's model definition, and the
				// externalizer renders that store as the returned JSON.
				JxDataStore store = new JxReflectionBasedDataStoreBinder().createStore(scriptGuiMOMgmt, uiModelDef, null);
				JxDataStoreJSONExternalizer externalizer = new JxDataStoreJSONExternalizer(uiModelDef);
				jsonData = externalizer.toString(store);

			} else if (subEventId.equals("loadTags")) {
				// Tag lookups pass the request's query parameter as the filter, and jsonData is
				// still empty when handed in.
				String filter = getRequest().getRequest().getParameter("query");				
				 jsonData = ScriptManagerUtils.loadDeviceTags(jsonData, filter);
			}
		} catch (Exception e) {
			logger.error("Exception in loadData(): " + e.toString());
			return "{success: 'false'}";
		}
		return jsonData;
	}

	/*
	 * Saving is not implemented.
	 */
	public void saveData(String dataString) {

	}

	@Override
	protected void cleanUp(String eventData) {
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectedCSVFileNameForJob");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("VERIFY_INCLUDED_IDS_CACHE");
	}
	
	/**
	 * Turns the submitted form into a verification job and returns {nextstepData: '...'} carrying
	 * the message. Validation failures are thrown as ValidationExceptions. Errors while building
	 * or creating the job are caught and become the failure message, and an audit record is
	 * written after them.
	 */
	public String flowSubmit(String dataString) {

		DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
		ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
		 
		String message = "";

		JxUIModelDef jxUIModelDef = getUIModelDef();
		JxDataStoreJSONExternalizer ext = new JxDataStoreJSONExternalizer(
				jxUIModelDef);
		JxDataStore store = ext.fromString(dataString);

		List<String> selectedTagNameList = null;
		String selectedCSVFileName = null;
		
		List tagNames = new ArrayList();
		boolean selectByCSV =  false;

		// The selector's children decide where devices come from. If the first child's value is
		// selectByCSV, CSV mode is used; otherwise every child value is taken as a tag name. This
		// branch needs at least one child, so tag mode always has one or more tag names.
		JxDataStore tagStore = store.getChild("ObjectSelectorWidgetCSV");
		ArrayList<Integer> deviceIdList = null;
		boolean noDevicesResolved = false;
		if (tagStore != null) {
			Iterator tagsIterator = tagStore.iterator();
			if ((tagsIterator != null) && (tagsIterator.hasNext())) {
				JxDataStore child = (JxDataStore) tagsIterator.next();
				if (child.getValue() != null && ((String) child.getValue()).equals("selectByCSV")) {
					selectByCSV = true;
				} else {
					// The iterator is restarted so that the first child, already consumed by the
					// check above, is counted as a tag too.
					tagsIterator = tagStore.iterator();
				
					if (tagsIterator != null) {
						while (tagsIterator.hasNext()) {
							child = (JxDataStore) tagsIterator.next();
							tagNames.add((String) child.getValue());
						}
					}
							
					int tagCount = tagNames.size();
					String tagNameList[] = new String[tagCount];
					if (tagCount > 0) {
						selectedTagNameList = new ArrayList<String>();
					}
					for (int i = 0; i < tagCount; i++) {
						selectedTagNameList.add((String) (tagNames.get(i)));		
						tagNameList[i] = (String) (tagNames.get(i));
					}
					PagingContext ctx = new PagingContext();
					ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags" , tagNameList);
					// Tag mode limits the search to the device ids cached under
					// VERIFY_INCLUDED_IDS_CACHE, filtered by the tag names. A null or empty page
					// of results sets noDevicesResolved, which fails validation below.
					deviceIdList = (ArrayList)JxAbstractServlet.getCurrentJxWebCache().getAttribute("VERIFY_INCLUDED_IDS_CACHE");
					PagingResult<DeviceDO> pagingList = deviceManager.getUpDevicesInList(deviceIdList,ctx);
					if (pagingList == null || pagingList.size() <= 0) {
						noDevicesResolved = true;
					}
				}
			}
		}
		// The schedule start time stays unset unless Schedule/StartTime holds a value, which is
		// read as milliseconds since the epoch. A non-numeric value makes Long.valueOf throw
		// NumberFormatException before any job is built.
		ScheduleTO schedule = new ScheduleTO();
		JxDataStore parentDataStore = store.getChild("Schedule");
		if (parentDataStore != null) {
			JxDataStore schedStore = parentDataStore.getChild("StartTime");
			if (schedStore != null) {
				String dateTime = (String) schedStore.getValue();
				if (dateTime != null) {
					long scheduleAsLong = Long.valueOf(dateTime);
					schedule.setStartTime(new Date(scheduleAsLong));
				}
			}
		}
		
		int jobid = 0;
		// Default failure code, used by both catch blocks and when no job is returned.
		int messageCode = CemsMessageCode.ERR_VERIFY_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR;
	
		ScriptMgmtGUIMO bean = (ScriptMgmtGUIMO) new JxReflectionBasedDataStoreBinder().createBean(this.getClass()
				.getClassLoader(), store);
		ScriptMgmtScheduler imageDeployerBean = ((ScriptMgmtScheduler) JxServiceLocator.doLookup("cems/ScriptMgmtSchedulerEJB/remote"));

		List deviceList = bean.getSelectedDevices();
		// In CSV mode the grid selection is replaced by the devices from the uploaded CSV, and the
		// file name read from the global cache goes on each job entry.
		if (selectByCSV) {
			
			selectedCSVFileName = (String) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("selectedCSVFileNameForJob");
			deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();
		}

		// Submission is refused when the device list is empty and either no tags were given or the
		// tags matched no device. Example: tags matching zero devices with an empty grid raise
		// NO_DEVICES_RESOLVED_BY_TAGS, while tags that did match pass even with an empty grid.
		if ((deviceList == null || deviceList.isEmpty()) && (tagNames.size() == 0 || noDevicesResolved )) {
			ValidationExceptions valException = new ValidationExceptions();
			if (noDevicesResolved) {
				message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
			} else 
				message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
			valException.addFailure(message);

			throw valException;
		}
		try {
			Collection<ScriptMgmtMO> deployImageMOlist = new ArrayList<ScriptMgmtMO>();
			// In tag mode no per-device entries are built: the scheduler gets the tags and
			// included ids on the bean, plus an empty entry list.
			if (tagNames.size()>0) {
				bean.setIncludedIds(deviceIdList);
				bean.setSelectedTags(tagNames);
			} else {
				// Otherwise one entry is built for each script and device pair, so MOID "7,9,"
				// with three devices gives six entries. Each entry takes the deployed version of
				// its pair, and any exception from the association lookup ends in the generic
				// catch.
				StringTokenizer token = new StringTokenizer(bean.getMOID(), ",");

				while (token.hasMoreTokens()) {
					String moId = token.nextToken();
					int scriptID = ACLUtilities.toId(moId);
					ScriptDeviceAssociationMO scriptDeviceAssociationMO = new ScriptDeviceAssociationMO();
					for (Iterator iterDeviceList = deviceList.iterator(); iterDeviceList.hasNext();) {
						ScriptMgmtMO deployMO = new ScriptMgmtMO();
						deployMO.setSelectedTagName(selectedTagNameList);
						deployMO.setSelectedCSVFileName(selectedCSVFileName);
						deployMO.setScriptId(scriptID);
						Object deviceObj = iterDeviceList.next();
						int deviceID = ACLUtilities.toId(deviceObj.toString());
						deployMO.setDeviceID(deviceID);
						scriptDeviceAssociationMO = scriptDeviceAssociationMgr.getAssociation(scriptID, deviceID);
						deployMO.setScriptVersionSelected(scriptDeviceAssociationMO.getDeployedVersion());

						deployImageMOlist.add(deployMO);
					}
				}
			}
          
			ScheduleContext sctx = new ScheduleContext();
			sctx.setSchedule(schedule);
			JobInfoTO job = imageDeployerBean.runVerifyScriptsOnSelDevicesFromObjSelector(deployImageMOlist,bean,sctx);
			// Temporary results are saved only when the submitted form had a StartTime field. If a
			// job is returned with an id of zero or less, the message stays empty.
			if (job != null) {
				 
			    jobid = job.getId();
			    // Save temporary job results
			    if (parentDataStore != null && parentDataStore.getChild("StartTime") != null) {
					  imageDeployerBean.saveTemporaryJobResults(deployImageMOlist,   jobid,
							ScriptMgmtJobResultMO.ActionTypeEnum.Verify_Script);
				}
			    logger.debug("job id is " + jobid);
			    // The success message carries the job id between # marks, for example
			    // "...#42#Verify Script".
			    if(jobid > 0) {
			    	 message = CemsMessageCode.getMessage(CemsMessageCode.MSG_VERIFY_DEVICE_SCRIPT_JOB_CREATE_SUCCESS);
					 message += "#"+jobid +"#"  +"Verify Script";
				}
			} else {
				logger.error("job creation failed");
				message = CemsMessageCode.getMessage(messageCode);
			}
		} catch (EntityExistsException ex) {
			logger.error("Duplicate Unique Key");
			logger.error(ex.getMessage(), ex);
			message = CemsMessageCode.getMessage(messageCode);
		

		} catch (Exception ex) {
			 logger.error("Exception in VerifyScriptChecksumPage");
			 logger.error(ex.getMessage(), ex);
			 message = CemsMessageCode.getMessage(messageCode);
		}
		// The audit record is written whenever flowSubmit gets this far, with jobid still 0 if no
		// job was returned.
		String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_SCRIPT_VERIFICATION);
		setAuditLogJobRecord("net.jalnero.jmp.cems.deviceScriptManagerUI.action.VerifyScriptChecksumPage", jobid, description);		
		return "{nextstepData: '" + message + "'}";
	}

	@Override
	protected boolean isDynamicView() {
		return true;
	}

}
