/*
 * Serves the dialog that deletes one UNI end point from the service request held in the servlet
 * cache. constructUIModel builds a form bound to the UNI bean and adds the Delete and Cancel
 * buttons from createDefaultButtons. persistsData then removes the matching entry from the cached
 * list, using the id counter inherited from the edit action.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.List;

import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.ServiceUIHelper;

public class UniDeleteViewBuilderAction extends UniEditViewBuilderAction {
    @Override
    protected JxUIModel constructUIModel() {
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
                "Delete an End Point");
        panelUIModel.getUIModelDef().putBindingProperty(ServiceRequestUNIBeanInterface.class);

        // Keeps the entry's Id in the form but hides it and its label; persistsData compares this
        // Id against the cached list to find the entry to remove.
        ServiceUIHelper.hideField(ServiceUIHelper.hideLabel(ServiceUIHelper.createTextField(
                "Id", panelUIModel)));

        JxTextFieldUIModel peDevice = new JxTextFieldUIModel("PeDevice", "PE device");
        // The device and interface are shown read-only, so the user confirms the deletion without
        // being able to change which entry it targets.
        peDevice.setDisabled(true);
        panelUIModel.addChild(peDevice);

        JxTextFieldUIModel uniInterface = new JxTextFieldUIModel("PhysicalInterface", "UNI interface");
        uniInterface.setDisabled(true);
        panelUIModel.addChild(uniInterface);

        addDefaultButtons(panelUIModel);

        return panelUIModel;
    }
    
    protected JxButtonBarUIModel createDefaultButtons() {
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Delete", "");
        // The submit button carries an "afterSuccess" string property whose value is the same
        // word.
        submit.putStringProperty("afterSuccess", "afterSuccess");

        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });
        return bbar;
    }
    
    @Override
    protected String getUIModelDefRootName() {
        return "DeleteUniView";
    }
    
    @Override
    protected Object persistsData(Object bean) {
    	// Returns null on every path, whether or not an entry was removed.
    	if (bean == null) {
    		return null;
    	}
    	ServiceRequestUNIBeanInterface uniBeanUI = (ServiceRequestUNIBeanInterface) bean;
    	
    	ServiceRequestBeanInterface cachedBean = SRGeneralViewBuilderAction.getServletCachedBean();
    	List<ServiceRequestUNIBeanInterface> uniList = cachedBean.getUni();
    	if (uniList == null)
    		return null;
    	for (int i = 0; i < uniList.size(); i ++) {
    		// Entries still at id 0 first get the next value from the shared counter, so they can
    		// be compared by id; with the counter at 3, such an entry becomes 4.
    		if (uniList.get(i).getId() == 0) {
    			uniList.get(i).setId(_ainteger.addAndGet(1));
    		}
			if (uniList.get(i).getId() == uniBeanUI.getId()) {
				// Only the first matching entry is removed, and returning at once keeps the
				// shifted indexes from mattering.
				uniList.remove(i);
				return null;
			}
		}
    	
		return null;
    }
    
}
