/*
 * Shows a pre-staged device in PEBuilder's dialog frame. It swaps in PreStageDeviceDetailBuilder
 * for both the center form and the data loading, and changes the window title and root name. The
 * loaded bean is wrapped in the same PEBuilderSupportBean that the outer panel binds to.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean;

/**
 * Outer dialog panel showing the details of a pre-staged device.
 */
public class PreStageDeviceBuilder extends PEBuilder {

    @Override
    protected void addParamPanel(JxPanelUIModel outPanelUIModel) {
        // Uses the pre-staged detail form in the center instead of PEDetailsBuilder's.
        JxUIModel paramPanelUIModel = new PreStageDeviceDetailBuilder().constructUIModel();
        paramPanelUIModel.putStringProperty("region", "center");
        paramPanelUIModel.getUIModelDef().setDecoration(true);
        outPanelUIModel.addChild(paramPanelUIModel);
    }

    protected Object fetchObject(String event_parameters) {
        // Errors while loading are raised as JxException by PreStageDeviceDetailBuilder and are
        // not caught here.
        PEDeviceBean dbean = (PEDeviceBean)new PreStageDeviceDetailBuilder().fetchObject(event_parameters);
        PEBuilderSupportBean bean = new PEBuilderSupportBean();
        // Stored through the View_PEDeviceDetails setter; because the wrapper keeps one shared
        // field, getView_PreStageDeviceDetail returns the same bean.
        bean.setView_PEDeviceDetails(dbean);

        String imageName = dbean.getImageName();
        int imageWidth = dbean.getImageWidth();
        int imageHeight = dbean.getImageHeight();
        // Sizes the image path with the same fixed values and device image size as PEBuilder does.
        String imageSchemaPath = JxImageUIModel.addWidthHeightByImgSize(imageName, 100, 130, imageWidth, imageHeight).toString();
        bean.setImageName(imageSchemaPath);

        return bean;
    }

    @Override
    protected void setWindowTitle(JxPanelUIModel outPanelUIModel) {
        outPanelUIModel.putStringProperty("windowTitle", "Device Role Details");
    }

    @Override
    protected String getUIModelDefRootName() {
        // Root name for this dialog's outer model definition, separate from PEBuilder's.
        return "View_PreStageDeviceDetailOuterPanel";
    }
}
