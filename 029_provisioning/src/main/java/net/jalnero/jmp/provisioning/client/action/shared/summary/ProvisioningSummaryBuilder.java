/*
 * Builds a read-only summary form for exactly one selected grid row. Its configuration branch is
 * "Inventory." followed by the simple name of the runtime class, so each subclass reads its own
 * settings without overriding anything. constructUIModel adds a centered image, then one component
 * for each TextFields entry that is not excluded with OnSummary, then one button for each
 * configured Button, and finally attaches the load URL. fetchObject gets the object through
 * reflection on IServiceAccessProxy and reports every failure as an unchecked exception.
 */
package net.jalnero.jmp.provisioning.client.action.shared.summary;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.shared.JxComponentFactory;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

import org.apache.commons.configuration.HierarchicalConfiguration;

public class ProvisioningSummaryBuilder extends JxFormBuilderAction {

   private static final String PROPNAME = "Name";

   protected String getPropertyPath()  {
       // getClass uses the runtime type. A subclass FooSummary reads "Inventory.FooSummary", while
       // a direct instance reads "Inventory.ProvisioningSummaryBuilder".
       return "Inventory." + this.getClass().getSimpleName();
   }

   /**
    * This function reported whether a selected List of Object can be applied to construct UI
    *
    * Only a preselected list with one and only one element selected is accepted.
    */
   protected void checkCanConstructUI() {
       // A null or empty selection raises the no-selection error, and more than one row raises the
       // single-selection error.
       @SuppressWarnings("rawtypes")
       ArrayList selectedDataList = convertToDataArray(getRequest());
       if ((selectedDataList == null || selectedDataList.isEmpty())) {
           throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
       } else if (selectedDataList.size() > 1) {
           throw new JxException(CommonMessageCode.ERR_UI_GRID_SINGLESELECTION);
       }
   }

   @Override
   protected JxUIModel constructUIModel() {


        // The root name comes from the ModelName key of this class's branch.
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
        try {
            // A class that cannot be loaded is only printed, and the panel is built with no
            // binding property.
            panelUIModel.putBindingProperty(Class.forName(ServiceUIConfiguration.getInstance().getProperty( getPropertyPath() + ".BindingClass")));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // image on top of the summary view
        JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
        // The 70 by 100 image is centered horizontally by the auto left and right margins in its
        // style.
        imageButton.setWidth(70);
        imageButton.setHeight(100);
        imageButton.setSrcPrefix(null);
        imageButton.putStringProperty("style", "margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
        panelUIModel.addChild(imageButton);

        // Add some design parameters.
        panelUIModel.putStringProperty("labelAlign", "top");
        // With labels above their fields and 20 pixels of left padding, each field's label lines
        // up with its field.
        panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
        panelUIModel.addChild(imageButton);
        panelUIModel.putBooleanProperty("autoScroll", true);

        HierarchicalConfiguration hcfg = ServiceUIConfiguration.getInstance().getConfiguration().configurationAt(
                   getPropertyPath() + ".Properties");

        List fields = hcfg.configurationsAt("TextFields");
        for (Object field : fields) {
                    HierarchicalConfiguration sub = (HierarchicalConfiguration) field;
                    // A field is shown when OnSummary is missing or exactly "true". The comparison
                    // is case-sensitive, so "True" hides the field just as "false" does.
                    if(sub.getString("OnSummary", "true").equals("true")) {
                        String type = sub.getString("Type", "Default");
                        JxUIModel name = JxComponentFactory.getUIModelComponent(sub.getString("Model"), sub.getString("Label"), type);

                        // Text areas get a fixed height of 250 here and ignore the Height and
                        // FieldClass keys.
                        if(type.equals("TextArea")) {
                            name.putStringProperty("fieldClass", "jx-textbox-transparent-normal");
                            name.putNumberProperty("height", 250);
                            name.putBooleanProperty("spellcheck", false);
                        }
                        name.putBooleanProperty("readOnly", true);
                        // Every shown field spans two columns and is 160 pixels wide.
                        name.putNumberProperty("colspan", 2);
                        name.putNumberProperty("width", 160);
                        name.putStringProperty("cls", "jx-textbox-transparent-normal");
                        name.putStringProperty("labelStyle", "font-weight:bold");
                        panelUIModel.addChild(name);
                    }
                }

        // Each Button entry becomes a button with its own EventId and Label, each marked with the
        // same afterSuccess handler name.
        List buttons = hcfg.configurationsAt("Button");
        Collection<JxButtonUIModel> bbars = new ArrayList<JxButtonUIModel>();
        for(Object field : buttons) {
            HierarchicalConfiguration sub = (HierarchicalConfiguration) field;
            JxButtonUIModel button = new JxButtonUIModel(sub.getString("EventId"), sub.getString("Label"), "");
            button.putStringProperty("afterSuccess", "afterSuccess");
            bbars.add(button);
        }

        // The button bar is added only when at least one Button is configured, so a configuration
        // with no buttons shows no bar.
        if(bbars.size() > 0) {
            JxButtonBarUIModel bbar = new JxButtonBarUIModel(bbars.toArray(new JxButtonUIModel[bbars.size()]));
             panelUIModel.putProperty(bbar.createButtonBarProps());
        }

        panelUIModel.putStringProperty("labelAlign", "top");
        panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
        panelUIModel.putBooleanProperty("autoScroll", true);

        addLoadUrl(panelUIModel);
        return panelUIModel;
   }

   @Override
   protected String getUIModelDefRootName() {
      return ServiceUIConfiguration.getInstance().getProperty(getPropertyPath() + ".ModelName");
  }

   protected String getLoadDataUrl() {

       // The source must be a String, otherwise a ClassCastException is thrown. A source "abc"
       // gives the action URL followed by "&eventId=load&properties=abc".
       String data = (String) getRequest().getEvent().getSource();
       return new StringBuilder().append(JxServlet.constructActionURL(this.getClass())).append(
              "&").append("eventId").append("=").append("load").append("&").append("properties").append(
                     "=").append(data).toString();
   }

   protected Object fetchObject(String moId)  {

       // This variable holds the configuration key; the proxy method's name is the value stored
       // under it.
       String methodName = getPropertyPath() + ".AccessMethod";
       try {
           // strip the enclosing characters around the id
           String str = moId.substring(1,moId.length() -1);

           // The configured name must match a public IServiceAccessProxy method that takes one
           // String. An id such as "{7}" reaches it as "7", and an id shorter than two characters
           // throws StringIndexOutOfBoundsException first.
           Method method = IServiceAccessProxy.class.getMethod(ServiceUIConfiguration.getInstance().getProperty(methodName), String.class);
           return method.invoke(ServiceAccessProxyImpl.createServiceProxy(), str);

       } catch (NoSuchMethodException e) {
           e.printStackTrace();
           // A missing or inaccessible method ends in a RuntimeException, so this method never
           // returns null after a failure.
           throw new RuntimeException(e);
       } catch (IllegalAccessException e) {
           e.printStackTrace();
           throw new RuntimeException(e);
       } catch (InvocationTargetException e) {
           // A checked cause is wrapped in a new RuntimeException, so every failure path ends in
           // an unchecked exception.
           e.printStackTrace();
           // A runtime failure of the call, such as a JxException, goes to the user as it is.
           throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
       }
    }

   @Override
   protected Object persistsData(Object bean) {
       // Nothing is saved; this always returns null.
       return null;
   }


}
