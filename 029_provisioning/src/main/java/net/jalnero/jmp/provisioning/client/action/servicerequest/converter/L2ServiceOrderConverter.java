package net.jalnero.jmp.provisioning.client.action.servicerequest.converter;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;
import net.jalnero.jmp.provisioning.servicedefinition.elineldp.ELineLDPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.serviceelement.elineldp.ELineLDPAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.sdp.BeanFactoryImpl;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * Converts a L2 style service order (Eline LDP) to service order bean and vise a versa. For services 
 * that needs to implement custom conversions logic, extend this class.
 */
public class L2ServiceOrderConverter  extends ServiceOrderConverter{
	public static IServiceOrderTransformer create(){
		return new L2ServiceOrderConverter();
	}
	public static IServiceOrderTransformer create(String reqType){
		return new L2ServiceOrderConverter(reqType);
	}
	
	public L2ServiceOrderConverter(){
	
	}
	public L2ServiceOrderConverter(String reqType){
		_requestType = reqType;
	}
	/**
	 * populates endpoints for A-Z scenarios.
	 */
	public void populateEndpoints(ServiceRequest serviceOrder,ServiceRequestBeanInterface srBeanIF){
	  List<ServiceEndpoint> svcEndPoints = serviceOrder.getServiceEndpoints();	   
	   ServiceRequestConnectivityBeanInterface srConnIF = srBeanIF.getConnectivity();
	   List<ServiceRequestUNIBeanInterface> uniList = srBeanIF.getUni();

	   ServiceEndpoint aServiceEndpoint = null;
	   ServiceEndpoint zServiceEndpoint = null;
	    for(int i = 0; i < uniList.size(); i++)		
		{  
	     ServiceRequestUNIBeanInterface uniIF = uniList.get(i);
	     // Sets the same request type on the bean for every UNI, so it is always the value given
	     // to the constructor, or null with the no-argument constructor.
	     srBeanIF.setRequestType(_requestType);
	     ServiceEndpoint endpoint = populateEndPoint(srBeanIF,srConnIF,uniIF);
	    
	     if(i == 0)
	     	aServiceEndpoint = endpoint;
	     if(i == 1)
	     	zServiceEndpoint = endpoint;
	     svcEndPoints.add(endpoint);		
		}
	  //Update the endpoints loopback address to point to each other
	    ELineLDPAccesspointConnectivity aAPC = ((ELineLDPAccesspointConnectivity)aServiceEndpoint.getAccesspointConnectivity());
	    ELineLDPAccesspointConnectivity zAPC = ((ELineLDPAccesspointConnectivity)zServiceEndpoint.getAccesspointConnectivity());
	    // Each endpoint starts with its own PE loopback address. The swap leaves each one pointing
	    // at the far end, so A holds Z's loopback and Z holds A's.
	    String aAddress = aAPC.getAddress();
	    String zAddress = zAPC.getAddress();
	    aAPC.setAddress(zAddress);
	    zAPC.setAddress(aAddress);
	    //localswitching in Standard A-Z scenario is set to false.
		aAPC.setLocalswitching(false);
		zAPC.setLocalswitching(false);
	}
	
	public ServiceEndpoint populateEndPoint(ServiceRequestBeanInterface srBeanIF,ServiceRequestConnectivityBeanInterface srConnIF, ServiceRequestUNIBeanInterface srUniIF) {
		BeanFactory factory = new BeanFactoryImpl();
		ServiceEndpoint svcEndPT = createServiceEndpoint(srBeanIF, srConnIF, srUniIF, factory);
		// Loop back address is obtained from the PE device.
		NetworkInventoryManager niMgr = WebUtilities.getEJB(NetworkInventoryManager.class);
		ELineLDPAccesspointConnectivity elineLDPConn = null;
		// Now populate some specific values with srConnIF details for Connectivity
		ELineLDPAccesspointConnectivityDefinition def = factory
				.makeDefinition(ELineLDPAccesspointConnectivityDefinition.class);
		try {
			// If bean creation fails, the error is only logged and elineLDPConn stays null, so the
			// setters below then fail.
			elineLDPConn = factory.makeBean(ELineLDPAccesspointConnectivity.class, def);
		} catch (ServiceDefinitionValidationException e) {
			logger.error(e);
		}

		if (null != srConnIF.getLocalSrcInterface()) {
			elineLDPConn.setSrcInterface(srConnIF.getLocalSrcInterface());
		}
		if (null != srConnIF.getProtectInterface()) {
			elineLDPConn.setSrcProtectedInterface(srConnIF.getProtectInterface());
		}
		if (0 != srConnIF.getMtu()) // MTU is only set when given
		{
			elineLDPConn.setMtu(srConnIF.getMtu());
		}
		// When auto-pick is on, the VCID is stored as -1 instead of the bean's VCID.
		if (!srConnIF.getAutoPickVcid()) // -1 lets the Vcid be picked automatically
		{
			elineLDPConn.setVcid(new Long(srConnIF.getVcid()));
		} else {
			elineLDPConn.setVcid(new Long(-1));
		}
		
		// An interface on the UNI overrides the connectivity-level source and protect interfaces
		// set above. The protect interface is copied even when it is null.
		if(null != srUniIF.getPhysicalInterface()){
			elineLDPConn.setSrcInterface(srUniIF.getPhysicalInterface());
			elineLDPConn.setSrcProtectedInterface(srUniIF.getProtectInterface());
		}
		
		PEDevice pe = niMgr.findPeDeviceById(svcEndPT.getDeviceID().getId());
		// If the PE device is not found, no address is set, and the later A/Z swap then exchanges
		// a missing value.
		if (null != pe){
			elineLDPConn.setAddress(pe.getLoopbackAddress());
		}

		// End populating Connectivity
		svcEndPT.setAccesspointConnectivity(elineLDPConn);
		svcEndPT.setId(srUniIF.getEndpointId());
		svcEndPT.setSequenceID(srUniIF.getSeId());
		return svcEndPT;
	}

	public ServiceRequestBeanInterface transformFrom(ServiceRequest order) {
		ServiceRequestBeanInterface srBean = createBean(order);
		List<ServiceRequestUNIBeanInterface> uniBeanList = new ArrayList<ServiceRequestUNIBeanInterface>();
		ServiceRequestConnectivityBeanInterface srConnBean = (ServiceRequestConnectivityBeanInterface) JxDynamicProxy
				.getProxy(ServiceRequestConnectivityBeanInterface.class);
		srBean.setConnectivity(srConnBean);
		// Service type, VCID and MTU are overwritten by each LDP endpoint, so the last endpoint's
		// values win. A null VCID or MTU fails on unboxing.
		for (ServiceEndpoint svcEP : order.getServiceEndpoints()) {
			ServiceRequestUNIBeanInterface uniBean = createBean(svcEP);
			if(svcEP.getAccesspointConnectivity() instanceof ELineLDPAccesspointConnectivity){
				ELineLDPAccesspointConnectivity conn = (ELineLDPAccesspointConnectivity)svcEP.getAccesspointConnectivity();
				srBean.setServiceType("Point-to-Point Ethernet (LDP)");
				int vcid = conn.getVcid().intValue();
				int mtu = conn.getMtu().intValue();

				srConnBean.setVcid(vcid);
				srConnBean.setMtu(mtu);
				srBean.setVcid(vcid);
				srBean.setMtu(mtu);
			}
			setUniBean(srBean, uniBean, svcEP);
			uniBeanList.add(uniBean);
		}
		// Get the service CIR/PIR from scalar service CIR fields
		// (old&new)
		// from first endpoint
		ServiceRequestUNIBeanInterface uni = uniBeanList.get(0);
		if (uni.getCIR() != null)
			srBean.setCIR(uni.getCIR());
		if (uni.getCIRNumber() > 0)
			srBean.setCIR(Integer.toString(uni.getCIRNumber()));
		if (uni.getPIR() != null)
			srBean.setPIR(uni.getPIR());
		if (uni.getPIRNumber() > 0)
			srBean.setPIR(Integer.toString(uni.getPIRNumber()));

		srBean.setUni(uniBeanList);
		return srBean;
	}
	public String getServiceName() {
		return "ELineLDP";
	}

	public ServiceRequestUNIBeanInterface transformSODOtoUniBeanDetails(
			ServiceRequest srDO,String deviceID){
		// Fills a single UNI bean; if several endpoints match the device, the last match's values
		// remain. The service bean is a throwaway holder for setUniBean. Equality is checked
		// between the endpoint's device ID value, as a String, and the given String.
		ServiceRequestUNIBeanInterface srUniBean = (ServiceRequestUNIBeanInterface) JxDynamicProxy.getProxy(ServiceRequestUNIBeanInterface.class);
		ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
		List<ServiceEndpoint>  serList = srDO.getServiceEndpoints();
		for(ServiceEndpoint sep:serList){
			if(String.valueOf(sep.getDeviceID().getId()).equals(deviceID)){
				setUniBean(srBean, srUniBean, sep);
			}
		}
		return srUniBean;
	}	
}
