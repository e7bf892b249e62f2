/*
 * Builds a modal dialog that shows one device image checksum verification result, and loads that
 * result for display. constructUIModel creates the outer border-layout window. Its center panel is
 * filled by constructParameterUIModel with an image, five read-only text fields and a Close button
 * bar. fetchObject loads the validation result by ID and rewrites its image name before it is
 * shown, and persistsData saves nothing.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

public class VerifyChecksumResultsDetailSummaryBuilder extends JxFormBuilderAction {

    @Override
    protected JxUIModel constructUIModel() {
        JxPanelUIModel outContainerUIModel = 
            new JxPanelUIModel(getUIModelDefRootName());
        outContainerUIModel.putStringProperty("layout", "border");
        outContainerUIModel.putProperty(JxUIModelProperty.createPluginsProperty(
            "JxObjLocator.getIdSetter()",false));
        outContainerUIModel.putBooleanProperty("dlgPopup", true);
        outContainerUIModel.putBooleanProperty("modal", true);
        outContainerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        outContainerUIModel.putNumberProperty("width", 550);
        outContainerUIModel.putNumberProperty("height", 475);
        outContainerUIModel.putStringProperty("windowTitle", "Device Image Details");
        outContainerUIModel.putBooleanProperty("header", false);      
        outContainerUIModel.putStringProperty("showByWindowSize", "true");     
        // The outer window is bound to DeviceImageMO, while the inner form sets its own binding to
        // DeviceImageValidationMO, the type that fetchObject returns.
        outContainerUIModel.putBindingProperty(DeviceImageMO.class);
        outContainerUIModel.putStringProperty("url", JxServlet.constructActionURL(getClass()));
        JxPanelUIModel paramPanelUIModel = new JxPanelUIModel("verifyChecksumViewParameter");
        paramPanelUIModel.putStringProperty("layout","form");
        paramPanelUIModel.getUIModelDef().setDecoration(true);
        paramPanelUIModel.putStringProperty("region", "center");
        outContainerUIModel.addChild(paramPanelUIModel);
        // This panel is filled after being attached to the outer window; the form panel and the
        // button bar go onto paramPanelUIModel, not onto the outer window.
        constructParameterUIModel(paramPanelUIModel);
        return outContainerUIModel;
    }

    @SuppressWarnings("unchecked")
	protected JxUIModel constructParameterUIModel(JxPanelUIModel containerUIModel) {

        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel("parameterDevImageFormPanel");
        panelUIModel.putStringProperty("align", "center");
        panelUIModel.getUIModelDef().setDecoration(true);

        containerUIModel.addChild(panelUIModel);
        panelUIModel.putBindingProperty(DeviceImageValidationMO.class);
        
        JxImageUIModel imageButton = 
            new JxImageUIModel("ImageName", "");
        imageButton.setWidth(90);
        imageButton.setSrcPrefix(null);        
        imageButton.putStringProperty("style","margin-left:20px; margin-top:10px; margin-bottom:10px");
        panelUIModel.addChild(imageButton);
        	          
        JxTextFieldUIModel name = 
            new JxTextFieldUIModel("ImageFileName", "File name");
        name.putStringProperty("cls", "disabledWhite");
        name.putStringProperty("align", "left");
        name.putStringProperty("labelAlign", "right");
        name.putStringProperty("labelStyle","font-weight:bold;");
        name.putBooleanProperty("readOnly", true);
        // Each field sets "cls" twice, and the transparent style is the value written last.
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putNumberProperty("width", 300);
        panelUIModel.addChild(name);
        
        JxTextFieldUIModel deviceName = 
            new JxTextFieldUIModel("DeviceName", "Device Name");
        deviceName.putStringProperty("cls", "disabledWhite");
        deviceName.putStringProperty("align", "left");
        deviceName.putStringProperty("labelAlign", "right");
        deviceName.putStringProperty("labelStyle","font-weight:bold;");
        deviceName.putBooleanProperty("readOnly", true);
        deviceName.putStringProperty("cls", "jx-textbox-transparent-normal");
        deviceName.putNumberProperty("width", 350);
        panelUIModel.addChild(deviceName);
        
        JxTextFieldUIModel result = 
            new JxTextFieldUIModel("Result", "Checksum Result");
        result.putStringProperty("cls", "disabledWhite");
        result.putStringProperty("align", "left");
        result.putStringProperty("labelAlign", "right");
        result.putStringProperty("labelStyle","font-weight:bold;");
        result.putBooleanProperty("readOnly", true);
        result.putStringProperty("cls", "jx-textbox-transparent-normal");
        result.putNumberProperty("width", 350);
        panelUIModel.addChild(result);
              
        JxTextFieldUIModel reason = 
            new JxTextFieldUIModel("Reason", "Remarks");
        reason.putStringProperty("cls", "disabledWhite");
        reason.putStringProperty("align", "left");
        reason.putStringProperty("labelAlign", "right");
        reason.putStringProperty("labelStyle","font-weight:bold;");
        reason.putBooleanProperty("readOnly", true);
        reason.putStringProperty("cls", "jx-textbox-transparent-normal");
        reason.putNumberProperty("width", 350);
        panelUIModel.addChild(reason);
        
        JxTextFieldUIModel verificationTime = 
            new JxTextFieldUIModel("UploadedTime", "Verification Time");
        verificationTime.putStringProperty("cls", "disabledWhite");
        verificationTime.putStringProperty("align", "left");
        verificationTime.putStringProperty("labelAlign", "right");
        verificationTime.putStringProperty("labelStyle","font-weight:bold;");
        verificationTime.putBooleanProperty("readOnly", true);
        verificationTime.putStringProperty("cls", "jx-textbox-transparent-normal");
        verificationTime.putNumberProperty("width", 350);      
        panelUIModel.addChild(verificationTime);
               
        JxButtonUIModel close = new JxButtonUIModel("dlgcancel", "Close", "");
        close.putStringProperty("cls", "jx-blue-btn");
        // Close is the only button; its bar is stored as a property of the container rather than
        // added as a child.
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{ close});
        containerUIModel.putProperty(bbar.createButtonBarProps());
        return panelUIModel;
    }
    
    /**
     * Looks up the named child of the definition node and returns that child's schema path.
     */
    protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    @Override
    protected String getUIModelDefRootName() {
        return "VerifyChecksumResultsDetailSummaryBuilder";
    }

    @Override
    protected Object fetchObject(String moId) {
        DeviceImageValidationMO object = null;
        moId = moId.substring(1, moId.length()-1);
        try {
            // Uses doLookup with a full path-style name, unlike the short names passed to lookup
            // in the page action.
            DeviceImageRepository devImgrepository = 
                (DeviceImageRepository)JxServiceLocator.
                    doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
            object = devImgrepository.getValidationResultsByID(ACLUtilities.toId(moId));
            // This context is created only to enable client notification for the returned object
            // category.
            ApiContext actx = new ApiContext();
            JxUIModelDefBuilderAction.
                enableClientNotificationForReturnedObjectCategory(getUIModelDef(), actx);  
            String imageName = object.getImageName();
            object.getImageWidth();
            object.getImageHeight();
            // The bound ImageName receives the string built from the name and the fixed values 70,
            // 100, 70 and 100, not the bare name.
            String imageSchemaPath = 
                JxImageUIModel.addWidthHeightByImgSize(imageName, 70, 100, 70, 100).toString();
            object.setImageName(imageSchemaPath);
        } catch(Exception exp) {
            exp.printStackTrace();
        }
        return object;
    }
    
        @Override
        protected Object persistsData(Object bean) {
            return null;
        }
}
