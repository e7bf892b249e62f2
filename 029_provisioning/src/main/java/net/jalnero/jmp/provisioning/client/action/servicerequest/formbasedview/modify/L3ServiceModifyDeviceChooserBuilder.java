/*
 * Points the inherited L3 device chooser at the modify flow. Its store loads through
 * L3ServiceModifyDeviceChooserLoadAction, and the next step opens L3ServiceModifyGridFormBuilder
 * with EndpointSettingsForm.js. Saving fills SOL3UNIGridFormBuilder's bean cache, and cancelling
 * clears the modify session cache.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn.AddL3DeviceChooserBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn.SOL3UNIGridFormBuilder;

@SuppressWarnings("serial")
public class L3ServiceModifyDeviceChooserBuilder extends AddL3DeviceChooserBuilder {

  @Override
  protected String getStoreHttpProxy() {
    return JxServlet.constructActionURL(L3ServiceModifyDeviceChooserLoadAction.class);
  }

  @Override
  protected String getNextActionURL() {
    return JxServlet.constructActionURL(L3ServiceModifyGridFormBuilder.class)
        + "&jsFilename=EndpointSettingsForm.js";
  }

  @Override
  protected String getUIModelDefRootName() {
    return "L3ServiceModifyDeviceChooser";
  }

  @Override
  public void saveData(String dataString) {
    // The dataString argument is not used. The form data is converted from the current request
    // instead.
    new SOL3UNIGridFormBuilder().populateUnitoSOBeanCache(JxFormBuilderAction.convertToDataArray(getRequest()));
  }

  @Override
  public void cancelData() {

    // Cancelling drops the cached modify-session state so the next modify starts fresh.
    VPLSServiceModifyFormBuilder.cleanupSessionCache();
  }
}
