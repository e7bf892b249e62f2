/*
 * Builds the general and connectivity form used when modifying a service request, reusing the view
 * builder's layout while making most fields display-only. The static helpers apply a transparent
 * read-only style. Only Name is left editable and validated, the QoS profile combo is disabled,
 * and the VCID field is always read-only because canModifyVCID returns false.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.modify;

import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.QosProfileComboBoxAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.SOGeneralConnectivityViewBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.constraint.ConstraintServiceRequestModel;

public class SOGeneralConnectivityModifyBuilder extends SOGeneralConnectivityViewBuilderAction {

    /**
     * Marks a text field read-only and transparent. Unlike the UNI details helper, it sets no
     * column span or label style.
     */
    public static void addTextProperty(JxTextFieldUIModel name) {
        // TextField
        name.putBooleanProperty("readOnly", true);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
    }

    /**
     * Gives a text area a transparent style and turns off spellcheck. It leaves the area editable,
     * so readOnly must be set separately, as it is for Comments.
     */
    public static void addTextAreaProperty(JxTextAreaUIModel comments) {
        comments.putStringProperty("cls", "jx-textbox-transparent");
        comments.putBooleanProperty("spellcheck", false);
    }

    public static void addReadOnlyNumberFieldProperty(JxNumberFieldUIModel number) {
        number.putStringProperty("cls", "jx-textbox-transparent-normal");
        number.putBooleanProperty("readOnly", true);
    }


    @Override
    protected String getTitle() {
        return "General/Connectivity Settings";
    }


    @Override
    protected JxComboBoxUIModel createQosProfileListCombo() {
        // The combo still loads its list from QosProfileComboBoxAction but cannot be changed,
        // because it is disabled and not editable.
        JxComboBoxUIModel qosProfileCombo = new JxComboBoxUIModel("QosProfile", "QoS profile",
                "text",
                "code");
        qosProfileCombo.setHttpProxyUrl(JxServlet.constructActionURL(QosProfileComboBoxAction.class));
        qosProfileCombo.putBooleanProperty("disabled", true);
        qosProfileCombo.putBooleanProperty("editable", false);
        qosProfileCombo.putBooleanProperty("loadDependents", true);
        return qosProfileCombo;
    }

    @Override
    protected void addGeneralFieldsToContainer(JxCompositeUIModel container) {
        // Name is the only editable field here: it is required, validated and limited to 75
        // characters.
        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        name.putBooleanProperty("allowBlank", false);
        name.putNumberProperty("width", 216);
        name.setValidate(true);
        name.putNumberProperty("maxLength", 75);
        JxTextFieldUIModel requestType = new JxTextFieldUIModel("RequestType", "Request type", "Create service");
        requestType.putBooleanProperty("readOnly", true);
        JxTextFieldUIModel customer = new JxTextFieldUIModel("Customer", "Customer");
        customer.putBooleanProperty("readOnly", true);
        JxTextFieldUIModel serviceType = new JxTextFieldUIModel("ServiceType", "Service type", "Point-to-Point Ethernet (LDP)");
        serviceType.putBooleanProperty("readOnly", true);
        serviceType.putNumberProperty("width", 216);
        JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Comments");
        comments.putBooleanProperty("readOnly", true);
        comments.putNumberProperty("width", 216);
        JxTextFieldUIModel serviceDefinition = new JxTextFieldUIModel("Policy", "Service definition");
        serviceDefinition.putBooleanProperty("readOnly", true);


        addTextProperty(customer);
        addTextProperty(serviceDefinition);
        addTextProperty(serviceType);
        addTextAreaProperty(comments);
        // Children are added in display order: name, comments and customer first, then service
        // type and service definition.
        container.addChild(name)
                .addChild(comments)
                .addChild(customer);
        container
                .addChild(serviceType)
                .addChild(serviceDefinition);
    }


    /**
     * Because this always returns false, setupVCIDSettings always makes the VCID field read-only.
     */
    private boolean canModifyVCID() {
        return false;
    }


    @Override
    protected void setupVCIDSettings(ConstraintServiceRequestModel.ServiceData sdata, JxFieldSetUIModel connectivityUIModel) {
        // The field is stored in the inherited vcidIP member rather than a local variable.
        vcidIP = new JxNumberFieldUIModel("Vcid", "VCID");
        connectivityUIModel.addChild(vcidIP);
        if (!canModifyVCID()) {
            vcidIP.putBooleanProperty("readOnly", true);
            addReadOnlyNumberFieldProperty(vcidIP);
        }

        // vcidIP was assigned just above, so this block always runs. The bounds and the initial
        // value of 1 are set as strings.
        if (vcidIP != null) {
            vcidIP.putStringProperty("minValue", "1");
            vcidIP.putStringProperty("maxValue", "4294967296");
            vcidIP.putStringProperty("value", "1");
        }
    }

    @Override
    protected String getUIModelDefRootName() {
        return "SRGeneralModifyView";
    }

}
