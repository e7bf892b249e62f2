/*
 * Builds the Advanced Setting popup form for one endpoint of a service instance and fills it with
 * that endpoint's MAC settings. The selected device name comes from the event source and is stored
 * in the web cache as SOEndPoint. The ServiceInventoryBean is read from the cache key siBean, and
 * getUNIByName finds the matching UNIBean in it. constructUIModel adds the security settings
 * section plus one field per dynamic attribute. loadData copies MAC statistics, interface MAC
 * limit, table size and learning into a dynamic proxy bean and serializes it through the UI model
 * definition.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.servicerequest.GenericServiceOrderUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details.SOAdvancedDetailsBuilder;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.AbstractAttributeBeanInterface;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.UNIBean;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class SIAdvancedDetailsBuilder extends SOAdvancedDetailsBuilder {

    @Override
    protected JxUIModel constructUIModel() throws JxException {
        String selectedDev = (String) getRequest().getEvent().getSource();
        // Without a selected device there is no endpoint to show, so the no-selection error is
        // raised before anything is written to the cache.
        if (selectedDev == null) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(
                "SOEndPoint", selectedDev);

        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(
                getUIModelDefRootName(), "Advanced Setting");
        panelUIModel.putBooleanProperty("dlgPopup", true);
        panelUIModel.putNumberProperty("width", 700);
        panelUIModel.putNumberProperty("height", 430);
        panelUIModel.putStringProperty("windowTitle",
                "Advanced Setting: " + selectedDev);

        panelUIModel.putBooleanProperty("header", false);
        panelUIModel.putStringProperty("showByWindowSize", "true");

        // Binds the form to the attribute bean interface, the same interface that loadData's proxy
        // bean implements.
        panelUIModel.putBindingProperty(AbstractAttributeBeanInterface.class);

        String data = getRequest().getEvent().getSubEventId();
        // The sub-event ID is passed along, but fetchObject does not use it and reads the siBean
        // cache entry instead.
        ServiceInventoryBean siBean = (ServiceInventoryBean) fetchObject(data);

        UNIBean uniBean = getUNIByName(siBean, selectedDev);

        AbstractAttributeBeanInterface bean = (AbstractAttributeBeanInterface)
                JxDynamicProxy.getProxy(AbstractAttributeBeanInterface.class);

        // get dynamic attribute
        Set<Map.Entry<String,Object>> attrSet=null;
        // When no endpoint matches, attrSet stays null and the form gets only the security
        // section, the label width and the buttons.
        if(uniBean!= null){
            attrSet = uniBean.getDynamicAttributeBean();
        }
        panelUIModel.addChild(constructSecuritySettingUIModel());

        if (attrSet != null) {
            Iterator it = attrSet.iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
                String name = entry.getKey();
                String label = "";
                // Entries whose value is not an AbstractAttributeModel are skipped; for the others
                // the label is an empty string unless the model supplies a non-empty one.
                if(!(entry.getValue() instanceof AbstractAttributeModel)){
                    continue;
                }
                AbstractAttributeModel attr= (AbstractAttributeModel) entry.getValue();
                if (attr != null && attr.getLabel() != null && !attr.getLabel().isEmpty())
                    label = attr.getLabel();

                JxUIModel attrModel = getAttrUIModel(name, label, attr);
                panelUIModel.addChild(attrModel);
                // Registers each attribute's default value on the proxy bean under the same name
                // as its form field.
                bean.addDynamicAttribute(name, attr.getDefaultValue());
            }
        }
        panelUIModel.putNumberProperty("labelWidth",  140);
        addDefaultButtons(panelUIModel);
        return panelUIModel;
    }

    @Override
    public String loadData() {
        String selectedDev = (String) getRequest().getEvent().getSource();
        // get SI Bean
        String data = getRequest().getEvent().getSubEventId();
        ServiceInventoryBean siBean = (ServiceInventoryBean) fetchObject(data);
        // Uses the same event source and cache lookup as constructUIModel, so both resolve the
        // same endpoint.
        UNIBean uniBean = getUNIByName(siBean, selectedDev);

        AbstractAttributeBeanInterface bean = (AbstractAttributeBeanInterface)
                JxDynamicProxy.getProxy(AbstractAttributeBeanInterface.class);
        bean.setMacStatistics(uniBean.getMacStatistics());
        bean.setIntfMacLimit(uniBean.getIntfMacLimit());
        bean.setMacTableSize(uniBean.getMacTableSize());
        bean.setMacLearning(uniBean.getMacLearning());
        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
        .createStore(bean, uiModelDef, null);
        return new JxDataStoreJSONExternalizer(uiModelDef)
        .toString(dataStore);
    }

    @Override
    protected Object fetchObject(String data) {
        return (ServiceInventoryBean) JxAbstractServlet.getCurrentJxWebCache()
        .getAttribute("siBean");
    }

    /**
     * Names that GenericServiceOrderUtils.isMHG accepts are compared with each endpoint's device
     * alias, and all other names with its device name. The first match in list order is returned,
     * and null when nothing matches or the list is empty.
     */
    protected UNIBean getUNIByName(ServiceInventoryBean siBean, String name){
        ArrayList<UNIBean> uniList =siBean.getEndPoints();
        UNIBean uniBean=null;
        boolean isMHG = GenericServiceOrderUtils.isMHG(name);

        for(UNIBean uni : uniList){
            if(isMHG==false){
                if(uni.getDeviceName().equals(name)){
                    return uni;
                }
            }else{
                if(uni.getDeviceAlias().equals(name)){
                    return uni;
                }
            }
        }
        return uniBean;
    }

}
