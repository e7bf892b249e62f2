/*
 * Serves the form for deploying a device image on satellite devices: it checks that a grid row was
 * picked, builds the form model, fills in its first data and turns the submitted form into a
 * deploy job. The selected image id arrives as a bracketed, comma-separated event source.
 * checkCanConstructUI reads that source and sets the static isJAMPackage flag, which
 * constructCommonDeploymentOptions later reads to hide three of the four install checkboxes.
 * loadData binds a DeviceImageDeployGUIMO to the form and stores the image MOID in the session web
 * cache; flowSubmit resolves the target devices from tags, a CSV upload or the grid, checks
 * staging and checksum, and calls the DeployImageSchedulerEJB bean to create the job. The static
 * helpers build pre- and post-script rows from the global web cache or the script bundle
 * repository, and cleanUp clears the cache keys these steps leave behind.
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
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.PagingContext;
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

public class DeploySatelliteDeviceImagePage extends JxCompositeFormBuilderAction {
	private static final Logger logger = Logger
	.getLogger(DeploySatelliteDeviceImagePage.class);
	/**
	 * Static, so it holds the flag from the most recent checkCanConstructUI call on any instance
	 * of this class. constructCommonDeploymentOptions reads whatever value is stored at the moment
	 * the form is built.
	 */
	private static boolean isJAMPackage = false;

	@Override
	protected JxUIModel constructUIModel() {
		// Builds the model with no args and the page's root name.
		return constructUIModel(null, getUIModelDefRootName());
	}

	@Override
	protected String getUIModelDefRootName() {
		return "DeploySatelliteDeviceImagePage";
	}

	/**
	 * Returns the schema path of the named child of parentNode; if getChild returns null, this
	 * throws NullPointerException.
	 */
	protected static String getSchemaPath(JxUIModelDef parentNode,
			String strChildId) {
		return parentNode.getChild(strChildId).getSchemaPath();
	}

	/**
	 * Throws ERR_UI_GRID_NOSELECTION when the event source yields no rows, as with a null source
	 * or the two-character "[]". Otherwise it asks the image repository whether the selected
	 * images contain a JAM package and keeps the answer in isJAMPackage.
	 */
	protected void checkCanConstructUI() {
		String data = (String) getRequest().getEvent().getSource();
		ArrayList selectedDataList = convertToDataArray(data);
		if (selectedDataList == null || selectedDataList.isEmpty()) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		}else  {
			isJAMPackage = getDevImageRepo().containsJAMPackage(getID(selectedDataList));
			DeploySatelliteDeviceImagePageAction satelliteDeployAction = new DeploySatelliteDeviceImagePageAction();
			satelliteDeployAction.setContainsJAMPackage(isJAMPackage);
		}
	}

	/**
	 * Drops the first and last character, taken as brackets, and splits the rest on commas without
	 * trimming. Example: the source ["12","15"] becomes "12","15" and then two tokens, each with
	 * its quotes kept. A null source, or one of two characters or fewer, gives an empty list,
	 * never null.
	 */
	protected ArrayList convertToDataArray(String data) {
		ArrayList dataArray = new ArrayList();
		if (data != null && data.length() > 2) {
			char[] strNew = new char[(data.length() - 2)];
			data.getChars(1, data.length() - 1, strNew, 0);
			data = String.valueOf(strNew);
			String[] tokens = data.split(",");
			Collections.addAll(dataArray, tokens);
		}
		return dataArray;
	}

	/**
	 * Strips the first and last character of each token, which are the quotes kept by
	 * convertToDataArray, and converts the rest with ACLUtilities.toId, so the quoted token "12"
	 * becomes 12. A token shorter than two characters makes substring throw.
	 */
	private ArrayList<Integer> getID(ArrayList selectedDataList){
		ArrayList<Integer> imageIds = new ArrayList<Integer>();
		String tmp;
		for (Object object : selectedDataList) {
			tmp = (String) object;
			tmp = tmp.substring(1, tmp.length() - 1);
			imageIds.add(ACLUtilities.toId(tmp));
		}
		return imageIds;
	}

	/**
	 * Builds the form top to bottom: hidden MOID, a title panel with image version, name and MD5,
	 * the object selector, the device grid, the common options, the schedule, a hidden
	 * DummyImgName checkbox and the Deploy/Cancel bar. The panel is bound to
	 * DeviceImageDeployGUIMO, and loadData and flowSubmit convert between that bean and the form's
	 * data store through JxReflectionBasedDataStoreBinder.
	 */
	protected JxUIModel constructUIModel(String args, String uiDefName) {

		String title = "Deploy Image on Satellite Devices";
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName,
		title);
		panelUIModel.putBindingProperty(DeviceImageDeployGUIMO.class);
		panelUIModel.putNumberProperty("labelWidth", 130);
		panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
		panelUIModel.putStringProperty("align", "left");
		panelUIModel.putBooleanProperty("isHostContainer", true);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		panelUIModel.putStringProperty("showWindowTitle", "true");
		panelUIModel.putBooleanProperty("autoScroll", true);
		panelUIModel.putStringProperty("title", title);
		panelUIModel.setSize(1000, 750);

		// Carries the image MOID that loadData sets, which flowSubmit reads back through
		// bean.getMOID().
		JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");
		panelUIModel.addChild(hidVal);

		JxFormPanelUIModel titlePanel = new JxFormPanelUIModel("TitlePanel");
		titlePanel.putNumberProperty("height", 60);
		titlePanel.getUIModelDef().setDecoration(true);
		// hidden field holding the device image version
		JxTextFieldUIModel imageVersion = new JxTextFieldUIModel(
				"DeviceImageVersion", "Image Version");
		imageVersion.putBooleanProperty("allowBlank", false);
		imageVersion.putNumberProperty("labelWidth", 15);
		imageVersion.putStringProperty("id", "deviceImageVersion");
		imageVersion.putStringProperty("hidden","true");
		imageVersion.putBooleanProperty("readOnly", true);
		imageVersion.putStringProperty("labelStyle", "font-weight:bold;");
		imageVersion.putStringProperty("cls",
				"jx-textbox-transparent-normal");
		imageVersion.putBooleanProperty("readOnly", true);
		imageVersion.putNumberProperty("width", 450);
		titlePanel.addChild(imageVersion);
		// add the image name
		JxTextFieldUIModel dgName = new JxTextFieldUIModel("DeviceImageName",
		"Image name");
		dgName.putBooleanProperty("allowBlank", false);
		dgName.putNumberProperty("labelWidth", 15);
		dgName.putStringProperty("id", "deviceImageName");
		dgName.putStringProperty("labelStyle", "font-weight:bold;");
		dgName.putStringProperty("cls",
				"jx-textbox-transparent-normal");
		dgName.putBooleanProperty("readOnly", true);
		dgName.putNumberProperty("width", 450);

		titlePanel.addChild(dgName);
		JxTextFieldUIModel imageFileMD5 = new JxTextFieldUIModel(
				"ImageFileMD5", "MD5 Value");
		imageFileMD5.putBooleanProperty("allowBlank", false);
		imageFileMD5.putNumberProperty("labelWidth", 15);
		imageFileMD5.putStringProperty("labelStyle", "font-weight:bold;");
		imageFileMD5.putStringProperty("cls",
				"jx-textbox-transparent-normal");
		imageFileMD5.putBooleanProperty("readOnly", true);
		imageFileMD5.putNumberProperty("width", 450);
		titlePanel.addChild(imageFileMD5);

		panelUIModel.addChild(titlePanel);
		//add ObjectSelectionWidget
		JxPanelUIModel objectSelectionPanelUIModel = new JxPanelUIModel(
		"ObjectSelectorWidgetCSV");
		objectSelectionPanelUIModel.putStringProperty("xtype", "JxObjectSelectorNewWidgetCSV");
		objectSelectionPanelUIModel.putBooleanProperty("isViewInapplicableDevicesLink", true);
		objectSelectionPanelUIModel
		.putStringProperty("downloadUrl",
				"/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?type=CSVExcludedDownload");
		// Both URLs point back at this action. Of the sub-events, loadData handles only loadTags,
		// and it reads the query request parameter as the tag filter.
		objectSelectionPanelUIModel.putStringProperty("tagProviderUrl",
		JxServlet.constructActionURL(this.getClass()));
		objectSelectionPanelUIModel.putStringProperty("deviceCountUrl",
		JxServlet.constructActionURL(this.getClass()));
		// prefix for user defined obj selectors in image management
		objectSelectionPanelUIModel.putStringProperty("imageNamePrefix",
		"user_defined_");
		// indicates that obj selector is shown on the page where images are managed.
		objectSelectionPanelUIModel.putBooleanProperty(
		"isImageCSVUpload", true);
		objectSelectionPanelUIModel.putBooleanProperty("hideLabel", true);
		// The servlet path is built per request, with the current browser id in the query string,
		// and names this class as targetClass.
		objectSelectionPanelUIModel
		.putStringProperty(
				"servletPath",
				"/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId="
				+ JxServlet
				.getCurrentBrowserID()
				+ "&targetClass=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeploySatelliteDeviceImagePage");
		objectSelectionPanelUIModel.putStringProperty("anchor", "100%");
		//Add device grid
		panelUIModel.addChild(objectSelectionPanelUIModel);
		// The grid model comes from DeploySatelliteDeviceImagePageAction, built against this host
		// panel; only its height and width are set here.
		DeploySatelliteDeviceImagePageAction action = new DeploySatelliteDeviceImagePageAction();
		JxUIModel deviceGrid = action.constructUIModel(panelUIModel);
		deviceGrid.putNumberProperty("height", 250);
		deviceGrid.putNumberProperty("width", 960);

		panelUIModel.putStringProperty("url",
				JxServlet.constructActionURL(DeploySatelliteDeviceImagePage.class));
		// Reads the static isJAMPackage as it stands right now to decide whether three of the
		// checkboxes are hidden.
		JxFieldSetUIModel installOptionsSelection = constructCommonDeploymentOptions();
		panelUIModel.addChild(installOptionsSelection);

		// flowSubmit reads its StartTime child as epoch milliseconds. Whether that child is
		// present also decides whether temporary job results are saved.
		JxScheduleOnceUIModel scheduleDetails = new JxScheduleOnceUIModel(
				"Schedule");
		scheduleDetails.putStringProperty("style", "margin-top:15px");
		scheduleDetails.putStringProperty("anchor", "100%");
		panelUIModel.addChild(scheduleDetails);

		// This checkbox is never shown, and loadData sets it true for image names starting with WC
		// or MX. Its check listener disables the checkboxes with ids removePkg and cleanupDevice,
		// which are given in constructCommonDeploymentOptions, so renaming those ids breaks the
		// listener.
		JxCheckboxUIModel dummyImgName = new JxCheckboxUIModel("DummyImgName",
		"", false);
		dummyImgName.putBooleanProperty("hidden", true);
		dummyImgName
		.putUnquotedStringProperty("listeners",
		"{'check': function(selection) {if(selection.checked){Ext.getCmp('removePkg').setDisabled(true);Ext.getCmp('cleanupDevice').setDisabled(true);}}}");
		panelUIModel.addChild(dummyImgName);
		// Deploy and Cancel buttons

		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "Deploy",
		"");
		// After Deploy, the flow moves on to DeviceImageJobLinkDialogAction.
		submit.setNextStepURL(JxServlet
				.constructActionURL(DeviceImageJobLinkDialogAction.class));
		submit.putStringProperty("cls", "jx-blue-btn");
		submit.putBooleanProperty("closePreviousWindow", false);
		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
		cancel.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
		submit, cancel });
		bbar.putNumberProperty("colspan", 2);
		panelUIModel.putProperty(bbar.createButtonBarProps());

		return panelUIModel;
	}

	/**
	 * Returns the initial form JSON when there is no sub-event id or it is empty, and device tags
	 * filtered by the query parameter for loadTags. Any other sub-event id returns an empty
	 * string. Any exception is logged and turned into {success: 'false'}; this includes an empty
	 * selection, where get(0) throws.
	 */
	public String loadData() {
		String jsonData = "";
		try {
			String subEventId = getRequest().getEvent().getSubEventId();
			if (subEventId == null || "".equals(subEventId)) {

				DeviceImageDeployGUIMO deviceImageDeployMO = new DeviceImageDeployGUIMO();
				String data = (String) getRequest().getEvent().getSource();
				ArrayList selectedDataList = convertToDataArray(data);
				// Only the first selected row is used. Its surrounding quotes are removed next, so
				// the quoted token "12" gives the MOID string 12.
				String moId = String.valueOf(selectedDataList.get(0));
				moId = moId.substring(1, (moId.length() - 1));
				deviceImageDeployMO.setMOID(moId);

				// Kept in the session web cache under DeployDeviceImageMOID until cleanUp removes
				// it.
				JxAbstractServlet.getCurrentJxWebCache().setAttribute(
						"DeployDeviceImageMOID", moId);
				// set to UI MO bean ...

				DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
				.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
				// If no image is found, the name, MD5 and version stay unset and DummyImgName is
				// not touched.
				DeviceImageMO object = devImgrepository
				.getDeviceImageByID(ACLUtilities.toId(moId));
				if (object != null) {
					String devImageName = object.getImageFileName();
					deviceImageDeployMO
					.setDeviceImageName(devImageName);
					deviceImageDeployMO.setImageFileMD5(object
							.getImageFileMD5());
					deviceImageDeployMO.setDeviceImageVersion(object
							.getImageVersion());

					// Image names beginning with WC or MX set DummyImgName, whose listener
					// disables two install options on the form. A null file name throws here and
					// ends in the catch below.
					if (devImageName.startsWith("WC")
							|| devImageName.startsWith("MX")) {

						deviceImageDeployMO
						.setDummyImgName(true);
					}
				}
				deviceImageDeployMO.setSchedule(null);
				// A single AdvanceImageDeployOptionsMO instance is shared by the GUI bean and
				// every install options object made here, so a change through one reference is
				// seen through all of them.
				AdvanceImageDeployOptionsMO advanceDeployOpt = new AdvanceImageDeployOptionsMO();
				deviceImageDeployMO
				.setAdvanceDeployOptions(advanceDeployOpt);
				DeviceImageInstallOptionsMO installopt = new DeviceImageInstallOptionsMO();
				installopt.setAdvanceDeployOptions(advanceDeployOpt);
				// conventional Upgrade
				DeviceImageInstallOptionsMO conventionalOpt = new DeviceImageInstallOptionsMO();
				conventionalOpt.setAdvanceDeployOptions(advanceDeployOpt);
				// ISSU upgrade
				DeviceImageInstallOptionsMO issuOpt = new DeviceImageInstallOptionsMO();
				issuOpt.setAdvanceDeployOptions(advanceDeployOpt);
				// The grid selection starts empty; loadPartialData also returns an empty
				// SelectedDevices grid.
				deviceImageDeployMO.setSelectedDevices(new ArrayList<>());
				deviceImageDeployMO.setInstallOptions(installopt);
				deviceImageDeployMO
				.setAdvanceDeployOptions(advanceDeployOpt);
				JxUIModelDef uiModelDef = getUIModelDef();
				// The bean is bound to the page's model definition and then written out as the
				// JSON the form loads.
				JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
				.createStore(deviceImageDeployMO, uiModelDef, null);
				jsonData = new JxDataStoreJSONExternalizer(uiModelDef)
				.toString(dataStore);

			} else if (subEventId.equals("loadTags")) {
				String filter = getRequest().getRequest().getParameter("query");
				jsonData = ScriptManagerUtils.loadDeviceTags(jsonData, filter);
			}
		} catch (Exception e) {
			logger.error("Exception in loadData(): " + e.toString());
			return "{success: 'false'}";
		}

		return jsonData;
	}

	/**
	 * Does nothing; the deploy itself happens in flowSubmit.
	 */
	public void saveData(String dataString) {
	}

	/**
	 * Turns the submitted form JSON into a deploy job. Every normal return gives {nextstepData:
	 * '<message>'}. Devices come from one of three sources: tags from the object selector take
	 * precedence, then a CSV upload when the selector's first value is selectByCSV, and otherwise
	 * the grid selection held in the bean. The message is a generic failure text by default, a
	 * success text plus # and the job id on success, or a validation text when no device is found
	 * or a device is unstaged or unverified.
	 */
	public String flowSubmit(String dataString) {

		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
		.lookup("DeviceManagerEJB");
		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef)
		.fromString(dataString);

		List<String> selectedTagNameList = null;
		String selectedCSVFileName = null;
		JxDataStore objSelectorStore = store
		.getChild("ObjectSelectorWidgetCSV");
		JxDataStore child;
		List<String> tagNames = new ArrayList<String>();
		boolean selectByCSV = false;
		// check selected values from ObjectSelectorWidget
		boolean noDevicesResolved = false;
		// The selector's children are either a marker whose first value is selectByCSV or the tag
		// names themselves. The iterator is restarted in the else branch so the first tag is not
		// skipped.
		if (objSelectorStore != null) {
			Iterator tagsIterator = objSelectorStore.iterator();
			if (tagsIterator != null && tagsIterator.hasNext()) {
				child = (JxDataStore) tagsIterator.next();
				if (child.getValue() != null
						&& child.getValue().equals("selectByCSV")) {
					selectByCSV = true;
				} else {
					tagsIterator = objSelectorStore.iterator();
					while (tagsIterator.hasNext()) {
						child = (JxDataStore) tagsIterator.next();
						tagNames.add((String) child.getValue());
					}
					// selectedTagNameList stays null unless at least one tag was read. The copy
					// loop runs only when tagCount > 0, so it never touches the null list.
					int tagCount = tagNames.size();
					String[] tagNameList = new String[tagCount];
					if (tagCount > 0) {
						selectedTagNameList = new ArrayList<String>();
					}
					for (int i = 0; i < tagCount; i++) {
						selectedTagNameList.add(tagNames.get(i));
						tagNameList[i] = tagNames.get(i);
					}

					// Counts the devices that match the tag filter, using a context updated
					// through DomainSetting.updateApiContextForFullAccess with the current user
					// principal. A count of 0 later becomes NO_DEVICES_RESOLVED_BY_TAGS.
					PagingContext ctx = new PagingContext();
					DomainSetting.updateApiContextForFullAccess(ctx, JxServlet.getCurrentRequest().getUserPrincipal());
					ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS,
					"multipleTags", tagNameList);
					// resolve devices to see if we get anything, else show message
					int countDevicesResolved = deviceManager
					.countOfDeviceExcludeModeldUnmanageAndLsys(ctx);
					noDevicesResolved = (countDevicesResolved == 0);
				}
			}
		}
		// With no StartTime, the ScheduleTO keeps whatever start time it was constructed with.
		ScheduleTO schedule = new ScheduleTO();

		JxDataStore parentDataStore = store.getChild("Schedule");
		if (parentDataStore != null) {
			JxDataStore schedStore = null;
			// get starttime
			schedStore = parentDataStore.getChild("StartTime");
			if (schedStore != null) {
				String dateTime = (String) schedStore.getValue();
				if (dateTime != null) {
					// StartTime is epoch milliseconds as text. A non-numeric value throws
					// NumberFormatException here, before the try block, so the exception leaves
					// flowSubmit.
					long scheduleAsLong = Long.valueOf(dateTime);
					schedule.setStartTime(new Date(scheduleAsLong));
				}
			}
		}
		int jobid = 0;
		String message = "";
		int messageCode = CemsMessageCode.ERR_DEPLOY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR;
		// Rebuilds the GUI bean from the same store, which supplies the MOID, image name, install
		// options and grid selection.
		DeviceImageDeployGUIMO bean = (DeviceImageDeployGUIMO) (new JxReflectionBasedDataStoreBinder())
		.createBean(this.getClass()
				.getClassLoader(), store);
		DeployImageSchedulerRemote imageDeployerBean = (DeployImageSchedulerRemote) JxServiceLocator
		.lookup("DeployImageSchedulerEJB.remote");

		// This is the grid selection from the bean; it is replaced below when the selector chose a
		// CSV file.
		List deviceList = bean.getSelectedDevices();

		DeviceImageAssociationMgr deviceImageAssociationMgr =(DeviceImageAssociationMgr) JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");
		DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");

		// CSV selection replaces any grid selection. This happens before the staging and checksum
		// loop, so the devices of the CSV are checked too.
		if (selectByCSV) {
			// The CSV file name is read from the global web cache and recorded on each deployment
			// MO; clearJxWebcache removes that key later.
			selectedCSVFileName = (String) JxAbstractServlet
			.getCurrentGlobalJxWebCache().getAttribute(
			"selectedCSVFileNameForJob");
			deviceList = DeviceImageUIUtils.getDevicesSelectedByCSV();
		}

		// Both flags stay true when the list is empty or every device passes. They block the job
		// only when UseAlreadyDownloadedImage is set.
		boolean stageStatus = true;
		boolean checksumStatus = true;
		DeviceDO deviceDO;
		// Check all selected devices: each must be staged and have a valid checksum, otherwise stop at the first failure.
		if (deviceList != null && deviceList.size()!=0 ){
			// Grid rows give MO ids, the CSV gives numeric ids.
			for (Object deviceID: deviceList) {
				deviceDO = new DeviceDO();
				deviceDO.setId(ACLUtilities.toId(deviceID.toString()));
				// Looks up this device's stage status against the image MOID from the bean; the
				// returned DeviceDO replaces the one built just above.
				deviceDO = deviceImageAssociationMgr.getDeviceStageStatus(deviceDO, ACLUtilities.toId(bean.getMOID()));
				if (DeviceDO.StagedStatusEnum.STAGED != deviceDO.getStagedStatus()) {
					stageStatus= false;
					break;
				}
				// The checksum is checked only for a device that passed the stage check, and the
				// loop breaks at the first failure, so at most one of the two flags turns false.
				deviceDO = devImgrepository.getValidationResultByDeviceIdAndImageId(deviceDO, ACLUtilities.toId(bean.getMOID()));
				if (DeviceDO.ChecksumStatusEnum.VAILD != deviceDO.getChecksumStatus()) {
					checksumStatus = false;
					break;
				}
			}

		}

		// Stops early when there are no devices and either no tags or tags that resolve to zero
		// devices. Example: two tags resolving 0 devices with an empty grid give
		// NO_DEVICES_RESOLVED_BY_TAGS, while no tags and an empty CSV give
		// NO_DEVICE_SELECTED_ERROR. A non-empty device list passes this check even when its tags
		// resolve nothing.
		if ((deviceList == null || deviceList.size() == 0)
				&& (tagNames.size() == 0 || noDevicesResolved))
		{
			if (tagNames.size() > 0 && noDevicesResolved) {
				message = CemsMessageCode
				.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS);
			}else {
				message = CemsMessageCode
				.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR);
			}
			return "{nextstepData: '" + message + "'}";
		}

		try {

			Collection<DeviceImageDeployMO> deployImageMOlist = new ArrayList<DeviceImageDeployMO>();
			// With tags, the job targets the tags through the bean and the deployment list stays
			// empty. Otherwise one DeviceImageDeployMO is made per device, and in that branch
			// selectedTagNameList is always null.
			if (tagNames.size() > 0) {
				bean.setSelectedTags(tagNames);
			}
			else {

				Iterator iterDeviceList = deviceList.iterator();
				// Create the list of deployment MOs
				while (iterDeviceList.hasNext()) {
					DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
					deployMO.setSelectedTagName(selectedTagNameList);
					deployMO.setSelectedCSVFileName(selectedCSVFileName);
					deployMO.setDeviceImageMOId(bean.getMOID());
					deployMO.setDeviceImageName(bean.getDeviceImageName());
					// Each entry is stored through toString(), so grid ids and CSV ids are both
					// kept as text.
					deployMO.setDeviceMOId(iterDeviceList.next().toString());
					deployImageMOlist.add(deployMO);
				}
			}


			ScheduleContext sctx = new ScheduleContext();
			sctx.setSchedule(schedule);

			// combineInstallOptions reads the bean's install options, so a null InstallOptions
			// throws here and ends with the generic failure message.
			DeviceImageInstallOptionsMO installOptionsMO = combineInstallOptions(bean);
			// Stage and checksum results matter only when the job should use an image already on
			// the device; a stage failure is reported before a checksum failure.
			if (installOptionsMO.isUseAlreadyDownloadedImage() && !stageStatus) {
				message = CemsMessageCode.getMessage(CemsMessageCode.ERR_STAGED_STATUS_INVALID);
				return "{nextstepData: '" + message + "'}";
			}

			if (installOptionsMO.isUseAlreadyDownloadedImage() && !checksumStatus) {
				message = CemsMessageCode.getMessage(CemsMessageCode.ERR_CHECKSUM_STATUS_INVALID);
				return "{nextstepData: '" + message + "'}";
			}
			// The deployment list, the bean and the schedule context go to the scheduler bean; a
			// null job keeps the failure message.
			JobInfoTO job = imageDeployerBean
			.runDeployImageOnSelDevicesAdvFromObjSelector(
					deployImageMOlist, bean, null, sctx);

			if (job != null) {
				jobid = job.getId();
				logger.debug("job id is " + jobid);
				// if scheduled then save the job results
				if (parentDataStore.getChild("StartTime") != null) {
					imageDeployerBean.saveTemporaryDeployJobResults(deployImageMOlist, jobid, DeviceImageDeployJobResult.ActionTypeEnum.Deploy);
				}

				// Example: job id 57 gives the success text followed by #57. A job with id 0 or
				// below leaves the message empty.
				if (jobid > 0) {
					message = CemsMessageCode
					.getMessage(CemsMessageCode.DEPLOY_DEVICE_IMAGE_JOB_CREATE_SUCCESS);
					message += "#" + jobid;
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
			logger.error("Exception in DeployDeviceImagePage");
			logger.error(ex.getMessage(), ex);
			message = CemsMessageCode.getMessage(messageCode);
		}

		// Audit records are written only when jobid is above 0. A failure while writing one is
		// printed and does not change the message.
		if (jobid > 0) {
			String description = AuditLogMessageCode
			.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DEVICE_IMAGE_DEPLOY);
			try {
				setAuditLogJobRecord(
						"net.jalnero.jmp.cems.deviceImageManagerUI.action.DeployDeviceImagePage",
						jobid, description);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "{nextstepData: '" + message + "'}";

	}

	protected JxUIModel constructPartialUIModel() throws JxException {
		return null;
	}

	@Override
	protected String loadPartialData(JxUIModelDef jxuimodeldef) {
		// Reads the first request value as a boolean, where only "true" in any letter case gives
		// true. It stores that value as showDualRE in the session web cache and returns empty grid
		// JSON for the SelectedDevices node. Empty request data makes get(0) throw.
		ArrayList selectedDataList = JxFormBuilderAction
		.convertToDataArray(getRequest());
		String data = (String) selectedDataList.get(0);
		Boolean showDualRE = Boolean.parseBoolean(data);
		JxServlet.getCurrentJxWebCache().setAttribute("showDualRE", showDualRE);
		JxUIModelDef listNode = getUIModelDef().getChild("SelectedDevices");
		ArrayList emptyList= new ArrayList();
		return JxUtils.serializeGridDataToJSON(listNode, emptyList)	;
	}

	/**
	 * @param uiBean
	 */
	public static DeviceImageInstallOptionsMO combineInstallOptions(
			DeviceImageDeployGUIMO uiBean) {
		// Copies the advance options reference, four install flags and the dual-RE flag into a new
		// options object; uiBean.getInstallOptions() must not be null.
		DeviceImageInstallOptionsMO installOptionsMO = new DeviceImageInstallOptionsMO();
		installOptionsMO.setAdvanceDeployOptions(uiBean
				.getAdvanceDeployOptions());
		installOptionsMO.setCleanUpExistingImageOnDevice(uiBean
				.getInstallOptions().isCleanUpExistingImageOnDevice());
		installOptionsMO.setUseAlreadyDownloadedImage(uiBean
				.getInstallOptions().isUseAlreadyDownloadedImage());
		installOptionsMO.setSnapShotRequired(uiBean.getInstallOptions()
				.getSnapShotRequired());
		installOptionsMO.setRemovePkgAfterInstallation(uiBean
				.getInstallOptions().getRemovePkgAfterInstallation());
		// Used for SRX high availability devices
		installOptionsMO.setSrxHighAvailabilityDevices(uiBean.getdualRE());

		return installOptionsMO;
	}

	public static List<ScriptRowClientData> prepareScriptRowClientDataList(
			String preScriptBundleMoId) {
		// Builds one client row per script in the bundle named by the MOID, in the order the
		// repository returns them. A JMPException is logged and leaves the list empty, so the
		// result is an empty list rather than null.
		ScriptBundleRepository scriptBundleRepository = (ScriptBundleRepository) JxServiceLocator
		.doLookup("cems/ScriptBundleRepositoryEJB/local");
		List<ScriptRowClientData> scriptRowClientDatas = new ArrayList<ScriptRowClientData>();
		List<ScriptBundleIncludedScriptsMO> includedScriptsMOs = new ArrayList<ScriptBundleIncludedScriptsMO>();
		try {
			includedScriptsMOs = scriptBundleRepository
			.getScriptBundleIncludedScriptsMOList(ACLUtilities
					.toId(preScriptBundleMoId));
		} catch (JMPException e) {
			logger.error("Error in getting script rows for script bundle: "
					+ preScriptBundleMoId);
		}
		// Row ids start at 101 and grow by one per script, so three scripts get 101, 102 and 103.
		int rowId = 101;
		for (ScriptBundleIncludedScriptsMO includedScriptsMO : includedScriptsMOs) {
			ScriptRowClientData scriptRowClientData = new ScriptRowClientData();
			ScriptMO scriptMO = includedScriptsMO.getScriptMO();
			scriptRowClientData.setScriptName(scriptMO.getScriptName());
			List<String> params = new ArrayList<String>();
			// Parameters are joined by a literal $$, escaped here because split takes a regex:
			// "a$$b" gives [a, b], and a string without $$ gives a single element. A null
			// parameter string throws.
			String[] st = includedScriptsMO.getScriptParameters().split(
			"\\$\\$");
			for (String s : st) {
				params.add(s);
			}
			scriptRowClientData.setScriptParameters(params);
			// The rule type and rule text are joined with ___RULE_DELIM___, so a rule type T with
			// no rule text gives T___RULE_DELIM___.
			String ruleString = (includedScriptsMO.getRuleString() != null) ? includedScriptsMO
			.getRuleString() : "";
			scriptRowClientData.setRuleString(includedScriptsMO.getRuleType()
					+ "___RULE_DELIM___" + ruleString);
			scriptRowClientData.setScriptMO(scriptMO);
			scriptRowClientData.setRowId(rowId++);
			scriptRowClientDatas.add(scriptRowClientData);

		}
		return scriptRowClientDatas;
	}

	public static boolean isSelectedBundleInJxWebCache(String bundleMOID,
			String executionType) {
		// True only when the cached last-selected bundle name for this phase equals the name of
		// the bundle with this MOID. Any executionType other than "pre" uses the post key. A null
		// MOID looks up bundle id 0, and a JMPException is printed and gives false.
		boolean isBundleInJxWebCache = false;
		int bundleId = 0;
		if (bundleMOID != null) {
			bundleId = ACLUtilities.toId(bundleMOID);
		}
		String bundleInSession = null;
		if ("pre".equals(executionType)) {
			bundleInSession = (String) JxAbstractServlet
			.getCurrentGlobalJxWebCache().getAttribute(
			"lastSelectedPreBundleName");
		} else {
			bundleInSession = (String) JxAbstractServlet
			.getCurrentGlobalJxWebCache().getAttribute(
			"lastSelectedPostBundleName");
		}

		if (bundleInSession != null) {
			ScriptBundleRepository scriptBundleRepository = (ScriptBundleRepository) JxServiceLocator
			.doLookup("cems/ScriptBundleRepositoryEJB/local");
			ScriptBundleMO scriptBundleMO;
			try {
				scriptBundleMO = scriptBundleRepository
				.getScriptBundleMO(bundleId);
				if (bundleInSession.equals(scriptBundleMO.getBundleName())) {
					isBundleInJxWebCache = true;
				}
			} catch (JMPException e) {
				e.printStackTrace();
			}
		}
		return isBundleInJxWebCache;
	}

	public static void processAdvanceDeploymentOptions(
			AdvanceImageDeployOptionsMO advanceDeployOptionsMO) {
		// Reuses the cached pre-script rows only if there are some and they belong to the bundle
		// now chosen. Otherwise, if a pre bundle is chosen, its rows are reloaded from the
		// repository; with no bundle the rows are left as they were. The cached value must be a
		// LinkedList, or the cast throws.
		List<ScriptRowClientData> preScriptRowClientDataList = ((LinkedList<ScriptRowClientData>) (JxAbstractServlet
		.getCurrentGlobalJxWebCache().getAttribute(
		"preScriptRowClientDataList")));
		if (preScriptRowClientDataList != null
				&& preScriptRowClientDataList.size() != 0
				&& isSelectedBundleInJxWebCache(advanceDeployOptionsMO
						.getPreScriptBundle(), "pre")) {
			advanceDeployOptionsMO
			.setPreScriptRowClientDatas(preScriptRowClientDataList);
		} else if (advanceDeployOptionsMO.getPreScriptBundle() != null) {
			preScriptRowClientDataList = prepareScriptRowClientDataList(advanceDeployOptionsMO
					.getPreScriptBundle());
			advanceDeployOptionsMO
			.setPreScriptRowClientDatas(preScriptRowClientDataList);
		}

		// With the same-scripts flag, the post rows are the very same list object as the pre rows.
		if (advanceDeployOptionsMO.isUseSameScriptsSetForPreAndPost()) {
			advanceDeployOptionsMO
			.setPostScriptRowClientDatas(advanceDeployOptionsMO
					.getPreScriptRowClientDatas());
		} else {

			List<ScriptRowClientData> postScriptRowClientDataList = ((LinkedList<ScriptRowClientData>) (JxAbstractServlet
			.getCurrentGlobalJxWebCache().getAttribute(
			"postScriptRowClientDataList")));
			if (postScriptRowClientDataList != null
					&& postScriptRowClientDataList.size() != 0
					&& isSelectedBundleInJxWebCache(advanceDeployOptionsMO
							.getPostScriptBundle(), "post")) {
				advanceDeployOptionsMO
				.setPostScriptRowClientDatas(postScriptRowClientDataList);
			} else if (advanceDeployOptionsMO.getPostScriptBundle() != null) {
				postScriptRowClientDataList = prepareScriptRowClientDataList(advanceDeployOptionsMO
						.getPostScriptBundle());
				advanceDeployOptionsMO
				.setPostScriptRowClientDatas(postScriptRowClientDataList);
			}

		}
		// The cached rows, the bundle names and the CSV file name are removed at the end of every
		// call, so the next call rebuilds rows from the repository.
		clearJxWebcache();

	}

	public static void clearJxWebcache() {
		// Removes the five global-cache keys used for script rows, bundle names and the CSV file
		// name; the session keys are cleared in cleanUp.
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute(
		"preScriptRowClientDataList");
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute(
		"lastSelectedPreBundleName");
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute(
		"postScriptRowClientDataList");
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute(
		"lastSelectedPostBundleName");
		JxAbstractServlet.getCurrentGlobalJxWebCache().removeAttribute(
		"selectedCSVFileNameForJob");
	}

	@Override
	protected void cleanUp(String eventData) {
		// Clears the session and global state left by loadData, loadPartialData, the script steps
		// and the CSV upload, so a later deploy does not start with any of it.
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute(
		"DeployDeviceImageMOID");
		clearJxWebcache();
		DeviceImageUIUtils.cleanUpCachedCSVData();
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("showDualRE",
		null);
	}

	private JxFieldSetUIModel constructCommonDeploymentOptions() {
		// Binds the fieldset to DeviceImageInstallOptionsMO; its four checkboxes map to the flags
		// that combineInstallOptions copies. The ids removePkg and cleanupDevice are the ones the
		// DummyImgName listener disables.
		JxFieldSetUIModel installOptionsSelection = new JxFieldSetUIModel(
		"InstallOptions", "Common Deployment Options");
		installOptionsSelection.putStringProperty("style", "margin-top:15px");
		installOptionsSelection.putBindingProperty(DeviceImageInstallOptionsMO.class);
		installOptionsSelection.putStringProperty("id", "installOptionsSelection");
		installOptionsSelection.putStringProperty("anchor", "100%");
		installOptionsSelection.putBooleanProperty("collapsed", false);
		installOptionsSelection.putNumberProperty("height", 250);

		JxCheckboxUIModel alreadyDownloadedImage = new JxCheckboxUIModel(
				"UseAlreadyDownloadedImage", "", false);
		alreadyDownloadedImage.putStringProperty("id", "alreadyDownloadedImage");
		alreadyDownloadedImage
		.putStringProperty(
				"boxLabel",
				DeviceImageInstallOptionsMO.CommonDeploymentOptions.USE_DOWNLOADED_IMAGE
				.toString());

		alreadyDownloadedImage.putStringProperty("cls",
		"left-aligned-large-check-box-font-simple");
		installOptionsSelection.addChild(alreadyDownloadedImage);


		JxCheckboxUIModel snapShot = new JxCheckboxUIModel("SnapShotRequired",
		"", false);
		snapShot.putStringProperty("id", "snapShot");
		snapShot.putStringProperty("boxLabel",
				DeviceImageInstallOptionsMO.CommonDeploymentOptions.ARCHIVE_SNAP_SHOT
				.toString());

		snapShot.putStringProperty("cls",
		"left-aligned-large-check-box-font-simple");

		installOptionsSelection.addChild(snapShot);
		JxCheckboxUIModel removePkg = new JxCheckboxUIModel(
				"RemovePkgAfterInstallation", "", false);
		removePkg.putStringProperty("id", "removePkg");
		removePkg
		.putStringProperty(
				"boxLabel",
				DeviceImageInstallOptionsMO.CommonDeploymentOptions.REMOVE_PKG_AFTER_INSTALLATION
				.toString());

		removePkg.putStringProperty("cls",
		"left-aligned-large-check-box-font-simple");

		installOptionsSelection.addChild(removePkg);
		JxCheckboxUIModel cleanupDevice = new JxCheckboxUIModel(
				"CleanUpExistingImageOnDevice", "", false);
		cleanupDevice.putStringProperty("id", "cleanupDevice");
		cleanupDevice
		.putStringProperty(
				"boxLabel",
				DeviceImageInstallOptionsMO.CommonDeploymentOptions.CLEANUP_EXISTING_IMAGE
				.toString());
		cleanupDevice.putStringProperty("cls",
		"left-aligned-large-check-box-font-simple");

		installOptionsSelection.addChild(cleanupDevice);
		// For a JAM package only UseAlreadyDownloadedImage stays visible; the hidden boxes are
		// still part of the form.
		if(isJAMPackage){
			snapShot.putBooleanProperty("hidden", true);
			removePkg.putBooleanProperty("hidden", true);
			cleanupDevice.putBooleanProperty("hidden", true);
		}
		return installOptionsSelection;
	}
	private static DeviceImageRepository getDevImageRepo(){
		// Returns null if the lookup throws, after printing the stack trace.
		DeviceImageRepository devImgMgr = null;
		try {
			devImgMgr = (DeviceImageRepository) JxServiceLocator
			.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return devImgMgr;
	}


	private static DeviceManagerItf getDeviceMgrItf(){
		// Returns null if the DeviceManagerEJB lookup throws, after printing the stack trace.
		DeviceManagerItf devMgr = null;
		try {
			devMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return devMgr;
	}
	protected boolean isDynamicView() {
		return true;
	}
}
