/*
 * Supplies the rows of the endpoint PE device chooser. When the cached service request bean has a
 * QoS profile, its domain is passed with the paging context to a service proxy method named in
 * configuration under Inventory.<label>.AccessMethod. The returned devices are turned into beans,
 * and devices already used by a UNI of the cached bean are removed. Only devices whose service
 * role is L2_READY or ANY and that have an autonomous system are kept.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.action.prestagedevice.loading.PELandingPageLoadAction;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

public class SODeviceChooserLoadAction extends PELandingPageLoadAction
{
	public String getLabelName() {
		return "EmbeddedPELandingPage";
	}

	protected List fetchObjectList(PagingContext apictx) {
		// The domain stays null when there is no cached bean or the bean has no QoS profile.
		String domain = null;
		ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface)JxAbstractServlet.getCurrentJxWebCache().getAttribute(SODeviceChooserBuilder.CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
		if (srBean != null)
		{
			String profile = srBean.getQosProfile();
            if (profile != null)
                domain = srBean.getQosProfileDomain();
		}
    
		// Each device from the proxy is converted to a bean before any filtering.
		List objectList = fetchObjectList(apictx,domain);
		List<PEDeviceBean> deviceBeanList = tranformDOListtoBeanList(objectList);

		// The UNI list comes from the bean returned by SOGeneralPageBuilder.getServletCachedBean,
		// not from srBean above.
		ServiceRequestBeanInterface soBean = SOGeneralPageBuilder.getServletCachedBean();
		List<ServiceRequestUNIBeanInterface> uniBeans = soBean.getUni();
		
		// With a null UNI list, devices are filtered only by role and AS number.
		if (uniBeans == null) {
			// no endpoints selected yet
			ArrayList tobeReturned = new ArrayList();	
			for (int i = 0 ; i < deviceBeanList.size(); i++) {
				
				PEDeviceBean obj =  deviceBeanList.get(i);
				
			 	boolean l2ServiceReady = qualifyForService(obj);
		    	if (l2ServiceReady && obj.getHasASNumber()) {
		    		tobeReturned.add(obj);
		    	}
				
			}
			return tobeReturned;

			
		}
		else
		{
			ArrayList tobeReturned = new ArrayList();	
			ArrayList alreadySelected = new ArrayList();
			// skip devices that already have an endpoint
			for (int j = 0 ; j < uniBeans.size(); j++) {
				// Every device whose MOID equals a UNI's PE device ID is collected. A device
				// matched by several UNIs is added more than once, and removeAll takes out all of
				// its copies.
				ServiceRequestUNIBeanInterface unibean = uniBeans.get(j);
				String deviceId = unibean.getPeDeviceID();
				for (int i = 0 ; i < deviceBeanList.size(); i++) {
					
					PEDeviceBean obj =  deviceBeanList.get(i);
					String objId = obj.getMOID();
					if (deviceId.equals(objId)) {
						alreadySelected.add(obj);
					}
				}
			}
		// Matched devices are removed before filtering. For example, with devices 1, 2, 3 and one
		// UNI on device 2, only 1 and 3 are checked.
		deviceBeanList.removeAll(alreadySelected);
		for (int i = 0 ; i < deviceBeanList.size(); i++) {
			
			PEDeviceBean obj =  deviceBeanList.get(i);
			
		 	boolean l2ServiceReady = qualifyForService(obj);
	    	if (l2ServiceReady && obj.getHasASNumber()) {
	    		tobeReturned.add(obj);
	    	}
			
		}
	return tobeReturned;
		}		
	}

	
	/**
	 * Keeps the order of the input list, one bean per device.
	 */
	protected List<PEDeviceBean> tranformDOListtoBeanList(List<PEDevice> objectList) {
		List<PEDeviceBean> deviceBeanList = new ArrayList<PEDeviceBean>();
		
		for (PEDevice obj : objectList) {
			PEDeviceBean deviceBean = transformDOtoBean(obj);
			deviceBeanList.add(deviceBean);
		}
		return deviceBeanList;
	}
	
	/**
	 * A null role fails; otherwise the role must equal the name of L2_READY or ANY.
	 */
	protected boolean qualifyForService(PEDeviceBean obj) {
		String role = obj.getServiceRole();
	    if (role != null)
	    {
	    if (role.equals(PreStageDevice.SerRoleEnum.L2_READY.name()) || 
	    role.equals(PreStageDevice.SerRoleEnum.ANY.name()))	  
		return true;
	    }
		return false;
	}
	 
	
	public static PEDeviceBean transformDOtoBean(PEDevice obj) {
		
		PEDeviceBean deviceBean = new PEDeviceBean();
		
		deviceBean.setId(obj.getID());
		deviceBean.setMOID(obj.getID());
		// Missing role, addresses and image name become empty strings; the name is copied as is.
		deviceBean.setRole(obj.getRole() != null ? obj.getRole() : "");
		deviceBean.setLoopbackAddr(obj.getLoopbackAddress() != null ? obj.getLoopbackAddress() : "");
		deviceBean.setManagementAddress(obj.getManagementAddress() != null ? obj.getManagementAddress() : "");
		deviceBean.setName(obj.getName());
		
		deviceBean.setImageName(obj.getImageName() != null ? obj.getImageName() : "");
		// Only the presence of an autonomous system matters; its value is not kept.
		deviceBean.setHasASNumber(obj.getAutonomousSystem() != null);
		// A device without a service role is recorded as ANY, so it passes qualifyForService.
		deviceBean.setServiceRole(obj.getSerRole() != null ? obj.getSerRole().name() : PreStageDevice.SerRoleEnum.ANY.name());
		return deviceBean;
	}
	
	protected List fetchObjectList(PagingContext apictx, String domain) {
		// The proxy method is looked up by its configured name with a (PagingContext, String)
		// signature and called reflectively.
		JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), apictx);
		// The key uses getLabelName, so a subclass with another label, such as AddPELandingPage,
		// calls a different configured method.
		String methodName = ServiceUIConfiguration.getInstance().getProperty("Inventory." + getLabelName() + ".AccessMethod");

		try {
			Method method = IServiceAccessProxy.class.getMethod(methodName, PagingContext.class, String.class);
			Object page = method.invoke(ServiceAccessProxyImpl.createServiceProxy(), apictx, domain);
			List list = new ArrayList();
			// A PagingResult also copies its total record count into the caller's context. A plain
			// List is copied without a count, and any other result gives an empty list.
			if (page instanceof PagingResult) {
				list.addAll((PagingResult) page);
				apictx.setTotalRecords(((PagingResult) page).getPagingContext().getTotalRecords());
			} else if (page instanceof List) {
				list.addAll((List) page);
			}
			return list;
		} catch (NoSuchMethodException e) {
			// An unknown or inaccessible method name yields an empty list instead of an error.
			return Collections.EMPTY_LIST;
		} catch (IllegalAccessException e) {
			return Collections.EMPTY_LIST;
		} catch (InvocationTargetException e) {
			// Errors thrown inside the proxy method are unwrapped; a checked one is wrapped in a
			// RuntimeException.
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		}
	}
}
