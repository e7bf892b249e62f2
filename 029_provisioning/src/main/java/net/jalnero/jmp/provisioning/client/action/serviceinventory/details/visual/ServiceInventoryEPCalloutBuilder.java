/*
 * Builds a read-only callout form showing one endpoint's (UNI) details and supplies the bean that
 * fills it. constructUIModel lays out fields bound to UNIBean. Several VLAN fields start hidden
 * and are tied to the traffic type field's value. The Bandwidth field is added only when the
 * service bean cached under "sibean" has no QoS profile. fetchObject splits its input at the first
 * ampersand into an object ID and a graph object ID, then either loads the network service through
 * the ServiceInventoryManager EJB or, for object ID "-1", returns a fixed sample bean chosen by
 * the graph ID's last letter; persistsData hands the bean back unchanged.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.visual;

import net.jalnero.common.client.action.JxDesktopCallOutBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.UNIBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

/**
 * <p/>An action class for building a panel that displays UNI details.</p>
 */
public class ServiceInventoryEPCalloutBuilder extends
        JxDesktopCallOutBuilderAction {

    /**
     * Gives a text field the shared read-only look used on this panel: not editable, spanning two
     * columns, a transparent box style and a bold label, with no width set.
     */
    private static void addTextProperty(JxTextFieldUIModel name) {
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("colspan", 2);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold");
    }

    /**
     * Same read-only look as addTextProperty, but for number fields, with a fixed width of 130; it
     * is public, so code outside this class can reuse it.
     */
    public static void addNumberProperty(JxNumberFieldUIModel name) {
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("colspan", 2);
        name.putNumberProperty("width", 130);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold");
    }

    protected JxUIModel constructUIModel() {

        // The event source is cast straight to String, so any other source type throws
        // ClassCastException here; the string is expected in the form "objectId&graphObjectId".
        Object objProp = getRequest().getEvent().getSource();
        String data = (String) objProp;

        //we expect 2 parts in data seperated by ampersand. First part is object Id and the second part is the graph object ID
        String moId = null;
        String graphObjId = null;
        // Only the first '&' splits the string, so "42&node_a" gives moId "42" and graphObjId
        // "node_a", while a string with no '&' leaves both null.
        int ampPos = data.indexOf('&');
        if (ampPos != -1) {
            moId = data.substring(0, ampPos);
            graphObjId = data.substring(ampPos + 1);
        }

        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel("EndpointUI",
                "Endpoint Details");
        // Binds the form to UNIBean, the type fetchObject builds for endpoint requests, so each
        // child's name is expected to match a bean property.
        panelUIModel.putBindingProperty(UNIBean.class);

        JxTextFieldUIModel deviceName = new JxTextFieldUIModel("DeviceName",
                "PE device name");
        panelUIModel.addChild(deviceName);
        addTextProperty(deviceName);

        JxTextFieldUIModel deviceId = new JxTextFieldUIModel("DeviceId",
                "PE device ID");
        addTextProperty(deviceId);

        JxTextFieldUIModel deviceLoopbackIp = new JxTextFieldUIModel("DeviceLoopbackIp",
                "PE device loopback IP");
        panelUIModel.addChild(deviceLoopbackIp);
        addTextProperty(deviceLoopbackIp);

        JxTextFieldUIModel neighborLoopbackIp = new JxTextFieldUIModel("NeighborLoopbackIp",
                "Neighbor loopback IP");
        panelUIModel.addChild(neighborLoopbackIp);
        addTextProperty(neighborLoopbackIp);

        JxTextFieldUIModel name = new JxTextFieldUIModel("Name",
                "Interface name");
        panelUIModel.addChild(name);
        addTextProperty(name);


        JxTextAreaUIModel comments = new JxTextAreaUIModel("UniDescription",
                "UNI description");
        panelUIModel.addChild(comments);
        // The description uses the text-area styling from PrUISchemaUtils rather than this class's
        // text-field helper.
        PrUISchemaUtils.addTextAreaProperty(comments);

        JxTextFieldUIModel phyEncap = new JxTextFieldUIModel("PhyEncap",
                "Physical IF encapsulation");
        panelUIModel.addChild(phyEncap);
        addTextProperty(phyEncap);

        JxTextFieldUIModel logEncap = new JxTextFieldUIModel("LogEncap",
                "Logical IF encapsulation");
        panelUIModel.addChild(logEncap);
        addTextProperty(logEncap);

        JxTextFieldUIModel trafficType = new JxTextFieldUIModel("TrafficType", "Customer traffic type");
        panelUIModel.addChild(trafficType);
        addTextProperty(trafficType);


        JxTextFieldUIModel ethernetOption = new JxTextFieldUIModel("EthernetOption", "Ethernet option");
        addTextProperty(ethernetOption);

        JxNumberFieldUIModel outerVlan = new JxNumberFieldUIModel("OuterVlan",
                "VLAN ID");
        panelUIModel.addChild(outerVlan);
        // The field starts hidden and unlabelled; the association below ties its visibility to the
        // traffic type field's getValue result using "ne" against "DOT1Q Transport single vlan",
        // the opposite test to VlanId's, so for any traffic type at most one of the two VLAN ID
        // fields passes its check.
        outerVlan.putBooleanProperty("hidden", true);
        outerVlan.putBooleanProperty("hideLabel", true);
        addTextProperty(outerVlan);
        outerVlan.setAssociation(trafficType,
                "valid",
                "setComponentVisible",
                "ne",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty(
                    "method", "getValue", null, false)},
                    JxUIModelProperty.createStringProperty("value", "DOT1Q Transport single vlan", null, false)});

        JxNumberFieldUIModel dot1qsingleVlan = new JxNumberFieldUIModel("VlanId",
                "VLAN ID");
        panelUIModel.addChild(dot1qsingleVlan);
        addTextProperty(dot1qsingleVlan);
        dot1qsingleVlan.putBooleanProperty("hidden", true);
        dot1qsingleVlan.putBooleanProperty("hideLabel", true);
        // Shown only when the traffic type equals "DOT1Q Transport single vlan"; the other VLAN
        // fields follow the same pattern, each keyed to one exact traffic type text, so a change
        // to those texts must be made in both places.
        dot1qsingleVlan.setAssociation(trafficType,
                "valid",
                "setComponentVisible",
                "eq",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty(
                    "method", "getValue", null, false)},
                    JxUIModelProperty.createStringProperty("value", "DOT1Q Transport single vlan", null, false)});

        JxNumberFieldUIModel qinqInnerVlan = new JxNumberFieldUIModel("InnerVlan",
                "Inner VLAN");
        panelUIModel.addChild(qinqInnerVlan);
        addNumberProperty(qinqInnerVlan);
        qinqInnerVlan.putBooleanProperty("hidden", true);
        qinqInnerVlan.putBooleanProperty("hideLabel", true);
        // The inner VLAN applies only to "QINQ Transport single vlan" and uses the number styling
        // with width 130, unlike the two VLAN ID fields above.
        qinqInnerVlan.setAssociation(trafficType,
                "valid",
                "setComponentVisible",
                "eq",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty(
                    "method", "getValue", null, false)},
                    JxUIModelProperty.createStringProperty("value", "QINQ Transport single vlan", null, false)});


        JxNumberFieldUIModel innerVlanRangeStart = new JxNumberFieldUIModel("InnerVlanRangeStart",
                "Customer VLAN Start");
        panelUIModel.addChild(innerVlanRangeStart);
        addNumberProperty(innerVlanRangeStart);
        innerVlanRangeStart.putBooleanProperty("hidden", true);
        innerVlanRangeStart.putBooleanProperty("hideLabel", true);
        // This start field and the end field after it form a pair, both keyed to "QINQ Transport
        // vlan range", so they always show or hide together.
        innerVlanRangeStart.setAssociation(trafficType,
                "valid",
                "setComponentVisible",
                "eq",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty(
                    "method", "getValue", null, false)},
                    JxUIModelProperty.createStringProperty("value", "QINQ Transport vlan range", null, false)});


        JxNumberFieldUIModel innerVlanRangeEnd = new JxNumberFieldUIModel("InnerVlanRangeEnd", "Customer VLAN End");
        panelUIModel.addChild(innerVlanRangeEnd);
        addNumberProperty(innerVlanRangeEnd);
        innerVlanRangeEnd.putBooleanProperty("hidden", true);
        innerVlanRangeEnd.putBooleanProperty("hideLabel", true);
        innerVlanRangeEnd.setAssociation(trafficType,
                "valid",
                "setComponentVisible",
                "eq",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty(
                    "method", "getValue", null, false)},
                    JxUIModelProperty.createStringProperty("value", "QINQ Transport vlan range", null, false)});

        JxNumberFieldUIModel vlanIdRangeStart = new JxNumberFieldUIModel("VlanIdRangeStart", "Customer VLAN Start");
        panelUIModel.addChild(vlanIdRangeStart);
        addNumberProperty(vlanIdRangeStart);
        vlanIdRangeStart.putBooleanProperty("hidden", true);
        vlanIdRangeStart.putBooleanProperty("hideLabel", true);
        // The DOT1Q range pair works like the QINQ range pair above but is keyed to "DOT1Q
        // Transport vlan range".
        vlanIdRangeStart.setAssociation(trafficType,
                "valid",
                "setComponentVisible",
                "eq",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty(
                    "method", "getValue", null, false)},
                    JxUIModelProperty.createStringProperty("value", "DOT1Q Transport vlan range", null, false)});

        JxNumberFieldUIModel vlanIdRangeEnd = new JxNumberFieldUIModel("VlanIdRangeEnd", "Customer VLAN End");
        panelUIModel.addChild(vlanIdRangeEnd);
        addNumberProperty(vlanIdRangeEnd);
        vlanIdRangeEnd.putBooleanProperty("hidden", true);
        vlanIdRangeEnd.putBooleanProperty("hideLabel", true);
        vlanIdRangeEnd.setAssociation(trafficType,
                "valid",
                "setComponentVisible",
                "eq",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty(
                    "method", "getValue", null, false)},
                    JxUIModelProperty.createStringProperty("value", "DOT1Q Transport vlan range", null, false)});



        // MTU is built as a text field, not a number field, so it gets the text styling with no
        // fixed width.
        JxTextFieldUIModel mtu = new JxTextFieldUIModel("Mtu",
                "MTU (Bytes)");
        panelUIModel.addChild(mtu);
        addTextProperty(mtu);

        // The service bean cached under "sibean" decides whether Bandwidth is shown. The field
        // appears only when a bean is cached and its QoS profile is null or an empty string.
        // An empty-string profile is treated like null, since the General panel shows no QoS fields for it.
        ServiceInventoryBean siBean = (ServiceInventoryBean) JxAbstractServlet.getCurrentJxWebCache().getAttribute("sibean");
        if (siBean != null) {
            if (siBean.getQosProfile() == null || "".equals(siBean.getQosProfile())) {
                JxTextFieldUIModel bw = new JxTextFieldUIModel("Bandwidth",
                        "Bandwidth (Mbps)");
                panelUIModel.addChild(bw);
                addTextProperty(bw);
            }
        }


        return panelUIModel;
    }

    /**
     * Fixed name that this builder reports to the base action as its UI model definition root; the
     * General callout reports a different one.
     */
    protected String getUIModelDefRootName() {
        return "provisioning.EPCalloutBuilder";
    }

    protected Object fetchObject(String data) {
        //we expect 2 parts in data seperated by ampersand. First part is object Id and the second part is the graph object ID

        String moId = null;
        String graphObjId = null;
        int ampPos = data.indexOf('&');
        if (ampPos != -1) {
            moId = data.substring(0, ampPos);
            graphObjId = data.substring(ampPos + 1);
        }

        ServiceInventoryBean siBean = null;
        UNIBean selectedObjectBean = null;
       

        // Any object ID other than "-1" is parsed as an integer and looked up through the service
        // locator; "-1" switches to the built-in sample endpoints below.
        if (!moId.equals("-1")) {
            try {
                ServiceInventoryManager siMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");

                // A non-numeric object ID makes Integer.parseInt throw NumberFormatException,
                // which the catch below turns into a printed stack trace and a null result.
                NetworkService si = siMgr.getNetworkServiceDetailsById(new Identifier(Integer.parseInt(moId)));

                // Data ending in "general", in any letter case (e.g. "42&x_General"), returns the
                // service-level bean instead of endpoint details; any other data has
                // transformDOtoBeanDetails pick the endpoint that graphObjId names.
                if (data != null && data.toLowerCase().endsWith("general")) {
                    siBean = ServiceInventoryUtil.transformDOtoBean(si);
                    return siBean;
                } else {
                    selectedObjectBean = ServiceInventoryUtil.transformDOtoBeanDetails(si, graphObjId);
                    return selectedObjectBean;
                }
            } catch (Exception exp) {
                // Any failure in lookup, fetch or conversion is printed, and control falls through
                // to return null, so the callout gets no bean.
                exp.printStackTrace();
            }
            return null;
        } else {

            // In sample mode, a graph ID ending in "a" or "A" (e.g. "node_A") gets the first fixed
            // endpoint, one ending in "z" or "Z" gets the second, and anything else reaches the
            // final return null.
            if (graphObjId.toLowerCase().endsWith("a")) {
                selectedObjectBean = new UNIBean();
                selectedObjectBean.setDeviceName("Ajax");
                selectedObjectBean.setDeviceId("98317");
                selectedObjectBean.setName("ge-1/0/4");
                selectedObjectBean.setBandwidth("1");
                selectedObjectBean.setMtu("1522");
                selectedObjectBean.setPhyEncap("flexible-ethernet-services");
                selectedObjectBean.setLogEncap("extended-vlan-ccc");

                return selectedObjectBean;
            } else if (graphObjId.toLowerCase().endsWith("z")) {
                selectedObjectBean = new UNIBean();
                selectedObjectBean.setDeviceName("Xerces");
                selectedObjectBean.setDeviceId("98453");
                selectedObjectBean.setName("xe-1/0/0");
                selectedObjectBean.setBandwidth("1");
                selectedObjectBean.setMtu("1522");
                selectedObjectBean.setPhyEncap("flexible-ethernet-services");
                selectedObjectBean.setLogEncap("extended-vlan-ccc");
                return selectedObjectBean;
            }
        }
        return null;
    }

    protected Object persistsData(Object bean) {
        // Nothing is written back; the bean it was given is returned as is.
        return bean;
    }
}
