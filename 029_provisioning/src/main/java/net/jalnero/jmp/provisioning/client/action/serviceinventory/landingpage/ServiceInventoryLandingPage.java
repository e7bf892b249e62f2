/*
 * Configures the Manage Services landing page. It supplies the action URLs the page uses for
 * keyword hints, grid loading, the summary pane and the details view, and it builds the grid,
 * image chooser, quick-look panel and action panel. The grid and the image chooser both read their
 * fields from the collection node of a schema whose root PrUISchemaUtils creates under the name
 * GridPanel. For the selected rows, getDisableActionList asks the service inventory manager about
 * each id. It returns the actions to grey out, naming them by the same labels given in addActions.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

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
import net.jalnero.jmp.provisioning.client.action.serviceinventory.details.ServiceInstanceDetailsProxy;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results.ActivationResultsBuilder;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results.ConfigAuditResultBuilder;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results.FunctionalAuditResultBuilder2;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceModificationActionProxy;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;

/**
 * UI for the Service Inventory landing page
 */

public class ServiceInventoryLandingPage extends JxLandingPageBuilderAction {

	/**
	 * Shared by addActions and getDisableActionList, so the disable entry names the functional
	 * audit results action by exactly the label it was created with.
	 */
	private static final String VIEW_FUNCTIONAL_AUDIT_RESULTS = "View Functional Audit Results";
	
	@Override
	protected String getSearchHttpProxy() {
		return JxServlet.constructActionURL(ServiceInventoryLandingPageSearchHintAction.class);
	}

	@Override
	protected String getStoreHttpProxy() {
		return JxServlet.constructActionURL(ServiceInventoryLandingPageLoadAction.class);
	}

	@Override
	protected String getViewTitle() {
		return "Manage Services";
	}

	@Override
	protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {
		JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);
		// The schema has to be built on the grid model's definition before the collection node is
		// read below; that node holds the per-row fields such as Id, Name and ImageName.
		PrUISchemaUtils.createServiceCollectionRootSchema("GridPanel", uiModel.getUIModelDef());
		
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		
		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

		// Sorting runs on the server. Every column below except Name and Image Name sets sortable
		// to false.
		uiModel.setRemoteSort(true);
		uiModel.setBindingMOClass(ServiceInventoryGenericProperties.class);
		
		final JxGridColumnConfig namecolumn = new JxGridColumnConfig("Name", getSchemaPath(collectionNode, "Name"));
		uiModel.appendColumn(namecolumn);
        // With no sort chosen by the user, rows are ordered by Name, descending.
        uiModel.setDefaultSorting(namecolumn, "desc");
        
		JxGridColumnConfig customerColumn = new JxGridColumnConfig("Customer", getSchemaPath(collectionNode, "Customer"));
		customerColumn.setAttribute("sortable", "false");
		uiModel.appendColumn(customerColumn);
		
		JxGridColumnConfig stateColumn = new JxGridColumnConfig("State", getSchemaPath(collectionNode, "State"));
		uiModel.appendColumn(stateColumn);
		stateColumn.setAttribute("renderer", "Jx.JxCustomRendererProvisioning.colorStatus");
		stateColumn.setAttribute("sortable", "false");
		
		JxGridColumnConfig statusColumn = new JxGridColumnConfig("Status", getSchemaPath(collectionNode, "Status"));
		statusColumn.setAttribute("sortable", "false");
		uiModel.appendColumn(statusColumn);
		

		JxGridColumnConfig definitionColumn = new JxGridColumnConfig("Definition", getSchemaPath(collectionNode, "Policy"));
		definitionColumn.setAttribute("sortable", "false");
		uiModel.appendColumn(definitionColumn);
		
		JxGridColumnConfig activationColumn = new JxGridColumnConfig("Activation Date", getSchemaPath(collectionNode, "ActivationDate"));
		activationColumn.setAttribute("sortable", "false");
		uiModel.appendColumn(activationColumn);
		
		JxGridColumnConfig modifiedColumn = new JxGridColumnConfig("Last Modified Date", getSchemaPath(collectionNode, "LastModifiedDate"));
		modifiedColumn.setAttribute("sortable", "false");
		uiModel.appendColumn(modifiedColumn);
		
		uiModel.appendColumn(new JxGridColumnConfig("Image Name", getSchemaPath(collectionNode, "ImageName"), true, false));
			
		// The double-brace initializer creates an anonymous ArrayList subclass that holds only the
		// Name column.
		addDisplayColumns(uiModel, new ArrayList<JxGridColumnConfig>() {{ add(namecolumn);}});
		
		return uiModel;
	}

	
	@Override
	protected JxUIModel createQuicklookPanel() {
		// Keeps the panel the base class builds and only hides its toolbar.
		JxUIModel quickLookPanel = super.createQuicklookPanel();
		quickLookPanel.putBooleanProperty("tbarHide", true);
		return quickLookPanel;
	}
	
	@Override
	protected String getUIModelDefRootName() {
		return "ServiceInventoryLandingPage";
	}

	@Override
	protected String getSummaryViewActionProxy() {
		return JxServlet.constructActionURL(ServiceInventorySummaryBuilder.class);
	}

	@Override
	protected String getDetailViewActionProxy() {
		return JxServlet.constructActionURL(ServiceInstanceDetailsProxy.class);
	}

	
	@Override
	protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {

		ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");

		// Takes the root from the container's first child definition instead of building one. The
		// Id, Name and ImageName paths below resolve against that root's collection node, using
		// the same field names as the grid columns.
		JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
		chooser.setStoreRecTitles(new String[]{getSchemaPath(collectionNode, "Name")});
		chooser.setStoreRecImgId(getSchemaPath(collectionNode, "ImageName"));

		return chooser;
	}


	@Override
	protected void addActions(JxLandingPageActionPanelUIModel actionPanel){

		actionPanel.putNumberProperty("height", 185);

		// Each action pairs a label with the URL of the builder or proxy that serves it;
		// getDisableActionList refers to an action by that label.
		JxLandingPageAction cfgAudit = new JxLandingPageAction("dlgform", "Perform Configuration Audit", JxServlet.constructActionURL(CfgAuditDeploymentOptionDlgBuilder.class), "S");
		JxLandingPageAction cfgAuditResult = new JxLandingPageAction("dlgform", "View Configuration Audit Results", JxServlet.constructActionURL(ConfigAuditResultBuilder.class), "S");
		JxLandingPageAction funcAudit = new JxLandingPageAction("dlgform", "Perform Functional Audit", JxServlet.constructActionURL(FunctionalAuditDeploymentOptionDlgBuilder.class), "S");
		JxLandingPageAction fnalAuditResult = new JxLandingPageAction("dlgform", VIEW_FUNCTIONAL_AUDIT_RESULTS, JxServlet.constructActionURL(FunctionalAuditResultBuilder2.class), "S");
		JxLandingPageAction decommision = new JxLandingPageAction("dlgform", "Decommission Service", JxServlet.constructActionURL(DecommisionDeploymentOptionDlgBuilder.class), "S");
		decommision.setConditional();
		JxLandingPageAction forceDeploy = new JxLandingPageAction("dlgform", "Force deploy Service", JxServlet.constructActionURL(ForceDeploymentOptionDlgBuilder.class), "S");

		JxLandingPageAction modify = new JxLandingPageAction("grid", "Modify Service", JxServlet.constructActionURL(ServiceModificationActionProxy.class), "S");
		modify.setConditional();
	
		JxLandingPageAction viewServiceCfg = new JxLandingPageAction("dlgform", "View Service Configuration Change", JxServlet.constructActionURL(ActivationResultsBuilder.class), "S");
		
		// Actions are added in this order: the two audits, decommission, force deploy and modify
		// first, then the three results views.
		actionPanel.addAction(cfgAudit);
		actionPanel.addAction(funcAudit);
		actionPanel.addAction(decommision);
		actionPanel.addAction(forceDeploy);
		actionPanel.addAction(modify);
		
		actionPanel.addAction(cfgAuditResult);
		actionPanel.addAction(fnalAuditResult);
		actionPanel.addAction(viewServiceCfg);
	}
	
	
	
	@Override
	protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList) {
		// Builds the list of actions to disable for the current selection. Each selected value is
		// parsed as an integer id, so a non-numeric entry throws NumberFormatException out of this
		// method. Entries are appended per selected row, so with several rows selected the same
		// action can appear more than once. If the manager lookup returns null, the list comes
		// back empty and nothing is disabled.
		ArrayList<DisableAction> da = new ArrayList<DisableAction>();
		ServiceInventoryManager siMgr = (ServiceInventoryManager)JxServiceLocator.lookup("ServiceInventoryManagerEJB");
		if (siMgr != null) {
			Iterator it = selectedDataList.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				Identifier id = new Identifier(Integer.parseInt(String.valueOf(o)));
				
				Properties idProp = new Properties();
				idProp.setProperty("id", id.getIdString());
				List<ServiceInventoryGenericProperties> sgp = siMgr.getServiceInventoryByProperties(idProp);
				boolean disableFA = false;
				
				// no functional audit results to show while the audit is still pending
				if (sgp.size() == 1) {
					// Only a single exact match is checked; zero or several matches leave the
					// results view enabled. The status is compared with the string form of
					// PENDINGFA.
					if (sgp.get(0).getStatus().equals(AuditStatus.PENDINGFA.toString())) {
						disableFA = true;
					}
				}
								
				// An exception while checking counts the same as a refusal: Modify Service and
				// Force deploy Service are disabled in both cases.
				try {					
					boolean canModify = siMgr.canModifyService(id);
					if (!canModify) {
						da.add(new DisableAction("Modify Service", "Cannot modify Service that has a pending Order"));
						da.add(new DisableAction("Force deploy Service", "Cannot force deploy Service that has a pending Order"));		
					}
				} catch (Exception e) {
					da.add(new DisableAction("Modify Service", "Cannot modify Service that has a pending Order"));
					da.add(new DisableAction("Force deploy Service", "Cannot force Service that has a pending Order"));
				}
				
				try {
					// Decommission is checked on its own, so it can stay enabled while modify is
					// blocked. It is also disabled if the check throws.
					boolean canDecommission = siMgr.canDecommissionService(id);
					if (!canDecommission) {
						da.add(new DisableAction("Decommission Service", "Cannot decommission Service that has a pending Order"));
					} 
				} catch (Exception e) {
					da.add(new DisableAction("Decommission Service", "Cannot decommission Service that has a pending Order"));
				}
				
				if (disableFA) {
					da.add(new DisableAction(VIEW_FUNCTIONAL_AUDIT_RESULTS, "Perform Functional Audit to view results"));
				}
			}
		}
		
		return da;
		
	}
}
