/*
 * Variant of PEDetailsBuilder for pre-staged devices. It keeps the parent's fields and styling but
 * has its own root name and grid, and loads data from the pre-stage device manager. fetchObject
 * parses and caches the id the same way as the parent, then resolves the logical device through
 * the device manager. Any failure along the way is logged and rethrown as JxException with
 * ERR_PRESTAGE_ACTION_ERROR. Its private convertDOtoBean picks the device image by role and takes
 * the image size from DeviceDO.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;

/**
 * Read-only form panel with the details of a pre-staged device.
 */
public class PreStageDeviceDetailBuilder extends PEDetailsBuilder {
    @Override
    protected String getUIModelDefRootName() {
        return "View_PreStageDeviceDetail";
    }

    @Override
    protected void addGridUIModel(JxFormPanelUIModel parentUIModel) {
        // Appends the pre-staged device interface grid in place of UniGridLoader's.
        new PreStageDeviceUniGrid().constructUIModel(parentUIModel);
    }

    @Override
    protected Object fetchObject(String event_parameters) {
        PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
        PEDeviceBean bean = null;

        int id = 0;
        try {
            //parse event parameters to extract instance id
            id = Integer.parseInt(event_parameters.substring(1, event_parameters.length() -1));
            JxAbstractServlet.getCurrentJxWebCache().setAttribute(INSTANCE_ID, id);
            // The id is cached first, so cleanUp clears it even when this lookup fails.
            PreStageDevice dev = mgr.getPreStageDevice(new Integer(id));

            DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
            DeviceDO deviceDO = deviceManager.getADeviceById(dev.getCmpLogicalDeviceUUID().getRowId());
            bean = convertDOtoBean(deviceDO, dev);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            throw new JxException("", ProvMessageCode.ERR_PRESTAGE_ACTION_ERROR, new Object[0]);
        }
    }

    /**
     * Private, and so a separate method from the parent's convertDOtoBean rather than an override
     * of it.
     */
    private PEDeviceBean convertDOtoBean(DeviceDO deviceDO, PreStageDevice device) {
        PEDeviceBean deviceBean = new PEDeviceBean();

        deviceBean.setDeviceConnStatus(deviceDO.getStatus());
        deviceBean.setManagementAddress(deviceDO.getDeviceIP());
        deviceBean.setName(deviceDO.getName());

        deviceBean.setDeviceOsVersion(deviceDO.getSoftwareRelease());

        deviceBean.setDevicePlatform(deviceDO.getPlatform());

        // An N_PE role gets the PERULE image; every other role, including null, gets NOPERULE.
        if (PreStageDevice.RoleEnum.N_PE.equals(device.getRole())) {
            deviceBean.setImageName(ProvisioningImages.PERULE.getImage());
        } else {
            deviceBean.setImageName(ProvisioningImages.NOPERULE.getImage());
        }


        deviceBean.setUniIntf(new ArrayList());

        deviceBean.setSerialNumber(deviceDO.getSerialNumber());

        deviceBean.setLoopbackAddr(device.getLoopbackInterfaceIpAddress());

        deviceBean.setRole(device.getRole().toString());
        deviceBean.setServiceRole(device.getSerRole().toString());

        // Image size is taken from DeviceDO here, while the parent takes it from the PE device.
        deviceBean.setImageWidth(deviceDO.getImageWidth());
        deviceBean.setImageHeight(deviceDO.getImageHeight());

        return deviceBean;
    }


}
