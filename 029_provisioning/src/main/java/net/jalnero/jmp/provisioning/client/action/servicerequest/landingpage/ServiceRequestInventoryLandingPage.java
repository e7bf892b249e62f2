/*
 * Configures the service order landing page. It supplies the action URLs for search hints, grid
 * loading, the summary panel and the detail view. It builds the grid and image-chooser views over
 * the same service request collection schema and registers four dialog actions. When rows are
 * selected, getDisableActionList looks up each order through the service request manager and
 * collects the reasons why deploy, validate, delete or partial-configuration deletion cannot run.
 * The disable entries carry the same label strings that are given to the actions when they are
 * added.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details.ServiceOrderDetailsActionProxy;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.ActivationStatus;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestActionType;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestException;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class ServiceRequestInventoryLandingPage extends JxLandingPageBuilderAction {

	/**
	 * Each label is used twice: as the action name passed to JxLandingPageAction in addActions and
	 * as the first argument of DisableAction in getDisableActionList.
	 */
	private static final String VALIDATE_SERVICE_REQUEST ="Validate Service Order";
	private static final String DEPLOY_SERVICE_ORDER ="Deploy Service Order";
	private static final String DELETE_SERVICE_ORDER = "Delete Service Order";
	private static final String DLGFORM ="dlgform" ;

	protected String getSearchHttpProxy() {
		return JxServlet.constructActionURL(ServiceRequestInventoryLandingPageSearchHintAction.class);
	}

	protected String getStoreHttpProxy() {
		return JxServlet.constructActionURL(ServiceRequestInventoryLandingPageLoadAction.class);

	}

	protected String getViewTitle() {
		return "Manage Service Orders";
	}

	@Override
	protected JxUIModel createQuicklookPanel() {
		// Keeps the base quicklook panel as it is and only sets its tbarHide flag.
		JxUIModel quickLookPanel = super.createQuicklookPanel();
		quickLookPanel.putBooleanProperty("tbarHide", true);
		return quickLookPanel;
	}

	protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {


		JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);
		// Must run before the next lines, because they read the collection child from this same
		// model definition.
		PrUISchemaUtils.createServiceRequestCollectionRootSchema("GridPanel", uiModel.getUIModelDef());

		JxUIModelDef rootDataSchema  = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		// Every column path is resolved against the collection node, so each one names a field of
		// a single service order row.
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
		uiModel.setRemoteSort(true);
		uiModel.setBindingMOClass(ServiceRequest.class);
		uiModel.putBooleanProperty("checkBoxSelection", false);

		// The state column is built here but appended after the name column. The visible order is
		// therefore Name, Order State, Customer, Service Type, Created Date, Created By, Image
		// Name.
		JxGridColumnConfig stateColumn = new JxGridColumnConfig("Order State",getSchemaPath(collectionNode, "RequestState"));
		stateColumn.setAttribute("renderer", "Jx.JxCustomRendererProvisioning.colorStatus");
		stateColumn.setAttribute("width", "50");
		stateColumn.setAttribute("sortable","false");


		JxGridColumnConfig namecolumn = new JxGridColumnConfig("Name",getSchemaPath(collectionNode, "Name"));
		uiModel.appendColumn(namecolumn);
		// Sorting is remote, so this only picks the initial key: name, descending.
		uiModel.setDefaultSorting(namecolumn, "desc");
		uiModel.appendColumn(stateColumn);
		JxGridColumnConfig customerColumn = new JxGridColumnConfig("Customer",getSchemaPath(collectionNode, "Customer"));
		customerColumn.setAttribute("sortable","false");
		uiModel.appendColumn(customerColumn);
		JxGridColumnConfig gcfg ;
		uiModel.appendColumn(gcfg = new JxGridColumnConfig("Service Type",getSchemaPath(collectionNode, "ServiceType")));
		gcfg.setAttribute("width", "115");
		gcfg.setAttribute("sortable","false");
		JxGridColumnConfig dateColumn = new JxGridColumnConfig("Created Date",getSchemaPath(collectionNode, "CreatedDate"));
		dateColumn.setAttribute("sortable","false");
		uiModel.appendColumn(dateColumn);
		uiModel.appendColumn(gcfg = new JxGridColumnConfig("Created By",getSchemaPath(collectionNode, "CreatedBy")));
		gcfg.setAttribute("width", "50");
		gcfg.setAttribute("sortable","false");
		// Its ImageName path is the same one createImageView uses as the chooser's image id field.
		uiModel.appendColumn(new JxGridColumnConfig("Image Name",getSchemaPath(collectionNode, "ImageName"),true, false));
		// The double-brace initializer captures namecolumn, so that variable must stay effectively
		// final; only the name column goes into this list.
		addDisplayColumns(uiModel,new ArrayList<JxGridColumnConfig>(){{add(namecolumn);}});

		return uiModel;
	}

	protected String getUIModelDefRootName() {
		return "ServiceRequestInventoryLandingPage";
	}

	protected String getSummaryViewActionProxy() {
		return JxServlet.constructActionURL(ServiceRequestInventorySummaryBuilder.class);
	}

	protected String getDetailViewActionProxy() {
		return JxServlet.constructActionURL(ServiceOrderDetailsActionProxy.class);
	}
	protected ImageChooserUIModel createImageView(JxUIModel containerUIModel){

		ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");

		// Takes the collection node from the first child of the container's definition, not from
		// the grid model. It then maps the same Id, Name, ServiceType and ImageName paths that the
		// grid columns use.
		JxUIModelDef rootDataSchema  = containerUIModel.getUIModelDef().getChild(0);
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());


		chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));

		// Each record shows two title lines, name first and service type second.
		chooser.setStoreRecTitles(new String[] {getSchemaPath(collectionNode, "Name"),
	    		getSchemaPath(collectionNode, "ServiceType")});

		chooser.setStoreRecImgId(getSchemaPath(collectionNode, "ImageName"));



		return chooser;
	}

	protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {

		// All four actions open a DLGFORM dialog built by the named builder class and are marked
		// conditional right after creation.
		JxLandingPageAction validateAction = new JxLandingPageAction(DLGFORM,
				VALIDATE_SERVICE_REQUEST, JxServlet
						.constructActionURL(ValidateServiceOrderOptionDlgBuilder.class),
				"S");
		validateAction.setConditional();
		actionPanel.addAction(validateAction);
		JxLandingPageAction deployAction = new JxLandingPageAction(DLGFORM,
				DEPLOY_SERVICE_ORDER, JxServlet
						.constructActionURL(SRDeploymentOptionDlgBuilder.class),
				"S");
		deployAction.setConditional();
		actionPanel.addAction(deployAction);
		JxLandingPageAction deleteAction = new JxLandingPageAction(DLGFORM,
				DELETE_SERVICE_ORDER, JxServlet
						.constructActionURL(DeleteServiceRequestConfirmationDialogBuilder.class),
				"S");
		deleteAction.setConditional();
		actionPanel.addAction(deleteAction);

		// This local label must equal the literal used in getDisableActionList, which repeats the
		// text instead of referring to this variable.
		final String DEL_PART_CONFIGURATION = "Delete Partial Configuration";
		JxLandingPageAction decommision = new JxLandingPageAction(DLGFORM, DEL_PART_CONFIGURATION,
				JxServlet.constructActionURL(ServiceRequestDelPartialConfig.class), "S");
		decommision.setConditional();
		actionPanel.addAction(decommision);
	}

	/**
	 * Handles each selected id separately, and several rows can add entries for the same action.
	 * The result is empty if the manager lookup returns null. The lookup is not wrapped in a try,
	 * so an exception from it propagates to the caller.
	 */
	protected ArrayList<DisableAction> getDisableActionList(
			ArrayList selectedDataList) {
		ArrayList<DisableAction> da = new ArrayList<DisableAction>();

		ServiceRequestManager sr =(ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");

		if (sr != null) {
			for (Object o : selectedDataList) {
				// Each selected element is turned into text and parsed as an int. A non-numeric
				// value throws NumberFormatException, which the catch below does not cover.
				Identifier id = new Identifier(Integer
						.parseInt(String.valueOf(o)));
				try {
					ServiceRequest req = sr.getGenericServiceRequestProperties(id);
					String treq = req.getTypeOfRequest().toString();
					String state = req.getState();

					// Deploy and validate are disabled when the request type is none of
					// provisioning, decommission or modification, or when the state is completed.
					// For example, a modification order in the completed state disables both.
					if (!(treq.equals(ServiceRequestActionType.PROVISIONING
							.toString())
							|| treq
									.equals(ServiceRequestActionType.DECOMMISSION
											.toString()) || treq
							.equals(ServiceRequestActionType.MODIFICATION
									.toString()))
							|| state
									.equals(ServiceRequestStates.COMPLETED
											.toString())) {
						da.add(new DisableAction(DEPLOY_SERVICE_ORDER,
								"Invalid state to deploy service order."));
						da.add(new DisableAction(VALIDATE_SERVICE_REQUEST,
								"Invalid state to validate service order."));
					}

					// Only the first matching delete rule adds an entry. The rules are checked in
					// this order: in-progress state, then last order for its services, then the
					// order that originally created them.
					if (state.equals(ServiceRequestStates.INPROGRESS
							.toString())) {
						da.add(new DisableAction(DELETE_SERVICE_ORDER,
								"Invalid state to delete service order"));
					} else if (getServiceInventoryManager()
							.isLastSOForServices(id)) {
						da.add(new DisableAction(DELETE_SERVICE_ORDER,
								"Cannot delete last service order for a service"));
					} else if (getServiceInventoryManager()
							.isCreatedSOForServices(id)) {
						da.add(new DisableAction(DELETE_SERVICE_ORDER,
								"Cannot delete original service order used to create a service"));
					}

					// The callee fills msg, and msg is used as the disable reason only when the
					// call returns true.
					StringBuffer msg = new StringBuffer();
					if (disableDeletePartialConfiguration(state, sr, id, treq, msg))
						da.add(new DisableAction("Delete Partial Configuration", msg.toString()));
				} catch (ServiceRequestException e) {
					// For a row whose properties cannot be read, only the deploy action gets an
					// entry.
					da.add(new DisableAction(DEPLOY_SERVICE_ORDER,
							"Invalid state to deploy service order."));
				}
			}
		}
		return da;
	}

	/**
	 * <li>enable the delete Partial config if there is at least one SE is deployed
	 * else disable the delete Partial config, using the detached reference of the sr
	 */
	protected boolean disableDeletePartialConfiguration(String state, ServiceRequestManager sr, Identifier id,
			String treq, StringBuffer msg) {
		// Returns true to disable. The action stays enabled only for a failed-deployed order that
		// is neither a decommission nor a modification and that has at least one element whose
		// status maps to deployed. For example, a failed-deployed provisioning order with elements
		// in the deployed and failed states returns false as soon as it reaches the deployed
		// element.
		if (state.equals(ServiceRequestStates.FAILED_DEPLOYED.toString())
				&& !(treq.equals(ServiceRequestActionType.DECOMMISSION.toString()))) {
			ServiceRequestEntity srEntity = (ServiceRequestEntity) sr.getDetachedSrEntity(id);
			// The decommission test above uses the type string from the generic properties, while
			// this modification test reads it from the detached entity.
			if (srEntity.getTypeOfRequest().equals(ServiceRequestActionType.MODIFICATION.toString())) {
				msg.append("Delete Partial Configuration is valid only for failed Service Orders of Operation type \"Provisioning\".");
				return true;

			} else {
				Collection<ServiceElementEntity> seList = srEntity.getServiceelements();
				String seState =null;
				// Stops at the first deployed element. An empty element list skips the loop and
				// falls through to the "No partial configuration" message.
				for (ServiceElementEntity se: seList) {
					seState=ActivationStatus.getActivitionStatusByVal(se.getSvcElementState());
					if (seState.equals(ActivationStatus.DEPLOYED.toString())) {
						return false;
					}
				}

				msg.append("No partial configuration");
				return true;
			}
		} else {
			msg.append("Delete Partial Configuration is valid only for failed Service Orders of Operation type \"Provisioning\".");
			return true;
		}
	}

	/**
	 * Returns null if the lookup throws, after printing the stack trace.
	 */
	private ServiceInventoryManager getServiceInventoryManager() {
		ServiceInventoryManager siMgr = null;
		try {
			siMgr = (ServiceInventoryManager) JxServiceLocator
					.lookup("ServiceInventoryManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return siMgr;
	}

}
