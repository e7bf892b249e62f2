/*
 * Holds a named, ordered list of string identifiers that acts as an enum whose constants are
 * supplied at runtime; an identifier's ordinal is its position in the list. The list is created
 * lazily and may stay null, which every query treats as empty. appendEnumId and insertEnumId
 * refuse identifiers already present, while setAllEnumIds copies whatever it is given. The
 * duplicate flag is computed only by checkForDuplicates, which the list constructor calls after
 * loading.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleDynamicEnum implements Serializable {

	private String                 typeName = null;
	private ArrayList<String>      enumIdList = null;
	/**
	 * Cached result of the last checkForDuplicates run; it is not recomputed when the list changes
	 * through setAllEnumIds.
	 */
	private boolean hasDuplicates = false;

	/**
	 * Demo: builds a three-constant enum and prints each identifier with its ordinal, giving Low
	 * 0, Medium 1 and High 2.
	 */
	public static void main(String dah[]) {
		ArrayList<String> enumConstants = new ArrayList<String>();
		enumConstants.add("Low");
		enumConstants.add("Medium");
		enumConstants.add("High");
		SimpleDynamicEnum myDynEnum = new SimpleDynamicEnum("FastReroutePriorityType",enumConstants);
		System.out.println("typeName: " + myDynEnum.getTypeName());
		System.out.println("size: " + myDynEnum.size());
		System.out.println("hasDuplicates: " + myDynEnum.hasDuplicates());
		for(int i=0;i<myDynEnum.size();i++) {
			System.out.println("i: " + i + " enumId: " + myDynEnum.getEnumId(i) + " ordinal: "+myDynEnum.getOrdinal(myDynEnum.getEnumId(i)));
		}
	}

	public SimpleDynamicEnum() {
	}

	public SimpleDynamicEnum(String typeName) {
		this.setTypeName(typeName);
	}

	public SimpleDynamicEnum(String typeName, List<String> allEnumIdsInOrder) {
		this.setTypeName(typeName);
		this.setAllEnumIds(allEnumIdsInOrder);
		checkForDuplicates();
	}

	public String getTypeName() {
		return this.typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isEmpty() {
		// A null list and an empty list both count as empty.
		return (this.enumIdList == null || this.enumIdList.isEmpty());
	}

	public boolean hasDuplicates() {
		return this.hasDuplicates;
	}

	public List<String> getOrderedEnumIdList() {
		if (this.enumIdList == null) {
			return null;
		} else {
			// Returns a copy, so reordering the result does not change the ordinals held here.
			return (ArrayList<String>)this.enumIdList.clone();
		}
	}

	/**
	 * Existing entries are cleared first, so null or empty input leaves the enum empty. The
	 * hasDuplicates flag is left as it was.
	 */
	public void setAllEnumIds(List<String> allEnumIdsInOrder) {
		if (this.enumIdList != null) {
			this.enumIdList.clear();
		}
		if (allEnumIdsInOrder == null || allEnumIdsInOrder.isEmpty()) {
			return;
		} else {
			if (this.enumIdList == null) {
				this.enumIdList = new ArrayList<String>();
			}
			this.enumIdList.addAll(allEnumIdsInOrder);
		}
	}

	public boolean appendEnumId(String enumId) {
		if (enumId == null || enumId.isEmpty()) {
			return false;
		} else {
			if (this.enumIdList == null) {
				this.enumIdList = new ArrayList<String>();
			}
			//check for duplicate
			if (this.contains(enumId)) {
				return false;
			} else {
				return this.enumIdList.add(enumId);
			}
		}
	}

	public boolean insertEnumId(int ordinal, String enumId) {
		// Needs a non-empty list, so the first identifier must arrive through appendEnumId or
		// setAllEnumIds. For ["Low","High"], inserting "Medium" at 1 gives ["Low","Medium","High"]
		// and returns true.
		if (enumId == null || enumId.isEmpty() || this.isEmpty()) {
			return false;
		} else {
			//check for duplicate
			if (this.contains(enumId)) {
				return false;
			} else {
				this.enumIdList.add(ordinal, enumId);
				return enumId.equals(this.getEnumId(ordinal));
			}
		}
	}

	//returns true if a duplicate was found
	public boolean checkForDuplicates() {
		// An empty enum returns false without updating the stored flag.
		if (this.isEmpty()) {
			return false;
		} else {
			boolean duplicated = false;
			// Checking for duplicates
			HashMap map = new HashMap();
			Integer i;
			int count=0;
			for(String var:this.enumIdList) {
				i=(Integer)map.get(var);
				if(i!=null) {
					duplicated = true;
					break;
				} else {
					map.put(var,count);
					count++;
				}
			}
			this.hasDuplicates = duplicated;
			return duplicated;
		}
	}

	/**
	 * Removes one occurrence from a copy; a second removal succeeds only if the identifier appears
	 * at least twice. For ["A","B","A"] and "A", both removals succeed, giving true.
	 */
	public boolean isDuplicated(String enumId) {
		if (enumId == null || enumId.isEmpty() || this.isEmpty()) {
			return false;
		} else {
			boolean duplicated = false;
			ArrayList<String> copy = (ArrayList<String>)this.enumIdList.clone();
			if(copy.remove(enumId)) {
				duplicated = copy.remove(enumId);
			}
			return duplicated;
		}
	}

	public int size() {
		if (this.isEmpty()) {
			return 0;
		} else {
			return this.enumIdList.size();
		}
	}

	public boolean contains(String enumId) {
		if (enumId == null || enumId.isEmpty() || this.isEmpty()) {
			return false;
		} else {
			return this.enumIdList.contains(enumId);
		}
	}

	public int getOrdinal(String enumId) {
		if (enumId == null || enumId.isEmpty() || this.isEmpty()) {
			return -1;
		} else {
			// indexOf yields the first occurrence, or -1 when the identifier is absent.
			return this.enumIdList.indexOf(enumId);
		}
	}

	public String getEnumId(int ordinal) {
		if (ordinal <0 || this.isEmpty()) {
			return null;
		} else {
			String enumId = null;
			// An ordinal at or beyond the list size yields null instead of an exception.
			try {
				enumId = this.enumIdList.get(ordinal);
			} catch (IndexOutOfBoundsException ioobe) {
				enumId = null;
			}
			return enumId;
		}
	}
}
