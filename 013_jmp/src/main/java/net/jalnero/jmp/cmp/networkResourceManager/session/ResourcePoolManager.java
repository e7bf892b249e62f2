package net.jalnero.jmp.cmp.networkResourceManager.session;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import net.jalnero.jmp.cmp.networkResourceManager.ejb.IdResource;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IdResourceInterface;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Identifier;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IntervalSet;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePoolException;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePoolInterface;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Status;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.UUId;

/**
 * This interface defines the signatures for all the Resource Pool Manager
 * functions that are exposed as a service aka proxies on session beans for 
 * remote client.
 * The term PoolItem forms the common denominator for all the resources being 
 * managed. PoolItem can be integer or alphanumeric.
 * <p>
 *
 */
public interface ResourcePoolManager {
	
	/**
	 * Status code for an item that is now allocated to the caller. Failure codes below use the
	 * 1000s, kept apart from this success value.
	 */
	public static final int SUCCESS_RESOURCENOWALLOCATED = 100;

	//
	// Error Codes: ID Resource Pool Errors
	//
	public static final int FAILURE_RESOURCEPOOLNOTFOUND = 1001;

	//
	// numFailedAllocations reason codes: ID Resource Allocation Errors
	//
	public static final int FAILURE_RESOURCEPREVIOUSLYALLOCATED = 1101;
	/**
	 * Reason codes for failed allocations use 1101 upward. Each one names why a single item could
	 * not be taken: it was already allocated, it is reserved, or it is aging.
	 */
	public static final int FAILURE_RESOURCERESERVED =1102;
	public static final int FAILURE_RESOURCEAGING = 1103;

	/**
	 * This function creates a new Resource Pool depending on its type, subtype
	 * and name when passed to it as parameter. This pool is populated using 
	 * its profile.
	 * @param pool ResourcePool 
	 * @return ResourcePool
	 */
	public ResourcePool createResourcePool(ResourcePool pool);
	
	/**
	 * Same as createResourcePool, but works on ResourcePoolInterface. It belongs to the "3" family
	 * of methods that handle items as IdResourceInterface rather than int values.
	 */
	public ResourcePoolInterface createResourcePool3(ResourcePoolInterface pool);
	
	/**
	 * This function returns a Resource Pool specified by name and version. 
	 * @param idTuple Identifier Tuple
	 * @return ResourcePool
	 */
	public ResourcePool getResourcePool(Identifier idTuple);

	/**
	 * Same as getResourcePool, but returns the ResourcePoolInterface view used by the "3" item
	 * methods.
	 */
	public ResourcePoolInterface getResourcePool3(Identifier idTuple);

	/**
	 * This function returns all the Resource Pools.
	 * @return List containing Resource Pools
	 */
	public List<ResourcePool> getAllResourcePools();

	/**
	 * This function returns a list of Resource Pools filtered based on the type.
	 * @param type ResourcePoolTypes attribute from ResourcePool
	 * @return List containing Resource Pools
	 */
	public List<ResourcePool> getResourcePoolsByType(ResourcePool.ResourcePoolTypes type);

	/**
	 * This function deletes a resource pool specified by name and version. 
	 * @param idTuple Identifier Tuple
	 * @return status
	 */
	public Status deleteResourcePool(Identifier idTuple);
	

	//
	// These functions are modified and overloaded to handle the new way of handling items from pools
	//

	
	/**
	 * This function is used to indicate if the item is reserved in the resource pool.
	 * @param idTuple Identifier Tuple
	 * @param item Specific item in the pool
	 * @return boolean indicating the check
	 * @throws ResourcePoolException
	 */
	@Deprecated
	public boolean isItemReserved(Identifier idTuple, int item)
	throws ResourcePoolException;
    
	/**
	 * This function is used to indicate if the item is reserved in the resource pool.
	 * @param idTuple Identifier Tuple
	 * @param item Specific item in the pool
	 * @return boolean indicating the check
	 * @throws ResourcePoolException
	 */
	public boolean isItemReserved3(Identifier idTuple, IdResourceInterface item)
	throws ResourcePoolException;
    
	/**
	 * This function is used to indicate if the item is allocated in the resource pool.
	 * @param idTuple Identifier Tuple
	 * @param item Specific item in the pool
	 * @return boolean indicating the check
	 * @throws ResourcePoolException
	 */
	@Deprecated
	public boolean isItemAllocated(Identifier idTuple, int item)
	throws ResourcePoolException;
    
	/**
	 * This function is used to indicate if an item range is available in the pool.
	 * @param idTuple Identifier Tuple
	 * @param startItem Start Item in the range
	 * @param endItem End Item in the range
	 * @return boolean indicating the check
	 * @throws ResourcePoolException
	 */
	@Deprecated
	public boolean isItemRangeAvailable(Identifier idTuple, int startItem, int endItem)
	throws ResourcePoolException;
	
	/**
	 * This function is used to indicate if an item is allocated in the pool.
	 * @param idTuple Identifier Tuple
	 * @param item Single item from the pool
	 * @return boolean indicating the check
	 * @throws ResourcePoolException
	 */
	public boolean isItemAllocated3(Identifier idTuple, IdResourceInterface item)
	throws ResourcePoolException;
    
	/**
	 * This function allocates a specific item in the pool.
	 * 
	 * @param idTuple Identifier Tuple
	 * @param item Item in the pool
	 * @return Status Error Code
	 */
	@Deprecated
	public Status allocateSpecificItem(Identifier idTuple, int item);

	/**
	 * This function allocates the range of items in the pool.
	 * The function ensures that the entire range is available in the pool before
	 * allocating any part of it to ensure that it is an atomic operation.
	 * @param idTuple Identifier Tuple
	 * @param startItem starting item (included)
	 * @param endItem ending item (included)
	 * @return Status Error Code
	 */
	@Deprecated
	public Status allocateSpecificItemList(Identifier idTuple, int startItem, 
			int endItem);

	/**
	 * This function allocates specific list of items in the pool.
	 * The function ensures that all the items are available in the pool before
	 * allocating any part of it to ensure that it is an atomic operation.
	 * 
	 * @param idTuple Identifier Tuple
	 * @param items Collection or range of discrete items
	 * @return Status Error Code
	 */
	@Deprecated
	public Status allocateSpecificItemList(Identifier idTuple,
			Collection<Long> items);

	/**
	 * This function allocates specific items in the pool.
	 * The function ensures that all the items are available in the pool before
	 * allocating any part of it to ensure that it is an atomic operation. Those
	 * items that are successfully persisted in the pool are returned in a sorted
	 * set for further processing.
	 * 
	 * @param idTuple Identifier Tuple
	 * @param items items that need to be allocated
	 * @return SortedSet<Long> sorted set of items successfully allocated
	 */
	@Deprecated
	public SortedSet<Long> allocateSpecificItemSet(Identifier idTuple, SortedSet<Long> items);

	/**
	 * This function allocates a specific item to a resource in the pool.
	 * 
	 * @param idTuple Identifier Tuple
	 * @param item Item in the pool
	 * @return Status Error Code
	 */
	public Status allocateSpecificItem3(Identifier idTuple, IdResourceInterface item);

	/**
	 * This function allocates a specific item to a resource in the pool.
	 * 
	 * @param idTuple Identifier Tuple
	 * @param item Item in the pool
	 * @param ttlSeconds TTL in seconds
	 * @return Status Error Code
	 */
	public Status allocateSpecificItem3(Identifier idTuple, IdResourceInterface item, long ttlSeconds);

	/**
	 * This function deallocates an item in the pool.
	 * 
	 * @param idTuple Identifier Tuple
	 * @param item Item in the pool
	 */
	@Deprecated
	public void releaseSpecificItem(Identifier idTuple, int item);

	/**
	 * This function deallocates a collection of items in the pool.
	 * The removal is done in a transactional manner to ensure atomicity.
	 * 
	 * @param idTuple Identifier Tuple
	 * @param items collection of items to be deallocated
	 */
	@Deprecated
	public void releaseSpecificItemList(Identifier idTuple,
			Collection<Long> items);

	/**
	 * This function deallocates an item in the pool.
	 * 
	 * @param idTuple Identifier Tuple
	 * @param item Item in the pool
	 */
	public void releaseSpecificItem3(Identifier idTuple, IdResourceInterface item);

	/**
	 * This function deallocates an item in the pool.
	 * 
	 * @param resourcePool ResourcePool holding the item
	 * @param item Item in the pool
	 */
	public void releaseSpecificItem3(ResourcePool resourcePool, IdResource item);

	/**
	 * This function de-allocates the range of items in the pool.
	 * @param idTuple Identifier Tuple
	 * @param startItem starting item (included)
	 * @param endItem ending item (included)
	 */
	public void releaseSpecificItemList(Identifier idTuple, int startItem, 
			int endItem);

	/**
	 * This function allocates any available item from the specified resource pool.
	 * 
	 * @param idTuple Identifier Tuple
	 * @return int an item value
	 */
	@Deprecated
	public int allocateAnItem(Identifier idTuple);
    
	/**
	 * This function allocates any available item from a range-limited subset of the
	 * specified resource pool.
	 * 
	 * @param idTuple Identifier Tuple
	 * @param rangeLimitedBy an IntervalSet of integers constraining the subset of pool from which allocation should occur
	 *                       (if the set is null, then this is not used)
	 * @param exclusionFlag a boolean which, when true, means that the range should EXCLUDE values from allocation,
	 *                      when false, means that the range is to INCLUDE only those values (default: INCLUDE values in range)
	 * 
	 * @return int an item value
	 */
	@Deprecated
	public int allocateAnItem(Identifier idTuple, IntervalSet<Integer> rangeLimitedBy, boolean exclusionFlag);
    

	/**
	 * This function allocates any available item common to all the specified resource pools.
	 * 
	 * @param idTupleList a List<Identifier> of idTuple Identifier Tuples
	 * @return int an item value
	 */
	public int allocateCommonItemFromPoolList(List<Identifier> idTupleList);
	
	/**
	 * This function allocates any available item from the specified resource pool.
	 * 
	 * @param resourcePool ResourcePool to be allocated
	 * @return IdResourceInterface an item 
	 */
	public IdResourceInterface allocateAnItem3(ResourcePool resourcePool);

	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//      RP / ME association and dissociation
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
	 * This method associates a ResourcePool and a Managed Element (ME).
     *
     *
	 * @param rpId Identifier - An Identifier instance
     *                          Note: you can get an Identifier instance using a RP name and
     *                          a ResourcePool.CURRENT_VERSION_STRING ("RP") if you are unsure of the version. 
     *
	 * @param meUUID UUId - The UUId of the ME (it was an error case, otherwise)
     *
	 * @return The Status
	 *         Note: there are two possible error return values:
     *
	 *                  ResourcePool.FAILURE_ASSOCIATEFAILURERPDNE (if the RPIdentifier does not exist in the system)
	 *                  ResourcePool.FAILURE_ASSOCIATEFAILUREMERPALREADYASSOCIATED (if the RP and the ME are already associated according to the DB - NO BEHAVIOR CHANGE (already as expected))
	 *                         
	 */
	public Status associateRPandME(Identifier rpId, UUId meUUID);
	
    
    /**
     * This method is like the associateRPandME method except that it will disassociate the new
     * relationship from any other existing such that the given ME is associated with only the
	 * given RP (ME UUId). Can be referred to as a "set".
     *
	 * @param rpId Identifier - An Identifier instance
     *                          Note: you can get an Identifier instance using a RP name and
     *                          a ResourcePool.CURRENT_VERSION_STRING ("RP") if you are unsure of the version. 
     *
	 * @param meUUID UUId - The UUId of the ME
     *
	 * @return The Status
     *
     *         Possible base status values:
     *
	 *                  STATUS_SUCCESS [ The requested ME-RP association was requested and is established now. ]
	 *                  ResourcePool._FAILURE [ Whatever was in the DB before this op, it us presently unchanged
     *                                          except the timestamps and identifier elements in the record. ]
     *                         
     *         Possible extended status values (in the event of failure):
     *
     *                  ResourcePool.FAILURE_ASSOCIATEFAILURERPDNE (if the RPIdentifier does not exist in the system)
     *                  ResourcePool.FAILURE_ASSOCIATEFAILURERPNOTDBMANAGED (if the RP exists byt is not actually a DB-resident managed entity)
     *                  ResourcePool.FAILURE_ASSOCIATEFAILUREMEONLYONERPALLOWED (if the ME is already associated with another RP)
     *                  ResourcePool.FAILURE_ASSOCIATEFAILUREMERPALREADYASSOCIATED (if the RP and the ME are already associated according to the DB - NO BEHAVIOR CHANGE AT ALL (error not really necessary))
     *
	 */
	public Status associateRPandME_FlagExistingAssoc(Identifier rpId, UUId meUUID);
    

    /**
     * This method is like the associateRPandME method except that it will disassociate the new
     * relationship from any other existing such that the given ME is associated with only the
	 * given RP (ME UUId). Can be referred to as a "set".
     *
     * It adds an error detail path to the ME path in the existing relationship to document the situation.
     *
     * Note that this should be reversible by the disassociate method: if you do this and ignore the response,
     * you can recover the original condition by invoking dissociateMEfromAllRPs on the ME and then requesting
     * association with the same old RPs (the number in an ME-RP associaiton tuple list) using this method again.
     * 
	 * @param rpId Identifier - An Identifier instance
     *                          Note: you can get an Identifier instance using a RP name and
     *                          a ResourcePool.CURRENT_VERSION_STRING ("RP") if you are unsure of the version. 
     *
	 * @param meUUID UUId - The UUId of the ME
	 *
     * @param pathPrefixRP  A string that will be prepended to the RP path information in the association tuples, e.g. "DnRoot/ConfigurationItems/" 
     * @param pathPrefixME  A string that will be prepended to the ME path information in the association tuples, e.g. "DnRoot/Root/cmp//sample-device//" 
     *
	 * @return The Status
     *
     *         Possible base status values:
     *
	 *                  STATUS_SUCCESS [ The requested ME-RP association was requested and is established now. ]
	 *                  ResourcePool._FAILURE [ Whatever was in the DB before this op, it us presently unchanged
     *                                          except the timestamps and identifier elements in the record. ]
     *                         
     *         Possible extended status values (in the event of failure):
     *
     *                  ResourcePool.FAILURE_ASSOCIATEFAILURERPDNE (if the RPIdentifier does not exist in the system)
     *                  ResourcePool.FAILURE_ASSOCIATEFAILURERPNOTDBMANAGED (if the RP exists byt is not actually a DB-resident managed entity)
     *                  ResourcePool.FAILURE_ASSOCIATEFAILUREMEONLYONERPALLOWED (if the ME is already associated with another RP)
     *                  ResourcePool.FAILURE_ASSOCIATEFAILUREMERPALREADYASSOCIATED (if the RP and the ME are already associated according to the DB - NO BEHAVIOR CHANGE AT ALL (error not really necessary))
     *
	 */
	public Status associateRPandME_FlagExistingAssoc(Identifier rpId, UUId meUUID, String pathPrefixRP, String pathPrefixME);

    
    
    /**
	 * This method associates a ResourcePool and a Managed Element (ME).
	 *
	 * @param rpId Identifier - An Identifier instance
     *                          Note: you can get an Identifier instance using a RP name and
     *                          a ResourcePool.CURRENT_VERSION_STRING ("RP") if you are unsure of the version. 
     *
	 * @param meUUID UUId - The UUId of the ME
     *
	 * @return The Status
	 *         Note: there are two possible error return values:
     *
	 *                  ResourcePool.FAILURE_ASSOCIATEFAILURERPDNE (if the RPIdentifier does not exist in the system)
	 *                  ResourcePool.FAILURE_ASSOCIATEFAILUREMEALREADYUSED (if the ME is in fact already associated with another RP according to the DB - NO BEHAVIOR CHANGE)
     */
	public Status associateRPandME_DisregardExistingAssoc(Identifier rpId, UUId meUUID);
    

    /**
     * This method is like the associateRPandME_DisregardExistingAssoc method except that it will disassociate the new
     * relationship from any other existing such that the given ME is associated with only the
	 * given RP (ME UUId). Can be referred to as a "set-disregarding-original-no-overwrite".
     *
     * It adds an error detail path to the ME path in the existing relationship to document the situation.
     *
     * Note that this will NOT be reversible by the disassociate method: if you do this and ignore the response,
     * you cannot recover the original condition by invoking dissociateMEfromAllRPs on the ME and then requesting
     * association with the same old RPs (the number in an ME-RP associaiton tuple list) using this method again.
     * 
	 * @param rpId Identifier - An Identifier instance
     *                          Note: you can get an Identifier instance using a RP name and
     *                          a ResourcePool.CURRENT_VERSION_STRING ("RP") if you are unsure of the version. 
     *
	 * @param meUUID UUId - The UUId of the ME
	 *
     * @param pathPrefixRP  A string that will be prepended to the RP path information in the association tuples, e.g. "DnRoot/ConfigurationItems/" 
     * @param pathPrefixME  A string that will be prepended to the ME path information in the association tuples, e.g. "DnRoot/Root/cmp//sample-device//" 
     *
	 * @return The Status
     *
	 *                  Note there are three possible error return values:
     *
	 *                  ResourcePool.FAILURE_ASSOCIATEFAILURERPDNE (if the RPIdentifier does not exist in the system)
     *                  ResourcePool.FAILURE_ASSOCIATEFAILUREMEALREADYUSED (if the ME is in fact already associated with another RP according to the DB - NO BEHAVIOR CHANGE)
     *                  STATUS_INFO_RETURN_BEHAVIOR_CORRECTED_1 - If no association already existed to another RP, the association was created and this return value indicates that happened (but no substantial behavior correction is actually wrapped in this return value)  
     */
	public Status associateRPandME_DisregardExistingAssoc(Identifier rpId, UUId meUUID, String pathPrefixRP, String pathPrefixME);

    

	/**
	 * This method dissociates a ResourcePool and a Managed Element (ME).
	 *
	 * @param rpId Identifier - An Identifier instance
     *                          Note: you can get an Identifier instance using a RP name and
     *                          a ResourcePool.CURRENT_VERSION_STRING ("RP") if you are unsure of the version. 
     *
	 * @param meUUID UUId
	 * @return Status
     *
	 *         Note: there is a possible error return value if the indicated resources were not actually associated: 
     *
	 *                  ResourcePool.FAILURE_DISSOCIATEFAILURERPMEASSOCIATIONDNE
     */
	public Status dissociateRPandME(Identifier rpId, UUId meUUID);

	/**
	 * This method returns the RP / ME association tuples for a ResourcePool and a Managed Element (ME).
	 *
	 * @param rpId Identifier of the ResourcePool
	 * @param meUUID UUId of the ME
	 * @return a List of association tuples
	 */
	public List<List<String>> getRPMEAssociations(Identifier rpId, UUId meUUID);

	/**
	 * This method returns the RP / ME association tuples for a Managed Element (ME).
	 *
	 * @param meUUID UUId of the ME
	 * @param rpName name of the ResourcePool
	 * @return a List of association tuples
	 */
	public List<List<String>> getRPMEAssociations(UUId meUUID, String rpName);

	/**
	 * This method returns the RP / ME association tuples.
	 *
	 * @param rpName name of the ResourcePool
	 * @param meName name of the ME
	 * @return a List of association tuples
	 */
	public List<List<String>> getRPMEAssociations(String rpName, String meName);

	/**
	 * This method dissociates the RP / ME associations given by their ids.
	 *
	 * @param associationIds ids of the associations
	 * @return Status
	 */
	public Status dissociateRPandME(List<Integer> associationIds);
	

	/**
	 * This method removes all associations between a ResourcePool and Managed Element (ME)
	 * records in the DB.
     *
	 *    NOTE that you should check the return value for the case where no such associations existed in the DB. You can
	 *    determine that error condition to not be a problem almost all the time; but if you need know for sure that
	 *    a total removal of all associations is actually accomplished, then it will not be accomplished. You may then
	 *    want to take logical action to do just that.
	 *    NOTE that if the return value is a failure, there is no point in requesting the associations in the DB, as the
	 *    record keeping tables remain unchanged.
	 *
	 * @param rpId Identifier - An Identifier instance
     *                          Note: you can get an Identifier instance using a RP name and
     *                          a ResourcePool.CURRENT_VERSION_STRING ("RP") if you are unsure of the version. 
     *
	 * @return a Status
	 *         One possible failure value is returned If the RP config has been changed since the file was loaded
	 *         and the corresponding config file change was never applied (by a successful updateResourcePool call)
	 *         wholely in the absence of applied changes to the config.  You will need to change something in the
	 *         config or apply the valid one (by calling updateResourcePool on it) to proceed.
     *
	 *                      ResourcePool.FAILURE_GETASSOCIATIONFAILURERPCONFIGCHANGEPENDING
     *         Another possible failure return value is detailed below. Whatever the case, the deed is done: any records
     *         that were in the RPME table for this RP are gone.
     *
	 *                     	ResourcePool.FAILURE_GETASSOCIATIONFAILURERPMEASSOCIATIONDNE
	 */
	public Status dissociateRPfromAllMEs(Identifier rpId);

	/**
	 * This method removes all associations between a Managed Element (ME) and ResourcePool
	 * records in the DB.
     *
	 *    NOTE that you should check the return value for the case where no such associations existed in the DB. You can
	 *    determine that error condition to not be a problem almost all the time; but if you need know for sure that
	 *    a total removal of all associations is actually accomplished, then it will not be accomplished. You may then
	 *    want to take logical action to do just that.
     *
	 * @param meUUID UUId - The UUId of the ME
     *
	 * @return a Status
     *
	 *                     	ResourcePool.FAILURE_GETASSOCIATIONFAILURERPMEASSOCIATIONDNE
     */
	public Status dissociateMEfromAllRPs(UUId meUUID);
	

	/**
	 * This method returns a ResourcePool instance associated with a Managed Element (ME) with a specific ResourcePoolType (or a specific version if ALL is used for RPT).
	 * If multiple such ResourcePools exist, only the latest version of each one is returned. So this should be used if there are unlikely to more than one RP
	 *   with different versions or different types, but the same ResourcePoolType (as is the case for profiles based on a given enum other than ALL).
	 *   To deal with these cases in general, use the ...List() method.
     *
	 * @param meUUID UUId - The UUId of the ME
	 * @param rpt The ResourcePoolType for which the RP is needed (ALL = any type).
     *
	 * @return A ResourcePool instance
     *
     */
	public ResourcePool getRPByMEandRPType(UUId meUUID, ResourcePool.ResourcePoolTypes rpt);

	/**
	 * This method returns a list of ResourcePool instance associated with a Managed Element (ME) with a specific ResourcePoolType (or a specific version if ALL is used for RPT).
	 * The list must contain a single entry of a RP if ALL is used for both version and type specifiers; otherwise there may be one or more.
	 * If any profiles of any actual types are requested, they can only be found if a profile with the specified name for the specified version happens to be loaded.
	 * Actual RPs that can be returned in such a case must have their type set to one of the actual types (not ALL).
	 *
	 * @param meUUID UUId - The UUId of the ME
	 * @param rpt The ResourcePoolType for which the RP is needed (ALL = any type).
     *
	 * @return A List of ResourcePool instances.
	 */
	public List<ResourcePool> getRPListByMEandRPType(UUId meUUID, ResourcePool.ResourcePoolTypes rpt);

	/**
	 * This method returns a ResourcePool instance associated with a Managed Element (ME) with a specific ResourcePoolType (or a specific version if ALL is used for RPT).
	 * If multiple such ResourcePools exist, only the latest version of each one is returned. So this should be used if there are unlikely to more than one RP
	 *   with different versions or different types, but the same ResourcePoolType (as is the case for profiles based on a given enum other than ALL).
	 *   To deal with these cases in general, use the ...List() method.
     *
	 *
	 * @param meUUId UUId - The UUId of the ME
	 * @param rpt The ResourcePoolType for which the RP is needed (ALL = any type).
     *
	 * @return A ResourcePoolInterface instance
     *
     */
	public List<ResourcePoolInterface> getRPByMEandRPType3(UUId meUUId, ResourcePool.ResourcePoolTypes rpt);
    
	/**
	 * This method returns all the names of the pool profiles in memory
     *
	 *
	 * @return A List<String>
     *
     */
	public List<String> getAllRPProfileNames();
    

	/**
	 * This method returns all the names of the pool profiles in memory that are of a specific type
     *
	 *
	 * @param rpt The ResourcePoolType for which the RP profile name (String) is needed (ALL = any type).
     *
	 * @return A List<String>
     *
     */
	public List<String> getRPProfileNamesByType(ResourcePool.ResourcePoolTypes rpt);
    

	/**
	 * This method returns the range pool notation String for any pool profile in memory given its name and an index to a specific range in the pool
     *
	 *
	 * @param rpProfileName The name of the pool profile to be used
	 * @param rangeIndex An index to pick out a range in the ranges of the profile.
     *        Negative range indices or ones that are too large for the given profile 
     *                (index exceeds size of ArrayList of range strings)
     *        cause the return String to be null.
     *
	 * @return A String
     *
     */
	public String getRPProfileRangeNotationStringByName(String rpProfileName, int rangeIndex);
    
    

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//      End of RP / ME association and dissociation
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	

}
