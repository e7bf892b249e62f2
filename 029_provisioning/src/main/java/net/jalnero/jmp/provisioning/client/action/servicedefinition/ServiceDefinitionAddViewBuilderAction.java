/*
 * Builds the client form definition for adding a point-to-point Ethernet (LDP) service definition,
 * and handles the load, save and cancel events for that form. constructUIModel assembles a step
 * panel with general, connectivity and UNI form panels; many fields reload their choices or switch
 * their disabled state when another field changes. loadData fetches a stored definition by id and
 * returns it as JSON for the form, and saveData turns submitted JSON back into a bean, checks the
 * VLAN range rules, and stores the result through the ServiceDefinitionManager EJB. The static
 * showQos and showSecurity flags are raised by checkForServices and read while panels are built,
 * so checkForServices must run before those panels; cleanUp and cancelData reset the flags and
 * clear the cached service type.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxStepPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.model.multiselectcombo.JxMultiSelectComboUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.cmp.systemService.security.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateDefInfo;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateDefManager;
import net.jalnero.jmp.delivery.DeliveryInterfaceManager;
import net.jalnero.jmp.provisioning.client.action.servicerequest.EncapComboBoxAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.SubencapComboBoxAction;
import net.jalnero.jmp.provisioning.client.model.PrDataModelConstants;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ELANConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ELineLDPRemoteConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.EthernetUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.GeneralInfoBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionStepBean;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ExternalReference;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceExtension;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;

public class ServiceDefinitionAddViewBuilderAction extends JxUIModelDefBuilderAction
{
    /**
     * Validation message for the MTU range fields
     */
    private static final String MTU_VALIDATION_MESSAGE = "The value of this field should be between 1522 and 9192";

    /**
     * Default width
     */
    private static final int FIELD_WIDTH = 300;

    /**
     * Static, so every instance of this class and its subclasses in the same class loader shares
     * these flags. checkForServices sets them, panel building and saveData read them, and cleanUp
     * and cancelData put them back to false.
     */
    protected static boolean showQos = false;
    protected static boolean showSecurity = false;

    /**
     * Returns the root step panel. Each form panel is bound to its bean interface so the
     * reflection-based binder used in loadData and saveData can map field values to bean
     * properties by name.
     */
    protected JxUIModel constructUIModel()
    {
        // create the step UIModel, form panels
        JxStepPanelUIModel stepPanel = new JxStepPanelUIModel("ServiceDefinitionStepBean");
        // Binds the step panel to the outer bean. saveData(String) relies on this when it casts
        // the created bean to ServiceDefinitionStepBean.
        stepPanel.putBindingProperty(ServiceDefinitionStepBean.class);

        JxFormPanelUIModel generalPanel = new JxFormPanelUIModel("GeneralInfoBean", "General");
        JxFormPanelUIModel connPanel = new JxFormPanelUIModel("ELineLDPConnectivityBean", "Connectivity");
        JxFormPanelUIModel uniPanel = new JxFormPanelUIModel("ElineUNIBean", "UNI Settings");

        // Set the binding property for the ServiceDefinitionBeanInterface
        stepPanel.getStepsUIModelDef().putBindingProperty(ServiceDefinitionBeanInterface.class);
        generalPanel.getUIModelDef().putBindingProperty(GeneralInfoBeanInterface.class);
        connPanel.getUIModelDef().putBindingProperty(ELineLDPRemoteConnectivityBeanInterface.class);
        uniPanel.getUIModelDef().putBindingProperty(EthernetUNIBeanInterface.class);

        // Construct each of the panels
        constructGeneralPanel(generalPanel, "Point-to-Point Ethernet (LDP)");
        // constructGeneralPanel on the line above has already run checkForServices, so showQos and
        // showSecurity are current by the time the UNI panel and the QoS dependency step read
        // them. Reordering these calls would let those steps see stale flag values.
        constructConnectivityPanel(connPanel, true);
        constructUNIPanel(uniPanel);

        stepPanel.addChild(generalPanel);
        stepPanel.addChild(connPanel);
        stepPanel.addChild(uniPanel);
        // Only the connectivity and UNI panels are marked required. The general panel gets no such
        // flag here.
        connPanel.putBooleanProperty("required", true);
        uniPanel.putBooleanProperty("required", true);
        if (showQos) {
            setDependenciesForQoS (generalPanel, uniPanel);
        }
        String loadDataUrl = getLoadDataUrl();
        // Sets the url only when the value is non-empty. The base getLoadDataUrl always returns
        // text, but a subclass override may return null or "".
        if (loadDataUrl != null && loadDataUrl.length() > 0 )
            stepPanel.putStringProperty("url", loadDataUrl);

        return stepPanel;
    }

    /**
     * Fetches the EnableQoS checkbox by name. That checkbox is present only when
     * populateExtensions ran with showQos set, which is also the only case in which
     * constructUIModel calls this method.
     */
    protected void setDependenciesForQoS(JxCompositeUIModel generalPanel, JxCompositeUIModel uniPanel)
    {
        JxCheckboxUIModel qosCb = (JxCheckboxUIModel) generalPanel.getChildWithName("EnableQoS");
    }

    /**
     * Copies the choices into a list for a combo that uses the label as both its label and its
     * second text argument. choices[0] becomes the initial value, so an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static JxComboBoxUIModel createComboBox(String modeldef, String label, String choices[])
    {
        ArrayList list = new ArrayList();
        for (int i=0; i<choices.length; i++) {
            list.add(choices[i]);
        }

        JxComboBoxUIModel combo = new JxComboBoxUIModel(modeldef, list, label, label);
        combo.putStringProperty("value", choices[0]);
        return combo;
    }

    /**
     * Fills the general panel in this order: name, then service type, then comments, then the
     * optional extension checkboxes, then an optional template selector. Returns the same panel it
     * was given.
     */
    protected JxFormPanelUIModel constructGeneralPanel(JxFormPanelUIModel generalPanel, String serviceType)
    {
        // The returned list is not used here. The call runs so that the showQos and showSecurity
        // flags are up to date before populateExtensions and the UNI panel read them.
        checkForServices();
        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        name.putNumberProperty("maxLength", 50);
        name.setValidate(true);
        name.setVType("alphaName");
        generalPanel.addChild(name);
        // A name is mandatory, is limited to 50 characters, and must pass the alphaName vtype.
        // Validation messages appear beside the field.
        name.putBooleanProperty("allowBlank", false);
        name.putStringProperty("msgTarget", "side");
        name.putNumberProperty("width", FIELD_WIDTH);

        JxComboBoxUIModel serviceTypeCombo = constructServiceTypeComboBox();
        // The base class returns null from constructServiceTypeComboBox, so it shows a read-only
        // type field and caches the type. A subclass that returns a combo gets a selectable type
        // instead, and the template selector below is then linked to it.
        if (serviceTypeCombo!=null)
            generalPanel.addChild(serviceTypeCombo);
        else
            setServiceType(generalPanel, serviceType);

        JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Comments");
        comments.putNumberProperty("width", FIELD_WIDTH);
        comments.putNumberProperty("maxLength", 200);
        comments.setValidate(true);
        generalPanel.addChild(comments);

        // Adds an Enable QoS checkbox and an Enable Security checkbox only when the matching flag
        // was raised by the checkForServices call above.
        populateExtensions(generalPanel);
        generalPanel.putNumberProperty("labelWidth", 180);

        // offer a template selector only when templates exist for this service type
        if (checkIfTemplatesExist(serviceType)) {
            // The selector's choices come from ServiceTemplateDefinitionComboBoxAction. "Please
            // select ..." is placed as the initial value text.
            JxMultiSelectComboUIModel tempSelector = new JxMultiSelectComboUIModel ("ServiceTemplateDef", "Service Template", "text", "code");
            tempSelector.setHttpProxyUrl(JxServlet.constructActionURL(ServiceTemplateDefinitionComboBoxAction.class));
            tempSelector.putStringProperty("value", "Please select ...");
            // Passes the fixed service type string, such as "Point-to-Point Ethernet (LDP)", to
            // the selector as its value field.
            tempSelector.setValuefield(serviceType);
            // When a service type combo exists, each select on it reloads the template list,
            // filtered by the combo's current value through its getValue method.
            if (null!=serviceTypeCombo)
                tempSelector.setAssociation(serviceTypeCombo, "select", "reloadStoreDataWithFilter", "passthrough",
                      new Object[] {
                          new JxUIModelProperty[] {
                              JxUIModelProperty.createStringProperty("method","getValue", null, false),
                          }
                      }
                 );
            generalPanel.addChild(tempSelector);
        }

        return generalPanel;
    }

    /**
     * Adds each extension checkbox with an empty field label, showing its text as a box label
     * instead, so the checkbox lines up with the other fields.
     */
    protected void populateExtensions(JxFormPanelUIModel generalPanel) {
        if (showQos) {
            JxCheckboxUIModel enableQoS = new JxCheckboxUIModel("EnableQoS", "", true);
            enableQoS.putStringProperty("boxLabel", "Enable QoS");
            enableQoS.putStringProperty("labelSeparator", "");
            generalPanel.addChild(enableQoS);
        }
        if (showSecurity) {
            JxCheckboxUIModel enableSecurity = new JxCheckboxUIModel("EnableSecurity", "", true);
            enableSecurity.putStringProperty("boxLabel", "Enable Security");
            enableSecurity.putStringProperty("labelSeparator", "");
            generalPanel.addChild(enableSecurity);
        }
    }

    /**
     * Builds a standalone template combo with the same remote source as the selector in
     * constructGeneralPanel. Unlike that selector, a blank choice is allowed and loadDependents is
     * set.
     */
    protected JxComboBoxUIModel createServiceTemplateDefinitionCombo(){

        JxComboBoxUIModel tempDefCombo = new JxComboBoxUIModel("ServiceTemplateDef", "Service Template ", "text", "code");
        tempDefCombo.putNumberProperty("labelWidth", 180);

        tempDefCombo.setHttpProxyUrl(JxServlet.constructActionURL(ServiceTemplateDefinitionComboBoxAction.class));
        tempDefCombo.putBooleanProperty("allowBlank", true);
        tempDefCombo.putStringProperty("value", "Please select ...");
        tempDefCombo.putBooleanProperty("loadDependents", true);
        return tempDefCombo;
    }

    /**
     * Returns true only when the backend reports at least one valid template for the given UI
     * service type. It returns false for an empty list and for any exception thrown inside the try
     * block.
     */
    private boolean checkIfTemplatesExist(String serviceType){
        // The lookup is outside the try block, so a failure to locate the EJB propagates to the
        // caller instead of yielding false.
        ServiceDefinitionManager svcDefMgr = (ServiceDefinitionManager)JxServiceLocator.lookup("ServiceDefinitionManagerEJB");

        // Maps the UI labels to backend type names. For example, "Point-to-Point Ethernet (BGP)"
        // maps to "ELINEKompella". A label missing from the map yields null from get.
        Map<String,String> uiDefnTypeStr2BackendDefnTypeStr = new HashMap<String,String>() {{
            put("Point-to-Point Ethernet (LDP)", "ELINEMartini");
            put("Point-to-Point Ethernet (BGP)", "ELINEKompella");
            put("Multipoint-to-Multipoint Ethernet (VPLS)", "VPLS");
            put("l3vpn", "L3VPN");
        }};

        try {
            // For an unmapped service type, null is passed to getValidServiceTemplates. Whatever
            // that call then returns or throws decides the result.
            List<ServiceTemplateDefInfo> tempDefList = svcDefMgr.getValidServiceTemplates(uiDefnTypeStr2BackendDefnTypeStr.get(serviceType));

            if (tempDefList.size() <= 0 ) return false; else return true;

        }catch (Exception e){
            // This also covers a null list, whose size() call throws NullPointerException inside
            // the try block.
            return false;
        }

    }
    /**
     * Asks the service registry for every DeliveryInterfaceManager and turns each one with a
     * non-empty delivery type into a ServiceExtension, with the type used as both name and
     * extension type. The flags are only raised while looping. They are cleared only when the list
     * ends up empty, so a lookup that finds only other types leaves earlier true values in place.
     */
    protected List<ServiceExtension> checkForServices() {
        ServiceLookupContext ctx = new ServiceLookupContext();
        // Uses an empty property set, so the lookup context applies no property filter of its own.
        java.util.Properties svcProps = new Properties();
        ctx.setServiceProperties(svcProps);
        Collection<DeliveryInterfaceManager> devSvcs = ServiceRegistryClient.getServiceInterfaces(DeliveryInterfaceManager.class, ctx);
        List<ServiceExtension> extensionList = new ArrayList<ServiceExtension>();
        Iterator<DeliveryInterfaceManager> it = devSvcs.iterator(); 
        while(it.hasNext()) {
            DeliveryInterfaceManager element = it.next();
            String type = element.getDeliveryType();
            // Registry entries with a null or empty delivery type are skipped. They neither raise
            // a flag nor produce an extension.
            if (type != null && !type.equals("")) {
                if(type.equals("QOS")) {
                    showQos = true;
                }
                if(type.equals("SECURITY")) {
                    showSecurity = true;
                } 
                ServiceExtension extension = new ServiceExtension();
                extension.setName(type);
                extension.setExtensionType(type);
                extensionList.add(extension);
            }
        }
        // With no usable delivery types at all, both flags are forced to false, even if an earlier
        // call had raised them.
        if (extensionList.size() <= 0 ) {
            showQos = false;
            showSecurity = false;
        }
        return extensionList;
    }

    @Override
    protected JxUIModelDef getUIModelDef()
    {
        // Uses getUIModelDefRootName, so a subclass that overrides the root name also changes the
        // definition that loadData and saveData parse against.
        return super.getUIModelDef(getUIModelDefRootName(), true, false);
    }

    /**
     * Shows the service type as a transparent read-only text field 225 wide. The type is stored in
     * the web cache under "ServiceDefinitionServiceType" for use by other actions during this
     * session.
     */
    private void setServiceType(JxFormPanelUIModel generalPanel, String serviceType) {
        JxTextFieldUIModel type = new JxTextFieldUIModel("Type", "Service type", serviceType);
        type.putBooleanProperty("readOnly", true);
        type.putStringProperty("cls", "jx-textbox-transparent");
        type.putNumberProperty("width", 225);
        JxServlet.getCurrentJxWebCache().setAttribute("ServiceDefinitionServiceType", serviceType);
        generalPanel.addChild(type);
    }

    /**
     * Returning null makes constructGeneralPanel show a fixed read-only type. Subclasses may
     * return a combo to let the user choose the type.
     */
    protected JxComboBoxUIModel constructServiceTypeComboBox() {
        return null;
    }

    /**
     * Builds four field sets, each spanning both columns of the two-column UNI panel: traffic
     * treatment, interface settings, MTU and bandwidth. In traffic treatment, the Ethernet option
     * drives the traffic type choices, the traffic type drives the VLAN ID choices, and the
     * Ethernet option also disables the VLAN checkboxes and range when its value is "port-port".
     */
    protected JxFormPanelUIModel constructUNIPanel(JxFormPanelUIModel uniPanel)
    {
        setTableLayout(uniPanel, 2);
        // Choices are loaded from EthComboBoxAction and must be picked from the list, because the
        // combo is not editable and does not allow blank.
        JxComboBoxUIModel ethCombo = new JxComboBoxUIModel("EthernetOption", "Ethernet option", "text", "code");
        ethCombo.setHttpProxyUrl(JxServlet.constructActionURL(EthComboBoxAction.class.getCanonicalName()));
        ethCombo.putNumberProperty("colspan", 3);
        ethCombo.putBooleanProperty("allowBlank", false);
        ethCombo.putStringProperty("msgTarget", "side");
        ethCombo.putBooleanProperty("editable", false);
        ethCombo.putBooleanProperty("required", true);

       JxFieldSetUIModel trafficSettings = new JxFieldSetUIModel("TrafficTrmt", "Traffic Treatment");
       trafficSettings.addChild(ethCombo);
       trafficSettings.putNumberProperty("labelWidth", 180);
       // Traffic treatment uses three columns with widths 0.33, 0.33 and 0.34. Combos with colspan
       // 3 take a full row.
       JxTableFormLayout layout = new JxTableFormLayout(trafficSettings);
       ArrayList colWidths = new ArrayList();
       colWidths.add("0.33");
       colWidths.add("0.33");
       colWidths.add("0.34");
       layout.setColumnNWidth(trafficSettings, 3, colWidths);
       trafficSettings.getUIModelDef().setDecoration(true);

       JxComboBoxUIModel trafficCombo = new JxComboBoxUIModel("TrafficType", "Customer traffic type", "text", "code");
       trafficCombo.putBooleanProperty("allowBlank", false);
       trafficCombo.putBooleanProperty("required", true);
       trafficCombo.setHttpProxyUrl(JxServlet.constructActionURL(TrafficComboBoxAction.class.getCanonicalName()));
       trafficCombo.putNumberProperty("colspan", 3);
       // Each select on the Ethernet option reloads the traffic type choices, filtered by the
       // Ethernet option's getValue result.
       trafficCombo.setAssociation(ethCombo, "select", "reloadStoreDataWithFilter", "passthrough",
               new Object[] {
                   new JxUIModelProperty[] {
                       JxUIModelProperty.createStringProperty("method","getValue", null, false),
                   }
               }
           );
       trafficSettings.addChild(trafficCombo);

       // A colspan of 2 lets the field set fill both columns of the UNI panel layout set at the
       // start of this method.
       trafficSettings.putNumberProperty("colspan", 2);
       uniPanel.addChild(trafficSettings);

       // VLAN ID Autopick
       JxComboBoxUIModel vlanidChoices = populateAutoManualChoices1("VlanIdSelection", "VLAN ID selection");
       // Condition used with "eq" below: the target is disabled when the Ethernet option's
       // getValue result equals "port-port".
       Object[] disableCondition = {
               new JxUIModelProperty[] {
                JxUIModelProperty.createStringProperty("method","getValue", null, false),
            },
            JxUIModelProperty.createStringProperty("value", "port-port", null, false)
        };
       // The VLAN ID choices reload from the traffic type combo's composite filter rather than a
       // single value, whenever a traffic type is selected.
       vlanidChoices.setAssociation(trafficCombo, "select", "reloadStoreDataWithFilter", "passthrough",
               new Object[] {
                   new JxUIModelProperty[] {
                       JxUIModelProperty.createStringProperty("method","getCompositeFilter", null, false),
                   }
               }
           );

       JxCheckboxUIModel vlanidEditable = new JxCheckboxUIModel("VlanIdEditable", "");
       vlanidEditable.putStringProperty("boxLabel", "Editable in service order");
       vlanidEditable.putStringProperty("labelSeparator", "");
       vlanidEditable.putBooleanProperty("hideLabel", true);
       // The VLAN ID combo (colspan 2) and its editable checkbox (colspan 1) together fill one
       // three-column row.
       vlanidChoices.putNumberProperty("colspan", 2);
       vlanidEditable.putNumberProperty("colspan", 1);
       vlanidChoices.putBooleanProperty("allowBlank", false);
       trafficSettings.addChild(vlanidChoices);
       trafficSettings.addChild(vlanidEditable);
       // Re-evaluated on every change of the Ethernet option, so the checkbox becomes disabled
       // exactly while "port-port" is selected.
       vlanidEditable.setAssociation(ethCombo, "change", "setDisabled", "eq", disableCondition);
       // VLAN ID Autopick END

       // Pick VLAN within this range
       constructVlanPoolRange (trafficSettings, ethCombo);
       // END

       // Interface Settings
       JxFieldSetUIModel interfaceSettings = new JxFieldSetUIModel("InterfaceSettings", "Interface Settings");
       // Encapsulation choices chain: the Ethernet option filters the physical encapsulation, and
       // the physical encapsulation filters the logical one.
       interfaceSettings.getUIModelDef().setDecoration(true);
       interfaceSettings.putNumberProperty("labelWidth", 180);
       JxComboBoxUIModel encap = new JxComboBoxUIModel("PhyIfEncap", "Physical IF encapsulation", "text", "code");
       encap.setHttpProxyUrl(JxServlet.constructActionURL(EncapComboBoxAction.class.getCanonicalName()));
       // Reloads the physical encapsulation list from EncapComboBoxAction, using the Ethernet
       // option's composite filter, on each select.
       encap.setAssociation(ethCombo, "select", "reloadStoreDataWithFilter", "passthrough",
               new Object[] {
                   new JxUIModelProperty[] {
                       JxUIModelProperty.createStringProperty("method","getCompositeFilter", null, false),
                   }
               }
           );
       encap.putBooleanProperty("allowBlank", false);
       JxComboBoxUIModel subEncap = new JxComboBoxUIModel("LogIfEncap", "Logical IF encapsulation", "text", "code");
       subEncap.setHttpProxyUrl(JxServlet.constructActionURL(SubencapComboBoxAction.class.getCanonicalName()));
       // Reloads the logical encapsulation list from SubencapComboBoxAction, using the physical
       // encapsulation's composite filter. Changing the physical choice therefore refreshes the
       // logical choices.
       subEncap.setAssociation(encap, "select", "reloadStoreDataWithFilter", "passthrough",
               new Object[] {
                   new JxUIModelProperty[] {
                       JxUIModelProperty.createStringProperty("method","getCompositeFilter", null, false),
                   }
               }
           );
       subEncap.putBooleanProperty("allowBlank", false);
       interfaceSettings.addChild(encap);
       interfaceSettings.addChild(subEncap);
       interfaceSettings.putNumberProperty("colspan", 2);
       uniPanel.addChild(interfaceSettings);
       // Interface Settings END

        // MTU Settings
       JxFieldSetUIModel  mtuSettings = new JxFieldSetUIModel("Mtu", "MTU Settings");
       // The MTU field set spans both UNI panel columns and lays out its own fields in two
       // columns.
       mtuSettings.putNumberProperty("colspan", 2);
       mtuSettings.putNumberProperty("labelWidth",180);
       setTableLayout(mtuSettings, 2);
       mtuSettings.getUIModelDef().setDecoration(true);
       populateUniMtuFields(mtuSettings);
       uniPanel.addChild(mtuSettings);

       // Bandwidth Settings
      JxFieldSetUIModel bwSettings = new JxFieldSetUIModel("Bandwidth", "Bandwidth Settings");
      bwSettings.putNumberProperty("colspan", 2);
      bwSettings.putNumberProperty("labelWidth", 180);
      // When the QoS extension is available, the bandwidth field set is still built and added, but
      // hidden.
      if (showQos) {
          bwSettings.putBooleanProperty("hidden", true);
      }
      setTableLayout(bwSettings, 2);
      bwSettings.getUIModelDef().setDecoration(true);
      populateBwSettings(bwSettings);
      uniPanel.addChild(bwSettings);

        return uniPanel;
    }

    /**
     * Adds the VLAN pool start and end fields, one column each, to the traffic treatment field
     * set. The start, the end and the pool-editable checkbox each get the same "port-port" disable
     * rule as the VLAN ID checkbox.
     */
    protected void constructVlanPoolRange (JxFieldSetUIModel trafficSettings, JxComboBoxUIModel ethCombo) {

        JxCheckboxUIModel vlanPoolEditable = new JxCheckboxUIModel("VlanPoolEditable", "");
        vlanPoolEditable.putStringProperty("boxLabel", "Editable in service order");
        vlanPoolEditable.putStringProperty("labelSeparator", "");
        vlanPoolEditable.putBooleanProperty("hideLabel", true);
        vlanPoolEditable.putNumberProperty("colspan", 1);

        // Both fields are built with the arguments "1" and "4094". The end field has no label and
        // zero label width, so it sits beside the start field as the second half of one range.
        JxNumberFieldUIModel vlanPoolStart = new JxNumberFieldUIModel("VlanPoolStart", "Pick VLAN within this range", "1", "4094");
        JxNumberFieldUIModel vlanPoolEnd = new JxNumberFieldUIModel("VlanPoolEnd", null, "1", "4094");
        vlanPoolEnd.putBooleanProperty("hideLabel", true);
        vlanPoolEnd.putNumberProperty("labelWidth", 0);
        vlanPoolEnd.putNumberProperty("colspan", 1);

        vlanPoolStart.putNumberProperty("colspan", 1);

        trafficSettings.addChild(vlanPoolStart);
        trafficSettings.addChild(vlanPoolEnd);

        // A separate condition array of the same shape as the one in constructUNIPanel. It
        // compares the Ethernet option's getValue result with "port-port".
        Object[] disableCondition = {
                new JxUIModelProperty[] {
                 JxUIModelProperty.createStringProperty("method","getValue", null, false),
             },
             JxUIModelProperty.createStringProperty("value", "port-port", null, false)
         };
        // Each of the three fields registers its own association on the Ethernet option's change
        // event.
        vlanPoolStart.setAssociation(ethCombo, "change", "setDisabled", "eq", disableCondition);
        vlanPoolEnd.setAssociation(ethCombo, "change", "setDisabled", "eq", disableCondition);
        vlanPoolEditable.setAssociation(ethCombo, "change", "setDisabled", "eq", disableCondition);
    }

    /**
     * Adds one two-column field set holding the VC ID choice, its editable checkbox and the core
     * MTU fields. The create argument is not read here.
     */
    protected void constructConnectivityPanel(JxFormPanelUIModel connPanel, boolean create)
    {
        JxFieldSetUIModel connSettings = new JxFieldSetUIModel("ConnSettings", "Connectivity Settings");
        connSettings.putNumberProperty("labelWidth", 140);
        setTableLayout(connSettings, 2);
        connSettings.getUIModelDef().setDecoration(true);
        // Offers the fixed choices "Auto pick" and "Select manually", with auto pick preselected.
        // A value is required.
        JxComboBoxUIModel vcIdCombo = populateAutoManualChoices("VcIdSelection", "VC ID selection");
        vcIdCombo.putBooleanProperty("allowBlank", false);
        JxCheckboxUIModel vcidEditable = new JxCheckboxUIModel("VcIdEditable", ""); 
        vcidEditable.putStringProperty("boxLabel", "Editable in service order");
        vcidEditable.putStringProperty("labelSeparator", "");
        vcidEditable.putBooleanProperty("hideLabel", true);

        connSettings.addChild(vcIdCombo);
        connSettings.addChild(vcidEditable);

        // Adds the core MTU default, its editable checkbox, and the min and max fields to this
        // field set, in that order.
        populateCoreMtuFields(connSettings);
        connPanel.addChild(connSettings);
    }

    /**
     * Builds a local two-choice combo. Like createComboBox, it uses the label for both text
     * arguments and starts on "Auto pick".
     */
    public static JxComboBoxUIModel populateAutoManualChoices(String modeldef, String label)
    {
        ArrayList choices = new ArrayList();
        choices.add("Auto pick");
        choices.add("Select manually");

        JxComboBoxUIModel combo = new JxComboBoxUIModel(modeldef, choices, label, label);
        combo.putStringProperty("value", "Auto pick");
        return combo;
    }

    /**
     * The label argument is not read: the combo label is always "VLAN ID selection". The choices
     * come from VlanIdComboBoxAction, and "Auto pick" is set as the starting value text.
     */
    protected JxComboBoxUIModel populateAutoManualChoices1(String modeldef, String label)
    {
        JxComboBoxUIModel vlanCombo = new JxComboBoxUIModel(modeldef, "VLAN ID selection", "text", "code");
        vlanCombo.setHttpProxyUrl(JxServlet.constructActionURL(VlanIdComboBoxAction.class.getCanonicalName()));
        vlanCombo.putStringProperty("value", "Auto pick");
        return vlanCombo;
    }

    /**
     * The range fields start disabled and stay disabled while the editable checkbox is unchecked.
     * Checking it enables min and max. Unlike the UNI version, only the default field carries the
     * custom min and max messages.
     */
    private static void populateCoreMtuFields(JxCompositeUIModel panel)
    {
        // The default starts at 1522 and must lie between 1522 and 9192. For example, 1500 fails
        // with MTU_VALIDATION_MESSAGE.
        JxNumberFieldUIModel mtudef = new JxNumberFieldUIModel("CoreMtuDef", "Default MTU (Bytes)", "1522", "1522", "9192");
        mtudef.setValidate(true);
        mtudef.putStringProperty("minText", MTU_VALIDATION_MESSAGE);
        mtudef.putStringProperty("maxText", MTU_VALIDATION_MESSAGE);
        mtudef.putBooleanProperty("allowBlank", false);

        JxCheckboxUIModel mtuEditable = new JxCheckboxUIModel("CoreMtuDefEditable", "");
        mtuEditable.putStringProperty("boxLabel", "Editable in service order");
        mtuEditable.putStringProperty("labelSeparator", "");
        mtuEditable.putBooleanProperty("hideLabel", true);
        JxNumberFieldUIModel mtumin = new JxNumberFieldUIModel("CoreMtuMin", "MTU range (Bytes)", "1522", "1522", "9192");
        JxNumberFieldUIModel mtumax = new JxNumberFieldUIModel("CoreMtuMax", "", "9192", "1522", "9192");
        mtumax.putBooleanProperty("hideLabel", true);
        mtumax.putNumberProperty("labelWidth", 0);
        // Starts disabled to match the checkbox's initial unchecked state, before the condition
        // below takes over on the first check event.
        mtumin.setDisabled(true);
        mtumax.setDisabled(true);
        mtumin.setValidate(true);
        mtumax.setValidate(true);
        // The field is disabled when the checkbox's check event reports false, and enabled when it
        // reports true.
        mtumin.setDisabledCondition(mtuEditable, "check", "eq", JxUIModel.createConditionValueProperty(false));
        mtumax.setDisabledCondition(mtuEditable, "check", "eq", JxUIModel.createConditionValueProperty(false));
        panel.addChild(mtudef);
        panel.addChild(mtuEditable);
        panel.addChild(mtumin);
        panel.addChild(mtumax);
    }

    /**
     * Same layout and enabling rule as the core MTU fields, but under the Uni names. All three
     * number fields here show MTU_VALIDATION_MESSAGE when a bound is broken.
     */
    private void populateUniMtuFields(JxCompositeUIModel panel)
    {
        JxNumberFieldUIModel mtudef = new JxNumberFieldUIModel("UniMtuDef", "Default MTU (Bytes)", "1522", "1522", "9192");
        mtudef.setValidate(true);
        mtudef.putStringProperty("minText", MTU_VALIDATION_MESSAGE);
        mtudef.putStringProperty("maxText", MTU_VALIDATION_MESSAGE);
        mtudef.putBooleanProperty("allowBlank", false);

        JxCheckboxUIModel mtuEditable = new JxCheckboxUIModel("UniMtuDefEditable", "");
        mtuEditable.putStringProperty("boxLabel", "Editable in service order");
        mtuEditable.putStringProperty("labelSeparator", "");
        mtuEditable.putBooleanProperty("hideLabel", true);
        JxNumberFieldUIModel mtumin = new JxNumberFieldUIModel("UniMtuMin", "MTU range (Bytes)", "1522", "1522", "9192");
        // The max field starts at 9192 and the min field at 1522, so the initial range is the full
        // allowed MTU span.
        JxNumberFieldUIModel mtumax = new JxNumberFieldUIModel("UniMtuMax", null, "9192", "1522", "9192");
        mtumax.putBooleanProperty("hideLabel", true);
        mtumax.putNumberProperty("labelWidth", 0);
        mtumin.setValidate(true);
        mtumax.setValidate(true);
        mtumin.putStringProperty("minText",  MTU_VALIDATION_MESSAGE);
        mtumin.putStringProperty("maxText",  MTU_VALIDATION_MESSAGE);
        mtumax.putStringProperty("minText",  MTU_VALIDATION_MESSAGE);
        mtumax.putStringProperty("maxText",  MTU_VALIDATION_MESSAGE);
        mtumin.setDisabled(true);
        mtumax.setDisabled(true);
        mtumin.setDisabledCondition(mtuEditable, "check", "eq", JxUIModel.createConditionValueProperty(false));
        mtumax.setDisabledCondition(mtuEditable, "check", "eq", JxUIModel.createConditionValueProperty(false));
        panel.addChild(mtudef);
        panel.addChild(mtuEditable);
        panel.addChild(mtumin);
        panel.addChild(mtumax);
    }

    /**
     * Uses two levels of enabling. "Enable rate limiting" enables the default bandwidth and its
     * editable checkbox, and that checkbox in turn enables min, max and increment. All five
     * dependents start disabled.
     */
    private void populateBwSettings(JxCompositeUIModel panel)
    {

        JxCheckboxUIModel enablePolicing = new JxCheckboxUIModel("EnablePolicing", "");
        enablePolicing.putNumberProperty("colspan", 3);
        enablePolicing.putStringProperty("boxLabel", "Enable rate limiting");
        enablePolicing.putStringProperty("labelSeparator", "");
        // The default bandwidth starts at 1 Mbps, bounded by 1 and 100. It must not be blank once
        // enabled.
        JxNumberFieldUIModel bwdef = new JxNumberFieldUIModel("UniBWDef", "Default bandwidth (Mbps)", "1", "1", "100");
        bwdef.setValidate(true);
        bwdef.putBooleanProperty("allowBlank", false);
        bwdef.setDisabled(true);
        bwdef.setDisabledCondition(enablePolicing, "check", "eq", JxUIModel.createConditionValueProperty(false));

        JxCheckboxUIModel bwEditable = new JxCheckboxUIModel("UniBWDefEditable", "");
        bwEditable.putStringProperty("boxLabel", "Editable in service order");
        bwEditable.putStringProperty("labelSeparator", "");
        bwEditable.putBooleanProperty("hideLabel", true);
        bwEditable.setDisabled(true);
        bwEditable.setDisabledCondition(enablePolicing, "check", "eq", JxUIModel.createConditionValueProperty(false));
        JxNumberFieldUIModel bwmin = new JxNumberFieldUIModel("UniBWMin", "Bandwidth range (Mbps)", "1", "1", "100");
        // The max starts at 10 with a lower bound of 10, so the range fields begin as 1 to 10
        // Mbps. The increment is bounded by 1 and 10.
        JxNumberFieldUIModel bwmax = new JxNumberFieldUIModel("UniBWMax", "", "10", "10", "100");
        JxNumberFieldUIModel bwinc = new JxNumberFieldUIModel("UniBWInc", "Increment (Mbps)", "1", "1", "10");
        bwmax.putBooleanProperty("hideLabel", true);
        bwmax.putNumberProperty("labelWidth", 0);

        bwmin.setValidate(true);
        bwmax.setValidate(true);
        bwinc.setValidate(true);

        bwmin.putNumberProperty("colspan", 1);
        bwmax.putNumberProperty("colspan", 1);
        bwmin.putNumberProperty("colspan", 1);
        bwmin.setDisabled(true);
        bwmax.setDisabled(true);
        bwinc.setDisabled(true);

        // These depend on the editable checkbox, not on rate limiting directly. They can only
        // become enabled after rate limiting is on and the editable checkbox is then checked.
        bwmin.setDisabledCondition(bwEditable, "check", "eq", JxUIModel.createConditionValueProperty(false));
        bwmax.setDisabledCondition(bwEditable, "check", "eq", JxUIModel.createConditionValueProperty(false));
        bwinc.setDisabledCondition(bwEditable, "check", "eq", JxUIModel.createConditionValueProperty(false));
        panel.addChild(enablePolicing);
        panel.addChild(bwdef);
        panel.addChild(bwEditable);
        panel.addChild(bwmin);
        panel.addChild(bwmax);
        panel.addChild(bwinc);
    }


     /**
      * Appends eventId=load to this class's action URL. constructUIModel places the result on the
      * step panel as its url property.
      */
     protected String getLoadDataUrl() {
        return JxServlet.constructActionURL(getClass()) + "&eventId=load";
     }

    /**
     * This name selects the model definition used by getUIModelDef. Subclasses override it to
     * switch to their own definition.
     */
    protected String getUIModelDefRootName()
    {
        return "ServiceDefinitionAddEditView";
    }

    /**
     * Parses the submitted JSON against the current model definition, binds it into a bean, and
     * passes the inner steps bean to saveData(Object). The return value of that call is dropped.
     */
    public void saveData(String dataString)
    {
        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        Object bean = new JxReflectionBasedDataStoreBinder().createBean(store);
        // The cast assumes the root bean is the ServiceDefinitionStepBean bound in
        // constructUIModel. Any other root type raises ClassCastException.
        Object bn = ((ServiceDefinitionStepBean)bean).getSteps();
        saveData(bn);
    }

    /**
     * Validates the VLAN pool, converts the bean to a ServiceDefinition, attaches extensions if
     * requested, and stores it. It writes an audit record for success and for failure, and returns
     * the bean on success. Returns null when the argument is null or is not a
     * ServiceDefinitionBeanInterface; validation failures are thrown as ValidationExceptions.
     */
    protected Object saveData(Object bean) {
        if (bean != null && bean instanceof ServiceDefinitionBeanInterface) {
            ServiceDefinitionBeanInterface beanIf = (ServiceDefinitionBeanInterface)bean;
            ServiceDefinition defn = null;
            // check if VLAN range is valid
            if (beanIf.getElineUNIBean() != null) {
                // Start and end must be given together. For example, start 100 with end 0 fails,
                // and so does start 0 with end 200. Both 0 (no range) or both positive pass this
                // check.
                if ((beanIf.getElineUNIBean().getVlanPoolStart() > 0 && beanIf.getElineUNIBean().getVlanPoolEnd() <= 0) ||
                        (beanIf.getElineUNIBean().getVlanPoolStart() <= 0 && beanIf.getElineUNIBean().getVlanPoolEnd() > 0 )){
                    ValidationExceptions exceptions=new ValidationExceptions();
                    exceptions.addFailure("Please specify both start and end values for VLAN range in UNI Settings.", new Object[] {});
                    throw exceptions;
                }
            } else if (beanIf.getL3VPNUNIBean() != null) {
                if ((beanIf.getL3VPNUNIBean().getVlanPoolStart() > 0 && beanIf.getL3VPNUNIBean().getVlanPoolEnd() <= 0) ||
                        (beanIf.getL3VPNUNIBean().getVlanPoolStart() <= 0 && beanIf.getL3VPNUNIBean().getVlanPoolEnd() > 0 )) {
                    ValidationExceptions exceptions=new ValidationExceptions();
                    exceptions.addFailure("Please specify both start and end values for VLAN range in UNI Settings.", new Object[] {});
                    throw exceptions;
                }
            }
            // check if VLAN range is valid for vlan-ccc
            if (beanIf.getElineUNIBean()!=null&&beanIf.getElineUNIBean().getPhyIfEncap().equals("vlan-ccc")) {
                // With vlan-ccc, a start of 100 is rejected and 512 is accepted. A start of 0,
                // meaning no range was given, skips this check.
                if (beanIf.getElineUNIBean().getVlanPoolStart() > 0 && beanIf.getElineUNIBean().getVlanPoolStart() < 512) {
                    ValidationExceptions exceptions=new ValidationExceptions();
                    exceptions.addFailure("VLAN range start value has to be 512 or greater, when physical IF encapsulation is vlan-ccc.", new Object[] {});
                    throw exceptions;
                }
            }
            // transform into ServiceDefinition DO
            defn = ServiceDefinitionUtils.transformBeanInterfaceToDO(beanIf);
            // Both flags come from the general panel's checkboxes and may be null when those
            // checkboxes were not shown.
            Boolean enableQoS = beanIf.getGeneralInfoBean().getEnableQoS();
            Boolean enableSecurity = beanIf.getGeneralInfoBean().getEnableSecurity();
            // Enable the QOS and security extensions
            if ((enableQoS != null && enableQoS == true) || (enableSecurity != null && enableSecurity == true)) {
                // Re-queries the registry instead of trusting the static flags, which also
                // refreshes those flags. Extensions are set only when the registry returns at
                // least one.
                List<ServiceExtension> extensionList = checkForServices();
                if (extensionList.size() > 0) {
                    defn.setServiceExtensions(extensionList);
                }
            }

            // Passes null as the second argument of updateServiceDefinition, with the same call
            // used for creation.
            ServiceDefinitionManager sdMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
            try {
                sdMgr.updateServiceDefinition(defn, null);
                // The audit record is written only after the update returns. A failure in the
                // update path therefore gets the failure record below instead.
                String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCDEFNCREATION_SUCCESS, new Object[] { defn.getName() });
                setAuditLogRecord(defn, description, true);
            } catch (Exception ex) { 
                String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCDEFNCREATION_FAILURE, new Object[] { defn.getName() });
                setAuditLogRecord(defn, description, false);
                // A duplicate unique key becomes the duplicate-definition error carrying the
                // definition name. Every other exception becomes the generic saving error, and the
                // original exception is not attached.
                if (ex instanceof DuplicateUniqueKeyException) {
                    throw new JxException(ProvMessageCode.ERR_PROV_DUPLICATE_SERVICE_DEFINITION,
                        new Object[] { defn.getName() });
                } else {
                    throw new JxException(ProvMessageCode.ERR_PROV_SAVING_SERVICE_DEFINITION,
                        new Object[] { defn.getName() });
                }
            }
            return bean;
        } else {
            return null;
        }
        
    }

    /**
     * The base class always reports the LDP point-to-point type. loadData caches this value so
     * other actions can read it.
     */
    protected String getServiceType(){
        return "Point-to-Point Ethernet (LDP)";

    }

    /**
     * Reads the selected id list from the request event's source. An empty value, or "-1",
     * produces an empty string, so the form opens blank. Otherwise the stored definition is
     * wrapped in a step bean and serialised with the same model definition that saveData parses
     * against.
     */
    public String loadData()
    {
        // Expects a bracketed, comma-separated string such as "[42]", which convertToDataArray
        // unpacks below.
        String data = (String) getRequest().getEvent().getSource();
        // store the value for later use.
        JxServlet.getCurrentJxWebCache().setAttribute("ServiceDefinitionServiceType", getServiceType());
        if (data != null && data.length() > 0 && !"-1".equals(data))   {
           ArrayList selectedDataList = convertToDataArray(data);
           Object bean = fetchObject(selectedDataList);
           // An unknown id, an unsupported definition type, or a swallowed lookup error all
           // produce null here, and the form again opens blank.
           if (bean == null) return "";
            ServiceDefinitionStepBean stepBean = new ServiceDefinitionStepBean(bean);
            JxUIModelDef uiModelDef = getUIModelDef();
            // The bean must be wrapped in a ServiceDefinitionStepBean so that its shape matches
            // the step panel binding used in constructUIModel.
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(stepBean, uiModelDef, null);
            return new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
        } else {
            return "";
        }
    }

    /**
     * Looks up the service definition whose id is the first selected entry and converts it
     * into its UI bean; returns null if it cannot be found or converted
     */
    protected Object fetchObject(ArrayList selectedDataList)
    {
        // Only the first selected entry is used, as a string. A null or empty list yields "" as
        // the id.
        String data = (selectedDataList != null && !selectedDataList.isEmpty())?String.valueOf(selectedDataList.get(0)):"";
        Object databaseObject = null;
        Object sd = null;

        // With no manager available, nothing is looked up and null is returned.
        ServiceDefinitionManager sdm = WebUtilities.getEJB(ServiceDefinitionManager.class);
        if (sdm != null) {
            try {
              databaseObject = sdm.findServiceDefinitionById(data);

              // Only ELine LDP and ELAN VPLS definitions are converted. Any other stored type
              // leaves sd null.
              if (databaseObject instanceof ELineLDPServiceDefinition) {
                  sd = ServiceDefinitionUtils.transformDOtoBean((ELineLDPServiceDefinition)databaseObject);
              } else if (databaseObject instanceof ELanVPLSServiceDefinition) {
                  sd = ServiceDefinitionUtils.transformDOtoBean((ELanVPLSServiceDefinition)databaseObject);

                  // ELAN connectivity values are run through the lookup table. A stored value with
                  // no table entry becomes null on the bean.
                  convertElanConnectivityParam(((ServiceDefinitionBeanInterface)sd).getELANConnectivityBean());

                  // Adds advanced parameters for the definition's type as the abstract attribute
                  // bean. An exception at this point leaves sd already set, but without these
                  // parameters.
                  BeanDefinition advBean = sdm.getAdvancedParams(((ELanVPLSServiceDefinition)databaseObject).getServiceDefinitionType());
                  ((ServiceDefinitionBeanInterface)sd).setAbstractAttributeBean(
                          ServiceDefinitionUtils.transformDOtoBean(advBean));
              }

            } catch (Exception ex) {
                // Errors are printed and then swallowed, so the caller receives null, or a partly
                // filled bean, rather than an exception.
                ex.printStackTrace();
                try {
                    throw ex;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sd;
    }

    /**
     * For every template that the definition references, fetches its template info and adds one
     * editable, visible string attribute to the bean for each unresolved variable name that the
     * manager reports.
     */
    private void BeanDefinitionAddTemplateVars(BeanDefinition bean,ServiceDefinitionManager sdm, ServiceDefinition sd) throws Exception
    {

        ServiceTemplateDefManager tempMgr = (ServiceTemplateDefManager)JxServiceLocator.lookup("cmp.configTemplate.ServiceTemplateDefManagerEJB");
        List<ExternalReference> tempList = sd.getTemplates();
        for (ExternalReference temp :tempList){

            // The template is looked up by the string form of its external reference UUID, with
            // null as the second argument.
            ServiceTemplateDefInfo info = tempMgr.getServiceTemplateDefInfo(temp.getExtRefUUID().toString(), null);
            List<String> vars = sdm.getUnresolvedVariables(info);
            for (String var:vars)
                bean.addDynamicAttribute(var, genAttributeModel(var));
        }

    }

     /**
      * Creates a dynamic attribute labelled with the variable name and grouped under the "service
      * template" category.
      */
     private StringAttributeModel genAttributeModel(String attr){
         StringAttributeModel dynAttr =new StringAttributeModel();
         dynAttr.setLabel(attr);
         dynAttr.setCategory("service template");
         dynAttr.setEditable(true);
         dynAttr.setVisible(true);
         return dynAttr;
     }


    /**
     * Built once when the class loads, from the constant's rows: column 0 is the key and column 1
     * is the value. A later row with a repeated key replaces the earlier one.
     */
    private static final Map<String,String> lookup = new HashMap<String,String>();
    static{
        for(int i=0;i<PrDataModelConstants.ElanConnectivityParamMap.length;i++){
            lookup.put(PrDataModelConstants.ElanConnectivityParamMap[i][0], PrDataModelConstants.ElanConnectivityParamMap[i][1]);
        }
    }

    /**
     * Replaces three connectivity values with their mapped forms. Values missing from the table,
     * including null, are set to null.
     */
    private void convertElanConnectivityParam(ELANConnectivityBeanInterface conn){
        conn.setRouteDistinguisher(lookup.get(conn.getRouteDistinguisher()));
        conn.setVRFRT(lookup.get(conn.getVRFRT()));
        conn.setNormalizedVlanType(lookup.get(conn.getNormalizedVlanType()));
    }
    /**
     * Converts a string representation of an array to an ArrayList
     * @param data String representation of an array
     * @return An ArrayList of the string representation of the array
     */
    protected ArrayList convertToDataArray(String data)
    {
        // Removes the first and last characters and splits on commas. For example, "[12,34]" gives
        // ["12","34"]; tokens are not trimmed, so "[12, 34]" gives "12" and " 34". Input of two
        // characters or fewer, such as "[]", gives an empty list.
        ArrayList dataArray = new ArrayList();
        if (data.length() > 2)
        {
            // The buffer is two characters shorter than the input and receives the characters from
            // index 1 up to, but not including, the last index.
            char[] strNew = new char[data.length()-2];
            data.getChars(1, data.length()-1, strNew, 0);
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

	/**
	 * Applies the same three-column 0.33/0.33/0.34 layout that constructUNIPanel builds inline for
	 * the traffic treatment field set.
	 */
	@SuppressWarnings("unchecked")
    public static void setThreeColumnTableLayout(JxUIModel model) {
       JxTableFormLayout layout = new JxTableFormLayout(model);
       ArrayList colWidths = new ArrayList();
       colWidths.add("0.33");
       colWidths.add("0.33");
       colWidths.add("0.34");
       layout.setColumnNWidth(model, 3, colWidths);

	}

	/**
	 * Always supplies two equal widths of 0.5, while passing columns through as the column count.
	 * Every caller in this class passes 2.
	 */
	public static void setTableLayout(JxUIModel model, int columns) {
       JxTableFormLayout layout = new JxTableFormLayout(model);

       ArrayList colWidths = new ArrayList();
       colWidths.add("0.5");
       colWidths.add("0.5");
       layout.setColumnNWidth(model, columns, colWidths);
	}

   @Override
    /**
     * Resets the extension flags and clears the cached service definition attributes
     */
    protected void cleanUp(String eventData)
    {
        // Runs the parent cleanup first, then clears this class's shared flags and both cached
        // attributes.
        super.cleanUp(eventData);
        showQos = false;
        showSecurity = false;
        JxServlet.getCurrentJxWebCache().removeAttribute("ServiceDefinitionServiceType");
        JxServlet.getCurrentJxWebCache().removeAttribute("ServiceDefinitionEthOption");
    }
    /**
     * Performs the same reset as cleanUp, without calling the parent cleanup, so cancelling leaves
     * no QoS or security flag and no cached service type or Ethernet option behind.
     */
    public void cancelData() {
        showQos = false;
        showSecurity = false;
        JxServlet.getCurrentJxWebCache().removeAttribute("ServiceDefinitionServiceType");
        JxServlet.getCurrentJxWebCache().removeAttribute("ServiceDefinitionEthOption");
    }
}
