/*
 * Stateless session bean that creates, reads, validates, deploys, audits and deletes provisioning
 * service requests and the service instances they produce. Incoming ServiceRequest transfer
 * objects become ServiceRequestEntity rows whose service element entities are either new or cloned
 * from a live service, with uni entities, VLAN resources and PE interface reservations set up
 * along the way. Deployment and validation run outside a transaction: they look the bean up again
 * through JxServiceLocator, load a detached request, run the ServiceDeliveryEngine, then call
 * REQUIRES_NEW or REQUIRED methods to create, update or delete the ServiceEntity, set the request
 * state and record per-device job results. Per-service-type work goes to
 * ServiceRequestManagerInternal instances found through ProvisioningServiceLocator. The only
 * instance state is _allocationEntities, filled during VLAN allocation and read by
 * allocateCommonVlanId in the same conversion.
 */
package net.jalnero.jmp.provisioning.servicerequest.ejb;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.mashup.ServiceDataLocator;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity;
import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.DynAttrValueEntity;
import net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity;
import net.jalnero.jmp.provisioning.jpa.services.JobDeviceResultEntity;
import net.jalnero.jmp.provisioning.jpa.services.SEAuditResultEntity;
import net.jalnero.jmp.provisioning.jpa.services.SEConfigDataEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;
import net.jalnero.jmp.provisioning.jpa.services.SvcAuditResultEntity;
import net.jalnero.jmp.provisioning.jpa.services.UniEntity;
import net.jalnero.jmp.provisioning.networkinventory.NetworkInventoryException;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Status;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.PortBasedIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanBasedIntfType;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.Accesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.Dot1qVlanRangeAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspointTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3Accesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.LogicalEncapEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.PhysicalEncapEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.PortBasedAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQVlanAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.QinQVlanRangeAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.VlanAccesspoint;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.ActivationElement;
import net.jalnero.jmp.provisioning.servicerequest.ActivationStatus;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.servicerequest.ServiceActivationResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestActionType;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestException;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestManagerInternal;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestTransformationEnumeration;
import net.jalnero.jmp.provisioning.servicerequest.dto.ObjectFactory;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.result.ServiceAuditResultHandler;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.provisioning.shared.ServiceDataConversion;
import net.jalnero.jmp.provisioning.shared.ServiceDataFactory;
import net.jalnero.jmp.provisioning.shared.ServiceTypes;
import net.jalnero.jmp.provisioning.shared.annotation.ManagedResource;
import net.jalnero.jmp.provisioning.shared.resources.ResourceHandler;
import net.jalnero.jmp.provisioning.user.User;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;
import net.jalnero.jmp.provisioning.util.dao.CustomerDAO;
import net.jalnero.jmp.provisioning.util.dao.ServiceDAO;
import net.jalnero.jmp.provisioning.util.dao.ServiceElementDAO;
import net.jalnero.jmp.provisioning.util.dao.ServicePolicyDAO;
import net.jalnero.jmp.provisioning.util.dao.ServiceRequestDAO;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceLocator;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;
import net.jalnero.jmp.provisioning.util.state.MOStateHandler;

import org.apache.log4j.Logger;

/**
 *  An implementation of {@link ServiceRequestManager}.
 */
@Stateless(name = "ServiceRequestManagerEJB")
public class ServiceRequestManagerBean implements ServiceRequestManager {
	/**
	 * Persistence context for the provisioning unit; every DAO, EntityManagerWrapper and named
	 * query in the bean works through this one manager, so all changes share the caller's
	 * transaction.
	 */
	@PersistenceContext(unitName = "ProvisionDBUnit")
	private EntityManager em;
    private static final Logger logger = Logger
			.getLogger(ServiceRequestManagerBean.class);
    
    /**
     * Name of the single named parameter that the property-based named queries below take, such as
     * the findBy.id and findBy.name lookups.
     */
    private static final String PROPERTY_VALUE = "propertyValue";
    public final static int SO_NAME_MAX_LENGTH = 50;
    /**
     * Ingress committed burst size used when a CIR is given but no MTU is known; otherwise the
     * burst is ten times the MTU, so an MTU of 1500 gives 15000.
     */
    public final static int DEFAULT_CBS = 15220;
    /**
     * Multi-homed group name mapped to the access point and uni entity pairs whose VLAN id was -1,
     * meaning still to be chosen. manageSingleVlanResource creates the map on first use and adds
     * to it, and allocateCommonVlanId later gives every pair in a group the same VLAN id. Nothing
     * in this class removes entries, and the field lives on the pooled bean instance.
     */
    private Map<String, List<ProvisioningPair<VlanAccesspoint, EthernetUniEntity>>> _allocationEntities;
    /**
     * Keys of the two-profile map sent to the QoS ServiceDataLocator when a port already carries a
     * QoS profile.
     */
    public static final String QOSPROFILE1 = "QoSProfile1";
    public static final String QOSPROFILE2 = "QoSProfile2";
    public static final String COMPATIBILE = "QoSProfileCompatible";
    
    /**
     * Delegates with a null context, so the request is saved through the DAO's plain save rather
     * than the context-aware one.
     */
    public Identifier createServiceRequestFromServiceEndpoints(ServiceRequest sr) throws Exception {
        return createServiceRequestFromServiceEndpoints(sr, null);
    }
    
    /**
     * Converts the transfer object into an entity graph and persists it. Any failure, including a
     * ServiceRequestException from conversion such as an unknown customer, an incompatible QoS
     * profile or no free VLAN, is logged and rethrown as EJBException so the container rolls back
     * the transaction, including VLAN allocations or interface reservations made through the same
     * persistence context.
     */
    public Identifier createServiceRequestFromServiceEndpoints(ServiceRequest sr, ApiContextInterface apiCtx) throws Exception
    {
        sr.getServiceEndpoints();
        ServiceRequestEntity srEntity;
        try {
            srEntity= convert2ServiceRequestEntity (sr);
            // The create date is always overwritten with the current time, even when
            // convert2ServiceRequestEntity already copied one from the request.
            Timestamp date = new Timestamp(new Date().getTime());
            srEntity.setCreateDate(date);
            ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
            // A non-null API context selects the DAO save overload that takes the context; a null
            // context uses the plain save.
            if( apiCtx != null ){
                srDao.save(srEntity, apiCtx);
            } else {
                srDao.save(srEntity);
            }
        } catch (Exception ex) {
            logger.error("caught ServiceRequestException", ex);
            logger.error("Rolling back (container-managed) transaction . . . ");
            logger.error(ex.getStackTrace());
            throw new EJBException( ex );
        }
        // The id is read after save so it reflects the generated key; a negative id yields null
        // instead of an Identifier.
        int id = srEntity.getId();
        return id >= 0? new Identifier(id):null;
    }

    
    /**
     * Builds a decommission request for a live service: every element is cloned and marked DELETE,
     * and the clones are grouped by device. Each device also gets one control element, a clone
     * with no uni. RuntimeExceptions are logged and swallowed, giving null.
     */
    @Override
	public Identifier createDecommissionServiceRequest(Identifier serviceId, String user) {
        ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
        ServiceDAO svcDao = new ServiceDAO(em, logger);        
    	int id = -1;
		try {
			ServiceEntity service = svcDao.findServiceByIdForReadOnly(serviceId.getId());
			
			Collection<ServiceElementEntity> seList = service.getSeList();
			Collection<ServiceElementEntity> clonedSeList = new ArrayList<ServiceElementEntity>();
			Map <Integer, LinkedList<ServiceElementEntity>> deviceSEMap = new HashMap <Integer, LinkedList<ServiceElementEntity>>();
    	    // Element order per device comes from addFirst. The first element on a device pushes
    	    // the control clone and then itself, giving [e1, ctl]; a second gives [e2, e1, ctl].
    	    // The control element therefore always ends its device's list, after all real
    	    // deletions.
    	    for (ServiceElementEntity elem : seList) {
				ServiceElementEntity svcSe = (ServiceElementEntity) elem.clone();
				if (svcSe != null) {
					// set service element operation type  to be "delete"
					svcSe.setSvcElementOpType((byte)ServiceRequestOperationTypes.DELETE.getType()); 
					LinkedList<ServiceElementEntity> seEntityList = deviceSEMap.get(elem.getDeviceID());
					if (seEntityList == null) {
						seEntityList = new LinkedList<ServiceElementEntity>();
						deviceSEMap.put(elem.getDeviceID(), seEntityList);
						//create a control node
						ServiceElementEntity controlSe = (ServiceElementEntity) elem.clone();
						controlSe.setUni(null);
						controlSe.setSvcElementOpType((byte)ServiceRequestOperationTypes.DELETE.getType());
                        seEntityList.addFirst(controlSe);
					}
					seEntityList.addFirst(svcSe);
				}
			}
    	    
    	    // The per-device lists are concatenated in HashMap value order, so device groups have
    	    // no fixed order relative to each other, though each group stays contiguous with its
    	    // control element last.
    	    Collection <LinkedList<ServiceElementEntity>> allSEs = deviceSEMap.values();
    	    for (LinkedList<ServiceElementEntity> ses : allSEs) {
    	    	clonedSeList.addAll(ses);
    	    }
    		// The transformation enum builds the decommission request header from the service and
    		// user; the cloned elements are attached afterwards and saved in the same call.
    		ServiceRequestEntity decommissionSR = ServiceRequestTransformationEnumeration.DECOMMISSION.getServiceRequstEntity(service, user);
    		decommissionSR.setServiceelements(clonedSeList);
    		srDao.save(decommissionSR);
    		id = decommissionSR.getId();
		} catch (RuntimeException re) {
			logger.error("find by property name failed", re);
		}
		return id >= 0 ? new Identifier(id) : null; 
    }
    
    /**
     * Builds a MODIFY request that replays a live service's current endpoints unchanged. The name
     * gets a suffix with the current timestamp, the customer is copied from the request that
     * created the service, and the QoS profile comes from the service.
     */
    public Identifier createForceDepolyServiceRequest(Identifier serviceId, String user) throws Exception{
    	ServiceInventoryManager siMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
    	ServiceRequest sr = new ServiceRequest();
    	NetworkService svc = siMgr.getNetworkServiceDetailsById(serviceId);
    	Timestamp time = new Timestamp(new Date().getTime());
    	
    	sr.setName(svc.getName() + "_forcedeploy_" + time.toString());
    	sr.setState(ServiceRequestStates.REQUESTED.toString());
    	sr.setDescription(svc.getDescription());
    	sr.setServiceType(svc.getServiceType());
    	
    	//set operationType to Modify
    	sr.setOpType(ServiceRequestOperationTypes.MODIFY);
    	ServiceRequest srOri;
    	
    	User userObj = new User();
    	userObj.setName(user);
    	sr.setCreatedBy(userObj);
    	
    	// The service definition is looked up by the name stored on the service, and the returned
    	// Identifier carries both id and name, so convert2ServiceRequestEntity takes the by-name
    	// path.
    	ServiceDefinitionManager sdMgr = (ServiceDefinitionManager) JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
		ServiceDefinition sd = sdMgr.findServiceDefinitionByName(svc.getServiceDefinitionName());
		Identifier sdId = new Identifier(sd.getId());
		sdId.setName(svc.getServiceDefinitionName());
		
		//set service definition id
		sr.setServiceDefinitionId(sdId);
    	
    	// set customer name and QoSProfile
		ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
		srOri = srMgr.getServiceRequestById(new Identifier(svc.getCreatedSR_ID()));
		    	
    	sr.setCustomer(srOri.getCustomer());
    	sr.setQoSProfile(svc.getQoSProfile());
    	sr.setState(ServiceRequestStates.REQUESTED.name());
    	
    	//set service id ref
    	sr.setServiceID(serviceId);
    	
    	//set service end points
    	List<ServiceEndpoint> seList= sr.getServiceEndpoints();
    	for(ServiceEndpoint se: svc.getAllServiceEndpoint()){
    		se.setOpType(ServiceRequestOperationTypes.MODIFY);
    		
    		//need to convert to Mbit from bit and remainder is dropped
    		se.getAccesspoint().setIngressCIR(se.getAccesspoint().getIngressCIR().intValue()/1000000);
    		seList.add(se);
    	}
    	
    	// Saved through the null-context overload, so an EJBException is thrown on any conversion
    	// failure.
    	return createServiceRequestFromServiceEndpoints(sr);
    }

    /**
     * Builds an audit request that clones every element of the service without changing its
     * operation type, named for the creator of the service's original request. Any exception,
     * including a missing service, gives null.
     */
    @Override
	public Identifier createAuditServiceRequest(Identifier serviceId) {
        ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
        ServiceDAO svcDao = new ServiceDAO(em, logger); 
        
        try {
			ServiceEntity service = svcDao.findServiceByIdForReadOnly(serviceId.getId());
			ServiceRequestEntity sr = service.getCreateSR();
			Collection<ServiceElementEntity> seList = service.getSeList();
			Collection<ServiceElementEntity> clonedSeList = new ArrayList<ServiceElementEntity>();
    	    for (ServiceElementEntity elem : seList) {
				ServiceElementEntity svcSe = (ServiceElementEntity) elem.clone();
				if (svcSe != null) {
			    clonedSeList.add(svcSe);
				}
			}
    		ServiceRequestEntity auditSR = ServiceRequestTransformationEnumeration.AUDIT.getServiceRequstEntity(service, sr.getCreatorName());
    		auditSR.setServiceelements(clonedSeList);
    		srDao.save(auditSR);
    		return new Identifier(auditSR.getId());
		} catch (Exception ex) {
			return null;
		}
    }
    
    /**
     * Delegates with a null API context.
     */
    public ServiceAuditResult auditServiceRequest(Identifier serviceRequestId) {    
        return auditServiceRequest (serviceRequestId, null);        
    }
    
    /**
     * Runs a configuration audit of the request's elements through the delivery engine and stores
     * the result entity. If engine execution throws, the returned result holds only the exception
     * message, and no audit entity is stored and no state is changed. RuntimeExceptions later on
     * are logged, and whatever saResult holds by then is returned, possibly null.
     */
    @Override
    public ServiceAuditResult auditServiceRequest(Identifier serviceRequestId, ApiContextInterface apiCtx) {
        ServiceAuditResult saResult = null;
        try {
            ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
            ServiceRequestEntity srEntity = srDao.findDetailsByIdForReadOnly(serviceRequestId.getId());
            net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest srDO = ServiceDataConversion.getServiceRequest(srEntity);
            String resultDoc;        
            ServiceDeliveryEngine sde = ServiceDeliveryEngine.createDeliveryEngine(srDO, DeployableEnumeration.CONFIGURATIONAUDIT.toString());
            try {
                resultDoc = sde.execute();
            } catch (Exception e) {
                saResult = new ServiceAuditResult();
                saResult.setResultDoc(e.getMessage());
                return saResult;
            }
                
           // The service id is an int appended directly into the JPQL text, and the first row is
           // taken as the service.
           String queryString2 = "select model from ServiceEntity model " +
        			 "where model.id = " +
        			 srEntity.getServiceId();
        		Query query =
        			em.createQuery(queryString2);
        		@SuppressWarnings("unchecked")
        		List<ServiceEntity> sList = query.getResultList();        	
            
                
            // saResult is assigned inside the argument list so the same audit result both feeds
            // the handler and is returned.
            ServiceAuditResultHandler sh = new ServiceAuditResultHandler(sList.get(0), srEntity,
                    saResult = sde.getAuditingResults(), resultDoc);
            em.persist(sh.getAuditEntity());
            // The request is marked COMPLETED once the audit entity is persisted, whatever the
            // audit found.
            setState(new Identifier(srEntity.getId()), ServiceRequestStates.COMPLETED.toString(),apiCtx);
        } catch (RuntimeException re) {
            logger.error("Configuration audit failed for service " + serviceRequestId, re);
        }
        return saResult;
    }
    
    /**
     * Removes every configuration audit row recorded for one service request id; returns at once
     * when there are none.
     */
    public void deleteSEAuditResultByServiceOrderId(int Id) throws Exception{
    	Query query =
    			em.createNamedQuery("SEAuditResult.findAll.byServiceOrderId")
    				.setParameter(PROPERTY_VALUE, Id);
    		@SuppressWarnings("unchecked")
    		List<SEAuditResultEntity> result = query.getResultList();
    		if (result.isEmpty()) {
    			return;
    		}

        for (SEAuditResultEntity seAudit : result) {
           em.remove(seAudit);
        }
    }

    /**
     * Deletes a service request and its elements, first giving back what they hold: connectivity
     * resources and VLAN ids when the request's state allows release, and port-to-port PE
     * interface reservations. An unknown id is a silent no-op.
     */
    @Override
    public void deleteServiceRequestById(Identifier serviceRequestId, ApiContextInterface apiCtx) throws Exception {
		Query query =
			em.createNamedQuery("ServiceRequestEntity.findBy.id")
				.setParameter(PROPERTY_VALUE, serviceRequestId.getId());
		@SuppressWarnings("unchecked")
		List<ServiceRequestEntity> result = query.getResultList();
		if (result.isEmpty()) {
			return;
		}
                
                EntityManagerWrapper emWrapper=new EntityManagerWrapper(em);
                ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);            

                for (ServiceRequestEntity sr : result) {
                    // Audit requests own SE audit rows keyed by request id; these are removed
                    // before the request itself is.
                    if (sr.getTypeOfRequest().equals(ServiceRequestActionType.CONFIGURATIONAUDIT.toString()) || 
                            sr.getTypeOfRequest().equals(ServiceRequestActionType.FUNCTIONALAUDIT.toString())) {
                    	deleteSEAuditResultByServiceOrderId(serviceRequestId.getId());
                    }
                    NetworkInventoryManager networkInventoryManager = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");

                    // Elements are read from a read-only detail copy. Each one is handled by the
                    // type-specific internal manager chosen by its service type string.
                    for (ServiceElementEntity se :
                                srDao.findDetailsByIdForReadOnly(sr.getId()).getServiceelements()) {
                            ServiceRequestManagerInternal srMgrInternal = ProvisioningServiceLocator
                            .getInstance().getService(ServiceRequestManagerInternal.class,
                                                        se.getSvcType().toString());

                            ConnectivityEntity conn = se.getConn();
                            byte srState = sr.getStatus();
                            // ServiceRequestStates.releaseResourceForState decides, from the
                            // request's stored status byte, whether connectivity and VLAN
                            // resources were actually held and must be released.
                            if (null != conn && ServiceRequestStates.releaseResourceForState(srState)) {
                                    srMgrInternal.releaseResourceFromConnectivity(se);
                            }
                            UniEntity uni = se.getUni();
                            if (null != uni) {
                                if (ServiceRequestStates.releaseResourceForState(srState)) {
                                    releaseVLANIDFromServiceElement(se);
                                }
                                // release the port reservation of port-to-port interfaces
                                if (sr.getTypeOfRequest().equals(ServiceRequestActionType.PROVISIONING.toString()) ||
                                        srState == ServiceRequestStates.FAILED_DEPLOYED.getState()) {
                                    if ( se.getUni() instanceof EthernetUniEntity ) {
                                        EthernetUniEntity etherUni = (EthernetUniEntity)(se.getUni());
                                        if (EthernetAccesspointTypeEnum.PORT_TO_PORT.getVlanTaggingType() == etherUni.getVlanTaggingType()) {
                                            int deviceId = se.getDeviceID();
                                            networkInventoryManager.setPEInterfaceReservationStatus(deviceId, uni.getName(), false);
                                        }     
                                    }
                                } else if(sr.getTypeOfRequest().equals(ServiceRequestActionType.MODIFICATION.toString())) {
                                    if(se.getSvcElementOpType() == ServiceRequestOperationTypes.ADD.getType() && se.getUni() instanceof EthernetUniEntity){
                                        EthernetUniEntity etherUni = (EthernetUniEntity)(se.getUni());
                                        if(EthernetAccesspointTypeEnum.PORT_TO_PORT.getVlanTaggingType() == etherUni.getVlanTaggingType()) {                                            
                                            int deviceId = se.getDeviceID();
                                            networkInventoryManager.setPEInterfaceReservationStatus(deviceId, uni.getName(), false);
                                        }
                                    }
                                }
                            }
                    }

                    // Elements are removed through their own DAO before the request entity, using
                    // the managed request's collection rather than the read-only copy.
                    new ServiceElementDAO(em, logger).removeServiceElements(sr.getServiceelements());

                    emWrapper.remove(sr, apiCtx);
                }
    }

    /**
     * Returns one page of lightweight request summaries without endpoints. Each row gets its MOID,
     * service type, topology type and image name, then the general properties. Any failure is
     * logged and replaced by a ServiceRequestException with a generic message.
     */
    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity", queryName = "net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findAll")
    public PagingResult<ServiceRequest> getAllServiceRequests(PagingContext ctx) throws ServiceRequestException
    {
        PagingResult<ServiceRequest> srList = new PagingResult<>();
        Iterator<ServiceRequestEntity> it = null;
        try {
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            List<ServiceRequestEntity> list = qm.executeNamedQuery("net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findAll", ctx);
            new ObjectFactory();
            for (it = list.iterator(); it.hasNext(); ) {
                ServiceRequestEntity sr = it.next();
                ServiceRequest srTO = new ServiceRequest();
                srTO.setMOID(toMoid(sr));
                // set service policy stuff
				ServicePolicyEntity p = sr.getServicepolicy();
				srTO.setServiceType(p.getServiceDefinitionType());
				setTopoInSR(sr, srTO);
				srTO.setImageName(ProvisioningImages.getImage(srTO));
                srList.add(srTO);
                // Properties are filled after the object is added to the page; the page holds the
                // same reference, so the added entry still receives them.
                setSOGeneralProperties(sr, srTO);
            }
        } catch (Exception e) {
            logger.error("Get all service request named query failed."+e.getMessage());
            throw new ServiceRequestException("Get all service request named query failed",null); 
        } 
        return srList;
    }
	
    /**
     * Copies the service definition type and topology type from the request's service policy; the
     * policy must be present.
     */
    private void setTopoInSR (ServiceRequestEntity srEntity , ServiceRequest srTO) {
    	// set service policy stuff
    	ServicePolicyEntity p = srEntity.getServicepolicy();
		srTO.setServiceType(p.getServiceDefinitionType());
		srTO.setTopoType(p.getTopoType());
    }
    
    /**
     * Loads a full request, with one endpoint per element that has a uni, plus the general
     * properties. Throws ServiceRequestException when the id is unknown.
     */
    @Override
    public ServiceRequest getServiceRequestById(Identifier serviceRequestId) throws ServiceRequestException {
        NetworkInventoryManager networkInventoryManager = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
        ServiceRequestEntity srEntity = srDao.findDetailsByIdForReadOnly(serviceRequestId.getId());
        if (srEntity == null) {
            throw new ServiceRequestException("Failed to find service request Id = "+serviceRequestId.getId(), null);
        }
        ServiceRequest srTO = new ServiceRequest();
        // The service id is set only for requests already linked to a service;
        // setSOGeneralProperties later sets it again from the same value.
        if( srEntity.getServiceId() > 0){
            srTO.setServiceID(new Identifier(srEntity.getServiceId()));
        }
        int serviceType = srEntity.getServiceType();
        ServiceRequestManagerInternal srMgr = getServiceRequestMgrByServiceType(ServiceTypes.getServiceTypeByVal(serviceType));

        Collection<ServiceElementEntity> seCol = srEntity.getServiceelements();
        for (Iterator<ServiceElementEntity> it = seCol.iterator(); it != null && it.hasNext();) {
            ServiceElementEntity se = it.next();
            // Elements without a uni are the per-device control elements created for deletions and
            // are not shown as endpoints.
            if (se.getUni() == null) {
                continue;
            }
            ServiceEndpoint endpoint = convert2ServiceEndpoint(se,networkInventoryManager, srMgr);
            endpoint.setMultiHomedGroupName(se.getGroupName());
            srTO.getServiceEndpoints().add(endpoint); 
        }
        setSOGeneralProperties(srEntity, srTO);
        return srTO; 
    }
    
	/**
	 * Returns true when at least one service request already has exactly this name.
	 */
	public boolean isServiceRequestNameinUse(String name) {
    	// if the name entered is already used in the service request, return
		Query query =
				em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findBy.name")
                                .setParameter(PROPERTY_VALUE, name);
		List<ServiceEntity> result = query.getResultList();
		if (result.size() > 0) return true ;
		else return false ;    	
    }
    
    /**
     * Turns one service element into an endpoint. The type-specific manager builds the
     * connectivity part; dynamic attributes are copied from the connectivity entity, which must
     * not be null; and the access point is built as L3 or Ethernet depending on the manager.
     * JMPException from conversion becomes ServiceRequestException.
     */
    private ServiceEndpoint convert2ServiceEndpoint (ServiceElementEntity se, NetworkInventoryManager networkInventoryManager, ServiceRequestManagerInternal srMgr) throws ServiceRequestException {
        ServiceEndpoint endpoint;
        Accesspoint ap;
        try {
            endpoint = srMgr.convert2AccesspointConnectivity(se);
            Map <String, DynAttrValueEntity> dynMap = se.getConn().getDynAttrValues();
            if (dynMap != null && !dynMap.isEmpty()) {
                for (Map.Entry<String, DynAttrValueEntity> entry : dynMap.entrySet()) {
                    endpoint.getAccesspointConnectivity().addDynamicAttribute(entry.getKey(), 
                            ServiceDataConversion.convert2AbstractAttributeModel(entry.getValue()));
                }
            }
            
            // The manager's ProvisioningServiceName annotation decides the access point type:
            // L3VPN managers get an L3 access point, all others cast the uni to EthernetUniEntity.
            if ( isL3VPNService( srMgr )) {
                ap = ServiceDataConversion.convert2L3Accesspoint(se.getUni());
            } else {
                ap = ServiceDataConversion.convert2Accesspoint((EthernetUniEntity)se.getUni());
            }
        } catch (JMPException e) {
            throw new ServiceRequestException( e.getMessage() );
        }
        endpoint.setAccesspoint(ap);
        // The device Identifier carries both the PE id and its inventory name.
        PEDevice pe = networkInventoryManager.findPeDeviceById(se.getDeviceID());
        Identifier deviceId = new Identifier(se.getDeviceID());
        deviceId.setName(pe.getName());
        endpoint.setDeviceID(deviceId);
        endpoint.setOpType(ServiceRequestOperationTypes.getServiceType(se.getSvcElementOpType()));
        return endpoint;
    }

    /**
     * Copies the header fields shared by every read path: ids, names, operation and action types,
     * QoS profile, creator, times, state, customer and service definition. The Ethernet type of
     * the first endpoint definition is also copied from the definition found by the policy name.
     */
    public void setSOGeneralProperties(ServiceRequestEntity srEntity, ServiceRequest srTO) {
        srTO.setId(srEntity.getId());
        srTO.setServiceID(new Identifier(srEntity.getServiceId()));
        srTO.setName(srEntity.getName());
        srTO.setDescription(srEntity.getDescription());
        srTO.setOpType(ServiceRequestOperationTypes.getServiceType(srEntity.getServiceRequestType()));
       
        // The stored type-of-request string is first mapped to its numeric action code, and that
        // code back to the enum value.
        srTO.setTypeOfRequest(ServiceRequestActionType.getServiceRequestActionType(
                ServiceRequestActionType.getServiceRequestActionByString(srEntity.getTypeOfRequest())));
       
        srTO.setQoSProfile(srEntity.getQoSProfile());
        User user = new User();
        user.setName(srEntity.getCreatorName());
        srTO.setCreatedBy(user);
        srTO.setCreatedTime(srEntity.getCreateDate());
        srTO.setServiceID(new Identifier(srEntity.getServiceId()));
        // The last-modified time is copied only when the entity has one, so the transfer object
        // keeps its default otherwise.
        if (srEntity.getLastUpdate() != null) {
        srTO.setLastModifiedTime(srEntity.getLastUpdate());
        }
        srTO.setState(
                ServiceRequestStates.getServiceRequestStateByVal(srEntity.getStatus()));
        Identifier customerId = new Identifier();
        customerId.setId(srEntity.getCustomer().getId());
        customerId.setName(srEntity.getCustomerName());
        srTO.setCustomer(customerId);
        Identifier policyId = new Identifier();
        policyId.setId(srEntity.getServicepolicy().getId());
        policyId.setName(srEntity.getServicepolicy().getName());

        srTO.setServiceDefinitionId(policyId);
        ServiceDefinitionManager sdMgr = (ServiceDefinitionManager) JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
        ServiceDefinition sd = null;
        try {
            sd = sdMgr.findServiceDefinitionByName(srEntity.getServicepolicy().getName());
        }
        catch (Exception e) {}
        // Only the first endpoint definition is read; the loop exits after one pass.
        for (Iterator it1 = sd.getAllEndpointDefinitions().iterator(); it1.hasNext();) {
            Object sdEndPt= it1.next();
            srTO.setDefnEthernetType(((GeneralAccesspointDefinition)sdEndPt).getTypeEnum());
            // only the first endpoint definition is used
            break;
        }
        srTO.setServiceType(ServiceTypes.getServiceTypeByVal(srEntity.getServiceType()));
        srTO.setMOID(toMoid(srEntity));
    }
    
    /**
     * Returns generic info about sevice request with identifier serviceRequestId, without service elements
     */
    public ServiceRequest getGenericServiceRequestProperties(Identifier serviceRequestId) throws ServiceRequestException {
        // Uses findById rather than the detailed read-only lookup, since no element data is
        // needed.
        ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
        ServiceRequestEntity srEntity = srDao.findById(serviceRequestId.getId());
        if (srEntity == null) 
             throw new ServiceRequestException("Failed to find service request Id = "+serviceRequestId.getId(),null);
        ServiceRequest order = new ServiceRequest();
        setSOGeneralProperties(srEntity, order);
        // Topology type is added only for VPLS requests; the image name is derived from the
        // filled-in order.
        if ( order.getServiceType().equals( "VPLS" )) {
        	setTopoInSR( srEntity, order );
        } 
         
        order.setImageName(ProvisioningImages.getImage(order));
        return order;
    }

    @Deprecated()
    public List<ServiceRequest> getServiceRequestsByProperty(String key, String value) {
        ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
        List<ServiceRequestEntity> srList = srDao.findByProperty(key, value);
        List<ServiceRequest> srTOList = new ArrayList<>();
        for (Iterator<ServiceRequestEntity> it = srList.iterator(); it.hasNext();) {
            ServiceRequestEntity srEntity = it.next();
            ServiceRequest srTO = new ServiceRequest();
        }
        return srTOList;
    }

    /**
     * Finds an element of a live service whose entity id or sequence id equals seId. This lets
     * callers pass either kind of id, and the first element matching either way wins. Returns null
     * for an unknown service or element.
     */
    private ServiceElementEntity getServiceElementBySeId (Identifier serviceId, Identifier seId) {
        Query query =
                em.createNamedQuery("ServiceEntity.findBy.id").setParameter(PROPERTY_VALUE, serviceId.getId());
        @SuppressWarnings("unchecked")
        List<ServiceEntity> result = query.getResultList();
        if (result.isEmpty()) {
            return null;
        }
        ServiceEntity svcEntity = result.get(0);
        Collection<ServiceElementEntity> seList = svcEntity.getSeList();
        for (ServiceElementEntity se : seList) {
            if(seId.getId() == se.getId() || seId.getId() == se.getSeID()) return se;
        }
        return null;
    }

	/**
	 * Returns the live service's version of an element of a modification request, for comparison.
	 * selementId picks the request element by entity id, but the returned DTO is built from the
	 * service element that seId resolves to, and its payload is produced by the type-specific
	 * manager. Returns null when the request or element is not found.
	 */
	@Override
    public ServiceElementType getModifiedServiceElement(Identifier srid, Identifier selementId, int seId) {
        Query query =
                em.createNamedQuery("ServiceRequestEntity.findBy.id").setParameter(PROPERTY_VALUE, srid.getId());
        @SuppressWarnings("unchecked")
        List<ServiceRequestEntity> result = query.getResultList();
        if (result.isEmpty()) {
            return null;
        }
        ServiceRequestEntity srEntity = result.get(0);
        Collection<ServiceElementEntity> seList = srEntity.getServiceelements();
        for (ServiceElementEntity se : seList) {
            if(selementId.getId() == se.getId()) {
                int serviceType = srEntity.getServiceType();
                ServiceElementEntity seEntity;
                seEntity = getServiceElementBySeId(Identifier.getIdentifier(srEntity.getServiceId()), Identifier.getIdentifier(seId));

                ServiceElementType seType = ServiceDataFactory.getObject(ServiceElementType.class);
                seType.setDeviceID(String.valueOf(seEntity.getDeviceID()));
                seType.setOperation(ServiceRequestOperationTypes.getServiceTypeByVal(seEntity.getSvcElementOpType()));
                seType.setEntityID(String.valueOf(seEntity.getId()));
                seType.setSeID(String.valueOf(seEntity.getSeID()));
                seType.setElementState(String.valueOf(seEntity.getSvcElementState()));
                ServiceRequestManagerInternal srMgr = getServiceRequestMgrByServiceType(ServiceTypes.getServiceTypeByVal(serviceType));
                seType.setAny(srMgr.getServiceElement(seEntity.getConn(), seEntity.getUni(), seEntity.getTemplateApps(), seType));

                return seType;
            }
        }
        return null;
    }
    
    
    /**
     * Convenience entry point with SUPPORTS; it builds an internal schedule context whose job
     * instance id equals the request id, so job result rows are keyed by the request id.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public ServiceActivationResult deployServiceRequestById(Identifier
            serviceRequestId) throws ServiceRequestException {
        InternalScheduleContext isctx = new InternalScheduleContext();
        isctx.setJobInstanceId(serviceRequestId.getId());
        return deployServiceRequestById(serviceRequestId, isctx);
    }
    
    /**
     * Linear search by entity id; returns null when absent.
     */
    private ServiceElementEntity getServiceElement(Collection<ServiceElementEntity> seList, int id) {
        for (ServiceElementEntity se : seList) {
            if (se.getId() == id) return se;
        }
        return null;
    }

    /**
     * Linear search by the element's sequence id rather than its entity id.
     */
    private ServiceElementEntity getServiceElementBySEID (Collection<ServiceElementEntity> seList, int seID) {
    	for (ServiceElementEntity se : seList) {
    		if (se.getSeID() == seID) return se;
    	}
    	return null;
    }

    /**
     * Although named for related ids, this compares entity ids. The caller passes a new element's
     * related id, which holds the entity id of the service element it replaces.
     */
    private ServiceElementEntity getServiceElementByRelatedSEID (Collection<ServiceElementEntity> seList, int seID) {
    	for (ServiceElementEntity se : seList) {
    		if (se.getId() == seID) return se;
    	}
		return null;
    }

    /**
     * Builds the service from the request's elements that activation reports. Each element gets
     * its device and template config. Errors are printed and rethrown.
     */
    private Identifier createServiceInstance(ServiceRequestEntity sr, ServiceActivationResult ae,
            ApiContextInterface apiCtx) {
        // Starts at zero, so if nothing throws the returned Identifier is never null.
        int id = 0;
        try {
        	Collection<ServiceElementEntity> seList = sr.getServiceelements();
			Collection<ServiceElementEntity> svcSeList = new ArrayList<>();
			List<ActivationElement> aeList = ae.getActivitionElementList();
			ServiceEntity siEntity = new ServiceEntity();

            Timestamp date = new Timestamp(new Date().getTime());
            siEntity.setActivationTime(date);
			siEntity.setCreateSR(sr);
            siEntity.setLastModTime(date);
			siEntity.setLastSR(sr);
			siEntity.setServicename(sr.getName());
			if (sr.getQoSProfile() != null) {
	            siEntity.setQosProfile(sr.getQoSProfile());
			}
			siEntity.setServicepolicy(sr.getServicepolicy());
			siEntity.setServiceStateEnum(ActivationStatus.DEPLOYED);
			siEntity.setServiceStatusEnum(AuditStatus.PENDINGFA);
			// Only elements reported by activation are copied into the service. Each is found by
			// its entity id in the request and cloned, so the service owns its own element rows.
			for (ActivationElement elem : aeList) {
				// get service elements from service request entity
				ServiceElementEntity se = getServiceElement(seList, elem.getServiceElementID().intValue());
				// clone it to create new service element entity
				ServiceElementEntity svcSe = (ServiceElementEntity)se.clone();
				SEConfigDataEntity cfgData = new SEConfigDataEntity();    			
				cfgData.setConfigInfo(elem.getDevConfig());                

                // Template configuration is stored only when activation produced one; the device
                // config is always stored.
                if (elem.getTemplateConfiguration() != null) {
                    cfgData.setTemplateInfo(elem.getTemplateConfiguration());
                }

    			ArrayList<SEConfigDataEntity> cfgDataList = new ArrayList<>();
    			cfgDataList.add(cfgData);
    			svcSe.setConfigData(cfgDataList);
    			svcSeList.add(svcSe);
                
            }
            siEntity.setSeList(svcSeList);

            // Both branches flush straight after persisting so the generated service id is
            // available to write back onto the request.
            if( apiCtx == null ){
                em.persist(siEntity);
                em.flush();

                id = siEntity.getId();
                // The request is fetched again from the persistence context, because the one
                // passed in may be a read-only copy whose changes would not be saved.
                ServiceRequestEntity srOriginal = em.find(ServiceRequestEntity.class, sr.getId());
                srOriginal.setServiceId(id);
                em.merge(srOriginal);
                em.merge(siEntity);
            } else {
                EntityManagerWrapper mgr = new EntityManagerWrapper(em);
                mgr.persist(siEntity, apiCtx);
                mgr.flush(apiCtx);

                id = siEntity.getId();
                ServiceRequestEntity srOriginal = em.find(ServiceRequestEntity.class, sr.getId());
                srOriginal.setServiceId(id);
                mgr.merge(srOriginal, apiCtx);
                mgr.merge(siEntity, apiCtx);
            }
        } catch (RuntimeException re) {
          re.printStackTrace();
          throw re;
        }

        return id >= 0? new Identifier(id):null;
      }

    /**
     * Applies an activation result to a request: each reported element gets its status, elements
     * not in the request are skipped, and the request status is derived from the overall
     * activation status. Merged and flushed, then rethrown after logging on any runtime failure.
     */
    private void updateServiceRequest( ServiceRequestEntity sr, ServiceActivationResult activationResult,
            ApiContextInterface apiCtx ) {
        try {        
            Collection<ServiceElementEntity> srElements = sr.getServiceelements();
            List<ActivationElement> aeList = activationResult.getActivitionElementList();

            Timestamp date = new Timestamp(new Date().getTime());
            sr.setLastUpdate(date);
            for (ActivationElement elem : aeList) {
                ServiceElementEntity se = getServiceElement(srElements, elem.getServiceElementID().intValue());
                if (se == null) continue;
                se.setSvcElementState((byte)ActivationStatus.valueOf(elem.getStatus()).getStatus());
            }

            ActivationStatus status = activationResult.getActivitionResultStatus();
            // The activation status maps to a request state enum whose name is converted back to a
            // stored byte; for example, COMMIT_FAILED maps to FAILED_DEPLOYED.
            sr.setStatus((byte)ServiceRequestStates.getServiceRequestStateByString(
                    getServiceRequestStateByActivitionStatus(status).name()));

            if( apiCtx == null ){
                em.merge(sr);
                em.flush();
            } else {
                EntityManagerWrapper mgr = new EntityManagerWrapper(em);
                mgr.merge(sr, apiCtx);
                mgr.flush(apiCtx);
            }


        } catch (RuntimeException re) {
            logger.error(re);
            throw re;
        }
    }


    /**
     * Applies a deployed modification request to its live service element by element: deletions
     * remove elements and release resources, modifications replace elements with clones carrying
     * new config, and additions append clones. Any change to elements clears stored service audit
     * results and sets the audit status back to PENDINGFA. A missing service is a silent no-op.
     */
    private void updateServiceInstance(ServiceRequestEntity modifiedSR, ServiceActivationResult activationResult,
            ApiContextInterface apiCtx) {
        try {
            Query query =
                em.createNamedQuery(
                       "ServiceEntity.findBy.id");
            query.setParameter(PROPERTY_VALUE, modifiedSR.getServiceId());
            @SuppressWarnings("unchecked")
            List<ServiceEntity> svcs = query.getResultList();
            if (svcs.size() == 0) {
                return;
            }
            ServiceEntity siEntity = svcs.iterator().next();
            Collection<ServiceElementEntity> modifiedElements = modifiedSR.getServiceelements();
            Collection<ServiceElementEntity>  oldServiceElements = siEntity.getSeList();
            List<ActivationElement> aeList = activationResult.getActivitionElementList();
            Timestamp date = new Timestamp(new Date().getTime());
            siEntity.setLastModTime(date);
			siEntity.setLastSR(modifiedSR);
			siEntity.setServiceStateEnum(ActivationStatus.DEPLOYED);
			siEntity.setServiceStatusEnum(AuditStatus.PENDINGFA);
            for (ActivationElement elem : aeList) {
            	ServiceElementEntity se = getServiceElement(modifiedElements, elem.getServiceElementID().intValue());
                if (se == null) continue;
                // The live element is found through the request element's related id, the entity
                // id of the element it was cloned from, falling back to a sequence id match for
                // elements that have none.
                ServiceElementEntity svcSe = getServiceElementByRelatedSEID(oldServiceElements, se.getRelatedSeID());
                if (svcSe == null) {
                    svcSe = getServiceElementBySEID(oldServiceElements, se.getSeID());
                }
    			switch (ServiceRequestOperationTypes.getServiceType(se.getSvcElementOpType())) {
    				case DELETE:
    					// A delete element without a uni is a per-device control element; it only
    					// releases connectivity resources and leaves the element list and audits
    					// untouched.
    					if (se.getUni() == null) {
    	        			ServiceRequestManagerInternal srMgr =
    							getServiceRequestMgrByServiceType(siEntity.getServicepolicy().getServiceDefinitionType());
    						srMgr.releaseResourceFromConnectivity(se);
                            continue;
    	        		} else {
    	        		    oldServiceElements.remove(svcSe);
    	        		    UniEntity uni = svcSe.getUni();
                            if ((uni instanceof EthernetUniEntity) ) {
    	        		        EthernetUniEntity ethUni = (EthernetUniEntity)uni;
    	        		        // Port-based Ethernet unis hold no VLAN id, so the loop moves on
    	        		        // right after removing the element, and audit results are not
    	        		        // cleared for this element.
    	        		        if (ethUni.getVlanTaggingType() == EthernetAccesspointTypeEnum.VLAN_TAGGING_TYPE_PORT_BASED) {
    	        		            continue;
                                }
    	        		        releaseVLANIDFromServiceElement(svcSe);
    	        		    } 
    	        		}
    					Collection<SvcAuditResultEntity> audits = siEntity.getAuditResults();
    					if (audits != null && audits.size() > 0) {
    						Iterator<SvcAuditResultEntity> iter = audits.iterator();
    						while(iter.hasNext()) {
    							SvcAuditResultEntity aEntity = iter.next();
    							em.remove(aEntity);
    						}
    						siEntity.setAuditResults(null);
    					}
    					siEntity.setServiceStatusEnum(AuditStatus.PENDINGFA);
    					break;
    				case MODIFY:
                        // The new element is a clone of the request element, so the service gets
                        // its own row; the replaced live element is both dropped from the list and
                        // removed from the persistence context.
                        ServiceElementEntity se2 = (ServiceElementEntity)se.clone();
    					oldServiceElements.remove(svcSe);                            
    					SEConfigDataEntity cfgData = new SEConfigDataEntity();
    					cfgData.setConfigInfo(elem.getDevConfig());                    

                        if (elem.getTemplateConfiguration() != null) {
                            cfgData.setTemplateInfo(elem.getTemplateConfiguration());
                        }

    					ArrayList<SEConfigDataEntity> cfgDataList = new ArrayList<> ();
    					cfgDataList.add(cfgData);                            
    					se2.setConfigData(cfgDataList);
    					oldServiceElements.add(se2);
    					audits = siEntity.getAuditResults();
    					if (audits != null && audits.size() > 0) {
    						Iterator<SvcAuditResultEntity> iter = audits.iterator();
    						while(iter.hasNext()) {
    							SvcAuditResultEntity aEntity = iter.next();
    							em.remove(aEntity);
    						}
    						siEntity.setAuditResults(null);
    					}
    					siEntity.setServiceStatusEnum(AuditStatus.PENDINGFA);
                        em.remove(svcSe);
    					break;
    				case ADD:
    					// Added elements receive only the device config; unlike the MODIFY case,
    					// template configuration is not copied.
    					ServiceElementEntity se3 = (ServiceElementEntity)se.clone();
    					SEConfigDataEntity cfgData1 = new SEConfigDataEntity();
    					cfgData1.setConfigInfo(elem.getDevConfig());
    					ArrayList<SEConfigDataEntity> cfgDataList1 = new ArrayList<>();
    					cfgDataList1.add(cfgData1);                            
    					se3.setConfigData(cfgDataList1);
    					oldServiceElements.add(se3);
    					audits = siEntity.getAuditResults();
    					if (audits != null && audits.size() > 0) {
    						Iterator<SvcAuditResultEntity> iter = audits.iterator();
    						while(iter.hasNext()) {
    							SvcAuditResultEntity aEntity = iter.next();
    							em.remove(aEntity);
    						}
    						siEntity.setAuditResults(null);
    					}
    					siEntity.setServiceStatusEnum(AuditStatus.PENDINGFA);
    					break;
    				default:
    					break;
    			}
            }
            // persist is called on the already managed service before merge; the service id is
            // then written back onto the request so it refers to the updated service.
            siEntity.setSeList(oldServiceElements);
            if( apiCtx == null ){
                em.persist(siEntity);
                em.flush();
                em.merge(siEntity);
            } else {
                EntityManagerWrapper mgr = new EntityManagerWrapper(em);
                mgr.persist(siEntity, apiCtx);
                mgr.flush(apiCtx);
                mgr.merge(siEntity, apiCtx);
            }            
            modifiedSR.setServiceId(siEntity.getId());
        } catch (RuntimeException re) {
            logger.error(re);
            throw re;
        }
    }

    /**
     * Delegates with a null API context, which removes only the service entity.
     */
    public void deleteServiceInstance(Identifier serviceInstanceId) {
        deleteServiceInstance(serviceInstanceId, null);
    }

    /**
     * Releases VC ids, VLANs and connectivity resources using a read-only copy, then removes the
     * managed service. Any error is printed and rethrown.
     */
    public void deleteServiceInstance(Identifier serviceInstanceId, ApiContextInterface apiCtx) {
        try {
    	    // The instance id is concatenated into the JPQL, and get(0) throws when there is no
    	    // such service; that exception, like every other one, ends up as an EJBException.
    	    String queryString =  "select model from ServiceEntity model " +
    			 "where model.id = " +
    			 serviceInstanceId.getId();
    		Query query =
    			em.createQuery(queryString);
    		@SuppressWarnings("unchecked")
    		List<ServiceEntity> svcList = query.getResultList();        	
    		ServiceEntity svcInstance = svcList.get(0);

            ServiceDAO svcDao = new ServiceDAO(em, logger); 
            // VC ids, VLAN ids and connectivity resources are released using a read-only copy of
            // the service, so the managed entity is changed only by its removal.
            ServiceEntity svcClone = svcDao.findServiceByIdForReadOnly(svcInstance.getId());    	
            ServiceDataConversion.releaseVCIDFromService(svcClone);
            releaseVLANIDFromService(svcClone);

            Collection<ServiceElementEntity> seList = svcClone.getSeList();
            if (seList != null) {
                for (ServiceElementEntity se : seList) {
                    ServiceRequestManagerInternal srMgrInternal = ProvisioningServiceLocator
                                    .getInstance().getService(ServiceRequestManagerInternal.class,
                                                                se.getSvcType().toString());

                    ConnectivityEntity conn = se.getConn();
                    if (null != conn) {
                            srMgrInternal.releaseResourceFromConnectivity(se);
                    }
                }
            }
    	
            // Without a context only the service is removed; with a context its elements are first
            // removed through their DAO and the service is then removed through the wrapper, so
            // the context sees each removal.
            if( apiCtx == null ){
                em.remove(svcInstance);
            } else {
                EntityManagerWrapper mgr=new EntityManagerWrapper(em);
                
                ServiceElementDAO seDao = new ServiceElementDAO(em, logger);
                seDao.removeServiceElements(svcInstance.getSeList());
                
                mgr.remove(svcInstance, apiCtx);
            }    		
        } catch (Exception e) {
        	e.printStackTrace();
        	throw new EJBException(e);
        }
    }


    // this is used to validate service request  
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public ServiceActivationResult validateServiceRequestById(Identifier
    serviceRequestId, ScheduleContext apiCtx) throws ServiceRequestException {
    // Pre-validates a request with the delivery engine under NOT_SUPPORTED. The schedule context
    // must be an InternalScheduleContext, which supplies the job id. On engine failure the result
    // is marked INVALID, job results are saved and the result is returned; on success only the job
    // results are saved. The request state is not changed in either case.
    String resultDoc = null;
    ServiceActivationResult saResult = null;
    
        InternalScheduleContext isctx = (InternalScheduleContext) apiCtx;
        int jobInstanceId = isctx.getJobInstanceId();
        
        // Calls go through the container proxy found by lookup, not through this, so the
        // REQUIRES_NEW and REQUIRED attributes on the called methods take effect even though this
        // method has no transaction.
        ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
        
        try {
                ServiceRequestEntity srEntity = (ServiceRequestEntity) srMgr.getDetachedSrEntity(serviceRequestId);               
                net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest srDO = ServiceDataConversion.getServiceRequest(srEntity);
                
                ServiceDeliveryEngine sde = ServiceDeliveryEngine.createDeliveryEngine(srDO, DeployableEnumeration.PREVALIDATION.toString());
        
                try {
                    resultDoc = sde.execute();
                    saResult = sde.getServiceValidatedResults();
                    saResult.setResultDoc(resultDoc);
                    
                    logger.error("saResult ----> " + saResult);
                } catch (Exception e) {
                    saResult = sde.getServiceValidatedResults();
                    saResult.setResultDoc(e.getMessage());
                    srMgr.handleValidatationSdeException(serviceRequestId, saResult, srDO, apiCtx);
                    srMgr.saveActivationJobResults(saResult, jobInstanceId, apiCtx);
                    return saResult;
                }
                
        } catch (RuntimeException re) {
            logger.error("Service Validation failed", re);
            throw new ServiceRequestException(re.getMessage());
        }
        srMgr.saveActivationJobResults(saResult, jobInstanceId, apiCtx);
        return saResult;
    }
	


    // this is used to deploy service request
        @Override
        @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
        public ServiceActivationResult deployServiceRequestById(Identifier
        serviceRequestId, ScheduleContext apiCtx) throws ServiceRequestException {
        // Deploys a request: a detached copy is loaded in its own transaction, the engine
        // generates and pushes configs outside any transaction, and post-processing and job result
        // saving then run in their own transactions. Runtime failures become
        // ServiceRequestException.
        String resultDoc = null;
        ServiceActivationResult saResult = null;
        
            InternalScheduleContext isctx = (InternalScheduleContext) apiCtx;
            int jobInstanceId = isctx.getJobInstanceId();
            
            ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
            
            try {
                    ServiceRequestEntity srEntity = (ServiceRequestEntity) srMgr.getDetachedSrEntity(serviceRequestId);               
                    net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest srDO = ServiceDataConversion.getServiceRequest(srEntity);
                    // call SDE to generate configs                
                    String opType = srDO.getOpType();
                    ServiceDeliveryEngine sde = ServiceDeliveryEngine.createDeliveryEngine(srDO, DeployableEnumeration.DEPLOYMENT.toString());
            
                    try {
                        resultDoc = sde.execute();
                    } catch (Exception e) {
                        saResult = sde.getActivationResults();
                        saResult.setResultDoc(e.getMessage());
                        srMgr.handleSdeException(serviceRequestId, saResult, srDO, apiCtx);
                        srMgr.saveActivationJobResults(saResult, jobInstanceId, apiCtx);
                        return saResult;                
                    }
                    saResult = srMgr.deploymentPostProcessing(serviceRequestId, resultDoc, sde.getActivationResults(), srDO, opType, apiCtx);
            } catch (RuntimeException re) {
                 logger.error("deployServiceRequestById failed", re);
                 throw new ServiceRequestException(re.getMessage());
            }
            srMgr.saveActivationJobResults(saResult, jobInstanceId, apiCtx);
            return saResult;
        }
        
    /**
     * Returns one page of stored per-device results for a job, converted to activation elements.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<ActivationElement> getActivationJobResults (PagingContext ctx, int jobId) throws Exception{        
        PagingResult<ActivationElement> deploymentResultList = new PagingResult<> ();
        
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        HashMap<String,Object> params = new HashMap<> ();
    params.put("jobIdParameter",  new Integer(jobId));
    List<JobDeviceResultEntity> DeploymentJobResultEntList = qm.executeNamedQuery("net.jalnero.jmp.provisioning.jpa.services.JobDeviceResultEntity.getResultsByJobId", 
                 params, ctx);

        
    for (JobDeviceResultEntity DeploymentJobResultEnt: DeploymentJobResultEntList ) {
        ActivationElement discoveryResult = populateActivationElement(DeploymentJobResultEnt);
        deploymentResultList.add(discoveryResult);
        }    
        return deploymentResultList;
    }    
    
    /**
     * Only status name, message and host name are filled; the device id and element id stay unset.
     */
    private ActivationElement populateActivationElement(JobDeviceResultEntity ent) {
        
        ActivationElement aElement = new ActivationElement ();

        aElement.setStatus(ActivationStatus.getServiceType(ent.getServiceDeploymentStatus()).name());
        aElement.setMsg(ent.getDeviceMessage());
        aElement.setDeviceName(ent.getHostname());
        
        return aElement;
    }
    
    /**
     * Stores one JobDeviceResultEntity per distinct device host name in the activation result, all
     * in one flush. Devices are deduplicated by name, so a device with several elements gets the
     * status and message of its first element only: elements on A, A and B give two rows.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveActivationJobResults(ServiceActivationResult saResult, int jobId, ApiContext ctx) {
        Set<String> devNames = new HashSet<>();
    	NetworkInventoryManager networkInvMgr = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
            
        EntityManagerWrapper qm=new EntityManagerWrapper(em);
            
        List<ActivationElement> aElementList =  saResult.getActivitionElementList();
    	for (ActivationElement aElement: aElementList) {
            BigInteger deviceId = aElement.getID();
            PEDevice pe = networkInvMgr.findPeDeviceById(deviceId.intValue());            
            if (devNames.contains(pe.getName())) continue;
            devNames.add(pe.getName());
            JobDeviceResultEntity resultEnt = new JobDeviceResultEntity();
            resultEnt.setJobInstanceId(jobId);
            ActivationStatus aStatus = ActivationStatus.valueOf(aElement.getStatus());
            resultEnt.setServiceDeploymentStatus(aStatus.getStatus());
            if (aElement.getMsg() != null) {
            	resultEnt.setDeviceMessage(aElement.getMsg());
            }
            resultEnt.setHostname(pe.getName());
            resultEnt.setMgmtIp(pe.getManagementAddress());
            qm.persist(resultEnt, ctx);
        } 
        qm.flush(ctx);
    }

    /**
     * Runs in a new transaction so the failure state survives even though the calling deploy has
     * no transaction.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void handleSdeException(Identifier serviceRequestId, ServiceActivationResult saResult, 
            net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest srDO,
            ApiContextInterface apiCtx) {
        //set service order state from the activation result status
        setState(serviceRequestId, getServiceRequestStateByActivitionStatus(saResult.getActivitionResultStatus()).name(), apiCtx);
        // The state is set from the original activation status first; the result object is then
        // overwritten to INVALID, which is what the job results record.
        updateActivationResult(serviceRequestId, saResult, srDO, ActivationStatus.INVALID, apiCtx);
    }
    
    /**
     * Unlike deployment failures, validation failures only mark the result INVALID and release ADD
     * reservations; the stored request state is not changed.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void handleValidatationSdeException(Identifier serviceRequestId, ServiceActivationResult saResult, 
            net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest srDO,
            ApiContextInterface apiCtx) {
        //mark the activation result as invalid
        updateActivationResult(serviceRequestId, saResult, srDO, ActivationStatus.INVALID, apiCtx);
    }

    /**
     * Sets the result status and, for ADD requests, releases the PE interface reservations made
     * during conversion by passing reserved=false. Reservation errors are printed and not
     * rethrown.
     */
    private void updateActivationResult(Identifier serviceRequestId, ServiceActivationResult saResult, 
            net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest srDO,
            ActivationStatus activationStatus, ApiContextInterface apiCtx){
        try {
            saResult.setActivitionResultStatus(activationStatus);
            if (ServiceRequestOperationTypes.getServiceTypeByString(srDO.getOpType()) == ServiceRequestOperationTypes.ADD.getType()) {
                updatePEInterfaceState(srDO, false);
            }
        } catch (ServiceRequestException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Loads the request in its own transaction and reads the customer name and policy type, so
     * those associations are loaded before the transaction ends and the entity is used detached.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public ServiceRequestEntity getDetachedSrEntity(Identifier serviceRequestId) {
         ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
         ServiceRequestEntity srEntity = srDao.findDetailsByIdForReadOnly(serviceRequestId.getId());
         srEntity.getCustomer().getName();
         srEntity.getServicepolicy().getServiceDefinitionType();
         return srEntity;
    }
    
    /**
     * Applies a finished deployment in a new transaction. A DEPLOYED result creates, updates or
     * deletes the service according to opType, releasing reservations for deletes and modifies.
     * Any other result releases ADD reservations. In both cases the request and its elements then
     * get the activation states.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)    
    public ServiceActivationResult deploymentPostProcessing(Identifier serviceRequestId, String resultDoc, ServiceActivationResult saResult, 
            net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest srDO, String opType, ApiContextInterface apiCtx) throws ServiceRequestException{
        
        ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
        ServiceRequestEntity srEntity = srDao.findDetailsByIdForReadOnly(serviceRequestId.getId());
        saResult.setResultDoc(resultDoc);
       
        ActivationStatus status = saResult.getActivitionResultStatus();
        if (ActivationStatus.DEPLOYED.equals(status)) {
             // opType must be an exact enum constant name, or valueOf throws
             // IllegalArgumentException.
             ServiceRequestOperationTypes opCode = ServiceRequestOperationTypes.valueOf(opType);
             switch (opCode) {
                 case DELETE:
                     int serviceID = srDO.getServiceID().intValue();
                     // A service id of 0 means the request is not linked to a service, so there is
                     // nothing to delete or release.
                     if (serviceID != 0){                         
                         deleteServiceInstance(new Identifier(serviceID), apiCtx);    
                         updatePEInterfaceState(srDO, false);
                     }
                     break;
                 case MODIFY:
                     updateServiceInstance(srEntity, saResult, apiCtx);                             
                     updatePEInterfaceState(srDO, false);
                     break;
                 case ADD:
                     createServiceInstance(srEntity, saResult, apiCtx); 
                     break;
                 default:
                     break;
             }    
         } else {
             if (ServiceRequestOperationTypes.getServiceTypeByString(srDO.getOpType()) == ServiceRequestOperationTypes.ADD.getType()) {
                 updatePEInterfaceState(srDO, false);
             }
         }
         // The request is reloaded with findById so updateServiceRequest changes a normal entity
         // rather than the read-only copy used above.
         srEntity = srDao.findById(serviceRequestId.getId());
         
         updateServiceRequest(srEntity, saResult, apiCtx);
         return saResult;
    }
    
    /**
     * Delegates with a null API context.
     */
    public void setState(Identifier serviceRequestId, String state) {
        setState(serviceRequestId, state, null);
    }

        
    /**
     * Maps activation outcomes onto stored request states. Failed deploys and commits become
     * FAILED_DEPLOYED; UP, DOWN, DEPLOYED, DECOMMISSIONED and CONFIG_AUDIT_FAILED all count as
     * COMPLETED; INVALID and PURGED carry over; anything else is UNKNOWN.
     */
    private ServiceRequestStates getServiceRequestStateByActivitionStatus (ActivationStatus status) {
    	switch (status) {
			case COMMIT_FAILED:
			case FAILED_DEPLOYED: return ServiceRequestStates.FAILED_DEPLOYED;
			case UP:
			case DOWN:
			case DEPLOYED:
			case DECOMMISSIONED:
			case CONFIG_AUDIT_FAILED:
			    return ServiceRequestStates.COMPLETED;
			case INVALID:
				 return ServiceRequestStates.INVALID;
			case PURGED:
				 return ServiceRequestStates.PURGED;
			default:
				 return ServiceRequestStates.UNKNOWN;
    	}
    }
    
    
    /**
     * The state name is converted to its stored byte and saved through the DAO's update with the
     * given context; the id must exist.
     */
    public void setState(Identifier serviceRequestId, String state, ApiContextInterface apiCtx) {
        ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
        ServiceRequestEntity sr = srDao.findById(serviceRequestId.getId());
        sr.setStatus((byte)ServiceRequestStates.getServiceRequestStateByString(state));
        srDao.update(sr, apiCtx);
    }
 

    public void setActivisionResult(Identifier serviceRequestId, ServiceActivationResult result) {

    }


    
	/**
	 * Sets reservations of port-based PE interfaces for each element of a request. For non-MODIFY
	 * requests every port gets the reserved flag passed in. For MODIFY requests DELETE elements
	 * always free the port, ADD elements always reserve it, and MODIFY elements are left as they
	 * are. VLAN-based interfaces keep their reservation.
	 */
	private void updatePEInterfaceState (net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest srDO, boolean reserved) throws ServiceRequestException {
		NetworkInventoryManager networkInventoryManager = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		List<ServiceElementType> seDOList = srDO.getServiceElementList().getServiceElement();
    	for (ServiceElementType seType: seDOList) {
            ServiceRequestManagerInternal srMgr = getServiceRequestMgrByServiceType(ServiceTypes.getServiceTypeByServiceElementType(seType));
            // The type-specific manager extracts Ethernet uni data from the element DTO; when it
            // has none, the element entity is used instead.
            EthernetIntfSEValueType etherUniDO = srMgr.getEtherUniValue(seType);
            if (etherUniDO != null) {
				try {
					String intfName = null;
	                if (etherUniDO.getPortBasedIntfOrVlanBasedIntf() instanceof PortBasedIntfType) {
	                    PortBasedIntfType pp = (PortBasedIntfType)etherUniDO.getPortBasedIntfOrVlanBasedIntf();
	                    intfName = pp.getPhyIntf().getName().getValue();
	                    if (!srDO.getOpType().equals(ServiceRequestOperationTypes.MODIFY.toString())) {
	                    	networkInventoryManager.setPEInterfaceReservationStatus(
	                    			Integer.parseInt(seType.getDeviceID()), intfName, reserved);	            
	                    } else {
		                    if (seType.getOperation().equals(ServiceRequestOperationTypes.DELETE.toString())) {
		                    	networkInventoryManager.setPEInterfaceReservationStatus(
		                    			Integer.parseInt(seType.getDeviceID()), intfName, false);		                    	
		                    }
		                    else if (seType.getOperation().equals(ServiceRequestOperationTypes.ADD.toString())) {
		                    	networkInventoryManager.setPEInterfaceReservationStatus(
		                    			Integer.parseInt(seType.getDeviceID()), intfName, true);		                    			                    	
		                    }	                    	
	                    }
	                }
	                else if (etherUniDO.getPortBasedIntfOrVlanBasedIntf() instanceof VlanBasedIntfType){
	                    VlanBasedIntfType vlanIntfType = (VlanBasedIntfType)etherUniDO.getPortBasedIntfOrVlanBasedIntf();
	                    intfName = vlanIntfType.getPhyIntf().getName().getValue();
	                }				
				} catch (NetworkInventoryException e) {
					logger.error("can not set the reserved state for interface ");
					// Inventory failures are rethrown as ServiceRequestException after logging.
					throw new ServiceRequestException(e);
				}				
			} else {
				// The entity id from the DTO must parse as an integer and name an existing
				// element, which setPEInterfaceReserveStatus loads.
				Integer seEntityId = Integer.parseInt(seType.getEntityId());
				if (!srDO.getOpType().equals(ServiceRequestOperationTypes.MODIFY.toString())) {
					setPEInterfaceReserveStatus(reserved, seEntityId);
				} else {
                    if (seType.getOperation().equals(ServiceRequestOperationTypes.DELETE.toString())) {
                    	setPEInterfaceReserveStatus(false, seEntityId);
                    }
                    else if (seType.getOperation().equals(ServiceRequestOperationTypes.ADD.toString())) {
                    	setPEInterfaceReserveStatus(true, seEntityId);
                    }					
				}
			} 
        }
    }


	/**
	 * Sets the reserved flag on the service access point behind a port-based Ethernet uni. The
	 * change is made on a managed entity, so it is written when the transaction flushes; other uni
	 * kinds are ignored.
	 */
	private void setPEInterfaceReserveStatus(boolean reserved, Integer seEntityId) {
		ServiceElementEntity seEntity = em.find(ServiceElementEntity.class, seEntityId);
		UniEntity uni = seEntity.getUni();		
		if (null != uni) {
			if (uni instanceof EthernetUniEntity) {
	            EthernetUniEntity etherUni = (EthernetUniEntity)uni;
	            if (etherUni.getVlanTaggingType() == EthernetAccesspointTypeEnum.VLAN_TAGGING_TYPE_PORT_BASED) {
					ServiceAccessPointEntity saEntity = uni.getPEInterface();
					saEntity.setReserved(reserved);
	            }				
			}
		}		
	}

    /**
     * Resolves the per-type internal manager registered under the service type string.
     */
    private ServiceRequestManagerInternal getServiceRequestMgrByServiceType(String serviceType) {
    return ProvisioningServiceLocator
                    .getInstance()
                    .getService(ServiceRequestManagerInternal.class, serviceType);
    }
    
    /**
     * MOID is the entity's runtime class name and id joined by a colon, for example
     * "net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity:42".
     */
    public String toMoid(OptimisticEntity entity) {
        return entity.getClass().getName() + ":"+ entity.getId();
    }
    
    /**
     * Builds an unsaved ServiceRequestEntity from a transfer object: header fields, optional links
     * to the service, customer and policy, and one element per endpoint. New and modified
     * endpoints get a uni with VLAN resources. Every device left with no elements gets a control
     * element. Along the way it may reserve interfaces, allocate VLANs and check QoS profile
     * compatibility, throwing ServiceRequestException on failures.
     */
    private ServiceRequestEntity convert2ServiceRequestEntity (ServiceRequest sr) throws ServiceRequestException {
        ServiceRequestEntity srEntity = new ServiceRequestEntity();
        ServicePolicyEntity policy = null;
        Identifier sdId = sr.getServiceDefinitionId();
        ServiceDefinitionManager sdMgr = (ServiceDefinitionManager) JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
        ServiceDefinition sd = null;
        try {
            // The definition is looked up by name when the Identifier carries one, otherwise by
            // its id string.
            if (sdId.getName() != null) {
                sd = sdMgr.findServiceDefinitionByName(sdId.getName());            
            } else {
                sd = sdMgr.findServiceDefinitionById(sdId.getIdString());            
            }
        } catch (JMPException e) {
            throw new ServiceRequestException( e.getMessage() );
        }
        
        srEntity.setName(sr.getName());
        srEntity.setDescription(sr.getDescription());
        srEntity.setServiceType((byte) ServiceTypes.getServiceTypeByString(sd.getServiceDefinitionType()));
        //this is order type provisioing/modication
        srEntity.setServiceRequestType((byte) sr.getOpType().getType());
        srEntity.setTypeOfRequest(sr.getOpType().getTypeOfRequest());
        // For requests on an existing service, the service id is stored and the service entity is
        // linked in a one-item list.
        if (sr.getServiceID() != null) {
            ServiceDAO dao = new ServiceDAO(em, logger);
            ServiceEntity svc = dao.findById(sr.getServiceID().getId());
            srEntity.setServiceId(sr.getServiceID().getId());
            ArrayList<ServiceEntity> svcs = new ArrayList<>();
            svcs.add(svc);
            srEntity.setServices(svcs);
        }
        
        if (sr.getCreatedBy() != null) {
            srEntity.setCreatorName(sr.getCreatedBy().getName());
        } else {
            // Requests without a creator are recorded as created by "super".
            srEntity.setCreatorName("super");       
        }
        
        Timestamp date = new Timestamp(new Date().getTime());
        if (sr.getCreatedTime() == null) {
            srEntity.setCreateDate(date);
        } else {
            // Timestamp.valueOf accepts only the JDBC escape form yyyy-mm-dd hh:mm:ss[.f...], so
            // the created and modified times must print in that form.
            srEntity.setCreateDate(Timestamp.valueOf(sr.getCreatedTime().toString()));
        }
        
        if (sr.getLastModifiedTime() == null) {
            srEntity.setLastUpdate(date);
        } else {
            srEntity.setLastUpdate(Timestamp.valueOf(sr.getLastModifiedTime().toString()));
        }
        
        if (sr.getQoSProfile() != null) {
            srEntity.setQoSProfile(sr.getQoSProfile());
        }
        
        if (sr.getCustomer() != null) {
            CustomerDAO dao = new CustomerDAO(em, logger);
        	String customerName = sr.getCustomer().getName();        
        	// The customer is the first match by name.
        	CustomerEntity customer = dao.findByName(customerName).get(0);
        	if (customer == null) {
        		throw new ServiceRequestException("Invalid customer name: " + customerName, null);
        	}
            
            //probably we need to check whether the user has the "create Service order" rights
            //for the customer

            srEntity.setCustomer(customer);
            srEntity.setCustomerName(customer.getName());
        }

        if (sr.getServiceDefinitionId() != null) {
            ServicePolicyDAO dao = new ServicePolicyDAO(em, logger);
            String policyName = sr.getServiceDefinitionId().getName();
            try {
                if (policyName != null) {
                    // The policy is found by name when one is given, otherwise by id; a
                    // NumberFormatException is ignored, which leaves the policy null.
                    policy = dao.findByPolicyname(policyName).get(0);
                } else {
                    policy = dao.findById(sr.getServiceDefinitionId().getId());
                }
            } catch (NumberFormatException e) {}
            srEntity.setServicepolicy(policy);
        }        
        
        // uniCountMap tracks, per device, how many elements the service will keep. It starts from
        // the live service's element count, then the request's endpoints decrement it for DELETE
        // and increment it for ADD. Example: device 7 has two elements and the request deletes
        // both, so the count goes 2, 1, 0 and device 7 gets a control element.
        Map <Integer, Integer> uniCountMap = new HashMap<>();
        // cntlEntityMap keeps at most one control element per device.
        Map <Integer, ServiceElementEntity> cntlEntityMap = new HashMap<>(); 
        
        if (sr.getServiceID() != null) {
        	Identifier vplsId = new Identifier();
        	vplsId.setId(sr.getServiceID().getId());
        	Query query =
        			em.createNamedQuery("ServiceEntity.findSEBy.id");
        	query.setParameter(PROPERTY_VALUE, vplsId.getId());
        	@SuppressWarnings("unchecked")
        	List<ServiceElementEntity> results = query.getResultList();
        	// A request tied to a service that has no elements is rejected.
        	if (results.size() == 0) {
        		throw new ServiceRequestException("No data found for the sevice with id "+vplsId.getId());
        	}
        	for (ServiceElementEntity seEntity: results) {
        		if (uniCountMap.get(seEntity.getDeviceID()) == null) {
        			uniCountMap.put(seEntity.getDeviceID(), 1);
        		} else {
        			int count = uniCountMap.get(seEntity.getDeviceID());
        			uniCountMap.put(seEntity.getDeviceID(), ++count);
        		}
        	}
        }
        
        for (ServiceEndpoint se: sr.getServiceEndpoints()) {
			if (se.getOpType() == ServiceRequestOperationTypes.DELETE) {
				int oldCount = uniCountMap.get(se.getDeviceID().getId());
				uniCountMap.put(se.getDeviceID().getId(), --oldCount);
			} else if (se.getOpType() == ServiceRequestOperationTypes.ADD) {
				if (uniCountMap.get(se.getDeviceID().getId()) != null) {
					int oldCount = uniCountMap.get(se.getDeviceID().getId());
					uniCountMap.put(se.getDeviceID().getId(), ++oldCount);
				} else {
					uniCountMap.put(se.getDeviceID().getId(), 1);
				}
			}        	
        }
        
        
        LinkedList<ServiceElementEntity> seEntityList = new LinkedList<> ();
        // The flag is true for the four listed normalized VLAN modes of a BGP access point
        // definition, and is handed on to the VLAN allocation helpers.
        boolean normailzed = false;
        ServiceConnectivityDefinition scd =  sd.getConnectivityDefinition();
        if (scd instanceof BGPAccesspointConnectivityDefinition) {
            BGPAccesspointConnectivityDefinition bgpDef = (BGPAccesspointConnectivityDefinition) scd;
            NormalizedVlanTypeEnum normalizedVlan = bgpDef.getNormalizedVlanTypeEnum();
            if (normalizedVlan == NormalizedVlanTypeEnum.NORMALIZED_ALL ||
                    normalizedVlan == NormalizedVlanTypeEnum.NORMALIZED_DOT1Q ||
                    normalizedVlan == NormalizedVlanTypeEnum.NORMALIZED_QINQ ||
                    normalizedVlan == NormalizedVlanTypeEnum.NORMALIZED_NONE ){
                normailzed = true;
            }
        }
        
        // check if a update operation to the qosProfile is compatible with other QoS profiles on other ports
        ServiceLookupContext ctx = new ServiceLookupContext();
        Properties svcProps = new Properties();
        svcProps.setProperty("capability", "QoSServiceData");
        ctx.setServiceProperties(svcProps);

        Collection <ServiceDataLocator> slocs = ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class, ctx);
        boolean ismhg = false;
        for (ServiceEndpoint se: sr.getServiceEndpoints()) {
        	ServiceElementEntity seEntity = null;
        	int deviceId = se.getDeviceID().getId();
        	// Only when neither the request nor the endpoint is ADD is the endpoint treated as
        	// existing. DELETE and MODIFY endpoints must carry the id of a live element, which is
        	// cloned, given the new operation type, and linked through its related id. Every
        	// endpoint of an ADD request falls into the else branch and is forced to ADD.
        	if (sr.getOpType() != ServiceRequestOperationTypes.ADD && se.getOpType() != ServiceRequestOperationTypes.ADD) {
        		if (se.getOpType() == ServiceRequestOperationTypes.DELETE || 
            			se.getOpType() == ServiceRequestOperationTypes.MODIFY) {
        			if (se.getID() == null) {
        				throw new ServiceRequestException("The id of the service endpoint to be modified is not specified");
        			}
        			ServiceElementDAO seDO = new ServiceElementDAO(em, logger);
        			ServiceElementEntity oldEntity = seDO.findSeByIdForReadOnly(se.getId());
        			seEntity = (ServiceElementEntity)oldEntity.clone();
        			seEntity.setSvcElementOpType((byte)se.getOpType().getType());
        			seEntity.setRelatedSeID(se.getId());
        			seEntity.setSeID(se.getSequenceID());
        		}
        	} else {
        		if (!ismhg) {
        			if (se.getMultiHomedGroupName() != null) {
        				ismhg = true;
        			}
        		}
	            se.setOpType(ServiceRequestOperationTypes.ADD);
        		seEntity = new ServiceElementEntity(); 
        		seEntity.setDeviceID(deviceId);
        		seEntity.setSvcElementState((byte)se.getEndpoinState().getState());
        		seEntity.setSvcElementOpType((byte)ServiceRequestOperationTypes.ADD.getType());
        		seEntity.setSeID(se.getSequenceID());
        		seEntity.setRelatedSeID(-1);

                String thisQoSProfile = sr.getQoSProfile();
                String portName = se.getAccesspoint().getName();
                // When the request has a QoS profile and the port already carries one, the first
                // stored profile and the new one are sent to the locator, but only when exactly
                // one locator is registered. A QoSProfileCompatible result of false rejects the
                // request.
                if (thisQoSProfile != null) {
                    Query query =
                            em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity.findQoSProfileByPort");
                    query.setParameter("name", portName);
                    query.setParameter("peID", deviceId);
                    @SuppressWarnings("unchecked")
                    List<String> results = query.getResultList();
                    // a QoSProfile is already in use on this port
                    if (results != null && results.size() > 0) {
                        String firstQoSProfile = results.get(0);
                        if (slocs.size() == 1) {
                            ServiceDataLocator sdl = slocs.iterator().next();
                            Map<String, String> profilePair = new TreeMap<>();
                            profilePair.put(QOSPROFILE1, firstQoSProfile);
                            profilePair.put(QOSPROFILE2, thisQoSProfile);

                            Collection<Map<String, Object>> colls = sdl.deliverService(profilePair);
                            if (colls != null) {
                                Map<String, Object> result = colls.iterator().next();
                                if (!(Boolean) result.get("QoSProfileCompatible")) {
                                    String err = "Incompatible QoS profile, " + firstQoSProfile + " and " + thisQoSProfile + " might have different scheduler profiles";
                                    logger.error(err);
                                    throw new ServiceRequestException(MessageCode.getMessage(ProvMessageCode.ERR_PROV_SR_SAVE_ERROR, new Object[]{err}));
                                }
                            }
                        }
                    }
                }
        	}

        	// Both new and modified endpoints get a freshly built uni, so a modification can
        	// change interface, VLAN and rate settings.
        	if (ServiceRequestOperationTypes.ADD == se.getOpType() || se.getOpType() == ServiceRequestOperationTypes.MODIFY) {
        		UniEntity uniEntity = null; 
        		if (se.getAccesspoint() instanceof EthernetAccesspoint) {
        		    uniEntity = convert2EthernetUniEntity(deviceId, se, srEntity.getTypeOfRequest(), normailzed);
        		}

                if ( se.getAccesspoint() instanceof L3Accesspoint) {
                    L3Accesspoint ap = (L3Accesspoint)(se.getAccesspoint());
                    uniEntity.setIpAddress(ap.getIpAddress());
                }

                uniEntity.setSvcElement(seEntity);
        		seEntity.setUni(uniEntity);            
                seEntity.setSvcType(ServiceTypes.getServiceType(ServiceTypes.getServiceTypeByString(sd.getServiceDefinitionType())));
        	}
			seEntityList.add(seEntity);
			// A control element is added when a delete leaves its device with zero elements and
			// none exists yet. It is a clone of the delete element with no uni and both ids set to
			// -1.
			if (se.getOpType() == ServiceRequestOperationTypes.DELETE &&
					uniCountMap.get(se.getDeviceID().getId()) == 0 &&
					cntlEntityMap.get(se.getDeviceID().getId()) == null) {
				ServiceElementEntity controlEntity = (ServiceElementEntity)seEntity.clone();
				controlEntity.setUni(null);
				controlEntity.setRelatedSeID(-1);
				controlEntity.setSeID(-1);
				cntlEntityMap.put(se.getDeviceID().getId(), controlEntity);
			}	
        }
        try {
        	// Common VLANs are chosen only after all endpoints have been converted, so every
        	// member of each multi-homed group is already in _allocationEntities.
        	if (ismhg) {
        		allocateCommonVlanId();
        	}
        } catch (Exception ex) {
        	ex.printStackTrace();
        	throw new ServiceRequestException(ex.getMessage());
        }
        
        ServiceRequestManagerInternal srMgr = getServiceRequestMgrByServiceType(ServiceTypes.getServiceTypeByServiceDefinition(sd));
        // The type-specific manager handles connectivity for the real elements before control
        // elements are inserted.
        srMgr.processServiceRequestConnectivity (sr, seEntityList, em);     

        // Each control element is inserted right after the last element of its device, scanning
        // backwards. For example, [A1, B1, A2] with a control element for A becomes [A1, B1, A2,
        // Actl].
        Set <Integer> deviceIDs = cntlEntityMap.keySet();
        for (Integer deviceId : deviceIDs) {
            for (int i = seEntityList.size() - 1; i >= 0; i--) {
                ServiceElementEntity seEntity = seEntityList.get(i);
                if (seEntity.getDeviceID() != deviceId) continue;
                ServiceElementEntity cntlEntity = cntlEntityMap.get(deviceId);
                if (cntlEntity != null) {
                    seEntityList.add(i+1, cntlEntity);
                    break;
                }                                
            }
        }
        srEntity.setServiceelements(seEntityList);
        return srEntity;
    }
    
    /**
     * Gives every uni in each multi-homed group one VLAN id that is free on all of the group's
     * interfaces. When no common id exists, the error names the device and interface of the
     * group's last pair. Each uni then gets the id through the setter that its access point type's
     * ManagedResource annotation names, and its ifName is set to the id, so VLAN 100 gives ifName
     * "100".
     */
    private void allocateCommonVlanId() throws Exception {
    	EthernetUniEntity uniEntity = null;
    	if (_allocationEntities == null) return;
    	for (Map.Entry<String, List<ProvisioningPair<VlanAccesspoint, EthernetUniEntity>>> menter : _allocationEntities.entrySet()) {
    		List<Integer> idList = new ArrayList<>();
    		for (ProvisioningPair<VlanAccesspoint, EthernetUniEntity> ppair : menter.getValue()) {
                int uniId = findInterfaceId(ppair.getSecond().getPeID(), ppair.getSecond().getName());
                idList.add(new Integer(uniId));
                uniEntity = ppair.getSecond();
    		}
    		int vlan = ResourceHandler.getCommonVlanIdFromResourcePools(idList);
    		if (vlan == -1) {
            	String devName = lookupDeviceName(uniEntity.getPeID());
            	String peDeviceName = (devName == null ? "" : devName);
                String errorMsg = ResourceHandler.constructNoMoreVlanIdsErrorMessage(vlan, null, String.valueOf(uniEntity.getPeID()), 
                		peDeviceName, uniEntity.getName());
        		logger.info(errorMsg);
                throw new ServiceRequestException(errorMsg, null);
    		}
    		for (ProvisioningPair<VlanAccesspoint, EthernetUniEntity> ppair : menter.getValue()) {
    			VlanAccesspoint vap = ppair.getFirst();
    			EthernetUniEntity etherUniEntity = ppair.getSecond();
                // The annotation sits on the EthernetAccesspointTypeEnum constant with the same
                // name as the access point's type; its entityProperty names the setter, called as
                // "set" plus that property with an int argument.
                ManagedResource mresource = EthernetAccesspointTypeEnum.class
                        .getDeclaredField(vap.getTypeEnum().name())
                        .getAnnotation(ManagedResource.class);
                if( mresource != null ){
                    Method entityMutator = ppair.getSecond().getClass().getMethod( "set"+mresource.entityProperty(), int.class);
                    entityMutator.invoke(ppair.getSecond(), vlan );
                }
                etherUniEntity.setIfName(Integer.valueOf(vlan).toString());
    		}
    	}
    }
    
    /**
     * Builds an Ethernet uni for one endpoint and links it to the PE interface found by device id
     * and interface name. Port-to-port access points reserve the whole interface at once;
     * VLAN-based ones allocate VLAN ids from resource pools and record tag settings. Rates arrive
     * in Mbit/s and are stored in bit/s, with the burst size derived from the MTU.
     */
    private UniEntity convert2EthernetUniEntity(int deviceId, ServiceEndpoint se, String typeOfRequest, boolean normalized) throws ServiceRequestException {
        NetworkInventoryManager networkInventoryManager = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        EthernetAccesspoint ap = (EthernetAccesspoint)se.getAccesspoint();
    	EthernetUniEntity etherUniEntity = new EthernetUniEntity();
		etherUniEntity.setPeID(deviceId);
		Query query = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeIdAndIntfName");
		query.setParameter("peId", deviceId);
        etherUniEntity.setVlanTaggingType(ap.getTypeEnum().getVlanTaggingType());
    	// The named query's intfName parameter is set separately in each branch; both paths must
    	// set it before the query runs at the end.
    	if (ap.getTypeEnum() == EthernetAccesspointTypeEnum.PORT_TO_PORT) {
            PortBasedAccesspoint pp = (PortBasedAccesspoint)ap;
            query.setParameter("intfName", pp.getName());
            etherUniEntity.setEncapsulation((short)(byte)(PhysicalEncapEnum.fromValue(pp.getEncap()).code()));
            etherUniEntity.setName(pp.getName());
            if(null != pp.getMtu()) {
            etherUniEntity.setMtu(pp.getMtu());
            }
    		// Port-based unis have no VLAN, so the interface name suffix is "0".
    		etherUniEntity.setIfName("0");                	
    		
			// The interface is reserved while the request is being built, before it is saved; an
			// inventory failure aborts conversion.
			try {
				networkInventoryManager.setPEInterfaceReservationStatus(deviceId, pp.getName(), true);
			} catch (NetworkInventoryException e) {
				logger.error("can not set the reserve state in interface "+ pp.getName());
				throw new ServiceRequestException(e);
			}    		
            // CIR is converted from Mbit/s to bit/s in int arithmetic: 10 becomes 10,000,000, and
            // inputs above 2147 exceed the int range. The burst is DEFAULT_CBS when the MTU is 0,
            // else ten times the MTU.
            if(null != pp.getIngressCIR()) {
                //converting to bps, ingressCIR is passed in Mbps
                etherUniEntity.setIngressCIR(pp.getIngressCIR().intValue()*1000000);
                if (0 == etherUniEntity.getMtu()) {
                    etherUniEntity.setIngressCBS(DEFAULT_CBS);
                } else {
                    etherUniEntity.setIngressCBS(etherUniEntity.getMtu()*10); // 10*MTU
                }
            }

            if(null != pp.getIngressPIR()) {
                //converting to bps, ingressPIR is passed in Mbps
                etherUniEntity.setIngressPIR(pp.getIngressPIR().intValue()*1000000);
            }    		
    	} else {
    		VlanAccesspoint vlanBasedIntfDO = (VlanAccesspoint) ap;
    		etherUniEntity.setName(vlanBasedIntfDO.getName());
    		query.setParameter("intfName", vlanBasedIntfDO.getName());
            // A missing MTU is stored as 0; the burst size below tests the null MTU rather than
            // the stored 0.
            etherUniEntity.setMtu(vlanBasedIntfDO.getMtu()==null ? 0 : vlanBasedIntfDO.getMtu().intValue()); // if optional, we need to set default value
            
            if(vlanBasedIntfDO.getEncap() != null)
                etherUniEntity.setEncapsulation((short)(PhysicalEncapEnum.fromValue(vlanBasedIntfDO.getEncap()).code()));

            etherUniEntity.setIfName(vlanBasedIntfDO.getIfName());
            
            if(vlanBasedIntfDO.getIfEncapString() != null)
                etherUniEntity.setIfEncapsulation((short)(LogicalEncapEnum.fromValue(vlanBasedIntfDO.getIfEncapString()).code()));
            
            etherUniEntity.setNativeValnId(vlanBasedIntfDO.getNativeVlanId()==null ? 0 :vlanBasedIntfDO.getNativeVlanId().intValue());

            if(vlanBasedIntfDO.getIngressCIR() != null) {
                //converting to bps, ingressCIR is passed in Mbps
                etherUniEntity.setIngressCIR(vlanBasedIntfDO.getIngressCIR().intValue()*1000000);
                if (null == vlanBasedIntfDO.getMtu()) {
                    etherUniEntity.setIngressCBS(DEFAULT_CBS);
                } else {
                    etherUniEntity.setIngressCBS(vlanBasedIntfDO.getMtu().intValue()*10);
                }
            }

            if(vlanBasedIntfDO.getIngressPIR() != null) {
                //converting to bps, ingressPIR is passed in Mbps
                etherUniEntity.setIngressPIR(vlanBasedIntfDO.getIngressPIR().intValue()*1000000);
            }
            
			try {
				// Dot1q range access points allocate a whole VLAN range; all others allocate a
				// single id. Unexpected exceptions, including reflection failures, become a
				// generic "Unable to allocate resources" error, while ServiceRequestExceptions
				// pass through with their own message.
				if (vlanBasedIntfDO.getTypeEnum() == EthernetAccesspointTypeEnum.DOT1QRANGE)  
	        		manageRangeVlanResource(vlanBasedIntfDO, etherUniEntity, typeOfRequest, se, normalized); 
			    else
	        		manageSingleVlanResource(vlanBasedIntfDO, etherUniEntity, typeOfRequest, se, normalized);
			} catch (ServiceRequestException ex) {
				 throw ex;
			} catch (Exception ex) {
				 throw new ServiceRequestException("Unable to allocate resources");
			}
			
            // For QinQ types ifName is set to the outer tag, replacing the value set by single
            // VLAN allocation; for Dot1q ranges it is the range start, with both range ends
            // stored.
            if (ap.getTypeEnum() == EthernetAccesspointTypeEnum.QINQRANGE) {
                QinQVlanRangeAccesspoint tagOption = (QinQVlanRangeAccesspoint) ap;
                etherUniEntity.setIfName(Integer.valueOf( etherUniEntity.getOuter()).toString());
                etherUniEntity.setInnerRangeStart( tagOption.getInnerRangeStart());
                etherUniEntity.setInnerRangeEnd( tagOption.getInnerRangeEnd());
            } else if (ap.getTypeEnum() == EthernetAccesspointTypeEnum.QINQSINGLE) {
                QinQVlanAccesspoint tagOption= (QinQVlanAccesspoint) ap;
                etherUniEntity.setIfName(Integer.valueOf( etherUniEntity.getOuter()).toString());
                etherUniEntity.setInner( Integer.valueOf(tagOption.getInner()));
            } else if (ap.getTypeEnum() == EthernetAccesspointTypeEnum.DOT1QRANGE) {
                Dot1qVlanRangeAccesspoint tagOption = (Dot1qVlanRangeAccesspoint) ap;
                etherUniEntity.setIfName(Integer.valueOf(tagOption.getVlanIdRangeStart()).toString());
                etherUniEntity.setVlanIdRangeStart(tagOption.getVlanIdRangeStart());
                etherUniEntity.setVlanIdRangeEnd(tagOption.getVlanIdRangeEnd());
            }
    	}
        // The first interface that matches the device and name becomes the uni's PE interface.
        ServiceAccessPointEntity peIntf = (ServiceAccessPointEntity)query.getResultList().get(0);
        etherUniEntity.setPEInterface(peIntf);
        deductAvailableBW(etherUniEntity);           
        return etherUniEntity;
    }

    private void deductAvailableBW( EthernetUniEntity uniEntity ){
    }
    
    /**
     * Releases the VLAN resources of every element of a service.
     */
    private void releaseVLANIDFromService(ServiceEntity si) {
        Collection <ServiceElementEntity> seList = si.getSeList();
        for (ServiceElementEntity se : seList) {
            releaseVLANIDFromServiceElement(se);
        }
    }
    
    /**
     * Returns a uni's single VLAN id and its VLAN range, if any, to the pools of its PE interface.
     * Only positive single ids are released. Lookup failures are logged and not rethrown, so
     * callers carry on with the rest of their cleanup.
     */
    private void releaseVLANIDFromServiceElement (ServiceElementEntity se) {    
        try {
            if (se.getUni() instanceof EthernetUniEntity) { 
                EthernetUniEntity uni = (EthernetUniEntity)se.getUni();
                int seVlanID = uni.getResource();
                int interfaceID = findInterfaceId (se.getDeviceID(), uni.getName());
                if (seVlanID > 0) {                    
                    ResourceHandler.releaseVlanIDToResourcePool(interfaceID, seVlanID);
                }
                ProvisioningPair<Integer, Integer> ppair = uni.getRangeResource();
                if (ppair != null) {
                    ResourceHandler.releaseVlanIDToResourcesPool(interfaceID, ppair.getFirst(), ppair.getSecond());
                }
            }
        } catch (ServiceRequestException e) {
            logger.error(e);
        }                
    }
    
    
    /**
     * Returns the access point entity id only when exactly one interface matches the device and
     * name; zero or several matches give -1.
     */
    private int findInterfaceId (int logicalDeviceId, String intfName) throws ServiceRequestException {
        Query q = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeIdAndIntfName");
        q.setParameter("peId", logicalDeviceId);
        q.setParameter("intfName", intfName);
        List<ServiceAccessPointEntity> ifEntity = q.getResultList();
        if (ifEntity != null && ifEntity.size() == 1) {
            return ifEntity.get(0).getId();
        }
        return -1;        
    }
    
    /**
     * Null when the device is unknown; callers replace null with an empty string in error
     * messages.
     */
    private String lookupDeviceName(int deviceId) {
        String deviceName = null;
        LogicalDeviceEntity deviceEntity = em.find(LogicalDeviceEntity.class, Integer.valueOf(deviceId));
        if (deviceEntity != null) {
            deviceName = deviceEntity.getName();
        }
        return deviceName;
    }

    /**
     * Sets an interface reservation through the inventory manager, turning inventory failures into
     * ServiceRequestException after logging.
     */
    public void setPEInterfaceState (int peId, String ifName, boolean state) throws ServiceRequestException {
    	NetworkInventoryManager networkInventoryManager = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		try {
			networkInventoryManager.setPEInterfaceReservationStatus(peId, ifName, state);
		} catch (NetworkInventoryException ex) {
			logger.error("can not set the reserved state in interface " + ifName);
			throw new ServiceRequestException(ex);
		}       
    }
    
    /*
     * The following method counts all service order state information that is displayed on Assurance Dashboard page
	 */
    @NotifyOnChange("net.jalnero.jmp.provisioning.common.ServiceRequest")
	public List<?> getAllServiceRequestsStateCountStatistics(ApiContext apictx) throws Exception {
		try {
			Query query = em
				.createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.stats_count_by_state");
		
			return query.getResultList();
		} catch (Exception e) {
			throw e;
		}
	}

    /**
     * MO states are computed by a handler created for this persistence context and MOID.
     */
    public Collection<MOStateInfo> getMOStates(String moid) {
        return MOStateHandler.createMOHandler( em, moid ).getManagedObjectStates();
    }

    /**
     * True when at least one request refers to the service definition with this id. The id must
     * parse as an int, otherwise NumberFormatException reaches the caller.
     */
    public boolean isServiceOrdersBasedOnSpecificServiceDefinition(String id)
            throws Exception {
        try {
            Query query = em
                    .createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findBy_servicedef");
            query.setParameter(PROPERTY_VALUE, Integer.parseInt(id));
            
            @SuppressWarnings("unchecked")
			List<ServiceEntity> result = query.getResultList();
            if (result != null && result.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw e;
        }
    }
    
    
    /**
     * Builds a partial-deployment request that deletes only the deployed elements of an earlier
     * request. Returns null when none are deployed, or when a RuntimeException is logged and
     * swallowed.
     */
    public Identifier createDeletePartialServiceRequest(int srId, String user)
    {
        ServiceRequestDAO srDao = new ServiceRequestDAO(em, logger);
        int id = -1;
        try {
            ServiceRequestEntity srEntity = srDao.findDetailsByIdForReadOnly(srId);
            Map<Integer, LinkedList<ServiceElementEntity>> deviceSEMap= buildDecommissionDeviceSEMap(srEntity);
            Collection<ServiceElementEntity> seList = new ArrayList<>();
            if(deviceSEMap.size() == 0) return null;
            Collection<LinkedList<ServiceElementEntity>> allSEs = deviceSEMap.values();
            for (LinkedList<ServiceElementEntity> ses : allSEs)
            {
                seList.addAll(ses);
            }
            id = saveDeletePartialServiceRequest(srDao, srEntity, user, seList);
        } catch (RuntimeException re)
        {
            logger.error("find by property name failed", re);
        }
        return id >= 0 ? new Identifier(id) : null;
    }

    /**
     * Same grouping as createDecommissionServiceRequest, but only for elements whose activation
     * state name equals DEPLOYED. Each device list holds its deletions newest-first, followed by
     * one control element without a uni.
     */
    protected Map<Integer, LinkedList<ServiceElementEntity>> buildDecommissionDeviceSEMap(ServiceRequestEntity srEntity)
    {
        Collection<ServiceElementEntity> seList = srEntity.getServiceelements();
        Map<Integer, LinkedList<ServiceElementEntity>> deviceSEMap = new HashMap<>();
        String seState = null;
        for (ServiceElementEntity elem : seList)
        {
            ServiceElementEntity svcSe = (ServiceElementEntity) elem.clone();
            if (svcSe != null)
            {
                seState = ActivationStatus.getActivitionStatusByVal(svcSe.getSvcElementState());
                // set service element operation type to be "delete"
                if(seState.equals(ServiceRequestStates.DEPLOYED.toString()))
                {
                    svcSe.setSvcElementOpType((byte) ServiceRequestOperationTypes.DELETE.getType());
                    LinkedList<ServiceElementEntity> seEntityList = deviceSEMap.get(elem.getDeviceID());
                    if (seEntityList == null)
                    {
                        seEntityList = new LinkedList<>();
                        deviceSEMap.put(elem.getDeviceID(), seEntityList);
                        // create a control node
                        ServiceElementEntity controlSe = (ServiceElementEntity) elem.clone();
                        controlSe.setUni(null);
                        controlSe.setSvcElementOpType((byte) ServiceRequestOperationTypes.DELETE.getType());
                        seEntityList.addFirst(controlSe);
                    }
                    seEntityList.addFirst(svcSe);
                }
            }
        }
        return deviceSEMap;
    }

    /**
     * Uses the PARTIAL_DEPLOYMENT transformation of the source request, attaches the given
     * elements and returns the generated id.
     */
    protected int saveDeletePartialServiceRequest(ServiceRequestDAO srDao, ServiceRequestEntity srEntity, String user,
            Collection<ServiceElementEntity> seList)
    {
        ServiceRequestEntity decommissionSR = ServiceRequestTransformationEnumeration.PARTIAL_DEPLOYMENT.getServiceRequstEntity(srEntity);
        decommissionSR.setServiceelements(seList);
        srDao.save(decommissionSR);
        return decommissionSR.getId();
    }

    /**
     * Allocates a Dot1q VLAN range on the interface for new endpoints and for every
     * non-modification request. Endpoints kept from a live service in a modification request skip
     * allocation, since they already hold their range. Allocation failures throw with a message
     * naming the range, device and interface.
     */
    private void manageRangeVlanResource(VlanAccesspoint vlanBasedIntfDO, EthernetUniEntity etherUniEntity, String typeOfRequest, ServiceEndpoint se, boolean normalized) throws Exception{
		// Range bounds are read through their string form and parsed back to int.
		int rangeStart = Integer.parseInt(((Dot1qVlanRangeAccesspoint)vlanBasedIntfDO).getVlanIdRangeStart().toString());
		int rangeEnd = Integer.parseInt(((Dot1qVlanRangeAccesspoint)vlanBasedIntfDO).getVlanIdRangeEnd().toString());
		int uniId = findInterfaceId(etherUniEntity.getPeID(), vlanBasedIntfDO.getName());
        if (!typeOfRequest.equals(ServiceRequestActionType.MODIFICATION.toString()) ||
            		se.getOpType() == ServiceRequestOperationTypes.ADD) {
        	Status sm = ResourceHandler.allocateVlanRange(uniId, rangeStart, rangeEnd);
        	if (sm.failed()) {
            	String devName = lookupDeviceName(etherUniEntity.getPeID());
            	String peDeviceName = (devName == null ? "" : devName);
                String errorMsg = ResourceHandler.constructVlanIdErrorMessage(rangeStart + "-" + rangeEnd, 
                		sm, String.valueOf(etherUniEntity.getPeID()), 
                		peDeviceName, vlanBasedIntfDO.getName());
        		logger.info(errorMsg);
                throw new ServiceRequestException(errorMsg, null);        	
        	}
            etherUniEntity.setVlanIdRangeStart(rangeStart);
            etherUniEntity.setVlanIdRangeEnd(rangeEnd);
        }
    }
    
    
    /**
     * Chooses the single VLAN id for a VLAN-based uni. The access point value read through the
     * type's ManagedResource getter decides the path: -1 means allocate, and any other value is a
     * requested id. Group members are deferred to allocateCommonVlanId. Otherwise allocation uses
     * the endpoint's own pool range when both bounds are non-zero, 512 to 4094 for "vlan-ccc"
     * encapsulation, or the interface's default pool, and -1 from any of these means the pool is
     * exhausted.
     */
    private void manageSingleVlanResource(VlanAccesspoint vlanBasedIntfDO, EthernetUniEntity etherUniEntity, String typeOfRequest, ServiceEndpoint se, boolean normalized) throws Exception{
        int uniId = findInterfaceId(etherUniEntity.getPeID(), vlanBasedIntfDO.getName());
        int vlanPoolStart = 0; int vlanPoolEnd = 0;
        	if (vlanBasedIntfDO.getVlanPoolRangeStart() != null && vlanBasedIntfDO.getVlanPoolRangeEnd() != null) {
        		vlanPoolStart = vlanBasedIntfDO.getVlanPoolRangeStart().intValue();
        		vlanPoolEnd = vlanBasedIntfDO.getVlanPoolRangeEnd().intValue();
        	}
        ManagedResource mresource = EthernetAccesspointTypeEnum.class
                .getDeclaredField(vlanBasedIntfDO.getTypeEnum().name())
                .getAnnotation(ManagedResource.class);
            int vlanId = 0;
            if( mresource != null ){
                Method pojoMethod = vlanBasedIntfDO.getClass().getMethod( "get" +  mresource.accessPointProperty() );
                Method entityMutator = etherUniEntity.getClass().getMethod( "set"+mresource.entityProperty(), int.class);
                int assignedVlan = Integer.parseInt(pojoMethod.invoke(vlanBasedIntfDO).toString());
                // Deferred group members return before ifName is set; allocateCommonVlanId sets it
                // once the common id is known.
                if (assignedVlan == -1 ) {
                		if (se.getMultiHomedGroupName() != null) {
                		    if (_allocationEntities == null) _allocationEntities = new HashMap<>();
                		    if (_allocationEntities.get(se.getMultiHomedGroupName()) == null) {
                		        List<ProvisioningPair<VlanAccesspoint, EthernetUniEntity>> lent = new ArrayList<>();
                		        lent.add(new ProvisioningPair<VlanAccesspoint, EthernetUniEntity>(vlanBasedIntfDO, etherUniEntity));
                		        _allocationEntities.put(se.getMultiHomedGroupName(), lent);
                		    } else {
                		        _allocationEntities.get(se.getMultiHomedGroupName()).add(new ProvisioningPair<VlanAccesspoint, EthernetUniEntity>(vlanBasedIntfDO, etherUniEntity));
                		    }
                		    return;
                		}

                		if(vlanPoolStart != 0 && vlanPoolEnd != 0) {
                		    vlanId = ResourceHandler.allocateVlanWithinThisRange(uniId, vlanPoolStart, vlanPoolEnd); 
                		} else {
                		    String encap = vlanBasedIntfDO.getEncap();
                		    if (encap != null && encap.equals("vlan-ccc")) {
                		        vlanId = ResourceHandler.allocateVlanWithinThisRange(uniId, 512, 4094); 
                		    } else {
                		        vlanId = ResourceHandler.getVlanIdFromResourcePool(uniId);
                		    }
                		}
                		if (vlanId == -1) {
                	    		String devName = lookupDeviceName(etherUniEntity.getPeID());
                	    		String peDeviceName = (devName == null ? "" : devName);
                	    		String errorMsg = ResourceHandler.constructNoMoreVlanIdsErrorMessage(vlanId, 
                	        		null, String.valueOf(etherUniEntity.getPeID()), 
                	        		peDeviceName, vlanBasedIntfDO.getName());
                	    		logger.info(errorMsg);
                	    		throw new ServiceRequestException(errorMsg, null);
                		}
                		entityMutator.invoke(etherUniEntity, vlanId);
                } else if (typeOfRequest.equals(ServiceRequestActionType.MODIFICATION.toString()) &&
                		se.getOpType() != ServiceRequestOperationTypes.ADD) {
                		entityMutator.invoke(etherUniEntity, assignedVlan);
                		vlanId = assignedVlan;
                } else {
                    	// A specific id requested for a new endpoint must be free in the interface
                    	// pool; the error message starts with the annotation's own text.
                    	Status vlanIdAllocStatus = ResourceHandler.allocateSpecificVlanId(uniId, assignedVlan);
                    	if (vlanIdAllocStatus.failed()) {
    	            	String devName = lookupDeviceName(etherUniEntity.getPeID());
    	            	String peDeviceName = (devName == null ? "" : devName);
    	                String errorMsg = mresource.errorMessage() + ResourceHandler.constructVlanIdErrorMessage(Integer.toString(assignedVlan), 
    	                		vlanIdAllocStatus, String.valueOf(etherUniEntity.getPeID()), 
    	                		peDeviceName, vlanBasedIntfDO.getName());
    	        		    logger.info(errorMsg);
    	                throw new ServiceRequestException(errorMsg, null);
                    	}
                    	vlanId = assignedVlan;
                    	entityMutator.invoke(etherUniEntity, assignedVlan); 
                }
            }
            // ifName becomes the chosen id; when the type has no ManagedResource annotation the id
            // stays 0, giving "0".
            etherUniEntity.setIfName(Integer.valueOf(vlanId).toString());
    }
    
    /**
     * True only when the manager's ProvisioningServiceName annotation reports "L3VPN".
     */
    private boolean isL3VPNService( ServiceRequestManagerInternal srMgr ) {
        return "L3VPN".equals( getService( srMgr )); 
    }
    
    /**
     * Get the service name that the specific service request manager represents
     */
    private String getService( ServiceRequestManagerInternal srMgr ) {
        if ( srMgr == null )
            return null;
        // Annotations are read from the manager's runtime class; the first ProvisioningServiceName
        // found supplies the name, and null is returned when there is none.
        Annotation[] annotations = srMgr.getClass().getAnnotations();
        for ( Annotation annotation : annotations ) {
            System.out.println( annotation);
            if (annotation instanceof ProvisioningServiceName)  {
                return ((ProvisioningServiceName)annotation).serviceName();
            }
        }
        return null;
    }

}
