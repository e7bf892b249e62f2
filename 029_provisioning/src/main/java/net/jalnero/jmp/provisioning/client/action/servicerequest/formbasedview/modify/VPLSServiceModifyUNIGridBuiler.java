/*
 * Supplies the UNI grid for the VPLS modify form. Its store model definition is looked up in
 * VPLSServiceModifyFormBuilder's definition by the sub-event path, and the inherited grid model
 * gets a fixed height of 450 and a modify mode.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOUNIGridBuilder;

/**
 * Generates JSON for the UNI Grid data
 * 
 */
public class VPLSServiceModifyUNIGridBuiler extends SOUNIGridBuilder {

	protected String getUIModelDefRootName() {
		return "VPLSServiceModifyForm";
	}
	
	protected JxUIModelDef getStoreUIModelDef(String subEventId) {
		return new VPLSServiceModifyFormBuilder().getUIModelDef().getChildFromLastKeyOfPath(subEventId);
	}
	
	public JxUIModel constructUIModel(JxFormPanelUIModel parentAttr) {
		JxUIModel uiModel = super.constructUIModel(parentAttr);
		uiModel.putNumberProperty("height", 450);
		uiModel.putStringProperty("mode", "modify");
		return uiModel;
	}
	
	@Override
	protected String getDeviceChooserURL() {
		// The inherited isMultihoming flag picks the multihoming endpoint chooser instead of the
		// plain device chooser; both lead back to the modify form.
		if (isMultihoming) {
			return JxServlet.constructActionURL(VPLSServiceModifyEndpointChooserBuilder.class);
		} else {
			return JxServlet.constructActionURL(VPLSServiceModifyDeviceChooserBuilder.class);
		}
	}
}
