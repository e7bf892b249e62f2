/*
 * Provides the E-Line BGP service entity. Service XML comes from the base class when a deployable
 * entity is set. The JAXB context spans the entity object's package and the E-Line BGP DTO
 * package. getSites indexes the deployable entity's service elements by a (site identifier, remote
 * site id) pair that getSiteId derives.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.IModificationHandler;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPConnectivitySEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.SiteType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.w3c.dom.Document;


public class ElineKompellaServiceEntityInterfaceImpl extends ServiceEntityBase implements
		IServiceEntityInterface {

	
	private static final String NET_JUNIPER_JMP_PROVISIONING_DTO =
			ELineBGPServiceElementValue.class.getPackage().getName();



	public ElineKompellaServiceEntityInterfaceImpl (ServiceRequest serviceRequest) {
		super(serviceRequest);

	}

	/**
	 * operationType is ignored; without a deployable entity the result is null.
	 */
	@Override
	public Document getServiceXml(DeployableEnumeration operationType)
			throws JMPException {
		if (_deployableEntity == null) {
			return null;
		}
		return super.getXmlDocument();
	}

	@Override
	public void customizeDeployableEntity() {

		
	}

	@Override
	public void customizeGeneratedXML(Document doc) {
		
		List<ServiceElementType> selements = _deployableEntity
				.getServiceElementList().getServiceElement();
		
		for (ServiceElementType selement : selements) {
			
		}
		
	}


	
	/**
	 * Elements with the same pair collapse into one entry, and the later element wins. A null key,
	 * from an element with no site interfaces, is stored like any other key.
	 */
	private Map<ProvisioningPair<Long, Long>, ServiceElementType> getSites() {
		
		Map<ProvisioningPair<Long, Long>, ServiceElementType> mSet = new HashMap<ProvisioningPair<Long, Long>, ServiceElementType>() ;
		
		for (ServiceElementType selement : _deployableEntity.getServiceElementList().getServiceElement()) {
			
			mSet.put(getSiteId(selement), selement);
		}
		
		
		return mSet;
	}
	
	
	/**
	 * The element's payload must be an ELineBGPServiceElementValue or the cast fails. Each
	 * interface of each site overwrites pLong, so the result is the pair for the last interface of
	 * the last site. For example, site 1 with remote 2 followed by site 3 with remote 4 gives (3,
	 * 4). With no sites or interfaces the result is null.
	 */
	private ProvisioningPair<Long, Long> getSiteId(ServiceElementType selement) {
		
		ELineBGPConnectivitySEValueType connectivity = ELineBGPServiceElementValue.class.cast(selement.getAny()).getConnectivityServiceElement();
		ProvisioningPair<Long, Long> pLong = null;
		for (SiteType site : connectivity.getSite()) {
			
			List<SiteType.Interface> sifs = site.getInterface();
			for (SiteType.Interface sif : sifs) {
				pLong = new ProvisioningPair<Long, Long>(site.getSiteIdentifier().getValue(), sif.getRemoteSiteId().getValue());
				

			}

		}
		
		return pLong;
	}
	


	@Override
	public IModificationHandler getModificationHandler() {
		return null;
	}


	@Override
	public JAXBContext getJAXBContext() throws JAXBException {
		return JAXBContext
				.newInstance(getServiceEntityObject().getClass().getPackage().getName() + ":" + NET_JUNIPER_JMP_PROVISIONING_DTO);

	}

	@Override
	public ProvisioningPair<String, String> getControlInformation() {
		return null;
	}

	@Override
	public ProvisioningPair<String, String> getDataInformation(String deviceId) {
		return null;
	}
	

}
