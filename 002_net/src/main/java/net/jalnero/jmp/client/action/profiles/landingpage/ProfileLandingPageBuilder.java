/*
 * Configures the QoS profile landing page: the grid columns, the image view, the quicklook panel,
 * one conditional delete action, and the per-row checks that disable that action. The URL getters
 * point search hints at ProfileLandingPageSearchHintAction and grid data at
 * ProfileLandingPageLoadAction. The summary view comes from ProfileSummaryBuilder and the detail
 * view from ProfileDetailsBuilder1, shown in a dialog. createProfileCollectionRootSchema defines
 * the record fields that the grid columns and the image chooser look up by name.
 * getDisableActionList asks the profile manager, for each selected id, whether that profile can be
 * deleted.
 */
package net.jalnero.jmp.client.action.profiles.landingpage;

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
import net.jalnero.jmp.client.action.profiles.details.ProfileDetailsBuilder1;
import net.jalnero.jmp.client.model.profiles.landingpage.QoSProfileLPBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSProfileManager;

public class ProfileLandingPageBuilder extends JxLandingPageBuilderAction {
    /**
     * Also used by ProfileLandingPageLoadAction as its root name, so the builder and the loader
     * refer to the same model definition name.
     */
    public static final String PROFILE_ILP_MODELDEF = "ProfileLandingPageBuilder";
    private static final String DLGFORM= "dlgform";	
    private static final String VIEWTITLE= "Manage QoS Profiles";
    private static final String DELETE_PROFILE="Delete QoS Profile";
    /**
     * Reason text attached to the delete action when a selected profile cannot be deleted.
     */
    private static final String USED_IN_SO="Cannot delete QoS profile used in a service order";
    /**
     * Used both as the image column header and as the schema field name that createImageView reads
     * as the image id.
     */
    private static final String IMAGE="ImageName";

    @Override
    protected String getSearchHttpProxy() {

        return JxServlet.constructActionURL(ProfileLandingPageSearchHintAction.class);
    }

    @Override
    protected String getStoreHttpProxy() {

        return JxServlet.constructActionURL(ProfileLandingPageLoadAction.class);
    }

    @Override
    protected String getViewTitle() {
        return VIEWTITLE;
    }

    @Override
    protected boolean showDetailViewInDialog() {
        return true;
    }

    @Override
    protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {
        JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);
        // The grid's definition is non-null, so the collection child is added directly beneath it.
        createProfileCollectionRootSchema("GridPanel", uiModel.getUIModelDef());


        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        
        uiModel.putBooleanProperty("checkBoxSelection", false);
        
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
        // Sorting is requested from the server. The initial order is Name descending, and Profile
        // Type and CodePoint Type are marked not sortable.
        uiModel.setRemoteSort(true);
        uiModel.setBindingMOClass(DiffServDomain.class);

        JxGridColumnConfig namecolumn = new JxGridColumnConfig("Name", getSchemaPath(collectionNode, "Name"));
        uiModel.appendColumn(namecolumn);
        uiModel.setDefaultSorting(namecolumn, "desc");
        
        JxGridColumnConfig typeColumn= new JxGridColumnConfig( "Profile Type", getSchemaPath(collectionNode, "ProfileType"));
        uiModel.appendColumn(typeColumn);
        typeColumn.setAttribute("sortable", "false");
        
        JxGridColumnConfig cpTypeColumn= new JxGridColumnConfig( "CodePoint Type", getSchemaPath(collectionNode, "CodePointType"));
        uiModel.appendColumn(cpTypeColumn);
        cpTypeColumn.setAttribute("sortable", "false");
        
        JxGridColumnConfig domainColumn= new JxGridColumnConfig( "Domain", getSchemaPath(collectionNode, "Domain"));
        uiModel.appendColumn(domainColumn);
        cpTypeColumn.setAttribute("sortable", "false");
        
        // add image column
        uiModel.appendColumn(new JxGridColumnConfig(IMAGE, getSchemaPath(collectionNode, "ImageName"), true, false));

        // An anonymous ArrayList subclass whose instance initializer adds namecolumn, so Name is
        // the only column passed to addDisplayColumns; namecolumn must stay effectively final for
        // the capture to compile.
        addDisplayColumns(uiModel, new ArrayList<JxGridColumnConfig>() {
            {
                add(namecolumn);
            }
        });
        

        return uiModel;
    }

    @Override
    protected JxUIModel createQuicklookPanel() {
        JxUIModel quickLookPanel = super.createQuicklookPanel();
        quickLookPanel.putBooleanProperty("tbarHide", true);
        return quickLookPanel;
    }

    @Override
    protected String getUIModelDefRootName() {
        return PROFILE_ILP_MODELDEF;
    }

    @Override
    protected String getSummaryViewActionProxy() {

        return JxServlet.constructActionURL(ProfileSummaryBuilder.class);
    }

    @Override
    protected String getDetailViewActionProxy() {

        return JxServlet.constructActionURL(ProfileDetailsBuilder1.class);
    }

    @Override
    protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {
        ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");

        // Assumes the container's first child definition is the grid root built in
        // createTableView; the chooser reads Id, ImageName and Name from that root's collection
        // node.
        JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
        chooser.setStoreRecImgId(getSchemaPath(collectionNode, IMAGE));
        chooser.setStoreRecTitles(
                new String[] {
                        getSchemaPath(collectionNode, "Name"),
                });
        return chooser;
    }

    /**
     * Uses parentAttr as the root when it is given, and creates a root named strModelDefName only
     * when it is null. It adds a transient collection child bound to QoSProfileLPBeanInterface
     * with the six fields the grid and the loader use, and it returns the root.
     */
    public static JxUIModelDef createProfileCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {

        JxUIModelDef objectDataDef = parentAttr;
        if (objectDataDef == null) {
            objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
           
        }

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(QoSProfileLPBeanInterface.class);
        objectDataGridStarDef.setTransient(true);

        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
        // Id is marked as not needing quotes in the data, unlike the other fields.
        idDef.setQuotesNeededForData(false);

        JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
        JxUIModelDef.createChild("CodePointType", false, objectDataGridStarDef);
        JxUIModelDef.createChild(IMAGE, false, objectDataGridStarDef);
        JxUIModelDef.createChild("Domain", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ProfileType", false, objectDataGridStarDef);
        return objectDataDef;
    }
     
    
    @Override
    protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {
    	
    	actionPanel.putNumberProperty("height", 100);
    	
        // The action opens DeleteQoSProfileConfirmationDialogBuilder as a dialog form under the
        // DELETE_PROFILE label; the same label is what getDisableActionList uses to identify it.
        JxLandingPageAction deleteQoSProfile = new JxLandingPageAction(DLGFORM, DELETE_PROFILE, 
        		JxServlet.constructActionURL( DeleteQoSProfileConfirmationDialogBuilder.class ), "S"); 
        deleteQoSProfile.setConditional();
        actionPanel.addAction(deleteQoSProfile);
    }
    
    /**
     * Adds one DisableAction for each selected profile the manager reports as not deletable, so
     * two blocked rows give two identical entries; an empty list disables nothing. A manager error
     * aborts the whole check with JxException. Each id is parsed from obj.toString().
     */
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList) {
    	
    	ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction> ();
    	QoSProfileManager profileMgr =  getQoSProfileManager();
    	
    	for (Object obj : selectedDataList ) {
    		String id = String.valueOf(obj).replace("\"", "");
    		boolean flag = true;
    		Identifier identifier = new Identifier(Integer.parseInt(obj.toString()));
    		try {
    			flag = profileMgr.qosProfileCanBeDeletedById(identifier);
    		} catch ( Exception e ) {
    			e.printStackTrace();
    			throw new JxException( QoSMessageCode.ERR_QOS_PROFILE_DELETE,new Object[] { e.getMessage() });
    		}
    		if ( flag == false ) {
    		
    			DisableAction action = new DisableAction( DELETE_PROFILE, USED_IN_SO);
    			disabledActions.add(action);
    		}
    	}
    	return disabledActions;
    }

    /**
     * Looks the manager up by the name "QoSProfileManagerEJB"; a lookup failure surfaces as
     * JxException with the cause's message.
     */
    protected QoSProfileManager getQoSProfileManager() {
    	
        QoSProfileManager profileMgr = null ;
        try {
        	profileMgr = (QoSProfileManager) JxServiceLocator.lookup("QoSProfileManagerEJB");
        }
        catch (Exception e) {
        	e.printStackTrace();
        	throw new JxException( QoSMessageCode.ERR_DOMAIN_DELETE,new Object[] { e.getMessage() });
        }
        return profileMgr;
    }
    
    
}
