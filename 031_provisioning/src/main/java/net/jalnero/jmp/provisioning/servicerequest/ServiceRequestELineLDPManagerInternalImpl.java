/*
 * Converts ELine LDP point-to-point connectivity between request endpoints, JPA connectivity
 * entities and service-element value objects. processServiceRequestConnectivity walks the request
 * endpoints, builds one ELineLDPConnectivityEntity for each endpoint that is not deleted, and
 * links it both ways to the service element entity at the same list index. That method also takes
 * a VC id from the user or from the resource pool, and releaseResourceFromConnectivity returns it
 * to the pool. The read-back methods treat a non-empty address as a remote connection and anything
 * else as local switching.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.jpa.definition.ExtReferenceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.UniEntity;
import net.jalnero.jmp.provisioning.jpa.services.eline.ldp.ELineLDPConnectivityEntity;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Status;
import net.jalnero.jmp.provisioning.servicedefinition.elineldp.ELineLDPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ELineLDPConnectivitySEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ELineLDPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.IntfValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.LocalSwitchingType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.RemoteConnectionType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.elineldp.ELineLDPAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.BoundedBean;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.shared.ServiceDataConversion;
import net.jalnero.jmp.provisioning.shared.ServiceDataFactory;
import net.jalnero.jmp.provisioning.shared.resources.ResourceHandler;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

import org.apache.log4j.Logger;

/**
 * ELINEMartini implementation.
 *
 */
@ProvisioningServiceName(serviceName="ELINEMartini")
public class ServiceRequestELineLDPManagerInternalImpl implements ServiceRequestManagerInternal {
    private static final Logger logger = Logger.getLogger(ServiceRequestELineLDPManagerInternalImpl.class);
	
	@Override
	public void processServiceRequestConnectivity(ServiceRequest sr, List<ServiceElementEntity> seEntityList, EntityManager em)
			throws ServiceRequestException{
	
		// Stays -1 until the first endpoint that is not deleted is remote (not local switching),
		// so every later endpoint is stored with the VC id chosen for that endpoint.
		long vcid = -1;
		
		// endpointList and seEntityList are read with the same index i, so the caller must pass
		// them in matching order and with seEntityList at least as long; deleted endpoints still
		// use up an index.
		List<ServiceEndpoint> endpointList = sr.getServiceEndpoints();
		for (int i = 0; i<endpointList.size(); i++) {
			ServiceEndpoint se = endpointList.get(i);
	        if (se.getOpType() != ServiceRequestOperationTypes.DELETE) {
			// The cast below means every endpoint reaching this point must carry an
			// ELineLDPAccesspointConnectivity, or a ClassCastException escapes.
			BoundedBean connSE = se.getAccesspointConnectivity();
			
            ServiceElementEntity seEntity = seEntityList.get(i);
			//Connectivity must not be null
			//The remote joining VCId must be the same with the VCIDs in the peering endpoints
			ELineLDPAccesspointConnectivity eLineConn = (ELineLDPAccesspointConnectivity)connSE;
			// Only the first remote endpoint that is not deleted picks or allocates the VC id; the
			// remaining endpoints reuse it.
			if(vcid == -1)
			{
				// Example: endpoints A (remote, no vcid, ADD) and B (remote, vcid 500). A takes an
				// id from the pool and B is stored with that same id, so B's 500 is ignored. A
				// local-switching first endpoint leaves vcid at -1 for the next one to decide.
				if(eLineConn.getLocalswitching() == false)
				{
					//manually pick the vc id if given, otherwise auto pick it
					long userVcId = -1;
					Long intAType = eLineConn.getVcid();
					if(intAType != null)
					{
						userVcId = intAType.longValue();
					}
					// A null vcid and an explicit -1 are handled the same way and both lead to the
					// pool.
					if(userVcId == -1)
					{
						//auto pick vc id from a pool
						vcid = ResourceHandler.getVcidFromResourcePool();
						logger.info("Auto-pick vcid=" + vcid);                        
					}
					else
					{
						vcid = userVcId;
						//manually pick vc id 
						//check if vcid is valid or not
						if (ServiceRequestOperationTypes.ADD.toString().equals(se.getOpType().toString())) {
							Status vcIdAllocStatus = ResourceHandler.allocateSpecificVcid(vcid);
							// A failed reservation aborts the whole request, and connectivity
							// entities already attached to earlier endpoints in this call stay
							// attached.
							if (vcIdAllocStatus.failed()) {
                                logger.info("Manual-pick vcid" + vcid + " is failing");
								String errorMsg = ResourceHandler.constructVCIdErrorMessage(vcid, vcIdAllocStatus);
								logger.info(errorMsg);
		                        throw new ServiceRequestException(errorMsg, null);
							}
                            logger.info("Manual-pick vcid=" + vcid + " is valid"); 
						}
						
					}
				}
			}

            ELineLDPConnectivityEntity connEntity = new ELineLDPConnectivityEntity();
            // Remote and local-switching fields are stored in separate columns, and address is the
            // only remote column that convert2AccesspointConnectivity later checks to tell the two
            // modes apart.
            if(eLineConn.getLocalswitching() == false)
            {
                connEntity.setAddress(eLineConn.getAddress());
                connEntity.setCommunity(eLineConn.getCommunity());
                if(eLineConn.getHasControlWord() != null)
                {
	                // A null control word leaves the entity field at its default instead of
	                // forcing 0.
	                connEntity.setHasCntrlWord(eLineConn.getHasControlWord().booleanValue() ? (byte)1 : (byte)0);                	
                }
                // A missing MTU is stored as 0, which getRemoteConnectionType later treats as
                // unset and leaves out.
                connEntity.setMtu(eLineConn.getMtu() == null ? 0 : eLineConn.getMtu().intValue());
                connEntity.setName(eLineConn.getSrcInterface());
                // Every remote endpoint gets the shared vcid, which may still be -1 if a
                // local-switching endpoint came first and no remote one had chosen an id yet.
                connEntity.setVcid(vcid);
            }
            else
            {
                connEntity.setLsName(eLineConn.getSrcInterface());
                connEntity.setLsProtectIf(eLineConn.getSrcProtectedInterface());
                connEntity.setLsEndIf(eLineConn.getEndInterface());
                connEntity.setLsEndIfProtectIf(eLineConn.getEndProtectedInterface());
                if(eLineConn.getIgnoreMtuMismatch() != null)
                {
                	connEntity.setIgnoreEncapMismatch((eLineConn.getIgnoreMtuMismatch().booleanValue()) ? (byte)1 : (byte)0);                	
                }
            }
            // Both directions of the link are set so the element and its connectivity refer to
            // each other in memory before persisting.
            connEntity.setSvcElement(seEntity);
            seEntity.setConn(connEntity);
	        }
		}
	}

	@Override
	public ServiceEndpoint convert2AccesspointConnectivity(ServiceElementEntity se) throws JMPException {
		ServiceEndpoint endpoint = new ServiceEndpoint();
        endpoint.setId(se.getId());
		BeanFactory factory = new BeanFactoryImpl();
        ELineLDPAccesspointConnectivity conn = null;
        ELineLDPConnectivityEntity connEntity = (ELineLDPConnectivityEntity)se.getConn();
        // A remote entity saved with a null or empty address is read back here as local switching.
        if(connEntity.getAddress() != null && !connEntity.getAddress().isEmpty())
        {
            ELineLDPAccesspointConnectivityDefinition def = factory.makeDefinition(ELineLDPAccesspointConnectivityDefinition.class);
            conn = factory.makeBean(ELineLDPAccesspointConnectivity.class, def);
            conn.setLocalswitching(false);
            conn.setAddress(connEntity.getAddress());
            conn.setCommunity(connEntity.getCommunity());
            // Only the byte value 1 maps to true; 0 and any other value give false.
            if(connEntity.getHasCntrlWord() == 1)
            {
                conn.setHasControlWord(true);
            }
            else
            {
                conn.setHasControlWord(false);
            }
            // Ignore-MTU-mismatch is stored for local switching but is not copied back onto the
            // bean in the else branch below.
            conn.setMtu(connEntity.getMtu());
            conn.setVcid(connEntity.getVcid());
            conn.setSrcInterface(connEntity.getName());
        }
        else
        {
        	ELineLDPAccesspointConnectivityDefinition def = factory.makeDefinition(ELineLDPAccesspointConnectivityDefinition.class);
            conn = factory.makeBean(ELineLDPAccesspointConnectivity.class, def);
            conn.setLocalswitching(true);
            conn.setSrcInterface(connEntity.getLsName());
            conn.setSrcProtectedInterface(connEntity.getLsProtectIf());
            conn.setEndInterface(connEntity.getLsEndIf());
            conn.setEndProtectedInterface(connEntity.getLsEndIfProtectIf());
        }        
        endpoint.setAccesspointConnectivity(conn);
        return endpoint;
	}

	@Override
	public EthernetIntfSEValueType getEtherUniValue(ServiceElementType seDO) {
        ELineLDPServiceElementValue seValDO = (ELineLDPServiceElementValue) seDO.getAny();
        // Only the first UNI is used; an empty list gives null, and so does a first UNI whose
        // interface is ATM or SONET rather than Ethernet.
        if (seValDO.getUNI().size() == 0) return null;
        IntfValueType intfValue = seValDO.getUNI().get(0);
        EthernetIntfSEValueType etherUniDO = null;
        if (intfValue.getEtherIntfOrAtmIntfOrSonetIntf() instanceof EthernetIntfSEValueType) {
            etherUniDO = (EthernetIntfSEValueType) intfValue.getEtherIntfOrAtmIntfOrSonetIntf();
        }
        return etherUniDO;
	}
	
    public void releaseResourceFromConnectivity(ServiceElementEntity se)
    {
        ELineLDPConnectivityEntity connEntity = (ELineLDPConnectivityEntity) se.getConn();
        long vcid = connEntity.getVcid();
        // Only positive ids go back to the pool, so the -1 marker and 0 are skipped; the long is
        // narrowed to int for the pool call.
        if (vcid > 0) {
            ResourceHandler.releaseVCIDToResourcePool((int)vcid);
        }

    }

	@Override
	public ConnectivityEntity getConnectivityEntityBySeId(EntityManager em,
			int seId) {
    	// The named query matches connectivity rows by service element id; when several match, the
    	// first in result order is returned, and null when none do.
    	Query query = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.ELineLDPConnectivityEntity.findBySeId");
	    query.setParameter("id", seId);
	    
		Collection<ELineLDPConnectivityEntity> conns = query.getResultList();
		if(conns != null && conns.size() > 0)
		{
			Iterator<ELineLDPConnectivityEntity> iter = conns.iterator();
			return (ConnectivityEntity) iter.next();
		}
		else
		{
			return null;
		}
	}
	
    public ELineLDPConnectivitySEValueType getConnectivityServiceElement(ELineLDPConnectivityEntity connEntity)
    {
		ELineLDPConnectivitySEValueType conn = ServiceDataFactory.getObject(ELineLDPConnectivitySEValueType.class);
		
		// The same address test as convert2AccesspointConnectivity picks which of the two mutually
		// exclusive choices is filled in.
		if(connEntity.getAddress() != null && !connEntity.getAddress().isEmpty())
		{
			RemoteConnectionType rmConn = getRemoteConnectionType(connEntity);
			conn.setRemoteConnectionOrLocalSwitching(rmConn);
		}
		else
		{
			LocalSwitchingType lsw = getLocalSwitchingType(connEntity);
			conn.setRemoteConnectionOrLocalSwitching(lsw);
		}
        
		return conn;
    }
    
    public LocalSwitchingType getLocalSwitchingType(ELineLDPConnectivityEntity connEntity)
    {
		LocalSwitchingType lsw = ServiceDataFactory.getObject(LocalSwitchingType.class);

        lsw.setSrcInterface(ServiceDataConversion.getProtectedInterfaceType(connEntity.getLsName(),connEntity.getLsProtectIf()));
        lsw.setEndInterface(ServiceDataConversion.getProtectedInterfaceType(connEntity.getLsEndIf(),connEntity.getLsEndIfProtectIf()));
        byte mismatch = connEntity.getIgnoreEncapMismatch();
        // A stored 0 means either false or never set, and both are left out of the value object.
        if(mismatch != 0)
        {
        	lsw.setIgnoreMtuMismatch(ServiceDataConversion.getIgnoreMtuMismatch(mismatch));
        }
        return lsw;
    }
    
    public RemoteConnectionType getRemoteConnectionType(ELineLDPConnectivityEntity connEntity)
    {
    	RemoteConnectionType rmConn = ServiceDataFactory.getObject(RemoteConnectionType.class);
    	rmConn.setAddress(ServiceDataConversion.getStringAttributeType(connEntity.getAddress()));
        rmConn.setBandwidth(ServiceDataConversion.getBandwidthTypeByEntity(connEntity.getBandwidth()));
        rmConn.setCommunity(ServiceDataConversion.getStringAttributeType(connEntity.getCommunity()));
        rmConn.setControlWord(ServiceDataConversion.getbooleanAttributeType(connEntity.getControlWorld()));
        // An MTU of 0, written when the request had none, is left out of the value object instead
        // of being sent as 0.
        if(connEntity.getMtu() != 0)
        {
        	rmConn.setMtu(ServiceDataConversion.getUnsignedIntAttributeType(connEntity.getMtu()));        	
        }
        rmConn.setSrcInterface(ServiceDataConversion.getProtectedInterfaceType(connEntity.getName(),connEntity.getNbProtectIf()));
        rmConn.setTunnelEndpointAddress(ServiceDataConversion.getStringAttributeType(connEntity.getPsnTunnelEndpoint()));
        // The VC id is kept as long in the entity but narrowed to int here.
        rmConn.setVirtualCircuitId(ServiceDataConversion.getIntegerAttributeType((int) connEntity.getVcid()));
        return rmConn;
    }

	@Override
	public Object getServiceElement(ConnectivityEntity connEntity,
			UniEntity uniEntity,
			Collection<ExtReferenceEntity> templateApps, 
			ServiceElementType seType) {
		ELineLDPServiceElementValue elineSE = new ELineLDPServiceElementValue();
        ELineLDPConnectivitySEValueType conn = getConnectivityServiceElement((ELineLDPConnectivityEntity)connEntity);
        elineSE.setConnectivityServiceElement(conn);
        
		List<IntfValueType> uniList = elineSE.getUNI();
        // A null UNI leaves the UNI list empty, which getEtherUniValue then reports as null.
        if (uniEntity != null) {
            uniList.add(ServiceDataConversion.getIntfValueType((EthernetUniEntity)uniEntity));
        }

		return elineSE;
	}

}
