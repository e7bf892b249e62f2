/*
 * Builds the modal "Deployment Options" dialog that ends a service-request flow and performs the
 * final save when it is submitted. Before building, checkValidationResults rejects the request if
 * the cached validation map is incomplete or reports a failure. The dialog offers a
 * save/deploy/schedule radio group, a Validate checkbox and a date field whose state follows the
 * radio selection. flowSubmit parses the posted data into a deploy-options bean, persistsData
 * attaches it to the cached service-request bean and saves through doFinalSave, and the resulting
 * job id goes back to the client.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxDateTimeUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxRadioGroupUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.provisioning.client.action.shared.JobLinkDialogAction;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestDeployBeanInterface;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;

public class DeploymentDialogBuilder extends ServiceRequestAddViewBuilderAction {

	@Override
	protected JxUIModel constructUIModel() {
		// Runs first so that an incomplete request raises an error instead of showing the dialog.
		checkValidationResults();
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Deployment Options");
		panelUIModel.putNumberProperty("height", 280);
		
		panelUIModel.putBooleanProperty("dlgPopup", true);
		panelUIModel.putStringProperty("labelAlign", "top");
		panelUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		panelUIModel.putBooleanProperty("modal", true);
		panelUIModel.putBooleanProperty("header", false);
		panelUIModel.putStringProperty("windowTitle", "Deployment Options");
		
		panelUIModel.putBindingProperty(ServiceRequestDeployBeanInterface.class);
		
		JxFieldSetUIModel optionsFS = new JxFieldSetUIModel();
		optionsFS.getUIModelDef().setDecoration(true);
		optionsFS.putStringProperty("style", "border:none;");
		optionsFS.putStringProperty("layout", "hbox");
		optionsFS.putStringProperty("align", "top");
		
		ArrayList radioChoices = new ArrayList();
		// each choice is "value, boxLabel[, checked]"
		radioChoices.add("saveonly, Save only, checked");
		radioChoices.add("deploynow, Deploy now");
		radioChoices.add("deploylater,Schedule deployment");
		
		JxRadioGroupUIModel radioUIModel = new JxRadioGroupUIModel("Deploy", radioChoices, "");
		radioUIModel.putBooleanProperty("hideLabel", true);
		radioUIModel.putNumberProperty("width", 220);

		JxCheckboxUIModel validate = new JxCheckboxUIModel("Validate", "", Boolean.valueOf(true));
		validate.putStringProperty("boxLabel", "Validate");
		validate.putBooleanProperty("hideLabel", true);
		validate.putStringProperty("labelSeparator", "");
				
		JxDateTimeUIModel dateField = new JxDateTimeUIModel("Date", "Date and time");
		// Disabled to match the default "saveonly" choice. The association below updates it on
		// each radio change by comparing the selected value with "deploylater" using "ne".
		dateField.setVType("currentdate");
		dateField.setDisabled(true);
		
		optionsFS.addChild(radioUIModel);
		optionsFS.addChild(validate);
		panelUIModel.addChild(optionsFS);
		panelUIModel.addChild(dateField);
		
		Object[] viewUncheckConditon = new Object[] {
				new JxUIModelProperty[] {JxUIModelProperty.createStringProperty("method", "getValue", null, false)}, JxUIModelProperty.createStringProperty("value", "saveonly", null, false)
		};
		// On each radio change, the checkbox's unCheckAndDisableOnCondition is driven by comparing
		// the group's getValue result with "saveonly" using "ne".
		validate.setAssociation(radioUIModel, "change", "unCheckAndDisableOnCondition", "ne", viewUncheckConditon);

		Object[] viewDisableConditon = new Object[] {
				new JxUIModelProperty[] {JxUIModelProperty.createStringProperty("method", "getValue", null, false)}, JxUIModelProperty.createStringProperty("value", "deploylater", null, false)
		};
		dateField.setAssociation(radioUIModel, "change", "setDisabledAndCurrentDateTime", "ne", viewDisableConditon);
		
		panelUIModel.putBooleanProperty("closeParentWindow", true);
		panelUIModel.putBooleanProperty("modal", true);
		addDefaultButtons(panelUIModel);
		return panelUIModel;		
	}	
	
	/**
	 * A null map passes. Otherwise the map must hold exactly three entries, and no value may have
	 * the string form "false". For example, three entries with values true, false and true fail,
	 * and a two-entry map fails whatever its values. Any failure raises ERR_PROV_INCOMPLETE_INPUT.
	 */
	private void checkValidationResults() {
		boolean invalid = false;
		HashMap validationMap = ServiceOrderAddGraphBuilderAction.getServletCachedValidationMap();
		if (validationMap != null) {
			if (validationMap.size() == 3) {
				Object value;
				Iterator keyIterator = validationMap.keySet().iterator();
				while (keyIterator.hasNext()) {
					Object key = keyIterator.next();
					value = validationMap.get(key);
					if (value != null && "false".equals(value.toString())) {
						invalid = true;
						break;
					}
				}
			} else {
				invalid = true;
			}
      if(invalid) {
				throw new JxException(ProvMessageCode.ERR_PROV_INCOMPLETE_INPUT);
  		}
		}
  }

	@Override
	protected void addDefaultButtons(JxFormPanelUIModel panelUIModel) {
		// The button bar is attached as panel properties rather than added as a child.
		JxButtonBarUIModel bbar = createDefaultButtons();
		panelUIModel.putProperty(bbar.createButtonBarProps());
	}
	
	@Override
	protected JxButtonBarUIModel createDefaultButtons() {

		// OK submits through the flow and sends the client on to JobLinkDialogAction; Cancel has
		// no next-step URL.
		JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "OK", "");
		submit.setNextStepURL(JxServlet.constructActionURL(JobLinkDialogAction.class));
		submit.setStyleButton("blue");
		
		JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", null);
		cancel.setStyleButton("cancel");

		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel});
		return bbar;
	}
	
	@Override
	protected String getUIModelDefRootName() {
		return "ViewDeploymentDialog";
	}	
	
	@Override
	protected Object persistsData(Object bean) {
		// A null bean keeps whatever deploy options the cached bean already holds.
		ServiceRequestBeanInterface beanFromCache = getServletCachedBean();
		if (bean != null)
			beanFromCache.setDeployOptions((ServiceRequestDeployBeanInterface) bean);

		String srOpType = beanFromCache.getRequestType();
		// A request with no type is saved as an ADD operation.
		if (srOpType == null)  srOpType = ServiceRequestOperationTypes.ADD.name();		
		return doFinalSave(beanFromCache, srOpType);
		
	}
	
	@Override
	protected JxUIModelDef getUIModelDef(){
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}
	
	
	/**
	 * Turns the posted JSON string into a data store using this dialog's model definition, binds
	 * it to a bean and saves it. The value persistsData returns must be a service-request bean,
	 * and its job id is sent back as nextstepData; for example, job 42 gives {nextstepData: '42'}.
	 */
	public String flowSubmit(String dataString) {
		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef)
				.fromString(dataString);
		Object bean = new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(),
				store);
		ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface)persistsData(bean);
		
		int id = srBean.getJobId();
		String returnStr ="{nextstepData: '" + id + "'}";
		System.out.println(">>>TestJxSubmitJobBuilder : flowSubmit() returnStr =" + returnStr);
		return returnStr;
	}

}
