/*
 * Records the managed elements a commit created, updated or deleted, grouped in one table by
 * element class and operation. addManagedElements files each element under a key joining the
 * class's simple name and the operation. getCommittedElements gathers every list for one
 * operation, and the per-class getters return the stored list for one class, or null when none was
 * filed.
 */
package net.jalnero.jmp.cems.resourceModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CommittedResources implements Serializable {

	private static final long serialVersionUID = -6810066354132100599L;

	public enum OP { CREATE, UPDATE, DELETE };
	
	/**
	 * Keys are the simple class name plus the operation, so a created IFD goes under "IFDCREATE";
	 * every value is an ArrayList made in addManagedElements.
	 */
	private Map<String, java.util.Collection<? extends ManagedElement>> committedRes = new Hashtable<String, java.util.Collection<? extends ManagedElement>>();  
	
	public void addManagedElements(ManagedElement me, OP op) {
		
		String key = constructKey(me.getClass(), op);
		
		// The cast holds because addManagedElements is the only writer and always stores an
		// ArrayList.
		java.util.Collection<ManagedElement> value = (ArrayList<ManagedElement>) committedRes.get(key);
		
		if (value == null) {
			value = new ArrayList<ManagedElement>();
			
			committedRes.put(key, value);
		}
		
		value.add(me);
	}
	
	public java.util.Collection<ManagedElement> getCommittedElements(OP op) {
		
		java.util.Collection<ManagedElement> retval = new ArrayList<ManagedElement>();
		
		Set<String> keys = committedRes.keySet();
		
		if (keys != null) {
			for (String key : keys) {
				// Suffix matching works because the three operation names are distinct endings, so
				// "IFDUPDATE" is picked only for UPDATE.
				if (key.endsWith(op.toString())) {
					retval.addAll(committedRes.get(key));	
				}
			}
		}
		
		return retval;
	}
	public java.util.Collection<? extends ManagedElement> getCreatedManagedElements(Class<? extends ManagedElement> meCls) {
		
		// Returns the stored list itself, or null; lookup uses the exact runtime class, so asking
		// for Interface.class finds no IFD entries.
		return committedRes.get(constructKey(meCls, OP.CREATE));
	}
	
	public java.util.Collection<? extends ManagedElement> getCreatedManagedElement(Class<? extends ManagedElement> meCls, String elementName) {
		
		return findMatchedManagedElement(getCreatedManagedElements(meCls), elementName);
	}
	
	public java.util.Collection<? extends ManagedElement> getUpdatedManagedElements(Class<? extends ManagedElement> meCls) {
		
		return committedRes.get(constructKey(meCls, OP.UPDATE));
	}
	
	public java.util.Collection<? extends ManagedElement> getUpdatedManagedElement(Class<? extends ManagedElement> meCls, String elementName) {
		
		return findMatchedManagedElement(getUpdatedManagedElements(meCls), elementName);
	}
	
	public java.util.Collection<? extends ManagedElement> getDeletedManagedElements(Class<? extends ManagedElement> meCls) {
		
		return committedRes.get(constructKey(meCls, OP.DELETE));
	}
	
	public java.util.Collection<? extends ManagedElement> getDeletedManagedElement(Class<? extends ManagedElement> meCls, String elementName) {
		
		return findMatchedManagedElement(getDeletedManagedElements(meCls), elementName);
	}
	
	private String constructKey(Class<?> cls, OP op) {
		
		return cls.getSimpleName() + op.toString();
	}
	
	/**
	 * Filters the given collection in place through its iterator, keeping non-null elements whose
	 * name equals elementName, and returns that same collection; a null elementName keeps nothing.
	 */
	private java.util.Collection<? extends ManagedElement> findMatchedManagedElement(java.util.Collection<? extends ManagedElement> mes, String elementName) {
		
		if (mes == null) return null; // no matched elements
		
		Iterator<? extends ManagedElement> iter = mes.iterator();
		
		while (iter.hasNext()) {
			ManagedElement me = iter.next();
			
			if (me != null && me.getElementName() != null && me.getElementName().equals(elementName)) {
				continue;
			} else {
				iter.remove(); // remove non-matching ME
			}			
		}
		
		return mes;
	}
}
