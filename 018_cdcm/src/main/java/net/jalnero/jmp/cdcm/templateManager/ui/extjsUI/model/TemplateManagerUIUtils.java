/*
 * Builds the UI model definition for the template list grid. It either creates a root named
 * templates or uses the caller's node. It then adds a transient collection-row node bound to
 * CDCMTemplateMO with six column keys: MOID, Name, Type, CreatedBy, Description and ImageName.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;

public class TemplateManagerUIUtils {

    public static JxUIModelDef getTemplateListUIModelDefSchema(JxUIModelDef parentAttr) {
        JxUIModelDef uiModefDef = null;
        if (parentAttr == null) {
            //create entity root ui model def
            uiModefDef = JxUIModelDef.createChild(TemplateManagerUIConstants.TEMPLATELIST_ROOT, true, parentAttr);
        } else {
            uiModefDef = parentAttr;
        }

        // The row node is created under the collection-child marker name and flagged transient.
        // The columns hang off it, and the method returns the root, not this row node.
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(CDCMTemplateMO.class);

        //row data
        JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
        JxUIModelDef.createChild(TemplateManagerUIConstants.NAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(TemplateManagerUIConstants.TYPE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(TemplateManagerUIConstants.CREATEDBY, false, objectDataGridStarDef);
        JxUIModelDef.createChild(TemplateManagerUIConstants.DESCRIPTION, false, objectDataGridStarDef);
        JxUIModelDef.createChild(TemplateManagerUIConstants.IMAGE_NAME, false, objectDataGridStarDef);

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
