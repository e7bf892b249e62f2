/*
 * Builds a modal popup that shows one PE device: a border-layout outer panel with the device image
 * on the west, a details form in the center and an OK button bar at the south. The center form
 * comes from PEDetailsBuilder. fetchObject reuses that builder's fetchObject to load the device,
 * then wraps the device bean and a sized image path in a PEBuilderSupportBean, the type the outer
 * panel binds to. PreStageDeviceBuilder overrides setWindowTitle, addParamPanel, fetchObject and
 * getUIModelDefRootName to show a pre-staged device in the same frame.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean;

/**
 * Outer dialog panel showing the details of a PE device.
 */
public class PEBuilder extends JxFormBuilderAction {

    /**
     * HTTP session cache storage key.
     */
    public static final String INSTANCE_ID = "instance_id";

    /**
     * Remove the instance objects from JxWebCache.
     */
    private static void cleanObjCache() {
        // Removes the entry under INSTANCE_ID; PEDetailsBuilder stores the parsed device id under
        // the same "instance_id" key.
        net.jalnero.common.client.server.JxAbstractServlet.getCurrentJxWebCache().removeAttribute(INSTANCE_ID);
    }

    /**
     * Helper function; Define css properties for the fields
     */
    private static void addTransparentClsProperty(JxUIModel uiModel) {
        // Gives a field a transparent text-box look with a bold, 140-pixel-wide label.
        uiModel.putStringProperty("cls", "jx-textbox-transparent-normal");
        uiModel.putStringProperty("labelStyle", "font-weight:bold;width:140px");
    }

    /**
     * Helper Function; currently adds nothing.
     */
    private static void addLabelWidthProperty(JxUIModel uiModel) {
    }

    /**
     * Helper Function
     */
    private static void addCssProperties(JxUIModel uiModel) {
        addTransparentClsProperty(uiModel);
        addLabelWidthProperty(uiModel);
    }


    protected String getLoadDataUrl() {
        String data = (String) getRequest().getEvent().getSource();
        // Appends eventId=load and the request event's source, as the properties value, to this
        // class's action URL; because getClass() is used, a subclass gets a URL that points at
        // itself.
        return JxServlet.constructActionURL(this.getClass()) + "&" + "eventId" + "=load" + "&" + "properties" + "=" + data;
    }


    @Override
    protected JxUIModel constructUIModel() {
        JxPanelUIModel outPanelUIModel = new JxPanelUIModel(getUIModelDefRootName(), "Detailed View");
        // Binds the outer panel to PEBuilderSupportBean, which is the type that fetchObject
        // returns.
        outPanelUIModel.putBindingProperty(PEBuilderSupportBean.class);
        outPanelUIModel.putStringProperty("layout", "border");
        outPanelUIModel.putBooleanProperty("autoScroll", false);
        // Makes the panel a 650 by 600 modal popup without a header; setWindowTitle is an
        // overridable hook, so subclasses can change the title.
        outPanelUIModel.putBooleanProperty("dlgPopup", true);
        outPanelUIModel.putNumberProperty("width", 650);
        outPanelUIModel.putNumberProperty("height", 600);
        setWindowTitle(outPanelUIModel);
        outPanelUIModel.putBooleanProperty("header", false);
        outPanelUIModel.putStringProperty("showByWindowSize", "true");
        outPanelUIModel.putBooleanProperty("modal", true);

        // The image model is named ImageName, which matches the ImageName property that
        // fetchObject fills with the sized image path.
        JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
        imageButton.setWidth(80);
        imageButton.setHeight(56);
        imageButton.putStringProperty("style", "margin-left:10px; margin-buttom:20px");
        imageButton.setSrcPrefix(null);
        imageButton.putStringProperty("region", "north");

        JxLabelUIModel emptyLabel = new JxLabelUIModel("EmptyLabel", "");
        emptyLabel.putStringProperty("region", "center");

        // West column, 128 pixels wide: the image sits at its north and an empty label fills the
        // center below it.
        JxPanelUIModel imagePanelUIModel = new JxPanelUIModel("ImagePanel", "");
        imagePanelUIModel.putNumberProperty("width", 128);
        imagePanelUIModel.putStringProperty("layout", "border");
        imagePanelUIModel.getUIModelDef().setDecoration(true);
        imagePanelUIModel.putStringProperty("region", "west");
        imagePanelUIModel.addChild(emptyLabel);
        imagePanelUIModel.addChild(imageButton);
        outPanelUIModel.addChild(imagePanelUIModel);

        // Center region: the details form, supplied through the overridable addParamPanel.
        addParamPanel(outPanelUIModel);

        //create button
        JxButtonUIModel close = new JxButtonUIModel("dlgcancel", "OK", "");
        close.putStringProperty("cls", "jx-blue-btn");


        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{close});

        JxPanelUIModel buttonPanel = new JxPanelUIModel("ButtonPanel");
        buttonPanel.putNumberProperty("height", 40);
        buttonPanel.putStringProperty("buttonAlign", "center");
        buttonPanel.putStringProperty("region", "south");
        outPanelUIModel.addChild(buttonPanel);
        // The button bar is attached to the south panel as properties, not as a child model.
        buttonPanel.putProperty(bbar.createButtonBarProps());

        return outPanelUIModel;
    }

    protected void setWindowTitle(JxPanelUIModel outPanelUIModel) {
        outPanelUIModel.putStringProperty("windowTitle", "NPE Details");
    }

    protected void addParamPanel(JxPanelUIModel outPanelUIModel) {
        // Places a freshly built PEDetailsBuilder form in the center region, with decoration
        // turned on.
        JxUIModel paramPanelUIModel = new PEDetailsBuilder().constructUIModel();
        paramPanelUIModel.putStringProperty("region", "center");
        paramPanelUIModel.getUIModelDef().setDecoration(true);
        outPanelUIModel.addChild(paramPanelUIModel);
    }

    @Override
    protected Object persistsData(Object obj) {
        return null;
    }


    protected Object fetchObject(String event_parameters) {
        // Leaves id parsing and service lookups to PEDetailsBuilder and casts its result to
        // PEDeviceBean.
        PEDeviceBean dbean = (PEDeviceBean)new PEDetailsBuilder().fetchObject(event_parameters);
        PEBuilderSupportBean bean = new PEBuilderSupportBean();
        bean.setView_PEDeviceDetails(dbean);

        String imageName = dbean.getImageName();
        int imageWidth = dbean.getImageWidth();
        int imageHeight = dbean.getImageHeight();
        // Passes the image name, the fixed values 100 and 130, and the device's own width and
        // height to JxImageUIModel, then stores the string form of the result as the bound image
        // name.
        String imageSchemaPath = JxImageUIModel.addWidthHeightByImgSize(imageName, 100, 130, imageWidth, imageHeight).toString();
        bean.setImageName(imageSchemaPath);

        return bean;
    }

    @Override
    protected String getUIModelDefRootName() {
        // Root name of the outer model definition; it is kept apart from the inner form's
        // View_PEDeviceDetails.
        return "View_PEDeviceDetailsOuterPanel";
    }
}
