/*
 * Builds the read-only details call-out for one endpoint (UNI) of a service request and supplies
 * the bean it shows. constructUIModel reads a source string of the form "moId&..." from the
 * request event and uses moId to fetch the service request bean from the web cache under
 * "sodetailobject_" + moId. It then builds a panel of read-only fields. The client shows or hides
 * the VLAN fields according to the value of the customer traffic type field, and a bandwidth field
 * is added only when the cached request has no QoS profile. fetchObject splits its data the same
 * way and looks for the matching UNI in that cached bean, falling back to loading and converting
 * the request through the ServiceRequestManager EJB. persistsData hands the bean back unchanged.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details;

import java.util.List;

import net.jalnero.common.client.action.JxDesktopCallOutBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.L2ServiceOrderConverter;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class UNIDetailsBuilder extends JxDesktopCallOutBuilderAction {
    /**
     * Styles a text field for display only: read-only, two columns wide, transparent box and bold
     * label. The number fields below are passed here too, so they get this look without a fixed
     * width.
     */
    private static void addTextProperty(JxTextFieldUIModel name) {
        // TextField
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("colspan", 2);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold");
    }

    /**
     * Does the same as addTextProperty but also fixes the width at 130. Only VlanID uses it.
     */
    public static void addNumberProperty(JxNumberFieldUIModel name) {
        // NumberField
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("colspan", 2);
        name.putNumberProperty("width",130);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold");
    }

    @Override
    protected JxUIModel constructUIModel() {
        // srBean stays null when the event source is null or has no '&', and then the bandwidth
        // field is left out of the panel.
        ServiceRequestBeanInterface srBean = null;
        String selectedSO = (String) getRequest().getEvent().getSource();
        String event = getRequest().getEvent().getEventId();
        if (selectedSO != null) {
            int ampPos = selectedSO.indexOf('&');
            String moId = "";

            if (ampPos != -1) {
                moId = selectedSO.substring(0, ampPos);

                // For the "load" event the first character before '&' is skipped, so a source of
                // "x42&PE7" gives moId "42" rather than "x42".
                if (event.equals("load")) {
                    moId = selectedSO.substring(1, ampPos);
                }

                // The same cache key is built in fetchObject, so both methods read the same
                // service request bean.
                srBean = (ServiceRequestBeanInterface) JxAbstractServlet.getCurrentJxWebCache().getAttribute("sodetailobject_" + moId);
            }
        }

        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel("SOUNIDetails", "Endpoint Details");
        // The panel binds to ServiceRequestUNIBeanInterface, which is the type fetchObject
        // returns.
        panelUIModel.putBindingProperty(ServiceRequestUNIBeanInterface.class);

        JxTextFieldUIModel deviceName = new JxTextFieldUIModel("PeDevice", "PE device name");
        panelUIModel.addChild(deviceName);
        addTextProperty(deviceName);

        JxTextFieldUIModel deviceId = new JxTextFieldUIModel("PeDeviceID", "PE device ID");
        addTextProperty(deviceId);

        JxTextFieldUIModel name = new JxTextFieldUIModel("PhysicalInterface", "Interface name");
        panelUIModel.addChild(name);
        addTextProperty(name);

        JxTextAreaUIModel comments = new JxTextAreaUIModel("Description", "UNI description");
        panelUIModel.addChild(comments);
        PrUISchemaUtils.addTextAreaProperty(comments);

        JxTextFieldUIModel phyEncap = new JxTextFieldUIModel("PhyIfEncap", "Physical IF encapsulation");
        panelUIModel.addChild(phyEncap);
        addTextProperty(phyEncap);

        JxTextFieldUIModel logEncap = new JxTextFieldUIModel("LogIfEncap", "Logical IF encapsulation");
        panelUIModel.addChild(logEncap);
        addTextProperty(logEncap);

        JxTextFieldUIModel trafficType = new JxTextFieldUIModel("CustomerTrafficType", "Customer traffic type");
        panelUIModel.addChild(trafficType);
        // The width is set before addTextProperty, and addTextProperty sets no width, so 190
        // stays.
        trafficType.putNumberProperty("width",190);
        addTextProperty(trafficType);

        //all traffic types except DOT1Q Transport single vlan
        JxNumberFieldUIModel outerVlan = new JxNumberFieldUIModel("SVlanID", "VLAN ID");
        panelUIModel.addChild(outerVlan);
        PrUISchemaUtils.addReadOnlyNumberFieldProperty(outerVlan);

        // SVlanID starts hidden with its label hidden. The association compares trafficType's
        // getValue() with the given string using "ne" and calls setComponentVisible.
        outerVlan.putBooleanProperty("hidden", true);
        outerVlan.putBooleanProperty("hideLabel", true);

        outerVlan.setAssociation(trafficType, "valid", "setComponentVisible", "ne",
                new Object[]{
                        new JxUIModelProperty[]{
                                JxUIModelProperty.createStringProperty("method", "getValue", null, false)
                        },
                        JxUIModelProperty.createStringProperty("value", "DOT1Q Transport single vlan", null, false)
                });

        //DOT1Q Transport single vlan
        JxNumberFieldUIModel vlanid = new JxNumberFieldUIModel("VlanID", "VLAN ID");
        panelUIModel.addChild(vlanid);
        addNumberProperty(vlanid);

        vlanid.putBooleanProperty("hidden", true);
        vlanid.putBooleanProperty("hideLabel", true);

        // This uses the same string as SVlanID but with "eq", so for any traffic type value
        // exactly one of VlanID and SVlanID is tied to being shown.
        vlanid.setAssociation(trafficType, "valid", "setComponentVisible", "eq",
                new Object[]{
                        new JxUIModelProperty[]{
                                JxUIModelProperty.createStringProperty("method", "getValue", null, false)
                        },
                        JxUIModelProperty.createStringProperty("value", "DOT1Q Transport single vlan", null, false)
                });

        //QINQ transport vlan range

        JxNumberFieldUIModel cVlanStart = new JxNumberFieldUIModel("InnerVlanRangeStart", "Customer VLAN Start ");
        panelUIModel.addChild(cVlanStart);
        // addTextProperty is applied to a number field here, so the Customer VLAN fields get no
        // width of 130, unlike VlanID.
        addTextProperty(cVlanStart);

        cVlanStart.putBooleanProperty("hidden", true);
        cVlanStart.putBooleanProperty("hideLabel", true);

        // Both inner range fields key on "QINQ Transport vlan range". They share labels with the
        // DOT1Q range pair below, but only one pair matches a given traffic type.
        cVlanStart.setAssociation(trafficType, "valid", "setComponentVisible", "eq",
                new Object[]{
                        new JxUIModelProperty[]{
                                JxUIModelProperty.createStringProperty("method", "getValue", null, false)
                        },
                        JxUIModelProperty.createStringProperty("value", "QINQ Transport vlan range", null, false)
                });

        JxNumberFieldUIModel cVlanEnd = new JxNumberFieldUIModel("InnerVlanRangeEnd", "Customer VLAN End ");
        panelUIModel.addChild(cVlanEnd);
        addTextProperty(cVlanEnd);

        cVlanEnd.putBooleanProperty("hidden", true);
        cVlanEnd.putBooleanProperty("hideLabel", true);

        cVlanEnd.setAssociation(trafficType, "valid", "setComponentVisible", "eq",
                new Object[]{
                        new JxUIModelProperty[]{
                                JxUIModelProperty.createStringProperty("method", "getValue", null, false)
                        },
                        JxUIModelProperty.createStringProperty("value", "QINQ Transport vlan range", null, false)
                });

        //DOT1Q Transport vlan range

        JxNumberFieldUIModel dot1qVlanRangeStart = new JxNumberFieldUIModel("VlanIdRangeStart", "Customer VLAN Start ");
        panelUIModel.addChild(dot1qVlanRangeStart);
        addTextProperty(dot1qVlanRangeStart);

        dot1qVlanRangeStart.putBooleanProperty("hidden", true);
        dot1qVlanRangeStart.putBooleanProperty("hideLabel", true);

        // This pair shows only for "DOT1Q Transport vlan range", and it binds to the VlanIdRange
        // properties rather than the InnerVlanRange ones.
        dot1qVlanRangeStart.setAssociation(trafficType, "valid", "setComponentVisible", "eq",
                new Object[]{
                        new JxUIModelProperty[]{
                                JxUIModelProperty.createStringProperty("method", "getValue", null, false)
                        },
                        JxUIModelProperty.createStringProperty("value", "DOT1Q Transport vlan range", null, false)
                });

        JxNumberFieldUIModel dot1qVlanRangeEnd = new JxNumberFieldUIModel("VlanIdRangeEnd", "Customer VLAN End ");
        panelUIModel.addChild(dot1qVlanRangeEnd);
        addTextProperty(dot1qVlanRangeEnd);

        dot1qVlanRangeEnd.putBooleanProperty("hidden", true);
        dot1qVlanRangeEnd.putBooleanProperty("hideLabel", true);

        dot1qVlanRangeEnd.setAssociation(trafficType, "valid", "setComponentVisible", "eq",
                new Object[]{
                        new JxUIModelProperty[]{
                                JxUIModelProperty.createStringProperty("method", "getValue", null, false)
                        },
                        JxUIModelProperty.createStringProperty("value", "DOT1Q Transport vlan range", null, false)
                });


        //QINQ transport single vlan
        JxNumberFieldUIModel innerVlan = new JxNumberFieldUIModel("InnerVlanID", "Customer VLAN ID ");
        panelUIModel.addChild(innerVlan);
        addTextProperty(innerVlan);

        innerVlan.putBooleanProperty("hidden", true);
        innerVlan.putBooleanProperty("hideLabel", true);

        // InnerVlanID shows only for "QINQ Transport single vlan", alongside SVlanID, whose "ne"
        // test also passes for that value.
        innerVlan.setAssociation(trafficType, "valid", "setComponentVisible", "eq",
                new Object[]{
                        new JxUIModelProperty[]{
                                JxUIModelProperty.createStringProperty("method", "getValue", null, false)
                        },
                        JxUIModelProperty.createStringProperty("value", "QINQ Transport single vlan", null, false)
                });


        JxTextFieldUIModel mtu = new JxTextFieldUIModel("Mtu", "MTU (Bytes)");
        panelUIModel.addChild(mtu);
        addTextProperty(mtu);

        // Bandwidth is added only when a cached bean was found and it has no QoS profile. With a
        // null srBean the field is left out.
        if ((srBean != null) && (srBean.getQosProfile() == null)) {
            JxTextFieldUIModel bw = new JxTextFieldUIModel("BWNumber", "Bandwidth (Mbps)");
            panelUIModel.addChild(bw);
            addTextProperty(bw);
        }


        return panelUIModel;
    }

    @Override
    protected String getUIModelDefRootName() {
        // getUIModelDef passes this root name when it resolves the model definition.
        return "SOUNICalloutBuilder";
    }

    @Override
    protected Object fetchObject(String data) {
        // Splits data at the first '&': "42&PE7" gives moId "42" and graphObjId "PE7". Without '&'
        // both stay null, the cache lookup uses the key "sodetailobject_null", and parseInt(null)
        // below throws into the catch, so null is returned.
        int ampPos = data.indexOf('&');
        String moId = null;
        String graphObjId = null;

        if (ampPos != -1) {
            moId = data.substring(0, ampPos);
            graphObjId = data.substring(ampPos + 1);
        }

        ServiceRequestUNIBeanInterface selectedObjectBean = null;
        ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface)
                JxAbstractServlet.getCurrentJxWebCache().getAttribute("sodetailobject_" + moId);

        if (srBean != null) {
            List<ServiceRequestUNIBeanInterface> uniList = srBean.getUni();

            // The first UNI whose PE device ID equals graphObjId is returned as it is. Later UNIs
            // with the same ID are never reached.
            for (ServiceRequestUNIBeanInterface uni : uniList) {
                if (uni.getPeDeviceID().equals(graphObjId)) {
                    //do not convert to DO, the beans has all the data needed
                    return uni;
                }
            }
        }

        // Fallback when nothing matches in the cache: the request is loaded by numeric id and
        // converted to the UNI bean for graphObjId. Any exception, including a non-numeric moId,
        // is printed and the method returns null.
        try {
            ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
            ServiceRequest srDO = srMgr.getServiceRequestById(new Identifier(Integer.parseInt(moId)));
            L2ServiceOrderConverter l2conv = L2ServiceOrderConverter.class.cast(L2ServiceOrderConverter.create());
            selectedObjectBean = l2conv.transformSODOtoUniBeanDetails(srDO, graphObjId);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return selectedObjectBean;
    }

    @Override
    protected Object persistsData(Object bean) {
        //we do not need save - just showing details and close
        return bean;
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
}
