/*
 * Builds the summary form for one selected service order. checkCanConstructUI requires exactly one
 * selected row. fetchObject loads that order by its numeric id and converts it into a bean, and
 * constructUIModel lays out an image above text fields bound to that bean. persistsData stores
 * nothing: it only hands back a ServiceRequest.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.ServiceOrderConverter;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class ServiceRequestInventorySummaryBuilder extends JxFormBuilderAction {

	protected void checkCanConstructUI() {
		ArrayList selectedDataList = convertToDataArray(getRequest());
		// Zero selected rows and more than one selected row raise different message codes. For
		// example, a list of two ids fails with the single-selection error.
		if (selectedDataList == null || selectedDataList.isEmpty()) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		} else if (selectedDataList.size() > 1) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_SINGLESELECTION);
		}

	}

	@Override
	protected Object persistsData(Object bean) {
		// The instanceof test already rejects null, so any bean that is not a ServiceRequest,
		// including null, yields null.
		if(bean !=null && bean instanceof ServiceRequest){
			return bean;
		}
		return null;
	}

	@Override
	protected JxUIModel constructUIModel() throws JxException {
		JxFormPanelUIModel panelUIModel= new JxFormPanelUIModel(getUIModelDefRootName());
		// The form binds to the bean interface that fetchObject returns. Each child's first
		// argument names the bound field, for example "RequestState", and the second is its label.
		panelUIModel.putBindingProperty(ServiceRequestBeanInterface.class);
		// The 130 by 150 image is bound to ImageName and centred by its automatic left and right
		// margins.
		JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
		imageButton.setWidth(130);
		imageButton.setHeight(150);
		imageButton.setSrcPrefix(null);
		imageButton.putStringProperty("style","margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
		panelUIModel.addChild(imageButton);

		panelUIModel.putStringProperty("labelAlign", "top");
		panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
		panelUIModel.putBooleanProperty("autoScroll", true);


		JxTextAreaUIModel name = new JxTextAreaUIModel("Name", "Name");
		// The cls value applies two CSS classes to the name text area, and spellcheck is turned
		// off.
		name.putStringProperty("cls", "jx-textarea-RO jx-textarea-2rows-25char");
		name.putBooleanProperty("spellcheck", false);
		panelUIModel.addChild(name);

		JxTextFieldUIModel createdBy = new JxTextFieldUIModel("CreatedBy","Created by");
		PrUISchemaUtils.addTextProperty(createdBy);
		panelUIModel.addChild(createdBy);

		JxTextFieldUIModel reqState = new JxTextFieldUIModel("RequestState","Order state");
		PrUISchemaUtils.addTextProperty(reqState);
		panelUIModel.addChild(reqState);

		JxTextFieldUIModel ttype = new JxTextFieldUIModel("TypeOfRequest","Operation type");
		PrUISchemaUtils.addTextProperty(ttype);
		panelUIModel.addChild(ttype);

		JxTextFieldUIModel svcType = new JxTextFieldUIModel("ServiceType","Service type");
		PrUISchemaUtils.addTextProperty(svcType);
		panelUIModel.addChild(svcType);

		return panelUIModel;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "ServiceRequestInventorySummary";
	}

	/**
	 * moId is parsed as an int. A non-numeric id, a failed lookup or a missing manager leaves srTO
	 * null, so the method returns null after any stack trace is printed.
	 */
	protected Object fetchObject(String moId) {
		ServiceRequest srTO=null;

		try {
			ServiceRequestManager reqMgr = getServiceRequestManager();
			if (reqMgr != null) {
				srTO = reqMgr
						.getGenericServiceRequestProperties(new Identifier(
								Integer.parseInt(moId)));
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		if(srTO!=null){
			// Sets the same MOID and image name on the bean as the grid load action does, so the
			// image and fields line up with the selected row.
			ServiceRequestBeanInterface srbean = ServiceOrderConverter.transformDOtoBean(srTO);
			srbean.setMOID(srTO.getMOID());
			srbean.setImageName(srTO.getImageName());

			return srbean;
		}
		return null;
	}

	/**
	 * Returns null if the lookup throws, and fetchObject then skips the query.
	 */
	private ServiceRequestManager getServiceRequestManager() {
		ServiceRequestManager srMgr = null;
		try {
			srMgr = (ServiceRequestManager) JxServiceLocator
					.lookup("ServiceRequestManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return srMgr;
	}

}
