/*
 * Declares the internal operations a service-request manager exposes for connectivity: applying a
 * request's connectivity to its service elements, building service-element values from
 * connectivity and UNI entities, looking up and releasing connectivity resources, and converting
 * an element into a service endpoint.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.jpa.definition.ExtReferenceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.UniEntity;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;

public interface ServiceRequestManagerInternal {
	/**
	 * The caller supplies the EntityManager, so the persistence context used here belongs to the
	 * caller; failures are reported as ServiceRequestException.
	 */
	public void processServiceRequestConnectivity(ServiceRequest sr, List<ServiceElementEntity> seList,
			EntityManager em) throws ServiceRequestException;

	/**
	 * The result is typed Object, so callers must cast it to whatever value class matches the
	 * requested type.
	 */
	public Object getServiceElement(ConnectivityEntity connectivityEntity, UniEntity uni,
			Collection<ExtReferenceEntity> eref, ServiceElementType type);

	public EthernetIntfSEValueType getEtherUniValue(ServiceElementType type);

	/**
	 * Takes the EntityManager first here, unlike processServiceRequestConnectivity, which takes it
	 * last.
	 */
	public ConnectivityEntity getConnectivityEntityBySeId(EntityManager em, int seId);

	public void releaseResourceFromConnectivity(ServiceElementEntity se);
	
	public ServiceEndpoint convert2AccesspointConnectivity(ServiceElementEntity se) throws JMPException;
}
