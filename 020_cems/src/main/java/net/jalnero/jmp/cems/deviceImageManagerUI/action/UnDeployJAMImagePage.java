/*
 * Builds and serves a form page for undeploying a JAM package from devices, then turns the
 * submitted form into a scheduled undeploy job. checkCanConstructUI rejects an empty selection.
 * loadData parses the first selected package id, keeps it in the per-browser web cache under
 * "UnDeployJAMImageMOID" and returns the package name and MD5 as JSON. flowSubmit reads that
 * cached id back, so loadData must have run earlier in the same browser session. Targets come from
 * tags, an uploaded CSV or the device grid. Pre and post script rows are taken from the global web
 * cache or the script bundle repository, and those cache entries are removed after each submit and
 * on cleanUp.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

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
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManager.AdvanceImageDeployOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageSchedulerRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployGUIMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptBundleRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleIncludedScriptsMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptRowClientData;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptManagerUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Overrides the builder hooks constructUIModel, checkCanConstructUI, saveData, cleanUp and
 * isDynamicView, and adds the public handlers loadData for initial and tag data and flowSubmit for
 * job creation.
 */
public class UnDeployJAMImagePage extends JxUIModelDefBuilderAction {

	private static final Logger logger = Logger .getLogger(UnDeployJAMImagePage.class);

	/**
	 * Builds the UI model using the root name of this page.
	 *
	 * @return constructUIModel
	 */
	@Override
	protected JxUIModel constructUIModel() {
		// Passes null for args, which the two-argument overload never reads, and uses the page
		// root name as the id of the root form panel.
		return constructUIModel(null,  getUIModelDefRootName());
	}

	/**
	 * The same string names the root form panel built in constructUIModel, so overriding it
	 * changes the id of the built definition.
	 */
	protected String getUIModelDefRootName() {
		return "UnDeployJAMImagePage";
	}

	/**
	 * Get schema path of a leaf node under a parent node in UIModelDef
	 *
	 * @param parentNode
	 *            - parent of the leaf node
	 * @param strChildId
	 *            - identifier name of the leaf node
	 * @return schema path
	 */
	protected static String getSchemaPath(JxUIModelDef parentNode,
			String strChildId) {
		// Assumes parentNode has a child with this id; the schema path comes from the child
		// definition, not from the parent.
		return parentNode.getChild(strChildId).getSchemaPath();
	}

	@Override
	protected void checkCanConstructUI() {
			// The event source is the raw selection string from the calling grid, and the cast
			// assumes it is a String.
			String data = (String) getRequest().getEvent().getSource();
			ArrayList selectedDataList = convertToDataArray(data);
			// The convertToDataArray shown here never returns null, so in practice this rejects a
			// null source or one of two characters or fewer, such as "[]".
			if (selectedDataList == null || selectedDataList.isEmpty()) {
				throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
			}
	}

	/**
	 * Strips the first and last character, which are the list brackets, and splits the remainder
	 * on commas without trimming or unquoting. For example, ["17","23"] becomes "17" and "23" with
	 * their quote characters still attached, and [a, b] gives "a" and " b" with a leading space.
	 * Null input, or input of two characters or fewer, returns an empty list and never null.
	 */
	protected ArrayList convertToDataArray(String data) {
		ArrayList dataArray = new ArrayList();
		// At least one character must lie between the two delimiters; otherwise the list stays
		// empty.
		if ((data != null) && (data.length() > 2)) {
			char[] strNew = new char[data.length() - 2];
			// Copies the characters from index 1 up to length minus 2, which removes both outer
			// delimiters.
			data.getChars(1, data.length() - 1, strNew, 0);
			data = String.valueOf(strNew);
			// String.split drops trailing empty tokens, so "[a,]" yields only "a".
			String[] tokens = data.split(",");
			Collections.addAll(dataArray, tokens);
		}
		return dataArray;

	}

	/**
	 * Builds the root form bound to DeviceImageDeployGUIMO. The child ids MOID, DeviceImageName,
	 * ImageFileMD5, ObjectSelectorWidgetCSV, AdvanceDeployOptions and Schedule are the keys that
	 * loadData and flowSubmit use to read and write the data store, so renaming one breaks that
	 * binding. The args parameter is not used.
	 */
	protected JxUIModel constructUIModel(String args, String uiDefName) {
		String title = "Undeploy JAM Package from Device";
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName,
				title);
		panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
		// The reflection binder in loadData and flowSubmit maps form fields to
		// DeviceImageDeployGUIMO properties through this binding.
		panelUIModel.putBindingProperty(DeviceImageDeployGUIMO.class);
		panelUIModel.putStringProperty("align", "left");
		panelUIModel.putBooleanProperty("isHostContainer", true);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		panelUIModel.putStringProperty("showWindowTitle", "true");
		panelUIModel.putBooleanProperty("autoScroll", true);
		panelUIModel.putStringProperty("title", title);
		panelUIModel.setSize(1000, 750);

		// Added MOID as a hidden field
		JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");
		// Carries the package id that loadData sets through setMOID back in the submitted data,
		// where flowSubmit reads it with bean.getMOID().
		panelUIModel.addChild(hidVal);

		// Adding DeviceImage Name
		JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
		titlePanel.putNumberProperty("height", 60);
		titlePanel.getUIModelDef().setDecoration(true);
		// Read-only display field that loadData fills from the image file name of the package.
		JxTextFieldUIModel dgName = new JxTextFieldUIModel("DeviceImageName",
				"JAM Package Name");
		dgName.putBooleanProperty("allowBlank", false);
		dgName.putNumberProperty("labelWidth", 15);
		dgName.putStringProperty("labelStyle", "font-weight:bold;width:150px;");
		dgName.putStringProperty("cls", "jx-textbox-transparent-normal");
		dgName.putBooleanProperty("readOnly", true);
		dgName.putNumberProperty("width", 450);
		titlePanel.addChild(dgName);

		// Showing MD5 info together with image name
		JxTextFieldUIModel imageFileMD5 = new JxTextFieldUIModel("ImageFileMD5",
				"MD5 Value");
		imageFileMD5.putBooleanProperty("allowBlank", false);
		imageFileMD5.putNumberProperty("labelWidth", 15);
		imageFileMD5.putStringProperty("labelStyle", "font-weight:bold;");
		imageFileMD5.putStringProperty("cls", "jx-textbox-transparent-normal");
		imageFileMD5.putBooleanProperty("readOnly", true);
		imageFileMD5.putNumberProperty("width", 450);
		titlePanel.addChild(imageFileMD5);
		panelUIModel.addChild(titlePanel);

		// When flowSubmit reads this widget's data store, either its first child holds the marker
		// "selectByCSV" or every child holds a tag name.
		JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel(
				"ObjectSelectorWidgetCSV");
		objectSelectionPanelUIModel.putStringProperty("xtype",
				"JxObjectSelectorNewWidgetCSV");
		objectSelectionPanelUIModel.putBooleanProperty(
				"isViewInapplicableDevicesLink", true);
		objectSelectionPanelUIModel.putStringProperty("downloadUrl",
				"/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");

		// Both the tag provider and device count requests point back at this action; loadData
		// answers the subEventId "loadTags".
		objectSelectionPanelUIModel.putStringProperty("tagProviderUrl",
				JxServlet
				.constructActionURL(getClass()));
		objectSelectionPanelUIModel.putStringProperty("deviceCountUrl",
				JxServlet
				.constructActionURL(getClass()));
		objectSelectionPanelUIModel.putStringProperty("imageNamePrefix",
				"user_defined_");
		objectSelectionPanelUIModel.putBooleanProperty("isImageCSVUpload", true);

		objectSelectionPanelUIModel.putBooleanProperty("hideLabel", true);
		objectSelectionPanelUIModel.putStringProperty("anchor", "100%");
		// Adds the current browser id and this class's name as query parameters of the CSV upload
		// servlet URL.
		objectSelectionPanelUIModel
				.putStringProperty(
						"servletPath",
						"/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId="
								+ JxServlet.getCurrentBrowserID()
								+ "&targetClass=net.jalnero.jmp.cems.deviceImageManagerUI.action.UnDeployJAMImagePage");
		panelUIModel.addChild(objectSelectionPanelUIModel);

		// The grid is not added with addChild here. The grid builder receives panelUIModel, and
		// only the grid's height and anchor are set afterwards.
		JxUIModel deviceGrid = (new UnDeployJAMImagePageAction()).constructUIModel(panelUIModel);
		deviceGrid.putNumberProperty("height", 250);
		deviceGrid.putStringProperty("anchor", "100%");

		/*Advanced script options section*/
		JxFieldSetUIModel advancedOptionsSelection = constructAdvancedScriptOptions();
		panelUIModel.addChild(advancedOptionsSelection);

		// flowSubmit reads this component's StartTime child as an epoch-millisecond string.
		JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel("Schedule");
		scheduleDetails.putStringProperty("style", "margin-top:15px");
		scheduleDetails.putStringProperty("anchor", "100%");

		panelUIModel.addChild(scheduleDetails);

		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Undeploy",
				"");
		// After submission the next step goes to DeviceImageJobLinkDialogAction, which receives
		// the JSON that flowSubmit returns.
		submit.setNextStepURL(JxServlet.constructActionURL(DeviceImageJobLinkDialogAction.class));
		submit.putStringProperty("cls", "jx-blue-btn");
		submit.putBooleanProperty("closePreviousWindow", false);
		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
		cancel.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
				submit, cancel });
		bbar.putNumberProperty("colspan", 2);

		// The buttons are attached as a button-bar property of the panel, not as children, so they
		// do not appear in the data store.
		panelUIModel.putProperty(bbar.createButtonBarProps());

		return panelUIModel;
	}

	/**
	 * Runs in one of two modes chosen by subEventId. A null or empty subEventId is the initial
	 * form load. "loadTags" returns the device tags that match the query parameter. Any other
	 * subEventId returns an empty string. Any exception is logged and turned into {success:
	 * 'false'}.
	 */
	public String loadData() {
		String jsonData = "";
		try {

			String subEventId = getRequest().getEvent().getSubEventId();
			if (subEventId == null || "".equals(subEventId)) {
				// Starts with a null schedule and an empty device list, so the form opens with no
				// start time and no selected device rows.
				DeviceImageDeployGUIMO unDeployJAMImageGUIMO = new DeviceImageDeployGUIMO();
				unDeployJAMImageGUIMO.setSchedule(null);
				unDeployJAMImageGUIMO.setSelectedDevices(new ArrayList());
				String data = (String) getRequest().getEvent().getSource();
				ArrayList selectedDataList = convertToDataArray(data);
				// Only the first selected item is used, and its first and last characters, the
				// quotes, are removed. For example, a source of ["17"] gives the token "17" with
				// its quotes, and moId becomes 17 without them. An empty selection makes get(0)
				// throw, which the catch below turns into the failure JSON.
				String moId = String.valueOf(selectedDataList.get(0));
				moId = moId.substring(1,(moId.length()-1));
				unDeployJAMImageGUIMO.setMOID(moId);
				// Kept in the per-browser cache because flowSubmit looks up the package from this
				// attribute; cleanUp removes it.
				JxAbstractServlet.getCurrentJxWebCache().setAttribute(
						"UnDeployJAMImageMOID", moId);

				// get reference to Device Image (DI) Remote
				DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
						.lookup("DeviceImageRepositoryBeanEJB.remote");

				// get the DI pertaining to the MOId
				DeviceImageMO object = devImgrepository.getDeviceImageByID(ACLUtilities
						.toId(moId));

				// When no package matches the id, the name and MD5 stay unset and the page still
				// loads.
				if (object != null) {
					unDeployJAMImageGUIMO.setDeviceImageName(object
							.getImageFileName());

					// for loading image MD5 info
					unDeployJAMImageGUIMO.setImageFileMD5(object
							.getImageFileMD5());
				}
				JxUIModelDef uiModelDef = getUIModelDef();
				// The binder shapes the bean into a store that follows this page's UI definition,
				// and the externalizer serializes that store as the JSON reply.
				JxDataStore dataStore = (new JxReflectionBasedDataStoreBinder())
						.createStore(unDeployJAMImageGUIMO, uiModelDef, null);
				jsonData = (new JxDataStoreJSONExternalizer(uiModelDef)).toString(dataStore);
			} else if (subEventId.equals("loadTags")) {
				String filter = getRequest().getRequest().getParameter("query");
				// Passes the still empty jsonData together with the query filter, and the returned
				// text becomes the whole reply.
				jsonData = ScriptManagerUtils.loadDeviceTags(jsonData , filter);
			}
		} catch (Exception e) {
			// Only the exception's toString is logged, without a stack trace.
			logger.error("Exception in loadData(): " + e.toString());
			jsonData = "{success: 'false'}";
		}
		return jsonData;
	}

	/**
	 * Left empty; submission is handled by flowSubmit.
	 */
	@Override
	public void saveData(String dataString) {

	}

	/**
	 * Parses the posted JSON into a store, works out the targets from tags, CSV or the grid, and
	 * builds the schedule. It creates one DeviceImageDeployMO per device unless tags are used,
	 * resolves the pre and post script rows, then submits the undeploy job and writes an audit
	 * record. The reply is {nextstepData: '...'} holding either a success text with "#" and the
	 * job id, or an error text.
	 */
	public String flowSubmit(String dataString){
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");

		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore store = (new JxDataStoreJSONExternalizer(uiModelDef))
				.fromString(dataString);
		List<String> selectedTagNameList = null ;
		String selectedCSVFileName = null;

		// The selector's children are either a single "selectByCSV" marker or one child per chosen
		// tag.
		JxDataStore objSelectorStore = store.getChild("ObjectSelectorWidgetCSV");
		boolean noDevicesResolved = false;
		List<String> tagNames = new ArrayList<String>();
		boolean selectByCSV = false;
		if( objSelectorStore != null){
			Iterator tagsIterator = objSelectorStore.iterator();

			if(tagsIterator != null && tagsIterator.hasNext()) {
				JxDataStore child = (JxDataStore) tagsIterator.next();

				if(child.getValue() != null && ((String) child.getValue()).equals("selectByCSV")) {
					selectByCSV = true;
				}
				else {
					// The iterator is restarted because the first child, consumed by the marker
					// check, is itself a tag name.
					tagsIterator = objSelectorStore.iterator();

					while(tagsIterator.hasNext()){
						child= (JxDataStore) tagsIterator.next();
						tagNames.add((String)child.getValue());
					}
					// The tags are copied into an array for the paging filter and into
					// selectedTagNameList, which stays null when no tags were found.
					int tagCount=tagNames.size();
					String tagNameList[]=new String[tagCount];
					if(tagCount>0)
						selectedTagNameList = new ArrayList<String>();
					for(int i=0 ;i<tagCount ;i++){
						selectedTagNameList.add(tagNames.get(i));
						tagNameList[i]=tagNames.get(i);
					}
					PagingContext ctx = new PagingContext();
				    DomainSetting.updateApiContextForFullAccess(ctx,
				            JxServlet.getCurrentRequest().getUserPrincipal());
					ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagNameList);

					// The count only decides noDevicesResolved. For example, tags that match 0
					// devices set the flag to true, and flowSubmit then answers with
					// NO_DEVICES_RESOLVED_BY_TAGS instead of creating a job.
					int countDevicesResolved = deviceManager.countOfDeviceExcludeModeldUnmanageAndLsys(ctx);
					noDevicesResolved = (countDevicesResolved == 0) ? true : false;
				}
			}
		}



		// The schedule keeps no start time when there is no Schedule store, no StartTime child, or
		// a null value.
		ScheduleTO schedule = new ScheduleTO();
		JxDataStore parentDataStore = store.getChild("Schedule");
		if (parentDataStore != null) {
			JxDataStore schedStore = parentDataStore.getChild("StartTime");


			if (schedStore != null) {
				String dateTime = (String) schedStore.getValue();
				if(dateTime != null)
				{
					// The value is epoch milliseconds as text. A non-numeric value throws
					// NumberFormatException here, which is outside the try block further down.
					long scheduleAsLong = Long.valueOf(dateTime);
					schedule.setStartTime(new Date(scheduleAsLong));
				}
			}
		}
		DeployImageSchedulerRemote imageDeployerBean = (DeployImageSchedulerRemote) JxServiceLocator.lookup("DeployImageSchedulerEJB.remote");
		DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr)JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");
		// Looks up the repository's local interface with doLookup, while loadData looks up the
		// remote one.
		DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/" + "DeviceImageRepositoryBeanEJB" + "/local");
		int jobid = 0;
		String message = "";
		// This default error code is reused by every failure path below after job submission
		// starts.
		int messageCode = CemsMessageCode.ERR_UNDEPLOY_JAM_IMAGE_JOB_CREATE_FAILURE_ERROR;

		// Builds the form bean with this class's loader; the selected devices come from the device
		// grid rows.
		DeviceImageDeployGUIMO bean = (DeviceImageDeployGUIMO)  (new JxReflectionBasedDataStoreBinder()).createBean(getClass().getClassLoader(), store);
		List deviceList = bean.getSelectedDevices();
		// The package id cached by loadData; the resulting imageMO is used only in the CSV branch.
		String moId = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("UnDeployJAMImageMOID");
		DeviceImageMO imageMO=devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));

		// CSV mode replaces the grid selection with device ids resolved from the cached CSV data,
		// filtered by the package's supported series and id. When pagingList is null the grid
		// selection is kept. The CSV file name must be read before processAdvanceDeploymentOptions
		// clears it from the global cache.
		if(selectByCSV) {
			selectedCSVFileName = (String)JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("selectedCSVFileNameForJob");
			PagingResult<DeviceDO> pagingList = DeviceImageUIUtils.getDevicesByCSVForView(null, imageMO.getSupportedSeries(),
					imageMO.getId(), false);

			if(pagingList != null)
			{
				deviceList = new ArrayList();
				for(DeviceDO device:pagingList)
					deviceList.add(device.getMOID());
			}
		}

		// No job is created when there are no devices and either no tags or tags that resolve to
		// no devices. For example, no devices and no tags give NO_DEVICE_SELECTED_ERROR, and no
		// devices with tags matching 0 devices give NO_DEVICES_RESOLVED_BY_TAGS. Tags that resolve
		// at least one device proceed even with an empty device list. In this branch no audit
		// record is written.
		if( (deviceList == null || deviceList.size() == 0 ) && ( tagNames.size() == 0 || noDevicesResolved) ) {
			if(tagNames.size() > 0 && noDevicesResolved) {
				message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
			} else {
				message = CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
			}
		} else {

			try {

				Collection<DeviceImageDeployMO> jamImageUnDeployMOList = new ArrayList<DeviceImageDeployMO>();
				// With tags, the tag names travel on the bean and the MO list stays empty;
				// otherwise one MO is added per device id.
				if( tagNames.size() > 0)
					bean.setSelectedTags(tagNames);
				else {
				Iterator iterDeviceList = deviceList.iterator();
				while (iterDeviceList.hasNext()) {
					DeviceImageDeployMO jamImageUnDeployMO = new DeviceImageDeployMO();
					// In this branch no tags were collected, so selectedTagNameList is null, and
					// selectedCSVFileName is set only in CSV mode.
					jamImageUnDeployMO.setSelectedTagName(selectedTagNameList);
					jamImageUnDeployMO.setSelectedCSVFileName(selectedCSVFileName);
					jamImageUnDeployMO.setDeviceImageMOId(bean.getMOID());
					jamImageUnDeployMO.setDeviceImageName(bean.getDeviceImageName());
					// The cast assumes each list entry is a device MOID String, as both the grid
					// binding and the CSV branch supply.
					jamImageUnDeployMO.setDeviceMOId((String) iterDeviceList.next());
					jamImageUnDeployMOList.add(jamImageUnDeployMO);
				}
				}

				ScheduleContext sctx = new ScheduleContext();
				sctx.setSchedule(schedule);

				// The wrapper holds only the bean's advanced options object, so the call below
				// fills that same object in place.
				DeviceImageInstallOptionsMO jamImageUnDeployOptionsMO = combineInstallOptions(bean);
				AdvanceImageDeployOptionsMO advanceJAMImageUnDeployOptionsMO =
						  jamImageUnDeployOptionsMO.getAdvanceDeployOptions();

				// Must run before job submission because it fills in the pre and post script rows
				// that the job reads; it also clears the global cache entries.
				processAdvanceDeploymentOptions(advanceJAMImageUnDeployOptionsMO);

				JobInfoTO job = imageDeployerBean.runUnDeployJAMImageOnSelDevicesAdvFromObjSelector(
						jamImageUnDeployMOList, bean, advanceJAMImageUnDeployOptionsMO, sctx);

				if (job != null) {
					jobid = job.getId();
					logger.debug("job id is " + jobid);
					// Temporary deploy and script result rows are written only when the schedule
					// store has a StartTime child.
					if (parentDataStore.getChild("StartTime") != null)
					{	// create temporary result row entries in the DB
						imageDeployerBean.saveTemporaryDeployJobResults(
								jamImageUnDeployMOList, jobid, DeviceImageDeployJobResult.ActionTypeEnum.UnDeploy);
						imageDeployerBean.saveTemporaryScriptJobResults(advanceJAMImageUnDeployOptionsMO, jobid);
					}
					// Builds the success message as text plus "#" plus the id, for example
					// "...#42" for job id 42. A job id of 0 or less leaves the message empty.
					if(jobid > 0) {
						message = CemsMessageCode.getMessage(CemsMessageCode.UNDEPLOY_JAM_IMAGE_JOB_CREATE_SUCCESS);
						message = message +"#"+ jobid;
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
				logger.error("Exception in UnDeployJAMImagePage");
				logger.error(ex.getMessage(), ex);
				message = CemsMessageCode.getMessage(messageCode);
			}

			// Reached whenever target validation passed, including failed job creation, in which
			// case the audit record carries job id 0.
			String description = AuditLogMessageCode.getMessage(
					AuditLogMessageCode.AUDIT_LOG_DESC_JAM_IMAGE_UNDEPLOY);

			try {
				// A failure to write the audit record is only printed and does not change the
				// reply.
				setAuditLogJobRecord("net.jalnero.jmp.cems.deviceImageManagerUI.action.UnDeployJAMImagePage", jobid,description);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The message is placed between single quotes as is, for example {nextstepData: '<success
		// text>#42'}.
		return "{nextstepData: '" + message + "'}";
	}


	/**
	 * Copies only the advanced options reference into a new install options object; no other
	 * install option is set.
	 */
	public static DeviceImageInstallOptionsMO combineInstallOptions(DeviceImageDeployGUIMO uiBean) {
		DeviceImageInstallOptionsMO unDeployOptionsMO = new DeviceImageInstallOptionsMO();
		unDeployOptionsMO.setAdvanceDeployOptions(uiBean.getAdvanceDeployOptions());
		return unDeployOptionsMO;
	}

	/**
	 * Handles the pre scripts first, then the post scripts. For each, the cached row list is used
	 * when it is non-empty and the cached bundle name matches the selected bundle; otherwise, if a
	 * bundle is selected, its rows are loaded from the repository. With no bundle selected and no
	 * matching cache, the rows are left as they were. When the same set is used for pre and post,
	 * the post rows share the pre list. All five global cache entries are then cleared.
	 */
	public static void processAdvanceDeploymentOptions(AdvanceImageDeployOptionsMO advanceJAMImageUnDeployOptionsMO) {

		// For PRE scripts, the cached script rows are used only when they belong to the selected bundle;
		// otherwise the rows are loaded from the selected bundle.
		List<ScriptRowClientData> preScriptRowClientDataList = (LinkedList<ScriptRowClientData>) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("preScriptRowClientDataList");
		if (preScriptRowClientDataList != null && preScriptRowClientDataList.size() != 0
		&& isSelectedBundleInJxWebCache(advanceJAMImageUnDeployOptionsMO.getPreScriptBundle(), "pre")) {
			advanceJAMImageUnDeployOptionsMO.setPreScriptRowClientDatas(preScriptRowClientDataList);

		} else if (advanceJAMImageUnDeployOptionsMO.getPreScriptBundle() != null) {
			preScriptRowClientDataList = prepareScriptRowClientDataList(advanceJAMImageUnDeployOptionsMO.getPreScriptBundle());
			advanceJAMImageUnDeployOptionsMO.setPreScriptRowClientDatas(preScriptRowClientDataList);
		}

		if (advanceJAMImageUnDeployOptionsMO.isUseSameScriptsSetForPreAndPost()) {
			// Shares the same list instance as the pre rows, so the post bundle selection and the
			// post cache are not consulted.
			advanceJAMImageUnDeployOptionsMO.setPostScriptRowClientDatas(advanceJAMImageUnDeployOptionsMO.getPreScriptRowClientDatas());

		} else {
			List<ScriptRowClientData> postScriptRowClientDataList = (LinkedList<ScriptRowClientData>) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("postScriptRowClientDataList");
			// Same logic as in PRE scripts execution.
			if(postScriptRowClientDataList != null && postScriptRowClientDataList.size() != 0
			&& isSelectedBundleInJxWebCache(advanceJAMImageUnDeployOptionsMO.getPostScriptBundle(), "post"))
			{
				advanceJAMImageUnDeployOptionsMO.setPostScriptRowClientDatas(postScriptRowClientDataList);

			}else if(advanceJAMImageUnDeployOptionsMO.getPostScriptBundle() != null) {
				postScriptRowClientDataList = prepareScriptRowClientDataList(advanceJAMImageUnDeployOptionsMO.getPostScriptBundle());
				advanceJAMImageUnDeployOptionsMO.setPostScriptRowClientDatas(postScriptRowClientDataList);
			}
		}
		// clear the cached selections so they are not used by the next job
		clearJxWebcache();
	}


	/**
	 * Retrieves the ScriptBundleMO and prepares list of ScriptRowClientData objects
	 * from the ScriptBundleIncludedScriptsMO.
	 * @param preScriptBundleMoId
	 * @return List<ScriptRowClientData>
	 */
	public static List<ScriptRowClientData> prepareScriptRowClientDataList(String preScriptBundleMoId) {

		// On JMPException the error is logged and the empty list is kept, so the method returns no
		// rows. Row ids start at 101 and rise by one in bundle order, so three scripts give 101,
		// 102 and 103. Parameters split on "$$", so "a$$b" gives ["a","b"] and an empty string
		// gives [""]. The rule is ruleType + "___RULE_DELIM___" + ruleString, and a null rule
		// string gives nothing after the delimiter.
		ScriptBundleRepository scriptBundleRepository = (ScriptBundleRepository)
					JxServiceLocator.doLookup("cems/" + "ScriptBundleRepositoryEJB" + "/local");
		List<ScriptRowClientData> scriptRowClientDatas = new ArrayList<ScriptRowClientData>();
		List<ScriptBundleIncludedScriptsMO> includedScriptsMOs = new ArrayList<ScriptBundleIncludedScriptsMO>();
		try {
			includedScriptsMOs = scriptBundleRepository.getScriptBundleIncludedScriptsMOList(ACLUtilities.toId(preScriptBundleMoId));
		} catch (JMPException e) {
			logger.error("Error in getting script rows for script bundle: " + preScriptBundleMoId);
		}

		int rowId = 101;
		for (ScriptBundleIncludedScriptsMO includedScriptsMO: includedScriptsMOs) {
			ScriptRowClientData scriptRowClientData = new ScriptRowClientData();
			ScriptMO scriptMO = includedScriptsMO.getScriptMO();
			scriptRowClientData.setScriptName(scriptMO.getScriptName());
			List<String> params = new ArrayList<String>();
			String st[] = includedScriptsMO.getScriptParameters().split("\\$\\$");
			for (String s : st) {
				params.add(s);
			}
			scriptRowClientData.setScriptParameters(params);

			String ruleString = (includedScriptsMO.getRuleString() != null) ? includedScriptsMO.getRuleString() : "";

			scriptRowClientData.setRuleString(includedScriptsMO.getRuleType()
					+ "___RULE_DELIM___" + ruleString);

			scriptRowClientData.setScriptMO(scriptMO);
			scriptRowClientData.setRowId(rowId++);
			scriptRowClientDatas.add(scriptRowClientData);
		}
		return scriptRowClientDatas;
	}

	/**
	 * Checks the selected Bundle MO ID is already in UI Cache or not
	 * @param bundleMOID
	 * @param executionType (whether pre-execution or post-execution).
	 * Uses value of this parameter to retrieve the appropriate selected bundle from jxwebcache(session) using the attribute.
	 * @return true / false
	 */
	public static boolean isSelectedBundleInJxWebCache(String bundleMOID, String executionType) {
		// "pre" reads lastSelectedPreBundleName, and any other executionType reads the post key. A
		// null bundleMOID leaves the id at 0, which is still looked up when a cached name exists.
		// The result is true only when the cached name equals the fetched bundle's name. A
		// JMPException is printed and gives false.
		boolean isBundleInJxWebCache = false;
		int bundleId = 0;
		if (bundleMOID != null) {
			bundleId = ACLUtilities.toId(bundleMOID);
		}
		String bundleInSession = null;
		if ("pre".equals(executionType)) {
			bundleInSession = (String) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("lastSelectedPreBundleName");
		} else {
			bundleInSession = (String) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("lastSelectedPostBundleName");
		}
		if (bundleInSession != null) {
			ScriptBundleRepository scriptBundleRepository = (ScriptBundleRepository)
					JxServiceLocator.doLookup("cems/" + "ScriptBundleRepositoryEJB" + "/local");
			try {
				ScriptBundleMO scriptBundleMO = scriptBundleRepository.getScriptBundleMO(bundleId);
				if (bundleInSession.equals(scriptBundleMO.getBundleName())) {
					isBundleInJxWebCache = true;
				}
			} catch (JMPException e) {
				e.printStackTrace();
			}
		}
		return isBundleInJxWebCache;
	}

	/**
	 * Removes all in-memory selections from the jxwebcache(session),
	 * these selections (bundle name and client data row list) must be removed once Job submit is complete.
	 */
	public static void clearJxWebcache() {

		// Removes the five global-cache keys used by script selection and CSV upload; the
		// per-browser key UnDeployJAMImageMOID is removed by cleanUp instead.
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("preScriptRowClientDataList");
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("lastSelectedPreBundleName");
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("postScriptRowClientDataList");
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("lastSelectedPostBundleName");
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute("selectedCSVFileNameForJob");

	}

	/**
	 * Override cleanUp method to remove job specific data from user session
	 *
	 * @param eventData
	 *            Data pertaining to the form
	 */
	@Override
	protected void cleanUp(String eventData) {
		// Removes the per-browser package id, the global script and CSV selections, and the cached
		// CSV data held by DeviceImageUIUtils.
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("UnDeployJAMImageMOID");
		clearJxWebcache();
		DeviceImageUIUtils.cleanUpCachedCSVData();
	}

	/**
	 * The permission checks decide which client script calls go into bundleOptionsString, which
	 * the combo listeners run when a bundle is chosen. For example, a user without "Disable Script
	 * Bundle on Devices" keeps only the call that enables deployEnableOpt. Without the execute
	 * permission, every script control is built disabled.
	 */
	private JxFieldSetUIModel constructAdvancedScriptOptions() {

		String bundleOptionsString = "Ext.getCmp('deployEnableOpt').setDisabled(false);Ext.getCmp('disableScriptsOpt').setDisabled(false);";
		boolean hasStageAndEnableBundleCapability = true;
		boolean hasDisableScriptBundleCapability = true;
		String warning ="";
		boolean hasExecuteScriptBundleCapability = DeviceImageUIUtils.isTaskPermittedToUser("Execute Script Bundle on Devices");

		// Enabling the deploy-and-enable option needs both the enable and the stage permission.
		if(!DeviceImageUIUtils.isTaskPermittedToUser("Enable Script Bundle on Devices") ||
				!DeviceImageUIUtils.isTaskPermittedToUser("Stage Script Bundle on Devices")) {
			hasStageAndEnableBundleCapability = false;
			bundleOptionsString =bundleOptionsString.replace("Ext.getCmp('deployEnableOpt').setDisabled(false);", "");
		}

		if(!DeviceImageUIUtils.isTaskPermittedToUser("Disable Script Bundle on Devices")) {
			hasDisableScriptBundleCapability = false;
			bundleOptionsString = bundleOptionsString.replace("Ext.getCmp('disableScriptsOpt').setDisabled(false);", "");
		}

		/*Advanced script options section*/
		JxFieldSetUIModel advancedOptionsSelection = new JxFieldSetUIModel("AdvanceDeployOptions", "Advanced Options");
		advancedOptionsSelection.putStringProperty("style", "margin-top:15px");
		advancedOptionsSelection.putBindingProperty(AdvanceImageDeployOptionsMO.class);
		advancedOptionsSelection.putStringProperty("id", "advancedOptionsSelection");
		advancedOptionsSelection.putStringProperty("anchor", "100%");
		advancedOptionsSelection.putBooleanProperty("collapsed", true);
		advancedOptionsSelection.putNumberProperty("height", 450);

		JxPanelUIModel scriptExecutionPanel = new JxPanelUIModel("scriptExecutionPanel", "");

		scriptExecutionPanel.putStringProperty("xtype", "jxpanel");
		scriptExecutionPanel.putStringProperty("overflow", "visible");
		scriptExecutionPanel.putNumberProperty("width", 550);
		scriptExecutionPanel.putStringProperty("layout", "hbox");
		scriptExecutionPanel.putStringProperty("style", "padding-left: 100px; margin-top:6px; margin-bottom:10px");
		scriptExecutionPanel.getUIModelDef().setDecoration(true);

		JxLabelUIModel preScriptLabel = new JxLabelUIModel(
				"","Execute script bundle before JAM Package undeployment (pre scripts)");
		preScriptLabel.putBooleanProperty("readOnly", true);
		preScriptLabel.putNumberProperty("width", 400);
		preScriptLabel.putStringProperty("layout", "anchor");
		scriptExecutionPanel.addChild(preScriptLabel);
		scriptExecutionPanel.addChild(getInfoIcon("This operation can be performed only if the user has appropriate role."));
		advancedOptionsSelection.addChild(scriptExecutionPanel);

		JxPanelUIModel preScriptBundlePanel = new JxPanelUIModel(
				"PreScriptBundlePanel", "");
		preScriptBundlePanel.putStringProperty("xtype", "jxpanel");
		preScriptBundlePanel.putStringProperty("overflow", "visible");
		preScriptBundlePanel.putNumberProperty("width", 550);
		preScriptBundlePanel.putStringProperty("layout", "hbox");
		preScriptBundlePanel.putStringProperty("style", "padding-left: 100px; margin-top:6px; margin-bottom:10px");
		preScriptBundlePanel.getUIModelDef().setDecoration(true);

		// Binds to the pre bundle property of AdvanceImageDeployOptionsMO, with entries loaded
		// from ScriptBundleComboLoadAction. The client ids such as preScriptBundleId,
		// postScriptBundleId and useSameScriptBundleOpt are referenced by name inside the listener
		// scripts, so renaming any of them breaks those scripts.
		JxComboBoxUIModel preScriptBundleCombo = new JxComboBoxUIModel("PreScriptBundle", "", "text", "code");

		preScriptBundleCombo.setHttpProxyUrl(JxServlet.constructActionURL(ScriptBundleComboLoadAction.class));
		preScriptBundleCombo.putStringProperty("id", "preScriptBundleId");
		preScriptBundleCombo.setEditable(false);
		preScriptBundleCombo.putNumberProperty("listWidth", 180);
		// On change, rewrites the configure link so it ends in "&selectedMOID=" plus the chosen
		// value; for example, choosing 55 replaces whatever followed that marker with 55. A
		// non-empty choice enables the same-set checkbox and the permitted options, and mirrors
		// the pre bundle into post when that checkbox is ticked. Clearing the choice unticks and
		// disables the checkbox, and it resets and disables the options when post is also empty.
		preScriptBundleCombo.putUnquotedStringProperty("listeners","{change: function(selection) {"
				+"var baseUrl = Ext.getCmp('preScriptConfigureLink').url.split('&selectedMOID=');"
				+"Ext.getCmp('preScriptConfigureLink').url = baseUrl[0] + '&selectedMOID=' + selection.getValue();"
				+"Ext.getCmp('preScriptConfigureLink').initialConfig.url = Ext.getCmp('preScriptConfigureLink').url;"
				+"if(selection.getValue() != '') {Ext.getCmp('useSameScriptBundleOpt').setDisabled(false);"
				+ bundleOptionsString
				+"if(Ext.getCmp('useSameScriptBundleOpt').checked) {"
				+"Ext.getCmp('postScriptBundleId').setValue(Ext.getCmp('preScriptBundleId').getValue());"
				+"Ext.getCmp('postScriptBundleId').setDisabled(true);"
				+"Ext.getCmp('postConfigureLink').setDisabled(true);}} "
				+"else {if(Ext.getCmp('preScriptBundleId').disabled == true) {"
				+"Ext.getCmp('postScriptBundleId').setDisabled(true);Ext.getCmp('postConfigureLink').setDisabled(true);}"
				+" else {Ext.getCmp('postScriptBundleId').setDisabled(false);Ext.getCmp('postConfigureLink').setDisabled(false);}"
				+"Ext.getCmp('useSameScriptBundleOpt').setValue(false);"
				+"if(Ext.getCmp('postScriptBundleId').getValue() == '') "
				+"{Ext.getCmp('deployEnableOpt').setValue(false);Ext.getCmp('disableScriptsOpt').setValue(false);"
				+"Ext.getCmp('deployEnableOpt').setDisabled(true);Ext.getCmp('disableScriptsOpt').setDisabled(true);}"
				+"Ext.getCmp('useSameScriptBundleOpt').setDisabled(true);"
				+"}}}");

		preScriptBundlePanel.addChild(preScriptBundleCombo);

		// The base URL ends with "&selectedMOID=" so the listener can split on that marker and
		// append the selected bundle id; type=pre distinguishes it from the post link.
		JxButtonUIModel preScriptConfigureLabel = new JxButtonUIModel("callout","Configure Scripts Parameters",
				"/mainui/ctrl/deviceScriptManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceScriptManagerUI.action.ConfigureScriptBundleParamAction"+
						"&jsFilename=configure_script_bundle_params.js&type=pre&selectedMOID=");
		preScriptConfigureLabel.putStringProperty("xtype", "jxCalloutButton");
		preScriptConfigureLabel.putStringProperty("id", "preScriptConfigureLink");
		preScriptConfigureLabel.putStringProperty("style", "marginLeft:200px");
		preScriptConfigureLabel.putStringProperty("cls", "jxUnderlineBtn");
		preScriptConfigureLabel.putStringProperty("disabledClass", "x-item-disabled");
		preScriptConfigureLabel.getUIModelDef().setDecoration(true);
		preScriptBundlePanel.addChild(preScriptConfigureLabel);

		advancedOptionsSelection.addChild(preScriptBundlePanel);

		// Binds the flag that processAdvanceDeploymentOptions checks to reuse the pre rows for
		// post. It starts disabled until a pre bundle is chosen.
		JxCheckboxUIModel useSameScriptBundles = new JxCheckboxUIModel("UseSameScriptsSetForPreAndPost",
				"", Boolean.valueOf(false));
		useSameScriptBundles.putStringProperty("boxLabel",DeviceImageInstallOptionsMO.AdvancedDeploymentOptions.USE_SAME_PRE_POST_SCRIPT.toString());
		useSameScriptBundles.putStringProperty("id", "useSameScriptBundleOpt");
		// When ticked, copies the pre bundle into post and locks the post combo and link. When
		// unticked, clears post and re-enables it unless the pre combo itself is disabled.
		useSameScriptBundles.putUnquotedStringProperty("listeners","{check: function(selection) {"
				+"if(selection.checked) {"
				+"Ext.getCmp('postScriptBundleId').setValue(Ext.getCmp('preScriptBundleId').getValue());"
				+"Ext.getCmp('postScriptBundleId').setDisabled(true);"
				+"Ext.getCmp('postConfigureLink').setDisabled(true);}"
				+" else {Ext.getCmp('postScriptBundleId').setValue('');if(Ext.getCmp('preScriptBundleId').disabled == true) {"
				+"Ext.getCmp('postScriptBundleId').setDisabled(true);Ext.getCmp('postConfigureLink').setDisabled(true);}"
				+" else {Ext.getCmp('postScriptBundleId').setDisabled(false);Ext.getCmp('postConfigureLink').setDisabled(false);}}}}");

		useSameScriptBundles.putStringProperty("cls", "left-aligned-large-check-box-font-simple");
		useSameScriptBundles.putBooleanProperty("disabled", true);
		advancedOptionsSelection.addChild(useSameScriptBundles);

		JxLabelUIModel postScriptLabel = new JxLabelUIModel(
				"","Execute script bundle after JAM Package undeployment (post scripts)");
		postScriptLabel.putStringProperty("style", "padding-left: 100px; margin-top:10px");
		postScriptLabel.putBooleanProperty("readOnly", true);
		advancedOptionsSelection.addChild(postScriptLabel);

		JxPanelUIModel postScriptBundlePanel = new JxPanelUIModel(
				"PostScriptBundlePanel", "");
		postScriptBundlePanel.putStringProperty("xtype", "jxpanel");
		postScriptBundlePanel.putNumberProperty("colspan", 2);
		postScriptBundlePanel.putNumberProperty("width", 550);
		postScriptBundlePanel.putStringProperty("layout", "hbox");
		postScriptBundlePanel.putStringProperty("style", "padding-left: 100px; margin-top:20px; margin-bottom:10px");
		postScriptBundlePanel.putProperty( JxUIModelProperty.createPluginsProperty(
				"new Jx.JxCustomPanelPlugin()", false) );
		postScriptBundlePanel.getUIModelDef().setDecoration(true);

		JxComboBoxUIModel postScriptBundleCombo = new JxComboBoxUIModel("PostScriptBundle","", "text", "code");
		postScriptBundleCombo.setHttpProxyUrl(JxServlet.constructActionURL(ScriptBundleComboLoadAction.class));
		postScriptBundleCombo.setEditable(false);

		postScriptBundleCombo.putStringProperty("id", "postScriptBundleId");
		postScriptBundleCombo.putNumberProperty("listWidth", 180);

		// A non-empty post choice enables the permitted options. Clearing post resets and disables
		// them, and unticks the same-set flag, only when pre is also empty.
		postScriptBundleCombo.putUnquotedStringProperty("listeners","{change: function(selection) {"
				+"var baseUrl = Ext.getCmp('postConfigureLink').url.split('&selectedMOID=');"
				+"Ext.getCmp('postConfigureLink').url = baseUrl[0] + '&selectedMOID=' + selection.getValue();"
				+"Ext.getCmp('postConfigureLink').initialConfig.url = Ext.getCmp('postConfigureLink').url;"
				+"if(selection.getValue() != '') {"
				+ bundleOptionsString
				+"} else {if(Ext.getCmp('preScriptBundleId').getValue() == '') {"
				+"Ext.getCmp('deployEnableOpt').setValue(false);Ext.getCmp('disableScriptsOpt').setValue(false);"
				+"Ext.getCmp('useSameScriptBundleOpt').setValue(false);"
				+"Ext.getCmp('deployEnableOpt').setDisabled(true);Ext.getCmp('disableScriptsOpt').setDisabled(true);}}}}");

		postScriptBundlePanel.addChild(postScriptBundleCombo);

		JxButtonUIModel postScriptConfigureLabel = new JxButtonUIModel("callout","Configure Scripts Parameters",
				"/mainui/ctrl/deviceScriptManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceScriptManagerUI.action.ConfigureScriptBundleParamAction"+
						"&jsFilename=configure_script_bundle_params.js&type=post&selectedMOID=");
		postScriptConfigureLabel.putStringProperty("id", "postConfigureLink");
		postScriptConfigureLabel.putStringProperty("xtype", "jxCalloutButton");
		postScriptConfigureLabel.putStringProperty("style", "marginLeft:200px");
		postScriptConfigureLabel.putStringProperty("cls", "jxUnderlineBtn");
		postScriptConfigureLabel.putStringProperty("disabledClass", "x-item-disabled");
		postScriptConfigureLabel.getUIModelDef().setDecoration(true);
		postScriptBundlePanel.addChild(postScriptConfigureLabel);

		advancedOptionsSelection.addChild(postScriptBundlePanel);

		JxPanelUIModel deployandStagePanel = new JxPanelUIModel(
				"deployandStagePanel", "");
		deployandStagePanel.putStringProperty("xtype", "jxpanel");
		deployandStagePanel.putStringProperty("overflow", "visible");
		deployandStagePanel.putNumberProperty("width", 550);
		deployandStagePanel.putStringProperty("layout", "hbox");
		deployandStagePanel.putStringProperty("style", "padding-left: 100px; margin-top:6px; margin-bottom:10px");
		deployandStagePanel.getUIModelDef().setDecoration(true);

		// Starts disabled and becomes enabled only through bundleOptionsString when a bundle is
		// chosen and the user has permission.
		JxCheckboxUIModel deployAndEnable = new JxCheckboxUIModel("DeployEnableScriptBundleBeforeExecution",
				"", Boolean.valueOf(false));
		deployAndEnable.putStringProperty("boxLabel","Deploy and Enable script bundle before execution");
		deployAndEnable.putStringProperty("cls", "left-aligned-large-check-box-font-simple");
		deployAndEnable.putStringProperty("id", "deployEnableOpt");
		deployAndEnable.putBooleanProperty("disabled", true);
		deployAndEnable.putNumberProperty("width",320);
		deployAndEnable.putStringProperty("style", "margin-left: 7px");
		deployandStagePanel.addChild(deployAndEnable);
		deployandStagePanel.addChild(getInfoIcon("This operation can be performed only if the user has appropriate role."));
		advancedOptionsSelection.addChild(deployandStagePanel);

		JxPanelUIModel disablePanel = new JxPanelUIModel(
				"disablePanel", "");
		disablePanel.putStringProperty("xtype", "jxpanel");
		disablePanel.putStringProperty("overflow", "visible");
		disablePanel.putNumberProperty("width", 550);
		disablePanel.putStringProperty("layout", "hbox");
		disablePanel.putStringProperty("style", "padding-left: 100px; margin-top:6px; margin-bottom:10px");
		disablePanel.getUIModelDef().setDecoration(true);

		JxCheckboxUIModel disableScripts = new JxCheckboxUIModel("DisableScriptsAfterExecution",
				"", Boolean.valueOf(false));
		disableScripts.putStringProperty("boxLabel",DeviceImageInstallOptionsMO.AdvancedDeploymentOptions.DISABLE_AFTER_EXECUTION.toString());
		disableScripts.putNumberProperty("width",210);
		disableScripts.putStringProperty("cls", "left-aligned-large-check-box-font-simple");
		disableScripts.putStringProperty("id", "disableScriptsOpt");
		disableScripts.putBooleanProperty("disabled", true);
		disableScripts.putStringProperty("style", "margin-left: 7px");
		disablePanel.addChild(disableScripts);
		disablePanel.addChild(getInfoIcon("This operation can be performed only if the user has appropriate role."));
		advancedOptionsSelection.addChild(disablePanel);

		// Both checkboxes already start disabled, so these calls repeat that state. The real
		// restriction lies in which enable calls bundleOptionsString keeps.
		if(!hasExecuteScriptBundleCapability) {
			preScriptLabel.putBooleanProperty("disabled", true);
			preScriptBundleCombo.putBooleanProperty("disabled", true);
			preScriptConfigureLabel.putBooleanProperty("disabled", true);
			postScriptBundleCombo.putBooleanProperty("disabled", true);
			postScriptConfigureLabel.putBooleanProperty("disabled", true);
			postScriptLabel.putBooleanProperty("disabled", true);
			deployAndEnable.putBooleanProperty("disabled", true);
			disableScripts.putBooleanProperty("disabled", true);
		}else {
			if(!hasStageAndEnableBundleCapability)
				deployAndEnable.putBooleanProperty("disabled", true);
			if(!hasDisableScriptBundleCapability)
				disableScripts.putBooleanProperty("disabled", true);
		}
		return advancedOptionsSelection;
	}

	/**
	 * Returns an info callout button that shows the given text as its tooltip, with
	 * installListener set to false.
	 */
	private JxButtonUIModel getInfoIcon (String warning) {
		JxButtonUIModel infoIcon = new JxButtonUIModel("");
		infoIcon.putStringProperty("xtype", "jxCalloutButton");
		infoIcon.putBooleanProperty("installListener",false);
		infoIcon.putStringProperty("cls", "jxIconBtn jxInfoBtn");
		infoIcon.putStringProperty("align", "right");
		infoIcon.putStringProperty("style", "background:transparent;background-color:transparent;color:white;border-color:transparent;height:18px;width:16px;");
		infoIcon.putStringProperty("tooltip", warning);
		return infoIcon;
	}

	/**
	 * Returns null when the local lookup throws, after printing the stack trace.
	 */
	private static DeviceImageRepository getDevImageRepo() {
		DeviceImageRepository devImgMgr = null;
		try {
			devImgMgr = (DeviceImageRepository) JxServiceLocator
					.lookup("DeviceImageRepositoryBeanEJB.local");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return devImgMgr;
	}
	@Override
	protected boolean isDynamicView() {
		// Tells the base builder action that this view is dynamic.
		return true;
	}
}
