/*
 * Builds a form with three fixed, read-only rule combo boxes, a grouped grid of pre-stage device
 * role assignments and an Apply/Modify/Cancel button bar, then serves and saves the form's data. A
 * load request without a sub-event id starts the pre-stage device job and stores its JobInfoTO in
 * the web cache under "tmpPreStageDeviceJobInfo". It then blocks until the job finishes or has
 * more results than one page, and returns the summary bean's store. Load requests with a sub-event
 * id page through the results for that cached job id, turning each device into one device row plus
 * one row per UNI interface. Save and cancel also read the cached job id, so they depend on a job
 * having been started earlier in the same web cache.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGroupingGridPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PreStageDeviceSummary;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

/**
 * 
 * Action for build the View of PreStageDeviceSummaryView
 * 
 */
public class PreStageDeviceSummaryBuilderAction extends JxGridBuilderAction {
	/**
	 * Adds the children in display order: label, PE, UNI and VLAN combos, then the grid. The grid
	 * is wired to the PE combo before the button bar is attached.
	 */
	protected JxUIModel constructUIModel() {
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(
				getUIModelDefRootName(), "Pre-Stage Devices Summary");
		// The combo names PerulesList, UnirulesList and VlanrulesList match the setters that
		// loadStoreData calls on this bean type when it fills the form store.
		containerUIModel.putBindingProperty(PreStageDeviceSummary.class);
		JxLabelUIModel pageLabel = new JxLabelUIModel("RulesDescription");
		pageLabel.putStringProperty("html",
				"Please select the following rules:<br/><br/>");
		containerUIModel.addChild(pageLabel);
		JxComboBoxUIModel perulescombo = addPeRule(containerUIModel);
		addUniRule(containerUIModel);
		addvlan(containerUIModel);
		JxGroupingGridPanelUIModel uiModel = addPreStageDeviceSummary(containerUIModel);
		// A "change" event on the PE rule combo makes the grid call loadDataFromServer, passing
		// the value the combo's getValue method returns.
		uiModel
				.setAssociation(
						perulescombo,
						"change",
						"loadDataFromServer",
						"ne",
						new Object[] {
								new JxUIModelProperty[] { JxUIModelProperty
										.createStringProperty("method",
												"getValue", null, false) },
								JxUIModelProperty.createStringProperty("value",
										"", null, false) });
		addBottomBar(containerUIModel);
		return containerUIModel;
	}

	/**
	 * Offers two fixed PE rule choices. The combo is not editable, may not be blank, and
	 * forceSelection keeps its value within the list; loadStoreData presets it to the first
	 * choice.
	 */
	private JxComboBoxUIModel addPeRule(JxFormPanelUIModel containerUIModel) {
		ArrayList perules = new ArrayList();
		perules.add("EBGP not enabled");
		perules.add("Pre-defined");
		JxComboBoxUIModel perulescombo = new JxComboBoxUIModel("PerulesList",
				perules, "PE discovery rule name", "text");
		perulescombo.setEditable(false);
		perulescombo.putBooleanProperty("allowBlank", false);
		perulescombo.putBooleanProperty("forceSelection", true);
		perulescombo.putNumberProperty("width", 500);
		containerUIModel.addChild(perulescombo);
		return perulescombo;
	}

	/**
	 * Same settings as the PE combo, but with a single UNI rule choice, so the list offers nothing
	 * else to select.
	 */
	private JxComboBoxUIModel addUniRule(JxFormPanelUIModel containerUIModel) {
		ArrayList unirules = new ArrayList();
		unirules.add("matches ge/fe/xe and no subifc IP addr");
		JxComboBoxUIModel unirulescombo = new JxComboBoxUIModel(
				"UnirulesList", unirules, "UNI discovery rule name", "text");
		unirulescombo.setEditable(false);
		unirulescombo.putBooleanProperty("allowBlank", false);
		unirulescombo.putBooleanProperty("forceSelection", true);
		unirulescombo.putNumberProperty("width", 500);
		containerUIModel.addChild(unirulescombo);
		return unirulescombo;
	}

	/**
	 * Same settings again, with a single VLAN rule choice; its text must stay equal to the value
	 * loadStoreData presets.
	 */
	private JxComboBoxUIModel addvlan(JxFormPanelUIModel containerUIModel) {
		ArrayList vlanrules = new ArrayList();
		vlanrules
				.add("ifc encap matches vlan-ccc | flexible-ethernet-services | flexible-vlan-services");
		JxComboBoxUIModel vlanrulescombo = new JxComboBoxUIModel(
				"VlanrulesList", vlanrules,
				"VLAN profile discovery rule name", "text");
		vlanrulescombo.setEditable(false);
		vlanrulescombo.putBooleanProperty("allowBlank", false);
		vlanrulescombo.putBooleanProperty("forceSelection", true);
		vlanrulescombo.putNumberProperty("width", 500);
		containerUIModel.addChild(vlanrulescombo);
		return vlanrulescombo;
	}

	/**
	 * Builds the grid, adds it to the container and returns it so constructUIModel can tie its
	 * reload to the PE combo.
	 */
	private JxGroupingGridPanelUIModel addPreStageDeviceSummary(
			JxFormPanelUIModel containerUIModel) {
		JxGroupingGridPanelUIModel uiModel = new JxGroupingGridPanelUIModel(
				"PreStageDeviceList",
				"System Recommended Role Assignment Summary: Review summary, make needed changes, and then apply");
		// Links the grid's definition to the container's definition as its parent before the
		// collection schema is built on it.
		uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());

		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.putBooleanProperty("bbarRequired", true);
		uiModel.putStringProperty("anchor", "100%");
		uiModel.putNumberProperty("colspan", 3);
		uiModel.putNumberProperty("height", 350);
		uiModel.setReturnOnlySelected(true);

		// Builds the collection schema under the grid definition. Every column below reads a child
		// of its collection node by name, so DeviceID, DeviceName, Role and the other names must
		// exist in that schema.
		PrUISchemaUtils.createPreStageDeviceCollectionRootSchema(
				"Pre-Stage Device Summary View", uiModel.getUIModelDef());

		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema
				.getChild(JxUIModelDef.getCollectionChildMarker());
		// The grid's data requests go back to this same action class, which handles them in
		// loadData.
		uiModel.setHttpProxyUrl(JxServlet
				.constructActionURL(this.getClass()));
		uiModel.appendColumn(new JxGridColumnConfig("Device ID", collectionNode
				.getChild("DeviceID").getSchemaPath(), true));
		uiModel.appendColumn(new JxGridColumnConfig("Device Name",
				collectionNode.getChild("DeviceName").getSchemaPath()));
		uiModel.appendColumn(new JxGridColumnConfig("IP Address",
				collectionNode.getChild("ManagementIpAddress").getSchemaPath()));
		uiModel.appendColumn(new JxGridColumnConfig("Role", collectionNode
				.getChild("Role").getSchemaPath()));
		uiModel.appendColumn(new JxGridColumnConfig("Type", collectionNode
				.getChild("DeviceFamily").getSchemaPath()));
		uiModel.appendColumn(new JxGridColumnConfig("Loopback Interface",
				collectionNode.getChild("LoopbackInterface").getSchemaPath()));
		uiModel.appendColumn(new JxGridColumnConfig("UNI Interface",
				collectionNode.getChild("UniInterface").getSchemaPath()));
		uiModel.appendColumn(new JxGridColumnConfig("VLAN Pool Profile",
				collectionNode.getChild("VlanPoolProfile").getSchemaPath()));
		// Rows are grouped on the Device ID column's schema path.
		uiModel.putStringProperty("groupField", collectionNode
				.getChild("DeviceID").getSchemaPath());
		// Create SortInfo
		Map<String, JxUIModelProperty> sortMap = new HashMap<String, JxUIModelProperty>();
		// The grid starts sorted ascending on the UNI interface path, given as a "sortInfo" map
		// property on the grid definition.
		sortMap.put("field", JxUIModelProperty.createStringProperty("field",
				collectionNode.getChild("UniInterface").getSchemaPath(), null,
				false));
		sortMap.put("direction", JxUIModelProperty.createStringProperty(
				"direction", "ASC", null, false));
		JxUIModelProperty sortMapProperty = JxUIModelProperty
				.createMapProperty("sortInfo", sortMap, null, false);
		uiModel.getUIModelDef().putProperty(sortMapProperty);

		containerUIModel.addChild(uiModel);
		return uiModel;
	}

	/**
	 * Apply submits the form (handled by saveData), Modify points at
	 * PrestageDeviceViewBuilderAction's URL, and Cancel has no URL. Only the generated button bar
	 * properties are attached to the container.
	 */
	private JxButtonBarUIModel addBottomBar(JxFormPanelUIModel containerUIModel) {
		JxButtonUIModel submit = new JxButtonUIModel("submit", "Apply", "");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		// modify button
		JxButtonUIModel modify = new JxButtonUIModel("grid", "Modify",
				JxServlet
						.constructActionURL(PrestageDeviceViewBuilderAction.class));
		// cancel button
		JxButtonUIModel close = new JxButtonUIModel("cancel", "Cancel", "");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
				submit, modify, close });
		containerUIModel.putProperty(bbar.createButtonBarProps());
		return bbar;
	}

	protected String getUIModelDefRootName() {
		return "PreStageDeviceSummary";
	}

	/**
	 * Override the parent method because we need to look at the Event to
	 * determine what data to return.
	 */
	public String loadData() {
		// A request with a sub-event id goes straight to loadStoreData. A request without one
		// first runs the job via startJob, then returns the summary form store. A JxException from
		// either path, including the one startJob throws on a null job, is printed and turned into
		// "{success: 'false'}".
		try {
			String subEventId = "";
			if (getRequest().getEvent().hasSubEventId()) {
				subEventId = getRequest().getEvent().getSubEventId();
				return loadStoreData(subEventId);
			} else {
				// Submit PreStageDevice job and load the summary store
				startJob();
				return loadStoreData("$PreStageDeviceSummary");
			}
		} catch (JxException e) {
			System.out
					.println("Exception in PrStageDeviceBuilderAction:loadData(): "
							+ e.toString());
			return "{success: 'false'}";
		}
	}

	/**
	 * Override the parent method to return the Data Store based on the passed in
	 * Event.
	 */
	public String loadStoreData(String subEventId) {
		// "$PreStageDeviceSummary", or any id containing "$Dummy", returns the form bean with each
		// combo preset to its first choice. Any other id is treated as a paging request for the
		// grid.
		if (subEventId.equals("$PreStageDeviceSummary")
				|| subEventId.contains("$Dummy")) {
			PreStageDeviceSummary beanDisplay = new PreStageDeviceSummary();
			beanDisplay.setPerulesList("EBGP not enabled");
			beanDisplay.setUnirulesList("matches ge/fe/xe and no subifc IP addr");
			beanDisplay.setVlanrulesList("ifc encap matches vlan-ccc | flexible-ethernet-services | flexible-vlan-services");
			JxDataStore store = new JxReflectionBasedDataStoreBinder()
					.createStore(beanDisplay, getUIModelDef(), null);
			return new JxDataStoreJSONExternalizer(getUIModelDef()).toString(store);
		} else {
			List<PreStageDevice> devList = null;
			// Gets the cursor context based on the passed in event (subEventId) and
			// associated default context.
			PagingContext cursorCtx = getCursorContext(subEventId);
			// Fetch the devices based on the cursor context.
			devList = fetchObjectList(cursorCtx);
			JxUIModelDef uiModelDef = getStoreUIModelDef(subEventId);
			return serializeData(cursorCtx, uiModelDef, devList);
		}
	}

	@Override
	protected JxUIModelDef getStoreUIModelDef(String subEventId) {
		// A null, empty or root-path id maps to the root definition. Any other id is resolved by
		// the last key of its path.
		if (subEventId == null || subEventId.length() == 0
				|| subEventId.equals(getUIModelDef().getSchemaPath()) ){
			return getUIModelDef();		
		} else {
			return getUIModelDef().getChildFromLastKeyOfPath(subEventId);
		}
	}

	/**
	 * Gets the Paging Result from the PreStageDeviceManager and returns the
	 * PreStage Data to be serialized.
	 * 
	 * @return devList
	 */
	protected List fetchObjectList(PagingContext apictx) {
		// Returns null if the manager lookup fails or any exception is thrown. Results are read
		// for the job id that startJob cached, so this needs a prior job start in the same web
		// cache.
		List<PreStageDevice> devList = null;
		PreStageDeviceManager mgr = getPreStageDeviceManager();
		if (mgr == null) {
			System.out.println("Could not get PreStageDeviceManagerBean");
			return null;
		}

		try {
			PagingResult<PreStageDevice> objList = mgr.getPreStageDeviceJobResults(apictx, getJobInfoCache().getId());				               

			// Copies the server's total count into the caller's context for paging. It counts
			// devices as the server returns them, not the extra UNI rows added below.
			apictx.setTotalRecords(objList.getPagingContext().getTotalRecords());
			devList = rebuildPreStageDeviceList(objList);

			PreStageDeviceSummary beanCache = new PreStageDeviceSummary();
			beanCache.setPreStageDeviceList(objList);

			return devList;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.print(e.getMessage());
			return null;
		}
	}

	/**
	 * Produces each device followed by one extra row per UNI assignment. For example, a device
	 * with three interface assignments, two of them UNI, yields three rows. UNI rows set only
	 * MeID, UniInterface ("name (ip)") and VlanPoolProfile. The device objects themselves are
	 * changed to carry the loopback text.
	 */
	private List<PreStageDevice> rebuildPreStageDeviceList(
			Collection<PreStageDevice> objList) {
		ArrayList<PreStageDevice> devList = new ArrayList<PreStageDevice>();
		Iterator it;
		for (PreStageDevice dev : objList) {
			// Add a device row for each device
			devList.add(dev);

			// Populate loopback interface
			if (null != dev.getLoopbackInterfaceName()
					&& null != dev.getLoopbackInterfaceIpAddress()) {
				// The "name (ip)" loopback text is set only when both parts are non-null;
				// otherwise the existing value is left alone.
				dev.setLoopbackInterface(dev.getLoopbackInterfaceName() + " ("
						+ dev.getLoopbackInterfaceIpAddress() + ")");
			}

			// Add n rows for each UNI interface
			Collection<InterfaceRoleAssignment> intfList = dev
					.getInterfaceRoleAssignments();
			if (null != intfList) {
				it = intfList.iterator();
				while (it.hasNext()) {
					InterfaceRoleAssignment intf = (InterfaceRoleAssignment) it
							.next();
					if (InterfaceRoleAssignment.RoleEnum.UNI == intf.getRole()) {
						PreStageDevice row = new PreStageDevice();
						// Each UNI row carries the MeID of its device
						row.setMeID(dev.getMeID());
						row.setUniInterface(intf.getName() + " ("
								+ intf.getIpAddress() + ")");
						row.setVlanPoolProfile(intf.getVlanPoolProfile());
						devList.add(row);
					}
				}
			}
		}
		return devList;
	}

	/**
	 * Submit event (save button): save device role assignment recommendations
	 */
	public void saveData(String dataString) {
		// Requests carrying a sub-event id do nothing. Otherwise the results of the cached job are
		// saved, and any failure becomes a JxException with ERR_UNABLE_TO_SAVE_PRESTAGE_DATA.
		if (getRequest().getEvent().hasSubEventId()) {
			return;
		}
		try {
			PreStageDeviceManager mgr = getPreStageDeviceManager();
			// The cached job id alone identifies what is saved; the list argument is passed as
			// null.
			mgr.savePreStageDeviceList(null, getJobInfoCache().getId());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.print(e.getMessage());
			throw new JxException(ProvMessageCode.ERR_UNABLE_TO_SAVE_PRESTAGE_DATA);
		}
	}

	/**
	 * cancel event (cancel button): delete stored device role assignment
	 * recommendations
	 */
	public void cancelData() {
		// Reads the same cache key that getJobInfoCache uses and deletes the stored results for
		// that job.
		PreStageDeviceManager mgr = getPreStageDeviceManager();
		JobInfoTO jobInfo = (JobInfoTO) JxAbstractServlet
				.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceJobInfo");
		mgr.deletePreStageDeviceList(jobInfo.getId());
	}

	/**
	 * Executes the pre-stage device job
	 */
	protected void startJob() {
		PreStageDeviceManager mgr = getPreStageDeviceManager();
		if (mgr == null) {
			System.out.println("Failed to get PreStageDeviceManager");
		}
		// Old job info and the "tmpPreStageDeviceModify" attribute are removed before the new run,
		// so later reads cannot pick up a previous job's entries.
		cleanupJobInfoCache();
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute(
				"tmpPreStageDeviceModify");
		// The job is run with all four arguments null.
		JobInfoTO jobInfo = mgr.executePreStageDeviceJob(null, null, null, null);

		if (jobInfo == null) {
			throw new JxException(CmpMessageCode.ERR_CMP_DATE_IN_PAST,
					new Object[] {
							"Unable to get jobInfo for executePreStageDevice ",
							Calendar.getInstance().getTime() });
		}
		// The job info must be cached before waiting, because later load, save and cancel calls
		// read the job id from this cache entry.
		setJobInfoCache(jobInfo);        
		getJobResultSync(jobInfo);
	}

	private void setJobInfoCache(JobInfoTO jobInfo) {
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(
				"tmpPreStageDeviceJobInfo", jobInfo);   
	}

	private JobInfoTO getJobInfoCache() {
		// Returns whatever is stored under "tmpPreStageDeviceJobInfo", or null if startJob has not
		// stored anything yet.
		return (JobInfoTO) JxAbstractServlet.getCurrentJxWebCache()
				.getAttribute("tmpPreStageDeviceJobInfo");
	}

	private void cleanupJobInfoCache() {
		// Removes the same key that setJobInfoCache writes.
		JxServlet.getCurrentJxWebCache().removeAttribute(
				"tmpPreStageDeviceJobInfo");
	}

	private PreStageDeviceManager getPreStageDeviceManager() {
		// Looks the manager up by name on every call; nothing is kept between calls.
		return (PreStageDeviceManager) JxServiceLocator
				.lookup("PreStageDeviceManagerEJB");
	}

	/**
	 * Waits for a specified job to get over. Note that the current thread
	 * execution is suspended here. When the thread is waking up, it checks for
	 * job status to see whether the job is completed or not.
	 *
	 * @param jobInfo
	 * @return Object
	 */
	protected Object getJobResultSync(JobInfoTO jobInfo) {
		// Polls about once a second, re-reading the job instance by id on each pass. It stops when
		// the percentage is exactly 100, or once the stored result count is greater than the
		// grid's page size. For example, with a page size of 25, it returns after the first check
		// that finds 26 results, and later pages are fetched by paging requests.
		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		PreStageDeviceManager mgr = getPreStageDeviceManager();
		double percComplete = 0;
		boolean hasEnoughDataForFirstPage = false;
		while (true) {
			jobInfo = jobMgr.getJobInstance(jobInfo.getId());
			percComplete = jobInfo.getPercentComplete();
			// The early-exit flag is set after the sleep, so it takes effect on the next pass,
			// after a fresh job lookup.
			if (percComplete == 100 || hasEnoughDataForFirstPage) {
				break;
			} else {
				try {
					Thread.currentThread().sleep(1000);
				} catch (InterruptedException ex) {
				}
				// we should process the job result as soon as the total results are greater than page size
				try {
					// Uses the grid's own cursor context key, so the threshold matches the page
					// size the grid will ask for first.
					PagingContext cursorCtx = getCursorContext("$PreStageDeviceSummary_PreStageDeviceList");
					if (mgr.countPreStageDeviceJobResults(jobInfo.getId()) > cursorCtx.getPageSize()) {
						hasEnoughDataForFirstPage = true;
					}
				} catch (Exception ex) {
				}
			}
		}
		return jobMgr.getJobResult(jobInfo.getId());				               
	}
}
