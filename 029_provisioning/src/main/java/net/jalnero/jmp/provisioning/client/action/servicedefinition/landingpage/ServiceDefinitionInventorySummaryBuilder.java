/*
 * Builds the quick-look summary form for one selected service definition. checkCanConstructUI
 * first rejects an empty or multiple selection. fetchObject then loads the definition by id and
 * turns it into a bean, while constructUIModel lays out a fixed, mostly read-only form bound to
 * the bean interface. persistsData sends a bean back as an update through the same definition
 * manager.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionUtils;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

public class ServiceDefinitionInventorySummaryBuilder extends JxFormBuilderAction
{

   // disables the form summary view unless exactly one service definition is selected.
   @Override
   protected void checkCanConstructUI()
   {
      // A null list and an empty list are both reported as no selection.
      ArrayList selectedDataList = convertToDataArray(getRequest());
      if (selectedDataList == null || selectedDataList.isEmpty())
      {
         throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
      }
      else if (selectedDataList.size() > 1)
      {
         throw new JxException(CommonMessageCode.ERR_UI_GRID_SINGLESELECTION);
      }
   }


   /**
    * Only beans that implement the service definition bean interface are converted and sent as an
    * update, and anything else, null included, gives null. If the update fails, the error is
    * printed and the same bean is still returned, so the caller sees no failure.
    */
   @Override
   protected Object persistsData(Object bean)
   {
      if (bean != null && bean instanceof ServiceDefinitionBeanInterface)
      {
         ServiceDefinitionManager sdMgr = getServiceDefinitionManager();
         try
         {
            sdMgr.updateServiceDefinition(ServiceDefinitionUtils.transformBeanInterfaceToDO((ServiceDefinitionBeanInterface) bean));
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
         return bean;
      }
      return null;
   }


   @Override
   protected JxUIModel constructUIModel() throws JxException
   {
      JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());

      // The following statement is to automatically generate the json format for the form.
      panelUIModel.putBindingProperty(ServiceDefinitionBeanInterface.class);

      // Set the image.-- first item of the form panel.
      JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
      // Children appear in the order they are added, so the image comes first. Auto left and right
      // margins with block display center the 130 by 150 image in the panel.
      imageButton.setWidth(130);
      imageButton.setHeight(150);
      imageButton.setSrcPrefix(null);
      imageButton.putStringProperty("style",
                                    "margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
      panelUIModel.addChild(imageButton);

      // place the labels above the fields.
      panelUIModel.putStringProperty("labelAlign", "top");
      panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
      panelUIModel.putBooleanProperty("autoScroll", true);

      // Name
      JxTextAreaUIModel name = new JxTextAreaUIModel("Name", "Name");
      PrUISchemaUtils.addTextProperty(name); // set as read-only.

      // Turn off the auto spell check.
      name.putStringProperty("cls", "jx-textarea-RO jx-textarea-2rows-25char");
      name.putBooleanProperty("spellcheck", false);

      panelUIModel.addChild(name);

      // type
      JxTextFieldUIModel svcType = new JxTextFieldUIModel("Type", "Service type");
      PrUISchemaUtils.addTextProperty(svcType); // set as read-only.
      svcType.putNumberProperty("width", 230);
      panelUIModel.addChild(svcType);

      // state
      JxTextFieldUIModel sdState = new JxTextFieldUIModel("State", "State");
      PrUISchemaUtils.addTextProperty(sdState); // set as read-only.
      panelUIModel.addChild(sdState);

      // Created By (built but not added to the panel)
      JxTextFieldUIModel createdBy = new JxTextFieldUIModel("CreatedBy", "Created by");
      PrUISchemaUtils.addTextProperty(createdBy);

      // traffic type
      JxTextFieldUIModel trafficType = new JxTextFieldUIModel("TrafficType", "Traffic Type");
      PrUISchemaUtils.addTextProperty(trafficType);
      // With Traffic Type added here, the panel reads image, name, type, state, traffic type and
      // then description.
      panelUIModel.addChild(trafficType);

      // Description
      JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Description");
      // The description uses the text-area helper rather than addTextProperty, so read-only is set
      // explicitly further down.
      PrUISchemaUtils.addTextAreaProperty(comments);
      comments.putBooleanProperty("spellcheck", false);
      comments.putNumberProperty("height", 84);
      comments.putNumberProperty("width", 200);
      comments.putBooleanProperty("readOnly", true);
      panelUIModel.addChild(comments);

      // A width of 300 leaves room for the 20 pixel left padding plus the 230 wide type field.
      panelUIModel.putNumberProperty("width", 300);
      return panelUIModel;
   }


   @Override
   protected String getUIModelDefRootName()
   {
      return "ServiceDefinitionInventorySummary";
   }


   /**
    * Returns null when the lookup throws, when it finds nothing, or when it yields a subtype other
    * than the three handled. A lookup error is only printed.
    */
   @Override
   protected Object fetchObject(String moId)
   {
      ServiceDefinitionBeanInterface sdbean = null;
      ServiceDefinition sd = null;
      try
      {
         sd = getServiceDefinitionManager().findServiceDefinitionById(moId);
      }
      catch (Exception exp)
      {
         exp.printStackTrace();
      }

      if (sd != null)
      {
         // Class.cast selects the typed transformDOtoBean overload for each subtype, and the first
         // instanceof branch that matches wins.
         if (sd instanceof ELineLDPServiceDefinition)
         {
            sdbean = ServiceDefinitionUtils.transformDOtoBean(ELineLDPServiceDefinition.class.cast(sd));
            return sdbean;
         }
         else if (sd instanceof ELanVPLSServiceDefinition)
         {
            sdbean = ServiceDefinitionUtils.transformDOtoBean(ELanVPLSServiceDefinition.class.cast(sd));
            return sdbean;
         }
         else if (sd instanceof L3VPNServiceDefinition)
         {
            sdbean = ServiceDefinitionUtils.transformDOtoBean(L3VPNServiceDefinition.class.cast(sd));
            return sdbean;
         }
      }
      return null;
   }


   // get the Provisioning EJB session
   private ServiceDefinitionManager getServiceDefinitionManager()
   {
      // In fetchObject this call sits inside the try, so a failed lookup there gives null.
      return WebUtilities.getEJB(ServiceDefinitionManager.class);
   }
}
