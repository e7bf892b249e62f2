/*
 * Builds the "modify service" screen by reusing the add-service graph builder and filling its
 * request bean from a service that already exists. setServletServiceDefinitionCache parses a
 * numeric id from the event source, loads that network service through the service inventory EJB
 * into the `service` field, and sets the bean's policy. initializeBean then copies the service's
 * name, customer, type, QoS, connectivity and UNIs into the bean, so the service must be loaded
 * before it runs. The button bar offers a Modify callout that opens the deployment dialog, and
 * cleanUp clears cached state before the parent's cleanup.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.modify;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.visual.JxVisualPadViewerUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxyInterface;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceOrderAddGraphBuilderAction;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.service.ELineLDPService;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class ServiceOrderModifyBuilder extends ServiceOrderAddGraphBuilderAction
		implements ProvisioningActionProxyInterface
{
	private static final String PROVISIONING_OBJ_ID = "provisioning_obj_id";

	/**
	 * Shared between setServletServiceDefinitionCache, which sets it, and initializeBean, which
	 * reads it; while it is null, initializeBean returns the parent's bean unchanged.
	 */
	private NetworkService service = null;

	protected Object fetchObject(String data)
	{
		// Only records the raw event data in the web cache for later steps; no object is fetched,
		// so null is returned.
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(PROVISIONING_OBJ_ID, data);
		return null;
	}

	protected String getGeneralUrl()
	{
		return JxServlet.constructActionURL(SOGeneralConnectivityModifyBuilder.class);
	}

	protected String getUniUrl()
	{
		return JxServlet.constructActionURL(UniModifyGraphBuilderAction.class);
	}

	protected void setServletServiceDefinitionCache(ServiceRequestBeanInterface srBean)
	{
		// get service definition details from service inventory manager
		Object data = getRequest().getEvent().getSource();

		String servicedefn = null;
		// More than two characters are required because the first and last characters are stripped
		// to get the id; for a four-character string whose middle is 42, substring(1,3) yields
		// "42" and Identifier(42) is looked up.
		if(null != data && data.toString().length() > 2)
		{
			String dataStr = data.toString();
			try
			{
				// If the lookup, the parse or a later call throws, the exception is swallowed and
				// the bean's policy stays as it was.
				ServiceInventoryManager siMgr = (ServiceInventoryManager) JxServiceLocator
				.lookup("ServiceInventoryManagerEJB");
				service = siMgr.getNetworkServiceDetailsById(
						new Identifier(Integer.parseInt(dataStr.substring(1,dataStr.length()-1))));
				servicedefn = service.getServiceDefinitionName();
				srBean.setPolicy(servicedefn);
			}
			catch (Exception e)
			{
			}
		}
	}

	protected ServiceRequestBeanInterface initializeBean()
	{
		ServiceRequestBeanInterface srBean = super.initializeBean();
		// Need to set the SR bean with data form the Service Object to pick
		// values to all fields in the UI.
		if (null != service)
		{
			 Timestamp time = new Timestamp(new Date().getTime());
			// The new request name is the service name, "_modify_", then the current Timestamp's
			// toString, so each modify request gets a distinct name.
			srBean.setName(service.getName() + "_modify_" + time.toString());
			srBean.setCustomer(service.getCustomerName());
			srBean.setComments(service.getDescription());
			srBean.setServiceName(service.getName());
			srBean.setServiceId(service.getID());
			// Only the "ELINEMartini" type is mapped to a display label; any other type is copied
			// as is.
			srBean.setServiceType(service.getServiceType().equals("ELINEMartini")?"Point-to-Point Ethernet (LDP)":service.getServiceType());
			if(service.getQoSProfile() != null)
			{
			    srBean.setQosProfile(service.getQoSProfile());
			}
		    srBean.setPolicy(service.getServiceDefinitionName());
			ServiceRequestConnectivityBeanInterface conn = (ServiceRequestConnectivityBeanInterface) JxDynamicProxy.
					getProxy(ServiceRequestConnectivityBeanInterface.class);
			// VCID and MTU are read by casting the service to ELineLDPService, so this path
			// expects that service kind.
			conn.setVcid(((ELineLDPService)service).getVCID());
			conn.setMtu(((ELineLDPService)service).getMTU());
			srBean.setConnectivity(conn);
			List<ServiceRequestUNIBeanInterface> uniList = new ArrayList<ServiceRequestUNIBeanInterface>();
			Collection<PEDevice> devices = service.getAllPEDevices();
			// Each PE device contributes its own UNI beans, appended in the order the devices are
			// iterated.
			Iterator it = devices.iterator();
			while(it.hasNext())
			{
				PEDevice device = (PEDevice) it.next();
				String devid = device.getID();
				String devName = device.getName();
				List<ServiceRequestUNIBeanInterface> uniBeans = ServiceInventoryUtil.transformDOtoBeanDetails(service, devid, devName);
				uniList.addAll(uniBeans);
			}
			// Rate fields come from the first UNI only; strings are copied when non-null and
			// numbers when positive, otherwise the parent's values remain; with no UNIs the bean's
			// UNI list is left unset.
			if(uniList != null && uniList.size() > 0)
			{
				ServiceRequestUNIBeanInterface uni = uniList.get(0);
				if(uni.getCIR() != null)
				{
					srBean.setCIR(uni.getCIR());
				}
				if(uni.getCIRNumber() > 0)
				{
					srBean.setCIRNumber(uni.getCIRNumber());
				}
				if(uni.getPIR() != null)
				{
					srBean.setPIR(uni.getPIR());
				}
				if(uni.getPIRNumber() > 0)
				{
					srBean.setPIRNumber(uni.getPIRNumber());
				}
				srBean.setUni(uniList);
			}
		}
		return srBean;
	}

	protected void initializeValidationMap()
	{
		// select the first tab is items[0]
		super.initializeValidationMap();
		// Set after the parent's initialization so these entries override whatever it stored under
		// the same keys.
		ServiceOrderAddGraphBuilderAction.getServletCachedValidationMap().put("general&0",true);

		// enable the right two tabs : uni a and uni z
		ServiceOrderAddGraphBuilderAction.getServletCachedValidationMap().put("0&0",true);
		ServiceOrderAddGraphBuilderAction.getServletCachedValidationMap().put("0&1",true);
	}

	protected String getUIModelDefRootName()
	{
		return "ServiceModifyView";
	}

	protected void cleanUp(String eventData)
	{
		// Removes every cached item this flow relies on before the parent's cleanup runs last.
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSRBean");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSDID");
		removeSelectedObject();
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("ValidationMap");
        removeServletCachedSD();
        cleanUpCachedUIModel();
        super.cleanUp(eventData);
	}
	
	protected void setVisualPadProperties(JxVisualPadViewerUIModel uiModel)
	{
		super.setVisualPadProperties(uiModel);
		// Set after the parent call so the pad is editable here regardless of what the parent
		// chose.
		uiModel.putBooleanProperty("readOnly", false);
		
		JxButtonUIModel previous = new JxButtonUIModel("prevGraphObject", 
				"Previous","");
		JxButtonUIModel next = new JxButtonUIModel("nextGraphObject",
				"Next","");
		previous.setStyleButton("back");
		next.setStyleButton("next");
		// The callout button's URL targets the modify deployment dialog; formBind ties its enabled
		// state to the form's validity.
		JxButtonUIModel create = new JxButtonUIModel("callout", "Modify",
				JxServlet.constructActionURL(net.jalnero.jmp.provisioning.client.action.servicerequest.modify.ModifyDeploymentDialogBuilder.class));
		create.putStringProperty("xtype", "jxCalloutButton");
		create.setStyleButton("blue");
		
		JxButtonUIModel cancel = new JxButtonUIModel("cancel",
				"Cancel","");
		cancel.setStyleButton("cancel");
		create.putBooleanProperty("formBind", true);
		// Array order fixes the bar order: previous, next, Modify, cancel.
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{previous,next,create,cancel});
		uiModel.putProperty(bbar.createButtonBarProps());
	}

    public JxUIModel getProxyImplUIModel()
    {

        return constructUIModel();
    }

    public String getProxyImplUIModelDefRootName()
    {

        return getUIModelDefRootName();
    }

    /**
     * Matches on SE id, not list position, and returns the first match or null; every element must
     * be a UNI bean or the cast fails.
     */
    protected ServiceRequestUNIBeanInterface findUniBeanByID(List uniList,int beanID){
       for(Object uniObj: uniList){
          ServiceRequestUNIBeanInterface uniBean = (ServiceRequestUNIBeanInterface)uniObj;
          if(uniBean.getSeId()==beanID)
           return uniBean;
       }
       return null;
    }
}
