/*
 * Provisions VPLS E-LAN service requests by turning endpoint beans into per-device VPLS
 * connectivity entities, and turns stored entities back into beans or service-element DTOs.
 * processServiceRequestConnectivity first loads any existing service to seed the shared route
 * targets, the routing-instance name, the per-device connectivities and the used site IDs. It then
 * walks the endpoints in order, either reusing a device's connectivity or creating a new one, and
 * finishes each endpoint through setConnectivityFromAccesspointConnectivity, which calls
 * processSite. Route targets, the name, the site-ID pool and the group-to-site-ID map are local
 * state that earlier endpoints set and later endpoints of the same request reuse. The read path
 * goes getServiceElement, getConnectivityServiceElement, then the convert2* helpers.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.jpa.definition.ExtReferenceEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.LDPNeighborEntity;
import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.DynAttrValueEntity;
import net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.UniEntity;
import net.jalnero.jmp.provisioning.jpa.services.VpnSiteEntity;
import net.jalnero.jmp.provisioning.jpa.services.VpnSiteInterfaceEntity;
import net.jalnero.jmp.provisioning.jpa.services.elan.ELanVPLSConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.elan.MeshGroupEntity;
import net.jalnero.jmp.provisioning.jpa.services.elan.NormalizedVlanEntity;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.resourcemgmt.shared.NumberResourcePool;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ConnectivityBGPHubMeshRoleType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ConnectivityBGPPERoleType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ConnectivityBGPSpokeRoleType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ConnectivityServiceElementType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ELanVPLSServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.MacProcessingType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.MeshGroupType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.NormalizedVLANType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.SiteType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.elan.BGPAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.BGPFullMeshAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.BGPHubMeshAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.BGPSpokeAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.GenericBGPAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.elan.VPLSAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.VPLSAccesspointConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.BoundedBean;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.servicerequest.dto.DynamicParameterType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.shared.ServiceDataConversion;
import net.jalnero.jmp.provisioning.shared.resources.ResourceHandler;
import net.jalnero.jmp.provisioning.util.dao.ServiceDAO;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

import org.apache.log4j.Logger;

@ProvisioningServiceName(serviceName = "VPLS")
public class ServiceRequestELanVPLSManagerInternalImpl
    implements ServiceRequestManagerInternal{
	/**
	 * Limit for routing-instance names built from the request name; a longer sanitized name is cut
	 * to one less than this, i.e. 127 characters.
	 */
	public static final int ROUTING_INSTANCE_MAX_LENGTH = 128;
	/**
	 * Preference written for primary multihomed sites and for every single-homed site;
	 * convert2AccesspointConnectivity reads this value back as a primary endpoint.
	 */
	public static final int PRIMARY_SITE_PREFERENCE = 65535;
	/**
	 * Preference written for non-primary multihomed sites; it is read back as a backup endpoint.
	 */
	public static final int BACKUP_SITE_PREFERENCE = 1;
	
    private static final Logger logger
        = Logger.getLogger(ServiceRequestELanVPLSManagerInternalImpl.class);
	/**
	 * Looked up once, when the instance is created; used only to find a PE device's autonomous
	 * system ID before auto-picking route targets or distinguishers.
	 */
	private NetworkInventoryManager networkInventoryManager = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
	/**
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#getEtherUniValue(net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType)
	 */
	@Override
	public EthernetIntfSEValueType getEtherUniValue(ServiceElementType seDO) {
        // The payload must be an ELanVPLSServiceElementValue, or the cast throws
        // ClassCastException.
        ELanVPLSServiceElementValue seValDO
            = (ELanVPLSServiceElementValue)seDO.getAny();

        //set ether UNI
        EthernetIntfSEValueType eUniValue = null;
        // Only the first Ethernet UNI is returned; a null or empty list gives null.
        if (null != seValDO.getEtherUNI() && seValDO.getEtherUNI().size()>0){
            eUniValue = seValDO.getEtherUNI().get(0);
        }
        return eUniValue;
	}
	

	/**
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#getConnectivityEntityBySeId(javax.persistence.EntityManager, int)
	 */
	// Find the connectivity entity related to service element id
	public ConnectivityEntity getConnectivityEntityBySeId(EntityManager em, int seId) {
		// The named query matches on service element ID; with several rows the first in result
		// order is returned, and with none the method returns null.
		Query query = em.createNamedQuery(
			"net.jalnero.jmp.provisioning.jpa.ELanVPLSConnectivityEntity.findBySeId");
		query.setParameter("id", new Integer(seId));
		Collection<ELanVPLSConnectivityEntity> conns = query.getResultList();
		if ((conns != null) && (conns.size()>0)) {
			return conns.iterator().next();
		}
		return null;
	}

	/**
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#releaseResourceFromConnectivity(net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity)
	 */
	// Releasing resources and release them to resource pool for this connectivity
	public void releaseResourceFromConnectivity(ServiceElementEntity se) {
        // Only the route target used by the config type goes back to the pool: the VRF target for
        // full mesh, the hub target for a hub, and the spoke target for a spoke. Any other type
        // releases nothing, and the route distinguisher is not released here.
        ELanVPLSConnectivityEntity conn = (ELanVPLSConnectivityEntity)se.getConn();
        if (conn.getConfigType().equals(VPLSAccesspointConnectivityTypeEnum.BGP_FULL_MESH.value())) {
        	// PE scoped
        	String rt = conn.getVRFRT();
        	if (rt != null) {
        		ResourceHandler.releaseRTWithASToResourcePool(rt);
        	}
        } else if (conn.getConfigType().equals(VPLSAccesspointConnectivityTypeEnum.BGP_HUB.value())) {
        	// PE scoped
        	String rt = conn.getHubVRFRT();
            if (rt != null) {
            	ResourceHandler.releaseRTWithASToResourcePool(rt);
            }
        } else if (conn.getConfigType().equals(VPLSAccesspointConnectivityTypeEnum.BGP_SPOKE.value())) {
        	// PE scoped
        	String rt = conn.getSpokeVRFRT();
            if (rt != null) {
            	ResourceHandler.releaseRTWithASToResourcePool(rt);
            }
        }
	}

	/**
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#convert2AccesspointConnectivity(net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity)
	 */
	@Override
	public ServiceEndpoint convert2AccesspointConnectivity(ServiceElementEntity se) throws JMPException {
		// The endpoint takes the service element's ID; the connectivity bean is rebuilt from the
		// stored VPLS connectivity entity.
		ServiceEndpoint endpoint = new ServiceEndpoint();
		endpoint.setId(se.getId());
		ELanVPLSConnectivityEntity conn = (ELanVPLSConnectivityEntity)se.getConn();
		BeanFactory factory = new BeanFactoryImpl();
		VPLSAccesspointConnectivity vplsConn;
		
		// The VLAN type defaults to NOT_NORMALIZED when there is no normalized VLAN record.
		// Otherwise a nonzero VLAN ID gives DOT1Q, then nonzero inner and outer give QINQ, then
		// allOrNone picks ALL or NONE. Example: VLAN ID 0, outer 100, inner 0, allOrNone false
		// falls past both numeric checks and gives NONE.
		NormalizedVlanTypeEnum normalizedVlantype = NormalizedVlanTypeEnum.NOT_NORMALIZED;
		if ((conn != null)&&(conn.getNormalizedVlan() != null)) {
			if (conn.getNormalizedVlan().getVlanId() != 0) {
				normalizedVlantype = NormalizedVlanTypeEnum.NORMALIZED_DOT1Q;
			} else if (conn.getNormalizedVlan().getInnerVlan() != 0
					&& conn.getNormalizedVlan().getOuterVlan() != 0) {
				normalizedVlantype = NormalizedVlanTypeEnum.NORMALIZED_QINQ;
			} else if (conn.getNormalizedVlan().getAllOrNone()) {
				normalizedVlantype = NormalizedVlanTypeEnum.NORMALIZED_ALL;
			} else {
				normalizedVlantype = NormalizedVlanTypeEnum.NORMALIZED_NONE;
			}
		}
		
		// The bean class follows the stored config type, and each is built with a fresh BGP
		// accesspoint connectivity definition; any other config type throws JMPException.
		if (conn.getConfigType().equals(
					VPLSAccesspointConnectivityTypeEnum.BGP_FULL_MESH.value())){
			BGPAccesspointConnectivityDefinition def = factory.makeDefinition(
			        BGPAccesspointConnectivityDefinition.class);
			vplsConn = (VPLSAccesspointConnectivity) factory.makeBean(
					BGPFullMeshAccesspointConnectivity.class, def);
		} else if (conn.getConfigType().equals(
				VPLSAccesspointConnectivityTypeEnum.BGP_HUB.value())){
			BGPAccesspointConnectivityDefinition def = factory.makeDefinition(
			        BGPAccesspointConnectivityDefinition.class);
			vplsConn = (VPLSAccesspointConnectivity) factory.makeBean(BGPHubMeshAccesspointConnectivity.class, def);
		} else if (conn.getConfigType().equals(
				VPLSAccesspointConnectivityTypeEnum.BGP_SPOKE.value())) {
			BGPAccesspointConnectivityDefinition def = factory.makeDefinition(
			        BGPAccesspointConnectivityDefinition.class);
			vplsConn = (VPLSAccesspointConnectivity) factory.makeBean(BGPSpokeAccesspointConnectivity.class, def);
		} else {
			throw new JMPException("Invalid connectivity type " + conn.getConfigType());
		}

		try {
			// Any failure while copying entity properties onto the bean is rethrown as
			// JMPException with the cause appended to the message.
			ServiceDataConversion.copyObject(conn, vplsConn);
		} catch (Exception e) {
			throw new JMPException("Error in creating service details " + e);
		}
		// The VLAN type and numbers are set after the copy, so these values are the ones left on
		// the bean.
		vplsConn.setNormalizedVlanTypeEnum(normalizedVlantype);
		if (conn.getNormalizedVlan() != null) {
			vplsConn.setNormalizedVlan(conn.getNormalizedVlan().getVlanId());
			vplsConn.setNormalizedVlanOuter(conn.getNormalizedVlan().getOuterVlan());
			vplsConn.setNormalizedVlanInner(conn.getNormalizedVlan().getInnerVlan());
		}
		
		endpoint.setAccesspointConnectivity(vplsConn);
		// Only the first site is read. Preference 65535 makes the endpoint primary and 1 makes it
		// backup; any other value, or an empty site list, leaves the endpoint's primary flag as it
		// was.
		Collection<VpnSiteEntity> siteEntityCollection = conn.getSites();
		if (siteEntityCollection.size() >0) {
			VpnSiteEntity siteEntity = siteEntityCollection.iterator().next();
			if (siteEntity.getSitePreference() == PRIMARY_SITE_PREFERENCE)
				endpoint.setPrimary(true);
			else if (siteEntity.getSitePreference() == BACKUP_SITE_PREFERENCE) {
				endpoint.setPrimary(false);
			}
		}
		
		return endpoint;
	}

	/**
	 * Fills seEntityList in place, with the entity at index i serving endpoint i, so both lists
	 * must share order and seEntityList must be at least as long. DELETE endpoints are skipped.
	 * For a request with a service ID, existing data is loaded first, so that added endpoints
	 * reuse the stored route targets, name and site IDs.
	 */
	@Override
	public void processServiceRequestConnectivity(ServiceRequest sr, List<ServiceElementEntity> seEntityList, EntityManager em) 
							throws ServiceRequestException {

		// The service definition is fetched by the request's definition name, and a lookup failure
		// becomes ServiceRequestException. The result must be an ELanVPLSServiceDefinition.
		Identifier sdId = sr.getServiceDefinitionId();
		ELanVPLSServiceDefinition elanSD;
		ServiceDefinitionManager sdMgr = (ServiceDefinitionManager)
		JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
		ServiceDefinition sd;
		try {
			sd = sdMgr.findServiceDefinitionByName(sdId.getName());
		} catch (JMPException e) {
			throw new ServiceRequestException(e);
		}
		elanSD = (ELanVPLSServiceDefinition)sd;
		List<ServiceEndpoint> endpointList = sr.getServiceEndpoints();
		Identifier vplsId = null;
		// These route targets live for the whole request: the first value found in the stored
		// service, or the first value picked for an endpoint, is written to every later
		// connectivity that uses it.
		String VRF_RT = null;
		String HUB_VRF_RT = null;
		String SPOKE_VRF_RT = null;
		String vrfName = null;
		// One site-ID pool is shared by all endpoints of the request, so auto-assigned site IDs do
		// not repeat; IDs already stored for the service are marked as taken below.
		NumberResourcePool sitePool = new NumberResourcePool(65534);
		// Key is the device ID, value is the connectivity of that device
		Map<Integer, ELanVPLSConnectivityEntity> connMap = new HashMap<>();
		// connMap holds single-homed connectivities by device ID, both stored ones and those
		// created in this request, so later endpoints on the same device reuse them. connMap4MHG
		// holds stored multihomed connectivities, which are read only for their route
		// distinguisher.
		Map<Integer, ELanVPLSConnectivityEntity> connMap4MHG = new HashMap<>();
		// Maps a multihomed group name to the site ID given to its first processed member, so
		// later members of the group get the same site ID.
		Map<String, Integer> siteIdMap = new HashMap<>();
		// Need to populate current used siteID and RT and VRF name
		// for modification, so that the new MeshGroup and MultiHomedGroup
		// can use that data.
		
		if (sr.getServiceID() != null) {
			// Get siteid numberresource from connectivity
			vplsId = new Identifier();
			vplsId.setId(sr.getServiceID().getId());
			ServiceDAO svcDao = new ServiceDAO(em, logger);
			// A service ID with no service elements throws ServiceRequestException rather than
			// being treated as a new service.
			Collection<ServiceElementEntity> results = svcDao.findServiceByIdForReadOnly(vplsId.getId()).getSeList();
			if (results.size() == 0) {
				throw new ServiceRequestException("No data found for the sevice with id " + vplsId.getId());
			}
			// retrieve VRF_RT from the existing first connectivity for all the existing
			// connectivity, and then route target will be retrieved here.
			ELanVPLSConnectivityEntity connSE = (ELanVPLSConnectivityEntity)results.iterator().next().getConn();
			// Route targets come only from the first stored element, and both hub and spoke types
			// load both the hub and spoke targets. An unknown type leaves all three null, and they
			// are picked later.
			if (connSE.getConfigType().equals(
						VPLSAccesspointConnectivityTypeEnum.BGP_FULL_MESH.value())){
				VRF_RT = connSE.getVRFRT();
			} else if (connSE.getConfigType().equals(
					VPLSAccesspointConnectivityTypeEnum.BGP_HUB.value())){
				HUB_VRF_RT = connSE.getHubVRFRT();
				SPOKE_VRF_RT = connSE.getSpokeVRFRT();
			} else if (connSE.getConfigType().equals(
					VPLSAccesspointConnectivityTypeEnum.BGP_SPOKE.value())) {
				HUB_VRF_RT = connSE.getHubVRFRT();
				SPOKE_VRF_RT = connSE.getSpokeVRFRT();
			}
			
			// The stored name is reused as the routing-instance name for every connectivity
			// created in this request.
			vrfName = connSE.getName();
			// get all the connectivity entity and populate it to the modification
			for (ServiceElementEntity se: results) {
				ELanVPLSConnectivityEntity vplsConn = (ELanVPLSConnectivityEntity)se.getConn();
				if (vplsConn != null) {
					// Elements without a group name are single-homed and keyed by device, so a
					// later element on the same device replaces the earlier entry. The maps hold
					// clones rather than the stored entities.
					if (se.getGroupName() == null) {
						//single homed site, we can reuse RD defined for PE
						connMap.put(se.getDeviceID(), (ELanVPLSConnectivityEntity)vplsConn.clone());
					} else {
						// multihomed site, we need to create new RD for it using value from MHG
						connMap4MHG.put(se.getDeviceID(), (ELanVPLSConnectivityEntity)vplsConn.clone());
					}
					for (VpnSiteEntity site: vplsConn.getSites()) {
						// Every stored site ID is marked as taken in the pool, so new sites cannot
						// be given an ID already in use.
						sitePool.setNumberResouce(BigInteger.valueOf(site.getSiteID()));
					}
				}
			}
		}

		// loop here for each service element
		for (int i = 0; i<endpointList.size(); i++) {
			String RD = null;
			ServiceEndpoint se = endpointList.get(i);
			if (se.getOpType() != ServiceRequestOperationTypes.DELETE) {
				BoundedBean connSE = se.getAccesspointConnectivity();
				boolean multiHoming = false;
				String mhgName = se.getMultiHomedGroupName();
				Integer siteId = null;
				String siteName = null;
				
	
	        	// Auto RT and RD for VPLS is PE based, so we need all endpoints under same device to have the same RT/RD
				ServiceElementEntity seEntity = seEntityList.get(i);
				// A multihomed endpoint records its group on the entity and uses the group name as
				// its site name. If an earlier member of the group already got a site ID, that ID
				// is carried over.
				if (mhgName != null) {
					multiHoming = true;
					siteName = mhgName;
					// need to create association between SE and group name.
					seEntity.setGroupName(mhgName);
					if (siteIdMap.get(siteName) != null) {
						siteId = siteIdMap.get(siteName);
					}
				}
				int deviceId = se.getDeviceID().getId();
	        	ELanVPLSConnectivityEntity connEntity;
	        	// Reuse path, taken only by single-homed endpoints whose device already has a
	        	// connectivity. Work is done on a fresh clone, so the entry in connMap stays
	        	// unchanged for the next endpoint.
	        	if ((connMap.get(deviceId) != null) && (!multiHoming)) {
	        		connEntity = (ELanVPLSConnectivityEntity) connMap.get(deviceId).clone();
	        		if (se.getOpType() == ServiceRequestOperationTypes.MODIFY || se.getOpType() == ServiceRequestOperationTypes.ADD) {
	        			//modify the RD/RTs as well
	        			if (connSE instanceof BGPFullMeshAccesspointConnectivity) {
	        				connEntity.setVRFRT(VRF_RT);
	        				connEntity.setSpokeVRFRT(null);
	        				connEntity.setHubVRFRT(null);
	        				connEntity.setConfigType(VPLSAccesspointConnectivityTypeEnum.BGP_FULL_MESH.value());
	        			} else if (connSE instanceof  BGPSpokeAccesspointConnectivity) {
	        				connEntity.setSpokeVRFRT(SPOKE_VRF_RT);
	        				connEntity.setHubVRFRT(HUB_VRF_RT);
	        				connEntity.setVRFRT(null);
	        				connEntity.setConfigType(VPLSAccesspointConnectivityTypeEnum.BGP_SPOKE.value());
	        			} else if (connSE instanceof  BGPHubMeshAccesspointConnectivity) {
	        				connEntity.setSpokeVRFRT(SPOKE_VRF_RT);
	        				connEntity.setHubVRFRT(HUB_VRF_RT);
	        				connEntity.setVRFRT(null);
	        				connEntity.setConfigType(VPLSAccesspointConnectivityTypeEnum.BGP_HUB.value());
	        			}
	        			// update dynamic attribute value
	        			if (seEntity.getConn() instanceof ELanVPLSConnectivityEntity) {
	        				Set<Map.Entry<String, Object>> dynSet = se.getAccesspointConnectivity().findAllDynamicAttribute();
	        				if ((dynSet != null) && (!dynSet.isEmpty())){
	        					Map<String, DynAttrValueEntity> map = new HashMap<>();
	        					for (Map.Entry<String, Object> entry: dynSet) {
	        						DynAttrValueEntity dynattr = ServiceRequestManagerUtil.convert2DynAttrValue((AbstractAttributeModel)entry.getValue());
	        						dynattr.setPathName(entry.getKey());
	        						map.put(entry.getKey(), dynattr);
	        					}
	        					connEntity.setDynAttrValues(map);
	        				}
	        				connEntity.setMacStatistics((Boolean) se.getAccesspointConnectivity().findAttribute("MacStatistics"));
	        				connEntity.setMacTableAgingTime((Long) se.getAccesspointConnectivity().findAttribute("MacTableAgingTime"));
	        				connEntity.setMacTableSize((Integer) se.getAccesspointConnectivity().findAttribute("MacTableSize"));
	        				connEntity.setNoMacLearning((Boolean) se.getAccesspointConnectivity().findAttribute("NoMacLearning"));
	        				connEntity.setIntfMacLimit((Integer) se.getAccesspointConnectivity().findAttribute("IntfMacLimit"));
	        			}
        				// Both sides of the link are set, so the element and its connectivity
        				// point at each other.
        				seEntity.setConn(connEntity);
        				connEntity.setSvcElement(seEntity);
        				//need to reuse original configuration for sites, 
	        			if (se.getOpType() == ServiceRequestOperationTypes.MODIFY) {
	        				// For MODIFY the sites come from the element currently stored under
	        				// the endpoint's ID. They are cloned into a new list, so the stored
	        				// site IDs, names and preferences carry over unchanged.
	        				ServiceElementEntity oldSEEntity = em.find(ServiceElementEntity.class, se.getId());
	        				ELanVPLSConnectivityEntity oldConn = (ELanVPLSConnectivityEntity)
	        				                             oldSEEntity.getConn();
	        				Collection<VpnSiteEntity> siteEntityList = oldConn.getSites();
	        				List<VpnSiteEntity> newSiteEntityList = new ArrayList<>();
	        				for (VpnSiteEntity site: siteEntityList) {
	        					newSiteEntityList.add((VpnSiteEntity) site.clone());
	        				}
	        				connEntity.setSites(newSiteEntityList);
	        			} else{
	        				this.setConnectivityFromAccesspointConnectivity(se, seEntity, connEntity, sitePool, elanSD);        				
	        			}
	        		}
	        	} else {
	        		// A single-homed MODIFY must find its device in connMap; otherwise it fails
	        		// here. Multihomed endpoints always reach this branch and get a new entity
	        		// each time.
	        		if (se.getOpType() == ServiceRequestOperationTypes.MODIFY && !multiHoming) {
	        			// adding endpoint for existing connectivity.
	        			throw new ServiceRequestException("Modification for VPLS should have connectivity set already");
	        		}
	        		connEntity = new ELanVPLSConnectivityEntity();
	        		connEntity.setDescription(sr.getDescription());
	        		// Only single-homed connectivities are registered per device; this is what
	        		// lets later endpoints on the same device take the reuse path above.
	        		if (!multiHoming) {
	        			// Don't save entity for multihomed site
	        			connMap.put(deviceId, connEntity);
	        		}
	        		VPLSAccesspointConnectivity vplsConn = (VPLSAccesspointConnectivity)connSE;
					// The service definition's connectivity definition must be a BGP accesspoint
					// definition, and it is also cast to VPLSServiceConnectivityDefinition below.
					ServiceConnectivityDefinition scd = elanSD.getConnectivityDefinition();
					BGPAccesspointConnectivityDefinition bgpDef = (BGPAccesspointConnectivityDefinition)scd;
					// The normalized VLAN kind comes from the service definition, while DOT1Q and
					// QINQ numbers come from the endpoint bean. NOT_NORMALIZED, or any other
					// value, leaves no normalized VLAN on the entity.
					NormalizedVlanTypeEnum normalizedVlan = bgpDef.getNormalizedVlanTypeEnum();
					if (normalizedVlan == NormalizedVlanTypeEnum.NORMALIZED_ALL){
						NormalizedVlanEntity normalizedVlanEntity = new NormalizedVlanEntity();
						normalizedVlanEntity.setAllOrNone(true);
						connEntity.setNormalizedVlan(normalizedVlanEntity);
					} else if (normalizedVlan == NormalizedVlanTypeEnum.NORMALIZED_NONE){
						NormalizedVlanEntity normalizedVlanEntity = new NormalizedVlanEntity();
						normalizedVlanEntity.setAllOrNone(false);
						connEntity.setNormalizedVlan(normalizedVlanEntity);
					} else if (normalizedVlan == NormalizedVlanTypeEnum.NORMALIZED_DOT1Q){
						NormalizedVlanEntity normalizedVlanEntity = new NormalizedVlanEntity();
						normalizedVlanEntity.setVlanId(vplsConn.getNormalizedVlan());
						connEntity.setNormalizedVlan(normalizedVlanEntity);
					} else if (normalizedVlan == NormalizedVlanTypeEnum.NORMALIZED_QINQ){
						NormalizedVlanEntity normalizedVlanEntity = new NormalizedVlanEntity();
						normalizedVlanEntity.setOuterVlan(vplsConn.getNormalizedVlanOuter());
						normalizedVlanEntity.setInnerVlan(vplsConn.getNormalizedVlanInner());
						connEntity.setNormalizedVlan(normalizedVlanEntity);
					}
					
					// The name is chosen in this order: the stored service name, then the first
					// endpoint bean that has a name, then the sanitized request name. Once set,
					// vrfName is used for every later connectivity.
					if (vrfName == null && vplsConn.getName() != null) {
						vrfName = vplsConn.getName();
					}
					if (vplsConn.getName() == null && vrfName == null) {
						String vrfS = sr.getName();
						// According to VPLS specification, RI name should be less than 128 characters
						// and should have _A_Z, _a_z, _0_9, _ in the string.
						if (vrfS.length() > ROUTING_INSTANCE_MAX_LENGTH) {
							logger.info("The routing instance name " + vrfS + " is longer than " + ROUTING_INSTANCE_MAX_LENGTH);
							vrfName = vrfS.replaceAll("[^a-zA-Z0-9_]", "_").substring(0, ROUTING_INSTANCE_MAX_LENGTH-1);
						} else {
							vrfName = vrfS.replaceAll("[^a-zA-Z0-9_]", "_");
						}
					}					
					connEntity.setName(vrfName);
					
					VPLSServiceConnectivityDefinition vplsSD = (VPLSServiceConnectivityDefinition)elanSD.getConnectivityDefinition();
					
					// set default attribute value
					se.getAccesspointConnectivity().findAllDynamicAttribute();
					// When either the interface MAC limit or the table size is 0, the limit,
					// statistics, table size and no-learning flag all come from the service
					// definition defaults, and the aging time is left unset. Otherwise all five
					// values come from the bean.
					Integer macLimit   = (Integer) se.getAccesspointConnectivity().findAttribute("IntfMacLimit");
					Integer macTableSize = (Integer) se.getAccesspointConnectivity().findAttribute("MacTableSize");
					if (macLimit == 0 || macTableSize == 0 ) {
						connEntity.setIntfMacLimit(vplsSD.getIntfMacLimit().getDefaultValue());
	    				connEntity.setMacStatistics(vplsSD.getMacStatistics().getDefaultValue());
	    				connEntity.setMacTableSize(vplsSD.getMacTableSize().getDefaultValue());
	    				connEntity.setNoMacLearning(vplsSD.getNoMacLearning().getDefaultValue());
					} else {
	    				connEntity.setMacStatistics((Boolean) se.getAccesspointConnectivity().findAttribute("MacStatistics"));
	    				connEntity.setMacTableAgingTime((Long) se.getAccesspointConnectivity().findAttribute("MacTableAgingTime"));
	    				connEntity.setMacTableSize(macTableSize);
	    				connEntity.setNoMacLearning((Boolean) se.getAccesspointConnectivity().findAttribute("NoMacLearning"));
	    				connEntity.setIntfMacLimit(macLimit);
					}
					
	    			// A full-mesh VRF target is picked only while none is known. "AutoPickRT"
	    			// takes one from the pool for the PE's autonomous system, and any other value
	    			// is used as given. Because VRF_RT persists, the first endpoint's choice
	    			// applies to the whole request.
	    			if (connSE instanceof BGPFullMeshAccesspointConnectivity) {
	        			BGPFullMeshAccesspointConnectivity bgpPE = (BGPFullMeshAccesspointConnectivity) connSE;
	    				connEntity.setConfigType(VPLSAccesspointConnectivityTypeEnum.BGP_FULL_MESH.value());
	        			PEDevice pe = networkInventoryManager.findPeDeviceById(deviceId);
	        			int asId = pe.getAutonomousSystem().getId();
	        			// setting RT/RD for VPLS, RT/RD are both PE cope value
	        			if (VRF_RT == null) {
	        				if  ("AutoPickRT".equals(bgpPE.getVRFRT())) {
	        					VRF_RT = ResourceHandler.getRTIdFromResourcePool(asId);
	        				} else {
	        					VRF_RT = bgpPE.getVRFRT();
	        				}
	        			}
	        			// The route distinguisher is chosen per new connectivity, not per request.
	        			// A device with a stored multihomed connectivity reuses that
	        			// distinguisher; otherwise "AutoPickRD" allocates one for the PE's AS, and
	        			// any other value is used as given.
	        			if (connMap4MHG.get(deviceId) != null) {
	        				RD = connMap4MHG.get(deviceId).getRouteDistinguisher();
	        			} else if ("AutoPickRD".equals(bgpPE.getRouteDistinguisher())) {
	        				RD = ResourceHandler.getRDIdFromResourcePool(asId);
	        			} else {
	        				RD = bgpPE.getRouteDistinguisher();
	        			}
	        			connEntity.setVRFRT(VRF_RT);
	    			} else if (connSE instanceof BGPSpokeAccesspointConnectivity) {
	    				BGPSpokeAccesspointConnectivity bgpPE = (BGPSpokeAccesspointConnectivity) connSE;
	    				connEntity.setConfigType(VPLSAccesspointConnectivityTypeEnum.BGP_SPOKE.value());
	    				PEDevice pe = networkInventoryManager.findPeDeviceById(deviceId);
	    				int asId = pe.getAutonomousSystem().getId();
	    				if (HUB_VRF_RT == null) {
	        				if  ("AutoPickRT".equals(bgpPE.getHubVRFRT())) {
	        					HUB_VRF_RT = ResourceHandler.getRTIdFromResourcePool(asId);
	        				} else {
	        					HUB_VRF_RT = bgpPE.getHubVRFRT();
	        				}
	    				}
	    				if (SPOKE_VRF_RT == null) {
	        				if  ("AutoPickRT".equals(bgpPE.getSpokeVRFRT())) {
	        					SPOKE_VRF_RT = ResourceHandler.getRTIdFromResourcePool(asId);
	        				} else {
	        					SPOKE_VRF_RT = bgpPE.getSpokeVRFRT();
	        				}
	    				}
	    				
	    				if (connMap4MHG.get(deviceId) != null) {
	                        RD = connMap4MHG.get(deviceId).getRouteDistinguisher();
	                    } else if ("AutoPickRD".equals(bgpPE.getRouteDistinguisher())) {
	        				RD = ResourceHandler.getRDIdFromResourcePool(asId);
	        			} else {
	        				RD = bgpPE.getRouteDistinguisher();
	        			} 
	    				
	    				connEntity.setSpokeVRFRT(SPOKE_VRF_RT);
	    				connEntity.setHubVRFRT(HUB_VRF_RT);
	    			} else if (connSE instanceof BGPHubMeshAccesspointConnectivity) {
	    				BGPHubMeshAccesspointConnectivity bgpPE = (BGPHubMeshAccesspointConnectivity) connSE;
	    				connEntity.setConfigType(VPLSAccesspointConnectivityTypeEnum.BGP_HUB.value());
	    				PEDevice pe = networkInventoryManager.findPeDeviceById(deviceId);
	    				int asId = pe.getAutonomousSystem().getId();
	    				if (HUB_VRF_RT == null) {
	        				if  ("AutoPickRT".equals(bgpPE.getHubVRFRT())) {
	        					HUB_VRF_RT = ResourceHandler.getRTIdFromResourcePool(asId);
	        				} else {
	        					HUB_VRF_RT = bgpPE.getHubVRFRT();
	        				}
	    				}
	    				if (SPOKE_VRF_RT == null) {
	        				if  ("AutoPickRT".equals(bgpPE.getSpokeVRFRT())) {
	        					SPOKE_VRF_RT = ResourceHandler.getRTIdFromResourcePool(asId);
	        				} else {
	        					SPOKE_VRF_RT = bgpPE.getSpokeVRFRT();
	        				}
	    				}
	    				if (connMap4MHG.get(deviceId) != null) {
	                        RD = connMap4MHG.get(deviceId).getRouteDistinguisher();
	                    } else if ("AutoPickRD".equals(bgpPE.getRouteDistinguisher())) {
	        				RD = ResourceHandler.getRDIdFromResourcePool(asId);
	        			} else {
	        				RD = bgpPE.getRouteDistinguisher();
	        			}
	    				connEntity.setSpokeVRFRT(SPOKE_VRF_RT);
	    				connEntity.setHubVRFRT(HUB_VRF_RT);
	    			}
	        		// Only newly created connectivities get a distinguisher here; reused clones
	        		// keep the one they already had.
	        		connEntity.setRouteDistinguisher(RD);
	        	}
	    		// if this site is associated with multihomedgroup, then following values may not 
	    		// used from CLI
			    if (multiHoming) {
			    	// Multihoming values are written onto the request's own bean, so processSite
			    	// sees them. Primary endpoints get preference 65535 and the rest get 1; the
			    	// site ID is set only when an earlier group member supplied one.
			    	GenericBGPAccesspointConnectivity bgpConn = (GenericBGPAccesspointConnectivity) connSE;
			    	bgpConn.setMultiHoming(true);
			    	if (siteId != null) {
			    		bgpConn.setSiteID(siteId);
			    	}
			    	if (se.getPrimary()) {
			    		bgpConn.setSitePreference(PRIMARY_SITE_PREFERENCE);
			    	} else {
			    		bgpConn.setSitePreference(BACKUP_SITE_PREFERENCE);
			    	}
			    	bgpConn.setSiteName(siteName);
			    } 
			    // Runs for every non-deleted endpoint, on both paths. It attaches the connectivity
			    // to the element and returns the site ID used for the new or reused site.
			    siteId = setConnectivityFromAccesspointConnectivity(se, seEntity, connEntity, sitePool, elanSD);
			    // Only the first member of a group records its site ID. Example: members A and B
			    // of group G1, where A gets ID 3 from the pool, so G1 maps to 3 and B's bean is
			    // given site ID 3.
			    if (multiHoming && siteIdMap.get(siteName) == null) {
			    	siteIdMap.put(siteName, siteId);
			    }
			}
		}
	}

	// Fills the connectivity entity from the BGP accesspoint connectivity and returns the site ID used
	private Integer setConnectivityFromAccesspointConnectivity(ServiceEndpoint se, ServiceElementEntity seEntity, ELanVPLSConnectivityEntity connEntity, NumberResourcePool siteIdPool, ELanVPLSServiceDefinition sd) throws ServiceRequestException {
		BoundedBean connSE = se.getAccesspointConnectivity();
		// Only the full-mesh, spoke and hub bean types pass; any other type is logged and rejected
		// with ServiceRequestException.
		if (connSE instanceof BGPFullMeshAccesspointConnectivity ||
				connSE instanceof  BGPSpokeAccesspointConnectivity ||
				connSE instanceof  BGPHubMeshAccesspointConnectivity) {
			
		} else {
			logger.error("Wrong type of connectivity " + connSE.getTypeDefinition());
			throw new ServiceRequestException("Wrong type of connectivity " + connSE.getTypeDefinition());
		}
		// Remember to convert name back to interface type format
		BGPAccesspointConnectivity bgpPE = (BGPAccesspointConnectivity) connSE;
		// The element's UNI must be an EthernetUniEntity. The site interface name joins the UNI
		// name and its ifName with a dot; for example, "ge-0/0/1" and "100" give "ge-0/0/1.100".
		EthernetUniEntity ifEntity = EthernetUniEntity.class.cast(seEntity.getUni());
		String ifName = ifEntity.getName() + "." + ifEntity.getIfName();	
		
		// The site range is copied only when the bean carries one, so an existing value on a
		// reused clone is otherwise kept.
		if (bgpPE.getSiteRange() != null) {
			connEntity.setSiteRange(bgpPE.getSiteRange());
		}
		// The bean's site ID, name, preference and multihoming flag may be null; processSite fills
		// in defaults for a newly created site.
		Integer siteId = processSite(connEntity, siteIdPool, bgpPE.getSiteID(), 
				bgpPE.getSiteName(), bgpPE.getSitePreference(), bgpPE.getMultiHoming(), ifName);
		//Just copy dynamic attribute value
		// find out if this is a new node or not, for new node, there should
		// be new value set 
		Set<Map.Entry<String, Object>> dynSet = se.getAccesspointConnectivity().findAllDynamicAttribute();
		// The bean's dynamic attributes are added to the entity's map by key. If the bean has
		// none, the service definition's defaults are used instead. Entries already in the map are
		// not removed here.
		if (!(dynSet.isEmpty())) {
			for (Map.Entry<String, Object> entry: se.getAccesspointConnectivity().findAllDynamicAttribute()) {
				DynAttrValueEntity de = ServiceRequestManagerUtil.convert2DynAttrValue((AbstractAttributeModel)entry.getValue());
				connEntity.putDynAttrValue(entry.getKey(), de);
			}
		} else {
			// Use the default values for dynamic attributes from the service definition
			Set<Map.Entry<String, Object>> dynDefaultSet = sd.getConnectivityDefinition().findAllDynamicAttribute();
			if ((dynDefaultSet != null) && (!dynDefaultSet.isEmpty())){
				for (Map.Entry<String, Object> entry: dynDefaultSet) {
					DynAttrValueEntity de = ServiceRequestManagerUtil.convert2DynAttrValue((AbstractAttributeModel)entry.getValue());
					connEntity.putDynAttrValue(entry.getKey(), de);
				}
			}			
		}
		
		// Attaching the connectivity last means the element's link reflects the finished entity,
		// including its sites and dynamic attributes.
		seEntity.setConn(connEntity);
		connEntity.setSvcElement(seEntity);
		return siteId;
	}
	
	/**
	 * Returns the site ID used. When a new site is created without an ID, one is drawn from the
	 * shared pool. When an existing single-homed site is reused, the passed ID is returned
	 * unchanged, and it may be null.
	 */
	private Integer processSite(ELanVPLSConnectivityEntity connEntity, NumberResourcePool siteIdPool, 
			                           Integer siteId, String siteName, Integer sitePreference, 
			                           Boolean multiHoming, String interfaceName) {
		Collection<VpnSiteEntity> sites = connEntity.getSites();
		// A connectivity without a site collection gets a new empty list attached, so the site
		// added below is stored on the entity.
		if (sites == null) {
			sites = new ArrayList<>();
			connEntity.setSites(sites);
			// sharing the same pool for all the connectivities, so that unique number resources are used across
			// site
		}
		VpnSiteEntity siteEntity = null;
		// Only the last site in iteration order decides. If it is single-homed, that site is
		// reused; if it is multihomed, or there are no sites, a new site is created.
		for (VpnSiteEntity site: sites) {
			if (!site.getMultiHoming()) {
				// for singlehoming, not CLI associate site ID with MHG name
				siteEntity = site;
			} else {
				// for multihoming, a new site is always created
				siteEntity = null;
			}
		}
		if (siteEntity == null) {
			siteEntity = new VpnSiteEntity();
			sites.add(siteEntity);
			// Defaults for a new site: a missing ID comes from the pool and a missing name becomes
			// "Site_" plus the ID. For example, ID 7 gives "Site_7".
			if (siteId == null) {
				// autoassign site ID for CLI
				siteId = siteIdPool.getNumberResource().intValue();
			}
			siteEntity.setSiteID(siteId);
			if (siteName == null) {
				// autoassign site name under the format of "Site_idx", for CLI
				siteName = "Site_" + siteId;
			}
			siteEntity.setName(siteName);
			
			// A null multihoming flag counts as single-homed. Single-homed sites always get 65535
			// whatever preference was passed, and multihomed sites get 65535 only when no
			// preference was given.
			if (multiHoming == null) {
				// for CLI, by default it is always NOT multi homing
				multiHoming = false;
			}
			if (multiHoming) {
				// set site preference to primary if it is not set
				if (sitePreference == null) {
					sitePreference = PRIMARY_SITE_PREFERENCE;
					siteEntity.setSitePreference(sitePreference);
				} else {
					siteEntity.setSitePreference(sitePreference);
				}
				siteEntity.setMultiHoming(multiHoming);
			} else {
				// site preference for single homed site is always 65535
				siteEntity.setSitePreference(PRIMARY_SITE_PREFERENCE);
				siteEntity.setMultiHoming(multiHoming);
			} 
			// A new site starts with one interface, the one named by interfaceName, with its
			// back-reference set to the site.
			Collection<VpnSiteInterfaceEntity> intfEntityList = siteEntity.getInterfaces();
			if (intfEntityList == null) {
				intfEntityList = new ArrayList<VpnSiteInterfaceEntity>();
				siteEntity.setInterfaces(intfEntityList);
			}
			VpnSiteInterfaceEntity intfEntity = new VpnSiteInterfaceEntity();
			intfEntity.setName(interfaceName);
			intfEntity.setSite(siteEntity);
			intfEntityList.add(intfEntity);
		} else {
			// site already exists for a singlehomed site; replace its interfaces
			Collection<VpnSiteInterfaceEntity> intfEntityList = new ArrayList<VpnSiteInterfaceEntity>();
			// A reused single-homed site keeps its ID, name and preference, but its interfaces are
			// replaced by a list holding only this interface.
			VpnSiteInterfaceEntity intfEntity = new VpnSiteInterfaceEntity();
			intfEntity.setName(interfaceName);
			intfEntity.setSite(siteEntity);
			intfEntityList.add(intfEntity);
			siteEntity.setInterfaces(intfEntityList);
		}
		return siteId;
	}

	@SuppressWarnings("unused")
	private void setRTRD_old(ELanVPLSConnectivityEntity connEntity, String doRD, String doVRFRT) {
		
		if ("AutoPickRD".equals(doRD)) {
			// TODO Hardcoded service AS for now
			int as = 0;
			doRD = ResourceHandler.getRDIdFromResourcePool(as);
		} 

		connEntity.setRouteDistinguisher(doRD);
		
		if ("AutoPickRT".equals(doVRFRT)) {
			// TODO Hardcoded service AS for now
			int as = 0;
			doVRFRT = ResourceHandler.getRTIdFromResourcePool(as);
		} 
		connEntity.setVRFRT(doVRFRT);

	}
	
	private void setMeshGroupEntity(ELanVPLSConnectivityEntity connEntity,
			List<MeshGroupType> meshGroups) {
		for (MeshGroupType meshG : meshGroups) {
			MeshGroupEntity mgEntity = new MeshGroupEntity();
			mgEntity.setMeshGroupName(meshG.getName().getValue());
			connEntity.getMeshGroups().add(mgEntity);
			mgEntity.setConnectivity(connEntity);
			List<StringAttributeType> neighbors = meshG.getNeighbor();
			for (StringAttributeType neighbor : neighbors) {
				LDPNeighborEntity mgNeighborEntity = new LDPNeighborEntity();
				mgNeighborEntity.setAddr(neighbor.getValue());
				mgEntity.getNeighbors().add(mgNeighborEntity);
			}
		}
	}	
	
	private void setEntityValueForBGP(ELanVPLSConnectivityEntity connEntity, 
								MacProcessingType macProcessing, 
								NormalizedVLANType normalizedVlanSE, 
								List<SiteType> siteList) {
		// setMacProcessingEntity
		setMacProcessingEntity(connEntity, macProcessing);
		
		// setNormalizedVlanEntity
		NormalizedVlanEntity normalizedVlanEntity = setNormalizedVlanEntity(normalizedVlanSE);
		connEntity.setNormalizedVlan(normalizedVlanEntity);		
		
		// in case when cliet doesn't modify site information, then just provide view and
		// then transfer it back
		Collection<VpnSiteEntity> vpnSiteList = null;	
		if (siteList != null && siteList.size() > 0) {
			vpnSiteList = new ArrayList<VpnSiteEntity>();
			connEntity.setSites(vpnSiteList);
		}		
		if (siteList != null && vpnSiteList != null) {
			for (SiteType site : siteList) {
				// setVpnSiteEntity
				VpnSiteEntity vpnSiteEntity = setVpnSiteEntity(site);
				vpnSiteList.add(vpnSiteEntity);
			}
		}
			
	}	

	private VpnSiteEntity setVpnSiteEntity(SiteType site) {
		VpnSiteEntity vpnSiteEntity = new VpnSiteEntity();
		vpnSiteEntity.setSiteID(site.getSiteIdentifier().getValue());
		vpnSiteEntity.setSitePreference(site.getSitePreference().getValue());
		vpnSiteEntity.setName(site.getName().getValue());
		vpnSiteEntity.setMultiHoming(site.getMultiHoming().isValue());
		List<StringAttributeType> interfaces = site.getInterface();
		if (interfaces != null && interfaces.size() > 0) {
			vpnSiteEntity.setInterfaces(new ArrayList<VpnSiteInterfaceEntity>());
		}
		if (interfaces != null) {
			for (StringAttributeType intf : interfaces) {
				VpnSiteInterfaceEntity intfEntity = new VpnSiteInterfaceEntity();
				intfEntity.setName(intf.getValue());
				intfEntity.setSite(vpnSiteEntity);
				vpnSiteEntity.getInterfaces().add(intfEntity);
			}
		}
		return vpnSiteEntity;
	}
	
	private NormalizedVlanEntity setNormalizedVlanEntity(NormalizedVLANType normalizedVlanSE) {
		NormalizedVlanEntity normalizedVlanEntity = new NormalizedVlanEntity();
		if (normalizedVlanSE.getVlanId() != null) {
			normalizedVlanEntity.setVlanId(normalizedVlanSE.getVlanId().getValue());
		} else if (normalizedVlanSE.getVlanStack() != null){
			NormalizedVLANType.VlanStack vlanStack = normalizedVlanSE.getVlanStack();
			if (vlanStack.getOuter() != null) {
				normalizedVlanEntity.setOuterVlan(vlanStack.getOuter().getValue());
			} else if (vlanStack.getInner() != null){
				normalizedVlanEntity.setInnerVlan(vlanStack.getInner().getValue());
			}
		} else {
			normalizedVlanEntity.setAllOrNone(normalizedVlanSE.isAllOrNone());
		}
		return normalizedVlanEntity;
	}	
	
	
	private void setMacProcessingEntity(ELanVPLSConnectivityEntity connEntity,
			MacProcessingType macProcessing) {
		connEntity.setIntfMacLimit(macProcessing.getInterfaceMacLimit().getValue().intValue());
		connEntity.setMacStatistics(macProcessing.getMacStatistics().isValue());
		connEntity.setMacTableAgingTime(macProcessing.getMacTableAgingTime().getValue());
		connEntity.setMacTableSize(macProcessing.getMacTableSize().getValue().intValue());
		connEntity.setNoMacLearning(macProcessing.getNoMacLearning().isValue());
	}

	/**
	 * @see net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal#getServiceElement(net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity, net.jalnero.jmp.provisioning.jpa.services.UniEntity, java.util.Collection, net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType)
	 */
	@Override
	public Object getServiceElement(ConnectivityEntity connEntity, UniEntity uniEntity,
			Collection<ExtReferenceEntity> templateApps, ServiceElementType seType) {
		// The connectivity must be an ELanVPLSConnectivityEntity. The UNI is added only when one
		// is given, and dynamic attributes are written onto seType as a side effect rather than
		// into the returned value.
		ELanVPLSServiceElementValue seVal = new ELanVPLSServiceElementValue();
		ELanVPLSConnectivityEntity vplsconn = ELanVPLSConnectivityEntity.class.cast(connEntity);
		ConnectivityServiceElementType conn = getConnectivityServiceElement(vplsconn);
		List<EthernetIntfSEValueType> uniList = seVal.getEtherUNI();
		if (uniEntity != null) {
			uniList.add(ServiceDataConversion.getEthernetIntfSEValueType(EthernetUniEntity.class.cast(uniEntity)));
		}
		
		seVal.setConnectivityServiceElement(conn);
		
		Map<String, DynAttrValueEntity> map = vplsconn.getDynAttrValues();
		// Each dynamic parameter is named by the entry's stored path name, not by the map key; an
		// empty map leaves seType's dynamic parameters untouched.
		if (map.size() > 0) {
			ServiceElementType.DynamicParameters dparams = new ServiceElementType.DynamicParameters();
			for (Map.Entry<String, DynAttrValueEntity> entry: map.entrySet()) {
				DynamicParameterType dparamType = new DynamicParameterType();
				dparamType.setName(entry.getValue().getPathName());
				dparamType.setPath(entry.getValue().getXpath());
				dparamType.setValue(entry.getValue().getValue());
				dparams.getItem().add(dparamType);
			}
			seType.setDynamicParameters(dparams);
		}
		return seVal;
	}

	private ConnectivityServiceElementType getConnectivityServiceElement(ELanVPLSConnectivityEntity connEntity) {
		ConnectivityServiceElementType conn = new ConnectivityServiceElementType();
		// One role DTO is filled according to the config type, and a type that matches none leaves
		// the wrapper empty. The site range is narrowed to short before conversion.
		if (connEntity.getConfigType().equals(VPLSAccesspointConnectivityTypeEnum.BGP_FULL_MESH.value())) {
			ConnectivityBGPPERoleType bgppeConnEntity = new ConnectivityBGPPERoleType();
			bgppeConnEntity.setVrfTarget(ServiceDataConversion.getStringAttributeType(connEntity.getVRFRT()));
			bgppeConnEntity.setRouteDistinguisher(ServiceDataConversion.getStringAttributeType(connEntity.getRouteDistinguisher()));
			bgppeConnEntity.setName(ServiceDataConversion.getStringAttributeType(connEntity.getName()));
			bgppeConnEntity.setSiteRange(ServiceDataConversion.getUnsignedShortAttributeType((short) connEntity.getSiteRange()));
			bgppeConnEntity.setNormalizedVLAN(convert2NormalizedVLANType(connEntity.getNormalizedVlan()));
			bgppeConnEntity.setMacProcessing(convert2MacProcessingType(connEntity));
			bgppeConnEntity.getSite().addAll(convert2Sites(connEntity));
			conn.setBGPPE(bgppeConnEntity);
		} else if (connEntity.getConfigType().equals(VPLSAccesspointConnectivityTypeEnum.BGP_SPOKE.value())) {
			ConnectivityBGPSpokeRoleType bgppeConnEntity = new ConnectivityBGPSpokeRoleType();
			// The spoke mirrors the hub roles: it exports the spoke target and imports the hub
			// target.
			bgppeConnEntity.setExportTarget(ServiceDataConversion.getStringAttributeType(connEntity.getSpokeVRFRT()));
			bgppeConnEntity.setImportTarget(ServiceDataConversion.getStringAttributeType(connEntity.getHubVRFRT()));
			bgppeConnEntity.setRouteDistinguisher(ServiceDataConversion.getStringAttributeType(connEntity.getRouteDistinguisher()));
			bgppeConnEntity.setName(ServiceDataConversion.getStringAttributeType(connEntity.getName()));
			bgppeConnEntity.setSiteRange(ServiceDataConversion.getUnsignedShortAttributeType((short) connEntity.getSiteRange()));
			bgppeConnEntity.setNormalizedVLAN(convert2NormalizedVLANType(connEntity.getNormalizedVlan()));
			bgppeConnEntity.setMacProcessing(convert2MacProcessingType(connEntity));
			bgppeConnEntity.getSite().addAll(convert2Sites(connEntity));
			conn.setBGPSpoke(bgppeConnEntity);
		} else if (connEntity.getConfigType().equals(VPLSAccesspointConnectivityTypeEnum.BGP_HUB.value())) {
			ConnectivityBGPHubMeshRoleType bgppeConnEntity = new ConnectivityBGPHubMeshRoleType();
			// hub imports both spoke and hub targets and exports the hub target
			bgppeConnEntity.getImportTarget().add(ServiceDataConversion.getStringAttributeType(connEntity.getSpokeVRFRT()));
			bgppeConnEntity.getImportTarget().add(ServiceDataConversion.getStringAttributeType(connEntity.getHubVRFRT()));
			bgppeConnEntity.getExportTarget().add(ServiceDataConversion.getStringAttributeType(connEntity.getHubVRFRT()));
			bgppeConnEntity.setRouteDistinguisher(ServiceDataConversion.getStringAttributeType(connEntity.getRouteDistinguisher()));
			bgppeConnEntity.setName(ServiceDataConversion.getStringAttributeType(connEntity.getName()));
			bgppeConnEntity.setSiteRange(ServiceDataConversion.getUnsignedShortAttributeType((short) connEntity.getSiteRange()));
			bgppeConnEntity.setNormalizedVLAN(convert2NormalizedVLANType(connEntity.getNormalizedVlan()));
			bgppeConnEntity.setMacProcessing(convert2MacProcessingType(connEntity));
			bgppeConnEntity.getSite().addAll(convert2Sites(connEntity));
			conn.setBGPHubMesh(bgppeConnEntity);
		} 
		// Need to decide whehter dynamic attribute should be exposed in the SE model or not.
		Map<String, DynAttrValueEntity> map = connEntity.getDynAttrValues();
		if (map.size() > 0) {
			
		}
		
		return conn;
	}
	
	private NormalizedVLANType convert2NormalizedVLANType(NormalizedVlanEntity vlanEntity) {
		// A null entity gives null. A positive VLAN ID wins; otherwise, if either stacked value is
		// positive, both outer and inner are written, so outer 200 with inner 0 becomes a stack of
		// 200 and 0. Otherwise only allOrNone is set.
		if (vlanEntity == null)   return null;
		NormalizedVLANType vlanType = new NormalizedVLANType();
		if (vlanEntity.getVlanId() > 0) {
			vlanType.setVlanId(ServiceDataConversion.getUnsignedShortAttributeType((short)vlanEntity.getVlanId()));
		} else if (vlanEntity.getOuterVlan() > 0 || vlanEntity.getInnerVlan() > 0) {
			NormalizedVLANType.VlanStack vlanStack = new NormalizedVLANType.VlanStack();
			vlanStack.setOuter(ServiceDataConversion.getUnsignedShortAttributeType((short) vlanEntity.getOuterVlan()));
			vlanStack.setInner(ServiceDataConversion.getUnsignedShortAttributeType((short) vlanEntity.getInnerVlan()));
			vlanType.setVlanStack(vlanStack);
		} else {
			vlanType.setAllOrNone(vlanEntity.getAllOrNone());
		}
		return vlanType;
	}

	private MacProcessingType convert2MacProcessingType(ELanVPLSConnectivityEntity connEntity) {
		// The boolean settings are passed in their string form, and the aging time is narrowed to
		// int before conversion.
		MacProcessingType macType = new MacProcessingType();
		macType.setNoMacLearning(ServiceDataConversion.getbooleanAttributeType(Boolean.valueOf(connEntity.getNoMacLearning()).toString()));
		macType.setInterfaceMacLimit(ServiceDataConversion.getIntegerAttributeType(connEntity.getIntfMacLimit()));
		macType.setMacStatistics(ServiceDataConversion.getbooleanAttributeType(Boolean.valueOf(connEntity.getMacStatistics()).toString()));
		macType.setMacTableAgingTime(ServiceDataConversion.getUnsignedIntAttributeType((int)connEntity.getMacTableAgingTime()));
		macType.setMacTableSize(ServiceDataConversion.getIntegerAttributeType(connEntity.getMacTableSize()));
		return macType;
	}

	private List<SiteType> convert2Sites(ELanVPLSConnectivityEntity connEntity) {
		// Each stored site becomes one SiteType with its mesh group name, multihoming flag, name,
		// ID and preference. The interface list is filled only when the site has interfaces.
		List<SiteType> sites = new ArrayList<>();
		Collection<VpnSiteEntity> siteEntities = connEntity.getSites();
		for (VpnSiteEntity siteEntity : siteEntities) {
			SiteType site = new SiteType();
			site.setMeshGroupName(ServiceDataConversion.getStringAttributeType(siteEntity.getMeshGroupName()));
			site.setMultiHoming(ServiceDataConversion.getbooleanAttributeType(Boolean.valueOf(siteEntity.getMultiHoming()).toString()));
			site.setName(ServiceDataConversion.getStringAttributeType(siteEntity.getName()));
			site.setSiteIdentifier(ServiceDataConversion.getUnsignedShortAttributeType(siteEntity.getSiteID()));
			site.setSitePreference(ServiceDataConversion.getUnsignedShortAttributeType(siteEntity.getSitePreference()));
			Collection<VpnSiteInterfaceEntity> ifsEntities = siteEntity.getInterfaces();
			if (ifsEntities.size() > 0) {
				List<StringAttributeType> ifs = new ArrayList<>();
				for (VpnSiteInterfaceEntity intf : ifsEntities) {
					ifs.add(ServiceDataConversion.getStringAttributeType(intf.getName()));
				}
				site.getInterface().addAll(ifs);
			}
			sites.add(site);
		}
		return sites;
	}
	
}
