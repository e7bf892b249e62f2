/*
 * Outer action for the service order details window. Each constructUIModel call reloads the order
 * by the ID that ServiceOrderDetailsActionProxy cached and transforms it into a bean. It records,
 * for SOUNIFormBuilder, each primary multihomed UNI's PE device with its backup PE devices, and
 * stores the bean in the web cache through setSOBeanCache. It then wraps the SODetailsFormBuilder
 * form in a titled, auto-scrolling panel; that inner builder finds the cache already filled.
 * fetchObject wraps the same cached bean in a support bean for binding, and the proxy methods
 * expose the same model and root name.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details;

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
import net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased.SIDetailsBuilderSupportBean;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.IServiceOrderTransformerFactory;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOUNIFormBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details.ServiceOrderDetailsActionProxy;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class SODetailsFormBuilderWrapper extends JxFormBuilderAction implements ProvisioningActionProxyInterface
{
   public static final String INSTANCE_ID = "instance_id";
   /**
    * Web-cache key under which both builders store and read the service order bean.
    */
   public static final String CACHED_SERVICEORDER_BEAN = "soBean";
   
   private static void addTransparentClsProperty(JxUIModel name)
   {
      name.putStringProperty("cls","jx-textbox-transparent-normal");
      // Bold labels with a fixed width of 140px, set inside the label style string.
      name.putStringProperty("labelStyle","font-weight:bold;width:140px");
   }
   
   private static void addCssProperties(JxUIModel name) {
      addTransparentClsProperty(name);
   }
   
   protected String getLoadDataUrl() {
      String data = (String)getRequest().getEvent().getSource();
      return JxServlet.constructActionURL(getClass()) + "&" +
             "eventId" + "=load" + "&" +
             "properties" + "=" + data;
   }

   @Override
   protected JxUIModel constructUIModel()
   {
      // Must run before addParamPanel so that the inner form builder finds the bean already cached
      // instead of loading it itself.
      getServiceProperties();
      
      // Outer panel holding the details form
      JxPanelUIModel outPanelUIModel = new JxPanelUIModel(getUIModelDefRootName(), "Detailed View");
      // Binds to the support bean type that fetchObject returns.
      outPanelUIModel.putBindingProperty(SIDetailsBuilderSupportBean.class);
      outPanelUIModel.putBooleanProperty("autoScroll", true);

      setWindowTitle(outPanelUIModel);
      addParamPanel(outPanelUIModel);
   
      return outPanelUIModel;
   }
   
   private void getServiceProperties()
   {
      String soId = ServiceOrderDetailsActionProxy.getSOIDCache();
      ServiceRequestManager srMgr = (ServiceRequestManager)JxServiceLocator.lookup("ServiceRequestManagerEJB");
      ServiceRequest srDO = null;
      
      //if ServiceOrder ID is not null, find Service order in database
      if(soId != null)
      {
         try {
            srDO = srMgr.getServiceRequestById(new Identifier(Integer.parseInt(soId)));
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
         }
         
         ServiceRequestBeanInterface srBean = IServiceOrderTransformerFactory.getTransformer(srDO).transformFrom(srDO);
         
         // Maps a primary UNI's PE device to its backup PE devices. Only UNIs that are in a
         // multihomed group and marked primary are recorded; if two share a PE device, the later
         // UNI's backups win. The map stays empty for orders that are not multi-homed, but it is
         // cached either way.
         HashMap<Object, Object> primaryBkupMap = new HashMap<Object, Object>();
         if(srBean.getMultiHoming()){
             List<ServiceRequestUNIBeanInterface> unis = srBean.getUni();
             for(Iterator it = unis.iterator(); it.hasNext();) {
                 ServiceRequestUNIBeanInterface uni = (ServiceRequestUNIBeanInterface)it.next();
                 if(uni.getMultihomedGroup() && uni.getPrimary()){
                     primaryBkupMap.put(uni.getPeDevice(), uni.getBackupPEDevices());
                 }
             }
         }
         
         // Both caches are replaced on every call that has an order ID, so the details always
         // reflect a fresh load.
         SOUNIFormBuilder.setPrimaryBkupCache(primaryBkupMap);
         SODetailsFormBuilderWrapper.setSOBeanCache(srBean);
      }
   }
   
   /**
    * Set the title for the parent window 
    * @param outPanelUIModel
    */
   protected void setWindowTitle(JxPanelUIModel outPanelUIModel) {
      outPanelUIModel.putStringProperty("windowTitle", "Service Order Details");
   }
   
   protected void addParamPanel(JxPanelUIModel outPanelUIModel) {
      // A new inner builder constructs the form from the bean cached just before; the decoration
      // flag is set on its definition before it is nested.
      JxUIModel paramPanelUIModel = new SODetailsFormBuilder().constructUIModel();
      paramPanelUIModel.getUIModelDef().setDecoration(true);
      outPanelUIModel.addChild(paramPanelUIModel);
   }

   protected Object fetchObject(String data)
   {
      // Reuses the inner builder's lookup, so the bean is the cached one whatever data holds; it
      // is exposed under the ViewSOFormDetails property.
      ServiceRequestBeanInterface dbean = (ServiceRequestBeanInterface) new SODetailsFormBuilder().fetchObject(data);
      SODetailsBuilderSupportBean bean = new SODetailsBuilderSupportBean();
      bean.setViewSOFormDetails(dbean);
      
      return bean;
   }

   @Override
   protected String getUIModelDefRootName() {
      return "View_SOFormDetailsOuterPanel";
   }

   @Override
   protected Object persistsData(Object bean) {
      return null;
   }
   
   @Override
   protected JxUIModelDef getUIModelDef()
   {
      return getUIModelDef(getUIModelDefRootName(), true, false);
   }
   
   @Override
   protected void cleanUp(String eventData) {
      // Unlike the inner builder, this does not call the base cleanUp and removes only the bean
      // and ID keys.
      cleanObjCache();
   }
   
   private void cleanObjCache()
   {
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute(CACHED_SERVICEORDER_BEAN);
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute(INSTANCE_ID);
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute("Cached_Service_Order_ID");
   }

    public void cancelData()
    {
      cleanObjCache();
    }
    
    /**
     * Both cache accessors lock on the class, so a get and a set in the same JVM do not
     * interleave.
     */
    public synchronized static void setSOBeanCache(ServiceRequestBeanInterface svcRequest)
    {
       JxAbstractServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICEORDER_BEAN,
                                        svcRequest);
    }
    
    public synchronized static ServiceRequestBeanInterface getSOBeanCache()
    {
       return (ServiceRequestBeanInterface)JxAbstractServlet.getCurrentJxWebCache().getAttribute(CACHED_SERVICEORDER_BEAN);
    }

   @Override
   public JxUIModel getProxyImplUIModel()
   {
      // The proxy entry point builds the whole window, which reloads the order each time.
      return constructUIModel();
   }
   
   @Override
   public String getProxyImplUIModelDefRootName(){
       return getUIModelDefRootName();
   }
}
