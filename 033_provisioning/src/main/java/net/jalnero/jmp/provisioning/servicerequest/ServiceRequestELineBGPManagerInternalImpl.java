/*
 * Maps ELineKompella connectivity between persisted entities and service-element value objects for
 * service requests. getServiceElement builds a value object from one connectivity entity and one
 * Ethernet UNI through getConnectivityServiceElement. That method fills the VRF target and the
 * site and interface tree through getVrfTargetType and getSiteTypeList. getConnectivityEntity goes
 * the other way and builds a new entity tree from such a value object. getRDForPEDevice decides
 * where a device's route distinguisher comes from, based on isRDEditable for the service policy.
 * The static helpers share no state and each create their own ObjectFactory per call.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ExtReferenceEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.eline.bgp.ELineBGPConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.UniEntity;
import net.jalnero.jmp.provisioning.jpa.services.VpnSiteEntity;
import net.jalnero.jmp.provisioning.jpa.services.VpnSiteInterfaceEntity;
import net.jalnero.jmp.provisioning.jpa.services.eline.bgp.ELineBGPConnectivityEntity;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPConnectivitySEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ObjectFactory;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.SiteType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.VrfTargetType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.IntfValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherPhyEncapValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.shared.ServiceDataConversion;
import net.jalnero.jmp.provisioning.shared.resources.ResourceHandler;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;

import org.apache.log4j.Logger;

@ProvisioningServiceName(serviceName = "ELINEKompella")
public class ServiceRequestELineBGPManagerInternalImpl implements ServiceRequestManagerInternal {

    private Logger logger = Logger.getLogger(ServiceRequestELineBGPManagerInternalImpl.class);

	/* (non-Javadoc)
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#processServiceRequestConnectivity(net.jalnero.jmp.provisioning.common.ServiceRequest, java.util.List, javax.persistence.EntityManager)
	 */
	@Override
	public void processServiceRequestConnectivity(ServiceRequest sr,
			List<ServiceElementEntity> seEntityList, EntityManager em) throws  ServiceRequestException  {

	}

	/* (non-Javadoc)
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#convert2AccesspointConnectivity(net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity)
	 */
	@Override
	public ServiceEndpoint convert2AccesspointConnectivity(ServiceElementEntity se) throws  JMPException {

		return null;
	}

	
	/* (non-Javadoc)
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#getEtherUniValue(net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType)
	 */
	@Override
	public EthernetIntfSEValueType getEtherUniValue(ServiceElementType seDO) {

		return null;
	}

	/* (non-Javadoc)
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#releaseResourceFromConnectivity(net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity)
	 */
	@Override
	public void releaseResourceFromConnectivity(ServiceElementEntity se) {

	}
	
	/* (non-Javadoc)
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#getConnectivityEntityBySeId(javax.persistence.EntityManager, int)
	 */
	@Override
	public ConnectivityEntity getConnectivityEntityBySeId(EntityManager em, int seId) {
		
		return null;
	}

	/* (non-Javadoc)
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#getServiceElement(net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity, net.jalnero.jmp.provisioning.jpa.services.UniEntity, java.util.Collection, net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType)
	 */
	@Override
	public Object getServiceElement(ConnectivityEntity connEntity,
			UniEntity uniEntity,
			Collection <ExtReferenceEntity> templateApps,
			ServiceElementType seType) {

		ELineBGPServiceElementValue elineSE = new ELineBGPServiceElementValue();
		// connEntity must be an ELineBGPConnectivityEntity and uniEntity an EthernetUniEntity; any
		// other subtype fails the casts with ClassCastException.
		ELineBGPConnectivitySEValueType conn = getConnectivityServiceElement((ELineBGPConnectivityEntity) connEntity);
		elineSE.setConnectivityServiceElement(conn);
		List<IntfValueType> uniList = elineSE.getUNI();
		// Exactly one UNI is added, the one built from uniEntity, so the returned element
		// describes a single endpoint.
		uniList.add(ServiceDataConversion.getIntfValueType((EthernetUniEntity) uniEntity));
		return elineSE;
	}

    public ELineBGPConnectivitySEValueType getConnectivityServiceElement(ELineBGPConnectivityEntity connEntity) {

        ObjectFactory factory = new ObjectFactory();
        ELineBGPConnectivitySEValueType conn = factory.createELineBGPConnectivitySEValueType();
        // Copies the route distinguisher, VRF target, encapsulation type, sites and name from the
        // entity into a new value object made by the JAXB object factory.
        conn.setRouteDistinguisher(ServiceDataConversion.getStringAttributeType(connEntity.getRD()));
        // The entity's single route-target string becomes the VRF target community. Import and
        // export stay unset on this path.
        conn.setVrfTarget(getVrfTargetType(connEntity.getRT()));
        conn.setEncapsulationType(EtherPhyEncapValueType.fromValue(connEntity.getEncapType()));
        // Fills the value object's own site list in place; the return value of getSite() is not
        // replaced.
        getSiteTypeList(conn.getSite(), connEntity.getSites());
        ELineBGPConnectivitySEValueType.Name name = new ELineBGPConnectivitySEValueType.Name();
        name.setValue(connEntity.getName());
        conn.setName(name);
        return conn;
    }

	/**
	 * Builds a VRF target holding the given route target as its community.
	 */
	public static  VrfTargetType getVrfTargetType(String rt) {
		ObjectFactory factory = new ObjectFactory();
		VrfTargetType vrf = factory.createVrfTargetType();
		vrf.setCommunity(ServiceDataConversion.getStringAttributeType(rt));
		return vrf;
	}

	/**
	 * Appends to siteList one site DTO, with its interfaces, per site entity.
	 */
	public static void getSiteTypeList(List<SiteType> siteList,
			Collection<VpnSiteEntity> siteEntityList) {
		ObjectFactory factory = new ObjectFactory();
		for (VpnSiteEntity  siteEntity: siteEntityList) {
			SiteType siteType = factory.createSiteType();
			// The site is added to the list before its fields are set. This works because the list
			// holds the same reference that is filled in below.
			siteList.add(siteType);
			siteType.setName(ServiceDataConversion.getStringAttributeType(siteEntity.getName()));
			siteType.setSiteIdentifier(ServiceDataConversion.getUnsignedIntAttributeType(siteEntity.getSiteID()));
			List<SiteType.Interface> intfList =  siteType.getInterface();
			Collection<VpnSiteInterfaceEntity> intfEntityList = siteEntity.getInterfaces();
			// Each interface entity becomes one interface entry with its name and remote site ID.
			// A site with no interfaces gets an empty interface list.
			for (VpnSiteInterfaceEntity intfEntity: intfEntityList) {
				SiteType.Interface intf = factory.createSiteTypeInterface();
				intfList.add(intf);
				intf.setName(ServiceDataConversion.getStringAttributeType(intfEntity.getName()));
				intf.setRemoteSiteId(ServiceDataConversion.getUnsignedIntAttributeType(intfEntity.getRemoteSiteID()));
			}
		}
	}

	
	/**
	 * Builds a new, unsaved entity tree from a connectivity value object, the reverse of
	 * getConnectivityServiceElement.
	 */
	public static ConnectivityEntity getConnectivityEntity(ELineBGPConnectivitySEValueType connDO) {
		ELineBGPConnectivityEntity connEntity = new ELineBGPConnectivityEntity();
		// The route distinguisher, VRF target community, encapsulation type, control word and name
		// must all be non-null here, or the getValue and code calls throw. Only the VRF import and
		// export are optional.
		connEntity.setRD(connDO.getRouteDistinguisher().getValue());
		connEntity.setVrfCommunity(connDO.getVrfTarget().getCommunity().getValue());
		// The encapsulation is stored as its numeric code, narrowed to a byte.
		connEntity.setEncapType((byte) connDO.getEncapsulationType().code());
		// The control word is stored as the text "true" or "false" rather than as a boolean.
		connEntity.setControlWorld( connDO.getControlWord().isValue()?"true":"false");
		if (connDO.getVrfTarget().getImport() != null)
			connEntity.setVrfImport(connDO.getVrfTarget().getImport().getValue());
		if (connDO.getVrfTarget().getExport() != null)
			connEntity.setVrfExport(connDO.getVrfTarget().getExport().getValue());
		// The empty site list is attached first and filled during the loop, so the entity sees
		// every site added.
		Collection<VpnSiteEntity> siteEntityList = new ArrayList<VpnSiteEntity>();
		connEntity.setSites( siteEntityList);
		connEntity.setName(connDO.getName().getValue());
		List<SiteType> siteList =connDO.getSite();
		for (SiteType site : siteList) {
			VpnSiteEntity siteEntity = new VpnSiteEntity();
			siteEntityList.add(siteEntity);
			siteEntity.setName(site.getName().getValue());
			// The site identifier is narrowed with an (int) cast, so it must lie within the int
			// range to be stored unchanged. The same holds for each remote site ID below.
			siteEntity.setSiteID( (int) site.getSiteIdentifier().getValue());
			Collection<VpnSiteInterfaceEntity> intfEntityList = new ArrayList<VpnSiteInterfaceEntity>();
			siteEntity.setInterfaces(intfEntityList);
			List<SiteType.Interface> intfList = site.getInterface();
			for (SiteType.Interface intf : intfList ) {
				VpnSiteInterfaceEntity intfEntity = new VpnSiteInterfaceEntity();
				intfEntityList.add(intfEntity);
				intfEntity.setName(intf.getName().getValue());
				intfEntity.setRemoteSiteID( (int) intf.getRemoteSiteId().getValue());
				// Each interface entity gets a back-reference to its site.
				intfEntity.setSite(siteEntity);
			}
		}
		return connEntity;
		
	}
	
	
    protected static String getRDForPEDevice(ServicePolicyEntity policy,
            ServiceElementType seDO) throws ServiceRequestException{
    	
        // The device ID must be a decimal integer string; Integer.valueOf throws
        // NumberFormatException for anything else.
        int deviceId = Integer.valueOf(seDO.getDeviceID());
        // The request payload must be an ELineBGPServiceElementValue. Its route distinguisher is
        // read only when the policy marks the value as editable.
        ELineBGPServiceElementValue seValDO = (ELineBGPServiceElementValue)seDO.getAny();
        final String rd;
    	// For example, if the policy's RD editable flag is 0, the RD is taken from the resource
    	// pool for deviceId. If the flag is 1, the RD given in the request is used as it is.
    	if(!isRDEditable(policy)){
    		// get available RD from pool
    		rd = ResourceHandler.getRDIdFromResourcePool(deviceId);
    	}else 
    		rd = seValDO.getConnectivityServiceElement().getRouteDistinguisher().getValue();
		return rd;
	}
    
    protected static boolean isRTEditable(ServicePolicyEntity policy){
        
    	ConnectivityPolicyEntity connPol = policy.getConnPolicy();
        if (connPol instanceof ELineBGPConnectivityPolicyEntity) {
       		// The route target counts as editable only when the community's editable flag is
       		// exactly 1, so the community must be non-null for BGP policies. A null or non-BGP
       		// connectivity policy fails the instanceof test and yields false.
       		return (((ELineBGPConnectivityPolicyEntity)connPol ).getVrfTargetCommunity().getEditable() == 1);
        }else { 
        	return false;
        }
    }
	
	public static boolean isRDEditable(ServicePolicyEntity policy){
        
    	ConnectivityPolicyEntity connPol = policy.getConnPolicy();
        if (connPol instanceof ELineBGPConnectivityPolicyEntity) {
       		// The route distinguisher counts as editable only when its editable flag is exactly 1.
       		// A null or non-BGP connectivity policy yields false, which makes getRDForPEDevice
       		// allocate from the pool.
       		return (((ELineBGPConnectivityPolicyEntity)connPol ).getRD().getEditable() == 1);
        }else { 
        	return false;
        }

    }
}
