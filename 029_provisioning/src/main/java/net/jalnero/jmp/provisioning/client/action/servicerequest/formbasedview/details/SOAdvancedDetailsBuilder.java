/*
 * Builds a read-only "Advanced Setting" popup for one endpoint of the service order that
 * SODetailsFormBuilderWrapper holds in the web cache. constructUIModel takes the endpoint name
 * from the request event and caches it under "SOEndPoint". It then adds a fixed MAC security
 * fieldset and one read-only field for each dynamic attribute of the matching UNI. loadData later
 * reads that cached name to fill in the MAC values, so it depends on constructUIModel having run
 * first. cleanUp removes the name, and saveData and persistsData store nothing.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.servicerequest.GenericServiceOrderUtils;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.AbstractAttributeBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class SOAdvancedDetailsBuilder extends JxFormBuilderAction {

    private Set<Map.Entry<String, Object>> advParams;

    /**
     * Applies the transparent text box style and bold label that every read-only number or text
     * field in this form uses.
     */
    private static void addTransparentClsProperty(JxUIModel model) {
        model.putStringProperty("cls", "jx-textbox-transparent-normal");
        model.putStringProperty("labelStyle", "font-weight:bold");
    }

    /**
     * Nothing is persisted, because the form only displays values, so null is returned for any
     * bean.
     */
    @Override
    protected Object persistsData(Object bean) {
        return null;
    }

    @Override
    protected JxUIModel constructUIModel() throws JxException {
        // The event source is the endpoint name picked in the grid, either a PE device name or a
        // device alias.
        String selectedDev = (String) getRequest().getEvent().getSource();

        // A null source means nothing was selected, so this throws before anything is cached or
        // built.
        if (selectedDev == null) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
        // Caching the name lets loadData, which runs in a separate call without the event, find
        // the same endpoint; cleanUp removes it.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("SOEndPoint", selectedDev);

        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
                "Advanced Setting");
        panelUIModel.putBooleanProperty("dlgPopup", true);
        panelUIModel.putNumberProperty("width", 700);
        panelUIModel.putNumberProperty("height", 430);
        panelUIModel.putStringProperty("windowTitle", "Advanced Setting: " + selectedDev);
        panelUIModel.putBooleanProperty("header", false);
        panelUIModel.putStringProperty("showByWindowSize", "true");

        panelUIModel.putBindingProperty(AbstractAttributeBeanInterface.class);

        ServiceRequestBeanInterface SOBean = (ServiceRequestBeanInterface) fetchObject();
        ServiceRequestUNIBeanInterface uniBean = getUNIByName(SOBean, selectedDev);

        AbstractAttributeBeanInterface bean = (AbstractAttributeBeanInterface) JxDynamicProxy.getProxy(AbstractAttributeBeanInterface.class);
        Set<Map.Entry<String, Object>> attrSet = Collections.emptySet();

        // When no endpoint matches the selected name, no dynamic attribute fields are added.
        if (uniBean != null) {
            attrSet = uniBean.getDynamicAttributeBean();
        }

        panelUIModel.addChild(constructSecuritySettingUIModel());

        // Entries whose value is not an AbstractAttributeModel are skipped, and since instanceof
        // is false for null, attr is never null below. For example, an entry ("mtu",
        // IntegerAttributeModel with a null label and default 1500) keeps the label "" and becomes
        // a read-only text field showing "1500".
        for (Iterator<Map.Entry<String, Object>> it = attrSet.iterator(); it.hasNext();) {
            Map.Entry<String, Object> entry = it.next();
            String name = entry.getKey();
            String label = "";
            if (!(entry.getValue() instanceof AbstractAttributeModel)) {
                continue;
            }
            AbstractAttributeModel attr = (AbstractAttributeModel) entry.getValue();
            if (attr != null && attr.getLabel() != null && !attr.getLabel().isEmpty()) {
                label = attr.getLabel();
            }
            JxUIModel attrModel = getAttrUIModel(name, label, attr);
            panelUIModel.addChild(attrModel);
            bean.addDynamicAttribute(name, attr.getDefaultValue());
        }

        // Set after the children are added; it is one of the panel's properties, not a child.
        panelUIModel.putNumberProperty("labelWidth", 140);

        addDefaultButtons(panelUIModel);
        return panelUIModel;
    }

    String[] enableChoices = { "Enable", "Disable" };

    /**
     * Builds a fieldset of four controls: the two checkboxes are disabled and the two number
     * fields are read-only. Their names match the properties that loadData sets on the bound
     * AbstractAttributeBeanInterface, which is how values reach them.
     */
    protected JxUIModel constructSecuritySettingUIModel() {
        JxFieldSetUIModel securitySettings = new JxFieldSetUIModel("SecuritySetting",
                "MAC Security Settings");
        securitySettings.getUIModelDef().setDecoration(true);
        securitySettings.putBindingProperty(AbstractAttributeBeanInterface.class);

        JxCheckboxUIModel macLearning = new JxCheckboxUIModel("MacLearning", "");
        macLearning.putStringProperty("boxLabel", "MAC learning");
        macLearning.putStringProperty("labelSeparator", "");
        macLearning.putBooleanProperty("disabled", true);
        securitySettings.addChild(macLearning);


        JxNumberFieldUIModel intfMacLimit = new JxNumberFieldUIModel("IntfMacLimit", "Interface MAC limit");
        intfMacLimit.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(intfMacLimit);
        securitySettings.addChild(intfMacLimit);

        JxCheckboxUIModel macStatistics = new JxCheckboxUIModel("MacStatistics", "");
        macStatistics.putStringProperty("boxLabel", "MAC statistics");
        macStatistics.putStringProperty("labelSeparator", "");
        macStatistics.putBooleanProperty("disabled", true);
        securitySettings.addChild(macStatistics);

        JxNumberFieldUIModel macTableSize = new JxNumberFieldUIModel("MacTableSize", "MAC table size");
        macTableSize.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(macTableSize);
        securitySettings.addChild(macTableSize);

        return securitySettings;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "AdvancedSetting";
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        return super.getUIModelDef(getUIModelDefRootName(), true, false);
    }

    /**
     * Looks up the endpoint cached by constructUIModel in the cached order and copies its four MAC
     * values into a proxy bean. The bean is bound to the "AdvancedSetting" model definition and
     * returned as JSON. This expects the cached name to match a UNI, because uniBean is used
     * without a null check.
     */
    public String loadData() {
        String selectedDev = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("SOEndPoint");

        ServiceRequestBeanInterface SOBean = (ServiceRequestBeanInterface) fetchObject();
        ServiceRequestUNIBeanInterface uniBean = getUNIByName(SOBean, selectedDev);

        AbstractAttributeBeanInterface bean = (AbstractAttributeBeanInterface) JxDynamicProxy.getProxy(AbstractAttributeBeanInterface.class);

        bean.setMacStatistics(uniBean.getMacStatistics());
        bean.setIntfMacLimit(uniBean.getIntfMacLimit());
        bean.setMacTableSize(uniBean.getMacTableSize());
        bean.setMacLearning(uniBean.getMacLearning());

        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean,
                uiModelDef, null);
        return new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
    }

    // Get it from the session cache
    protected Object fetchObject() {
        return SODetailsFormBuilderWrapper.getSOBeanCache();
    }

    public void saveData(String dataString) {
        // Read only, don't have to Save data
        return;
    }

    /**
     * Finds the service definition named by the cached order's policy and returns every dynamic
     * attribute of its connectivity definition.
     */
    protected Set<Map.Entry<String, Object>> getAdvancedParams() {
        ServiceRequestBeanInterface soBean = SODetailsFormBuilderWrapper.getSOBeanCache();
        ServiceDefinition sd = findServiceDefinition(soBean.getPolicy());
        return sd.getConnectivityDefinition().findAllDynamicAttribute();
    }

    /**
     * Reads the MAC settings from the policy's connectivity definition, under keys that match the
     * fieldset's field names. The cast throws ClassCastException if the definition is not a VPLS
     * connectivity definition.
     */
    protected HashMap<String, Object> getSecuritySettingFromPolicy() {
        HashMap map = new HashMap<String, Object>();
        ServiceRequestBeanInterface soBean = SODetailsFormBuilderWrapper.getSOBeanCache();
        ServiceDefinition sd = findServiceDefinition(soBean.getPolicy());
        VPLSServiceConnectivityDefinition conn = (VPLSServiceConnectivityDefinition) sd.getConnectivityDefinition();
      
        map.put("MacStatistics", conn.getMacStatistics());
        map.put("IntfMacLimit", conn.getIntfMacLimit());
        map.put("MacTableSize", conn.getMacTableSize());
        map.put("MacLearning", conn.getNoMacLearning());
       
        return map;
    }

    /**
     * When isMHG says the name is an MHG name, it is compared with each UNI's device alias;
     * otherwise it is compared with the PE device. The first match is returned, and null is
     * returned when nothing matches or the list is empty.
     */
    protected ServiceRequestUNIBeanInterface getUNIByName(ServiceRequestBeanInterface soBean,
            String name) {
        List<ServiceRequestUNIBeanInterface> uniList = soBean.getUni();
        ServiceRequestUNIBeanInterface uniBean = null;
        boolean isMHG = GenericServiceOrderUtils.isMHG(name);
        for (ServiceRequestUNIBeanInterface uni : uniList) {
            if (!isMHG) {
                if (uni.getPeDevice().equals(name)) {
                    return uni;
                }
            } else {
                if (uni.getDeviceAlias().equals(name)) {
                    return uni;
                }
            }
        }
        return uniBean;
    }

    /**
     * Any JMPException from the manager is rethrown as a JxException carrying ERR_SD_MANAGER_FIND
     * and the name; callers dereference the result directly.
     */
    protected ServiceDefinition findServiceDefinition(String name) {
        ServiceDefinitionManager sdMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
        ServiceDefinition sd = null;
        try {
            sd = sdMgr.findServiceDefinitionByName(name);
        } catch (JMPException e) {
            throw new JxException(ProvMessageCode.ERR_SD_MANAGER_FIND, new Object[] { name });
        }
        return sd;
    }

    /**
     * A boolean attribute becomes a checkbox, and an integer or string attribute becomes a
     * read-only text field. Any other attribute type yields null.
     */
    protected JxUIModel getAttrUIModel(String name, String label, AbstractAttributeModel attr) {
        if (attr instanceof BooleanAttributeModel) {
            return createCheckboxUIModel(name, label, attr);
        } else if ((attr instanceof IntegerAttributeModel) || (attr instanceof StringAttributeModel)) {
            return createTextFieldUIModel(name, label, attr);
        }
        return null;
    }

    private JxCheckboxUIModel createCheckboxUIModel(String name, String label,
            AbstractAttributeModel attr) {
        // The default value is cast to Boolean, so a default of another type throws
        // ClassCastException; the attribute name, not the label, is shown beside the box.
        JxCheckboxUIModel uiModel = new JxCheckboxUIModel(name, "", (Boolean)attr.getDefaultValue());
        uiModel.putStringProperty("boxLabel", name);
        uiModel.putStringProperty("labelSeparator", "");
        uiModel.putBooleanProperty("disabled", true);

        return uiModel;
    }

    private JxTextFieldUIModel createTextFieldUIModel(String name, String label,
            AbstractAttributeModel attr) {
        // An integer or string attribute with no default shows an empty field.
        Object defaultValue = attr.getDefaultValue();
        // For example, an integer default of 1500 is shown as the text "1500".
        JxTextFieldUIModel uiModel = new JxTextFieldUIModel(name, label, defaultValue == null ? "" : defaultValue.toString());
        uiModel.putBooleanProperty("readOnly", true);
        addTransparentClsProperty(uiModel);

        return uiModel;
    }

    @Override
    protected void addDefaultButtons(JxFormPanelUIModel panelUIModel) {
        JxButtonBarUIModel bbar = createDefaultButtons();
        panelUIModel.putProperty(bbar.createButtonBarProps());
    }

    protected JxButtonBarUIModel createDefaultButtons() {
        // Only a dismiss button labelled OK is offered, since there is nothing to save.
        JxButtonUIModel reset = new JxButtonUIModel("dlgcancel", "OK", "");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { reset });
        reset.putStringProperty("cls", "jx-blue-btn");

        return bbar;
    }

    protected void setTableLayout(JxUIModel model, int columns) {
        JxTableFormLayout layout = new JxTableFormLayout(model);
        ArrayList colWidths = new ArrayList();
        colWidths.add("0.5");
        colWidths.add("0.5");
        // Passes the requested column count along with two equal column widths of 0.5 each.
        layout.setColumnNWidth(model, columns, colWidths);
    }

    @Override
    protected void cleanUp(String eventData) {
        // The cached endpoint name is removed before the parent's own clean-up runs.
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("SOEndPoint");
        super.cleanUp(eventData);
    }
}
