/*
 * Builds a read-only, modal popup form that shows one service definition picked in a grid.
 * constructUIModel takes the first selected id from the request and resolves its type string
 * through the service definition manager; that lookup also converts the stored object into the
 * bean held in sd. The form's sections are then added in a fixed order: general info, UNI
 * settings, connectivity settings, and, for VPLS only, advanced settings built from the bean's
 * dynamic attributes. L3 types hand their UNI and connectivity panels to a lazily created L3
 * builder, and fetchObject repeats the same id lookup and conversion and returns sd.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.l3vpn.ServiceDefinitionL3DetailsBuilderAction;
import net.jalnero.jmp.provisioning.client.model.PrDataModelConstants;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.AbstractAttributeBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ELANConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ELineLDPRemoteConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.EthernetUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.GeneralInfoBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn.L3VPNUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DynamicStringAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.SimpleDynamicEnum;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;

/**
 * Instance state links the steps: the type lookup writes sd, and the section builders read it
 * later, so a lookup must run before any construct method.
 */
public class ServiceDefinitionDetailsBuilderAction extends JxFormBuilderAction {

    /**
     * Converted bean of the selected definition, or null until a lookup runs; it also stays null
     * or keeps an earlier value when the stored object is none of the three handled subclasses.
     * constructAdvancedUI reads it with no null check for VPLS.
     */
    protected ServiceDefinitionBeanInterface sd = null; 
    
    /**
     * Created by whichever L3 branch runs first, in constructUNIDetails or constructConnectionUI,
     * and reused by the other so both panels come from one builder.
     */
    ServiceDefinitionL3DetailsBuilderAction l3details = null;
    
    public ServiceDefinitionDetailsBuilderAction() {
    }
    
    /**
     * Shared look for read-only value fields: a CSS class on the field and a bold label; static so
     * the static-free helpers and any caller can apply it.
     */
    public static void addTransparentClsProperty(JxUIModel name) {
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold");
    }
    
    @Override
    protected JxUIModel constructUIModel() {

        
        // Selected grid rows from the request; only the first entry is used, and it must be the id
        // string.
        ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
        // A missing or empty selection is reported as the no-selection error before any lookup.
        if ((selectedDataList == null) || selectedDataList.isEmpty()) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        } else {
            // Besides returning the type, this call fills sd, which the section builders below
            // rely on, so it must precede them.
            String stype = getServiceDefinitionTypeById((String) selectedDataList.get(0));
            // A null type means no definition has this id, for example one removed since the grid
            // loaded; it is reported with the same no-selection error.
            if(stype == null) {
                throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
            }
            JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Service Definition");
            // Root binding; each field set below adds its own binding to a nested bean interface,
            // so field names resolve against that nested bean.
            panelUIModel.putBindingProperty(ServiceDefinitionBeanInterface.class);

            // Dialog settings: read-only, modal popup sized 1000 by 680 with its own window title
            // and no panel header.
            panelUIModel.putBooleanProperty("readOnly", true);
            panelUIModel.putBooleanProperty("dlgPopup", true);
            panelUIModel.putNumberProperty("width", 1000);
            panelUIModel.putNumberProperty("height", 680);
            panelUIModel.putStringProperty("windowTitle", "Service Definition Details");
            panelUIModel.putBooleanProperty("header", false);
            panelUIModel.putStringProperty("showByWindowSize", "true");
            panelUIModel.putBooleanProperty("modal", true);

            // The call order sets the on-screen order of the sections; each method appends at most
            // one field set.
            constructGeneralDetails(panelUIModel);
            constructUNIDetails(panelUIModel, stype);
            constructConnectionUI(panelUIModel, stype);
            constructAdvancedUI(panelUIModel, stype);

            addDefaultButtons(panelUIModel);
            return panelUIModel;
        }
    }

    /**
     * A type containing "L3" anywhere gets the L3 panel; any other type, such as "VPLS" or
     * "ELINEMartini", gets the Ethernet UNI fields.
     */
    protected void constructUNIDetails(JxFormPanelUIModel panelUIModel, String serviceType) {

        if(serviceType.contains("L3")){
            if(l3details == null) {
                l3details = new ServiceDefinitionL3DetailsBuilderAction();
            }
            
            // Binds to the L3 UNI bean and lets the L3 builder add the fields; false is passed
            // here as in the connectivity call.
            JxFieldSetUIModel uniModel = new JxFieldSetUIModel("L3VPNUNIBean", "UNI Settings");
            uniModel.getUIModelDef().putBindingProperty(L3VPNUNIBeanInterface.class);
            
            l3details.constructUNIPanel(uniModel, false);

            panelUIModel.addChild(uniModel);   
        }
        else {
        JxFieldSetUIModel uniModel = new JxFieldSetUIModel("ElineUNIBean", "UNI Settings");
        uniModel.putStringProperty("anchor", "90%");

        uniModel.getUIModelDef().putBindingProperty(EthernetUNIBeanInterface.class);

        // Two columns: a colspan 2 field fills a row alone, while a colspan 1 field shares its row
        // with the check box added after it.
        setTableLayout(uniModel, 2);
        
        uniModel.putNumberProperty("labelWidth", 180);
       
        
        JxTextFieldUIModel ethCombo= new JxTextFieldUIModel("EthernetOption", "Ethernet option");
        ethCombo.putNumberProperty("colspan", 2);
        ethCombo.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(ethCombo);
        uniModel.addChild(ethCombo);

        JxTextFieldUIModel trafficCombo = new JxTextFieldUIModel("TrafficType", "Traffic type");
        trafficCombo.putNumberProperty("colspan", 2);
        trafficCombo.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(trafficCombo);
        uniModel.addChild(trafficCombo);

        
        // Colspan 1 so the VlanIdEditable check box lands in the same row; for example this label
        // and value take column one and the box takes column two.
        JxTextFieldUIModel vlanidChoices = new JxTextFieldUIModel("VlanIdSelection", "VLAN ID selection");
        vlanidChoices.putNumberProperty("colspan", 1);
        vlanidChoices.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(vlanidChoices);
        uniModel.addChild(vlanidChoices);
        
        // Empty label and separator leave only the box label visible; disabled makes the box show
        // the stored flag without letting it change.
        JxCheckboxUIModel vlanidEditable = new JxCheckboxUIModel("VlanIdEditable","");
        vlanidEditable.putStringProperty("boxLabel", "Editable in service order");
        vlanidEditable.putStringProperty("labelSeparator", "");
        vlanidEditable.putBooleanProperty("disabled", true);
        uniModel.addChild(vlanidEditable);
        
        JxTextFieldUIModel vlanpoolStart = new JxTextFieldUIModel("VlanPoolRange", "VLAN Pool Range");
        vlanpoolStart.putNumberProperty("colspan", 2);
        vlanpoolStart.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(vlanpoolStart);
        uniModel.addChild(vlanpoolStart);
        
        JxTextFieldUIModel encap = new JxTextFieldUIModel("PhyIfEncap", "Physical IF encapsulation");
        encap.putNumberProperty("colspan", 2);
        encap.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(encap);
        uniModel.addChild(encap);
        
        JxTextFieldUIModel subencapChoices = new JxTextFieldUIModel("LogIfEncap", "Logical IF encapsulation");
        subencapChoices.putNumberProperty("colspan", 2);
        subencapChoices.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(subencapChoices);
        uniModel.addChild(subencapChoices);
        
        // MTU and bandwidth rows come after the encapsulation rows because children are laid out
        // in the order they are added.
        populateUniMtuFields(uniModel);
        populateUniBwFields(uniModel);
        
        panelUIModel.addChild(uniModel);
        }
    }

    /**
     * Fills the General field set from the general-info bean: id, name, type, template, an
     * optional QoS row and the comments last.
     */
    protected void constructGeneralDetails(JxFormPanelUIModel panelUIModel) {

        JxFieldSetUIModel genModel = new JxFieldSetUIModel("GeneralInfoBean", "General");
        genModel.putStringProperty("anchor", "90%");

        genModel.getUIModelDef().putBindingProperty(GeneralInfoBeanInterface.class);

        genModel.putNumberProperty("labelWidth", 180);
        
        setTableLayout(genModel, 2);
        
        // The Id field is added but hidden with no label, so the bound id stays in the form
        // without a visible row.
        JxTextFieldUIModel id = new JxTextFieldUIModel("Id", "Id");
        id.putBooleanProperty("readOnly", true);
        id.putNumberProperty("colspan", 2);
        genModel.addChild(id);

        id.putBooleanProperty("hidden", true);
        id.putBooleanProperty("hideLabel", true);

        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");

        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("width", 280);
        name.putNumberProperty("colspan", 2);
        addTransparentClsProperty(name);
        genModel.addChild(name);

        JxTextFieldUIModel type = new JxTextFieldUIModel("Type", "Type");
        type.putBooleanProperty("readOnly", true);
        type.putNumberProperty("width", 300);
        type.putNumberProperty("colspan", 2);
        addTransparentClsProperty(type);
        genModel.addChild(type);
        
        // Built here but added only after the optional QoS row, so the comments area always closes
        // the section.
        JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Comments");
        comments.putBooleanProperty("readOnly", true);
        comments.putNumberProperty("width", 330);
        comments.putNumberProperty("colspan", 2);
        PrUISchemaUtils.addTextAreaProperty(comments);
        
        JxTextFieldUIModel templateDef = new JxTextFieldUIModel("ServiceTemplateDef", "Service template ");
        templateDef.putBooleanProperty("readOnly", true);
        templateDef.putNumberProperty("width", 300);
        templateDef.putNumberProperty("colspan", 2);
        addTransparentClsProperty(templateDef);
        genModel.addChild(templateDef);
        
        // sd is null when no lookup has converted a bean; then no QoS row is shown.
        if(sd != null) {
            Boolean checkQoS = sd.getGeneralInfoBean().getEnableQoS();
            // Only a TRUE flag adds the row; null and false both leave it out, and the row shows
            // the fixed text "Enabled".
            if(checkQoS != null && checkQoS) {
                JxTextFieldUIModel enableQoS = new JxTextFieldUIModel("EnableQoS", "QoS","Enabled");
                enableQoS.putBooleanProperty("readOnly", true);
                addTransparentClsProperty(enableQoS);             
                enableQoS.putNumberProperty("colspan", 2);
                genModel.addChild(enableQoS);
            }
        }
        genModel.addChild(comments);

        panelUIModel.addChild(genModel);

    }

    /**
     * Only VPLS gets this section; every other type returns without adding anything.
     */
    private void constructAdvancedUI(JxFormPanelUIModel panelUIModel, String serviceType) {
        JxFieldSetUIModel advModel = null;

        if ("VPLS".equals(serviceType)) {
            AbstractAttributeBeanInterface advBean = sd.getAbstractAttributeBean();
            Set<Map.Entry<String, Object>> advParams = advBean.findAllDynamicAttribute();
            // No dynamic attributes means no Advanced Settings section at all, rather than an
            // empty one.
            if (advParams == null || advParams.isEmpty()) {
                return;
            }

            advModel = new JxFieldSetUIModel("AbstractAttributeBean", "Advanced Settings");
            advModel.putBindingProperty(AbstractAttributeBeanInterface.class);
            advModel.putStringProperty("anchor", "90%");

            setTableLayout(advModel, 2);
            
            advModel.putNumberProperty("labelWidth", 180);

            String name = null;
            AbstractAttributeModel attr = null;
            Iterator<Map.Entry<String, Object>> it = advParams.iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();

                name = entry.getKey();
                // Each map value must be an AbstractAttributeModel; a value of another class makes
                // this cast throw.
                attr = (AbstractAttributeModel) entry.getValue();

                // Each attribute yields two children, its value field and a check box named after
                // it; an attribute named Speed gives Speed and SpeedEditable in one row.
                JxUIModel attrUIModel = getAttrUIModel(name, attr);
                advModel.addChild(attrUIModel);

                // The box's checked state mirrors the attribute's isEditable flag.
                if (attr.isEditable()) {
                    advModel.addChild(getEditableUIModel(name + "Editable", true));
                } else {
                    advModel.addChild(getEditableUIModel(name + "Editable", false));
                }

            }
            panelUIModel.addChild(advModel);
         }
    }

    /**
     * Matches "ELINEMartini" and "VPLS" exactly before trying the "L3" substring; any other type
     * gets no connectivity section.
     */
    private void constructConnectionUI(JxFormPanelUIModel panelUIModel, String serviceType) {
        JxFieldSetUIModel connModel = null;
        if ("ELINEMartini".equals(serviceType)) {
            connModel = new JxFieldSetUIModel("ELineLDPConnectivityBean", "Connectivity Settings");
            connModel.putBindingProperty(ELineLDPRemoteConnectivityBeanInterface.class);
            connModel.putStringProperty("anchor", "90%");
            setTableLayout(connModel, 2);
            connModel.putNumberProperty("labelWidth", 180);
            // vc id
            JxTextFieldUIModel vcId = new JxTextFieldUIModel("VcIdSelection", "VC ID selection");
            vcId.putBooleanProperty("readOnly", true);
            vcId.putNumberProperty("colspan", 1);

            addTransparentClsProperty(vcId);
            connModel.addChild(vcId);

            JxCheckboxUIModel vcidEditable = new JxCheckboxUIModel("VcIdEditable","");
            vcidEditable.putStringProperty("boxLabel", "Editable in service order");
            vcidEditable.putStringProperty("labelSeparator", "");
            vcidEditable.putBooleanProperty("disabled", true);
            connModel.addChild(vcidEditable);
            // Core MTU fields follow the VC id row in the same field set.
            populateCoreMtuFields(connModel);
            panelUIModel.addChild(connModel);
        } else if ("VPLS".equals(serviceType)) {
            connModel = new JxFieldSetUIModel("ELANConnectivityBean", "Connectivity Settings");
            connModel.putBindingProperty(ELANConnectivityBeanInterface.class);
            connModel.putStringProperty("anchor", "90%");
            
            setTableLayout(connModel, 2);
            connModel.putNumberProperty("labelWidth", 180);
         
            // vrf rt
            JxTextFieldUIModel rt = new JxTextFieldUIModel("VRFRT", "Route target");
            rt.putBooleanProperty("readOnly", true);
            rt.putNumberProperty("colspan", 2);

            addTransparentClsProperty(rt);
            connModel.addChild(rt);

            // route d
            JxTextFieldUIModel rd = new JxTextFieldUIModel("RouteDistinguisher", "Route distinguisher");
            rd.putBooleanProperty("readOnly", true);
            rd.putNumberProperty("colspan", 2);
            addTransparentClsProperty(rd);
            connModel.addChild(rd);

            JxTextFieldUIModel multiHome = new JxTextFieldUIModel("MultiHoming", "Multihoming in service");
            multiHome.putBooleanProperty("readOnly", true);
            multiHome.putNumberProperty("colspan", 2);
            addTransparentClsProperty(multiHome);
            connModel.addChild(multiHome);

            // Each MAC setting below is a colspan 1 value followed by its disabled Editable check
            // box in the same row.
            JxTextFieldUIModel noMacLearning = new JxTextFieldUIModel("NoMacLearning", "MAC learning");
            noMacLearning.putBooleanProperty("readOnly", true);
            noMacLearning.putNumberProperty("colspan", 1);
            addTransparentClsProperty(noMacLearning);

            connModel.addChild(noMacLearning);

            JxCheckboxUIModel noMacLearningEditable = new JxCheckboxUIModel("NoMacLearningEditable","");
            noMacLearningEditable.putStringProperty("boxLabel", "Editable in service order");
            noMacLearningEditable.putStringProperty("labelSeparator", "");
            noMacLearningEditable.putBooleanProperty("disabled", true);
            connModel.addChild(noMacLearningEditable);

            JxTextFieldUIModel intfMacLimit = new JxTextFieldUIModel("IntfMacLimit", "Interface MAC limit");
            intfMacLimit.putBooleanProperty("readOnly", true);
            intfMacLimit.putNumberProperty("colspan", 1);

            addTransparentClsProperty(intfMacLimit);
            connModel.addChild(intfMacLimit);

            JxCheckboxUIModel intfMacLimitEditable = new JxCheckboxUIModel("IntfMacLimitEditable","");
            intfMacLimitEditable.putStringProperty("boxLabel", "Editable in service order");
            intfMacLimitEditable.putStringProperty("labelSeparator", "");
            intfMacLimitEditable.putBooleanProperty("disabled", true);
            connModel.addChild(intfMacLimitEditable);

            JxTextFieldUIModel macStatistics = new JxTextFieldUIModel("MacStatistics", "MAC statistics");
            macStatistics.putBooleanProperty("readOnly", true);
            macStatistics.putNumberProperty("colspan", 1);
            addTransparentClsProperty(macStatistics);
            connModel.addChild(macStatistics);

            JxCheckboxUIModel macStatisticsEditable = new JxCheckboxUIModel("MacStatisticsEditable","");
            macStatisticsEditable.putStringProperty("boxLabel", "Editable in service order");
            macStatisticsEditable.putStringProperty("labelSeparator", "");
            macStatisticsEditable.putBooleanProperty("disabled", true);
            connModel.addChild(macStatisticsEditable);

            JxTextFieldUIModel macTableSize = new JxTextFieldUIModel("MacTableSize", "MAC table size");
            macTableSize.putBooleanProperty("readOnly", true);
            macTableSize.putNumberProperty("colspan", 1);
            addTransparentClsProperty(macTableSize);
            connModel.addChild(macTableSize);

            JxCheckboxUIModel macTableSizeEditable = new JxCheckboxUIModel("MacTableSizeEditable","");
            macTableSizeEditable.putStringProperty("boxLabel", "Editable in service order");
            macTableSizeEditable.putStringProperty("labelSeparator", "");
            macTableSizeEditable.putBooleanProperty("disabled", true);
            connModel.addChild(macTableSizeEditable);

            JxTextFieldUIModel normalizedVlan = new JxTextFieldUIModel("NormalizedVlanType", "VLAN normalization");
            normalizedVlan.putBooleanProperty("readOnly", true);
            normalizedVlan.putNumberProperty("colspan", 2);
            addTransparentClsProperty(normalizedVlan);
            connModel.addChild(normalizedVlan);

            panelUIModel.addChild(connModel);
        } else if (serviceType.contains("L3")) {
            if(l3details == null) {
                l3details = new ServiceDefinitionL3DetailsBuilderAction();
            }
            // No binding is set on this field set here; the L3 builder fills it.
            connModel = new JxFieldSetUIModel("L3VPNConnectivityBean", "Connectivity Settings");
           
            l3details.constructConnectivityPanel(connModel,false);

            panelUIModel.addChild(connModel);
        }
    }

    /**
     * Appends three children in order: the default MTU field, its disabled and read-only check
     * box, and a CoreMtuRange text field.
     */
    private void populateCoreMtuFields(JxCompositeUIModel panel) {

        JxNumberFieldUIModel mtudef = new JxNumberFieldUIModel("CoreMtuDef", "Default MTU (Bytes)");
        mtudef.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(mtudef);

        JxCheckboxUIModel mtuEditable = new JxCheckboxUIModel("CoreMtuDefEditable","");
        mtuEditable.putStringProperty("boxLabel", "Editable in service order");
        mtuEditable.putStringProperty("labelSeparator", "");
        mtuEditable.putBooleanProperty("disabled", true);
        mtuEditable.putBooleanProperty("readOnly", true);

        JxNumberFieldUIModel mtumin = new JxNumberFieldUIModel("CoreMtuMin", "MTU range (Bytes)");
        JxNumberFieldUIModel mtumax = new JxNumberFieldUIModel("CoreMtuMax", "");
        mtumax.putBooleanProperty("hideLabel", true);

        mtumin.putBooleanProperty("readOnly", true);
        mtumax.putBooleanProperty("readOnly", true);
        mtumax.putNumberProperty("labelWidth", 0);

        addTransparentClsProperty(mtumin);
        addTransparentClsProperty(mtumax);

        panel.addChild(mtudef);
        panel.addChild(mtuEditable);

        // The range field gets no colspan, so it takes a single column in the two-column layout.
        JxTextFieldUIModel mturange = new JxTextFieldUIModel("CoreMtuRange", "MTU range (Bytes)");
        addTransparentClsProperty(mturange);
        
        panel.addChild(mturange);
    }

    /**
     * Appends the default UNI MTU field and its check box as one row, then a range field with
     * colspan 3.
     */
    private void populateUniMtuFields(JxCompositeUIModel panel) {

        JxNumberFieldUIModel mtudef = new JxNumberFieldUIModel("UniMtuDef", "Default MTU (Bytes)");
        mtudef.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(mtudef);

        JxCheckboxUIModel mtuEditable = new JxCheckboxUIModel("UniMtuDefEditable","");
        mtuEditable.putStringProperty("boxLabel", "Editable in service order");
        mtuEditable.putStringProperty("labelSeparator", "");
        mtuEditable.putBooleanProperty("disabled", true);

        JxTextFieldUIModel mturange = new JxTextFieldUIModel("UniMtuRange", "MTU range (Bytes)");
        addTransparentClsProperty(mturange);
        mturange.putNumberProperty("colspan", 3);
        
        panel.addChild(mtudef);
        panel.addChild(mtuEditable);        
        panel.addChild(mturange);
    }

    /**
     * Children go in as rate limiting, default bandwidth with its check box, bandwidth range, then
     * increment; bwinc is created early but added last so it follows the range.
     */
    private void populateUniBwFields(JxCompositeUIModel panel) {

        JxTextFieldUIModel rateLimiting = new JxTextFieldUIModel("RateLimiting", "Rate limiting");
        rateLimiting.putBooleanProperty("readOnly", true);
        rateLimiting.putNumberProperty("colspan", 3);
        addTransparentClsProperty(rateLimiting);

        JxTextFieldUIModel bwdef = new JxTextFieldUIModel("UniBwDefault", "Default Bandwidth (Mbps)");
        bwdef.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(bwdef);

        JxCheckboxUIModel bwEditable = new JxCheckboxUIModel("UniBWDefEditable","");
        bwEditable.putStringProperty("boxLabel", "Editable in service order");
        bwEditable.putStringProperty("labelSeparator", "");
        bwEditable.putBooleanProperty("disabled", true);

        JxNumberFieldUIModel bwinc = new JxNumberFieldUIModel("UniBWInc", "Increment (Mbps)");
        addTransparentClsProperty(bwinc);

        panel.addChild(rateLimiting);    
        panel.addChild(bwdef);
        panel.addChild(bwEditable);


        JxTextFieldUIModel bwrange = new JxTextFieldUIModel("UniBwRange", "Bandwidth range (Mbps)");
        bwrange.putNumberProperty("colspan", 3);
        addTransparentClsProperty(bwrange);
        
        panel.addChild(bwrange);
        panel.addChild(bwinc);
    }

    /**
     * For an event source of "42" this yields the action URL of this class followed by
     * "&eventId=load&properties=42"; the source must be a String or the cast throws.
     */
    protected String getLoadDataUrl() {
        String data = (String) getRequest().getEvent().getSource();

        return JxServlet.constructActionURL(this.getClass()) + "&" + "eventId" + "=load"
                + "&" + "properties" + "=" + data;
    }

    /**
     * The only button is labelled OK with id dlgcancel and the jx-blue-btn class; there is no save
     * button.
     */
    protected JxButtonBarUIModel createDefaultButtons() {

         JxButtonUIModel reset = new JxButtonUIModel("dlgcancel", "OK", null);
         JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { reset });
         reset.putStringProperty("cls", "jx-blue-btn");

         return bbar;
    }
    
    @Override
    protected JxUIModelDef getUIModelDef() {
        return super.getUIModelDef(getUIModelDefRootName(), true, false);
    }

    @Override
    protected String getUIModelDefRootName() {
        // Root name shared by the form panel and the model definition lookup.
        return "svcdefnDetailsView";
    }
    
    /**
     * Nothing is saved from this view; it always returns null.
     */
    @Override
    protected Object persistsData(Object bean) {
        return null;
    }

    
    /**
     * Parses data only to reject non-numeric ids: "abc" returns null with no lookup, while "12"
     * goes on, and the finder receives the original string. The result is sd, not the stored
     * object.
     */
    protected Object fetchObject(String data) {

        Object databaseObject = null;
        
        int id = 0;
        try {
         id = Integer.parseInt(data);
        } catch (NumberFormatException numExp) {
            return databaseObject;
        }
        // With no manager this skips the lookup and returns sd as it stood, possibly from an
        // earlier lookup.
        final ServiceDefinitionManager sdm = WebUtilities.getEJB(ServiceDefinitionManager.class);
        if (sdm != null) {
            try {
                databaseObject = sdm.findServiceDefinitionById(data);
                
                if(databaseObject instanceof ELineLDPServiceDefinition){
                   sd = ServiceDefinitionUtils.transformDOtoBean((ELineLDPServiceDefinition)databaseObject);
                }else if(databaseObject instanceof ELanVPLSServiceDefinition){
                   sd = ServiceDefinitionUtils.transformDOtoBean((ELanVPLSServiceDefinition)databaseObject);
                   // VPLS connectivity values are translated through the lookup map, matching
                   // getServiceDefinitionTypeById.
                   convertElanConnectivityParam(sd.getELANConnectivityBean());
                }else if(databaseObject instanceof L3VPNServiceDefinition){
                    sd = ServiceDefinitionUtils.transformDOtoBean((L3VPNServiceDefinition)databaseObject);
                }
                
        } catch (Exception ex) {
            ex.printStackTrace();
            

            // The rethrown exception is caught at once, so any failure only prints stack traces
            // and falls through to return sd.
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
     * Built once per class load from rows of ElanConnectivityParamMap: column 0 becomes the key
     * and column 1 the value, and a repeated key keeps its last value.
     */
    private static final Map<String, String> lookup = new HashMap<String, String>();
    static {
        for (int i = 0; i < PrDataModelConstants.ElanConnectivityParamMap.length; i++) {
            lookup.put(PrDataModelConstants.ElanConnectivityParamMap[i][0], PrDataModelConstants.ElanConnectivityParamMap[i][1]);
        }
    }
    
    /**
     * Replaces three connectivity values with their mapped form; a value that has no key in the
     * map, null included, becomes null.
     */
    private void convertElanConnectivityParam(ELANConnectivityBeanInterface conn) {
         conn.setRouteDistinguisher(lookup.get(conn.getRouteDistinguisher()));
         conn.setVRFRT(lookup.get(conn.getVRFRT()));
         conn.setNormalizedVlanType(lookup.get(conn.getNormalizedVlanType()));
    }

    /**
     * 
     * @param id
     * @return the service definition type, or null if no service definition has this id
     */
    private String getServiceDefinitionTypeById(String id) {

        // Unlike fetchObject, a missing manager is an error here, raised as ERR_SD_MANAGER_NULL.
        ServiceDefinitionManager sdm = WebUtilities.getEJB(ServiceDefinitionManager.class);
        if (sdm == null) {
            throw new JxException("", ProvMessageCode.ERR_SD_MANAGER_NULL, new Object[0]);
        }
        try {
            // Only a JMPException from the finder becomes ERR_SD_MANAGER_FIND; other runtime
            // exceptions pass through unchanged.
            final ServiceDefinition sdDO = sdm.findServiceDefinitionById(id);

            if (sdDO == null) {
                return null;
            }
            
            // Same three-way conversion as fetchObject; a subclass outside these three leaves sd
            // unchanged while the type string is still returned.
            if(sdDO instanceof ELineLDPServiceDefinition){
                sd = ServiceDefinitionUtils.transformDOtoBean((ELineLDPServiceDefinition)sdDO);
             }else if(sdDO instanceof ELanVPLSServiceDefinition){
                sd =  ServiceDefinitionUtils.transformDOtoBean((ELanVPLSServiceDefinition)sdDO);
                convertElanConnectivityParam(sd.getELANConnectivityBean());
             }else if(sdDO instanceof L3VPNServiceDefinition){
                 sd = ServiceDefinitionUtils.transformDOtoBean((L3VPNServiceDefinition)sdDO);
             }
            
            // The returned string drives the section choice: exact "VPLS" or "ELINEMartini", or
            // anything containing "L3".
            return sdDO.getServiceDefinitionType();
        } catch (JMPException e) {
            throw new JxException("", ProvMessageCode.ERR_SD_MANAGER_FIND, new Object[0]);
        }
    }
    /**
     * Applies a table layout with columns columns; the width list always holds two halves of 0.5,
     * and every call here passes 2.
     */
    public static void setTableLayout(JxUIModel model, int columns) {


		JxTableFormLayout layout = new JxTableFormLayout(model);
		ArrayList colWidths = new ArrayList();
		colWidths.add("0.5");
		colWidths.add("0.5");
		
		layout.setColumnNWidth(model, columns, colWidths);


    }

    /**
     * Chooses the widget per attribute class; the label is the attribute's own only when
     * non-empty, otherwise null. Boolean and integer attributes become text fields; a class
     * outside the three checked yields null.
     */
    private JxUIModel getAttrUIModel( String name, AbstractAttributeModel attr) {

        String label = null;

        if ((attr != null) && (attr.getLabel() != null) && !attr.getLabel().isEmpty()) {
            label = attr.getLabel();
        }
        JxUIModel returnvalue = null;
        
        if (attr instanceof BooleanAttributeModel) {
            returnvalue = createTextFieldUIModel(name, label, attr);
        } else if (attr instanceof IntegerAttributeModel) {
            returnvalue = createTextFieldUIModel(name, label, attr);
        } else if (attr instanceof StringAttributeModel) {

            // Boolean.parseBoolean is true only for "true" in any case; a missing property counts
            // as false, so string attributes stay text fields.
            if (Boolean.parseBoolean(ProvisioningConfiguration.getInstance().getProperty("UI.GetAdvancedParamsFromFile"))) {
                if(attr instanceof DynamicStringAttributeModel)
                {
                    SimpleDynamicEnum dynEnumConstants = ((DynamicStringAttributeModel)attr).getValueDynEnumConstants();
                    // A combo box is built only for a dynamic string attribute whose constants are
                    // non-empty; otherwise the text field below is used.
                    if(dynEnumConstants != null && !dynEnumConstants.isEmpty()) { 
                        returnvalue = createComboboxUIModel(name, label, (DynamicStringAttributeModel)attr);
                    } 
                }
            }
            // fall back to a read-only text field when no dynamic choices are available
            if (returnvalue == null) {
            
                // Both branches build the same read-only text field from the default value, with
                // or without an enum set.
                if (((StringAttributeModel) attr).getValueEnumSet() == null) {

                    returnvalue = createTextFieldUIModel(name, label, (StringAttributeModel) attr);
                } else {

                    returnvalue = createTextFieldUIModel(name, label, (StringAttributeModel) attr);
                }
            }
        } 
         return returnvalue;
    }

    /**
     * A checked, read-only check box whose box label is the attribute name.
     */
    private JxCheckboxUIModel createCheckboxUIModel(String name, String label, BooleanAttributeModel attr) {

        JxCheckboxUIModel uiModel = new JxCheckboxUIModel(name, label, Boolean.valueOf(true));

        uiModel.putStringProperty("boxLabel", name);
        uiModel.putStringProperty("labelSeparator", "");
        
        uiModel.putBooleanProperty("readOnly", true);        
        return uiModel;
    }
    /**
     * The default value becomes the field's text; an integer with no default shows an empty
     * field. The boolean branch calls toString on it, so a null default fails there.
     */
    private JxTextFieldUIModel createTextFieldUIModel(String name, String label, AbstractAttributeModel attr) {
        
        JxTextFieldUIModel uiModel = null;
        if(attr instanceof StringAttributeModel){
            uiModel = new JxTextFieldUIModel(name, label, ((StringAttributeModel)attr).getDefaultValue());
        }
        else if (attr instanceof IntegerAttributeModel){
            Integer defaultValue = ((IntegerAttributeModel)attr).getDefaultValue();
            uiModel = new JxTextFieldUIModel(name, label, defaultValue == null ? "" : defaultValue.toString());            
        }else if(attr instanceof BooleanAttributeModel){
            uiModel = new JxTextFieldUIModel(name, label, ((BooleanAttributeModel)  attr).getDefaultValue().toString());    
        }
        
        // Each branch ends with the same read-only, transparent styling.
        uiModel.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(uiModel);
        return uiModel;
        
    }
    /**
     * Default, min and max are each turned to text with toString, so none of them may be null;
     * validation is on and blanks are refused.
     */
    private JxTextFieldUIModel createNumberFieldUIModel(String name, String label, IntegerAttributeModel attr) {
        JxNumberFieldUIModel uiModel = new JxNumberFieldUIModel(name, label, attr.getDefaultValue().toString(), attr.getMin().toString(),attr.getMax().toString());
        uiModel.setValidate(true);
        uiModel.putBooleanProperty("allowBlank", false);
        uiModel.putBooleanProperty("readOnly", true);
        return uiModel;
    }
    
    /**
     * Choice strings come from the ordered dynamic enum ids when the config flag is on and
     * constants exist; otherwise each element of getValueEnumSet is turned to text, so {A, B}
     * gives ["A", "B"] in the set's iteration order.
     */
    private JxComboBoxUIModel createComboboxUIModel(String name, String label, StringAttributeModel attr) {

        Object[] choices = null;
        String[] choices2 = null;
        if(Boolean.parseBoolean(ProvisioningConfiguration.getInstance().getProperty("UI.GetAdvancedParamsFromFile"))){
            if(attr instanceof DynamicStringAttributeModel){
                
                if(((DynamicStringAttributeModel)attr).getValueDynEnumConstants() != null && !((DynamicStringAttributeModel)attr).getValueDynEnumConstants().isEmpty()) { 

                    // The array is sized by size() and filled from the ordered id list, so the
                    // list order sets the combo order.
                    choices2 = new String[((DynamicStringAttributeModel)attr).getValueDynEnumConstants().size()];
                    ((DynamicStringAttributeModel)attr).getValueDynEnumConstants().getOrderedEnumIdList().toArray(choices2);
                    
                }else{
                    
                    // getValueEnumSet must be non-null on every fallback path.
                    choices = (attr).getValueEnumSet().toArray();
                    choices2 = new String[choices.length];

                    for (int i = 0; i < choices.length; i++) {
                        choices2[i] = choices[i].toString();
                    }
                }
            } else{
                
                choices = (attr).getValueEnumSet().toArray();
                choices2 = new String[choices.length];

                for (int i = 0; i < choices.length; i++) {
                    choices2[i] = choices[i].toString();
                }
            }
        } else{
            
        
            choices = (attr).getValueEnumSet().toArray();
            choices2= new String[choices.length]; 
            
            for (int i = 0; i < choices.length; i++) {
                choices2[i]=choices[i].toString();    
            }
            
        }
        // createComboBox also preselects the first choice, so the list must hold at least one
        // entry.
        JxComboBoxUIModel uiModel = this.createComboBox(name, label, choices2);
        uiModel.putBooleanProperty("allowBlank", false);
        uiModel.putBooleanProperty("readOnly", true);
        return uiModel;
    }
   /**
    * 
    * @param name
    * @param checked whether the value is editable in the service order
    * @return a disabled check box labelled "Editable in service order"
    */
    private JxCheckboxUIModel getEditableUIModel(String name, boolean checked) {

        // Checked state comes from the caller, taken from the attribute's isEditable flag.
        JxCheckboxUIModel editable = new JxCheckboxUIModel(name, "", Boolean.valueOf(checked));
        editable.putStringProperty("boxLabel", "Editable in service order");
        editable.putStringProperty("labelSeparator", "");
        editable.putBooleanProperty("disabled", true);
        return editable;
    }
        
    /**
     * Copies the choices into a list and selects choices[0] as the initial value; an empty array
     * throws when index 0 is read.
     */
    protected JxComboBoxUIModel createComboBox(String modeldef, String label, String[] choices) {

        ArrayList list = new ArrayList();

        for (int i = 0; i < choices.length; i++) {
            list.add(choices[i]);
        }
        JxComboBoxUIModel combo = new JxComboBoxUIModel(modeldef, list, label, label);
        combo.putStringProperty("value", choices[0]);
        combo.putBooleanProperty("readOnly", true);
        return combo;
    }
}
