/*
 * Defines and fills a read-only summary form for one template. constructUIModel lays out a panel
 * bound to CDCMTemplateMO, with a centred image followed by name, creator and description fields,
 * all read-only. fetchObject loads the template the form shows and sets its image name.
 * persistsData stores nothing. The image field is keyed by IMAGE_NAME, which matches the image
 * name that fetchObject sets on the loaded template.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.TemplateManagerUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.ImageMapping;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

public class TemplateSummaryBuilder extends JxFormBuilderAction
{

    @Override
    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(
                getUIModelDefRootName());
        panelUIModel.putBindingProperty(CDCMTemplateMO.class);

        JxImageUIModel imageButton = new JxImageUIModel(
                TemplateManagerUIConstants.IMAGE_NAME, "");
        // The image is a fixed 130 by 150 box, and the auto left and right margins with display
        // block centre it in the panel.
        imageButton.setWidth(130);
        imageButton.setHeight(150);
        imageButton.setSrcPrefix(null);
        imageButton
                .putStringProperty(
                        "style",
                        "margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
        panelUIModel.addChild(imageButton);
        // Labels sit above the fields, and the whole panel body is indented 20 pixels from the
        // left.
        panelUIModel.putStringProperty("labelAlign", "top");
        panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");

        // The name field is a text area held through the text-field type, and it is sized 200 by
        // 35.
        JxTextFieldUIModel templateName = new JxTextAreaUIModel(
                TemplateManagerUIConstants.NAME, "Device profile name");
        templateName.putStringProperty("cls", "disabledWhite");
        templateName.putBooleanProperty("readOnly", true);
        templateName.putStringProperty("labelStyle", "font-weight:bold;");
        // This second cls value is put under the same key as the one set above.
        templateName.putStringProperty("cls", "jx-textbox-transparent");
        templateName.putNumberProperty("width", 200);
        templateName.putNumberProperty("height", 35);

        panelUIModel.addChild(templateName);

        // Unlike the name and description, the creator field is a single-line text field with no
        // fixed size.
        JxTextFieldUIModel templateCreatedBy = new JxTextFieldUIModel(
                TemplateManagerUIConstants.CREATEDBY, "Created by");
        templateCreatedBy.putStringProperty("cls", "disabledWhite");
        templateCreatedBy.putBooleanProperty("readOnly", true);
        templateCreatedBy.putStringProperty("labelStyle", "font-weight:bold;");
        templateCreatedBy
                .putStringProperty("cls", "jx-textbox-transparent-normal");

        panelUIModel.addChild(templateCreatedBy);

        // The description repeats the name field's settings but is 200 pixels high.
        JxTextFieldUIModel Description = new JxTextAreaUIModel(
                TemplateManagerUIConstants.DESCRIPTION, "Description");
        Description.putStringProperty("cls", "disabledWhite");
        Description.putBooleanProperty("readOnly", true);
        Description.putStringProperty("labelStyle", "font-weight:bold;");
        Description.putStringProperty("cls", "jx-textbox-transparent");
        Description.putNumberProperty("width", 200);
        Description.putNumberProperty("height", 200);
        panelUIModel.addChild(Description);

        return panelUIModel;
    }

    @Override
    protected String getUIModelDefRootName()
    {
        return "TemplateSummaryView";
    }

    /**
     * The id loses its first and last characters before ACLUtilities.toId converts it, so an id of
     * length 2 becomes empty and a shorter one throws before the try. Any failure inside the try
     * is printed and leaves null as the result, including a null manager from the lookup or a null
     * template.
     */
    @Override
    protected Object fetchObject(String id)
    {
        CDCMTemplateMO object = null;

        id = id.substring(1, id.length() - 1);
        ImageMapping iMap = new ImageMapping();
        try
        {
            ApiContext actx = new ApiContext();

            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(),
                    actx);

            object = getTemplateManager().getTemplateById(
                    ACLUtilities.toId(id));
            // The image name is a fixed prefix joined with the ImageMapping entry for the
            // "generic" type and the template's creator, the same way the landing-page loader
            // builds it.
            object
                    .setImageName("cdcm_cdcmTemplateManagerWeb_deviceProfiles_"
                            + iMap.getImage("generic", object.getCreatedBy()));
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }

        return object;

    }

    /**
     * Saving is a no-op that returns null, as suits a form whose fields are all read-only.
     */
    @Override
    protected Object persistsData(Object bean)
    {
        return null;
    }

    /**
     * A lookup failure is printed and gives null. fetchObject then meets that null as an exception
     * inside its try.
     */
    private CDCMTemplateManagerInterface getTemplateManager()
    {
        CDCMTemplateManagerInterface mgr = null;
        try
        {
            mgr = (CDCMTemplateManagerInterface) JxServiceLocator
                    .lookup("CDCMTemplateManagerEJB");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return mgr;
    }

}
