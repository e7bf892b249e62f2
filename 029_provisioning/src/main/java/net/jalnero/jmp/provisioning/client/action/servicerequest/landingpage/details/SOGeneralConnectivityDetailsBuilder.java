/*
 * Builds a read-only form panel that shows a service order's general details, and fetches the
 * service request bean that the form displays. constructUIModel reads the event source and takes
 * the id in front of the '&'. It looks up a bean cached under "sodetailobject_" plus that id, and
 * uses it only to decide whether the three QoS fields are added. fetchObject parses the same
 * moId&graphObjId string and returns the cached bean when one is present. Otherwise it loads the
 * request from ServiceRequestManager and transforms it into a bean. Both methods build the same
 * cache key, so a change to its format must be made in both places.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details;

import net.jalnero.common.client.action.JxDesktopCallOutBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.IServiceOrderTransformerFactory;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class SOGeneralConnectivityDetailsBuilder extends JxDesktopCallOutBuilderAction {

	/**
	 * Makes a text field read-only, two columns wide, 225 wide, with a bold label; every text
	 * field on the panel gets this except the Comments text area.
	 */
	protected static void addTextProperty(JxTextFieldUIModel name) {
		name.putBooleanProperty("readOnly", true);
		name.putNumberProperty("colspan", 2);
		name.putNumberProperty("width", 225);
		name.putStringProperty("cls", "jx-textbox-transparent-normal");
		name.putStringProperty("labelStyle","font-weight:bold;");
	}

	

	@Override
	protected JxUIModel constructUIModel() {
		ServiceRequestBeanInterface srBean = null;
		// The source is expected as "moId&graphObjId"; with a null source or no '&', srBean stays
		// null and the QoS fields are left out.
		String selectedSO = (String) getRequest().getEvent().getSource();
		String event = getRequest().getEvent().getEventId();
		if(selectedSO != null) {
			int ampPos = selectedSO.indexOf('&');
			String moId = "";
			if(ampPos != -1) {
				moId = selectedSO.substring(0, ampPos);
				if(event.equals("load"))
					moId = selectedSO.substring(1, ampPos);
				// Only the web cache is read here, with no server call, so a bean that is not yet
				// cached hides the QoS fields.
				srBean = (ServiceRequestBeanInterface) JxAbstractServlet.getCurrentJxWebCache().getAttribute("sodetailobject_"+moId);
			}
		}
		

		// Form Panel
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel("SOGeneral", "Service Order Details");
		panelUIModel.putBooleanProperty("collapsible", false);
		panelUIModel.putBindingProperty(ServiceRequestBeanInterface.class);

		// Name
		JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
		addTextProperty(name);
		panelUIModel.addChild(name);

		// Comments
		JxTextAreaUIModel description = new JxTextAreaUIModel("Comments", "Comments");
		description.putStringProperty("cls", "jx-textbox-transparent");
		description.putStringProperty("labelStyle","font-weight:bold;");
		description.putBooleanProperty("readOnly", true);
		panelUIModel.addChild(description);

		// Customer ID
		JxTextFieldUIModel customer = new JxTextFieldUIModel("Customer", "Customer");
		panelUIModel.addChild(customer);
		addTextProperty(customer);

		// ServiceDef
		JxTextFieldUIModel policy = new JxTextFieldUIModel("Policy", "Service definition");
		panelUIModel.addChild(policy);
		addTextProperty(policy);

		// Service Type
		JxTextFieldUIModel svcType = new JxTextFieldUIModel("ServiceType", "Service type");
		panelUIModel.addChild(svcType);
		addTextProperty(svcType);

		// TypeOfRequest
		JxTextFieldUIModel type = new JxTextFieldUIModel("TypeOfRequest", "Order type");
		panelUIModel.addChild(type);
		addTextProperty(type);

		// dateCreated
		JxTextFieldUIModel date = new JxTextFieldUIModel("CreatedDate", "Created date");
		panelUIModel.addChild(date);
		addTextProperty(date);		

		// State
		JxTextFieldUIModel state = new JxTextFieldUIModel("RequestState", "Order state");
		panelUIModel.addChild(state);
		addTextProperty(state);
		
        JxNumberFieldUIModel vcidIP = new JxNumberFieldUIModel("Vcid", "Virtual Circuit ID");
        // Number fields use the shared read-only helper from PrUISchemaUtils instead of
        // addTextProperty.
        PrUISchemaUtils.addReadOnlyNumberFieldProperty(vcidIP);
		panelUIModel.addChild(vcidIP);


        JxNumberFieldUIModel mtu = new JxNumberFieldUIModel("Mtu", "MTU (Bytes)");
        PrUISchemaUtils.addReadOnlyNumberFieldProperty(mtu);
		panelUIModel.addChild(mtu);
		
		JxUIModel hiddenField = new JxHiddenUIModel("Hidden");
		panelUIModel.addChild(hiddenField);
		
		// QoS Profile, CIR and PIR are added only when the cached bean has a QoS profile; an empty
		// string is treated like null.
		if (srBean != null && srBean.getQosProfile() != null && !srBean.getQosProfile().equals("")) {
			// QosProfile 
			JxTextFieldUIModel qosProfile = new JxTextFieldUIModel("QosProfile", "Qos Profile");
			panelUIModel.addChild(qosProfile);
			addTextProperty(qosProfile);			
		
			// CIR 
			JxTextFieldUIModel cir = new JxTextFieldUIModel("CIR", "CIR");
			panelUIModel.addChild(cir);
			addTextProperty(cir);
		
			// PIR
			JxTextFieldUIModel pir = new JxTextFieldUIModel("PIR", "PIR");
			panelUIModel.addChild(pir);
			addTextProperty(pir);
		}


		return panelUIModel;
	}


	/**
	 * Root name handed to getUIModelDef below, so a subclass can override it to select another
	 * definition.
	 */
	protected String getUIModelDefRootName()
	{
		return "SOGeneralDetailsBuilder";
	}

	/**
	 * Adds an empty, non-collapsible "Connectivity Settings" field set whose fields bind to
	 * ServiceRequestConnectivityBeanInterface.
	 */
	protected void addConnectivityPanel(JxFormPanelUIModel panelUIModel)
	{
		JxFieldSetUIModel connectivityUIModel = new JxFieldSetUIModel("Connectivity", "Connectivity Settings");
		connectivityUIModel.putBooleanProperty("collapsible", false);
		connectivityUIModel.putBindingProperty(ServiceRequestConnectivityBeanInterface.class);
		panelUIModel.addChild(connectivityUIModel);
	}
	
	@Override
	protected Object fetchObject(String data)
	{
		// Format of the data is moId&graphObjId
		int ampPos = data.indexOf('&');
		String moId = "";
		String graphObjId = "";
		if(ampPos != -1) {
			moId = data.substring(0, ampPos);
			graphObjId = data.substring(ampPos + 1);
		}
		// A bean already in the cache is returned before any server read is made.
		ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) JxAbstractServlet.getCurrentJxWebCache().getAttribute("sodetailobject_"+moId);
		if (srBean != null)
			return srBean;
		try {
			ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
			// An empty or non-numeric moId makes parseInt throw, and the catch below leaves srBean
			// null, so the method returns null.
			ServiceRequest srDO = srMgr.getServiceRequestById(new Identifier(Integer.parseInt(moId)));
			if(srDO != null) {			
				// The factory picks a transformer for this request, which converts the domain
				// object into the UI bean.
				srBean = IServiceOrderTransformerFactory.getTransformer(srDO).transformFrom(srDO);
			}
		} catch(Exception exp) {
			// Lookup, parse and transform failures are only printed, and the caller receives null.
			exp.printStackTrace();
		}
		
		return srBean;
	}

	@Override
	protected JxUIModelDef getUIModelDef()
	{
		// Builds the definition from the root name above; the two flags are passed through as they
		// are.
		return getUIModelDef(getUIModelDefRootName(), true, false);		
	}

	@Override
	protected Object persistsData(Object bean) {
        // Nothing is stored; the bean is handed back unchanged, which suits this read-only view.
        return bean;
	}

}
