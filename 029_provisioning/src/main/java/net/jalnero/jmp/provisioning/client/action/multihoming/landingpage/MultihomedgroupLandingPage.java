/*
 * Configures the landing page for multihomed groups. It links the page by action URL to the
 * search-hint, grid-load, summary, detail and delete-dialog actions, and declares a grid view and
 * an image view over one record schema. createCollectionRootSchema builds that schema: Id, Name,
 * Description, ImageName and Devices under a collection node. createTableView and createImageView
 * both resolve their column paths against that collection node. Before delete is offered for a
 * selection, getDisableActionList asks the network inventory manager whether each selected group
 * is in use.
 */
package net.jalnero.jmp.provisioning.client.action.multihoming.landingpage;

import java.util.ArrayList;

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
import net.jalnero.jmp.provisioning.client.model.multihoming.MultihomedGroupBeanInterface;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

/*****************************************************************************
 * This class is for Multihomed Group Landing page.
 *****************************************************************************/

public class MultihomedgroupLandingPage extends JxLandingPageBuilderAction {
	
	/**
	 * These names are shared by the schema built in createCollectionRootSchema and by the grid and
	 * image column paths, so each path resolves to a field the schema declares.
	 */
	private static final String NAME = "Name";
	private static final String DESCRIPTION = "Description";
	private static final String DEVICES = "Devices";
	
	@Override
	/**
	 * Overriding the following methods from base class
	 *
	 */
	protected String getSearchHttpProxy() {
		// Keyword search calls MultihomedgroupLandingPageSearchHintAction, which answers with
		// group names.
		return JxServlet.constructActionURL(MultihomedgroupLandingPageSearchHintAction.class);
	}

	@Override
	protected String getStoreHttpProxy() {
		// Grid rows come from MultihomedgroupLandingPageLoadAction, which pages through the groups
		// and returns them as beans.
		return JxServlet.constructActionURL(MultihomedgroupLandingPageLoadAction.class);
	}

	@Override
	protected String getViewTitle() {
		 return "Manage Multihomed Groups";
	}

	@Override
	protected boolean showDetailViewInDialog() {
		return true;
	}

	//Creating the table view
	@Override
	protected JxLandingPageGridUIModel createTableView( JxUIModel containerUIModel ) {
		JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel( "GridPanel",containerUIModel );
		
		//Setting the properties needed for table
		createCollectionRootSchema( "GridPanel", uiModel.getUIModelDef() );
		// The schema call above adds the collection node to this model's own def, so that node is
		// found here as the child under the collection marker.
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		uiModel.putBooleanProperty("checkBoxSelection", false);
		// Id is the row key; getDisableActionList later strips any double quotes from the selected
		// values before parsing them as integers.
		uiModel.appendIDColumn(getSchemaPath(collectionNode,"Id"));
		
		uiModel.setRemoteSort(true);
		uiModel.setBindingMOClass(MultihomedGroupBeanInterface.class);
		
		JxGridColumnConfig namecolumn = new JxGridColumnConfig(NAME, getSchemaPath(collectionNode,NAME));
		uiModel.appendColumn( namecolumn);
		// Rows default to Name in descending order; Devices and Description turn sorting off
		// below.
		uiModel.setDefaultSorting(namecolumn, "desc");
		
		JxGridColumnConfig deviceColumn = new JxGridColumnConfig(DEVICES,getSchemaPath(collectionNode,DEVICES));
		deviceColumn.setAttribute("sortable", "false");
		uiModel.appendColumn(deviceColumn);
		
		JxGridColumnConfig descColumn =new JxGridColumnConfig(DESCRIPTION,getSchemaPath(collectionNode,DESCRIPTION));
		uiModel.appendColumn(descColumn);
		descColumn.setAttribute("sortable", "false");
		
		// ImageName carries the image id that createImageView reads for each record.
		JxGridColumnConfig imageColumn = new JxGridColumnConfig("ImageName",getSchemaPath(collectionNode,"ImageName"), true, false);
		uiModel.appendColumn(imageColumn);
		
		// Double-brace initialisation: an anonymous ArrayList subclass adds namecolumn in its
		// initializer, which captures the column, so namecolumn must stay effectively final.
		addDisplayColumns(uiModel, 	new ArrayList<JxGridColumnConfig>() {
			{
				add(namecolumn);
			};
		});
		return uiModel;
	}
	
	@Override
	protected JxUIModel createQuicklookPanel() {
		JxUIModel quickLookPanel = super.createQuicklookPanel();
		// The base quicklook panel is reused with its toolbar hidden.
		quickLookPanel.putBooleanProperty("tbarHide", true);
		return quickLookPanel;
	}

	// The name of view root
	@Override
	protected String getUIModelDefRootName() {
		// The load action returns the same root name, so the grid schema and the loaded rows share
		// one root.
		return "MultihomedgroupLandingPage";
	}
	
	@Override
	protected String getSummaryViewActionProxy() {
		return JxServlet.constructActionURL(MultihomedgroupSummaryBuilder.class);
	}

	@Override
	protected String getDetailViewActionProxy() {
		return JxServlet.constructActionURL(MultihomedgroupDetailsBuilderAction.class);
	}

	@Override
	protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {
		
		ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");
		// Takes the container's first child def as the grid root built by
		// createCollectionRootSchema, so the image records use the same Id, ImageName and Name
		// paths as the grid.
		JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		
		chooser.setStoreRecIdField(getSchemaPath(collectionNode,"Id"));
		chooser.setStoreRecImgId(getSchemaPath(collectionNode,"ImageName"));
		chooser.setStoreRecTitles(new String[]{getSchemaPath(collectionNode,NAME)});
		return chooser;
	}

	//Add Actions to the Toolbar
	@Override
	protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {
		
		// Its title is the same string that getDisableActionList puts into each DisableAction.
		JxLandingPageAction deleteMHG = new JxLandingPageAction("dlgform","Delete Multihomed Group",JxServlet.constructActionURL(DeleteMultihomedgroupDialogBuilder.class),"S");
		deleteMHG.setConditional();
		actionPanel.addAction(deleteMHG);
	}

	//Checking if the Multihomed group is used in service. If yes, show the error
	@Override
	protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList)
	{
		ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();
		// With no manager the method returns null, not an empty list.
		NetworkInventoryManager mgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		if(mgr == null)
			return null;
		for(Object obj : selectedDataList)
		{
			// Each selected value is turned into a string and stripped of double quotes before
			// parsing, so "112" with quotes becomes 112.
			String mhgId = String.valueOf(obj).replace("\"", "");
			try
			{
				// A value that does not parse, or a call that throws, lands in the catch and adds
				// nothing for that item. Each in-use group adds its own DisableAction, so
				// selecting two groups that are in use gives two entries with the same title.
				boolean isUsed = mgr.isMultiHomedGroupinUse(Integer.parseInt(mhgId));
				if(isUsed)
				{
					DisableAction action = new DisableAction("Delete Multihomed Group","Cannot delete Multihomed Group that is used in service");
					disabledActions.add(action);
				}
			}
			catch(Exception e)
			{
				
			}
		}
		return disabledActions;
	}
	
	//Fields to be displayed on the landing page
	public static JxUIModelDef createCollectionRootSchema(
	         String strModelDefName,
	         JxUIModelDef parentAttr) {
	      // With a given parent, the collection node is added to that parent and the parent is
	      // returned; only a null parent gets a new root named strModelDefName.
	      JxUIModelDef objectDataDef = parentAttr;
	      if( parentAttr == null ){
	         objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
	      }
	      JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild( JxUIModelDef.getCollectionChildMarker(),
	            false, objectDataDef);
	      // The collection node binds to MultiHomedGroup and is transient; its five children are
	      // the fields each record carries.
	      objectDataGridStarDef.putBindingProperty(MultiHomedGroup.class);
	      objectDataGridStarDef.setTransient(true);
	      JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
	      idDef.setQuotesNeededForData(false); //means Id = 112 instead of Id = '112' in xml
	      JxUIModelDef.createChild(NAME, false, objectDataGridStarDef);
	      JxUIModelDef.createChild(DESCRIPTION, false, objectDataGridStarDef);
	      JxUIModelDef.createChild("ImageName", false, objectDataGridStarDef);
	      JxUIModelDef.createChild(DEVICES, false, objectDataGridStarDef);
	      
	      return objectDataDef;
	   }

}
