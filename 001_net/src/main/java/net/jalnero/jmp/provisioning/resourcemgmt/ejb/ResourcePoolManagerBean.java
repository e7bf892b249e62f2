package net.jalnero.jmp.provisioning.resourcemgmt.ejb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.interceptor.Interceptors;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.annotation.thread.SpaceThreadTracker;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IPV4IdResource;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IPV4ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RDResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RTResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.VCIdResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.VLANIdResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IdResource;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IdResourceInterface;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Identifier;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IntervalSet;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IntervalSpec;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RangeSet;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePoolException;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePoolInterface;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Status;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.UUId;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ValueRange;
import net.jalnero.jmp.provisioning.jpa.resources.PersistentResourcePoolEntity;
import net.jalnero.jmp.provisioning.jpa.resources.ResourcePoolBindingEntity;
import net.jalnero.jmp.provisioning.jpa.resources.ResourcePoolProfileEntity;
import net.jalnero.jmp.provisioning.jpa.resources.ResourcePoolRangeEntity;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;
import net.jalnero.jmp.provisioning.resourcemgmt.spi.PoolTracker;
import net.jalnero.jmp.provisioning.resourcemgmt.spi.RLCMutex;
import net.jalnero.jmp.provisioning.resourcemgmt.spi.ResourceItemVariablePortion;
import net.jalnero.jmp.provisioning.resourcemgmt.spi.UnsignedIntegerPoolBlock;

import org.apache.log4j.Logger;

/**
 *  Stateless bean for managing and allocating resources to other components
 */
@Interceptors(SpaceThreadTracker.class)
@Stateless(name="ResourcePoolManagerEJB")
@Remote({ ResourcePoolManager.class })

public class ResourcePoolManagerBean implements ResourcePoolManager {
	private static final Logger logger = Logger.getLogger(ResourcePoolManagerBean.class);
	@PersistenceContext private EntityManager entitymgr;

	/**
	 * Default constructor.
	 */
	public ResourcePoolManagerBean() {
		init();
	}

	// The PoolTracker singleton is shared by every bean instance, and its map is created only
	// once. Later instances leave it as it is.
	public void init() {
		// Initialize common PoolTracker singleton instance
		PoolTracker pt = PoolTracker.getInstance();
		if (!pt.isInitialized()) {
			pt.setBagOfPools(new HashMap<>());
		}
	}

	/**
	 * @see ResourcePoolManager#createResourcePool(ResourcePool)
	 */
	@Override
	public ResourcePool createResourcePool(ResourcePool rpdo) {
		if (logger.isDebugEnabled())
			logger.debug("createResourcePool: starttime: "+System.currentTimeMillis());
		// At most one VC identifier pool is kept. A create request for that type returns the
		// existing pool instead of inserting a second one. A VCIdResourcePool request gets a
		// VCIdResourcePool wrapper around it.
		if("VIRTUAL_CIRCUIT_IDENTIFIER".equals(rpdo.getResourceType()))
		{
			ResourcePool existingVCIdRP = getRPByMEandRPType(null, ResourcePool.ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER);
			if( (existingVCIdRP != null) ) {
				if (logger.isDebugEnabled())
					logger.debug("returning existing VC-Id pool: "+existingVCIdRP.getIdentifier().getValue());
				if (logger.isDebugEnabled())
					logger.debug("createResourcePool: endtime: "+System.currentTimeMillis());
				if ( !(rpdo instanceof VCIdResourcePool) ) {
					return existingVCIdRP;
				} else {
					return new VCIdResourcePool(existingVCIdRP);
				}
			}
		}

		if (logger.isDebugEnabled())
			logger.debug("createResourcePool: before ResourcePool insert: "+System.currentTimeMillis());
		PersistentResourcePoolEntity rpentity = new PersistentResourcePoolEntity(rpdo);
		// The id is forced to 0 so that persist assigns a new id and never reuses one copied from
		// the input.
		if (rpentity.getId() != 0) {
			rpentity.setId(0);
		}
		this.entitymgr.persist(rpentity);
		// The generated id is copied back into the caller's object, which is then marked
		// persistent and returned.
		rpdo.setId(rpentity.getId());
		rpdo.setIdentifier(new Identifier(rpentity.getId()));
		rpdo.markPersistent();
		if (logger.isDebugEnabled())
			logger.debug("createResourcePool: after ResourcePool insert: "+System.currentTimeMillis());
		if (logger.isDebugEnabled())
			logger.debug("createResourcePool: before ResourcePoolRange insert: "+System.currentTimeMillis());
		// The ranges must be populated before they are persisted and before block 0 is
		// initialised, because both read rpdo's range set.
		populateRPRanges(rpdo);
		if (logger.isDebugEnabled())
			logger.debug("createResourcePool: after populateRPRanges(): "+System.currentTimeMillis());
		persistRPRangeSet(new Identifier(rpentity.getId()), rpdo.getSourceProfileName(), rpdo.getRangeSet());
		if (logger.isDebugEnabled())
			logger.debug("createResourcePool: after ResourcePoolRange insert: "+System.currentTimeMillis());
		if (logger.isDebugEnabled())
			logger.debug("createResourcePool: before ResourcePoolBlock insert: "+System.currentTimeMillis());

		// Store the allocation state block for the first chunk of items (block id zero).
		// Each block is persisted as a separate row holding the resource pool identifier,
		// the block id and the allocation states of the items in that block.
		byte[] blockid = ByteArrayConversion.longToByteArray(0);
		UnsignedIntegerPoolBlock uipb = new UnsignedIntegerPoolBlock(this.entitymgr, rpdo.getIdentifier(), blockid);
		byte[] poolblock = new byte[uipb.getBlockSize()];
		Arrays.fill(poolblock, (byte) 0);
		initializeAllBlockItemStates(blockid, poolblock.length, poolblock, rpdo.getRangeSet());
		if (logger.isDebugEnabled())
			logger.debug("createResourcePool: after poolblock initialization: "+System.currentTimeMillis());
		try {
			// A failure storing block 0 is only logged. The pool is still returned, and later
			// allocations create the block when they find it missing.
			uipb.storeBrandNewBlock(poolblock);
		} catch (Exception e) {
			logger.error("Exception: " + e + ". " + e.getMessage());
		}
		if (logger.isDebugEnabled())
			logger.debug("createResourcePool: after ResourcePoolBlock insert: "+System.currentTimeMillis());
		if (logger.isDebugEnabled())
			logger.debug("createResourcePool: endtime: "+System.currentTimeMillis());
		return rpdo;
	}

	/**
	 * @see ResourcePoolManager#createResourcePool3(ResourcePoolInterface)
	 */
	@Override
	public ResourcePoolInterface createResourcePool3(ResourcePoolInterface rpdoi) {
		ResourcePool pool = null;
		if (rpdoi != null) {
			// Persist the Resource Pool in the database and do related Resource Pool initialization
			ResourcePool newrpdo = createResourcePool((ResourcePool) rpdoi);
			// The two initialisation types are tested independently. Any other value, or a
			// STANDARD type without a case below, returns null.
			if ("CUSTOM".equals(rpdoi.getInitializationType())) {
				// Just return ResourcePool superclass
				pool = newrpdo;
			}
			if ("STANDARD".equals(rpdoi.getInitializationType())) {
				// Determine discrete subclass
				ResourcePool.ResourcePoolTypes rptype = rpdoi.getType();
				switch (rptype) {
				case VIRTUAL_CIRCUIT_IDENTIFIER:
					pool = new VCIdResourcePool(newrpdo);
					break;
				case VLAN_IDENTIFIER:
					pool = new VLANIdResourcePool(newrpdo);
					break;
				case ROUTE_DISTINGUISHER_IDENTIFIER:
					pool = new RDResourcePool(newrpdo);
					break;
				case ROUTE_TARGET_IDENTIFIER:
					pool = new RTResourcePool(newrpdo);
					break;
				case IPV4_ADDRESS_IDENTIFIER:
					pool = new IPV4ResourcePool(newrpdo);
				break;
				}
			}
		}
		return (ResourcePoolInterface) pool;
	}

	/**
	 * Returns the resource pool with the given identifier, including its range set,
	 * or null if it was not found.
	 */
	public ResourcePool getResourcePool(Identifier rpid) {
		ResourcePool rpdo = null;
		if ((rpid != null) && rpid.isInitialized()) {
			PersistentResourcePoolEntity rpe = null;
			rpe = this.entitymgr.find(PersistentResourcePoolEntity.class, rpid.getValue());
			if (rpe != null) {
				rpdo = rpe.buildResourcePool();
				// Populate associated RangeSet
				List<ResourcePoolRangeEntity> rpreList = getRPRangesByRPId(rpid);
				if (rpreList != null) {
					RangeSet rprs = new RangeSet();
					rprs.setMinimumValue(0);
					// The overall range runs from 0 to poolSize - 1, clamped to 0 for an empty or
					// negative size. Example: pool size 4096 gives a maximum of 4095.
					long maxVal = (rpdo.getPoolSize()<= 0) ? 0: (rpdo.getPoolSize() - 1); // overall range
					rprs.setMaximumValue(maxVal);
					boolean firstCycle = true;
					for (ResourcePoolRangeEntity rpre : rpreList) {
						// Every stored range row of a pool carries the same profile name, so the
						// first row is enough to supply the source profile name.
						if (firstCycle) {
							// Do this only once for the profile
							rpdo.setSourceProfileName(rpre.getRangeName());
							firstCycle = false;
						}
						ValueRange vr = new ValueRange(rpre.getStartValue(), rpre.getEndValue(), ValueRange.convertString2VRType(rpre.getRangeType()));
						rprs.addRange(vr);
					}
					rpdo.setRangeSet(rprs);
				}
			}
		}
		return rpdo;
	}

	/**
	 * Returns the resource pool with the given identifier as its type-specific subclass.
	 */
	public ResourcePoolInterface getResourcePool3(Identifier rpid) {
		ResourcePool pool = null;
		ResourcePool rpdo = getResourcePool(rpid);
		if (rpdo != null) {
			if ("CUSTOM".equals(rpdo.getInitializationType())) {
				// Just return ResourcePool superclass
				pool = rpdo;
			}
			if ("STANDARD".equals(rpdo.getInitializationType())) {
				// Determine discrete subclass
				ResourcePool.ResourcePoolTypes rptype = rpdo.getType();
				switch (rptype) {
				case VIRTUAL_CIRCUIT_IDENTIFIER:
					pool = new VCIdResourcePool(rpdo);
					break;
				case VLAN_IDENTIFIER:
					pool = new VLANIdResourcePool(rpdo);
					break;
				case ROUTE_DISTINGUISHER_IDENTIFIER:
					pool = new RDResourcePool(rpdo);
					((ResourcePoolInterface) pool).setResourceSubtype(rpdo.getResourceSubtype());
					break;
				case ROUTE_TARGET_IDENTIFIER:
					pool = new RTResourcePool(rpdo);
					((ResourcePoolInterface) pool).setResourceSubtype(rpdo.getResourceSubtype());
					break;
				case IPV4_ADDRESS_IDENTIFIER:
					pool = new IPV4ResourcePool(rpdo);
					break;
				}
			}
		}
		return (ResourcePoolInterface) pool;
	}

	/**
	 * Returns all persisted resource pools (without their range sets).
	 */
	public List<ResourcePool> getAllResourcePools() {
		Query query = this.entitymgr.createNamedQuery("findAllResourcePools");
		List<PersistentResourcePoolEntity> rpList = query.getResultList();
		ArrayList<ResourcePool> rpdoList = new ArrayList<ResourcePool>();
		Iterator<PersistentResourcePoolEntity> rpIter = rpList.iterator();
		while(rpIter.hasNext()) {
			PersistentResourcePoolEntity prp = rpIter.next();
			ResourcePool tmprpdo = prp.buildResourcePool();
			tmprpdo.markPersistent();
			rpdoList.add(tmprpdo);
		}
		return rpdoList;
	}

	/**
	 * Currently returns all resource pools, regardless of the given type.
	 */
	public List<ResourcePool> getResourcePoolsByType(ResourcePool.ResourcePoolTypes rptype) {
		return getAllResourcePools();
	}

	/**
	 * @see ResourcePoolManager#deleteResourcePool(Identifier)
	 */
	@Override
	public Status deleteResourcePool(Identifier rpid) {
		Status result = null;
		if ((rpid != null) && rpid.isInitialized()) {
			ResourcePool rpdo = new ResourcePool();
			rpdo.setIdentifier(rpid);
			PersistentResourcePoolEntity rpentity = null;
			rpentity = this.entitymgr.find(PersistentResourcePoolEntity.class, rpid.getValue());
			if (rpentity != null) {
				// All blocks and ranges are deleted before the pool row is removed, then flushed
				// so the removal takes effect within this call. A null or uninitialised id returns
				// null rather than a failure status.
				UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(0));
				uipb.deleteAllBlocksByRPId();
				deleteRPRangesByRPId(rpid);
				this.entitymgr.remove(rpentity);
				this.entitymgr.flush();
				result = new Status(); // constructs success status by default w/out message
			} else {
				result = new Status(Status.ResultStatus.FAILURE, "Resource Pool Id, " + rpid.getValue() + ", not found.");
			}
		}
		return result;
	}

	/**
	 *  Returns true if the given item is marked as Reserved, otherwise false.
	 *  A ResourcePoolException is raised if the allocation state could not be read.
	 */
	public boolean isItemReserved(Identifier rpid, int itemValue) throws ResourcePoolException {
		boolean stateMatches = false;
		try {
			stateMatches = compareItemAllocationState(rpid, itemValue, (byte) 2);
		} catch (Exception e) {
			logger.error("Exception: " + e + ". " + e.getMessage());
			throw new ResourcePoolException(e);
		}
		return stateMatches;
	}

	/**
	 *  Returns true if the given item is marked as Reserved, otherwise false.
	 *  A ResourcePoolException is raised if the allocation state could not be read.
	 */
	public boolean isItemReserved3(Identifier rpid, IdResourceInterface itemValue)
	throws ResourcePoolException {
		boolean stateMatches = false;
		try {
			stateMatches = compareItemAllocationState3(rpid, itemValue, (byte) 2);
		} catch (Exception e) {
			logger.error("Exception: " + e + ". " + e.getMessage());
			throw new ResourcePoolException(e);
		}
		return stateMatches;
	}

	/**
	 * @see ResourcePoolManager#isItemAllocated(Identifier, int)
	 *
	 *  Returns true if the given item is marked as Allocated, otherwise false.
	 *  A ResourcePoolException is raised if the allocation state could not be read.
	 */
	@Override
	public boolean isItemAllocated(Identifier rpid, int itemValue) throws ResourcePoolException {
		boolean stateMatches = false;
		try {
			stateMatches = compareItemAllocationState(rpid, itemValue, (byte) 1);
		} catch (Exception e) {
			logger.error("Exception: " + e + ". " + e.getMessage());
			throw new ResourcePoolException(e);
		}
		return stateMatches;
	}


	/*
	 * @see ResourcePoolManager#isItemRangeAvailable(Identifier, int, int)
	 *
	 *  Returns true if every item in the given range is unallocated, otherwise false.
	 */
	@Override
	public boolean isItemRangeAvailable(Identifier rpid, int startValue, int endValue)
			throws ResourcePoolException {
		boolean allValuesInRangeAvailable = false;
		allValuesInRangeAvailable = compareItemRangeAllocationState(rpid, startValue, endValue, (byte) 0);
		return allValuesInRangeAvailable;
	}

	/*
	 * @see ResourcePoolManager#allocateSpecificItemList(Identifier, int, int)
	 *
	 *  Attempts to allocate every item in the range defined by the given start and end values,
	 *  both inclusive. Returns success if all of them were unallocated and could be allocated,
	 *  otherwise failure.
	 */
	@Override
	public Status allocateSpecificItemList(Identifier rpid, int startValue, int endValue) {
		Status allocStatus = null;
		TreeSet<Long> requestedValueRange = new TreeSet<Long>();
		// Both ends of the range are inclusive. If startValue is greater than endValue the set is
		// empty, and the call reports success.
		for (int i = startValue; i <= endValue; i++) {
			requestedValueRange.add((long) i);
		}
		SortedSet<Long> bulkAllocResult = allocateSpecificItemSetImpl(rpid, requestedValueRange, true);
		if (bulkAllocResult == null) {
			allocStatus = new Status(Status.ResultStatus.FAILURE, "Could not allocate all of the requested range of resource values: [" + startValue + "," + endValue +"]");
		} else {
			allocStatus = new Status();
		}
		return allocStatus;
	}

	public void releaseSpecificItemList(Identifier rpid, int startValue, int endValue) {
	}

	/**
	 *  Returns true if the given item is marked as Allocated, otherwise false.
	 *  A ResourcePoolException is raised if the allocation state could not be read.
	 */
	public boolean isItemAllocated3(Identifier rpid, IdResourceInterface itemValue)
			throws ResourcePoolException {
		boolean stateMatches = false;
		try {
			stateMatches = compareItemAllocationState3(rpid, itemValue, (byte) 1);
		} catch (Exception e) {
			logger.error("Exception: " + e + ". " + e.getMessage());
			throw new ResourcePoolException(e);
		}
		return stateMatches;
	}

	/**
	 * @see ResourcePoolManager#allocateSpecificItem(Identifier, int)
	 *
	 *  This allocates the identified resource represented by the given itemValue
	 *  in the pool associated with the given rpid, so that this specific value
	 *  will no longer be available when future requests for (non-specific) resource
	 *  allocations are made. Failure will be returned if the item
	 *  has already been marked as allocated, aging or reserved, or on a
	 *  block-level or database error. Success will be returned otherwise.
	 */
	@Override
	public Status allocateSpecificItem(Identifier rpid, int itemValue) {
		Status result = null;
		final boolean USE_SOFTWARE_LOCK = false; // actual software lock no longer used
		final boolean USE_DB_WRITE_LOCK = true;  // RP record-specific db write lock is used if this is true
		if ((rpid != null) && rpid.isInitialized()) {
			boolean ok = true;
			// The block id is the item value shifted right by 14. Example: item 20000 is in block
			// 1 at offset 20000 & 16383 = 3616. The unsigned shift means a negative int maps to a
			// large block id.
			long blockid = itemValue;
			// Each block holds 1 << 14 items
			blockid = (itemValue >>> 14);
			UnsignedIntegerPoolBlock uipb = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(blockid));
			boolean blockInUse = uipb.isSpecificBlockInUse(rpid, ByteArrayConversion.longToByteArray(blockid));
			Object ref = null; // persistent resource pool record used as write lock

			// Acquire the write lock associated with resource assignment for the given Resource Pool Id
			ref = this.entitymgr.getReference(PersistentResourcePoolEntity.class, rpid.getValue());
			// The pool row is locked with a WRITE lock and refreshed so that concurrent
			// allocations on the same pool are serialised through the database. The lock status
			// field mirrors this for the duration of the call.
			this.entitymgr.lock(ref, LockModeType.WRITE);
			this.entitymgr.refresh(ref);
			((PersistentResourcePoolEntity) ref).setLockStatus("LOCKED");

			RLCMutex.getInstance();
			Object lockRef = null;

			// A block with no stored row is created on demand, initialised from the pool ranges,
			// so that reserved items are already marked before the item is checked.
			if (!blockInUse) {
				byte[] poolblock = new byte[uipb.getBlockSize()];
				Arrays.fill(poolblock, (byte) 0);
				// Initialize the block of pool items in advance
				ResourcePool rpdo = getResourcePool(rpid);
				if (rpdo != null) {
					initializeAllBlockItemStates(ByteArrayConversion.longToByteArray(blockid), poolblock.length, poolblock, rpdo.getRangeSet());
				}
				try {
					uipb.storeEntireBlock(poolblock);
					ok &= true;
				} catch (Exception e) {
					ok &= false;
					logger.error("Exception: " + e + ". " + e.getMessage());
				}
			} else {
				// Load the preexisting block into memory in advance
				try {
					uipb.loadEntireBlock();
					ok &= true;
				} catch (Exception e) {
					ok &= false;
					logger.error("Exception: " + e + ". " + e.getMessage());
				}
			}

			// Get the item offset within its block
			long identifier = itemValue;
			identifier = itemValue & ((1 << 14) - 1);

			String foundStateMsg = "()";
			int statusCode = 0;

			try {
				// Grab the blob data from the previously-loaded block for this Resource Pool
				byte[] poolBlockBlob = uipb.grabLoadedBlock();
				// Get the allocation state of the item.
				byte itemAllocState = UnsignedIntegerPoolBlock.getAllocationState(poolBlockBlob, identifier);

				// Only state 0 can be allocated. States 1, 2 and 3 map to status codes 1101, 1102
				// and 1103 for allocated, reserved and aging. Any other state leaves the status
				// code at 0, which also fails.
				if (itemAllocState==0) {
					// If still unallocated
					// Set the resource value as now-allocated
					UnsignedIntegerPoolBlock.setAllocationState(poolBlockBlob, identifier, (byte) 1);
					// update the in-memory blob for use by other layers
					uipb.updateLoadedBlock(poolBlockBlob);
					// Persist the blob in permanent storage
					uipb.persistLoadedBlock();
					statusCode = SUCCESS_RESOURCENOWALLOCATED;
					ok &= true;
				} else {
					if (itemAllocState==1) {
						foundStateMsg = "(item already allocated)";
						statusCode = FAILURE_RESOURCEPREVIOUSLYALLOCATED;
					} else if (itemAllocState==2) {
						foundStateMsg = "(item is reserved)";
						statusCode = FAILURE_RESOURCERESERVED;
					} else if (itemAllocState==3) {
						foundStateMsg = "(item is aging)";
						statusCode = FAILURE_RESOURCEAGING;
					}
					ok &= false;
				}

			} catch (Exception e) {
				ok &= false;
				logger.error("Exception: " + e + ". " + e.getMessage());
			}
			// Release the write lock associated with resource assignment for the given Resource Pool Id
			if (USE_DB_WRITE_LOCK) {
				((PersistentResourcePoolEntity) ref).setLockStatus(null);
			}

			if (ok) {
				result = new Status();
			} else {
				result = new Status(Status.ResultStatus.FAILURE, "Could not allocate resource " + foundStateMsg + ": " + itemValue);
			}
			// The status code is set on both paths. It is 100 on success and 0 when an exception
			// occurred before a state was read.
			result.setStatusCode(statusCode);
		}
		return result;
	}

	/**
	 * @see ResourcePoolManager#allocateSpecificItemList(Identifier, Collection)
	 *
	 *  Allocates each of the supplied item values one at a time in the pool associated
	 *  with the given rpid. Always returns success.
	 */
	@Override
	public Status allocateSpecificItemList(Identifier rpid, Collection<Long> itemValueList) {
		Iterator<Long> it = itemValueList.iterator();
		while (it.hasNext()) {
			allocateSpecificItem(rpid, it.next().intValue());
		}
		// Per-item failures are ignored. Callers needing per-item results should use
		// allocateSpecificItemSet.
		return new Status(); // always success, regardless of the individual results
	}

	/**
	 * @see ResourcePoolManager#allocateSpecificItemSet(Identifier, SortedSet)
	 *
	 *  Allocates those of the supplied item values that are still unallocated and
	 *  returns the set of values that were allocated.
	 */
	@Override
	public SortedSet<Long> allocateSpecificItemSet(Identifier rpid, SortedSet<Long> itemValueSet) {
		return allocateSpecificItemSetImpl(rpid, itemValueSet, false);
	}

	/**
	 * Allocates the supplied item values in the pool associated with the given rpid.
	 * Items that are already allocated, reserved or aging are skipped, or, with
	 * all-or-nothing semantics, cause the whole request to fail.
	 *
	 * @param rpid
	 * @param itemValueSet
	 * @param allOrNothingSemantics
	 * @return SortedSet<Long> allocated list on success, or <code>null</code> on failure
	 */
	private SortedSet<Long> allocateSpecificItemSetImpl(Identifier rpid, SortedSet<Long> itemValueSet,
			boolean allOrNothingSemantics) {
		TreeSet<Long> successfullyAllocatedList = new TreeSet<Long>();
		if ((itemValueSet == null) || itemValueSet.isEmpty()) {
			return successfullyAllocatedList;
		}

		// The set is copied so that walking it with higher() does not depend on the caller's set
		// implementation or on later changes to it.
		TreeSet<Long> itemValSet = new TreeSet<Long>(itemValueSet);
		final boolean USE_SOFTWARE_LOCK = false; // actual software lock no longer used
		final boolean USE_DB_WRITE_LOCK = true;  // RP record-specific db write lock is used if this is true
		if ((rpid != null) && rpid.isInitialized() && !itemValSet.isEmpty()) {
			boolean ok = true;
			long max_number_of_blocks = 0;
			long max_blockId = 0;
			ResourcePool rpdo = getResourcePool(rpid);
			UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(0));
			if ((rpdo != null) && (uipb != null)) {
				max_number_of_blocks = (rpdo.getPoolSize() / uipb.getBlockSize()) + ((rpdo.getPoolSize() % uipb.getBlockSize()) > 0 ? 1 : 0);
				max_blockId = (max_number_of_blocks > 0) ? (max_number_of_blocks - 1) : 0; // must start with offset of zero
			}
			if (logger.isDebugEnabled())
				logger.debug("allocateAResourceItem: max_blockId="+max_blockId);

			// Acquire the write lock associated with resource assignment for the given Resource Pool Id
			Object ref = null; // persistent resource pool record used as write lock
			ref = this.entitymgr.getReference(PersistentResourcePoolEntity.class, rpid.getValue());
			this.entitymgr.lock(ref, LockModeType.WRITE);
			this.entitymgr.refresh(ref);
			((PersistentResourcePoolEntity) ref).setLockStatus("LOCKED");

			RLCMutex.getInstance();
			Object lockRef = null;

			// Only the first item in the set will be handled by here -- the rest of the items by the following logic
			Long itemValObj = itemValSet.first();
			// Determine the associated block within which the value in the list is maintained
			long blockid = (itemValObj >>> 14);
			long newblockid = 0;
			uipb = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(blockid));
			try {
				uipb.loadEntireBlock();
				ok &= true;
			} catch (Exception e) {
				ok &= false;
				logger.error("Exception: " + e + ". " + e.getMessage());
			}
			byte[] poolBlockBlob = null;
			boolean persistLastBlock = false;
			List<UnsignedIntegerPoolBlock> pendingBlocks = new ArrayList<UnsignedIntegerPoolBlock>();
			// For each item in the supplied Set
			while (itemValObj != null) {
				// Values beyond the last block allowed by the pool size stop the walk. Without
				// all-or-nothing semantics, those values and all higher ones are silently left
				// out of the result; with it, the request fails.
				if (blockid > max_blockId) {
					if (allOrNothingSemantics) {
						return null; // failure if all requested items were not able to be allocated
					}
					break; // prevents too big a fetch from persistent storage
				}
				if (!persistLastBlock) {
					persistLastBlock = true;
				}
				// A block missing from storage is created here. This happens after the load
				// attempt above, so the loaded blob is whatever that load produced.
				boolean blockInUse = uipb.isSpecificBlockInUse(rpid, ByteArrayConversion.longToByteArray(blockid));
				if (!blockInUse) {
					byte[] poolblock = new byte[uipb.getBlockSize()];
					Arrays.fill(poolblock, (byte) 0);
					// Initialize the block of pool items in advance
					if (rpdo != null) {
						initializeAllBlockItemStates(ByteArrayConversion.longToByteArray(blockid), poolblock.length, poolblock, rpdo.getRangeSet());
					}
					try {
						uipb.storeEntireBlock(poolblock);
						ok &= true;
					} catch (Exception e) {
						ok &= false;
						logger.error("Exception: " + e + ". " + e.getMessage());
					}
				}
				// Get the item offset within its block
				long identifier = itemValObj & ((1 << 14) - 1);
				// Grab the blob data from the previously-loaded block for this Resource Pool
				poolBlockBlob = uipb.grabLoadedBlock();
				// Get the allocation state of the item.
				byte itemAllocState = UnsignedIntegerPoolBlock.getAllocationState(poolBlockBlob, identifier);
				if (itemAllocState==0) {
					// If still unallocated
					// Set the resource value as now-allocated
					UnsignedIntegerPoolBlock.setAllocationState(poolBlockBlob, identifier, (byte) 1);
					// update the in-memory blob for use by other layers
					uipb.updateLoadedBlock(poolBlockBlob);
					ok &= true;
					successfullyAllocatedList.add(itemValObj);
					if (logger.isDebugEnabled())
						logger.debug("allocateSpecificItemSet: Allocated item="+itemValObj+ "which was previously unallocated");
				} else if (itemAllocState==1) {
					ok &= false;
					if (logger.isDebugEnabled())
						logger.debug("allocateSpecificItemSet: Item="+itemValObj+"was already marked as allocated sometime before this transaction -- leaving as is");
					if (allOrNothingSemantics) {
						// With all-or-nothing semantics, the method returns at the first
						// unavailable item without persisting the current block. Items already
						// marked in memory in that block are then not written by this method.
						return null; // failure if all requested items were not able to be allocated
					}
				} else if (itemAllocState==2) {
					ok &= false;
					if (logger.isDebugEnabled())
						logger.debug("allocateSpecificItemSet: Did not allocate item="+itemValObj+"because it is marked as reserved");
					if (allOrNothingSemantics) {
						return null; // failure if all requested items were not able to be allocated
					}
				} else if (itemAllocState==3) {
					ok &= false;
					if (logger.isDebugEnabled())
						logger.debug("allocateSpecificItemSet: Did not allocate item="+itemValObj+"because it is marked as aging");
					if (allOrNothingSemantics) {
						return null; // failure if all requested items were not able to be allocated
					}
				} else {
					if (allOrNothingSemantics) {
						return null; // failure if all requested items were not able to be allocated
					}
				}

				itemValObj = itemValSet.higher(itemValObj);
				if (itemValObj == null) {
					break;
				}
				// Determine the associated block within which the value in the list is maintained
				newblockid = (itemValObj >>> 14);
				// If the block containing the identifier has increased due to the next higher value in the list
				if (blockid < newblockid) {
					// Persist the blob in permanent storage, or with all-or-nothing semantics
					// hold it until every requested item has been allocated
					if (allOrNothingSemantics) {
						pendingBlocks.add(uipb);
					} else {
						try {
							uipb.persistLoadedBlock();
						} catch (Exception e) {
							ok &= false;
							logger.error("Exception: " + e + ". " + e.getMessage());
						}
					}
					// Load the new block under the new higher block Id
					uipb = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(newblockid));
					try {
						uipb.loadEntireBlock();
						ok &= true;
					} catch (Exception e) {
						ok &= false;
						logger.error("Exception: " + e + ". " + e.getMessage());
					}
				}
				// Update the current block Id pointer with the new block id
				blockid = newblockid;
			} // END WHILE itemValObj != null

			if (persistLastBlock) {
				// Persist any held blocks, then the last blob, in permanent storage
				for (UnsignedIntegerPoolBlock pendingBlock : pendingBlocks) {
					try {
						pendingBlock.persistLoadedBlock();
					} catch (Exception e) {
						ok &= false;
						logger.error("Exception: " + e + ". " + e.getMessage());
					}
				}
				try {
					uipb.persistLoadedBlock();
				} catch (Exception e) {
					ok &= false;
					logger.error("Exception: " + e + ". " + e.getMessage());
				}
			}
			// Release the write lock associated with resource assignment for the given Resource Pool Id
			((PersistentResourcePoolEntity) ref).setLockStatus(null);
		}
		// Without all-or-nothing semantics, the result holds only the values actually allocated.
		// An empty or null input yields an empty set, never null.
		return successfullyAllocatedList;
	}

	/**
	 * @see ResourcePoolManager#allocateSpecificItem3(Identifier, IdResourceInterface)
	 *
	 *  This allocates the identified resource represented by the given itemValue
	 *  in the pool associated with the given rpid. Failure will be returned if the item
	 *  has already been marked as allocated, aging or reserved, or on a
	 *  block-level or database error. Success will be returned otherwise.
	 */
	@Override
	public Status allocateSpecificItem3(Identifier rpid, IdResourceInterface itemValue) {
		Status result = null;
		if ((rpid != null) && rpid.isInitialized()) {
			boolean ok = true;
			long blockid = ByteArrayConversion.byteArrayToLong(itemValue.extractPayloadInfo("BLOCK_ID_FIELD"));
			UnsignedIntegerPoolBlock uipb = new UnsignedIntegerPoolBlock(this.entitymgr, rpid,
					ByteArrayConversion.longToByteArray(blockid));
			boolean blockInUse = uipb.isSpecificBlockInUse(rpid, ByteArrayConversion.longToByteArray(blockid));
			if (!blockInUse) {
				byte[] poolblock = new byte[uipb.getBlockSize()];
				Arrays.fill(poolblock, (byte) 0);
				ResourcePool rpdo = getResourcePool(rpid);
				if (rpdo != null) {
					initializeAllBlockItemStates(ByteArrayConversion.longToByteArray(blockid), poolblock.length, poolblock, rpdo.getRangeSet());
				}
				try {
					uipb.storeEntireBlock(poolblock);
					ok &= true;
				} catch (Exception e) {
					ok &= false;
					logger.error("Exception: " + e + ". " + e.getMessage());
				}
			} else {
				// Load the preexisting block into memory in advance
				try {
					uipb.loadEntireBlock();
					ok &= true;
				} catch (Exception e) {
					ok &= false;
					logger.error("Exception: " + e + ". " + e.getMessage());
				}
			}

			// Get the item offset within its block
			long identifier = ByteArrayConversion.byteArrayToLong(itemValue.extractPayloadInfo("ITEM_ID_FIELD"));
			identifier &= ((1 << 14) - 1);

			String foundStateMsg = "()";
			int statusCode = 0;

			try {
				// Grab the blob data from the previously-loaded block for this Resource Pool
				byte[] poolBlockBlob = uipb.grabLoadedBlock();
				// Get the allocation state of the item.
				byte itemAllocState = UnsignedIntegerPoolBlock.getAllocationState(poolBlockBlob, identifier);
				if (itemAllocState==0) {
					// If still unallocated
					// Set the resource value as now-allocated
					UnsignedIntegerPoolBlock.setAllocationState(poolBlockBlob, identifier, (byte) 1);
					// update the in-memory blob for use by other layers
					uipb.updateLoadedBlock(poolBlockBlob);
					// Persist the blob in permanent storage
					uipb.persistLoadedBlock();
					statusCode = SUCCESS_RESOURCENOWALLOCATED;
					ok &= true;
				} else {
					if (itemAllocState==1) {
						foundStateMsg = "(item already allocated)";
						statusCode = FAILURE_RESOURCEPREVIOUSLYALLOCATED;
					} else if (itemAllocState==2) {
						foundStateMsg = "(item is reserved)";
						statusCode = FAILURE_RESOURCERESERVED;
					} else if (itemAllocState==3) {
						foundStateMsg = "(item is aging)";
						statusCode = FAILURE_RESOURCEAGING;
					}
					ok &= false;
				}
			} catch (Exception e) {
				ok &= false;
				logger.error("Exception: " + e + ". " + e.getMessage());
			}
			if (ok) {
				result = new Status();
			} else {
				result = new Status(Status.ResultStatus.FAILURE, "Could not allocate resource: " + itemValue);
			}
			result.setStatusCode(statusCode);
		}
		return result;
	}

	/*
	 * @see ResourcePoolManager#releaseSpecificItem(Identifier, int)
	 */
	@Override
	public void releaseSpecificItem(Identifier rpid, int itemValue) {
		final boolean USE_SOFTWARE_LOCK = false; // actual software lock no longer used
		final boolean USE_DB_WRITE_LOCK = true;  // RP record-specific db write lock is used if this is true
		if ((rpid != null) && rpid.isInitialized()) {
			Object ref = null; // persistent resource pool record used as write lock
			// Acquire the write lock associated with resource assignment for the given Resource Pool Id
			ref = this.entitymgr.getReference(PersistentResourcePoolEntity.class, rpid.getValue());
			this.entitymgr.lock(ref, LockModeType.WRITE);
			this.entitymgr.refresh(ref);
			((PersistentResourcePoolEntity) ref).setLockStatus("LOCKED");
			long blockid = itemValue;
			// Each block holds 1 << 14 items
			blockid = (itemValue >>> 14);
			UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(blockid));
			boolean blockInUse = uipb.isSpecificBlockInUse(rpid, ByteArrayConversion.longToByteArray(blockid));
			RLCMutex.getInstance();
			Object lockRef = null;
			if (blockInUse) {
				// Load the preexisting block into memory in advance
				try {
					uipb.loadEntireBlock();
				} catch (Exception e) {
					logger.error("Exception: " + e + ". " + e.getMessage());
				}
				// Get the item offset within its block
				long identifier = itemValue;
				identifier = itemValue & ((1 << 14) - 1);
				String foundStateMsg = "()";
				try {
					// Grab the blob data from the previously-loaded block for this Resource Pool
					byte[] poolBlockBlob = uipb.grabLoadedBlock();
					// Get the allocation state of the item.
					byte itemAllocState = UnsignedIntegerPoolBlock.getAllocationState(poolBlockBlob, identifier);
					// Only allocated items are released. Unallocated, reserved and aging items are
					// left unchanged.
					if (itemAllocState==1) {
						// If allocated
						// Set the resource value as now-available
						UnsignedIntegerPoolBlock.setAllocationState(poolBlockBlob, identifier, (byte) 0);
						// update the in-memory blob for use by other layers
						uipb.updateLoadedBlock(poolBlockBlob);
						// Persist the blob in permanent storage
						uipb.persistLoadedBlock();
					} else if (itemAllocState==0) {
						foundStateMsg = "(item already unallocated)";
					} else if (itemAllocState==2) {
						foundStateMsg = "(item is reserved)";
					} else if (itemAllocState==3) {
						foundStateMsg = "(item is aging)";
					}
				} catch (Exception e) {
					logger.error("Exception: " + e + ". " + e.getMessage());
				}
			}

			// Release the write lock associated with resource assignment for the given Resource Pool Id
			if (USE_DB_WRITE_LOCK) {
				((PersistentResourcePoolEntity) ref).setLockStatus(null);
			}
		}
	}

	public void releaseSpecificItemList(Identifier rpid, Collection<Long> itemValueList) {
	}

	/*
	 * @see ResourcePoolManager#releaseSpecificItem3(Identifier, IdResourceInterface)
	 */
	@Override
	public void releaseSpecificItem3(Identifier rpid, IdResourceInterface itemValue) {
		if ((rpid != null) && rpid.isInitialized()) {
			// Acquire the write lock associated with resource assignment for the given Resource Pool Id
			Object ref = this.entitymgr.getReference(PersistentResourcePoolEntity.class, rpid.getValue());
			this.entitymgr.lock(ref, LockModeType.WRITE);
			this.entitymgr.refresh(ref);
			((PersistentResourcePoolEntity) ref).setLockStatus("LOCKED");
			long blockid = ByteArrayConversion.byteArrayToLong(itemValue.extractPayloadInfo("BLOCK_ID_FIELD"));
			UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(blockid));
			boolean blockInUse = uipb.isSpecificBlockInUse(rpid, ByteArrayConversion.longToByteArray(blockid));
			if (blockInUse) {
				long identifier = ByteArrayConversion.byteArrayToLong(itemValue.extractPayloadInfo("ITEM_ID_FIELD"));
				// Only the low 14 bits of the item id are used as the block offset.
				identifier &= ((1 << 14) - 1);
				try {
					// Only an allocated item is reset to 0; reserved and aging items keep their state.
					if (uipb.getAllocationState(ByteArrayConversion.longToByteArray(identifier)) == 1) {
						uipb.setAllocationState(ByteArrayConversion.longToByteArray(identifier), (byte) 0);
					}
				} catch (Exception e) {
					logger.error("Exception: " + e + ". " + e.getMessage());
				}
			}
			// Release the write lock associated with resource assignment for the given Resource Pool Id
			((PersistentResourcePoolEntity) ref).setLockStatus(null);
		}
	}

	/**
	 * @see ResourcePoolManager#releaseSpecificItem3(ResourcePool, IdResource)
	 */
	@Override
	public void releaseSpecificItem3(ResourcePool rpdo, IdResource itemValue) {
		final boolean USE_SOFTWARE_LOCK = false; // actual software lock no longer used
		final boolean USE_DB_WRITE_LOCK = true;  // RP record-specific db write lock is used if this is true
		if ((rpdo != null) && (itemValue != null)) {
			Identifier rpid = rpdo.getIdentifier();
			if ((rpid != null) && rpid.isInitialized()) {
				Object ref = null; // persistent resource pool record used as write lock
				// Acquire the write lock associated with resource assignment for the given Resource Pool Id
				ref = this.entitymgr.getReference(PersistentResourcePoolEntity.class, rpid.getValue());
				this.entitymgr.lock(ref, LockModeType.WRITE);
				this.entitymgr.refresh(ref);
				((PersistentResourcePoolEntity) ref).setLockStatus("LOCKED");

				long blockid = ByteArrayConversion.byteArrayToLong(itemValue.extractPayloadInfo("BLOCK_ID_FIELD"));
				UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(blockid));
				boolean blockInUse = uipb.isSpecificBlockInUse(rpid, ByteArrayConversion.longToByteArray(blockid));
				RLCMutex.getInstance();
				Object lockRef = null;
				if (blockInUse) {
					// Load the preexisting block into memory in advance
					try {
						uipb.loadEntireBlock();
					} catch (Exception e) {
						logger.error("Exception: " + e + ". " + e.getMessage());
					}
					// Get the item offset within its block
					long identifier = ByteArrayConversion.byteArrayToLong(itemValue.extractPayloadInfo("ITEM_ID_FIELD"));

					String foundStateMsg = "()";

					int allocChunkLen = rpdo.getAllocationChunkSize();
					long allocChunkStart = -1;
					if (rpdo.getAlignChunksToBitmaskBoundaries()) {
						// release the whole aligned chunk that contains the item
						long valOffsetFromBoundary = ((blockid * uipb.getBlockSize() + identifier) % allocChunkLen);
						allocChunkStart = identifier - valOffsetFromBoundary;
					} else {
						allocChunkStart = identifier;
					}

					// This releases allocChunkLen consecutive items starting at allocChunkStart.
					// Only items in state 1 are reset; reserved and aging items in the chunk keep
					// their state. The block is persisted once for each released item.
					for (int i=0; i < allocChunkLen;i++) {
						long releaseValue = allocChunkStart + i;
						try {
							// Grab the blob data from the previously-loaded block for this Resource Pool
							byte[] poolBlockBlob = uipb.grabLoadedBlock();
							// Get the allocation state of the item.
							byte itemAllocState = UnsignedIntegerPoolBlock.getAllocationState(poolBlockBlob, releaseValue);
							if (itemAllocState==1) {
								// If allocated
								// Set the resource value as now-available
								UnsignedIntegerPoolBlock.setAllocationState(poolBlockBlob, releaseValue, (byte) 0);
								// update the in-memory blob for use by other layers
								uipb.updateLoadedBlock(poolBlockBlob);
								// Persist the blob in permanent storage
								uipb.persistLoadedBlock();
							} else if (itemAllocState==0) {
								foundStateMsg = "(item already unallocated)";
							} else if (itemAllocState==2) {
								foundStateMsg = "(item is reserved)";
							} else if (itemAllocState==3) {
								foundStateMsg = "(item is aging)";
							}
						} catch (Exception e) {
							logger.error("Exception: " + e + ". " + e.getMessage());
						}
					}
				}
				// Release the write lock associated with resource assignment for the given Resource Pool Id
				if (USE_DB_WRITE_LOCK) {
					((PersistentResourcePoolEntity) ref).setLockStatus(null);
				}
			}
		}
	}

	/**
	 * @see ResourcePoolManager#allocateAnItem(Identifier)
	 *
	 *  This allocates a resource in the pool associated with the given rpid,
	 *  so that this specific value will no longer be available when future requests
	 *  for (non-specific) resource allocations are made. Returns the allocated
	 *  value, or -1 on failure.
	 */
		@Override
		public int allocateAnItem(Identifier rpid) {
			int identifier = -1;

			ResourceItemVariablePortion rsrcVal = allocateAResourceItem(rpid);
			if (rsrcVal != null) {
				identifier = (int) rsrcVal.getVariablePortionValue();
			}
			return identifier;
		}

		/**
		 * @see ResourcePoolManager#allocateAnItem(Identifier, IntervalSet, boolean)
		 *
		 *  This allocates a resource item in the pool associated with the given rpid
		 *  as constrained by the given set of range constraints. This does not break
		 *  down an allocation according to Allocation Chunk Size or Alignment Boundary Bitmask.
		 *  Returns the allocated value, or -1 on failure.
		 */
		@Override
		public int allocateAnItem(Identifier rpid, IntervalSet<Integer> rangeConstraints, boolean overridePoolwideRanges) {
			int identifier = -1;

			ResourceItemVariablePortion rsrcVal = allocateAResourceItem(rpid, rangeConstraints, overridePoolwideRanges);
			if (rsrcVal != null) {
				identifier = (int) rsrcVal.getVariablePortionValue();
			}
			return identifier;
		}

		/*
		 * @see ResourcePoolManager#allocateCommonItemFromPoolList(java.util.List)
		 */
		@Override
		public int allocateCommonItemFromPoolList(List<Identifier> rpidList) {
			int ret = -1;
			List<UnsignedIntegerPoolBlock> uipbList = new ArrayList<UnsignedIntegerPoolBlock>();
			int blockSize = 0;
			for(Identifier rpid : rpidList) {
				UnsignedIntegerPoolBlock uipb = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(0));
				// The pools are locked in list order. Two callers passing the same pools in
				// different orders can wait on each other.
				Object ref = this.entitymgr.getReference(PersistentResourcePoolEntity.class, rpid.getValue());
				this.entitymgr.lock(ref, LockModeType.WRITE);
				this.entitymgr.refresh(ref);
				if(blockSize == 0) {
					blockSize =  uipb.getBlockSize();
				}
				uipbList.add(uipb);
			}
			try {
				// The same offset in block 0 of every listed pool is checked, and the first offset
				// that is free in all pools is taken. Only block 0 is searched.
				for(int i=0; i<blockSize; i++) {
					boolean resTaken = false;
					for(UnsignedIntegerPoolBlock uipb : uipbList) {
						byte allocState = uipb.getAllocationState(ByteArrayConversion.intToByteArray(i));
						if(allocState != 0) {
							resTaken = true;
							break;
						}
					}
					if(resTaken == false) {
						ret = i;
						break;
					}
				}
				if(ret != -1) {
					// Apply allocation to all the pools.
					for(UnsignedIntegerPoolBlock uipb : uipbList) {
						// The chosen offset is marked allocated in every pool, so the returned
						// value is shared across all of them.
						uipb.setAllocationState(ByteArrayConversion.intToByteArray(ret), (byte)1);
					}
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			return ret;
		}

		/**
		 *  This allocates a resource of the specific pool type associated with the given rpid,
		 *  so that this specific value will no longer be available when future requests
		 *  for (non-specific) resource allocations are made. Returns null on failure,
		 *  otherwise the block and item id of the allocated resource.
		 */
		private ResourceItemVariablePortion allocateAResourceItem(Identifier rpid) {
			Status result = null;
			int identifier = -1;
			ResourceItemVariablePortion allocatedResourceItem = null;
			boolean encounteredException = false;
			final boolean USE_SOFTWARE_LOCK = false; // actual software lock no longer used
			final boolean USE_DB_WRITE_LOCK = true;  // RP record-specific db write lock is used if this is true
			if ((rpid != null) && rpid.isInitialized()) {
				allocatedResourceItem = new ResourceItemVariablePortion();
				UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(0));
				List<Long> blocksInUse = uipb.getAllBlockIdsByRPId(rpid);
				Object[] blockidArray;
				Long blockId = null;
				if (blocksInUse != null) {
					blockidArray = blocksInUse.toArray();
					Arrays.sort(blockidArray); // order the block Ids from lowest to highest
					// The highest stored block id is used as the starting point for the search.
					blockId = (blockidArray.length > 0) ? (Long)blockidArray[blockidArray.length-1] : null;
				}
				// Acquire the write lock associated with resource assignment for the given Resource Pool Id
				Object ref = null; // persistent resource pool record used as write lock
				ref = this.entitymgr.getReference(PersistentResourcePoolEntity.class, rpid.getValue());
				this.entitymgr.lock(ref, LockModeType.WRITE);
				this.entitymgr.refresh(ref);
				((PersistentResourcePoolEntity) ref).setLockStatus("LOCKED");

				ResourcePool rpdo = getResourcePool(rpid);

				if (blockId == null) {
					byte[] poolblock = new byte[uipb.getBlockSize()];
					Arrays.fill(poolblock, (byte) 0);
					// Initialize the block of pool items in advance
					if (rpdo != null) {
						initializeAllBlockItemStates(ByteArrayConversion.longToByteArray(0), poolblock.length, poolblock, rpdo.getRangeSet());
					}
					try {
						uipb.storeEntireBlock(poolblock);
						// If storing block 0 fails, the method returns early, without clearing the
						// lock status it set above.
						blockId = new Long(0);
					} catch (Exception e) {
						logger.error("Exception: " + e + ". " + e.getMessage());
						encounteredException = true;
						return null;
					}
				} else {
					uipb.setBlockId(ByteArrayConversion.longToByteArray(blockId));
				}
				allocatedResourceItem.setBlockId(blockId);
				allocatedResourceItem.setBlockSize(uipb.getBlockSize());

				RLCMutex.getInstance();
				Object lockRef = null;

				boolean ok = false;
				identifier = -1;
				int allocChunkLen = rpdo.getAllocationChunkSize();
				int allocChunkStart = -1;
				// The number of blocks is the pool size divided by the block size, rounded up.
				// Example: pool size 40000 with block size 16384 gives 3 blocks, so max_blockId is
				// 2 and the last block is searched only up to value 39999. A pool smaller than one
				// block still gets block 0. The remainder is added apart, so a pool size near
				// Long.MAX_VALUE (the VC-Id pool) does not overflow.
				long max_number_of_blocks = (rpdo.getPoolSize() / uipb.getBlockSize()) + ((rpdo.getPoolSize() % uipb.getBlockSize()) > 0 ? 1 : 0);
				long max_blockId = (max_number_of_blocks > 0) ? (max_number_of_blocks - 1) : 0; // must start with offset of zero
				if (logger.isDebugEnabled())
					logger.debug("allocateAResourceItem: max_blockId="+max_blockId);
				// The search starts at the highest block already stored, not at block 0. Free
				// items in lower blocks are therefore not revisited by this method. Each further
				// block is freshly initialised from the pool ranges and stored before it is
				// searched.
				while (blockId <= max_blockId) {
					if (logger.isDebugEnabled())
						logger.debug("allocateAResourceItem: blockid="+blockId);
					try {
						// Determine the first free chunk in the block
						int startIndex = 0;
						for (int i=startIndex;i<Math.min(uipb.getBlockSize(), rpdo.getPoolSize() - blockId * uipb.getBlockSize());i++) {
							// Sequential search of all items
							if (i>4092 && logger.isDebugEnabled())
								logger.debug("allocateAResourceItem: pool_item index=("+blockId+","+i+")");
							byte allocState = uipb.getAllocationState(ByteArrayConversion.intToByteArray(i));
							if (allocState == 0) {
								if (allocChunkStart == -1) {
									if (rpdo.getAlignChunksToBitmaskBoundaries()) {
										// With alignment on, a chunk may only start where the
										// global value is a multiple of the chunk size. Example
										// with chunk size 8: global values 0, 8, 16 and so on
										// qualify, so with block size 16384 any offset divisible
										// by 8 in any block qualifies.
										if (((blockId * uipb.getBlockSize()+i) % rpdo.getAllocationChunkSize()) == 0) {
											allocChunkStart = i;
										}
									} else {
										allocChunkStart = i;
									}
								}
								// A chunk is complete once allocChunkLen contiguous free items
								// have been seen from its start. With a chunk length of 1, the
								// first eligible free item completes it immediately.
								if ((allocChunkStart != -1) && (i - allocChunkStart == (allocChunkLen -1))) {
									identifier = i;
									ok = true;
									break;
								}
							} else if (allocChunkStart != -1) {
								// a taken item ends the current chunk
								allocChunkStart = -1;
							}
						}
						if (identifier == -1 || identifier > 4092) {
							if (logger.isDebugEnabled())
								logger.debug("allocateAResourceItem: identifier="+identifier);
						}
						if (identifier != -1) {
							// Mark items as allocated from allocChunkStart to identifier
							for (int i=allocChunkStart; i <= identifier;i++) {
								// Every item of the chunk is marked 1, from its start to its last
								// item inclusive. Only the last item's offset is returned as the
								// identifier.
								uipb.setAllocationState(ByteArrayConversion.intToByteArray(i), (byte) 1);
							}
							break;
						}
					} catch (Exception e) {
						ok = false;
						logger.error("Exception: " + e + ". " + e.getMessage());
						encounteredException = true;
						return null;
					}
					if (identifier == -1) {
						// No free chunk in this block: move on to the next block, or give up after the last one
						blockId = blockId + 1;
						// Once the last allowed block has been searched without success, the
						// result becomes null and the caller sees a failure.
						if (blockId > max_blockId) {
							allocatedResourceItem = null;
							break;
						}
						byte[] poolblock = new byte[uipb.getBlockSize()];
						Arrays.fill(poolblock, (byte) 0);
						// Initialize the block of pool items in advance
						if (rpdo != null) {
							initializeAllBlockItemStates(ByteArrayConversion.longToByteArray(blockId), poolblock.length, poolblock, rpdo.getRangeSet());
						}
						try {
							uipb.setBlockId(ByteArrayConversion.longToByteArray(blockId));
							// The block record is cleared before storing. This makes
							// storeEntireBlock write a new row for the new block id instead of
							// reusing the previous block's record.
							uipb.setBlockRecord(null);
							uipb.storeEntireBlock(poolblock);
						} catch (Exception e) {
							logger.error("Exception: " + e + ". " + e.getMessage());
							encounteredException = true;
							return null;
						}
						allocatedResourceItem.setBlockId(blockId);
					}
				} // END WHILE

				// Release the write lock associated with resource assignment for the given Resource Pool Id
				if (USE_DB_WRITE_LOCK) {
					((PersistentResourcePoolEntity) ref).setLockStatus(null);
				}
			}
			if (allocatedResourceItem != null) {
				if (identifier != -1) {
					allocatedResourceItem.setItemId(identifier);
				}
			}
			return allocatedResourceItem;
		}

		/**
		 *  This allocates a resource item in the pool associated with the given rpid
		 *  as constrained by the given set of range constraints. This does not break
		 *  down an allocation according to Allocation Chunk Size or Alignment Boundary Bitmask.
		 *  Returns null on failure, otherwise the block and item id of the allocated resource.
		 */
		private ResourceItemVariablePortion allocateAResourceItem(Identifier rpid, IntervalSet<Integer> rangeConstraints, boolean overridePoolwideRanges) {
			Status result = null;
			int identifier = -1;
			ResourceItemVariablePortion allocatedResourceItem = null;
			boolean encounteredException = false;
			final boolean USE_SOFTWARE_LOCK = false; // actual software lock no longer used
			final boolean USE_DB_WRITE_LOCK = true;  // RP record-specific db write lock is used if this is true
			if ((rpid != null) && rpid.isInitialized()) {
				allocatedResourceItem = new ResourceItemVariablePortion();
				UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(0));
				List<Long> blocksInUse = uipb.getAllBlockIdsByRPId(rpid);
				Object[] blockidArray;
				Long blockId = null;
				if (blocksInUse != null) {
					blockidArray = blocksInUse.toArray();
					Arrays.sort(blockidArray); // order the block Ids from lowest to highest
					blockId = (blockidArray.length > 0) ? (Long)blockidArray[blockidArray.length-1] : null;
				}
				// Acquire the write lock associated with resource assignment for the given Resource Pool Id
				Object ref = null; // persistent resource pool record used as write lock
				ref = this.entitymgr.getReference(PersistentResourcePoolEntity.class, rpid.getValue());
				this.entitymgr.lock(ref, LockModeType.WRITE);
				this.entitymgr.refresh(ref);
				((PersistentResourcePoolEntity) ref).setLockStatus("LOCKED");

				ResourcePool rpdo = getResourcePool(rpid);

				if (blockId == null) {
					byte[] poolblock = new byte[uipb.getBlockSize()];
					Arrays.fill(poolblock, (byte) 0);
					// Initialize the block of pool items in advance
					if (rpdo != null) {
						initializeAllBlockItemStates(ByteArrayConversion.longToByteArray(0), poolblock.length, poolblock, rpdo.getRangeSet());
					}
					try {
						uipb.storeEntireBlock(poolblock);
						blockId = new Long(0);
					} catch (Exception e) {
						logger.error("Exception: " + e + ". " + e.getMessage());
						encounteredException = true;
						return null;
					}
				} else {
					uipb.setBlockId(ByteArrayConversion.longToByteArray(blockId));
				}
				allocatedResourceItem.setBlockId(blockId);
				allocatedResourceItem.setBlockSize(uipb.getBlockSize());

				RLCMutex.getInstance();
				Object lockRef = null;

				boolean ok = false;
				identifier = -1;
				// Rounded up, so a last partial block is searched too, only up to the pool size
				long max_number_of_blocks = (rpdo.getPoolSize() / uipb.getBlockSize()) + ((rpdo.getPoolSize() % uipb.getBlockSize()) > 0 ? 1 : 0);
				long max_blockId = (max_number_of_blocks > 0) ? (max_number_of_blocks - 1) : 0; // must start with offset of zero
				if (logger.isDebugEnabled())
					logger.debug("allocateAResourceItem: max_blockId="+max_blockId);
				while (blockId <= max_blockId) {
					if (logger.isDebugEnabled())
						logger.debug("allocateAResourceItem: blockid="+blockId);
					try {
						// Determine the first free item in the block
						SortedSet<IntervalSpec<Integer>> allowedRanges = null;
						if ((rangeConstraints != null) && rangeConstraints.isInitialized()) {
							allowedRanges = rangeConstraints.getAllInclusiveIntervals();
						} else {
							// Without constraints, the whole block is searched. The constraint
							// intervals are block-relative offsets, and the same constraints are
							// applied in every block.
							IntervalSet<Integer> fullRange = new IntervalSet<Integer>(0, uipb.getBlockSize());
							allowedRanges = fullRange.getAllInclusiveIntervals();
						}
						Iterator<IntervalSpec<Integer>> itr = allowedRanges.iterator();
						while ((identifier == -1) && itr.hasNext()) {
							IntervalSpec<Integer> currentInclusiveRange = itr.next();
							int startIndex = currentInclusiveRange.getMinValue();
							// The interval bounds are inclusive, so the loop limit is the maximum
							// plus 1.
							int endIndex = (int) Math.min(currentInclusiveRange.getMaxValue() + 1, rpdo.getPoolSize() - blockId * uipb.getBlockSize());
							for (int i=startIndex;i<endIndex;i++) {
								// Sequential search of all items in the allowed range
								if (i>4092 && logger.isDebugEnabled())
									logger.debug("allocateAResourceItem: pool_item index=("+blockId+","+i+")");
								byte allocState = uipb.getAllocationState(ByteArrayConversion.intToByteArray(i));
								if (allocState == 0) {
									identifier = i;
									ok = true;
									if (i>4092 && logger.isDebugEnabled()) {
										logger.debug("allocateAResourceItem: identifier="+identifier);
										logger.debug("allocateAResourceItem: ok="+ok);
									}
									break;
								}
							}
						}
						if (identifier == -1 || identifier > 4092) {
							if (logger.isDebugEnabled())
								logger.debug("allocateAResourceItem: identifier="+identifier);
						}
						if (identifier != -1) {
							// Mark the first free item as allocated
							uipb.setAllocationState(ByteArrayConversion.intToByteArray(identifier), (byte) 1);
							break;
						}
					} catch (Exception e) {
						ok = false;
						logger.error("Exception: " + e + ". " + e.getMessage());
						encounteredException = true;
						return null;
					}
					if (identifier == -1) {
						// No free item in this block: move on to the next block, or give up after the last one
						blockId = blockId + 1;
						if (blockId > max_blockId) {
							allocatedResourceItem = null;
							break;
						}
						byte[] poolblock = new byte[uipb.getBlockSize()];
						Arrays.fill(poolblock, (byte) 0);
						// Initialize the block of pool items in advance
						if (rpdo != null) {
							initializeAllBlockItemStates(ByteArrayConversion.longToByteArray(blockId), poolblock.length, poolblock, rpdo.getRangeSet());
						}
						try {
							uipb.setBlockId(ByteArrayConversion.longToByteArray(blockId));
							uipb.setBlockRecord(null);
							uipb.storeEntireBlock(poolblock);
						} catch (Exception e) {
							logger.error("Exception: " + e + ". " + e.getMessage());
							encounteredException = true;
							return null;
						}
						allocatedResourceItem.setBlockId(blockId);
					}
				} // END WHILE

				// Release the write lock associated with resource assignment for the given Resource Pool Id
				if (USE_DB_WRITE_LOCK) {
					((PersistentResourcePoolEntity) ref).setLockStatus(null);
				}
			}
			if (allocatedResourceItem != null) {
				if (identifier != -1) {
					allocatedResourceItem.setItemId(identifier);
				}
			}
			return allocatedResourceItem;
		}

		/**
		 *  This allocates a resource in the given resource pool. The pool record is read
		 *  from the database unless the given pool is already persistent and carries no
		 *  resource value data. Returns null on failure, otherwise the block and item id
		 *  of the allocated resource.
		 */
		private ResourceItemVariablePortion allocateAResourceItem3(ResourcePool inrpdo) {
			Status result = null;
			int identifier = -1;
			ResourceItemVariablePortion allocatedResourceItem = null;
			boolean encounteredException = false;
			if (inrpdo == null) {
				return allocatedResourceItem;
			}
			Identifier rpid = inrpdo.getIdentifier();
			final boolean USE_SOFTWARE_LOCK = false; // actual software lock no longer used
			final boolean USE_DB_WRITE_LOCK = true;  // RP record-specific db write lock is used if this is true
			if ((rpid != null) && rpid.isInitialized()) {
				allocatedResourceItem = new ResourceItemVariablePortion();
				UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(0));
				List<Long> blocksInUse = uipb.getAllBlockIdsByRPId(rpid);
				Object[] blockidArray;
				Long blockId = null;
				if (blocksInUse != null) {
					blockidArray = blocksInUse.toArray();
					Arrays.sort(blockidArray); // order the block Ids from lowest to highest
					blockId = (blockidArray.length > 0) ? (Long)blockidArray[blockidArray.length-1] : null;
				}
				// Acquire the write lock associated with resource assignment for the given Resource Pool Id
				Object ref = null; // persistent resource pool record used as write lock
				ref = this.entitymgr.getReference(PersistentResourcePoolEntity.class, rpid.getValue());
				this.entitymgr.lock(ref, LockModeType.WRITE);
				this.entitymgr.refresh(ref);
				((PersistentResourcePoolEntity) ref).setLockStatus("LOCKED");

				ResourcePool dbrpdo = null;
				// A persistent pool with no resource value data is used as given, which saves a
				// database read. Any other pool is reloaded, so its range set comes from the
				// stored ranges.
				if (inrpdo.isInfoPersistent() && (inrpdo.getResourceValueDataLen() <= 0)) {
					// operation for previously persistent pool with no resource value data
					dbrpdo = inrpdo;
				} else {
					// operation for new pool or pool with resource value data
					dbrpdo = getResourcePool(rpid);
				}

				if (blockId == null) {
					byte[] poolblock = new byte[uipb.getBlockSize()];
					Arrays.fill(poolblock, (byte) 0);
					// Initialize the block of pool items in advance
					if (dbrpdo != null) {
						initializeAllBlockItemStates(ByteArrayConversion.longToByteArray(0), poolblock.length, poolblock, dbrpdo.getRangeSet());
					}
					try {
						uipb.storeEntireBlock(poolblock);
						blockId = new Long(0);
					} catch (Exception e) {
						logger.error("Exception: " + e + ". " + e.getMessage());
						encounteredException = true;
						return null;
					}
				} else {
					uipb.setBlockId(ByteArrayConversion.longToByteArray(blockId));
				}
				allocatedResourceItem.setBlockId(blockId);
				allocatedResourceItem.setBlockSize(uipb.getBlockSize());

				RLCMutex.getInstance();
				Object lockRef = null;

				boolean ok = false;
				identifier = -1;
				int allocChunkLen = inrpdo.getAllocationChunkSize();
				int allocChunkStart = -1;
				// The pool size is read from dbrpdo, while the chunk length and alignment come
				// from inrpdo, so the two objects must describe the same pool.
				// Rounded up, so a last partial block is searched too, only up to the pool size
				long max_number_of_blocks = (dbrpdo.getPoolSize() / uipb.getBlockSize()) + ((dbrpdo.getPoolSize() % uipb.getBlockSize()) > 0 ? 1 : 0);
				long max_blockId = (max_number_of_blocks > 0) ? (max_number_of_blocks - 1) : 0; // must start with offset of zero
				if (logger.isDebugEnabled())
					logger.debug("allocateAResourceItem: max_blockId="+max_blockId);
				while (blockId <= max_blockId) {
					if (logger.isDebugEnabled())
						logger.debug("allocateAResourceItem: blockid="+blockId);
					try {
						// Determine the first free chunk in the block
						int startIndex = 0;
						for (int i=startIndex;i<Math.min(uipb.getBlockSize(), dbrpdo.getPoolSize() - blockId * uipb.getBlockSize());i++) {
							// Sequential search of all items
							if (i>4092 && logger.isDebugEnabled())
								logger.debug("allocateAResourceItem: pool_item index=("+blockId+","+i+")");
							byte allocState = uipb.getAllocationState(ByteArrayConversion.intToByteArray(i));
							if (allocState == 0) {
								if (allocChunkStart == -1) {
									if (inrpdo.getAlignChunksToBitmaskBoundaries()) {
										if (((blockId * uipb.getBlockSize()+i) % inrpdo.getAllocationChunkSize()) == 0) {
											allocChunkStart = i;
										}
									} else {
										allocChunkStart = i;
									}
								}
								if ((allocChunkStart != -1) && (i - allocChunkStart == (allocChunkLen -1))) {
									identifier = i;
									ok = true;
									break;
								}
							} else if (allocChunkStart != -1) {
								// a taken item ends the current chunk
								allocChunkStart = -1;
							}
						}
						if (identifier == -1 || identifier > 4092) {
							if (logger.isDebugEnabled())
								logger.debug("allocateAResourceItem: identifier="+identifier);
						}
						if (identifier != -1) {
							// Mark items as allocated from allocChunkStart to identifier
							for (int i=allocChunkStart; i <= identifier;i++) {
								uipb.setAllocationState(ByteArrayConversion.intToByteArray(i), (byte) 1);
							}
							break;
						}
					} catch (Exception e) {
						ok = false;
						logger.error("Exception: " + e + ". " + e.getMessage());
						encounteredException = true;
						return null;
					}
					if (identifier == -1) {
						// No free chunk in this block: move on to the next block, or give up after the last one
						blockId = blockId + 1;
						if (blockId > max_blockId) {
							allocatedResourceItem = null;
							break;
						}
						byte[] poolblock = new byte[uipb.getBlockSize()];
						Arrays.fill(poolblock, (byte) 0);
						// Initialize the block of pool items in advance
						if (dbrpdo != null) {
							initializeAllBlockItemStates(ByteArrayConversion.longToByteArray(blockId), poolblock.length, poolblock, dbrpdo.getRangeSet());
						}
						try {
							uipb.setBlockId(ByteArrayConversion.longToByteArray(blockId));
							uipb.setBlockRecord(null);
							uipb.storeEntireBlock(poolblock);
						} catch (Exception e) {
							logger.error("Exception: " + e + ". " + e.getMessage());
							encounteredException = true;
							return null;
						}
						allocatedResourceItem.setBlockId(blockId);
					}
				} // END WHILE

				// Release the write lock associated with resource assignment for the given Resource Pool Id
				if (USE_DB_WRITE_LOCK) {
					((PersistentResourcePoolEntity) ref).setLockStatus(null);
				}
			}
			if (allocatedResourceItem != null) {
				if (identifier != -1) {
					allocatedResourceItem.setItemId(identifier);
				}
			}
			return allocatedResourceItem;
		}

		/**
		 * @see ResourcePoolManager#allocateAnItem3(ResourcePool)
		 *
		 *  This allocates a resource in the given resource pool and returns it as an
		 *  IdResource built according to the format of the pool, with its fixed prefix,
		 *  block id and item id fields filled in. Returns null if the pool or its
		 *  identifier is missing.
		 */
		@Override
		public IdResource allocateAnItem3(ResourcePool inrpdo) {
			IdResource rsrcVal = null;
			if (inrpdo == null) {
				return rsrcVal;
			}
			Identifier rpid = inrpdo.getIdentifier();
			if ((rpid != null) && rpid.isInitialized()) {
				ResourceItemVariablePortion rsrcVarPortion = allocateAResourceItem3(inrpdo);
				rsrcVal = IdResource.createInstance(inrpdo);
				if (rsrcVal instanceof IPV4IdResource) {
					((IPV4IdResource) rsrcVal).reviseFieldMap(inrpdo); // Dynamic update in case the network/host bit lengths have changed
				}
				byte[] fieldInfo = null;
				int fieldDataLen = 0;

				byte[] fixedPrefixData = ByteArrayConversion.longToByteArray(inrpdo.getFixedPrefix());
				fieldInfo = rsrcVal.extractFieldInfo("FIXED_PREFIX_FIELD");
				if (fieldInfo != null) {
					fieldDataLen = IdResource.extractFieldLen(fieldInfo);
					if ((long) fieldDataLen != inrpdo.getFixedPrefixLen()) {
						logger.warn("Discrepancy in FixedPrefix length: " + (long) fieldDataLen + " vs. " + inrpdo.getFixedPrefixLen());
					}
					// The payload shift is the field width subtracted from 64 bits, because the
					// prefix and block id are converted as 8-byte longs. The item id below uses 32
					// because it is converted as a 4-byte int.
					rsrcVal.setPayloadInfo("FIXED_PREFIX_FIELD", fixedPrefixData, 64 - fieldDataLen);
				}

				// If allocation failed, rsrcVarPortion is null and this dereference throws.
				// Callers get either an IdResource or an exception.
				byte[] blockIdData = ByteArrayConversion.longToByteArray(rsrcVarPortion.getBlockId());
				fieldInfo = rsrcVal.extractFieldInfo("BLOCK_ID_FIELD");
				if (fieldInfo != null) {
					fieldDataLen = IdResource.extractFieldLen(fieldInfo);
					rsrcVal.setPayloadInfo("BLOCK_ID_FIELD", blockIdData, 64 - fieldDataLen);
				}
				byte[] itemIdData = ByteArrayConversion.intToByteArray(rsrcVarPortion.getItemId());
				fieldInfo = rsrcVal.extractFieldInfo("ITEM_ID_FIELD");
				if (fieldInfo != null) {
					fieldDataLen = IdResource.extractFieldLen(fieldInfo);
					rsrcVal.setPayloadInfo("ITEM_ID_FIELD", itemIdData, 32 - fieldDataLen);
				}
			}
			return rsrcVal;
		}

		/**
		 * @see ResourcePoolManager#associateRPandME(Identifier, UUId)
		 */
		@Override
		public Status associateRPandME(Identifier rpid, UUId externalid) {
			return associateRPandME_FlagExistingAssoc(rpid, externalid);
		}

		/**
		 * Associates the resource pool with the managed element unless such an
		 * association already exists.
		 */
		public Status associateRPandME_FlagExistingAssoc(Identifier rpid, UUId externalid) {
			Status result = null;
			int rawrpid = rpid.getValue();
			int rawextid = externalid.getValue();
			if (logger.isDebugEnabled())
				logger.debug("ResourcePoolManagerBean.associateRPandME(): before search query: "+System.currentTimeMillis());
			Query searchQuery = this.entitymgr.createNamedQuery("findRPMEAssociation");
			searchQuery.setParameter("rawrpid", rawrpid);
			searchQuery.setParameter("rawextid", rawextid);
			// Search for an existing binding of this pool and managed element
			boolean verifyResult = true;
			// Only the first matching binding is compared. A mismatch is reported as a failure and
			// nothing new is persisted.
			ResourcePoolBindingEntity rpmeBinding = null; // rpme record to look for
			List rpmeList = null; // list in which to search for rpme record
			try {
				rpmeList = searchQuery.getResultList();
				if((rpmeList == null) || rpmeList.isEmpty()) {
					verifyResult = false; // no binding found
					if (logger.isInfoEnabled()) {
						logger.info("Resource pool binding ("+rawrpid+","+rawextid+") not found");
					}
				} else { // this is an existing binding with this id
					rpmeBinding = (ResourcePoolBindingEntity) rpmeList.get(0);
				}
			} catch (Exception nre) {
				verifyResult = false;
				if (logger.isInfoEnabled()) {
					logger.info("Exception while searching for resource pool binding ("+rawrpid+","+rawextid+") : "+nre.getMessage());
				}
			}

			ResourcePoolBindingEntity targetRPB = new ResourcePoolBindingEntity();
			targetRPB.setRpid(rawrpid);
			targetRPB.setMeid(rawextid);

			if (verifyResult && (rpmeBinding != null)) {
				if (targetRPB.equals(rpmeBinding)) {
					result = new Status(Status.ResultStatus.SUCCESS, "Resource pool ("+rawrpid+") already associated with managed element ("+rawextid+")");
				} else {
					result = new Status(Status.ResultStatus.FAILURE, "Fetched resource pool binding ("+rpmeBinding.getRpid()+","+rpmeBinding.getMeid()+")"+" does not match requested binding ("+rawrpid+","+rawextid+")");
				}
				return result;
			}
			if (logger.isDebugEnabled())
				logger.debug("ResourcePoolManagerBean.associateRPandME(): after search query: "+System.currentTimeMillis());
			// A new binding is persisted only when the search found nothing or failed.
			result = associateRPandME_DisregardExistingAssoc(rpid, externalid);

			return result;
		}

		/**
		 * @see ResourcePoolManager#associateRPandME_DisregardExistingAssoc(Identifier, UUId)
		 */
		@Override
		public Status associateRPandME_DisregardExistingAssoc(Identifier rpid, UUId externalid) {
			Status result = null;
			int rawrpid = rpid.getValue();
			int rawextid = externalid.getValue();
			ResourcePoolBindingEntity targetRPB = new ResourcePoolBindingEntity();
			targetRPB.setRpid(rawrpid);
			targetRPB.setMeid(rawextid);
			try {
				this.entitymgr.persist(targetRPB);
			} catch (Exception e) {
				result = new Status(Status.ResultStatus.FAILURE, e.getMessage());
			}
			if (result == null) {
				result = new Status();
			}
			if (logger.isDebugEnabled())
				logger.debug("ResourcePoolManagerBean.associateRPandME(): after persisting association: "+System.currentTimeMillis());
			return result;
		}

		/**
		 * @see ResourcePoolManager#dissociateRPandME(Identifier, UUId)
		 */
		@Override
		public Status dissociateRPandME(Identifier rpid, UUId externalid) {
			Status result = null;
			if ((rpid == null) || !rpid.isInitialized() || (externalid == null)) {
				result = new Status(Status.ResultStatus.FAILURE, "Bad resource pool identifier ("+rpid+") or bad managed element identifier ("+externalid+")");
				return result;
			}
			int rawrpid = rpid.getValue();
			int rawextid = externalid.getValue();
			Query q = this.entitymgr.createNamedQuery("removeRPMEAssociation");
			q.setParameter("rawrpid", rawrpid);
			q.setParameter("rawextid", rawextid);
			int deleted = q.executeUpdate();
			// Exactly one deleted row counts as success. Zero rows, or duplicates, report failure.
			if (deleted == 1) {
				result = new Status();
			} else {
				result = new Status(Status.ResultStatus.FAILURE, "Could not dissociate resource pool ("+rawrpid+") and managed element ("+rawextid+")");
			}
			return result;
		}

		/**
		 * Removes all managed element associations of the given resource pool.
		 */
		public Status dissociateRPfromAllMEs(Identifier rpid) {
			Status result = null;
			if ((rpid == null) || !rpid.isInitialized()) {
				result = new Status(Status.ResultStatus.FAILURE, "Bad resource pool identifier ("+rpid+")");
				return result;
			}
			int rawrpid = rpid.getValue();
			Query q = this.entitymgr.createNamedQuery("removeAllRPMEAssociationsByRPId");
			q.setParameter("rawrpid", rawrpid);
			int deleted = q.executeUpdate();
			result = new Status(Status.ResultStatus.SUCCESS, "Dissociated resource pool ("+rawrpid+") from "+deleted+" managed elements");
			return result;
		}

		/**
		 * Removes all resource pool associations of the given managed element.
		 */
		public Status dissociateMEfromAllRPs(UUId externalid) {
			Status result = null;
			if (externalid == null) {
				result = new Status(Status.ResultStatus.FAILURE, "Bad managed element identifier ("+externalid+")");
				return result;
			}
			int rawextid = externalid.getValue();
			Query q = this.entitymgr.createNamedQuery("removeAllRPMEAssociationsByMEId");
			q.setParameter("rawextid", rawextid);
			int deleted = q.executeUpdate();
			result = new Status(Status.ResultStatus.SUCCESS, "Dissociated "+deleted+" resource pools from managed element ("+rawextid+")");
			return result;
		}

		/**
		 * @see ResourcePoolManager#getRPByMEandRPType(UUId, ResourcePool.ResourcePoolTypes)
		 */
		@Override
		public ResourcePool getRPByMEandRPType(UUId externalid, ResourcePool.ResourcePoolTypes rptype) {
			ResourcePool result = null;
			if (externalid != null) {
				int rawextid = externalid.getValue();
				// Search for the pools bound to the managed element
				Query searchQuery = this.entitymgr.createNamedQuery("findRPMEAssocationsByMEId");
				searchQuery.setParameter("rawextid", rawextid);
				List<ResourcePoolBindingEntity> rpbList = null;
				try {
					rpbList = searchQuery.getResultList();
					Iterator<ResourcePoolBindingEntity> rpmeBindingIter = rpbList.iterator();
					// Iterate through the returned resource pools to see if a pool of
					// the given type bound to rawextid exists
					ResourcePoolBindingEntity rpmeBinding = null;
					while (rpmeBindingIter.hasNext()) {
						rpmeBinding = rpmeBindingIter.next();
						ResourcePool rpdo = getResourcePool(new Identifier(rpmeBinding.getRpid()));
						// The first bound pool whose resource type matches the type name, ignoring
						// case, is returned.
						if ((rpdo != null) && rpdo.getResourceType().equalsIgnoreCase(rptype.toString())) {
							result = rpdo;
							break;
						}
					}
				} catch (NoResultException nre) {
					logger.info("Resource pool binding ("+rawextid+") not found");
				}
			} else {
				// Without a managed element, look up the single VC identifier pool
				if (ResourcePool.ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER.equals(rptype)) {
					String rawrptype = ResourcePool.ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER.toString();
					Query searchQuery = this.entitymgr.createNamedQuery("findRPMEAssocationsByRPType");
					searchQuery.setParameter("rawrptype", rawrptype);
					try {
						// getSingleResult requires at most one VC pool. NoResultException is
						// handled, but more than one row is not.
						PersistentResourcePoolEntity rpe = (PersistentResourcePoolEntity) searchQuery.getSingleResult();
						if (rpe != null) {
							ResourcePool rpdo = rpe.buildResourcePool();
							result = rpdo;
							// Populate associated RangeSet
							List<ResourcePoolRangeEntity> rpreList = getRPRangesByRPId(rpdo.getIdentifier());
							if (rpreList != null) {
								RangeSet rprs = new RangeSet();
								rprs.setMinimumValue(0);
								long maxVal = (rpdo.getPoolSize()<= 0) ? 0: (rpdo.getPoolSize() - 1); // overall range
								rprs.setMaximumValue(maxVal);
								boolean firstCycle = true;
								for (ResourcePoolRangeEntity rpre : rpreList) {
									if (firstCycle) {
										// Do this only once for the profile
										rpdo.setSourceProfileName(rpre.getRangeName());
										firstCycle = false;
									}
									ValueRange vr = new ValueRange(rpre.getStartValue(), rpre.getEndValue(), ValueRange.convertString2VRType(rpre.getRangeType()));
									rprs.addRange(vr);
								}
								result.setRangeSet(rprs);
							}
						}
					} catch (NoResultException nre) {
						logger.info("Resource pool type ("+rawrptype+") not found");
					}
				}
			}
			return result;
		}

		/**
		 * Returns the pool found by getRPByMEandRPType as its type-specific subclass, in a one-element list.
		 */
		public List<ResourcePoolInterface> getRPByMEandRPType3(UUId externalid, ResourcePool.ResourcePoolTypes rptype) {
			ArrayList rplist = null;
			ResourcePool pool = null;
			ResourcePool rpdo = getRPByMEandRPType(externalid, rptype);
			if (rpdo != null) {
				if ("CUSTOM".equals(rpdo.getInitializationType())) {
					// Just return ResourcePool superclass
					pool = rpdo;
				}
				if ("STANDARD".equals(rpdo.getInitializationType())) {
					// Determine discrete subclass
					switch (rptype) {
					case VIRTUAL_CIRCUIT_IDENTIFIER:
						pool = new VCIdResourcePool(rpdo);
						break;
					case VLAN_IDENTIFIER:
						pool = new VLANIdResourcePool(rpdo);
						break;
					case ROUTE_DISTINGUISHER_IDENTIFIER:
						pool = new RDResourcePool(rpdo);
						break;
					case ROUTE_TARGET_IDENTIFIER:
						pool = new RTResourcePool(rpdo);
						break;
					case IPV4_ADDRESS_IDENTIFIER:
						pool = new IPV4ResourcePool(rpdo);
						break;
					}
				}
			}
			// The list always has one element, which is null when no pool was found or the type
			// has no wrapper.
			rplist = new ArrayList();
			rplist.add(pool);
			return (List<ResourcePoolInterface>) rplist;
		}

		/**
		 * Returns the distinct names of all resource pool profiles.
		 */
		public List<String> getAllRPProfileNames() {
			List<String> profileNames = new ArrayList<String>();
			Query searchQuery = this.entitymgr.createNamedQuery("findAllResourcePoolProfiles");
			try {
				List<ResourcePoolProfileEntity> rpProfileList = searchQuery.getResultList();
				Iterator<ResourcePoolProfileEntity> rpProfileIter = rpProfileList.iterator();
				ResourcePoolProfileEntity rpProfile = null;
				while (rpProfileIter.hasNext()) {
					String profileName = (rpProfileIter.next()).getProfileName();
					// Profiles are stored as one row per range, so names repeat and are
					// deduplicated here, keeping the order of first appearance.
					if (!profileNames.contains(profileName)) {
						profileNames.add(profileName);
					}
				}
			} catch (NoResultException nre) {
				logger.info("No resource pool profiles found");
			}
			return profileNames;
		}

		/**
		 * Returns the distinct names of the resource pool profiles of the given type.
		 */
		public List<String> getRPProfileNamesByType(ResourcePool.ResourcePoolTypes rptype) {
			List<String> profileNames = new ArrayList<String>();
			String rawrptype = rptype.toString();
			Query searchQuery = this.entitymgr.createNamedQuery("findResourcePoolProfilesByRPType");
			searchQuery.setParameter("rawrptype", rawrptype);
			try {
				List<ResourcePoolProfileEntity> rpProfileList = searchQuery.getResultList();
				Iterator<ResourcePoolProfileEntity> rpProfileIter = rpProfileList.iterator();
				ResourcePoolProfileEntity rpProfile = null;
				while (rpProfileIter.hasNext()) {
					String profileName = (rpProfileIter.next()).getProfileName();
					if (!profileNames.contains(profileName)) {
						profileNames.add(profileName);
					}
				}
			} catch (NoResultException nre) {
				logger.info("No resource pool profiles found");
			}
			return profileNames;
		}

		/**
		 * @see ResourcePoolManager#getRPProfileRangeNotationStringByName(String, int)
		 */
		@Override
		public String getRPProfileRangeNotationStringByName(String profileName, int maxStringLen) {
			String retString = null;
			Query searchQuery = this.entitymgr.createNamedQuery("findResourcePoolProfileByName");
			searchQuery.setParameter("profilename", profileName);
			try {
				List<ResourcePoolProfileEntity> rpProfileList = searchQuery.getResultList();
				Iterator<ResourcePoolProfileEntity> rpProfileIter = rpProfileList.iterator();
				ResourcePoolProfileEntity profileEntry = null;
				RangeSet rs = new RangeSet();
				rs.setMinimumValue(0);
				// The range set is unbounded above because profile ranges are not tied to any pool
				// size.
				rs.setMaximumValue(Long.MAX_VALUE);
				while (rpProfileIter.hasNext()) {
					profileEntry = rpProfileIter.next();
					ValueRange vr = new ValueRange(
							profileEntry.getStartValue(),
							profileEntry.getEndValue(),
							ValueRange.convertString2VRType(profileEntry.getRangeType()));
					rs.addRange(vr);
				}
				retString = RangeSet.range2String(rs.getAllInclusiveRangesInOrder(), maxStringLen);
			} catch (NoResultException nre) {
				logger.info("No resource pool profiles found");
			}
			return retString;
		}

		/**
		 * Returns the ranges of all resource pools.
		 */
		@SuppressWarnings("unchecked")
		protected List<ResourcePoolRangeEntity> getAllRPRanges() {
			List<ResourcePoolRangeEntity> allPoolRanges = new ArrayList<ResourcePoolRangeEntity>();
			Query searchQuery = this.entitymgr.createNamedQuery("findAllResourcePoolRanges");
			try {
				allPoolRanges = searchQuery.getResultList();
			} catch (NoResultException nre) {
				logger.info("No resource pool ranges found");
			}
			return allPoolRanges;
		}

		/**
		 * Returns the ranges of the given resource pool.
		 */
		protected List<ResourcePoolRangeEntity> getRPRangesByRPId(Identifier rpid) {
			List<ResourcePoolRangeEntity> poolRanges = new ArrayList<ResourcePoolRangeEntity>();
			int rawrpid = rpid.getValue();
			Query searchQuery = this.entitymgr.createNamedQuery("findResourcePoolRangesByRPId");
			searchQuery.setParameter("rawrpid", rawrpid);
			try {
				poolRanges = searchQuery.getResultList();
			} catch (NoResultException nre) {
				logger.info("No resource pool ranges found");
			}
			return poolRanges;
		}

		/**
		 * Deletes the ranges of the given resource pool.
		 */
		protected Status deleteRPRangesByRPId(Identifier rpid) {
			Status result = null;
			if ((rpid == null) || !rpid.isInitialized()) {
				result = new Status(Status.ResultStatus.FAILURE, "Bad resource pool identifier ("+rpid+")");
				return result;
			}
			int rawrpid = rpid.getValue();
			Query q = this.entitymgr.createNamedQuery("removeResourcePoolRangesByRPId");
			q.setParameter("rawrpid", rawrpid);
			int deleted = q.executeUpdate();
			result = new Status(Status.ResultStatus.SUCCESS, "Deleted "+deleted+" ranges from resource pool ("+rawrpid+")");
			return result;
		}

		/**
		 * Compares the allocation state of the designated item to targetAllocationState.
		 * Returns true if these match, otherwise false. For an item whose block was never
		 * stored, the state is derived from the exclusive ranges of the pool.
		 * @param rpid resource pool identifier object
		 * @param itemValue the value for which we want to check the allocation state
		 * @param targetAllocationState allocation state to compare with
		 * @return boolean
		 * @throws Exception if the allocation state could not be read
		 */
		private boolean compareItemAllocationState(Identifier rpid, int itemValue, byte targetAllocationState)
				throws Exception {
			boolean itemAllocated = false;
			final boolean USE_SOFTWARE_LOCK = false; // actual software lock no longer used
			final boolean USE_DB_WRITE_LOCK = false; // RP record-specific db write lock is used if this is true
			long blockid = itemValue;
			// Each block holds 1 << 14 items
			blockid = (itemValue >>> 14);
			UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(blockid));
			boolean blockInUse = uipb.isSpecificBlockInUse(rpid, ByteArrayConversion.longToByteArray(blockid));
			Object ref = null;
			RLCMutex.getInstance();
			Object lockRef = null;
			if (!blockInUse) {
				// getResourcePool returns null for an unknown pool, and the next line then throws.
				// isItemReserved and isItemAllocated wrap that in a ResourcePoolException.
				ResourcePool rpdo = getResourcePool(rpid);
				// A never-stored block is judged from the ranges alone: values in exclusive ranges
				// count as reserved (2) and all others as unallocated (0). Allocated or aging can
				// never match here.
				if (RangeSet.containsValue(rpdo.getRangeSet().getAllExclusiveRangesInOrder(), itemValue)) {
					// The block was never stored, so derive the state from the ranges:
					// an item inside an exclusive range counts as reserved
					if (targetAllocationState == 2) {
						return true;
					}
					return false;
				} else {
					// Otherwise, the item is not in a stored block and not excluded by any range,
					// and is therefore unallocated
					if (targetAllocationState == 0) {
						return true;
					}
					return false;
				}
			}
			// Get the item offset within its block
			long identifier = itemValue;
			identifier = itemValue & ((1 << 14) - 1);

			byte itemAllocationState = 0;
			try {
				itemAllocationState = uipb.getAllocationState(ByteArrayConversion.longToByteArray(identifier));
				return (itemAllocationState == targetAllocationState);
			} catch (Exception e) {
				logger.error("Exception: " + e + ". " + e.getMessage());
				throw new Exception(e);
			}
		}

		/**
		 * Compares the allocation state of each item in the designated range to
		 * targetAllocationState. Returns true if all of them match, otherwise false.
		 * @param rpid resource pool identifier object
		 * @param startItemValue the value of the first item in the range
		 * @param endItemValue the value of the last item in the range
		 * @param targetAllocationState allocation state to compare with
		 * @return boolean
		 */
		private boolean compareItemRangeAllocationState(
				Identifier rpid, int startItemValue, int endItemValue, byte targetAllocationState) {
			boolean allocStateMatches = true;
			final boolean USE_SOFTWARE_LOCK = false; // actual software lock no longer used
			final boolean USE_DB_WRITE_LOCK = false; // RP record-specific db write lock is used if this is true
			if ((rpid != null) && rpid.isInitialized()) {
				long max_number_of_blocks = 0;
				long max_blockId = 0;
				ResourcePool rpdo = getResourcePool(rpid);
				UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(0));
				if ((rpdo != null) && (uipb != null)) {
					max_number_of_blocks = (rpdo.getPoolSize() / uipb.getBlockSize()) + ((rpdo.getPoolSize() % uipb.getBlockSize()) > 0 ? 1 : 0);
					max_blockId = (max_number_of_blocks > 0) ? (max_number_of_blocks - 1) : 0; // must start with offset of zero
				}
				if (logger.isDebugEnabled())
					logger.debug("allocateAResourceItem: max_blockId="+max_blockId);
				Object ref = null;
				RLCMutex.getInstance();
				Object lockRef = null;

				long itemVal = startItemValue;
				// Determine the associated block within which the value is maintained
				long blockid = (itemVal >>> 14);
				long newblockid = 0;
				uipb = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(blockid));
				try {
					uipb.loadEntireBlock();
				} catch (Exception e) {
					logger.error("Exception: " + e + ". " + e.getMessage());
				}
				byte[] poolBlockBlob = null;
				// For each item in the range
				while ((itemVal <= endItemValue) && (blockid <= max_blockId)) {
					boolean blockInUse = uipb.isSpecificBlockInUse(rpid, ByteArrayConversion.longToByteArray(blockid));
					if (!blockInUse) {
						// For a never-stored block, a value in an exclusive range matches only
						// target 2, and any other value matches only target 0.
						if (RangeSet.containsValue(rpdo.getRangeSet().getAllExclusiveRangesInOrder(), itemVal)) {
							// The block was never stored: an item inside an exclusive range counts as reserved
							if (targetAllocationState != 2) {
								return false;
							}
							allocStateMatches &= true;
						} else if (targetAllocationState != 0) {
							return false;
						}
						allocStateMatches &= true;
					} else {
						// Get the item offset within its block
						long identifier = itemVal & ((1 << 14) - 1);
						poolBlockBlob = uipb.grabLoadedBlock();
						byte itemAllocationState = UnsignedIntegerPoolBlock.getAllocationState(poolBlockBlob, identifier);

						allocStateMatches &= (itemAllocationState == targetAllocationState);
						if (!allocStateMatches) {
							return allocStateMatches; // early exit
						}
					}
					// Update associated value to be used for block transition logic
					itemVal++;

					if (itemVal <= endItemValue) {
						// Determine the associated block within which the value is maintained
						newblockid = (itemVal >>> 14);
						// If the next value lies in a higher block
						if (blockid < newblockid) {
							// Load the new block under the new higher block Id
							uipb = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(newblockid));
							try {
								uipb.loadEntireBlock();
							} catch (Exception e) {
								logger.error("Exception: " + e + ". " + e.getMessage());
							}
						}
						// Update the current block Id pointer with the new block id
						blockid = newblockid;
					}
				} // END WHILE
			}
			return allocStateMatches;
		}

		/**
		 * Compares the allocation state of the designated item to targetAllocationState.
		 * Returns true if these match, otherwise false. An item whose block was never
		 * stored counts as unallocated.
		 * @param rpid resource pool identifier object
		 * @param itemValue object with an identifier type that matches the associated resource pool
		 * @param targetAllocationState allocation state to compare with
		 * @return boolean
		 * @throws Exception if the allocation state could not be read
		 */
		private boolean compareItemAllocationState3(Identifier rpid, IdResourceInterface itemValue, byte targetAllocationState)
				throws Exception {
			boolean itemAllocated = false;

			if ((rpid != null) && rpid.isInitialized() && (itemValue != null)) {
				long blockid = ByteArrayConversion.byteArrayToLong(itemValue.extractPayloadInfo("BLOCK_ID_FIELD"));
				UnsignedIntegerPoolBlock uipb  = new UnsignedIntegerPoolBlock(this.entitymgr, rpid, ByteArrayConversion.longToByteArray(blockid));
				boolean blockInUse = uipb.isSpecificBlockInUse(rpid, ByteArrayConversion.longToByteArray(blockid));
				// Unlike the int variant, ranges are not consulted here, so a never-stored block
				// reports every item as unallocated.
				if (!blockInUse) {
					// The block was never stored, so the item is unallocated
					if (targetAllocationState == 0) {
						return true;
					}
					return false;
				}
				// Get the item offset within its block
				long identifier = ByteArrayConversion.byteArrayToLong(itemValue.extractPayloadInfo("ITEM_ID_FIELD"));
				identifier &= ((1 << 14) - 1);
				byte itemAllocationState = 0;
				try {
					itemAllocationState = uipb.getAllocationState(ByteArrayConversion.longToByteArray(identifier));
				} catch (Exception e) {
					logger.error("Exception: " + e + ". " + e.getMessage());
					throw new Exception(e);
				}
				return (itemAllocationState == targetAllocationState);
			}
			return itemAllocated;
		}

		/**
		 * Populates the RangeSet of the given ResourcePool with the ranges of its source profile
		 * @param rpdo ResourcePool for which RangeSet values will be populated
		 */
		private void populateRPRanges(ResourcePool rpdo) {
			if (rpdo != null) {
				// If null, then create a range set covering the whole pool
				if (rpdo.getRangeSet() == null) {
					rpdo.setRangeSet(new RangeSet());
					rpdo.getRangeSet().setMinimumValue(0);
					long maxVal = (rpdo.getPoolSize()<= 0) ? 0: (rpdo.getPoolSize() - 1); // overall range
					rpdo.getRangeSet().setMaximumValue(maxVal);
				}
				// Populate associated RangeSet values with the ranges stored in the database
				String appliedProfileName = retrieveProfile(rpdo);
				if (appliedProfileName == null) {
					logger.info("Resource pool profile, " + rpdo.getSourceProfileName()+" not found");
				}
			}
		}

		/**
		 * Returns the resource pool profile entries with the given name, or null if the name is null.
		 */
		private List<ResourcePoolProfileEntity> getRPProfilesByName(String profileName) {
			List<ResourcePoolProfileEntity> profiles = null;
			if (profileName == null) {
				return profiles;
			}
			Query searchQuery = this.entitymgr.createNamedQuery("findResourcePoolProfileByName");
			searchQuery.setParameter("profilename", profileName);
			try {
				List<ResourcePoolProfileEntity> rpProfileList = searchQuery.getResultList();
				profiles = rpProfileList;
			} catch (NoResultException nre) {
				logger.info("No resource pool profiles found");
			}
			return profiles;
		}

		/**
		 * Returns the resource pool profile entries with the given name and type, or null
		 * if either is null.
		 */
		private List<ResourcePoolProfileEntity> getRPProfilesByNameAndType(String profileName, ResourcePool.ResourcePoolTypes rptype) {
			List<ResourcePoolProfileEntity> profiles = null;
			if ((profileName == null) || (rptype == null)) {
				return profiles;
			}
			String rawrptype = rptype.toString();
			Query searchQuery = this.entitymgr.createNamedQuery("findResourcePoolProfileByNameAndRPType");
			searchQuery.setParameter("profilename", profileName);
			searchQuery.setParameter("rawrptype", rawrptype);
			try {
				List<ResourcePoolProfileEntity> rpProfileList = searchQuery.getResultList();
				profiles = rpProfileList;
			} catch (NoResultException nre) {
				logger.info("No resource pool profiles found");
			}
			return profiles;
		}

		/**
		 * Adds the ranges of the source profile of the given ResourcePool to its RangeSet
		 * @param rpdo ResourcePool for which RangeSet values will be populated
		 * @return the name of the profile applied, or null if none was found
		 */
		private String retrieveProfile(ResourcePool rpdo) {
			String targetProfileName = null;
			String appliedProfileName = null;
			if ((rpdo == null) || (rpdo.getSourceProfileName() == null)) {
				return appliedProfileName;
			}

			targetProfileName = rpdo.getSourceProfileName();
			// If there is a mapping associated with the supplied profile name, use the mapped value for the query
			targetProfileName = rpdo.lookupProfileAlias(targetProfileName);
			List<ResourcePoolProfileEntity> rpProfileList = getRPProfilesByNameAndType(targetProfileName, ResourcePool.convertString2RPType(rpdo.getResourceType()));
			if ((rpProfileList == null) || rpProfileList.isEmpty()) {
				targetProfileName = rpdo.getSourceProfileName();
				rpProfileList = getRPProfilesByName(targetProfileName);
			}
			if ((rpProfileList != null) && !rpProfileList.isEmpty()) {
				appliedProfileName = targetProfileName;
				Iterator<ResourcePoolProfileEntity> rpProfileIter = rpProfileList.iterator();
				ResourcePoolProfileEntity rpProfile = null;
				// Get handle to associated range set that will be populated with the profile
				RangeSet rs = rpdo.getRangeSet();
				// For each of the optionally-several results generated by the query
				while (rpProfileIter.hasNext()) {
					ResourcePoolProfileEntity profileEntry = rpProfileIter.next();
					ValueRange vr = new ValueRange(
							profileEntry.getStartValue(),
							profileEntry.getEndValue(),
							ValueRange.convertString2VRType(profileEntry.getRangeType()));
					rs.addRange(vr);
				}
				return appliedProfileName;
			}
			return appliedProfileName;
		}

		/**
		 * @param rpid Resource pool identifier object
		 * @param rangeSetName optional named-value associated with derived profile
		 * @param rpRangeSet RangeSet explicitly provided to populate ResourcePool Ranges
		 */
		private void persistRPRangeSet(Identifier rpid, String rangeSetName, RangeSet rpRangeSet) {
			// Nothing is stored for a null or empty range set. getResourcePool then finds no range
			// rows, and the pool loads without a source profile name.
			if ((rpid == null) || (rpRangeSet == null) || rpRangeSet.isEmpty()) {
				return;
			}
			if (rpRangeSet.getAllInclusiveRangesInOrder() != null) {
				Iterator<ValueRange> inclusiveRangeIter = rpRangeSet.getAllInclusiveRangesInOrder().iterator();
				while (inclusiveRangeIter.hasNext()) {
					ValueRange vr = inclusiveRangeIter.next();
					ResourcePoolRangeEntity rpRangeRecord = new ResourcePoolRangeEntity();
					rpRangeRecord.setRpid(rpid.getValue());
					if ((rangeSetName != null) && !rangeSetName.isEmpty()) {
						rpRangeRecord.setRangeName(rangeSetName);
					}
					// The default type is overwritten by the range's own flags, so a range
					// appearing in both lists is stored with the type it actually carries.
					String rangeType = "INCLUSIVE";
					if (vr.isInclusive()) {
						rangeType = "INCLUSIVE";
					}
					if (vr.isExclusive()) {
						rangeType = "EXCLUSIVE";
					}
					rpRangeRecord.setRangeType(rangeType);
					rpRangeRecord.setStartValue(vr.getStartValue());
					rpRangeRecord.setEndValue(vr.getEndValue());
					this.entitymgr.persist(rpRangeRecord);
				}
			}
			if (rpRangeSet.getAllExclusiveRangesInOrder() != null) {
				Iterator<ValueRange> exclusiveRangeIter = rpRangeSet.getAllExclusiveRangesInOrder().iterator();
				while (exclusiveRangeIter.hasNext()) {
					ValueRange vr = exclusiveRangeIter.next();
					ResourcePoolRangeEntity rpRangeRecord = new ResourcePoolRangeEntity();
					rpRangeRecord.setRpid(rpid.getValue());
					if ((rangeSetName != null) && !rangeSetName.isEmpty()) {
						rpRangeRecord.setRangeName(rangeSetName);
					}
					String rangeType = "EXCLUSIVE";
					if (vr.isInclusive()) {
						rangeType = "INCLUSIVE";
					}
					if (vr.isExclusive()) {
						rangeType = "EXCLUSIVE";
					}
					rpRangeRecord.setRangeType(rangeType);
					rpRangeRecord.setStartValue(vr.getStartValue());
					rpRangeRecord.setEndValue(vr.getEndValue());
					this.entitymgr.persist(rpRangeRecord);
				}
			}
		}

		/**
		 * @param blockid unsigned long blockId value represented by byte array
		 * @param blocksize number of 1-octet status items in the poolblock containing allocation state data
		 * @param poolblock block containing allocation state data of length blocksize
		 * @param rangeSet ranges provided in the ResourcePool
		 */
		private void initializeAllBlockItemStates(byte[] blockid, int blocksize, byte[] poolblock, RangeSet rangeSet) {
			// The item states written here are 0 for unallocated and 2 for reserved. Worked
			// example with blocksize 16384 and block id 1: the block covers global values 16384 to
			// 32767, so a global range 16000-16500 is clipped to 16384-16500 and written at block
			// offsets 0 to 116.
			long blockIdVal = ByteArrayConversion.byteArrayToLong(blockid);
			long itemValue = 0;
			// Without ranges the block keeps its default of all items unallocated
			if ((rangeSet != null) && !rangeSet.isEmpty()) {
				Iterator<ValueRange> inclRngIter = rangeSet.getAllInclusiveRangesInOrder().iterator();
				long inclRngSize = 0;
				while (inclRngIter.hasNext()) {
					ValueRange vr = inclRngIter.next();
					inclRngSize += vr.getEndValue() - vr.getStartValue();
				}
				Iterator<ValueRange> exclRngIter = rangeSet.getAllExclusiveRangesInOrder().iterator();
				long exclRngSize = 0;
				while (exclRngIter.hasNext()) {
					ValueRange vr = exclRngIter.next();
					exclRngSize += vr.getEndValue() - vr.getStartValue();
				}
				// Produce initial allocation marks according to range type, depending on
				// whether inclusive or exclusive ranges occupy the lower number of entries
				String useRangeType = null;
				if (rangeSet.getAllInclusiveRangesInOrder().isEmpty()) {
					useRangeType = "EXCLUSIVE";
				}
				if (rangeSet.getAllExclusiveRangesInOrder().isEmpty()) {
					useRangeType = "INCLUSIVE";
				}
				if (useRangeType == null) {
					// When both range kinds exist, the smaller total size decides which kind
					// drives the marking. A tie goes to EXCLUSIVE. Each size is end minus start
					// summed over the ranges, so a range 10-19 counts as 9, not 10.
					if (exclRngSize <= inclRngSize) {
						useRangeType = "EXCLUSIVE";
					}
					// This test is the exact complement of the one above, so exactly one of the
					// two always fires and useRangeType is never left null here.
					if (exclRngSize >= inclRngSize+1) {
						useRangeType = "INCLUSIVE";
					}
				}
				// In EXCLUSIVE mode, items inside exclusive ranges become 2 and every gap before,
				// between and after them becomes 0. This relies on the ranges coming back in
				// ascending order, because beginUnallocated only moves forward.
				if ((useRangeType != null) && "EXCLUSIVE".equals(useRangeType)) {
					exclRngIter = rangeSet.getAllExclusiveRangesInOrder().iterator();
					// 1. Clip each exclusive range to the items of this block
					ValueRange blockInterval = new ValueRange(
							blockIdVal*blocksize + 0,
							blockIdVal*blocksize + blocksize - 1,
							ValueRange.ValueSetType.EXCLUSIVE);
					// Create a temporary range set of items that are both exclusive in the global items and in the block
					RangeSet blockExclRanges = new RangeSet();
					blockExclRanges.setMinimumValue(blockIdVal*blocksize + 0);
					blockExclRanges.setMaximumValue(blockIdVal*blocksize + blocksize - 1); // overall block range
					while (exclRngIter.hasNext()) {
						ValueRange vr = exclRngIter.next();
						ValueRange vrintersect = blockInterval.intersection(vr);
						if (vrintersect != null) {
							vrintersect.markAsExclusive();
							// add exclusive range to temporary, block-specific set
							blockExclRanges.addRange(vrintersect);
						}
					}

					Iterator<ValueRange> blockExclRngIter = blockExclRanges.getAllExclusiveRangesInOrder().iterator();
					long beginUnallocated = 0;
					long endUnallocated = 0;
					while (blockExclRngIter.hasNext()) {
						ValueRange vr = blockExclRngIter.next();
						long startValBlockOffset = vr.getStartValue()-blockIdVal*blocksize;
						long endValBlockOffset = vr.getEndValue()-blockIdVal*blocksize;
						// 2. Put 0 marks on the unallocated items before the range
						if (beginUnallocated <= startValBlockOffset-1) {
							// The offsets are cast to int because block offsets never exceed
							// blocksize - 1. The clipping above keeps every range inside the
							// block.
							for (int i=(int)beginUnallocated;i<=(int)startValBlockOffset-1;i++) {
								UnsignedIntegerPoolBlock.setAllocationState(poolblock, i, (byte) 0);
							}
						}
						// 3. Put 2 marks for the interior exclusive ranges
						for (int i=(int)startValBlockOffset;i<=endValBlockOffset;i++) {
							UnsignedIntegerPoolBlock.setAllocationState(poolblock, i, (byte) 2);
						}
						beginUnallocated = endValBlockOffset+1;
					}
					// Put 0 marks on the rest of the block
					if (beginUnallocated <= blocksize-1) {
						for (int i=(int)beginUnallocated;i<=blocksize-1;i++) {
							UnsignedIntegerPoolBlock.setAllocationState(poolblock, i, (byte) 0);
						}
					}
				}

				// In INCLUSIVE mode the marking is the mirror image. Items inside inclusive ranges
				// become 0 and everything else in the block becomes 2, so a block with no
				// inclusive overlap ends up fully reserved.
				if ((useRangeType != null) && "INCLUSIVE".equals(useRangeType)) {
					inclRngIter = rangeSet.getAllInclusiveRangesInOrder().iterator();
					// 1. Clip each inclusive range to the items of this block
					ValueRange blockInterval = new ValueRange(
							blockIdVal*blocksize + 0,
							blockIdVal*blocksize + blocksize - 1,
							ValueRange.ValueSetType.INCLUSIVE);
					// Create a temporary range set of items that are both inclusive in the global items and in the block
					RangeSet blockInclRanges = new RangeSet();
					blockInclRanges.setMinimumValue(blockIdVal*blocksize + 0);
					blockInclRanges.setMaximumValue(blockIdVal*blocksize + blocksize - 1); // overall block range
					while (inclRngIter.hasNext()) {
						ValueRange vr = inclRngIter.next();
						ValueRange vrintersect = blockInterval.intersection(vr);
						if (vrintersect != null) {
							vrintersect.markAsInclusive();
							// add inclusive range to temporary, block-specific set
							blockInclRanges.addRange(vrintersect);
						}
					}

					Iterator<ValueRange> blockInclRngIter = blockInclRanges.getAllInclusiveRangesInOrder().iterator();
					long beginUnallocated = 0;
					long endUnallocated = 0;
					while (blockInclRngIter.hasNext()) {
						ValueRange vr = blockInclRngIter.next();
						long startValBlockOffset = vr.getStartValue()-blockIdVal*blocksize;
						long endValBlockOffset = vr.getEndValue()-blockIdVal*blocksize;
						// 2. Put 2 marks on the reserved items before the range
						if (beginUnallocated <= startValBlockOffset-1) {
							for (int i=(int)beginUnallocated;i<=(int)startValBlockOffset-1;i++) {
								UnsignedIntegerPoolBlock.setAllocationState(poolblock, i, (byte) 2);
							}
						}
						// 3. Put 0 marks for the interior inclusive ranges
						for (int i=(int)startValBlockOffset;i<=endValBlockOffset;i++) {
							UnsignedIntegerPoolBlock.setAllocationState(poolblock, i, (byte) 0);
						}
						beginUnallocated = endValBlockOffset+1;
					}
					// Put 2 marks on the rest of the block
					if (beginUnallocated <= blocksize-1) {
						for (int i=(int)beginUnallocated;i<=blocksize-1;i++) {
							UnsignedIntegerPoolBlock.setAllocationState(poolblock, i, (byte) 2);
						}
					}
				}
				return;
			}
		}
}
