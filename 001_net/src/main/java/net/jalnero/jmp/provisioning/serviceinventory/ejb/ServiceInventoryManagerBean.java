/*
 * Serves the service inventory held in JPA entities. It finds services by service request, device,
 * property, definition or profile, and turns entities into DTOs and audit display objects.
 * Decommission and audit requests go to other beans that are looked up by name on each call. All
 * persistence goes through the single injected EntityManager, so reads and writes share the
 * caller's container transaction unless a method's transaction attribute says otherwise. A
 * functional audit is split in two: the non-transactional audit method loads the service and
 * stores results through this bean's own proxy, in two new transactions, with the delivery engine
 * run in between.
 */
package net.jalnero.jmp.provisioning.serviceinventory.ejb;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.services.AuditResultRemoteSeEntity;
import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.DynAttrValueEntity;
import net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity;
import net.jalnero.jmp.provisioning.jpa.services.FACmdResultAttributeEntity;
import net.jalnero.jmp.provisioning.jpa.services.FACmdResultEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolBGPEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolBGPGroupEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolOSPFEntity;
import net.jalnero.jmp.provisioning.jpa.services.SEAuditResultEntity;
import net.jalnero.jmp.provisioning.jpa.services.SEConfigDataEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;
import net.jalnero.jmp.provisioning.jpa.services.SvcAuditResultEntity;
import net.jalnero.jmp.provisioning.jpa.services.UniEntity;
import net.jalnero.jmp.provisioning.jpa.services.elan.ELanVPLSConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.eline.ldp.ELineLDPConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.l3vpn.L3VPNConnectivityEntity;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.UUId;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;
import net.jalnero.jmp.provisioning.service.ELanVPLSService;
import net.jalnero.jmp.provisioning.service.ELineBGPService;
import net.jalnero.jmp.provisioning.service.ELineLDPService;
import net.jalnero.jmp.provisioning.service.L3VPNService;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.dto.Service;
import net.jalnero.jmp.provisioning.service.functional.audit.FAStatus;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.serviceelement.EthernetInterfaceSE;
import net.jalnero.jmp.provisioning.serviceelement.elan.VPLSAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.elan.VPLSAccesspointConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.Accesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspointTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditCommand;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditDevice;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditResult;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditResults;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.ActivationElement;
import net.jalnero.jmp.provisioning.servicerequest.ActivationStatus;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceActivationResult;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceConfigurationAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceFunctionalAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceActivationResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceException;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestException;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.result.ServiceAuditResultHandler;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.provisioning.shared.DeviceTopology;
import net.jalnero.jmp.provisioning.shared.ServiceDataConversion;
import net.jalnero.jmp.provisioning.shared.ServiceTypes;
import net.jalnero.jmp.provisioning.shared.entity.IEntityConstants;
import net.jalnero.jmp.provisioning.util.dao.ServiceDAO;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceLocator;
import net.jalnero.jmp.provisioning.util.state.MOStateHandler;

import org.apache.log4j.Logger;

/**
 * Registered as ServiceInventoryManagerEJB. functionalAuditServiceInstance looks itself up under
 * this exact name, so renaming the bean changes that lookup as well.
 */
@Stateless(name = "ServiceInventoryManagerEJB")
public class ServiceInventoryManagerBean implements ServiceInventoryManager {

    /**
     * Container-injected entity manager for the provisioning unit. Every ServiceDAO,
     * EntityManagerWrapper and MOStateHandler built in this class wraps this same instance, so
     * they all see the same persistence context.
     */
    @PersistenceContext(unitName = "ProvisionDBUnit")
    private EntityManager em;

    /**
     * One logger shared by all bean instances; it is also passed into each ServiceDAO created
     * here.
     */
    private static Logger logger = Logger
            .getLogger(ServiceInventoryManagerBean.class);

    /**
     * Removes nothing itself. It looks up the service request bean on every call and asks it to
     * create a decommission request for the service and user.
     */
    public void decommissionServiceInstance(Identifier serviceInventoryId,
                                            String userName) {

        ServiceRequestManager srRemote = (ServiceRequestManager) JxServiceLocator
                .lookup("ServiceRequestManagerEJB");
        srRemote.createDecommissionServiceRequest(serviceInventoryId, userName);

    }

    /**
     * Returns whatever identifier the service request bean gives for the audit request it creates;
     * this bean adds no checks of its own.
     */
    public Identifier auditServiceInstance(Identifier serviceInventoryId) {

        ServiceRequestManager srRemote = (ServiceRequestManager) JxServiceLocator
                .lookup("ServiceRequestManagerEJB");
        return srRemote.createAuditServiceRequest(serviceInventoryId);

    }

    /**
     * The numeric id is joined straight into the JPQL text, so soId and its id must be non-null.
     * The result is every service whose most recent request is soId.
     */
    public List<ServiceEntity> getAllServiceInventoryByLastSOId(Identifier soId) {

        String queryString = "select model from ServiceEntity model where model.lastSR.id = "
                + soId.getId();

        Query query = em.createQuery(queryString);

        List<ServiceEntity> siList = query.getResultList();
        // An empty result comes back as null, not as an empty list, so callers such as
        // isLastSOForServices test for null.
        return siList.isEmpty() ? null : siList;
    }

    public boolean isLastSOForServices(Identifier soId) {

        List<ServiceEntity> siList = getAllServiceInventoryByLastSOId(soId);
        // True only when at least one service names soId as its last request; a null from the
        // finder gives false.
        return siList == null ? false : (siList.size() != 0 ? true : false);
    }
    

    @Override
    public int getNumberOfServiceByQoSProfile(String ProfileName) throws Exception {
        
    	// The named query is expected to return a single count for the given QoS profile name.
    	Query query = em.createNamedQuery("ServiceEntity.findBy.qosProfile");
        query.setParameter("propertyValue", ProfileName);      
      
        // The count comes back as a Long and is converted to int through its string form. A count
        // above Integer.MAX_VALUE makes parseInt throw NumberFormatException, and a query that
        // returns no row makes getSingleResult throw.
        return Integer.parseInt(((Long)query.getSingleResult()).toString());
                    
    }
    
    /**
     * Same pattern as the last-request lookup, but matched on the request that created the
     * service; it returns null when none match.
     */
    public List<ServiceEntity> getAllServiceInventoryByCreateSOId(Identifier soId) {

        String queryString = "select model from ServiceEntity model where model.createSR.id = "
                + soId.getId();

        Query query = em.createQuery(queryString);

        List<ServiceEntity> siList = query.getResultList();
        return siList.isEmpty() ? null : siList;
    }

    public boolean isCreatedSOForServices(Identifier soId) {

        List<ServiceEntity> siList = getAllServiceInventoryByCreateSOId(soId);
        // True when soId created at least one service; null from the finder maps to false.
        return siList == null ? false : (siList.size() != 0 ? true : false);
    }

    /**
     * Loads every service through the DAO with no paging and converts each entity to generic
     * properties. An empty DAO result gives an empty list here, not null.
     */
    public List<ServiceInventoryGenericProperties> getAllServiceInventory() {

        List<ServiceInventoryGenericProperties> siList = new ArrayList<ServiceInventoryGenericProperties>();
        ServiceDAO srDao = new ServiceDAO(em, logger);
        List<ServiceEntity> list = srDao.findAll();
        for (ServiceEntity si : list) {          
            siList.add(ServiceDataConversion.getServiceGenericProp(si));
        }
        return siList;
    }

    /**
     * Paged variant. The Cursor annotation names the same entity and named query that the wrapper
     * runs, and the wrapper applies ctx to select the page. Any failure is logged with its message
     * and replaced by a ServiceRequestException carrying a fixed text.
     */
    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.services.ServiceEntity", queryName = "net.jalnero.jmp.provisioning.jpa.services.ServiceEntity.findAll")
    public PagingResult<ServiceInventoryGenericProperties> getAllServiceInventory(
            PagingContext ctx) throws ServiceException {
        PagingResult<ServiceInventoryGenericProperties> siList = new PagingResult<ServiceInventoryGenericProperties>();
        try {
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            List<ServiceEntity> list = qm.executeNamedQuery(
                    "net.jalnero.jmp.provisioning.jpa.services.ServiceEntity.findAll",
                    ctx);
            for (ServiceEntity si : list) {
                siList.add(ServiceDataConversion.getServiceGenericProp(si));
            }
        } catch (Exception e) {
            logger.error("Get all service named query failed."
                    + e.getMessage());
            throw new ServiceRequestException("Get all service named query failed", null);
        }
        return siList;
    }

    /**
     * For each device id in peDevList, counts the service elements on that device across the
     * services in the page selected by ctx. It returns one String pair per device: the id text and
     * the count. Example: devices [7, 9], service A with elements on 7 and 7, service B with one
     * on 9, gives ["7","2"] and ["9","1"]. The output follows the order of peDevList.
     */
    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.services.ServiceEntity", queryName = "net.jalnero.jmp.provisioning.jpa.services.ServiceEntity.findAll")
    public PagingResult<String[]> getAllServiceRequestsSetByPEDevices(
            PagingContext ctx, List peDevList) throws ServiceException {
        PagingResult<String[]> srList = new PagingResult<String[]>();
        String[] result;
        int pedeviceCount = 0;

        try {
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            List<ServiceEntity> list = qm.executeNamedQuery(
                    "net.jalnero.jmp.provisioning.jpa.services.ServiceEntity.findAll",
                    ctx);

            // peDevList is a raw list and each entry is cast to Integer in the inner loop. A
            // non-Integer entry therefore throws ClassCastException, which the catch below turns
            // into ServiceRequestException.
            for (Iterator iter = peDevList.iterator(); iter.hasNext();) {
                Object device_id = iter.next();
                // The counter is reset for each device so counts do not carry over; a device with
                // no elements still gets a row with "0".
                pedeviceCount = 0;

                for (ServiceEntity si : list) {
                    Collection<ServiceElementEntity> elementList = si
                            .getSeList();

                    for (ServiceElementEntity element : elementList) {
                        // Element device ids are compared as ints against the unboxed list entry,
                        // so equal Integer objects match even when they are different instances.
                        if (element.getDeviceID() == ((Integer) device_id)
                                .intValue()) {
                            pedeviceCount++;
                        }
                    }
                }

                // A fresh array per device, because each one is stored in the result and must not
                // be shared between rows.
                result = new String[2];
                result[0] = new String(device_id.toString());
                result[1] = new String(String.valueOf(pedeviceCount));
                srList.add(result);
            }

        } catch (Exception e) {
            logger.error("Get all service named query failed."
                    + e.getMessage());
            throw new ServiceRequestException("Get all service named query failed", null);
        }

        return srList;
    }

    /**
     * Deletes every service that has an element on device_id, returns the VC ids and VLAN ids its
     * elements hold to their resource pools, and then deletes the service's requests. em.remove
     * only marks the entity for removal until flush, which is why its element list can still be
     * read on the next lines.
     */
    @Override
    public void removeNetworkServiceFromME(int device_id) throws JMPException {
        

       
        //Get all the services that are assocated with 
        //PE device

        Query query = em.createNamedQuery
        ("net.jalnero.jmp.provisioning.jpa.services.ServiceEntity.findBy.deviceId");
        // The named query selects services by the device id of their elements, so a service
        // spanning several devices is removed as a whole.
        query.setParameter("deviceId", device_id);

        List<ServiceEntity> svcList = (List<ServiceEntity>)query.getResultList();
        
        // For each service, get the resources it allocated from the RP
        ResourcePoolManager rpMgr = (ResourcePoolManager)JxServiceLocator.lookup("ResourcePoolManagerEJB");
        
        for (ServiceEntity svcEntity:svcList) {

            // Delete the service 
            em.remove(svcEntity);
            Collection<ServiceElementEntity> allSEList = svcEntity.getSeList();
            for (ServiceElementEntity se : allSEList) {
                if (se.getConn() != null) {
                    ConnectivityEntity conn = se.getConn();
                    
                    // Only LDP E-Line connectivity holds a pooled virtual circuit id. Other
                    // connectivity types release nothing in this branch.
                    if (conn instanceof ELineLDPConnectivityEntity) {
                        ELineLDPConnectivityEntity eLineConn = 
                            (ELineLDPConnectivityEntity)conn;
                        
                        long vcId = eLineConn.getVcid();
                        
                        // The VC id pool is requested with null in place of a managed-element id,
                        // and it is fetched again for each element. The long VC id is narrowed to
                        // int for the release call.
                        ResourcePool vcIdRP = 
                            rpMgr.getRPByMEandRPType(null, ResourcePool.ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER);
                                        
                        // Release virtual circuit id
                        rpMgr.releaseSpecificItem(vcIdRP.getIdentifier(), (int)vcId);

                    }
                }
                if (se.getUni() != null) {
                    UniEntity uni = se.getUni();
                    if (uni instanceof EthernetUniEntity) {
                        EthernetUniEntity etherUni = (EthernetUniEntity)uni;
                        // The tagging type decides whether the UNI took a VLAN id from a pool;
                        // other tagging types release nothing here.
                        byte vlanTaggingType = etherUni.getVlanTaggingType();
                        
                        /*
                         * For vlan tagging type 1, release the
                         * VLAN ID back to the resource pool
                         */
                        if (vlanTaggingType == EthernetAccesspointTypeEnum.VLAN_TAGGING_TYPE_VLAN_BASED) {
                            // VLAN pools are per PE interface, keyed by a UUId built from the
                            // UNI's PE interface id. The interface must be non-null for this call.
                            ResourcePool vlanIdRP = 
                                rpMgr.getRPByMEandRPType(
                                                         new UUId(
                                                                  etherUni.getPEInterface().getId())
                                                         ,ResourcePool.ResourcePoolTypes.VLAN_IDENTIFIER);

                            // Releases only when the UNI holds a positive VLAN id and the
                            // interface has a VLAN pool. A zero resource or a missing pool is
                            // skipped without error.
                            if (etherUni.getResource() > 0 && vlanIdRP != null) {
                                rpMgr.releaseSpecificItem(vlanIdRP.getIdentifier(),
                                                          etherUni.getResource());
                            }
                            
                        }
                    }
                                
                }
                
            }

            // Delete all service requests for this service
            
            query = em.createNamedQuery("ServiceRequestEntity.findBy.svcId");
            // The service id is still readable after em.remove, so the service's requests can be
            // found and removed in the same transaction. The query variable is reused for this
            // second named query.
            query.setParameter("svcId", svcEntity.getId());
            
            List<ServiceRequestEntity> srList = (List<ServiceRequestEntity>)query.getResultList();
            // Each request is removed one by one; a service with no requests leaves this loop
            // empty.
            for (ServiceRequestEntity sr : srList) {
                em.remove(sr);
            }
                
        }


    }
    
    /**
     * Builds a full NetworkService DTO for one service. It picks the subclass from the last
     * request's type, copies the header fields, and takes the definition type and multihoming from
     * the service definition. It then adds one element per entity and, for LDP E-Line, VPLS and
     * L3VPN, one endpoint per element that has both connectivity and a UNI. An unknown id returns
     * null; an unrecognised type throws JMPException.
     */
    @Override
    public NetworkService getNetworkServiceDetailsById( Identifier id) throws JMPException {

        //Get Service Instance.
        ServiceDAO dao = new ServiceDAO(em, logger);
        
        // Read-only DAO fetch; the entity is only read here, never changed.
        ServiceEntity serviceEntity = dao.findServiceByIdForReadOnly(id.getId());
        
        if (serviceEntity == null) {
            return null;
        }

        NetworkService service;
        
        // The DTO subclass is chosen from the last request's service type, while element
        // conversion further down uses the create request's type.
        int serviceType = serviceEntity.getLastSR().getServiceType();
        if (ServiceTypes.getServiceType(serviceType) == ServiceTypes.ELINEMARTINI) {
            
            service = new ELineLDPService();

        } else if (ServiceTypes.getServiceType(serviceType) == ServiceTypes.ELINEKOMPELLA) {
                        
            service = new ELineBGPService();

        } else if (ServiceTypes.getServiceType(serviceType) == ServiceTypes.VPLS) {
                        
            service = new ELanVPLSService();

        } else if (ServiceTypes.getServiceType(serviceType) == ServiceTypes.L3VPN) {
            
            service = new L3VPNService();

        } else {
            
            // Types other than the four listed fail here, before any DTO field is filled.
            throw new JMPException("Invalid service type " + serviceType);

        }
                
        service.setId(serviceEntity.getId());
        service.setName(serviceEntity.getServicename());
        service.setCreatedTime(serviceEntity.getActivationTime());
        service.setLastModifiedTime(serviceEntity.getLastModTime());

        //get customer name from the last service request

        service.setCustomerName(serviceEntity.getLastSR().getCustomer().getName());
        // The service policy must be present; its name is used here and again below to look up the
        // definition.
        service.setServiceDefinitionName(serviceEntity.getServicepolicy().getName());

        // Stored numeric status and state values are mapped back to their enums by value.
        service.setStatus(AuditStatus.getAuditStatusByVal(serviceEntity.getServiceStatus()));

        service.setState(ActivationStatus.getActivitionStatusByVal(serviceEntity.getServiceState()));

        service.setServiceType(ServiceTypes.getServiceTypeByVal(serviceType));
        // Both the creating and the last request must be set, or these calls throw
        // NullPointerException.
        service.setCreatedSR_ID(serviceEntity.getCreateSR().getId());
        service.setLastSR_ID(serviceEntity.getLastSR().getId());
        service.setQosProfile(serviceEntity.getQoSProfile());      

        ServiceDefinitionManager sdMgr = (ServiceDefinitionManager)JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
        ServiceDefinition sd = null;
        
        // When the lookup throws, sd stays null and the block below is skipped, so defnType and
        // multihoming are simply left unset on the DTO.
        try {
            sd = sdMgr.findServiceDefinitionByName(serviceEntity.getServicepolicy().getName());
        } catch (Exception e) {
            // allow this to fall through for now. 
        }
        
        
        
        if (sd != null) {
            // Only the first endpoint definition decides the definition type
            for (Iterator it1 = sd.getAllEndpointDefinitions().iterator(); it1.hasNext();) {
                // Types are compared by enum constant name, so a value of another enum type with
                // the same name matches. Any other name leaves defnType unset.
                Object sdEndPt = it1.next();
                if (((GeneralAccesspointDefinition)sdEndPt).getTypeEnum().name().equals(
                        EthernetAccesspointTypeEnum.ASYMMETRICALL.name())) {
                    service.setDefnType(
                                        EthernetAccesspointTypeEnum.ASYMMETRICALL);
                } else if ( ((GeneralAccesspointDefinition)sdEndPt).getTypeEnum().name().equals(
                                                                                                EthernetAccesspointTypeEnum.ASYMMETRICRANGE.name())) {
                    service.setDefnType(
                                        EthernetAccesspointTypeEnum.ASYMMETRICRANGE);
                } else if (((GeneralAccesspointDefinition)sdEndPt).getTypeEnum().name().equals(
                                                                                                EthernetAccesspointTypeEnum.ASYMMETRICSINGLE.name())) {
                    service.setDefnType(
                                        EthernetAccesspointTypeEnum.ASYMMETRICSINGLE)	;				}
                
                // The unconditional break means only the first endpoint definition is ever
                // examined.
                break;
            }
            
            // For VPLS Service we need the multi homing attribute set 
            if (ServiceTypes.getServiceType(serviceType) == ServiceTypes.VPLS) {
                // For VPLS the connectivity definition is cast to the BGP accesspoint form. The
                // service's multihoming flag is taken from the default value of that attribute.
                boolean multihoming = (((BGPAccesspointConnectivityDefinition)sd.getConnectivityDefinition()).getMultiHoming()).getDefaultValue();
                ((ELanVPLSService)service).setMultiHoming(multihoming);				
            }
        }

        // Elements are appended to the DTO's own list, which is why nothing is assigned back
        // afterwards.
        List<ServiceElementType> seList = service.getServiceElementList();
        Collection<ServiceElementEntity> seCol = serviceEntity.getSeList();
        NetworkInventoryManager networkInventoryBean = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        Iterator<ServiceElementEntity> it;

        // Without elements the service is returned with header data only: no endpoints, interfaces
        // or PE devices.
        if (seCol == null) {
            return service;
        }

        it = seCol.iterator();

        // peList is the DTO's PE collection; adding to it in the type branches fills the returned
        // service.
        Collection<PEDevice> peList = service.getAllPEDevices();
        while (it != null && it.hasNext()) {
            ServiceElementEntity se = it.next();
            if (se.getConn() != null) {
                // Each element with connectivity overwrites the description, so the last such
                // element in iteration order decides it.
                service.setDescription(se.getConn().getDescription());
            }

            ServiceElementType seType = ServiceDataConversion.getServiceElementType(serviceEntity.getCreateSR().getServiceType(), se);
            // The PE is looked up for every element and must exist, since its name is read without
            // a null check.
            PEDevice peDO = networkInventoryBean.findPeDeviceById(se.getDeviceID());
            seType.setDeviceName(peDO.getName());
            seList.add(seType);
        }
        
        // ELINEMARTINI is the type that uses LDP connectivity entities. The request manager is the
        // type-specific implementation found by the service type string.
        if ( ServiceTypes.getServiceType(serviceType) == ServiceTypes.ELINEMARTINI ) {

            /* get the revised endpoint
             */
            ServiceRequestManagerInternal srMgr = getServiceRequestMgrByServiceType(ServiceTypes.getServiceTypeByVal(serviceType));

            it = seCol.iterator();
            while (it != null && it.hasNext()) {
                ServiceElementEntity se = it.next();
                // Every element of this service type is cast to LDP connectivity and an Ethernet
                // UNI. A null passes the cast and is filtered by the check just below.
                ELineLDPConnectivityEntity conn = (ELineLDPConnectivityEntity) se.getConn();
                EthernetUniEntity uni = (EthernetUniEntity) se.getUni();
                if (conn != null && uni != null) {
                    Identifier peId = new Identifier();
                    peId.setId(se.getDeviceID());
                    // A PE is added only when it has no endpoint yet, which relies on this check
                    // running before the endpoint is added at the end of the iteration. Example:
                    // elements on devices 4, 4 and 6 add PE 4 once and PE 6 once.
                    if (service.getEndpointByPEId(peId).size() == 0) {
                        PEDevice peDO = networkInventoryBean.findPeDeviceById(se.getDeviceID());
                        peList.add(peDO);
                    }
                    // The type-specific manager builds the endpoint and its connectivity. The
                    // accesspoint, device id, element id and sequence id are then set here.
                    ServiceEndpoint endpoint = srMgr.convert2AccesspointConnectivity(se);
                    Accesspoint ap = ServiceDataConversion.convert2Accesspoint(uni);
                    endpoint.setAccesspoint(ap);

                    Identifier deviceId = new Identifier();
                    deviceId.setId(se.getDeviceID());
                    endpoint.setDeviceID(deviceId);
                    endpoint.setId(se.getId());
                    endpoint.setSequenceID(se.getSeID());
                    try {
                        // Adds the element's UNI as an interface SE under its PE. Any failure
                        // aborts the whole call as a JMPException whose text includes the cause.
                        getEthernetSE(service,se);
                    } catch (Exception e) {
                        throw new JMPException("Error in creating service details " + e);
                    }
                    // The endpoint list for a PE is fetched again here, so the new endpoint goes
                    // into the service's own per-PE list.
                    service.getEndpointByPEId(peId).add(endpoint);

                    ELineLDPService elineSVC = ((ELineLDPService) service);
                    // VC id and MTU are service-wide fields set on each element, so the last
                    // element processed decides them. The long VC id is narrowed to int.
                    elineSVC.setVCID((int) conn.getVcid());
                    elineSVC.setMTU(conn.getMtu());
                }
            }
        } else if ( ServiceTypes.getServiceType(serviceType) == ServiceTypes.VPLS ) {

            // VPLS follows the same endpoint steps as LDP E-Line, plus dynamic attributes, VLAN
            // normalisation and route-target settings.
            ServiceRequestManagerInternal srMgr = getServiceRequestMgrByServiceType(ServiceTypes.getServiceTypeByVal(serviceType));

            it = seCol.iterator();
            while (it != null && it.hasNext()) {
                ServiceElementEntity se = it.next();
                ELanVPLSConnectivityEntity conn = (ELanVPLSConnectivityEntity) se.getConn();
                EthernetUniEntity uni = (EthernetUniEntity) se.getUni();
                if (conn != null && uni != null) {
                    Identifier peId = new Identifier();
                    peId.setId(se.getDeviceID());
                    if (service.getEndpointByPEId(peId).size() == 0) {
                        PEDevice peDO = networkInventoryBean.findPeDeviceById(se.getDeviceID());
                        peList.add(peDO);
                    }
                    ServiceEndpoint endpoint = srMgr.convert2AccesspointConnectivity(se);
                    Accesspoint ap = ServiceDataConversion.convert2Accesspoint(uni);
                    endpoint.setAccesspoint(ap);

                    Identifier deviceId = new Identifier();
                    deviceId.setId(se.getDeviceID());
                    endpoint.setDeviceID(deviceId);
                    // Dynamic attributes from the connectivity entity are converted and added to
                    // the endpoint's connectivity. A null or empty map adds nothing.
                    Map<String, DynAttrValueEntity> dynMap = conn.getDynAttrValues();

                    if (dynMap != null && !dynMap.isEmpty()) {
                        for (Map.Entry<String, DynAttrValueEntity> entry : dynMap.entrySet())
                            endpoint.getAccesspointConnectivity().addDynamicAttribute(entry.getKey(), ServiceDataConversion.convert2AbstractAttributeModel(entry.getValue()));
                    }

                    try {
                        getEthernetSE(service,se);
                    } catch (Exception e) {
                        throw new JMPException("Error in creating service details " + e);
                    }
                    // Multihoming group membership is carried from the element onto its endpoint.
                    endpoint.setMultiHomedGroupName(se.getGroupName());
                    service.getEndpointByPEId(peId).add(endpoint);

                    ELanVPLSService elanSVC = ((ELanVPLSService) service);
                    // The endpoint's connectivity is cast to the VPLS form to read its normalised
                    // VLAN fields.
                    VPLSAccesspointConnectivity vplsConn = ( VPLSAccesspointConnectivity )endpoint.getAccesspointConnectivity();
                    elanSVC.setNormalizedVlanType(vplsConn.getNormalizedVlanTypeEnum());
                    // A single tag is copied only when it is present and positive, so 0 or null
                    // leaves the service's tag unchanged.
                    if (vplsConn.getNormalizedVlan() != null && vplsConn.getNormalizedVlan().intValue() > 0)
                        elanSVC.setDot1qTag(vplsConn.getNormalizedVlan());
                    // QinQ tags are copied only as a pair, both positive. Example: outer 100 and
                    // inner 0 sets neither tag.
                    if (vplsConn.getNormalizedVlanOuter() != null 
                        && vplsConn.getNormalizedVlanInner() != null
                        && vplsConn.getNormalizedVlanOuter().intValue() > 0
                        && vplsConn.getNormalizedVlanInner().intValue() > 0) {
                        elanSVC.setQinqOuterTag(vplsConn.getNormalizedVlanOuter());
                        elanSVC.setQinqInnerTag(vplsConn.getNormalizedVlanInner());
                    }

                    // The stored config type string is compared with the enum values, so it must
                    // be non-null. Hub and spoke elements both map to the hub-spoke service type,
                    // and each sets only its own route target. A service with both kinds therefore
                    // ends up with both hub and spoke RTs set.
                    if (conn.getConfigType().equals(VPLSAccesspointConnectivityTypeEnum.BGP_FULL_MESH.value())) {
                        elanSVC.setServiceConnectivityType(VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH);
                        elanSVC.setRT(conn.getVRFRT());						
                    } else if (conn.getConfigType().equals(VPLSAccesspointConnectivityTypeEnum.BGP_HUB.value())) {
                        elanSVC.setServiceConnectivityType(VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE);
                        elanSVC.setHubRT(conn.getHubVRFRT());
                    } else if (conn.getConfigType().equals(VPLSAccesspointConnectivityTypeEnum.BGP_SPOKE.value())) {
                        elanSVC.setSpokeRT(conn.getSpokeVRFRT());
                        elanSVC.setServiceConnectivityType(VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE);
                    }

                }
            }

        }


        // A separate if rather than else-if, but since the type is a single value only one of the
        // branches above or this one runs.
        if ( ServiceTypes.getServiceType(serviceType) == ServiceTypes.L3VPN ) {

            /* get the revised endpoint
             */
            ServiceRequestManagerInternal srMgr = getServiceRequestMgrByServiceType(ServiceTypes.getServiceTypeByVal(serviceType));

            it = seCol.iterator();
            while (it != null && it.hasNext()) {
                ServiceElementEntity se = it.next();
                L3VPNConnectivityEntity conn = (L3VPNConnectivityEntity) se.getConn();
                EthernetUniEntity uni = null;

                // Only Ethernet UNIs are accepted for L3VPN. A null UNI also fails instanceof, so
                // any element without an Ethernet UNI aborts the whole call.
                if (se.getUni() instanceof EthernetUniEntity) {
                    uni = (EthernetUniEntity) se.getUni();
                }
                else {
                    throw new JMPException("For current release Only Ethernet interface is supported ");
                }

                if (conn != null && uni != null) {
                    Identifier peId = new Identifier();
                    peId.setId(se.getDeviceID());

                    if (service.getEndpointByPEId(peId).size() == 0) {
                        PEDevice peDO = networkInventoryBean.findPeDeviceById(se.getDeviceID());
                        peList.add(peDO);
                    }

                    ServiceEndpoint endpoint = srMgr.convert2AccesspointConnectivity(se);
                    // L3VPN uses the layer-3 accesspoint conversion rather than the Ethernet one
                    // used by the other types.
                    Accesspoint ap = ServiceDataConversion.convert2L3Accesspoint(uni);
                    endpoint.setAccesspoint(ap);

                    Identifier deviceId = new Identifier();
                    deviceId.setId(se.getDeviceID());
                    endpoint.setDeviceID(deviceId);

                    try {
                        getEthernetSE(service,se);
                    } catch (Exception e) {
                        throw new JMPException("Error in creating service details " + e);
                    }
                    endpoint.setMultiHomedGroupName(se.getGroupName());
                    service.getEndpointByPEId(peId).add(endpoint);

                    L3VPNService l3vpnSVC = ((L3VPNService) service);
                    L3VPNAccesspointConnectivity l3vpnconn = (L3VPNAccesspointConnectivity)endpoint.getAccesspointConnectivity();

                    // The route distinguisher is set from each element in turn, so the last one
                    // processed remains on the service.
                    l3vpnSVC.setRouteDistinguisher(conn.getRouteDistinguisher());

                    // Config type strings map one-to-one onto L3VPN connectivity types: full mesh
                    // sets the VRF RT, the hub types set the hub RT and the spoke types set the
                    // spoke RT.
                    if (conn.getConfigType().equals(L3VPNAccesspointConnectivityTypeEnum.FULL_MESH.value())) {
                        l3vpnSVC.setServiceConnectivityType(L3VPNAccesspointConnectivityTypeEnum.FULL_MESH);
                        l3vpnSVC.setRT(conn.getVRFRT());                                              
                    } else if (conn.getConfigType().equals(L3VPNAccesspointConnectivityTypeEnum.HUB_ONE_INTF.value())) {
                        l3vpnSVC.setServiceConnectivityType(L3VPNAccesspointConnectivityTypeEnum.HUB_ONE_INTF);
                        l3vpnSVC.setHubRT(conn.getHubVRFRT());
                    } else if (conn.getConfigType().equals(L3VPNAccesspointConnectivityTypeEnum.HUB_TWO_INTF.value())) {
                        l3vpnSVC.setServiceConnectivityType(L3VPNAccesspointConnectivityTypeEnum.HUB_TWO_INTF);
                        l3vpnSVC.setHubRT(conn.getHubVRFRT());
                    }
                    else if (conn.getConfigType().equals(L3VPNAccesspointConnectivityTypeEnum.SPOKE_ONE_INTF.value())) {
                        l3vpnSVC.setSpokeRT(conn.getSpokeVRFRT());
                        l3vpnSVC.setServiceConnectivityType(L3VPNAccesspointConnectivityTypeEnum.SPOKE_ONE_INTF);
                    }
                    else if (conn.getConfigType().equals(L3VPNAccesspointConnectivityTypeEnum.SPOKE_TWO_INTF.value())) {
                        l3vpnSVC.setSpokeRT(conn.getSpokeVRFRT());
                        l3vpnSVC.setServiceConnectivityType(L3VPNAccesspointConnectivityTypeEnum.SPOKE_TWO_INTF);
                    }


                    //Add protocols information in service model.

                    if (conn.getProtocolBGP() != null) {
                        // AS override comes from the first BGP group in iteration order. An empty
                        // group collection makes next() throw NoSuchElementException.
                        ProtocolBGPEntity bgp = conn.getProtocolBGP();
                        l3vpnSVC.setAsOverride(bgp.getGroups().iterator().next().getAsOverride());                       
                        l3vpnSVC.setBGPMaxPrefix(bgp.getMaxPrefix());
                    }

                    if (conn.getProtocolOSPF() != null) {
                        // OSPF is optional; the domain id is copied only when the connectivity has
                        // OSPF.
                        ProtocolOSPFEntity ospf = conn.getProtocolOSPF();
                        l3vpnSVC.setOSPFDomainId(ospf.getOSPFDomainId());
                    }
                }
            }
        }       

        return service;
    }

    /**
     * Finds Ethernet UNIs on the named port of PE peID and copies each one into an
     * EthernetInterfaceSE. The copy is reflective, so a failure in it is logged and rethrown as
     * ServiceRequestException.
     */
    @Override
    public Collection<EthernetInterfaceSE> getServiceInterfaceByPort(int peID,
                                                                     String port) throws ServiceException {
        EthernetInterfaceSE intfSE;
        Query query = em.createNamedQuery
        ("net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity.findServiceInterfaceByPort");
        query.setParameter("name", port);
        query.setParameter("peID", peID);

        List<EthernetUniEntity> results = (List<EthernetUniEntity>) query
                .getResultList();

        List<EthernetInterfaceSE> intfs = new ArrayList<EthernetInterfaceSE>();
        for (EthernetUniEntity uni : results) {
            // A new SE for each UNI, because the copy fills it in place and each one is kept in
            // the result.
            intfSE = new EthernetInterfaceSE();
            try {
                ServiceDataConversion.copyObject(uni, intfSE);
            } catch (IllegalAccessException e) {
                logger.error(e);
                throw new ServiceRequestException(e);
            } catch (InvocationTargetException e) {
                logger.error(e);
                throw new ServiceRequestException(e);
            }
            intfs.add(intfSE);
        }
        return intfs;
    }
    
    /**
     * Copies the element's UNI into a new interface SE, records the element id on it, and adds it
     * to the collection that getUniByPEId returns for the UNI's PE id. The UNI must be non-null.
     */
    private void getEthernetSE(NetworkService service,ServiceElementEntity se) throws Exception {
        EthernetInterfaceSE intfSE;
        intfSE = new EthernetInterfaceSE();
        UniEntity uni = se.getUni();
        ServiceDataConversion.copyObject(uni, intfSE);
        intfSE.setSeEntityId(se.getId());
        Collection<EthernetInterfaceSE> intfList =  service.getUniByPEId(uni
                .getPeID());
        intfList.add(intfSE);
    }
    /**
     * Returns the ServiceRequestManagerInternal registered under the given service type string,
     * through the provisioning locator singleton.
     */
    private ServiceRequestManagerInternal getServiceRequestMgrByServiceType(String serviceType) {
        ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator
                .getInstance();
        return serviceLocator
                .getService(ServiceRequestManagerInternal.class,
                        serviceType);
    }

    /**
     * Returns converted properties only when exactly one row matches; zero or several matches both
     * give null.
     */
    public ServiceInventoryGenericProperties getServiceByIdentifier(
            Identifier serviceId) {
        Query query = em.createNamedQuery("ServiceEntity.findBy.id");
        query.setParameter("propertyValue", serviceId.getId());
        List<ServiceEntity> result = (List<ServiceEntity>) query
                .getResultList();
        if (result.size() == 1)
            return ServiceDataConversion.getServiceGenericProp(result.get(0));
        else
            return null;
    }

    /**
     * Builds a JPQL where clause by joining "key = :propertyValueN" clauses with "and", one per
     * property. Keys become path expressions in the text, values become parameters. Example:
     * model.servicename=vpn1 and model.serviceState=2 give "... where model.servicename =
     * :propertyValue1 and model.serviceState = :propertyValue2", numbered in Properties
     * enumeration order.
     */
    @Override
    public List<ServiceInventoryGenericProperties> getServiceInventoryByProperties(
            Properties properties) {
        @SuppressWarnings("unchecked")
        PagingResult<ServiceInventoryGenericProperties> siList = new PagingResult<ServiceInventoryGenericProperties>();
        Enumeration<?> keys = properties.keys();
        StringBuffer queryString = new StringBuffer(
                "select model from ServiceEntity model where");
        // One slot per property, filled in the same order as the numbered placeholders, so slot
        // j-1 belongs to propertyValuej.
        String[] paramSet = new String[properties.size()];
        int i = 0;
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            // Every key must pass isPathExpression before it is appended to the query text;
            // otherwise the call fails with IllegalArgumentException.
            if (!isPathExpression(key)) {
                throw new IllegalArgumentException("Invalid service property name: " + key);
            }
            // Properties.getProperty returns null for a non-String value. Such a null then fails
            // parseInt and is bound as null.
            paramSet[i] = properties.getProperty(key);
            if (i > 0) {
                queryString.append(" and");
            }
            // The pre-increment numbers placeholders from 1 and leaves i equal to the number of
            // clauses, which bounds the binding loop below.
            queryString.append(" ").append(key).append(" = :propertyValue")
                    .append(++i);
        }

        Query query = em.createQuery(queryString.toString());
        for (int j = 1; j <= i; j++) {
            try {
                // Values that parse as int are bound as Integer and all others as String. For
                // example, "2" binds as 2 and "vpn1" as text, whatever the attribute's type.
                int num = Integer.parseInt(paramSet[j - 1]);
                query.setParameter("propertyValue" + j, num);
            } catch (NumberFormatException e) {
                query.setParameter("propertyValue" + j, paramSet[j - 1]);
            }

        }

        List<ServiceEntity> rstList = query.getResultList();

        for (ServiceEntity si : rstList) {            
            siList.add(ServiceDataConversion.getServiceGenericProp(si));
            
        }

        return siList;
    }

    /**
     * Accepts only dot-separated Java identifiers: each part is non-empty, starts with an
     * identifier-start character and contains only identifier-part characters that are not
     * ignorable. The -1 split limit keeps trailing empty parts, so "model." and "a..b" fail.
     * Example: "model.lastSR.id" passes, while "model.id = 1" fails at the space.
     */
    private static boolean isPathExpression(String key) {
        if (key == null || key.length() == 0) {
            return false;
        }
        for (String part : key.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int k = 0; k < part.length(); k++) {
                char c = part.charAt(k);
                if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the DAO's findById rather than the read-only fetch, so the entity returned belongs to
     * the current persistence context.
     */
    public ServiceEntity getServiceEntityByID(Identifier service_id) {

        ServiceDAO dao = new ServiceDAO(em, logger);
        return dao.findById(service_id.getId());

    }

    /**
     * Runs in the caller's transaction; the new-transaction variant differs only in its attribute.
     */
    public Service getService(Identifier service_id) { return getServiceByID(service_id);}

    /**
     * Same lookup, but with REQUIRES_NEW the container suspends the caller's transaction. That
     * takes effect only when the call goes through the bean proxy, as
     * functionalAuditServiceInstance does.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public Service getServiceWithNewTxn(Identifier service_id) {return getServiceByID(service_id);}

    /**
     * The named query returns requests for the service whose state is in MODIFYSTATES. Any row
     * blocks modification; none, or a null list, allows it.
     */
    public boolean canModifyService(Identifier idf) {
        Query query = em
                .createNamedQuery("ServiceRequestEntity.checkStates");
        query.setParameter("serviceId", idf.getId());
        query.setParameter("varList",
                IEntityConstants.ServiceInventory.MODIFYSTATES);
        List<?> result = query.getResultList();
        return result == null ? true : (result.size() > 0 ? false : true);
    }

    /**
     * Same check against DECOMSTATES: decommissioning is allowed only when no request of the
     * service is in those states.
     */
    public boolean canDecommissionService(Identifier idf) {
        Query query = em
                .createNamedQuery("ServiceRequestEntity.checkStates");
        query.setParameter("serviceId", idf.getId());
        query.setParameter("varList",
                IEntityConstants.ServiceInventory.DECOMSTATES);
        List<?> result = query.getResultList();
        return result == null ? true : (result.size() > 0 ? false : true);
    }

    /**
     * Read-only fetch converted to the Service DTO; an unknown id gives null instead of an
     * exception.
     */
    public Service getServiceByID(Identifier service_id) {

        ServiceDAO dao = new ServiceDAO(em, logger);
        ServiceEntity svcEntity = dao.findServiceByIdForReadOnly(service_id.getId());
        if (svcEntity == null)
            return null;
        return ServiceDataConversion.getService(svcEntity);
    }

    /**
     * Passing a null context makes handleFunctionalAuditResults write through the entity manager
     * directly, not through the wrapper.
     */
    public ServiceAuditResult functionalAuditServiceInstance(
            Identifier serviceInventoryId) {
        return functionalAuditServiceInstance(serviceInventoryId, null);
    }

    /**
     * NOT_SUPPORTED runs this method outside any transaction. Its persistence happens only in the
     * two REQUIRES_NEW calls it makes on srMgr, with the delivery engine run between them.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public ServiceAuditResult functionalAuditServiceInstance(
            Identifier serviceInventoryId, ApiContext apictx) {
        

        /*
         * The delivery engine builds and executes the auditing commands
         * for the service; the results are stored in a new transaction.
         */
        ServiceInventoryManager srMgr = (ServiceInventoryManager) JxServiceLocator
                .lookup("ServiceInventoryManagerEJB");
        // srMgr is this bean obtained by its registered name. Calls on it go through the
        // container, so their declared transaction attributes apply, which would not happen for
        // plain this-calls.
        Service svc;
        try {
            // Any exception while loading is reported as the no-service message with the id. A
            // null return without an exception goes on to createDeliveryEngine.
            svc = srMgr.getServiceWithNewTxn(serviceInventoryId);
        } catch (Exception ex) {
            ServiceAuditResult saResult = new ServiceAuditResult();
            saResult.setResultDoc(MessageCode.getMessage(
                    ProvMessageCode.ERR_PROV_FA_NO_SVC, new Object[] { serviceInventoryId.getIdString() }));
            return saResult;
        }
        ServiceDeliveryEngine sde = ServiceDeliveryEngine
                .createDeliveryEngine(svc);
        ServiceAuditResult saResult;
        try {
            // execute returns the text later stored as the result document. The engine's auditing
            // results are then saved in their own transaction.
            String executeStr = sde.execute();
            saResult = srMgr.handleFunctionalAuditResults(serviceInventoryId, apictx, sde.getAuditingResults(), executeStr);
            return saResult;
        } catch (Exception ex) {
            saResult = new ServiceAuditResult();
            saResult.setResultDoc(ex.getMessage());
            ex.printStackTrace();
            return saResult;
        }
    }

    /**
     * Runs in its own transaction. It re-reads the service, builds the audit entity from the
     * engine's results, persists it, recomputes the service status and merges the service.
     * inputResult is changed in place and returned.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public ServiceAuditResult handleFunctionalAuditResults(
            Identifier serviceInventoryId, ApiContext apictx, ServiceAuditResult inputResult, String executeStr) {
        ServiceAuditResult saResult = inputResult;
        // The id is joined into the query text, and the list is read so that a missing service can
        // be reported rather than thrown.
        String queryString2 = "select model from ServiceEntity model where model.id = "
                + serviceInventoryId.getId();
        Query query = em.createQuery(queryString2);

        List<ServiceEntity> sList = query.getResultList();

        // A service removed between execution and saving leaves the engine result with this note
        // as its document, and nothing is persisted.
        if (sList.size() <= 0) {
            saResult.setResultDoc("Service not found, could have been decommisioned.");
            return saResult;
        }
        // The handler pairs the service with the engine result and the execute text to produce the
        // audit entity persisted below.
        ServiceAuditResultHandler sh = new ServiceAuditResultHandler(sList.get(0), saResult,
                executeStr);

        // Without a context the plain entity manager is used. With one, the wrapper receives the
        // context on each persist and merge.
        if (apictx == null) {
            em.persist(sh.getAuditEntity());
            // The service status is recomputed by ServiceDataConversion from the service entity,
            // then merged.
            sList.get(0).setServiceStatusEnum(ServiceDataConversion.getSvcFunctionalAuditResultStatus(sList.get(0)));
            em.merge(sList.get(0));
        } else {
            EntityManagerWrapper mgr = new EntityManagerWrapper(em);
            mgr.persist(sh.getAuditEntity(), apictx);
            sList.get(0).setServiceStatusEnum(ServiceDataConversion.getSvcFunctionalAuditResultStatus(sList.get(0)));
            mgr.merge(sList.get(0), apictx);
            mgr.merge(sList.get(0), apictx);
        }
        // The document is always replaced by the execute text on the success path.
        saResult.setResultDoc(executeStr);
        return saResult;
    }

    /**
     * Return a list of NetworkServiceActivationResult for each ME
     */
    @Override
    public List<NetworkServiceActivationResult> getNetworkServiceActivationResults (Identifier serviceId) {

        // One result per activation element, each with its device name and configurations.
        // serviceId must name an existing service, since the activation result is used without a
        // null check.
        List<NetworkServiceActivationResult> nact = 
            new ArrayList<NetworkServiceActivationResult>();

        ServiceActivationResult aResult = this.getActivationResults(serviceId);
        NetworkInventoryManager niMgr = 
            (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");

        for (ActivationElement ae : aResult.getActivitionElementList()) {
            NetworkServiceActivationResult nresult = new NetworkServiceActivationResult();
            // The element's ID is read as the PE device id and must match an existing device,
            // whose name is read directly.
            PEDevice device = niMgr.findPeDeviceById(ae.getID().intValue());
            nresult.setDevice(device.getName());
            nresult.setDeviceConfiguration(ae.getDevConfig());
            nresult.setTemplateConfiguration(ae.getTemplateConfiguration());
            nact.add(nresult);
        }

        return nact;                                           
    }

    /**
     * Picks the newest configuration audit by timestamp, then returns one entry per element result
     * with device name, status and details. A service with no such audit gives an empty list; the
     * service itself must exist.
     */
    public List<NetworkServiceConfigurationAuditResult> getNetworkServiceConfigurationAuditResults
                        (Identifier service_id) {
        SvcAuditResultEntity latestResult = null;
        ServiceEntity svcEntity = this.getServiceEntityByID(service_id);
        NetworkInventoryManager niMgr = 
        (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        List<NetworkServiceConfigurationAuditResult> nact = new ArrayList<NetworkServiceConfigurationAuditResult>();

        // audit type 0 is the configuration audit
        for (SvcAuditResultEntity entity : svcEntity.getAuditResults()) {
            if (entity.getAuditType() == 0) {
                if (latestResult == null) {
                    latestResult = entity;
                }
                else {
                    // Strictly after, so on equal timestamps the record found first is kept.
                    if (entity.getAduitTS().after(latestResult.getAduitTS())) {
                        latestResult = entity;
                    }
                }
            }
        }

        if (latestResult != null) {
            for (SEAuditResultEntity resultEntity : latestResult.getSeAuditResults()) {
                NetworkServiceConfigurationAuditResult nresult = new NetworkServiceConfigurationAuditResult();

                // The device must exist here, unlike the functional audit readers, which skip
                // unknown devices.
                PEDevice device = niMgr.findPeDeviceById(resultEntity.getDeviceId());
                nresult.setDevice(device.getName());	                                                                                                       
                nresult.setStatus(AuditStatus.getAuditStatusByVal(resultEntity.getStatus()));
                nresult.setDetails(resultEntity.getDetails());
                nact.add(nresult);
            }            
        }


        return nact;

    }

    
    /**
     * Newest functional audit by timestamp, or null when the service has none. Example: timestamps
     * t1 < t2 = t3, visited in that order, return the t2 record because t3 is not strictly later.
     */
    private SvcAuditResultEntity getLatestFunctionalAuditingEntity(ServiceEntity svcEntity) {
        SvcAuditResultEntity latestResult = null;
        // audit type 1 is the functional audit
        for (SvcAuditResultEntity entity : svcEntity.getAuditResults()) {
            if (entity.getAuditType() == 1) {
                if (latestResult == null) {
                    latestResult = entity;
                }
                else {
                    if (entity.getAduitTS().after(latestResult.getAduitTS())) {
                        latestResult = entity;
                    }
                }
            }
        }
        return latestResult;
    }

    /**
     * Same shape as the configuration audit reader, but results whose device is no longer in
     * inventory are skipped instead of failing.
     */
    public List<NetworkServiceFunctionalAuditResult> getNetworkFunctionalAuditResults (Identifier service_id) {
        ServiceEntity svcEntity = this.getServiceEntityByID(service_id);
        NetworkInventoryManager niMgr = 
        (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        SvcAuditResultEntity latestResult = getLatestFunctionalAuditingEntity(svcEntity);
        List<NetworkServiceFunctionalAuditResult> nact = new ArrayList<NetworkServiceFunctionalAuditResult>();
        if (latestResult != null) {
            for (SEAuditResultEntity resultEntity : latestResult.getSeAuditResults()) {
                PEDevice device = niMgr.findPeDeviceById(resultEntity.getDeviceId());
                if (device != null) {
                    nact.add(new NetworkServiceFunctionalAuditResult(
                             device.getName(),
                             AuditStatus.getAuditStatusByVal(resultEntity.getStatus()),
                             resultEntity.getDetails())
                             );
                }
            }            
        }
        return nact;
    }

    /**
     * Get functional auditing results
     *
     * If success is false, report on successful and failed sites
     * If success is true, report only on failed sites
     */
    public FunctionalAuditResults getFunctionalAuditResults (Identifier service_id, boolean success) {
        // Caches device names per device id within this call, so several element results on one PE
        // need only one inventory lookup.
        Map<Integer, String> devices = new HashMap<Integer, String>();
        ServiceEntity svcEntity = this.getServiceEntityByID(service_id);
        // The success code is narrowed to byte to compare with the byte statuses stored on the
        // audit records.
        byte my_success = (byte) AuditStatus.SUCCEED.getStatus();
        SvcAuditResultEntity latestResult = getLatestFunctionalAuditingEntity(svcEntity);
        // When only failures are wanted and the whole latest audit succeeded, null is returned
        // rather than an empty result. Null also comes back when there is no functional audit at
        // all.
        if (success && latestResult != null && (latestResult.getStatus() == my_success) ) {
            return null;
        }
        
        NetworkInventoryManager niMgr = 
            (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        FunctionalAuditResults results = null;
        if (latestResult != null) {
            ServicePolicyEntity sp = svcEntity.getServicepolicy();
            // The header is built from the service and its policy; the activation time must be
            // non-null because it is turned into text.
            results = new FunctionalAuditResults(
                                      svcEntity.getServicename(),
                                      sp.getServiceDefinitionType(),
                                      svcEntity.getServiceState(),
                                      svcEntity.getServiceStatus(),
                                      sp.getName(),
                                      svcEntity.getActivationTime().toString());
            for (SEAuditResultEntity resultEntity : latestResult.getSeAuditResults()) {
                
                // Topology is taken from the first element result that has one. It is set before
                // the success filter, so a successful site can still supply it.
                if ( (results.getTopology() == null) &&
                     (resultEntity.getTopology() != null) ) {
                    results.setTopology(DeviceTopology.getTopology(resultEntity.getTopology()));
                }
                
                if ( success && (resultEntity.getStatus() == my_success)) {
                    continue;
                }
                
                String device = null;
                // Only names that were found are cached, so a device missing from inventory is
                // looked up again for each of its results.
                if (devices.get(resultEntity.getDeviceId()) != null) {
                    device = devices.get(resultEntity.getDeviceId());
                } else {
                    PEDevice peDevice = niMgr.findPeDeviceById(resultEntity.getDeviceId());
                    if (peDevice != null) {
                        devices.put(resultEntity.getDeviceId(), peDevice.getName());
                        device = peDevice.getName();
                    }
                }
                
                if (device != null) {
                    // Each device entry is labelled "<endpoint> <device>".
                    // getFunctionalSiteResults and the single-ME overload match against this same
                    // label text.
                    FunctionalAuditDevice fdevice = results.addFunctionalAuditDevice(
                        resultEntity.getEndpointName() + " " + device,
                        resultEntity.getTopology(),
                        resultEntity.getStatus());
                    
                    for (AuditResultRemoteSeEntity remote : resultEntity.getRemoteSEs()) {
                        // With success set, remote sites are filtered with the FAStatus success
                        // value rather than the byte code used for the local site.
                        if ( success && (remote.getStatus() == FAStatus.SUCCESS) ) {
                            continue;
                        }
                        fdevice.addRemoteFunctionalAuditDevice(
                                                               remote.getName(),
                                                               remote.getTopology(),
                                                               remote.getStatus().toString());
                    }                   
	            }
            }            
        }
        return results;
    }

    /**
     * Get functional auditing results for a single site name for
     * a service including status.
     *
     * No remote sites, just one site summary
     */
    public FunctionalAuditDevice getFunctionalSiteResults (Identifier service_id, String currentPE, boolean success) {
        // Returns a summary for the one endpoint whose label equals currentPE. If several element
        // results match, fdevice is replaced each time, so the last match wins.
        byte my_success = (byte) AuditStatus.SUCCEED.getStatus();
        Map<Integer, String> devices = new HashMap<Integer, String>();
        ServiceEntity svcEntity = this.getServiceEntityByID(service_id);
        SvcAuditResultEntity latestResult = getLatestFunctionalAuditingEntity(svcEntity);
        if (success && latestResult != null && (latestResult.getStatus() == my_success) ) {
            return null;
        }
        NetworkInventoryManager niMgr = 
            (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        FunctionalAuditDevice fdevice = null;

        if (latestResult != null) {
            for (SEAuditResultEntity resultEntity : latestResult.getSeAuditResults()) {
                
                if ( success && (resultEntity.getStatus() == my_success)) {
                    continue;
                }
                
                String device = null;
                // A device name cached from an earlier match is reused, but the label is checked
                // again so another endpoint on the same device is not taken.
                if (devices.get(resultEntity.getDeviceId()) != null) {
                    device = devices.get(resultEntity.getDeviceId());
                    if (!(resultEntity.getEndpointName() + " " + device).equals(currentPE)) {
                        continue;
                    }
                } else {
                    PEDevice peDevice = niMgr.findPeDeviceById(resultEntity.getDeviceId());
                    if (peDevice != null) {

                        String name = resultEntity.getEndpointName() + " " + peDevice.getName();

                        // A device name is cached only after its label matched, so a later cache
                        // hit is always for a device already matched once.
                        if (name.equals(currentPE)) {
                            devices.put(resultEntity.getDeviceId(), peDevice.getName());
                            device = peDevice.getName();
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                
                if (device != null) {
                    // The summary is named by the bare device name, without the endpoint prefix
                    // used in the full results.
                    fdevice = new FunctionalAuditDevice(
                        device,
                        resultEntity.getTopology(),
                        resultEntity.getStatus());
                    
                    for (AuditResultRemoteSeEntity remote : resultEntity.getRemoteSEs()) {
                        if ( success && (remote.getStatus() == FAStatus.SUCCESS) ) {
                            continue;
                        }
                        fdevice.addRemoteFunctionalAuditDevice(
                                                               remote.getName(),
                                                               remote.getTopology(),
                                                               remote.getStatus().toString());
                    }                   
					}
            }            
        }
        return fdevice;
    }
    
    /**
     * Get functional auditing results for a single ME + remote PE 
     */
    public FunctionalAuditResult getFunctionalAuditResults (Identifier service_id, String deviceName, String remotePEName) {
        // deviceName must be the "<endpoint> <device>" label and remotePEName a remote site name.
        // The return value is the command results for that pair, or null when nothing matches. If
        // several remotes match, only the last FunctionalAuditResult is kept.
        ServiceEntity svcEntity = this.getServiceEntityByID(service_id);
        SvcAuditResultEntity latestResult = getLatestFunctionalAuditingEntity(svcEntity);
        NetworkInventoryManager niMgr = 
            (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");

        FunctionalAuditResult fresult = null;
        
        if (latestResult != null) {
            for (SEAuditResultEntity resultEntity : latestResult.getSeAuditResults()) {
                // The device is looked up for every element result, with no cache; results whose
                // device is missing are skipped.
                PEDevice peDevice = niMgr.findPeDeviceById(resultEntity.getDeviceId());
                if (peDevice == null) {
                    continue;
                }
                
                String name = resultEntity.getEndpointName() + " " + peDevice.getName();

                if (name.equals(deviceName)) { 
                    for (AuditResultRemoteSeEntity remote : resultEntity.getRemoteSEs()) {
                        if (remote.getName().equals(remotePEName)) {
                            // A new result object is created for each matching remote, and the
                            // commands below are built against it.
                            fresult=new FunctionalAuditResult();
                            
                            for (FACmdResultEntity faresult : remote.getCmds()) {
                                FunctionalAuditCommand fcmd = null;
                                // Only control-plane and data-plane commands yield a command; any
                                // other type leaves fcmd null and the entry is skipped.
                                switch (faresult.getCmdType()) {
                                case CTRL_PLANE:
                                        // A null status is passed through as null instead of
                                        // calling toString on it.
                                        if (faresult.getStatus() != null)
                                            fcmd = FunctionalAuditResult.createControlCommand
                                                (faresult.getCmdName(), faresult.getDescription(),
                                                 faresult.getStatus().toString(), fresult);
                                        else 
                                            fcmd = FunctionalAuditResult.createControlCommand
                                                (faresult.getCmdName(), faresult.getDescription(), 
                                                 null, fresult);
	    				                break;
                                case DATA_PLANE:
                                        if (faresult.getStatus() != null)
                                            fcmd = FunctionalAuditResult.createDataCommand
                                                (faresult.getCmdName(), faresult.getDescription(),
                                                 faresult.getStatus().toString(), fresult);
                                        else 
                                            fcmd = FunctionalAuditResult.createDataCommand(
                                             faresult.getCmdName(), faresult.getDescription(), 
                                             null, fresult);
                                        
                                break;
                                default:
                                    break;
                                }

                                if ( fcmd != null) {

                                    // When attributes exist, a non-empty message takes precedence
                                    // and the attributes are not added. With no attributes, the
                                    // message is set even if it is null or empty. Example: message
                                    // "timeout" with two attributes gives just the message.
                                    Collection<FACmdResultAttributeEntity> entities = faresult.getAttributes();
                                    if (entities.size() > 0) {                                                                
                                        if (faresult.getMsg() != null && !faresult.getMsg().isEmpty()) {
                                             fcmd.setMessage (faresult.getMsg());
                                        }else{
                                            for (FACmdResultAttributeEntity attr : entities) {
                                                fcmd.addCommandAttribute
                                                    (attr.getName(), attr.getValue());
                                             }
                                        }
                                    }else {
                                        fcmd.setMessage (faresult.getMsg());
                                    }
                                } 
                                
                            }
                        }
                    }
                }
            }            
        }
        return fresult;
    }
    
    /**
     * Builds the activation result from the last request and adds one element per service element
     * that has config data, using the first config entry in iteration order. An unknown id returns
     * null.
     */
    public ServiceActivationResult getActivationResults( Identifier serviceId ) {
        Collection<SEConfigDataEntity> cfgDataList;
        String queryString = "select model from ServiceEntity model where model.id = " + serviceId.getId();
        Query query = em.createQuery(queryString);
        List<ServiceEntity> svcList =  query.getResultList();

        if (svcList.isEmpty())
            return null;

        ServiceEntity svcInstance = svcList.get(0);
        Collection<ServiceElementEntity> seList = svcInstance.getSeList();
        ServiceActivationResult saResult = ServiceDataConversion.getServiceActivationResult(svcInstance.getLastSR());
        // aeList is the result's own list, so adding to it fills saResult directly.
        List<ActivationElement> aeList = saResult.getActivitionElementList();
        for (ServiceElementEntity se : seList) {
            // Elements whose config data is null are skipped and add no activation element.
            if (null != se.getConfigData()) { 
                cfgDataList = se.getConfigData();
                SEConfigDataEntity cfgData = cfgDataList.iterator().next();
                ActivationElement ae = ActivationElement.create(svcInstance.getLastSR().getId(), se.getSeID(), 
                                                                se.getDeviceID(), cfgData.getConfigInfo());
                ae.setTemplateConfiguration(cfgData.getTemplateInfo());
                aeList.add(ae);
            }
        }
        return saResult;
    }

    /**
     * Returns the raw rows of the per-device count query unchanged; the catch only rethrows the
     * same exception.
     */
    @NotifyOnChange("net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties")
    public java.util.List getAllServicesByDeviceCountStatistics(ApiContext ctx) throws Exception{
        java.util.List result = null;

        try {        	
            Query query = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.ServiceEntity.stats_count_by_pedevice");         
            result = query.getResultList();
        } catch (Exception ex) {
            throw ex;      
        }
        return result;
    }

    @Override
    public boolean isServicesBasedOnSpecificServiceDefinition(String servicedefId) throws Exception {
        boolean status = false;
        java.util.List results = null;

        try {
            Query query = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.ServiceEntity.findBy_servicedef");
            query.setParameter("propertyValue", java.lang.Integer.parseInt(servicedefId));
            results = query.getResultList();

            if (results != null && results.size() > 0) {
                status = true;
            }
        } catch (Exception e) {
            throw e;
        }
        return status;
    }

    /**
     * Raw rows of the per-definition count query; the row layout is defined by that named query.
     */
    @NotifyOnChange("net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties")
    public java.util.List getAllServicesByDefinitionCountStatistics(ApiContext ctx) throws Exception{
        java.util.List result = null;

        try {
            Query query = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.ServiceEntity.stats_count_by_servicedef");              
            result = query.getResultList();

        } catch (Exception ex) {
            throw ex;
        }
        return result;
    }

    /**
     * Raw rows of the services-by-profile named query, returned unchanged.
     */
    @NotifyOnChange("net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties")
    public java.util.List getAllServicesByProfile(ApiContext ctx) throws Exception{
        java.util.List result = null;

        try {
            Query query = em.createNamedQuery("ServiceEntity.QUERY_SERVICES_PROFILE");              
            result = query.getResultList();

        } catch (Exception ex) {
            throw ex;
        }
        return result;
    }

    /**
     * Raw rows of the per-customer count query, returned unchanged.
     */
    @NotifyOnChange("net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties")
    public java.util.List getAllServicesByCustomerCountStatistics(ApiContext ctx) throws Exception{
        java.util.List result = null;

        try {
            Query query = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.ServiceEntity.stats_count_by_customer");              
            result = query.getResultList();

        } catch (Exception ex) {
            throw ex;
        }
        return result;
    }	
    

    public Collection<MOStateInfo> getMOStates(String moid) {
        // A handler is built for the given managed-object id on this entity manager, and its
        // states are returned.
        return (MOStateHandler.createMOHandler(em, moid)).getManagedObjectStates();
    }
    /**
     * Returns "Interfaces with Services:" followed by each distinct row value from the query for
     * the given interface ids, each ending in ";". It returns an empty string when there are no
     * rows or when anything fails. Example: rows A, B, A give "Interfaces with Services:A;B;".
     */
    public String getServiceElementCount(Collection<Integer> peifid) {
        try {
            StringBuffer sbuffer = new StringBuffer();
            Query query = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity.findByUniInterfaceId");
            query.setParameter("varList", peifid);
            List<?> result = query.getResultList();
            if (result.size() > 0 ) {
                sbuffer.append("Interfaces with Services:");
                // The set only removes repeats; output order follows the query rows, and values
                // are compared by their toString text.
                Set<String> ss = new HashSet();
                for( Object o : result ) {
                    if (!ss.contains(o.toString())) {
                        sbuffer.append(o.toString()+";");
                        ss.add(o.toString());
                    }
                }
            }

            return sbuffer.toString();
        } catch (Exception ex) {
            // an empty count is reported when the lookup fails
        }
        return "";
    }

}
