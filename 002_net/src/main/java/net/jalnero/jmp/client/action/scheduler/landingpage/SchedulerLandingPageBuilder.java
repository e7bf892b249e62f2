/*
 * Defines the scheduler landing page: a grid view, an image view, a quick-look panel without a
 * toolbar, and a conditional Delete Scheduler action. Grid rows and search hints come from the
 * load and search-hint actions whose URLs it returns, and summary and detail views come from their
 * builder classes, with details shown in a dialog. The static schema method defines the per-row
 * fields (Id, Name, SchedulerType, Domain, ImageName) that the grid and image chooser look up by
 * schema path. getDisableActionList disables deletion for selected schedulers that a QoS profile
 * still uses.
 */
package net.jalnero.jmp.client.action.scheduler.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.JxException;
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
import net.jalnero.jmp.client.action.scheduler.details.QoSSchedulerDetailsBuilder;
import net.jalnero.jmp.client.model.scheduler.SchedulerLPBeanInterface;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class SchedulerLandingPageBuilder extends JxLandingPageBuilderAction {

	public static final String SCHEDULER_ILP_MODELDEF = "SchedulerLandingPageBuilder";

	private static final String VIEWTITLE = "Manage QoS Schedulers";
	private static final String IMAGE = "ImageName";
	private static final String DELETE_SCHEDULER = "Delete Scheduler";
	/**
	 * Reason given to the user when getDisableActionList disables deletion.
	 */
	private static final String USED_IN_PROFILE = "Cannot delete scheduler used in a QoS profile";

	@Override
	protected String getSearchHttpProxy() {
		return JxServlet.constructActionURL( SchedulerLandingPageSearchHintAction.class);
	}

	@Override
	protected String getStoreHttpProxy() {
		return JxServlet.constructActionURL(SchedulerLandingPageLoadAction.class);
	}

	@Override
	protected String getViewTitle() {
		return VIEWTITLE;
	}

	@Override
	protected boolean showDetailViewInDialog()
	{
		return true;
	}

	/**
	 * Creates the landing page grid, binds its schema and sets up the columns.
	 */
	@Override
	protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {

		JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);
		// The grid's model def is not null, so the row schema is added under it instead of a new
		// root being created.
		SchedulerLandingPageBuilder.createSchedulerCollectionRootSchema("GridPanel", uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		//Setting the property to false, so that it will not show check box beside the id record.
		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
		// Sorting is requested from the server; the Domain and Type columns below switch sorting
		// off.
		uiModel.setRemoteSort(true);
		uiModel.setBindingMOClass(DiffServDomain.class);

		// adding columns
		final JxGridColumnConfig namecolumn = new JxGridColumnConfig("Name",getSchemaPath(collectionNode,"Name"));
		uiModel.appendColumn(namecolumn);
		uiModel.setDefaultSorting(namecolumn, "desc");

		final JxGridColumnConfig domainColumn = new JxGridColumnConfig("Domain",getSchemaPath(collectionNode,"Domain"));
		uiModel.appendColumn(domainColumn);
		domainColumn.setAttribute("sortable", "false");
		
		final JxGridColumnConfig typeColumn = new JxGridColumnConfig("Type",getSchemaPath(collectionNode,"SchedulerType"));
		uiModel.appendColumn(typeColumn);
		typeColumn.setAttribute("sortable", "false");
		// The image column points at ImageName, the same field the image view reads as each
		// record's image id.
		uiModel.appendColumn(new JxGridColumnConfig(IMAGE,getSchemaPath(collectionNode,IMAGE),true,false));
		// An anonymous ArrayList subclass whose instance initializer adds only the name column, so
		// Name is the single display column passed on.
		addDisplayColumns(uiModel, new ArrayList<JxGridColumnConfig>(){ { add(namecolumn);}});
		return uiModel;
	}

	@Override
	protected JxUIModel createQuicklookPanel()
	{
		JxUIModel quickLookPanel = super.createQuicklookPanel();
		quickLookPanel.putBooleanProperty("tbarHide", true);
		return quickLookPanel;
	}

	/**
	 * This method specifies the UI model definition name.
	 */
	protected String getUIModelDefRootName() {
		return SCHEDULER_ILP_MODELDEF;
	}

	@Override
	protected String getSummaryViewActionProxy() {
		return JxServlet.constructActionURL(SchedulerSummaryBuilder.class);
	}

	@Override
	protected String getDetailViewActionProxy() {
		return JxServlet.constructActionURL(QoSSchedulerDetailsBuilder.class);
	}


	@Override
	protected ImageChooserUIModel createImageView(JxUIModel containerUIModel)
	{
		ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel","");
		// Expects the container's first child model def to hold the collection node built by
		// createSchedulerCollectionRootSchema, so the chooser resolves the same Id, ImageName and
		// Name paths as the grid.
		JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
		chooser.setStoreRecImgId(getSchemaPath(collectionNode, IMAGE));
		chooser.setStoreRecTitles(new String[]{getSchemaPath(collectionNode, "Name")});
		return chooser;

	}

	/**
	 * Build the schema definition that sufficiently describes
	 * Scheduler objects and set up their data binding.
	 */
	public static JxUIModelDef createSchedulerCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr)
	{
		// If parentAttr is null, a new root named strModelDefName is created; otherwise the given
		// node is extended and returned.
		JxUIModelDef objectDataDef = parentAttr;
		if (parentAttr == null) {
			objectDataDef = JxUIModelDef.createChild(strModelDefName,true,parentAttr);
		}
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),false,objectDataDef);
		objectDataGridStarDef.putBindingProperty(SchedulerLPBeanInterface.class);
		objectDataGridStarDef.setTransient(true);
		JxUIModelDef idDef = JxUIModelDef.createChild("Id",false,objectDataGridStarDef);
		// Id values are written into the data without quotes, unlike the string fields created
		// after it.
		idDef.setQuotesNeededForData(false);
		JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
		JxUIModelDef.createChild("SchedulerType", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Domain", false, objectDataGridStarDef);
		JxUIModelDef.createChild(IMAGE, false, objectDataGridStarDef);
		return objectDataDef;
	}
	
	@Override
	protected void addActions(JxLandingPageActionPanelUIModel actionPanel)
	{
		actionPanel.putNumberProperty("height", 100);
		// Delete opens DeleteSchedulerConfirmationDialogBuilder through its action URL.
		JxLandingPageAction deleteScheduler = new JxLandingPageAction("dlgform", DELETE_SCHEDULER, JxServlet.constructActionURL(DeleteSchedulerConfirmationDialogBuilder.class), "S");
		deleteScheduler.setConditional();
		actionPanel.addAction(deleteScheduler);

	}
	
	/**
	 * For each selected id, counts the QoS profiles that use that scheduler. Each scheduler in use
	 * adds one disable entry for Delete Scheduler, so a selection with two used schedulers gives
	 * two identical entries and an unused selection gives an empty list.
	 */
	protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList)
	{
	
		DisableAction action;
		ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();

		QoSArchitectPersistenceManager diffServDomainMgr = QoSUtils
				.getQoSArchitectPersistenceManager(QoSMessageCode.ERR_SCHEDULER_DELETE);
		for(Object obj : selectedDataList){
			String schedulerURIId = String.valueOf(obj).replace("\"", "");
			int num=0;
		// Integer.parseInt throws NumberFormatException if a selection value is not numeric.
		Identifier identifier = new Identifier(Integer.parseInt(obj.toString()));

			try {
				num = diffServDomainMgr.getNumberOfQoSProfileForSchedulerProfile(identifier);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed count aborts the whole check with a scheduler-delete error instead of
				// leaving the action enabled.
				throw new JxException(QoSMessageCode.ERR_SCHEDULER_DELETE, new Object[]{e.getMessage()});

			}
			if(num!=0)  {	
				action = new DisableAction(DELETE_SCHEDULER,USED_IN_PROFILE);
				disabledActions.add(action);
			}
	
		}
		return disabledActions;
}

}
