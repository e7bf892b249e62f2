/*
 * Extends the service order graph builder action so that it shows an existing service request and
 * fills its bean from the stored request. setServletServiceDefinitionCache parses the request id
 * from the event source, loads the request into the srDO field and sets the bean's policy.
 * initializeBean later transforms that same srDO, so it relies on the load having succeeded first.
 * The general and UNI panels are pointed at SOGeneralConnectivityDetailsBuilder and
 * UNIDetailsBuilder, and three validation keys start out marked valid. Cleanup removes this view's
 * cached attributes before the parent class cleans up.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details;

import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.visual.JxVisualPadViewerUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceOrderAddGraphBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.IServiceOrderTransformerFactory;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class ServiceRequestInventoryDetailViewBuilder extends ServiceOrderAddGraphBuilderAction 
{
	/**
	 * Web cache key where fetchObject keeps the raw event data.
	 */
	private final static String PROVISIONING_OBJ_ID = "provisioning_obj_id";
	@Override
	protected String getUIModelDefRootName()
	{
		return "SRDetailView";
	}

	protected Object fetchObject(String data) {
		// Only stores the data for later lookup; no object is returned.
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(PROVISIONING_OBJ_ID, data);
		return null;
	}
	
	@Override
	protected String getGeneralUrl()
	{
		return JxServlet.constructActionURL(SOGeneralConnectivityDetailsBuilder.class);		
	}
	
	@Override
	protected String getUniUrl()
	{
		return JxServlet.constructActionURL(UNIDetailsBuilder.class);		
	}
	
	/**
	 * Assigned only by setServletServiceDefinitionCache and read by initializeBean; it stays null
	 * until a load succeeds.
	 */
	ServiceRequest srDO = null;

	@Override
	protected void setServletServiceDefinitionCache(ServiceRequestBeanInterface srBean) {
		Object data = getRequest().getEvent().getSource();
		// More than two characters are needed so that removing the first and last ones leaves an
		// id, as in "[7]" giving "7".
		if(data != null && data.toString().length() > 2) {
			String dataStr = data.toString();
			try {
				ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
				// Any failure here, including a bad id or a request that is not found, is silently
				// ignored and the policy is left unset.
				srDO = srMgr.getServiceRequestById(new Identifier(Integer.parseInt(dataStr.substring(1, dataStr.length()-1))));
				srBean.setPolicy(srDO.getServiceDefinitionId().getIdString());
			} catch(Exception e) {
				
			}
		}
		
	}
	
	@Override
	protected ServiceRequestBeanInterface initializeBean()
	{
		// Copy the stored service request's details into the initial bean
		ServiceRequestBeanInterface srBeaninitial = super.initializeBean();
		// Needs srDO to have been loaded above; only the fields listed below are copied onto the
		// parent's fresh bean.
		ServiceRequestBeanInterface srBean = IServiceOrderTransformerFactory.getTransformer(srDO).transformFrom(srDO);
		srBeaninitial.setName(srBean.getName());
		srBeaninitial.setComments(srBean.getComments());
		srBeaninitial.setId(srBean.getId());
		srBeaninitial.setConnectivity(srBean.getConnectivity());
		srBeaninitial.setPolicy(srBean.getPolicy());
		srBeaninitial.setUni(srBean.getUni());
		srBeaninitial.setCreatedBy(srBean.getCreatedBy());
		srBeaninitial.setCreatedDate(srBean.getCreatedDate());
		srBeaninitial.setCustomer(srBean.getCustomer());
		return srBeaninitial;
	}
	
	@Override
	protected void initializeValidationMap()
	{
		
		super.initializeValidationMap();
		// These three keys are set to true after the parent fills the map, so they start out
		// valid.
		ServiceOrderAddGraphBuilderAction.getServletCachedValidationMap().put("general&0",true);
		ServiceOrderAddGraphBuilderAction.getServletCachedValidationMap().put("0&0",true);
		ServiceOrderAddGraphBuilderAction.getServletCachedValidationMap().put("0&1",true);
	}
	
	@Override
	protected void cleanUp(String eventData)
	{
		// Removes the cached bean, the service definition id, the selection, the validation map
		// and the cached UI model before super.cleanUp runs with the same event data.
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSRBean");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSDID");
		removeSelectedObject();
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("ValidationMap");
		removeServletCachedSD();
		cleanUpCachedUIModel();
		super.cleanUp(eventData);
	}
	
	@Override
	protected void setVisualPadProperties(JxVisualPadViewerUIModel uiModel) {
		super.setVisualPadProperties(uiModel);
		// Set after super runs so that it replaces the parent's readOnly value and makes the pad
		// editable.
		uiModel.putBooleanProperty("readOnly", false);
		
		JxButtonUIModel previous = new JxButtonUIModel("prevGraphObject" , "Previous","");
		JxButtonUIModel next = new JxButtonUIModel("nextGraphObject" , "Next","");
		
		previous.setStyleButton("back");
		next.setStyleButton("next");
		
		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
		cancel.setStyleButton("cancel");
    	
    	// The Previous, Next and Cancel buttons are put into one bar, whose properties are applied
    	// to the pad.
    	JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{previous, next, cancel});
    	uiModel.putProperty(bbar.createButtonBarProps());
	}
}
