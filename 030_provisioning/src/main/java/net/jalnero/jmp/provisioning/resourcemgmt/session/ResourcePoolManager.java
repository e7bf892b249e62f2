package net.jalnero.jmp.provisioning.resourcemgmt.session;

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
 *  Local interface for ResourcePoolManagerEJB
 *  
 *  */
public interface ResourcePoolManager   {
	/**
	 * Status codes for allocation results; successes sit in the hundreds and failures from 1001
	 * up, so a caller can tell them apart by range.
	 */
	public static final int SUCCESS_RESOURCENOWALLOCATED = 100;
	/**
	 * Returned when the pool key names no existing pool.
	 */
	public static final int FAILURE_RESOURCEPOOLNOTFOUND = 1001;
	/**
	 * The three allocation failures share the 11xx range: already allocated, reserved, or still
	 * aging before reuse.
	 */
	public static final int FAILURE_RESOURCEPREVIOUSLYALLOCATED = 1101;
	public static final int FAILURE_RESOURCERESERVED = 1102;
	public static final int FAILURE_RESOURCEAGING = 1103;
	
	// Create a new resource pool identified by uniqueName containing allIDRanges
	public ResourcePool createResourcePool(ResourcePool resourcePool);
	
	// ResourcePoolInterface methods
	public ResourcePoolInterface createResourcePool3(ResourcePoolInterface resourcePool);
	
	// Return the resource pool identified by uniqueName 
	public ResourcePool getResourcePool(Identifier resourcePoolPK);
	
	// ResourcePoolInterface methods
	// Return the resource pool identified by uniqueName 
	public ResourcePoolInterface getResourcePool3(Identifier resourcePoolPK);

	//  Return a list of all ResourcePool objects
	public List<ResourcePool> getAllResourcePools();
	// Return the ResourcePool list based on ResourcePoolType
	public List<ResourcePool> getResourcePoolsByType(ResourcePool.ResourcePoolTypes resourcePoolType);
	// Delete the resource pool identified by uniqueName
	public Status deleteResourcePool(Identifier resourcePoolPK);

	// Return true if itemID is already reserved, false otherwise
	@Deprecated
	public boolean isItemReserved(Identifier resourcePoolPK, int itemID) throws ResourcePoolException;

	// IdResourceInterface methods
	public boolean isItemReserved3(Identifier resourcePoolPK, IdResourceInterface itemID) throws ResourcePoolException;
	
	// Return true if itemID is already allocated, false otherwise
	@Deprecated
	public boolean isItemAllocated(Identifier resourcePoolPK, int itemID) throws ResourcePoolException;
	/**
	 * The annotation sits above the comment, so it still applies to isItemRangeAvailable; despite
	 * the comment, the name reads as a check that the whole range from lowerRange to upperRange is
	 * free.
	 */
	@Deprecated
	// Return true if itemID from lowerRange to upperRange is already allocated, false otherwise
	public boolean isItemRangeAvailable(Identifier resourcePoolPK, int lowerRange, int upperRange) throws ResourcePoolException;

	// IdResourceInterface methods
	// Return true if itemID is already allocated, false otherwise
	public boolean isItemAllocated3(Identifier resourcePoolPK, IdResourceInterface itemID) throws ResourcePoolException;

	// Reserve the item identified by itemID
	@Deprecated
	public Status allocateSpecificItem(Identifier resourcePoolPK, int itemID);

	// Reserve all integers from lowerRange to upperRange
	@Deprecated
	public Status allocateSpecificItemList(Identifier resourcePoolPK, int lowerRange, int upperRange);

	// Reserve all integers in the list
	@Deprecated
	public Status allocateSpecificItemList(Identifier resourcePoolPK, Collection<Long> requestedItemList);

	// Reserve all integer IDs in the set, and remove any long IDs which can't be converted to integers
	@Deprecated
	public SortedSet<Long> allocateSpecificItemSet(Identifier resourcePoolPK, SortedSet<Long> longIDSet);

	// IdResourceInterface methods
	// Reserve the item identified by itemID
	public Status allocateSpecificItem3(Identifier resourcePoolPK, IdResourceInterface itemID);

	// Release the item identified by itemID
	@Deprecated
	public void releaseSpecificItem(Identifier resourcePoolPK, int itemID);
	
	// Release all integers in the list
	@Deprecated
	public void releaseSpecificItemList(Identifier resourcePoolPK, Collection<Long> releaseItemList);
	
	// IdResourceInterface methods
	// Release the item identified by itemID
	public void releaseSpecificItem3(Identifier resourcePoolPK, IdResourceInterface itemID);
	
	// Release the item identified by itemID
	public void releaseSpecificItem3(ResourcePool rPool, IdResource itemID);
	
	// Release all integers from lowerRange to upperRange
	public void releaseSpecificItemList(Identifier resourcePoolPK, int lowerRange, int upperRange);

	// Reserve an unused resource from the pool and return it
	@Deprecated
	public int allocateAnItem(Identifier resourcePoolPK);

	// Reserve an unused resource from the pool and return it
	// from exclusionList, if specified, disregard the intervals in the list, 
	// if includeList, allocate form those interval only.
	@Deprecated
	public int allocateAnItem(Identifier resourcePoolPK, 
			IntervalSet<Integer> list, boolean isExclusionList);
	
	// Retrieve first available CommonID in list of resource pool names
	public int allocateCommonItemFromPoolList(List<Identifier> resourcePoolName);
	
	// IdResourceInterface methods
	public IdResourceInterface allocateAnItem3(ResourcePool resourcePool); 

    //  Associates a resource pool with a mapped entity
    //  if the pool-entity association already exists nothing is done
    //  if the ME does not exist nothing is done
    //  if the RP does not exist nothing is done
    
    public Status associateRPandME(Identifier resourcePoolPK, UUId meID);

	// Associates a resource pool with a mapped entity
	// if the pool-entity association already exists - the RP will be flagged as 
	// 	erroneously associated
	// if the ME does not exist nothing is done
	// if the RP does not exist nothing is done
	public Status associateRPandME_FlagExistingAssoc(Identifier rpID, UUId meID);


	// Associates a resource pool with a mapped entity
	// if the pool-entity association already exists nothing is done
	// if the ME does not exist nothing is done
	// if the RP does not exist nothing is done
	public Status associateRPandME_DisregardExistingAssoc(Identifier resourcePoolPK, UUId uuid);
	
	
	//  Dissociates the resource pool and the mapped entity identified by the 
	//  UUID - resources allocated from the pool will not be released	
	// 	if the dissociation does not exist nothing is done
	//  if the PE does not exist nothing is done

	public Status dissociateRPandME(Identifier resourcePoolPK, UUId uuid);


	// Dissociate the resource pool from all ME's linked to it
	// All association to the RP are removed, and rotated association(ResourcePoolPK, GeneratedTSNodeID) 
	// will be removed accordingly
	// This method also, removes the rotated association(ResourcePoolPK, GeneratedTSNodeID).
	public Status dissociateRPfromAllMEs(Identifier resourcePoolPK);
	
	// dissociate the mapped entity from all resource pools associated to it
	// All association to the ME are removed, and rotated association(ResourcePoolPK, GeneratedTSNodeID) 
	// will be removed accordingly
	// This method also removes the rotated association(ResourcePoolPK, GeneratedTSNodeID).
	public Status dissociateMEfromAllRPs(UUId mappedEntityID);
	
	// Get a resource pool of the selected type associated with the mapped entity with meID
	public ResourcePool getRPByMEandRPType(UUId meID, ResourcePool.ResourcePoolTypes rpType); 
	
	// Get a resource pool of the selected type associated with the mapped entity with meID
	public List<ResourcePoolInterface> getRPByMEandRPType3(UUId meID, ResourcePool.ResourcePoolTypes rpType);
	
	// Return a list of all ResourcePoolProfile names
	public List<String> getAllRPProfileNames();
	// Return the ResourcePoolProfile name list based on ResourcePoolType
	public List<String> getRPProfileNamesByType(ResourcePool.ResourcePoolTypes resourcePoolType);
	
	// Return allocation table range notation String for resource pool profile name
	public String getRPProfileRangeNotationStringByName(String name,int offset);


}
