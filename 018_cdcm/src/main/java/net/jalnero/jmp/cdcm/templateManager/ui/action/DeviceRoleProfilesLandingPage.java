/*
 * Configures the landing page that lists port profile templates: a titled page with four actions
 * that act on the selected rows, a sortable grid, and an image-chooser view over the same records.
 * These protected overrides supply the page's settings and URLs. Rows are loaded from the URL
 * given by getStoreHttpProxy, and the summary and detail views open through their own action URLs.
 * Both views read the same MOID, name and image paths from the collection node, so the grid
 * columns and the chooser fields stay in step. getDisableActionList looks up selected profiles
 * through the template manager service and turns off Delete or Customize for a fixed set of
 * built-in profile names.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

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
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.DeviceRoleProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.TemplateManagerUIUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

public class DeviceRoleProfilesLandingPage extends JxLandingPageBuilderAction {

	protected String getViewTitle() {
		return "Device Role Port Profiles";
	}

	protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {
	    // Each action takes a kind, a title, a target URL and a selection code. The titles
	    // "Customize Profile" and "Delete Profile" are also the names getDisableActionList gives
	    // its DisableAction entries, so renaming one here means renaming the matching entry there.
	    JxLandingPageAction action1 = new JxLandingPageAction("renderjs","Customize Profile", "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.CreateTemplateBuilderAction&jsFilename=customizePortProfile.js","S" );
	    action1.setConditional();
	    actionPanel.addAction(action1);

		JxLandingPageAction action2 = new JxLandingPageAction("grid", "View Device Role Associations", "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.DeviceRoleProfilesColumnTreeBuilderAction", "S");
		action2.setConditional();
		actionPanel.addAction(action2);

	    
	    JxLandingPageAction action3 = new JxLandingPageAction("grid","Edit Profile", "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.CreateTemplateBuilderAction&jsFilename=editPortProfile.js","S");
	    action3.setConditional();
	    actionPanel.addAction(action3);
	    
	    // Delete opens a confirmation dialog built by PortProfileDeleteConfirmationDialogBuilder.
	    // It is the only action with selection code "S_M" and the only one given the
	    // "clearselected" option.
	    JxLandingPageAction action4 = new JxLandingPageAction("dlgform", "Delete Profile", JxServlet.constructActionURL(PortProfileDeleteConfirmationDialogBuilder.class), "S_M");
	    action4.setClearSelectionOption("clearselected");
	    action4.setConditional();
	    actionPanel.addAction(action4);
	}
    /**
     * Returns null, so the page gets no search URL.
     */
    protected String getSearchHttpProxy(){
   	    return null;
   }	 
	/**
	 * Grid and image views both load their records from DeviceRoleProfilesLandingPageLoadAction,
	 * which uses the same schema root constant as this page.
	 */
	protected String getStoreHttpProxy() {
		return JxServlet.constructActionURL(DeviceRoleProfilesLandingPageLoadAction.class);
	}

	protected String getSummaryViewActionProxy(){
		return JxServlet.constructActionURL(DeviceRoleProfilesSummaryBuilder.class);
	}
	
    /**
     * The detail view is a fixed servlet URL that runs PortProfileDetailSummary with
     * portProfileSummary.js. The two overrides below return true for native JS details and for
     * showing the detail view in a dialog.
     */
    protected String getDetailViewActionProxy(){
    	return "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.PortProfileDetailSummary&jsFilename=portProfileSummary.js";
    }


	protected boolean showNativeJsDetails(){
		return true;
	}
    protected boolean showDetailViewInDialog() {
        return true;
    }   

	/**
	 * TabularView implementation. 
	 * TemplateInventory jx-grid is constructed here
	 * @param containerUIModel
	 * @return JxLandingPageGridUIModel instance
	 */
	protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel){
		// The schema is filled in by TemplateManagerUIUtils before the collection node is read,
		// because every column path below is built from that node.
		JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);

		//add column config
		TemplateManagerUIUtils.getTemplateListUIModelDefSchema(uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		uiModel.setRemoteSort(true);
		
		uiModel.setBindingMOClass(CDCMTemplate.class);

		// The MOID path becomes the grid's ID column and is the same path createImageView uses as
		// the chooser's record id.
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));
		JxGridColumnConfig tmplNameColumn = new JxGridColumnConfig("Name", getSchemaPath(collectionNode, DeviceRoleProfilesUIConstants.NAME));
		uiModel.appendColumn(tmplNameColumn);
		JxGridColumnConfig tmplTypeColumn = new JxGridColumnConfig("Created by", getSchemaPath(collectionNode, DeviceRoleProfilesUIConstants.TYPE));
		uiModel.appendColumn(tmplTypeColumn);
		JxGridColumnConfig tmplDescColumn = new JxGridColumnConfig("Description", getSchemaPath(collectionNode, DeviceRoleProfilesUIConstants.DESCRIPTION));
		uiModel.appendColumn(tmplDescColumn);
		
		// The image column is appended to the grid but left out of the list given to
		// addDisplayColumns, which receives only the name, creator and description columns.
		JxGridColumnConfig imageColumn = new JxGridColumnConfig("Image Name", getSchemaPath(collectionNode, DeviceRoleProfilesUIConstants.IMAGE_NAME), true, false);
		uiModel.appendColumn(imageColumn);
		
		// add custom column models
		List columnModels = new ArrayList();
		columnModels.add(tmplNameColumn);
		columnModels.add(tmplTypeColumn);
		columnModels.add(tmplDescColumn);
		
		addDisplayColumns(uiModel, columnModels);
		
		return uiModel;	
	}	
	/**
	 * Library specific implementation for retrieving the RootSchema node String key. 
	 * Derived classes can override to provide their own root name.
	 * @return root name string
	 */
	protected String getUIModelDefRootName() {
		// Returns the same constant as DeviceRoleProfilesLandingPageLoadAction, so the page and
		// its loader name the same schema root.
		return DeviceRoleProfilesUIConstants.PORTPROFILES_LANDINGPAGE_ROOT;
	}
	
	/**
	 * GraphicalView implementation. 
	 * TemplateInventory chooser view is constructed here
	 * @param containerUIModel
	 * @return ImageChooserUIModel instance
	 */
	protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {
		
		ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");
		
		// Takes the collection node from the container's first child schema. The id, title and
		// image paths set below match the paths used for the grid columns.
		JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		
		chooser.setStoreRecIdField(getSchemaPath(collectionNode, "MOID"));
		chooser.setStoreRecTitles(new String[]{getSchemaPath(collectionNode, DeviceRoleProfilesUIConstants.NAME)});
		chooser.setStoreRecImgId(getSchemaPath(collectionNode, DeviceRoleProfilesUIConstants.IMAGE_NAME));
		
		return chooser;
	}
	
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList){
        ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();
        
        for (Object obj : selectedDataList){
        	String spId = String.valueOf(obj);
        	// Drops the first and last characters of the value before converting it; a 6-character
        	// value keeps characters 1 to 4. A value shorter than two characters makes substring
        	// throw, and the generic catch then skips the item.
        	String moId = spId.substring(1,spId.length()-1);    		
	        try{
	        	// A failed conversion skips this item. A null manager or a null template leads to
	        	// a NullPointerException at its next use, which is also caught, so that item adds
	        	// no disabled actions.
	        	int pProfileId = ACLUtilities.toId(moId);
	    		CDCMTemplateManagerInterface templateManager = getTemplateManager();
	    		CDCMTemplateMO portPMO = templateManager.getTemplateById(pProfileId);

	            // The four built-in names disable Delete, and "Management Access" also disables
	            // Customize. The break then ends the loop, so selected items after the first
	            // built-in match are never looked up.
	            if ("Management Access".equals(portPMO.getName()) || "Time Settings".equals(portPMO.getName())||"User Settings".equals(portPMO.getName())||"Network Settings".equals(portPMO.getName()) ) {
	            	DisableAction action1 = new DisableAction("Delete Profile", "Cannot delete Juniper created port profile: " + portPMO.getName());
	            	disabledActions.add(action1);
	            	if ("Management Access".equals(portPMO.getName())){
	            		DisableAction action2 = new DisableAction("Customize Profile", "Cannot customize port profile, since this has no COS: " + portPMO.getName());
	            		disabledActions.add(action2);
	            	}
	                break;
	            }else if ("Management Access".equals(portPMO.getName())) {
            		DisableAction action2 = new DisableAction("Customize Profile", "Cannot customize port profile, since this has no COS: " + portPMO.getName());
            		disabledActions.add(action2);
	                break;
	            }    	   	
	        }catch(NumberFormatException numExp){
	        	numExp.printStackTrace();
	            continue;
	        }catch(Exception exp){
	        	exp.printStackTrace();
	            continue;
	        }	
        }
        return disabledActions;
    }	
	/**
	 * wrapper to return a TemplateManager ejb instance
	 * @return CDCMTemplateManager instance
	 */
	private CDCMTemplateManagerInterface getTemplateManager(){

        // A failed service lookup is printed and yields null; the callers' own catch blocks deal
        // with the resulting null.
        CDCMTemplateManagerInterface mgr = null;
        try{
        	mgr = (CDCMTemplateManagerInterface)JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        }catch(Exception e){
        	e.printStackTrace();
        }
		return mgr;
	}   
}
