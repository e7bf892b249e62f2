/*
 * Builds the read-only "Service Details" callout for a whole network service and supplies the
 * ServiceInventoryBean that fills it. constructUIModel lays out fixed text fields, a description
 * area and a hidden field. It adds QoS profile, CIR and PIR fields only when the bean cached under
 * "sibean" has a non-empty QoS profile, which is the opposite of the test the endpoint callout
 * uses for its Bandwidth field. fetchObject splits its input at the first ampersand, loads and
 * converts the service for a real ID, and for ID "-1" returns a fixed sample bean when the graph
 * ID ends in "general".
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.visual;

import java.sql.Timestamp;
import java.util.GregorianCalendar;

import net.jalnero.common.client.action.JxDesktopCallOutBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

/**
 * <p/>An action class for building a General panel that displays Service details.</p>
 */
public class ServiceInventoryGeneralCalloutBuilder
        extends JxDesktopCallOutBuilderAction {

    /**
     * Shared read-only look for this panel's text fields, the same as the endpoint callout's
     * except for a fixed width of 225.
     */
    protected static void addTextProperty(JxTextFieldUIModel name) {
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("colspan", 2);
        name.putNumberProperty("width", 225);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold;");


    }

    protected JxUIModel constructUIModel() {

        JxFormPanelUIModel panelUIModel =
                new JxFormPanelUIModel("CalloutUI", "Service Details");
        panelUIModel.putBindingProperty(ServiceInventoryBean.class);

        JxTextFieldUIModel name =
                new JxTextFieldUIModel("Name", "Name");
        addTextProperty(name);
        panelUIModel.addChild(name);

        JxTextFieldUIModel customer =
                new JxTextFieldUIModel("Customer", "Customer");
        panelUIModel.addChild(customer);
        addTextProperty(customer);

        //policy
        JxTextFieldUIModel policy =
                new JxTextFieldUIModel("Policy", "Service definition");
        panelUIModel.addChild(policy);
        addTextProperty(policy);

        JxTextFieldUIModel type =
                new JxTextFieldUIModel("Type", "Type");
        panelUIModel.addChild(type);
        addTextProperty(type);

        JxTextFieldUIModel state =
                new JxTextFieldUIModel("State", "State");
        panelUIModel.addChild(state);
        addTextProperty(state);
        //created SR


        JxTextFieldUIModel createdSR =
                new JxTextFieldUIModel("CreatedSR", "Created by SR#");
        panelUIModel.addChild(createdSR);
        addTextProperty(createdSR);
        //activation Date

        JxTextFieldUIModel activationDate =
                new JxTextFieldUIModel("ActivationDate", "Activation date");
        panelUIModel.addChild(activationDate);
        addTextProperty(activationDate);

        //last Modified Date
        JxTextFieldUIModel lastModifiedDate =
                new JxTextFieldUIModel("LastModifiedDate",
                "Last modified date");
        panelUIModel.addChild(lastModifiedDate);
        addTextProperty(lastModifiedDate);

        JxTextAreaUIModel description =
                new JxTextAreaUIModel("Description", "Description");
        // The description area is styled here directly instead of through addTextProperty, getting
        // a transparent box and a bold label but no column span or width.
        description.putStringProperty("cls", "jx-textbox-transparent");
        description.putStringProperty("labelStyle", "font-weight:bold;");
        panelUIModel.addChild(description);

        JxUIModel hiddenField = new JxHiddenUIModel("Hidden");
        panelUIModel.addChild(hiddenField);




        // With no cached bean, or with a null or empty-string QoS profile, none of the three QoS
        // fields are added, so the panel keeps only the fixed fields above.
        ServiceInventoryBean siBean = (ServiceInventoryBean) JxAbstractServlet.getCurrentJxWebCache().getAttribute("sibean");
        if (siBean != null) {
            if (siBean.getQosProfile() != null && !siBean.getQosProfile().equals("")) {
                JxTextFieldUIModel qosProfile =
                        new JxTextFieldUIModel("QosProfile", "Qos Profile");

                panelUIModel.addChild(qosProfile);
                addTextProperty(qosProfile);
                JxTextFieldUIModel cir =
                        new JxTextFieldUIModel("CIR", "CIR");
                panelUIModel.addChild(cir);
                addTextProperty(cir);

                JxTextFieldUIModel pir =
                        new JxTextFieldUIModel("PIR", "PIR");
                panelUIModel.addChild(pir);
                addTextProperty(pir);
            }

        }



        return panelUIModel;
    }

    protected String getUIModelDefRootName() {
        return "provisioning.GeneralCalloutBuilder";
    }

    protected Object fetchObject(String data) {
        //we expect 2 parts in data seperated by ampersand. First part is object Id and the second part is the graph object ID


        String moId = "";
        // Unlike the endpoint builder, both IDs default to "", so data with no '&' leaves moId "",
        // which does not match "-1" and reaches the empty-ID check below.
        String graphObjId = "";
        int ampPos = data.indexOf('&');
        if (ampPos != -1) {
            moId = data.substring(0, ampPos);
            graphObjId = data.substring(ampPos + 1);
        }

        ServiceInventoryBean siBean = null;

        if (!moId.equals("-1")) {
            //we have a NetworkService
            //fetch its details
            try {
                ServiceInventoryManager siMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
                // An empty object ID returns null right after the manager lookup, before any parse
                // or fetch.
                if (null == moId || moId.equals("")) {

                    return null;
                }
                // A non-numeric ID throws NumberFormatException here, and the catch below returns
                // null without printing anything.
                NetworkService si = siMgr.getNetworkServiceDetailsById(new Identifier(Integer.parseInt(moId)));

                if (data == null) {
                    return null;
                }
                siBean = ServiceInventoryUtil.transformDOtoBean(si);
                return siBean;

            } catch (Exception exp) {
                return null;
            }
        } else {
            // In sample mode only a graph ID ending in "general", in any letter case, yields the
            // sample bean; any other graph ID reaches the final return null.
            if (graphObjId.toLowerCase().endsWith("general")) {
                siBean = new ServiceInventoryBean();

                siBean.setName("P2P_Acme_1MbSvc");
                siBean.setType("Point-Point Ethernet LDP");
                siBean.setCustomer("Acme Corp");
                siBean.setDescription("Service between SJC and NYC");
                siBean.setState("Deployed and Functional");

                GregorianCalendar newCalendar = new GregorianCalendar();
                // The activation date comes from a calendar set to a fixed day that keeps the
                // current time of day, converted to a Timestamp through its millisecond value.
                newCalendar.set(2009, 4, 1);
                siBean.setActivationDate(new Timestamp(newCalendar.getTime().getTime()));
                siBean.setId("3478801");
                siBean.setPolicy("P2P_1Mb");

                siBean.setLastSR("553926");
                siBean.setVcid(8976);
                siBean.setBandwidth(1);

                siBean.setMtu(1522L);

                return siBean;
            }
        }
        return null;
    }

    protected Object persistsData(Object bean) {
        // Nothing is saved; the given bean is returned unchanged.
        return bean;
    }
}
