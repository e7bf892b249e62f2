/*
 * Builds the UI model definition for the device grid on the apply-profile screens, and looks up
 * the device manager service. The schema hangs a transient collection-row node, bound to DeviceDO,
 * under the caller's node and adds one child per column, with Id as the row key. The column keys
 * come from ApplyProfilesUIConstants.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class ApplyProfilesUIUtils {

    /**
     * Unlike the template-list builders, this does not create a root when parentAttr is null. It
     * attaches the row schema to whatever parent it receives and returns that same object.
     */
    public static JxUIModelDef getDeviceListUIModelDefSchema(JxUIModelDef parentAttr) {
        JxUIModelDef uiModefDef = parentAttr;

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(DeviceDO.class);


        //row data
        JxUIModelDef idDef = JxUIModelDef.createChild(ApplyProfilesUIConstants.ID, false, objectDataGridStarDef);
        // Marks Id as the key attribute of each row, and turns quoting off for its data values.
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(false);


        JxUIModelDef.createChild(ApplyProfilesUIConstants.NAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ApplyProfilesUIConstants.INTERFACES, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ApplyProfilesUIConstants.SOFTWARE_RELEASE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ApplyProfilesUIConstants.DEVICE_FAMILY, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ApplyProfilesUIConstants.PLATFORM, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ApplyProfilesUIConstants.SERIAL_NUMBER, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ApplyProfilesUIConstants.STATUS, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ApplyProfilesUIConstants.CONFIG_STATUS_DESC, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ApplyProfilesUIConstants.IP_ADDR, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ApplyProfilesUIConstants.IMAGE_NAME, false, objectDataGridStarDef);

        return uiModefDef;

    }


    public static DeviceManagerItf getDeviceManager() {

        // Looks the service up by name on every call and casts the result, so a registered object
        // of another type throws ClassCastException here.
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        return (deviceManager);
    }

}
