/*
 * Builds the read-only "Service Order Details" form. The form is a bound panel with a two-column
 * "General" fieldset of text fields, a UNI grid and a one-button bar. The service order bean is
 * read from the web cache through SODetailsFormBuilderWrapper; if none is cached, it is loaded by
 * ID through the ServiceRequestManager EJB and transformed before any field is built. Which fields
 * appear, and in what order, depends on the bean's service type, VPLS topology, QoS flag and tag
 * values. For a multi-homed order the finished model definition is also placed in the web cache,
 * and cleanUp and cancelData remove it together with the other cached entries.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details;

import java.util.ArrayList;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.IServiceOrderTransformerFactory;
import net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details.ServiceOrderDetailsActionProxy;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class SODetailsFormBuilder extends JxFormBuilderAction
{
   /**
    * Holds the same string as SODetailsFormBuilderWrapper.INSTANCE_ID, which is the constant that
    * cleanObjCache removes.
    */
   public static final String INSTANCE_ID = "instance_id";
   /**
    * Root name of this form's model definition; getUIModelDefRootName returns it, and
    * constructUIModel also uses it as the panel id.
    */
   public static final String MODELDEF_NAME = "ViewSOFormDetails";
   
   /**
    * Shared styling for the details fields: read-only, transparent, bold label, width 225 and
    * label width 180. Fields that need another width set it after this call, so their value is the
    * last one written.
    */
   protected static void addTextProperty(JxTextFieldUIModel name) {
      name.putBooleanProperty("readOnly", true);
      name.putNumberProperty("width", 225);
      name.putStringProperty("cls", "jx-textbox-transparent-normal");
      name.putStringProperty("labelStyle", "font-weight:bold;");
      name.putNumberProperty("labelWidth", 180);
   }

   @Override
   public JxUIModel constructUIModel()
   {
      String soType = null;
      JxTextFieldUIModel hrt =  null;
      JxTextFieldUIModel srt =  null;
      
      // The bean is loaded only when needed, so the form can be built whether or not the wrapper
      // has already filled the cache.
      if(SODetailsFormBuilderWrapper.getSOBeanCache() == null)
         getServiceProperties();
      
      soType =SODetailsFormBuilderWrapper.getSOBeanCache().getServiceType();
      // The service type and topology decide the conditional fields below. The topology is read
      // only when the type contains "VPLS".
      VPLSServiceConnectivityTypeEnum soTopology = SODetailsFormBuilderWrapper.getSOBeanCache().getTopology();
      // Create an outer container of FORM type
      JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Service Order Details");
      // Set the data-binding property to a JavaBean
      panelUIModel.putBindingProperty(ServiceRequestBeanInterface.class);
      
      // Add a fieldset panel
      JxFieldSetUIModel  general = new JxFieldSetUIModel("General", "General Settings");
      // Two equal columns (0.5 each), so where a field lands follows the order of the addChild
      // calls.
      setTableLayout(general);
      general.putNumberProperty("labelWidth", 180);
      general.getUIModelDef().setDecoration(true);
      
      //Name
      JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
      addTextProperty(name);
      // Replaces the 225 width set by addTextProperty, making the name the widest field.
      name.putNumberProperty("width", 390);
      general.addChild(name);
      
      //Policy
      JxTextFieldUIModel policy = new JxTextFieldUIModel("Policy", "Service definition");
      general.addChild(policy);
      addTextProperty(policy);
      policy.putNumberProperty("width", 295);
      
      //Order type
      JxTextFieldUIModel ordertype = new JxTextFieldUIModel("RequestType", "Order type");
      general.addChild(ordertype);
      addTextProperty(ordertype);
      
      //ServiceType
      JxTextFieldUIModel svctype = new JxTextFieldUIModel("ServiceType", "Service type");
      general.addChild(svctype);
      addTextProperty(svctype);
      svctype.putNumberProperty("width", 255);
     
      //Customer
      JxTextFieldUIModel customer = new JxTextFieldUIModel("Customer", "Customer");
      general.addChild(customer);
      addTextProperty(customer);
      
      //TrafficType
      JxTextFieldUIModel traffictype = new JxTextFieldUIModel("TrafficType", "Customer traffic type");
      general.addChild(traffictype);
      addTextProperty(traffictype);
      
      //Order state
      JxTextFieldUIModel state = new JxTextFieldUIModel("RequestState", "Order state");
      general.addChild(state);
      addTextProperty(state);
      
      // Fields that depend on the service type and topology
      if(soType != null && (soType.equals("Point-to-Point Ethernet (LDP)"))){
          // Only this exact service type string gets a virtual circuit ID field.
          JxNumberFieldUIModel vcId = new JxNumberFieldUIModel("VCID", "Virtual circuit ID");
          general.addChild(vcId);
          // The number field is passed to addTextProperty, so it has the model type that method
          // takes and gets the same read-only styling.
          addTextProperty(vcId);
      }else if(soType !=null && soType.contains("VPLS")){
          // Topologies are compared by their value() strings. A BGP hub-and-spoke order gets hub
          // and spoke route targets, a BGP full-mesh order gets a single route target, and any
          // other topology gets neither.
          if(soTopology.value().equals(VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE.value())){
              hrt =  new JxTextFieldUIModel("HubVRFRT", "Hub route target");
              general.addChild(hrt);
              addTextProperty(hrt);
              
              // Added to the fieldset further down, after the created date
              srt =  new JxTextFieldUIModel("SpokeVRFRT", "Spoke route target");
              addTextProperty(srt);
          }else if(soTopology.value().equals(VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH.value())){
              JxTextFieldUIModel rt =  new JxTextFieldUIModel("VRFRT", "Route target");
              general.addChild(rt);
              addTextProperty(rt);
          }
      }
      
      //Created date
      JxTextFieldUIModel createdDate = new JxTextFieldUIModel("CreatedDate", "Created date");
      general.addChild(createdDate);
      addTextProperty(createdDate);
      
      // srt is non-null only in the hub-and-spoke case, and this places it right after the created
      // date.
      if(srt != null)
          general.addChild(srt);
      //VLAN normalization
      JxTextFieldUIModel normalization = new JxTextFieldUIModel("NormalizedVlanType", "VLAN normalization");
      general.addChild(normalization);
      addTextProperty(normalization);
      
      //Created by
      JxTextFieldUIModel createdBy = new JxTextFieldUIModel("CreatedBy", "Created by");
      general.addChild(createdBy);
      addTextProperty(createdBy);
      
      // Tag fields, added below only when set on the service order
      JxTextFieldUIModel outerTag = new JxTextFieldUIModel("QinQOuterTag", "QinQ outer tag");
      addTextProperty(outerTag);
      
      JxTextFieldUIModel innerTag = new JxTextFieldUIModel("QinQInnerTag", "QinQ inner tag");
      addTextProperty(innerTag);
      
      JxTextFieldUIModel dot1qTag = new JxTextFieldUIModel("Dot1qTag", "Dot1q tag");
      addTextProperty(dot1qTag);
      
      //Comments
      JxTextFieldUIModel description = new JxTextFieldUIModel("Comments", "Comments");
      // Styled by hand instead of through addTextProperty: it uses a different transparent class,
      // width 290, and no label width of its own, so the fieldset's 180 applies.
      description.putStringProperty("cls", "jx-textbox-transparent");
      description.putStringProperty("labelStyle", "font-weight:bold;");
      description.putBooleanProperty("readOnly", true);
      description.putNumberProperty("width", 290);
      
      // Read again after the load attempt above; the whole block below is skipped while the cache
      // is still empty.
      ServiceRequestBeanInterface srb = SODetailsFormBuilderWrapper.getSOBeanCache();
      
      if(srb != null)
      {
         if(srb.getQosEnabled())
         {
           // Added only when QoS is enabled; its label is aligned to the top of the text.
           JxTextFieldUIModel qosProfileName = new JxTextFieldUIModel("QosProfile", "QoS Profile");
           addTextProperty(qosProfileName);
           qosProfileName.putNumberProperty("width", 290);
           qosProfileName.putStringProperty("style", "vertical-align:text-top;");
           general.addChild(qosProfileName);
         }
         // A tag of 0 counts as unset. The order is QoS profile, outer tag, dot1q tag, comments,
         // then inner tag. For example, outer tag 100 with inner tag 200 shows the outer tag above
         // the comments and the inner tag after them.
         if(srb.getQinQOuterTag() != 0)
         {
            general.addChild(outerTag);
        }
         if(srb.getDot1qTag() != 0)
         {
             general.addChild(dot1qTag);
         }
         general.addChild(description);
         
         if(srb.getQinQInnerTag() != 0)
         {
            general.addChild(innerTag);
         }
      }
      
      // The fieldset is attached to the panel only after all of its children have been added.
      panelUIModel.addChild(general);     

      // Add a grid
      addGridUIModel(panelUIModel);

      // Add a button panel
      addDefaultButtons(panelUIModel);
      
      // For multi-homed orders, the form's model definition is kept under
      // "SODetailsUNIFormUIModelDef" in the web cache; cleanObjCache removes it.
      if(srb.getMultiHoming()){
          JxAbstractServlet.getCurrentJxWebCache().setAttribute("SODetailsUNIFormUIModelDef", panelUIModel.getUIModelDef());
      }
      return panelUIModel;
   }
   
   /**
    * Hook that hands the panel to a new SODetailsUNIGridBuilder, which adds its grid into it.
    */
   protected void addGridUIModel(JxFormPanelUIModel parentUIModel)
   {
      new SODetailsUNIGridBuilder().constructUIModel(parentUIModel);
   }
   
   /**
    * Does work only when the cache is empty. It reads the order ID cached by
    * ServiceOrderDetailsActionProxy, fetches the request through the EJB, transforms it with the
    * transformer the factory returns for it, and caches the bean. Any exception, for example from
    * a non-numeric or null ID, is printed, and the cache stays empty.
    */
   protected void getServiceProperties()
   {
      ServiceRequestBeanInterface srDO = SODetailsFormBuilderWrapper.getSOBeanCache();
      
      if(srDO == null)
      {
         String soId = ServiceOrderDetailsActionProxy.getSOIDCache();
         ServiceRequestManager srMgr = (ServiceRequestManager)JxServiceLocator.lookup("ServiceRequestManagerEJB");
         ServiceRequest soDO = null;
         try{
             soDO = srMgr.getServiceRequestById(new Identifier(Integer.parseInt(soId)));
             ServiceRequestBeanInterface srBean = IServiceOrderTransformerFactory.getTransformer(soDO).transformFrom(soDO);
             SODetailsFormBuilderWrapper.setSOBeanCache(srBean);
         }catch(Exception e){
             e.printStackTrace();
             
         }
         
      }
   }
   
   /**
    * Appends eventId=load and the event source string as is to this action's URL; a source of
    * "abc" ends the URL with "&eventId=load&properties=abc".
    */
   protected String getLoadDataUrl() {
      String data = (String)getRequest().getEvent().getSource();
      return JxServlet.constructActionURL(getClass()) + "&" +
             "eventId" + "=load" + "&" +
             "properties" + "=" + data;
   }

   @Override
   protected void addDefaultButtons(JxFormPanelUIModel panelUIModel) {
      // The button bar is set as a panel property, not added as a child.
      JxButtonBarUIModel bbar = createDefaultButtons();
      panelUIModel.putProperty(bbar.createButtonBarProps());
   }
   
   protected JxButtonBarUIModel createDefaultButtons() {
      // The only button on this read-only form, styled blue.
      JxButtonUIModel reset = new JxButtonUIModel("Cancel", "OK", null);
      JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { reset });
      reset.putStringProperty("cls", "jx-blue-btn");

      return bbar;
   }

   /**
    * The data argument is ignored; binding always gets the cached bean, or null when nothing is
    * cached.
    */
   protected Object fetchObject(String data)
   {
      return SODetailsFormBuilderWrapper.getSOBeanCache();
   }

   @Override
   protected String getUIModelDefRootName()
   {
      return MODELDEF_NAME;
   }

   /**
    * The view is read-only, so there is nothing to save.
    */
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
    * Runs the base cleanup first, then clears the cached bean, the IDs, the primary/backup map and
    * the saved model definition.
    */
   @Override
   protected void cleanUp(String eventData) {
      super.cleanUp(eventData);
      cleanObjCache();
   }
   
   private void cleanObjCache()
   {
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute(SODetailsFormBuilderWrapper.CACHED_SERVICEORDER_BEAN);
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute(SODetailsFormBuilderWrapper.INSTANCE_ID);
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute("Cached_Service_Order_ID");
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute("PrimaryBkupMap");
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute("SODetailsUNIFormUIModelDef");
   }
    public void cancelData()
    {
      cleanObjCache();
    }
    
    protected void setTableLayout(JxUIModel model) {
        JxTableFormLayout layout = new JxTableFormLayout(model);
        
        ArrayList<String> colWidths = new ArrayList<String>();
        colWidths.add("0.5");
        colWidths.add("0.5");        
        // Applies the two 0.5 widths as a two-column table layout on the model.
        layout.setColumnNWidth(model, 2, colWidths);
    }
}
