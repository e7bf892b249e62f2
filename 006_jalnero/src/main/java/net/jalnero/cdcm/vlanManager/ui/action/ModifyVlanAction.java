/*
 * Registers the "Modify VLAN" UI action and names modifyVlan, the name of ConfigureVlanAction's
 * edit method, as its entry function.
 */
package net.jalnero.cdcm.vlanManager.ui.action;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class ModifyVlanAction extends JxNativeJsAction {

    @Override
    public void setUiDefName() {
        uiDefName = "Modify VLAN";
    }

    @Override
    protected String getEntryFunc() {
        return "modifyVlan";
    }
}
