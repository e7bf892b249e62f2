/*
 * Configures the L3VPN variant of the service-definition chooser page. Its store loads through
 * SOSvcL3DefnChooserLoadAction, and both classes share the SOSvcL3DefnChooser model name. The
 * center panel gains right-aligned Next and Cancel buttons, with Next leading to
 * SOL3GeneralPageBuilder.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn;

import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOSvcDefnChooserBuilder;

public class SOSvcL3DefnChooserBuilder extends SOSvcDefnChooserBuilder
{

    @Override
    protected String getStoreHttpProxy()
    {
        return JxServlet.constructActionURL(SOSvcL3DefnChooserLoadAction.class);
    }

    @Override
    protected String getUIModelDefRootName()
    {
        return "SOSvcL3DefnChooser";
    }

    /**
     * Adds the buttons after the parent has built the panel, so getCenterPanelUIModel returns that
     * built panel; Cancel carries an empty URL.
     */
    @Override
    protected void createCenterPanel(JxLandingPageUIModel uiModel)
    {
        super.createCenterPanel(uiModel);
        JxUIModel panelUIModel = uiModel.getCenterPanelUIModel();

        panelUIModel.putStringProperty("buttonAlign", "right");
        JxButtonUIModel next = new JxButtonUIModel("stepgrid", "Next",
                JxServlet.constructActionURL(SOL3GeneralPageBuilder.class));
        next.setStyleButton("next");
        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.setStyleButton("cancel");

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { next, cancel });
        panelUIModel.putProperty(bbar.createButtonBarProps());
    }
}
