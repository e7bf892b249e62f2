/*
 * Wraps the resource-pool manager session service for one pool type, which is fixed at
 * construction. Every method looks up the "ResourcePoolManagerEJB" service by name on each call
 * and passes it the pool's identifier. Callers first resolve a pool with getResourcePool and then
 * hand it to the allocate, check or release methods. A null pool never reaches the service: it
 * gives -1 for int allocations, false for boolean checks, a FAILURE Status for Status results, and
 * no action for releases.
 */
package net.jalnero.jmp.provisioning.shared.resources;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Identifier;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.IntervalSet;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePoolException;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Status;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.UUId;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;

public class ResourceManagementBase implements IResourceManagement {

	/**
	 * Pool type shared by all calls on this instance; getResourcePool and allocateCommonResource
	 * use it to pick a managed element's pool.
	 */
	protected ResourcePool.ResourcePoolTypes _poolType;

	public ResourceManagementBase(ResourcePool.ResourcePoolTypes rtype) {
		_poolType = rtype;
	}

	/**
	 * Resolves the pool for the given managed element and this instance's pool type.
	 */
	public ResourcePool getResourcePool(UUId uuid) {
		final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
				.lookup("ResourcePoolManagerEJB");
		return rpMgr.getRPByMEandRPType(uuid, _poolType);
	}

	/**
	 * Releases a single value; with a null pool it returns without calling the service.
	 */
	public void releaseResource(ResourcePool _resourcePool, int res) {
		final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
				.lookup("ResourcePoolManagerEJB");
		if (_resourcePool == null) {
			return;
		}
		rpMgr.releaseSpecificItem(_resourcePool.getIdentifier(), res);
	}

	/**
	 * Lets the service choose the value; returns -1 when no pool is given, otherwise the service's
	 * result unchanged.
	 */
	public int allocateResource(ResourcePool _resourcePool) {
		if (_resourcePool == null) {
			return -1;
		}
		final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
				.lookup("ResourcePoolManagerEJB");
		return rpMgr.allocateAnItem(_resourcePool.getIdentifier());
	}

	/**
	 * Resolves one pool per id, in idList order, with each id wrapped in a UUId and the same
	 * _poolType, then makes one call over all of them; an empty idList passes an empty list.
	 */
	public int allocateCommonResource(List<Integer> idList) {
		final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
				.lookup("ResourcePoolManagerEJB");
		final List<Identifier> rpidList = new ArrayList<Identifier>();
		for (Integer id : idList) {
			ResourcePool rp = rpMgr.getRPByMEandRPType(new UUId(id), _poolType);
			rpidList.add(rp.getIdentifier());
		}
		return rpMgr.allocateCommonItemFromPoolList(rpidList);
	}

	/**
	 * Reduces the service's Status to a boolean: true only when the returned Status is not
	 * failed().
	 */
	public boolean allocateResource(ResourcePool _resourcePool, int res) {
		if (_resourcePool == null) {
			return false;
		}
		final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
				.lookup("ResourcePoolManagerEJB");
		return !rpMgr.allocateSpecificItem(_resourcePool.getIdentifier(), res)
				.failed();
	}

	/**
	 * Same allocation as the boolean overload, but the caller gets the full Status; a null pool
	 * gets a FAILURE carrying the FAILURE_RESOURCEPOOLNOTFOUND code.
	 */
	public Status allocateSpecificResource(ResourcePool _resourcePool, int res) {
		if (_resourcePool == null) {
			Status noRP = new Status(Status.ResultStatus.FAILURE,
					"No Resource Handling -- Resource Pool not found");
			noRP.setStatusCode(ResourcePoolManager.FAILURE_RESOURCEPOOLNOTFOUND);
			return noRP;
		}
		final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
				.lookup("ResourcePoolManagerEJB");
		return rpMgr.allocateSpecificItem(_resourcePool.getIdentifier(), res);
	}

	/**
	 * Inverts isItemAllocated, so true means free; a null pool and a ResourcePoolException both
	 * give false, so false alone cannot tell "allocated" from "could not check".
	 */
	public boolean isResourceAvailable(ResourcePool _resourcePool, int resource) {
		if (_resourcePool == null) {
			return false;
		}
		final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
				.lookup("ResourcePoolManagerEJB");
		try {
			return !rpMgr.isItemAllocated(_resourcePool.getIdentifier(),
					resource);
		} catch (ResourcePoolException e) {
			return false;
		}

	}

	/**
	 * Passes the bounds to the service as given; a null pool or a ResourcePoolException yields
	 * false.
	 */
	public boolean isItemRangeAvailable(ResourcePool resourcePool,
			int startVal, int endVal) {
		if (resourcePool != null) {
			final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
					.lookup("ResourcePoolManagerEJB");
			try {
				return rpMgr.isItemRangeAvailable(resourcePool.getIdentifier(),
						startVal, endVal);
			} catch (ResourcePoolException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * A null pool yields a FAILURE Status with only a message; unlike allocateSpecificResource, no
	 * status code is set.
	 */
	public Status allocateSpecificItemList(ResourcePool resourcePool,
			int startVal, int endVal) {
		if (resourcePool != null) {
			final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
					.lookup("ResourcePoolManagerEJB");
			return rpMgr.allocateSpecificItemList(resourcePool.getIdentifier(),
					startVal, endVal);
		}
		return new Status(Status.ResultStatus.FAILURE, "No Resourcepool");
	}

	/**
	 * Wraps the bounds in one IntervalSet and passes overridePoolwideRange through; returns -1 for
	 * a null pool.
	 */
	public int allocateResourceWithinThisRange(ResourcePool resourcePool,
			int startVal, int endVal, boolean overridePoolwideRange) {
		if (resourcePool != null) {
			final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
					.lookup("ResourcePoolManagerEJB");
			IntervalSet<Integer> singleInclusiveRange = new IntervalSet<Integer>(
					startVal, endVal);
			return rpMgr.allocateAnItem(resourcePool.getIdentifier(),
					singleInclusiveRange, overridePoolwideRange);
		}
		return -1;
	}

	/**
	 * Delegates to the four-argument overload with overridePoolwideRange false.
	 */
	public int allocateResourceWithinThisRange(ResourcePool resourcePool,
			int startVal, int endVal) {
		if (resourcePool != null) {
			final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
					.lookup("ResourcePoolManagerEJB");
			new IntervalSet<Integer>(startVal, endVal);
			return allocateResourceWithinThisRange(resourcePool, startVal,
					endVal, false);
		}
		return -1;
	}

	/**
	 * Releases each value from startvlan to endvlan inclusive, one service call per value; for
	 * 100..103 that is four calls. If startvlan > endvlan, nothing is released.
	 */
	public void releaseResource(ResourcePool resourcePool, int startvlan,
			int endvlan) {
		final ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator
				.lookup("ResourcePoolManagerEJB");
		if (resourcePool == null) {
			return;
		}
		for (int resVlan = startvlan; resVlan <= endvlan; resVlan++) {
			rpMgr.releaseSpecificItem(resourcePool.getIdentifier(), resVlan);
		}
	}

}
