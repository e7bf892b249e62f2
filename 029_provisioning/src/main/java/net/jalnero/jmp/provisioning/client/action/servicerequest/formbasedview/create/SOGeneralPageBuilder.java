/*
 * Builds the general page of the service order creation wizard as a tree of Jx UI models, and
 * saves what the user submits on it. constructUIModel first loads the service definition named by
 * the bean's numeric policy and stores it in the per-session web cache. The general, endpoint,
 * VLAN, MTU, bandwidth and QoS fields are then derived from that cached definition, and the VLAN
 * range and bandwidth choices are written back to the cache for the save step. When a QoS profile
 * is picked, constructPartialUI fills the empty QoS container with CIR and PIR fields built from
 * the registry's QoS service data. saveData binds the posted JSON to a bean, and persistsData
 * copies the cached definition, cached ranges and QoS data into it before caching it again.
 * cleanUp and cancelData remove the cache entries again.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelDefJSONExternalizer;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.mashup.ServiceDataLocator;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.delivery.GenericIdentifier;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.CustomerComboBoxAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.QosProfileComboBoxAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.SRGeneralViewBuilderAction;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceExtension;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * General page of the Service Order creation wizard: the Service Order general information, the end point settings
 * (bandwidth, MTU, vlan and encapsulation) and, when enabled, the QoS settings.
 */
public class SOGeneralPageBuilder extends JxFormBuilderAction {
    /**
     * Static constants and fields below are shared by every instance of this class.
     */
    protected static final String SVC_DN = "Service definition";

    /**
     * Label text for route target autopick; createGeneralInformation writes the same text as a
     * literal rather than through this constant.
     */
    protected static final String RT_AUTOPICK_LABEL = "Autopick Route Target";

    protected static final String RD_AUTOPICK_LABEL = "Autopick Route Distinguisher";

    /**
     * Both VLAN autopick labels hold the same text: createVlanSettings uses this one for the outer
     * (SVLAN) tag of the QinQ and asymmetric options, and VLANID_AUTOPICK_LABEL for the single
     * VLAN options.
     */
    protected static final String SVLANID_AUTOPICK_LABEL = "Autopick VLAN ID";

    protected static final String VLANID_AUTOPICK_LABEL = "Autopick VLAN ID";

    /**
     * Set to true by constructUIModel when the definition has a QOS extension and the registry
     * offers QoS service data; nothing in this class sets it back to false. While true, endpoint
     * bandwidth fields are left out, because the QoS panel supplies CIR and PIR fields instead.
     */
    protected boolean showQos = false;

    public static final String SELECTED_OBJ = "SelectedObj";

    /**
     * Web cache attribute name; cleanUp removes it together with the other page attributes.
     */
    public static final String VALIDATION_MAP = "ValidationMap";

    /**
     * Web cache key under which initializeBean stores the loaded definition.
     * createEndpointSettings and persistsData read it back through getServletCachedSD, which is
     * how the definition reaches the later save request.
     */
    public static final String CACHED_SERVICE_DEFINITION_ATTR_NAME = "CachedSD";

    /**
     * Web cache key for the service request bean: getServletCachedBean creates a default bean
     * under it on first use, persistsData overwrites it with the saved bean, and cancelData
     * removes it.
     */
    public static final String CACHED_SERVICE_REQEST_BEAN_ATTR_NAME = "CachedSRBean";

    protected static final String ENDPOINT_SETTING_TITLE = "End Point Settings";

    /**
     * Shown above the Apply to all checkbox, which enables or disables the whole settings
     * container below it.
     */
    protected static final String ENDPOINT_SETTING_LABEL = "These settings from the selected Service Definition " + "can be applied to all end points.";

    protected static final String ENDPOINT_SETTING_CHECKBOX_LABEL = "Apply to all";

    protected static final String GENERAL_PANEL_TITLE = "Enter Order Information";

    protected static final String QOS_SETTING_TITLE = "QoS Settings";

    protected static final String QOS_SETTING_LABEL = "The selected Service Definition enables QoS on this service.  Select the QoS profile.";

    /**
     * Fallback VLAN bounds, used when the definition gives no range. They are not final, but
     * VLAN_VALIDATION_MESSAGE is concatenated from them once, at class initialization, so a later
     * change to either string does not reach that message.
     */
    protected static String VLANID_MIN_VALUE = "1";

    protected static String VLANID_MAX_VALUE = "4094";

    /**
     * Fixed range message used by the inner VLAN, the normalization tags and the QinQ or
     * asymmetric customer range fields; fields bounded by the definition's own range use the
     * message built in createVlanSettings instead.
     */
    private static final String VLAN_VALIDATION_MESSAGE = "The value of this field must be between " + VLANID_MIN_VALUE + " and " + VLANID_MAX_VALUE + " (inclusive)";

    protected static final String SO_NAME = "Service Order Name";

    /**
     * Label of the read-only checkbox that createEndpointSettings adds when enableMultiHoming
     * found multihoming enabled.
     */
    protected static final String MULTIHOMING_CHECKBOX_LABEL = "Allow multihoming on endpoints";

    protected static final String DOT1Q_NORMALIZN_LABEL =
            "The selected Service Definition indicates \"Normalization to Dot1q VLAN tag\". " +
                    "Specify the tag to push/swap at relevant endpoints.";

    protected static final String QINQ_NORMALIZN_LABEL =
            "The selected Service Definition indicates \"Normalization to QinQ VLAN tags\". " +
                    "Specify the tags to push/swap at relevant endpoints.";

    HashMap validationMap = null;

    /**
     * Assigned only in persistsData, to the bean being saved.
     */
    protected ServiceRequestBeanInterface srBean = null;

    /**
     * Definition loaded by initializeBean when the policy is numeric; it stays as it was when the
     * policy is missing or not a number.
     */
    protected ServiceDefinition sd = null;

    /**
     * Bean form of sd, built only for E-LAN VPLS, E-Line LDP and L3VPN definitions.
     * enableMultiHoming and the traffic type field read it and accept null.
     */
    protected ServiceDefinitionBeanInterface sdBean = null;

    /**
     * Chooses the Next button target and whether the multihoming checkbox is shown.
     */
    protected boolean multiHomingEnabled = false;

    /**
     * Bandwidth choices of the last editable bandwidth profile; createBandwithProfile sets it just
     * before the combo reads it.
     */
    ArrayList bwRanges = null;

    /**
     * CIR and PIR choices built by constructPartialUI; both lists come from the same attribute
     * model, so they hold the same values.
     */
    ArrayList cirRanges = null;

    ArrayList pirRanges = null;

    /**
     * The VLAN range of a page build; 0 means the service definition sets none, so
     * createVlanSettings falls back to VLANID_MIN_VALUE..VLANID_MAX_VALUE, and any positive max
     * adds a read-only "VLAN range constraint" field.
     */
    int vlanIdRangeMax = 0;

    /**
     * Lower bound matching vlanIdRangeMax. The two are tested separately: with min 0 and max 200
     * the fields accept 1 to 200 while the constraint field still shows 0-200.
     */
    int vlanIdRangeMin = 0;

    boolean vlanIdRangeEditable = true;


    /**
     * Kept by createQosProfileListCombo, so the combo built for the current page stays reachable
     * after it is returned.
     */
    protected JxComboBoxUIModel qosProfileCombo;


    @Override
    protected JxUIModel constructUIModel() {
        // initializeBean must run before enableMultiHoming: it sets sdBean, which
        // enableMultiHoming reads, and caches the definition that createEndpointSettings uses.
        initializeBean();
        enableMultiHoming();

        // The root panel takes the root name that keys the cached UI definition and starts the
        // path constructPartialUI fills; the form panel's name formpanel is the second part of
        // that path.
        JxPanelUIModel mainPanel = new JxPanelUIModel(getUIModelDefRootName());
        mainPanel.putStringProperty("xtype", "jxCompositeFormPanel");
        mainPanel.putStringProperty("layout", "border");
        mainPanel.putBindingProperty(ServiceRequestBeanInterface.class);

        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel("formpanel", GENERAL_PANEL_TITLE);
        panelUIModel.putProperty(JxUIModelProperty
                .createPluginsProperty("JxObjLocator.getIdSetter()", false));

        panelUIModel.getUIModelDef().setDecoration(true);
        panelUIModel.putBooleanProperty("autoScroll", true);

        // Check if we are supposed to show QoS
        if (sd != null && checkServiceExtensions(sd) && checkServiceLookupCtx()) showQos = true;

        // The general fields always come first; the endpoint settings are null when no definition
        // is cached and are then left out.
        panelUIModel.addChild(createGeneralInformation());

        // showQos is decided before this call because the endpoint builder skips the bandwidth
        // profile whenever the QoS panel is shown.
        JxUIModel endpointSettings = createEndpointSettings(showQos);
        if (endpointSettings != null) panelUIModel.addChild(endpointSettings);

        if (showQos) {
            JxUIModel qosSettings = createQosSettings();
            if (qosSettings != null) panelUIModel.addChild(qosSettings);
        }

        // The form panel fills the center and the button bar the south region of the border layout
        // set on the main panel.
        panelUIModel.putStringProperty("region", "center");
        mainPanel.addChild(panelUIModel);

        // Buttons
        JxPanelUIModel generalBbar = new JxPanelUIModel("generalbbar");
        JxButtonUIModel next = null;

        // With multihoming enabled, Next leads to the multihoming group chooser action instead of
        // the plain device chooser action.
        if (multiHomingEnabled)
            next = new JxButtonUIModel("stepgrid", "Next", JxServlet.constructActionURL(SODeviceMHGChooserBuilder.class));
        else
            next = new JxButtonUIModel("stepgrid", "Next", JxServlet.constructActionURL(SODeviceChooserBuilder.class));
        next.setClientValidation(true);
        next.setStyleButton("next");

        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.setStyleButton("cancel");

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{next, cancel});
        generalBbar.putStringProperty("buttonAlign", "center");
        generalBbar.putProperty(bbar.createButtonBarProps());
        generalBbar.putStringProperty("region", "south");
        mainPanel.addChild(generalBbar);

        return mainPanel;
    }


    protected void enableMultiHoming() {
        // Only an E-LAN connectivity bean whose multihoming value is exactly "Enabled" turns the
        // flag on; a null bean, a null value or any other text leaves the flag as it was.
        if (sdBean != null && sdBean.getELANConnectivityBean() != null) {
            String multiHoming = sdBean.getELANConnectivityBean().getMultiHoming();
            if (multiHoming != null && multiHoming.equals("Enabled")) multiHomingEnabled = true;
        }
    }


    public static boolean checkServiceLookupCtx() {
        // Asks the service registry for ServiceDataLocator services with the capability
        // QoSServiceData; one match or more counts as available. constructPartialUI and
        // persistsData read profiles only when exactly one provider exists, so two providers show
        // the QoS panel but yield no profile data.
        ServiceLookupContext ctx = new ServiceLookupContext();
        Properties svcProps = new Properties();
        svcProps.setProperty("capability", "QoSServiceData");
        ctx.setServiceProperties(svcProps);

        Collection<ServiceDataLocator> slocs =
                ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class, ctx);
        if (slocs.size() > 0) return true;
        else return false;

    }


    public static boolean checkServiceExtensions(ServiceDefinition sd) {
        // Returns true at the first extension named exactly QOS, compared case-sensitively; a null
        // or empty list gives false. The definition itself must not be null, which
        // constructUIModel checks before calling.
        List<ServiceExtension> extensions = sd.getServiceExtensions();
        if ((extensions != null) && (extensions.size() > 0)) {
            for (ServiceExtension ext : extensions) {

                if (ext.getName().equals("QOS")) return true;

            }
        }
        return false;
    }


    protected JxUIModel createGeneralInformation() {
        JxFieldSetUIModel generalInfo = new JxFieldSetUIModel("GeneralInfo", "General Settings");
        generalInfo.putNumberProperty("labelWidth", 180);
        generalInfo.putBooleanProperty("collapsible", false);
        generalInfo.getUIModelDef().setDecoration(true);
        generalInfo.putStringProperty("anchor", "70%");

        // Read-only, required field showing the definition name, or an empty string when no
        // definition was loaded.
        JxTextFieldUIModel svcDefn =
                new JxTextFieldUIModel("Policy", SVC_DN, sd != null ? sd.getName() : "");
        svcDefn.putStringProperty("tooltip", "<html><body>Service definition</body></html>");

        svcDefn.putBooleanProperty("readOnly", true);
        svcDefn.putBooleanProperty("allowBlank", false);
        svcDefn.putStringProperty("cls", "jx-textbox-transparent-normal");
        svcDefn.putNumberProperty("width", 390);
        generalInfo.addChild(svcDefn);

        // The order name is required, at most 50 characters and limited to the alphanum vtype on
        // the client; its uniqueness is only checked on save, by persistsData.
        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        name.putBooleanProperty("allowBlank", false);
        name.putNumberProperty("maxLength", 50);
        name.putNumberProperty("width", 390);
        name.setValidate(true);
        name.setVType("alphanum");

        generalInfo.addChild(name);

        // Customer entries are fetched from CustomerComboBoxAction and bound to the text and code
        // fields of that data; the combo cannot be typed into.
        JxComboBoxUIModel customer = new JxComboBoxUIModel("Customer", "Customer", "text", "code");
        customer.setHttpProxyUrl(JxServlet.constructActionURL(CustomerComboBoxAction.class));
        customer.setEditable(false);
        customer.putBooleanProperty("allowBlank", false);
        generalInfo.addChild(customer);

        // Comments are optional and capped at 120 characters.
        JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Comments");
        comments.putNumberProperty("maxLength", 120);
        comments.putNumberProperty("width", 390);
        generalInfo.addChild(comments);

        // Traffic type comes from the definition bean and is read-only; it is empty when no bean
        // was built.
        JxTextFieldUIModel trafficType = new JxTextFieldUIModel("TrafficType", "Customer traffic type", sdBean != null ? sdBean.getTrafficType() : "");
        trafficType.putStringProperty("cls", "jx-textbox-transparent-normal");
        trafficType.putBooleanProperty("readOnly", true);
        trafficType.putNumberProperty("width", 300);

        generalInfo.addChild(trafficType);

        // Route target autopick is shown checked and disabled, so the user cannot turn it off on
        // this page.
        JxCheckboxUIModel rt = new JxCheckboxUIModel("AutoPickVRFRT", "");
        rt.putBooleanProperty("checked", true);
        rt.putBooleanProperty("disabled", true);
        rt.putBooleanProperty("allowBlank", false);
        rt.putStringProperty("boxLabel", "Autopick Route Target");
        rt.putStringProperty("labelSeparator", "");
        generalInfo.addChild(rt);

        return generalInfo;
    }


    protected JxUIModel createEndpointSettings(boolean showQos) {
        JxFieldSetUIModel endpointSetting = null;
        // Reads the definition from the web cache rather than from the sd field; this local hides
        // the field for the whole method.
        ServiceDefinition sd = getServletCachedSD();
        // Reset on every call so a range from an earlier build is not reused when this definition
        // sets none.
        vlanIdRangeMin = 0;
        vlanIdRangeMax = 0;

        // Defaults kept when the definition is not E-LAN VPLS or its endpoints lack MTU data: MTU
        // 1522 within 512..65535 and bandwidth 10 within 1..100.
        String defMtu = "1522", minMtu = "512", maxMtu = "65535";
        int minBw = 1, maxBw = 100, defBw = 10, incBw = 0, bwtype = 0;
        boolean isMtuEditable = false, isbwEditable = false,
                isRateLimitingEnabled = false, autopickVLANID =
                true, editableVLANID = true, autopickSVLANID = true, editableSVLANID = true;

        ServiceConnectivityDefinition connDef = null;

        String ethernetOption = null;

        String phyencap = null, logencap = null;

        // Without a cached definition nothing is built and null is returned, but the reset range
        // of 0..0 is still cached at the end.
        if (sd != null) {
            endpointSetting = new JxFieldSetUIModel("EndpointSetting", ENDPOINT_SETTING_TITLE);
            endpointSetting.putNumberProperty("labelWidth", 180);
            endpointSetting.putBooleanProperty("collapsible", false);
            endpointSetting.getUIModelDef().setDecoration(true);
            endpointSetting.putStringProperty("anchor", "70%");
            endpointSetting.putBindingProperty(ServiceRequestBeanInterface.class);

            JxLabelUIModel label =
                    new JxLabelUIModel("SettingLabel", ENDPOINT_SETTING_LABEL);
            endpointSetting.addChild(label);

            JxCheckboxUIModel commonSetting =
                    new JxCheckboxUIModel("EnableCommonSettings", "");
            commonSetting.putStringProperty("boxLabel", ENDPOINT_SETTING_CHECKBOX_LABEL);
            commonSetting.putStringProperty("labelSeparator", "");
            endpointSetting.addChild(commonSetting);

            JxFieldSetUIModel settingContainer = new JxFieldSetUIModel("SettingContainer", "");
            settingContainer.getUIModelDef().setDecoration(true);
            settingContainer.putStringProperty("anchor", "80%");
            settingContainer.putBindingProperty(ServiceRequestBeanInterface.class);

            // Only E-LAN VPLS definitions feed the locals; for any other type the MTU field gets
            // the defaults and the VLAN and encapsulation fields are left out, since
            // ethernetOption stays null.
            if (sd instanceof ELanVPLSServiceDefinition) {
                ELanVPLSServiceDefinition vplsSD = (ELanVPLSServiceDefinition) sd;
                connDef = vplsSD.getConnectivityDefinition();
                Collection<GeneralAccesspointDefinition> apDefs = vplsSD.getAllEndpointDefinitions();

                // Every endpoint definition overwrites the same locals and the VLAN range fields.
                // The values of the last endpoint in the collection are the ones rendered.
                for (Iterator it = apDefs.iterator(); it.hasNext(); ) {
                    // The type, encapsulation and interface encapsulation reads lie outside the
                    // try block below, so an exception from them ends the whole page build, not
                    // just this endpoint.
                    GeneralAccesspointDefinition generalAccessPointDef =
                            (GeneralAccesspointDefinition) it.next();

                    // general options
                    ethernetOption = generalAccessPointDef.getTypeEnum().toString();

                    // MTU and bandwidth options
                    isMtuEditable =
                            generalAccessPointDef.getMtu() != null ? generalAccessPointDef.getMtu()
                                    .isEditable() : false;
                    // Rate limiting counts as enabled whenever an ingress CIR attribute exists;
                    // its editability then chooses between a combo and a fixed number field.
                    isRateLimitingEnabled =
                            generalAccessPointDef.getIngressCIR() != null;
                    isbwEditable =
                            generalAccessPointDef.getIngressCIR() != null ? (generalAccessPointDef
                                    .getIngressCIR()).isEditable() : false;

                    // encapsulation options
                    phyencap = generalAccessPointDef.getEncap().getDefaultValue();
                    // PORT_TO_PORT endpoints have no logical encapsulation, so logencap keeps the
                    // value of an earlier endpoint, or null.
                    if (!ethernetOption.equals("PORT_TO_PORT"))
                        logencap = generalAccessPointDef.getIfEncapString().getDefaultValue();

                    // The four options listed here take autopick, editability and range from the
                    // outer tag, which acts as the SVLAN ID.
                    if (ethernetOption.equals("QINQNORANGE") || ethernetOption.equals("QINQRANGE") || ethernetOption
                            .equals("ASYMMETRICRANGE")
                            || ethernetOption.equals("ASYMMETRICALL")) {
                        // For QinQ and asymmetric options the outer tag acts as the SVLAN ID
                        autopickSVLANID =
                                generalAccessPointDef.getOuter().isResourcePool();
                        editableSVLANID = generalAccessPointDef.getOuter().isEditable();
                        if (generalAccessPointDef.getOuter().getMax() != null &&
                                generalAccessPointDef.getOuter().getMin() != null) {
                            // Bounds are parsed from their string form; both must be present,
                            // otherwise the range of an earlier endpoint, or 0..0, is kept.
                            vlanIdRangeMax = Integer.parseInt(generalAccessPointDef.getOuter()
                                    .getMax().toString());
                            vlanIdRangeMin = Integer.parseInt(generalAccessPointDef.getOuter()
                                    .getMin().toString());
                        }
                    } else if (ethernetOption.equals("DOT1QRANGE")) {
                        // DOT1QRANGE has no autopick; only the bounds of the range start attribute
                        // are taken.
                        if (generalAccessPointDef.getVlanIdRangeStart().getMax() != null &&
                                generalAccessPointDef.getVlanIdRangeStart().getMin() != null) {
                            vlanIdRangeMax = Integer.parseInt(generalAccessPointDef.getVlanIdRangeStart()
                                    .getMax().toString());
                            vlanIdRangeMin = Integer.parseInt(generalAccessPointDef.getVlanIdRangeStart()
                                    .getMin().toString());
                        }
                    } else if (ethernetOption.contains("SINGLE")) {
                        // Every option containing SINGLE reaches this branch, such as DOT1QSINGLE,
                        // QINQSINGLE and ASYMMETRICSINGLE; the VLAN ID attribute is preferred and
                        // the outer tag is used only when it is absent.
                        if (generalAccessPointDef.getVlanId() != null) {
                            autopickVLANID =
                                    generalAccessPointDef.getVlanId().isResourcePool();
                            editableVLANID = generalAccessPointDef.getVlanId().isEditable();
                            if (null != generalAccessPointDef.getVlanId().getMax() &&
                                    null != generalAccessPointDef.getVlanId().getMin()) {
                                vlanIdRangeMax = Integer.parseInt(
                                        generalAccessPointDef.getVlanId().getMax().toString());
                                vlanIdRangeMin = Integer.parseInt(
                                        generalAccessPointDef.getVlanId().getMin().toString());
                            }
                        } else if (generalAccessPointDef.getOuter() != null) {
                            autopickVLANID =
                                    generalAccessPointDef.getOuter().isResourcePool();
                            editableVLANID = generalAccessPointDef.getOuter().isEditable();
                            if (generalAccessPointDef.getOuter().getMax() != null &&
                                    generalAccessPointDef.getOuter().getMin() != null) {
                                vlanIdRangeMax = Integer.parseInt(
                                        generalAccessPointDef.getOuter().getMax().toString());
                                vlanIdRangeMin = Integer.parseInt(
                                        generalAccessPointDef.getOuter().getMin().toString());
                            }
                        }
                    }

                    // MTU and bandwidth values
                    try {
                        // Values are assigned one by one, so an exception part way, for example a
                        // null MTU minimum, keeps the MTU default already read and leaves the rest
                        // at earlier values. Any exception here is ignored: the bandwidth profile
                        // for this endpoint is skipped and the loop goes on with the next
                        // endpoint.
                        defMtu = generalAccessPointDef.getMtu().getDefaultValue()
                                .toString();
                        minMtu = generalAccessPointDef.getMtu().getMin().toString();
                        maxMtu = generalAccessPointDef.getMtu().getMax().toString();
                        // The CIR default is divided by 1,000,000 for the Mbps fields, by integer
                        // division: 25,000,000 gives 25 and 1,500,000 gives 1.
                        defBw = generalAccessPointDef.getIngressCIR().getDefaultValue()
                                .intValue() / 1000000;

                        // Bandwidth fields are built only when the endpoint rate-limits and no QoS
                        // panel is shown. The call sits inside the endpoint loop, so each endpoint
                        // that gets this far adds its own field to the container.
                        if (isRateLimitingEnabled && !showQos) {
                            if (isbwEditable) {
                                // An editable CIR becomes a combo of its complex range, each value
                                // divided down to Mbps: 10,000,000..100,000,000 in steps of
                                // 30,000,000 gives 10, 40, 70 and 100.
                                bwtype = 1;
                                minBw = Integer
                                        .parseInt(Long.toString((generalAccessPointDef
                                                .getIngressCIR()).getComplexRangeMin() / 1000000));
                                maxBw = Integer
                                        .parseInt(Long.toString((generalAccessPointDef
                                                .getIngressCIR()).getComplexRangeMax() / 1000000));
                                incBw = Integer
                                        .parseInt(Long.toString((generalAccessPointDef
                                                .getIngressCIR()).getComplexRangeIncrement() / 1000000));
                            }
                            else bwtype = 0;

                            createBandwithProfile(settingContainer, defBw, minBw, maxBw, incBw, bwtype);
                        }

                    } catch (Exception np) {
                    }
                }
            }

            // The MTU fields are always built. The VLAN and encapsulation fields need the ethernet
            // option, which only the endpoint loop sets.
            createMtuFields(settingContainer, isMtuEditable, minMtu, maxMtu, defMtu);
            if (ethernetOption != null) {
                // The flags passed are those last set by the loop; an endpoint that does not set a
                // flag leaves the value from an earlier endpoint in place.
                createVlanSettings(settingContainer, ethernetOption, autopickSVLANID, editableSVLANID, autopickVLANID, editableVLANID);
                createPhyLogEncapCombo(settingContainer, phyencap, logencap, ethernetOption);
            }

            // The container is disabled while the Apply to all checkbox is unchecked; checking the
            // box by default leaves the settings enabled when the page opens.
            settingContainer.setDisabledCondition(commonSetting, "check", "eq", JxUIModel
                    .createConditionValueProperty(Boolean.valueOf(false)));
            commonSetting.setChecked(true);

            endpointSetting.addChild(settingContainer);

            // Normalization fields are added only for BGP access point connectivity, and its
            // normalization type must be non-null since equals is called on it. The tags use the
            // fixed 1..4094 bounds, not the definition's range.
            if (connDef instanceof BGPAccesspointConnectivityDefinition) {
                ((BGPAccesspointConnectivityDefinition) connDef).getVRFRT().isResourcePool();
                // Dot1q normalization adds a label and one required tag field; QinQ adds a label
                // with outer and inner tag fields; any other type adds nothing.
                NormalizedVlanTypeEnum normaliznType =
                        ((BGPAccesspointConnectivityDefinition) connDef).getNormalizedVlanTypeEnum();

                if (normaliznType.equals(NormalizedVlanTypeEnum.NORMALIZED_DOT1Q) ||
                        normaliznType.equals(NormalizedVlanTypeEnum.NORMALIZED_QINQ)) {
                    if (normaliznType.equals(NormalizedVlanTypeEnum.NORMALIZED_DOT1Q)) {
                        JxLabelUIModel normaliznLabel =
                                new JxLabelUIModel("NormLabel", DOT1Q_NORMALIZN_LABEL);
                        JxNumberFieldUIModel dot1qTag =
                                new JxNumberFieldUIModel("Dot1qTag", "VLAN Tag to stack", "",
                                        VLANID_MIN_VALUE, VLANID_MAX_VALUE);
                        dot1qTag.putBooleanProperty("allowBlank", false);
                        dot1qTag.putStringProperty("minText", VLAN_VALIDATION_MESSAGE);
                        dot1qTag.putStringProperty("maxText", VLAN_VALIDATION_MESSAGE);
                        endpointSetting.addChild(normaliznLabel);
                        endpointSetting.addChild(dot1qTag);
                    }
                    else {
                        JxLabelUIModel normaliznLabel =
                                new JxLabelUIModel("NormLabel", QINQ_NORMALIZN_LABEL);
                        JxNumberFieldUIModel outerTag =
                                new JxNumberFieldUIModel("QinQOuterTag", "Outer VLAN tag to stack", "",
                                        VLANID_MIN_VALUE, VLANID_MAX_VALUE);
                        JxNumberFieldUIModel innerTag =
                                new JxNumberFieldUIModel("QinQInnerTag", "Inner VLAN tag to stack", "",
                                        VLANID_MIN_VALUE, VLANID_MAX_VALUE);
                        outerTag.putStringProperty("minText", VLAN_VALIDATION_MESSAGE);
                        outerTag.putStringProperty("maxText", VLAN_VALIDATION_MESSAGE);
                        innerTag.putStringProperty("minText", VLAN_VALIDATION_MESSAGE);
                        innerTag.putStringProperty("maxText", VLAN_VALIDATION_MESSAGE);
                        endpointSetting.addChild(normaliznLabel);
                        endpointSetting.addChild(outerTag);
                        endpointSetting.addChild(innerTag);
                    }
                }
            }

            // The multihoming box is checked, read-only and disabled, so it only shows that the
            // definition allows multihoming.
            if (multiHomingEnabled) {
                JxCheckboxUIModel multiHoming = new JxCheckboxUIModel("MultiHoming", "", Boolean.valueOf(true));
                multiHoming.putStringProperty("boxLabel", MULTIHOMING_CHECKBOX_LABEL);
                multiHoming.putStringProperty("labelSeparator", "");
                multiHoming.putBooleanProperty("readOnly", true);
                multiHoming.putBooleanProperty("disabled", true);
                endpointSetting.addChild(multiHoming);
            }

        }

        // The range is cached on every call, 0..0 when no definition or range exists; persistsData
        // reads it back through getCachedVlanRange as the VLAN pool start and end.
        JxServlet.getCurrentJxWebCache().setAttribute("VlanIdRangeMin", Integer.valueOf(vlanIdRangeMin));
        JxServlet.getCurrentJxWebCache().setAttribute("VlanIdRangeMax", Integer.valueOf(vlanIdRangeMax));
        return endpointSetting;
    }


    protected JxComboBoxUIModel createQosProfileListCombo() {

        // Profiles are fetched from QosProfileComboBoxAction; the combo is required and cannot be
        // typed into.
        qosProfileCombo = new JxComboBoxUIModel("QosProfile", "QoS profile", "text", "code");
        qosProfileCombo.setHttpProxyUrl(JxServlet.constructActionURL(QosProfileComboBoxAction.class));
        qosProfileCombo.putBooleanProperty("allowBlank", false);
        qosProfileCombo.putBooleanProperty("editable", false);

        return qosProfileCombo;
    }


    public String constructPartialUI(String eventData) {
        // This path joins the root name, the form panel, the QoS field set and the empty container
        // with underscores; renaming any of these models in constructUIModel or createQosSettings
        // breaks the lookup below.
        String path = "SOGeneralPageBuilder_formpanel_QoSSetting_EmptyPanel";
        JxPanelUIModel bwSetting = new JxPanelUIModel("InnerPanelBean", "");
        bwSetting.putProperty(JxUIModelProperty.createPluginsProperty(
                "new Jx.JxFieldValidationPlugin()", false));
        bwSetting.getUIModelDef().setDecoration(true);
        bwSetting.putStringProperty("layout", "form");
        bwSetting.putBooleanProperty("header", false);

        // The only selected item is the Qos profile name
        ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
        // The first item of the event data is the profile name, possibly in double quotes, which
        // are stripped: a quoted P1 becomes P1. An empty list makes get(0) throw.
        String selectedProfileName = (String) selectedDataList.get(0);
        if (selectedProfileName.startsWith("\"") && selectedProfileName.endsWith("\""))
            selectedProfileName =
                    selectedProfileName.substring(1, selectedProfileName.length() - 1);

        // Now get the qos profile info for the above profile name
        ServiceLookupContext ctx = new ServiceLookupContext();
        Properties svcProps = new Properties();
        svcProps.setProperty("capability", "QoSServiceData");
        ctx.setServiceProperties(svcProps);
        Collection<ServiceDataLocator> slocs =
                ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class, ctx);

        Map<String, Object> chosenProfileData = null;

        // Profiles are read only when exactly one QoS data provider is registered; with none or
        // several, chosenProfileData stays null and the empty config is returned.
        if (slocs.size() == 1) {
            ServiceDataLocator sd = slocs.iterator().next();
            // deliverService called with null yields one map per profile; each map's QoSProfile
            // entry names the profile, and the first map whose name equals the selection is used.
            Collection<Map<String, Object>> colls = sd.deliverService(null);

            Identifier qos = null;
            try {
                for (Iterator collIt = colls.iterator(); collIt.hasNext(); ) {
                    Map<String, Object> coll = (Map<String, Object>) collIt.next();
                    GenericIdentifier qosMashupObj = (GenericIdentifier) coll.get("QoSProfile");
                    qos = new Identifier(qosMashupObj.getId(), qosMashupObj.getName(), qosMashupObj
                            .getCategory());
                    if (selectedProfileName.equals(qos.getName())) {
                        chosenProfileData = coll;
                        break;
                    }
                }
            } catch (Exception e) {
                // An error while scanning, for example an entry without a QoSProfile, is printed
                // and leaves chosenProfileData as it was at that point.
                e.printStackTrace();
            }

        }
        if (null == chosenProfileData) {
            // No service Data for this name
            return "{ config: {} }";
        }
        Map<String, Object> qosMashupBWObj = (Map<String, Object>) chosenProfileData.get("Bandwidth");
        if (null == qosMashupBWObj) {
            // There is no bw data!!
            return "{ config: {} }";
        }

        // The Bandwidth map must hold isComplexRange as a Boolean, CIRMin and CIRMax as Long,
        // CIRIncr and CIRDefault as Integer; any other type makes a cast throw, and that is not
        // caught here.
        IntegerAttributeModel integerAttributeModel = new IntegerAttributeModel();
        if (((Boolean) qosMashupBWObj.get("isComplexRange")).booleanValue()) {
            integerAttributeModel.setComplexRange(((Long) qosMashupBWObj.get("CIRMin")).longValue(),
                    ((Long) qosMashupBWObj.get("CIRMax")).longValue(), ((Integer) qosMashupBWObj.get("CIRIncr"))
                    .intValue());
            integerAttributeModel
                    .setDefaultValue((Integer) qosMashupBWObj.get("CIRDefault"));
        } else {
            integerAttributeModel
                    .setDefaultValue((Integer) qosMashupBWObj.get("CIRDefault"));
        }

        if (integerAttributeModel.hasComplexRange()) {
            // There is a cir range defined

            long cirMin = integerAttributeModel.getComplexRangeMin();
            long cirMax = integerAttributeModel.getComplexRangeMax();
            int cirInc = integerAttributeModel.getComplexRangeIncrement();
            Integer cirDefault = integerAttributeModel.getDefaultValue();
            // A range of 10..50 in steps of 15 gives the choices 10, 25, 40 and 50; the default is
            // set as the combo value, in string form.
            setCirRanges(constructBWRangeList(cirMin, cirMax, cirInc));

            JxComboBoxUIModel cir =
                    new JxComboBoxUIModel("CIR", cirRanges, "CIR (Mbps)", "text");
            cir.putBooleanProperty("editable", false);
            cir.putBooleanProperty("allowBlank", false);
            cir.putStringProperty("value", Integer.toString(cirDefault.intValue()));

            bwSetting.addChild(cir);

            // PIR reads the same attribute model as CIR, so its combo shows the same choices and
            // the same default.
            long pirMin = integerAttributeModel.getComplexRangeMin();
            long pirMax = integerAttributeModel.getComplexRangeMax();
            int pirInc = integerAttributeModel.getComplexRangeIncrement();
            Integer pirDefault = integerAttributeModel.getDefaultValue();
            setPirRanges(constructBWRangeList(pirMin, pirMax, pirInc));

            JxComboBoxUIModel pir =
                    new JxComboBoxUIModel("PIR", pirRanges, "PIR (Mbps)", "text");
            pir.putBooleanProperty("editable", false);
            pir.putBooleanProperty("allowBlank", false);
            pir.putStringProperty("value", Integer.toString(pirDefault.intValue()));
            bwSetting.addChild(pir);
        }
        else {
            // Without a complex range, CIR and PIR become number fields preset to the default and
            // disabled unless the attribute model reports itself editable.
            JxNumberFieldUIModel cir =
                    new JxNumberFieldUIModel("CIRNumber", "CIR (Mbps)");
            cir.putNumberProperty("maxLength", 50);
            Integer cirDefault = integerAttributeModel.getDefaultValue();

            cir.putNumberProperty("value", cirDefault);
            cir.setDisabled(!integerAttributeModel.isEditable());
            bwSetting.addChild(cir);

            JxNumberFieldUIModel pir =
                    new JxNumberFieldUIModel("PIRNumber", "PIR (Mbps)");
            pir.putNumberProperty("maxLength", 50);
            Integer pirDefault = integerAttributeModel.getDefaultValue();


            pir.putNumberProperty("value", pirDefault);
            pir.setDisabled(!integerAttributeModel.isEditable());
            bwSetting.addChild(pir);
        }


        String uiModelDefString = "{}";
        JxUIModelDef uiModelDef = null;

        if (bwSetting != null) {
            uiModelDef = bwSetting.getUIModelDef();

            // The new panel definition is added to the empty container inside the cached root
            // definition and linked back to it as parent before it is turned into JSON.
            JxUIModelDef parentUIModelDef =
                    getUIModelDef(getUIModelDefRootName(), true, true);
            JxUIModelDef emptyPanelUIModelDef =
                    parentUIModelDef.getChildFromPath(path);
            emptyPanelUIModelDef.addChild(uiModelDef);
            uiModelDef.setParentAttr(emptyPanelUIModelDef);

            // Only a non-transient definition is serialized; otherwise the config is the empty
            // object {}.
            if ((uiModelDef != null) && (!uiModelDef.isTransient())) {
                uiModelDefString = new JxUIModelDefJSONExternalizer().toString(uiModelDef);
            }

        }

        return "{ config: " + uiModelDefString + "}";
    }


    protected JxUIModel createQosSettings() {
        // The QoS field set holds a label, the profile combo and an empty 60 pixel container that
        // constructPartialUI fills with CIR and PIR fields for the chosen profile.
        JxFieldSetUIModel qosSetting = new JxFieldSetUIModel("QoSSetting", QOS_SETTING_TITLE);
        qosSetting.putNumberProperty("labelWidth", 180);
        qosSetting.putBooleanProperty("collapsible", false);
        qosSetting.getUIModelDef().setDecoration(true);
        qosSetting.putStringProperty("anchor", "70%");

        JxLabelUIModel label =
                new JxLabelUIModel("SettingLabel", QOS_SETTING_LABEL);
        qosSetting.addChild(label);

        JxComboBoxUIModel qosProfile = createQosProfileListCombo();
        qosSetting.addChild(qosProfile);

        JxContainerUIModel innerPanelUIModel = new JxContainerUIModel("EmptyPanel");
        innerPanelUIModel.putNumberProperty("height", 60);
        innerPanelUIModel.getUIModelDef().setDecoration(true);
        innerPanelUIModel.putStringProperty("layout", "fit");
        qosSetting.addChild(innerPanelUIModel);
        // associatedPath names the EmptyPanel container by the same underscore path
        // constructPartialUI uses, prefixed with $.
        qosProfile.putStringProperty("associatedPath", "$SOGeneralPageBuilder_formpanel_QoSSetting_EmptyPanel");
        qosProfile.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");

        return qosSetting;
    }


    /**
     * Adds the VLAN fields for one ethernet option. The three if blocks are not exclusive:
     * QINQRANGE and ASYMMETRICRANGE get both the outer tag fields and the customer range fields,
     * QINQNORANGE and ASYMMETRICALL only the outer tag fields, DOT1QRANGE only the range fields,
     * the three SINGLE options the VLAN ID fields, and any other option, such as PORT_TO_PORT,
     * none.
     */
    private void createVlanSettings(JxFieldSetUIModel settingContainer, String ethernetOption, boolean autopickSVLANID, boolean editableSVLANID, boolean autopickVLANID,
                                    boolean editableVLANID) {
        String vlanIdDefName = null, vlanIdLabel = null;
        JxNumberFieldUIModel svlanIdNo = null;
        JxCheckboxUIModel svlanId = null;

        String VLAN_VALIDATION_MSG;
        // Use the vlan range of the service definition when one is set
        String min = vlanIdRangeMin > 0 ? Integer.toString(vlanIdRangeMin) : VLANID_MIN_VALUE;
        String max = vlanIdRangeMax > 0 ? Integer.toString(vlanIdRangeMax) : VLANID_MAX_VALUE;
        // For a definition range of 100..200 the fields accept 100 to 200 and the message reads
        // between 100 and 200 (inclusive); with no range the bounds are 1 and 4094.
        VLAN_VALIDATION_MSG = "The value of this field must be between " + min + " and " + max + " (inclusive)";

        if (ethernetOption.equals("QINQNORANGE") || ethernetOption.equals("QINQRANGE") || ethernetOption
                .equals("ASYMMETRICRANGE") || ethernetOption.equals("ASYMMETRICALL")) {
            //OUTER vlan ID is acting as SVLANID
            vlanIdDefName = "AutoPickSVlanID";
            vlanIdLabel = SVLANID_AUTOPICK_LABEL;

            // Autopick shows a checked, disabled box in place of the ID; without autopick the user
            // must type an ID within min..max.
            if (autopickSVLANID) {
                svlanId = new JxCheckboxUIModel(vlanIdDefName, "");
                svlanId.putStringProperty("boxLabel", vlanIdLabel);
                svlanId.putStringProperty("labelSeparator", "");
                svlanId.putBooleanProperty("checked", autopickSVLANID);
                svlanId.putBooleanProperty("readOnly", true);
                svlanId.putBooleanProperty("disabled", true);
                settingContainer.addChild(svlanId);
                svlanId.putNumberProperty("colspan", 2);
            }
            else {
                svlanIdNo = new JxNumberFieldUIModel("SVlanID", "VLAN ID", min, max);
                svlanIdNo.putBooleanProperty("allowBlank", false);
                svlanIdNo.putStringProperty("minText", VLAN_VALIDATION_MSG);
                svlanIdNo.putStringProperty("maxText", VLAN_VALIDATION_MSG);
                settingContainer.addChild(svlanIdNo);
                svlanIdNo.putNumberProperty("colspan", 2);
            }

            // The constraint text is shown only when the definition set a maximum, for example
            // 100-200.
            if (vlanIdRangeMax > 0) {
                JxTextFieldUIModel vlanPoolRange =
                        new JxTextFieldUIModel("VlanPoolRange", "VLAN range constraint", vlanIdRangeMin + "-" + vlanIdRangeMax);
                vlanPoolRange.putBooleanProperty("readOnly", true);
                vlanPoolRange.putStringProperty("cls", "jx-textbox-transparent-normal");
                settingContainer.addChild(vlanPoolRange);
            }

            // When autopick is on and the ID is editable, the box is enabled and a hidden required
            // ID field is added, which the association shows when the box's value equals false, so
            // unchecking the box lets the user enter an ID. svlanId is non-null here because
            // autopick being true built it above.
            if (autopickSVLANID && editableSVLANID) {
                svlanIdNo = new JxNumberFieldUIModel("SVlanID", "VLAN ID", min, max);
                svlanId.putBooleanProperty("disabled", false);
                svlanIdNo.putBooleanProperty("hidden", true);
                svlanIdNo.putBooleanProperty("hideLabel", true);
                svlanIdNo.putBooleanProperty("allowBlank", false);
                svlanIdNo.putStringProperty("minText", VLAN_VALIDATION_MSG);
                svlanIdNo.putStringProperty("maxText", VLAN_VALIDATION_MSG);
                svlanIdNo.setAssociation(svlanId, "check", "setComponentVisible", "eq",
                        new Object[]{new JxUIModelProperty[]{
                                JxUIModelProperty.createStringProperty("method", "getValue", null, false)
                        }, JxUIModelProperty.createBooleanProperty("value", false, null, false)}
                );

                settingContainer.addChild(svlanIdNo);
            }

        }
        if (ethernetOption.equals("DOT1QSINGLE") || ethernetOption.equals("ASYMMETRICSINGLE") || ethernetOption
                .equals("QINQSINGLE")) {
            // Single VLAN ID; QinQ and asymmetric options also take an inner VLAN
            JxCheckboxUIModel vlanId = null;
            JxNumberFieldUIModel vlanIdNo = null;
            JxNumberFieldUIModel cvlanIdNo = null;
            vlanIdDefName = "AutoPickVlanID";
            vlanIdLabel = VLANID_AUTOPICK_LABEL;

            // Unlike the outer tag block, the range constraint is placed before the autopick box
            // here.
            if (vlanIdRangeMax > 0) {
                JxTextFieldUIModel vlanPoolRange =
                        new JxTextFieldUIModel("VlanPoolRange", "VLAN range constraint", vlanIdRangeMin + "-" + vlanIdRangeMax);
                vlanPoolRange.putBooleanProperty("readOnly", true);
                vlanPoolRange.putStringProperty("cls", "jx-textbox-transparent-normal");
                settingContainer.addChild(vlanPoolRange);
            }

            if (autopickVLANID) {
                vlanId = new JxCheckboxUIModel(vlanIdDefName, "");
                vlanId.putStringProperty("boxLabel", vlanIdLabel);
                vlanId.putStringProperty("labelSeparator", "");
                vlanId.putBooleanProperty("checked", autopickVLANID);
                vlanId.putBooleanProperty("readOnly", true);
                vlanId.putBooleanProperty("disabled", true);
                settingContainer.addChild(vlanId);
            }
            else {
                vlanIdNo = new JxNumberFieldUIModel("VlanID", "VLAN ID", min, max);
                vlanIdNo.putBooleanProperty("allowBlank", false);
                vlanIdNo.putStringProperty("minText", VLAN_VALIDATION_MSG);
                vlanIdNo.putStringProperty("maxText", VLAN_VALIDATION_MSG);
                settingContainer.addChild(vlanIdNo);
            }

            // Same pattern as the outer tag: vlanId was built above because autopick is true, and
            // the hidden ID field appears once the box is unchecked.
            if (autopickVLANID && editableVLANID) {
                vlanId.putBooleanProperty("disabled", false);
                vlanIdNo = new JxNumberFieldUIModel("VlanID", "VLAN ID", min, max);
                vlanIdNo.putBooleanProperty("hidden", true);
                vlanIdNo.putBooleanProperty("hideLabel", true);
                vlanIdNo.putBooleanProperty("allowBlank", false);
                vlanIdNo.putStringProperty("minText", VLAN_VALIDATION_MSG);
                vlanIdNo.putStringProperty("maxText", VLAN_VALIDATION_MSG);
                vlanIdNo.setAssociation(vlanId, "check", "setComponentVisible", "eq",
                        new Object[]{new JxUIModelProperty[]{
                                JxUIModelProperty.createStringProperty("method", "getValue", null, false)
                        }, JxUIModelProperty.createBooleanProperty("value", false, null, false)}
                );

                settingContainer.addChild(vlanIdNo);
            }

            // QinQ and asymmetric single options also need a required inner VLAN, always bounded
            // 1..4094 whatever the definition's range.
            if (ethernetOption.equals("ASYMMETRICSINGLE") || ethernetOption.equals("QINQSINGLE")) {
                cvlanIdNo = new JxNumberFieldUIModel("Inner", "Inner VLAN (for QinQ)", VLANID_MIN_VALUE, VLANID_MAX_VALUE);
                cvlanIdNo.putBooleanProperty("allowBlank", false);
                cvlanIdNo.putStringProperty("minText", VLAN_VALIDATION_MESSAGE);
                cvlanIdNo.putStringProperty("maxText", VLAN_VALIDATION_MESSAGE);
                settingContainer.addChild(cvlanIdNo);
            }
        }

        // QINQNORANGE contains RANGE and is excluded by name. DOT1QRANGE bounds the customer range
        // by the definition's range, while QINQRANGE and ASYMMETRICRANGE use the fixed 1..4094
        // bounds.
        if (ethernetOption.contains("RANGE") && !ethernetOption.equals("QINQNORANGE")) {
            if (ethernetOption.equals("DOT1QRANGE")) {
                if (vlanIdRangeMax > 0) {
                    JxTextFieldUIModel vlanPoolRange =
                            new JxTextFieldUIModel("VlanPoolRange", "VLAN range constraint", vlanIdRangeMin + "-" + vlanIdRangeMax);
                    vlanPoolRange.putBooleanProperty("readOnly", true);
                    vlanPoolRange.putStringProperty("cls", "jx-textbox-transparent-normal");
                    settingContainer.addChild(vlanPoolRange);
                }
                JxNumberFieldUIModel vlanIdRangeStart =
                        new JxNumberFieldUIModel("VlanRangeStart", "Customer VLAN Range Start", min, max);
                JxNumberFieldUIModel vlanIdRangeEnd =
                        new JxNumberFieldUIModel("VlanRangeEnd", "Customer VLAN Range End", min, max);
                vlanIdRangeStart.putBooleanProperty("allowBlank", false);
                vlanIdRangeEnd.putBooleanProperty("allowBlank", false);
                vlanIdRangeStart.putStringProperty("minText", VLAN_VALIDATION_MSG);
                vlanIdRangeStart.putStringProperty("maxText", VLAN_VALIDATION_MSG);
                vlanIdRangeEnd.putStringProperty("minText", VLAN_VALIDATION_MSG);
                vlanIdRangeEnd.putStringProperty("maxText", VLAN_VALIDATION_MSG);
                settingContainer.addChild(vlanIdRangeStart);
                settingContainer.addChild(vlanIdRangeEnd);
            }
            else {
                JxNumberFieldUIModel vlanIdRangeStart =
                        new JxNumberFieldUIModel("VlanRangeStart", "Customer VLAN Range Start", VLANID_MIN_VALUE, VLANID_MAX_VALUE);
                JxNumberFieldUIModel vlanIdRangeEnd =
                        new JxNumberFieldUIModel("VlanRangeEnd", "Customer VLAN Range End", VLANID_MIN_VALUE, VLANID_MAX_VALUE);
                vlanIdRangeStart.putBooleanProperty("allowBlank", false);
                vlanIdRangeEnd.putBooleanProperty("allowBlank", false);
                vlanIdRangeStart.putStringProperty("maxText", VLAN_VALIDATION_MESSAGE);
                vlanIdRangeStart.putStringProperty("minText", VLAN_VALIDATION_MESSAGE);
                vlanIdRangeEnd.putStringProperty("minText", VLAN_VALIDATION_MESSAGE);
                vlanIdRangeEnd.putStringProperty("maxText", VLAN_VALIDATION_MESSAGE);
                settingContainer.addChild(vlanIdRangeStart);
                settingContainer.addChild(vlanIdRangeEnd);
            }
        }
    }


    /**
     * The MTU field is bounded by the strings given and preset to the default; it is made writable
     * and required only when the definition marks the MTU editable, and otherwise no readOnly
     * value is set on it.
     */
    private void createMtuFields(JxFieldSetUIModel settingsContainer, boolean isMtuEditable, String minMtu, String maxMtu, String defMtu) {
        JxNumberFieldUIModel mtu = new JxNumberFieldUIModel("Mtu", "MTU (Bytes)", minMtu, maxMtu);
        mtu.putStringProperty("value", defMtu);
        if (isMtuEditable) {
            mtu.putBooleanProperty("readOnly", false);
            mtu.putBooleanProperty("allowBlank", false);
        }
        mtu.putNumberProperty("width", 200);
        settingsContainer.addChild(mtu);
    }


    /**
     * Shows the physical encapsulation as read-only text, and the logical one as well unless the
     * option is PORT_TO_PORT.
     */
    protected void createPhyLogEncapCombo(JxFieldSetUIModel uiModel, String phyencap, String logencap, String ethOption) {
        JxTextFieldUIModel phyEncap = new JxTextFieldUIModel("PhysicalEncap", "Physical IF encapsulation", phyencap);
        phyEncap.putBooleanProperty("readOnly", true);
        phyEncap.putStringProperty("cls", "jx-textbox-transparent-normal");

        uiModel.addChild(phyEncap);
        if (!ethOption.equals("PORT_TO_PORT")) {
            JxTextFieldUIModel logEncap = new JxTextFieldUIModel("LogicalEncap", "Logical IF encapsulation", logencap);
            logEncap.putBooleanProperty("readOnly", true);
            logEncap.putStringProperty("cls", "jx-textbox-transparent-normal");
            uiModel.addChild(logEncap);
        }
    }


    /**
     * Type 1 builds a required combo from min to max in steps of inc; type 0 builds a number field
     * preset to the default; any other type adds nothing.
     */
    protected void createBandwithProfile(JxFieldSetUIModel uiModel, int uniBWDef, int uniBWCIRMin, int uniBWCIRMax, int uniBWCIRInc, int type) {

        if (type == 1) {
            // editable, show combo
            ArrayList bwr = constructBWRangeList(uniBWCIRMin, uniBWCIRMax, uniBWCIRInc);
            setBwRanges(bwr);

            // Cached so persistsData can copy the same list into the bean as its bandwidth range;
            // cleanUp and cancelData remove it.
            JxServlet.getCurrentJxWebCache().setAttribute("BandwidthRange", bwr);

            JxComboBoxUIModel bwCombo = new JxComboBoxUIModel("BW", bwRanges, "Bandwidth (Mbps)", "text");
            bwCombo.putNumberProperty("width", 80);
            bwCombo.setEditable(false);
            bwCombo.putBooleanProperty("allowBlank", false);
            bwCombo.putBooleanProperty("editable", false);
            bwCombo.putStringProperty("value", Integer.toString(uniBWDef));
            uiModel.addChild(bwCombo);
        }
        else if (type == 0) {
            // not editable, show number field
            JxNumberFieldUIModel defBW = new JxNumberFieldUIModel("BWNumber", "Bandwidth (Mbps)");
            // The number field is always bounded 1..100; the min, max and increment passed in are
            // not used for type 0.
            defBW.putNumberProperty("minValue", 1);
            defBW.putNumberProperty("maxValue", 100);
            defBW.putNumberProperty("value", uniBWDef);
            uiModel.addChild(defBW);
        }
    }


    @Override
    protected String getUIModelDefRootName() {
        // Also the key that cleanUpCachedUIModel removes from the shared UI definition map, and
        // the first part of the QoS panel path.
        return "SOGeneralPageBuilder";
    }


    protected boolean isDynamicView() {
        return true;
    }


    /**
     * Partial UI requests carry a profile name as their event source, so they must not overwrite
     * the policy. Otherwise a source longer than two characters loses its first and last
     * character: a quoted 42 becomes the policy 42.
     */
    private void setServletServiceDefinitionCache(ServiceRequestBeanInterface srBean) {
        if (getRequest().getEvent().getEventId().equals("constructpartialui")) return;

        Object data = getRequest().getEvent().getSource();
        if (data != null && data.toString().length() > 2) {
            String dataStr = data.toString();
            srBean.setPolicy(dataStr.substring(1, dataStr.length() - 1));
        }
    }


    /**
     * Only a policy that parses as an int is looked up; a non-numeric one skips the lookup and
     * leaves sd and sdBean as they were. Whatever sd then holds is cached for
     * createEndpointSettings and persistsData.
     */
    protected ServiceRequestBeanInterface initializeBean() {
        ServiceRequestBeanInterface srBean = SRGeneralViewBuilderAction.getServletCachedBean();
        setServletServiceDefinitionCache(srBean);
        if (srBean.getPolicy() != null) {
            try {
                // only a numeric policy id is looked up
                Integer.parseInt(srBean.getPolicy());

                // The proxy fetches the definition by its policy string; only E-LAN VPLS, E-Line
                // LDP and L3VPN definitions are turned into a bean.
                sd = ServiceAccessProxyImpl.createServiceProxy().getServiceDefinition(srBean.getPolicy());

                if (sd instanceof ELanVPLSServiceDefinition)
                    sdBean = ServiceDefinitionUtils.transformDOtoBean((ELanVPLSServiceDefinition) sd);
                else if (sd instanceof ELineLDPServiceDefinition) {
                    sdBean = ServiceDefinitionUtils.transformDOtoBean((ELineLDPServiceDefinition) sd);
                }
                else if (sd instanceof L3VPNServiceDefinition) {
                    sdBean = ServiceDefinitionUtils.transformDOtoBean((L3VPNServiceDefinition) sd);
                }
            } catch (NumberFormatException ne) {
            }

            if (sd != null) {
                setServletCachedSD(sd);
            }
        }
        return srBean;
    }


    /**
     * The setter, getter and remover share one key in the current web cache; callers such as
     * createEndpointSettings treat a null result as no definition.
     */
    public static void setServletCachedSD(ServiceDefinition sd) {
        JxServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICE_DEFINITION_ATTR_NAME, sd);
    }


    public static ServiceDefinition getServletCachedSD() {
        return (ServiceDefinition) JxServlet.getCurrentJxWebCache()
                .getAttribute(CACHED_SERVICE_DEFINITION_ATTR_NAME);
    }


    public static void removeServletCachedSD() {
        JxServlet.getCurrentJxWebCache().removeAttribute(CACHED_SERVICE_DEFINITION_ATTR_NAME);
    }


    /**
     * Returns the cached bean, creating and caching one from getDefaultBean when none is present.
     * Being static synchronized, these bean cache methods lock the class object, so they run one
     * at a time across all instances.
     */
    public static synchronized ServiceRequestBeanInterface getServletCachedBean() {
        ServiceRequestBeanInterface cachedBean =
                (ServiceRequestBeanInterface) JxServlet.getCurrentJxWebCache()
                        .getAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
        if (cachedBean == null) {
            cachedBean = getDefaultBean();

            setServletCachedBean(cachedBean);
        }

        return cachedBean;
    }


    public static synchronized void setServletCachedBean(ServiceRequestBeanInterface soBean) {
        JxServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME, soBean);
    }


    public static synchronized void removeServletCachedBean() {
        JxServlet.getCurrentJxWebCache().removeAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
    }


    /**
     * The connectivity defaults (autopick VCID, MTU 1504) are set on a proxy attached to the bean.
     */
    private static ServiceRequestBeanInterface getDefaultBean() {
        ServiceRequestBeanInterface defaultBean =
                (ServiceRequestBeanInterface) JxDynamicProxy
                        .getProxy(ServiceRequestBeanInterface.class);
        ServiceRequestConnectivityBeanInterface conn =
                (ServiceRequestConnectivityBeanInterface) JxDynamicProxy
                        .getProxy(ServiceRequestConnectivityBeanInterface.class);
        conn.setAutoPickVcid(true);
        conn.setMtu(1504);
        defaultBean.setConnectivity(conn);
        return defaultBean;
    }


    /**
     * Turns the posted JSON into a data store against this page's cached UI definition, binds it
     * to a bean by reflection with this class's loader, and saves it; the value persistsData
     * returns is not used here.
     */
    public void saveData(String dataString) {
        JxUIModelDef parentUIModelDef = getUIModelDef(getUIModelDefRootName(), false);
        JxDataStore store =
                new JxDataStoreJSONExternalizer(parentUIModelDef).fromString(dataString);
        Object bean =
                new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
        persistsData(bean);
    }

    @Override
    protected Object persistsData(Object bean) {

        // The bound bean becomes srBean, so srBean and bean are one object from here on.
        srBean = (ServiceRequestBeanInterface) bean;
        ServiceDefinitionBeanInterface svcDefBean = null;

        ServiceRequestManager srMgr = WebUtilities.getEJB(ServiceRequestManager.class);

        // Order names must be unique: a name already in use throws a validation failure before
        // anything is copied into the bean.
        if (srMgr.isServiceRequestNameinUse(srBean.getName())) {
            ValidationExceptions exceptions = new ValidationExceptions();
            exceptions.addFailure("Service Order with Name &#145;" + srBean.getName() + "&#146; already exists. Please assign a unique name.", new Object[0]);
            throw exceptions;
        }

        // Only E-LAN VPLS and E-Line LDP definitions give svcDefBean here; the editability flags,
        // MTU bounds and rate limiting below all come from its E-Line UNI bean.
        ServiceDefinition svcDef = getServletCachedSD();
        if (svcDef instanceof ELanVPLSServiceDefinition)
            svcDefBean = ServiceDefinitionUtils.transformDOtoBean((ELanVPLSServiceDefinition) svcDef);
        else if (svcDef instanceof ELineLDPServiceDefinition)
            svcDefBean = ServiceDefinitionUtils.transformDOtoBean((ELineLDPServiceDefinition) svcDef);

        srBean.setVlanIDEditable(svcDefBean.getElineUNIBean().getVlanIdEditable());
        srBean.setBWEditable(svcDefBean.getElineUNIBean().getUniBWDefEditable());
        srBean.setMtuEditable(svcDefBean.getElineUNIBean().getUniMtuDefEditable());
        srBean.setMtuMin(svcDefBean.getElineUNIBean().getUniMtuMin());
        srBean.setMtuMax(svcDefBean.getElineUNIBean().getUniMtuMax());
        srBean.setRateLimiting(svcDefBean.getElineUNIBean().getRateLimiting());

        // Saves the range cached by the last page build of this session. It is 0..0 when no range
        // was set.
        srBean.setVlanPoolStart(getCachedVlanRange("VlanIdRangeMin"));
        // The VLAN pool is the range cached by the last page build of this session, as read by
        // getCachedVlanRange.
        srBean.setVlanPoolEnd(getCachedVlanRange("VlanIdRangeMax"));

        // Save bw data
        if (((ServiceRequestBeanInterface) bean).getBWNumber() != 0)
            srBean.setBW(Integer.toString(((ServiceRequestBeanInterface) bean).getBWNumber()));
        else if (((ServiceRequestBeanInterface) bean).getBW() != null) srBean
                .setBW(((ServiceRequestBeanInterface) bean).getBW());

        // Because srBean and bean are the same object, the string branches here and for BW write a
        // value back onto itself. Only the BW step changes anything, turning a non-zero BWNumber
        // such as 10 into the BW string "10"; a zero number counts as not set.
        if (((ServiceRequestBeanInterface) bean).getCIRNumber() != 0)
            srBean.setCIRNumber(((ServiceRequestBeanInterface) bean).getCIRNumber());
        else if (((ServiceRequestBeanInterface) bean).getCIR() != null) srBean
                .setCIR(((ServiceRequestBeanInterface) bean).getCIR());

        if (((ServiceRequestBeanInterface) bean).getPIRNumber() != 0)
            srBean.setPIRNumber(((ServiceRequestBeanInterface) bean).getPIRNumber());
        else if (((ServiceRequestBeanInterface) bean).getPIR() != null) srBean.setPIR(((ServiceRequestBeanInterface) bean).getPIR());

        String logEncap = null;

        if (null != srBean) {

            // Stores the service type and the normalized VLAN type code, using the NORMALIZED_ALL
            // code when the type is null. The connectivity is cast to
            // VPLSServiceConnectivityDefinition, so it must be of that type.
            srBean.setServiceType(svcDef.getServiceDefinitionType());
            ServiceConnectivityDefinition connectivity = svcDef.getConnectivityDefinition();

            NormalizedVlanTypeEnum nVlanType = ((VPLSServiceConnectivityDefinition) connectivity).getNormalizedVlanTypeEnum();
            int vlanTypeCode = NormalizedVlanTypeEnum.NORMALIZED_ALL.code();
            if (nVlanType != null) vlanTypeCode = nVlanType.code();
            srBean.setNormalizedVlanTypeCode(vlanTypeCode);

            Collection<GeneralAccesspointDefinition> endpointDefs = svcDef.getAllEndpointDefinitions();

            // The loop breaks after one pass, so only the first endpoint's option and
            // encapsulations are saved, whereas the page build renders the values of the last
            // endpoint. An empty collection leaves these fields unset.
            for (Iterator endpointIterator = endpointDefs.iterator(); endpointIterator.hasNext(); ) {
                GeneralAccesspointDefinition endpointDef =
                        (GeneralAccesspointDefinition) endpointIterator.next();
                String ethernetOption = endpointDef.getTypeEnum().toString();
                srBean.setEthernetOption(ethernetOption);
                String phyEncap = endpointDef.getEncap().getDefaultValue();
                if (!ethernetOption.equals("PORT_TO_PORT"))
                    logEncap = endpointDef.getIfEncapString().getDefaultValue();
                srBean.setPhysicalEncap(phyEncap);
                srBean.setLogicalEncap(logEncap);
                // Copies the bandwidth list cached by createBandwithProfile; the attribute is
                // absent when no editable bandwidth combo was built.
                srBean.setBWRange((ArrayList) JxServlet.getCurrentJxWebCache()
                        .getAttribute("BandwidthRange"));
                break;
            }

            // save the Qos data
            String selectedProfileName = srBean.getQosProfile();

            // The chosen profile is looked up as in constructPartialUI, again only with exactly
            // one provider, and its category is saved as the profile domain.
            if (null != selectedProfileName) {

                ServiceLookupContext ctx = new ServiceLookupContext();
                Properties svcProps = new Properties();
                svcProps.setProperty("capability", "QoSServiceData");
                ctx.setServiceProperties(svcProps);
                Collection<ServiceDataLocator> slocs =
                        ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class, ctx);

                Map<String, Object> chosenProfileData = null;

                if (slocs.size() == 1) {
                    ServiceDataLocator sd = slocs.iterator().next();
                    Collection<Map<String, Object>> colls = sd.deliverService(null);

                    Identifier qos = null;
                    try {
                        for (Iterator collIt = colls.iterator(); collIt.hasNext(); ) {
                            Map<String, Object> coll = (Map<String, Object>) collIt.next();
                            GenericIdentifier qosMashupObj =
                                    (GenericIdentifier) coll.get("QoSProfile");
                            qos =
                                    new Identifier(qosMashupObj.getId(), qosMashupObj.getName(),
                                            qosMashupObj.getCategory());
                            if (selectedProfileName.equals(qos.getName())) {
                                chosenProfileData = coll;
                                srBean.setQosProfileDomain(qos.getCategory());
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (null != chosenProfileData) {
                    Map<String, Object> qosMashupBWObj = (Map<String, Object>) chosenProfileData
                            .get("Bandwidth");
                    // When the profile has no Bandwidth data, the method returns the string "{
                    // config: {} }" instead of the bean, so the QoS flag and the cache update
                    // below do not run.
                    if (null == qosMashupBWObj)
                        // There is no bw data!!
                        return "{ config: {} }";
                    IntegerAttributeModel integerAttributeModel =
                            new IntegerAttributeModel();
                    if (((Boolean) qosMashupBWObj.get("isComplexRange")).booleanValue()) {
                        integerAttributeModel
                                .setComplexRange(((Long) qosMashupBWObj.get("CIRMin")).longValue(),
                                        ((Long) qosMashupBWObj.get("CIRMax")).longValue(), ((Integer) qosMashupBWObj
                                        .get("CIRIncr")).intValue());
                        integerAttributeModel
                                .setDefaultValue((Integer) qosMashupBWObj.get("CIRDefault"));
                    } else {
                        integerAttributeModel
                                .setDefaultValue((Integer) qosMashupBWObj.get("CIRDefault"));
                    }

                    // Both editability flags come from the one CIR attribute model; CIR and PIR
                    // ranges are saved only for a complex range, and are equal.
                    srBean.setCIREditable(integerAttributeModel.isEditable());
                    srBean.setPIREditable(integerAttributeModel.isEditable());

                    if (integerAttributeModel.hasComplexRange()) {
                        // There is a cir range defined

                        long cirMin = integerAttributeModel.getComplexRangeMin();
                        long cirMax = integerAttributeModel.getComplexRangeMax();
                        int cirInc = integerAttributeModel.getComplexRangeIncrement();
                        srBean.setCIRRange(constructBWRangeList(cirMin, cirMax, cirInc));

                        long pirMin = integerAttributeModel.getComplexRangeMin();
                        long pirMax = integerAttributeModel.getComplexRangeMax();
                        int pirInc = integerAttributeModel.getComplexRangeIncrement();
                        srBean.setPIRRange(constructBWRangeList(pirMin, pirMax, pirInc));
                    }
                }
            }

            // QoS counts as enabled only when the definition has a QOS extension, a provider is
            // registered and a profile was chosen; a profile name alone does not enable it.
            if (checkServiceExtensions(getServletCachedSD()) && checkServiceLookupCtx() &&
                    srBean.getQosProfile() != null) srBean.setQosEnabled(true);
            else srBean.setQosEnabled(false);

            // Save the latest state to servlet cache
            JxServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME, srBean);

        }

        return srBean;
    }


    /**
     * Besides clearing cached attributes, including the cached VLAN range, it drops the cached
     * page definition.
     */
    @Override
    protected void cleanUp(String eventData) {
        // Removes page level attributes, including the cached bandwidth and VLAN ranges; this
        // method itself leaves the cached bean and definition in place, which cancelData removes.
        JxServlet.getCurrentJxWebCache().removeAttribute("CachedSDID");
        JxServlet.getCurrentJxWebCache().removeAttribute(VALIDATION_MAP);
        JxServlet.getCurrentJxWebCache().removeAttribute("BandwidthRange");
        JxServlet.getCurrentJxWebCache().removeAttribute("VlanIdRangeMin");
        JxServlet.getCurrentJxWebCache().removeAttribute("VlanIdRangeMax");

        // The cached UI definition is dropped before the superclass clean-up runs.
        cleanUpCachedUIModel();

        super.cleanUp(eventData);
    }


    public static void cleanUpCachedUIModel() {
        // The UI definition map is an attribute of the /mainui servlet context, so the removed
        // entry is the one shared by every session of that context. The map must already exist,
        // since remove is called on it directly.
        ServletContext sctx = JxServlet.getCurrentServletConfig().getServletContext().getContext("/mainui");
        Map<String, JxUIModelDef> hashMap = (Map<String, JxUIModelDef>) sctx.getAttribute("UIModelDef");
        hashMap.remove("SOGeneralPageBuilder");
    }


    /**
     * Lists min, each step above it that stays strictly below max, then max, all as strings. For
     * 10, 50 and 15 this gives 10, 25, 40, 50; an increment of 0 gives only 10 and 50; min equal
     * to max gives that value twice.
     */
    public static ArrayList constructBWRangeList(int uniBWCIRMin, int uniBWCIRMax, int uniBWCIRInc) {
        ArrayList bwRanges = new ArrayList();

        bwRanges.add(Integer.toString(uniBWCIRMin));

        // a non-positive increment would never reach the maximum
        if (uniBWCIRInc > 0) {
            for (int i = uniBWCIRMin + uniBWCIRInc; i < uniBWCIRMax; i += uniBWCIRInc) {
                bwRanges.add(Integer.toString(i));
            }
        }

        bwRanges.add(Integer.toString(uniBWCIRMax));

        return bwRanges;
    }


    /**
     * Long form used for the QoS CIR and PIR ranges, built the same way: 1000..2000 in steps of
     * 400 gives 1000, 1400, 1800, 2000.
     */
    public static ArrayList constructBWRangeList(long bwMin, long bwMax, int bwInc) {
        ArrayList bwRanges = new ArrayList();

        bwRanges.add(Long.toString(bwMin));

        // a non-positive increment would never reach the maximum
        if (bwInc > 0) {
            for (long i = bwMin + bwInc; i < bwMax; i += bwInc) {
                bwRanges.add(Long.toString(i));
            }
        }

        bwRanges.add(Long.toString(bwMax));

        return bwRanges;
    }


    /**
     * A missing or non-Integer attribute reads as 0, the same value createEndpointSettings caches
     * when no range is set.
     */
    protected static int getCachedVlanRange(String attrName) {
        Object value = JxServlet.getCurrentJxWebCache().getAttribute(attrName);
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }


    public ArrayList getBwRanges() {
        return bwRanges;
    }


    public void setBwRanges(ArrayList bwRanges) {
        this.bwRanges = bwRanges;
    }


    public ArrayList getCirRanges() {
        return cirRanges;
    }


    public void setCirRanges(ArrayList cirRanges) {
        this.cirRanges = cirRanges;
    }


    public ArrayList getPirRanges() {
        return pirRanges;
    }


    public void setPirRanges(ArrayList pirRanges) {
        this.pirRanges = pirRanges;
    }


    /**
     * Drops the cached bean, definition and bandwidth range; the cached VLAN range and the UI
     * definition stay until cleanUp removes them.
     */
    public void cancelData() {
        JxServlet.getCurrentJxWebCache().removeAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
        JxServlet.getCurrentJxWebCache().removeAttribute(CACHED_SERVICE_DEFINITION_ATTR_NAME);
        JxServlet.getCurrentJxWebCache().removeAttribute("BandwidthRange");
    }

}
