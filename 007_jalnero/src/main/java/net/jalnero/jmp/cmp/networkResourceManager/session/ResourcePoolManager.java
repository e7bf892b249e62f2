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
 * Contract for creating, querying and deleting resource pools, allocating and releasing their
 * items, and linking pools to micro elements. Methods ending in 3 work on IdResourceInterface or
 * long values, while the deprecated forms take int item values.
 */
public interface ResourcePoolManager {
	
	/**
	 * Result codes are split by range: the 100 range means success and the 1000 range means
	 * failure, with 1101 to 1103 naming why one item could not be taken.
	 */
	int SUCCESS_RESOURCENOWALLOCATED = 100;

	int FAILURE_RESOURCEPOOLNOTFOUND = 1001;
	int FAILURE_RESOURCEPREVIOUSLYALLOCATED = 1101;
	int FAILURE_RESOURCERESERVED = 1102;
	int FAILURE_RESOURCEAGING = 1103;	
	
	//create
	public ResourcePool createResourcePool(ResourcePool resourcePool);
    /**
     * This is the IdResourceInterface-based counterpart of createResourcePool and returns the
     * interface type rather than the concrete ResourcePool.
     */
    public ResourcePoolInterface createResourcePool3(ResourcePoolInterface resourcePool);
    
    // retrieve
	public ResourcePool getResourcePool(Identifier poolIdentifier);
	public ResourcePoolInterface getResourcePool3(Identifier poolIdentifier);
	
    public List<ResourcePool> getAllResourcePools();
	public List<ResourcePool> getResourcePoolsByType(ResourcePool.ResourcePoolTypes resourcePoolType); 
	
    // delete
    public Status deleteResourcePool(Identifier poolIdentifier);
    


	/**
	 * See if a specific item in the range of resource pool is reserved
	 * @param poolIdentifier
	 * @param itemValue
	 * @return
	 * @throws ResourcePoolException
	 */
    @Deprecated
	public boolean isItemReserved(Identifier poolIdentifier, int itemValue) throws ResourcePoolException;
    /**
     * This form takes the item as an IdResourceInterface instead of an int, so it is not bound by
     * the int range of the deprecated form.
     */
    public boolean isItemReserved3(Identifier poolIdentifier, IdResourceInterface itemResource) 
                                          throws ResourcePoolException;
    
    /**
     * Get the status of an item.
     * 
     * @param poolIdentifier
     * @param itemValue
     * @return
     * @throws ResourcePoolException
     */
    @Deprecated
	public boolean isItemAllocated(Identifier poolIdentifier, int itemValue) throws ResourcePoolException;
	
    /**
     * Check if the set of items in the range are available in the resource pool.
     * 
     * @param poolIdentifier indifier of the resource pool
     * @param startItemValue start of the value range
     * @param rangeLength the length of the rannge
     * @return true if the item range is available
     * @throws ResourcePoolException
     */
    @Deprecated
	public boolean isItemRangeAvailable(Identifier poolIdentifier, int startItemValue, int rangeLength) throws ResourcePoolException;
    /**
     * This is the counterpart of the deprecated isItemAllocated and takes the item as an
     * IdResourceInterface.
     */
    public boolean isItemAllocated3(Identifier poolIdentifier, IdResourceInterface itemResource) throws ResourcePoolException;

	
	/**
	 * To allocate an item
	 * @param poolIdentifier
	 * @param itemValue
	 * @return
	 */
	@Deprecated
	public Status allocateSpecificItem(Identifier poolIdentifier, int itemValue);
	
	/**
	 * This form takes a range as a start value plus a count, so start 10 with length 3 covers
	 * items 10, 11 and 12.
	 */
	@Deprecated
	public Status allocateSpecificItemList(Identifier poolIdentifier, int start, int length);
	
	@Deprecated
	public Status allocateSpecificItemList(Identifier poolIdentifier, Collection<Long> itemList);
    /**
     * Unlike the Status-returning list form, this returns a SortedSet of Long values.
     */
    @Deprecated
	public SortedSet<Long> allocateSpecificItemSet(Identifier poolIdentifier, SortedSet<Long> itemSet);
    public Status allocateSpecificItem3(Identifier poolIdentifier, IdResourceInterface itemResource);
    
    /**
     * The extra expectedItemValue lets the caller state which numeric value it expects the
     * resource to hold.
     */
    public Status allocateSpecificItem3(Identifier poolIdentifier, IdResourceInterface itemResource, long expectedItemValue);
    

    @Deprecated
	public void releaseSpecificItem(Identifier poolIdentifier, int itemValue);
	
	@Deprecated
	public void releaseSpecificItemList(Identifier poolIdentifier, Collection<Long> itemList);
    public void releaseSpecificItem3(Identifier poolIdentifier, IdResourceInterface itemResource);
    /**
     * This overload takes a ResourcePool object and an IdResource rather than looking the pool up
     * by Identifier.
     */
    public void releaseSpecificItem3(ResourcePool resourcePool, IdResource itemResource);
	
	/**
	 * This range form of release is not deprecated, unlike the Collection-based
	 * releaseSpecificItemList.
	 */
	public void releaseSpecificItemList(Identifier poolIdentifier, int start, int length);
	
	/**
	 * 
	 * @param poolIdentifier
	 * @return a value that is available in the pool.
	 */
	@Deprecated
	public int allocateAnItem(Identifier poolIdentifier);
	@Deprecated
	public int allocateAnItem(Identifier poolIdentifier, IntervalSet<Integer> intervalSet, boolean preferMin);
    /**
     * This is the long-valued counterpart of the deprecated int form. Candidates are limited to
     * intervalSet, and preferMin chooses which end of the set is favoured.
     */
    public long allocateAnItem3(Identifier poolIdentifier, IntervalSet<Long> intervalSet, boolean preferMin);
 
    
	/**
	 * To find a common item available and allocated in more than one pools.
	 * @param poolIdentifierList
	 * @return
	 */
	public int allocateCommonItemFromPoolList(List<Identifier> poolIdentifierList);

	
	
	
	/**
	 * The pool is passed directly instead of by Identifier, and the allocated item comes back as
	 * an IdResourceInterface rather than a number.
	 */
	public IdResourceInterface allocateAnItem3(ResourcePool pool);
	
    
	
	public Status associateRPandME(Identifier poolIdentifier, UUId microElementIdentifier);
	/**
	 * The two associate variants differ only in how an association that already exists is handled:
	 * this one flags it and the other disregards it. The traceSource and fileName overloads carry
	 * extra tracing context.
	 */
	public Status associateRPandME_FlagExistingAssoc(Identifier poolIdentifier, UUId microElementIdentifier);
	public Status associateRPandME_FlagExistingAssoc(Identifier poolIdentifier, UUId microElementIdentifier, String traceSource, String fileName);
	
	
    public Status associateRPandME_DisregardExistingAssoc(Identifier poolIdentifier, UUId microElementIdentifier);
    public Status associateRPandME_DisregardExistingAssoc(Identifier poolIdentifier, UUId microElementIdentifier, String traceSource, String fileName);
    
    
    public Status dissociateRPandME(Identifier poolIdentifier, UUId microElementIdentifier);
	/**
	 * Each association is returned as a list of strings, so the result is one inner list per row.
	 */
	public List<List<String>> getRPMEAssociations(Identifier poolIdentifier, UUId microElementIdentifier); 
	public List<List<String>> getRPMEAssociations(UUId microElementIdentifier, String resourceKey); 
	public List<List<String>> getRPMEAssociations(String resourceKey, String uri); 

	/**
	 * This dissociates by association ids rather than by pool and micro element pair.
	 */
	public Status dissociateRPandME(List<Integer> associationIdList);
    
    public Status dissociateRPfromAllMEs(Identifier poolIdentifier);
    public Status dissociateMEfromAllRPs(UUId microElementIdentifier);
    
    /**
     * 
     * @param culpritME the micro element that the associated resource pool refers to.
     * @param rpType
     * @return
     */
    public ResourcePool   getRPByMEandRPType(UUId culpritME, ResourcePool.ResourcePoolTypes rpType);
    public List<ResourcePool> getRPListByMEandRPType(UUId culpritME, ResourcePool.ResourcePoolTypes rpType);
    public List<ResourcePoolInterface> getRPByMEandRPType3(UUId culpritME, ResourcePool.ResourcePoolTypes rpType);
    
    // a query for all the RPs.
    public List<String> getAllRPProfileNames();
    public List<String> getRPProfileNamesByType(ResourcePool.ResourcePoolTypes rpType);
    /**
     * rpaType is a plain int selector whose meaning is defined by the implementation.
     */
    public String getRPProfileRangeNotationStringByName(String rpProfileName, int rpaType);
    
}
