/*
 * Builds a read-only dialog that shows the name, device family and description of a single
 * selected template. fetchTemplateObject takes the first token of the bracketed, comma-separated
 * event source, removes its outer characters and loads the template by id through
 * getTemplateManager. loadData delegates to loadFormData, which binds that template into a store
 * and serializes it as JSON. getLoadDataUrl builds a load URL that passes the raw selection along
 * as the properties parameter. saveData does nothing.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.Collections;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.TemplateManagerUIConstants;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

/**
 * Build the read-only summary dialog for a selected template
 *
 */
public class TemplateDetailSummaryBuilder extends JxUIModelDefBuilderAction
{

    /**
     * Nests three levels: a border-layout outer panel bound to CDCMTemplateMO, a center-region
     * parameter panel inside it, and within that the field form and the button panel.
     */
    protected JxUIModel constructUIModel()
    {
        JxPanelUIModel outContainerUIModel = new JxPanelUIModel(getUIModelDefRootName());
        outContainerUIModel.putStringProperty("layout", "border");
        outContainerUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        outContainerUIModel.putBooleanProperty("dlgPopup", true);
        outContainerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        outContainerUIModel.putNumberProperty("width", 500);
        outContainerUIModel.putNumberProperty("height", 400);
        outContainerUIModel.putStringProperty("windowTitle", "Campus Design Summary");
        outContainerUIModel.putBooleanProperty("header", false);
        outContainerUIModel.putStringProperty("showByWindowSize", "true");
        // The binding class matches the object that fetchTemplateObject returns and that
        // loadFormData binds into the store.
        outContainerUIModel.putBindingProperty(CDCMTemplateMO.class);
        // The url points back at this same action class.
        outContainerUIModel.putStringProperty("url", JxServlet.constructActionURL(this.getClass()));
        
        JxPanelUIModel paramPanelUIModel = new JxPanelUIModel("TemplateViewParameter");
        paramPanelUIModel.putStringProperty("layout", "form");
        paramPanelUIModel.getUIModelDef().setDecoration(true);
        paramPanelUIModel.putStringProperty("region", "center");
        outContainerUIModel.addChild(paramPanelUIModel);

        // The parameter panel is already attached to the outer container when its form is added,
        // so the form ends up in the center region.
        constructParameterUIModel(paramPanelUIModel);


        JxButtonUIModel close = new JxButtonUIModel("dlgcancel", "OK", "");
        close.putStringProperty("cls", "jx-blue-btn");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
                {
                        close
                });
        JxPanelUIModel buttonPanel = new JxPanelUIModel("ButtonPanel");
        buttonPanel.putNumberProperty("heigh", 40);
        buttonPanel.putStringProperty("buttonAlign", "center");
        paramPanelUIModel.addChild(buttonPanel);
        // The single OK button reuses the dlgcancel id, the same id the delete dialog gives its
        // Cancel button.
        buttonPanel.putProperty(bbar.createButtonBarProps());

        return outContainerUIModel;
    }

    /**
     * Adds three read-only text fields with the transparent textbox class, keyed by the NAME, TYPE
     * and DESCRIPTION constants. Only the name field is marked as not allowing blanks.
     */
    protected void constructParameterUIModel(JxPanelUIModel containerUIModel)
    {
        JxFormPanelUIModel paramPanelUIModel = new JxFormPanelUIModel("parameterFormPanel");
        paramPanelUIModel.getUIModelDef().setDecoration(true);
        containerUIModel.addChild(paramPanelUIModel);
        paramPanelUIModel.putNumberProperty("height", 200);
        JxTextFieldUIModel templateName = new JxTextFieldUIModel(
                TemplateManagerUIConstants.NAME, "Campus design name");
        templateName.putBooleanProperty("readOnly", true);
        templateName.putNumberProperty("width", 300);
        templateName.putNumberProperty("labelWidth", 50);
        paramPanelUIModel.addChild(templateName);
        templateName.putBooleanProperty("allowBlank", false);
        templateName.putStringProperty("cls", "jx-textbox-transparent");

        JxTextFieldUIModel templateType = new JxTextFieldUIModel(
                TemplateManagerUIConstants.TYPE, "Device family");
        paramPanelUIModel.addChild(templateType);
        templateType.putBooleanProperty("readOnly", true);
        templateType.putStringProperty("cls", "jx-textbox-transparent");

        JxTextFieldUIModel templateDescription = new JxTextFieldUIModel(
                TemplateManagerUIConstants.DESCRIPTION, "Description");
        paramPanelUIModel.addChild(templateDescription);
        templateDescription.putBooleanProperty("readOnly", true);
        templateDescription.putNumberProperty("width", 300);
        templateDescription.putStringProperty("cls", "jx-textbox-transparent");

    }

    public String loadData()
    {
        String jsonData = "";
        // The form data load is the whole of this load; no other data is gathered.
        jsonData = loadFormData();
        return jsonData;
    }

    protected String loadFormData()
    {
        String jsonData = "";
        try {
            ApiContext actx = new ApiContext();
            // A fresh ApiContext is passed so that client notification is enabled for this
            // dialog's model definition before the template is fetched.
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(this.getUIModelDef(), actx);
            CDCMTemplateMO bean = fetchTemplateObject();
            JxUIModelDef uiModelDef = this.getUIModelDef();
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
            return jsonData;
        }
        catch (Exception e) {
            System.out.println("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
    }

    protected CDCMTemplateMO fetchTemplateObject()
    {

        CDCMTemplateMO templateManager = null;
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        // Only the first selected template is shown. A null or empty source gives an empty list,
        // and get(0) then throws IndexOutOfBoundsException.
        Object object = selectedDataList.get(0);
        String moId = String.valueOf(object);
        // For example, the token "\"12\"" becomes "12" before ACLUtilities.toId.
        moId = moId.substring(1, moId.length() - 1);
        CDCMTemplateMO templateBean = null;
        try {
            // Only TemplateNotFoundException is caught here; in that case the method returns null.
            templateBean = getTemplateManager().getTemplateById(ACLUtilities.toId(moId));
            // The stored image name is replaced on the returned object by this fixed string before
            // binding.
            templateBean.setImageName("&moid=net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate:98310&ts=1249591461777&default=/images/Generic_Device_Template.png");
        }
        catch (TemplateNotFoundException e) {
            e.printStackTrace();
        }
        return templateBean;
    }

    private CDCMTemplateManagerInterface getTemplateManager()
    {
        CDCMTemplateManagerInterface mgr = null;
        try {
            mgr = (CDCMTemplateManagerInterface) JxServiceLocator.
                    lookup("CDCMTemplateManagerEJB");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return mgr;
    }

    /**
     * Same parsing as the delete dialog: drop the first and last characters, split on commas, and
     * return an empty list for null or for input of two characters or fewer.
     */
    protected ArrayList convertToDataArray(String data)
    {
        ArrayList dataArray = new ArrayList();
        if (data != null && data.length() > 2) {
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }


    protected String getUIModelDefRootName()
    {
        return "TemplateDetailSummary";
    }

    /**
     * For example, a source of "[\"12\"]" produces the action URL followed by
     * "&eventId=load&properties=[\"12\"]". The source is appended exactly as received.
     */
    protected String getLoadDataUrl()
    {
        String data = (String) getRequest().getEvent().getSource();
        return new StringBuilder().append(JxServlet.constructActionURL(this.getClass())).append("&").append("eventId")
                .append("=").append("load").append("&").append("properties").append("=").append(data).toString();
    }


    /**
     * The dialog offers no editing, so incoming data is ignored.
     */
    public void saveData(String dataString)
    {
        /**
         * do nothing
         */
    }
}
