/*
 * Declares operations on a resource pool: looking one up by id, allocating a value (any free one,
 * one within a range, a specific value or span, or one common to a list), checking availability,
 * and releasing a single value or a span. Every method except the lookup and
 * allocateCommonResource takes the ResourcePool to act on.
 */
package net.jalnero.jmp.provisioning.shared.resources;

import java.util.List;

import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Status;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.UUId;

public interface IResourceManagement {

	public ResourcePool getResourcePool(UUId resourcePoolId);

	public void releaseResource(ResourcePool rp, int relVlan);

	/**
	 * Returns the allocated value itself. The overload taking a value instead reports, as a
	 * boolean, whether that given value was allocated.
	 */
	public int allocateResource(ResourcePool rp);

	public int allocateResourceWithinThisRange(ResourcePool rp, int from, int to);

	public int allocateResourceWithinThisRange(ResourcePool rp, int from, int to, boolean is4kRangeAlloc);

	public int allocateCommonResource(List<Integer> vlans);
	
	public boolean isResourceAvailable(ResourcePool rp, int val);

	public boolean allocateResource(ResourcePool rp, int val);

	public Status allocateSpecificResource(ResourcePool rp, int val);

	public boolean isItemRangeAvailable(ResourcePool rp, int from, int to);

	public Status allocateSpecificItemList(ResourcePool rp, int from, int to);

	/**
	 * Releases the span from..to, unlike the other overload, which releases a single value.
	 */
	public void releaseResource(ResourcePool rp, int from, int to);

}
