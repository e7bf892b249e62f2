/*
 * Builds the general section of the service request modify view, where every field except Comments
 * is read-only. Name, customer, service type and service definition also get the shared read-only
 * text styling from PrUISchemaUtils. Fields are added to the container in display order.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.modify;

import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.SRGeneralViewBuilderAction;

public class SRGeneralViewModifyBuilder extends SRGeneralViewBuilderAction {

    @Override
    protected void addGeneralFieldsToContainer(JxCompositeUIModel container, JxFormPanelUIModel panelUIModel) {
        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        // Name is read-only here, unlike in SOGeneralConnectivityModifyBuilder, where it is the
        // only editable field.
        name.putBooleanProperty("readOnly", true);
        JxTextFieldUIModel requestType = new JxTextFieldUIModel("RequestType", "Request type", "Create service");
        requestType.turnOnProperty("readOnly");
        JxComboBoxUIModel customer = new JxComboBoxUIModel("Customer", "Customer", "text", "code");
        customer.putBooleanProperty("readOnly", true);
        JxTextFieldUIModel serviceType = new JxTextFieldUIModel("ServiceType", "Service type", "Point-to-Point Ethernet (LDP)");
        serviceType.putBooleanProperty("readOnly", true);
        // Comments gets neither readOnly nor the shared styling, so it is the one field a user can
        // edit.
        JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Comments");
        JxTextFieldUIModel serviceDefinition = new JxTextFieldUIModel("Policy", "Service definition");
        serviceDefinition.putBooleanProperty("readOnly", true);

        PrUISchemaUtils.addTextProperty(name);
        // The customer combo box is passed to the same text-styling helper as the text fields.
        PrUISchemaUtils.addTextProperty(customer);
        PrUISchemaUtils.addTextProperty(serviceDefinition);
        PrUISchemaUtils.addTextProperty(serviceType);
        // The order of addChild calls sets the display order: name, customer and comments first,
        // then service type and service definition.
        container.addChild(name)
                .addChild(customer)
                .addChild(comments);
        container
                .addChild(serviceType)
                .addChild(serviceDefinition);

    }

    @Override
    protected String getUIModelDefRootName() {
        // This root name differs from SOGeneralConnectivityModifyBuilder's "SRGeneralModifyView",
        // so each builder resolves its own model definition.
        return "ServiceGeneralModifyView";
    }
}
