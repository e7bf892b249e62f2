/*
 * Static entry points for taking identifiers from resource pools and returning them. VLAN ids, one
 * pool per interface, and a single pool of virtual circuit ids go through two injected
 * IResourceManagement fields. Route targets, route distinguishers and IPv4 address blocks go
 * through a ResourcePoolManager fetched by name from JxServiceLocator on every call. A pool is
 * found by pairing a UUId built from an entity id with a pool type, and when the RT, RD or IPv4
 * lookups find no pool the methods return null, false or a FAILURE Status, or simply do nothing,
 * instead of throwing. Several allocate and validate methods report success without touching any
 * pool when the system property scale.test is "on".
 */
package net.jalnero.jmp.provisioning.shared.resources;

import com.google.inject.Guice;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;

import java.util.List;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.resourcemgmt.ejb.ByteArrayConversion;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IPV4Address;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IPV4IdResource;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IPV4ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IdResource;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Identifier;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RDIdResource;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RTIdResource;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Status;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.UUId;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;

/**
 * The class keeps no per-call state: each RT, RD and IPv4 method looks up the manager again and
 * holds no reference to it between calls, so the only shared state is the two static management
 * fields below.
 */
public class ResourceHandler {

    public static final String AUTO_PICK_RT = "AutoPickRT";
    public static final String AUTO_PICK_RD = "AutoPickRD";
    
    /**
     * Built during class initialization, so an error raised while creating the injector from
     * ResourceModule surfaces as a failure to initialize this class.
     */
    private static  Injector _resourceModule = Guice.createInjector(new ResourceModule());
    
    
    /**
     * Backs every VCID method; its pool is always requested with a null UUId, so all virtual
     * circuit ids come from one shared pool. The field is read without a null check, so it must be
     * set before any VCID method runs.
     */
    @Inject
    @Named("VIRTUAL_CIRCUIT_IDENTIFIER")
    public static IResourceManagement vcidMgmt;

    /**
     * Backs every VLAN method; its pools are requested per interface with new UUId(interfaceId),
     * so the same VLAN value can be held on two different interfaces. It must be set before any
     * VLAN method runs.
     */
    @Inject
    @Named("VLAN_IDENTIFIER")
    public static IResourceManagement vlanIdMgmt;
    
  
    /**
     * Returns an int vcid to the shared VCID pool; releaseVcidBackToResourcePool does the same for
     * a long after narrowing it to int.
     */
    public static void releaseVCIDToResourcePool ( int vcid) {
        ResourcePool resourcePool = vcidMgmt.getResourcePool(null);       
        vcidMgmt.releaseResource(resourcePool, vcid);        
    } 
   
    /**
     * Releases a VlanId  into ResourcePool.
     * @param vlanID
     */
    public static void releaseVlanIDToResourcePool ( int interfaceId, int vlanID) {
        //It needs to use UUId instead of entityId 
    	ResourcePool resourcePool = vlanIdMgmt.getResourcePool(new UUId(interfaceId));       
        vlanIdMgmt.releaseResource(resourcePool, vlanID);  
    }
    
    /**
     * Releases a VlanId list into ResourcePool.
     * @param interfaceId
     * @param startvlan
     * @param endvlan
     */
    public static void releaseVlanIDToResourcesPool ( int interfaceId, int startvlan, int endvlan) {
    	// Both bounds are handed unchanged to the manager's range release; no ordering or bounds
    	// check is done here.
    	ResourcePool resourcePool = vlanIdMgmt.getResourcePool(new UUId(interfaceId));       
        vlanIdMgmt.releaseResource(resourcePool, startvlan, endvlan); 
    }
    
    /**
     * Asks the interface's pool for any free VLAN id and returns the manager's int result as-is.
     */
    public static int  getVlanIdFromResourcePool(int interfaceId) {
    	
        ResourcePool resourcePool = vlanIdMgmt.getResourcePool(new UUId(interfaceId));
        return vlanIdMgmt.allocateResource(resourcePool);
    }
    
    /**
     * No pool is resolved here: the list of ids goes straight to allocateCommonResource, which
     * picks the result across all of them.
     */
    public static int  getCommonVlanIdFromResourcePools(List<Integer> idList) {
        return vlanIdMgmt.allocateCommonResource(idList);
    }
    
    
    /**
     * Allocates the next route target from the ROUTE_TARGET_IDENTIFIER pool tied to meId and
     * returns its string form, or null when meId has no such pool or the allocation yields
     * nothing.
     */
    public static String getRTIdFromResourcePool(int meId) {
         ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
         ResourcePool myDO = rpMgr.getRPByMEandRPType(new UUId(meId),
                                                    ResourcePool.ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER);
         RTIdResource rd = null;
         // Without this guard a missing pool would be passed to allocateAnItem3; skipping it lets
         // the method fall through to the null return.
         if (myDO != null){
             rd = (RTIdResource) rpMgr.allocateAnItem3(myDO);    
         }
         
         if (rd != null) {
             return rd.toString();
         }
         
         return null;
    }
    
    
    /**
     * Same flow as getRTIdFromResourcePool but against the ROUTE_DISTINGUISHER_IDENTIFIER pool,
     * keyed by svcProviderId.
     */
    public static String getRDIdFromResourcePool(int svcProviderId) {
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO = rpMgr.getRPByMEandRPType(new UUId(svcProviderId),
                                                   ResourcePool.ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER);
        RDIdResource rd = null;
        if (myDO != null){
            rd = (RDIdResource) rpMgr.allocateAnItem3(myDO);    
        }
                
        if (rd != null) {
            return rd.toString();
        }
        
        return null;
    }

    


    /** Method to create an IPV4 resource pool;
     *  this also registers it in the entity-to-ResourcePool table
     *  
     *      ipV4AddrAndNetmaskStr is of the form: "<ipv4addr>/<netmask>"
     *      associatedEntityId if specified registers this in the entity-to-ResourcePool-table
     *      
     * @param ipV4AddrAndNetmaskStr
     * @param associatedEntityId
     * @return
     */
    public static IPV4ResourcePool createIPV4ResourcePool( String ipV4AddrAndNetmaskStr, 
                                                           Integer associatedEntityId) {
        IPV4ResourcePool newIPV4Pool = null;
        
        // some verification
        if ((ipV4AddrAndNetmaskStr == null) || (ipV4AddrAndNetmaskStr.isEmpty()) ||
            (IPV4Address.extractNetmaskStr(ipV4AddrAndNetmaskStr) == null)) {
            return newIPV4Pool;
        }
      
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        IPV4Address ipV4Data = new IPV4Address(ipV4AddrAndNetmaskStr);
        
        // create a resource pool
        IPV4ResourcePool IPV4PoolParams = new IPV4ResourcePool();
        
        // Name and description embed the full address/netmask string, so each network gets a
        // distinct, readable pool.
        IPV4PoolParams.setPoolName("IPV4 Resource Pool:"+ipV4AddrAndNetmaskStr);
        IPV4PoolParams.setDescription("Pool of IPV4 Addresses:"+ipV4AddrAndNetmaskStr);
        long unsignedFixedPrefix = ipV4Data.calcNetworkAddress();
        unsignedFixedPrefix = 0x000000000FFFFFFFFl & unsignedFixedPrefix;//clear sign-extended high order bits
        IPV4PoolParams.setFixedPrefixLen(ipV4Data.getNetworkAddressLen());
        // Stores only the network bits as the fixed prefix: the unsigned network address is
        // shifted right by the variable-portion length that calcVariablePortionLen derives from
        // the value length and the prefix length set on the line above.
        IPV4PoolParams.setFixedPrefix( unsignedFixedPrefix >> IPV4Address.calcVariablePortionLen( IPV4PoolParams.getResourceValueDataLen(), 
                                                                                                  IPV4PoolParams.getFixedPrefixLen()) 
                                        );
        // Pool size comes from the same variable-portion length as the prefix shift, so the two
        // stay consistent for a given netmask.
        IPV4PoolParams.setPoolSize( IPV4Address.calcPoolSize( IPV4Address.calcVariablePortionLen( IPV4PoolParams.getResourceValueDataLen(),
                                                                                          IPV4PoolParams.getFixedPrefixLen()) 
                                                            ));
        IPV4PoolParams.setAllocationChunkSize( 4 ); // allocation chunk size of 4
        
        // The pool is created from the filled-in parameter object; the returned pool's identifier
        // is what gets associated below.
        newIPV4Pool = (IPV4ResourcePool) rpMgr.createResourcePool3(IPV4PoolParams);
        // Association is optional: with a null entity id the pool exists but getRPByMEandRPType
        // lookups by entity will not find it through this method.
        if (associatedEntityId != null) {
            rpMgr.associateRPandME(newIPV4Pool.getIdentifier(),new UUId(associatedEntityId));
        }
        return(newIPV4Pool);
        
    }

    /** Allocate a block of ips (based on the mask) - from the (service provider) resource pool
     * 
     * @param netmaskLen
     * @return
     */
    public static String getIPV4IdFromResourcePool(int netmaskLen, int associatedEntityId) {
        // Rejects masks outside 0..32 inclusive with null before any lookup, so a value such as 33
        // or -1 never reaches the manager.
        if ((netmaskLen < 0) || (32 < netmaskLen)) {
            return null;
        }
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO =  rpMgr.getRPByMEandRPType(new UUId(associatedEntityId),
                                                    ResourcePool.ResourcePoolTypes.IPV4_ADDRESS_IDENTIFIER);
        IPV4IdResource ipV4 = null;
        if (myDO != null){
            // A fresh parameter object carries only the found pool's identifier plus alignment and
            // chunk settings; allocateAnItem3 receives these parameters rather than myDO itself.
            IPV4ResourcePool ipAllocParams = new IPV4ResourcePool();
            ipAllocParams.setIdentifier(myDO.getIdentifier()); 
            ipAllocParams.setAlignChunksToBitmaskBoundaries(true);
            // The chunk size is a bit count, not an address count. Where the value length is 32,
            // as the release path below assumes, a /30 request sets 2 and a /32 request sets 0.
            ipAllocParams.setAllocationChunkSize(ipAllocParams.getResourceValueDataLen()-netmaskLen); //note' this is the field-len in bits
            ipV4 =  (IPV4IdResource) rpMgr.allocateAnItem3(ipAllocParams);
        }
        if (ipV4 != null) {
            return ipV4.toString();
        }
        return null;        
    }
    
    /**
     * Accepts only digits, a colon and digits, e.g. "65000:100"; anything else, including null or
     * empty, returns without doing anything.
     */
    public static void releaseRTWithASToResourcePool(String rtString) {
        if ((rtString == null) || (rtString.isEmpty()) ||
            (rtString.matches("^[0-9]+:[0-9]+$") == false)) {
            return; 
        }
        
        String [] asStrFields = rtString.split(":", 2);
        String asString = asStrFields[0];
        
        // The part before the colon ("65000" in the example) is parsed as the AS number. A number
        // too large for an int, such as "99999999999:1", makes parseInt throw
        // NumberFormatException.
        releaseRTIdToResourcePool(rtString, Integer.parseInt(asString));
    }
    
    /**
     * The format is checked again because this method is public and may be called directly.
     * svcProviderId is an AS number, not an entity id; it is mapped to the AS entity before the
     * pool lookup.
     */
    public static void releaseRTIdToResourcePool(String rtString, int svcProviderId) {
        if ((rtString == null) || (rtString.isEmpty()) ||
            (rtString.matches("^[0-9]+:[0-9]+$") == false)) {
            return; 
        }
        NetworkInventoryManager nInvMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        int asMEId = nInvMgr.getASIdByASNumber(svcProviderId);
        // An unknown AS number ends the release silently, leaving any allocation in place.
        if (asMEId == -1) {
            // AS Number not found
            return;
        }
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO = rpMgr.getRPByMEandRPType(new UUId(asMEId),
                                                   ResourcePool.ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER);
        RTIdResource rt = null;
        // With no route target pool for the AS entity nothing is released and no error is
        // reported.
        if (myDO != null){
            //convert the entire string to the form TYPE0:AS:VALUE
            rt = new RTIdResource("TYPE0", rtString);
            rpMgr.releaseSpecificItem3(myDO.getIdentifier(), rt);
        }
       return;
    }
    
    /**
     * Same format check and AS parsing as releaseRTWithASToResourcePool, but the parsed AS number
     * goes to the consistency check without being mapped through the inventory.
     */
    public static boolean verifyRTWithASMatchesResourcePool(String rtString) {
        if ((rtString == null) || (rtString.isEmpty()) ||
            (rtString.matches("^[0-9]+:[0-9]+$") == false)) {
            return false; 
        }
        
        String [] asStrFields = rtString.split(":", 2);
        String asString = asStrFields[0];
        return isRTIdConsistentWithResourcePool(rtString, Integer.parseInt(asString));
    }
    
    /**
     * Verifies that the rtString is allocated correctly within the RT-resource-pool
     * of this service provider
     * @param rtString
     * @param svcProviderId
     * @return
     */
    public static boolean isRTIdConsistentWithResourcePool(String rtString, int svcProviderId) {
        // Here svcProviderId is used directly as the entity id for the pool lookup. The result
        // depends only on whether the pool's fixed prefix equals that id; the value part of
        // rtString is not examined.
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO = rpMgr.getRPByMEandRPType(new UUId(svcProviderId),
                                                   ResourcePool.ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER);
        if (myDO != null){
           //compare the AS with fixed-prefix - should be this service-provider Id 
           return (myDO.getFixedPrefix() == svcProviderId);
        }
        return false;
    }
   
    /**
     * Route distinguisher counterpart of releaseRTWithASToResourcePool: "65000:7" releases against
     * AS 65000, and malformed input returns silently.
     */
    public static void releaseRDWithASToResourcePool(String rdString) {
        if ((rdString == null) || (rdString.isEmpty()) ||
            (rdString.matches("^[0-9]+:[0-9]+$") == false)) {
            return; 
        }
        
        String [] asStrFields = rdString.split(":", 2);
        String asString = asStrFields[0];
        
        releaseRDIdToResourcePool(rdString, Integer.parseInt(asString));
    }
    
    /**
     * Mirrors releaseRTIdToResourcePool: the AS number is mapped to its entity id, and an unknown
     * AS (-1) or a missing ROUTE_DISTINGUISHER_IDENTIFIER pool ends quietly.
     */
    public static void releaseRDIdToResourcePool(String rdString, int svcProviderId) {
        if ((rdString == null) || (rdString.isEmpty()) ||
            (rdString.matches("^[0-9]+:[0-9]+$") == false)) {
            return; 
        }
        NetworkInventoryManager nInvMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        int asMEId = nInvMgr.getASIdByASNumber(svcProviderId);
        if (asMEId == -1) {
            // AS Number not found
            return;
        }
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO = rpMgr.getRPByMEandRPType(new UUId(asMEId),
                                                   ResourcePool.ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER);
        RDIdResource rd = null;
        if (myDO != null){
            //convert the entire string to the form TYPE0:AS:VALUE
            rd = new RDIdResource("TYPE0", rdString);
            rpMgr.releaseSpecificItem3(myDO.getIdentifier(), rd);
        }
       return;
    }
    
    /**
     * Route distinguisher counterpart of verifyRTWithASMatchesResourcePool; malformed input yields
     * false before any lookup.
     */
    public static boolean verifyRDWithASMatchesResourcePool(String rdString) {
        if ((rdString == null) || (rdString.isEmpty()) ||
            (rdString.matches("^[0-9]+:[0-9]+$") == false)) {
            return false; 
        }
        
        String [] asStrFields = rdString.split(":", 2);
        String asString = asStrFields[0];
        return isRDIdConsistentWithResourcePool(rdString, Integer.parseInt(asString));
    }
    
    /**
     * Verifies that the rdString is allocated correctly within the RD-resource-pool
     * of this service provider
     * @param rdString
     * @param svcProviderId
     * @return
     */
    public static boolean isRDIdConsistentWithResourcePool(String rdString, int svcProviderId) {
        // As with route targets, only the pool's fixed prefix is compared against svcProviderId,
        // which is also the id used for the lookup.
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO = rpMgr.getRPByMEandRPType(new UUId(svcProviderId),
                                                   ResourcePool.ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER);
        if (myDO != null){
           //compare the AS with fixed-prefix - should be this service-provider Id 
           return (myDO.getFixedPrefix() == svcProviderId);
        }
        return false;
    }
    
    /**
     * Null or empty input is ignored. The address part is converted to an int and paired with a
     * prefix length before the numeric overload does the release.
     */
    public static void releaseIPV4IdToResourcePool (String ipV4AddressStr, int associatedEntityId) {
        if ((ipV4AddressStr == null) || ipV4AddressStr.isEmpty()) {
            return;
        }
        IPV4Address ipV4Data = new IPV4Address(ipV4AddressStr);
        int netmaskLen = (IPV4Address.extractNetmaskStr(ipV4AddressStr) == null) ? 32 :
            ipV4Data.getNetworkAddressLen();
        
        releaseIPV4IdToResourcePool(IdResource.IPV4DotFormat2Int(IPV4Address.extractIPV4AddressStr(ipV4AddressStr)),
                                    netmaskLen,
                                    associatedEntityId);    
    }
    
    public static void releaseIPV4IdToResourcePool (int ipV4Address, int netmaskLen,
                                                    int associatedEntityId) {
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO =  rpMgr.getRPByMEandRPType(new UUId(associatedEntityId),
                                              ResourcePool.ResourcePoolTypes.IPV4_ADDRESS_IDENTIFIER);
        IPV4IdResource ipV4Addr = null;
        // The pool's stored type string must convert back to IPV4_ADDRESS_IDENTIFIER; otherwise
        // nothing is released, the same as when no pool is found.
        if (myDO != null && 
             ResourcePool.convertString2RPType(myDO.getResourceType()) == ResourcePool.ResourcePoolTypes.IPV4_ADDRESS_IDENTIFIER) {
            // Works on an IPV4ResourcePool built from the found pool, so the chunk settings below
            // are applied to that object rather than written onto myDO here.
            IPV4ResourcePool ipv4do = new IPV4ResourcePool(myDO);
            ipv4do.setAlignChunksToBitmaskBoundaries(true);
            // Mirrors the allocation side: the chunk size in bits is 32 minus the mask, e.g. 2 for
            // a /30, with alignment on, so the release addresses the same block that
            // getIPV4IdFromResourcePool handed out.
            ipv4do.setAllocationChunkSize(32-netmaskLen);
            
            ipV4Addr = new IPV4IdResource();
            ipV4Addr.reviseFieldMap(ipv4do); //setup field-map based on ipv4do.netmaskLen
            //field-len is the amount of "network-identifier" bits out of 32 bits
            ipV4Addr.setPayloadInfo("FULL_ID_FIELD", ByteArrayConversion.intToByteArray(ipV4Address),
                                   32 - IPV4IdResource.extractFieldLen(ipV4Addr.extractFieldInfo("FULL_ID_FIELD")));
            // Unlike the RT and RD release methods, which pass an identifier, this one passes the
            // pool object itself.
            rpMgr.releaseSpecificItem3(ipv4do, ipV4Addr);
        }
    }
    
    /**
     * Validity is decided by the Status from allocateSpecificItem3 for this value, the same call
     * allocateSpecificRTId makes. The scale.test bypass does not apply here, and a missing pool
     * gives false.
     */
    public static boolean  isValidRTId(String rtval,int uuid) {
        //It need to use UUId instead of entityId  
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO = rpMgr.getRPByMEandRPType(new UUId(uuid),
                                                   ResourcePool.ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER);
        if (myDO != null){
            Status rc = rpMgr.allocateSpecificItem3(new Identifier(myDO.getId()), new RTIdResource("TYPE0",rtval));
           return !rc.failed();
        }
        return false;
    }
    
    public static Status allocateSpecificRTId( int serviceProviderId, String rtval ) {
    	
    	// When scale.test is "on", this returns a default Status, the same kind allocateVlanRange
    	// returns on success, without any lookup.
    	if( System.getProperty("scale.test", "off").equals("on") ) {
    		return new Status();
    	}
    	
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO = rpMgr.getRPByMEandRPType(new UUId(serviceProviderId),
                                                                        ResourcePool.ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER);
        Status rtAllocStatus = null;
        if (myDO != null) {
        rtAllocStatus = rpMgr.allocateSpecificItem3(myDO.getIdentifier(),
                                                            new RTIdResource("TYPE0", rtval));
        } else {
            // A missing route target pool is reported as a FAILURE Status carrying the service
            // provider id, not as null or an exception.
            rtAllocStatus = new Status(Status.ResultStatus.FAILURE,
                                "no RT-Id resource pool found for service-provider id: "+
                                                             serviceProviderId);
        }
        return( rtAllocStatus );
    }
 
    /** Allocate a specific IPV4-Id within a resource-pool
     * 
     * @param associatedEntityId
     * @param ipV4AddressStr
     * @return
     */
    public static Status allocateSpecificIPV4Id(int associatedEntityId, String ipV4AddressStr) {
    	
    	// Same scale.test bypass as allocateSpecificRTId.
    	if( System.getProperty("scale.test", "off").equals("on") ) {
    		return new Status();
    	}
    	
    	
    	
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO =  rpMgr.getRPByMEandRPType(new UUId(associatedEntityId),
                                              ResourcePool.ResourcePoolTypes.IPV4_ADDRESS_IDENTIFIER);
        Status ipV4AllocStatus = null;
        if (myDO != null) {
        	// The dotted string is wrapped as given in an IPV4IdResource; no format check is done
        	// here before the manager sees it.
        	ipV4AllocStatus = rpMgr.allocateSpecificItem3(myDO.getIdentifier(),
                                            new IPV4IdResource(ipV4AddressStr));
        } else {
        	ipV4AllocStatus = new Status(Status.ResultStatus.FAILURE,
                                "no RT-Id resource pool found for service-provider id: "+
        			                             associatedEntityId);
        }
        return (ipV4AllocStatus);
    }
    
    /**
     * Route distinguisher counterpart of isValidRTId, with the same allocate-based check and no
     * scale.test bypass.
     */
    public static boolean  isValidRDId(String rdval,int uuid) {
        //It need to use UUId instead of entityId 
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO = rpMgr.getRPByMEandRPType(new UUId(uuid),
                                                   ResourcePool.ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER);
        if (myDO != null){
            Status rc = rpMgr.allocateSpecificItem3(new Identifier(myDO.getId()), new RDIdResource("TYPE0",rdval));
           return !rc.failed();
        }
        return false;
    }
    
    public static Status allocateSpecificRDId( int uuid, String rdval ) {
    	
    	// Same scale.test bypass; otherwise a missing route distinguisher pool becomes a FAILURE
    	// Status naming the UUId.
    	if( System.getProperty("scale.test", "off").equals("on") ) {
    		return new Status();
    	}
    	
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ResourcePool myDO = rpMgr.getRPByMEandRPType(new UUId(uuid),
                                                                        ResourcePool.ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER);
        Status rdAllocStatus = null;
        if (myDO != null) {
        	rdAllocStatus = rpMgr.allocateSpecificItem3(myDO.getIdentifier(),
                                                            new RDIdResource("TYPE0", rdval));
        } else {
        	rdAllocStatus = new Status(Status.ResultStatus.FAILURE,
                                "no RD-Id resource pool found for UUId: "+
                                                             uuid);
        }
        return( rdAllocStatus );
    }
	 
	public static boolean isValidVlanId(int interfaceId, int val ) {
		// With scale.test "on" every VLAN value counts as valid. Otherwise the boolean comes from
		// the manager's allocateResource overload for this value on the interface's pool.
		if( System.getProperty("scale.test", "off").equals("on") ) {
			return true;
		}
    	//It need to use UUId instead of entityId 
    	ResourcePool resourcePool = vlanIdMgmt.getResourcePool(new UUId(interfaceId));
    	return vlanIdMgmt.allocateResource(resourcePool, val);
    }
    
    public static Status allocateSpecificVlanId( int interfaceId, int val ) {
    	
    	if( System.getProperty("scale.test", "off").equals("on") ) {
    		return new Status();
    	}
    	
    	ResourcePool resourcePool = vlanIdMgmt.getResourcePool(new UUId(interfaceId));
    	// Returns the manager's Status directly; a failed Status can be turned into text with
    	// constructVlanIdErrorMessage.
    	return vlanIdMgmt.allocateSpecificResource(resourcePool, val);
    }
	
    
    /**
     * allocateVlanRange.
     * @param interfaceId.
     * @param startVal. Start of: VlanId range inclusive.
     * @param endVal. End of VlanId range.
     * @return Status. result of allocating a range of vlanId.
     */
    public static Status allocateVlanRange( int interfaceId, int startVal, int endVal ) {
    	
    	if( System.getProperty("scale.test", "off").equals("on") ) {
    		return new Status();
    	}
    	
    	ResourcePool resourcePool = vlanIdMgmt.getResourcePool(new UUId(interfaceId));
		// Availability of the whole range is checked first, and only then is the range allocated,
		// so a partly taken range allocates nothing and returns FAILURE, e.g. "The range[100-200]
		// not available".
		if(vlanIdMgmt.isItemRangeAvailable(resourcePool, startVal, endVal)) {
			// The result of the list allocation is not inspected; the method reports success
			// whenever the availability check passed.
			vlanIdMgmt.allocateSpecificItemList(resourcePool, startVal, endVal);
            return new Status();
        } else {            
            return new Status(Status.ResultStatus.FAILURE,
                                "The range["+startVal   + "-"+endVal+"] not available");
        }
    }

    /**
     * allocateVlanWithinThisRange.
     * @param interfaceId.
     * @param startVal. Start of: VlanId range inclusive.
     * @param endVal. End of VlanId range.
     * @return int. allocated VlanId.
     */
    public static int allocateVlanWithinThisRange(int interfaceId, int startVal, int endVal) {

        int vlanVal = -1;
	
        ResourcePool resourcePool = vlanIdMgmt.getResourcePool(new UUId(interfaceId));
        // The -1 above is always overwritten; the caller gets whatever
        // allocateResourceWithinThisRange returns for the interface's pool.
        vlanVal = vlanIdMgmt.allocateResourceWithinThisRange(resourcePool,
                                            startVal, endVal);
        return(vlanVal);
    }

    public static String constructVlanIdErrorMessage(String userAssignedVlanId,
								    Status vlanIdAllocStatus, String deviceId,
								    String deviceName, String ifcName){
	
        String errorMsg = "";

        // Message arguments go in the order value, device name, device id, interface name, so the
        // name comes before the id even though the parameter list has them the other way round.
        Object[] objArray = {
        		 userAssignedVlanId,
                 deviceName,
                 deviceId,
                 ifcName };


        // The status must be non-null. Its code is compared against four specific failure codes,
        // and any other code falls through to the invalid-VLAN message.
        if (ResourcePoolManager.FAILURE_RESOURCEPOOLNOTFOUND == vlanIdAllocStatus.getStatusCode()){
            errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_RESOURCEPOOL_NOT_FOUND_VLANID, objArray );
        } else if (ResourcePoolManager.FAILURE_RESOURCEPREVIOUSLYALLOCATED == vlanIdAllocStatus.getStatusCode()){
            errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_SO_DUPLICATE_VLANID, objArray );
        } else if (ResourcePoolManager.FAILURE_RESOURCERESERVED == vlanIdAllocStatus.getStatusCode()){
            errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_SO_RESERVED_VLANID, objArray );
        }  else if (ResourcePoolManager.FAILURE_RESOURCEAGING == vlanIdAllocStatus.getStatusCode()){
            errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_SO_AGING_VLANID, objArray );
        } else {
            errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_SO_INVALID_VLANID, objArray );
        }
        
        return (errorMsg);
    }
    
    
    public static String constructNoMoreVlanIdsErrorMessage( int autoAssignedVlanId,
    		Status vlanIdAllocStatus, String deviceId, String deviceName,
    		String ifcName ) {
	
        String errorMsg = "";

        // The auto-picked id is turned into a string so all four arguments are strings, in the
        // same name-before-id order as constructVlanIdErrorMessage.
        Object[] objArray = {
     		   String.valueOf(autoAssignedVlanId),
                deviceName,
                deviceId,
                ifcName };
        
        // One fixed message is always chosen, regardless of which failure occurred.
        errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_SO_NONE_REMAINING_VLANID, objArray  );

        return (errorMsg);
    }
    
    
 	
	public static int  getVcidFromResourcePool() {
		 // Takes any free id from the single shared VCID pool, which is requested with a null
		 // UUId.
		 ResourcePool resourcePool = vcidMgmt.getResourcePool(null);
	     return (vcidMgmt.allocateResource(resourcePool));
	} 
	
	public static void releaseVcidBackToResourcePool( long vcIdVal ) {

		

		ResourcePool resourcePool = vcidMgmt.getResourcePool(null);
		// The long is narrowed to int, so values above Integer.MAX_VALUE wrap: 4294967297L would
		// release vcid 1.
		vcidMgmt.releaseResource(resourcePool, (int)vcIdVal);
	}
    
    public static boolean  isValidVcid( long val ) {
    	
    	// With scale.test "on" every VCID counts as valid. Otherwise the same int narrowing as
    	// releaseVcidBackToResourcePool applies before the manager's boolean allocateResource
    	// check.
    	if( System.getProperty("scale.test", "off").equals("on") ) {
    		return true;
    	}
    	
    	ResourcePool resourcePool = vcidMgmt.getResourcePool(null);
    	return vcidMgmt.allocateResource(resourcePool, (int)val);
    }
    
    public static Status allocateSpecificVcid( long val ) {
    	
    	if( System.getProperty("scale.test", "off").equals("on") ) {
    		return new Status();
    	}
    	
    	ResourcePool resourcePool = vcidMgmt.getResourcePool(null);
    	// Returns the manager's Status directly, after narrowing the long to int;
    	// constructVCIdErrorMessage turns a failed Status into text.
    	return vcidMgmt.allocateSpecificResource(resourcePool, (int)val);
    }
  
    public static String constructVCIdErrorMessage(long userAssignedVCId,Status vcIdAllocStatus){
        String errorMsg = "";

        Object[] objArray = {
        		 String.valueOf(userAssignedVCId) };


        // Same code-to-message mapping as constructVlanIdErrorMessage, using the VCID message
        // codes with the id as the only argument. An unmatched code gives the invalid-VCID
        // message.
        if (ResourcePoolManager.FAILURE_RESOURCEPOOLNOTFOUND == vcIdAllocStatus.getStatusCode()){
            errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_RESOURCEPOOL_NOT_FOUND_VCID, objArray  );
        } else if (ResourcePoolManager.FAILURE_RESOURCEPREVIOUSLYALLOCATED == vcIdAllocStatus.getStatusCode()){
            errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_SO_DUPLICATE_VCID, objArray  );
        } else if (ResourcePoolManager.FAILURE_RESOURCERESERVED == vcIdAllocStatus.getStatusCode()){
            errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_SO_RESERVED_VCID, objArray  );
        }  else if (ResourcePoolManager.FAILURE_RESOURCEAGING == vcIdAllocStatus.getStatusCode()){
            errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_SO_AGING_VCID, objArray  );
        } else {
            errorMsg = MessageCode.getMessage( ProvMessageCode.ERR_PROV_SO_INVALID_VCID, objArray  );
        }
        
        return (errorMsg);
    }
}
