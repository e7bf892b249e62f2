/*
 * Builds a modal, read-only functional-audit dialog for one selected service: a west tree lists
 * the service and its devices, and a center form shows a status banner, a service image and
 * summary fields. checkCanConstructUI resolves the selected service id, caching it in the web
 * cache, and loads the audit result into the shared bean field before constructUIModel lays out
 * the panels. loadData then serves JSON in two modes: the first load binds the bean to a data
 * store and embeds the tree JSON in it, while a node-expansion request returns only the tree JSON.
 * The audit data comes from the ServiceInventoryManager looked up through JxServiceLocator, and
 * cleanUp clears the cached id.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results;

import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxActionEvent;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxFilterUIModel;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.tree.JxTreeExplorePageUIModel;
import net.jalnero.common.client.model.tree.JxTreeNode;
import net.jalnero.common.client.model.tree.JxTreePanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.FunctionalAuditLinkLoaderAction;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.FunctionalAuditResultBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditDevice;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditResults;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.shared.ServiceTypes;
import net.jalnero.jmp.provisioning.util.ProvisioningUtilities;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;

public class FunctionalAuditResultBuilder2 extends JxFormBuilderAction
{
    /**
     * Web-cache key under which getSelectionId stores the selected service id. Later calls reuse
     * it until cleanUp removes it.
     */
    public static final String CATCHED_SELECTED_SERVICE_ID = "CatchedSelectServiceID";
    /**
     * HTML for the status banner when the service audit status equals AuditStatus.SUCCEED.
     */
    private static final String CTLSTATUSUP = "<IMG SRC=\"./images/treeicon/up-16x16.png\" ALT=\"ctrlPanelStatus\" > <span style=\"color:white; font-size:14px; font-weight: bold; font-family: Verdana, Georgia, Arial, sans-serif;\">Service Status </span>";
    /**
     * HTML for the status banner in every other case, including a null status.
     */
    private static final String CTLSTATUSDOWN = "<IMG SRC=\"./images/treeicon/down-16x16.png\" ALT=\"ctrlPanelStatus\" > <span style=\"color:white; font-size:14px; font-weight: bold; font-family: Verdana, Georgia, Arial, sans-serif;\">Service Status </span>";
    /**
     * Shared between checkCanConstructUI, constructDetailDataUIModel and loadData. It is filled by
     * getFunctionalAuditResult, which both assigns this field and returns it.
     */
    private FunctionalAuditResultBean bean = null;

    /**
     * Precondition check before the UI is built. A selection id of zero or less raises a
     * no-selection error. A service with no audit result leaves the bean null and raises the
     * not-instrumentable error, so the form code can normally rely on the bean being set.
     */
    protected void checkCanConstructUI()
    {
        int selectedId = getSelectionId();
        if( selectedId <= 0)
        {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
        bean = getFunctionalAuditResult(selectedId);
        
        if(bean == null) throw new JxException(ProvMessageCode.ERR_PROV_FA_NOT_INSTRUMENTABLE);
    }    
    /**
     * The dialog is a view only. This override returns null and persists nothing from the
     * submitted bean.
     */
    @Override
    protected Object persistsData(Object bean)
    {
        return null;
    }

    @Override
    protected JxUIModel constructUIModel() throws JxException
    {
        // The page uses a border layout. The tree panel goes in the west region and the detail
        // panel in the center region, both taken from this explore-page model.
        JxTreeExplorePageUIModel outContainerUIModel = new JxTreeExplorePageUIModel(getUIModelDefRootName());
        
        outContainerUIModel.putStringProperty("layout", "border");
        outContainerUIModel.putBooleanProperty("modal", true);
        outContainerUIModel.putBooleanProperty("closable", false);
        outContainerUIModel.putBooleanProperty("dlgPopup", true);
        outContainerUIModel.putStringProperty("windowTitle", "Functional Audit View");
        outContainerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        outContainerUIModel.putNumberProperty("width", 800);
        outContainerUIModel.putNumberProperty("heigh", 500);
        outContainerUIModel.putStringProperty("windowTitle", "Functional Audit Result");
        outContainerUIModel.putBooleanProperty("header", false);
        outContainerUIModel.putStringProperty("showByWindowSize", "true");
        
        // Binds the page fields to FunctionalAuditResultBean. The field names given to the text
        // fields below (ServiceName, Type, and so on) are expected to match its properties when
        // loadData builds the store.
        outContainerUIModel.putBindingProperty(FunctionalAuditResultBean.class);
        // Points the page's data requests back at this same action, so the later loadData calls
        // are served by this class.
        outContainerUIModel.putStringProperty("url", JxServlet.constructActionURL(getClass()));
        
        // Summary views are fetched from the FunctionalAuditLinkResultBuilder action rather than
        // from this one.
        outContainerUIModel.putStringProperty("summaryViewURL", getLinkResultActionProxy());
        
        JxUIModel treePanelUIModel= constructTreeUIModel(outContainerUIModel); 
        treePanelUIModel.putStringProperty("region", "west");
        outContainerUIModel.addChild(treePanelUIModel);
        
        
        JxContainerUIModel paramPanelUIModel = constructDetailUIModel(outContainerUIModel);

        paramPanelUIModel.putStringProperty("layout", "form");
        paramPanelUIModel.putStringProperty("style", "padding-left:10px;");
        paramPanelUIModel.getUIModelDef().setDecoration(true);
        paramPanelUIModel.putStringProperty("region", "center");
        paramPanelUIModel.putStringProperty("cls", "jx-splitter");
        
        outContainerUIModel.addChild(paramPanelUIModel);
        // The only button is the dialog cancel action labelled OK. It closes the dialog without
        // any save, which fits persistsData returning null.
        JxButtonUIModel close = new JxButtonUIModel("dlgcancel", "OK", "");
        close.putStringProperty("cls", "jx-blue-btn");
        
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{close} );
        // The button bar is attached as properties of the center panel, so it renders under the
        // detail form and not under the whole window.
        paramPanelUIModel.putProperty(bbar.createButtonBarProps());
        
        return outContainerUIModel;
    }
    /**
     * Reuses the explore page's own west panel and tree filter. It wraps them in a tree panel
     * named ServiceTreePanel, whose node data arrives later through loadData.
     */
    private JxUIModel constructTreeUIModel(JxTreeExplorePageUIModel parent)
    {
        JxPanelUIModel treePanelUIModel = parent.getWestPanelUIModel();
        
        treePanelUIModel.putStringProperty("layout", "form");
        treePanelUIModel.putNumberProperty("width", 280);
        treePanelUIModel.getUIModelDef().setDecoration(true);
        
        
        treePanelUIModel.putBooleanProperty("autoScroll", true);
        
        
        JxTreePanelUIModel treeUIModel = new JxTreePanelUIModel("ServiceTreePanel"); 
        
        JxFilterUIModel filterUIModel = parent.getTreeFilterUIModel();
        
        // When the failed-only query returns nothing, the filter's failed option is disabled,
        // because there would be nothing to show under it.
        if(!hasFailedItems())
        {
            filterUIModel.putBooleanProperty("failedDisabled", true);
        }
        
        treeUIModel.addChild(filterUIModel);
        treePanelUIModel.addChild(treeUIModel);
        
        return treePanelUIModel;
    }
    
    /**
     * Makes a separate call to the inventory manager with the failed-only flag set to true. It
     * reports true whenever any result object comes back, without looking inside it.
     */
    protected boolean hasFailedItems()
    {
        FunctionalAuditResults result = getServiceInventoryManager().getFunctionalAuditResults( new Identifier(getSelectionId()), true);
        if(result == null)
            return false;
        
        return true;
    }
    /**
     * Fills the explore page's center panel with the data panel built by
     * constructDetailDataUIModel.
     */
    private JxContainerUIModel constructDetailUIModel(JxTreeExplorePageUIModel parent)
    {
        JxContainerUIModel detailPanelModel = parent.getCenterPanelUIModel();
        
        detailPanelModel.getUIModelDef().setDecoration(true);
        
        JxPanelUIModel dataUIModel = constructDetailDataUIModel();
        detailPanelModel.addChild(dataUIModel);
        
        return detailPanelModel;
    }
    
    private String getLinkResultActionProxy()
    {
        return JxServlet.constructActionURL(FunctionalAuditLinkResultBuilder.class);
    }
    
    /**
     * Builds the right-hand form from top to bottom: the status banner, the service image, and
     * then the read-only summary fields. The UNI count fields are added only for service types
     * other than ELINEMARTINI.
     */
    private JxPanelUIModel constructDetailDataUIModel()
    {
        JxPanelUIModel dataPanelModel = new JxPanelUIModel("FADetailData");
        dataPanelModel.getUIModelDef().setDecoration(true);
        

        JxPanelUIModel dataLabel = new JxPanelUIModel("dataPlane", null);
        dataLabel.putBooleanProperty("frame", true);
        dataLabel.putStringProperty("baseCls", "x-box");
        dataLabel.putNumberProperty("height", 30);
        
        
        // The banner HTML is chosen from the bean's status string. If the bean is null, the banner
        // is left without any html.
        if (bean != null)
        {
        	if (AuditStatus.SUCCEED.toString().equals(bean.getServiceStatus()))
        	    dataLabel.putStringProperty("html", CTLSTATUSUP);
        	else
                dataLabel.putStringProperty("html", CTLSTATUSDOWN);
        }
        
        dataPanelModel.addChild(dataLabel);
        
        JxPanelUIModel imagePanelModel = new JxPanelUIModel("FAServiceImage");
        imagePanelModel.getUIModelDef().setDecoration(true);
        imagePanelModel.putStringProperty("layout", "form");
        imagePanelModel.putNumberProperty("width", 200);
        dataPanelModel.addChild(imagePanelModel);
        
        // The image source is left empty here. It is expected to come from the bound ImageName
        // property, which getServiceImage sets on the bean.
        JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
        imageButton.setWidth(80);
        imageButton.putStringProperty("style", "margin-left:70px; margin-top:30px; margin-top:10px; margin-right:10px");
        imageButton.setSrcPrefix(null);
        imagePanelModel.addChild(imageButton);
        
        JxPanelUIModel summaryPanelModel = new JxPanelUIModel("FAServiceSummary");
        summaryPanelModel.getUIModelDef().setDecoration(true);
        summaryPanelModel.putStringProperty("layout", "form");
        summaryPanelModel.putNumberProperty("height", 350);
        summaryPanelModel.putStringProperty("style", "padding-top: 20px");
        dataPanelModel.addChild(summaryPanelModel);
        
        JxTextFieldUIModel serviceName = new JxTextFieldUIModel("ServiceName", "Service name");
        serviceName.putBooleanProperty("readOnly", true);
        serviceName.putBooleanProperty("grow", true);
        summaryPanelModel.addChild(serviceName);
        addTextProperty(serviceName);
        
        JxTextFieldUIModel type = new JxTextFieldUIModel("Type", "Service type");
        summaryPanelModel.addChild(type);
        addTextProperty(type);
        
        JxTextFieldUIModel serviceStatus = new JxTextFieldUIModel("ServiceStatus", "Operation state");
        summaryPanelModel.addChild(serviceStatus);
        addTextProperty(serviceStatus);
        
        
        // Unlike the other fields, the service state field gets its readOnly flag and a different
        // cls after addTextProperty. That overrides the shared css class with
        // jx-textbox-transparent.
        JxTextFieldUIModel serviceState = new JxTextFieldUIModel("ServiceState", "Service state");
        addTextProperty(serviceState);
        summaryPanelModel.addChild(serviceState);
        serviceState.putBooleanProperty("readOnly", true);
        
        serviceState.putStringProperty("cls", "jx-textbox-transparent");
        
        JxTextFieldUIModel policy = new JxTextFieldUIModel("Policy", "Service definition");
        summaryPanelModel.addChild(policy);
        addTextProperty(policy);
        // Widens the service-definition field to 230, overriding the 180 set by addTextProperty.
        policy.putNumberProperty("width", 230);
        
        // point-to-point services show no UNI counts
        if(ServiceTypes.ELINEMARTINI.toString().equals(bean.getType()))
            return dataPanelModel;
        

        JxTextFieldUIModel customer= new JxTextFieldUIModel("NumSites", "Number of UNIs");
        summaryPanelModel.addChild(customer);
        addTextProperty(customer);
        
        JxTextFieldUIModel upSites = new JxTextFieldUIModel("NumUpSites", "Up UNIs");
        summaryPanelModel.addChild(upSites);
        addTextProperty(upSites);
        
        JxTextFieldUIModel downSites = new JxTextFieldUIModel("NumDownSites", "Down UNIs");
        summaryPanelModel.addChild(downSites);
        addTextProperty(downSites);

        return dataPanelModel;
    }
    
    @Override
    protected String getUIModelDefRootName()
    {
        return "FunctionAuditGUI";
    }

    @Override
    protected JxUIModelDef getUIModelDef()
    {
        // Looks up the UI model definition under the same root name that constructUIModel uses, so
        // the store binding in loadData and the layout share one definition.
        return super.getUIModelDef(getUIModelDefRootName(), true, false);
    }
    
    public String loadData()
    {
        String jsonData = "";
        
        JxActionEvent event = getRequest().getEvent();
        String subEventId = event.getSubEventId();
        
        String filter = event.getPartialRefreshPath();
        
        // The condition holds only for a non-null, non-empty sub-event id, which marks a tree node
        // expansion. A null or empty id means the initial form load.
        if( subEventId != null && ( subEventId == null || !subEventId.isEmpty()))
        {
            //a tree node is expanded: only the tree data is loaded
            int serviceId = Integer.valueOf(JxServlet.getCurrentRequest().getParameter("record"));
            // The partial-refresh path doubles as the tree filter, so an expansion under the
            // failed filter keeps showing failed items only.
            jsonData = loadTreeData(serviceId, filter);
        }
        else  //initial load: form data with the tree embedded
        {   
             
            int serviceId = getSelectionId();
            // The bean may already be set by checkCanConstructUI on this action instance. It is
            // fetched again only when it is missing.
            if( bean == null )
                bean = getFunctionalAuditResult(serviceId);
            
            String treeJsonData = loadTreeData(serviceId, filter);
            
            JxUIModelDef uiModelDef = getUIModelDef();
            
            // Reflection binding turns the bean's properties into a data store shaped by the UI
            // model definition. The store is then written out as JSON.
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
            
            // The bean's serviceId was set as the text form of the id, so it appears in the JSON
            // as a quoted string. For id 42, the first occurrence of "42" with its quotes is
            // replaced by the whole tree JSON object, so the tree data travels inside the form
            // data.
            String st = "\"" + String.valueOf(serviceId) + "\"";
            
            jsonData = jsonData.replaceFirst( st, treeJsonData);
        }
        
        return jsonData;
        
    }
    
    /**
     * Copies the summary values and an image chosen by type, topology and status into a new bean,
     * which also becomes the shared field. A null result clears the cached selection and returns
     * null. Any exception also clears the cache (for a positive id) and is rethrown as the
     * not-instrumentable error.
     */
    private FunctionalAuditResultBean getFunctionalAuditResult(int serviceId)
    {
        try
        {
            FunctionalAuditResults result = getServiceInventoryManager().getFunctionalAuditResults( new Identifier(serviceId), false);
            if( result == null)
            {
        		// Clearing the cached id here means the next request reads the selection from the
        		// event again instead of reusing this service.
        		cleanUp(String.valueOf(serviceId));
            	return null;
            }
            
            bean = new FunctionalAuditResultBean();
            bean.setServiceId(String.valueOf(serviceId));
            bean.setServiceName( result.getServiceName());
            bean.setServiceState( result.getServiceState());
            bean.setServiceStatus( result.getServiceStatus());
            
            bean.setNumSites( result.getNumSites());        
            bean.setNumUpSites( result.getNumUpSites());
            bean.setNumDownSites( result.getNumDownSites());

            bean.setPolicy(result.getPolicyName());
            bean.setType(result.getServiceType());
            
            bean.setImageName( getServiceImage( result.getServiceType(), result.getTopology(), result.getServiceStatus()));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if (serviceId > 0)
            {
            	cleanUp(String.valueOf(serviceId));
            }
            throw new JxException( "", ProvMessageCode.ERR_PROV_FA_NOT_INSTRUMENTABLE, new Object[0]);
        }

        return bean;
    }

    /**
     * The filter value failed requests failed-only results; any other value, or null, requests
     * everything. The service becomes an expanded root node, and each device becomes a child whose
     * path and loader key are serviceId:deviceName.
     */
    private String loadTreeData(int serviceId, String filter)
    {
        FunctionalAuditResults result = null;
        
        if(filter != null && filter.equals("failed"))
            result = getServiceInventoryManager().getFunctionalAuditResults( new Identifier(serviceId), true);
        else
            result = getServiceInventoryManager().getFunctionalAuditResults( new Identifier(serviceId), false);        
        
        List<FunctionalAuditDevice> devList = result.getFunctionalAuditDevices();
        
        result.getFunctionalAuditLinks();
        
        JxTreeNode service = new JxTreeNode( result.getServiceName());
        service.setExpanded(true);
        
        
        service.setIcon( getServiceIcon(result.getServiceType(), result.getTopology(), result.getServiceStatus()));
        
        // attrPath carries the service id alone. Site nodes extend it with :deviceName, so for
        // service 42 and device PE1 the site path is 42:PE1.
        service.setAttribute("attrPath", String.valueOf(serviceId));
        // Clicking the root node opens FunctionalAuditServiceResultBuilder, while site nodes open
        // FunctionalAuditSiteResultBuilder.
        service.setAttribute("actionURL", JxServlet.constructActionURL(FunctionalAuditServiceResultBuilder.class)); 
        service.setToolTip(getTooTip(result));

        for(FunctionalAuditDevice dev : devList)
        {                
            String siteName = dev.get_deviceName();
            JxTreeNode site = new JxTreeNode( siteName);
            site.setIcon( getSiteIcon(dev));
            site.setAttribute("attrPath", String.valueOf(serviceId)+":"+siteName);
            site.setAttribute("actionURL", JxServlet.constructActionURL(FunctionalAuditSiteResultBuilder.class));
            // Each site's children are not built here. They are loaded on expansion by
            // FunctionalAuditLinkLoaderAction, using the same serviceId:deviceName key.
            site.setTreeLoaderAction(FunctionalAuditLinkLoaderAction.class, String.valueOf(serviceId) + ":" + siteName);
            site.setToolTip(getToolTip(dev));
            service.appendChild(site);
        }
        
        return service.toJSON();
    }
    
    /**
     * Produces the root node's HTML tooltip with the service name, state and status in bold.
     */
    private String getTooTip(FunctionalAuditResults result)
    {
    	return new StringBuffer("<p> Service: <B>").append(result.getServiceName()).append("</B> <p> ").append("<p> State: <B>")
    			.append(result.getServiceState()).append("</B> <p> ").append("Status: <B>")
    			.append(result.getServiceStatus()).append("</B>").toString();
    }
    
    /**
     * Produces a site tooltip with the device name, operation state and topology.
     */
    private String getToolTip(FunctionalAuditDevice dev)
    {
        return  new StringBuffer("<p> Endpoint: <B>").append(dev.get_deviceName()).append(" </B> <p> ").append("<p> Operation state: <B>")
            .append(dev.get_status()).append("</B><p> ").append("Topology: <B>")
            .append(dev.getTopology()).append("</B>").toString();
    }
    
    /**
     * Picks the tree icon for the service. ELINEMartini uses the point-to-point icon. VPLS uses
     * hub-and-spoke when the topology is HUBANDSPOKE and full mesh otherwise. L3VPN uses full
     * mesh, and any other type falls back to hub-and-spoke. In every branch the down variant is
     * used unless the status equals SUCCEED.
     */
    private String getServiceIcon(String serviceType, String topo, String serviceStatus)
    {
    	if( "ELINEMartini".equals(serviceType))
        {
            if( AuditStatus.SUCCEED.toString().equals(serviceStatus))
                return ProvisioningImages.FA_P2P.getImage();
            else
                return ProvisioningImages.FA_P2P_DOWN.getImage();
        }
    	
    	if( "VPLS".equals(serviceType))
        {
    	    if( "HUBANDSPOKE".equals(topo))
    	    {
    	        if( AuditStatus.SUCCEED.toString().equals(serviceStatus))
                    return ProvisioningImages.FA_HUB_SPOKE.getImage();
                else
                    return ProvisioningImages.FA_HUB_SPOKE_DOWN.getImage();
    	    }
    	    else
    	    {
    	        if( AuditStatus.SUCCEED.toString().equals(serviceStatus))
                    return ProvisioningImages.FA_FULL_MESH.getImage();
                else
                    return ProvisioningImages.FA_FULL_MESH_DOWN.getImage();
    	    }
    	}	
    	
    	if( "L3VPN".equals(serviceType))
    	{
    	    if ( AuditStatus.SUCCEED.toString().equals(serviceStatus))
                return ProvisioningImages.FA_FULL_MESH.getImage();
            else
                return ProvisioningImages.FA_FULL_MESH_DOWN.getImage();
    	}
    	
    	if ( AuditStatus.SUCCEED.toString().equals(serviceStatus))
            return ProvisioningImages.FA_HUB_SPOKE.getImage();
        else
            return ProvisioningImages.FA_HUB_SPOKE_DOWN.getImage();
        
    }
    
    /**
     * Follows the same branching as getServiceIcon but returns the larger service images. Here
     * P2MP takes the place of hub-and-spoke, so for example VPLS with topology HUBANDSPOKE and a
     * failed status gives FA_SERVICE_P2MP_DOWN.
     */
    private String getServiceImage(String serviceType, String topo, String serviceStatus)
    {
        if( "ELINEMartini".equals(serviceType))
        {
            if( AuditStatus.SUCCEED.toString().equals(serviceStatus))
                return ProvisioningImages.FA_SERVICE_P2P_UP.getImage();
            else
                return ProvisioningImages.FA_SERVICE_P2P_DOWN.getImage();
        }
        
        if( "VPLS".equals(serviceType))
        {
            if( "HUBANDSPOKE".equals(topo))
            {
                if( AuditStatus.SUCCEED.toString().equals(serviceStatus))
                    return ProvisioningImages.FA_SERVICE_P2MP_UP.getImage();
                else
                    return ProvisioningImages.FA_SERVICE_P2MP_DOWN.getImage();
            }
            else
            {
                if( AuditStatus.SUCCEED.toString().equals(serviceStatus))
                    return ProvisioningImages.FA_SERVICE_FULLMES_UP.getImage();
                else
                    return ProvisioningImages.FA_SERVICE_FULLMES_DOWN.getImage();
            }
        }   
        
        if( "L3VPN".equals(serviceType))
        {
            if ( AuditStatus.SUCCEED.toString().equals(serviceStatus))
                return ProvisioningImages.FA_SERVICE_FULLMES_UP.getImage();
            else
                return ProvisioningImages.FA_SERVICE_FULLMES_DOWN.getImage();
        }
        
        if ( AuditStatus.SUCCEED.toString().equals(serviceStatus))
            return ProvisioningImages.FA_SERVICE_P2MP_UP.getImage();
        else
            return ProvisioningImages.FA_SERVICE_P2MP_DOWN.getImage();
    }
        
    /**
     * Matches the device topology against the TopoEnum names HUB, SPOKE, VPLSFULLMESH and P2P.
     * Each match picks an up or down icon by status, and an unmatched topology returns null,
     * leaving the node without a chosen icon.
     */
    private String getSiteIcon(FunctionalAuditDevice dev)
    {    
        if( FunctionalAuditDevice.TopoEnum.HUB.name().equals(dev.getTopology()))
        {
            if( AuditStatus.SUCCEED.toString().equals(dev.get_status()))
                return ProvisioningImages.FA_DEVICE_HUB.getImage();
            else
                return ProvisioningImages.FA_DEVICE_HUB_DOWN.getImage();
        }
        else if( FunctionalAuditDevice.TopoEnum.SPOKE.name().equals(dev.getTopology()))
        {
            if( AuditStatus.SUCCEED.toString().equals(dev.get_status()))
                return ProvisioningImages.FA_DEVICE_SPOKE.getImage();
            else
                return ProvisioningImages.FA_DEVICE_SPOKE_DOWN.getImage();
        }
        else if( FunctionalAuditDevice.TopoEnum.VPLSFULLMESH.name().equals(dev.getTopology()))   
        {
            if( AuditStatus.SUCCEED.toString().equals(dev.get_status()))
                return ProvisioningImages.FA_DEVICE_MESH.getImage();
            else
                return ProvisioningImages.FA_DEVICE_MESH_DOWN.getImage();
        }
        else if(FunctionalAuditDevice.TopoEnum.P2P.name().equals(dev.getTopology()))
        {
            if( AuditStatus.SUCCEED.toString().equals(dev.get_status()))
                return ProvisioningImages.FA_P2P.getImage();
            else
                return ProvisioningImages.FA_P2P_DOWN.getImage();
        }
        else
            return null;
        
    }
    
    /**
     * Looks the manager up by its registered name on every call. Lookup errors are printed and
     * produce a null return.
     */
    private ServiceInventoryManager getServiceInventoryManager()
    {
        ServiceInventoryManager siMgr = null;
        
        try
        {
            siMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return siMgr;
    }
    
    /**
     * The first call parses the event source and takes the first selected entry, then caches its
     * text in the web cache. Later calls in the same session return the cached id until cleanUp
     * runs. A value that is not a whole number makes the Integer constructor throw
     * NumberFormatException.
     */
    private int getSelectionId()
    {
        String serviceId = (String)JxServlet.getCurrentJxWebCache().getAttribute(CATCHED_SELECTED_SERVICE_ID);
        if(serviceId == null)
        {
            String data = (String)getRequest().getEvent().getSource();
            List<?> selectedDataList = ProvisioningUtilities.convertToDataArray(data);
            Object object = selectedDataList.get(0);
            serviceId = String.valueOf(object);
            JxServlet.getCurrentJxWebCache().setAttribute(CATCHED_SELECTED_SERVICE_ID, serviceId);
        }
        
        return new Integer(serviceId);
    }
 
    /**
     * Shared styling for the summary fields: read-only, 180 wide, with bold 150px labels.
     */
    protected static void addTextProperty(JxTextFieldUIModel name)
    {
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("width", 180);
        name.putStringProperty("cls", "jx-textbox-transparent-normal jxAuditLongLabe");
        name.putStringProperty("labelStyle", "font-weight:bold; width: 150px;");
    }
    
    
    /**
     * Ignores its argument and only removes the cached selected-service id.
     */
    @Override
    protected void cleanUp(String eventData)
    {
    	JxServlet.getCurrentJxWebCache().removeAttribute(CATCHED_SELECTED_SERVICE_ID);
    }
}
