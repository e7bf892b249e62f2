/*
 * Builds the connectivity callout for a service instance: a form panel titled "Connectivity
 * Details" with two text fields, Vcid and Mtu. Each field is added to the panel and then
 * registered through addTextProperty. The model definition root name keeps this callout separate
 * from the general callout it extends.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.visual;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;

public class ServiceInventoryConnectivityCalloutBuilder extends ServiceInventoryGeneralCalloutBuilder {

    @Override
    protected JxUIModel constructUIModel() {
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel("ConnectivityUI", "Connectivity Details");
        // Binds the panel to ServiceInventoryBean, so the field ids Vcid and Mtu are resolved
        // against that bean type.
        panelUIModel.putBindingProperty(ServiceInventoryBean.class);

        JxTextFieldUIModel vcId = new JxTextFieldUIModel("Vcid", "Virtual Circuit ID");
        panelUIModel.addChild(vcId);
        addTextProperty(vcId);

        JxTextFieldUIModel mtu = new JxTextFieldUIModel("Mtu", "MTU");
        panelUIModel.addChild(mtu);
        addTextProperty(mtu);

        return panelUIModel;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "provisioning.ConnectivityCalloutBuilder";
    }
}
