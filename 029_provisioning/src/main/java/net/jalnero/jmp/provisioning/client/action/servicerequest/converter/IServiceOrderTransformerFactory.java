package net.jalnero.jmp.provisioning.client.action.servicerequest.converter;

import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.common.ServiceRequest;

/**
 * A factory class that returns service specific service order converter. Create a Converter for new services
 * and map the converter in this factory. 
 */
public class IServiceOrderTransformerFactory {
	/**
	 * Picks a converter by the order's service type string. Matching is exact and case-sensitive;
	 * any other type returns null, so callers must check the result.
	 */
	public static IServiceOrderTransformer getTransformer(ServiceRequest order) {
		if (order.getServiceType().equals("VPLS")){
			return VPLSServiceOrderConverter.create();
		}else if(order.getServiceType().equals("ELINEMartini")){
			return L2ServiceOrderConverter.create();
		}else if(order.getServiceType().equals("L3VPN")){
			return L3ServiceOrderConverter.create();
		}else{
			return null;
		}
	}
	
	/**
	 * Unlike the order-based lookup, this never returns null: any type other than L3VPN or VPLS
	 * falls through to the L2 converter.
	 */
	public static IServiceOrderTransformer getTransformer(ServiceRequestBeanInterface order,String reqType) {
		if (order.getServiceType().equals("L3VPN")){
			return L3ServiceOrderConverter.create(reqType);
		}else if(order.getServiceType().equals("VPLS")){
			return VPLSServiceOrderConverter.create(reqType);
		}else {
			return L2ServiceOrderConverter.create(reqType);
		}
	}
}
