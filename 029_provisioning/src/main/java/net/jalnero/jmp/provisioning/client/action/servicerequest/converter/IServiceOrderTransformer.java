package net.jalnero.jmp.provisioning.client.action.servicerequest.converter;

import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.util.IBidirectionalTransformationFunction;

/**
 * Tranformer class that converts a given ServiceOrder to corresponding service order bean. At this point of
 * time, service specific transformer classes should implement extend this interface.
 */
public interface IServiceOrderTransformer extends IBidirectionalTransformationFunction<ServiceRequestBeanInterface, ServiceRequest>{
}
