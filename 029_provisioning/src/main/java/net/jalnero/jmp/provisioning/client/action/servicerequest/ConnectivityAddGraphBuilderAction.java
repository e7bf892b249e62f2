/*
 * Builds the connectivity-settings form for a service request and saves the submitted values into
 * the service-request bean cached by SRGeneralViewBuilderAction. To build the form, it looks up
 * the service definition for the cached bean's policy. It then adds VC ID and MTU fields only
 * where that definition's constraint model has data for them under "connectivityServiceElement".
 * On submit, persistsData writes the bound connectivity bean into the cached bean and points
 * ServiceOrderAddGraphBuilderAction at the next step, and fetchObject reads that same cached
 * connectivity back to fill the form.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.visual.JxVisualPadViewerSummaryBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.provisioning.client.action.servicerequest.constraint.ConstraintServiceRequestModel;
import net.jalnero.jmp.provisioning.client.model.PrDataModelConstants;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;

public class ConnectivityAddGraphBuilderAction extends JxVisualPadViewerSummaryBuilderAction {
	public static final String CONNECTIVITY = "Connectivity";
	/**
	 * VCID_MIN and VCID_MAX are strings because they go straight into the VC ID number field's
	 * minValue and maxValue properties.
	 */
	public static final String VCID_MIN = "1";
	public static final String VCID_MAX = "4294967296";
	@Override
	protected JxUIModel constructUIModel() throws JxException {
		// The cached bean must already hold the policy chosen in an earlier step; a null policy
		// leaves sd null and ends in the exception below.
		ServiceRequestBeanInterface cachedSrBean = SRGeneralViewBuilderAction.getServletCachedBean();
		ServiceDefinition sd =  null; 
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Service Order-Connectivity Settings");

		if(cachedSrBean.getPolicy() != null){
			sd = ServiceAccessProxyImpl.createServiceProxy().getServiceDefinition(cachedSrBean.getPolicy());
		}
		
		// Raised both when no policy is set and when the lookup finds no definition for it.
		if (sd == null) {
			throw new JxException("", ProvMessageCode.ERR_BRICUDA_POLICY_NOT_SPECIFIED);
		}
		
		panelUIModel.putNumberProperty("labelWidth", 140);
		
		// handle vcid
		ConstraintServiceRequestModel csr = ConstraintServiceRequestModel.build(sd);
		ConstraintServiceRequestModel.ServiceData sdata = csr.getServiceData("connectivityServiceElement", "Vcid");
		if (sdata != null) {
			JxNumberFieldUIModel vcidIP = null;
         // Any data source other than "UserInput" offers automatic VC ID selection, checked by
         // default. A manual field is added only when the constraint marks Vcid editable, so a
         // non-editable, auto-picked VC ID leaves vcidIP null.
         if (!"UserInput".equals(sdata._dataSource)){
				JxCheckboxUIModel vcid = new JxCheckboxUIModel("AutoPickVcid", "Auto pick VC ID");
				vcid.putBooleanProperty("checked", true);
				vcid.putBooleanProperty("allowBlank", false);
				panelUIModel.addChild(vcid);
				
				if (ConstraintServiceRequestModel.ConstraintDataElement.EDITABLE.equals(sdata._isEditable)) {
					vcidIP = new JxNumberFieldUIModel("Vcid", "VCID");
					vcidIP.putBooleanProperty("hidden", true); // default to hidden
					vcidIP.putBooleanProperty("hideLabel", true);
					// The field starts hidden and is tied to the checkbox's check event:
					// setComponentVisible is driven by comparing the checkbox's getValue result
					// with false using "eq".
					vcidIP.setAssociation(vcid, "check", "setComponentVisible", "eq", 
							new Object[] {new JxUIModelProperty[] {JxUIModelProperty.createStringProperty("method", "getValue", null, false)}, 
							JxUIModelProperty.createBooleanProperty("value", false, null, false)});
					panelUIModel.addChild(vcidIP);
				}
			} else {
				vcidIP = new JxNumberFieldUIModel("Vcid", "VCID");
				panelUIModel.addChild(vcidIP);
			}
			
			// Both VC ID branches share this range and the starting value "1"; this is skipped
			// when no field was created.
			if (vcidIP != null) {
				vcidIP.putStringProperty("minValue", VCID_MIN);
				vcidIP.putStringProperty("maxValue", VCID_MAX);
        vcidIP.putStringProperty("value", "1");
			}
		}
		
		// handle mtu
		sdata = csr.getServiceData("connectivityServiceElement", "Mtu");
		if (sdata != null) {
			JxNumberFieldUIModel mtu = new JxNumberFieldUIModel("Mtu", "MTU", "512", "65535");
			
			// An editability value that is neither EDITABLE nor NON_EDITABLE leaves the disabled
			// property unset.
			if (ConstraintServiceRequestModel.ConstraintDataElement.EDITABLE.equals(sdata._isEditable)) {
				mtu.putBooleanProperty("disabled", false);
			} else if (ConstraintServiceRequestModel.ConstraintDataElement.NON_EDITABLE.equals(sdata._isEditable)) {
				mtu.putBooleanProperty("disabled", true);
			}
			
			// A missing or "0" bound falls back to a default. For example, _minValue "0" and
			// _maxValue "9000" give a range of 1500 to 9000, replacing the 512 and 65535 passed to
			// the constructor.
			if (sdata._minValue != null && !sdata._minValue.equals("0")) {
				mtu.putStringProperty("minValue", sdata._minValue); //override
			} else {
				mtu.putStringProperty("minValue", "1500"); //default
			}
			if (sdata._maxValue != null && !sdata._maxValue.equals("0")) {
				mtu.putStringProperty("maxValue", sdata._maxValue); //override
			} else {
				mtu.putStringProperty("maxValue", "9192"); //default 
			}
			if (sdata._value != null) {
				mtu.putStringProperty("value", sdata._value);
			}
			panelUIModel.addChild(mtu);
		}		
		
		// Binds the submitted form data to ServiceRequestConnectivityBeanInterface, the type that
		// persistsData casts its argument to.
		panelUIModel.putBindingProperty(ServiceRequestConnectivityBeanInterface.class);
		return panelUIModel;
	}
	
	@Override
	protected String getUIModelDefRootName() {
		return PrDataModelConstants.UIMODELDEFINITION.get(this.getClass());
	}
	
	@Override
	protected JxUIModelDef getUIModelDef() {
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}


	@Override
	protected Object persistsData(Object bean) {
		// Stores the bean as the cached request's connectivity and writes the cache back. It then
		// advances the order graph to the next action's object id and returns null.
		ServiceRequestBeanInterface beanFromCache = SRGeneralViewBuilderAction.getServletCachedBean();
		beanFromCache.setConnectivity((ServiceRequestConnectivityBeanInterface)bean);
		SRGeneralViewBuilderAction.setServletCachedBean(beanFromCache);
		ServiceOrderAddGraphBuilderAction.setSelectedObject(getNextActionObjectId());
		return null;
	}

	/**
	 * Returns null when no service-request bean is cached; otherwise it returns the cached
	 * connectivity, which may itself be null.
	 */
	protected Object fetchObject(String data) {
		ServiceRequestBeanInterface cachedBean = SRGeneralViewBuilderAction.getServletCachedBean();
		if (cachedBean != null) {
			return cachedBean.getConnectivity();
		}
		return null;
	}
}
