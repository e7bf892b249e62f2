/*
 * Builds a read-only, modal "Details" dialog for exactly one selected grid row, with every setting
 * read from the "Inventory.<label>" branch of ServiceUIConfiguration. A subclass supplies only
 * getLabelName, and that label forms each configuration key used here: BindingClass,
 * DetailedModelName, Properties and AccessMethod. constructUIModel builds the dialog in three
 * parts: an image panel on the west, a center panel with one read-only component per configured
 * TextFields entry, and an OK button bar. getLoadDataUrl builds the load request from the event
 * source. fetchObject calls the configured IServiceAccessProxy method by reflection to get the
 * object to show.
 */
package net.jalnero.jmp.provisioning.client.action.shared.detail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.shared.JxComponentFactory;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

import org.apache.commons.configuration.HierarchicalConfiguration;

/**
 * Every configuration lookup in this class depends on getLabelName, so a subclass whose label has
 * no matching Inventory entry fails when the dialog is built.
 */
public abstract class ProvisioningEditBuilder extends JxFormBuilderAction {


    /**
     * Selects the configuration branch. For example, a label Port makes the binding class come
     * from "Inventory.Port.BindingClass".
     */
    public abstract String getLabelName();

    /**
     * This function reported whether a selected List of Object can be applied to view or edit
     *
     * Only a preselected list with one and only one element selected is accepted.
     */
    protected void checkCanConstructUI() {
        // A null list and an empty list both raise the no-selection error, and any size above one
        // raises the single-selection error. Two selected rows give a size of 2, which leads to
        // ERR_UI_GRID_SINGLESELECTION.
        @SuppressWarnings("rawtypes")
        ArrayList selectedDataList = convertToDataArray(getRequest());
        if ((selectedDataList == null || selectedDataList.isEmpty())) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        } else if (selectedDataList.size() > 1) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_SINGLESELECTION);
        }
    }


    private void setLayout(JxFormPanelUIModel containerUIModel) {
        JxTableFormLayout layout = new JxTableFormLayout(containerUIModel);
        ArrayList<String> colWidths = new ArrayList<String>();
        colWidths.add("0.33");
        colWidths.add("0.33");
        colWidths.add("0.33");
        layout.setColumnNWidth(containerUIModel, 3, colWidths);
    }

    @Override
    protected JxUIModel constructUIModel() {
        // The root name comes from the DetailedModelName key, which is separate from the ModelName
        // key the landing page reads.
        JxPanelUIModel outPanelUIModel = new JxPanelUIModel(getUIModelDefRootName(), "Detailed View");

         // A border layout is set so that the "region" values given to the children later ("west"
         // and "center") decide where the image and the parameters appear.
         outPanelUIModel.putStringProperty("layout", "border");
         outPanelUIModel.putBooleanProperty("autoScroll", false);

         // If the configured class cannot be loaded, the stack trace is printed and the panel is
         // built with no binding property.
         try {
                 outPanelUIModel.putBindingProperty(Class.forName(ServiceUIConfiguration.getInstance().getProperty("Inventory." + getLabelName() + ".BindingClass")));
             } catch (ClassNotFoundException e) {
                 e.printStackTrace();
             }

             // set dialogue properties
             outPanelUIModel.putBooleanProperty("dlgPopup", true);
             // The dialog has a fixed size of 550 by 400.
             outPanelUIModel.putNumberProperty("width", 550);
             outPanelUIModel.putNumberProperty("height", 400);
             outPanelUIModel.putStringProperty("windowTitle", "Details");
             outPanelUIModel.putBooleanProperty("header", false);
             outPanelUIModel.putStringProperty("showByWindowSize", "true");
             outPanelUIModel.putBooleanProperty("modal", true);

             // image panel
            JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
            // The 80-pixel image plus its 20-pixel left margin takes 100 pixels, which fits inside
            // the 128-pixel west panel.
            imageButton.setWidth(80);
            imageButton.setHeight(96);
            imageButton.putStringProperty("style", "margin-left:20px");
            imageButton.setSrcPrefix(null);

            JxFormPanelUIModel imageUIModel = new JxFormPanelUIModel("imagePanel");
            imageUIModel.putStringProperty("region", "west");
            imageUIModel.putNumberProperty("width", 128);
            imageUIModel.getUIModelDef().setDecoration(true);
            imageUIModel.addChild(imageButton);

            outPanelUIModel.addChild(imageUIModel);

            // param panel
            JxFormPanelUIModel paramPanelUIModel = new JxFormPanelUIModel("paramPanel");
            paramPanelUIModel.putStringProperty("region", "center");
            paramPanelUIModel.getUIModelDef().setDecoration(true);
            outPanelUIModel.addChild(paramPanelUIModel);


            // add the configured fields to the param panel
            HierarchicalConfiguration hcfg = ServiceUIConfiguration.getInstance().getConfiguration().configurationAt("Inventory." + getLabelName() + ".Properties");

            // configurationAt needs exactly one Properties node under the label. Each TextFields
            // child then becomes one component, in configuration order, and with none the center
            // panel stays empty.
            List fields = hcfg.configurationsAt("TextFields");

                for (Object field : fields) {
                    HierarchicalConfiguration sub = (HierarchicalConfiguration) field;
                    // A missing Type becomes "Default", so such fields never get the TextArea
                    // handling below.
                    String type = sub.getString("Type", "Default");
                    JxUIModel name = JxComponentFactory.getUIModelComponent(sub.getString("Model"),
                                              sub.getString("Label"),type);

                   // Every field is read-only, because this dialog only shows data.
                   name.putBooleanProperty("readOnly", true);
                   name.putStringProperty("cls", "jx-textbox-transparent-normal");
                   name.putStringProperty("labelStyle", "font-weight:bold;width:120px");

                   // The check is case-sensitive, so a Type of "textarea" does not get the
                   // text-area settings.
                   if(type.equals("TextArea")) {
                       name.putBooleanProperty("spellcheck", false);
                       // The value "autoHeight" turns on automatic height, and any other value
                       // must parse as an integer or a NumberFormatException is thrown. For
                       // example, "200" gives a height of 200, and a missing Height gives 140.
                       String height = sub.getString("Height");
                       if(height != null) {
                           if(height.equals("autoHeight"))
                              name.putBooleanProperty("autoHeight", true);
                           else
                              name.putNumberProperty("height", Integer.parseInt(height));
                       }
                       else {
                           name.putNumberProperty("height", 140);
                       }

                       // The fixed width of 250 applies only to text areas; other field types keep
                       // whatever width the factory gives them.
                       name.putNumberProperty("width", 250);

                       // When FieldClass is not configured, it falls back to the same style class
                       // that is set as cls above.
                       String fieldClass = sub.getString("FieldClass");
                       if(fieldClass != null) {
                           name.putStringProperty("fieldClass", fieldClass);
                       }
                       else
                           name.putStringProperty("fieldClass", "jx-textbox-transparent-normal");
                   }
                   paramPanelUIModel.addChild(name);
                }

           // The only button is labelled OK but carries the dlgcancel event, so the dialog has no
           // save action, in line with persistsData.
           JxButtonUIModel reset = new JxButtonUIModel("dlgcancel","OK","");
           JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{reset});

           reset.putStringProperty("cls", "jx-blue-btn");
           // The button bar is not added as a child. Its properties are merged into the outer
           // panel.
           outPanelUIModel.putProperty(bbar.createButtonBarProps());
           return outPanelUIModel;
    }

    @Override
    protected String getUIModelDefRootName() {
        return ServiceUIConfiguration.getInstance().getProperty("Inventory." + getLabelName() + ".DetailedModelName");
   }

    protected String getLoadDataUrl() {

        // The event source is cast to String, so a source of any other type throws
        // ClassCastException. A source "abc" gives the action URL followed by
        // "&eventId=load&properties=abc".
        String data = (String) getRequest().getEvent().getSource();
        return new StringBuilder().append(JxServlet.constructActionURL(this.getClass())).append(
               "&").append("eventId").append("=").append("load").append("&").append("properties").append(
                      "=").append(data).toString();
    }

    protected Object fetchObject(String moId)  {

        // This variable holds the configuration key, not the method name. The method name is the
        // value stored under that key.
        String methodName = "Inventory." + getLabelName() + ".AccessMethod";
        try {
            // strip the enclosing characters around the id
            String str = moId.substring(1,moId.length() -1);

            // The configured name must match a public IServiceAccessProxy method that takes a
            // single String.
            Method method = IServiceAccessProxy.class.getMethod(ServiceUIConfiguration.getInstance().getProperty(methodName), String.class);
            return method.invoke(ServiceAccessProxyImpl.createServiceProxy(), str);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Every reflective failure, including an exception thrown by the service method itself
        // (which arrives wrapped in InvocationTargetException), is printed, and the method returns
        // null.
        return null;
     }

    @Override
    protected Object persistsData(Object bean) {
        // Nothing is saved; this always returns null.
        return null;
    }

}
