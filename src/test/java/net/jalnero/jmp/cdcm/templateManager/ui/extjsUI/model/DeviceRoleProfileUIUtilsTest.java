/*
 * Checks that the template list model schema built with a null parent argument is named
 * DeviceRoleProfiles.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The device role profile list model. */
public class DeviceRoleProfileUIUtilsTest {

    @Test
    public void listModelWithoutParentIsRootedAtTheDeviceRoleProfiles() {
        assertEquals("DeviceRoleProfiles", DeviceRoleProfileUIUtils.getTemplateListUIModelDefSchema(null).getName());
    }
}
