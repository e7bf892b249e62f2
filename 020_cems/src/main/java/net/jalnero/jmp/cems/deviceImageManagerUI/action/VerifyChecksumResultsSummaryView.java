/*
 * Builds a read-only form that shows one checksum validation record: an image, the file name, the
 * device name and the checksum result. The panel is bound to DeviceImageValidationMO, and each
 * field's name matches a column path used in the results grid. fetchObject removes the first and
 * last characters of the incoming id, converts it and loads the record from the repository.
 * persistsData returns null, so the form saves nothing.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

/**
 * <code>VerifyChecksumResultsSummaryView</code> builds the form that shows
 * the selected checksum validation result.
 */
public class VerifyChecksumResultsSummaryView extends JxFormBuilderAction
{
    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
        panelUIModel.putBindingProperty(DeviceImageValidationMO.class);

        // Bound to the same "ImageName" field that the results grid carries as a column it never
        // displays.
        JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
        imageButton.setWidth(100);
        imageButton.setSrcPrefix(null);
        imageButton.putStringProperty("style", "margin-left:20px; margin-top:10px; margin-bottom:10px");
        panelUIModel.addChild(imageButton);
        
        panelUIModel.putStringProperty("labelAlign", "top");
        panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");

        // Each text field puts "cls" twice; the later call, "jx-textbox-transparent-normal", is
        // the last value written, so style changes belong on that line.
        JxTextFieldUIModel name = new JxTextFieldUIModel("ImageFileName", "File Name");
        name.putStringProperty("cls", "disabledWhite");
   	    name.putStringProperty("labelStyle", "font-weight:bold;");
   	    // readOnly keeps the field from being edited, which suits a form whose persistsData stores
   	    // nothing.
   	    name.putBooleanProperty("readOnly", true);
   	    name.putStringProperty("cls", "jx-textbox-transparent-normal");
        panelUIModel.addChild(name);

        JxTextFieldUIModel deviceName  =new JxTextFieldUIModel("DeviceName", "Device Name");
        deviceName.putStringProperty("cls", "disabledWhite");
        deviceName.putStringProperty("labelStyle", "font-weight:bold;");
        deviceName.putBooleanProperty("readOnly", true);
   	    deviceName.putStringProperty("cls", "jx-textbox-transparent-normal");
        panelUIModel.addChild(deviceName );

        JxTextFieldUIModel result =new JxTextFieldUIModel("Result",  "Checksum Result");
        result.putStringProperty("cls", "disabledWhite");
        result.putStringProperty("labelStyle", "font-weight:bold;");
        result.putBooleanProperty("readOnly", true);
   	    result.putStringProperty("cls", "jx-textbox-transparent-normal");
        panelUIModel.addChild(result );

        return panelUIModel;
    }

    protected String getUIModelDefRootName()
    {
        return "VerifyChecksumResultsSummaryView";
    }

    /**
     * Return detailed MO Object
     * 
     * @param id the String Object
     * @return the Object
     */
    protected Object fetchObject(String id)
    {
    	DeviceImageValidationMO validationMO = null;
        // strip the enclosing first and last characters of the id
        id = id.substring(1, id.length() - 1);
        try
        {
            DeviceImageRepository devImgrepository = (DeviceImageRepository)JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
            validationMO = devImgrepository.getValidationResultsByID(ACLUtilities.toId(id));
            // A fresh ApiContext is used only to enable client notification and is never passed to
            // the repository call.
            ApiContext actx = new ApiContext();
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), actx);

        }
        catch (Exception exp)
        {
            // Any failure is printed and swallowed; the method then returns null, or the record if
            // the failure came after it was loaded.
            exp.printStackTrace();
        }

        return validationMO;
    }

    protected Object persistsData(Object bean)
    {
       // Returns null without saving the bean, so nothing entered in this form is stored.
       return null;
    }

}
