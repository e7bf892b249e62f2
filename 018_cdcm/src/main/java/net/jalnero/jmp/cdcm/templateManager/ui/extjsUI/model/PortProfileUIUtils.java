/*
 * Builds the UI model definition for the port profile list grid. It produces a root named
 * portprofiles, or uses the caller's node, holding a transient collection-row node bound to
 * CDCMTemplateMO.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;

public class PortProfileUIUtils {

    public static JxUIModelDef getPortProfilesListUIModelDefSchema(JxUIModelDef parentAttr) {

        JxUIModelDef uiModefDef = null;
        // Example: with a null parent, it returns a new portprofiles root whose row node has five
        // columns: MOID, Name, CreatedBy, Description and ImageName. Unlike the template list, it
        // has no Type column.
        if (parentAttr == null) {
            //create entity root ui model def
            uiModefDef = JxUIModelDef.createChild(PortProfilesUIConstants.PORTPROFILELIST_ROOT, true, parentAttr);
        } else {
            uiModefDef = parentAttr;
        }

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(CDCMTemplateMO.class);

        //row data
        JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
        JxUIModelDef.createChild(PortProfilesUIConstants.NAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(PortProfilesUIConstants.CREATEDBY, false, objectDataGridStarDef);
        JxUIModelDef.createChild(PortProfilesUIConstants.DESCRIPTION, false, objectDataGridStarDef);
        JxUIModelDef.createChild(PortProfilesUIConstants.IMAGE_NAME, false, objectDataGridStarDef);

        return uiModefDef;

    }

}
