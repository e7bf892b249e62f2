/*
 * Builds the UI model definition for the device-role profile list grid. The schema has a root,
 * either made here or supplied by the caller, with one transient collection-row node bound to
 * CDCMTemplateMO. The row node's children are the column keys MOID, Name, Type, Description and
 * ImageName.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;

public class DeviceRoleProfileUIUtils {

    public static JxUIModelDef getTemplateListUIModelDefSchema(JxUIModelDef parentAttr) {
        JxUIModelDef uiModefDef = null;
        // With a null parent, a new root named DeviceRoleProfiles is created and returned.
        // Otherwise the rows go under the caller's node, which is returned as is.
        if (parentAttr == null) {
            //create entity root ui model def
            uiModefDef = JxUIModelDef.createChild(DeviceRoleProfilesUIConstants.PORTPROFILELIST_ROOT, true, parentAttr);
        } else {
            uiModefDef = parentAttr;
        }

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(CDCMTemplateMO.class);

        //row data
        JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceRoleProfilesUIConstants.NAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceRoleProfilesUIConstants.TYPE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceRoleProfilesUIConstants.DESCRIPTION, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceRoleProfilesUIConstants.IMAGE_NAME, false, objectDataGridStarDef);

        return uiModefDef;

    }

    public static JxUIModelDef getRoleListUIModelDefSchema(JxUIModelDef parentAttr) {
        return null;

    }

    public static JxUIModelDef getPermissionListUIModelDefSchema(JxUIModelDef parentAttr) {
        return null;

    }

    public static JxUIModelDef getUserDetailUIModelDefSchema(JxUIModelDef parentAttr) {
        return null;

    }


}
