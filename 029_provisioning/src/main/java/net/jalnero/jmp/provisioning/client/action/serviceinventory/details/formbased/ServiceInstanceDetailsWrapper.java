/*
 * Builds the outer "Detailed View" panel that wraps the service details form, and exposes it
 * through the provisioning proxy interface. constructUIModel first loads the service by its cached
 * id, caches the bean under "siBean" and hands a map from primary UNI device names to their backup
 * PE lists to SOUNIFormBuilder. Only after that does it nest a ServiceInstanceDetailsBuilder form,
 * which then finds the bean already cached instead of loading it again. fetchObject wraps the
 * inner builder's bean in SIDetailsBuilderSupportBean, and cleanUp clears the id and bean cache
 * entries.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxyInterface;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOUNIFormBuilder;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.UNIBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

public class ServiceInstanceDetailsWrapper extends
		JxFormBuilderAction implements ProvisioningActionProxyInterface {
	
	public static final String INSTANCE_ID = "instance_id";
    /**
     * Same cache key that ServiceInstanceDetailsBuilder reads its bean from, which is how the
     * nested form shares the loaded service.
     */
    public static final String SIBEAN_CACHE = "siBean";

	private static void addTransparentClsProperty(JxUIModel name)
	{
	    name.putStringProperty("cls", "jx-textbox-transparent-normal");
	    name.putStringProperty("labelStyle", "font-weight:bold;width:140px");
	}
	private static void addCssProperties(JxUIModel name)
	{
	      addTransparentClsProperty(name);
	}
	
	protected String getLoadDataUrl ()
	 {
	        String data = (String) this.getRequest().getEvent().getSource();
	        return new StringBuilder().append(JxServlet.constructActionURL(getClass())).append("&").append("eventId")
	                .append("=load").append("&").append("properties").append("=").append(data).toString();
	 }
	 
	 @Override
	 protected JxUIModel constructUIModel()
	 {

		 // Must run before addParamPanel so that the nested builder sees the cached bean.
		 getServiceProperties();
		 
		 JxPanelUIModel outPanelUIModel = new JxPanelUIModel(getUIModelDefRootName(), "Detailed View");
		 outPanelUIModel.putBindingProperty(SIDetailsBuilderSupportBean.class);
		 outPanelUIModel.putBooleanProperty("autoScroll", true);
		 
		 setWindowTitle(outPanelUIModel);
	     addParamPanel(outPanelUIModel);

	     return outPanelUIModel;
	 }
	 
	 
	 /**
	  * Accepts the cached id either as an Integer or as text. For example, the Integer 42 becomes
	  * "42" and parses directly, while "[42]" is cut between index 1 and the last ']' to give 42.
	  * When no id is cached it returns null without any lookup.
	  */
	 private ServiceInventoryBean getServiceProperties()
	 {
		Object cachedObj = JxAbstractServlet.getCurrentJxWebCache().getAttribute(INSTANCE_ID);
		String eventData = null;
		
		if (cachedObj != null)
		{
			eventData = cachedObj.toString();
		} else
		{
			return null;
		}
		
		int svcId = 0 ;
		// the cached id is either bracketed ("[id]") or a plain number

		if (eventData.lastIndexOf(']') > 0)
		{
			svcId = Integer.parseInt(eventData.substring(1, eventData.lastIndexOf(']')));
		} else
		{
			svcId = Integer.parseInt(eventData);
		}
	    
	    try
	    {
	    	// lookup EJB
	        ServiceInventoryManager sinv = (ServiceInventoryManager)JxServiceLocator.lookup("ServiceInventoryManagerEJB");
	        
	        NetworkService si = sinv.getNetworkServiceDetailsById(new Identifier(svcId));
	        
	        // convert to JMP bean
	        ServiceInventoryBean siBean = ServiceInventoryUtil.transformDOtoBean(si);
	       
	        JxAbstractServlet.getCurrentJxWebCache().setAttribute(SIBEAN_CACHE, siBean);
	        
	        // Keyed by device name, so a second primary UNI on the same device replaces the
	        // earlier entry.
	        HashMap primaryBkupMap =  new HashMap();
	        	
	        if (siBean.getMultiHoming()){
		        List<UNIBean> unis = siBean.getEndPoints();
				Iterator it = unis.iterator();
				while(it.hasNext()){
					UNIBean uni = (UNIBean) it.next();
	                // Only UNIs that are both in a multihomed group and marked primary contribute
	                // their backup PE devices.
	                if(uni.getMultihomedGroup() && uni.getPrimary()){
	                   primaryBkupMap.put(uni.getDeviceName(), uni.getBackupPEDevices());
	               }
	          }
	        }
            // Called even when the service is not multihomed, in which case the map passed is
            // empty.
            SOUNIFormBuilder.setPrimaryBkupCache(primaryBkupMap);

	        return siBean;
	        
	    } catch (Exception exp)
	    {
	    	// A lookup or conversion failure is printed and leads to null; a parse failure above
	    	// is outside the try and throws.
	    	exp.printStackTrace();
	    }
	    return null;
	 }

	 
	 protected void setWindowTitle(JxPanelUIModel outPanelUIModel)
	 {
		 outPanelUIModel.putStringProperty("windowTitle", "Service Instance Details");
	 }
	 protected void addParamPanel(JxPanelUIModel outPanelUIModel)
	 {
		 JxUIModel paramPanelUIModel = new ServiceInstanceDetailsBuilder().constructUIModel();
		 paramPanelUIModel.getUIModelDef().setDecoration(true);
		 
	     outPanelUIModel.addChild(paramPanelUIModel);
	 }

	 protected Object fetchObject(String data)
	 {
		// The wrapped bean is set through setViewSIFormDetails, a name matching the inner form's
		// "ViewSIFormDetails" root.
		ServiceInventoryBean dbean = (ServiceInventoryBean)(new ServiceInstanceDetailsBuilder().fetchObject(data));
        SIDetailsBuilderSupportBean bean=new SIDetailsBuilderSupportBean();
        bean.setViewSIFormDetails(dbean);
		return bean;
	 }
	 
	 @Override
	 protected String getUIModelDefRootName()
	 {
	     return "View_SIDeviceDetailsOuterPanel";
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
	 
	 @Override
	 protected void cleanUp(String eventData)
	 {
	     super.cleanUp(eventData);
	     cleanObjCache();
	 }

	 /**
	  * Unlike the inner builder's cleanup, this removes only the id and the bean, not the cached
	  * UI model definition.
	  */
	 private static void cleanObjCache()
	 {
		 JxAbstractServlet.getCurrentJxWebCache().removeAttribute(INSTANCE_ID);
		 JxAbstractServlet.getCurrentJxWebCache().removeAttribute(SIBEAN_CACHE);
		 
	 }

	/**
	 * Builds a fresh model on each call, which reloads the service and rewrites the cache every
	 * time.
	 */
	@Override
	public JxUIModel getProxyImplUIModel()
	{
		return constructUIModel();	
	}

	@Override
	public String getProxyImplUIModelDefRootName()
	{
		return getUIModelDefRootName();	
	}


}
