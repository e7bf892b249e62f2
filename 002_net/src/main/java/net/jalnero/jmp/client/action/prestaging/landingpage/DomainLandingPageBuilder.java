/*
 * Builds the QoS domain landing page: a grid and an image chooser that both read the per-domain
 * record fields Id, Name, NumberOfDevices, NumberOfProfiles and ImageName. That record schema is
 * laid out by the static createDomainCollectionRootSchema. Rows, search hints, the summary panel,
 * the detail dialog and the delete dialog come from other actions whose URLs this builder returns.
 * The delete action is marked conditional, and getDisableActionList asks the QoS persistence
 * manager about each selected domain. It returns one DisableAction for every reason that domain
 * cannot be deleted.
 */
package net.jalnero.jmp.client.action.prestaging.landingpage;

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
import net.jalnero.jmp.client.action.prestaging.details.QoSDomainDetailViewAction;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class DomainLandingPageBuilder extends JxLandingPageBuilderAction {
    /**
     * DomainLandingPageLoadAction returns this same value from its getUIModelDefRootName, so the
     * builder and the load action resolve one model definition root.
     */
    public static final String DOMAIN_ILP_MODELDEF= "DomainLandingPageBuilder";
    private static final String DLGFORM = "dlgform";
    private static final String VIEWTITLE = "Manage QoS Domains";
    /**
     * NAME is both the grid column header and the schema field name, in the column config, the
     * image chooser titles and createDomainCollectionRootSchema. Changing the label therefore also
     * renames the record field.
     */
    private static final String NAME = "Name";
    private static final String DEVICES="Number of Devices";
    private static final String PROFILES="Number of Profiles";
    /**
     * "ImageName" is the column header and schema path here, but createDomainCollectionRootSchema
     * creates the field from its own literal, so the two spellings have to stay equal.
     */
    private static final String IMAGE = "ImageName";
    /**
     * This labels the delete action in addActions and is passed to every DisableAction built in
     * getDisableActionList.
     */
    private static final String DELETE_DOMAIN = "Delete Domain";
    private static final String USED_IN_PROFILE = "Cannot delete domain used in a QoS profile";
    private static final String USED_IN_SCHEDULER = "Cannot delete domain used in a scheduler";


    @Override
    protected String getSearchHttpProxy() {
        // Search hints come from DomainLandingPageSearchHintAction, which returns matching domain
        // names.
        return JxServlet.constructActionURL(DomainLandingPageSearchHintAction.class);
    }
    
    @Override
    protected String getStoreHttpProxy() {
        // Grid rows come from DomainLandingPageLoadAction, which fills the fields declared by
        // createDomainCollectionRootSchema.
        return JxServlet.constructActionURL(DomainLandingPageLoadAction.class);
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
	JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel",containerUIModel);
        // Passing the grid's own definition makes createDomainCollectionRootSchema attach the
        // collection node and its fields under it. The "GridPanel" name is only used when that
        // definition is null.
        createDomainCollectionRootSchema("GridPanel" ,uiModel.getUIModelDef());
		
	JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
	// The collection node is the per-record definition, and every column path below is resolved
	// against it.
	JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
								
	uiModel.putBooleanProperty("checkBoxSelection", false);
	// The Id field is the one created in createDomainCollectionRootSchema with
	// setQuotesNeededForData(false).
	uiModel.appendIDColumn(getSchemaPath(collectionNode,"Id"));
	uiModel.setRemoteSort(true);
	uiModel.setBindingMOClass(DiffServDomain.class);
	final JxGridColumnConfig namecolumn = new JxGridColumnConfig(NAME ,getSchemaPath(collectionNode, NAME));
        uiModel.appendColumn(namecolumn);
	uiModel.setDefaultSorting(namecolumn, "desc");
	// Device and profile counts are not part of the page returned by getAllDomainSummary.
	// DomainLandingPageLoadAction computes them per row afterwards, and both columns are marked
	// unsortable.
	JxGridColumnConfig deviceColumn =new JxGridColumnConfig(DEVICES,getSchemaPath(collectionNode, "NumberOfDevices"));
        uiModel.appendColumn(deviceColumn);
        deviceColumn.setAttribute("sortable", "false");
        JxGridColumnConfig profileColumn =new JxGridColumnConfig(PROFILES,getSchemaPath(collectionNode, "NumberOfProfiles"));
        uiModel.appendColumn(profileColumn);
         profileColumn.setAttribute("sortable", "false");
	
         //add the imageName column      
         uiModel.appendColumn(new JxGridColumnConfig(IMAGE, getSchemaPath(collectionNode, IMAGE),true,false));
        
	
        // Double-brace initialisation creates an anonymous ArrayList subclass that holds only the
        // name column.
        addDisplayColumns(uiModel,new ArrayList<JxGridColumnConfig>(){{add(namecolumn);}});
		
	return uiModel;
     }
    
    @Override
    protected JxUIModel createQuicklookPanel() {
        JxUIModel quickLookPanel = super.createQuicklookPanel();
        // The quicklook panel from the base class is kept, with its toolbar hidden.
        quickLookPanel.putBooleanProperty("tbarHide", true);
        return quickLookPanel;
    }
    
    @Override
    protected String getUIModelDefRootName() {
    
        return DOMAIN_ILP_MODELDEF;
    }
    
    @Override
    protected String getSummaryViewActionProxy() {
    
        // The summary panel is DomainSummaryBuilder, which loads one domain by its id string.
        return JxServlet.constructActionURL(DomainSummaryBuilder.class);
    }
    
    @Override
    protected String getDetailViewActionProxy() {
       
        return JxServlet.constructActionURL(QoSDomainDetailViewAction.class);
    }
    
    @Override
    protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {
    
        ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");
        	// Relies on the container definition's first child being the record root that holds
        	// the collection node. With that, the chooser reads the same Id, ImageName and Name
        	// fields as the grid.
        	JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        //Set custom properties on the image chooser for rendering
        chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
        chooser.setStoreRecImgId(getSchemaPath(collectionNode,IMAGE));
        // Only the domain name is used as the tile title.
        chooser.setStoreRecTitles(new String[]{getSchemaPath(collectionNode,NAME)});
        
        return chooser;
    }
    
    @Override
    protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {
    
        // the rename action is created but not added to the panel
        JxLandingPageAction rename =new JxLandingPageAction("dlgform","Rename Domain",JxServlet.constructActionURL(RenameDomainActionBuilder.class), "R");
         // Delete opens the DeleteDomainConfirmationDialogBuilder dialog rather than deleting
         // directly.
         JxLandingPageAction deleteDomain = new JxLandingPageAction(DLGFORM, DELETE_DOMAIN, JxServlet.constructActionURL(DeleteDomainConfirmationDialogBuilder.class), "S");
        // Marked conditional; getDisableActionList supplies the entries that disable it for
        // domains still in use.
        deleteDomain.setConditional();
        actionPanel.addAction(deleteDomain);
        
    }

    /**
     * When parentAttr is null, creates a new root named strModelDefName; otherwise it extends
     * parentAttr in place and ignores the name. It then adds a collection child bound to
     * DiffServDomain with the fields Id, Name, NumberOfDevices, NumberOfProfiles and ImageName,
     * and returns the root.
     */
    public static JxUIModelDef createDomainCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {

 
        JxUIModelDef objectDataDef = parentAttr;
        if(parentAttr == null) {
            objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        }
        
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(DiffServDomain.class);
         objectDataGridStarDef.setTransient(true);
        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
        idDef.setQuotesNeededForData(false);
        JxUIModelDef.createChild(NAME, false, objectDataGridStarDef);
         JxUIModelDef.createChild("NumberOfDevices", false, objectDataGridStarDef);
        JxUIModelDef.createChild("NumberOfProfiles", false, objectDataGridStarDef);

         
        JxUIModelDef.createChild("ImageName", false, objectDataGridStarDef);

        return objectDataDef;
    }
    
    /**
     * Each selected entry is a domain id, possibly quoted. For example "\"12\"" becomes "12" and
     * then Identifier(12). A domain with both QoS profiles and scheduler profiles yields two
     * DisableAction entries. An empty selection returns an empty list, but the manager lookup
     * still runs first.
     */
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList) {

    ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();
    // The manager is looked up once, before the loop. A lookup failure surfaces as JxException
    // with ERR_DOMAIN_DELETE.
    QoSArchitectPersistenceManager diffServDomainMgr = getQoSArchitectPersistenceManager();
    for(Object obj : selectedDataList) {

        // A null entry becomes "null" through String.valueOf. parseInt throws
        // NumberFormatException for it or for any non-numeric id, and that exception is outside
        // the try blocks, so it is not wrapped.
        String domainID = String.valueOf(obj).replace("\"","");
        int num = 0;
        Identifier identifier = new Identifier(Integer.parseInt(domainID));
        try{
         num = diffServDomainMgr.getNumberOfQoSProfileInDomain(identifier);
        }catch(Exception e){
                e.printStackTrace();
               // Any count failure aborts the whole list as a JxException carrying the underlying
               // message.
               throw new JxException(QoSMessageCode.ERR_DOMAIN_DELETE, new Object[] { e.getMessage()});

        }
        if(num != 0) {
            DisableAction action = new DisableAction(DELETE_DOMAIN, USED_IN_PROFILE);
            disabledActions.add(action);
        }
        
                try{
             // num is overwritten here, so the profile check above must have run on its own value
             // first.
             num = diffServDomainMgr.getNumberOfSchedulerProfileInDomain(identifier);
            }catch(Exception e){
                e.printStackTrace();
                throw new JxException(QoSMessageCode.ERR_DOMAIN_DELETE, new Object[] { e.getMessage()});
            }
        if (num != 0) {
        	   DisableAction action = new DisableAction(DELETE_DOMAIN, USED_IN_SCHEDULER);
                   disabledActions.add(action);
        	 }
        
        
    }

    return disabledActions;
    }

    /**
     * Resolves the manager by its registered lookup name and wraps any lookup failure in
     * JxException with ERR_DOMAIN_DELETE, so callers never get null.
     */
    protected QoSArchitectPersistenceManager getQoSArchitectPersistenceManager() {

        QoSArchitectPersistenceManager diffServDomainMgr = null;
        try
        {
            diffServDomainMgr = (QoSArchitectPersistenceManager)JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
            return diffServDomainMgr;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new JxException(QoSMessageCode.ERR_DOMAIN_DELETE, new Object[]{e.getMessage()});
        }
    }
}
