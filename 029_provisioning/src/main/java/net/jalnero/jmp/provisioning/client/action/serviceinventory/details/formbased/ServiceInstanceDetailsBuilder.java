/*
 * Builds the read-only "Service Details" form for one service instance from the
 * ServiceInventoryBean kept under "siBean" in the web cache. If that entry is empty,
 * getServiceProperties looks the service up through the ServiceInventoryManagerEJB using the id
 * cached under instance_id, converts it to a bean and caches it. constructUIModel then lays out a
 * two-column field set whose extra fields depend on the service type, VPLS topology, VLAN tags and
 * QoS profile, appends the UNI grid and an OK button. For multihomed services it also caches the
 * built UI model definition, and cleanUp removes all three cache entries.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased;

import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

public class ServiceInstanceDetailsBuilder
        extends JxFormBuilderAction
{

	/**
	 * Cache key under which the service id is read, and under which fetchObject writes it.
	 */
	public static final String INSTANCE_ID  = "instance_id";
    public static final String SERVICE_INSTANCE = "service_instance";
    public static final String MODELDEF_NAME = "ViewSIFormDetails";

    /**
     * Makes a field read-only with transparent styling and fixed widths; the name, policy and QoS
     * fields override the 225 width after it is applied.
     */
    protected static void addTextProperty( JxTextFieldUIModel name )
    {
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("width",225);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold;" );
        name.putNumberProperty("labelWidth",180);
    }
    
    /*
     * Removes the cached instance id, service bean and UI model definition
     */
    private static void cleanObjCache()
    {
       JxAbstractServlet.getCurrentJxWebCache().removeAttribute(INSTANCE_ID);
       JxAbstractServlet.getCurrentJxWebCache().removeAttribute("siBean");
       JxAbstractServlet.getCurrentJxWebCache().removeAttribute("ServiceInstanceDetailsUIModelDef");
    }
    
    @Override
    public JxUIModel constructUIModel()
    {
    	String siType = null;
        JxTextFieldUIModel hrt = null;   
        JxTextFieldUIModel srt = null;
        
        // Fills the cache from the cached instance id when no bean is there yet; if that fails,
        // the form answers that its data could not be loaded.
        if (getSIBeanCache() == null)
		
        	getServiceProperties();
        if (getSIBeanCache() == null)
        	throw new JxException(CommonMessageCode.ERR_TEST_LOAD_ERROR, new Object[]{"Service Details"});
        
        // The type text picks the branch below: an exact LDP point-to-point match adds a VCID
        // field, and any type containing "VPLS" looks at the topology.
        siType = getSIBeanCache().getType();

        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Service Details");
        panelUIModel.putBindingProperty(ServiceInventoryBean.class);
        
        JxFieldSetUIModel jsu = new JxFieldSetUIModel( "General", "General Information" );
        // Children are added to this two-column table in order, so the sequence of addChild calls
        // below sets where each field appears.
        setTableLayout( jsu );
        jsu.putNumberProperty("labelWidth",180);
        jsu.getUIModelDef().setDecoration(true);

        JxTextFieldUIModel name = new JxTextFieldUIModel( "Name", "Name");
        addTextProperty(name);
        name.putNumberProperty("width",390);
        jsu.addChild( name );

        JxTextFieldUIModel policy = new JxTextFieldUIModel( "Policy", "Service definition");
        jsu.addChild( policy );
        addTextProperty(policy);
        policy.putNumberProperty("width",295);
        
        JxTextFieldUIModel type = new JxTextFieldUIModel( "Type", "Type");
        jsu.addChild( type );
        addTextProperty(type);
                
        JxTextFieldUIModel activationDate = new JxTextFieldUIModel( "ActivationDate", "Activation date");
        jsu.addChild( activationDate );
        addTextProperty(activationDate);

        JxTextFieldUIModel customer = new JxTextFieldUIModel( "Customer", "Customer");
        jsu.addChild( customer );
        addTextProperty(customer);

        JxTextFieldUIModel lastModifiedDate = new JxTextFieldUIModel( "LastModifiedDate", "Last modified date");

        jsu.addChild( lastModifiedDate );
        addTextProperty(lastModifiedDate);

        JxTextFieldUIModel state = new JxTextFieldUIModel( "State", "State");
        jsu.addChild( state );
        addTextProperty(state);

        JxTextFieldUIModel createdSR = new JxTextFieldUIModel( "CreatedSR", "Created by SR#");

        addTextProperty(createdSR);

        if (siType != null && siType.equals("Point-to-Point Ethernet (LDP)"))
        {
        	 JxNumberFieldUIModel vcId = new JxNumberFieldUIModel( "VCID", "Virtual Circuit ID");
             jsu.addChild( vcId );
             addTextProperty(vcId);
        } else if (siType != null && siType.contains("VPLS"))
        {
        	
        	// A null topology adds no route-target field, and so does a topology other than
        	// hub-spoke or full-mesh.
        	VPLSServiceConnectivityTypeEnum siTopology = getSIBeanCache().getTopology();
        	if (siTopology != null)
        	{
	            // Hub-spoke adds the hub target here, but the spoke target is only created now and
	            // is added after Status further down.
	            if (siTopology.value().equals(VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE.value()))
	            {
	            	hrt = new JxTextFieldUIModel( "HubVrfRT", "Hub route target");
	                jsu.addChild( hrt );
	                addTextProperty(hrt);
	                
	                srt = new JxTextFieldUIModel( "SpokeVrfRT", "Spoke route target");
	                addTextProperty(srt);
	                
	             } else if (siTopology.value().equals(VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH.value()))
	             {
	            	 JxTextFieldUIModel rt = new JxTextFieldUIModel( "VrfRT", "Route target");
	                 jsu.addChild( rt );
	                 addTextProperty(rt);
	             }
        	}
            
        }

        JxTextFieldUIModel status = new JxTextFieldUIModel( "Status", "Status");
        jsu.addChild( status );
        addTextProperty(status);

        // srt is only non-null in the VPLS hub-spoke case, so only there does the spoke target
        // follow Status.
        if ( srt != null )
        {
           jsu.addChild(srt);
        } else {
          status.putNumberProperty("colspan",1);
        }

        JxTextFieldUIModel normalization = new JxTextFieldUIModel( "NormalizedVlanType", "VLAN normalization");
        jsu.addChild( normalization );
        normalization.putNumberProperty("colspan",1);
        addTextProperty(normalization);

        JxTextFieldUIModel outerTag = new JxTextFieldUIModel("QinQOuterTag","QinQ outer tag");
        addTextProperty(outerTag);
        
        JxTextFieldUIModel innerTag = new JxTextFieldUIModel("QinQInnerTag","QinQ inner tag");
        addTextProperty(innerTag);
        
        JxTextFieldUIModel dot1qTag = new JxTextFieldUIModel("Dot1qTag","Dot1q tag");
        addTextProperty(dot1qTag);
        
        // Set before the choice below; the property is only seen if dot1qTag is actually added.
        dot1qTag.putNumberProperty("colspan",2);
        
        // The outer QinQ tag takes precedence over Dot1q: with outer 100, dot1q 20 and inner 200,
        // the outer and inner fields are shown and the Dot1q field is not. A value of 0 counts as
        // no tag.
        if (getSIBeanCache().getQinQOuterTag() != 0)
        {
        	jsu.addChild(outerTag);
        } else if (getSIBeanCache().getDot1qTag() != 0)
        {
        	jsu.addChild( dot1qTag);
        }
        // The inner tag is shown on its own test, whether or not the outer tag is present.
        if (getSIBeanCache().getQinQInnerTag() != 0)
        {	
               jsu.addChild(innerTag);      	
        }
        JxTextAreaUIModel description = new JxTextAreaUIModel("Description", "Comments");
        description.putStringProperty("cls", "jx-textbox-transparent" );
        description.putStringProperty("labelStyle", "font-weight:bold;" );
        description.putBooleanProperty("readOnly", true);
        description.putNumberProperty("width", 290);
        
        jsu.addChild( description );
        
        ServiceInventoryBean sib =  this.getSIBeanCache();
        // The QoS profile row appears only for a non-null, non-empty profile name.
        if ( sib!= null && sib.getQosProfile() != null && !sib.getQosProfile().equals("")) 
        {
           JxTextFieldUIModel  qosProfileName = new JxTextFieldUIModel( "QosProfile", "QoS Profile" );
           addTextProperty(qosProfileName);
           qosProfileName.putNumberProperty("width", 290);
           qosProfileName.putStringProperty("style", "vertical-align:text-top;");
       
           jsu.addChild( qosProfileName );
        }  
        panelUIModel.addChild(jsu);
 
        addGridUIModel(panelUIModel);
        
		addDefaultButtons( panelUIModel );

		// sib cannot be null here, since the method has already thrown when the cache was still
		// empty after loading.
		if (sib.getMultiHoming()){
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("ServiceInstanceDetailsUIModelDef", panelUIModel.getUIModelDef());
           }
        return panelUIModel;
    }

	/**
	 * Passes the form panel to ServiceInstanceUNIGridLoader and marks the model it returns
	 * read-only.
	 */
	protected void addGridUIModel(JxFormPanelUIModel parentUIModel){

		JxUIModel uiMode = new ServiceInstanceUNIGridLoader().constructUIModel(parentUIModel);
		uiMode.putBooleanProperty("readOnly",true);
	}

 /**
  * Appends the event source as is. For the source [42] the result is the action URL of this class
  * followed by &eventId=load&properties=[42].
  */
 protected String getLoadDataUrl ()
 {
        String data = (String) this.getRequest().getEvent().getSource();
        return new StringBuilder().append(JxServlet.constructActionURL(getClass())).append("&").append("eventId")
                .append("=load").append("&").append("properties").append("=").append(data).toString();
 }
 @Override
 protected void addDefaultButtons(JxFormPanelUIModel panelUIModel)
 {
        // create default button bar, set panel's button bar property
        JxButtonBarUIModel bbar = createDefaultButtons();
        panelUIModel.putProperty(bbar.createButtonBarProps());
 }
 
 /**
  * The single button is named "Cancel" but labelled "OK", and it has no action URL.
  */
 protected JxButtonBarUIModel createDefaultButtons()
 {
        JxButtonUIModel reset  = new JxButtonUIModel("Cancel", "OK", null);
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {reset});
        
        reset.putStringProperty("cls", "jx-blue-btn");       
        return bbar;
 }
 
 private ServiceInventoryBean getSIBeanCache()
 {
	 // Returns null when nothing has been cached under "siBean" yet.
	 return (ServiceInventoryBean) JxAbstractServlet.getCurrentJxWebCache().getAttribute("siBean");
 }
 
 /**
  * Accepts the cached id as an Integer or in bracketed form; for "[42]" the text between the
  * first character and the last ']' parses to 42.
  */
 private ServiceInventoryBean getServiceProperties()
 {
	Object cachedId = JxAbstractServlet.getCurrentJxWebCache().getAttribute(INSTANCE_ID);
	String eventData = cachedId instanceof Integer ? "[" + cachedId + "]" : (String) cachedId;
    if (eventData != null)
    {
    	
    	// This parse sits outside the try, so a malformed id throws out of the method instead of
    	// returning null.
    	int svcId = Integer.parseInt(eventData.substring(1, eventData.lastIndexOf(']')));
    	
    	try
    	{
	    	// lookup EJB
	        ServiceInventoryManager siMgr = (ServiceInventoryManager)JxServiceLocator.lookup("ServiceInventoryManagerEJB");
	        
	        // On success the bean is cached under "siBean" and returned. Any exception from the
	        // lookup, the fetch or the conversion is printed, and the method returns null.
	        NetworkService si = siMgr.getNetworkServiceDetailsById(new Identifier(svcId));
	        
	        // convert to JMP bean
	        ServiceInventoryBean siBean = ServiceInventoryUtil.transformDOtoBean(si);
	       
	        JxAbstractServlet.getCurrentJxWebCache().setAttribute("siBean", siBean);
	        
	        return siBean;
	        
    	} catch (Exception exp)
    	{
    		exp.printStackTrace();
    	}
    }
    return null;
 }

 /**
  * Returns the cached bean when one exists. Otherwise it parses data as an int id, caches that id,
  * and loads and converts the service. The loaded bean is not written to "siBean" here, and a
  * failure at any step returns null. A parse failure also leaves the id uncached.
  */
 protected Object fetchObject(String data)
 {
    if (getSIBeanCache() != null)
    	
    	return getSIBeanCache();
    else
    {
    	ServiceInventoryBean siBean = null;
    	int id = 0;
	    try
	    {
	    	id = Integer.parseInt(data);
	    	// The id is stored as an Integer, not in the bracketed string form;
	    	// getServiceProperties accepts both.
	    	JxAbstractServlet.getCurrentJxWebCache().setAttribute(INSTANCE_ID, id);
	    	// lookup EJB
	        ServiceInventoryManager siMgr = (ServiceInventoryManager)JxServiceLocator.lookup("ServiceInventoryManagerEJB");
	        
	        NetworkService si = siMgr.getNetworkServiceDetailsById(new Identifier(id));
	        
	        // convert to JMP bean
	        siBean = ServiceInventoryUtil.transformDOtoBean(si);
	
	    } catch (Exception exp)
	    {
	    	exp.printStackTrace();
	    }
	    
    	return siBean;
    }
 }
 
 @Override
 protected String getUIModelDefRootName()
 {
    return MODELDEF_NAME;
 }
 
 @Override
 protected Object persistsData(Object bean)
 {
    return null;
 }
 
 @Override
 protected JxUIModelDef getUIModelDef()
 {
    return getUIModelDef(getUIModelDefRootName(), true, false);
 }
 
 /**
  * Runs the base cleanup first, then clears the instance id, the bean and the cached UI model
  * definition.
  */
 @Override
 protected void cleanUp(String eventData)
 {
    super.cleanUp(eventData);
    cleanObjCache();
 }
 
 /**
  * Sets two columns, each given a width of 0.5.
  */
 private void setTableLayout(JxUIModel model){
     JxTableFormLayout layout = new JxTableFormLayout(model);
     ArrayList colWidths = new ArrayList();
     colWidths.add("0.5");
     colWidths.add("0.5");
     layout.setColumnNWidth(model, 2, colWidths);
 }

}
