/*
 * Builds the form for creating a service order and handles its submit and refresh events.
 * constructUIModel assembles a form bound to ServiceRequestBeanInterface from general info,
 * connectivity settings, a UNI grid, deployment options and buttons. On submit, persistsData takes
 * the UNI list from the servlet-cached bean. It then either caches the bean (sub-events) or calls
 * doFinalSave. doFinalSave dispatches by service type to a handler that checks the UNIs,
 * transforms the bean and creates the request, then may schedule deployment or validation. The
 * refresh methods share a web-cache flag and the cached service definition id, and use them to
 * decide when the UNI list and grid are cleared.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxUIRefreshActionEvent;
import net.jalnero.common.client.action.grid.JxFormGridActionBuilder;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxDateTimeUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxRadioGroupUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.systemService.security.DuplicateUniqueKeyException;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.constraint.ConstraintServiceRequestModel;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.IServiceOrderTransformerFactory;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestDeployBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

import org.apache.log4j.Logger;

/**
 * Subclass of SRGeneralViewBuilderAction that supplies the add-order view; most cache access
 * (getServletCachedBean, getServletCachedSDID) comes from that base.
 */
public class ServiceRequestAddViewBuilderAction extends SRGeneralViewBuilderAction
{

	/**
	 * Ids of the connectivity and UNI field sets; buildUIRefreshModel looks these children up by
	 * the same literal strings, so renaming one side breaks the lookup.
	 */
	public final static String CONNECTIVITY = "Connectivity";
	public final static String UNI = "UNI";

	/**
	 * Set only at the end of addUNIPanel; createDefaultButtons binds the Create button to this
	 * grid's store, so it stays null until the UNI panel has been built.
	 */
	private JxGridUIModel gridUIModel = null;

	/**
	 * Deploy option values compared against the Deploy radio value in doFinalSave and
	 * deployServiceOrder; the radio offers "deploynow" and "deploylater", and a null deploy value
	 * is handled like DEPLOY_SAVEONLY.
	 */
	private final static String DEPLOY_SAVEONLY = "saveonly";
	private final static String DEPLOY_DEPLOYNOW = "deploynow";
	private final static String DEPLOY_DEPLOYLATER = "deploylater";
	private final static String DEPLOY_SAVEANDVALIDATE = "saveandvalidate";

	/**
	 * Static, so every instance shares the grid definition last built by addUNIPanel; the
	 * anonymous loader in loadUniGridData and getUniGridModelDef read it, and it is null until a
	 * UI model has been constructed.
	 */
	private static JxUIModelDef uniGridModelDef = null;

	/**
	 * Web-cache key for a Boolean: loadData sets it true when a service definition id is already
	 * cached, actionNeeded and buildUIRefreshModel read it, and postProcessingAction resets it to
	 * false.
	 */
	private static final String RETURN_TO_PAGE_REFRESH_UI = "ReturnToPageRefreshUI";

	/**
	 * Returns the shared UNI grid definition, or null if addUNIPanel has not run yet.
	 */
	public static JxUIModelDef getUniGridModelDef()
	{
		return uniGridModelDef;
	}

	private static final Logger logger = Logger.getLogger(ServiceRequestAddViewBuilderAction.class);

	@Override
	protected JxUIModel constructUIModel()
	{
		// The panel id comes from getUIModelDefRootName, so the form's root definition is named
		// "ServiceRequestAddEditView".
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Service Order");
		panelUIModel.putStringProperty("xtype", "jxDynoFormPanel");
		// Refresh events from the form are posted back to this action, where actionNeeded,
		// buildUIRefreshModel and postProcessingAction react to them.
		panelUIModel.putStringProperty("uiRefreshUrl",
				JxServlet.constructActionURL(ServiceRequestAddViewBuilderAction.class));
		panelUIModel.putBindingProperty(ServiceRequestBeanInterface.class);

		setContainerAssociation(true);

		addGeneralInfo(panelUIModel);

		addConnectivityPanel(panelUIModel);

		// addUNIPanel runs before addDefaultButtons; createDefaultButtons reads gridUIModel, which
		// only addUNIPanel assigns.
		addUNIPanel(panelUIModel);
		addDeployPanel(panelUIModel);

		addDefaultButtons(panelUIModel);

		addLoadUrl(panelUIModel);

		return panelUIModel;
	}

	/**
	 * The Create button submits to this action and starts disabled; its enabled state then follows
	 * the UNI grid's row count.
	 */
	protected JxButtonBarUIModel createDefaultButtons()
	{
		JxButtonUIModel submit = new JxButtonUIModel("submit", "Create", JxServlet.constructActionURL(this.getClass()));
		submit.setDisabled(true);

		JxButtonUIModel reset = new JxButtonUIModel("Cancel", null);

		// Condition pair for the association: call getCount on the watched object and compare it
		// with 2.
		Object[] buttonDisableConditon = new Object[] {
				new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getCount", null, false) },

				JxUIModelProperty.createNumericProperty("value", 2, null, false) };

		// On each datachanged event of the grid store, setDisabled gets the result of count lt 2.
		// Example: one UNI row gives 1 < 2, so Create is disabled; with two rows it is enabled.
		submit.setAssociation(gridUIModel, "getStore", "datachanged", "setDisabled", "lt", buttonDisableConditon);

		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, reset });

		return bbar;
	}

	private void addConnectivityPanel(JxFormPanelUIModel panelUIModel)
	{
		// Field set bound to ServiceRequestConnectivityBeanInterface; buildUIRefreshModel later
		// decorates its AutoPickVcid, Vcid and Mtu children from the chosen service definition's
		// constraints.
		JxFieldSetUIModel connectivityUIModel = new JxFieldSetUIModel(CONNECTIVITY, "Connectivity Settings");
		connectivityUIModel.putStringProperty("anchor", "70%");
		connectivityUIModel.putNumberProperty("labelWidth", 140);

		connectivityUIModel.putBindingProperty(ServiceRequestConnectivityBeanInterface.class);

		// Auto-pick starts checked, so the VCID field below starts hidden.
		JxCheckboxUIModel vcid = new JxCheckboxUIModel("AutoPickVcid", "Auto pick VC ID");
		vcid.putBooleanProperty("checked", true);
		vcid.putBooleanProperty("allowBlank", false);
		connectivityUIModel.addChild(vcid);

		JxNumberFieldUIModel vcidIP = new JxNumberFieldUIModel("Vcid", "VCID");
		connectivityUIModel.addChild(vcidIP);

		vcidIP.putBooleanProperty("hidden", true);
		vcidIP.putBooleanProperty("hideLabel", true);

		// On each check event the checkbox getValue is compared with false and the result drives
		// setComponentVisible. Unchecking auto-pick therefore shows the manual VCID field, and
		// checking it again hides it.
		vcidIP.setAssociation(
				vcid,
				"check",
				"setComponentVisible",
				"eq",
				new Object[] { new JxUIModelProperty[] {
						JxUIModelProperty.createStringProperty("method", "getValue", null, false),

				}, JxUIModelProperty.createBooleanProperty("value", false, null, false) });

		JxNumberFieldUIModel mtu = new JxNumberFieldUIModel("Mtu", "MTU", "512", "65535");
		connectivityUIModel.addChild(mtu);

		panelUIModel.addChild(connectivityUIModel);
	}

	private void addUNIPanel(JxFormPanelUIModel panelUIModel)
	{
		// The UNI field set has no binding property of its own; the grid's collection node below
		// carries the UNI bean binding.
		JxFieldSetUIModel uniUIModel = new JxFieldSetUIModel(UNI, "UNI Settings");
		uniUIModel.putStringProperty("anchor", "70%");
		uniUIModel.getUIModelDef().setDecoration(true);

		JxLabelUIModel instrn = new JxLabelUIModel("instruction",
				"Please select 2 PE devices for the end points " + "of the point-to-point service.\n");
		uniUIModel.addChild(instrn);

		// Local variable shadows the field; the field is only assigned once all columns and
		// buttons are in place.
		JxGridUIModel gridUIModel = new JxEditorGridPanelUIModel("Uni", "UNI Settings");
		// Only selected rows are returned from the grid, and the checkbox selection column is
		// turned off.
		gridUIModel.setReturnOnlySelected(true);
		gridUIModel.putBooleanProperty("checkBoxSelection", false);
		gridUIModel.putBooleanProperty("bbarRequired", false);

		gridUIModel.putNumberProperty("height", 100);
		gridUIModel.putNumberProperty("width", 500);
		gridUIModel.putBooleanProperty("header", false);

		uniUIModel.addChild(gridUIModel);
		panelUIModel.addChild(uniUIModel);

		gridUIModel.getUIModelDef().setParentAttr(uniUIModel.getUIModelDef()); // we
																				// need
																				// this
																				// for
																				// proper
																				// construction
																				// of
																				// UI
																				// refresh
																				// data

		gridUIModel.getUIModelDef().setQuotesNeededForData(false); // turn off
																	// the
																	// automatic
																	// sending of
																	// data as
																	// string for
																	// client
																	// side

		PrUISchemaUtils.createUNICollectionRootSchema("UNIAddEditView", gridUIModel.getUIModelDef());

		JxUIModelDef rootDataSchema = gridUIModel.getUIModelDef();

		// The collection-marker child describes one grid row, so binding it to
		// ServiceRequestUNIBeanInterface maps each row to one UNI bean.
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		collectionNode.putBindingProperty(ServiceRequestUNIBeanInterface.class);

		// Grid data and actions are requested from this action's URL.
		gridUIModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

		// Each getSchemaPath call needs the named child to exist under the collection node created
		// above.
		gridUIModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

		gridUIModel.appendColumn(new JxGridColumnConfig("Device", getSchemaPath(collectionNode, "PeDevice")));

		gridUIModel.appendColumn(new JxGridColumnConfig("UNI Interface", getSchemaPath(collectionNode, "PhysicalInterface")));

		String mtuSchemaPath = getSchemaPath(collectionNode, "Mtu");
		gridUIModel.appendColumn(new JxGridColumnConfig("MTU", mtuSchemaPath, mtuSchemaPath, true));

		gridUIModel.appendColumn(new JxGridColumnConfig("DeviceID", getSchemaPath(collectionNode, "PeDeviceID"), true));

		gridUIModel.appendColumn(new JxGridColumnConfig("VlanID", getSchemaPath(collectionNode, "VlanID"), true));

		gridUIModel.appendColumn(new JxGridColumnConfig("SVlanID", getSchemaPath(collectionNode, "SVlanID"), true));

		gridUIModel.appendColumn(new JxGridColumnConfig("AutoPickVlanID", getSchemaPath(collectionNode, "AutoPickVlanID"), true));

		gridUIModel.appendColumn(new JxGridColumnConfig("AutoPickSVlanID", getSchemaPath(collectionNode, "AutoPickSVlanID"), true));

		gridUIModel.appendColumn(new JxGridColumnConfig("InnerVlanID", getSchemaPath(collectionNode, "InnerVlanID"), true));

		gridUIModel.appendColumn(new JxGridColumnConfig("InnerVlanRangeStart", getSchemaPath(collectionNode, "InnerVlanRangeStart"), true));

		gridUIModel.appendColumn(new JxGridColumnConfig("InnerVlanRangeEnd", getSchemaPath(collectionNode, "InnerVlanRangeEnd"), true));

		gridUIModel.appendColumn(new JxGridColumnConfig("PhyIfEncap", getSchemaPath(collectionNode, "PhyIfEncap"), true));

		gridUIModel.appendColumn(new JxGridColumnConfig("LogIfEncap", getSchemaPath(collectionNode, "LogIfEncap"), true));

		// Adds the Add, Edit and Delete PE device buttons, whose enabled states depend on the
		// grid's row count and selection.
		addTopBarButton(gridUIModel);

		this.gridUIModel = gridUIModel;
		// Published statically so that getUniGridModelDef and the grid loader can reach the
		// definition without an instance.
		uniGridModelDef = gridUIModel.getUIModelDef();
	}

	/**
	 * Builds the grid's top-bar buttons. Add is disabled when the store count equals 2. Edit is
	 * disabled unless exactly one row is selected, and Delete is disabled while nothing is
	 * selected. Example: with two rows selected, Edit is disabled (2 ne 1) and Delete is enabled
	 * (2 is not 0).
	 */
	protected void addTopBarButton(JxGridUIModel uiModel)
	{
		Object[] buttonDisableConditon = new Object[] {
				new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getCount", null, false) },

				JxUIModelProperty.createNumericProperty("value", 2, null, false) };

		// this disable conditions uses 'eq' comparator, so when we hit the
		// maximum allowed #of points no more can be added.
		JxButtonUIModel addButton = new JxButtonUIModel("grid", "Add PE device", JxServlet
				.constructActionURL(UniAddViewBuilderAction.class.getCanonicalName()));
		addButton.setAssociation(uiModel, "getStore", "datachanged", "setDisabled", "eq", buttonDisableConditon);

		// Add starts disabled and only changes state on the next datachanged event of the store.
		addButton.setDisabled(true);

		uiModel.addTopBarButton(addButton);

		JxButtonUIModel editButton = new JxButtonUIModel("grid", "Edit PE device", JxServlet
				.constructActionURL(UniEditViewBuilderAction.class));
		editButton.setDisabled(true);
		// 'ne' against 1 disables Edit for zero or several selected rows, so it acts on exactly
		// one UNI.
		editButton.setAssociation(uiModel, "getSelectionModel", "selectionchange", "setDisabled", "ne", new Object[] { new JxUIModelProperty[] { JxUIModelProperty
				.createStringProperty("method", "getCount", null, false), }, JxUIModelProperty.createNumericProperty("value", 1, null, false) });

		uiModel.addTopBarButton(editButton);

		JxButtonUIModel deleteButton = new JxButtonUIModel("dlgform", "Delete PE device", JxServlet
				.constructActionURL(UniDeleteViewBuilderAction.class));
		deleteButton.setDisabled(true);
		// 'eq' against 0 leaves Delete enabled for any non-empty selection, including several
		// rows.
		deleteButton.setAssociation(uiModel, "getSelectionModel", "selectionchange", "setDisabled", "eq", new Object[] { new JxUIModelProperty[] { JxUIModelProperty
				.createStringProperty("method", "getCount", null, false), }, JxUIModelProperty.createNumericProperty("value", 0, null, false) });

		uiModel.addTopBarButton(deleteButton);
	}

	/**
	 * Builds the deployment field set bound to ServiceRequestDeployBeanInterface; its Deploy and
	 * Date values are read by doFinalSave and deployServiceOrder.
	 */
	private void addDeployPanel(JxFormPanelUIModel panelUIModel)
	{
		JxFieldSetUIModel deployUIModel = new JxFieldSetUIModel("DeployOptions", "Deployment Options");

		deployUIModel.putStringProperty("anchor", "70%");

		deployUIModel.putBindingProperty(ServiceRequestDeployBeanInterface.class);

		ArrayList<String> radioChoices = new ArrayList<String>();

		// Each choice is "value,label"; the values match DEPLOY_DEPLOYNOW and DEPLOY_DEPLOYLATER.
		radioChoices.add("deploynow,Deploy now");
		radioChoices.add("deploylater,Deploy later");

		JxRadioGroupUIModel radioUIModel = new JxRadioGroupUIModel("Deploy", radioChoices, "");
		radioUIModel.putBooleanProperty("hideLabel", true);
		deployUIModel.addChild(radioUIModel);

		JxDateTimeUIModel dateField = new JxDateTimeUIModel("Date", "Date and time");
		// The "currentdate" vtype is applied to the date field for validation.
		dateField.setVType("currentdate");
		deployUIModel.addChild(dateField);

		Object[] viewDisableConditon = new Object[] {
				new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getValue", null, false) },

				JxUIModelProperty.createStringProperty("value", "deploynow", null, false) };

		// On every radio change the value is compared with "deploynow" and the result drives
		// setDisabledAndCurrentDateTime. Choosing deploy now therefore disables the date field,
		// while deploy later enables it for a chosen start time.
		dateField.setAssociation(radioUIModel, "change", "setDisabledAndCurrentDateTime", "eq", viewDisableConditon);

		panelUIModel.addChild(deployUIModel);
	}

	/**
	 * Builds a two-column field set with two buttons that have no action URL; each column gets a
	 * width of 0.5.
	 */
	private void addPreviewPanel(JxFormPanelUIModel panelUIModel)
	{
		JxFieldSetUIModel previewUIModel = new JxFieldSetUIModel("Summary", "Preview Summary/Pre-Validate Configuration");
		previewUIModel.putStringProperty("anchor", "70%");

		JxTableFormLayout layout = new JxTableFormLayout(previewUIModel);

		ArrayList<String> colWidths = new ArrayList<String>();
		colWidths.add("0.5");
		colWidths.add("0.5");

		layout.setColumnNWidth(previewUIModel, 2, colWidths);

		JxButtonUIModel summary = new JxButtonUIModel("Preview Summary", null);
		previewUIModel.addChild(summary);

		JxButtonUIModel prevalidate = new JxButtonUIModel("Pre-Validate Configuration", null);
		previewUIModel.addChild(prevalidate);
		panelUIModel.addChild(previewUIModel);
	}

	/**
	 * Resolves a child of the given schema node to its schema path; the child must exist under
	 * parentNode.
	 */
	protected String getSchemaPath(JxUIModelDef parentNode, String strChildId)
	{
		return parentNode.getChild(strChildId).getSchemaPath();
	}

	@Override
	protected String getUIModelDefRootName()
	{
		// Also used as the id of the root form panel in constructUIModel.
		return "ServiceRequestAddEditView";
	}

	/**
	 * Compares the PE device names of the first two UNIs without regard to case, so "pe1" and
	 * "PE1" count as the same device. The list must hold at least two entries; handleMartini
	 * checks for exactly two before calling this.
	 */
	private boolean ifSamePE(List<ServiceRequestUNIBeanInterface> subIfs)
	{
		if (0 == subIfs.get(0).getPeDevice().compareToIgnoreCase(subIfs.get(1).getPeDevice()))
			return true;

		return false;
	}

	/**
	 * Checks only when the first UNI has both a start and an end; a zero in either skips the check
	 * and returns true. Example: 100-200 against 100-300 returns false, while 0-200 against
	 * anything returns true.
	 */
	private boolean ifSameDot1QRange(List<ServiceRequestUNIBeanInterface> subIfs)
	{
		if ((0 != subIfs.get(0).getVlanRangeStart() && 0 != subIfs.get(0).getVlanRangeEnd())
				&& (subIfs.get(0).getVlanRangeStart() != subIfs.get(1).getVlanRangeStart() || subIfs.get(0).getVlanRangeEnd() != subIfs.get(1)
						.getVlanRangeEnd()))

			return false;

		return true;
	}

	/**
	 * Same rule as ifSameDot1QRange, applied to the inner VLAN range start and end.
	 */
	private boolean ifSameQinQRange(List<ServiceRequestUNIBeanInterface> subIfs)
	{
		if ((0 != subIfs.get(0).getInnerVlanRangeStart() && 0 != subIfs.get(0).getInnerVlanRangeEnd())
				&& (subIfs.get(0).getInnerVlanRangeStart() != subIfs.get(1).getInnerVlanRangeStart() || subIfs.get(0).getInnerVlanRangeEnd() != subIfs.get(1)
						.getInnerVlanRangeEnd()))

			return false;

		return true;
	}

	/**
	 * Takes the UNI list from the cached bean; with a sub event the bean is
	 * only cached, otherwise the order is saved.
	 */
	@Override
	protected Object persistsData(Object bean)
	{
		ServiceRequestBeanInterface beanFromUI = (ServiceRequestBeanInterface) bean;
		ServiceRequestBeanInterface beanFromCache = getServletCachedBean();

		// The cached UNI list overwrites whatever the submitted bean carried, so the
		// servlet-cached list is the one that gets saved or re-cached.
		beanFromUI.setUni(beanFromCache.getUni());

		// A sub event only refreshes the cached bean and persists nothing; returning null ends the
		// request without saving.
		if (getRequest().getEvent().hasSubEventId())
		{

			setServletCachedBean(beanFromUI);
			return null;
		}

		return doFinalSave(bean, ServiceRequestOperationTypes.ADD.name());
	}

	/**
	 * Returns null without touching the cache when bean is null or of another type. Otherwise it
	 * validates, creates the request through the type handler, optionally schedules a job, resets
	 * the cached state and returns the same bean.
	 */
	protected Object doFinalSave(Object bean, String reqType)
	{
		if (bean != null && bean instanceof ServiceRequestBeanInterface)
		{
			ServiceRequestBeanInterface beanIntf = (ServiceRequestBeanInterface) bean;

			List unis = null;
			// L3VPN orders carry their UNIs in getL3Uni; all other types use getUni.
			if (beanIntf.getServiceType().equals("L3VPN"))
			{
				unis = beanIntf.getL3Uni();
			}
			else
			{
				unis = beanIntf.getUni();
			}

			ServiceRequestDeployBeanInterface deployBeanIntf = beanIntf.getDeployOptions();
			String deploy = null;
			if (deployBeanIntf != null)
			{
				deploy = deployBeanIntf.getDeploy();
			}
			// saveOnly is true when there are no deployment options, no deploy value, or the value
			// "saveonly"; only in that case is the validate flag consulted below.
			boolean saveOnly = deploy == null || deploy.equals(ServiceRequestAddViewBuilderAction.DEPLOY_SAVEONLY);
			boolean saveAndValidate = deployBeanIntf != null && deployBeanIntf.getValidate();

			// A non-null deploy value implies deployBeanIntf is non-null, so getDate is reached
			// safely; deploy later without a date fails before anything is created.
			if (ServiceRequestAddViewBuilderAction.DEPLOY_DEPLOYLATER.equals(deploy) && deployBeanIntf.getDate() == null)
			{
				throw new JxException(ProvMessageCode.ERR_INVALID_SCHEDULE);
			}

			Identifier srId = null;
			String srName = beanIntf.getName();

			// Runs before the type dispatch, so every handler receives a non-empty list.
			if (unis == null || unis.size() == 0)
			{

				throw new JxException(ProvMessageCode.ERR_PROV_NO_UNIS_IN_ORDER, new Object[] { beanIntf.getName() });
			}

			// Service types other than these three create nothing, and srId stays null for the
			// scheduling steps below.
			if (beanIntf.getServiceType().equals("ELINEMartini"))
			{
				srId = handleMartini(beanIntf, unis, reqType);
			}

			else if (beanIntf.getServiceType().equals("VPLS"))
			{
				srId = handleVPLS(beanIntf, unis, reqType);
			}

			else if (beanIntf.getServiceType().equals("L3VPN"))
			{
				srId = handleL3VPN(beanIntf, unis, reqType);
			}

			JobInfoTO jobInfo = null;
			// Deploy branch: the job id is stored on the bean, or -1 when the job manager returns
			// null.
			if (!saveOnly)
			{
				jobInfo = deployServiceOrder(deployBeanIntf, srId, srName);

				// Just store the Job Id.

				ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) bean;

				if (jobInfo != null)
				{
					
					setAuditLogJobRecord(
							"net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.SRDeploymentOptionDlgBuilder",
							jobInfo.getId(),
							ProvAuditLogMessageCode
									.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_DEPLOY_SO_JOB_SCHEDULED, (Object[]) null));
					srBean.setJobId(jobInfo.getId());
				}
				else
				{
					srBean.setJobId(-1);
				}
			}

			else if (saveAndValidate)
			{
				// Validate the Order.

				jobInfo = validateServiceOrder(deployBeanIntf, srId, srName);

				ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) bean;

				if (jobInfo != null)
				{
					
					setAuditLogJobRecord(
							"net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.SRDeploymentOptionDlgBuilder",
							jobInfo.getId(),
							ProvAuditLogMessageCode
									.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_DEPLOY_SO_JOB_SCHEDULED, (Object[]) null));
					srBean.setJobId(jobInfo.getId());
				}
				else
				{
					srBean.setJobId(-1);
				}

			}

			// Important: Release the cached temp DS.
			setServletCachedBean(getDefaultBean());
			setServletCachedSDID("");
			ServiceOrderAddGraphBuilderAction.removeSelectedObject();

			return bean;
		}

		return null;

	}

	/**
	 * Point-to-point rules: exactly two UNIs, on different PEs, with matching outer and inner VLAN
	 * ranges. Example: three UNIs fail with ERR_PROV_INCORRECT_UNIS before any transform. The bean
	 * is then transformed and created, and the outcome is audit-logged according to reqType.
	 */
	private Identifier handleMartini(ServiceRequestBeanInterface beanIntf, List unis, String reqType)
	{
		Identifier srId = null;

		ServiceRequestManager srMgr = WebUtilities.getEJB(ServiceRequestManager.class);

		if (unis.size() != 2)
		{
			throw new JxException(ProvMessageCode.ERR_PROV_INCORRECT_UNIS, new Object[] { beanIntf.getName() });
		}

		if (ifSamePE(unis))
		{
			throw new JxException(ProvMessageCode.ERR_PROV_SAME_PE, new Object[] { beanIntf.getName() });
		}

		if (!ifSameDot1QRange(unis))
		{
			throw new JxException(ProvMessageCode.ERR_PROV_DOT1Q_RANGE_MISMATCH, new Object[] { beanIntf.getName() });
		}

		if (!ifSameQinQRange(unis))
		{
			throw new JxException(ProvMessageCode.ERR_PROV_Q1Q_RANGE_MISMATCH, new Object[] { beanIntf.getName() });
		}

		ServiceRequest srTO = null;

		try
		{
			// The transformer is picked from the bean and reqType; a JMPException becomes
			// ERR_SAVE_DATA carrying only the order name.
			srTO = IServiceOrderTransformerFactory.getTransformer(beanIntf, reqType).transformTo(beanIntf);
		}
		catch (JMPException e)
		{
			throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { beanIntf.getName() });
		}

		// The service name is used only in the MODIFY audit descriptions; ADD descriptions use the
		// transformed request's name.
		String svcName = beanIntf.getServiceName();

		try
		{
			srId = srMgr.createServiceRequestFromServiceEndpoints(srTO);

			// Audit Log here: Indicate success of the operation
			if (srId != null)
			{
				if (reqType.equals(ServiceRequestOperationTypes.ADD.name()))
				{
					String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_P2PSVCORDERCREATION_SUCCESS,
							new Object[] { srTO.getName() });
					String longDocParent = "net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceOrderServiceDefinitionChooser";
					setAuditLogRecord(srTO, longDocParent, description, true);
				}
				else if (reqType.equals(ServiceRequestOperationTypes.MODIFY.name()))
				{
					String longDocParent = "net.jalnero.jmp.provisioning.client.action.servicerequest.modify.ServiceOrderModifyBuilder";

					String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCORDERMODIFICATION_SUCCESS,
							new Object[] { svcName });

					setAuditLogRecord(srTO, longDocParent, description, true);

				}
			}

			return srId;
		}
		catch (DuplicateUniqueKeyException ex)
		{
			throw new JxException(ProvMessageCode.ERR_PROV_SERVICE_ORDER_DUPLICATE_KEY, new Object[] { srTO.getName() });
		}
		catch (Exception ex)
		{
			// Other exceptions count as duplicates when their deepest cause mentions "Duplicate".
			// The message then carries the order name, or that cause's message when the name is
			// null.
			if (isDuplicatedNameKeyError(ex) && null != srTO.getName())
			{
				throw new JxException(ProvMessageCode.ERR_PROV_SERVICE_ORDER_DUPLICATE_KEY, new Object[] { srTO.getName() });
			}
			else if (isDuplicatedNameKeyError(ex) && null == srTO.getName())
			{
				throw new JxException(ProvMessageCode.ERR_PROV_SERVICE_ORDER_DUPLICATE_KEY, new Object[] { ex.getCause().getMessage() });
			}

			// Audit Log here: Indicate failure of the operation
			if (!isDuplicatedNameKeyError(ex))
			{
				if (reqType.equals(ServiceRequestOperationTypes.ADD.name()))
				{
					String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_P2PSVCORDERCREATION_FAILURE,
							new Object[] { srTO.getName() });
					String longDocParent = "net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceOrderServiceDefinitionChooser";
					setAuditLogRecord(srTO, longDocParent, description, false);
					throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { srTO.getName(), ex.getCause().getMessage() });
				}
				else if (reqType.equals(ServiceRequestOperationTypes.MODIFY.name()))
				{
					String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCORDERMODIFICATION_FAILURE,
							new Object[] { svcName });
					String longDocParent = "net.jalnero.jmp.provisioning.client.action.servicerequest.modify.ServiceOrderModifyBuilder";
					setAuditLogRecord(srTO, longDocParent, description, false);
					throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { srTO.getName(), ex.getCause().getMessage() });
				}
			}

			throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { srTO.getName(), ex.getCause().getMessage() });
		}

	}

	/**
	 * L3VPN accepts any number of UNIs from one upward, audits only ADD successes, and maps any
	 * creation failure to ERR_INVALID_DATA with the cause's message.
	 */
	private Identifier handleL3VPN(ServiceRequestBeanInterface beanIntf, List unis, String reqType)
	{
		ServiceRequest srTO = new ServiceRequest();
		Identifier srId = null;

		ServiceRequestManager srMgr = WebUtilities.getEJB(ServiceRequestManager.class);

		if (unis.size() < 1)
		{
			throw new JxException(ProvMessageCode.ERR_PROV_NO_UNIS_IN_ORDER, new Object[] { beanIntf.getName() });
		}

		try
		{
			// Replaces the empty ServiceRequest created above with the transformer's result.
			srTO = IServiceOrderTransformerFactory.getTransformer(beanIntf, reqType).transformTo(beanIntf);
		}
		catch (JMPException e)
		{
			throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { beanIntf.getName() });
		}

		beanIntf.getServiceName();

		try
		{
			srId = srMgr.createServiceRequestFromServiceEndpoints(srTO);

			// Audit Log here: Indicate L3 VPN success of the operation
			if (srId != null)
			{
				if (reqType.equals(ServiceRequestOperationTypes.ADD.name()))
				{
					String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_L3SVCORDERCREATION_SUCCESS,
							new Object[] { srTO.getName() });
					String longDocParent = "net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn.SOSvcL3DefnChooserBuilder";
					setAuditLogRecord(srTO, longDocParent, description, true);
				}
			}

			return srId;
		}
		catch (Exception e)
		{
			throw new JxException(ProvMessageCode.ERR_INVALID_DATA, new Object[] { e.getCause().getMessage() });
		}

	}

	/**
	 * VPLS accepts one or more UNIs with no PE or range checks; creation, duplicate detection and
	 * failure auditing follow the same pattern as handleMartini.
	 */
	private Identifier handleVPLS(ServiceRequestBeanInterface beanIntf, List unis, String reqType)
	{

		ServiceRequest srTO = new ServiceRequest();
		Identifier srId = null;

		ServiceRequestManager srMgr = WebUtilities.getEJB(ServiceRequestManager.class);

		if (unis.size() < 1)
		{
			throw new JxException(ProvMessageCode.ERR_PROV_NO_UNIS_IN_ORDER, new Object[] { beanIntf.getName() });
		}

		try
		{
			srTO = IServiceOrderTransformerFactory.getTransformer(beanIntf, reqType).transformTo(beanIntf);
		}
		catch (JMPException e)
		{
			throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { beanIntf.getName() });
		}

		String svcName = beanIntf.getServiceName();

		try
		{
			srId = srMgr.createServiceRequestFromServiceEndpoints(srTO);

			// Audit Log here
			if (srId != null)
			{
				if (reqType.equals(ServiceRequestOperationTypes.ADD.name()))
				{
					String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_VPLSSVCORDERCREATION_SUCCESS,
							new Object[] { srTO.getName() });
					String longDocParent = "net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOSvcDefnChooserBuilder";
					setAuditLogRecord(srTO, longDocParent, description, true);
				}
				else if (reqType.equals(ServiceRequestOperationTypes.MODIFY.name()))
				{
					String longDocParent = "net.jalnero.jmp.provisioning.client.action.servicerequest.modify.ServiceOrderModifyBuilder";

					String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCORDERMODIFICATION_SUCCESS,
							new Object[] { svcName });

					setAuditLogRecord(srTO, longDocParent, description, true);

				}
			}

		}
		catch (DuplicateUniqueKeyException ex2)
		{
			// The duplicate message uses the order name when present, otherwise the message of the
			// exception's cause.
			if (null != srTO.getName())
			{
				throw new JxException(ProvMessageCode.ERR_PROV_SERVICE_ORDER_DUPLICATE_KEY, new Object[] { srTO.getName() });
			}
			else
			{
				throw new JxException(ProvMessageCode.ERR_PROV_SERVICE_ORDER_DUPLICATE_KEY, new Object[] { ex2.getCause().getMessage() });
			}
		}
		catch (Exception ex1)
		{
			if (isDuplicatedNameKeyError(ex1) && null != srTO.getName())
			{
				throw new JxException(ProvMessageCode.ERR_PROV_SERVICE_ORDER_DUPLICATE_KEY, new Object[] { srTO.getName() });
			}
			else if (isDuplicatedNameKeyError(ex1) && null == srTO.getName())
			{
				throw new JxException(ProvMessageCode.ERR_PROV_SERVICE_ORDER_DUPLICATE_KEY, new Object[] { ex1.getCause().getMessage() });
			}

			// Audit Log here: Indicate failure of the operation
			if (!isDuplicatedNameKeyError(ex1))
			{
				String longDocParent = null;
				if (reqType.equals(ServiceRequestOperationTypes.MODIFY.name()))
				{
					String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCORDERMODIFICATION_FAILURE,
							new Object[] { svcName });

					longDocParent = "net.jalnero.jmp.provisioning.client.action.servicerequest.modify.ServiceOrderModifyBuilder";
					setAuditLogRecord(srTO, longDocParent, description, false);
				}
				else if (reqType.equals(ServiceRequestOperationTypes.ADD.name()))
				{
					String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_VPLSSVCORDERCREATION_FAILURE,
							new Object[] { srTO.getName() });

					longDocParent = "net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOSvcDefnChooserBuilder";
					setAuditLogRecord(srTO, longDocParent, description, false);

				}

				throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { "Service Order", ex1.getCause().getMessage() });
			}
		}

		return srId;
	}

	/**
	 * Walks from the exception's cause to the deepest cause, stopping at a throwable that has no
	 * cause or is its own cause, then checks for "Duplicate" (case-sensitive) in its message.
	 * Example: ex caused by A, caused by B with "Duplicate entry", gives true. The message of ex
	 * itself is never checked, and an exception without a cause gives false.
	 */
	private boolean isDuplicatedNameKeyError(Exception ex)
	{

		boolean ret = false;

		Throwable thr = ex.getCause();
		if (thr != null)
		{
			while (thr != thr.getCause() && thr.getCause() != null)
			{
				thr = thr.getCause();
			}
			if (thr.getMessage() != null)
			{
				String message = thr.getMessage();
				if (message.contains("Duplicate"))
					ret = true;
			}
		}

		return ret;
	}

	/**
	 * Convenience method for scheduling the validation of the given service
	 * request.
	 * 
	 * @param deployBeanIntf
	 *            the deployment options of the form submit bean.
	 * @param srId
	 *            the unique identifier of the service request to validate
	 * @param srName
	 *            the name of the service order to validate (used for scheduling
	 *            name)
	 * @return the JobInfoTO object representing the state of the scheduling
	 *         operation
	 */
	private JobInfoTO validateServiceOrder(ServiceRequestDeployBeanInterface deployBeanIntf, Identifier srId, String srName)
	{
		deployBeanIntf.getDeploy();

		ServiceJobManager sdMgr = WebUtilities.getEJB(ServiceJobManager.class);

		ScheduleTO schedule = new ScheduleTO();
		deployBeanIntf.getDate();
		// A null start time, the same value deployServiceOrder uses for deploy now, schedules
		// validation without a chosen start time; the deploy value and date read above are not
		// used.
		schedule.setStartTime(null);

		ScheduleContext sctx = new ScheduleContext();
		sctx.setSchedule(schedule);
		// The job name is the order name followed directly by "Validate Service Order", with no
		// separating space.
		sctx.setName(srName + "Validate Service Order");

		try
		{
			return sdMgr.scheduleServiceValidation(srId, sctx);
		}
		catch (Exception ex)
		{
			// Any scheduling failure is logged and rethrown as ERR_UNCAUGHT_EXCEPTION with the
			// original message.
			logger.error(ex);
			throw new JxException(CommonMessageCode.ERR_UNCAUGHT_EXCEPTION, new Object[] { ex.getMessage() });
		}

	}

	/**
	 * Convenience method for deploying a Service Object composed of the
	 * provided service request and deployment options.
	 * 
	 * @param deployBeanIntf
	 *            the deployment options of the form submit bean.
	 * @param srId
	 *            the unique identifier of the service request to deploy
	 * @param srName
	 *            the name of the service order to deploy (used for scheduling
	 *            name)
	 * @return the JobInfoTO object representing the state of the scheduling
	 *         operation
	 */
	private JobInfoTO deployServiceOrder(ServiceRequestDeployBeanInterface deployBeanIntf, Identifier srId, String srName)
	{
		// Only called when saveOnly is false, which means deploy is non-null here.
		String deploy = deployBeanIntf.getDeploy();
		boolean deployNow = deploy.equals(DEPLOY_DEPLOYNOW);

		ServiceJobManager sdMgr = WebUtilities.getEJB(ServiceJobManager.class);

		ScheduleTO schedule = new ScheduleTO();
		Date startDate = deployBeanIntf.getDate();

		// Deploy now uses a null start time; any other value uses the bean's date, which
		// doFinalSave has already required for "deploylater".
		if (deployNow)
		{
			schedule.setStartTime(null);
		}
		else
		{
			schedule.setStartTime(startDate);
		}

		ScheduleContext sctx = new ScheduleContext();
		sctx.setSchedule(schedule);
		// Example: an order named "Order1" gives the job name "Order1 Deployment".
		sctx.setName(srName + " Deployment");

		try
		{
			return sdMgr.scheduleServiceDeployment(srId, sctx);
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new JxException(CommonMessageCode.ERR_UNCAUGHT_EXCEPTION, new Object[] { ex.getMessage() });
		}
	}

	/**
	 * Loads the main order entity named by the sub event id and returns it as JSON shaped by the
	 * root model definition, or "" when nothing is found.
	 */
	public String loadData()
	{
		JxActionRequest req = getRequest();
		String data = req.getEvent().getSubEventId();

		// this action, if handling UNI data, should be handled by the other
		// one,
		// as user reaches here directly, data should be main entity data
		Object bean = fetchObject(data);
		if (bean == null)
		{
			return "";
		}
		else
		{

			String sdID = getServletCachedSDID();

			// A non-empty cached service definition id means the user is returning to the page, so
			// the flag is raised for the next refresh.
			if (sdID != null && sdID.length() > 0)
			{
				// to make sure we refresh the non-container UI on re-visit for
				// proper data binding

				JxServlet.getCurrentJxWebCache().setAttribute(RETURN_TO_PAGE_REFRESH_UI, true);
			}

			// convert to json
			JxUIModelDef uiModelDef = getUIModelDef();

			// The store is built by reflection from the bean against the same definition that the
			// JSON externalizer then uses.
			JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);

			JxDataStoreJSONExternalizer dataStoreJSONExter = new JxDataStoreJSONExternalizer(uiModelDef);

			return dataStoreJSONExter.toString(dataStore);
		}
	}

	/**
	 * Serves the UNI grid from the cached bean instead of the database, through an anonymous grid
	 * builder that uses the shared static grid definition.
	 */
	private String loadUniGridData(JxActionRequest req)
	{
		JxFormGridActionBuilder uniGridLoader = new JxFormGridActionBuilder("", req)
		{

			protected JxUIModelDef getStoreUIModelDef(String subEventId)
			{
				return uniGridModelDef;
			}

			protected List fetchObjectList(PagingContext cursorCtx)
			{
				// A null list is returned as is, and the total is then never set; otherwise the
				// total equals the list size.
				List result = getServletCachedBean().getUni();
				if (result != null)
				{
					cursorCtx.setTotalRecords(result.size());
				}
				return result;
			}
		};

		return uniGridLoader.loadData();
	}

	/**
	 * The refresh event's value is a service definition id. When both the connectivity definition
	 * and that service definition are found, the connectivity fields are constrained by it. The
	 * UNI grid's local store is then cleared unless the user is returning with UNIs cached.
	 * Example: flag true with two cached UNIs keeps the grid, while flag true with none, or a flag
	 * that is null or false, clears it.
	 */
	public void buildUIRefreshModel(String eventData)
	{
		JxUIRefreshActionEvent event = JxUIRefreshActionEvent.parseRefreshAction(eventData);

		JxUIModelDef modelDef = getUIModelDef().getChild("Connectivity");

		IServiceAccessProxy sp = ServiceAccessProxyImpl.createServiceProxy();
		ServiceDefinition sd = sp.getServiceDefinition(event.getValue());
		if (modelDef != null && sd != null)
		{

			ConstraintServiceRequestModel csr = new ConstraintServiceRequestModel(sd);
			csr.decorateConnectivity(this, modelDef, "AutoPickVcid", "Vcid", "Mtu");

			Boolean returnPageRefreshUI = (Boolean) JxServlet.getCurrentJxWebCache().getAttribute(RETURN_TO_PAGE_REFRESH_UI);
			boolean emptyUniList = isUniListEmpty();
			// A null flag counts as not returning, so a first visit always clears the grid store.
			if (returnPageRefreshUI == null || !returnPageRefreshUI || emptyUniList)
			{

				JxUIModelDef uniDef = getUIModelDef().getChild("UNI");

				setRefreshAction(uniDef.getChild("Uni"), "clearLocalStoreData", null);
			}
		}
	}

	/**
	 * Returns true when there is no cached bean, its UNI list is null, or the list has no entries.
	 */
	private boolean isUniListEmpty()
	{
		ServiceRequestBeanInterface cachedSrBean = getServletCachedBean();
		if (cachedSrBean != null)
		{
			List<ServiceRequestUNIBeanInterface> uniList = cachedSrBean.getUni();
			if (uniList != null && uniList.size() > 0)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * A raised return-to-page flag always forces the refresh. Otherwise the refresh is skipped
	 * when the selected service definition equals the cached one. Example: selecting "A" again
	 * while "A" is cached returns false.
	 */
	protected boolean actionNeeded(String eventData)
	{
		Boolean needRefreshUI = (Boolean) JxServlet.getCurrentJxWebCache().getAttribute(RETURN_TO_PAGE_REFRESH_UI);
		if (needRefreshUI != null && needRefreshUI)
		{
			return true;
		}

		// if user repeatedly select the same item, don't do anything
		JxUIRefreshActionEvent event = JxUIRefreshActionEvent.parseRefreshAction(eventData);

		if (event.getValue().equals(getServletCachedSDID()))
		{
			return false;
		}

		return true;
	}

	/**
	 * When the selected service definition differs from the cached one, the new id is cached and
	 * the cached UNI list is emptied. The flag is reset to false in every case.
	 */
	protected void postProcessingAction(String eventData)
	{
		// when the SD got changed, need to remove all the UNIs
		ServiceRequestBeanInterface beanFromCache = getServletCachedBean();

		// Requires a cached bean, since getUni is called on it without a null check.
		List<ServiceRequestUNIBeanInterface> unis = beanFromCache.getUni();
		JxUIRefreshActionEvent event = JxUIRefreshActionEvent.parseRefreshAction(eventData);

		if (!event.getValue().equals(getServletCachedSDID()))
		{
			setServletCachedSDID(event.getValue());
			if (unis != null)
			{

				// clear the Uni list as the SD got changed
				unis.clear();
			}
		}
		JxServlet.getCurrentJxWebCache().setAttribute(RETURN_TO_PAGE_REFRESH_UI, false);
	}

}
