/*
 * Builds the drop profile landing page: a grid of shared drop profiles with an image view, a
 * read-only summary panel and a detail view shown in a dialog, each tied to its own servlet action
 * URL. The grid and the image view read their column paths from a collection node that
 * createProfileCollectionRootSchema lays out, so the child names created there must match the
 * names passed to getSchemaPath. Grid rows come from QoSDropProfileLandingPageLoadAction, and
 * getDisableActionList disables the conditional delete action for selected profiles that the
 * persistence manager reports as referenced.
 */
package net.jalnero.jmp.client.action.dropprofile.landingpage;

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
import net.jalnero.jmp.client.action.dropprofile.detail.QoSDropProfileDetailsBuilder;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileLPBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

/**
 * 
 * @brief Landing page builder for drop profiles
 * 
 */


public class QoSDropProfileLandingPageBuilder extends JxLandingPageBuilderAction {

	public QoSDropProfileLandingPageBuilder() {
		super();
	}
	
	/**
	 * Model roots for drop profile
	 */
	public static final String NAME = "Name";
	public static final String IMAGE_NAME = "ImageName";
	public static final String DROP_PROFILE_ILP_MODELDEF = "QoSDropProfileLandingPageBuilder";
	
	/**
	 * Title for landing page 
	 */
	private static final String VIEWTITLE = "Manage Drop profile";
	/**
	 * Used both as the delete action's title in addActions and as the name in each DisableAction,
	 * so this one constant keeps the two tied together.
	 */
	private static final String DELETE_DROP_PROFILE            = "Delete Drop Profile";
	private static final String USED_IN_SCHEDULER            = "Cannot delete drop profile used in a scheduler";
	
	/**
	 * Same value as IMAGE_NAME; createImageView uses it to find the image file name field in the
	 * collection node.
	 */
	private static final String IMAGE ="ImageName";
	
	
	/**
	 * Associates the search hint action with the landing page
	 */
	@Override
	protected String getSearchHttpProxy() {
		return JxServlet.constructActionURL(QoSDropProfileLandingPageSearchHintAction.class);
	}
	
	/**
	 * Associates the action as the data store for the search table
	 */
	@Override
	protected String getStoreHttpProxy() {
		return JxServlet.constructActionURL(QoSDropProfileLandingPageLoadAction.class);
	}
	
	/**
	 * Get the view title
	 */	
	@Override
	protected String getViewTitle() {
		return VIEWTITLE;
	}
	
	/**
	 * The detail view is shown in a dialog
	 */
	@Override
	protected boolean showDetailViewInDialog() {
		return true;
	}
	
	
	/**
	 * The double-brace list built in this method is an anonymous ArrayList subclass, which is
	 * Serializable and declares no serialVersionUID, hence the suppression.
	 */
	@SuppressWarnings("serial")
	@Override
	protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {
	
		// The creation of a landingPageGrid object inside createTableview			
		JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);						
		
	     //It is the model-object containing all the attributes that are needed to frame the HTML code thru which the user-interface for grid would be created.
					
		createProfileCollectionRootSchema("GridPanel", uiModel.getUIModelDef());

		// The grid's own non-null definition was passed in, so createProfileCollectionRootSchema
		// attached the collection node to it rather than creating a new root, and the node can be
		// fetched back through the collection marker.
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
		// Sorting is remote, and only Name stays sortable: it is the default sort, in descending
		// order, while Fill Level and Drop Probability are marked unsortable.
		uiModel.setRemoteSort(true);
		JxGridColumnConfig namecolumn =new JxGridColumnConfig("Name", getSchemaPath(collectionNode, "Name"));
		uiModel.appendColumn(namecolumn);
		uiModel.setDefaultSorting(namecolumn, "desc");
		JxGridColumnConfig typeColumn = new JxGridColumnConfig("Fill Level", getSchemaPath(collectionNode, "FillLevel"));
		uiModel.appendColumn(typeColumn);
		typeColumn.setAttribute("sortable", "false");
		JxGridColumnConfig cpTypeColumn = new JxGridColumnConfig("Drop Probability", getSchemaPath(collectionNode, "DropProbability"));
		uiModel.appendColumn(cpTypeColumn);
		cpTypeColumn.setAttribute("sortable", "false");
		uiModel.appendColumn(new JxGridColumnConfig("ImageName", getSchemaPath(collectionNode, "ImageName"), true, false));
		addDisplayColumns(uiModel, new ArrayList<JxGridColumnConfig>() {
			{
				add(namecolumn);
			}
		});
		return uiModel;
	}
	
	@Override
	protected JxUIModel createQuicklookPanel(){
		
		JxUIModel quickLookPanel = super.createQuicklookPanel();
	    quickLookPanel.putBooleanProperty("tbarHide", true);
	   return quickLookPanel;
	}
	
	
	
	/*
	 * Root name of the UI model definition
	 */
	@Override
	protected String getUIModelDefRootName() {
		return DROP_PROFILE_ILP_MODELDEF;
	}
	
	
	/**
	 * Return the action that updates the summary view, caption, and path.
	 */
	
	@Override
	protected String getSummaryViewActionProxy() {
	   return JxServlet.constructActionURL(QoSDropProfileSummaryBuilder.class);
	}
	
	@Override
	protected String getDetailViewActionProxy(){
		return JxServlet.constructActionURL(QoSDropProfileDetailsBuilder.class);
	}
	
	@Override
	protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {
		
		ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");
		// Takes the first child of the container's definition and expects the collection node from
		// createProfileCollectionRootSchema under it, because the Id, ImageName and Name paths
		// below are read from that node.
		JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
	
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
		chooser.setStoreRecImgId(getSchemaPath(collectionNode, IMAGE));
		chooser.setStoreRecTitles(new String[]{getSchemaPath(collectionNode, "Name")});
		return chooser;
	}
	
	/**
	 * Adds the collection node and its five field definitions under parentAttr, or under a new
	 * root named strModelDefName when parentAttr is null, and returns whichever root was used.
	 * Each record is bound to QoSDropProfileLPBean and marked transient.
	 */
	public static JxUIModelDef createProfileCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if (parentAttr == null) {
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
		}
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(QoSDropProfileLPBean.class);
		objectDataGridStarDef.setTransient(true);
		JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
		// Id values are numeric, so they go into the data without quotes; getDisableActionList
		// still strips any quotes it receives before parsing.
		idDef.setQuotesNeededForData(false);
		JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
		JxUIModelDef.createChild("FillLevel", false, objectDataGridStarDef);
		JxUIModelDef.createChild("DropProbability", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ImageName", false, objectDataGridStarDef);
		return objectDataDef;
	}
	
	@Override
	protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {
		actionPanel.putNumberProperty("height", 100);
		JxLandingPageAction deleteQoSProfile = new JxLandingPageAction(	"dlgform", DELETE_DROP_PROFILE, JxServlet.constructActionURL(QoSDroProfilerDeleteConfirmationDialogBuilder.class), "S");
		// Marked conditional; getDisableActionList refers to this action by the same
		// DELETE_DROP_PROFILE label.
		deleteQoSProfile.setConditional();
		actionPanel.addAction(deleteQoSProfile);
		
	}
	@Override
	protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList) {
		
		 ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();
	       // The manager is fetched once for the whole selection, with ERR_DROP_PROFILE_DELETE
	       // passed as the message code for the lookup.
	       QoSArchitectPersistenceManager diffServDomainMgr = QoSUtils.getQoSArchitectPersistenceManager(QoSMessageCode.ERR_DROP_PROFILE_DELETE);
	       for (Object obj : selectedDataList) {
				
				// Each selected entry is an id that may carry quotes, so "17" with quotes becomes
				// 17; a non-numeric id throws NumberFormatException outside the try block.
				final String id = String.valueOf(obj).replace("\"","");
				boolean flag=true;
				Identifier identifier = new Identifier(Integer.parseInt(id));
				
				try {
					// The initial true is always replaced here, or else the loop ends by throwing,
					// so a profile counts as referenced only when the manager says so. Any failure
					// is rethrown as a JxException with ERR_QOS_PROFILE_DELETE and the original
					// message.
					flag = diffServDomainMgr.SharedDropProfileIsReferenced(identifier);
				} catch (Exception e) {
					e.printStackTrace();
					throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_DELETE, new Object[]{ e.getMessage() });
				}
				if(flag){
					// One DisableAction is added per referenced profile, so selecting two
					// referenced profiles yields two equal entries; an empty selection returns an
					// empty list.
					DisableAction action = new DisableAction(DELETE_DROP_PROFILE, USED_IN_SCHEDULER);
					disabledActions.add(action);
				}
	       }
		return disabledActions;
		
	}
}
