/*
 * Reuses the add-flow device chooser loader. It changes only the UI model root name, so it matches
 * L3ServiceModifyDeviceChooserBuilder.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn.AddL3DeviceChooserLoadAction;

@SuppressWarnings("serial")
public class L3ServiceModifyDeviceChooserLoadAction extends AddL3DeviceChooserLoadAction {

  @Override
  protected String getUIModelDefRootName() {
    return "L3ServiceModifyDeviceChooser";
  }
}
