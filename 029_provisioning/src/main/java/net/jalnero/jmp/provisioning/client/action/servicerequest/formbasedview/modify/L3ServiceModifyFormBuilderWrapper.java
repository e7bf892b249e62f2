/*
 * Reuses the VPLS modify form flow for L3 services. It renames the UI model root and builds a
 * single step container.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxServlet;

@SuppressWarnings("serial")
public class L3ServiceModifyFormBuilderWrapper extends VPLSServiceModifyFormBuilder {

  @Override
  protected String getUIModelDefRootName() {
    return "L3ServiceModifyFormBuilderWrapper";
  }

  @Override
  public JxUIModel constructUIModel() {
    // The container builds itself automatically from the associated URL. That URL is the same grid
    // form and script the device chooser moves on to.
    JxContainerUIModel step = new JxContainerUIModel("Step");
    step.putStringProperty("xtype", "jxDynamicUIContainer");
    step.putBooleanProperty("autoConstruct", true);
    step.putStringProperty("associatedURL",
        JxServlet.constructActionURL(L3ServiceModifyGridFormBuilder.class) + "&jsFilename=EndpointSettingsForm.js");
    return step;
  }
}
