/*
 * Builds the "Advanced Setting" popup dialog for one endpoint of a service order and keeps what
 * the user submits. checkCanConstructUI stores the chosen endpoint in the web cache as
 * "SOEndPoint"; constructUIModel, loadData and saveData read it back, and saveData and cleanUp
 * remove it. The form holds a fixed MAC security field set plus one control per dynamic attribute
 * of the policy's VPLS connectivity definition, picked by attribute type. Values come from a bean
 * saved for the endpoint in the cached "SOBeanMap", else from the order's matching UNI, else from
 * definition defaults, and saveData writes the submitted bean back into that map.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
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
import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DynamicStringAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.SimpleDynamicEnum;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class SODynamicAttributeBuilder extends JxUIModelDefBuilderAction {
    /**
     * Dynamic attributes for the current endpoint, keyed by attribute name with
     * AbstractAttributeModel values; filled by checkCanConstructUI and, if still null, by
     * constructUIModel.
     */
    private Set<Map.Entry<String, Object>> advParams;
    /**
     * Raw map from setting key (NoMacLearning, MacStatistics, MacTableSize, IntfMacLimit) to the
     * service definition's attribute model, used to decide which security controls are disabled;
     * null when no service request bean is cached.
     */
    private HashMap macSetting;

    /**
     * Checks the event before the UI is built: its source must be the chosen endpoint name,
     * otherwise a no-selection error is raised. It then caches the endpoint and preloads the
     * attributes and MAC settings so the build step can reuse them.
     */
    protected void checkCanConstructUI() {
        String selectedDev = (String) getRequest().getEvent().getSource();
        if (selectedDev == null) { //no data
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
        // loadData and saveData find the endpoint here rather than in the event, so this must run
        // before them.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("SOEndPoint",selectedDev);
        advParams = getAdvancedParams(selectedDev);
        macSetting = getServiceDefinitionMacSetting();
    }

    /**
     * Assembles the dialog: panel properties first, then the security field set, then one child
     * per advanced attribute in the iteration order of the attribute set.
     */
    protected JxUIModel constructUIModel() throws JxException {
        String selectedDev = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SOEndPoint");
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Advanced Setting");
        panelUIModel.putBooleanProperty("dlgPopup", true);
        panelUIModel.putNumberProperty("width", 700);
        panelUIModel.putNumberProperty("height", 500);
        panelUIModel.putStringProperty("windowTitle", "Advanced Setting: " + selectedDev);
        panelUIModel.putBooleanProperty("header", false);
        panelUIModel.putStringProperty("showByWindowSize", "true");
        // Binds the form to AbstractAttributeBeanInterface, the same type loadData fills and
        // saveData rebuilds from the submitted store.
        panelUIModel.putBindingProperty(AbstractAttributeBeanInterface.class);

        // Added before the dynamic attributes, so the security settings come first in the panel.
        panelUIModel.addChild(constructSecuritySettingUIModel());

        // Recomputed only when checkCanConstructUI did not fill the field.
        if(advParams == null)
            advParams = getAdvancedParams(selectedDev);

        Iterator<Map.Entry<String, Object>> it = advParams.iterator();
        while(it.hasNext()){
            Map.Entry<String, Object> entry = it.next();
            String name = entry.getKey();
            String label = "";
            AbstractAttributeModel attr = (AbstractAttributeModel)entry.getValue();
            // A missing or empty label leaves an empty string; the attribute name is not used as a
            // fallback here.
            if(attr != null && attr.getLabel() != null && !attr.getLabel().isEmpty())
                label = attr.getLabel();
            JxUIModel attrModel = getAttrUIModel(name, label, attr);
            panelUIModel.addChild(attrModel);
            // Non-editable attributes get readOnly on top of the disabled flag the create methods
            // already set.
            if(!attr.isEditable())
                attrModel.putBooleanProperty("readOnly", true);
        }
        panelUIModel.putNumberProperty("labelWidth", 140);
        addDefaultButtons(panelUIModel);
        return panelUIModel;
    }
    
    
    String[] enableChoices = {"Enable","Disable"};
    
    /**
     * Creates the four MAC security controls. Their editability comes from the service
     * definition's attribute models, while their values are filled separately by loadData. For
     * example, if the definition's MacTableSize model is not editable, the MAC table size field is
     * disabled.
     */
    private JxUIModel constructSecuritySettingUIModel(){
        if(macSetting == null)
            macSetting = getServiceDefinitionMacSetting();
        
        JxFieldSetUIModel securitySettings = new JxFieldSetUIModel("SecuritySetting", "MAC Security Settings");
        securitySettings.getUIModelDef().setDecoration(true);
        
        JxCheckboxUIModel macLearning = new JxCheckboxUIModel("MacLearning","",Boolean.valueOf(true));
        macLearning.putStringProperty("boxLabel", "MAC learning");
        macLearning.putStringProperty("labelSeparator","");
        // The MAC learning checkbox is governed by the NoMacLearning model, the inverse flag that
        // getSecuritySettingFromPolicy also negates to get its default.
        if(!((BooleanAttributeModel)macSetting.get("NoMacLearning")).isEditable())
            macLearning.putBooleanProperty("disabled", true);
        securitySettings.addChild(macLearning);
        
        // Arguments follow the order name, label, value, min, max used in
        // createNumberFieldUIModel: default 1024, accepted range 16 to 131071, and a blank value
        // is rejected.
        JxNumberFieldUIModel intfMacLimit = new JxNumberFieldUIModel("IntfMacLimit", "Interface MAC limit", "1024", "16", "131071");
        intfMacLimit.setValidate(true);
        intfMacLimit.putBooleanProperty("allowBlank", false);
        if(! ((IntegerAttributeModel)macSetting.get("IntfMacLimit")).isEditable())
            intfMacLimit.putBooleanProperty("disabled", true);
        securitySettings.addChild(intfMacLimit);
        
        JxCheckboxUIModel macStatistics = new JxCheckboxUIModel("MacStatistics","");
        macStatistics.putStringProperty("boxLabel","MAC statistics");
        macStatistics.putStringProperty("labelSeparator","");
        if(!((BooleanAttributeModel)macSetting.get("MacStatistics")).isEditable())
            macStatistics.putBooleanProperty("disabled", true);
        securitySettings.addChild(macStatistics);
        
        // Same pattern: default 5120 within the range 16 to 1048575.
        JxNumberFieldUIModel macTableSize = new JxNumberFieldUIModel("MacTableSize", "MAC table size", "5120", "16", "1048575");
        macTableSize.setValidate(true);
        macTableSize.putBooleanProperty("allowBlank", false);
        if(!((IntegerAttributeModel)macSetting.get("MacTableSize")).isEditable())
            macTableSize.putBooleanProperty("disabled", true);
        securitySettings.addChild(macTableSize);
        
        return securitySettings;
    }

    /**
     * Root name shared by constructUIModel and getUIModelDef, so the form and the data store
     * binding use the same model definition.
     */
    protected String getUIModelDefRootName() {
    	return "AdvancedSetting";
    }    

    /**
     * The same definition serializes the store in loadData and parses the submitted JSON in
     * saveData.
     */
    @Override
    protected JxUIModelDef getUIModelDef() {
    	return super.getUIModelDef(getUIModelDefRootName(), true, false);
   }
    
    /**
     * Produces the JSON data for the form: dynamic attributes are copied onto a fresh proxy bean,
     * the four MAC values are set for this endpoint, and the bean is bound through the UI model
     * definition and serialized.
     */
    public String loadData(){
        String selectedDev = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SOEndPoint");
        AbstractAttributeBeanInterface bean = (AbstractAttributeBeanInterface)JxDynamicProxy.getProxy(AbstractAttributeBeanInterface.class);
        Set<Map.Entry<String, Object>> attrSet = getAdvancedParams(selectedDev);
        Iterator it = attrSet.iterator();
        while(it.hasNext()){
            Map.Entry<String, Object> attr = (Map.Entry<String, Object>)it.next();
            String key = attr.getKey();
            Object val = attr.getValue();
            // Only model or String values are copied; entries of any other type are left out of
            // the bean.
            if(val instanceof AbstractAttributeModel)
                bean.addDynamicAttribute(key, attr.getValue());
            else if(val instanceof String)
                bean.addDynamicAttribute(key, val);
        }
        
        //populate the mac setting values based on each endpoint
        HashMap<String,Object> macSetting = getSecuritySettingFromPolicy(selectedDev);
        // This local map shadows the field and holds plain Boolean and Integer values rather than
        // attribute models, with MacLearning already in positive form.
        bean.setMacStatistics((Boolean)macSetting.get("MacStatistics"));
        bean.setIntfMacLimit((Integer)macSetting.get("IntfMacLimit"));
        bean.setMacTableSize((Integer)macSetting.get("MacTableSize"));
        bean.setMacLearning((Boolean)macSetting.get("MacLearning"));
        
        JxUIModelDef uiModelDef = getUIModelDef();
    	JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
    	return new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
    }

    /**
     * Ignores its argument and returns the cached service request bean from getServletCachedBean.
     */
    protected Object fetchObject(String data) {
    	return getServletCachedBean();
    }

    /**
     * Rebuilds a bean from the submitted JSON and stores it in the cached SOBeanMap under the
     * current endpoint, creating the map if absent. The map is set back into the cache so a newly
     * created map is kept.
     */
    public void saveData(String dataString) {    	
    	JxUIModelDef uiModelDef = getUIModelDef();
    	JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
    	AbstractAttributeBeanInterface bean = (AbstractAttributeBeanInterface)new JxReflectionBasedDataStoreBinder().createBean(
    			getClass().getClassLoader(), store);
        String selectedDev = (String)JxServlet.getCurrentJxWebCache().getAttribute("SOEndPoint");
    	HashMap<String,AbstractAttributeBeanInterface> beanMap = (HashMap<String,AbstractAttributeBeanInterface>)JxServlet.getCurrentJxWebCache().getAttribute("SOBeanMap");
        if(beanMap != null){
            if(beanMap.get(selectedDev) != null){
                beanMap.remove(selectedDev);    
            }
        }else{
            beanMap = new HashMap<String,AbstractAttributeBeanInterface>();
        }
        
        // One bean per endpoint; a later save for the same endpoint replaces the earlier one, and
        // getAdvancedParams and getSecuritySettingFromPolicy read this entry first.
        beanMap.put(selectedDev,bean);
        JxServlet.getCurrentJxWebCache().setAttribute("SOBeanMap",beanMap);
        // After this, a new checkCanConstructUI is needed before the endpoint can be read from the
        // cache again.
        JxServlet.getCurrentJxWebCache().removeAttribute("SOEndPoint");
        return;
    }        
    
    /**
     * Returns the endpoint's dynamic attributes as cloned definition models whose default values
     * carry the current values. The definition comes from the cached order's policy, and each
     * entry is matched against the VPLS connectivity definition by key.
     */
    private Set<Map.Entry<String, Object>> getAdvancedParams(String selectedDev) {
        ServiceRequestBeanInterface soBean = getServletCachedBean();
        ServiceDefinition sd = findServiceDefinition(soBean.getPolicy());        
        VPLSServiceConnectivityDefinition conn = (VPLSServiceConnectivityDefinition) sd.getConnectivityDefinition();
        // Fresh proxy bean used only as a container for the resulting attributes.
        AbstractAttributeBeanInterface bean = (AbstractAttributeBeanInterface)JxDynamicProxy.getProxy(AbstractAttributeBeanInterface.class);
        
        HashMap<String,AbstractAttributeBeanInterface> beanMap = (HashMap<String,AbstractAttributeBeanInterface>)JxServlet.getCurrentJxWebCache().getAttribute("SOBeanMap");
        // A saved bean for this endpoint wins; a missing map, missing entry or empty attribute set
        // falls through to the UNI.
        Set<Map.Entry<String, Object>> cachedDyn = beanMap != null && (beanMap.get(selectedDev) != null) ?  beanMap.get(selectedDev).findAllDynamicAttribute() : null;
        if(cachedDyn == null || cachedDyn.isEmpty()){
            // getUNIByName returns null when no UNI matches, leaving cachedDyn null or empty,
            // which leads to the definition defaults below.
            ServiceRequestUNIBeanInterface uni = getUNIByName(soBean,selectedDev);
            if(uni != null){
                cachedDyn = uni.getDynamicAttributeBean();
            }
        }
        if(cachedDyn != null){
            for (Map.Entry<String, Object> entry : cachedDyn){
                // Keys with no matching definition, or with a definition of another type, add
                // nothing to the bean.
                AbstractAttributeModel def = conn.findDynamicAttribute(entry.getKey());
                Object val = entry.getValue();
                if(def instanceof StringAttributeModel){
                    try {
                        StringAttributeModel attr = null;
                        // With the UI.GetAdvancedParamsFromFile property set to true, a dynamic
                        // string model is cloned through the DynamicStringAttributeModel type;
                        // otherwise through StringAttributeModel.
                        if(Boolean.parseBoolean(ProvisioningConfiguration.getInstance().getProperty("UI.GetAdvancedParamsFromFile")) && def instanceof DynamicStringAttributeModel){
                            attr = ((DynamicStringAttributeModel)def).clone();
                        }else{
                            attr = ((StringAttributeModel)def).clone();
                        }
                        // The cached value may be a model or a plain String; either way its value
                        // becomes the clone's default.
                        attr.setDefaultValue(val instanceof StringAttributeModel ? ((StringAttributeModel)val).getDefaultValue() : (String)val);
                        bean.addDynamicAttribute(entry.getKey(), attr);
                    } catch (ServiceDefinitionValidationException e) {
                        e.printStackTrace();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }else if(def instanceof IntegerAttributeModel){                    
                    IntegerAttributeModel attr = ((IntegerAttributeModel)def).clone();
                    // A String value is parsed with Integer.valueOf, so "2048" becomes 2048, while
                    // a non-numeric string throws NumberFormatException.
                    attr.setDefaultValue(val instanceof IntegerAttributeModel ? ((IntegerAttributeModel)val).getDefaultValue() : Integer.valueOf((String)val));
                    bean.addDynamicAttribute(entry.getKey(), attr);
                }else if(def instanceof BooleanAttributeModel){
                    BooleanAttributeModel attr = ((BooleanAttributeModel)def).clone();
                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // string, such as "yes", yields false.
                    attr.setDefaultValue(val instanceof BooleanAttributeModel ? ((BooleanAttributeModel)val).getDefaultValue() : Boolean.valueOf((String)val));
                    bean.addDynamicAttribute(entry.getKey(), attr);
                }
            }
        }
        // If no entry produced an attribute, every definition attribute is added as it is,
        // uncloned, so its default comes straight from the definition.
        if(bean.findAllDynamicAttribute().isEmpty()) {
            for (Map.Entry<String, Object> entry : conn.findAllDynamicAttribute()){
                bean.addDynamicAttribute(entry.getKey(), entry.getValue());
            }
        }
        return bean.findAllDynamicAttribute();
    }

    /**
     * Collects the definition's four MAC attribute models for the editability checks; returns null
     * when no service request bean is cached.
     */
    private HashMap getServiceDefinitionMacSetting(){
        HashMap macSet = new HashMap();
        ServiceRequestBeanInterface soBean = getServletCachedBean();
        if(soBean == null)
            return null;
        
        ServiceDefinition sd = findServiceDefinition(soBean.getPolicy());        
        VPLSServiceConnectivityDefinition conn = (VPLSServiceConnectivityDefinition) sd.getConnectivityDefinition();
        macSet.put("NoMacLearning", conn.getNoMacLearning());
        macSet.put("MacStatistics",conn.getMacStatistics());
        macSet.put("MacTableSize",conn.getMacTableSize());
        macSet.put("IntfMacLimit",conn.getIntfMacLimit());
        return macSet;
    }
    
    /**
     * Resolves the four MAC values for an endpoint from the first available source: the saved bean
     * in SOBeanMap, then the matching UNI, then the definition defaults.
     */
    private HashMap<String,Object> getSecuritySettingFromPolicy(String selectedDev){
        HashMap<String,Object> map = new HashMap<String,Object>();
        HashMap<String,AbstractAttributeBeanInterface> beanMap = (HashMap<String,AbstractAttributeBeanInterface>)JxServlet.getCurrentJxWebCache().getAttribute("SOBeanMap");
        AbstractAttributeBeanInterface bean = beanMap != null ? beanMap.get(selectedDev) : null;
        if(bean != null){
            map.put("MacStatistics",bean.getMacStatistics());
            map.put("IntfMacLimit",bean.getIntfMacLimit());
            map.put("MacLearning",bean.getMacLearning());
            map.put("MacTableSize",bean.getMacTableSize());
        }else{
            ServiceRequestBeanInterface soBean = getServletCachedBean();        
            ServiceRequestUNIBeanInterface uniBean = getUNIByName(soBean,selectedDev);
            // A MacTableSize of 0 is taken to mean the UNI carries no MAC settings, so all four
            // values then come from the definition.
            if(uniBean != null && uniBean.getMacTableSize() != 0){
                map.put("MacStatistics",uniBean.getMacStatistics());
                map.put("IntfMacLimit",uniBean.getIntfMacLimit());
                map.put("MacLearning",uniBean.getMacLearning());
                map.put("MacTableSize",uniBean.getMacTableSize());
            }else{
                ServiceDefinition sd = findServiceDefinition(soBean.getPolicy());        
                VPLSServiceConnectivityDefinition conn = (VPLSServiceConnectivityDefinition) sd.getConnectivityDefinition();
                map.put("MacStatistics",conn.getMacStatistics().getDefaultValue());
                map.put("IntfMacLimit",conn.getIntfMacLimit().getDefaultValue());
                // The definition stores the inverse flag, so a NoMacLearning default of true gives
                // MacLearning false.
                map.put("MacLearning",!conn.getNoMacLearning().getDefaultValue());
                map.put("MacTableSize",conn.getMacTableSize().getDefaultValue());            
            }
        }
        return map;
    }
    
    /**
     * Finds the UNI for an endpoint name: names accepted by GenericServiceOrderUtils.isMHG are
     * matched against the device alias, all others against the PE device. The first match is
     * returned, or null when none matches.
     */
    private ServiceRequestUNIBeanInterface getUNIByName(ServiceRequestBeanInterface soBean, String name){
      List<ServiceRequestUNIBeanInterface> uniList = soBean.getUni();
      ServiceRequestUNIBeanInterface uniBean = null;
      boolean isMHG = GenericServiceOrderUtils.isMHG(name);
      for(ServiceRequestUNIBeanInterface uni : uniList){
          if(!isMHG){
              if(uni.getPeDevice().equals(name))
                  return uni;
          }else{
              if(uni.getDeviceAlias().equals(name))
                  return uni;              
          }
      }
      return uniBean;  
    }
    
    /**
     * Looks up the definition through the ServiceDefinitionManager EJB; a JMPException is rethrown
     * as JxException with the definition name as its message argument.
     */
    private ServiceDefinition findServiceDefinition(String name) {
        ServiceDefinitionManager sdMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
        ServiceDefinition sd = null;
        try {
            sd = sdMgr.findServiceDefinitionByName(name);
        } catch (JMPException e) {
            throw new JxException(ProvMessageCode.ERR_SD_MANAGER_FIND, new Object[]{name});
        }
        return sd;
    }

    /**
     * Picks the control by the model's type. For a string, a non-empty dynamic enum gives a combo
     * box when the property is on; otherwise an enum set gives a combo box and no enum set a text
     * field. For example, a string model with enum set {A, B} and the property off yields a combo
     * box. Any other type yields null.
     */
    private JxUIModel getAttrUIModel(String name, String label, AbstractAttributeModel attr){
        if(attr instanceof BooleanAttributeModel){
            return createCheckboxUIModel(name, label, (BooleanAttributeModel)attr);
        }else if(attr instanceof IntegerAttributeModel){
            return createNumberFieldUIModel(name, label, (IntegerAttributeModel)attr);
        }else if(attr instanceof StringAttributeModel){
            if(Boolean.parseBoolean(ProvisioningConfiguration.getInstance().getProperty("UI.GetAdvancedParamsFromFile")) && attr instanceof DynamicStringAttributeModel ){
                SimpleDynamicEnum dynEnumConstants = ((DynamicStringAttributeModel)attr).getValueDynEnumConstants();
                if(dynEnumConstants != null && !dynEnumConstants.isEmpty()){
                    return createComboboxUIModel(name, label, (DynamicStringAttributeModel)attr);
                }
                
            }
            if(((StringAttributeModel)attr).getValueEnumSet() == null){
                return createTextFieldUIModel(name, label, (StringAttributeModel)attr);
            }else {
                return createComboboxUIModel(name, label, (StringAttributeModel)attr);
            }
        }
        return null;
    }

    /**
     * Both the constructor value and setChecked take the model's default. A null label falls back
     * to the name, but constructUIModel passes an empty string, so the box label is empty then.
     */
    private JxCheckboxUIModel createCheckboxUIModel(String name, String label, BooleanAttributeModel attr) {
        JxCheckboxUIModel uiModel = new JxCheckboxUIModel(name, "", attr.getDefaultValue());
        uiModel.putStringProperty("boxLabel", label == null ? name : label);
        uiModel.putStringProperty("labelSeparator", "");
        uiModel.setChecked(attr.getDefaultValue());
        if(!attr.isEditable())
            uiModel.putBooleanProperty("disabled", true);
        return uiModel;
    }

    private JxTextFieldUIModel createTextFieldUIModel(String name, String label, StringAttributeModel attr) {
        JxTextFieldUIModel uiModel = new JxTextFieldUIModel(name, label, attr.getDefaultValue());
        if(!attr.isEditable())
            uiModel.putBooleanProperty("disabled", true);
        return uiModel;
    }

    /**
     * Min and max are passed as null when the model has none. The default must be non-null, since
     * toString is called on it, and validation is off here, unlike the fixed security fields.
     */
    private JxNumberFieldUIModel createNumberFieldUIModel(String name, String label, IntegerAttributeModel attr) {
        JxNumberFieldUIModel uiModel = new JxNumberFieldUIModel(name, label, attr.getDefaultValue().toString(), 
                attr.getMin() != null ? attr.getMin().toString() : null, 
                attr.getMax() != null ? attr.getMax().toString() : null);
        uiModel.setValidate(false);
        uiModel.putBooleanProperty("allowBlank", false);
        if(!attr.isEditable())
            uiModel.putBooleanProperty("disabled", true);
        return uiModel;
    }    

    /**
     * Builds the choice list from the dynamic enum's ordered ids when the property is on and that
     * enum is non-empty, else from the toString of each enum set member, then selects the model's
     * default.
     */
    private JxComboBoxUIModel createComboboxUIModel(String name, String label, StringAttributeModel attr) {
        Object[] choices = null;
        String[] choices2 = null;
        
        if(Boolean.parseBoolean(ProvisioningConfiguration.getInstance().getProperty("UI.GetAdvancedParamsFromFile")) 
                && attr instanceof DynamicStringAttributeModel && ((DynamicStringAttributeModel)attr).getValueDynEnumConstants() != null
                    && !((DynamicStringAttributeModel)attr).getValueDynEnumConstants().isEmpty()){
            choices2 = new String[((DynamicStringAttributeModel)attr).getValueDynEnumConstants().size()];
            ((DynamicStringAttributeModel)attr).getValueDynEnumConstants().getOrderedEnumIdList().toArray(choices2);
        }else{
            choices = attr.getValueEnumSet().toArray();
            choices2 = new String[choices.length];
            for(int i = 0; i < choices.length; i++){
                choices2[i] = choices[i].toString();
            }
        }
        JxComboBoxUIModel uiModel = createComboBox(name, label, choices2);
        // Overrides the first-choice value that createComboBox set.
        uiModel.putStringProperty("value", attr.getDefaultValue());
        uiModel.putBooleanProperty("allowBlank", false);
        if(!attr.isEditable())
            uiModel.putBooleanProperty("disabled", true);
        return uiModel;
    }

     /**
      * Copies the choices into a list and preselects the first; choices must hold at least one
      * entry, or choices[0] throws ArrayIndexOutOfBoundsException.
      */
     protected JxComboBoxUIModel createComboBox(String modeldef, String label, String[] choices) {
        ArrayList list = new ArrayList();
        for(int i=0; i < choices.length; i++) {
            list.add(choices[i]);
        }
        JxComboBoxUIModel combo = new JxComboBoxUIModel(modeldef, list, label, label);
        combo.putStringProperty("cls", "jx-combo");
        combo.putStringProperty("triggerClass", "jx-combo");
        combo.putStringProperty("value", choices[0]);
        return combo;
    }
    
    
    /**
     * Attaches the OK and Cancel buttons to the panel as a button bar property.
     */
    protected void addDefaultButtons(JxFormPanelUIModel panelUIModel) {
        JxButtonBarUIModel bbar = createDefaultButtons();
        panelUIModel.putProperty(bbar.createButtonBarProps());
    }

    protected JxButtonBarUIModel createDefaultButtons() {
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "OK", "");
        // OK does not refresh the parent window on submit.
        submit.putBooleanProperty("refreshParentWindow", false);

        JxButtonUIModel reset = new JxButtonUIModel("dlgcancel", "Cancel", "");
        
        JxButtonBarUIModel bbar =
            new JxButtonBarUIModel(new JxButtonUIModel[] {submit, reset});

        submit.putStringProperty("cls", "jx-blue-btn");
        reset.putStringProperty("cls", "jxCancelBtn");
        return bbar;
    }

    /**
     * Passes two equal column widths of 0.5 whatever the columns value is.
     */
    protected void setTableLayout(JxUIModel model, int columns) {
        JxTableFormLayout layout = new JxTableFormLayout(model);
        ArrayList colWidths = new ArrayList();        
        colWidths.add("0.5");
        colWidths.add("0.5");
        layout.setColumnNWidth(model, columns, colWidths);
    }
    
    /**
     * Returns the order bean, preferring the OriginalSOCache entry over CachedSRBean; null when
     * neither is set.
     */
    private synchronized static ServiceRequestBeanInterface getServletCachedBean(){
        ServiceRequestBeanInterface cachedBean = null;
        cachedBean = (ServiceRequestBeanInterface)JxAbstractServlet.getCurrentJxWebCache().getAttribute("OriginalSOCache");
        if(cachedBean == null){
            cachedBean = (ServiceRequestBeanInterface)JxAbstractServlet.getCurrentJxWebCache().getAttribute("CachedSRBean");
        }
        return cachedBean;
    }
    
    /**
     * Writes to the key getServletCachedBean would read: OriginalSOCache when it is already set,
     * otherwise CachedSRBean, so reads and writes stay on the same entry.
     */
    public synchronized static void setServletCachedBean(ServiceRequestBeanInterface soBean){
        ServiceRequestBeanInterface cachedBean = null;
        cachedBean = (ServiceRequestBeanInterface)JxAbstractServlet.getCurrentJxWebCache().getAttribute("OriginalSOCache");
        if(cachedBean == null){
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("CachedSRBean",soBean);
        }else{
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("OriginalSOCache",soBean);
        }
    }
    
    /**
     * Clears the cached endpoint as saveData does, then runs the superclass cleanup.
     */
    @Override
    protected void cleanUp(String eventData) {
        JxServlet.getCurrentJxWebCache().removeAttribute("SOEndPoint");
        super.cleanUp(eventData);
    }
}
