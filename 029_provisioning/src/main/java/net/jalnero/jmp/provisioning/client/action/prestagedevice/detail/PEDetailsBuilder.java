/*
 * Builds a read-only form that lists a PE device's name, role, serial number, OS version,
 * platform, loopback address, connection status and service capability, followed by a grid added
 * through addGridUIModel. fetchObject parses a device id from the event parameters and caches it
 * under INSTANCE_ID. It then loads the PE device from the network inventory service and the
 * matching logical device from the device manager, and merges the two into a PEDeviceBean whose
 * property names match the text field names. cleanUp removes the cached id. PEBuilder embeds this
 * form, and PreStageDeviceDetailBuilder overrides the root name, the grid and fetchObject.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

import java.util.ArrayList;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;

/**
 * Read-only form panel with the details of a PE device.
 */
public class PEDetailsBuilder extends JxFormBuilderAction {

    /**
     * HTTP session cache storage key.
     */
    public static final String INSTANCE_ID = "instance_id";

    /**
     * Remove the instance objects from JxWebCache.
     */
    private static void cleanObjCache() {
        // Drops the device id that fetchObject cached; it is called from cleanUp after the base
        // cleanup.
        net.jalnero.common.client.server.JxAbstractServlet.getCurrentJxWebCache().removeAttribute(INSTANCE_ID);
    }

    /**
     * Helper function; Define css properties for the fields
     */
    private static void addTransparentClsProperty(JxUIModel uiModel) {
        uiModel.putStringProperty("cls", "jx-textbox-transparent-normal");
        uiModel.putStringProperty("labelStyle", "font-weight:bold;width:140px");
        // Unlike PEBuilder's copy of this helper, this one also marks the field read-only.
        uiModel.putBooleanProperty("readOnly", true);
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


    @Override
    protected JxUIModel constructUIModel() {
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(this.getUIModelDefRootName(), "");
        panelUIModel.putBooleanProperty("header", false);
        // Binding to PEDeviceBean lets each text field name, such as LoopbackAddr or ServiceRole,
        // match a bean property of the same name.
        panelUIModel.putBindingProperty(PEDeviceBean.class);
        panelUIModel.putStringProperty("style","padding-left: 40px;");

        JxTextFieldUIModel deviceName = new JxTextFieldUIModel("Name", "Name");
        JxTextFieldUIModel deviceOsVersion = new JxTextFieldUIModel("DeviceOsVersion", "OS version");
        JxTextFieldUIModel devicePlatform = new JxTextFieldUIModel("DevicePlatform", "Platform");
        JxTextFieldUIModel deviceIp = new JxTextFieldUIModel("LoopbackAddr", "Loopback address");
        JxTextFieldUIModel deviceStatus = new JxTextFieldUIModel("DeviceConnStatus", "Connection status");
        JxTextFieldUIModel deviceSerial = new JxTextFieldUIModel("SerialNumber", "Serial number");
        JxTextFieldUIModel deviceRole = new JxTextFieldUIModel("Role", "MPLS role");
        JxTextFieldUIModel serviceRole = new JxTextFieldUIModel("ServiceRole", "Service capability");

//---- add additional properties such as css styles---
        addCssProperties(deviceName);
        addCssProperties(deviceSerial);
        addCssProperties(deviceOsVersion);
        addCssProperties(devicePlatform);
        addCssProperties(deviceIp);
        addCssProperties(deviceStatus);
        addCssProperties(deviceRole);
        addCssProperties(serviceRole);

        // Children are added in a different order from the one they were created in; Role is added
        // right after Name.
        panelUIModel.addChild(deviceName);
        panelUIModel.addChild(deviceRole);
        panelUIModel.addChild(deviceSerial);
        panelUIModel.addChild(deviceOsVersion);
        panelUIModel.addChild(devicePlatform);
        panelUIModel.addChild(deviceIp);
        panelUIModel.addChild(deviceStatus);
        panelUIModel.addChild(serviceRole);

        // Hook for the trailing grid; PreStageDeviceDetailBuilder overrides it to use
        // PreStageDeviceUniGrid.
        addGridUIModel(panelUIModel);

        return panelUIModel;
    }

    protected void addGridUIModel(JxFormPanelUIModel parentUIModel) {
        // Lets UniGridLoader append its grid to the given form panel.
        new UniGridLoader().constructUIModel(parentUIModel);
    }

    protected String getLoadDataUrl() {
        String data = (String) getRequest().getEvent().getSource();
        // Same URL scheme as in PEBuilder: this class's action URL with eventId=load and the event
        // source as properties.
        return JxServlet.constructActionURL(this.getClass()) + "&" + "eventId" + "=load" + "&" + "properties" + "=" + data;
    }


    protected JxButtonBarUIModel createDefaultButtons() {
        //create button
        JxButtonUIModel reset = new JxButtonUIModel("Cancel", "OK", null);
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { reset });
        reset.putStringProperty("cls", "jx-blue-btn");
        return bbar;
    }

    protected Object fetchObject(String event_parameters) {
        Object databaseObject = null;
        int id = 0;
        try {
            //parse event parameters to extract instance id
            id = Integer.parseInt(event_parameters.substring(1, event_parameters.length() -1));
            // The id is cached before any lookups, so cleanUp must run to remove it even if a
            // later step fails.
            JxAbstractServlet.getCurrentJxWebCache().setAttribute(INSTANCE_ID, id);
        }
        catch (NumberFormatException numExp) {
            //some wrong instance id passed
            return databaseObject;
        }

        //try to access real data bean
        NetworkInventoryManager ninv = (NetworkInventoryManager )JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        PEDevice peDevice = ninv.findPeDeviceById(id);

        DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
        // The PE device's CMP logical device row id is the key the device manager uses to find the
        // matching DeviceDO.
        DeviceDO deviceDO = deviceManager.getADeviceById(peDevice.getCmpLogicalDeviceUUID().getRowId());

        return convertDOtoBean(deviceDO, peDevice);

    }

    @Override
    protected String getUIModelDefRootName() {
        return "View_PEDeviceDetails";
    }

    @Override
    protected Object persistsData(Object obj) {
        return null;
    }

    /**
     * Fields shown in the form come from both sources: status, address, name, release, platform
     * and serial from DeviceDO, while loopback, role, service role and image size come from the PE
     * device.
     */
    private PEDeviceBean convertDOtoBean(DeviceDO deviceDO, PEDevice device) {
        PEDeviceBean deviceBean = new PEDeviceBean();

        deviceBean.setDeviceConnStatus(deviceDO.getStatus());
        deviceBean.setManagementAddress(deviceDO.getDeviceIP());
        deviceBean.setName(deviceDO.getName());

        deviceBean.setDeviceOsVersion(deviceDO.getSoftwareRelease());

        deviceBean.setDevicePlatform(deviceDO.getPlatform());

        // Every PE device gets the same PEIMAGE, and it starts with an empty UniIntf list.
        deviceBean.setImageName(ProvisioningImages.PEIMAGE.getImage());

        deviceBean.setUniIntf(new ArrayList());

        deviceBean.setSerialNumber(deviceDO.getSerialNumber());

        deviceBean.setLoopbackAddr(device.getLoopbackAddress());
        deviceBean.setRole(device.getRole());
        deviceBean.setServiceRole(device.getSerRole().toString());


        deviceBean.setImageWidth(device.getImageWidth());
        deviceBean.setImageHeight(device.getImageHeight());

        return deviceBean;
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        // Builds the definition from getUIModelDefRootName(), so a subclass that overrides the
        // root name also gets its own definition.
        return this.getUIModelDef(getUIModelDefRootName(), true, false);
    }

    @Override
    protected void cleanUp(String eventData) {
        super.cleanUp(eventData);
        cleanObjCache();
    }

    private void setTableLayout(JxUIModel model) {

        JxTableFormLayout layout = new JxTableFormLayout(model);

        java.util.ArrayList colWidths = new java.util.ArrayList();

        colWidths.add("0.5");
        colWidths.add("0.5");

        // Splits the layout into two columns of half the width each.
        layout.setColumnNWidth(model, 2, colWidths);
    }
}
