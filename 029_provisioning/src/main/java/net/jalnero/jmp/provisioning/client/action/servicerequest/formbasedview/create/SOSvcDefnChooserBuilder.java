/*
 * Service definition chooser step of service order creation. It points its store at
 * SOSvcDefnChooserLoadAction and adds a right-aligned Next button, which goes to
 * SOGeneralPageBuilder, plus a Cancel button. constructUIModel makes the page an embedded landing
 * page unless the first schema child is named "RoleDiscoveryLaunchConfirm".
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceOrderServiceDefinitionChooser;

@SuppressWarnings("serial")
public class SOSvcDefnChooserBuilder extends ServiceOrderServiceDefinitionChooser {

	@Override
	protected String getUIModelDefRootName() {
        return "SOSvcDefnChooser";
    }

	@Override
    protected String getStoreHttpProxy() {
        return JxServlet.constructActionURL(SOSvcDefnChooserLoadAction.class);
    }

	@Override
	protected void createCenterPanel(JxLandingPageUIModel uiModel) {

		// The buttons are added after the superclass builds the center panel, which
		// getCenterPanelUIModel then returns.
		super.createCenterPanel(uiModel);

		JxUIModel panelUIModel = uiModel.getCenterPanelUIModel();
        panelUIModel.putStringProperty("buttonAlign", "right");

        JxButtonUIModel next =
		    new JxButtonUIModel("stepgrid", "Next", JxServlet.constructActionURL(SOGeneralPageBuilder.class));

        next.setStyleButton("next");

		JxButtonUIModel cancel = new JxButtonUIModel("cancel","Cancel","");

		cancel.setStyleButton("cancel");

		JxButtonBarUIModel bbar = new JxButtonBarUIModel (new JxButtonUIModel[] { next, cancel });
        panelUIModel.putProperty(bbar.createButtonBarProps());
	}

	@Override
	protected JxUIModel constructUIModel() {

        JxUIModel panelUIModel = super.constructUIModel();

		// the role discovery confirmation model is returned unchanged

		if ("RoleDiscoveryLaunchConfirm".equals(panelUIModel.getUIModelDef().getChild(0).getName())) {
			return panelUIModel;
		}

        panelUIModel.setXType("ilp.jxEmbeddedLandingPage");
		panelUIModel.putBooleanProperty("closeParentWindow", true);

		return panelUIModel;
    }
}
