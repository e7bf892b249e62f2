/*
 * Native JavaScript action whose only job is to name the UI definition it shows.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class DeviceRoleProfilesDetailSummaryBuilder extends JxNativeJsAction
{
    public void setUiDefName()
    {
        uiDefName = "CDCM Device Role Profile Details";
    }
}
