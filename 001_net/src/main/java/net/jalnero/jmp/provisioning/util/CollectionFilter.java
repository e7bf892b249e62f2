/*
 * Keeps the elements of a collection that pass every added criterion, applied in the order added;
 * with no criteria every element passes, and addFilterCriteria returns this so calls can be
 * chained.
 */
package net.jalnero.jmp.provisioning.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionFilter  {

	private List<IFilterCriteria> _filters = new ArrayList<IFilterCriteria>();
	
	public CollectionFilter addFilterCriteria(IFilterCriteria criteria) {
		_filters.add(criteria);
		return this;
	}
	
	public <T> Collection<T> getFilteredCollection(Collection<T> input) {
		Collection<T> retVal = new ArrayList<T>();
		for(Object o : input)
			if(isMatchingCriteria(o))
				retVal.add((T)o);
		return retVal;
	}
	
	private boolean isMatchingCriteria(Object obj) {
		for (IFilterCriteria fc : _filters) {
			if(!fc.isMeetingCriteria(obj))
				return false;
		}
		
		return true;
	}
}
